/*
 * A Robolectric smoke test of a first start with no stored language: the stopwatch page shows at
 * zero, the drawer is closed and the language dialog is open, and the pager can still move to the
 * timer page.
 */
package de.VelbeNor.mclang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VelbeNorActivityTest {

  // Erster Start (keine Sprache gespeichert): Stoppuhr-Seite mit 00, Timer-Seite erreichbar, Drawer zu, Sprachdialog offen
  @Test
  public void start() {
    VelbeNorActivity activity = Robolectric.buildActivity(VelbeNorActivity.class).setup().get();
    // Running the tasks posted to the main looper lets the start-up views and the dialog settle
    // before they are checked.
    shadowOf(Looper.getMainLooper()).idle();
    ViewPager2 pager = activity.findViewById(R.id.lang_pager);
    assertEquals(0, pager.getCurrentItem());
    assertEquals("00", ((TextView) activity.findViewById(R.id.txt_stunden_sw)).getText().toString());
    assertEquals("00", ((TextView) activity.findViewById(R.id.txt_millisekunden_sw)).getText().toString());
    assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    // With no language stored, the most recent dialog is the language dialog, which the German row
    // confirms.
    Dialog languageDialog = ShadowDialog.getLatestDialog();
    assertTrue(languageDialog.isShowing());
    assertNotNull(languageDialog.findViewById(R.id.lay_dialog_sprache_de));
    System.out.println("VelbeNorActivity started, showing page " + pager.getCurrentItem() + " (stopwatch)");

    // Passing false skips the smooth scroll; idling afterwards lets the timer page lay out before
    // its hour field is looked up.
    pager.setCurrentItem(1, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(activity.findViewById(R.id.txt_stunden_cd));
    System.out.println("VelbeNorActivity pager moved to page " + pager.getCurrentItem() + " (timer)");
  }
}
