/*
 * Re-enables a view when run, after the click listeners disabled it and posted this task with a
 * delay.
 */
package app.ui;

import android.view.View;

public final class EnableViewRunnable implements Runnable {

    public final View view;

    public EnableViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
