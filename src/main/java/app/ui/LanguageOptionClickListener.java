/*
 * Handles a tap on one language row. It maps the row's view id to a language code, ticks that
 * row's box and writes the code into the shared VelbeNorActivity.language. It then posts a
 * RestartAfterLanguageTask to the main looper 500 ms later. That task dismisses the dialog if it
 * is still showing and calls setupNavigationMenu on the activity held by the LanguageDialog. The
 * checkbox fields are the views LanguageDialog created; this listener only toggles them.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.LanguageBoxReset;
import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

/**
 * Click listener for selecting a language in the language dialog.
 */
public final class LanguageOptionClickListener implements View.OnClickListener {

    /**
     * Passed to LanguageBoxReset.reset before any box is ticked, so the reset runs first and the
     * new tick comes after it.
     */
    public final ConstraintLayout container;
    /**
     * Supplies the context that RestartAfterLanguageTask casts to VelbeNorActivity.
     */
    public final LanguageDialog languageDialog;
    public final CheckBox deBox;
    /**
     * The shown picker window, closed by the delayed task.
     */
    public final Dialog dialog;
    public final CheckBox daBox;
    public final CheckBox englishBox;
    public final CheckBox frenchBox;
    public final CheckBox spanishBox;
    public final CheckBox russianBox;
    public final CheckBox italianBox;
    public final CheckBox portugueseBox;
    public final CheckBox polishBox;
    public final CheckBox dutchBox;
    public final CheckBox swedishBox;
    public final CheckBox czechBox;
    public final CheckBox turkishBox;

    /**
     * The box parameters do not follow the layout's row order (French before Spanish, Turkish
     * last), so a caller must match each box to its parameter name.
     */
    public LanguageOptionClickListener(LanguageDialog languageDialog, ConstraintLayout container,
                                       CheckBox deBox, Dialog dialog, CheckBox daBox,
                                       CheckBox englishBox, CheckBox frenchBox, CheckBox spanishBox,
                                       CheckBox russianBox, CheckBox italianBox, CheckBox portugueseBox,
                                       CheckBox polishBox, CheckBox dutchBox, CheckBox swedishBox,
                                       CheckBox czechBox, CheckBox turkishBox) {
        this.languageDialog = languageDialog;
        this.container = container;
        this.deBox = deBox;
        this.dialog = dialog;
        this.daBox = daBox;
        this.englishBox = englishBox;
        this.frenchBox = frenchBox;
        this.spanishBox = spanishBox;
        this.russianBox = russianBox;
        this.italianBox = italianBox;
        this.portugueseBox = portugueseBox;
        this.polishBox = polishBox;
        this.dutchBox = dutchBox;
        this.swedishBox = swedishBox;
        this.czechBox = czechBox;
        this.turkishBox = turkishBox;
    }

    @Override
    public void onClick(android.view.View view) {
        // Disabled first, so further taps on this row during the 500 ms wait deliver no click.
        view.setEnabled(false);
        int id = view.getId();
        Handler handler;
        Runnable runnable;
        // Every branch repeats the same steps and differs only in box and code, e.g. the German
        // row ticks deBox and sets "_de".
        if (id == R.id.lay_dialog_sprache_de) {
            LanguageBoxReset.reset(container);
            deBox.setChecked(true);
            VelbeNorActivity.language = "_de";
            // A Handler on the main looper, so the task later runs on the UI thread where
            // dismissing and menu setup belong.
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else if (id == R.id.lay_dialog_sprache_da) {
            LanguageBoxReset.reset(container);
            daBox.setChecked(true);
            VelbeNorActivity.language = "_da";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else if (id == R.id.lay_dialog_sprache_engl) {
            LanguageBoxReset.reset(container);
            englishBox.setChecked(true);
            VelbeNorActivity.language = "_en";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else if (id == R.id.lay_dialog_sprache_franc) {
            LanguageBoxReset.reset(container);
            frenchBox.setChecked(true);
            VelbeNorActivity.language = "_fr";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else if (id == R.id.lay_dialog_sprache_esp) {
            LanguageBoxReset.reset(container);
            spanishBox.setChecked(true);
            VelbeNorActivity.language = "_es";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else if (id == R.id.lay_dialog_sprache_russ) {
            LanguageBoxReset.reset(container);
            russianBox.setChecked(true);
            VelbeNorActivity.language = "_ru";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else if (id == R.id.lay_dialog_sprache_ital) {
            LanguageBoxReset.reset(container);
            italianBox.setChecked(true);
            VelbeNorActivity.language = "_it";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else if (id == R.id.lay_dialog_sprache_port) {
            LanguageBoxReset.reset(container);
            portugueseBox.setChecked(true);
            // Portuguese and Polish use the longer codes "_port" and "_pol", the same strings
            // LanguageDialog compares when ticking boxes.
            VelbeNorActivity.language = "_port";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else if (id == R.id.lay_dialog_sprache_pol) {
            LanguageBoxReset.reset(container);
            polishBox.setChecked(true);
            VelbeNorActivity.language = "_pol";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else if (id == R.id.lay_dialog_sprache_nied) {
            LanguageBoxReset.reset(container);
            dutchBox.setChecked(true);
            VelbeNorActivity.language = "_nl";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else if (id == R.id.lay_dialog_sprache_sve) {
            LanguageBoxReset.reset(container);
            swedishBox.setChecked(true);
            VelbeNorActivity.language = "_sv";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else if (id == R.id.lay_dialog_sprache_czech) {
            LanguageBoxReset.reset(container);
            czechBox.setChecked(true);
            VelbeNorActivity.language = "_cs";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        } else {
            // An id outside the thirteen rows returns here with the row already disabled and
            // nothing posted.
            if (id != R.id.lay_dialog_sprache_tuerk) {
                return;
            }
            LanguageBoxReset.reset(container);
            turkishBox.setChecked(true);
            // The Turkish code is spelled "_tuek", matching the comparison in LanguageDialog and
            // the suffix used to build resource names.
            VelbeNorActivity.language = "_tuek";
            handler = new Handler(Looper.getMainLooper());
            runnable = new RestartAfterLanguageTask(languageDialog, dialog);
        }
        // Reached only by the thirteen known ids, so handler and runnable are always set; the new
        // tick stays visible for 500 ms before the task closes the dialog.
        handler.postDelayed(runnable, 500L);
    }
}
