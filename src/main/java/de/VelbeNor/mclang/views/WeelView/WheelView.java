/*
 * NumberPicker used as a numeric wheel: an adapter's item strings become the displayed values at
 * indices 0 to n-1, and every value change, whether from the user, from setCurrentItem or from the
 * animated scrollTo, notifies all registered WheelChangeListeners.
 */
package de.VelbeNor.mclang.views.WeelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import app.adapter.WheelNumericAdapter;
import app.listener.WheelChangeListener;

// Zahlenrad: der Index des Eintrags ist sein Wert; die Listener hören jede Änderung, auch durch Scrollen
public class WheelView extends NumberPicker implements NumberPicker.OnValueChangeListener {

    public final List<WheelChangeListener> changeListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener(this);
    }

    public void setViewAdapter(WheelNumericAdapter adapter) {
        setMinValue(0);
        setMaxValue(adapter.items.length - 1);
        setDisplayedValues(adapter.items);
    }

    public void setCurrentItem(int index) {
        setValue(index);
        // setValue does not fire the value-change listener, so it is called by hand, with the
        // index passed as both old and new value.
        onValueChange(this, index, index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    // Animated: one step every 10 ms through setCurrentItem, so the listeners hear each step
    public void scrollTo(final int index, boolean animated) {
        // Recursion stops once the target is reached or animation is off; e.g. from 2 to 5 the
        // wheel shows 3, 4 and 5 at 10 ms intervals, and one last call sets 5 again and returns.
        if (!animated || index == getCurrentItem()) {
            setCurrentItem(index);
            return;
        }
        setCurrentItem(getCurrentItem() + (index > getCurrentItem() ? 1 : -1));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTo(index, true);
            }
        }, 10);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        for (WheelChangeListener listener : changeListeners) {
            listener.updateDisplay();
        }
    }
}
