/*
 * Dismisses the given dialog if it is showing, then asks the holder's activity to rebuild its
 * navigation menu.
 */
package app.ui;

import android.app.Dialog;

import de.VelbeNor.mclang.VelbeNorActivity;

public final class DismissDialogRunnable2 implements Runnable {

    private final LanguageDialog holder;
    private final Dialog dialog;

    public DismissDialogRunnable2(LanguageDialog holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    /**
     * holder.context must be a VelbeNorActivity, or the cast below throws.
     */
    @Override
    public void run() {
        // A null dialog only skips the dismissal step; the menu setup below still runs.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        ((VelbeNorActivity) holder.context).setupNavigationMenu();
    }
}
