/*
 * Checks that Ggx.runOnUiThreadAndJoin gives control back to its calling thread even when the
 * runnable it runs on the main thread throws.
 */
package jp.co.telvirix;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GgxTest {
    @Test
    public void runOnUiThreadAndJoinReturnsWhenTheRunnableThrows() throws Exception {
        new AppDriver().launch();
        Thread caller = new Thread(() -> {
            try {
                Ggx.runOnUiThreadAndJoin(() -> {
                    throw new IllegalStateException("game code failed");
                });
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // A daemon, so that a caller stuck in the join cannot keep the test JVM running.
        caller.setDaemon(true);
        caller.start();
        // At most 40 rounds of running the main looper and waiting 50 ms, about two seconds,
        // before the caller must have finished.
        for (int i = 0; i < 40 && caller.isAlive(); i++) {
            try {
                // idle() runs the posted runnable on this thread, so its IllegalStateException
                // comes out of this call and is swallowed here.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (IllegalStateException expected) {
            }
            caller.join(50);
        }
        assertFalse(caller.isAlive());
    }
}
