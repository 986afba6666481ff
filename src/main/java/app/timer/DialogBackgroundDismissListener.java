/*
 * Closes a dialog when a background view is tapped. The tapped view is disabled first, then the
 * dialog is dismissed only if it is non-null and still showing.
 */
package app.timer;

import android.app.Dialog;
import android.view.View;

public final class DialogBackgroundDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogBackgroundDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The view is disabled first, so repeated taps cannot trigger a second dismiss.
        view.setEnabled(false);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
