/*
 * Lists screening days for a movie from a JSONArray, one row per entry with the day name and its
 * screenings text shown unchanged, recycling rows through convertView.
 */
package net.belrilor.cinemaguide.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import net.belrilor.cinemaguide.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomStickyListInMovieDetailAdapter extends BaseAdapter implements ListAdapter {


    private final JSONArray jsonArray;

    private LayoutInflater theInflater;

    public CustomStickyListInMovieDetailAdapter(Context context, JSONArray jsonArray) {
        theInflater = LayoutInflater.from(context);
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {

        // Returns null for a position that holds no JSON object.
        return jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        JSONObject jsonObject = getItem(position);

        // An entry without "id" gives 0.
        return jsonObject.optLong("id");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = theInflater.inflate(R.layout.adapter_item_movie_details_cinemas, null);
        }
        JSONObject jsonObject = getItem(position);

        TextView day = (TextView) convertView.findViewById(R.id.cinemas_item_day);
        TextView screening = (TextView) convertView.findViewById(R.id.cinemas_item_screening);


        try {

            // Both keys are read before either view is set. An entry missing "screenings"
            // therefore leaves a recycled row's old day and screenings in place.
            String dayName = jsonObject.getString("day");

            String timeS = jsonObject.getString("screenings");

            day.setText(dayName);
            screening.setText(timeS);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
