/*
 * Records a lap when clicked, but only while the stopwatch is running and not paused. It reads the
 * displayed time, has formatLapTime compute the lap duration from lapStartTime, updates the lap
 * labels, and adds one entry to each shared lap list in VelbeNorActivity, marking the longest and
 * shortest laps with TRUE and FALSE flags. It then replaces any earlier lap popup with a new one.
 * A fresh Timer runs DialogDismissTask to close that popup after 1400 ms. The seconds text watcher
 * is removed while this work runs and added back at the end.
 */
package app.timer;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

import app.ui.LanguageDialog;
import app.ui.TextScaler;

import java.util.Objects;
import java.util.Timer;

public final class LapClickListener implements View.OnClickListener {
    public final StopwatchFragment stopwatch;

    public LapClickListener(StopwatchFragment stopwatch) {
        this.stopwatch = stopwatch;
    }
    @Override
    public final void onClick(View v) {
        System.out.println("LifeCycle SW.......setOnClickListener");
        // Sound and vibration run on every click, even when no lap is recorded because the
        // stopwatch is paused or stopped.
        stopwatch.playStartSound();
        stopwatch.vibrate();
        if (!VelbeNorActivity.stopwatchPaused) {
            if (VelbeNorActivity.stopwatchRunning) {
                // Sets the lap views visible and fully opaque on every lap, whatever state they
                // were in before.
                stopwatch.lapTimeText.setVisibility(View.VISIBLE);
                stopwatch.newLapTimeText.setVisibility(View.VISIBLE);
                VelbeNorActivity.roundText.setVisibility(View.VISIBLE);
                VelbeNorActivity.roundLabel.setVisibility(View.VISIBLE);
                stopwatch.lapTimeText.setAlpha(1.0F);
                stopwatch.newLapTimeText.setAlpha(1.0F);
                VelbeNorActivity.roundText.setAlpha(1.0F);
                VelbeNorActivity.roundLabel.setAlpha(1.0F);

                // Stays removed for the rest of this branch and is added back as its last step.
                stopwatch.secondsText.removeTextChangedListener(stopwatch.textWatcher);
                VelbeNorActivity.roundNumber++;
                // Joins the four displayed fields as hours:minutes:seconds.centiseconds, for
                // example "00:01:23.45".
                stopwatch.lapEndTime = stopwatch.hoursText.getText().toString() + ":" + stopwatch.minutesText.getText().toString() + ":" + stopwatch.secondsText.getText().toString() + "." + stopwatch.centisecondsText.getText().toString();
                String lapTime = stopwatch.formatLapTime(stopwatch.lapStartTime, stopwatch.lapEndTime, false);
                // Removes ':' and '.' so the lap time can be read as an integer. For example,
                // "00:01:23.45" becomes "00012345", which is 12345. With fixed-width fields, a
                // longer lap gives a larger number.
                String lapTime2 = lapTime.replaceAll(":", "").replace(".", "");
                String resName = "runde" + VelbeNorActivity.language;
                // The resource name is "runde" plus the current language suffix. getIdentifier
                // returns 0 for an unknown name, and getString then throws
                // Resources.NotFoundException.
                String roundName = stopwatch.context.getResources().getString(stopwatch.context.getResources().getIdentifier(resName, "string", stopwatch.context.getPackageName()));
                roundName = roundName + " " + VelbeNorActivity.roundNumber;
                stopwatch.lapTimeText.setText(lapTime);
                VelbeNorActivity.roundText.setText(roundName);
                SpannableString spn = new SpannableString(stopwatch.lapTimeText.getText().toString());
                // Colours from index 9 to the end. In "00:01:23.45" that is the centiseconds "45".
                // A text shorter than 9 characters makes setSpan throw.
                spn.setSpan(new ForegroundColorSpan(stopwatch.getHighlightColor()), 9, spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stopwatch.lapTimeText.setText(spn);

                // If parsing fails, lapNew stays 0, and that counts as a new shortest lap whenever
                // minSpeicher is above 0.
                int lapNew = 0;
                try {
                    lapNew = Integer.parseInt(lapTime2.trim());
                } catch (NumberFormatException e) {
                    System.out.println("NumberFormatException: " + e.getMessage());
                }

                // maxSpeicher holds the longest packed lap value so far. For example, with laps
                // 5000 and 3000 and flags [TRUE, FALSE], a new 6000 gives [FALSE, FALSE, TRUE]. An
                // equal lap keeps the earlier one marked.
                if (stopwatch.maxSpeicher < lapNew) {
                    for (int i = 0; i < VelbeNorActivity.longestLapFlags.size(); i++) {
                        VelbeNorActivity.longestLapFlags.set(i, "FALSE");
                    }
                    VelbeNorActivity.longestLapFlags.add("TRUE");
                    stopwatch.maxSpeicher = lapNew;
                } else {
                    VelbeNorActivity.longestLapFlags.add("FALSE");
                }

                // The shortest lap follows the same rule in shortestLapFlags. Only a strictly smaller
                // value moves the TRUE flag.
                if (stopwatch.minSpeicher > lapNew) {
                    for (int i = 0; i < VelbeNorActivity.shortestLapFlags.size(); i++) {
                        VelbeNorActivity.shortestLapFlags.set(i, "FALSE");
                    }
                    VelbeNorActivity.shortestLapFlags.add("TRUE");
                    stopwatch.minSpeicher = lapNew;
                } else {
                    VelbeNorActivity.shortestLapFlags.add("FALSE");
                }

                // These lists grow by exactly one entry per lap and stay index-aligned with
                // longestLapFlags and shortestLapFlags.
                VelbeNorActivity.lapNumbers.add(String.valueOf(VelbeNorActivity.roundNumber));
                // The split time is the total shown on the display at this lap, the same string as
                // lapEndTime.
                VelbeNorActivity.splitTimes.add(stopwatch.hoursText.getText().toString() + ":" + stopwatch.minutesText.getText().toString() + ":" + stopwatch.secondsText.getText().toString() + "." + stopwatch.centisecondsText.getText().toString());
                VelbeNorActivity.lapDurations.add(lapTime);

                // Closes the previous popup and clears the shared reference only if it is showing.
                // A popup that is not showing keeps its reference until the assignment below
                // overwrites it.
                final Dialog finalDialog = VelbeNorActivity.dialog;
                // Timer aufraeumen und Dialog wenn angezeigt entfernen
                if (finalDialog != null) {
                    if (finalDialog.isShowing()) {
                        finalDialog.dismiss();
                        VelbeNorActivity.dialog = null;
                    }
                }

                // Alle alten timer aufraeumen
                if (VelbeNorActivity.timer != null) {
                    // Cancelling the previous Timer drops its pending DialogDismissTask and ends
                    // its thread. A new Timer is created below for this lap's popup.
                    VelbeNorActivity.timer.cancel();
                }

                // Only the context of this object is used below.
                LanguageDialog holder = new LanguageDialog(stopwatch.context);

                final String lapNumber = String.valueOf(VelbeNorActivity.roundNumber);
                final String zeit = stopwatch.hoursText.getText().toString() + ":" + stopwatch.minutesText.getText().toString() + ":" + stopwatch.secondsText.getText().toString() + "." + stopwatch.centisecondsText.getText().toString();

                final Dialog dialog = new Dialog(holder.context, R.style.AlertDialogCustom);

                dialog.setContentView(R.layout.dialog_popup_lap);

                final Window window = dialog.getWindow();
                // Throws NullPointerException if the dialog has no window, before any window flags
                // are set.
                Objects.requireNonNull(window);
                // FLAG_NOT_TOUCH_MODAL lets touches outside the popup reach the stopwatch behind
                // it, so further laps can be tapped while the popup shows.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopupAnimationZoomInOut;

                final LinearLayout popupLayout = dialog.findViewById(R.id.lay_dialog_popup);

                final TextView rundenueberschrift = dialog.findViewById(R.id.txt_dialog_popup_lap_ue);
                final TextView runde = dialog.findViewById(R.id.txt_dialog_popup_lap);

                final TextView zeitueberschrift = dialog.findViewById(R.id.txt_dialog_popup_zeit_ue);
                final TextView zeiten = dialog.findViewById(R.id.txt_dialog_popup_zeit);

                final String resZeitName = "zeit" + VelbeNorActivity.language;
                final int replaceZeitID = holder.context.getResources().getIdentifier(resZeitName, "string", holder.context.getPackageName());
                // Same lookup rule as the lap word: the language-suffixed name must exist, or
                // setText(int) fails on id 0.
                zeitueberschrift.setText(replaceZeitID);

                new TextScaler(holder.context).scaleViews(popupLayout);
                rundenueberschrift.setTypeface(rundenueberschrift.getTypeface(), Typeface.BOLD);
                zeitueberschrift.setTypeface(zeitueberschrift.getTypeface(), Typeface.BOLD);

                System.out.println("Grad = " + lapNumber);
                final String resRundeName = "runde" + VelbeNorActivity.language;
                final String roundWord = holder.context.getResources().getString(holder.context.getResources().getIdentifier(resRundeName, "string", holder.context.getPackageName()));
                rundenueberschrift.setText(roundWord + " " + lapNumber);
                runde.setText(lapTime);
                zeiten.setText(zeit);

                // This must happen before DialogDismissTask is created at the schedule call. The
                // task reads VelbeNorActivity.dialog and timer when it is constructed, so it takes
                // this popup and this Timer.
                VelbeNorActivity.dialog = dialog;
                dialog.show();
                VelbeNorActivity.timer = new Timer();
                // After 1400 ms the task closes this popup, clears VelbeNorActivity.dialog only if
                // it still points here, and cancels this Timer. If a new lap comes first, that lap
                // cancels this Timer and the task never runs.
                VelbeNorActivity.timer.schedule(new DialogDismissTask(), 1400);

                System.out.println("addTextChange.......btn_lap");
                // Adds back the watcher that was removed at the start of this branch.
                stopwatch.secondsText.addTextChangedListener(stopwatch.textWatcher);
            }
        }
    }
}
