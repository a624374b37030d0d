package com.sydelix.g13002001.denacn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServers;

/**
 * The start command (README): starts the stand-in servers, launches the app under Robolectric and
 * plays the game's part from the script file named by -Dscript. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null) throw new IllegalArgumentException("give the script: -Dscript=path/to/file");
        StubServers.startAll();
        AppDriver driver = new AppDriver();
        driver.launch();
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            try {
                driver.exec(line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
    }
}
