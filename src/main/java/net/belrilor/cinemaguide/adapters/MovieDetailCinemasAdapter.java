/*
 * Flattens a JSON array of cinemas into one list of strings for a ListView. Each cinema's name
 * becomes a header row, followed by one row per entry in its "times" array. The constructor walks
 * the array once. It passes each name to addSectionHeaderItem, which records that entry's index in
 * sectionHeader, and each time entry to addItem. getItemViewType checks that index set to choose
 * between two row layouts. getView inflates the matching layout only for a new view and keeps its
 * TextView in a ViewHolder tag.
 */
package net.belrilor.cinemaguide.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.TreeSet;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailCinemasAdapter extends BaseAdapter{

    JSONObject movie;
    /**
     * Indices into mData that hold cinema names. A TreeSet keeps the contains lookup in
     * getItemViewType logarithmic while scrolling.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
    /**
     * Text of every row in display order, with headers and time rows mixed.
     */
    private ArrayList<String> mData = new ArrayList<String>();
    JSONArray timeData = null;
    private Context context;
    private JSONArray data;
    private ImageLoader theImageLoader;
    private LayoutInflater theInflater;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    String MovieInfoUrl;

    public MovieDetailCinemasAdapter(Context context, JSONArray data, String MovieInfoUrl) {

        this.context = context;
        this.data = data;
        theInflater = LayoutInflater.from(context);
        this.MovieInfoUrl = MovieInfoUrl;
        theImageLoader= VolleySingleton.getInstance(context).getImageLoader();

        // A missing "cinema" or "times" key throws and skips only the rest of that cinema. If
        // "times" is missing, the header is already added and shows with no rows under it.
        for (int i = 0; i < this.data.length(); i++) {
            try {
                JSONObject currentCinema = this.data.getJSONObject(i);
                this.addSectionHeaderItem(this.data.getJSONObject(i).getString("cinema"));
                timeData = currentCinema.getJSONArray("times");
                for (int j = 0; j < timeData.length(); j++) {
                    // Right-justifies the day in 10 characters and the screenings in 30, so a day
                    // of "Mon" gets seven leading spaces and the rows line up roughly in columns.
                    this.addItem(String.format("%10s%30s",timeData.getJSONObject(j).getString("day"),timeData.getJSONObject(j).getString("screenings")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getCount() {
        return mData.size();
    }

    public void addItem(final String item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(final String item) {
        mData.add(item);
        // Records the index just appended. The first cinema's header is 0, and after two time rows
        // the next header lands at 3.
        sectionHeader.add(mData.size() - 1);
        notifyDataSetChanged();

    }
    public String getItem(int position) {
        return mData.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so the ListView keeps
        // separate recycle pools for headers and time rows.
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position)
                ? TYPE_SEPARATOR
                : TYPE_ITEM;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);

        // A recycled convertView comes from the same view type as this position, so the holder
        // cached in its tag points at the right TextView.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = theInflater.inflate(R.layout.row_item, null);
                    holder.text = (TextView)convertView.findViewById(R.id.day);

                    break;
                case TYPE_SEPARATOR:
                    convertView = theInflater.inflate(R.layout.header, null);
                    holder.text = (TextView)convertView.findViewById(R.id.header);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String s = mData.get(position);
        holder.text.setText(s);
        return convertView;
    }
    public static class ViewHolder {
        TextView text;
    }
}
