/*
 * Robolectric end-to-end tests of the stopwatch inside VelbeNorActivity. setUp stores English as
 * the language and clears the activity's static stopwatch state. Each test then clicks the real
 * buttons, advances the main looper in 10 ms steps, and reads the digits, clock hands, lap lists,
 * sound pool, vibrator and notifications. Times are parsed back to milliseconds so checks can
 * allow 10 ms of slack. The lap popup closes on real time, so tests that record laps wait on the
 * wall clock before going on.
 */
package app.timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

// The stopwatch reads System.currentTimeMillis(): instrumenting its packages puts it on Robolectric's clock,
// and a paused Choreographer keeps animations from moving that clock on their own.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.timer", "app.ui"})
public class StopwatchTest {
  private ActivityController<VelbeNorActivity> controller;
  private VelbeNorActivity activity;

  @Before
  public void setUp() {
    // Set before open(), so it already holds while setup() starts the activity.
    ShadowChoreographer.setPaused(true);
    // commit() writes synchronously, so the language is stored before the activity reads it; "_en"
    // gives the English texts asserted later.
    RuntimeEnvironment.getApplication().getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).edit().putString("sprache", "_en").commit();
    // These statics outlive any activity, so each test starts with a stopped, empty stopwatch and
    // no popup or timer left over.
    VelbeNorActivity.stopwatchRunning = false;
    VelbeNorActivity.stopwatchPaused = false;
    VelbeNorActivity.roundNumber = 0;
    VelbeNorActivity.dialog = null;
    VelbeNorActivity.timer = null;
    open();
  }

  private void open() {
    controller = Robolectric.buildActivity(VelbeNorActivity.class).setup();
    activity = controller.get();
    run(100);
  }

  // the looper's clock jumps per idleFor: step it in frames so animations run along
  private void run(long ms) {
    // The loop always makes one last call for the remainder; e.g. run(25) idles 10, 10 and 5 ms,
    // run(20) ends with a 0 ms call that only runs tasks already due, and run(0) is just that
    // call.
    for (long t = 0; t <= ms; t += 10) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
    }
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private String digits() {
    // Joins the four fields into hh:mm:ss.cc, the same shape as the app's lap strings, so ms() can
    // parse both.
    return text(R.id.txt_stunden_sw) + ":" + text(R.id.txt_minuten_sw) + ":" + text(R.id.txt_sekunden_sw) + "." + text(R.id.txt_millisekunden_sw);
  }

  private float hand(int id) {
    return activity.findViewById(id).getRotation();
  }

  private static long ms(String t) {
    String[] p = t.split("[:.]");
    // The last field is hundredths, hence times 10; e.g. "00:01:04.65" gives ((0*60+1)*60+4)*1000
    // + 650 = 64650.
    return ((Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 1000 + Long.parseLong(p[3]) * 10;
  }

  // laps after the given running spans (ms), then the popup of the last one closes on its real-time Timer
  private void laps(long... spans) throws InterruptedException {
    click(R.id.img_btn_start_stop_sw);
    for (long span : spans) {
      run(span);
      click(R.id.img_btn_lap_sw);
    }
    awaitPopupClosed();
  }

  // the popup's Timer runs on real time (1.4 s); wait for it, up to 10 s on a busy machine
  private void awaitPopupClosed() throws InterruptedException {
    Thread.sleep(1400);
    // Polls the static dialog field, which goes back to null once the popup has closed, every 100
    // ms for at most 100 tries.
    for (int i = 0; i < 100 && VelbeNorActivity.dialog != null; i++) {
      Thread.sleep(100);
    }
    // the dismiss from the Timer's thread reaches the main looper
    run(20);
  }

  private boolean played(int rawId) {
    return shadowOf(VelbeNorActivity.soundPool).wasResourcePlayed(rawId);
  }

  private Vibrator vibrator() {
    return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
  }

  @Test
  public void startPauseResume() {
    click(R.id.img_btn_start_stop_sw);
    run(2500);
    String running = digits();
    // 2.5 s of looper time must show as 2500 ms, give or take one hundredth.
    assertEquals(2500, ms(running), 10);
    // The second hand turns 6 degrees per second from a rest angle of 0.5: 2.5 * 6 + 0.5 = 15.5
    // degrees.
    assertEquals(2.5f * 6 + 0.5f, hand(R.id.img_zeiger_sekunde_sw), 0.5f);
    assertTrue(played(R.raw.handgun) && played(R.raw.single_beep));
    // one tick at the start and one on each change of second
    assertEquals(3, shadowOf(VelbeNorActivity.soundPool).getResourcePlaybacks(R.raw.tick_kurz).size());
    // Key vibration: no delay, then 45 ms.
    assertArrayEquals(new long[] {0, 45}, shadowOf(vibrator()).getPattern());

    click(R.id.img_btn_start_stop_sw);
    String paused = digits();
    float pausedHand = hand(R.id.img_zeiger_sekunde_sw);
    run(5000);
    assertEquals(paused, digits());
    assertEquals(pausedHand, hand(R.id.img_zeiger_sekunde_sw), 0f);

    click(R.id.img_btn_start_stop_sw);
    run(1000);
    // Counting resumes from the paused value, so the 5 s spent paused is not added.
    assertEquals(ms(paused) + 1000, ms(digits()), 10);
    assertTrue(hand(R.id.img_zeiger_sekunde_sw) > pausedHand);

    // a second pause adds nothing either
    click(R.id.img_btn_start_stop_sw);
    run(7000);
    click(R.id.img_btn_start_stop_sw);
    run(500);
    // 1000 ms after the first resume plus 500 after the second, hence paused + 1500.
    assertEquals(ms(paused) + 1500, ms(digits()), 10);
  }

  @Test
  public void soundsAndVibrationFollowTheSettings() {
    // Every sound and vibration flag is switched off except checkBox_button_tickenMech, so of the
    // raw sounds only ticken_mech may play.
    VelbeNorActivity.checkBox_button_startPistole = false;
    VelbeNorActivity.checkBox_button_tastenToene = false;
    VelbeNorActivity.checkBox_button_tastenVibration = false;
    VelbeNorActivity.checkBox_button_ticken = false;
    VelbeNorActivity.checkBox_button_tickenMech = true;
    click(R.id.img_btn_start_stop_sw);
    run(1500);
    assertFalse(played(R.raw.handgun) || played(R.raw.single_beep) || played(R.raw.tick_kurz));
    assertTrue(played(R.raw.ticken_mech));
    assertFalse(shadowOf(vibrator()).isVibrating());
  }

  @Test
  public void laps() throws InterruptedException {
    click(R.id.img_btn_start_stop_sw);
    run(1000);
    click(R.id.img_btn_lap_sw);
    run(2000);
    click(R.id.img_btn_lap_sw);
    String total = digits();
    List<String> lapTimes = VelbeNorActivity.lapDurations;
    assertEquals(Arrays.asList("1", "2"), VelbeNorActivity.lapNumbers);
    assertEquals(total, VelbeNorActivity.splitTimes.get(1));
    // With lap clicks at 1000 and 3000 ms, the lap times are 1000 and 2000, and their sum is the
    // 3000 total.
    assertEquals(ms(VelbeNorActivity.splitTimes.get(0)), ms(lapTimes.get(0)));
    assertEquals(2000, ms(lapTimes.get(1)), 10);
    assertEquals(ms(total), ms(lapTimes.get(0)) + ms(lapTimes.get(1)));
    assertEquals("Lap 2", text(R.id.txt_zeit_rd_sw_ueber));
    assertEquals(lapTimes.get(1), text(R.id.txt_zeit_rd_sw));
    // txt_zeit_rd_neu_sw shows the time running in the current lap; 300 ms after the lap click it
    // reads 300.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_zeit_rd_neu_sw).getVisibility());
    run(300);
    assertEquals(300, ms(text(R.id.txt_zeit_rd_neu_sw)), 10);

    Dialog popup = VelbeNorActivity.dialog;
    assertTrue(popup.isShowing());
    assertEquals("Lap 2", ((TextView) popup.findViewById(R.id.txt_dialog_popup_lap_ue)).getText().toString());
    assertEquals(lapTimes.get(1), ((TextView) popup.findViewById(R.id.txt_dialog_popup_lap)).getText().toString());
    assertEquals(total, ((TextView) popup.findViewById(R.id.txt_dialog_popup_zeit)).getText().toString());
    // run(0) only runs tasks already due; the popup closes on real time, not on the looper clock,
    // so it is still open here.
    run(0);
    assertTrue(popup.isShowing());
    awaitPopupClosed();
    assertFalse(popup.isShowing());
    assertNull(VelbeNorActivity.dialog);
  }

  @Test
  public void longestAndShortestLapsAreFlagged() throws InterruptedException {
    // 2 s, 1 s, 1 s (a tie keeps the earlier flag), 3 s (a new longest clears the old flag)
    laps(2000, 1000, 1000, 3000);
    // Flags are the strings "TRUE" and "FALSE", one per lap, with at most one lap flagged in each
    // list.
    assertEquals(Arrays.asList("FALSE", "FALSE", "FALSE", "TRUE"), VelbeNorActivity.longestLapFlags);
    assertEquals(Arrays.asList("FALSE", "TRUE", "FALSE", "FALSE"), VelbeNorActivity.shortestLapFlags);
  }

  @Test
  public void formatLapTime() {
    StopwatchFragment sf = new StopwatchFragment();
    // With true, the result is the end minus the start: 00:02:10.07 - 00:01:05.42 = 00:01:04.65,
    // borrowing across seconds.
    assertEquals("00:01:04.65", sf.formatLapTime("00:01:05.42", "00:02:10.07", true));
    // The difference also carries across minute and hour boundaries: 01:00:00.01 - 00:59:59.99 = 2
    // hundredths.
    assertEquals("00:00:00.02", sf.formatLapTime("00:59:59.99", "01:00:00.01", true));
    // With false, the end time comes back unchanged and is kept as lapStartTime.
    assertEquals("12:34:56.78", sf.formatLapTime("00:00:00.00", "12:34:56.78", false));
    assertEquals("12:34:56.78", sf.lapStartTime);
  }

  @Test
  public void lapListAndShare() throws InterruptedException {
    laps(3000, 1000, 2000);
    View dummy = activity.findViewById(R.id.img_btn_lap_dummy_sw);
    // Touches on img_btn_lap_dummy_sw press img_btn_lap_list, and the list dialog opens after the
    // release.
    dummy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    assertTrue(activity.findViewById(R.id.img_btn_lap_list).isPressed());
    dummy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    run(100);
    Dialog list = ShadowDialog.getLatestDialog();
    assertTrue(list.isShowing());
    assertEquals("Lap times", ((TextView) list.findViewById(R.id.txt_dialog_ueber_lap)).getText().toString());
    // The header begins with today's date as dd/MM/yyyy in the default locale.
    String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
    TextView date = list.findViewById(R.id.txt_lap_datum);
    assertTrue(date.getText().toString().startsWith(today));
    ListView rows = list.findViewById(R.id.list_lap);
    assertEquals(3, rows.getChildCount());
    // With laps of 3, 1 and 2 s, lap 1 is the longest (red), lap 2 the shortest (green) and lap 3
    // neither (white).
    int[] colours = {Color.RED, Color.GREEN, Color.WHITE};
    for (int i = 0; i < 3; i++) {
      View row = rows.getChildAt(i);
      assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.txt_dialog_runde)).getText().toString());
      assertEquals(VelbeNorActivity.splitTimes.get(i), ((TextView) row.findViewById(R.id.txt_dialog_zeit)).getText().toString());
      TextView lap = row.findViewById(R.id.txt_dialog_lap);
      assertEquals(VelbeNorActivity.lapDurations.get(i), lap.getText().toString());
      assertEquals(colours[i], lap.getCurrentTextColor());
    }

    list.findViewById(R.id.img_share).performClick();
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    String sent = share.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(sent.startsWith(date.getText().toString()));
    // Each lap is shared as three lines: lap number, split time and lap time.
    assertTrue(sent.contains("Lap: 3\nTime: " + VelbeNorActivity.splitTimes.get(2) + "\nLap time: " + VelbeNorActivity.lapDurations.get(2)));
  }

  @Test
  public void reset() throws InterruptedException {
    laps(1000, 2000);
    click(R.id.img_btn_start_stop_sw);
    click(R.id.img_btn_reset_sw);
    run(1000);
    assertEquals("00:00:00.00", digits());
    assertEquals("00:00:00.00", text(R.id.txt_zeit_rd_sw));
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt_zeit_rd_sw).getVisibility());
    assertEquals(0, VelbeNorActivity.roundNumber);
    assertTrue(VelbeNorActivity.lapNumbers.isEmpty() && VelbeNorActivity.lapDurations.isEmpty() && VelbeNorActivity.longestLapFlags.isEmpty());
    assertEquals(0.5f, hand(R.id.img_zeiger_sekunde_sw), 0f);
    assertEquals(180f, hand(R.id.img_zeiger_minuten_sw), 0f);
    assertEquals(180f, hand(R.id.img_zeiger_std_sw), 0f);

    click(R.id.img_btn_start_stop_sw);
    run(1000);
    // A fresh start after reset counts from zero, not from the earlier 3000 ms total.
    assertEquals(1000, ms(digits()), 10);
  }

  @Test
  public void leavingAndReturning() throws InterruptedException {
    laps(1000, 2000);
    NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // Stopping while the stopwatch runs posts notification 1 with a chronometer, and its tap
    // intent carries NOTI_EXTRA 0.
    controller.pause().stop();
    Notification running = shadowOf(nm).getNotification(1);
    assertEquals("Stopwatch is running", shadowOf(running).getContentTitle());
    assertTrue(shadowOf(running).usesChronometer());
    Intent tap = shadowOf(running.contentIntent).getSavedIntent();
    assertEquals(0, tap.getIntExtra("NOTI_EXTRA", -1));
    String away = digits();
    run(3000);
    assertEquals(away, digits());

    controller.restart().resume();
    run(100);
    // On return the time includes the 3000 ms spent away plus the 100 ms after resuming, and the
    // notification is gone.
    assertEquals(ms(away) + 3100, ms(digits()), 10);
    assertEquals(0, shadowOf(nm).size());
    assertEquals("Lap 2", text(R.id.txt_zeit_rd_sw_ueber));

    click(R.id.img_btn_start_stop_sw);
    String paused = digits();
    // Moves to page 1 so the return through the tap intent can be seen switching back to page 0.
    VelbeNorActivity.pager.setCurrentItem(1, false);
    controller.pause().stop();
    Notification pausedNote = shadowOf(nm).getNotification(1);
    // While paused, the notification shows the frozen time without hundredths (the first 8
    // characters, hh:mm:ss) and no chronometer.
    assertEquals("Paused at " + paused.substring(0, 8), shadowOf(pausedNote).getContentText());
    assertFalse(shadowOf(pausedNote).usesChronometer());
    controller.newIntent(tap).restart().resume();
    run(0);
    assertEquals(0, VelbeNorActivity.pager.getCurrentItem());
    controller.pause().stop().destroy();

    // A newly built activity still shows the paused time and both laps, and counting resumes from
    // there.
    open();
    assertEquals(paused, digits());
    assertEquals(2, VelbeNorActivity.lapNumbers.size());
    assertEquals("Lap 2", text(R.id.txt_zeit_rd_sw_ueber));
    click(R.id.img_btn_start_stop_sw);
    run(1000);
    assertEquals(ms(paused) + 1000, ms(digits()), 10);
  }
}
