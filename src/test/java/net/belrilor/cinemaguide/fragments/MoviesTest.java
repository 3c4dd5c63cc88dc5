/*
 * Drives the movie screens against the feed server from the shared test base. Each test opens an
 * activity, waits until its grid or list is filled, then checks the shown texts, ratings and icons
 * and the intents that taps and the up button start. The detail tests rely on values the screens
 * leave in preferences, such as the stored movie URL that the review and trailer screens later
 * hand back as their way home. Two tests change the setting first: one stops the server, the other
 * grants location and places a last known fix.
 */
package net.belrilor.cinemaguide.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.belrilor.cinemaguide.Feeds.imageRes;
import static net.belrilor.cinemaguide.Feeds.loaded;
import static net.belrilor.cinemaguide.Feeds.open;
import static net.belrilor.cinemaguide.Feeds.tap;
import static net.belrilor.cinemaguide.Feeds.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import net.belrilor.cinemaguide.Feeds;
import net.belrilor.cinemaguide.FeedsTest;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.activities.CinemaDetailActivity;
import net.belrilor.cinemaguide.activities.CinemasCountiesActivity;
import net.belrilor.cinemaguide.activities.MovieDetailActivity;
import net.belrilor.cinemaguide.activities.MovieGridActivity;
import net.belrilor.cinemaguide.activities.MoviesActivity;
import net.belrilor.cinemaguide.activities.ReviewDetailActivity;
import net.belrilor.cinemaguide.activities.ViewTrailerActivity;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** Movies: the grid, movie detail, the trailer and the movie list. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest extends FeedsTest {

    /**
     * Builds the intent the grid itself sends, so detail tests start as if a cell had been tapped.
     * It carries the same three extras the grid test reads back from a real tap, with position
     * fixed at 0 and the grid as the place to return to.
     */
    private Intent movie(String id) {
        return new Intent(app, MovieDetailActivity.class).putExtra("url", server.base() + "/movie?id=" + id)
                .putExtra("position", 0).putExtra("whereToGoBackTo", "MovieGrid");
    }

    @Test
    public void gridShowsEveryMovieAndOpensItsDetail() throws Exception {
        MovieGridActivity grid = open(MovieGridActivity.class, new Intent());
        AdapterView<?> cells = loaded(grid, R.id.movieGrid);

        // Three movies in the feed give three cells, and the progress bar is gone once they are
        // in.
        assertEquals(3, cells.getAdapter().getCount());
        assertEquals(View.GONE, grid.findViewById(R.id.progressSearchList).getVisibility());
        View first = cells.getAdapter().getView(0, null, cells);
        // Names longer than 20 characters are cut. The 29-character title of the first movie keeps
        // its first 20, "The Long Winter Nigh", and gets "..." added, while the 14-character
        // second name stays whole.
        assertEquals("The Long Winter Nigh...", text(first, R.id.movieName));
        assertEquals(4f, ((RatingBar) first.findViewById(R.id.ratingBar)).getRating(), 0f);
        // The badge differs per movie: the first shows the new icon and the second the preview
        // icon.
        assertEquals(R.drawable.new_icon, imageRes(first, R.id.imgInfo));
        // The posters come from the feed server through the shared ImageLoader.
        Feeds.waitFor(() -> cells.getChildCount() > 0
                && ((ImageView) cells.getChildAt(0).findViewById(R.id.movie_thumbnail)).getDrawable() != null);
        View second = cells.getAdapter().getView(1, null, cells);
        assertEquals("Harbour Lights", text(second, R.id.movieName));
        assertEquals(R.drawable.preview_icon, imageRes(second, R.id.imgInfo));
        View third = cells.getAdapter().getView(2, null, cells);
        // The third cell's stars stay at 0 and its badge view holds no drawable at all.
        assertEquals(0f, ((RatingBar) third.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertNull(((ImageView) third.findViewById(R.id.imgInfo)).getDrawable());
        // The loaded feed is also kept as a JSON array under moviesData, so its length matches the
        // three cells.
        assertEquals(3, new JSONArray(PreferencesHelper.getPreference("moviesData", app)).length());

        // Tapping the second cell (index 1) leads to movie id 2, and the position extra carries
        // that same index.
        Intent detail = tap(grid, cells, 1);
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.base() + "/movie?id=2", detail.getStringExtra("url"));
        assertEquals(1, detail.getIntExtra("position", -1));
        assertEquals("MovieGrid", detail.getStringExtra("whereToGoBackTo"));
    }

    @Test
    public void gridStaysUpWithItsProgressBarWhenTheFeedIsUnreachable() {
        // The server goes down before the grid opens, so its first fetch fails.
        server.stop();
        MovieGridActivity grid = open(MovieGridActivity.class, new Intent());
        Feeds.run(1500);

        // After the 1500 passed to Feeds.run, the screen must neither close nor hide its progress
        // bar, since a failed fetch leaves it waiting.
        assertFalse(grid.isFinishing());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.progressSearchList).getVisibility());
    }

    @Test
    public void movieDetailShowsTheMovieAndItsCinemas() {
        MovieDetailActivity detail = open(MovieDetailActivity.class, movie("1"));
        ListView cinemas = loaded(detail, R.id.cinemaslist);
        // The request is read straight from the fragment's getMovieDetailRequest field, so the
        // fragment is looked up in the activity's fragment manager.
        MovieDetailFragment fragment = (MovieDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);

        // The request adds version and device parameters to the given URL. No ll part appears
        // because no location permission is granted here, unlike the location test.
        assertEquals(server.base() + "/movie?id=1&version=2.6&device=android", fragment.getMovieDetailRequest.getUrl());
        // The full request URL is saved as MovieURL. The review and trailer screens later receive
        // it back as their return address.
        assertEquals(fragment.getMovieDetailRequest.getUrl(), PreferencesHelper.getPreference("MovieURL", app));
        View screen = detail.findViewById(R.id.fragment);
        assertEquals("The Long Winter Night Express", text(screen, R.id.movieTitle));
        assertEquals(4f, ((RatingBar) screen.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals(R.drawable.twelve_icon, imageRes(screen, R.id.movie_cert));
        assertEquals("Director", text(screen, R.id.txtDirector));
        assertEquals("Ann Byrne", text(screen, R.id.movieDirector));
        assertEquals("Cast", text(screen, R.id.txtCast));
        // A long cast list is cut and ends in ",...".
        assertEquals("Tom Walsh, Mary Doyle, Sean Murphy, Aoife Kelly, Niamh Ryan,...", text(screen, R.id.movieCast));
        assertEquals("Info", text(screen, R.id.txtInfo));
        assertEquals("Showing nearby cinemas", text(screen, R.id.txtNearbyInfo));

        // Each cinema is a header followed by one row per day.
        assertEquals(5, cinemas.getAdapter().getCount());
        // Rows 0 and 3 are the two cinema headers, so the first cinema has two day rows and the
        // second has one.
        assertEquals("Capitol Dublin", cinemas.getAdapter().getItem(0));
        // Day rows are padded text, not separate views. %10s right-aligns "Today" (5 characters)
        // in 10 columns, and %30s right-aligns the 22-character times in 30, giving 5 and 8
        // leading spaces.
        assertEquals(String.format("%10s%30s", "Today", "2D 11:30  14:15  20:45"), cinemas.getAdapter().getItem(1));
        assertEquals("Leeside Cork", cinemas.getAdapter().getItem(3));

        // Tapping the second header opens that cinema with its id, coordinates and phone, and
        // names the movie detail as the place to return to.
        Intent cinema = tap(detail, cinemas, 3);
        assertEquals(CinemaDetailActivity.class.getName(), cinema.getComponent().getClassName());
        assertEquals(server.base() + "/cinema?id=201", cinema.getStringExtra("url"));
        assertEquals("Leeside Cork", cinema.getStringExtra("name"));
        assertEquals("201", cinema.getStringExtra("cinemaid"));
        assertEquals("51.8985,-8.4756", cinema.getStringExtra("ll"));
        assertEquals("021 555 0201", cinema.getStringExtra("phone"));
        assertEquals("MovieDetail", cinema.getStringExtra("whereToGoBackTo"));
        // Position 4 is a day row; tapping it starts no activity, so tap yields null.
        assertNull(tap(detail, cinemas, 4));

        // The showing button opens the county list.
        screen.findViewById(R.id.btnShowing).performClick();
        assertEquals(CinemasCountiesActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The review and trailer icons live in the action bar's custom view, not in the fragment.
        View bar = detail.getSupportActionBar().getCustomView();
        bar.findViewById(R.id.reviewIcon).performClick();
        Intent review = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReviewDetailActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(server.base() + "/review?id=1", review.getStringExtra("url"));
        // The review screen gets the stored movie URL as newURL and uses it to come back to this
        // movie.
        assertEquals(PreferencesHelper.getPreference("MovieURL", app), review.getStringExtra("newURL"));
        bar.findViewById(R.id.trailerIcon).performClick();
        Intent trailer = shadowOf(detail).getNextStartedActivity();
        assertEquals(server.base() + "/trailers/movie1.mp4", trailer.getStringExtra("trailerUrl"));

        // A screen opened with the grid as its return target just finishes on up, instead of
        // starting another activity.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void movieDetailAsksWithTheKnownLocationWhenPermitted() {
        // Fine location is granted and a fix is set on the best enabled provider, so the screen
        // can read a last known position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(53.35);
        here.setLongitude(-6.26);
        shadowOf(locations).setLastKnownLocation(locations.getBestProvider(new Criteria(), true), here);

        MovieDetailActivity detail = open(MovieDetailActivity.class, movie("1"));
        MovieDetailFragment fragment = (MovieDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);

        // The latitude and longitude are appended as ll=lat,lng after the device parameter.
        assertEquals(server.base() + "/movie?id=1&version=2.6&device=android&ll=53.35,-6.26",
                fragment.getMovieDetailRequest.getUrl());
    }

    @Test
    public void movieWithNoCinemasReviewOrTrailerSaysSo() {
        // Movie 2 has no cinemas, no review and no trailer in the feed.
        MovieDetailActivity detail = open(MovieDetailActivity.class, movie("2"));
        loaded(detail, R.id.cinemaslist);

        // Its rating "n/a" is no number: the stars stay empty and the rest of the screen still comes.
        assertEquals(0f, ((RatingBar) detail.findViewById(R.id.ratingBar)).getRating(), 0f);
        // An empty cinema list shows this text in its place.
        assertEquals("There is no showing cinema in your county", text(detail.findViewById(R.id.fragment), R.id.txtEmpty));
        View bar = detail.getSupportActionBar().getCustomView();
        bar.findViewById(R.id.reviewIcon).performClick();
        assertEquals("There is no review for this movie", ShadowToast.getTextOfLatestToast());
        bar.findViewById(R.id.trailerIcon).performClick();
        assertEquals("There is no trailer for this movie", ShadowToast.getTextOfLatestToast());
        // Neither icon click started an activity; each one only showed a toast.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void trailerPlaysAndUpGoesBackToTheMovie() {
        MovieDetailActivity detail = open(MovieDetailActivity.class, movie("1"));
        loaded(detail, R.id.cinemaslist);
        detail.getSupportActionBar().getCustomView().findViewById(R.id.trailerIcon).performClick();
        // The intent the trailer icon started is opened for real so the player can be driven.
        ViewTrailerActivity trailer = open(ViewTrailerActivity.class, shadowOf(detail).getNextStartedActivity());

        VideoView video = trailer.findViewById(R.id.video);
        assertEquals(server.base() + "/trailers/movie1.mp4", shadowOf(video).getVideoPath());
        // The video starts right away with the trailer URL from the feed.
        assertTrue(shadowOf(video).getCurrentVideoState() == ShadowVideoView.START);

        // Each touch flips the bar; showing it also hides it again 3 s later. The bar animates.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // The bar starts out shown, so the first touch hides it. The same event object is
        // dispatched both times.
        video.dispatchTouchEvent(touch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(trailer.getSupportActionBar().isShowing());
        video.dispatchTouchEvent(touch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The second touch shows the bar again, and 3 more seconds hide it with no further touch.
        assertTrue(trailer.getSupportActionBar().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(trailer.getSupportActionBar().isShowing());

        // Up starts the movie detail again with the stored MovieURL rather than finishing.
        shadowOf(trailer).clickMenuItem(android.R.id.home);
        Intent back = shadowOf(trailer).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(PreferencesHelper.getPreference("MovieURL", app), back.getStringExtra("url"));
    }

    @Test
    public void movieListShowsEveryName() throws Exception {
        MoviesActivity movies = open(MoviesActivity.class, new Intent());
        ListView list = loaded(movies, R.id.MovieList);

        assertEquals(3, list.getAdapter().getCount());
        // The list keeps the full name, unlike the grid, which cuts it after 20 characters.
        assertEquals("The Long Winter Night Express", text(list.getAdapter().getView(0, null, list), R.id.movieNames));
        // The list screen saves the same moviesData array as the grid.
        assertEquals(3, new JSONArray(PreferencesHelper.getPreference("moviesData", app)).length());
    }
}
