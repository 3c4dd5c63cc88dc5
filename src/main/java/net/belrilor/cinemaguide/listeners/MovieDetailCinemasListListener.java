/*
 * Handles taps in a sectioned list of the cinemas showing a movie, where each cinema header row is
 * followed by one row per screening day. The constructor rebuilds that row layout from the JSON so
 * it knows which list positions are headers. Tapping a header opens CinemaDetailActivity for that
 * cinema, and tapping a day row does nothing.
 */
package net.belrilor.cinemaguide.listeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.belrilor.cinemaguide.activities.CinemaDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailCinemasListListener implements AdapterView.OnItemClickListener{

    Context context;

    JSONArray data;

    /**
     * List positions of the header rows in cinema order, so the n-th entry belongs to data[n].
     */
    private ArrayList<Integer> sectionHeader = new ArrayList<Integer>();

    /**
     * One string per list row in display order; its size gives the position of each new header.
     */
    private ArrayList<String> mData = new ArrayList<String>();

    JSONArray timeData = null;

    public MovieDetailCinemasListListener(Context c, JSONArray d){

        context = c;
        data = d ;

        for (int i = 0; i<data.length(); i++){

            JSONObject jsonObj;

            try {

                // one section header per cinema, followed by its screening days

                jsonObj = data.getJSONObject(i);

                addSectionHeaderItem(data.getJSONObject(i).getString("cinema"));

                timeData = jsonObj.getJSONArray("times");

                for(int index = 0; index<timeData.length(); index++){

                    // "%10s%30s" right-aligns the day in 10 characters and the screenings in 30,
                    // and longer values are not cut.
                    addItem(String.format("%10s%30s", timeData.getJSONObject(index).getString("day"),timeData.getJSONObject(index).getString("screenings")));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    public void addItem(final String item) {
        mData.add(item);
    }

    public void addSectionHeaderItem(final String item) {
        mData.add(item);
        // The header's position is its index in mData, recorded right after it is added.
        sectionHeader.add(mData.size() - 1);
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        Log.wtf("Listener", "Stop");

        try {

            // Example: cinema A with two days followed by cinema B gives the rows A, day, day, B,
            // so sectionHeader is [0, 3]. Tapping row 3 gives indexOf 1, and the code reads
            // data[1].
            if(sectionHeader.contains(position)) {

                int dataPosition = sectionHeader.indexOf(position);

                String url = data.getJSONObject(dataPosition).getString("url");
                String cinemaName = data.getJSONObject(dataPosition).getString("cinema");
                String cinemaLl = data.getJSONObject(dataPosition).getString("ll");
                // Here "phone" is required, unlike in CinemasListListener; a missing key throws,
                // and the tap is ignored.
                String cinemaPhone = data.getJSONObject(dataPosition).getString("phone");

                // The cinema id is whatever follows the last "=" in the URL. With no "=",
                // lastIndexOf returns -1 and the whole URL is used.
                String cinemaId = url.substring(url.lastIndexOf("=") + 1);
                String cinemaMovies = String.valueOf(data.length());

                Intent i = new Intent(context, CinemaDetailActivity.class);
                i.putExtra("position", dataPosition);
                i.putExtra("url", url);
                i.putExtra("name", cinemaName);
                i.putExtra("cinemaid", cinemaId);
                i.putExtra("ll", cinemaLl);
                i.putExtra("phone", cinemaPhone);
                i.putExtra("movies", cinemaMovies);
                i.putExtra("whereToGoBackTo", "MovieDetail");

                context.startActivity(i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
