/*
 * Robolectric tests for the settings and language dialogs of VelbeNorActivity. Each test builds
 * the activity, opens a dialog from the drawer menu and clicks row layouts, then checks the check
 * boxes and the static flags on VelbeNorActivity, which outlive any single activity instance. One
 * test runs pause, stop and destroy, then builds a second activity to show that values written to
 * "prefs_Stopwatch" drive the next start. The language tests rely on string resources named as a
 * key plus one of thirteen suffixes.
 */
package de.VelbeNor.mclang;

import static de.VelbeNor.mclang.DrawerMenuTest.select;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsLanguageTest {

  /**
   * The order must match the rows and boxes arrays in languageChoiceThroughDialog, because index i
   * picks both the clicked row and the expected suffix; the last entry, "_cs", is the language
   * left stored once that loop ends.
   */
  static final String[] SUFFIXES = {"_de", "_da", "_en", "_es", "_fr", "_it", "_ru", "_pol", "_port", "_tuek", "_nl", "_sv", "_cs"};

  SharedPreferences prefs;

  @Before
  public void storeLanguage() {
    // The same preferences file is read back in the assertions after the activity has paused.
    prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
    // A stored language makes each start a non-first start; the first start without a stored
    // language is covered in VelbeNorActivityTest.
    prefs.edit().putString("sprache", "_en").commit();
    // Static state survives between tests in the same JVM, so the round counter is reset here; the
    // language test expects the round text to end in " 0".
    VelbeNorActivity.roundNumber = 0;
  }

  Dialog openSettings(VelbeNorActivity activity) {
    select(activity, R.id.nav_setting);
    return ShadowDialog.getLatestDialog();
  }

  /**
   * The cast fails with a NullPointerException if the id is not in this dialog.
   */
  static boolean checked(Dialog d, int box) {
    return ((CheckBox) d.findViewById(box)).isChecked();
  }

  // Jede der acht An/Aus-Zeilen schaltet ihren Haken und ihre Einstellung um
  @Test
  public void settingsRowsToggleBoxAndFlag() {
    VelbeNorActivity activity = Robolectric.buildActivity(VelbeNorActivity.class).setup().get();
    Dialog d = openSettings(activity);
    int[][] rows = {
        {R.id.lay_setting_wach, R.id.chebox_setting_wach},
        {R.id.lay_setting_ton_tasten, R.id.chebox_setting_ton_tasten},
        {R.id.lay_setting_vib_tasten, R.id.chebox_setting_vib_tasten},
        {R.id.lay_setting_ticken_2, R.id.chebox_setting_ticken_2},
        {R.id.lay_setting_ticken_3, R.id.chebox_setting_ticken_3},
        {R.id.lay_setting_schuss, R.id.chebox_setting_schuss},
        {R.id.lay_setting_sound_ende, R.id.chebox_setting_sound_ende},
        {R.id.lay_setting_vib_ende, R.id.chebox_setting_vib_ende}};
    BooleanSupplier[] flags = {
        () -> VelbeNorActivity.checkBox_button_wachBleiben, () -> VelbeNorActivity.checkBox_button_tastenToene,
        () -> VelbeNorActivity.checkBox_button_tastenVibration, () -> VelbeNorActivity.checkBox_button_ticken,
        () -> VelbeNorActivity.checkBox_button_tickenMech, () -> VelbeNorActivity.checkBox_button_startPistole,
        () -> VelbeNorActivity.checkBox_button_timerSoundEnde, () -> VelbeNorActivity.checkBox_button_timerVibEnde};
    // Each row is clicked twice, so it ends where it began and later rows see unchanged state.
    for (int i = 0; i < rows.length; i++) {
      boolean before = checked(d, rows[i][1]);
      // The box and the static flag must agree before any click, whatever the starting value.
      assertEquals(before, flags[i].getAsBoolean());
      d.findViewById(rows[i][0]).performClick();
      assertEquals(!before, checked(d, rows[i][1]));
      assertEquals(!before, flags[i].getAsBoolean());
      d.findViewById(rows[i][0]).performClick();
      assertEquals(before, flags[i].getAsBoolean());
    }
  }

  // Regel: Start mit Stoppuhr / Start mit Timer schließen sich aus, ein zweiter Klick ändert nichts
  @Test
  public void startRowsAreExclusive() {
    VelbeNorActivity activity = Robolectric.buildActivity(VelbeNorActivity.class).setup().get();
    Dialog d = openSettings(activity);
    assertTrue(checked(d, R.id.chebox_setting_start_stoppuhr));
    assertFalse(checked(d, R.id.chebox_setting_start_timer));
    // Running the click twice shows that a second click on the already chosen timer row keeps it
    // chosen instead of toggling it off.
    for (int i = 0; i < 2; i++) {
      d.findViewById(R.id.lay_setting_start_timer).performClick();
      assertTrue(checked(d, R.id.chebox_setting_start_timer));
      assertFalse(checked(d, R.id.chebox_setting_start_stoppuhr));
      assertTrue(VelbeNorActivity.checkBox_button_startTimer);
    }
    d.findViewById(R.id.lay_setting_start_stoppuhr).performClick();
    assertTrue(checked(d, R.id.chebox_setting_start_stoppuhr));
    assertFalse(checked(d, R.id.chebox_setting_start_timer));
    assertFalse(VelbeNorActivity.checkBox_button_startTimer);
  }

  // Regel: die Wahl wird in onPause gespeichert und wirkt beim nächsten Start (Startseite, wach bleiben, Töne)
  @Test
  public void settingsPersistAndTakeEffectOnNextStart() {
    ActivityController<VelbeNorActivity> controller = Robolectric.buildActivity(VelbeNorActivity.class).setup();
    // On a fresh start the window has FLAG_KEEP_SCREEN_ON set, so the later click on the
    // keep-awake row turns it off.
    int flags = controller.get().getWindow().getAttributes().flags;
    assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    Dialog d = openSettings(controller.get());
    d.findViewById(R.id.lay_setting_start_timer).performClick();
    d.findViewById(R.id.lay_setting_wach).performClick();
    d.findViewById(R.id.lay_setting_ton_tasten).performClick();
    d.findViewById(R.id.lay_setting_vib_ende).performClick();
    // The preferences are read only after this call, so the values come from the activity's own
    // saving.
    controller.pause().stop().destroy();
    assertTrue(prefs.getBoolean("startTimer", false));
    assertFalse(prefs.getBoolean("wachbleiben", true));
    assertFalse(prefs.getBoolean("tastenToene", true));

    // The statics are set opposite to the saved choices, so the next start can pass only by
    // loading from preferences and not from leftover static values.
    VelbeNorActivity.checkBox_button_startTimer = false;
    VelbeNorActivity.checkBox_button_wachBleiben = true;
    VelbeNorActivity.checkBox_button_tastenToene = true;
    VelbeNorActivity.checkBox_button_timerVibEnde = true;
    VelbeNorActivity next = Robolectric.buildActivity(VelbeNorActivity.class).setup().get();
    // Page 1 is the timer page, chosen because startTimer was saved as true.
    assertEquals(1, VelbeNorActivity.pager.getCurrentItem());
    assertEquals(0, next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    assertFalse(VelbeNorActivity.checkBox_button_tastenToene);
    assertFalse(VelbeNorActivity.checkBox_button_timerVibEnde);
    // Key vibration was never clicked, so it must still be on after the reload.
    assertTrue(VelbeNorActivity.checkBox_button_tastenVibration);
  }

  // Jede der dreizehn Sprachen im Dialog wählen: nur ihr Haken, Dialog zu, Menü und Rundentexte umbenannt, gespeichert
  @Test
  public void languageChoiceThroughDialog() {
    ActivityController<VelbeNorActivity> controller = Robolectric.buildActivity(VelbeNorActivity.class).setup();
    VelbeNorActivity activity = controller.get();
    int[] rows = {R.id.lay_dialog_sprache_de, R.id.lay_dialog_sprache_da, R.id.lay_dialog_sprache_engl,
        R.id.lay_dialog_sprache_esp, R.id.lay_dialog_sprache_franc, R.id.lay_dialog_sprache_ital,
        R.id.lay_dialog_sprache_russ, R.id.lay_dialog_sprache_pol, R.id.lay_dialog_sprache_port,
        R.id.lay_dialog_sprache_tuerk, R.id.lay_dialog_sprache_nied, R.id.lay_dialog_sprache_sve,
        R.id.lay_dialog_sprache_czech};
    int[] boxes = {R.id.chebox_dialog_sprache_de, R.id.chebox_dialog_sprache_da, R.id.chebox_dialog_sprache_engl,
        R.id.chebox_dialog_sprache_spain, R.id.chebox_dialog_sprache_franc, R.id.chebox_dialog_sprache_italy,
        R.id.chebox_dialog_sprache_russ, R.id.chebox_dialog_sprache_pol, R.id.chebox_dialog_sprache_port,
        R.id.chebox_dialog_sprache_tuerk, R.id.chebox_dialog_sprache_nied, R.id.chebox_dialog_sprache_sve,
        R.id.chebox_dialog_sprache_czech};
    for (int i = 0; i < rows.length; i++) {
      // The dialog is reopened on every pass because choosing a language closes it.
      select(activity, R.id.nav_sprache);
      Dialog d = ShadowDialog.getLatestDialog();
      d.findViewById(rows[i]).performClick();
      for (int b = 0; b < boxes.length; b++) {
        // The message names the case, for example "_fr box 4" when i is 4 and b is 4.
        assertEquals(SUFFIXES[i] + " box " + b, b == i, checked(d, boxes[b]));
      }
      // The main looper is advanced 500 ms so any delayed close runs before isShowing is checked.
      ShadowLooper.idleMainLooper(500, MILLISECONDS);
      assertFalse(d.isShowing());
      assertEquals(SUFFIXES[i], VelbeNorActivity.language);
      // For i = 4 this expects the string "watchtimer_fr" as the title of the settings menu item.
      assertEquals(text(activity, "watchtimer", i),
          ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_setting).getTitle().toString());
      assertEquals(text(activity, "runde", i) + " 0", VelbeNorActivity.roundText.getText().toString());
      assertEquals(text(activity, "aktrunde", i), VelbeNorActivity.roundLabel.getText().toString());
    }
    controller.pause();
    // Pausing writes the last choice, index 12, so the stored value is "_cs".
    assertEquals("_cs", prefs.getString("sprache", ""));
  }

  /**
   * getIdentifier returns 0 for a missing name, and getString(0) then throws
   * Resources.NotFoundException.
   */
  static String text(Context c, String key, int language) {
    return c.getString(c.getResources().getIdentifier(key + SUFFIXES[language], "string", c.getPackageName()));
  }

  // Jeder Schlüssel aus strings_en.xml löst sich für alle dreizehn Suffixe auf
  @Test
  public void everyKeyResolvesInEveryLanguage() {
    Context c = RuntimeEnvironment.getApplication();
    int keys = 0;
    // Reflection lists every generated string id; the English variants define the key set.
    for (Field f : R.string.class.getFields()) {
      if (!f.getName().endsWith("_en")) continue;
      // Cutting the three characters "_en" turns "runde_en" into "runde".
      String key = f.getName().substring(0, f.getName().length() - 3);
      keys++;
      for (String suffix : SUFFIXES) {
        // The message key + suffix names the missing resource, for example "runde_cs".
        assertNotEquals(key + suffix, 0, c.getResources().getIdentifier(key + suffix, "string", c.getPackageName()));
      }
    }
    // Stops the test passing with no checks at all if reflection finds no English keys.
    assertTrue(keys > 50);
  }
}
