/*
 * Stand-in for Aelv's AelvListItem, which no registry serves: an expandable item's heights and
 * open state.
 */
package com.leocardz.aelv.library;

public class AelvListItem {

    int collapsedHeight, expandedHeight, currentHeight;
    boolean open;

    public void setUp(int collapsedHeight, int expandedHeight, boolean isOpen) {
        this.collapsedHeight = collapsedHeight;
        this.expandedHeight = expandedHeight;
        this.open = isOpen;
        this.currentHeight = isOpen ? expandedHeight : collapsedHeight;
    }

    public boolean isOpen() { return open; }

    public int getCurrentHeight() { return currentHeight; }
}
