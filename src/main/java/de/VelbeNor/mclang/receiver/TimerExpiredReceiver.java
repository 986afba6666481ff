/*
 * Posts a high-priority notification on channel3, in the stored language, saying the timer has
 * ended; tapping it opens VelbeNorActivity through a one-shot pending intent carrying NOTI_EXTRA
 * 1, and the notification then cancels itself.
 */
package de.VelbeNor.mclang.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.ui.NotificationChannels;
import app.util.ResourceStrings;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

// Empfängt den Alarm aus TimerFragment.onPause: der Timer ist im Hintergrund abgelaufen
public class TimerExpiredReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Der Alarm kann einen neuen Prozess starten: dann gilt die gespeicherte Sprache, nicht der Anfangswert
        VelbeNorActivity.language = context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).getString("sprache", VelbeNorActivity.language);
        NotificationChannels notificationCenter = new NotificationChannels(context);
        ResourceStrings strings = new ResourceStrings(context);

        // Open the timer page from the notification
        Intent open = new Intent(context, VelbeNorActivity.class);
        open.putExtra("NOTI_EXTRA", 1);
        // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP with
        // SINGLE_TOP reuses a running instance, which then gets this intent through onNewIntent
        // instead of being recreated.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, the pending intent is made immutable; the flag does not exist on
            // older releases.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 with UPDATE_CURRENT means a later alarm replaces the extras of an earlier
        // pending intent that has the same code.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel3");
        builder.setContentTitle(strings.getString("timer"));
        builder.setContentText(strings.getString("chan3_timer_end"));
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSmallIcon(R.drawable.draw_noti_timer);
        // The pattern starts with a delay, then alternates on and off: wait 500 ms, vibrate 500
        // ms, three pulses in all.
        builder.setVibrate(new long[]{500, 500, 500, 500, 500, 500});

        // Id 2 replaces the "timer running" notification
        notificationCenter.getNotificationManager().notify(2, builder.build());
    }
}
