/*
 * Drives MyReceiver's static methods against Robolectric's shadow AlarmManager and
 * NotificationManager. It then fires the captured PendingIntents by hand and idles the main looper
 * so the receiver posts its notification. Slot times are checked as whole UNITs past
 * MyReceiver.todayZero(), so the assertions do not depend on the time of day the test runs.
 */
package com.BriveLio.CoinPusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    /**
     * 360000 ms is six minutes, so a day is 240 units and 190 units past todayZero() is 19:00, the
     * two figures the slot arithmetic uses.
     */
    static final long UNIT = 60 * 60 * 100;

    MainActivity activity;
    AlarmManager alarms;
    NotificationManager notifications;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Asserts six wake-up alarms, slot i with request code and id i, and returns the units past today's 19:00 on its day. */
    long[] checkSixSlots(int extraDays) {
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(6, scheduled.size());
        long[] offsets = new long[6];
        for (ScheduledAlarm alarm : scheduled) {
            // The request code serves as the slot index, so offsets is filled by slot whatever
            // order the shadow lists the alarms in.
            int slot = shadowOf(alarm.operation).getRequestCode();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(slot, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
            long units = alarm.triggerAtTime - MyReceiver.todayZero();
            // Without this check, the division below would silently truncate a trigger that is not
            // a whole number of units.
            assertEquals(0, units % UNIT);
            // Example: add(activity, false, 3) gives slot 0 todayZero() + (days[0]*240 + 190 + 3)
            // units, so its offset is 3.
            offsets[slot] = units / UNIT - (MyReceiver.days[slot] + extraDays) * 240 - 190;
        }
        // Slot 0 is skipped because its offset is the caller's argument, which the test checks;
        // the other five must fall within nine units of 19:00.
        for (int slot = 1; slot < 6; slot++) {
            assertTrue(offsets[slot] >= 0 && offsets[slot] <= 9);
        }
        return offsets;
    }

    @Test
    public void addSchedulesSixSlotsAndASecondCallReplacesThem() {
        MyReceiver.add(activity, false, 3);
        assertEquals(3, checkSixSlots(0)[0]);

        // With true, every slot lands one day later, hence extraDays 1; the count staying at six
        // shows the first six alarms were replaced.
        MyReceiver.add(activity, true, 5);
        assertEquals(5, checkSixSlots(1)[0]);
    }

    @Test
    public void addSpecificNotificationSchedulesOneAlarmSecondsFromNow() {
        // Taken before the call, so the trigger must fall 60000 ms after a point between this time
        // and the end of the call.
        long before = System.currentTimeMillis();
        MyReceiver.addSpecificNotification(activity, 7, 60);

        ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(7, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
    }

    Notification fire(int id) throws Exception {
        MyReceiver.addSpecificNotification(activity, id, 0);
        shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
        // The send queues the broadcast on the main looper, and no notification is posted until
        // idle() runs it.
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarNotification[] shown = notifications.getActiveNotifications();
        assertEquals(1, shown.length);
        assertEquals(id, shown[0].getId());
        return shown[0].getNotification();
    }

    @Test
    public void firedAlarmShowsItsReminderThatOpensTheGame() throws Exception {
        Notification n = fire(2);
        assertEquals(activity.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MyReceiver.text[2], n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("my_channel_01", n.getChannelId());
        assertEquals(R.mipmap.app_push_icon, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertEquals(Color.parseColor("#53c95b"), n.color);
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void idOutsideTheTextsShowsTextFour() throws Exception {
        // text.length is one past the last index, and the receiver shows text[4] instead.
        assertEquals(MyReceiver.text[4], fire(MyReceiver.text.length).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void cancelAllClearsNotificationsAndTheSixSlots() throws Exception {
        fire(1);
        // Scheduling the slots after a notification is showing gives cancelAll both kinds of state
        // to clear.
        MyReceiver.add(activity, false, 0);
        MyReceiver.cancelAll(activity);
        assertEquals(0, notifications.getActiveNotifications().length);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void launcherOpensMainActivity() {
        // Resolves through the manifest's launcher entry.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }
}
