/*
 * Runs Main in a child JVM whose PATH starts with a temp folder holding a fake vlc script. It then
 * compares the arguments that the script wrote with the expected command line.
 */
package welvovel.com.startvlc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * On Linux the launcher starts the "vlc" that PATH finds, here a script that writes down its
 * arguments, with the HTTP interface and the password that its setting gives.
 */
public class MainTest {
    @Test
    public void linuxStartGivesVlcTheHttpInterfaceWithTheSetPassword() throws Exception {
        Path bin = Files.createTempDirectory("startvlc");
        Path arguments = bin.resolve("arguments");
        Path vlc = bin.resolve("vlc");
        // The script writes to a .part file and then renames it, so the poll below never reads a
        // half-written file.
        Files.write(vlc, ("#!/bin/sh\necho \"$@\" > " + arguments + ".part && mv " + arguments + ".part " + arguments + "\n").getBytes());
        vlc.toFile().setExecutable(true);
        ProcessBuilder launcher = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dstartvlc.httpPassword=secret", "-cp", System.getProperty("java.class.path"), Main.class.getName());
        launcher.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
        assertEquals(0, launcher.inheritIO().start().waitFor());
        // The launcher may exit before vlc has run, so this waits up to 100 × 100 ms, 10 seconds,
        // for the file to appear.
        for (int i = 0; i < 100 && !Files.exists(arguments); i++) {
            Thread.sleep(100);
        }
        assertEquals("--rtsp-timeout=99999 --sout-avcodec-strict=-2 --extraintf=http -vvv --http-password=secret --http-port=8080",
                new String(Files.readAllBytes(arguments)).trim());
    }
}
