/*
 * Tests LocalNotification against Robolectric's shadow alarm and notification managers. A
 * notification set one second ahead must show only after time moves on, and cancelling a category
 * must remove only that category's alarms. Weekly repeats must land on each flagged day at the
 * given time, and a shown notification's id must come from its category. alarms() reads the alarms
 * set on the current activity's AlarmManager.
 */
package jp.co.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Ggx.getCurrentActivity().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void aNotificationScheduledInOneSecondShowsAfterTwo() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.exec("LocalNotification.createNotification \"Stamina is full\" Stamina stamina");
        driver.exec(".schedule 1");
        driver.exec("show");
        // Only scheduled so far, so no notification line may appear yet; waiting 2 seconds then
        // passes the 1-second delay.
        assertFalse(driver.out.toString().contains("notification "));
        driver.exec("wait 2");
        driver.exec("show");
        assertTrue(driver.out.toString().contains("notification g13002001: Stamina is full\n"));
    }

    @Test
    public void cancellingACategoryRemovesItsOnceAndWeeklyAlarmsOnly() throws Exception {
        new AppDriver().launch();
        LocalNotification event = LocalNotification.createNotification("Event starts", "Event", "event");
        event.schedule(60);
        event.scheduleWithRepeat(12, 0, 0, 0x7f);
        LocalNotification.createNotification("Stamina is full", "Stamina", "stamina").schedule(60);
        // 9 alarms: one for each schedule(60) call (2), plus seven from the weekly repeat, because
        // 0x7f sets bits 0 to 6, one bit per day.
        assertEquals(9, alarms().getScheduledAlarms().size());
        LocalNotification.cancelNotifications("event");
        // Both the one-time alarm and the seven weekly alarms of "event" go, leaving only the
        // stamina alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void weeklyRepeatSetsEachFlaggedDayAtItsTimeAWeekApart() throws Exception {
        new AppDriver().launch();
        long now = System.currentTimeMillis();
        // Monday (bit 1) and Friday (bit 5), 09:30:15 UTC
        LocalNotification.createNotification("Login bonus", "Bonus", "bonus").scheduleWithRepeat(9, 30, 15, 2 | 32);
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
        assertEquals(2, set.size());
        // Sized 8 so that DAY_OF_WEEK values 1 (Sunday) to 7 index it directly; bit n of the mask
        // matches DAY_OF_WEEK n+1.
        boolean[] days = new boolean[8];
        for (ShadowAlarmManager.ScheduledAlarm a : set) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(a.triggerAtTime);
            days[c.get(Calendar.DAY_OF_WEEK)] = true;
            // Compared as seconds into the day: 9*3600 + 30*60 + 15 = 34215.
            assertEquals(9 * 3600 + 30 * 60 + 15, c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND));
            // Each first trigger is the next such moment within the coming week, and it repeats
            // every INTERVAL_DAY * 7, which is 604,800,000 ms.
            assertTrue(a.triggerAtTime > now && a.triggerAtTime <= now + AlarmManager.INTERVAL_DAY * 7);
            assertEquals(AlarmManager.INTERVAL_DAY * 7, a.interval);
        }
        assertTrue(days[Calendar.MONDAY] && days[Calendar.FRIDAY]);
    }

    @Test
    public void theNotificationIdIsTheCategoryDigestsFirstFourBytes() throws Exception {
        new AppDriver().launch();
        LocalNotification.createNotification("Stamina is full", "Stamina", "stamina").show();
        // The expected id is the SHA-1 digest of "stamina", with its first four bytes read
        // big-endian as an int.
        int id = ByteBuffer.wrap(MessageDigest.getInstance("SHA").digest("stamina".getBytes())).getInt();
        NotificationManager manager = (NotificationManager) Ggx.getCurrentActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(id));
    }
}
