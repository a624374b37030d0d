/*
 * Exercises the MyGUID file store through script lines and direct calls, including its cached
 * read, which only rereads a file after ReadFree.
 */
package com.brirario.myguid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MyGUIDTest {
    @Test
    public void writesThenReadsBackTheSameBytes() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.exec("MyGUID.Write guid.dat 0f3c-guid");
        // ReadFree first, so the following read goes to the file just written rather than to an
        // earlier cached result.
        driver.exec("MyGUID.ReadFree");
        driver.exec("MyGUID.ReadAlloc guid.dat");
        assertTrue(driver.out.toString().contains("= true\n"));
        assertTrue(driver.out.toString().contains("= bytes \"0f3c-guid\""));
    }

    @Test
    public void aMissingFileReadsAsNoBytesUntilFreed() throws Exception {
        new AppDriver().launch();
        MyGUID.ReadFree();
        assertArrayEquals(new byte[0], MyGUID.ReadAlloc("missing.dat"));
        // The empty result cached for missing.dat is returned even for another name and a file
        // written afterwards, until the next ReadFree.
        MyGUID.Write("late.dat", new byte[]{1});
        assertArrayEquals(new byte[0], MyGUID.ReadAlloc("late.dat"));
        MyGUID.ReadFree();
        assertArrayEquals(new byte[]{1}, MyGUID.ReadAlloc("late.dat"));
    }
}
