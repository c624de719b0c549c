/*
 * Stand-in for RootTools' RootDeniedException: su did not give root.
 */
package com.stericson.RootTools.exceptions;

public class RootDeniedException extends Exception {

    public RootDeniedException(String message) {
        super(message);
    }
}
