/*
 * Disables the clicked view without re-enabling it, and dismisses the dialog only if it is
 * non-null and showing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
