/*
 * Stand-in for RootTools' CommandCapture: command lines for the root shell, and the calls that hand
 * back their output, which callers override.
 */
package com.stericson.RootTools.execution;

public class CommandCapture {

    final int id;
    final String[] commands;

    public CommandCapture(int id, String... commands) {
        this.id = id;
        this.commands = commands;
    }

    public void commandOutput(int id, String line) { }

    public void commandTerminated(int id, String reason) { }

    public void commandCompleted(int id, int exitCode) { }
}
