/*
 * Key listener for a dialog that consumes the back-key release and closes the dialog given at
 * construction if it is visible. Any other key or action returns false for default handling.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DismissOnBackKeyListener implements DialogInterface.OnKeyListener {
    private final Dialog dialog;

    public DismissOnBackKeyListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // The event is consumed even if the stored dialog is null or not showing.
            return true;
        }

        return false;
    }
}
