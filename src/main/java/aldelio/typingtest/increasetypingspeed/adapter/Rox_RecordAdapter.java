/*
 * Feeds a list view from three parallel string arrays, one record per index. getCount and getItem
 * follow the name array only. getView reuses a recycled row or inflates a new one, then fills its
 * three text views and fonts from the arrays at the same position. testDuration and testMode must
 * be at least as long as name, or drawing a row past their end throws
 * ArrayIndexOutOfBoundsException.
 */
package aldelio.typingtest.increasetypingspeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aldelio.typingtest.increasetypingspeed.R;
import aldelio.typingtest.increasetypingspeed.Rox_Record_History;

/**
 * Rows of the record history: the parallel arrays hold one record per index, and each row shows
 * that record's name, test length and level.
 */
public class Rox_RecordAdapter extends BaseAdapter {
    Context context;
    String[] name, testDuration, testMode;

    public Rox_RecordAdapter(Context context, String[] name, String[] testDuration, String[] testMode) {
        this.context = context;
        this.name = name;
        this.testDuration = testDuration;
        this.testMode = testMode;
    }

    @Override
    public int getCount() {
        // The row count comes from name alone, so an empty name array gives an empty list whatever
        // the other two hold.
        return name.length;
    }

    @Override
    public Object getItem(int position) {
        return name[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, the same index used into all three arrays.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the list's layout
            // params without adding it; a recycled convertView skips this and keeps its old texts
            // until they are overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.rox_record_item, parent, false);
        }
        TextView recordName = convertView.findViewById(R.id.record_name);
        TextView recordDuration = convertView.findViewById(R.id.record_duration);
        TextView recordMode = convertView.findViewById(R.id.record_mode);
        recordName.setText(name[position]);
        recordDuration.setText(testDuration[position]);
        recordMode.setText(testMode[position]);
        // Fonts are set on every call, because a recycled row may come from any position.
        recordName.setTypeface(Rox_Record_History.getfont(context, "Roboto-Medium.ttf"));
        recordDuration.setTypeface(Rox_Record_History.getfont(context, "Roboto-Regular.ttf"));
        recordMode.setTypeface(Rox_Record_History.getfont(context, "Roboto-Regular.ttf"));
        return convertView;
    }
}
