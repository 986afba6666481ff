package app.timer;

import android.app.Dialog;

import de.VelbeNor.mclang.VelbeNorActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Closes the lap popup it was scheduled for if it is showing. It then cancels that popup's Timer,
 * so its thread ends after this task. Both are taken when the task is made, so a later lap's
 * popup and Timer are left alone.
 */
public final class DialogDismissTask extends TimerTask {
    private final Dialog finalDialog = VelbeNorActivity.dialog;
    private final Timer timer = VelbeNorActivity.timer;

    @Override
    public final void run() {
        if (finalDialog != null) {
            if (finalDialog.isShowing()) {
                finalDialog.dismiss();
                if (VelbeNorActivity.dialog == finalDialog) {
                    VelbeNorActivity.dialog = null;
                }
            }
        }
        // Timer aufraeumen
        if (timer != null) {
            timer.cancel();
        }
    }
}
