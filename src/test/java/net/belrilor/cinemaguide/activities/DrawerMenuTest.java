/*
 * Checks the drawer menu shared by the four section screens through DrawerMenuActivity. Each
 * screen is opened in app_sections order and checked for its title and four drawer rows with only
 * its own row bold. Tapping its own row must start nothing, while tapping the next row starts that
 * section. The action bar must show the app name while the drawer is open and the section title
 * once it closes. A second test reads DrawerLayout's private drag helper by reflection to check
 * the edge width.
 */
package net.belrilor.cinemaguide.activities;

import static net.belrilor.cinemaguide.Feeds.open;
import static net.belrilor.cinemaguide.Feeds.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.belrilor.cinemaguide.FeedsTest;
import net.belrilor.cinemaguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The drawer menu of the four section screens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest extends FeedsTest {

    /** The sections in app_sections' order, with each one's screen and title. */
    private static final Class<?>[] SCREENS = {
            CinemasCountiesActivity.class, MovieGridActivity.class, ReviewsActivity.class, NewsActivity.class};
    /**
     * Indexed like SCREENS and app_sections, so the row for SCREENS[i] is drawer row i.
     */
    private static final String[] TITLES = {"Counties", "Movies", "Reviews", "News"};

    private static String text(ListView drawer, int position) {
        // Builds a fresh row view, so the check reads what the adapter would draw for that
        // position.
        return ((TextView) drawer.getAdapter().getView(position, null, drawer)).getText().toString();
    }

    private static boolean bold(ListView drawer, int position) {
        TextView row = (TextView) drawer.getAdapter().getView(position, null, drawer);
        // Bold is one bit of the style, so it is masked; a bold-italic row also counts as bold.
        return (row.getTypefaceStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void eachSectionScreenShowsItsDrawerAndTitle() throws Exception {
        String[] sections = app.getResources().getStringArray(R.array.app_sections);
        for (int current = 0; current < SCREENS.length; current++) {
            Activity screen = open(SCREENS[current].asSubclass(Activity.class), new Intent());
            DrawerMenuActivity drawerScreen = (DrawerMenuActivity) screen;
            ListView drawer = screen.findViewById(R.id.left_drawer);

            assertEquals(TITLES[current], ((TextView) screen.findViewById(R.id.title)).getText().toString());
            assertEquals(4, drawer.getAdapter().getCount());
            for (int i = 0; i < sections.length; i++) {
                assertEquals(sections[i], text(drawer, i));
                // The section name is the failure message, so a failure names the row.
                assertEquals(sections[i], i == current, bold(drawer, i));
            }

            // Tapping the section already shown starts no activity.
            assertNull(tap(screen, drawer, current));
            // Wraps around: from News, index 3, the next is (3 + 1) % 4 = 0, Counties.
            int other = (current + 1) % SCREENS.length;
            assertEquals(SCREENS[other].getName(), tap(screen, drawer, other).getComponent().getClassName());

            DrawerLayout layout = screen.findViewById(R.id.drawer_layout);
            // Opened and closed without animation, so the title is checked right after each call.
            layout.openDrawer(GravityCompat.START, false);
            assertEquals(app.getString(R.string.app_name), drawerScreen.getSupportActionBar().getTitle());
            layout.closeDrawer(GravityCompat.START, false);
            assertEquals(TITLES[current], drawerScreen.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void dragEdgeIsFiveTimesWider() throws Exception {
        MovieGridActivity screen = open(MovieGridActivity.class, new Intent());
        // Private support-library fields, reached by reflection: the left edge's drag helper and
        // its edge size in pixels.
        Field dragger = DrawerLayout.class.getDeclaredField("mLeftDragger");
        dragger.setAccessible(true);
        Object helper = dragger.get(screen.findViewById(R.id.drawer_layout));
        Field edge = helper.getClass().getDeclaredField("mEdgeSize");
        edge.setAccessible(true);

        float density = app.getResources().getDisplayMetrics().density;
        // The default edge is 20 dp rounded to pixels, times five; at density 1.5 that is (int)
        // 30.5 = 30, so 150 px.
        assertEquals(5 * (int) (20 * density + 0.5f), edge.getInt(helper));
    }
}
