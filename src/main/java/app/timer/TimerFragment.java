/*
 * Runs the countdown page. A CountDownTimer ticking every 10 ms writes the remaining time into the
 * shared static timerMillisLeft, and updateDisplay redraws the digits and clock hands from it.
 * onStart loads the state from preferences and restarts a running timer from its stored absolute
 * end time. onPause schedules a wake-up alarm for that end time, and onResume cancels it. onStop
 * cancels the timer, saves the state and posts a notification while the timer is running or
 * paused, and updateButtons keeps the button images and enabled states in line with timerRunning.
 */
package app.timer;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.ui.ClickDispatcher;
import app.ui.ModeClickListener;
import app.ui.NotificationChannels;
import app.ui.TextScaler;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;
import de.VelbeNor.mclang.receiver.TimerExpiredReceiver;

import java.text.DecimalFormat;

import static de.VelbeNor.mclang.VelbeNorActivity.alarmSoundId;
import static de.VelbeNor.mclang.VelbeNorActivity.beepSoundId;
import static de.VelbeNor.mclang.VelbeNorActivity.countDownTimer;
import static de.VelbeNor.mclang.VelbeNorActivity.isTimer;
import static de.VelbeNor.mclang.VelbeNorActivity.checkBox_button_tastenToene;
import static de.VelbeNor.mclang.VelbeNorActivity.checkBox_button_tastenVibration;
import static de.VelbeNor.mclang.VelbeNorActivity.language;
import static de.VelbeNor.mclang.VelbeNorActivity.timerPaused;
import static de.VelbeNor.mclang.VelbeNorActivity.timerSecondShadowAnimator;
import static de.VelbeNor.mclang.VelbeNorActivity.mechanicalTickSoundId;
import static de.VelbeNor.mclang.VelbeNorActivity.checkBox_button_tickenMech;
import static de.VelbeNor.mclang.VelbeNorActivity.timerSecondAnimator;
import static de.VelbeNor.mclang.VelbeNorActivity.timerHourAnimator;
import static de.VelbeNor.mclang.VelbeNorActivity.timerMillisLeft;
import static de.VelbeNor.mclang.VelbeNorActivity.soundPool;
import static de.VelbeNor.mclang.VelbeNorActivity.startMillis;
import static de.VelbeNor.mclang.VelbeNorActivity.tickSoundId;
import static de.VelbeNor.mclang.VelbeNorActivity.checkBox_button_ticken;
import static de.VelbeNor.mclang.VelbeNorActivity.timerEndMillis;
import static de.VelbeNor.mclang.VelbeNorActivity.timerRunning;
import static de.VelbeNor.mclang.VelbeNorActivity.timerMinuteAnimator;

/**
 * Countdown page. Most timer state lives in static fields of VelbeNorActivity, shared with the
 * rest of the app. It is written to "prefs_Stopwatch" in onStop and read back in onStart.
 */
public class TimerFragment extends Fragment {
    /**
     * Clock parts split from timerMillisLeft by updateDisplay or resetTimer. secondHandAngle and
     * the hand rotations read these fields after that split, so they are only current once one of
     * those methods has run.
     */
    public int minutes;
    public int seconds;
    public int hundredths;
    public ImageView resetButton;
    public ImageView startStopButton;
    public ImageView startStopShadow;
    public ImageView resetShadow;
    public ImageView settingDummy;
    public ImageView menuDummy;
    public TextView hoursText;
    public TextView minutesText;
    public TextView secondsText;
    public TextView millisText;
    public ImageView secondHand;
    public ImageView secondHandShadow;
    public ImageView minuteHand;
    public ImageView hourHand;
    public Context context;
    public Toast toast;
    /**
     * Set only by updateButtons while the timer is stopped: true when less than 100 ms remain.
     */
    public boolean lowTimeFlag;
    public int hours;
    /**
     * Last Vibrator fetched by vibrateShort or vibrateAlarm. resetTimer cancels its pattern, and
     * it stays null until one of those methods runs.
     */
    public Vibrator v;

    public static final int ZERO = 0;

    /**
     * Stream ids returned by SoundPool.play, kept so stopSounds and playTickSound can stop the
     * matching stream. 0 means no stream was started.
     */
    public int tickStreamId  = 0;
    public int chimeStreamId = 0;
    public int finishStreamId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        System.out.println("LifeCycle TI.......onCreateView");
        // init context
        if (context == null) {
            // onAttach normally sets context before this point, so this fallback only applies when
            // it is still null.
            context = container != null ? container.getContext() : getContext();
        }

        // The views are looked up once here and kept in fields. Every other method, including the
        // lifecycle callbacks, assumes onCreateView has already run.
        View v = inflater.inflate(R.layout.layout_pager_timer, container, false);

        startStopButton = v.findViewById(R.id.img_btn_start_stop_cd);
        startStopShadow = v.findViewById(R.id.img_btn_start_stop_schatten_cd);
        resetButton = v.findViewById(R.id.img_btn_reset_cd);

        settingDummy = v.findViewById(R.id.img_btn_setting_dummy_cd);
        menuDummy = v.findViewById(R.id.img_btn_menu_dummy_cd);

        resetShadow = v.findViewById(R.id.img_btn_reset_schatten_cd);
        hoursText = v.findViewById(R.id.txt_stunden_cd);
        minutesText = v.findViewById(R.id.txt_minuten_cd);
        secondsText = v.findViewById(R.id.txt_sekunden_cd);
        millisText = v.findViewById(R.id.txt_millisekunden_cd);

        secondHand = v.findViewById(R.id.img_zeiger_sekunde_cd);
        secondHandShadow = v.findViewById(R.id.img_zeiger_sekunde_cd_schatten);
        minuteHand = v.findViewById(R.id.img_zeiger_minuten_cd);
        hourHand = v.findViewById(R.id.img_zeiger_std_cd);

        // Text scaling is applied to the whole inflated tree before it is handed back.
        new TextScaler(context).scaleViews(v);
        return v;
    }

    /**
     * Nothing is written to the bundle. The timer state is kept in the "prefs_Stopwatch"
     * preferences through onStop and onStart instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {
        System.out.println("LifeCycle TI.......onStart1");
        super.onStart();

        // restore UI

        SharedPreferences sPr = context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
        // With no saved preferences every value defaults to 0 or false, so the page shows 00
        // everywhere and the buttons show the stopped state.
        startMillis = sPr.getLong("millsStart", 0);
        timerMillisLeft = sPr.getLong("millisLeft", 0);
        timerRunning = sPr.getBoolean("timerRunning", false);
        timerPaused = sPr.getBoolean("timerPause", false);
        // The "endTime" key and timerEndMillis hold an absolute wall-clock end time, not a
        // duration. The key names here must match the ones onStop writes.
        timerEndMillis = sPr.getLong("endTime", 0); // end time --> restart CountDownTimer
        if (timerRunning) {
            // remaining time from the stored end time
            timerMillisLeft = timerEndMillis - System.currentTimeMillis();

            if (timerMillisLeft < 0) {
                System.out.println("LifeCycle TI.......onStart "+timerMillisLeft);
                timerRunning = false;
                timerMillisLeft = 0;
            } else {
                // startTimer needs timerMillisLeft to already hold the remaining duration,
                // because it derives the new end time from it.
                startTimer();
                // Delay for TextWatcher
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new TextWatcherAttachTask(this), 800);
                // Returning skips updateDisplay and updateButtons, because startTimer already
                // refreshes the buttons and its ticks redraw the display.
                return;
            }
        }

        updateDisplay();
        updateButtons();
    }


    @Override
    public void onResume() {
        System.out.println("LifeCycle TI.......onResume");

        // PendingIntent matching compares the intent's target component, not the Context used to
        // build it, so this intent matches the one onPause builds from the application context.
        Intent intent = new Intent(context, TimerExpiredReceiver.class);

        int flags = 0;

        // FLAG_IMMUTABLE exists only from M on. Below that, the intent is created without a
        // mutability flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }

        // This must use the same request code and receiver class as onPause, so the PendingIntent
        // matches and the pending alarm is cancelled on return.
        PendingIntent pendingintent = PendingIntent.getBroadcast(context.getApplicationContext(), 23433, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingintent);
        }

        super.onResume();
    }


    @Override
    public void onPause() {
        System.out.println("LifeCycle TI.......onPause" + timerEndMillis);

        // set alarm for the end time
        if (timerRunning) {
            // The alarm is only set while a countdown runs. A paused or stopped timer leaves no
            // alarm behind.
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context.getApplicationContext(), TimerExpiredReceiver.class);

            PendingIntent pendingIntent;

            int flags = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_IMMUTABLE;
            }
            pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 23433, intent, flags);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The alarm time is the absolute end time, so the receiver fires when the
                // countdown would end while the fragment is not in front.
                AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, timerEndMillis, pendingIntent);
            } else {
                // Below M the wake-up alarm is set 500 ms after the stored end time.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timerEndMillis + 500, pendingIntent);
            }
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Sounds stop first so no tick or alarm stream keeps playing after the fragment leaves the
        // screen.
        stopSounds();

        System.out.println("LifeCycle TI.......onStop  "+countDownTimer);
        SharedPreferences sPr = context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = sPr.edit();

        // These keys are the same ones onStart reads, so a value written here is restored on the
        // next start.
        mEdit.putLong("millsStart", startMillis);
        mEdit.putLong("millisLeft", timerMillisLeft);
        mEdit.putBoolean("timerRunning", timerRunning);
        mEdit.putBoolean("timerPause", timerPaused);
        mEdit.putLong("endTime", timerEndMillis);

        // stop Countdown
        if (countDownTimer != null) {
            // countDownTimer is a static field shared with the activity. It is nulled so a later
            // startTimer or onStop does not act on a dead timer.
            countDownTimer.cancel();
            countDownTimer = null;
            System.out.println("LifeCycle TI.......onStop  "+countDownTimer);
        }
        // Without this the watcher keeps playing tick sounds on text changes while stopped.
        secondsText.removeTextChangedListener(secondsWatcher);

        // apply() updates the in-memory preferences at once, so the "millisLeft" read below
        // already sees timerMillisLeft.
        mEdit.apply();

        // A notification is posted only for a running or paused timer. A stopped timer reaches
        // super.onStop without posting one.
        if (timerRunning || timerPaused) {
            NotificationChannels notificationCenter = new NotificationChannels(context);

            // clear old Notification
            notificationCenter.cancelNotification(2);

            SharedPreferences sPr2 = notificationCenter.context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);

            String title;
            String text;
            // Because of apply(), this read returns the timerMillisLeft just written, for example
            // 30,000 ms for a timer with 30 s left.
            long lastMillis = sPr2.getLong("millisLeft", 0);
            // While running, this is now plus the remaining time, which is the expected end time.
            long endTime= System.currentTimeMillis() + lastMillis;

             // Both strings are looked up by name with the language suffix appended. If a name is
             // missing, getIdentifier returns 0 and getString throws Resources.NotFoundException.
             title = notificationCenter.context.getResources().getString(notificationCenter.context.getResources().getIdentifier("chan2_timer_running1" + language, "string", notificationCenter.context.getPackageName()));
             text = notificationCenter.context.getResources().getString(notificationCenter.context.getResources().getIdentifier("chan2_timer_running2" + language, "string", notificationCenter.context.getPackageName()));

            // A paused timer shows a fixed time instead of a running chronometer, because its
            // remaining time is frozen.
            boolean noChronometer = timerPaused;

            // Below N_MR1, and while paused, the time is set to now and noChronometer is true.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                noChronometer = true;
                endTime = System.currentTimeMillis();
            }

            if (timerPaused) {
                String pauseText = notificationCenter.context.getResources().getString(notificationCenter.context.getResources().getIdentifier("chan2_timer_running_pause" + language, "string", notificationCenter.context.getPackageName()));
                endTime = System.currentTimeMillis();
                // While paused, the text shows the frozen remaining time.
                text = pauseText + " " + notificationCenter.formatTime(sPr2.getLong("millisLeft", 0));
                System.out.println("Builder1 Timer.......NotificationTimer "+notificationCenter.formatTime(sPr2.getLong("millisLeft", 0)));
            }

            // Open MainActivity from notification
            Intent intent = new Intent(notificationCenter, VelbeNorActivity.class);
            intent.putExtra("NOTI_EXTRA", 1);
            // CLEAR_TOP with SINGLE_TOP brings an existing activity forward rather than stacking a
            // new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            int flags;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_ONE_SHOT makes the tap intent usable once. FLAG_UPDATE_CURRENT replaces the
                // extras of a pending intent with the same request code.
                flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
            }

            // Request code 0 together with FLAG_UPDATE_CURRENT makes each onStop refresh the same
            // tap intent rather than create another one.
            PendingIntent contentIntent = PendingIntent.getActivity(notificationCenter, 0, intent, flags);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationCenter.getApplicationContext(), "channel2");

            builder.setContentTitle(title); // Noti title
            builder.setContentIntent(contentIntent); // Opens app on tap
            // When setUsesChronometer is true, the notification's chronometer is based on this
            // time, which is the expected end time while the timer runs.
            builder.setWhen(endTime);

            builder.setUsesChronometer(!noChronometer);

            builder.setContentText(text);
            // Low priority and no vibration keep this status notification quiet.
            builder.setPriority(Notification.PRIORITY_LOW);
            builder.setSmallIcon(R.drawable.draw_noti_timer); // Statusbar
            builder.setVibrate(null); // no Vibration

            Notification notification = builder.build();
            // Id 2 is the same id that cancelNotification(2) clears here and in onFinish, so a new
            // post replaces the old notification.
            notificationCenter.getNotificationManager().notify(2, notification);
        }
        super.onStop();
    }


        @Override
        public void onAttach(Context context) {
            // context is set before onCreateView runs, and later methods cast it to Activity.
            this.context = context;
            super.onAttach(context);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        /**
         * The 0.5f that callers add is applied outside this method, so the angle itself starts at
         * 0 degrees for 0 s.
         */
        public float secondHandAngle() {
            // Each second is 6 degrees. For example, 15 s and 50 hundredths give 15.5 * 6 = 93
            // degrees.
            return (seconds + (hundredths / 100f)) * 360f / 60;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void onViewCreated(View view, Bundle savedInstanceState) {
            startStopButton.setOnClickListener(new ModeClickListener(this, 1));

            // context must be the hosting Activity here. The cast fails otherwise, and these
            // buttons live in the activity layout rather than the fragment's.
            ImageView cBtn = ((Activity) context).findViewById(R.id.img_btn_timer_setting);
            // Touches on settingDummy and menuDummy give feedback on cBtn and mBtn, which are
            // looked up in the activity layout.
            settingDummy.setOnTouchListener(new ImageTouchFeedbackListener(cBtn));
            settingDummy.setOnClickListener(new CountdownSettingClickListener(this));

            ImageView mBtn = ((Activity) context).findViewById(R.id.img_btn_menu);
            menuDummy.setOnTouchListener(new ImageTouchFeedbackListenerAlt(mBtn));
            menuDummy.setOnClickListener(new ImageClickFeedbackListener(mBtn));

            resetButton.setOnClickListener(new ClickDispatcher(1, this));

        }

        /**
         * Precondition: timerMillisLeft already holds the remaining duration. For example, with
         * 90,000 ms left at time T, the end becomes T + 90,000 and a tick arrives about every 10
         * ms until it runs out.
         */
        public void startTimer() {

            // Only one countdown may run, because the timer field is static and shared.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            // The end time is fixed before starting, so onPause and onStop can schedule or store
            // it while the timer runs.
            timerEndMillis = System.currentTimeMillis() + timerMillisLeft;
            // A 10 ms interval matches the hundredths shown on the display.
            countDownTimer = new CountDownTimer(timerMillisLeft, 10) {
                @Override
                public void onTick(long millis) {
                    // Storing each tick's value keeps timerMillisLeft exact, so onStop and a pause
                    // save the real remaining time.
                    timerMillisLeft = millis;
                    updateDisplay();
                }

                @Override
                public void onFinish() {
                    // deactivate Notification
                    NotificationChannels notificationCenter = new NotificationChannels(context);
                    notificationCenter.cancelNotification(2); // clear old Notification
                    // The watcher is removed before the final text update so finishing does not
                    // play a tick.
                    secondsText.removeTextChangedListener(secondsWatcher);

                    // The end sound plays only if the SoundPool exists, the alarm sound is loaded
                    // (id not 0) and the end-sound setting is on.
                    if (soundPool != null && alarmSoundId != 0 && VelbeNorActivity.checkBox_button_timerSoundEnde) {
                        finishStreamId = soundPool.play(alarmSoundId, 1, 1, 0, 0, 1);
                    }
                    vibrateAlarm();
                    timerPaused = false;
                    timerRunning = false;
                    updateButtons();
                    // onFinish gets no tick at zero, so the last tick can leave a nonzero
                    // hundredths value on screen.
                    millisText.setText("00"); // 2 Digits
                }
            }.start();

            // The flags are set after start(), so updateButtons shows the pause image and locks
            // settings and reset.
            timerRunning = true;
            timerPaused = false;
            updateButtons();
        }


        /**
         * Restores the configured length, splits it into hours, minutes, seconds and hundredths as
         * updateDisplay does, and then animates each hand from its current rotation to its target
         * over 700 ms. updateDisplay, by contrast, sets the rotations directly.
         */
        public void resetTimer() {
            stopSounds();

            if (v != null) {
                v.cancel();
            }
            // startMillis is the configured countdown length. Reset restores it as the remaining
            // time.
            timerMillisLeft = startMillis;
            timerPaused = false;

            DecimalFormat timerFormat = new DecimalFormat("00");

            long totalMillis = timerMillisLeft;

            // For example, 3,723,450 ms gives 3723 s and 62 min, so hours 1, minutes 2, seconds 3
            // and hundredths 45. The cast applies before % 60. Hours are not capped, so 100 or
            // more prints three digits.
            long totalSeconds = totalMillis / 1000;

            long totalMinutes = totalSeconds / 60;

            hours = (int) (totalMinutes / 60);
            minutes = (int) totalMinutes % 60;
            seconds = (int) totalSeconds % 60;

            hundredths = (int) (totalMillis / 10) % 100;

            System.out.println(" in millis : " + timerMillisLeft + " / " + hours + "  / " + minutes + "  / " + seconds +" /  / " + hundredths);

            hoursText.setText(timerFormat.format(hours));
            minutesText.setText(timerFormat.format(minutes));
            secondsText.setText(timerFormat.format(seconds));
            millisText.setText(timerFormat.format(hundredths)); // 2 Digits

            // animate Hands
            timerSecondAnimator = ObjectAnimator.ofFloat(secondHand, "rotation", secondHand.getRotation(), secondHandAngle() + 0.5f);
            timerSecondAnimator.setRepeatCount(0);
            timerSecondAnimator.setDuration(700);
            timerSecondAnimator.setInterpolator(new DecelerateInterpolator());
            timerSecondAnimator.start();

            timerSecondShadowAnimator = ObjectAnimator.ofFloat(secondHandShadow, "rotation", secondHandShadow.getRotation(), secondHandAngle() + 0.5f);
            timerSecondShadowAnimator.setRepeatCount(0);
            timerSecondShadowAnimator.setDuration(700);
            timerSecondShadowAnimator.setInterpolator(new DecelerateInterpolator());
            timerSecondShadowAnimator.start();

            // seconds * 100 / 60 is whole-number division, so the fraction has two-digit steps.
            // For example, 10 min and 30 s give (0.5 + 10) * 6 + 180 = 243 degrees.
            timerMinuteAnimator = ObjectAnimator.ofFloat(minuteHand, "rotation", minuteHand.getRotation(), (seconds * 100L / 60L / 100f + minutes) * 360f / 60f + 180f);
            timerMinuteAnimator.setRepeatCount(0);
            timerMinuteAnimator.setDuration(700);
            timerMinuteAnimator.setInterpolator(new DecelerateInterpolator());
            timerMinuteAnimator.start();

            // Hours wrap at 12. For example, 1 h and 30 min give (0.5 + 1) * 30 + 180 = 225
            // degrees.
            timerHourAnimator = ObjectAnimator.ofFloat(hourHand, "rotation", hourHand.getRotation(), (minutes * 100L / 60L / 100f + hours % 12f) * 360f / 12f + 180f);
            timerHourAnimator.setRepeatCount(0);
            timerHourAnimator.setDuration(700);
            timerHourAnimator.setInterpolator(new DecelerateInterpolator());
            timerHourAnimator.start();

            // After a reset, timerMillisLeft equals startMillis, so updateButtons hides the reset
            // button again.
            updateButtons();
        }

    // load a drawable with the application theme into the view
    public void setViewImageView(ImageView view, int resId) {
        // The drawable is resolved against the application theme, not the fragment's own theme.
        Resources resources = context.getResources();
        Resources.Theme theme = context.getApplicationContext().getTheme();
        Drawable drawable = ResourcesCompat.getDrawable(resources, resId, theme);
        // A missing drawable leaves the view's current image unchanged.
        if (drawable != null) {
            System.out.println("setViewImageView " + view);
            view.setImageDrawable(drawable);
        }
    }

    // update UI

    public void updateDisplay() {

        DecimalFormat timerFormat = new DecimalFormat("00");

        long totalMillis = timerMillisLeft;

        long totalSeconds = totalMillis / 1000;

        long totalMinutes = totalSeconds / 60;

        hours = (int) (totalMinutes / 60);
        minutes = (int) totalMinutes % 60;
        seconds = (int) totalSeconds % 60;

        hundredths = (int) (totalMillis / 10) % 100;

        System.out.println(" in millis : " + timerMillisLeft + " / " + hours + "  / " + minutes + "  / " + seconds +" / " + hundredths);

        // Writing secondsText fires secondsWatcher whenever it is attached, which is how the tick
        // sound is driven.
        hoursText.setText(timerFormat.format(hours));
        minutesText.setText(timerFormat.format(minutes));
        secondsText.setText(timerFormat.format(seconds));
        millisText.setText(timerFormat.format(hundredths)); // 2 Digits

        // rotate Hand
        secondHand.setRotation(secondHandAngle() + 0.5f);
        secondHandShadow.setRotation(secondHandAngle() + 0.5f);
        minuteHand.setRotation((seconds * 100L / 60L / 100f + minutes) * 360f / 60f + 180f);
        hourHand.setRotation((minutes * 100L / 60L / 100f + hours % 12f) * 360f / 12f + 180f);
    }

    /**
     * Reflects timerRunning in the start/stop image, the settings lock and the reset visibility.
     * It must run after every change of timerRunning, timerMillisLeft or startMillis.
     */
    public void updateButtons() {
        if (timerRunning) {
            setViewImageView(startStopButton, R.drawable.draw_btn_pause);

            setViewImageView(startStopShadow, R.drawable.draw_btn_pause_schatten);

            // While running, the settings and reset are locked, and reset fades to invisible.
            settingDummy.setEnabled(false);
            resetButton.setEnabled(false);
            // ViewPropertyAnimator starts on its own, so the fade needs no explicit start call.
            resetButton.animate().alpha(0f).setDuration(300);
            resetShadow.animate().alpha(0f).setDuration(300);
        } else {
            setViewImageView(startStopButton, R.drawable.draw_btn_start);
            setViewImageView(startStopShadow, R.drawable.draw_btn_start_schatten);

            settingDummy.setEnabled(true);

            // Under 100 ms counts as finished and sets lowTimeFlag. The start button is re-enabled
            // only from 100 ms up.
            if (timerMillisLeft < 100) {
                System.out.println("Button TI < 1000.......updateButtons");

                lowTimeFlag = true;
            } else {
                System.out.println("Button TI > 1000.......updateButtons");
                startStopButton.setEnabled(true);

                lowTimeFlag = false;
            }

            // Reset is offered only once some time has counted down from the configured length.
            if (timerMillisLeft < startMillis) {
                resetButton.animate().alpha(1f).setDuration(300);
                resetShadow.animate().alpha(1f).setDuration(300);
                resetButton.setEnabled(true);
            } else {
                resetButton.animate().alpha(0f).setDuration(300);
                resetShadow.animate().alpha(0f).setDuration(300);
                resetButton.setEnabled(false);
            }
        }
    }

    // update Sounds
    public void playStartSound() {
        // The chime plays only when the button-sound setting is on and the beep sound is loaded.
        if (checkBox_button_tastenToene) {
            if (soundPool != null && beepSoundId != 0) {
                chimeStreamId = soundPool.play(beepSoundId, 1, 1, 0, 0, 1);
            }
        }

    }

    /**
     * Called from secondsWatcher, at most once per displayed second. The normal and the mechanical
     * tick each depend on their own setting.
     */
    public void playTickSound() {

        if (checkBox_button_ticken) {
            System.out.println("tickenSound SW." + checkBox_button_ticken + " " + checkBox_button_tickenMech);
            if (soundPool != null && tickSoundId != 0) {

                // The previous tick stream stops first so ticks never overlap. When both options
                // are on, the mechanical tick replaces the normal one in the same tickStreamId.
                if (tickStreamId != 0) {
                    soundPool.stop(tickStreamId);
                }

                tickStreamId = soundPool.play(tickSoundId, 1, 1, 0, 0, 1);
            }
        }
        if (checkBox_button_tickenMech) {
            System.out.println("tickenSound SW." + checkBox_button_ticken + " " + checkBox_button_tickenMech);
            if (soundPool != null && mechanicalTickSoundId != 0) {
                if (tickStreamId != 0) {
                    soundPool.stop(tickStreamId);
                }

                tickStreamId = soundPool.play(mechanicalTickSoundId, 1, 1, 0, 0, 1);
            }
        }
    }


    public void vibrateShort() {
        if (checkBox_button_tastenVibration) {
            long[] pattern = new long[]{0, 45};

            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // The vibrator is kept so resetTimer can cancel a running pattern.
            this.v = v;
            if (v == null) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The pattern is a single 45 ms pulse with no delay. -1 means no repeat.
                v.vibrate(VibrationEffect.createWaveform(pattern, -1));
            } else {
                v.vibrate(pattern, -1);
            }
        }
    }

    /**
     * Removed in onStop and in onFinish, so no tick fires while the fragment is stopped or when
     * the countdown ends.
     */
    public final TextWatcher secondsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // This runs before the text is replaced, so old is still the displayed value while
            // seconds already holds the new one. The display is rewritten every 10 ms, and this
            // comparison makes the tick play once per second.
            DecimalFormat f = new DecimalFormat("00");
            String now = f.format(seconds);
            String old = secondsText.getText().toString();
            // play tick only when the seconds value changes
            if (isTimer && !now.equals(old)) {
                playTickSound();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Called from onStop and resetTimer. It stops every stream this fragment started.
     */
    public void stopSounds() {
        if (soundPool != null) {
            // Stream id 0 means nothing was started, since SoundPool.play returns 0 on failure.
            if (tickStreamId != 0) {
                soundPool.stop(tickStreamId);
            }
            if (chimeStreamId != 0) {
                soundPool.stop(chimeStreamId);
            }
            if (finishStreamId != 0) {
                soundPool.stop(finishStreamId);
            }
        }
    }

    /**
     * Called from onFinish. The alarm vibration runs only when the end-vibration setting is on,
     * and the Vibrator is stored so resetTimer can cancel it.
     */
    public void vibrateAlarm() {
        if (VelbeNorActivity.checkBox_button_timerVibEnde) {
            // No delay, then three 500 ms pulses separated by 500 ms pauses, played once.
            long[] pattern = new long[]{0, 500, 500, 500, 500, 500};
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            this.v = v;
            if (v != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createWaveform(pattern, -1));
                } else {
                    v.vibrate(pattern, -1);
                }
            }
        }
    }
}
