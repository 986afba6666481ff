/*
 * Toggles app settings from rows of the settings dialog. The clicked row's id selects which
 * checkbox flips, and the new checked state is copied into the matching static flag of
 * VelbeNorActivity. The two start-page rows both write checkBox_button_startTimer, and exactly one
 * of their boxes is left checked.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

/**
 * Row listener of the settings dialog: the clicked row toggles its checkbox and the matching
 * static flag. Start-with-stopwatch and start-with-timer share one flag, so they are exclusive.
 */
public final class SettingsToggleListener implements View.OnClickListener {
    /**
     * The checkboxes of the dialog rows, kept so a row click can flip its box.
     */
    private final CheckBox wach, startStoppuhr, startTimer, tonTasten, vibTasten, ticken, tickenMech,
            schuss, soundEnde, vibEnde;

    public SettingsToggleListener(LanguageDialog holder, CheckBox wach, CheckBox startStoppuhr,
                                  CheckBox startTimer, CheckBox tonTasten, CheckBox vibTasten,
                                  CheckBox ticken, CheckBox tickenMech, CheckBox schuss,
                                  CheckBox soundEnde, CheckBox vibEnde) {
        this.wach = wach;
        this.startStoppuhr = startStoppuhr;
        this.startTimer = startTimer;
        this.tonTasten = tonTasten;
        this.vibTasten = vibTasten;
        this.ticken = ticken;
        this.tickenMech = tickenMech;
        this.schuss = schuss;
        this.soundEnde = soundEnde;
        this.vibEnde = vibEnde;
    }

    @Override
    public void onClick(View view) {
        // Ids that match none of the branches change nothing.
        int id = view.getId();
        if (id == R.id.lay_setting_wach) {
            VelbeNorActivity.checkBox_button_wachBleiben = toggle(wach);
        } else if (id == R.id.lay_setting_start_stoppuhr || id == R.id.lay_setting_start_timer) {
            // A click on the timer row sets the flag to true, and any click on the stopwatch row
            // sets it to false. Clicking an already chosen row therefore keeps the same choice
            // instead of toggling it off.
            VelbeNorActivity.checkBox_button_startTimer = id == R.id.lay_setting_start_timer;
            startTimer.setChecked(VelbeNorActivity.checkBox_button_startTimer);
            startStoppuhr.setChecked(!VelbeNorActivity.checkBox_button_startTimer);
        } else if (id == R.id.lay_setting_ton_tasten) {
            VelbeNorActivity.checkBox_button_tastenToene = toggle(tonTasten);
        } else if (id == R.id.lay_setting_vib_tasten) {
            VelbeNorActivity.checkBox_button_tastenVibration = toggle(vibTasten);
        } else if (id == R.id.lay_setting_ticken_2) {
            VelbeNorActivity.checkBox_button_ticken = toggle(ticken);
        } else if (id == R.id.lay_setting_ticken_3) {
            VelbeNorActivity.checkBox_button_tickenMech = toggle(tickenMech);
        } else if (id == R.id.lay_setting_schuss) {
            VelbeNorActivity.checkBox_button_startPistole = toggle(schuss);
        } else if (id == R.id.lay_setting_sound_ende) {
            VelbeNorActivity.checkBox_button_timerSoundEnde = toggle(soundEnde);
        } else if (id == R.id.lay_setting_vib_ende) {
            VelbeNorActivity.checkBox_button_timerVibEnde = toggle(vibEnde);
        }
    }

    /**
     * Flips the box and returns its new state, so the box and the flag always agree. For example,
     * an unchecked box becomes checked and true is returned.
     */
    private static boolean toggle(CheckBox box) {
        box.setChecked(!box.isChecked());
        return box.isChecked();
    }
}
