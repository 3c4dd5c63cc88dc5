/*
 * Opens NewsDetailActivity with the URL of the tapped news item, taken from the JSON entry at the
 * same position. Unlike the other list listeners, it sends no "whereToGoBackTo" extra.
 */
package net.belrilor.cinemaguide.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.belrilor.cinemaguide.activities.NewsDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsListListener implements AdapterView.OnItemClickListener {

    Context context;

    JSONArray json;

    /**
     * Holds the URL of the most recent tap; each tap overwrites it.
     */
    String url;

    public NewsListListener(Context c, JSONArray j){
        this.context = c;
        this.json = j ;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        try {

            url = json.getJSONObject(position).getString("url");

            Intent i = new Intent(context, NewsDetailActivity.class);
            i.putExtra("position", position);
            i.putExtra("url", url);

            context.startActivity(i);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
