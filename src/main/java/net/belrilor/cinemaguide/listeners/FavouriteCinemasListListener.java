/*
 * Opens CinemaDetailActivity for a tapped favourite cinema, reading its fields from the CinemaDto
 * at the same list position. The numeric id and movie count are sent as strings, matching the
 * String extras CinemasListListener sends for the same keys. "FavouriteList" marks the screen to
 * return to.
 */
package net.belrilor.cinemaguide.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.belrilor.cinemaguide.activities.CinemaDetailActivity;
import net.belrilor.cinemaguide.activities.CinemaDto;

public class FavouriteCinemasListListener implements AdapterView.OnItemClickListener{

    Context context;

    List<CinemaDto> data;

    public FavouriteCinemasListListener(Context c, List<CinemaDto> d){
        this.context = c;
        this.data = d ;

    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        String url = data.get(position).getUrl();
        String cinemaName = data.get(position).getName();
        int cinemaId = data.get(position).getCinemaid();
        String cinemaLl = data.get(position).getLl();
        String cinemaPhone = "";

        // A null phone becomes an empty string, so the extra is never null.
        if (data.get(position).getPhone() != null) {
            cinemaPhone = data.get(position).getPhone();
        }

        int cinemaMovies = data.get(position).getMovies();


        Intent i = new Intent(context, CinemaDetailActivity.class);
        i.putExtra("position", position);
        i.putExtra("url", url);
        i.putExtra("name", cinemaName);
        // String.valueOf turns an id such as 42 into "42", the same type the JSON-based listeners
        // put under "cinemaid".
        i.putExtra("cinemaid", String.valueOf(cinemaId));
        i.putExtra("ll", cinemaLl);
        i.putExtra("phone", cinemaPhone);
        i.putExtra("movies", String.valueOf(cinemaMovies));
        i.putExtra("whereToGoBackTo", "FavouriteList");

        context.startActivity(i);

    }

}
