/*
 * Shares a plain-text message naming the app, with its Play Store link, through a chooser titled
 * with a localized prompt. It then re-enables the activity's animations and unlocks the drawer.
 */
package app.ui;

import android.content.Intent;

import androidx.drawerlayout.widget.DrawerLayout;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

public final class ShareAppRunnable implements Runnable {
    private final VelbeNorActivity activity;
    private final DrawerLayout drawerLayout;

    public ShareAppRunnable(VelbeNorActivity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void run() {

        // labelRes is the manifest label's resource id, used for the subject. It is 0 when the
        // label is a literal string, and getString(0) would then throw
        // Resources.NotFoundException.
        final int appName = activity.getApplicationInfo().labelRes;
        final String packageName = activity.getPackageName();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(appName));
        intent.putExtra(Intent.EXTRA_TEXT,
                activity.getResources().getString(R.string.app_name) + " " +
                ("https://play.google.com/store/apps/details?id=" + packageName));

        // Looked up by base key plus the static language suffix, as in the other drawer actions;
        // an unknown name resolves to id 0 and getString throws.
        String chooseText = activity.getResources().getString(activity.getResources().getIdentifier(
                "teile" + VelbeNorActivity.language,
                "string", activity.getPackageName()));

        // The chooser shows the localized prompt; this call is not caught.
        activity.startActivity(Intent.createChooser(intent, chooseText));
        activity.animationsEnabled = true;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
