/*
 * Moves the shared static pager back to its first page, switches animationsEnabled back on and
 * unlocks the drawer so it can be swiped again.
 */
package app.ui;

import androidx.drawerlayout.widget.DrawerLayout;

import de.VelbeNor.mclang.VelbeNorActivity;

public final class ResetPagerTask implements Runnable {

    public final VelbeNorActivity activity;
    public final DrawerLayout drawer;

    public ResetPagerTask(VelbeNorActivity activity, DrawerLayout drawer) {
        this.activity = activity;
        this.drawer = drawer;
    }

    @Override
    public void run() {
        // Zur ersten Seite wechseln
        VelbeNorActivity.pager.setCurrentItem(0);
        activity.animationsEnabled = true;
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
