/*
 * Checks the review and news screens against the feed server from the shared test base. It covers
 * the lists with their rows and taps, the two detail screens with their text and up navigation,
 * and the movie review screen, whose parsed fields are read directly. Review details are opened
 * through a helper that supplies a return target and a movie URL, then waits for the progress bar
 * to vanish. Where up leads depends on the whereToGoBackTo extra and on URLs the screens store in
 * preferences. A last test stops the server and opens five screens to check that none of them
 * closes.
 */
package net.belrilor.cinemaguide.fragments;

import static net.belrilor.cinemaguide.Feeds.imageRes;
import static net.belrilor.cinemaguide.Feeds.loaded;
import static net.belrilor.cinemaguide.Feeds.open;
import static net.belrilor.cinemaguide.Feeds.tap;
import static net.belrilor.cinemaguide.Feeds.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import net.belrilor.cinemaguide.Feeds;
import net.belrilor.cinemaguide.FeedsTest;
import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.activities.MovieDetailActivity;
import net.belrilor.cinemaguide.activities.MovieReviewActivity;
import net.belrilor.cinemaguide.activities.NewsActivity;
import net.belrilor.cinemaguide.activities.NewsDetailActivity;
import net.belrilor.cinemaguide.activities.ReviewDetailActivity;
import net.belrilor.cinemaguide.activities.ReviewsActivity;
import net.belrilor.cinemaguide.activities.ViewTrailerActivity;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reviews and news: the lists, their details and the movie review screen. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsAndNewsTest extends FeedsTest {

    /**
     * Reads the title from the screen's own title view. The list screens set their title there,
     * while the detail screens set it on the action bar.
     */
    private static String barTitle(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Opens a review detail with a return target and a movie URL passed as newURL. It then polls
     * until the progress bar is gone, so every assertion that follows sees loaded data.
     */
    private ReviewDetailActivity review(String id, String from) {
        ReviewDetailActivity review = open(ReviewDetailActivity.class, new Intent(app, ReviewDetailActivity.class)
                .putExtra("url", server.base() + "/review?id=" + id).putExtra("whereToGoBackTo", from)
                .putExtra("newURL", server.base() + "/movie?id=1&version=2.6&device=android"));
        Feeds.waitFor(() -> review.findViewById(R.id.progressSearchList).getVisibility() == View.GONE);
        return review;
    }

    @Test
    public void reviewsListEachReviewAndOpenIt() throws Exception {
        ReviewsActivity reviews = open(ReviewsActivity.class, new Intent());
        ListView list = loaded(reviews, R.id.ReviewsList);

        assertEquals("Reviews", barTitle(reviews));
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("The Long Winter Night Express:...", text(first, R.id.txtReviewName));
        assertEquals("Ciara Byrne", text(first, R.id.txtReviewAuthor));
        // Certificates map to icons: the first review shows the 12 icon.
        assertEquals(R.drawable.twelve_icon, imageRes(first, R.id.review_cert));
        assertEquals(4f, ((RatingBar) first.findViewById(R.id.ratingBar)).getRating(), 0f);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Harbour Lights", text(second, R.id.txtReviewName));
        // The second review shows the PG icon, and its stars read 0.
        assertEquals(R.drawable.pg_icon, imageRes(second, R.id.review_cert));
        assertEquals(0f, ((RatingBar) second.findViewById(R.id.ratingBar)).getRating(), 0f);
        // The two loaded reviews are also saved as a JSON array under reviewsData.
        assertEquals(2, new JSONArray(PreferencesHelper.getPreference("reviewsData", app)).length());

        // Tapping index 1 opens review id 2 and sets Reviews as the place to return to.
        Intent detail = tap(reviews, list, 1);
        assertEquals(ReviewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.base() + "/review?id=2", detail.getStringExtra("url"));
        assertEquals("Reviews", detail.getStringExtra("whereToGoBackTo"));
    }

    @Test
    public void reviewDetailShowsTheReviewAndLeadsToMovieAndTrailer() {
        ReviewDetailActivity review = review("1", "Reviews");
        View screen = review.findViewById(R.id.fragment);

        // The detail title is set on the action bar, so barTitle is not used here.
        assertEquals("Review Detail", review.getSupportActionBar().getTitle());
        assertEquals("The Long Winter Night Express", text(screen, R.id.movieTitle));
        assertEquals(4f, ((RatingBar) screen.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals(R.drawable.twelve_icon, imageRes(screen, R.id.movie_cert));
        assertEquals("Ann Byrne", text(screen, R.id.movieDirector));
        assertEquals("Tom Walsh, Mary Doyle", text(screen, R.id.movieCast));
        assertEquals("A night train crosses the country in the snow.", text(screen, R.id.movieInfo));
        assertEquals("Handsome and patient, if a little long.", text(screen, R.id.reviewText));
        assertEquals("Ciara Byrne", text(screen, R.id.reviewAuthor));
        // The review's own URL is stored as ReviewURL, which the trailer later hands back.
        assertEquals(server.base() + "/review?id=1", PreferencesHelper.getPreference("ReviewURL", app));
        // The poster loads in the background, so the test waits until a drawable appears.
        Feeds.waitFor(() -> ((ImageView) screen.findViewById(R.id.movie_poster)).getDrawable() != null);

        View showing = screen.findViewById(R.id.btnShowing);
        assertEquals(View.VISIBLE, showing.getVisibility());
        showing.performClick();
        Intent movie = shadowOf(review).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        // The showing button leads to the movie URL exactly as the feed gives it, without the
        // version and device parameters.
        assertEquals(server.base() + "/movie?id=1", movie.getStringExtra("url"));

        screen.findViewById(R.id.btnViewTrailer).performClick();
        ViewTrailerActivity trailer = open(ViewTrailerActivity.class, shadowOf(review).getNextStartedActivity());
        assertEquals(server.base() + "/trailers/movie1.mp4", shadowOf((android.widget.VideoView) trailer.findViewById(R.id.video)).getVideoPath());
        shadowOf(trailer).clickMenuItem(android.R.id.home);
        // Up on a trailer started from a review returns to that review, using the stored
        // ReviewURL.
        Intent back = shadowOf(trailer).getNextStartedActivity();
        assertEquals(ReviewDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(server.base() + "/review?id=1", back.getStringExtra("url"));

        shadowOf(review).clickMenuItem(android.R.id.home);
        // With Reviews as the return target, up starts the reviews list.
        assertEquals(ReviewsActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviewWithoutAMovieHidesShowingAndUpReturnsToTheMovie() {
        ReviewDetailActivity review = review("2", "MovieDetail");

        // Review 2 comes without a movie, so the showing button is gone and the trailer button
        // starts no activity.
        assertEquals(View.GONE, review.findViewById(R.id.btnShowing).getVisibility());
        assertEquals(3f, ((RatingBar) review.findViewById(R.id.ratingBar)).getRating(), 0f);
        review.findViewById(R.id.btnViewTrailer).performClick();
        assertNull(shadowOf(review).getNextStartedActivity());

        // With MovieDetail as the return target, up goes to the newURL passed in. That URL is the
        // full request URL, with version and device.
        shadowOf(review).clickMenuItem(android.R.id.home);
        Intent movie = shadowOf(review).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(server.base() + "/movie?id=1&version=2.6&device=android", movie.getStringExtra("url"));
    }

    @Test
    public void newsListsEachItemWithItsTimeAndOpensIt() throws Exception {
        NewsActivity news = open(NewsActivity.class, new Intent());
        ListView list = loaded(news, R.id.NewsList);

        // The news list also sets its title in the title view.
        assertEquals("News", barTitle(news));
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Capitol Dublin reopens its big screen", text(first, R.id.txtNews));
        // Times show hours and minutes with two digits each, as in 09:05 for the second item.
        assertEquals("14:30", text(first, R.id.txtNewsTime));
        assertEquals("09:05", text(list.getAdapter().getView(1, null, list), R.id.txtNewsTime));
        // The two items are also saved as a JSON array under newsData.
        assertEquals(2, new JSONArray(PreferencesHelper.getPreference("newsData", app)).length());

        // Tapping index 1 opens news item id 2.
        Intent detail = tap(news, list, 1);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.base() + "/newsitem?id=2", detail.getStringExtra("url"));
    }

    @Test
    public void newsDetailShowsTheItemAndItsText() {
        NewsDetailActivity item = open(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class)
                .putExtra("url", server.base() + "/newsitem?id=1"));
        WebView web = item.findViewById(R.id.webView);
        // The text reaches the web view through loadDataWithBaseURL, so the test waits until the
        // shadow records such a call.
        Feeds.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);

        assertEquals("News Detail", item.getSupportActionBar().getTitle());
        assertEquals("Capitol Dublin reopens its big screen", text(item.findViewById(R.id.fragment), R.id.newsTitle));
        assertEquals("14:30", text(item.findViewById(R.id.fragment), R.id.newsTime));
        // Handed over as it is: loadData would read the '%' and '#' as URL syntax and cut the text.
        assertEquals("<p>The <b>big screen</b> is back from Friday, 100% bigger. <a href=\"#times\">Times</a></p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The text is handed over as HTML, not as plain text.
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);

        shadowOf(item).clickMenuItem(android.R.id.home);
        // Up from a news item starts the news list.
        assertEquals(NewsActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void movieReviewReadsTheReview() {
        MovieReviewActivity screen = open(MovieReviewActivity.class, new Intent(app, MovieReviewActivity.class)
                .putExtra("review", server.base() + "/review?id=1"));
        MovieReviewFragment fragment = (MovieReviewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The fragment fills its fields after the fetch. The test waits on movieUrl, then reads
        // all the others.
        Feeds.waitFor(() -> fragment.movieUrl != null);

        assertEquals("The Long Winter Night Express", fragment.name);
        // Rating and certificate stay as the feed's strings here, not stars or icons.
        assertEquals("8", fragment.rating);
        assertEquals("Ciara Byrne", fragment.author);
        assertEquals("Ann Byrne", fragment.director);
        assertEquals("Tom Walsh, Mary Doyle", fragment.cast);
        assertEquals("12A", fragment.cert);
        assertEquals("Handsome and patient, if a little long.", fragment.reviewText);
        assertEquals(server.base() + "/trailers/movie1.mp4", fragment.trailerUrl);
        assertEquals(server.base() + "/movie?id=1", fragment.movieUrl);
    }

    @Test
    public void screensStayUpWhenTheFeedIsUnreachable() {
        // With the server down, every fetch fails. The detail intents still carry URLs, so each
        // screen still makes its request.
        server.stop();
        Activity[] screens = {
                open(ReviewsActivity.class, new Intent()),
                open(NewsActivity.class, new Intent()),
                open(ReviewDetailActivity.class, new Intent().putExtra("url", server.base() + "/review?id=1")),
                open(NewsDetailActivity.class, new Intent().putExtra("url", server.base() + "/newsitem?id=1")),
                open(MovieReviewActivity.class, new Intent().putExtra("review", server.base() + "/review?id=1"))};
        Feeds.run(1500);

        for (Activity screen : screens) {
            // The class name is the failure message, which names the screen that closed.
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
