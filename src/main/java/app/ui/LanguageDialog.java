/*
 * Builds and shows a full-window language picker. showLanguageDialog inflates the layout into a
 * new Dialog, sizes and dims it, scales its text, sets its title and ticks the checkbox matching
 * VelbeNorActivity.language. Each of the thirteen rows gets its own LanguageOptionClickListener
 * sharing one set of checkboxes. A tap on a row records the language and closes the picker later.
 * The LanguageDialog object itself is never shown and only carries the context to those listeners.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

public final class LanguageDialog extends Dialog {

    /**
     * Must be an Activity: showLanguageDialog casts it to read the window frame, and
     * RestartAfterLanguageTask casts it to VelbeNorActivity.
     */
    public final Context context;
    /**
     * Replaced with a freshly inflated layout on each showLanguageDialog call.
     */
    public View contentView;
    /**
     * Start index of the row loop below; with 0, every entry of btIDs is wired.
     */
    public static final int DEFAULT_LANGUAGE_INDEX = 0;

    public LanguageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void showLanguageDialog() {
        // Row layout ids, one per language; the loop below walks indexes 0 to 12, which is the
        // whole array.
        Integer[] btIDs = {R.id.lay_dialog_sprache_de,
                R.id.lay_dialog_sprache_da,
                R.id.lay_dialog_sprache_engl,
                R.id.lay_dialog_sprache_esp,
                R.id.lay_dialog_sprache_franc,
                R.id.lay_dialog_sprache_ital,
                R.id.lay_dialog_sprache_russ,
                R.id.lay_dialog_sprache_pol,
                R.id.lay_dialog_sprache_port,
                R.id.lay_dialog_sprache_tuerk,
                R.id.lay_dialog_sprache_nied,
                R.id.lay_dialog_sprache_sve,
                R.id.lay_dialog_sprache_czech};

        Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);

        Rect displayRectangle = new Rect();
        Window window = ((Activity) context).getWindow();
        // Fills displayRectangle with the visible part of the activity window, which then sizes
        // the dialog.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the root's own layout params are dropped, so the setLayout call below
        // decides the window size.
        contentView = inflater.inflate(R.layout.dialog_sprache, null);

        dialog.setContentView(contentView);

        // Multiplying by 1f keeps the full frame, e.g. a 1080×2200 frame gives a 1080×2200 dialog
        // window.
        dialog.getWindow().setLayout((int) (displayRectangle.width() * 1f),
                (int) (displayRectangle.height() * 1f));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Not cancelable, so back presses and outside touches do not close it by default; closing
        // goes through the listeners set at the end or a language tap.
        dialog.setCancelable(false);

        ConstraintLayout container = dialog.findViewById(R.id.con_dialog_sprache);
        TextView textView = dialog.findViewById(R.id.txt_dialog_sprache_ueberschrift);
        CheckBox cb_1 = dialog.findViewById(R.id.chebox_dialog_sprache_de);
        CheckBox cb_2 = dialog.findViewById(R.id.chebox_dialog_sprache_da);
        CheckBox cb_3 = dialog.findViewById(R.id.chebox_dialog_sprache_engl);
        CheckBox cb_4 = dialog.findViewById(R.id.chebox_dialog_sprache_spain);
        CheckBox cb_5 = dialog.findViewById(R.id.chebox_dialog_sprache_russ);
        CheckBox cb_6 = dialog.findViewById(R.id.chebox_dialog_sprache_pol);
        CheckBox cb_7 = dialog.findViewById(R.id.chebox_dialog_sprache_franc);
        CheckBox cb_8 = dialog.findViewById(R.id.chebox_dialog_sprache_italy);
        CheckBox cb_9 = dialog.findViewById(R.id.chebox_dialog_sprache_port);
        CheckBox cb_10 = dialog.findViewById(R.id.chebox_dialog_sprache_tuerk);
        CheckBox cb_11 = dialog.findViewById(R.id.chebox_dialog_sprache_nied);
        CheckBox cb_12 = dialog.findViewById(R.id.chebox_dialog_sprache_sve);
        CheckBox cb_13 = dialog.findViewById(R.id.chebox_dialog_sprache_czech);

        // Runs after setContentView so the container found above already holds the inflated views.
        TextScaler scaler = new TextScaler(context);
        scaler.scaleViews(container);

        // The title is resolved by name, e.g. language "_en" looks up sprache_en; a name with no
        // matching resource makes getIdentifier return 0 and getString throw
        // Resources.NotFoundException.
        textView.setText(context.getResources().getString(context.getResources().getIdentifier(
                "sprache" + VelbeNorActivity.language, "string", context.getPackageName())));
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);

        int white;
        // ContextCompat on M and above, the older Resources.getColor below it; both yield the same
        // color int.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            white = ContextCompat.getColor(context, R.color.weiss);
        } else {
            white = context.getResources().getColor(R.color.weiss);
        }
        // Unchecked and checked states map to the same white, so the box color does not change
        // with its state.
        ColorStateList csl = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked},
                },
                new int[]{ white, white}
        );

        // Tint von allen Checkboxen setzen
        CompoundButtonCompat.setButtonTintList(cb_1, csl);
        CompoundButtonCompat.setButtonTintList(cb_2, csl);
        CompoundButtonCompat.setButtonTintList(cb_3, csl);
        CompoundButtonCompat.setButtonTintList(cb_4, csl);
        CompoundButtonCompat.setButtonTintList(cb_5, csl);
        CompoundButtonCompat.setButtonTintList(cb_7, csl);
        CompoundButtonCompat.setButtonTintList(cb_8, csl);
        CompoundButtonCompat.setButtonTintList(cb_9, csl);
        CompoundButtonCompat.setButtonTintList(cb_10, csl);
        CompoundButtonCompat.setButtonTintList(cb_11, csl);
        CompoundButtonCompat.setButtonTintList(cb_12, csl);
        CompoundButtonCompat.setButtonTintList(cb_13, csl);
        CompoundButtonCompat.setButtonTintList(cb_6, csl);

        // Only an exact match ticks a box, so a language value outside these thirteen leaves every
        // box unticked.
        cb_1.setChecked(VelbeNorActivity.language.equals("_de"));
        cb_2.setChecked(VelbeNorActivity.language.equals("_da"));
        cb_3.setChecked(VelbeNorActivity.language.equals("_en"));
        cb_4.setChecked(VelbeNorActivity.language.equals("_es"));
        cb_5.setChecked(VelbeNorActivity.language.equals("_ru"));
        cb_7.setChecked(VelbeNorActivity.language.equals("_fr"));
        cb_8.setChecked(VelbeNorActivity.language.equals("_it"));
        cb_9.setChecked(VelbeNorActivity.language.equals("_port"));
        cb_6.setChecked(VelbeNorActivity.language.equals("_pol"));
        cb_10.setChecked(VelbeNorActivity.language.equals("_tuek"));
        cb_11.setChecked(VelbeNorActivity.language.equals("_nl"));
        cb_12.setChecked(VelbeNorActivity.language.equals("_sv"));
        cb_13.setChecked(VelbeNorActivity.language.equals("_cs"));

        // A new listener per row, all sharing the container, the dialog and the same checkboxes in
        // the order the constructor expects.
        for (int i = DEFAULT_LANGUAGE_INDEX; i < 13; i++) {
            LinearLayout btLay = dialog.findViewById(btIDs[i]);
            btLay.setOnClickListener(new LanguageOptionClickListener(this,
                    container, cb_1, dialog, cb_2, cb_3, cb_7, cb_4, cb_5, cb_8, cb_9, cb_6,
                    cb_11, cb_12, cb_13, cb_10));
        }

        container.setOnClickListener(new DismissDialogClickListener(dialog));
        dialog.setOnKeyListener(new BackKeyDismissListener2(dialog));
        dialog.setOnDismissListener(new DismissLogListener2());
        dialog.show();
    }
}
