/*
 * Checks the activity's ad slot and its size scaling under Robolectric. The offline and online
 * tests set connectivity before start() builds the activity, then watch the two fallback labels as
 * the main looper advances. The scaling tests run on screens configured at twice a reference size
 * and compare the activity's views with the same layouts inflated raw.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;


@RunWith(RobolectricTestRunner.class)
public class AdSlotScalingTest {

  private Context app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Storing English fixes the language for the ad tests; scalingPortrait removes it again.
    app.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).edit().putString("sprache", "_en").commit();
  }

  private VelbeNorActivity start() {
    return Robolectric.buildActivity(VelbeNorActivity.class).setup().get();
  }

  // Each AdView.loadAd logs this under Robolectric, where Google Play services are missing
  private static boolean bannerRequested() {
    // Detection goes by the log line alone, so any call that reaches AdView.loadAd counts as a
    // banner request.
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      if ("Ads".equals(item.tag) && item.msg.contains("lightweight version of the Google Mobile Ads SDK")) return true;
    }
    return false;
  }

  // Offline: SDK initialised, banner requested, labels appear after 1 s; "no internet" forwards to the
  // pro label, which opens the pro version's store page; a loaded ad hides the labels
  @Test
  public void adSlotOffline() {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A disconnected Wi-Fi network is made the active one before the activity exists, so the
    // activity sees no internet from the start.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    VelbeNorActivity activity = start();
    assertNotNull(MobileAds.getInitializationStatus()); // throws unless initialize ran (SDK state lives per JVM)
    assertTrue(bannerRequested());
    TextView noInternet = activity.findViewById(R.id.txt_kein_internet);
    TextView pro = activity.findViewById(R.id.txt_bitte_proversion);
    assertEquals(View.GONE, noInternet.getVisibility());
    // The labels are still GONE right after start and appear once one second of looper time has
    // passed.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(View.VISIBLE, noInternet.getVisibility());
    assertEquals(View.VISIBLE, pro.getVisibility());

    // Tapping the no-internet label starts the same store page view as the pro label and disables
    // the label until 500 ms later.
    noInternet.performClick();
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=example", store.getDataString());
    assertFalse(noInternet.isEnabled());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertTrue(noInternet.isEnabled());

    ((AdView) activity.findViewById(R.id.adView)).getAdListener().onAdLoaded();
    assertEquals(View.GONE, noInternet.getVisibility());
    assertEquals(View.GONE, pro.getVisibility());
  }

  // Online: the labels stay hidden
  @Test
  public void adSlotOnline() {
    // Without a changed network state, neither label appears even after 2 s.
    VelbeNorActivity activity = start();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(View.GONE, activity.findViewById(R.id.txt_kein_internet).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.txt_bitte_proversion).getVisibility());
  }

  // Twice the 411x777 dp reference: texts, paddings, margins of screen, page and dialog double
  // against the layout values, checkboxes draw twice as large, the app font applies
  @Test
  @Config(qualifiers = "w822dp-h1554dp")
  public void scalingPortrait() {
    // With the stored language removed, the activity shows its language dialog at start, which
    // getLatestDialog picks up below.
    app.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).edit().remove("sprache").commit();
    VelbeNorActivity activity = start();
    LayoutInflater inflater = LayoutInflater.from(activity);
    // A layout inflated with no parent keeps its plain resource values, which serve as the
    // unscaled reference.
    View rawStart = inflater.inflate(R.layout.layout_start, null);
    assertDoubled(rawStart, activity.findViewById(android.R.id.content), R.id.txt_kein_internet);
    View menu = activity.findViewById(R.id.img_btn_menu);
    // The menu button's left margin must double too, so margins are checked and not only text.
    assertEquals(2 * ((ViewGroup.MarginLayoutParams) rawStart.findViewById(R.id.img_btn_menu).getLayoutParams()).leftMargin,
        ((ViewGroup.MarginLayoutParams) menu.getLayoutParams()).leftMargin);
    assertDoubled(inflater.inflate(R.layout.layout_pager_stopwatch, null), activity.findViewById(android.R.id.content), R.id.txt_stunden_sw);

    Dialog language = ShadowDialog.getLatestDialog();
    View dialogRoot = language.getWindow().getDecorView();
    assertDoubled(inflater.inflate(R.layout.dialog_sprache, null), dialogRoot, R.id.txt_dialog_sprache_ueberschrift);
    // Checkboxes are enlarged through a view scale of 2.
    assertEquals(2f, dialogRoot.findViewById(R.id.chebox_dialog_sprache_de).getScaleX(), 0.001f);
    TextView title = dialogRoot.findViewById(R.id.txt_dialog_sprache_ueberschrift);
    // The dialog title's typeface must come from the app's font asset.
    assertEquals("fonts/Chalet-ParisNineteenEighty.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
  }

  // Landscape measures against 1097x685 dp
  @Test
  @Config(qualifiers = "w2194dp-h1370dp-land")
  public void scalingLandscape() {
    // 2194x1370 dp is twice 1097x685, so the start layout must double again.
    VelbeNorActivity activity = start();
    assertDoubled(LayoutInflater.from(activity).inflate(R.layout.layout_start, null),
        activity.findViewById(android.R.id.content), R.id.txt_kein_internet);
  }

  private static void assertDoubled(View raw, View scaled, int id) {
    // Finds one TextView by id in both trees. The text size must be twice the raw one within 0.01
    // px, and the summed top and bottom padding exactly twice.
    TextView before = raw.findViewById(id);
    TextView after = scaled.findViewById(id);
    assertEquals(2 * before.getTextSize(), after.getTextSize(), 0.01f);
    assertEquals(2 * (before.getPaddingTop() + before.getPaddingBottom()), after.getPaddingTop() + after.getPaddingBottom());
  }
}
