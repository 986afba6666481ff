/*
 * Runs the stopwatch page. onCreateView finds the digit, hand, button and lap views and creates
 * the Stopwatch model. onStart restores the saved state and either restarts the 10 ms update loop
 * or shows the paused time once. onStop writes the state back, stops animations, sounds and the
 * loop, and posts a notification while the stopwatch runs. On each run, updateRunnable reads the
 * elapsed time from the model, fills two-digit fields, rotates the hands and shows the current lap
 * as the difference from lapEndTime using formatLapTime. onStart depends on the views and model
 * created in onCreateView, so that order must hold.
 */
package app.timer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.VelbeNor.mclang.VelbeNorActivity;

import app.ui.DelayedActionRunnable;
import app.ui.NotificationChannels;
import app.ui.Stopwatch;
import app.ui.TextScaler;

import app.util.ResourceStrings;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Stopwatch page with digital digits, analog hands and the current lap time. Running, paused and
 * lap state live in static fields of VelbeNorActivity and are persisted to the
 * "prefs_Stopwatch" preferences.
 */
public class StopwatchFragment extends Fragment {
    /**
     * Set in onAttach. onCreateView falls back to the container's or fragment's context while it
     * is still null. It serves preferences, resources and the vibrator, and onViewCreated casts it
     * to Activity to find views, so it must be an Activity there.
     */
    public Context context;
    /**
     * Created anew in every onCreateView. onStart then overwrites its startTimeMillis,
     * pausedMillis and running from preferences, so onStart must follow onCreateView.
     */
    public Stopwatch stopwatchModel;
    public ImageView resetButton, lapButton, lapButtonShadow, startStopButton, startStopButtonShadow, resetButtonShadow;
    public ImageView menuDummyButton, lapDummyButton;
    public TextView hoursText, minutesText, secondsText, centisecondsText, lapTimeText, newLapTimeText;
    public ImageView secondHand, secondHandShadow, minuteHand, hourHand;
    public LinearLayout digitalLayout;
    public static final int ZERO = 0;
    /**
     * Lap boundaries stored as "HH:MM:SS.CC" strings and parsed by formatLapTime. lapEndTime is
     * the base of the current-lap display. lapStartTime is replaced whenever formatLapTime is
     * called with false. Both restore to "00:00:00.00" when no value is saved.
     */
    public String lapStartTime, lapEndTime;
    /**
     * Starts at 100000000, the same value onStart uses as the preference default, while
     * maxSpeicher defaults to 0. In this file both are only saved and restored.
     */
    public int minSpeicher = 100000000;
    /**
     * The last hours, minutes, seconds and centiseconds read from the model by updateRunnable or
     * onStart. textWatcher compares seconds with the seconds text on screen.
     */
    public int maxSpeicher, hours, minutes, seconds, centiseconds;

    /**
     * Stream IDs returned by SoundPool.play. 0 means no stream was recorded, and stopSounds skips
     * such IDs. They keep their value after stopping.
     */
    public int tickStreamId, pistolStreamId, beepStreamId;


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach normally sets context first. The fallback covers the case where it is still
        // null when the view is built.
        if (context == null) {
            context = container != null ? container.getContext() : getContext();
        }



        View rootView = inflater.inflate(de.VelbeNor.mclang.R.layout.layout_pager_stopwatch, container, false);

        // A new main-looper Handler replaces the shared one on every view creation.
        // Handler.removeCallbacks only drops posts made through the same instance, so
        // updateRunnable must be posted and removed through this one field.
        VelbeNorActivity.handler = new Handler(Looper.getMainLooper());
        stopwatchModel = new Stopwatch();
        System.out.println("LifeCycle SW.......onCreate");

        startStopButton = rootView.findViewById(de.VelbeNor.mclang.R.id.img_btn_start_stop_sw);
        resetButton = rootView.findViewById(de.VelbeNor.mclang.R.id.img_btn_reset_sw);

        lapButton = rootView.findViewById(de.VelbeNor.mclang.R.id.img_btn_lap_sw);

        menuDummyButton = rootView.findViewById(de.VelbeNor.mclang.R.id.img_btn_menu_dummy_sw);

        startStopButtonShadow = rootView.findViewById(de.VelbeNor.mclang.R.id.img_btn_start_stop_schatten_sw);
        resetButtonShadow = rootView.findViewById(de.VelbeNor.mclang.R.id.img_btn_reset_schatten_sw);
        lapButtonShadow = rootView.findViewById(de.VelbeNor.mclang.R.id.img_btn_lap_schatten_sw);

        lapDummyButton = rootView.findViewById(de.VelbeNor.mclang.R.id.img_btn_lap_dummy_sw);

        hoursText = rootView.findViewById(de.VelbeNor.mclang.R.id.txt_stunden_sw);
        minutesText = rootView.findViewById(de.VelbeNor.mclang.R.id.txt_minuten_sw);
        secondsText = rootView.findViewById(de.VelbeNor.mclang.R.id.txt_sekunden_sw);
        centisecondsText = rootView.findViewById(de.VelbeNor.mclang.R.id.txt_millisekunden_sw);
        lapTimeText = rootView.findViewById(de.VelbeNor.mclang.R.id.txt_zeit_rd_sw);
        newLapTimeText = rootView.findViewById(de.VelbeNor.mclang.R.id.txt_zeit_rd_neu_sw);
        VelbeNorActivity.roundText = rootView.findViewById(de.VelbeNor.mclang.R.id.txt_zeit_rd_sw_ueber);
        VelbeNorActivity.roundLabel = rootView.findViewById(de.VelbeNor.mclang.R.id.txt_zeit_rd_neu_sw_ueber);

        secondHand = rootView.findViewById(de.VelbeNor.mclang.R.id.img_zeiger_sekunde_sw);
        secondHandShadow = rootView.findViewById(de.VelbeNor.mclang.R.id.img_zeiger_sekunde_sw_schatten);
        minuteHand = rootView.findViewById(de.VelbeNor.mclang.R.id.img_zeiger_minuten_sw);
        hourHand = rootView.findViewById(de.VelbeNor.mclang.R.id.img_zeiger_std_sw);
        digitalLayout = rootView.findViewById(de.VelbeNor.mclang.R.id.lay_digital_sw);

        ResourceStrings resourceStrings = new ResourceStrings(context);
        // Shows the localized "runde" word plus the lap count, for example the word followed by "
        // 3" when roundNumber is 3. onStart rewrites it from a language-specific resource once
        // preferences are loaded.
        String string2 = resourceStrings.getString("runde") + " " + VelbeNorActivity.roundNumber;
        VelbeNorActivity.roundText.setText(string2);
        string2 = resourceStrings.getString("aktrunde");
        VelbeNorActivity.roundLabel.setText(string2);

        // Runs after every view lookup, so the scaler sees the whole inflated tree.
        new TextScaler(context).scaleViews(rootView);

        return rootView;
    }


    /**
     * Writes nothing to the bundle. The stopwatch state survives through the preferences written
     * in onStop instead.
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        digitalLayout.setAlpha(1f);

        startStopButton.setOnClickListener(new StartPauseClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));

       // The lap-list and menu images belong to the Activity's layout, not this fragment's. The
       // listeners on the dummy buttons receive those Activity views, so the lookups need that
       // layout to hold these IDs already.
       ImageView runden = ((Activity) this.context).findViewById(de.VelbeNor.mclang.R.id.img_btn_lap_list);
       lapDummyButton.setOnTouchListener(new ImagePressTouchListener(runden));
       lapDummyButton.setOnClickListener(new LapDialogClickListener(this));

       ImageView menu = ((Activity) this.context).findViewById(de.VelbeNor.mclang.R.id.img_btn_menu);
       menuDummyButton.setOnTouchListener(new ImagePressTouchListenerAlt(menu));
       menuDummyButton.setOnClickListener(new ImageClickListener(menu));


       lapButton.setOnClickListener(new LapClickListener(this));

    }

    /**
     * The update loop. Each run refreshes digits, hands and the lap display, then reposts itself
     * 10 ms later on the shared handler. It keeps going until removeCallbacks is called. onStop
     * does this, and onStart removes it before reposting so only one loop runs.
     */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {

            // Pads to at least two digits: 5 becomes "05", and values of 100 or more print in
            // full.
            NumberFormat formatNumbers = new DecimalFormat("00");
            hours = (int) stopwatchModel.getHours();
            minutes = (int) stopwatchModel.getMinutes();
            seconds = (int) stopwatchModel.getSeconds();
            centiseconds = (int) stopwatchModel.getHundredths();
            hoursText.setText(formatNumbers.format(hours));
            minutesText.setText(formatNumbers.format(minutes));
            secondsText.setText(formatNumbers.format(seconds));
            centisecondsText.setText(formatNumbers.format(centiseconds));
            // Offsets added to the model angles: +0.5 degrees for the second hand and its shadow,
            // +180 degrees for the minute and hour hands. onStart uses the same offsets, so a
            // paused display matches a running one.
            secondHand.setRotation(stopwatchModel.getSecondAngle() + 0.5f);
            secondHandShadow.setRotation(stopwatchModel.getSecondAngle() + 0.5f);
            minuteHand.setRotation(stopwatchModel.getMinuteAngle() + 180f);
            hourHand.setRotation(stopwatchModel.getHourAngle() + 180f);

            // Built from the texts just set, so it reads "HH:MM:SS.CC" while hours stays below
            // 100. With lapEndTime "00:01:00.00" and now "00:01:12.34", the lap display shows
            // "00:00:12.34". Passing true leaves lapStartTime unchanged.
            String timeString = hoursText.getText().toString() + ":" + minutesText.getText().toString() + ":" + secondsText.getText().toString() + "." + centisecondsText.getText().toString();
            newLapTimeText.setText(formatLapTime(lapEndTime, timeString, true));


            // In "HH:MM:SS.CC" index 8 is the dot, so the span from index 9 colors only the
            // centisecond digits. The text must be at least nine characters long, or setSpan
            // throws IndexOutOfBoundsException.
            SpannableString spannableString = new SpannableString(newLapTimeText.getText().toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getHighlightColor());
            spannableString.setSpan(colorSpan, 9, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            newLapTimeText.setText(spannableString);

            VelbeNorActivity.handler.postDelayed(this, 10);
        }
    };

    /**
     * Returns endTime minus startTime in the same format. Appending "0" turns the centiseconds
     * into milliseconds before the split on ':' or '.', so "00:01:02.34" gives 00, 01, 02 and 340.
     * Example: start "00:00:10.50" is 10500 ms and end "00:01:02.34" is 62340 ms. The 51840 ms
     * difference formats as "00:00:51.84". Each input needs four numeric parts, or parseInt or the
     * array index throws.
     */
    public final String formatLapTime(String startTime, String endTime, boolean showMilliseconds) {
        NumberFormat formatNumbers = new DecimalFormat("00");
        long elapsedMillis;
        final String[] parts = (startTime + "0").split("[:.]");
        int hours = Integer.parseInt(parts[0]) * 3600000;
        int minutes = Integer.parseInt(parts[1]) * 60000;
        int seconds = Integer.parseInt(parts[2]) * 1000;
        int millis = Integer.parseInt(parts[3]);
        long startTimeMillis = hours + minutes + seconds + millis;
        final String[] parts2 = (endTime + "0").split("[:.]");
        int hours2 = Integer.parseInt(parts2[0]) * 3600000;
        int minutes2 = Integer.parseInt(parts2[1]) * 60000;
        int seconds2 = Integer.parseInt(parts2[2]) * 1000;
        int millis2 = Integer.parseInt(parts2[3]);
        long endTimeMillis = hours2 + minutes2 + seconds2 + millis2;
        elapsedMillis = endTimeMillis - startTimeMillis;
        // Hours are not wrapped. Minutes and seconds wrap at 60, and centiseconds come from
        // milliseconds divided by 10, wrapped at 100.
        long hours3 = elapsedMillis / 3600000;
        long minutes3 = (elapsedMillis / 60000) % 60;
        long seconds3 = (elapsedMillis / 1000) % 60;
        long centiseconds = (elapsedMillis / 10) % 100;

        // The flag only decides whether lapStartTime advances to endTime. The update loop and
        // onStart pass true, so they leave it alone.
        if (!showMilliseconds) {
            lapStartTime = endTime;
        }

        return formatNumbers.format(hours3) + ":" + formatNumbers.format(minutes3) + ":" + formatNumbers.format(seconds3) + "." + formatNumbers.format(centiseconds);
    }


    /**
     * beforeTextChanged runs while the old text is still shown, and seconds already holds the new
     * value from updateRunnable. A mismatch therefore means the seconds field is about to change.
     * For example, "07" shown with seconds at 8 formats to "08", so a tick plays. It only plays
     * while stopwatchPageActive is set. onStop removes this watcher from secondsText.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            NumberFormat formatNumbers = new DecimalFormat("00");
            if (VelbeNorActivity.stopwatchPageActive) {
                if (!(formatNumbers.format(seconds)).equals(secondsText.getText().toString())) {
                    playTickSound();
                }
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("mStopwatchPause1 Changed");
        }

        public void afterTextChanged(Editable s) {
           System.out.println("mStopwatchPause1 after");
        }
    };



    @Override
    public final void onStart() {
        super.onStart();
        System.out.println("LifeCycle SW.......onStart");

        // Each key read here must match the key written in onStop. The defaults describe a
        // stopwatch that has never run.
        SharedPreferences prefs = context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);

            // "00:00:00.00" doubles as the marker that no lap exists. The check below uses it to
            // hide the lap views.
            lapTimeText.setText(prefs.getString("rundenZeit", "00:00:00.00"));

            stopwatchModel.startTimeMillis = prefs.getLong("startTime", 0);
            stopwatchModel.pausedMillis = prefs.getLong("currentTime", 0);
            VelbeNorActivity.stopwatchRunning = prefs.getBoolean("stopwatchRunning", false);
            VelbeNorActivity.stopwatchPaused = prefs.getBoolean("stopwatchPause", false);
            stopwatchModel.running = prefs.getBoolean("classStopwatchRunning", false);
            VelbeNorActivity.roundNumber = prefs.getInt("lapRunden", 0);
            lapStartTime = prefs.getString("startZeitLap", "00:00:00.00");
            lapEndTime = prefs.getString("endZeitLap", "00:00:00.00");
            maxSpeicher = prefs.getInt("maxSpeicher", 0);
            minSpeicher = prefs.getInt("minSpeicher", 100000000);

            // The lists are cleared before refilling, so repeated onStart calls do not append the
            // same laps again.
            VelbeNorActivity.lapNumbers.clear();
            VelbeNorActivity.splitTimes.clear();
            VelbeNorActivity.lapDurations.clear();
            VelbeNorActivity.longestLapFlags.clear();
            VelbeNorActivity.shortestLapFlags.clear();

            int size = prefs.getInt("RundenList_size", 0);
            for (int i = 0; i < size; i++) {
                // The key prefixes differ from the list names: lapDurations uses "LapList_",
                // longestLapFlags uses "MaxList_" and shortestLapFlags uses "MinList_". This mapping
                // must stay identical to the one used when saving.
                VelbeNorActivity.lapNumbers.add(prefs.getString("RundenList_" + i, ""));
                VelbeNorActivity.splitTimes.add(prefs.getString("ZeitList_" + i, ""));
                VelbeNorActivity.lapDurations.add(prefs.getString("LapList_" + i, ""));
                VelbeNorActivity.longestLapFlags.add(prefs.getString("MaxList_" + i, ""));
                VelbeNorActivity.shortestLapFlags.add(prefs.getString("MinList_" + i, ""));
            }

            // The resource name is "runde" plus the language suffix. getIdentifier returns 0 when
            // no such string exists, and getString(0) then throws Resources.NotFoundException.
            String string2 = context.getResources().getString(context.getResources().getIdentifier("runde" + VelbeNorActivity.language, "string", context.getPackageName())) + " " + VelbeNorActivity.roundNumber;
            VelbeNorActivity.roundText.setText(string2);

            if (lapTimeText.getText().toString().equals("00:00:00.00")) {
                newLapTimeText.setVisibility(View.INVISIBLE);
                lapTimeText.setVisibility(View.INVISIBLE);
                VelbeNorActivity.roundLabel.setVisibility(View.INVISIBLE);
                VelbeNorActivity.roundText.setVisibility(View.INVISIBLE);
            }

            // Three cases: running and paused shows the frozen time once, running restarts the
            // loop, and stopped resets the buttons and hides the lap views.
            if (VelbeNorActivity.stopwatchRunning) {

                if (VelbeNorActivity.stopwatchPaused) {

                    setButtonImage(startStopButton, de.VelbeNor.mclang.R.drawable.draw_btn_start);
                    setButtonImage(startStopButtonShadow, de.VelbeNor.mclang.R.drawable.draw_btn_start_schatten);
                    resetButton.animate().alpha(1.0F).setDuration(300L);
                    resetButtonShadow.animate().alpha(1.0F).setDuration(300L);
                    lapButton.animate().alpha(0.0F).setDuration(300L);
                    lapButtonShadow.animate().alpha(0.0F).setDuration(300L);
                    resetButton.setEnabled(true);
                    NumberFormat formatNumbers = new DecimalFormat("00");

                    // For the reads below, the model is briefly marked running with
                    // startTimeMillis set pausedMillis before now. Running goes back to false
                    // afterwards, and no update loop is posted in this case.
                    stopwatchModel.running = true;
                    stopwatchModel.startTimeMillis = System.currentTimeMillis() - stopwatchModel.pausedMillis;
                    hours = (int) stopwatchModel.getHours();
                    minutes = (int) stopwatchModel.getMinutes();
                    seconds = (int) stopwatchModel.getSeconds();
                    centiseconds = (int) stopwatchModel.getHundredths();
                    hoursText.setText(formatNumbers.format(hours));
                    minutesText.setText(formatNumbers.format(minutes));
                    secondsText.setText(formatNumbers.format(seconds));
                    centisecondsText.setText(formatNumbers.format(centiseconds));
                    String timeString = hoursText.getText().toString() + ":" + minutesText.getText().toString() + ":" + secondsText.getText().toString() + "." + centisecondsText.getText().toString();
                    newLapTimeText.setText(formatLapTime(lapEndTime, timeString, true));
                    secondHand.setRotation(stopwatchModel.getSecondAngle() + 0.5f);
                    secondHandShadow.setRotation(stopwatchModel.getSecondAngle() + 0.5f);
                    minuteHand.setRotation(stopwatchModel.getMinuteAngle() + 180f);
                    hourHand.setRotation(stopwatchModel.getHourAngle() + 180f);
                    stopwatchModel.running = false;
                    System.out.println("addTextChange.......onStart mStopwatchPause");

                } else {

                    setButtonImage(startStopButton, de.VelbeNor.mclang.R.drawable.draw_btn_pause);
                    setButtonImage(startStopButtonShadow, de.VelbeNor.mclang.R.drawable.draw_btn_pause_schatten);
                    resetButton.animate().alpha(0.0F).setDuration(300L);
                    resetButtonShadow.animate().alpha(0.0F).setDuration(300L);
                    lapButton.animate().alpha(1.0F).setDuration(300L);
                    lapButtonShadow.animate().alpha(1.0F).setDuration(300L);
                    resetButton.setEnabled(false);
                    // Removing before posting keeps a loop left over from an earlier start from
                    // running twice.
                    if (VelbeNorActivity.handler != null) {
                        VelbeNorActivity.handler.removeCallbacks(updateRunnable);
                        VelbeNorActivity.handler.postDelayed(updateRunnable, 10);
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedActionRunnable(1, this), 800);
                }

            } else {
                // Stopped: start image, reset usable, lap button faded out, and every lap text
                // hidden regardless of the saved lap time.
                setButtonImage(startStopButton, de.VelbeNor.mclang.R.drawable.draw_btn_start);
                setButtonImage(startStopButtonShadow, de.VelbeNor.mclang.R.drawable.draw_btn_start_schatten);
                resetButton.animate().alpha(1.0F).setDuration(300L);
                resetButtonShadow.animate().alpha(1.0F).setDuration(300L);
                lapButton.animate().alpha(0.0F).setDuration(300L);
                lapButtonShadow.animate().alpha(0.0F).setDuration(300L);
                resetButton.setEnabled(true);
                newLapTimeText.setVisibility(View.INVISIBLE);
                lapTimeText.setVisibility(View.INVISIBLE);
                VelbeNorActivity.roundLabel.setVisibility(View.INVISIBLE);
                VelbeNorActivity.roundText.setVisibility(View.INVISIBLE);

            }

            // Both lap texts get the highlight from index 9, so both must hold at least nine
            // characters here, or setSpan throws.
            SpannableString spannableString = new SpannableString(newLapTimeText.getText().toString());
            SpannableString spannableString2 = new SpannableString(lapTimeText.getText().toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getHighlightColor());
            spannableString.setSpan(colorSpan, 9, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(colorSpan, 9, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            newLapTimeText.setText(spannableString);
            lapTimeText.setText(spannableString2);

    }

    @Override
    public final void onPause() {
        super.onPause();
        System.out.println("LifeCycle TI.......onPause" + VelbeNorActivity.timerEndMillis);

    }

    @Override
    public final void onResume() {
        super.onResume();
        System.out.println("LifeCycle SW.......onResume");

    }

    /**
     * Persists through apply, which writes asynchronously. Keys and list prefixes must stay the
     * same as those read in onStart.
     */
    @Override
    public final void onStop() {
        super.onStop();
        SharedPreferences prefs = context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

            // toString drops the color span, so onStart reapplies the highlight after restoring.
            editor.putString("rundenZeit", lapTimeText.getText().toString());
            editor.putLong("startTime", stopwatchModel.startTimeMillis);
            editor.putLong("currentTime", stopwatchModel.pausedMillis);
            editor.putBoolean("stopwatchRunning", VelbeNorActivity.stopwatchRunning);
            editor.putBoolean("stopwatchPause", VelbeNorActivity.stopwatchPaused);
            editor.putBoolean("classStopwatchRunning", stopwatchModel.running);
            editor.putInt("lapRunden", VelbeNorActivity.roundNumber);
            editor.putInt("maxSpeicher", maxSpeicher);
            editor.putInt("minSpeicher", minSpeicher);
            editor.putString("startZeitLap", lapStartTime);
            editor.putString("endZeitLap", lapEndTime);

            // The size is taken from lapNumbers, and get(i) is called on all five lists. All
            // five lists must therefore have at least that many entries, or
            // IndexOutOfBoundsException is thrown.
            editor.putInt("RundenList_size", VelbeNorActivity.lapNumbers.size());
            for (int i = 0; i < VelbeNorActivity.lapNumbers.size(); i++) {
                editor.putString("RundenList_" + i, VelbeNorActivity.lapNumbers.get(i));
                editor.putString("ZeitList_" + i, VelbeNorActivity.splitTimes.get(i));
                editor.putString("LapList_" + i, VelbeNorActivity.lapDurations.get(i));
                editor.putString("MaxList_" + i, VelbeNorActivity.longestLapFlags.get(i));
                editor.putString("MinList_" + i, VelbeNorActivity.shortestLapFlags.get(i));
            }
            editor.apply();


            // Tears down the loop and its effects after saving. Removing textWatcher stops a later
            // change to the seconds text from playing ticks.
            cancelAnimationsAndTimers();
            stopSounds();
            VelbeNorActivity.handler.removeCallbacks(updateRunnable);
            secondsText.removeTextChangedListener(textWatcher);
            digitalLayout.setAlpha(1f);

        System.out.println("LifeCycle SW.......onStop");


        // While the stopwatch is running or paused, notification 1 is cancelled and then posted
        // again under the same ID, built from the saved state.
        if (VelbeNorActivity.stopwatchRunning) {
            NotificationChannels notificationChannels = new NotificationChannels(context);
            notificationChannels.cancelNotification(1);
            SharedPreferences prefsNoti = notificationChannels.context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
            String title = notificationChannels.context.getResources().getString(notificationChannels.context.getResources().getIdentifier("chan1_watch_running1" + VelbeNorActivity.language, "string", notificationChannels.context.getPackageName()));
            String text = notificationChannels.context.getResources().getString(notificationChannels.context.getResources().getIdentifier("chan1_watch_running2" + VelbeNorActivity.language, "string", notificationChannels.context.getPackageName()));

                // apply updates the in-memory preferences at once, so these reads return the
                // values just written above. When running, "when" is the start time, and the
                // chronometer counts up from it. When paused, "when" is now, and the text shows
                // the pause label plus the formatted elapsed time.
                long milis = prefsNoti.getLong("startTime", 0);
                if (VelbeNorActivity.stopwatchPaused) {
                    String text1 = notificationChannels.context.getResources().getString(notificationChannels.context.getResources().getIdentifier("chan2_timer_running_pause" + VelbeNorActivity.language, "string", notificationChannels.context.getPackageName()));
                    milis = System.currentTimeMillis();
                    text = text1 + " " + notificationChannels.formatTime(prefsNoti.getLong("currentTime", 0));
                }

                boolean noChronometer = VelbeNorActivity.stopwatchPaused;
                // Below API 25, noChronometer is forced true and when is set to the current time,
                // whatever the running state.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    noChronometer = true;
                    milis = System.currentTimeMillis();
                }

                // NotificationChannels is used directly as the Context for the Intent and the
                // PendingIntent.
                Intent intent = new Intent(notificationChannels, VelbeNorActivity.class);
                int flag;
                // FLAG_IMMUTABLE exists from API 23, so it is only added there. Older versions get
                // the same flags without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                } else {
                    flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
                }

                intent.putExtra("NOTI_EXTRA", 0);
                // CLEAR_TOP together with SINGLE_TOP brings an existing VelbeNorActivity to
                // the front instead of stacking a new instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot on every
                // onStop and refreshes its extras. FLAG_ONE_SHOT lets it fire only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(notificationChannels, 0, intent, flag);

                System.out.println("Builder SW.......onNoti " + System.currentTimeMillis() + "   " + milis + "  " + notificationChannels.formatTime(System.currentTimeMillis()) + " " + notificationChannels.formatTime(prefsNoti.getLong("currentTime", 0)));

                // On API 26 and above, "channel1" must already exist, or the system does not show
                // the notification.
                androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(notificationChannels.getApplicationContext(), "channel1");
                builder.setContentTitle(title);
                builder.setContentIntent(pendingIntent);
                builder.setWhen(milis);
                builder.setUsesChronometer(!noChronometer);
                builder.setContentText(text);
                // The priority only applies below API 26. From API 26 the channel's importance
                // governs instead.
                builder.setPriority(Notification.PRIORITY_LOW);
                builder.setSmallIcon(de.VelbeNor.mclang.R.drawable.draw_noti_stoppuhr);
                builder.setVibrate(null);

                NotificationManager notificationManager = notificationChannels.getNotificationManager();
                int notificationId = 1;
                notificationManager.notify(notificationId, builder.build());


        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Animator.cancel calls onAnimationCancel and onAnimationEnd on registered listeners. Removing
     * the listeners first means none of those callbacks run during teardown.
     */
    public final void cancelAnimationsAndTimers() {
        if (VelbeNorActivity.stopwatchSecondAnimator != null) {
            VelbeNorActivity.stopwatchSecondAnimator.removeAllListeners();
            VelbeNorActivity.stopwatchSecondAnimator.cancel();
        }
        if (VelbeNorActivity.stopwatchSecondShadowAnimator != null) {
            VelbeNorActivity.stopwatchSecondShadowAnimator.removeAllListeners();
            VelbeNorActivity.stopwatchSecondShadowAnimator.cancel();
        }
        if (VelbeNorActivity.stopwatchMinuteAnimator != null) {
            VelbeNorActivity.stopwatchMinuteAnimator.removeAllListeners();
            VelbeNorActivity.stopwatchMinuteAnimator.cancel();
        }
        if (VelbeNorActivity.stopwatchHourAnimator != null) {
            VelbeNorActivity.stopwatchHourAnimator.removeAllListeners();
            VelbeNorActivity.stopwatchHourAnimator.cancel();
        }
        if (VelbeNorActivity.dialog != null && VelbeNorActivity.dialog.isShowing()) {
            VelbeNorActivity.dialog.dismiss();
            // cleared so the lap list opens again; the cancelled timer's task no longer does this
            VelbeNorActivity.dialog = null;
        }
        if (VelbeNorActivity.timer != null) {
            VelbeNorActivity.timer.cancel();
        }
    }

    /**
     * Stops only streams whose IDs were recorded by playTickSound or playStartSound.
     * pistolStreamId is stopped too whenever it is nonzero.
     */
    public final void stopSounds() {
        if (VelbeNorActivity.soundPool != null) {
            if (tickStreamId != 0) {
                VelbeNorActivity.soundPool.stop(tickStreamId);
            }
            if (pistolStreamId != 0) {
                VelbeNorActivity.soundPool.stop(pistolStreamId);
            }
            if (beepStreamId != 0) {
                VelbeNorActivity.soundPool.stop(beepStreamId);
            }
        }
    }

    /**
     * From API 23, ContextCompat resolves the color against the context's theme. Older versions
     * use the plain Resources lookup.
     */
    public final int getHighlightColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return androidx.core.content.ContextCompat.getColor(context, de.VelbeNor.mclang.R.color.goldgelb);
        } else {
            return context.getResources().getColor(de.VelbeNor.mclang.R.color.goldgelb);
        }
    }



    /**
     * The drawable is resolved with the application context's theme. If the lookup returns null,
     * the button keeps its current image.
     */
    public final void setButtonImage(ImageView button, int drawableId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getApplicationContext().getTheme();
        Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(resources, drawableId, theme);
        if (drawable != null) {
            button.setImageDrawable(drawable);
        }
    }

    /**
     * Both options can be on at once. Each branch stops the stream in tickStreamId before playing,
     * so the normal tick starts and is stopped at once by the mechanical branch, leaving only the
     * mechanical tick. Each branch also needs a nonzero sound ID.
     */
    public final void playTickSound() {
        if (VelbeNorActivity.checkBox_button_ticken) {
            System.out.println("tickenSound SW." + VelbeNorActivity.checkBox_button_ticken + " " + VelbeNorActivity.checkBox_button_tickenMech);
            if (VelbeNorActivity.soundPool != null && VelbeNorActivity.tickSoundId != 0) {
                if (tickStreamId != 0) {
                    VelbeNorActivity.soundPool.stop(tickStreamId);
                }
                // Full volume on both channels, priority 0, no looping (loop 0) and normal rate 1.
                tickStreamId = VelbeNorActivity.soundPool.play(VelbeNorActivity.tickSoundId, 1f, 1f, 0, 0, 1f);
            }
        }
        if (VelbeNorActivity.checkBox_button_tickenMech) {
            System.out.println("tickenSound SW." + VelbeNorActivity.checkBox_button_ticken + " " + VelbeNorActivity.checkBox_button_tickenMech);
            if (VelbeNorActivity.soundPool != null && VelbeNorActivity.mechanicalTickSoundId != 0) {
                if (tickStreamId != 0) {
                    VelbeNorActivity.soundPool.stop(tickStreamId);
                }
                tickStreamId = VelbeNorActivity.soundPool.play(VelbeNorActivity.mechanicalTickSoundId, 1f, 1f, 0, 0, 1f);
            }
        }
    }

    /**
     * Plays only when key sounds are enabled and the beep is loaded. The stream ID is kept so
     * stopSounds can stop it.
     */
    public final void playStartSound() {
        if (VelbeNorActivity.checkBox_button_tastenToene && VelbeNorActivity.soundPool != null && VelbeNorActivity.beepSoundId != 0) {
            beepStreamId = VelbeNorActivity.soundPool.play(VelbeNorActivity.beepSoundId, 1f, 1f, 0, 0, 1f);
        }
    }

    /**
     * The pattern {0, 45} means no delay, then 45 ms of vibration. A repeat index of -1 plays it
     * once. API 26 and above use VibrationEffect, older versions use the pattern overload, and a
     * missing vibrator service returns early.
     */
    public final void vibrate() {
        if (VelbeNorActivity.checkBox_button_tastenVibration) {
            long[] pattern = {0, 45};
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect vibe = VibrationEffect.createWaveform(pattern, -1);
                v.vibrate(vibe);
            } else {
                v.vibrate(pattern, -1);
            }
        }
    }
}
