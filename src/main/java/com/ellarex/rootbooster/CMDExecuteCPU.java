/*
 * Starts a command as a child process in the given working folder. It returns everything the
 * process printed, standard error mixed in, as one string with a newline after each line.
 */
package com.ellarex.rootbooster;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs a command in the given folder and returns its whole output, line breaks kept.
 */
public class CMDExecuteCPU {

    public String run(String[] command, String workdirectory) throws IOException {
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.directory(new File(workdirectory));
        // One reader drains both streams, so the child cannot stall on a full error pipe that
        // nobody reads.
        builder.redirectErrorStream(true);
        Process process = builder.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line).append("\n");
        }
        reader.close();
        return result.toString();
    }
}
