/*
 * Runnable that prints a trace line and then attaches the countdown fragment's seconds watcher to
 * its seconds text. TextView keeps a list of watchers, so each run adds the watcher again.
 */
package app.timer;

public final class TextWatcherAttachTask implements Runnable {
    public final TimerFragment countdown;

    public TextWatcherAttachTask(TimerFragment countdown) {
        this.countdown = countdown;
    }

    @Override
    public final void run() {
        System.out.println("addTextChange.......onStart mStopwatchPause Handler");
        countdown.secondsText.addTextChangedListener(countdown.secondsWatcher);
    }
}
