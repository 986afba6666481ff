package app.ui;

import android.content.DialogInterface;

/** Logs when a dialog is dismissed. */
public final class DismissLogListener implements DialogInterface.OnDismissListener {
    /**
     * Only prints a fixed line to standard output; the dialog is untouched.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        System.out.println("setOnDismissListener");
    }
}
