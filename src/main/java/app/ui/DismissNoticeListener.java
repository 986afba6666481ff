package app.ui;

import android.content.DialogInterface;

/**
 * Logs when a dialog is dismissed.
 */
public final class DismissNoticeListener implements DialogInterface.OnDismissListener {
    /**
     * Prints a fixed line to standard output and leaves the dialog alone.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        System.out.println("setOnDismissListener");
    }
}
