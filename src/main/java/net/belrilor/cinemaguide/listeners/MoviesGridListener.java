/*
 * Opens MovieDetailActivity for a tapped poster in the movie grid. It passes the URL from the JSON
 * entry at the same position, the position itself and "MovieGrid" as the screen to return to. A
 * missing entry or "url" key throws JSONException, which is printed, and the tap is ignored.
 */
package net.belrilor.cinemaguide.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.belrilor.cinemaguide.activities.MovieDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class MoviesGridListener implements AdapterView.OnItemClickListener{

    Context context;

    JSONArray json;

    public MoviesGridListener(Context c, JSONArray j){
        this.context = c;
        this.json = j ;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        try {

            String url = json.getJSONObject(position).getString("url");

            Intent i = new Intent(context, MovieDetailActivity.class);
            i.putExtra("position", position);
            i.putExtra("url", url);
            i.putExtra("whereToGoBackTo", "MovieGrid");

            context.startActivity(i);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
