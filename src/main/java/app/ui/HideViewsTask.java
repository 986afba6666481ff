/*
 * Runs a delayed step chosen by kind, using the same casts as DialogOrTextTask. Kind 0 dismisses
 * the owner's dialog and rebuilds the navigation menu. Any other kind hides both labels.
 */
package app.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import de.VelbeNor.mclang.VelbeNorActivity;

public final class HideViewsTask implements Runnable {

    public final int kind;
    public final KeyEvent.Callback first;
    public final KeyEvent.Callback second;

    public HideViewsTask(KeyEvent.Callback first, KeyEvent.Callback second, int kind) {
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
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                ((VelbeNorActivity) owner.context).setupNavigationMenu();
                break;
            }
            default: {
                TextView firstLabel = (TextView) first;
                TextView secondLabel = (TextView) second;
                // GONE rather than INVISIBLE frees the labels' layout space. AdLoadTask posts this
                // with kind 1 when a network is connected or the activity is finishing.
                firstLabel.setVisibility(View.GONE);
                secondLabel.setVisibility(View.GONE);
                break;
            }
        }
    }
}
