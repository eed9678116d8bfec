/*
 * Robolectric tests of the daily reminder alarms and their receiver. clockReads shifts the default
 * time zone so the wall clock reads a chosen minute, and the receiver is then called directly. An
 * @After method puts the zone back to the one captured when the test instance was built.
 */
package io.boltt.coin.app.notification_reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.activity.MainTabActivity;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends Shoppers {

    /**
     * JUnit builds a new instance for each test, so this holds the zone as that test began.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the device's clock face (its time zone) so that it now reads hour:minute, a few seconds in. */
    private static void clockReads(int hour, int minute) {
        long now = System.currentTimeMillis();
        // The target time as milliseconds since midnight, plus 5 s so the clock sits inside the
        // chosen minute.
        long wanted = (hour * 60L + minute) * 60_000L + 5_000L;
        // The offset is kept in [-12 h, +12 h). For 10:00 at 03:00 UTC: wanted is 36,005,000 and
        // now % day is 10,800,000. The difference is 25,205,000, and adding 43,200,000, taking
        // floorMod by 86,400,000 and subtracting 43,200,000 leaves 25,205,000, about +7 h 00 m 05
        // s.
        long offset = Math.floorMod(wanted - now % 86_400_000L + 43_200_000L, 86_400_000L) - 43_200_000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "reminder-test"));
    }

    /** Logging in sets the 10:00 and 17:00 alarms; at 10:00 the receiver posts the steps reminder, which opens the hub. */
    @Test
    public void loginSetsBothAlarmsAndTheStepReminderOpensTheHub() {
        signIn("demo@example.com", "demo1234");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Log-in schedules the alarms in the background, so the test waits until both exist.
        waitFor(() -> alarms.getScheduledAlarms().size() == 2);
        Calendar at = Calendar.getInstance();
        int[] hours = new int[2];
        for (int i = 0; i < 2; i++) {
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(i);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertEquals(AlarmReceiverNotification.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            at.setTimeInMillis(alarm.getTriggerAtMs());
            hours[i] = at.get(Calendar.HOUR_OF_DAY);
        }
        // 10 + 17 = 27, which accepts the two alarms in either order.
        assertEquals(27, hours[0] + hours[1]);
        assertTrue(pref.getBoolean("notification_step_goal"));

        clockReads(10, 0);
        // onReceive is called directly with the clock at 10:00:05, without firing the alarm.
        new AlarmReceiverNotification().onReceive(app, new Intent(app, AlarmReceiverNotification.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("reminders"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Steps", shadowOf(posted.get(0)).getContentTitle());
        // The notification's pending intent opens the hub with food_type "Steps".
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntents()[0];
        assertEquals(MainTabActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Steps", opens.getStringExtra("food_type"));
    }

    /** Outside 10:00 and 17:00, and with the step reminder off, nothing is posted. */
    @Test
    public void nothingOutsideItsMinuteOrWhenOff() {
        pref.putBoolean("notification_step_goal", true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first call runs at 10:01 with the reminder on. The second runs at 17:00 with it
        // turned off. Neither may post.
        clockReads(10, 1);
        new AlarmReceiverNotification().onReceive(app, new Intent());
        clockReads(17, 0);
        pref.putBoolean("notification_step_goal", false);
        new AlarmReceiverNotification().onReceive(app, new Intent());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
