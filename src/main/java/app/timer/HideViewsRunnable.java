package app.timer;

import android.view.View;

import de.VelbeNor.mclang.VelbeNorActivity;

public final class HideViewsRunnable implements Runnable {
  private final StopwatchFragment activity;

  public HideViewsRunnable(StopwatchFragment sf) {
    this.activity = sf;
    }

  /**
   * Posted by ResetClickListener 500 ms after its 300 ms fades, so the views are hidden once
   * already transparent.
   */
  @Override
  public final void run() {
    StopwatchFragment sf = this.activity;
        sf.lapTimeText.setVisibility((View.INVISIBLE));
        sf.newLapTimeText.setVisibility((View.INVISIBLE));
        VelbeNorActivity.roundText.setVisibility((View.INVISIBLE));
        VelbeNorActivity.roundLabel.setVisibility((View.INVISIBLE));
  }
}
