/*
 * Wheel change listener that rewrites one TextView as zero-padded hh:mm:ss from the current items
 * of three wheels. A single instance is registered on all three wheels, so a change on any of them
 * refreshes the full label.
 */
package app.timer;

import android.widget.TextView;

import de.VelbeNor.mclang.views.WeelView.WheelView;

import java.util.Locale;

import app.listener.WheelChangeListener;

public final class CountdownTimeFormatter implements WheelChangeListener {
    public final TextView display;
    public final WheelView hoursWheel;
    public final WheelView minutesWheel;
    public final WheelView secondsWheel;

    public CountdownTimeFormatter(TextView display, WheelView hoursWheel, WheelView minutesWheel, WheelView secondsWheel) {
        this.display = display;
        this.hoursWheel = hoursWheel;
        this.minutesWheel = minutesWheel;
        this.secondsWheel = secondsWheel;
    }
    @Override
    public final void updateDisplay() {
        // Reads all three wheels each time, not only the one that changed. For example, items 5, 7
        // and 3 give "05:07:03", with digits formatted for the default locale.
        display.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                hoursWheel.getCurrentItem(),
                minutesWheel.getCurrentItem(),
                secondsWheel.getCurrentItem()));
    }
}
