package app.ui;

import android.app.Dialog;

import de.VelbeNor.mclang.VelbeNorActivity;

/**
 * Dismisses the dialog only while it is showing, then rebuilds the navigation menu. owner.context
 * must be a VelbeNorActivity.
 */
public final class DismissDialogWorker implements Runnable {

    public final LanguageDialog owner;
    public final Dialog dialog;

    public DismissDialogWorker(LanguageDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        ((VelbeNorActivity) owner.context).setupNavigationMenu();
    }
}
