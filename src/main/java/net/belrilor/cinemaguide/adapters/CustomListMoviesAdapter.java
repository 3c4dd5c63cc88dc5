/*
 * Fills a list of movies from a JSONArray, showing only each movie's name in a recycled row
 * layout.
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

public class CustomListMoviesAdapter extends BaseAdapter implements ListAdapter {

    private final JSONArray jsonArray;

    JSONArray movies;

    private LayoutInflater theInflater;

    public CustomListMoviesAdapter(Context context, JSONArray jsonArray) {
        theInflater = LayoutInflater.from(context);
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // A position that holds no JSON object yields null rather than throwing.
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
            // A row is inflated only when the list has none to recycle; later calls reuse it and
            // replace just the name.
            convertView = theInflater.inflate(R.layout.adapter_list_movies, null);
        }
        JSONObject jsonObject = getItem(position);

        TextView movieName = (TextView) convertView.findViewById(R.id.movieNames);
        TextView daysCount = (TextView) convertView.findViewById(R.id.moviesCount);
        TextView moviesLabel = (TextView) convertView.findViewById(R.id.movie);



        try {
            // If "name" is missing, the exception is printed and the row is returned without a new
            // name.
            String movie = jsonObject.getString("name");


            movieName.setText(movie);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
