/*
 * Checks that the CheckApp plug-in sends the game the CRC32 of the installed package file.
 */
package com.brirario.checkapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.CRC32;


@RunWith(RobolectricTestRunner.class)
public class CheckAppTest {
    @Test
    public void sendsTheCrcOfThePackageFile() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        Activity game = driver.foreground();
        CRC32 crc = new CRC32();
        // The expected value is computed separately over the same file the game activity gives as
        // its package code path.
        crc.update(Files.readAllBytes(Paths.get(game.getPackageCodePath())));
        driver.exec("CheckApp.CheckAppCrc go");
        // The output must have the message line with the bracketed CRC, then the call's result
        // line "= true".
        assertTrue(driver.out.toString().contains("UnitySendMessage go OnCalcCRC [" + crc.getValue() + "]\n= true"));
    }
}
