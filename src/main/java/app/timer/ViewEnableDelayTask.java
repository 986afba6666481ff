/*
 * Runnable that calls setEnabled(true) on its stored view, for posting as a delayed unlock.
 */
package app.timer;

import android.view.View;

public final class ViewEnableDelayTask implements Runnable {
    public final View view;

    public ViewEnableDelayTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setEnabled(true);
    }
}
