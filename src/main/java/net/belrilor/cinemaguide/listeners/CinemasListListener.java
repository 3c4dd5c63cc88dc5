/*
 * Turns a tap in the cinema list into a CinemaDetailActivity launch, copying the tapped cinema's
 * fields from the JSON entry at the same position into string extras. Every key except "phone" is
 * required: a missing one throws JSONException, which is printed, and the tap is ignored.
 */
package net.belrilor.cinemaguide.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.belrilor.cinemaguide.activities.CinemaDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class CinemasListListener implements AdapterView.OnItemClickListener{

    Context context;

    JSONArray json;

    public CinemasListListener(Context c, JSONArray j){
        this.context = c;
        this.json = j ;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        try {

            String url = json.getJSONObject(position).getString("url");
            String cinemaName = json.getJSONObject(position).getString("name");
            String cinemaId = json.getJSONObject(position).getString("cinemaid");
            String cinemaLl = json.getJSONObject(position).getString("ll");
            // "phone" is optional, and without it an empty string is sent so the extra is never
            // null.
            String cinemaPhone = "";

            if (json.getJSONObject(position).has("phone")) {
                cinemaPhone = json.getJSONObject(position).getString("phone");
            }

            // getString also returns numeric values as text, so "movies" arrives as a String extra
            // whatever its JSON type.
            String cinemaMovies = json.getJSONObject(position).getString("movies");

            Intent i = new Intent(context, CinemaDetailActivity.class);
            i.putExtra("position", position);
            i.putExtra("url", url);
            i.putExtra("name", cinemaName);
            i.putExtra("cinemaid", cinemaId);
            i.putExtra("ll", cinemaLl);
            i.putExtra("phone", cinemaPhone);
            i.putExtra("movies", cinemaMovies);
            i.putExtra("whereToGoBackTo", "CinemaList");

            context.startActivity(i);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
