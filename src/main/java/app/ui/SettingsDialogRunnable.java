/*
 * Builds the settings dialog on the holder's context and sizes it to the host window's visible
 * display frame. It fills the labels with localized text, tints every checkbox white and seeds
 * each box from static VelbeNorActivity flags. Each row layout gets its own SettingsToggleListener
 * sharing the same ten checkbox references. A tap on the root layout closes the dialog, a
 * DialogBackKeyListener handles keys and a DismissLogListener logs dismissal. After show returns,
 * the activity's animation flag is set and the drawer is unlocked.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

import app.util.ResourceStrings;

/**
 * Builds and shows the full-screen settings dialog. It has ten rows, each with labels and a
 * checkbox mirroring a static VelbeNorActivity flag.
 */
public final class SettingsDialogRunnable implements Runnable {
        /**
         * Receives the animation flag after the dialog is shown; the dialog itself is built on
         * holder.context.
         */
        private final VelbeNorActivity activity;
        /**
         * Unlocked at the end of run, while the dialog is already open.
         */
        private final DrawerLayout drawerLayout;

        public SettingsDialogRunnable(VelbeNorActivity activity, DrawerLayout drawerLayout) {
            this.activity = activity;
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void run() {

            // One holder per run. It supplies the context, keeps the inflated content view and is
            // passed to every row listener.
            final LanguageDialog holder = new LanguageDialog(activity);

            // The order matches the ten checkboxes. The loop below reads exactly ten entries, so
            // adding a row means changing both.
            final Integer[] layoutSettings = {
                R.id.lay_setting_wach,
                R.id.lay_setting_start_stoppuhr,
                R.id.lay_setting_start_timer,
                R.id.lay_setting_ton_tasten,
                R.id.lay_setting_vib_tasten,
                R.id.lay_setting_ticken_2,
                R.id.lay_setting_ticken_3,
                R.id.lay_setting_schuss,
                R.id.lay_setting_sound_ende,
                R.id.lay_setting_vib_ende
            };

            // Styled with the custom alert theme; size, animation and dimming are set on its
            // window after the content is attached.
            final Dialog settingsDialog = new Dialog(holder.context, R.style.AlertDialogCustom);
            Rect displayRectangle = new Rect();
            // The holder's context is cast to Activity here, so it must be one or this throws
            // ClassCastException.
            Window window = ((Activity) holder.context).getWindow();
            // The visible display frame leaves out system decor such as the status bar, so the
            // dialog covers only the area the activity can draw into.
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            LayoutInflater inflater = (LayoutInflater) holder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the XML root's layout params are not applied;
            // setLayout below decides the size.
            holder.contentView = inflater.inflate(R.layout.dialog_setting, null);
            settingsDialog.setContentView(holder.contentView);
            // Multiplying by 1.0f keeps the full size. For example, a 1080 by 2200 frame gives a
            // 1080 by 2200 dialog window.
            settingsDialog.getWindow().setLayout((int) (displayRectangle.width() * 1.0f),
                    (int) (displayRectangle.height() * 1.0f));
            settingsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
            // Dims the content behind the dialog to 80 percent; the flag below turns dimming on.
            settingsDialog.getWindow().setDimAmount(0.8f);
            settingsDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // With cancel turned off, outside touches and default back handling do not close it.
            // Closing goes through the root click listener or the key listener set below.
            settingsDialog.setCancelable(false);

            // Root container, used for text scaling and as the tap-to-close area.
            final ConstraintLayout conDialogSetting = settingsDialog.findViewById(R.id.con_dialog_setting);

            final
            TextView txtDialogSettingUeberschrift = settingsDialog.findViewById(R.id.txt_dialog_setting_ueberschrift);
            TextView txtDialogSettingAllgm = settingsDialog.findViewById(R.id.txt_dialog_setting_allgem);
            TextView txtSettingWach1 = settingsDialog.findViewById(R.id.txt_setting_wach1);
            final
            TextView txtSettingWach2 = settingsDialog.findViewById(R.id.txt_setting_wach2);
            TextView txtSettingStartStopptimer = settingsDialog.findViewById(R.id.txt_setting_start_stopptimer);
            final
            TextView txtSettingStartStoppuhr = settingsDialog.findViewById(R.id.txt_setting_start_stoppuhr);
            final
            TextView txtSettingStartTimer = settingsDialog.findViewById(R.id.txt_setting_start_timer);
            TextView txtSettingTonTasten1 = settingsDialog.findViewById(R.id.txt_setting_ton_tasten1);
            final
            TextView txtSettingTonTasten2 = settingsDialog.findViewById(R.id.txt_setting_ton_tasten2);
            TextView txtSettingVibTasten1 = settingsDialog.findViewById(R.id.txt_setting_vib_tasten1);
            final
            TextView txtSettingVibTasten2 = settingsDialog.findViewById(R.id.txt_setting_vib_tasten2);
            TextView txtSettingTicken1 = settingsDialog.findViewById(R.id.txt_setting_ticken_1);
            final
            TextView txtSettingTicken2 = settingsDialog.findViewById(R.id.txt_setting_ticken_2);
            final
            TextView txtSettingTicken3 = settingsDialog.findViewById(R.id.txt_setting_ticken_3);
            TextView txtSettingSchuss1 = settingsDialog.findViewById(R.id.txt_setting_schuss1);
            final
            TextView txtSettingSchuss2 = settingsDialog.findViewById(R.id.txt_setting_schuss2);
            TextView txtSettingSoundEnd1 = settingsDialog.findViewById(R.id.txt_setting_sound_end1);
            final
            TextView txtSettingSoundEnd2 = settingsDialog.findViewById(R.id.txt_setting_sound_ende2);
            TextView txtSettingVibEnd1 = settingsDialog.findViewById(R.id.txt_setting_vib_ende1);
            final
            TextView txtSettingVibEnd2 = settingsDialog.findViewById(R.id.txt_setting_vib_ende2);
            // Single line plus selected lets a view scroll long text as a marquee, if its layout
            // gives it marquee ellipsizing. These ten calls pair with the second label of each
            // row.
            txtSettingWach2.setSingleLine();
            txtSettingWach2.setSelected(true);
            txtSettingStartStoppuhr.setSingleLine();
            txtSettingStartStoppuhr.setSelected(true);
            txtSettingStartTimer.setSingleLine();
            txtSettingStartTimer.setSelected(true);
            txtSettingTonTasten2.setSingleLine();
            txtSettingTonTasten2.setSelected(true);
            txtSettingVibTasten2.setSingleLine();
            txtSettingVibTasten2.setSelected(true);
            txtSettingTicken2.setSingleLine();
            txtSettingTicken2.setSelected(true);
            txtSettingTicken3.setSingleLine();
            txtSettingTicken3.setSelected(true);
            txtSettingSchuss2.setSingleLine();
            txtSettingSchuss2.setSelected(true);
            txtSettingSoundEnd2.setSingleLine();
            txtSettingSoundEnd2.setSelected(true);
            txtSettingVibEnd2.setSingleLine();
            txtSettingVibEnd2.setSelected(true);

            final CheckBox cheBoxSettingWach = settingsDialog.findViewById(R.id.chebox_setting_wach);
            CheckBox cheBoxSettingStartStoppuhr = settingsDialog.findViewById(R.id.chebox_setting_start_stoppuhr);
            CheckBox cheBoxSettingStartTimer = settingsDialog.findViewById(R.id.chebox_setting_start_timer);
            CheckBox cheBoxSettingTonTasten = settingsDialog.findViewById(R.id.chebox_setting_ton_tasten);
            CheckBox cheBoxSettingVibTasten = settingsDialog.findViewById(R.id.chebox_setting_vib_tasten);
            CheckBox cheBoxSettingTicken2 = settingsDialog.findViewById(R.id.chebox_setting_ticken_2);
            CheckBox cheBoxSettingTicken3 = settingsDialog.findViewById(R.id.chebox_setting_ticken_3);
            CheckBox cheBoxSettingSchuss = settingsDialog.findViewById(R.id.chebox_setting_schuss);
            CheckBox cheBoxSettingSoundEnde = settingsDialog.findViewById(R.id.chebox_setting_sound_ende);
            CheckBox cheBoxSettingVibEnde = settingsDialog.findViewById(R.id.chebox_setting_vib_ende);
            // Scaling runs on the whole tree under the root before any label text is assigned.
            new TextScaler(holder.context).scaleViews(conDialogSetting);
            final ResourceStrings rs_setting = new ResourceStrings(holder.context);
            txtDialogSettingUeberschrift.setText(rs_setting.getString("einstellung"));
            // Keeps the current typeface family and only adds bold to the heading.
            txtDialogSettingUeberschrift.setTypeface(txtDialogSettingUeberschrift.getTypeface(), Typeface.BOLD);
            txtDialogSettingAllgm.setText(rs_setting.getString("allgemein"));
            txtSettingWach1.setText(rs_setting.getString("bildschirm1"));
            txtSettingWach2.setText(rs_setting.getString("bildschirm2"));
            txtSettingStartStopptimer.setText(rs_setting.getString("startstopptimer"));
            txtSettingStartStoppuhr.setText(rs_setting.getString("startstopp"));
            txtSettingStartTimer.setText(rs_setting.getString("starttimer"));
            txtSettingTonTasten1.setText(rs_setting.getString("toene1"));
            txtSettingTonTasten2.setText(rs_setting.getString("toene2"));
            txtSettingVibTasten1.setText(rs_setting.getString("vibration1"));
            txtSettingVibTasten2.setText(rs_setting.getString("vibration2"));
            txtSettingTicken1.setText(rs_setting.getString("ticken1"));
            txtSettingTicken2.setText(rs_setting.getString("ticken2"));
            txtSettingTicken3.setText(rs_setting.getString("ticken3"));
            txtSettingSchuss1.setText(rs_setting.getString("pistole1"));
            txtSettingSchuss2.setText(rs_setting.getString("pistole2"));
            txtSettingSoundEnd1.setText(rs_setting.getString("sound1"));
            txtSettingSoundEnd2.setText(rs_setting.getString("sound2"));
            txtSettingVibEnd1.setText(rs_setting.getString("vibrieren1"));
            txtSettingVibEnd2.setText(rs_setting.getString("vibrieren2"));
            final ColorStateList colorStateListSetting;
            int col;
            // API 23 and later use ContextCompat; older releases use Resources.getColor without a
            // theme. Both read the same color resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                col = ContextCompat.getColor(holder.context, R.color.weiss);
            } else {
                col = holder.context.getResources().getColor(R.color.weiss);
            }
            // The unchecked state (negated attribute) and the checked state map to the same color,
            // so each box is white either way.
            colorStateListSetting = new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}},
                    new int[]{col, col});
            CompoundButtonCompat.setButtonTintList(cheBoxSettingWach, colorStateListSetting);
            CompoundButtonCompat.setButtonTintList(cheBoxSettingStartStoppuhr, colorStateListSetting);
            CompoundButtonCompat.setButtonTintList(cheBoxSettingStartTimer, colorStateListSetting);
            CompoundButtonCompat.setButtonTintList(cheBoxSettingTonTasten, colorStateListSetting);
            CompoundButtonCompat.setButtonTintList(cheBoxSettingVibTasten, colorStateListSetting);
            CompoundButtonCompat.setButtonTintList(cheBoxSettingTicken2, colorStateListSetting);
            CompoundButtonCompat.setButtonTintList(cheBoxSettingTicken3, colorStateListSetting);
            CompoundButtonCompat.setButtonTintList(cheBoxSettingSchuss, colorStateListSetting);
            CompoundButtonCompat.setButtonTintList(cheBoxSettingSoundEnde, colorStateListSetting);
            CompoundButtonCompat.setButtonTintList(cheBoxSettingVibEnde, colorStateListSetting);
            cheBoxSettingWach.setChecked(VelbeNorActivity.checkBox_button_wachBleiben);
            // The two start boxes are exclusive and driven by one flag, so exactly one is checked.
            // For example, a false startTimer flag checks the stopwatch box and clears the timer
            // box.
            if (VelbeNorActivity.checkBox_button_startTimer) {
                cheBoxSettingStartTimer.setChecked(true);
                cheBoxSettingStartStoppuhr.setChecked(false);
            } else {
                cheBoxSettingStartStoppuhr.setChecked(true);
                cheBoxSettingStartTimer.setChecked(false);
            }
            // These boxes copy their flags one to one; only the start pair above is derived.
            cheBoxSettingTonTasten.setChecked(VelbeNorActivity.checkBox_button_tastenToene);
            cheBoxSettingVibTasten.setChecked(VelbeNorActivity.checkBox_button_tastenVibration);
            cheBoxSettingTicken2.setChecked(VelbeNorActivity.checkBox_button_ticken);
            cheBoxSettingTicken3.setChecked(VelbeNorActivity.checkBox_button_tickenMech);
            cheBoxSettingSchuss.setChecked(VelbeNorActivity.checkBox_button_startPistole);
            cheBoxSettingSoundEnde.setChecked(VelbeNorActivity.checkBox_button_timerSoundEnde);
            cheBoxSettingVibEnde.setChecked(VelbeNorActivity.checkBox_button_timerVibEnde);
            // The bound must match layoutSettings.length. If an id is missing from the layout,
            // findViewById returns null and setOnClickListener then throws NullPointerException.
            for (int i_set = 0; i_set < 10; i_set++) {
                View LaySwitch = settingsDialog.findViewById(layoutSettings[i_set]);
                // A new listener per row. All of them share the same holder and the same ten
                // checkbox references, so a change made through one row is seen by the others.
                LaySwitch.setOnClickListener(new SettingsToggleListener(holder, cheBoxSettingWach, cheBoxSettingStartStoppuhr, cheBoxSettingStartTimer, cheBoxSettingTonTasten, cheBoxSettingVibTasten, cheBoxSettingTicken2, cheBoxSettingTicken3, cheBoxSettingSchuss, cheBoxSettingSoundEnde, cheBoxSettingVibEnde));
            }
            // Row layouts have their own click listeners and take taps on themselves first. Only
            // taps elsewhere on the root reach this dismiss listener, which also disables the
            // root.
            conDialogSetting.setOnClickListener(new DismissDialogClickListener2(settingsDialog));
            settingsDialog.setOnKeyListener(new DialogBackKeyListener(settingsDialog));
            settingsDialog.setOnDismissListener(new DismissLogListener());
            // Shown only after every listener and initial check state is in place.
            settingsDialog.show();

            // This runs right after show, while the dialog is still open.
            activity.animationsEnabled = true;
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
}
