/*
 * Returns the stopwatch to zero on a reset click. It clears the running and paused flags on
 * VelbeNorActivity and the fragment's model, fades and then hides the lap views, and stops sounds
 * and running animations. It then empties the shared lap lists that LapDialogClickListener
 * displays, swings the hands back over 700 ms and rewrites the digit texts to zero. With both
 * flags false afterwards, the next StartPauseClickListener click takes its start path.
 */
package app.timer;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import de.VelbeNor.mclang.VelbeNorActivity;

public final class ResetClickListener implements View.OnClickListener{
    private final StopwatchFragment sf;


  public ResetClickListener(StopwatchFragment sf) {
    this.sf = sf;
  }

  @Override
  public final void onClick(final View v) {

        // Rundenzeit ausblenden + Alpha = 0 nach 300 Millisekunden
        VelbeNorActivity.stopwatchRunning = false;
        // Both flags false sends the next start/pause click down its start path, which records a
        // fresh start time.
        VelbeNorActivity.stopwatchPaused = false;

        sf.playStartSound();
        sf.vibrate();
        sf.stopwatchModel.running = false;

        // Animiere lapTimeText und andere Elemente, um sie langsam unsichtbar zu machen
        sf.lapTimeText.animate().alpha(0f).setDuration(300);
        // All six fades last 300 ms, so they have finished when HideViewsRunnable makes the four
        // text views INVISIBLE at 500 ms. Alpha stays 0 afterwards, so showing these views again
        // needs alpha restored as well as visibility.
        sf.newLapTimeText.animate().alpha(0f).setDuration(300);
        VelbeNorActivity.roundText.animate().alpha(0f).setDuration(300);
        VelbeNorActivity.roundLabel.animate().alpha(0f).setDuration(300);
        sf.lapButton.animate().alpha(0.0f).setDuration(300);
        sf.lapButtonShadow.animate().alpha(0f).setDuration(300);

        // Verzögerung, um die Textviews erst nach der Animation auf INVISIBLE zu setzen
        new Handler(Looper.getMainLooper()).postDelayed(new HideViewsRunnable(sf), 500L);

        // Sound stoppen beim Zurücksetzen
        sf.stopSounds();


        // Animationen und Timer stoppen/abbrechen
        sf.cancelAnimationsAndTimers();


        // Emptying all five lists together keeps them the same length, which the lap dialog's
        // index-based share loop relies on.
        VelbeNorActivity.roundNumber = 0;
        VelbeNorActivity.lapNumbers.clear();
        VelbeNorActivity.splitTimes.clear();
        VelbeNorActivity.lapDurations.clear();
        VelbeNorActivity.longestLapFlags.clear();
        VelbeNorActivity.shortestLapFlags.clear();
        System.out.println("LifeCycle SW.......setOnClickListener");
        final long animationDuration = 700;  // Dauer in Millisekunden

        // Zeiger in die Ausgangsstellung zurückdrehen
        VelbeNorActivity.stopwatchSecondAnimator = ObjectAnimator.ofFloat(sf.secondHand, "rotation", sf.secondHand.getRotation(), 0.5f);
        // Each hand turns once from wherever it stopped to its end angle, decelerating over
        // animationDuration. The new animators replace the ones stored in the static fields.
        VelbeNorActivity.stopwatchSecondAnimator.setRepeatCount(0);
        VelbeNorActivity.stopwatchSecondAnimator.setDuration(animationDuration);
        VelbeNorActivity.stopwatchSecondAnimator.setInterpolator(new DecelerateInterpolator());
        VelbeNorActivity.stopwatchSecondAnimator.start();

        VelbeNorActivity.stopwatchSecondShadowAnimator = ObjectAnimator.ofFloat(sf.secondHandShadow, "rotation", sf.secondHandShadow.getRotation(), 0.5f);
        VelbeNorActivity.stopwatchSecondShadowAnimator.setRepeatCount(0);
        VelbeNorActivity.stopwatchSecondShadowAnimator.setDuration(animationDuration);
        VelbeNorActivity.stopwatchSecondShadowAnimator.setInterpolator(new DecelerateInterpolator());
        VelbeNorActivity.stopwatchSecondShadowAnimator.start();

        VelbeNorActivity.stopwatchMinuteAnimator = ObjectAnimator.ofFloat(sf.minuteHand, "rotation", sf.minuteHand.getRotation(), 180f);
        VelbeNorActivity.stopwatchMinuteAnimator.setRepeatCount(0);
        VelbeNorActivity.stopwatchMinuteAnimator.setDuration(animationDuration);
        VelbeNorActivity.stopwatchMinuteAnimator.setInterpolator(new DecelerateInterpolator());
        VelbeNorActivity.stopwatchMinuteAnimator.start();

        VelbeNorActivity.stopwatchHourAnimator = ObjectAnimator.ofFloat(sf.hourHand, "rotation", sf.hourHand.getRotation(), 180f);
        VelbeNorActivity.stopwatchHourAnimator.setRepeatCount(0);
        VelbeNorActivity.stopwatchHourAnimator.setDuration(animationDuration);
        VelbeNorActivity.stopwatchHourAnimator.setInterpolator(new DecelerateInterpolator());
        VelbeNorActivity.stopwatchHourAnimator.start();

        // UI-Elemente zurücksetzen
        sf.lapTimeText.setText("00:00:00.00");
        sf.hoursText.setText("00");
        sf.minutesText.setText("00");
        sf.secondsText.setText("00");
        sf.centisecondsText.setText("00");
        sf.maxSpeicher = 0;
        sf.minSpeicher = 100000000;
  }
}
