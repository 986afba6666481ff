/*
 * Builds zero-padded labels for the values 0 through max, so max 59 yields 60 entries, "00" to
 * "59".
 */
package app.adapter;

import android.content.Context;

import java.util.Locale;

// Die Einträge 0..max eines WheelView, zweistellig angezeigt
public class WheelNumericAdapter {

    public final String[] items;

    public WheelNumericAdapter(Context context, int max) {
        items = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            items[i] = String.format(Locale.getDefault(), "%02d", i);
        }
    }
}
