/*
 * Maps the four navigation drawer rows to top-level screens: 0 to cinemas by county, 1 to the
 * movie grid, 2 to reviews and 3 to news. Tapping the row for the screen the context already is
 * does nothing, and any other position is ignored.
 */
package net.belrilor.cinemaguide.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.belrilor.cinemaguide.activities.CinemasCountiesActivity;
import net.belrilor.cinemaguide.activities.MovieGridActivity;
import net.belrilor.cinemaguide.activities.NewsActivity;
import net.belrilor.cinemaguide.activities.ReviewsActivity;

public class DrawerMenuListener implements AdapterView.OnItemClickListener{

    /**
     * The context that starts the next screen; its runtime class also decides whether a tap does
     * nothing.
     */
    Context context;

    public DrawerMenuListener(Context c){

        this.context = c;

    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                switch(position){

                    case 0:

                        // This is an exact class match, so a subclass of the target activity would
                        // still start a new copy.
                        if (context.getClass() == CinemasCountiesActivity.class) {
                            break;
                        }


                        Intent cinemaList = new Intent(context, CinemasCountiesActivity.class);
                        // setFlags replaces any flags with NEW_TASK alone. Android requires this
                        // flag when startActivity is called from a context that is not an
                        // activity.
                        cinemaList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(cinemaList);

                        break;

                    case 1:

                        if (context.getClass() == MovieGridActivity.class) {
                            break;
                        }


                        Intent moviesList = new Intent(context, MovieGridActivity.class);
                        moviesList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(moviesList);

                        break;

                    case 2:

                        if (context.getClass() == ReviewsActivity.class) {
                            break;
                        }

                        Intent moviesReviews = new Intent(context, ReviewsActivity.class);
                        moviesReviews.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(moviesReviews);

                        break;

                    case 3:

                        if (context.getClass() == NewsActivity.class) {
                            break;
                        }

                        Intent news = new Intent(context, NewsActivity.class);
                        news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(news);

                        break;


                    // Any row past index 3 leaves the current screen as it is.
                    default:
                        break;
                }

    }
}
