/*
 * Handles key events for one dialog: when the back key is released it dismisses the held dialog if
 * showing and consumes the event, and any other key passes through.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/** Dismisses the dialog when hardware back key is pressed. */
public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    public final Dialog dialog;

    public BackKeyDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only ACTION_UP is consumed, so the matching ACTION_DOWN takes the else branch and
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return true;
        } else {
            return false;
        }
    }
}
