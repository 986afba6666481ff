/*
 * Runs the main screen: a two-page pager whose page 0 marks the stopwatch as active and whose page
 * 1 sets the timer flag, plus a navigation drawer, a sound pool, an ad banner and window flags.
 * onCreate reads every setting from the "prefs_Stopwatch" preferences into static fields, picks
 * the start page through onNewIntent, attaches the pager adapter and then localizes the drawer
 * menu. onStart applies the keep-awake window flags, and onPause writes the settings and the
 * current pager item back to the same preferences file. State is kept in public static fields, so
 * it outlives any one instance of the activity. Drawer actions run only after the drawer has
 * closed, and each action ends by unlocking the drawer and turning animations back on.
 */
package de.VelbeNor.mclang;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import fragment.ProVersionClickListener;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import de.VelbeNor.mclang.variablen.GlobalClass;

import app.ui.LanguageDialog;
import app.ui.NotificationChannels;
import app.ui.TextScaler;
import app.ui.AdLoadTask;
import app.ui.ClickDispatcher;
import app.ui.DrawerToggleClickListener;
import app.ui.ButtonDebounceListener;
import app.ui.ButtonDelayListener;
import app.ui.NoopCallback;
import app.ui.TypefaceStyleSpan;
import app.ui.ResetPagerTask;
import app.ui.SendEmailRunnable;
import app.ui.SettingsDialogRunnable;
import app.ui.ShareAppRunnable;
import app.ui.ShowImpressumTask;
import app.ui.ShowLanguageDialogTask;
import app.ui.OpenFacebookRunnable;
import app.util.ResourceStrings;

import dialog.PermissionDialogListener;
import adapter.StopwatchTimerPagerAdapter;
import transformer.PageTransformer;

import java.util.ArrayList;
import java.util.Timer;


// Haupt-Activity für velbeNor: enthält Stoppuhr + Timer + Navigation
public class VelbeNorActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

  /**
   * Language suffix. This default lasts only until onCreate reads the "sprache" preference; an
   * empty stored value is turned into "_en" and opens the language dialog. onPause writes the
   * value back.
   */
  public static String language = "_de";

  /**
   * These initial values are replaced in onCreate by the stored preferences. The stored
   * wachbleiben defaults to true even though the field starts false, and
   * checkBox_button_startTimer has no initializer, so it starts false. onPause saves all of these
   * except isTimer, which only onPageSelected changes.
   */
  public static boolean checkBox_button_wachBleiben = false, checkBox_button_tastenToene = true,
    checkBox_button_tastenVibration = true, checkBox_button_ticken = true,
    checkBox_button_tickenMech = false,checkBox_button_startPistole = true, checkBox_button_timerSoundEnde = true,
    checkBox_button_timerVibEnde = true ,checkBox_button_startTimer, isTimer = true;

  /**
   * Page index, 0 or 1. onCreate first loads it from "currentItem", then onNewIntent overwrites it
   * before the adapter is attached. The page shown at start therefore follows the intent extra or
   * checkBox_button_startTimer, not the stored item.
   */
  public static int currentPage;

  /**
   * Assigned in onCreate before onNewIntent runs, which reads it; onPause also reads it to save
   * the current item.
   */
  public static ViewPager2 pager;



  public static long startMillis = 0;
  public static long timerMillisLeft = 0;
  public static boolean stopwatchRunning = false;

  public static long timerEndMillis = 0;
  public static boolean timerRunning = false;
  public static CountDownTimer countDownTimer;


  public static int mechanicalTickSoundId, tickSoundId, beepSoundId, alarmSoundId, pistolSoundId;

  /**
   * Set to false when a drawer item is chosen and set back to true by unlockAfter once the item's
   * action has run.
   */
  public boolean animationsEnabled = true;
  /**
   * True after page 0 is selected and false after page 1, both set in onPageSelected.
   */
  public static boolean stopwatchPageActive = true;

  public static ArrayList<String> lapNumbers = new ArrayList<>();
  public static ArrayList<String> splitTimes = new ArrayList<>();
  public static ArrayList<String> lapDurations = new ArrayList<>();
  public static ArrayList<String> longestLapFlags = new ArrayList<>();
  public static ArrayList<String> shortestLapFlags = new ArrayList<>();

  /**
   * Shown by setupNavigationMenu as the "runde" text followed by a space and this number.
   */
  public static int roundNumber = 0;
  /**
   * setupNavigationMenu relabels these only when both are non-null; nothing in this class assigns
   * them.
   */
  public static TextView roundText, roundLabel;
  public static boolean stopwatchPaused = false;
  public static boolean timerPaused;
  /**
   * Each of these eight is cancelled, with its listeners removed, by cancelAllAnimators in
   * onPause, onStop and onDestroy; a null one is skipped.
   */
  public static ObjectAnimator stopwatchSecondAnimator, stopwatchSecondShadowAnimator, stopwatchMinuteAnimator, stopwatchHourAnimator, timerSecondAnimator, timerSecondShadowAnimator, timerMinuteAnimator, timerHourAnimator;

  /**
   * Built in onCreate, then released and set to null in onDestroy, so reading it after destruction
   * gives null.
   */
  public static SoundPool soundPool;


  public static Handler handler;
  /**
   * Cancelled in onPause, onStop and onDestroy when it is not null; this class never assigns it.
   */
  public static Timer timer;


  public static Dialog dialog;

  /**
   * Opened through an ACTION_VIEW intent by the "more apps" drawer action, after the drawer has
   * closed.
   */
  public static final String MORE_APPS_PAGE = "https://play.google.com/store/apps/developer?id=example";
  public static final String YOUTUBE_PAGE = "https://www.youtube.com/examplechannel";

  /**
   * Sizes the drawer header, puts translated titles on every menu item and label, registers this
   * activity as the item listener and applies the drawer font to each item. It reads roundText,
   * roundLabel and roundNumber, so calling it again refreshes the round labels as well.
   */
  public final void setupNavigationMenu() {
    NavigationView navigationView = findViewById(R.id.nav_view);
    Menu menu = navigationView.getMenu();

    View headerView = navigationView.getHeaderView(0);
    LinearLayout headerLayout = headerView.findViewById(R.id.lay_navi_header);
    Point point = new Point();
    getWindowManager().getDefaultDisplay().getSize(point);
    int screenHeightPixel = point.y;
    ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
    // Header height is 20 % of the display height in pixels. For example, a 2000 px tall display
    // gives a header 400 px high.
    params.height = (int) (screenHeightPixel * 0.20f);
    headerLayout.setLayoutParams(params);

    MenuItem itemImpressum = menu.findItem(R.id.nav_impressum);
    MenuItem itemFunktionen = menu.findItem(R.id.nav_funktion);
    MenuItem itemStoppuhr = menu.findItem(R.id.nav_stoppuhr);
    MenuItem itemTimer = menu.findItem(R.id.nav_timer);
    MenuItem itemWeiteres = menu.findItem(R.id.nav_weiteres);
    MenuItem itemProVersion = menu.findItem(R.id.nav_pro);
    MenuItem itemTeilen = menu.findItem(R.id.nav_teilen);
    MenuItem itemMehrApps = menu.findItem(R.id.nav_myapps);
    MenuItem itemVerbessern = menu.findItem(R.id.nav_send);
    MenuItem itemFacebook = menu.findItem(R.id.nav_facebook);
    MenuItem itemYoutube = menu.findItem(R.id.nav_youube);
    MenuItem itemEinstellung = menu.findItem(R.id.nav_einstellung);
    MenuItem itemWatchTimer = menu.findItem(R.id.nav_setting);
    MenuItem itemSprache = menu.findItem(R.id.nav_sprache);

    // Every title and label below is looked up by key through this helper rather than taken from
    // the layout.
    ResourceStrings strOp = new ResourceStrings(VelbeNorActivity.this);

    itemImpressum.setTitle(strOp.getString("impressum"));
    itemFunktionen.setTitle(strOp.getString("funktionen"));
    itemStoppuhr.setTitle(strOp.getString("stoppuhr"));
    itemTimer.setTitle(strOp.getString("timer"));
    itemWeiteres.setTitle(strOp.getString("weiteres"));
    itemProVersion.setTitle(strOp.getString("proversion"));
    itemTeilen.setTitle(strOp.getString("teilen"));
    itemMehrApps.setTitle(strOp.getString("mehrapps"));
    itemVerbessern.setTitle(strOp.getString("verbessern"));
    itemYoutube.setTitle(strOp.getString("youtube"));
    itemFacebook.setTitle(strOp.getString("facebook"));
    itemEinstellung.setTitle(strOp.getString("einstellung"));
    itemWatchTimer.setTitle(strOp.getString("watchtimer"));
    itemSprache.setTitle(strOp.getString("sprache"));

    // Setzen von Teiltexten und Labels
    TextView text_kein_Internet = findViewById(R.id.txt_kein_internet);
    TextView text_proversion_holen = findViewById(R.id.txt_bitte_proversion);
    TextView txt_ueberStopppuhr = findViewById(R.id.txt_ueber_stoppuhr);
    TextView txt_ueberTimer = findViewById(R.id.txt_ueber_timer);

    // Keeps the view's current typeface and adds the bold style to it.
    txt_ueberStopppuhr.setTypeface(txt_ueberStopppuhr.getTypeface(), Typeface.BOLD);
    txt_ueberTimer.setTypeface(txt_ueberTimer.getTypeface(), Typeface.BOLD);

    if (roundText != null && roundLabel != null) {
      // For example, with roundNumber 3 this gives the "runde" string followed by " 3".
      String roundTextValue = strOp.getString("runde") + " " + roundNumber;
      roundText.setText(roundTextValue);
      roundLabel.setText(strOp.getString("aktrunde"));
    }

    text_kein_Internet.setText(strOp.getString("kein_internet"));
    text_proversion_holen.setText(strOp.getString("hole_pro_version"));
    txt_ueberStopppuhr.setText(strOp.getString("stoppuhr"));
    txt_ueberTimer.setText(strOp.getString("timer"));

    // Verknüpfen von NavigationItemSelectedListener
    navigationView.setNavigationItemSelectedListener(this);

    // Menü-Elemente stylen (Parentnode)
    for (int j = 0; j < menu.size(); j++) {
      // Lade das MenuItem für das entsprechende Element
      MenuItem item = menu.getItem(j);
      // Parentnode
      // Top-level items get bold false and their sub-items get bold true.
      styleMenuItem(item, false);

      // Menu-Subitems (Childnodes)
      Menu subMenu = item.getSubMenu();
      // Top-level items were styled with bold false in the line above; only items inside a
      // non-empty submenu get bold true.
      if (subMenu != null && subMenu.size() > 0) {
        for (int k = 0; k < subMenu.size(); k++) {
          MenuItem subMenuItem = subMenu.getItem(k);
          styleMenuItem(subMenuItem, true);
        }
      }
    }// Ende for (int j = 0; j < menu.size(); j++)

  }// Ende setupNavigationMenu

  // Navigation-Drawer schließen bei Backbutton
  @Override
  public final void onBackPressed() {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);

    // Only a closed drawer passes the press on to super.onBackPressed.
    boolean drawerOpen = drawer.isDrawerOpen(GravityCompat.START);
    if (drawerOpen) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().getDecorView().setSystemUiVisibility(8);

    System.out.println("LifeCycle AC onCreate");

    // Skalierung ermitteln
    GlobalClass globalClass = (GlobalClass) getApplication();
    // The dp size of the screen is divided by a reference size for the current orientation, and
    // the smaller ratio wins so the layout fits both ways. Example in portrait: 392 x 759 dp gives
    // 392/411 ≈ 0.954 and 759/777 ≈ 0.977, so the factor is 0.954.
    float scaleFactor;
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      scaleFactor = Math.min(getScreenWidthDp(this) / 411.0f, getScreenHeightDp(this) / 777.0f);
    } else {
      scaleFactor = Math.min(getScreenWidthDp(this) / 1097.0f, getScreenHeightDp(this) / 685.0f);
    }
    // Stored on the application object before setContentView and before TextScaler runs further
    // down, so that scaling can read it.
    globalClass.scaleFactor = scaleFactor;

    // Hauptlayout setzen
    setContentView(R.layout.layout_start);

    Window window = getWindow();
    window.setNavigationBarColor(getResources().getColor(R.color.schwarz));

    // SoundPool vorbereiten
    AudioAttributes audioAttributes = new AudioAttributes.Builder()
      .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
      .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
      .setLegacyStreamType(AudioManager.STREAM_MUSIC)
      .build();
    // Up to five sounds can play at once, for example a tick overlapping a beep.
    soundPool = new SoundPool.Builder()
      .setMaxStreams(5)
      .setAudioAttributes(audioAttributes)
      .build();

    // SoundPool.load returns at once and loads in the background. These ids are what later play
    // calls need, and a sound may not be ready right after onCreate.
    tickSoundId = soundPool.load(this, R.raw.tick_kurz, 1);
    mechanicalTickSoundId = soundPool.load(this, R.raw.ticken_mech, 1);
    pistolSoundId = soundPool.load(this, R.raw.handgun, 1);
    beepSoundId = soundPool.load(this, R.raw.single_beep, 1);
    alarmSoundId = soundPool.load(this, R.raw.alarm_beep2, 1);

    // Werbe-SDK initialisieren
    NoopCallback initListener = new NoopCallback();
    // The ad SDK is initialized with a callback that takes no action, before the banner is loaded.
    MobileAds.initialize(this, initListener);

    AdView adView = findViewById(R.id.adView);
    TextView text_kein_Internet = findViewById(R.id.txt_kein_internet);
    TextView text_proversionHolen = findViewById(R.id.txt_bitte_proversion);
    // onCreate already runs on the UI thread, so runOnUiThread executes the task immediately
    // instead of queuing it.
    runOnUiThread(new AdLoadTask(this, adView, text_kein_Internet, text_proversionHolen));

    SharedPreferences preferences = getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
    VelbeNorActivity.language = preferences.getString("sprache", "");
    // Reads the same preferences file as every other setting; when nothing is stored, keep-awake
    // is on.
    VelbeNorActivity.checkBox_button_wachBleiben = getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).getBoolean("wachbleiben", true);

    SharedPreferences stopwatchPrefs = getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);

    checkBox_button_tastenToene = stopwatchPrefs.getBoolean("tastenToene", true);
    checkBox_button_tastenVibration = stopwatchPrefs.getBoolean("tastenVibration", true);
    checkBox_button_ticken = stopwatchPrefs.getBoolean("ticken", true);
    checkBox_button_tickenMech = stopwatchPrefs.getBoolean("tickenMech", false);
    checkBox_button_startPistole = stopwatchPrefs.getBoolean("startPistole", true);
    checkBox_button_timerSoundEnde = stopwatchPrefs.getBoolean("timerSoundEnde", true);
    checkBox_button_timerVibEnde = stopwatchPrefs.getBoolean("timerVibEnde", true);
    // Overwritten a few lines later by onNewIntent, so this stored value does not decide the start
    // page.
    currentPage = stopwatchPrefs.getInt("currentItem", 0);
    checkBox_button_startTimer = stopwatchPrefs.getBoolean("startTimer", false);


    // An empty language means none was ever saved. "_en" is used until the dialog sets a choice,
    // and onPause stores whatever language is set by then.
    if (VelbeNorActivity.language.equals("")) {
      VelbeNorActivity.language = "_en";
      LanguageDialog languageDialog = new LanguageDialog(VelbeNorActivity.this);
      languageDialog.showLanguageDialog();
    }

    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the two checks is 0 only
    // when both are granted. One denied gives -1 and both denied give -2.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      int permissionCheck = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_NOTIFICATION_POLICY");
      permissionCheck += ContextCompat.checkSelfPermission(this, "android.permission.WAKE_LOCK");

      // If the system says a rationale should be shown for either permission, an explanation
      // dialog comes first; otherwise both permissions are requested directly.
      if (PackageManager.PERMISSION_GRANTED != permissionCheck) {
        int MY_PERMISSIONS_REQUEST = 123;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_NOTIFICATION_POLICY") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WAKE_LOCK")) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage("Benachrichtigungen, Wach bleiben sind Berechtigungen erforderlich");
          builder.setTitle("Bitte gewähren Sie diese Berechtigungen");
          builder.setPositiveButton("Okay", new PermissionDialogListener(this));
          builder.setNegativeButton("Abbruch", null);
          builder.create().show();
        } else {
          // 123 is the request code that identifies this request in the permission result
          // callback.
          ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_NOTIFICATION_POLICY", "android.permission.WAKE_LOCK"}, MY_PERMISSIONS_REQUEST);
        }
      }

    }// Ende if version ==Marshmallow

    ConstraintLayout con_startStoppuhrTimer = findViewById(R.id.con_start_stopuhr_timer);
    DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

    ImageView img_btnMenu = findViewById(R.id.img_btn_menu);
    ImageView img_btnListView = findViewById(R.id.img_btn_lap_list);
    ImageView img_btnTimerSetting = findViewById(R.id.img_btn_timer_setting);

    pager = findViewById(R.id.lang_pager);

    // Must run after globalClass.scaleFactor is set and after setContentView, because it walks the
    // inflated view tree.
    new TextScaler(VelbeNorActivity.this).scaleViews(con_startStoppuhrTimer);
    text_kein_Internet.setOnClickListener(new ClickDispatcher(0, text_proversionHolen));
    text_proversionHolen.setOnClickListener(new ProVersionClickListener(1, this));

    // Passes the launch intent through the same page choice as later intents; the adapter is not
    // attached yet, so the page block below applies the choice again.
    onNewIntent(getIntent());
    img_btnMenu.setOnClickListener(new DrawerToggleClickListener(drawerLayout));
    img_btnListView.setOnClickListener(new ButtonDebounceListener());
    img_btnTimerSetting.setOnClickListener(new ButtonDelayListener());

// TextView für ÜberStoppuhr & ÜberTimer
    pager.registerOnPageChangeCallback(
      new ViewPager2.OnPageChangeCallback() {
        // Cached once when the callback is created; they are the same views that onPageScrolled
        // looks up on every scroll.
        TextView stopwatch, timer;
        {
          stopwatch = findViewById(R.id.txt_ueber_stoppuhr);
          timer = findViewById(R.id.txt_ueber_timer);
        }
        @Override
        public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
          TextView txt_ust = findViewById(R.id.txt_ueber_stoppuhr);
          TextView txt_tmr = findViewById(R.id.txt_ueber_timer);
          float offsetTemp = 0;

          // While paging, offset lies in [0, 1), so 1 - offset stays inside the range checked
          // below.
          offsetTemp = 1 - offset;
          if(offsetTemp<=1 && offsetTemp >= 0) {
            if (position == 0) {
              // Cross-fades during a swipe from page 0. At offset 0.25 the lap-list button and
              // stopwatch label get alpha 0.75, while the timer-setting button and timer label get
              // 0.25. Values under 0.0001 are snapped to 0.
              offsetTemp = offset;
              if (Math.abs(offsetTemp) < 0.0001) {
                offsetTemp = 0;
              }
              img_btnListView.setAlpha(1 - offsetTemp);
              img_btnTimerSetting.setAlpha(offsetTemp);
              txt_ust.setAlpha(1 - offsetTemp);
              txt_tmr.setAlpha(offsetTemp);
              System.out.println(" View0 :: " + offsetTemp);
              img_btnListView.setEnabled(true);
              img_btnTimerSetting.setEnabled(false);
              img_btnListView.setVisibility(View.VISIBLE);
              img_btnTimerSetting.setVisibility(View.VISIBLE);
              // Hidden while nearly transparent. For example, at offset 0.1 its alpha is 0.1,
              // below 0.2, so it cannot be seen or tapped at the start of a swipe.
              if (img_btnTimerSetting.getAlpha() < 0.2) img_btnTimerSetting.setVisibility(View.INVISIBLE);
            } else if (position == 1) {
              offsetTemp = offset;
              if (Math.abs(offsetTemp) < 0.0001) {
                offsetTemp = 0;
              }
              System.out.println(" View1 :: " + offsetTemp);
              img_btnListView.setEnabled(false);
              // On the timer page, the setting button is usable only while timerRunning is false.
              img_btnTimerSetting.setEnabled(!timerRunning);
              img_btnListView.setVisibility(View.INVISIBLE);
              img_btnTimerSetting.setVisibility(View.VISIBLE);
            }
          }
        }

        @Override
        public void onPageSelected(int position) {
          // Fixes the final alphas and enabled states once a page settles, whatever the scroll
          // callbacks left behind.
          if (position == 0) {
            stopwatchPageActive = true;
            isTimer = false;
            stopwatch.setAlpha(1);
            timer.setAlpha(0);
            img_btnListView.setAlpha(1f);
            img_btnTimerSetting.setAlpha(0f);
            img_btnListView.setEnabled(true);
            img_btnTimerSetting.setEnabled(false);
          }
          if (position == 1) {
            stopwatchPageActive = false;
            isTimer = true;
            img_btnListView.setAlpha(0f);
            img_btnTimerSetting.setAlpha(1f);
            stopwatch.setAlpha(0);
            timer.setAlpha(1);
            img_btnListView.setEnabled(false);
            img_btnTimerSetting.setEnabled(true);
          }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
      });
    // The transformer and adapter are set after the callback is registered, so the callback
    // already receives the initial page selection.
    pager.setPageTransformer(new PageTransformer());
    pager.setAdapter(new StopwatchTimerPagerAdapter(this));

    // currentPage holds the value that onNewIntent just chose; any value other than 1 shows page
    // 0, and false means no animated scroll.
    if (currentPage == 1) {
      pager.setCurrentItem(1,false);
    }else {
      pager.setCurrentItem(0, false);
    }

    System.out.println("LifeCycle AC item " + currentPage);

    // Navigation initialisieren & mehrsprachig machen
    setupNavigationMenu();
  }// Ende onCreate(Bundle savedInstanceState)


  @Override
  public final void onNewIntent(Intent pIntent) {
    super.onNewIntent(pIntent);

    // getExtras returns null when the intent carries no extras at all, which selects the branch
    // below.
    Bundle extras = pIntent.getExtras();

    System.out.println("LifeCycle AC onNewIntent " + currentPage);
    int result;
    // Any extras bundle counts, even one without NOTI_EXTRA; that case falls back to page 0 rather
    // than to the checkBox_button_startTimer choice.
    if (extras != null) {
      result = extras.getInt("NOTI_EXTRA",0);
      currentPage = result;
      // Scrolls to the page with animation. When this runs from onCreate the adapter is not
      // attached yet, so onCreate sets the page again afterwards.
      pager.setCurrentItem(result);
      System.out.println("LifeCycle AC onNewIntent 1 " + currentPage);
    } else {
      // Without extras the page follows checkBox_button_startTimer: true selects 1, false selects 0.
      // This is the same mapping onCreate uses after setting the adapter.
      if (checkBox_button_startTimer) result = 1;
      else result = 0;
      currentPage = result;
      System.out.println("LifeCycle AC onNewIntent 2 " + currentPage);
      pager.setCurrentItem(result);
    }
  }


  @SuppressWarnings("static-access")
  @Override
  public final void onPause() {
    // The timer is cancelled before the settings are written; it is also cancelled in onStop and
    // onDestroy.
    if (timer != null)
      timer.cancel();

    // Every editor writes to the same file, and apply updates the in-memory values at once while
    // writing to disk in the background. onCreate reads the values back under these same keys.
    SharedPreferences.Editor editor = getSharedPreferences("prefs_Stopwatch", MODE_PRIVATE).edit();
    editor.putString("sprache", VelbeNorActivity.language);
    editor.apply();

    SharedPreferences.Editor editor1 = getSharedPreferences("prefs_Stopwatch", MODE_PRIVATE).edit();
    editor1.putBoolean("wachbleiben", checkBox_button_wachBleiben);
    editor1.apply();

    // SharedPreferences für alle Checkbox-States
    SharedPreferences.Editor editor9 = getSharedPreferences("prefs_Stopwatch", MODE_PRIVATE).edit();
    editor9.putBoolean("tastenToene", checkBox_button_tastenToene);
    editor9.putBoolean("tastenVibration", checkBox_button_tastenVibration);
    editor9.putBoolean("ticken", checkBox_button_ticken);
    editor9.putBoolean("tickenMech", checkBox_button_tickenMech);
    editor9.putBoolean("startPistole", checkBox_button_startPistole);
    editor9.putBoolean("timerSoundEnde", checkBox_button_timerSoundEnde);
    editor9.putBoolean("timerVibEnde", checkBox_button_timerVibEnde);
    // The item saved is the pager's live position, not currentPage, so a swipe that happened after
    // the last page choice is kept.
    editor9.putInt("currentItem", pager.getCurrentItem());
    // The key startTimer holds checkBox_button_startTimer, which decides the start page at the next
    // launch.
    editor9.putBoolean("startTimer", checkBox_button_startTimer);
    editor9.apply();

    // Animators are stopped before super.onPause, so none keep running while the activity is
    // paused.
    cancelAllAnimators();

    super.onPause();

  }// Ende onPause


  @Override
  public final void onResume() {
    // Every notification of this app is removed whenever the activity comes back to the
    // foreground; a failure is only printed and does not stop onResume.
    NotificationChannels  notificationChannels = new NotificationChannels(getBaseContext());
    if (notificationChannels.getNotificationManager() != null) {
      try {
        notificationChannels.getNotificationManager().cancelAll();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    super.onResume();
  }// Ende onResume

  /**
   * Height in dp is the pixel height divided by density, then rounded. For example, 2280 px at
   * density 3.0 gives 760 dp.
   */
  public static int getScreenHeightDp(VelbeNorActivity pContext) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) pContext.getSystemService(pContext.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    return Math.round((float) displayMetrics.heightPixels / displayMetrics.density);
  }

  /**
   * Same calculation as the height: for example, 1080 px at density 2.75 gives 392.7, which rounds
   * to 393 dp.
   */
  public static int getScreenWidthDp(VelbeNorActivity pContext) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) pContext.getSystemService(pContext.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    return Math.round((float) displayMetrics.widthPixels / displayMetrics.density);
  }

  /**
   * The sound pool is released and set to null, so any later play call must check for null first.
   */
  @Override
  public final void onDestroy() {
    if (timer != null) {
      timer.cancel();
    }
    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
    }

    System.out.println("LifeCycle AC.......onDestroy");
    cancelAllAnimators();
    super.onDestroy();
  }// Ende onDestory

  @Override
  public final void onRestoreInstanceState(Bundle savedInstanceState) {
    // Wiederherstellen der Instanz-Daten
    super.onRestoreInstanceState(savedInstanceState);
    System.out.println("LifeCycle AC.......onRestoreInstanceState");

  }// Ende onRestoreInstanceState


  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // Aktivitäts Zustand auf dem Bundle-Objekt sichern
    super.onSaveInstanceState(outState);
    System.out.println("LifeCycle AC.......onSaveInstanceState");
  }// Ende onSaveInstanceState

  /**
   * Runs on every return to visible, so a changed keep-awake setting takes effect the next time
   * the activity starts. The volume keys then control the music stream, which is the legacy stream
   * set for the sound pool.
   */
  @Override
  public final void onStart() {
    applyWindowFlags();
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    super.onStart();
  }// Ende onStart

  /**
   * Same cleanup as onPause, covering any timer or animator started between pause and stop.
   */
  @Override
  public final void onStop() {
    if (timer != null) {
      timer.cancel();
    }
    cancelAllAnimators();
    super.onStop();
  }// Ende onStop

  @SuppressLint("LongLogTag")
  @Override
  public final void onUserLeaveHint() {
    System.out.println("LifeCycle AC.......onUserLeaveHint");
    super.onUserLeaveHint();
  }

  /**
   * Loads the font from assets on each call, wraps the whole title in one span with that font and
   * the bold flag and another with the TextNavi text appearance, and sets the result as the new
   * title.
   */
  @SuppressLint("WrongConstant")
  public final void styleMenuItem(MenuItem menuItem, Boolean bold) {
    Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/Chalet-ParisNineteenEighty.ttf");
    SpannableString spannableString = new SpannableString(menuItem.getTitle());
    TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(customFont,bold);
    spannableString.setSpan(typefaceStyleSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(new TextAppearanceSpan(this, R.style.TextNavi), 0, spannableString.length(), 0);

    menuItem.setTitle(spannableString);
  }

  /**
   * Listeners are removed before cancel, so the cancel and end callbacks attached to the animator
   * do not run. A null animator is ignored.
   */
  public final void cancelAnimator(ObjectAnimator objectAnimator) {
    if (objectAnimator != null) {
      objectAnimator.removeAllListeners();
      objectAnimator.cancel();
    }
  }

  /**
   * Cancels all eight stopwatch and timer animators; any that were never created stay null and are
   * skipped.
   */
  public final void cancelAllAnimators() {
    cancelAnimator(stopwatchSecondAnimator);
    cancelAnimator(stopwatchSecondShadowAnimator);
    cancelAnimator(stopwatchMinuteAnimator);
    cancelAnimator(stopwatchHourAnimator);
    cancelAnimator(timerSecondAnimator);
    cancelAnimator(timerSecondShadowAnimator);
    cancelAnimator(timerMinuteAnimator);
    cancelAnimator(timerHourAnimator);
  }

  /**
   * Keep-awake on adds four window flags: show when locked, turn the screen on, dismiss the
   * keyguard and keep the screen on. Keep-awake off clears the same four.
   */
  @SuppressLint("WrongConstant")
  public final void applyWindowFlags() {
    Window window = getWindow();
    if (checkBox_button_wachBleiben) {
      window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
      window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
      window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
      window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
      window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  // Menüpunkt gewählt: Drawer sperren und schließen, danach die Aktion des Punktes ausführen
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Each recognized id gets one task; these run only after the drawer has closed.
    final DrawerLayout drawer = findViewById(R.id.drawer_layout);
    Runnable task;
    int id = item.getItemId();
    if (id == R.id.nav_impressum) {
      task = new ShowImpressumTask(this, drawer);
    } else if (id == R.id.nav_stoppuhr) {
      task = new ResetPagerTask(this, drawer);
    } else if (id == R.id.nav_timer) {
      task = unlockAfter(drawer, new Runnable() {
        @Override
        public void run() {
          pager.setCurrentItem(1);
        }
      });
    } else if (id == R.id.nav_pro) {
      task = unlockAfter(drawer, new Runnable() {
        @Override
        public void run() {
          new ProVersionClickListener(1, VelbeNorActivity.this).onClick(null);
        }
      });
    } else if (id == R.id.nav_teilen) {
      task = new ShareAppRunnable(this, drawer);
    } else if (id == R.id.nav_myapps) {
      task = unlockAfter(drawer, new Runnable() {
        @Override
        public void run() {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS_PAGE)));
        }
      });
    } else if (id == R.id.nav_send) {
      task = new SendEmailRunnable(this, drawer);
    } else if (id == R.id.nav_facebook) {
      task = new OpenFacebookRunnable(this, drawer);
    } else if (id == R.id.nav_youube) {
      task = unlockAfter(drawer, new Runnable() {
        @Override
        public void run() {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_PAGE)));
        }
      });
    } else if (id == R.id.nav_setting) {
      task = new SettingsDialogRunnable(this, drawer);
    } else if (id == R.id.nav_sprache) {
      task = new ShowLanguageDialogTask(this, drawer);
    } else {
      // An unknown id returns false before anything changes, so the drawer is neither locked nor
      // closed and animations stay on.
      return false;
    }
    // Animations are turned off and the drawer is locked before it closes, so it cannot be
    // reopened while the task is waiting.
    animationsEnabled = false;
    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    drawer.closeDrawer(GravityCompat.START);
    // Die Aktion startet, wenn der Drawer zu ist; jede Task gibt danach Animationen und Drawer wieder frei
    drawer.postDelayed(task, 300);
    // true marks the item as handled, even though its task runs 300 ms later.
    return true;
  }

  // Für Punkte ohne eigene Task: nach der Aktion wie die Tasks Animationen und Drawer wieder freigeben
  private Runnable unlockAfter(final DrawerLayout drawer, final Runnable action) {
    // The action runs before the unlock. If the action throws, animationsEnabled stays false and
    // the drawer stays locked closed.
    return new Runnable() {
      @Override
      public void run() {
        action.run();
        animationsEnabled = true;
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      }
    };
  }
}
