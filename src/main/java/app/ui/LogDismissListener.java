/*
 * Prints a fixed line to standard output each time the dialog it is attached to is dismissed.
 */
package app.ui;

import android.content.DialogInterface;

public final class LogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        System.out.println("setOnDismissListener");
    }
}
