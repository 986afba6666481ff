/*
 * Runs a delayed step chosen by kind, which also fixes how first and second are cast. Kind 0
 * dismisses a Dialog held alongside a LanguageDialog and rebuilds the navigation menu. Any other
 * kind makes two TextViews visible.
 */
package app.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import de.VelbeNor.mclang.VelbeNorActivity;

public final class DialogOrTextTask implements Runnable {

    public final int kind;
    public final KeyEvent.Callback first;
    public final KeyEvent.Callback second;

    public DialogOrTextTask(KeyEvent.Callback first, KeyEvent.Callback second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                LanguageDialog owner = (LanguageDialog) first;
                Dialog dialog = (Dialog) second;
                // The dismiss happens only for a non-null, showing dialog, but the menu rebuild
                // below runs in every case and needs owner.context to be the activity class.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                ((VelbeNorActivity) owner.context).setupNavigationMenu();
                break;
            }
            default: {
                TextView firstLabel = (TextView) first;
                TextView secondLabel = (TextView) second;

                firstLabel.setVisibility(View.VISIBLE);
                secondLabel.setVisibility(View.VISIBLE);
                // On a single-line TextView whose ellipsize is marquee, setSelected(true) is what
                // starts the scrolling.
                secondLabel.setSingleLine(true);
                secondLabel.setSelected(true);
                break;
            }
        }
    }
}
