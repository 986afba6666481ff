/*
 * Handles the dialog's OK button. It reads the three wheels, stores their total in milliseconds in
 * the shared VelbeNorActivity.startMillis, calls resetTimer on the fragment and closes the dialog
 * if it is still showing.
 */
package app.timer;

import android.app.Dialog;
import android.view.View;

import de.VelbeNor.mclang.VelbeNorActivity;
import de.VelbeNor.mclang.views.WeelView.WheelView;

public final class CountdownStartListener implements View.OnClickListener {
    public final TimerFragment countdown;
    public final WheelView hoursWheel;
    public final WheelView minutesWheel;
    public final WheelView secondsWheel;
    public final Dialog dialog;

    public CountdownStartListener(TimerFragment countdown, WheelView hoursWheel, WheelView minutesWheel,
                           WheelView secondsWheel, Dialog dialog) {
        this.countdown = countdown;
        this.hoursWheel = hoursWheel;
        this.minutesWheel = minutesWheel;
        this.secondsWheel = secondsWheel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Never re-enabled here; the button is part of the dialog that this method closes.
        view.setEnabled(false);

        final int hours = hoursWheel.getCurrentItem();
        final int minutes = minutesWheel.getCurrentItem();
        final int seconds = secondsWheel.getCurrentItem();

        // The long literals keep the sum in long arithmetic. For example, 1 h 30 min 15 s gives
        // 3,600,000 + 1,800,000 + 15,000 = 5,415,000 ms.
        VelbeNorActivity.startMillis = (3600000L * hours) + (60000L * minutes) + (1000L * seconds);

        // Called only after the new startMillis has been stored.
        countdown.resetTimer();

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
