/*
 * The mode is fixed at construction. The timer branch drives the fragment's countdown through
 * static timer state kept on VelbeNorActivity. target is typed as
 * View.OnCreateContextMenuListener, an interface Dialog implements, so a target that does not
 * match the mode fails only at click time with ClassCastException.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.timer.TimerFragment;
import de.VelbeNor.mclang.VelbeNorActivity;

/**
 * Click listener with two behaviours selected by {@link #mode}:
 * <ul>
 *   <li>mode 0 – disables the clicked view and dismisses the {@code Dialog} held in {@link #target};</li>
 *   <li>any other mode – handles the timer button of the {@link TimerFragment} held in {@link #target}.</li>
 * </ul>
 */
public final class ModeClickListener implements android.view.View.OnClickListener {

    private static final int MODE_DIALOG  = 0;

    /**
     * 0 selects the dialog branch; every other value, negatives included, selects the timer
     * branch.
     */
    public final int mode;
    public final android.view.View.OnCreateContextMenuListener target;

    public ModeClickListener(View.OnCreateContextMenuListener target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (mode) {
            case MODE_DIALOG:
                Dialog dialog = (Dialog) target;
                // Disabled before dismissing, so this view takes no further clicks even when the
                // dialog is null or already hidden.
                v.setEnabled(false);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            default:
                TimerFragment fragment = (TimerFragment) target;
                fragment.playStartSound();
                fragment.vibrateShort();
                // While lowTimeFlag is set the timer is not toggled at all; only a localized
                // notice is shown.
                if (fragment.lowTimeFlag) {
                    // Any earlier toast is cancelled first, so repeated taps replace the notice
                    // instead of queuing several.
                    if (fragment.toast != null) {
                        fragment.toast.cancel();
                        fragment.toast = null;
                    }
                    // Resolved by name, e.g. language "_de" looks up timer_leer_de; a missing
                    // resource makes getString throw.
                    java.lang.String toastText = fragment.context.getResources().getString(
                            fragment.context.getResources().getIdentifier(
                                    "timer_leer" + VelbeNorActivity.language,
                                    "string",
                                    fragment.context.getPackageName()));
                    fragment.toast = android.widget.Toast.makeText(fragment.context, toastText, android.widget.Toast.LENGTH_SHORT);
                    fragment.toast.setGravity(android.view.Gravity.CENTER, 0, 0);
                    fragment.toast.show();
                } else {
                    System.out.println("Button TI .......onClick" + VelbeNorActivity.timerRunning);
                    // Stopping cancels the countdown, sets timerPaused, pauses the tick stream and
                    // removes the watcher.
                    if (VelbeNorActivity.timerRunning) {
                        if (VelbeNorActivity.countDownTimer != null) {
                            VelbeNorActivity.countDownTimer.cancel();
                            VelbeNorActivity.countDownTimer = null;
                        }
                        VelbeNorActivity.timerPaused = true;
                        VelbeNorActivity.timerRunning = false;
                        fragment.updateButtons();
                        // tickStreamId 0 means no tick stream was started, so there is nothing to
                        // pause.
                        if (VelbeNorActivity.soundPool != null && fragment.tickStreamId != 0) {
                            VelbeNorActivity.soundPool.pause(fragment.tickStreamId);
                        }
                        fragment.secondsText.removeTextChangedListener(fragment.secondsWatcher);
                    } else {
                        if (VelbeNorActivity.soundPool != null) {
                            // With no stream yet playTickSound starts one; otherwise the paused
                            // stream resumes.
                            if (fragment.tickStreamId == 0) {
                                fragment.playTickSound();
                            } else {
                                VelbeNorActivity.soundPool.resume(fragment.tickStreamId);
                            }
                        }
                        fragment.startTimer();
                        // Adding the watcher here pairs with its removal in the stop branch above.
                        fragment.secondsText.addTextChangedListener(fragment.secondsWatcher);
                    }
                }
                break;
        }
    }
}
