/*
 * Runnable that shows the language dialog for the given activity, then sets the activity's
 * animationsEnabled flag and unlocks the given drawer; both references are fixed once by the
 * constructor.
 */
package app.ui;

import androidx.drawerlayout.widget.DrawerLayout;

import de.VelbeNor.mclang.VelbeNorActivity;

public final class ShowLanguageDialogTask implements Runnable {

    public final VelbeNorActivity activity;
    public final DrawerLayout drawer;

    public ShowLanguageDialogTask(VelbeNorActivity activity, DrawerLayout drawer) {
        this.activity = activity;
        this.drawer = drawer;
    }

    @Override
    public void run() {
        // Dialog öffnen
        LanguageDialog holder = new LanguageDialog(activity);
        // Animations and the drawer are restored right after showing the dialog, not when it
        // closes.
        holder.showLanguageDialog();
        activity.animationsEnabled = true;
        // LOCK_MODE_UNLOCKED lets the user open and close the drawer by gesture again.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
