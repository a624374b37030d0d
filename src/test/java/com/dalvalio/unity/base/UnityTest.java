/*
 * Checks that Unity's call helper passes the object, method and message through to
 * UnitySendMessage.
 */
package com.dalvalio.unity.base;

import static org.junit.Assert.assertTrue;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityTest {
    @Test
    public void callReachesUnitySendMessage() throws Exception {
        AppDriver driver = new AppDriver();
        // The quoted argument stays one parameter, so the message with a space arrives whole.
        driver.exec("Unity.ins.call Player OnScore \"12 points\"");
        assertTrue(driver.out.toString().contains("UnitySendMessage Player OnScore 12 points\n= true"));
    }
}
