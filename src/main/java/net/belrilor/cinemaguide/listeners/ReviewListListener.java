/*
 * Opens ReviewDetailActivity for a tapped review. It passes the "url" from the JSON entry at the
 * same row position, the position itself and "Reviews" as the screen to go back to.
 * ReviewsFragment builds it with the same array as its adapter, so rows and entries line up.
 */
package net.belrilor.cinemaguide.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.belrilor.cinemaguide.activities.ReviewDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class ReviewListListener implements AdapterView.OnItemClickListener{

    Context context;

    JSONArray json;

    public ReviewListListener(Context c, JSONArray j){
        this.context = c;
        this.json = j ;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        try {

            // A missing entry or key throws JSONException, which is printed, and no screen opens.
            String url = json.getJSONObject(position).getString("url");

            Intent i = new Intent(context, ReviewDetailActivity.class);
            i.putExtra("position", position);
            i.putExtra("url", url);
            i.putExtra("whereToGoBackTo", "Reviews");

            context.startActivity(i);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
