/*
 * Runnable that scrolls three wheels to the item indices given at construction. It moves the hour,
 * minute and second wheels to a stored duration after a delay.
 */
package app.timer;

import de.VelbeNor.mclang.views.WeelView.WheelView;

public final class WheelScrollTask implements Runnable {
    public final WheelView hoursWheel;
    public final int hoursIndex;
    public final WheelView minutesWheel;
    public final int minutesIndex;
    public final WheelView secondsWheel;
    public final int secondsIndex;

    public WheelScrollTask(WheelView hoursWheel, int hoursIndex, WheelView minutesWheel, int minutesIndex, WheelView secondsWheel, int secondsIndex) {
        this.hoursWheel = hoursWheel;
        this.hoursIndex = hoursIndex;
        this.minutesWheel = minutesWheel;
        this.minutesIndex = minutesIndex;
        this.secondsWheel = secondsWheel;
        this.secondsIndex = secondsIndex;
    }

    @Override
    public final void run() {
        // The wheels scroll one after another in the order hours, minutes, seconds. The indices
        // are passed on unchecked, so any range handling is up to WheelView.
        hoursWheel.scrollTo(hoursIndex, true);
        minutesWheel.scrollTo(minutesIndex, true);
        secondsWheel.scrollTo(secondsIndex, true);
    }
}
