/*
 * Opens a Facebook page through the Facebook app when that package is installed, and otherwise
 * through a web view intent. It then re-enables the activity's animations and unlocks the
 * navigation drawer.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.drawerlayout.widget.DrawerLayout;

import de.VelbeNor.mclang.VelbeNorActivity;

public final class OpenFacebookRunnable implements Runnable {
    private final VelbeNorActivity activity;
    private final DrawerLayout drawerLayout;

    public OpenFacebookRunnable(VelbeNorActivity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void run() {

        final String facebookUrl = "https://www.facebook.com/examplepage";
        // App deep-link URI, used only when the package lookup below succeeds.
        final String facebookPage = "fb://page/000000000000000";

        // Throws if the Facebook app is not installed, then the web page is opened instead
        try {
            // This lookup serves only as the installed-app test.
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Uri uri = Uri.parse(facebookPage);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (PackageManager.NameNotFoundException e) {
            // The fallback only catches NameNotFoundException. If no activity handles the web
            // intent, the exception from startActivity propagates and the lines below are skipped.
            Uri uri = Uri.parse(facebookUrl);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        // Reached after either branch, so the drawer is unlocked whichever way the page was
        // opened.
        activity.animationsEnabled = true;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
