/*
 * Holds one drawer entry: an icon resource id and the name DrawerAdapter shows.
 */
package com.ellarex.rootbooster;

public class DrawerItem { // Drawer management class

    public int icon;
    public String name;

// Constructor.
    public DrawerItem(int icon, String name)  {
        this.icon = icon;
        this.name = name;
    }

}
