package app.ui;

import android.app.Dialog;

import de.VelbeNor.mclang.VelbeNorActivity;

/** Closes the dialog and calls back into the activity after a language is selected. */
public final class RestartAfterLanguageTask implements Runnable {
    public final Dialog dialog;
    public final LanguageDialog languageDialog;

    public RestartAfterLanguageTask(LanguageDialog languageDialog, Dialog dialog) {
        this.languageDialog = languageDialog;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Skips dismissing if the dialog is already closed; the menu setup runs either way and
        // needs the context to be the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ((VelbeNorActivity) languageDialog.context).setupNavigationMenu();
    }
}
