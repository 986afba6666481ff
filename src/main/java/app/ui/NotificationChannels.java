/*
 * Wraps a context and, on Android O and newer, registers three notification channels at
 * construction, each only if no channel with that id exists yet. Channel names come from string
 * resources whose names are the channel id plus VelbeNorActivity.language, so that static field
 * must be set before construction. getNotificationManager fetches the system service once and
 * caches it, and both the channel setup and cancelNotification go through it. formatTime
 * separately turns milliseconds into padded hours, minutes and seconds.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

/**
 * Creates the notification channels used by the stopwatch on Android O and newer.
 */
@SuppressWarnings("unused")
public final class NotificationChannels extends ContextWrapper {

    /**
     * Held next to the ContextWrapper base; channel names and the system service are resolved from
     * it.
     */
    public final Context context;
    /**
     * Null until the first getNotificationManager call fills it.
     */
    public NotificationManager notificationManager;

    public NotificationChannels(Context context) {

        super(context);
        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Notification-Channels müssen erst ab Android O nutzbar sein
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Erster Channel wird erzeugt, wenn es ihn noch nicht gibt
                if (getNotificationManager().getNotificationChannel("channel1") == null) {

                    // For id channel1 and a language suffix L, the string resource named channel1L
                    // is fetched. getIdentifier returns 0 when that name is absent, and getString
                    // then throws.
                    NotificationChannel channel1 = new NotificationChannel("channel1", context.getResources()
                            .getString(context.getResources().getIdentifier("channel1" + VelbeNorActivity.language, "string", context.getPackageName())),
                            NotificationManager.IMPORTANCE_LOW);
                    getNotificationManager().createNotificationChannel(channel1);
                }

                // Zweiter Channel wird erzeugt, wenn es ihn noch nicht gibt
                if (getNotificationManager().getNotificationChannel("channel2") == null) {

                    NotificationChannel channel2 = new NotificationChannel("channel2", context.getResources()
                            .getString(context.getResources().getIdentifier("channel2" + VelbeNorActivity.language, "string", context.getPackageName())),
                            NotificationManager.IMPORTANCE_LOW);
                    getNotificationManager().createNotificationChannel(channel2);
                }

                // Dritter Channel wird erzeugt, wenn es ihn noch nicht gibt
                if (getNotificationManager().getNotificationChannel("channel3") == null) {

                    // HIGH importance, unlike the two LOW channels, lets this channel alert more
                    // prominently. Vibration is configured before createNotificationChannel
                    // because the system fixes those settings once the channel exists.
                    NotificationChannel channel3 = new NotificationChannel("channel3", context.getResources()
                            .getString(context.getResources().getIdentifier("channel3" + VelbeNorActivity.language, "string", context.getPackageName())),
                            NotificationManager.IMPORTANCE_HIGH);

                    // Vibrieren einschalten
                    channel3.enableVibration(true);
                    // Vibrationsmuster festlegen (je 500 Millisekunden Pause und Vibration)
                    channel3.setVibrationPattern(new long[]{500, 500, 500, 500, 500, 500});

                    getNotificationManager().createNotificationChannel(channel3);
                }
            }
        }
    }

    public String formatTime(long time) {

        // Worked example: 3,725,000 ms gives 3725 s, then hours 1, minutes 62 % 60 = 2 and seconds
        // 5, which are padded to 01, 02 and 05 and joined by the doppelpunkt string.
        long allSeconds = (time / 1000);
        long hours = allSeconds / 60 / 60;
        long minutes = allSeconds / 60 % 60;
        long seconds = allSeconds % 60;

        String secondsD = String.valueOf(seconds);
        String minutesD = String.valueOf(minutes);
        String hoursD = String.valueOf(hours);

        if (seconds < 10) {
            secondsD = "0" + seconds;
        }
        if (minutes < 10) {
            minutesD = "0" + minutes;
        }
        // Hours are padded only below 10 and never wrapped, so 100 hours prints as 100.
        if (hours < 10) {
            hoursD = "0" + hours;
        }

        return hoursD + getResources().getString(R.string.doppelpunkt) + minutesD + getResources().getString(R.string.doppelpunkt) + secondsD;
    }

    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Skipped when the service lookup returned null. The code must equal the id the notification
     * was posted with.
     */
    public void cancelNotification(int code) {
        if (getNotificationManager() != null)
            getNotificationManager().cancel(code);
    }
}
