/*
 * Builds a movie detail screen whose action bar shows a custom view with review and trailer icons.
 * Clicking an icon opens the review or trailer screen, passing the URL held at that moment and the
 * stored "MovieURL" preference. When that URL is empty, a toast is shown instead. Both URLs start
 * empty, and only setReviewUrl and setTrailerUrl change them.
 */
package net.belrilor.cinemaguide.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;

public class MovieDetailActivity extends AppCompatActivity {

    /**
     * An empty string means there is no review. The click handlers call equals on this field, so
     * it must never be set to null.
     */
    String reviewUrl = "";
    String trailerUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_movie_detail);

        // Setting DISPLAY_SHOW_CUSTOM alone replaces every other display flag, so home-as-up is
        // switched back on afterwards. The custom view must be set before getCustomView reads it.
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.action_bar_movie_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e17334")));

        setTitle("Movie Detail");

        View cView = getSupportActionBar().getCustomView();

        ImageView reviewIcon = (ImageView) cView.findViewById(R.id.reviewIcon);

        // Read once here and captured by both listeners, so later changes to the preference are
        // not seen.
        final String newUrl = PreferencesHelper.getPreference("MovieURL", this);

        reviewIcon.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {

               // The field is read at click time, so a URL set after onCreate is the one used.
               if(!reviewUrl.equals(""))
               {
                   Intent cinemaReview = new Intent(MovieDetailActivity.this, ReviewDetailActivity.class);
                   cinemaReview.putExtra("url", reviewUrl);
                   cinemaReview.putExtra("newURL", newUrl);
                   cinemaReview.putExtra("whereToGoBackTo", "MovieDetail");
                   startActivity(cinemaReview);
               }
               else
               {
                   Toast.makeText(MovieDetailActivity.this, "There is no review for this movie", Toast.LENGTH_SHORT).show();
               }
            }
        });

        ImageView trailerIcon = (ImageView) cView.findViewById(R.id.trailerIcon);
        trailerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!trailerUrl.equals(""))
                {
                    Intent cinemaTrailer = new Intent(MovieDetailActivity.this, ViewTrailerActivity.class);
                    cinemaTrailer.putExtra("trailerUrl", trailerUrl);
                    cinemaTrailer.putExtra("newURL", newUrl);
                    cinemaTrailer.putExtra("whereToGoBackTo ", "MovieDetail");
                    startActivity(cinemaTrailer);
                }
                else
                {
                    Toast.makeText(MovieDetailActivity.this, "There is no trailer for this movie", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setReviewUrl(String url)
    {
        this.reviewUrl = url;
    }

    public void setTrailerUrl(String url)
    {
        this.trailerUrl = url;
    }

    /**
     * Nothing is inflated here; returning true still lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up closes this screen and returns to whatever started it; the superclass handler still
        // runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
