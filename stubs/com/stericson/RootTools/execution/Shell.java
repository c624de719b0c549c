/*
 * Stand-in for RootTools' root shell: each command's lines go to su on its standard input; its
 * output lines, then its exit code, go back to the command.
 */
package com.stericson.RootTools.execution;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Shell {

    /** Runs the command to its end before it returns. */
    public CommandCapture add(CommandCapture command) {
        try {
            // A fresh su is started and waited on for each command, whereas RootTools keeps one
            // shell open and runs added commands in the background.
            Process su = new ProcessBuilder("su").redirectError(ProcessBuilder.Redirect.INHERIT).start();
            OutputStream in = su.getOutputStream();
            for (String line : command.commands) in.write((line + "\n").getBytes());
            in.write("exit\n".getBytes());
            in.close();
            BufferedReader out = new BufferedReader(new InputStreamReader(su.getInputStream()));
            String line;
            while ((line = out.readLine()) != null) command.commandOutput(command.id, line);
            command.commandCompleted(command.id, su.waitFor());
        } catch (Exception e) {
            command.commandTerminated(command.id, e.toString());
        }
        return command;
    }
}
