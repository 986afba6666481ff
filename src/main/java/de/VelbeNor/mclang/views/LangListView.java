/*
 * ListView that, once a transition effect is set, listens to its own scroll events and scales
 * newly visible rows from 30% up to full size over 300 ms; it remembers the last visible range to
 * tell new rows from ones already on screen.
 */
package de.VelbeNor.mclang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

// ListView mit Übergangseffekt: bei 1 wachsen die Zeilen auf, sobald sie sichtbar werden
public class LangListView extends ListView implements AbsListView.OnScrollListener {

    private int effect;
    /**
     * Starting at -1 makes every visible row count as new on the first scroll.
     */
    private int firstShown = -1, lastShown = -1;

    public LangListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(int effect) {
        this.effect = effect;
        // The scroll listener is only installed here, so without this call no effect ever runs.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        if (effect != 1) return;
        for (int i = 0; i < visibleCount; i++) {
            int position = firstVisible + i;
            View row = getChildAt(i);
            // only rows that were not visible before grow in
            if (row != null && (position < firstShown || position > lastShown)) {
                row.setScaleX(0.3f);
                row.setScaleY(0.3f);
                row.animate().scaleX(1f).scaleY(1f).setDuration(300);
            }
        }
        firstShown = firstVisible;
        lastShown = firstVisible + visibleCount - 1;
    }
}
