/*
 * Key listener that closes its dialog when the Back key is released and passes every other key
 * event on.
 */
package app.timer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final Dialog dialog;

    public DialogBackKeyListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            final int action = event.getAction();
            // Only the release dismisses the dialog and consumes the event; the matching press
            // returns false, so one Back press dismisses once.
            if (action == KeyEvent.ACTION_UP) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Returns true even when the dialog is null or already hidden, so a Back release
                // is always consumed.
                return true;
            }
            else{
                return false; // Pass on event
            }
        }
        else{
            return false; // Pass on event
        }
    }
}
