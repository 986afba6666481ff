package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ButtonDelayListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Disables the view, then posts EnableViewRunnable on the main looper after 500 ms.
        view.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(view), 500);
    }
}
