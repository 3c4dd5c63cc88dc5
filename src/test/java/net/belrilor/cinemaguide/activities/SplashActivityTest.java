package net.belrilor.cinemaguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import net.belrilor.cinemaguide.Feeds;
import net.belrilor.cinemaguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import feedserver.FeedServer;

/** The launch: the manifest's launcher, the config fetch and the hand-over to the movie grid. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The application context reads the same preferences file the app writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity launch() throws ClassNotFoundException {
        // Reading the class from the launch intent ties the test to the manifest rather than to a
        // class name.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(context.getString(R.string.shared_preferences_filename), Context.MODE_PRIVATE);
    }

    @Test
    public void launchFetchesConfigAndOpensTheMovieGrid() throws Exception {
        FeedServer server = Feeds.start(Uri.parse(context.getString(R.string.config_url)).getPort());
        try {
            Activity splash = launch();
            System.out.println("SplashActivity: fetching " + context.getString(R.string.config_url));
            // peek leaves the started intent in place for getNextStartedActivity further down.
            Feeds.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

            // The handler ran the split-logo animation: the whole logo gave way to its halves.
            assertEquals(View.GONE, splash.findViewById(R.id.splash_logo).getVisibility());
            // Prints all four stored URLs; only movies and news are asserted.
            for (int name : new int[] {R.string.movies_feed_name, R.string.cinemas_feed_name,
                    R.string.reviews_feed_name, R.string.news_feed_name}) {
                System.out.println("stored " + context.getString(name) + " = " + prefs().getString(context.getString(name), null));
            }
            assertEquals(server.base() + "/movies", prefs().getString(context.getString(R.string.movies_feed_name), null));
            assertEquals(server.base() + "/news", prefs().getString(context.getString(R.string.news_feed_name), null));
            assertTrue(splash.isFinishing());
            System.out.println("SplashActivity finished");

            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MovieGridActivity.class.getName(), next.getComponent().getClassName());
            // The grid is built from the splash's own intent, so any extras it carries are used.
            MovieGridActivity grid = Robolectric.buildActivity(MovieGridActivity.class, next).setup().get();
            GridView cells = grid.findViewById(R.id.movieGrid);
            // The adapter is set only once the movie feed has answered.
            Feeds.waitFor(() -> cells.getAdapter() != null);
            System.out.println("MovieGridActivity: " + ((TextView) grid.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText());
            for (int i = 0; i < cells.getAdapter().getCount(); i++) {
                View cell = cells.getAdapter().getView(i, null, cells);
                System.out.println("  " + ((TextView) cell.findViewById(R.id.movieName)).getText());
            }
            assertEquals(3, cells.getAdapter().getCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withNoConfigServerTheSplashSaysSoAndStoresNothing() throws Exception {
        Activity splash = launch();
        // Three seconds of looper time for the failed request to come back and the alert to
        // appear.
        Feeds.run(3000);

        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Nothing at all was written to the preferences.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Please check your internet connection\nApplication is closing now.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
