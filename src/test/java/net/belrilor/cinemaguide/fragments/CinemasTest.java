package net.belrilor.cinemaguide.fragments;

import static net.belrilor.cinemaguide.Feeds.loaded;
import static net.belrilor.cinemaguide.Feeds.open;
import static net.belrilor.cinemaguide.Feeds.tap;
import static net.belrilor.cinemaguide.Feeds.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import net.belrilor.cinemaguide.Feeds;
import net.belrilor.cinemaguide.FeedsTest;
import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.activities.CinemaDetailActivity;
import net.belrilor.cinemaguide.activities.CinemasActivity;
import net.belrilor.cinemaguide.activities.CinemasCountiesActivity;
import net.belrilor.cinemaguide.activities.FavouriteCinemasActivity;
import net.belrilor.cinemaguide.activities.MapViewActivity;
import net.belrilor.cinemaguide.activities.MovieDetailActivity;
import net.belrilor.cinemaguide.favouriteHelper.FavouritesHelper;
import net.belrilor.cinemaguide.listeners.FavouriteStarListener;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Method;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Cinemas: counties, a county's cinemas, cinema detail, favourites and the map. */
@RunWith(RobolectricTestRunner.class)
public class CinemasTest extends FeedsTest {

    /** A county's cinemas, as the counties list opens them. */
    private CinemasActivity county(String id) {
        // The same extras the counties list sends for its second row: the county feed URL and
        // position 1.
        return open(CinemasActivity.class, new Intent(app, CinemasActivity.class)
                .putExtra("url", server.base() + "/county?id=" + id).putExtra("position", 1));
    }

    /** The cinema detail that tapping a county's cinema opens. */
    private Intent cinemaOf(String county, int position) {
        CinemasActivity cinemas = county(county);
        // Waits for the county's cinema list, then taps the row and returns the started intent,
        // not an activity.
        return tap(cinemas, loaded(cinemas, R.id.CinemaList), position);
    }

    /** The options menu as the bar shows it: the activity's items, then the fragment's changes. */
    private static Menu menu(Activity activity) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The same menu goes back through panel creation, so the items the fragment adds or
        // changes end up in it.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    private static void select(Activity activity, MenuItem item) {
        // Goes through the activity's dispatch, so the fragments also get the chosen item.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    private ListView counties() {
        return loaded(open(CinemasCountiesActivity.class, new Intent()), R.id.CountyList);
    }

    /** The databases open in this process. */
    @SuppressWarnings("unchecked")
    private static int openDatabases() throws Exception {
        // A private static method of SQLiteDatabase, so it is reached by reflection and invoked
        // with a null target.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        for (SQLiteDatabase database : (List<SQLiteDatabase>) active.invoke(null)) {
            // Only open databases are counted, since closed ones can still be listed.
            open += database.isOpen() ? 1 : 0;
        }
        return open;
    }

    @Test
    public void countiesListFavouritesThenEachCounty() throws Exception {
        // The baseline is taken before the screen opens.
        int open = openDatabases();
        CinemasCountiesActivity screen = open(CinemasCountiesActivity.class, new Intent());
        ListView list = loaded(screen, R.id.CountyList);
        ListAdapter rows = list.getAdapter();

        // The favourites row plus the two counties in the feed.
        assertEquals(3, rows.getCount());
        View favourites = rows.getView(0, null, list);
        assertEquals("Favourites", text(favourites, R.id.countyNames));
        // With no favourites the count is 0 and the label is singular.
        assertEquals("0", text(favourites, R.id.cinemasCount));
        assertEquals("Favourite", text(favourites, R.id.cinema));
        assertEquals("Dublin", text(rows.getView(1, null, list), R.id.countyNames));
        assertEquals("2", text(rows.getView(1, null, list), R.id.cinemasCount));
        // A count of 2 gives the plural label, and the next county's row shows the singular.
        assertEquals("Cinemas", text(rows.getView(1, null, list), R.id.cinema));
        assertEquals("Cinema", text(rows.getView(2, null, list), R.id.cinema));
        // countiesData holds only the feed's two counties, not the favourites row.
        assertEquals(2, new JSONArray(PreferencesHelper.getPreference("countiesData", app)).length());
        // Each row closes the favourites database it counts in.
        assertEquals(open, openDatabases());

        assertEquals(FavouriteCinemasActivity.class.getName(), tap(screen, list, 0).getComponent().getClassName());
        Intent county = tap(screen, list, 1);
        assertEquals(CinemasActivity.class.getName(), county.getComponent().getClassName());
        assertEquals(server.base() + "/county?id=dublin", county.getStringExtra("url"));
        assertEquals(1, county.getIntExtra("position", -1));
    }

    @Test
    public void countyListsItsCinemasAndOpensOne() throws Exception {
        CinemasActivity screen = county("dublin");
        ListView list = loaded(screen, R.id.CinemaList);

        assertEquals("Cinemas", screen.getSupportActionBar().getTitle());
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Capitol Dublin", text(first, R.id.cinemaNames));
        assertEquals("2", text(first, R.id.moviesCount));
        assertEquals("Movies", text(first, R.id.movie));
        View second = list.getAdapter().getView(1, null, list);
        // The full name, "Grand Canal Picture House Dublin" per the detail intent below, is cut to
        // its first 18 characters plus "...".
        assertEquals("Grand Canal Pictur...", text(second, R.id.cinemaNames));
        // One movie gives the singular label.
        assertEquals("Movie", text(second, R.id.movie));
        // The list stores its own URL and the raw cinema array through PreferencesHelper, and the
        // array again under keycinema in the default preferences.
        assertEquals(server.base() + "/county?id=dublin", PreferencesHelper.getPreference("CinemasURL", app));
        assertEquals(2, new JSONArray(PreferencesHelper.getPreference("cinemasData", app)).length());
        assertEquals(2, new JSONArray(PreferenceManager.getDefaultSharedPreferences(app).getString("keycinema", "")).length());

        Intent detail = tap(screen, list, 1);
        assertEquals(CinemaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.base() + "/cinema?id=102", detail.getStringExtra("url"));
        assertEquals("Grand Canal Picture House Dublin", detail.getStringExtra("name"));
        assertEquals("102", detail.getStringExtra("cinemaid"));
        // Empty strings, not missing extras, for a cinema with no place or phone.
        assertEquals("", detail.getStringExtra("ll"));
        assertEquals("", detail.getStringExtra("phone"));
        assertEquals("1", detail.getStringExtra("movies"));
        // Tells the detail's up button to return to the county list.
        assertEquals("CinemaList", detail.getStringExtra("whereToGoBackTo"));

        // Up from a county's cinemas starts the counties screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(CinemasCountiesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cinemaDetailShowsItsMoviesAndTimesAndActsOnTheMenu() {
        // Position 0 of Dublin is the Capitol, which has a phone and a place.
        CinemaDetailActivity detail = open(CinemaDetailActivity.class, cinemaOf("dublin", 0));
        StickyListHeadersListView list = detail.findViewById(R.id.cinemaslist);
        // StickyListHeadersListView is not an AdapterView, so it is waited on directly rather than
        // through Feeds.loaded.
        Feeds.waitFor(() -> list.getAdapter() != null);
        View screen = detail.findViewById(R.id.fragment);

        assertEquals("Capitol Dublin", text(screen, R.id.txtCinemaName));
        assertEquals("*Showing 2 Movies", text(screen, R.id.txtMovieNumber));
        CinemaDetailFragment fragment = (CinemaDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Each movie has a header with its title, cut short, and its rating.
        View header = fragment.moviesAdapter.getHeaderView(0, null, list);
        assertEquals("The Long Winter Night Express ...", text(header, R.id.text1));
        assertEquals(4f, ((RatingBar) header.findViewById(R.id.ratingBar)).getRating(), 0f);
        ViewGroup table = (ViewGroup) fragment.moviesAdapter.getView(0, null, list).findViewById(R.id.table);
        // One table row per day, three here, with the day name in the first cell and the times in
        // the second.
        assertEquals(3, table.getChildCount());
        TableRow today = (TableRow) table.getChildAt(0);
        assertEquals("Today", ((TextView) today.getChildAt(0)).getText().toString());
        // 2D goes; from 12:00 on a comma comes first (HTML folds the spaces).
        assertEquals("11:30, 14:15, 20:45", ((TextView) today.getChildAt(1)).getText().toString());
        Spanned sunday = (Spanned) ((TextView) ((TableRow) table.getChildAt(2)).getChildAt(1)).getText();
        // Formats other than plain 2D stay as words among the times; trim drops the spacing the
        // HTML leaves.
        assertEquals("MAXX 16:20 Subtitled 21:00", sunday.toString().trim());
        // Two italic spans, one per format word; the first covers MAXX.
        StyleSpan[] italics = sunday.getSpans(0, sunday.length(), StyleSpan.class);
        assertEquals(2, italics.length);
        assertEquals(Typeface.ITALIC, italics[0].getStyle());
        assertEquals("MAXX", sunday.subSequence(sunday.getSpanStart(italics[0]), sunday.getSpanEnd(italics[0])).toString().trim());

        // Row taps go to the wrapped ListView; position 1 opens the movie with id 3.
        Intent movie = tap(detail, list.getWrappedList(), 1);
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(server.base() + "/movie?id=3", movie.getStringExtra("url"));

        Menu menu = menu(detail);
        // The cinema has a phone, so the call item shows.
        assertTrue(menu.findItem(R.id.action_call).isVisible());
        select(detail, menu.findItem(R.id.action_call));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number goes into the tel: URI as stored, spaces kept.
        assertEquals("tel:01 555 0101", call.getData().toString());
        assertTrue(menu.findItem(R.id.action_map).isEnabled());
        select(detail, menu.findItem(R.id.action_map));
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the cinema's ll unchanged, its name, and its position 0 in the county list.
        assertEquals("53.3498,-6.2603", map.getStringExtra("ll"));
        assertEquals("Capitol Dublin", map.getStringExtra("cinemaName"));
        assertEquals(0, map.getIntExtra("position", -1));
    }

    @Test
    public void cinemaWithNoPhoneOrPlaceHidesCallAndDisablesMap() {
        // Dublin's second cinema has empty ll and phone, as checked in
        // countyListsItsCinemasAndOpensOne.
        CinemaDetailActivity detail = open(CinemaDetailActivity.class, cinemaOf("dublin", 1));
        Menu menu = menu(detail);

        assertFalse(menu.findItem(R.id.action_call).isVisible());
        assertFalse(menu.findItem(R.id.action_map).isEnabled());
    }

    @Test
    public void upFromCinemaDetailGoesBackWhereItCameFrom() {
        // From the list, up finishes the detail and reopens the county list, with the URL saved
        // under CinemasURL when the cork list loaded.
        CinemaDetailActivity fromList = open(CinemaDetailActivity.class, cinemaOf("cork", 0));
        shadowOf(fromList).clickMenuItem(android.R.id.home);
        assertTrue(fromList.isFinishing());
        Intent list = shadowOf(fromList).getNextStartedActivity();
        assertEquals(CinemasActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(server.base() + "/county?id=cork", list.getStringExtra("url"));

        // For MovieDetail, the movie to return to comes from the MovieURL preference, set here by
        // hand.
        PreferencesHelper.addStringToPreferences(server.base() + "/movie?id=1&version=2.6&device=android", "MovieURL", app);
        Intent fromMovie = cinemaOf("cork", 0).putExtra("whereToGoBackTo", "MovieDetail");
        CinemaDetailActivity detail = open(CinemaDetailActivity.class, fromMovie);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        Intent movie = shadowOf(detail).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(server.base() + "/movie?id=1&version=2.6&device=android", movie.getStringExtra("url"));

        // The same intent, re-marked for the favourites list.
        detail = open(CinemaDetailActivity.class, fromMovie.putExtra("whereToGoBackTo", "FavouriteList"));
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertEquals(FavouriteCinemasActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteIsAddedListedCountedAndRemoved() {
        // With nothing stored, the favourites screen shows its empty text.
        FavouriteCinemasActivity none = open(FavouriteCinemasActivity.class, new Intent());
        assertEquals("You do not have any favourite cinemas yet", text(none.findViewById(R.id.fragment), R.id.txtEmpty));

        Intent cinema = cinemaOf("dublin", 0);
        CinemaDetailActivity detail = open(CinemaDetailActivity.class, cinema);
        MenuItem favourite = menu(detail).findItem(R.id.action_favourite);
        assertEquals("Add to favourites", favourite.getTitle().toString());
        // The first selection adds the cinema; the title and icon switch to the stored state.
        select(detail, favourite);
        assertEquals("Remove from favourites", favourite.getTitle().toString());
        assertEquals(R.drawable.ic_action_important, shadowOf(favourite.getIcon()).getCreatedFromResId());

        // Reopened, the detail shows the stored state.
        assertEquals("Remove from favourites",
                menu(open(CinemaDetailActivity.class, cinema)).findItem(R.id.action_favourite).getTitle().toString());
        ListView counties = counties();
        // The counties screen's favourites row now counts 1.
        assertEquals("1", text(counties.getAdapter().getView(0, null, counties), R.id.cinemasCount));

        FavouriteCinemasActivity favourites = open(FavouriteCinemasActivity.class, new Intent());
        ListView list = favourites.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Capitol Dublin", text(list.getAdapter().getView(0, null, list), R.id.fav_cinema_name));
        Intent again = tap(favourites, list, 0);
        assertEquals(CinemaDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("101", again.getStringExtra("cinemaid"));
        // Extras rebuilt from the stored favourite carry the id and movie count as strings.
        assertEquals("2", again.getStringExtra("movies"));
        assertEquals("FavouriteList", again.getStringExtra("whereToGoBackTo"));

        // The same item on the first detail removes it again.
        select(detail, favourite);
        assertEquals("Add to favourites", favourite.getTitle().toString());
        assertEquals(R.drawable.ic_action_not_important, shadowOf(favourite.getIcon()).getCreatedFromResId());
        // After removal the favourites list is empty.
        assertEquals(0, ((ListView) open(FavouriteCinemasActivity.class, new Intent()).findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void starListenerAddsThenRemovesTheCinema() {
        MenuItem star = new RoboMenuItem(app);
        // Built directly with the Capitol's values; the item's title follows each click.
        FavouriteStarListener listener = new FavouriteStarListener(app, 101, server.base() + "/cinema?id=101",
                "Capitol Dublin", "53.3498,-6.2603", 2, "01 555 0101", false);

        listener.onMenuItemClick(star);
        // The stored state is read back through FavouritesHelper.
        assertTrue(FavouritesHelper.isFavourite(101, app));
        assertEquals("Remove from favourites", star.getTitle().toString());
        listener.onMenuItemClick(star);
        assertFalse(FavouritesHelper.isFavourite(101, app));
        assertEquals("Add to favourites", star.getTitle().toString());
    }

    private Intent mapOfCapitol() throws Exception {
        // Loading the Dublin list stores its cinema data, from which the map's up button rebuilds
        // the Capitol's detail: id 101 and its URL.
        loaded(county("dublin"), R.id.CinemaList);
        return new Intent(app, MapViewActivity.class).putExtra("ll", "53.3498,-6.2603")
                .putExtra("cinemaName", "Capitol Dublin").putExtra("position", 0);
    }

    @Test
    public void mapShowsTheCinemaAndNavigatesThere() throws Exception {
        // Permission granted and a last known location set on the best enabled provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(locations.getBestProvider(new Criteria(), true), new Location("gps"));
        ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class, mapOfCapitol()).setup();
        MapViewActivity map = controller.get();
        Feeds.run(300);

        // Here the map fragment's view is a TextView describing what was drawn, so the camera and
        // marker are read as text.
        String shown = ((TextView) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertTrue(shown, shown.contains("camera at 53.3498,-6.2603, zoom 15.0"));
        assertTrue(shown, shown.contains("marker \"Capitol Dublin\" at 53.3498,-6.2603"));
        TextView banner = map.findViewById(R.id.ad_container);
        // The ad container shows its loading state, and shows stopped once the activity pauses.
        assertTrue(banner.getText().toString(), banner.getText().toString().contains("androidcinemacinemadetails-top-5@a.garvevo.de 690.1: loading"));
        controller.pause();
        assertTrue(banner.getText().toString().endsWith(": stopped"));

        // Navigation hands the cinema's ll to a google.navigation intent.
        shadowOf(map).clickMenuItem(R.id.action_navigate);
        assertEquals("google.navigation:q=53.3498,-6.2603", shadowOf(map).getNextStartedActivity().getData().toString());
        // Up from the map opens the Capitol's detail, rebuilt from the stored list data.
        shadowOf(map).clickMenuItem(android.R.id.home);
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(CinemaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("cinemaid"));
        assertEquals(server.base() + "/cinema?id=101", detail.getStringExtra("url"));
    }

    @Test
    public void mapWithNoLocationProviderStillShowsTheCinema() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Every provider off, so no location can be found.
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setProviderEnabled(provider, false);
        }
        MapViewActivity map = open(MapViewActivity.class, mapOfCapitol());
        Feeds.run(300);

        String shown = ((TextView) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertTrue(shown, shown.contains("marker \"Capitol Dublin\" at 53.3498,-6.2603"));
        // With permission but no provider, the marker is still drawn and my-location is still
        // turned on.
        assertTrue(shown, shown.contains("my location shown"));
    }

    @Test
    public void mapAsksForLocationAndClosesWhenDenied() throws Exception {
        // No permission is granted here, so opening the map asks for it.
        MapViewActivity map = open(MapViewActivity.class, mapOfCapitol());
        Feeds.run(300);

        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
        // Navigation needs no location of the phone's own.
        shadowOf(map).clickMenuItem(R.id.action_navigate);
        assertEquals("google.navigation:q=53.3498,-6.2603", shadowOf(map).getNextStartedActivity().getData().toString());
        // Denying the requested permission finishes the map.
        map.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(map.isFinishing());
    }
}
