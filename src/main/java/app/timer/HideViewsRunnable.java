/*
 * Makes the fragment's two lap time texts and the shared round text and label INVISIBLE.
 * ResetClickListener posts it 500 ms after starting their 300 ms fade-out.
 */
package app.timer;

import android.view.View;

import de.VelbeNor.mclang.VelbeNorActivity;

public final class HideViewsRunnable implements Runnable {
  private final StopwatchFragment sf;

  public HideViewsRunnable(StopwatchFragment sf) {
    this.sf = sf;
    }

  @Override
  public final void run() {
        sf.lapTimeText.setVisibility((View.INVISIBLE));
        sf.newLapTimeText.setVisibility((View.INVISIBLE));
        VelbeNorActivity.roundText.setVisibility((View.INVISIBLE));
        VelbeNorActivity.roundLabel.setVisibility((View.INVISIBLE));
  }
}
