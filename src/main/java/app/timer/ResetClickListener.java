package app.timer;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import de.VelbeNor.mclang.VelbeNorActivity;

public final class ResetClickListener implements View.OnClickListener{
    private final StopwatchFragment activity;


  public ResetClickListener(StopwatchFragment sf) {
    this.activity = sf;
  }

  @Override
  public final void onClick(final View v) {
    StopwatchFragment sf = this.activity;

        // Rundenzeit ausblenden + Alpha = 0 nach 300 Millisekunden
        VelbeNorActivity.stopwatchRunning = false;
        VelbeNorActivity.timerActive = false;

        sf.playStartSound();
        sf.vibrate();
        sf.stopwatchModel.running = false;

        // Animiere lapTimeText und andere Elemente, um sie langsam unsichtbar zu machen
        sf.lapTimeText.animate().alpha(0f).setDuration(300);
        sf.newLapTimeText.animate().alpha(0f).setDuration(300);
        VelbeNorActivity.roundText.animate().alpha(0f).setDuration(300);
        VelbeNorActivity.roundLabel.animate().alpha(0f).setDuration(300);
        sf.lapButton.animate().alpha(0.0f).setDuration(300);
        sf.lapButtonShadow.animate().alpha(0f).setDuration(300);

        // Verzögerung, um die Textviews erst nach der Animation auf INVISIBLE zu setzen
        new Handler(Looper.getMainLooper()).postDelayed(new HideViewsRunnable(this.activity), 500L);

        // Sound stoppen beim Zurücksetzen
        sf.stopSounds();


        // Animationen und Timer stoppen/abbrechen
        sf.cancelAnimationsAndTimers();


        VelbeNorActivity.roundNumber = 0;
        // These lists are read by index in parallel by LapDialogClickListener, so they must be
        // cleared together.
        VelbeNorActivity.stopwatchTimes.clear();
        VelbeNorActivity.lapTimes.clear();
        VelbeNorActivity.timerValues.clear();
        VelbeNorActivity.timerLabels.clear();
        VelbeNorActivity.roundTimes.clear();
        System.out.println("LifeCycle SW.......setOnClickListener");
        final long animationDuration = 700;  // Dauer in Millisekunden

        // Zeiger in die Ausgangsstellung zurückdrehen
        VelbeNorActivity.startAnimator = ObjectAnimator.ofFloat(sf.secondHand, "rotation", sf.secondHand.getRotation(), 0.5f);
        VelbeNorActivity.startAnimator.setRepeatCount(0);
        VelbeNorActivity.startAnimator.setDuration(animationDuration);
        VelbeNorActivity.startAnimator.setInterpolator(new DecelerateInterpolator());
        VelbeNorActivity.startAnimator.start();

        VelbeNorActivity.stopAnimator = ObjectAnimator.ofFloat(sf.secondHandShadow, "rotation", sf.secondHandShadow.getRotation(), 0.5f);
        VelbeNorActivity.stopAnimator.setRepeatCount(0);
        VelbeNorActivity.stopAnimator.setDuration(animationDuration);
        VelbeNorActivity.stopAnimator.setInterpolator(new DecelerateInterpolator());
        VelbeNorActivity.stopAnimator.start();

        VelbeNorActivity.blinkAnimator = ObjectAnimator.ofFloat(sf.minuteHand, "rotation", sf.minuteHand.getRotation(), 180f);
        VelbeNorActivity.blinkAnimator.setRepeatCount(0);
        VelbeNorActivity.blinkAnimator.setDuration(animationDuration);
        VelbeNorActivity.blinkAnimator.setInterpolator(new DecelerateInterpolator());
        VelbeNorActivity.blinkAnimator.start();

        VelbeNorActivity.pulseAnimator = ObjectAnimator.ofFloat(sf.hourHand, "rotation", sf.hourHand.getRotation(), 180f);
        VelbeNorActivity.pulseAnimator.setRepeatCount(0);
        VelbeNorActivity.pulseAnimator.setDuration(animationDuration);
        VelbeNorActivity.pulseAnimator.setInterpolator(new DecelerateInterpolator());
        VelbeNorActivity.pulseAnimator.start();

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
