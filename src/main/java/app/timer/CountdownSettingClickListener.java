/*
 * Opens a dialog for setting the countdown length, with three cyclic wheels for hours, minutes and
 * seconds, a label kept in sync by one shared CountdownTimeFormatter, and OK and cancel buttons.
 * The current length is read from the static VelbeNorActivity.startMillis and split into hours,
 * minutes and seconds. WheelScrollTask then moves the wheels to those values 600 ms after setup.
 * CountdownStartListener writes the picked values back and resets the fragment. The clicked view
 * is disabled at once and re-enabled 500 ms later.
 */
package app.timer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;
import de.VelbeNor.mclang.views.WeelView.WheelView;

import app.ui.TextScaler;

import app.adapter.WheelNumericAdapter;

import app.util.ResourceStrings;

public final class CountdownSettingClickListener implements View.OnClickListener {
    /**
     * Supplies the context for the dialog and resources, and is handed on to
     * CountdownStartListener so it can call resetTimer. The context must be an Activity, because
     * it is cast below.
     */
    public final TimerFragment countdown;

    public CountdownSettingClickListener(TimerFragment countdown) {
        this.countdown = countdown;
    }

    @Override
    public final void onClick(View view) {
        // Blocks a quick second tap from opening a second dialog. ViewEnablerTask, posted as the
        // last step of this method, enables it again after 500 ms.
        view.setEnabled(false);

        final int hours;
        final int minutes;
        final int seconds;

        // Splits the stored length into parts. For example, 5,430,000 ms gives 5430 s, which is 1
        // h (5430/3600), 30 min ((5430/60)%60) and 30 s (5430%60). Hours are not wrapped at 24.
        final long countdownTime_in_s = VelbeNorActivity.startMillis / 1000;
        hours = (int) (countdownTime_in_s / 3600);
        minutes = (int) (countdownTime_in_s / 60) % 60;
        seconds = (int) countdownTime_in_s % 60;

        final Dialog dialog = new Dialog(countdown.context, R.style.AlertDialogCustom);

        Rect displayRectangle = new Rect();
        // The cast throws ClassCastException if countdown.context is not an Activity. The visible
        // frame of that Activity's window sets the dialog size.
        final Window window = ((Activity) countdown.context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // A factor of 1.0 keeps the dialog exactly as large as the visible frame.
        final float scale1 = 1.0f;
        final int dwidth = (int) (displayRectangle.width() * scale1);
        final int dheight = (int) (displayRectangle.height() * scale1);

        /* Popup window view */
        dialog.setContentView(R.layout.dialog_countdown_setting);
        dialog.getWindow().setLayout(dwidth, dheight);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setCancelable(true);

        final ConstraintLayout countdown_setting_lay = dialog.findViewById(R.id.con_dialog_setting);
        final WheelView wheelhour = dialog.findViewById(R.id.wheel_stunde);
        final WheelView wheelminute = dialog.findViewById(R.id.wheel_minute);
        final WheelView wheelsecond = dialog.findViewById(R.id.wheel_sekunde);
        final TextView dialogtext = dialog.findViewById(R.id.txt_dialog_zeit_countdown);
        final TextView texthour = dialog.findViewById(R.id.txt_bez_std);
        final TextView textminute = dialog.findViewById(R.id.txt_bez_min);
        final TextView textsecond = dialog.findViewById(R.id.txt_bez_sek);
        final TextView dialogstart = dialog.findViewById(R.id.txt_dialog_timer_okay);
        final TextView dialogabbruch = dialog.findViewById(R.id.txt_dialog_timer_abbruch);

        ResourceStrings resource = new ResourceStrings(countdown.context);

        texthour.setText(resource.getString("stunde_abk"));
        textminute.setText(resource.getString("min_abk"));
        textsecond.setText(resource.getString("sek_abk"));
        dialogstart.setText(resource.getString("okay"));
        dialogabbruch.setText(resource.getString("abbruch"));

        new TextScaler(countdown.context).scaleViews(countdown_setting_lay);

        // One instance is shared by all three wheels, so a change on any wheel rewrites the whole
        // hh:mm:ss label from all three current items.
        final CountdownTimeFormatter listener = new CountdownTimeFormatter(dialogtext, wheelhour, wheelminute, wheelsecond);

        wheelhour.setViewAdapter(new WheelNumericAdapter(countdown.context, 99));
        // The wheels start at mid-range items (50, 30, 30) and are only moved to the stored values
        // later, by the delayed WheelScrollTask.
        wheelhour.setCurrentItem(50);
        wheelhour.changeListeners.add(listener);
        wheelhour.setCyclic(true);

        wheelminute.setViewAdapter(new WheelNumericAdapter(countdown.context, 59));
        wheelminute.setCurrentItem(30);
        wheelminute.changeListeners.add(listener);
        wheelminute.setCyclic(true);

        wheelsecond.setViewAdapter(new WheelNumericAdapter(countdown.context, 59));
        wheelsecond.setCurrentItem(30);
        wheelsecond.changeListeners.add(listener);
        wheelsecond.setCyclic(true);

        final Handler handler = new Handler(Looper.getMainLooper());
        // The task runs 600 ms later on the main thread, after dialog.show() below. The wheels
        // therefore move to the stored hours, minutes and seconds while the dialog is on screen.
        handler.postDelayed(new WheelScrollTask(wheelhour, hours, wheelminute, minutes, wheelsecond, seconds), 600);

        countdown_setting_lay.setOnClickListener(new DialogBackgroundDismissListener(dialog));

        // Cancel button
        dialogabbruch.setOnClickListener(new DialogDismissClickListener(dialog));

        // Only this button writes startMillis. Back, Cancel and background taps leave it
        // unchanged.
        dialogstart.setOnClickListener(new CountdownStartListener(countdown, wheelhour, wheelminute, wheelsecond, dialog));

        // Listener for back button to dismiss popup window
        dialog.setOnKeyListener(new DialogBackKeyListener(dialog));
        // Popup window on Dismiss event
        dialog.setOnDismissListener(new DialogDismissLogger());
        // Popup window show
        dialog.show();

        // Button Sperre aufheben
        final Handler handler2 = new Handler(Looper.getMainLooper());
        // Re-enables the opening view. The dialog is already showing by then, so the lock only
        // covers repeat taps during the first 500 ms.
        handler2.postDelayed(new ViewEnablerTask(view), 500);
    }
}
