/*
 * Sends ProxyReceiver a typed broadcast that carries the game activity's class name and a content
 * text. It then checks that a notification with that text has been posted.
 */
package jp.co.gu3.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ProxyReceiverTest {
    @Test
    public void forwardsABroadcastToTheReceiversItsMetaDataNames() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        Activity game = driver.foreground();
        game.sendBroadcast(new Intent(game, ProxyReceiver.class).setType("stamina")
                .putExtra("ClassName", game.getClass().getName()).putExtra("ContentText", "Stamina is full"));
        // The broadcast is delivered on the main looper, and idling it runs the receiver before
        // the notification manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.text" is Notification.EXTRA_TEXT, where the posted notification keeps its
        // content text.
        assertEquals("Stamina is full", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));
    }
}
