/*
 * Handles keys for a dialog: when the back key is released, it dismisses the dialog passed to the
 * constructor if it is showing and consumes the event. Every other key or action returns false.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener2 implements DialogInterface.OnKeyListener {
    private final Dialog dialog;

    public BackKeyDismissListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // Returns true even when the dialog is null or already hidden, so the back release is
            // consumed either way.
            return true;
        }
        return false;
    }
}
