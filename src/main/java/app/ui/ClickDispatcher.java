/*
 * Routes a click by kind. Kind 0 forwards the click to the target TextView while the clicked view
 * is briefly disabled. Any other kind casts the target to a TimerFragment, then plays its start
 * sound, vibrates and resets the timer.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.timer.TimerFragment;

public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                TextView deaktiviereNext = (TextView) target;

                // Schnelles Mehrfachklicken vermeiden
                view.setEnabled(false);

                deaktiviereNext.performClick();

                // Re-enabling is posted 500 ms later on the main looper, so the clicked view
                // ignores further taps until then.
                new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(view), 500);
                break;
            }
            default: {
                TimerFragment timerFragment = (TimerFragment) target;
                timerFragment.playStartSound();
                timerFragment.vibrateShort();
                timerFragment.resetTimer();
                break;
            }
        }
    }
}
