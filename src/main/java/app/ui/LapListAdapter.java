/*
 * Feeds a list view with lap rows built from five parallel string lists, copied into arrays at
 * construction and read by one shared index per row. getView inflates a row or reuses one through
 * the ViewHolder tag. It fills in the round, time and lap text and colors the lap text from that
 * row's red and green flags.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.VelbeNor.mclang.R;

import java.util.ArrayList;

/** Custom ArrayAdapter displaying lap entries (round, time, lap) in a list view. */
public final class LapListAdapter extends ArrayAdapter {
    public final Context context;
    public final String[] rounds;
    public final String[] times;
    public final String[] laps;
    public final String[] redFlags;
    public final String[] greenFlags;

    /**
     * Each list is read at every index below runden.size(), so each must have at least that many
     * entries or get throws IndexOutOfBoundsException; a longer list leaves its extra array slots
     * null.
     */
    public LapListAdapter(
            Context context,
            ArrayList<String> runden,
            ArrayList<String> zeit,
            ArrayList<String> lape,
            ArrayList<String> redFlag,
            ArrayList<String> greenFlag) {
        // The base adapter receives runden, but getCount and getItem are overridden, so rows come
        // only from the copied arrays.
        super(context, R.layout.dialog_btn_custom_list_lap, runden);
        this.context = context;
        this.rounds = new String[runden.size()];
        this.times = new String[zeit.size()];
        this.laps = new String[lape.size()];
        this.redFlags = new String[redFlag.size()];
        this.greenFlags = new String[greenFlag.size()];
        for (int i = 0; i < runden.size(); i++) {
            this.rounds[i] = runden.get(i);
            this.times[i] = zeit.get(i);
            this.laps[i] = lape.get(i);
            this.redFlags[i] = redFlag.get(i);
            this.greenFlags[i] = greenFlag.get(i);
        }
    }

    /** ViewHolder caches view references to avoid repeated findViewById calls. */
    public static final class ViewHolder {
        public TextView roundText;
        public TextView timeText;
        public TextView lapText;
        public LinearLayout layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Sizing and text scaling happen only when a row is first inflated; recycled rows keep
        // what they got then.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dialog_btn_custom_list_lap, parent, false);
            viewHolder.roundText = convertView.findViewById(R.id.txt_dialog_runde);
            viewHolder.timeText = convertView.findViewById(R.id.txt_dialog_zeit);
            viewHolder.lapText = convertView.findViewById(R.id.txt_dialog_lap);
            viewHolder.layout = convertView.findViewById(R.id.lay_custum_dialog_lap);
            convertView.setTag(viewHolder);

            android.graphics.Point size = new android.graphics.Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(size);
            int deviceHeight = size.y;
            android.view.ViewGroup.LayoutParams params = viewHolder.layout.getLayoutParams();
            // Row height is 8% of the display height, e.g. 2000 px gives (int)(2000 * 0.08) = 160
            // px.
            params.height = (int) (deviceHeight * 0.08f);
            viewHolder.layout.setLayoutParams(params);

            TextScaler scaler = new TextScaler(context);
            scaler.scaleViews(viewHolder.layout);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset to white first, since a recycled row may still carry red or green from an earlier
        // position.
        viewHolder.lapText.setTextColor(Color.WHITE);
        System.out.println("lapen.......btn_lap " + greenFlags[position]);
        viewHolder.roundText.setText(rounds[position]);
        viewHolder.timeText.setText(times[position]);
        viewHolder.lapText.setText(laps[position]);
        // Tags the row layout with its position, separate from the ViewHolder tag stored on
        // convertView.
        viewHolder.layout.setTag(Integer.valueOf(position));

        // Flags must equal "TRUE" exactly, case included; a null entry throws
        // NullPointerException. Green is applied after red, so a row flagged both ways shows
        // green.
        if (redFlags[position].equals("TRUE")) {
            viewHolder.lapText.setTextColor(Color.RED);
        }
        if (greenFlags[position].equals("TRUE")) {
            viewHolder.lapText.setTextColor(Color.GREEN);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so row data cannot be fetched through getItem.
        return null;
    }

    @Override
    public int getCount() {
        return rounds.length;
    }
}
