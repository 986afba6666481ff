/*
 * Supplies the two pages of a ViewPager2: position 0 creates a StopwatchFragment, any other
 * position a TimerFragment, and getItemCount fixes the page count at 2.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.timer.StopwatchFragment;
import app.timer.TimerFragment;

// Seite 0 = Stoppuhr, Seite 1 = Timer
public class StopwatchTimerPagerAdapter extends FragmentStateAdapter {

  public StopwatchTimerPagerAdapter(FragmentActivity activity) {
    super(activity);
  }

  @NonNull
  @Override
  public Fragment createFragment(int position) {
    // FragmentStateAdapter calls this whenever a page must be created or recreated, so a new
    // instance is returned every time.
    return position == 0 ? new StopwatchFragment() : new TimerFragment();
  }

  @Override
  public int getItemCount() {
    return 2;
  }
}
