package app.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerToggleClickListener implements View.OnClickListener {

    public final DrawerLayout drawer;

    public DrawerToggleClickListener(DrawerLayout drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        // A missing drawer view counts as closed. Opening then throws IllegalArgumentException
        // rather than doing nothing silently.
        View v2 = drawer.e(8388611);
        final boolean drawerIsOpen = v2 != null ? DrawerLayout.o(v2) : false;

        // Drawer umschalten
        if (drawerIsOpen) {
            drawer.c();
        } else {
            View drawerView = drawer.e(8388611);
            if (drawerView == null)
                throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.j(8388611));

            drawer.p(drawerView);
        }
    }
}
