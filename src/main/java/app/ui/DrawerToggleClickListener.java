/*
 * Toggles the start-side drawer on click: an open drawer is closed, any other state opens it.
 */
package app.ui;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerToggleClickListener implements View.OnClickListener {

    public final DrawerLayout drawer;

    public DrawerToggleClickListener(DrawerLayout drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        // GravityCompat.START maps to left or right by layout direction, so the toggle also
        // follows right-to-left layouts.
        final boolean drawerIsOpen = drawer.isDrawerOpen(GravityCompat.START);

        // Drawer umschalten
        if (drawerIsOpen) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }
}
