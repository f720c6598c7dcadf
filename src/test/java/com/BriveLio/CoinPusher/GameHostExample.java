package com.BriveLio.CoinPusher;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Date;

/**
 * The start: does the part of the game's engine, which is not in this project. It hands its
 * activity to MyReceiver's static methods, lets the alarms fire as Android would and prints what
 * they show. It asserts nothing; run it with: mvn -q test -Dtest=GameHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        MyReceiver.add(activity, false, 3);
        MyReceiver.addSpecificNotification(activity, 7, 60);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            System.out.println("alarm at " + new Date(alarm.getTriggerAtMs()) + " id=" + shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (StatusBarNotification shown : notifications.getActiveNotifications()) {
            Notification n = shown.getNotification();
            System.out.println("notification id=" + shown.getId() + " " + n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        }

        MyReceiver.cancelAll(activity);
        System.out.println("after cancelAll: " + shadowOf(alarms).getScheduledAlarms().size() + " alarms, "
                + notifications.getActiveNotifications().length + " notifications");
    }
}
