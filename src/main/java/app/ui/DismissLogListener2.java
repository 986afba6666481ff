/*
 * Dismiss listener whose only effect is printing a fixed line to standard output.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissLogListener2 implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        System.out.println("setOnDismissListener");
    }
}
