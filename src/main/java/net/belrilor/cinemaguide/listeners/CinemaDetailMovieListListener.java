/*
 * Opens the movie detail screen for a tapped row of one cinema's movie list, reading the movie's
 * "url" from the JSON entry at the same position. The "position" extra carries the stored cinema
 * position rather than the tapped row, together with "CinemaDetail" as the screen to go back to.
 */
package net.belrilor.cinemaguide.listeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import net.belrilor.cinemaguide.activities.MovieDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class CinemaDetailMovieListListener implements AdapterView.OnItemClickListener{

    Context context;

    JSONArray json;

    /**
     * Position of the cinema whose movies are listed; it is forwarded unchanged as the "position"
     * extra.
     */
    int Cinemaposition;


    public CinemaDetailMovieListListener(Context c, JSONArray j, int position){

        context = c;
        json = j ;
        Cinemaposition = position;

    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Log.wtf("Listener", "Stop");

        try {

            // A missing entry or "url" key throws JSONException, which is only printed, so the tap
            // opens nothing.
            String url = json.getJSONObject(position).getString("url");

            Intent i = new Intent(context, MovieDetailActivity.class);
            i.putExtra("position", Cinemaposition);
            i.putExtra("url", url);
            i.putExtra("whereToGoBackTo", "CinemaDetail");

            context.startActivity(i);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
