/*
 * Disables a clicked view and posts a task that re-enables it 500 ms later on the main looper, so
 * rapid repeat clicks are dropped.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ButtonDebounceListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(view), 500);
    }
}
