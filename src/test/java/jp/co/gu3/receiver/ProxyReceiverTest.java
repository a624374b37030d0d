package jp.co.gu3.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.telvirix.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class ProxyReceiverTest {
    @Test
    public void forwardsABroadcastToTheReceiversItsMetaDataNames() throws Exception {
        Activity game = GameActivity.start(null);
        game.sendBroadcast(new Intent(game, ProxyReceiver.class).setType("stamina")
                .putExtra("ClassName", game.getClass().getName()).putExtra("ContentText", "Stamina is full"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Stamina is full", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));
    }
}
