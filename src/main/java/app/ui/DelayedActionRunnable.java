/*
 * Runs one of two delayed actions, chosen by type. Type 0 re-enables a View. Any other value
 * attaches a StopwatchFragment's text watcher to its seconds text.
 */
package app.ui;

import android.view.View;

import app.timer.StopwatchFragment;

public final class DelayedActionRunnable implements Runnable {
        private final int type;          // 0 = first runnable, else second
        private final Object target;     // View for first, StopwatchFragment for second type

        public DelayedActionRunnable(int type, Object target) {
            this.type = type;
            this.target = target;
        }

        @Override
        public void run() {
            // The cast in each case assumes target matches type. For example, a type of 0 with a
            // fragment as target throws ClassCastException when run. ShareTextClickListener posts
            // type 0 with the clicked view.
            switch (type) {
                case 0:
                    View v = (View) target;
                    v.setEnabled(true);
                    break;
                default:
                    StopwatchFragment stopwatchFragment = (StopwatchFragment) target;
                    System.out.println("addTextChange.......onStart mStopwatchPause Handler");
                    // Both the field and the watcher are read from the fragment at run time, not
                    // at construction.
                    stopwatchFragment.secondsText.addTextChangedListener(stopwatchFragment.textWatcher);
                    break;
            }
        }
}
