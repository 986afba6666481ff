/*
 * Opens a full-screen lap-time dialog built from the five lap lists held statically on
 * VelbeNorActivity. Rows come from LapListAdapter and header texts from ResourceStrings keys. A
 * plain-text summary of every lap is built once and handed to the share icon's listener. The
 * clicked view is disabled first, and a ButtonEnablerTask for it is posted 500 ms after the dialog
 * is shown.
 */
package app.timer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;
import de.VelbeNor.mclang.views.LangListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.util.ResourceStrings;

import app.ui.DismissDialogClickListener;
import app.ui.DismissOnBackKeyListener;
import app.ui.LanguageDialog;
import app.ui.LapListAdapter;
import app.ui.LogDismissListener;
import app.ui.ShareTextClickListener;
import app.ui.TextScaler;

public final class LapDialogClickListener implements View.OnClickListener {
    private final StopwatchFragment sf;

    public LapDialogClickListener(StopwatchFragment sf) {
        this.sf = sf;
    }

    @Override
    public final void onClick(View v) {

        // Nothing happens while VelbeNorActivity.dialog is non-null.
        if (VelbeNorActivity.dialog == null) {
            // A disabled view receives no clicks, so a quick second tap cannot open another dialog
            // before the task posted after show() runs.
            v.setEnabled(false);
            // LanguageDialog supplies the context used below and holds the inflated content view.
            // That context must be an Activity, because its window is read for the display frame.
            LanguageDialog dialogLang = new LanguageDialog(sf.context);

            // The lists are used by index in parallel. times and laps need at least as many
            // entries as rounds, or the share loop throws.
            ArrayList<String> rounds = VelbeNorActivity.lapNumbers;
            ArrayList<String> times = VelbeNorActivity.splitTimes;
            ArrayList<String> laps = VelbeNorActivity.lapDurations;
            ArrayList<String> redFlags = VelbeNorActivity.longestLapFlags;
            ArrayList<String> greenFlags = VelbeNorActivity.shortestLapFlags;

            // Methode zum Dialog öffnen
            Dialog dialog = new Dialog(dialogLang.context, R.style.AlertDialogCustom);
            Rect displayRectangle = new Rect();
            Window window = ((Activity) dialogLang.context).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

            LayoutInflater inflater = (LayoutInflater) dialogLang.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogLang.contentView = inflater.inflate(R.layout.dialog_lap_time, null);
            dialog.setContentView(dialogLang.contentView);
            // The factor 1f keeps the full visible width and height; a smaller factor would shrink
            // the dialog proportionally, for example 0.9f on a 1080-pixel-wide frame gives 972.
            dialog.getWindow().setLayout(
                    (int) (displayRectangle.width() * 1f),
                    (int) (displayRectangle.height() * 1f));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
            dialog.getWindow().setDimAmount(0.8f);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A non-cancelable dialog is not closed by the back key or by touches outside it.
            dialog.setCancelable(false);

            // Each lookup is by id inside dialog_lap_time; if the layout lacks an id, findViewById
            // returns null and the first use of that view throws.
            ConstraintLayout con_dialog = dialog.findViewById(R.id.con_dialog_lap);
            TextView txt_dialog_ueber = dialog.findViewById(R.id.txt_dialog_ueber_lap);
            LangListView list_dialog = dialog.findViewById(R.id.list_lap);
            TextView lap_datum_text = dialog.findViewById(R.id.txt_lap_datum);
            TextView runde_text = dialog.findViewById(R.id.txt_dialog_runde);
            TextView zeit_text = dialog.findViewById(R.id.txt_dialog_zeit);
            TextView lapText = dialog.findViewById(R.id.txt_dialog_lap);
            ImageView img_share = dialog.findViewById(R.id.img_share);

            // hh and a give a 12-hour clock with an AM/PM marker, written in the device's default
            // locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
            String time = simpleDateFormat.format(new Date());
            lap_datum_text.setText(time);

            ResourceStrings rs = new ResourceStrings(dialogLang.context);
            txt_dialog_ueber.setText(rs.getString("rundenzeit"));
            runde_text.setText(rs.getString("runde"));
            zeit_text.setText(rs.getString("zeit"));
            lapText.setText(rs.getString("lap"));

            list_dialog.setTransitionEffect(1);
            new TextScaler(dialogLang.context).scaleViews(con_dialog);

            lap_datum_text.setTypeface(runde_text.getTypeface(), Typeface.BOLD);
            runde_text.setTypeface(runde_text.getTypeface(), Typeface.BOLD);
            zeit_text.setTypeface(zeit_text.getTypeface(), Typeface.BOLD);
            lapText.setTypeface(lapText.getTypeface(), Typeface.BOLD);
            txt_dialog_ueber.setTypeface(txt_dialog_ueber.getTypeface(), Typeface.BOLD);

            // Listener
            list_dialog.setAdapter(new LapListAdapter(dialogLang.context, rounds, times, laps, redFlags, greenFlags));

            // Teilen-Logik
            int anzahl = rounds.size();
            String txt_runde_s = rs.getString("abk_runde");
            String txt_zeit_s = rs.getString("abk_zeit");
            String txt_lap_s = rs.getString("abk_lap");

            StringBuilder sb = new StringBuilder();
            // Each lap adds a blank line and then three labelled lines. For example, round "3",
            // time "00:01:10.25" and lap "00:00:20.10" give abk_runde+"3", abk_zeit+"00:01:10.25"
            // and abk_lap+"00:00:20.10". With no laps, the text stays empty.
            for (int i = 0; i < anzahl; i++) {
                sb.append("\n").append(txt_runde_s).append(rounds.get(i)).append("\n")
                        .append(txt_zeit_s).append(times.get(i)).append("\n")
                        .append(txt_lap_s).append(laps.get(i)).append("\n");
            }
            // The text is fixed here, so laps added while the dialog stays open are not in what
            // gets shared.
            final String text_runde = sb.toString();

            // The share listener gets the date view, which shows the moment the dialog opened,
            // together with the fixed lap text.
            img_share.setOnClickListener(new ShareTextClickListener(dialogLang, lap_datum_text, text_runde));

            con_dialog.setOnClickListener(new DismissDialogClickListener(dialog));
            dialog.setOnKeyListener(new DismissOnBackKeyListener(dialog));
            dialog.setOnDismissListener(new LogDismissListener());
            dialog.show();

            // Verzögertes Wiederaktivieren des Buttons
            new Handler(Looper.getMainLooper()).postDelayed(new ButtonEnablerTask(v), 500L);
        }
    }
}
