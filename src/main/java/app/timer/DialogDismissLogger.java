/*
 * Dismiss listener whose only action is to print a fixed line to standard output when the dialog
 * closes.
 */
package app.timer;

import android.content.DialogInterface;

public final class DialogDismissLogger implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        System.out.println("setOnDismissListener");
    }
}
