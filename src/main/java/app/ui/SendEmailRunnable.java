/*
 * Starts an email composer addressed to a fixed contact, with the app name as subject and a short
 * greeting as body. If no app can take it, it shows a localized toast. Afterwards it re-enables
 * the activity's animations and unlocks the drawer.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

public final class SendEmailRunnable implements Runnable {
    private final VelbeNorActivity activity;
    private final DrawerLayout drawerLayout;

    public SendEmailRunnable(VelbeNorActivity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void run() {

        final String appName = activity.getResources().getString(R.string.app_name);
        // Localized strings are found by name, as a base key plus the activity's static language
        // suffix. getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        final String noEmailClient = activity.getResources().getString(activity.getResources().getIdentifier(
                "kein_mailklient" + VelbeNorActivity.language,
                "string", activity.getPackageName()
        ));
        String chooseText = activity.getResources().getString(activity.getResources().getIdentifier(
                "waehle_klient" + VelbeNorActivity.language,
                "string", activity.getPackageName()
        ));

        String[] recipients = {"contact@app.example"};

        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hallo Team,");
        // The message/rfc822 type limits matching activities to those that handle email messages.
        emailIntent.setType("message/rfc822");

        try {
            // Started directly, not through a chooser. With no handler, ActivityNotFoundException
            // is caught and the toast replaces the composer.
            activity.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, noEmailClient, Toast.LENGTH_SHORT).show();
        }

        // Runs after both success and the toast path.
        activity.animationsEnabled = true;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
