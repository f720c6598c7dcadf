/*
 * Schedules and shows the game's reminder notifications. add sets six wake-up alarms through
 * AlarmManager near 19:00 local time on chosen days ahead; addSpecificNotification sets one alarm
 * a given number of seconds from now. Each alarm is a broadcast back to this receiver that carries
 * an "id" extra. When an alarm fires, onReceive picks a message from text by that id and posts a
 * notification that opens MainActivity. Request codes and notification ids both equal the id, and
 * cancelAll rebuilds matching broadcast intents to cancel the alarms.
 */
package com.BriveLio.CoinPusher;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Message pool indexed by the "id" extra. add only uses ids 0-5, so entries 6 and 7 are
     * reached only through addSpecificNotification, and any id outside 0-7 falls back to entry 4.
     */
    public static String[] text = {"New Daily Dash is waiting for you!", "Come and try the lastest Daily Dash!", "Hey,haven't you finished the Daily Dash of today?",
            "Whatever the weather is, Coin Pusher is always waiting here!", "Play Coin Pusher and have a relax!", "Play Coin Pusher and have a relax!",
            "Coins are ready! Come and play!", "Come to the shop and get FREE COINS!"};
    /**
     * Day offsets from today for the six alarms that add schedules, one per loop pass; for
     * example, entry 4 (value 6) means six days after today.
     */
    static int[] days = {0, 1, 2, 3, 6, 13};
    String channelID = "my_channel_01";
    String channelName = "GolfHitChannelName";
    String ColorStr = "#53c95b";    // 通知の色

    /**
     * Returns the epoch milliseconds of today's local midnight, the base from which add counts its
     * alarm times.
     */
    static long todayZero() {
        Calendar d = Calendar.getInstance();
        d.setTime(new Date());
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d.getTime().getTime();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and later need a channel before posting, and creating the same channel id
        // again on each broadcast is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
            Notification.Builder builder;
            builder = new Notification.Builder(context, channelID);

            Intent intent2 = new Intent(context, MainActivity.class);
            PendingIntent contentIntent;
            // Newer platform levels require a PendingIntent to state its mutability; tapping the
            // notification just reopens MainActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                contentIntent = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                contentIntent = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            // The id defaults to 0 when absent. It both selects the message and serves as the
            // notification id, so a later alarm with the same id replaces the notification already
            // shown.
            int index = intent.getIntExtra("id", 0);
            String title = context.getResources().getString(R.string.app_name);
            String contentText = text[4];
            if (index >= 0 && index < text.length) contentText = text[index];

            // The large icon goes through getBitmapFromDrawable, which rasterizes the drawable at
            // its intrinsic size.
            builder.setSmallIcon(R.mipmap.app_push_icon)
                    .setLargeIcon(getBitmapFromDrawable(context.getResources().getDrawable(R.mipmap.app_icon)))
                    .setContentIntent(contentIntent)
                    .setContentTitle(title)
                    .setContentText(contentText)
                    .setColor(Color.parseColor(ColorStr));

            notificationManager.notify(index, builder.build());
            Log.i("Notification", "onReceive" + contentText);
        }
        else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Intent intent2 = new Intent(context, MainActivity.class);
            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                contentIntent = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                contentIntent = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            int index = intent.getIntExtra("id", 0);
            String title = context.getResources().getString(R.string.app_name);
            String contentText = text[4];
            if (index >= 0 && index < text.length) contentText = text[index];

            // Before Lollipop, no large icon or accent color is set, and the full app icon serves
            // as the small icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.app_push_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                        .setContentIntent(contentIntent)
                        .setContentTitle(title)
                        .setContentText(contentText)
                        .setColor(Color.parseColor(ColorStr));
                notificationManager.notify(index, builder.build());
            }
            else {
                builder.setSmallIcon(R.mipmap.app_icon)
                        .setContentIntent(contentIntent)
                        .setContentTitle(title)
                        .setContentText(contentText);
                notificationManager.notify(index, builder.build());
            }
            Log.i("Notification", "onReceive" + contentText);
        }
    }


    /**
     * Schedules six alarms, one per days entry, and withOneDayExtra shifts every day by one.
     * FLAG_UPDATE_CURRENT with request codes 0-5 means a repeat call replaces the pending alarms
     * instead of adding more. Failures are only printed.
     */
    public static void add(Context context, boolean withOneDayExtra, int firstOffsetTenths)
    {
        try {
            Random rand = new Random();
            long todayMills = todayZero();
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            for (int i = 0; i < 6; i++) {
                int dayoffset = withOneDayExtra ? 1:0;

                // Offsets are in tenths of an hour: the first uses the given offset, the others a random 0-9
                int offsetTenths = (i == 0 ? firstOffsetTenths : rand.nextInt(10));
                // Times count in tenths of an hour (60*60*100 ms = 6 minutes): 240 is a day and
                // 190 is 19:00. Example: i=0 with no extra day and firstOffsetTenths 5 gives 195
                // tenths, which is 19:30 today. i=5 with the extra day gives 14*240+190 plus 0-9
                // tenths, 19:00-19:54 fourteen days out. The product is computed in int before it
                // is added to the long base, and 3559 tenths still fits.
                long ntime = todayMills + ((days[i]+dayoffset)*240 + 190 + offsetTenths)*60*60*100;

                // The action and component must match makePendingIntent so that cancelAll can find
                // these alarms; extras are not part of that match.
                Intent intent = new Intent(context, MyReceiver.class).setAction(MainActivity.class.getName());
                intent.putExtra("id", i);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // set() is inexact on current platforms, so the system may defer delivery
                    // somewhat.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, ntime, pendingIntent);
                }
                else {
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, ntime, pendingIntent);
                }
                Log.i("Notification", "send notify id=" + i + "  Notification Time : " + new Date(ntime) + ":dayoffset:"+dayoffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Schedules one alarm the given number of seconds from now. Because the request code is the
     * id, ids 0-5 overwrite the matching alarm from add, and cancelAll does not reach ids outside
     * 0-5.
     */
    public static void addSpecificNotification(Context context, int index, int seconds)
    {
        try {
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, MyReceiver.class).setAction(MainActivity.class.getName());
            intent.putExtra("id", index);

            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getBroadcast(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            else {
                pendingIntent = PendingIntent.getBroadcast(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.SECOND, seconds);
            long start = cal.getTimeInMillis();
            alarmManager.set(AlarmManager.RTC_WAKEUP, start, pendingIntent);
            Log.i("Notification", "send notify id=" + index + "  Notification Time : " + new Date(start));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes every notification the app is showing, then cancels the alarms for request codes 0-5
     * by rebuilding equal broadcast intents.
     */
    public static void cancelAll(Context context)
    {
        try {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            for (int i = 0; i < 6; i++) {
                manager.cancel(makePendingIntent(context, i, PendingIntent.FLAG_CANCEL_CURRENT));
                Log.i("Notification", "cancel notify id=" + i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same broadcast PendingIntent that add and addSpecificNotification create for an
     * id, adding FLAG_IMMUTABLE on M and up.
     */
    public static PendingIntent makePendingIntent(Context context, int id, int flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return PendingIntent.getBroadcast(context, id, new Intent(context, MyReceiver.class).setAction(MainActivity.class.getName()).putExtra("id", id), flag | PendingIntent.FLAG_IMMUTABLE);
        else
            return PendingIntent.getBroadcast(context, id, new Intent(context, MyReceiver.class).setAction(MainActivity.class.getName()).putExtra("id", id), flag);
    }

    /**
     * Draws the drawable onto a new ARGB_8888 bitmap of its intrinsic size, so icons that are not
     * bitmaps can still serve as the large icon.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bmp = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

}
