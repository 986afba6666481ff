/*
 * Handles the start/pause button by branching on the shared VelbeNorActivity.stopwatchRunning and
 * stopwatchPaused flags. Each click first plays the start sound and vibrates. Each path then swaps
 * the button images, cross-fades the reset and lap buttons over 300 ms and updates the fragment's
 * stopwatchModel. Elapsed time lives in startTimeMillis while running and in pausedMillis while
 * paused, and display updates are driven by posting sf.updateRunnable to VelbeNorActivity.handler.
 */
package app.timer;

import android.view.View;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

/**
 * Three paths: not running starts the watch; running and not paused pauses; running and paused
 * resumes.
 */
public final class StartPauseClickListener implements View.OnClickListener {
  private final StopwatchFragment sf;

  public StartPauseClickListener(StopwatchFragment sf) {
    this.sf = sf;
    }


  @Override
  public final void onClick(View v) {
        sf.playStartSound();
        sf.vibrate();
    System.out.println("LifeCycle SW.......setOnClickListener");

        // Starten oder Pausieren des Timers
        if (VelbeNorActivity.stopwatchRunning) {
            if (!VelbeNorActivity.stopwatchPaused) {
                // Stoppuhr wird pausiert
                System.out.println("mStopwatchPause1");
                VelbeNorActivity.stopwatchPaused = true;
                // A stream id of 0 is what SoundPool.play returns on failure, so it is treated as
                // having no tick stream to pause.
                if (VelbeNorActivity.soundPool != null && sf.tickStreamId != 0) {
                    VelbeNorActivity.soundPool.pause(sf.tickStreamId);
                }

                sf.setButtonImage(sf.startStopButton, R.drawable.draw_btn_start);
                sf.setButtonImage(sf.startStopButtonShadow, R.drawable.draw_btn_start_schatten);
                sf.resetButton.animate().alpha(1.0f).setDuration(300);
                sf.resetButtonShadow.animate().alpha(1.0f).setDuration(300);
                sf.lapButton.animate().alpha(0.0f).setDuration(300);
                sf.lapButtonShadow.animate().alpha(0.0f).setDuration(300);
                sf.resetButton.setEnabled(true);
                sf.stopwatchModel.running = false;
                // pausedMillis holds the elapsed time at the pause; started at 1000 and paused at
                // 4500, it gives 3500.
                sf.stopwatchModel.pausedMillis = System.currentTimeMillis() - sf.stopwatchModel.startTimeMillis;
                new Thread(sf.updateRunnable).interrupt();
                // removeCallbacks drops any pending post of updateRunnable on the shared handler.
                VelbeNorActivity.handler.removeCallbacks(sf.updateRunnable);
                sf.secondsText.removeTextChangedListener(sf.textWatcher);
                // Returning here skips the addTextChangedListener call at the end, so textWatcher
                // stays detached while paused.
                return;
            } else {
                // Stoppuhr wird fortgesetzt
                VelbeNorActivity.stopwatchPaused = false;
                if (VelbeNorActivity.soundPool != null) {
                    // With no tick stream yet, a new tick sound starts instead of resuming one.
                    if (sf.tickStreamId == 0) {
                        sf.playTickSound();
                    } else {
                        VelbeNorActivity.soundPool.resume(sf.tickStreamId);
                    }
                }

                sf.setButtonImage(sf.startStopButton, R.drawable.draw_btn_pause);
                sf.setButtonImage(sf.startStopButtonShadow, R.drawable.draw_btn_pause_schatten);
                sf.resetButton.animate().alpha(0.0f).setDuration(300);
                sf.resetButtonShadow.animate().alpha(0.0f).setDuration(300);
                sf.lapButton.animate().alpha(1.0f).setDuration(300);
                sf.lapButtonShadow.animate().alpha(1.0f).setDuration(300);
                sf.resetButton.setEnabled(false);
                sf.stopwatchModel.running = true;
                // Shifting the start back by pausedMillis continues the count. Resumed at 10000
                // after 3500 elapsed, startTimeMillis becomes 6500, so 10000 − 6500 reads 3500
                // again.
                sf.stopwatchModel.startTimeMillis = System.currentTimeMillis() - sf.stopwatchModel.pausedMillis;
                VelbeNorActivity.handler.postDelayed(sf.updateRunnable, 10);
                System.out.println("addTextChange.......btn_start_pause");
            }
        } else {
            // Timer wird gestartet
            if (VelbeNorActivity.checkBox_button_startPistole) {
                // The pistol sound plays once, unlooped, at full volume on both channels. It plays
                // only when the option is on, a SoundPool exists and pistolSoundId is nonzero, and
                // its stream id is kept in pistolStreamId.
                if (VelbeNorActivity.soundPool != null && VelbeNorActivity.pistolSoundId != 0) {
                    sf.pistolStreamId = VelbeNorActivity.soundPool.play(VelbeNorActivity.pistolSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }
            sf.playTickSound();
            VelbeNorActivity.stopwatchRunning = true;
            VelbeNorActivity.stopwatchPaused = false;

            sf.setButtonImage(sf.startStopButton, R.drawable.draw_btn_pause);
            sf.setButtonImage(sf.startStopButtonShadow, R.drawable.draw_btn_pause_schatten);
            sf.lapButton.animate().alpha(1.0f).setDuration(300);
            sf.lapButtonShadow.animate().alpha(1.0f).setDuration(300);
            sf.resetButton.animate().alpha(0.0f).setDuration(300);
            sf.resetButtonShadow.animate().alpha(0.0f).setDuration(300);
            sf.resetButton.setEnabled(false);
            // A fresh start resets lapStartTime and takes the current time as the start; any
            // earlier pausedMillis is not read on this path.
            sf.lapStartTime = "00:00:00.00";
            sf.stopwatchModel.startTimeMillis = System.currentTimeMillis();
            sf.stopwatchModel.running = true;
            VelbeNorActivity.handler.postDelayed(sf.updateRunnable, 10);
            System.out.println("addTextChange.......btn_start_pause else");
        }
        sf.secondsText.addTextChangedListener(sf.textWatcher);
  }
}
