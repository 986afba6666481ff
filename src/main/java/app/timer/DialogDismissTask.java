package app.timer;

import android.app.Dialog;

import de.VelbeNor.mclang.VelbeNorActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Closes the lap popup if it is showing. It then cancels the shared Timer, so its thread ends
 * after this task.
 */
public final class DialogDismissTask extends TimerTask {
    @Override
    public final void run() {
        final Dialog finalDialog = VelbeNorActivity.dialog;
        if (finalDialog != null) {
            if (finalDialog.isShowing()) {
                finalDialog.dismiss();
                VelbeNorActivity.dialog = null;
            }
        }
        // Timer aufraeumen
        final Timer timer = VelbeNorActivity.timer;
        if (timer != null) {
            timer.cancel();
        }
    }
}
