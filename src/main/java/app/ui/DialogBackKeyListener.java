/*
 * Handles key events for one dialog, closing it when the back key is released and passing any
 * other key through.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dismisses the dialog when the hardware back key is pressed.
 */
public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final Dialog dialog;

    public DialogBackKeyListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // True is returned even when the dialog is null or hidden, so the back release never
            // reaches default handling.
            return true;
        }
        return false;
    }
}
