/*
 * Runs a shell command synchronously and returns its exit code.
 */
package com.evlavio.booster.myapp.clean.common.util;

import java.io.IOException;

/**
 * Runs one shell command and waits for it, draining its output streams.
 */
public final class ShellExecutor {
    public static int execute(String command) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
        // Both streams are read on their own threads so a full pipe buffer cannot stall the
        // process before waitFor returns.
        new StreamDrainer(process.getInputStream(), "stdout").start();
        new StreamDrainer(process.getErrorStream(), "stderr").start();
        return process.waitFor();
    }
}
