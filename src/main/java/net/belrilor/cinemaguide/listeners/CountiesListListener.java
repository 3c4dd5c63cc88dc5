/*
 * Handles taps in the county list. Row 0 is a fixed favourites entry that opens
 * FavouriteCinemasActivity, and every other row opens CinemasActivity with the county URL at the
 * same index in the JSON array.
 */
package net.belrilor.cinemaguide.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.belrilor.cinemaguide.activities.CinemasActivity;
import net.belrilor.cinemaguide.activities.FavouriteCinemasActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class CountiesListListener implements AdapterView.OnItemClickListener{
    Context context;


    JSONArray json;

    public CountiesListListener(Context c, JSONArray j){

        this.context = c;
        this.json = j;

    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // Row 0 never reads the array, so json index 0 goes unused here. County entries must sit
        // at the same indices as their rows.
        if(position == 0) {

            Intent i = new Intent(context, FavouriteCinemasActivity.class);

            context.startActivity(i);
        }else {

            try {

                String url = json.getJSONObject(position).getString("url");

                // The row position travels with the URL as the "position" extra.
                Intent i = new Intent(context, CinemasActivity.class);
                i.putExtra("position", position);
                i.putExtra("url", url);

                context.startActivity(i);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
