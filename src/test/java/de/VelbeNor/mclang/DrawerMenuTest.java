/*
 * Exercises the navigation drawer, its menu items, the pager swipe between the stopwatch and timer
 * pages, and the page choice from a notification extra, all on the real activity. Drawer and pager
 * moves are animated, so after each action the tests call frames, which advances the main looper
 * in 16 ms steps and draws the window each step. select wraps the open, choose and closed-again
 * sequence used for every menu item.
 */
package de.VelbeNor.mclang;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.TypefaceStyleSpan;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

  /**
   * One offscreen bitmap is shared by every frames call, since the drawn pixels are never read.
   */
  static final Bitmap FRAME = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

  @Before
  public void storeLanguage() {
    RuntimeEnvironment.getApplication().getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE)
        .edit().putString("sprache", "_en").commit();
    // roundNumber is a static on the activity, so it is reset here instead of carrying over
    // between tests.
    VelbeNorActivity.roundNumber = 0;
  }

  static void frames(Activity activity, int n) {
    // frames(activity, 40) covers 640 ms of looper time, enough for the drawer and page animations
    // to finish before the state is checked.
    for (int i = 0; i < n; i++) {
      ShadowLooper.idleMainLooper(16, MILLISECONDS);
      activity.getWindow().getDecorView().draw(new Canvas(FRAME));
    }
  }

  static String en(String key) {
    Context c = RuntimeEnvironment.getApplication();
    // Looks up the string resource named key plus "_en", the variant the stored English selects;
    // en("impressum") reads impressum_en.
    return c.getString(c.getResources().getIdentifier(key + "_en", "string", c.getPackageName()));
  }

  // Menü-Knopf und Dummy öffnen/schließen den Drawer, Zurück schließt ihn; Titel englisch und gestylt
  @Test
  public void drawerOpensClosesWithStyledTitles() {
    VelbeNorActivity activity = Robolectric.buildActivity(VelbeNorActivity.class).setup().get();
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    activity.findViewById(R.id.img_btn_menu).performClick();
    frames(activity, 40);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    // The menu button toggles: the first click opened the drawer, this second one closes it.
    activity.findViewById(R.id.img_btn_menu).performClick();
    frames(activity, 40);
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));

    activity.findViewById(R.id.img_btn_menu_dummy_sw).performClick();
    frames(activity, 40);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    // Back closes the open drawer and must not finish the activity.
    activity.onBackPressed();
    frames(activity, 40);
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    assertFalse(activity.isFinishing());

    VelbeNorActivity.pager.setCurrentItem(1, false);
    frames(activity, 40);
    // Each page has its own menu dummy; the timer page's dummy opens the drawer once the pager
    // sits on item 1.
    activity.findViewById(R.id.img_btn_menu_dummy_cd).performClick();
    frames(activity, 40);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));

    Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    CharSequence title = menu.findItem(R.id.nav_stoppuhr).getTitle();
    assertEquals(en("stoppuhr"), title.toString());
    assertEquals(en("impressum"), menu.findItem(R.id.nav_impressum).getTitle().toString());
    // The stopwatch title must carry exactly one app typeface span and one text appearance span.
    Spanned styled = (Spanned) title;
    assertEquals(1, styled.getSpans(0, styled.length(), TypefaceStyleSpan.class).length);
    assertEquals(1, styled.getSpans(0, styled.length(), TextAppearanceSpan.class).length);
  }

  // Jeder Menüpunkt über den Listener der NavigationView; danach ist der Drawer wieder frei
  @Test
  public void menuItemsDoTheirJob() {
    ActivityController<VelbeNorActivity> controller = Robolectric.buildActivity(VelbeNorActivity.class).setup();
    VelbeNorActivity activity = controller.get();
    ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

    // select always returns true, so d is the impressum dialog; tapping its container closes it.
    Dialog d = select(activity, R.id.nav_impressum) ? ShadowDialog.getLatestDialog() : null;
    assertTrue(d.isShowing());
    assertEquals("Version: 1.0", ((TextView) d.findViewById(R.id.txt_dialog_impressum_version)).getText().toString());
    assertEquals(en("impressum"), ((TextView) d.findViewById(R.id.txt_dialog_impressum_ueberschrift)).getText().toString());
    d.findViewById(R.id.con_dialog_impressum).performClick();
    assertFalse(d.isShowing());

    // The timer and stopwatch entries switch the pager to items 1 and 0.
    select(activity, R.id.nav_timer);
    assertEquals(1, VelbeNorActivity.pager.getCurrentItem());
    select(activity, R.id.nav_stoppuhr);
    assertEquals(0, VelbeNorActivity.pager.getCurrentItem());

    // Outgoing entries are read back from the started-activity queue. They are the pro store page
    // and a chooser wrapping ACTION_SEND with a link ending in the app's package id. Then come the
    // more-apps page, a message/rfc822 mail intent and the two social pages.
    select(activity, R.id.nav_pro);
    assertEquals("https://play.google.com/store/apps/details?id=example", app.getNextStartedActivity().getDataString());
    select(activity, R.id.nav_teilen);
    Intent share = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=de.VelbeNor.mclang"));
    select(activity, R.id.nav_myapps);
    assertEquals(VelbeNorActivity.MORE_APPS_PAGE, app.getNextStartedActivity().getDataString());
    select(activity, R.id.nav_send);
    assertEquals("message/rfc822", app.getNextStartedActivity().getType());
    // With checkActivities on, starting an intent that no activity handles fails, so nav_send
    // shows the no-mail-client toast instead. It is switched off again for the remaining entries.
    app.checkActivities(true);
    select(activity, R.id.nav_send);
    assertEquals(en("kein_mailklient"), ShadowToast.getTextOfLatestToast());
    app.checkActivities(false);
    select(activity, R.id.nav_facebook);
    assertEquals("https://www.facebook.com/examplepage", app.getNextStartedActivity().getDataString());
    select(activity, R.id.nav_youube);
    assertEquals(VelbeNorActivity.YOUTUBE_PAGE, app.getNextStartedActivity().getDataString());

    select(activity, R.id.nav_setting);
    d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    assertEquals(en("einstellung"), ((TextView) d.findViewById(R.id.txt_dialog_setting_ueberschrift)).getText().toString());
    // The settings and language dialogs close on a back key up alone; the language dialog has the
    // English box checked from the stored "_en".
    d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertFalse(d.isShowing());

    select(activity, R.id.nav_sprache);
    d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    assertTrue(((android.widget.CheckBox) d.findViewById(R.id.chebox_dialog_sprache_engl)).isChecked());
    d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertFalse(d.isShowing());
    assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
  }

  // Öffnet den Drawer, wählt den Punkt über die NavigationView und prüft, dass er zu und wieder frei ist
  static boolean select(VelbeNorActivity activity, int id) {
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    activity.findViewById(R.id.img_btn_menu).performClick();
    frames(activity, 40);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    // performIdentifierAction goes through the NavigationView's listener and returns whether the
    // item was handled. Afterwards the drawer must be closed, animations enabled and the start
    // edge unlocked, which every later select relies on.
    assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0));
    frames(activity, 40);
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    assertTrue(activity.animationsEnabled);
    assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    return true;
  }

  // Beim Wischen blenden Rundenlisten-/Timer-Knopf und die Titel über und werden (un)benutzbar
  @Test
  public void swipeCrossFadesTopButtonsAndTitles() {
    VelbeNorActivity activity = Robolectric.buildActivity(VelbeNorActivity.class).setup().get();
    View list = activity.findViewById(R.id.img_btn_lap_list), setting = activity.findViewById(R.id.img_btn_timer_setting);
    View swTitle = activity.findViewById(R.id.txt_ueber_stoppuhr), tmTitle = activity.findViewById(R.id.txt_ueber_timer);
    ViewPager2 pager = VelbeNorActivity.pager;
    // A fake drag needs a laid-out pager, hence the width check.
    assertTrue(pager.getWidth() > 0);
    assertTrue(pager.beginFakeDrag());
    // Dragging a quarter of the width toward page 1 fades by that fraction: list button and
    // stopwatch title at 0.75, setting button and timer title at 0.25. The setting button stays
    // visible but disabled.
    pager.fakeDragBy(-pager.getWidth() / 4f);
    assertEquals(0.75f, list.getAlpha(), 0.01f);
    assertEquals(0.25f, setting.getAlpha(), 0.01f);
    assertEquals(0.75f, swTitle.getAlpha(), 0.01f);
    assertEquals(0.25f, tmTitle.getAlpha(), 0.01f);
    assertTrue(list.isEnabled());
    assertFalse(setting.isEnabled());
    assertEquals(View.VISIBLE, setting.getVisibility());
    // Another half width passes the midpoint, so ending the drag settles on page 1. There the list
    // button is invisible and disabled, and the setting button fully shown and enabled.
    pager.fakeDragBy(-pager.getWidth() / 2f);
    pager.endFakeDrag();
    frames(activity, 40);
    assertEquals(1, pager.getCurrentItem());
    assertEquals(0f, list.getAlpha(), 0.01f);
    assertEquals(1f, setting.getAlpha(), 0.01f);
    assertEquals(0f, swTitle.getAlpha(), 0.01f);
    assertEquals(1f, tmTitle.getAlpha(), 0.01f);
    assertFalse(list.isEnabled());
    assertTrue(setting.isEnabled());
    assertEquals(View.INVISIBLE, list.getVisibility());
    // the settled page fades the button itself, not its image
    assertEquals(255, ((ImageView) setting).getImageAlpha());
    // Settling on the timer page also sets the static isTimer.
    assertTrue(VelbeNorActivity.isTimer);
  }

  // NOTI_EXTRA einer Benachrichtigung wählt die Seite, beim Kaltstart wie bei laufender App
  @Test
  public void notificationExtraPicksThePage() {
    // A cold start with NOTI_EXTRA 1 opens on page 1; a new intent with 0 sent to the running
    // activity switches back to page 0 after the frames.
    Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), VelbeNorActivity.class).putExtra("NOTI_EXTRA", 1);
    ActivityController<VelbeNorActivity> controller = Robolectric.buildActivity(VelbeNorActivity.class, fromNotification).setup();
    assertEquals(1, VelbeNorActivity.pager.getCurrentItem());
    controller.newIntent(new Intent().putExtra("NOTI_EXTRA", 0));
    frames(controller.get(), 40);
    assertEquals(0, VelbeNorActivity.pager.getCurrentItem());
  }
}
