/*
 * Shows each cinema in a JSONArray as a list row with its name, its movie count and a singular or
 * plural "Movie" label, recycling rows through convertView.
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

public class CustomListCinemasAdapter extends BaseAdapter implements ListAdapter {

    private final JSONArray jsonArray;

    JSONArray counties;

    private LayoutInflater theInflater;

    public CustomListCinemasAdapter(Context context, JSONArray jsonArray) {
        theInflater = LayoutInflater.from(context);
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject yields null for a missing or non-object entry instead of throwing.
        return jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        JSONObject jsonObject = getItem(position);

        // An entry with no "id" field gives 0.
        return jsonObject.optLong("id");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = theInflater.inflate(R.layout.adapter_list_cinemas, null);
        }
        JSONObject jsonObject = getItem(position);

        TextView cinemaName = (TextView) convertView.findViewById(R.id.cinemaNames);

        TextView moviesCount = (TextView) convertView.findViewById(R.id.moviesCount);
        TextView moviesLabel = (TextView) convertView.findViewById(R.id.movie);
        try {
            String cinema = jsonObject.getString("name");
            // getString returns a numeric JSON value as text as well, so "movies" may be stored as
            // a number or a string, and it is shown as is.
            String movie = jsonObject.getString("movies");
            moviesCount.setText(movie);

            // Names over 18 characters are cut to 18 and given "...", so a 20-character name shows
            // as 21 characters; an 18-character name is left whole.
            if(cinema.length() > 18)
            {
                cinema = cinema.substring(0,18) + "...";
            }

            cinemaName.setText(cinema);

            //If only 1 movie then use the singular "Movie" word
            if(Integer.parseInt(movie) <= 1){
                // The "movies" text must parse as an integer, and a count of 0 also takes the
                // singular because the test is <= 1.
                moviesLabel.setText("Movie");
            }
            else{
                moviesLabel.setText("Movies");
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
