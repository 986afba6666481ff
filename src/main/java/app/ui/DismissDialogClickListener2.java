/*
 * Click listener that disables the clicked view, then dismisses the given dialog if it is still
 * showing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener2 implements View.OnClickListener {
    private final Dialog dialog;

    public DismissDialogClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Disabled before dismissing so repeat taps are ignored; nothing here re-enables it.
        v.setEnabled(false);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
