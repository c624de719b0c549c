/*
 * Stand-in for Aelv's AelvCustomAction, which no registry serves: called when an item's animation ends.
 */
package com.leocardz.aelv.library;

public interface AelvCustomAction {

    void onEndAnimation(int position);
}
