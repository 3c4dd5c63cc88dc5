package net.belrilor.cinemaguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import feedserver.FeedServer;
import net.belrilor.cinemaguide.util.VolleySingleton;

/**
 * Test helpers: the feed stand-in, the feed URLs stored as SplashActivity stores them, waiting on
 * the main looper, and opening screens, reading and tapping their views.
 */
public final class Feeds {

    private Feeds() {}

    /**
     * Starts the feed stand-in. Each test gets a new app queue: a queue from an earlier test may
     * hold callbacks that its looper dropped, such as ImageLoader's batched responses.
     */
    public static FeedServer start(int port) throws Exception {
        Field instance = VolleySingleton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((VolleySingleton) instance.get(null)).getRequestQueue().stop();
            instance.set(null, null);
        }
        return new FeedServer(port, new File("stubs/feed/data"));
    }

    /** Stores the four feed URLs under the *_feed_name keys, as SplashActivity does with the config. */
    public static void store(Context context, FeedServer server) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.shared_preferences_filename), Context.MODE_PRIVATE).edit();
        editor.putString(context.getString(R.string.movies_feed_name), server.base() + "/movies");
        editor.putString(context.getString(R.string.cinemas_feed_name), server.base() + "/cinemas");
        editor.putString(context.getString(R.string.reviews_feed_name), server.base() + "/reviews");
        editor.putString(context.getString(R.string.news_feed_name), server.base() + "/news");
        editor.commit();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time, letting Volley's threads answer meanwhile. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends AdapterView<?>> T loaded(Activity activity, int id) {
        T list = activity.findViewById(id);
        Feeds.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static int imageRes(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static Intent tap(Activity activity, AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }
}
