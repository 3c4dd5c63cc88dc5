/*
 * Shows one cinema's details and its current movies, and lets the user call the cinema, see it on
 * a map or mark it as a favourite. The url, name, id, coordinates, phone and movie count arrive as
 * string extras on the hosting activity's intent, and onCreateView reads them. onViewCreated then
 * fetches the url with Volley and fills a sticky-header movie list from the response's "movies"
 * array. The options menu reads the favourites table to set the star and the checked field, and
 * the favourite action flips that field while inserting or deleting the row. Other menu items
 * finish the activity and open the screen named by whereToGoBackTo.
 */
package net.belrilor.cinemaguide.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.activities.CinemasActivity;
import net.belrilor.cinemaguide.activities.FavouriteCinemasActivity;
import net.belrilor.cinemaguide.activities.MapViewActivity;
import net.belrilor.cinemaguide.activities.MovieDetailActivity;
import net.belrilor.cinemaguide.adapters.CinemaDetailMoviesAdapter;
import net.belrilor.cinemaguide.favouriteHelper.FavouriteCinemasContract;
import net.belrilor.cinemaguide.favouriteHelper.FavouriteCinemasHelper;
import net.belrilor.cinemaguide.favouriteHelper.FavouritesHelper;
import net.belrilor.cinemaguide.listeners.CinemaDetailMovieListListener;
import net.belrilor.cinemaguide.listeners.VolleyErrorListener;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CinemaDetailFragment extends BaseFragment{

    RequestQueue queue;
    /**
     * Int extra passed on unchanged to the movie click listener, the map screen and the cinemas
     * list.
     */
    int position;
    JSONArray movies ;
    JsonObjectRequest getCinemaDetailRequest;
    TextView cinemaName;
    TextView movieNumber;
    public CinemaDetailMoviesAdapter moviesAdapter;


    String url = null;
    String name = null;
    String cinemaid = null;
    String ll = null;
    String phone = null;
    String movieNo = null;
    /**
     * Names the screen to reopen: "CinemaList", "MovieDetail" or "FavouriteList". Any other value
     * only finishes the activity.
     */
    String whereToGoBackTo = "";
    Activity activity;
    /**
     * Tracks whether the cinema is in the favourites table. onCreateOptionsMenu sets it, and
     * onMenuItemClick flips it and uses it to choose between insert and delete.
     */
    boolean checked = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Keeps the fields and the loaded adapter across configuration changes instead of building
        // a new fragment.
        setRetainInstance( true );
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every extra except position is read as a string, including cinemaid and movies, which
        // are later parsed with Integer.parseInt.
        url = this.getActivity().getIntent().getExtras().getString("url");
        name = this.getActivity().getIntent().getExtras().getString("name");
        cinemaid = this.getActivity().getIntent().getExtras().getString("cinemaid");
        ll = this.getActivity().getIntent().getExtras().getString("ll");
        phone = this.getActivity().getIntent().getExtras().getString("phone");
        movieNo = this.getActivity().getIntent().getExtras().getString("movies");
        position = this.getActivity().getIntent().getExtras().getInt("position");


        View v = inflater.inflate(R.layout.fragment_cinema_detail,container, false);

        whereToGoBackTo = this.getActivity().getIntent().getExtras().getString("whereToGoBackTo");

        PublisherAdView mPublisherAdView = (PublisherAdView ) v.findViewById(R.id.publisherAdView);
        loadPublisherAd(mPublisherAdView);

        // Saves the current cinema id in preferences under "cinemaId" each time the view is
        // created, so an extra of "42" stores 42.
        PreferencesHelper.addIntToPreferences(Integer.parseInt(cinemaid), "cinemaId", this.getActivity());

        return v;
    }
    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Runs after onCreateView returns, so getView() inside getCinemaDetail returns the
        // inflated layout.
        getCinemaDetail(url);
    }

    public void getCinemaDetail(String url){
        // Held in a final local so the Volley callback can find the list and empty views in this
        // layout when the response arrives later.
        final View v = getView();

        cinemaName = (TextView)v.findViewById(R.id.txtCinemaName);

        movieNumber = (TextView)v.findViewById(R.id.txtMovieNumber);

        cinemaName.setText(name);


        // Get a RequestQueue
        queue = VolleySingleton.getInstance(this.getActivity()).getRequestQueue();
        getCinemaDetailRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            movies = response.getJSONArray("movies");
                            int movieSize = movies.length();
                            // Zero and one both use the singular, so an empty cinema reads
                            // "*Showing 0 Movie" and three movies read "*Showing 3 Movies".
                            if(movieSize <= 1)
                                movieNumber.setText("*Showing " + movieSize +" Movie");
                            else
                                movieNumber.setText("*Showing " + movieSize +" Movies");

                            moviesAdapter = new CinemaDetailMoviesAdapter(getActivity(), movies);

                            StickyListHeadersListView listView = (StickyListHeadersListView)v.findViewById(R.id.cinemaslist);

                            listView.setOnItemClickListener(new CinemaDetailMovieListListener(getActivity(), movies, position));
                            // With no movies, the empty view is shown in place of the list.
                            listView.setEmptyView(v.findViewById(R.id.empty));

                            listView.setDrawingListUnderStickyHeader(true);
                            listView.setAreHeadersSticky(true);
                            listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                            listView.setAdapter(moviesAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e) {
                            Log.d("MovieDetailsFragment", "null data from feed");
                        }
                    }
                }, new VolleyErrorListener());


        // Add the JsonObjectRequest to the RequestQueue
        getCinemaDetailRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                3,
                2));
        // Responses may come from Volley's cache. With the policy above, each attempt's timeout is
        // raised by twice itself, so the first try and three retries wait 10, 30, 90 and 270
        // seconds.
        getCinemaDetailRequest.setShouldCache(true);
        queue.add(getCinemaDetailRequest);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Items are taken by index, so the menu resource must list call, map and favourite as its
        // first three items, in that order.
        MenuItem phone_item = menu.getItem(0);
        // An empty phone hides the call item. An empty ll only disables the map item and leaves it
        // visible.
        if(phone.equals("")) {
            phone_item.setEnabled(false);
            phone_item.setVisible(false);
        }else
            phone_item.setEnabled(true);
        MenuItem ll_item = menu.getItem(1);
        if(ll.equals(""))
            ll_item.setEnabled(false);
        else
            ll_item.setEnabled(true);

        MenuItem favorite_item = menu.getItem(2);
        // The database is queried each time the menu is built, so the star shows the stored state
        // and checked is reset to match it.
        if(FavouritesHelper.isFavourite(Integer.parseInt(cinemaid), getActivity())){
            favorite_item.setChecked(true);
            checked = true;
            favorite_item.setIcon(R.drawable.ic_action_important);
            favorite_item.setTitle("Remove from favourites");
        }
        else {
            favorite_item.setChecked(false);
            favorite_item.setIcon(R.drawable.ic_action_not_important);
            favorite_item.setTitle("Add to favourites");
            checked = false;
        }



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_call) {

            // ACTION_DIAL opens the dialer with the number filled in, and the user places the
            // call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:"+ phone));
            startActivity(callIntent);

            return true;
        }else if(id == R.id.action_favourite){
            // cinemaid and movieNo are parsed here, so both extras must hold integer text.
            onMenuItemClick(item, Integer.parseInt(cinemaid), Integer.parseInt(movieNo), name, url, ll, phone);
            return true;
        } else if(id == R.id.action_map){
            Intent mapIntent = new Intent(getActivity(), MapViewActivity.class);
            mapIntent.putExtra("ll", ll);
            mapIntent.putExtra("cinemaName", name);
            mapIntent.putExtra("position", position);
            startActivity(mapIntent);
            return  true;
        }
        // Any other item (e.g. Home/Up) closes this screen and returns to where it was opened from
        getActivity().finish();
        // Reopens CinemasActivity with the list url saved in preferences under "CinemasURL".
        if (whereToGoBackTo.equals("CinemaList")) {
            Intent intent = new Intent(this.getActivity(), CinemasActivity.class);
            intent.putExtra("position", position);
            url= PreferencesHelper.getPreference("CinemasURL",this.getActivity());
            Log.d("VolleyStart", url);
            intent.putExtra("url", url);
            startActivity(intent);
        }
        if (whereToGoBackTo.equals("MovieDetail")){
            // Reopens the movie detail from the url saved under "MovieURL" and tells it to go back
            // to the movie grid.
            String preferenceUrl = PreferencesHelper.getPreference("MovieURL",getActivity());
            final Intent i = new Intent(getActivity(), MovieDetailActivity.class);
            i.putExtra("url", preferenceUrl);
            i.putExtra("whereToGoBackTo", "MovieGrid");
            startActivity(i);
        }
        if (whereToGoBackTo.equals("FavouriteList")){
            Intent favouriteActivity = new Intent(getActivity(), FavouriteCinemasActivity.class);
            startActivity(favouriteActivity);
        }
        // Returns true for every id that reaches this point, so the activity's own item handling
        // is not run.
        return true;
    }

    public void onMenuItemClick(MenuItem menuItem, int cinemaId, int cinemaNo, String cinemaName, String cinemaUrl, String cinemaLl, String cinemaPhone){


        FavouriteCinemasHelper mDbHelper = new FavouriteCinemasHelper(getActivity());
        // Opens a new helper and a writable database for each tap, and closes the database at the
        // end of this method.
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        // checked sets the direction. False inserts a full row and shows the filled icon. True
        // deletes every row with this cinema id and shows the empty icon again.
        if(!checked){
            ContentValues values = new ContentValues();
            values.put(FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_ID, cinemaId);
            values.put(FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_NAME, cinemaName);
            values.put(FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_URL, cinemaUrl);
            values.put(FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_LL, cinemaLl);
            values.put(FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_MOVIE_NUMBER, cinemaNo);
            values.put(FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_PHONE, cinemaPhone);

            // insert returns the new _ID, or -1 if the insert fails. The value is only logged.
            long newRowId = database.insert(FavouriteCinemasContract.FavouriteCinemasRow.TABLE_NAME, null, values);
            Log.wtf("InsertID", "" + newRowId);

            menuItem.setIcon(R.drawable.ic_action_important);
            menuItem.setTitle("Remove from favourites");
            checked=true;

        }else{

            database.delete(FavouriteCinemasContract.FavouriteCinemasRow.TABLE_NAME, FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_ID + " = ?", new String[]{String.valueOf(cinemaId)});
            menuItem.setIcon(R.drawable.ic_action_not_important);
            menuItem.setTitle("Add to favourites");
            checked=false;
        }
        database.close();


    }
}
