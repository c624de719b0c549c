/*
 * Gives tests reset, read and write on files under the folder named by ROOTBOOSTER_DEVICE, with
 * paths relative to it.
 */
package com.ellarex.rootbooster;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;

/** The rooted-device stand-in's folder (stubs/device), made fresh from its data for each test. */
final class Device {

    static final File DIR = new File(System.getenv("ROOTBOOSTER_DEVICE"));
    static final String CPU = "sys/devices/system/cpu/cpu0/cpufreq/";

    static void reset() throws Exception {
        if (DIR.exists())
            Files.walk(DIR.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        new ProcessBuilder("su", "-c", "true").start().waitFor();
    }

    static String read(String path) throws IOException {
        File file = new File(DIR, path);
        // A missing file reads as an empty string, and content is trimmed, so trailing newlines
        // are dropped.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())).trim() : "";
    }

    static void write(String path, String text) throws IOException {
        Files.write(new File(DIR, path).toPath(), text.getBytes());
    }
}
