/*
 * Drives the timer page of the real activity under Robolectric and checks the countdown through
 * its display, statics, sounds, vibration, alarms and notifications. Each test seeds the shared
 * preferences the activity reads at start and calls open to build the activity on page 1. It then
 * advances the main looper with idle; because app.timer is instrumented, the timer's wall-clock
 * reads follow that looper time. wheels, wheel and turn read the dialog field, so openSetting must
 * run before them.
 */
package app.timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;
import de.VelbeNor.mclang.views.WeelView.WheelView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

// Timer-Seite durch die echte Activity; app.timer instrumentiert, damit System.currentTimeMillis der Robolectric-Uhr folgt
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.timer")
public class TimerTest {
  ActivityController<VelbeNorActivity> ctl;
  VelbeNorActivity act;
  Dialog dialog;

  @Before
  public void setUp() {
    // The activity keeps countDownTimer and isTimer as statics, so they are reset here instead of
    // inheriting what an earlier test left. English is stored so the text assertions match the
    // English strings.
    prefs().putString("sprache", "_en").commit();
    VelbeNorActivity.countDownTimer = null;
    VelbeNorActivity.isTimer = true;
  }

  static android.content.SharedPreferences.Editor prefs() {
    // Edits the same preferences file the activity reads; callers must commit for the values to
    // exist when the activity starts.
    return RuntimeEnvironment.getApplication().getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).edit();
  }

  // gespeicherte Timer-Länge und Restzeit, wie onStop sie hinterlässt
  static void stored(long startMs, long leftMs) {
    prefs().putLong("millsStart", startMs).putLong("millisLeft", leftMs).commit();
  }

  void open() {
    // setup() runs the activity through create, start and resume; switching to item 1 without
    // smooth scrolling lands on the timer page at once, and idle(0) runs what that posted before
    // any assertion.
    ctl = Robolectric.buildActivity(VelbeNorActivity.class).setup();
    act = ctl.get();
    ((ViewPager2) act.findViewById(R.id.lang_pager)).setCurrentItem(1, false);
    idle(0);
  }

  static void idle(long ms) {
    // idleFor moves the paused main looper's clock forward by ms and runs every task due by then,
    // which is how every timer tick in these tests happens.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  String display() {
    View r = act.getWindow().getDecorView();
    // Joins the four countdown fields as hh:mm:ss.cc, so 65000 ms left reads 00:01:05.00.
    return text(r, R.id.txt_stunden_cd) + ":" + text(r, R.id.txt_minuten_cd) + ":" + text(r, R.id.txt_sekunden_cd) + "." + text(r, R.id.txt_millisekunden_cd);
  }

  View view(int id) {
    return act.findViewById(id);
  }

  int image(int id) {
    // Returns the resource the button's current drawable was created from, which tells the start
    // and pause images apart.
    return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
  }

  ShadowSoundPool sounds() {
    return shadowOf(VelbeNorActivity.soundPool);
  }

  // Tippen auf den Einstellungs-Dummy öffnet den Dialog; die Räder laufen nach 600 ms Schritt für Schritt zur Einstellung.
  // Gibt die Räder und den Text auf halbem Weg zurück.
  String openSetting() {
    View dummy = view(R.id.img_btn_setting_dummy_cd);
    // Pressing the dummy must show the real setting button as pressed; the dialog is taken after
    // the up event.
    dummy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    assertTrue(view(R.id.img_btn_timer_setting).isPressed());
    dummy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // 650 ms is just past the 600 ms delay, so the wheels are caught mid-run; the following 2000
    // ms lets them reach the setting.
    idle(650);
    String midway = wheels() + " " + text(dialog.getWindow().getDecorView(), R.id.txt_dialog_zeit_countdown);
    idle(2000);
    return midway;
  }

  WheelView wheel(int id) {
    return dialog.findViewById(id);
  }

  String wheels() {
    return "" + wheel(R.id.wheel_stunde).getCurrentItem() + "/" + wheel(R.id.wheel_minute).getCurrentItem() + "/" + wheel(R.id.wheel_sekunde).getCurrentItem();
  }

  // Rad drehen wie mit der Tastatur: je Schritt eine Taste, dann Frames bis das Rad eingerastet ist
  void turn(int id, int steps) {
    WheelView w = wheel(id);
    // Positive steps press DPAD_DOWN and negative ones DPAD_UP, one key pair per item. Each step
    // then gets 25 frames of 16 ms (400 ms), idled and drawn into an offscreen bitmap, so the
    // wheel settles before the next key.
    int key = steps > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
    Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    for (int i = 0; i < Math.abs(steps); i++) {
      w.requestFocus();
      w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
      w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
      for (int f = 0; f < 25; f++) {
        idle(16);
        dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
      }
    }
  }

  @Test
  public void settingOkSetsTheCountdown() {
    open();
    assertEquals("00:00:00.00", display());
    // die Räder laufen von 50/30/30 her, der Text folgt jedem Schritt
    assertEquals("47/27/27 47:27:27", openSetting());
    // With nothing stored the wheels settle on 0/0/0; one minute step and five second steps give
    // 00:01:05, which OK turns into 65000 ms.
    assertEquals("0/0/0", wheels());
    turn(R.id.wheel_minute, 1);
    turn(R.id.wheel_sekunde, 5);
    assertEquals("00:01:05", text(dialog.getWindow().getDecorView(), R.id.txt_dialog_zeit_countdown));
    dialog.findViewById(R.id.txt_dialog_timer_okay).performClick();
    assertFalse(dialog.isShowing());
    assertEquals(65000, VelbeNorActivity.startMillis);
    assertEquals("00:01:05.00", display());

    // zweite Einstellung: die Räder stehen auf der gespeicherten, Minuten und Sekunden laufen rückwärts über 0
    idle(600);
    openSetting();
    assertEquals("0/1/5", wheels());
    // From the stored 0/1/5: hours 0 to 1, minutes 1 to 0 to 59, seconds six steps from 5 down to
    // 0 and on to 59. That gives 3600 + 3540 + 59 = 7199 s.
    turn(R.id.wheel_stunde, 1);
    turn(R.id.wheel_minute, -2);
    turn(R.id.wheel_sekunde, -6);
    assertEquals("01:59:59", text(dialog.getWindow().getDecorView(), R.id.txt_dialog_zeit_countdown));
    dialog.findViewById(R.id.txt_dialog_timer_okay).performClick();
    assertEquals(7199000, VelbeNorActivity.startMillis);
    assertEquals("01:59:59.00", display());
  }

  @Test
  public void cancelBackAndBackgroundLeaveTheSetting() {
    stored(65000, 65000);
    open();
    // Each pass turns the seconds by two and closes another way: cancel button, back key, tap on
    // con_dialog_setting. None of them may change startMillis or the display from the stored
    // 65000.
    for (int close = 0; close < 3; close++) {
      idle(600);
      openSetting();
      assertEquals("0/1/5", wheels());
      turn(R.id.wheel_sekunde, 2);
      if (close == 0) {
        dialog.findViewById(R.id.txt_dialog_timer_abbruch).performClick();
      } else if (close == 1) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      } else {
        dialog.findViewById(R.id.con_dialog_setting).performClick();
      }
      assertFalse(dialog.isShowing());
      assertEquals(65000, VelbeNorActivity.startMillis);
      assertEquals("00:01:05.00", display());
    }
  }

  @Test
  public void startPauseResume() {
    stored(65000, 65000);
    open();
    // Starting plays single_beep, vibrates once, shows the pause image and disables the setting
    // dummy, so the length cannot be changed while running.
    view(R.id.img_btn_start_stop_cd).performClick();
    assertTrue(VelbeNorActivity.timerRunning);
    assertEquals(R.drawable.draw_btn_pause, image(R.id.img_btn_start_stop_cd));
    assertFalse(view(R.id.img_btn_setting_dummy_cd).isEnabled());
    assertTrue(sounds().wasResourcePlayed(R.raw.single_beep));
    assertArrayEquals(new long[]{0, 45}, shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
    idle(2000);
    // Two seconds of looper time take the 65 s countdown to 63 s.
    assertEquals("00:01:03.00", display());
    assertEquals(18.5f, view(R.id.img_zeiger_sekunde_cd).getRotation(), 0.01f);
    assertEquals(186.3f, view(R.id.img_zeiger_minuten_cd).getRotation(), 0.01f);
    // beim Start und bei jedem Sekundenwechsel tickt es
    assertEquals(3, sounds().getResourcePlaybacks(R.raw.tick_kurz).size());

    // Pausing freezes the countdown: three more seconds leave 00:01:03.00, and resuming continues
    // from there, reaching 00:01:02.00 a second later.
    view(R.id.img_btn_start_stop_cd).performClick();
    assertFalse(VelbeNorActivity.timerRunning);
    assertEquals(R.drawable.draw_btn_start, image(R.id.img_btn_start_stop_cd));
    idle(3000);
    assertEquals("00:01:03.00", display());

    view(R.id.img_btn_start_stop_cd).performClick();
    idle(1000);
    assertEquals("00:01:02.00", display());
    assertTrue(VelbeNorActivity.timerRunning);
  }

  @Test
  public void resetReturnsToTheSetLength() {
    stored(65000, 65000);
    open();
    // Reset stays disabled until the countdown has moved. After 5 s and a pause it restores
    // timerMillisLeft to the set 65000 and disables itself again.
    assertFalse(view(R.id.img_btn_reset_cd).isEnabled());
    view(R.id.img_btn_start_stop_cd).performClick();
    idle(5000);
    view(R.id.img_btn_start_stop_cd).performClick();
    assertEquals("00:01:00.00", display());
    assertTrue(view(R.id.img_btn_reset_cd).isEnabled());
    view(R.id.img_btn_reset_cd).performClick();
    assertEquals("00:01:05.00", display());
    assertEquals(65000, VelbeNorActivity.timerMillisLeft);
    assertFalse(view(R.id.img_btn_reset_cd).isEnabled());
  }

  @Test
  public void endPlaysAlarmAndVibrates() {
    stored(3000, 3000);
    open();
    view(R.id.img_btn_start_stop_cd).performClick();
    // The 3000 ms timer is given 3500 ms, so its end falls inside the idled time. At the end the
    // timer stops, shows zero, allows setting again, plays alarm_beep2 and vibrates with the
    // longer pattern.
    idle(3500);
    assertFalse(VelbeNorActivity.timerRunning);
    assertEquals("00:00:00.00", display());
    assertEquals(R.drawable.draw_btn_start, image(R.id.img_btn_start_stop_cd));
    assertTrue(view(R.id.img_btn_setting_dummy_cd).isEnabled());
    assertTrue(sounds().wasResourcePlayed(R.raw.alarm_beep2));
    assertArrayEquals(new long[]{0, 500, 500, 500, 500, 500}, shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
  }

  // Ton und Vibration folgen den Einstellungen: alles aus, nur mechanisches Ticken an
  @Test
  public void soundsFollowTheSettings() {
    // Key sounds, key vibration, short ticks and end alerts are all off and only tickenMech is on.
    // Over a 2000 ms run the mechanical tick plays three times and no vibration pattern is ever
    // set.
    prefs().putBoolean("tastenToene", false).putBoolean("tastenVibration", false).putBoolean("ticken", false)
        .putBoolean("tickenMech", true).putBoolean("timerSoundEnde", false).putBoolean("timerVibEnde", false).commit();
    stored(2000, 2000);
    open();
    view(R.id.img_btn_start_stop_cd).performClick();
    idle(2500);
    assertFalse(VelbeNorActivity.timerRunning);
    assertEquals(3, sounds().getResourcePlaybacks(R.raw.ticken_mech).size());
    assertFalse(sounds().wasResourcePlayed(R.raw.tick_kurz));
    assertFalse(sounds().wasResourcePlayed(R.raw.single_beep));
    assertFalse(sounds().wasResourcePlayed(R.raw.alarm_beep2));
    assertNull(shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
  }

  @Test
  public void leavingSetsAlarmAndReturningResumes() {
    stored(65000, 65000);
    open();
    view(R.id.img_btn_start_stop_cd).performClick();
    idle(2000);
    // After 2 s, 63 s remain, so the expected end is now plus 63000 ms. Stopping the activity must
    // schedule an RTC_WAKEUP alarm there, within 20 ms, and post notification 2 on channel2.
    long end = ShadowSystem.currentTimeMillis() + 63000;
    ctl.pause().stop();
    AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
    assertEquals(end, alarm.getTriggerAtMs(), 20);
    NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification running = shadowOf(nm).getNotification(2);
    assertEquals("channel2", running.getChannelId());
    assertEquals("Timer is running", shadowOf(running).getContentTitle());

    // While the activity is stopped the display keeps its last value. Returning cancels the alarm
    // and recomputes the remaining time from the stored end.
    idle(10000);
    assertEquals("00:01:03.00", display());
    ctl.restart().resume();
    assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    assertTrue(VelbeNorActivity.timerRunning);
    // ab der gespeicherten Endzeit: 63 s - 10 s (die Tasten-Animationen rücken die Uhr um Bruchteile weiter)
    long left = VelbeNorActivity.timerMillisLeft;
    assertTrue("left " + left, left > 52000 && left <= 53000);
    idle(1000);
    assertEquals(left - 1000, VelbeNorActivity.timerMillisLeft, 20);
  }

  @Test
  public void expiredAlarmNotifiesOnChannel3OpeningTheTimerPage() {
    stored(65000, 65000);
    open();
    view(R.id.img_btn_start_stop_cd).performClick();
    // Leaving right after start and then idling 65 s puts the alarm time in the past before it is
    // fired by hand.
    ctl.pause().stop();
    idle(65000);
    // der Alarm kommt oft in einem neuen Prozess an: die statische Sprache steht dann wieder auf ihrem Anfangswert
    VelbeNorActivity.language = "_de";
    AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
    shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
    idle(0);
    Notification n = shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    // Firing it replaces notification 2 with one on channel3. Its text is English even though the
    // static language is "_de", so it follows the stored "_en". Its content intent opens the
    // activity with NOTI_EXTRA 1, the timer page.
    assertEquals("channel3", n.getChannelId());
    assertEquals("Time is up", shadowOf(n).getContentText());
    Intent open = shadowOf(n.contentIntent).getSavedIntent();
    assertEquals(VelbeNorActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(1, open.getIntExtra("NOTI_EXTRA", 0));
  }

  // Regel: die Millisekunden werden in hh:mm:ss(.cc) zerlegt, Stunden ohne Umbruch bei 24
  @Test
  public void millisecondsSplitIntoHoursMinutesSeconds() {
    // 3723450 ms left splits into 1 h (3600 s), 2 min, 3 s and 450 ms, shown as 45 hundredths. The
    // set length of 359999000 ms is 99 h 59 min 59 s; wheels and dialog show it unchanged, and
    // reset brings it back.
    stored(359999000, 3723450);
    open();
    assertEquals("01:02:03.45", display());
    openSetting();
    assertEquals("99/59/59", wheels());
    assertEquals("99:59:59", text(dialog.getWindow().getDecorView(), R.id.txt_dialog_zeit_countdown));
    dialog.findViewById(R.id.txt_dialog_timer_abbruch).performClick();
    view(R.id.img_btn_reset_cd).performClick();
    assertEquals("99:59:59.00", display());
  }

  // Regel: ist die gespeicherte Endzeit vorbei, endet der Timer bei der Rückkehr statt weiterzulaufen
  @Test
  public void storedEndTimeInThePastEndsTheTimer() {
    stored(65000, 20000);
    // timerRunning is stored true with an end one second before now, so the activity finds the
    // timer expired on start: no countDownTimer, zero on screen, start image, reset enabled.
    prefs().putBoolean("timerRunning", true).putLong("endTime", ShadowSystem.currentTimeMillis() - 1000).commit();
    open();
    assertFalse(VelbeNorActivity.timerRunning);
    assertNull(VelbeNorActivity.countDownTimer);
    assertEquals("00:00:00.00", display());
    assertEquals(R.drawable.draw_btn_start, image(R.id.img_btn_start_stop_cd));
    assertTrue(view(R.id.img_btn_reset_cd).isEnabled());
  }

  // Regel: unter 100 ms gilt der Timer als leer; Start zeigt den Hinweis in der gewählten Sprache und startet nicht
  @Test
  public void zeroTimerAnswersStartWithLocalizedToast() {
    // 99 ms is under 100 ms, so pressing start shows a toast and neither sets timerRunning nor
    // creates a countDownTimer.
    stored(65000, 99);
    open();
    view(R.id.img_btn_start_stop_cd).performClick();
    assertEquals("Please set a time first", ShadowToast.getTextOfLatestToast());
    assertFalse(VelbeNorActivity.timerRunning);
    assertNull(VelbeNorActivity.countDownTimer);
    // Changing only the static language switches the next toast to German, so the text is picked
    // from that static at click time.
    VelbeNorActivity.language = "_de";
    view(R.id.img_btn_start_stop_cd).performClick();
    assertEquals("Bitte zuerst eine Zeit einstellen", ShadowToast.getTextOfLatestToast());
  }
}
