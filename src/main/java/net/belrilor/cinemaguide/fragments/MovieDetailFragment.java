/*
 * Shows one movie's details and the cinemas showing it. onCreateView builds the request URL from
 * the intent's "url" extra, loads the ad, wires the showing button and, when a location permission
 * is held, reads the last known position. onViewCreated then requests the movie JSON and adds that
 * position when one was found. The response handler fills the poster, title, rating, certificate,
 * director, cast and info views, and hands the trailer and review links to the hosting activity.
 * It then saves the cinema array to preferences and binds it to a list sized to fit all its rows.
 */
package net.belrilor.cinemaguide.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.activities.CinemasCountiesActivity;
import net.belrilor.cinemaguide.activities.MovieDetailActivity;
import net.belrilor.cinemaguide.adapters.MovieDetailCinemasAdapter;
import net.belrilor.cinemaguide.listeners.MovieDetailCinemasListListener;
import net.belrilor.cinemaguide.listeners.VolleyErrorListener;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailFragment extends BaseFragment {

    /**
     * Rebuilt on each response from that response's "cinemas" array.
     */
    public MovieDetailCinemasAdapter cinemaAdapter;
    JsonObjectRequest getMovieDetailRequest;
    RequestQueue queue;
    String url;
    View view;
    private ImageLoader theImageLoader;
    JSONObject movie;
    JSONArray cinemas;
    TextView movieTitle;
    TextView movieDirector;
    TextView movieCast;
    TextView infoName;
    TextView movieInfo;
    TextView emptyInfo;
    TextView nearbyInfo;
    MovieDetailActivity activity;
    NetworkImageView moviePoster;
    ImageView certImage;
    RatingBar movieRating;
    String movieName;
    /**
     * trailerURL and reviewUrl stay empty until a response holds "trailer" or "review"; each value
     * is also passed to the activity when set.
     */
    String trailerURL = "";
    String reviewUrl = "";
    String whereToGoBackTo = "";
    /**
     * Bundle.getInt gives 0 when the "position" extra is absent.
     */
    int cinemaPosition = 0;
    JSONArray result = new JSONArray();
    private String provider;
    private LocationManager locationManager;
    private Criteria criteria;
    private Location location;
    /**
     * These stay 0 unless a last known location was read; onViewCreated tests location, not these
     * values, to decide whether to send a position.
     */
    private double currentLat = 0;
    private double currentLong = 0;

    TextView castName;
    TextView directorName;
    ProgressBar progressSearchList;
    private String movieURL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast holds only while the host is a MovieDetailActivity; any other host throws
        // ClassCastException here.
        activity = (MovieDetailActivity) getActivity();
        // The suffix starts with "&", so the extra must already carry a query string: a url ending
        // in "?id=7" becomes one ending in "?id=7&version=2.6&device=android".
        url = getActivity().getIntent().getExtras().getString("url") + "&version=2.6&device=android";
        theImageLoader = VolleySingleton.getInstance(getActivity()).getImageLoader();
        view = inflater.inflate(R.layout.fragment_movie_detail, container, false);
        // Records the URL under "MovieURL" before any location suffix is added, so the stored
        // value never holds the position.
        PreferencesHelper.addStringToPreferences(url,"MovieURL",getActivity());
        PublisherAdView publisherAdView = (PublisherAdView) view.findViewById(R.id.publisherAdView);
        loadPublisherAd(publisherAdView);

        Button btn = (Button) view.findViewById(R.id.btnShowing);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CinemasCountiesActivity.class);
                startActivity(intent);
            }
        });
        whereToGoBackTo = getActivity().getIntent().getExtras().getString("whereToGoBackTo");
        cinemaPosition = getActivity().getIntent().getExtras().getInt("position");
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        criteria = new Criteria();
        // A failure in this block, such as getLastKnownLocation rejecting a null provider, lands
        // in the catch: a toast is shown and location stays null, so the request goes out without
        // a position.
        try {
            provider = locationManager.getBestProvider(criteria, true);
            // Either permission is enough to go on; only when both are denied does it return, and
            // location then stays null.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // No location permission: continue without the current position
                return view;
            }
            // Returns a cached fix without waiting for a new one and may be null, in which case
            // the coordinates stay 0.
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                currentLat = location.getLatitude();
                currentLong = location.getLongitude();
            }
        } catch (NullPointerException|IllegalArgumentException e) {
            Toast.makeText(getActivity(), "Please check your location services..", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Tests location rather than the coordinates, so a real fix at 0,0 still sends ll; a fix
        // at 53.35, -6.26 appends "&ll=53.35,-6.26".
        if (location == null) {
            getMovieDetail(url);
        } else {
            getMovieDetail(url + "&ll=" + currentLat + "," + currentLong);
        }
    }

    /**
     * Sends one GET and renders the result in the callback, which Volley delivers on the main
     * thread. The parameter shadows the field url, so the ll suffix applies only to this request.
     */
    private void getMovieDetail(String url) {
        // Called from onViewCreated, so getView() returns the view made in onCreateView; the
        // callback later reads this field.
        view = getView();
        final ProgressBar progressSearchList = (ProgressBar) view.findViewById(R.id.progressSearchList);
        queue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
        getMovieDetailRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Hidden first, so the spinner goes away even when parsing below
                            // fails.
                            progressSearchList.setVisibility(View.GONE);
                            // A missing "movie" object throws to the outer catch, so no field is
                            // filled and the cinema list is not built.
                            movie = response.getJSONObject("movie");
                            if (movie.has("trailer")){
                                trailerURL = movie.getString("trailer");
                                activity.setTrailerUrl(trailerURL);
                            }
                            if(movie.has("review")){
                                reviewUrl = movie.getString("review");
                                activity.setReviewUrl(reviewUrl);
                            }
                            // Looked up outside the inner try, so it is set even when the movie
                            // fields fail, and is used below when there are no cinemas.
                            emptyInfo = (TextView)view.findViewById(R.id.txtEmpty);
                            try {
                                if (movie.has("poster")) {
                                    moviePoster = (NetworkImageView)view.findViewById(R.id.movie_poster);
                                    // The shared ImageLoader fetches the poster asynchronously and
                                    // sets it on the view.
                                    moviePoster.setImageUrl(movie.getString("poster"), theImageLoader);
                                }
                                if (movie.has("name")) {
                                    movieTitle = (TextView)view.findViewById(R.id.movieTitle);
                                    movieTitle.setText(movie.get("name").toString());
                                    movieName = movie.get("name").toString();
                                }
                                if (movie.has("rating")) {
                                    movieRating = (RatingBar)view.findViewById(R.id.ratingBar);
                                    String rating = movie.get("rating").toString();
                                    // An empty rating shows zero stars. Any other value is parsed
                                    // as a float, for example "3.5" gives three and a half stars;
                                    // one that is no number, such as "n/a", ends this block.
                                    if (rating.equals("")) {
                                        movieRating.setRating(0);
                                    } else {
                                        movieRating.setRating(Float.parseFloat(rating));
                                    }
                                    movieRating.setVisibility(View.VISIBLE);
                                }
                                if (movie.has("cert")) {
                                    certImage = (ImageView)view.findViewById(R.id.movie_cert);
                                    String cert = movie.getString("cert");
                                    // Only these six exact strings change the icon; any other
                                    // value, including a different case such as "pg", leaves the
                                    // layout's image.
                                    if (cert.equals("G")) {
                                        certImage.setImageResource(R.drawable.g_icon);
                                    }
                                    if (cert.equals("PG")) {
                                        certImage.setImageResource(R.drawable.pg_icon);
                                    }
                                    if (cert.equals("12A")) {
                                        certImage.setImageResource(R.drawable.twelve_icon);
                                    }
                                    if (cert.equals("15A")) {
                                        certImage.setImageResource(R.drawable.fifteen_icon);
                                    }
                                    if (cert.equals("16")) {
                                        certImage.setImageResource(R.drawable.sixteen_icon);
                                    }
                                    if (cert.equals("18")) {
                                        certImage.setImageResource(R.drawable.eighteen_icon);
                                    }
                                }
                                if (movie.has("director")) {
                                    movieDirector = (TextView)view.findViewById(R.id.movieDirector);
                                    directorName = (TextView)view.findViewById(R.id.txtDirector);
                                    // The value is set even when empty; the "Director" label is
                                    // set only when there is a name.
                                    movieDirector.setText(movie.get("director").toString());
                                    if(!movie.get("director").toString().equals("")){
                                        directorName.setText("Director");
                                    }
                                }
                                if (movie.has("cast")) {
                                    movieCast = (TextView)view.findViewById(R.id.movieCast);
                                    castName = (TextView)view.findViewById(R.id.txtCast);
                                    if (!movie.get("cast").toString().equals("")){
                                        castName.setText("Cast");
                                    }
                                    String cast = movie.get("cast").toString();
                                    // Cast of 60 or more characters is cut to its first 60 plus
                                    // "...": a 75-character list shows 63 characters, and one of
                                    // exactly 60 also gets the "...".
                                    if (cast.length() >= 60){
                                        cast = cast.substring(0, 60) + "...";
                                    }
                                    movieCast.setText(cast);
                                }
                                if (movie.has("info")) {
                                    movieInfo = (TextView)view.findViewById(R.id.movieInfo);
                                    infoName = (TextView)view.findViewById(R.id.txtInfo);
                                    // As with director and cast, the label appears only for
                                    // non-empty text, while the value is always set.
                                    if(!movie.get("info").toString().equals("")) {
                                        infoName.setText("Info");
                                    }
                                    movieInfo.setText(movie.get("info").toString());
                                }
                            } catch (JSONException|NumberFormatException e) {
                                // A JSON or number error skips the remaining movie fields, but the
                                // code below still builds the cinema list.
                                e.printStackTrace();
                            }
                            // A missing "cinemas" array throws to the outer catch, so nothing is
                            // saved and the list is not built.
                            cinemas = response.getJSONArray("cinemas");
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // Stores the array as a JSON string under "key" in the default
                            // preferences; commit() writes synchronously on this thread.
                            editor.putString("key",cinemas.toString());
                            editor.commit();
                            if (cinemas.length() == 0) {
                                emptyInfo.setText("There is no showing cinema in your county");
                            }else {
                                nearbyInfo = (TextView) view.findViewById(R.id.txtNearbyInfo);
                                nearbyInfo.setText("Showing nearby cinemas");
                            }
                            cinemaAdapter = new MovieDetailCinemasAdapter(getActivity(), cinemas, movieURL);
                            ListView listview = (ListView) view.findViewById(R.id.cinemaslist);
                            // The ListView shows this view only while the adapter has no rows.
                            listview.setEmptyView(view.findViewById(R.id.empty));
                            // The listener gets the same array as the adapter, so a clicked
                            // position indexes the cinema shown in that row.
                            listview.setOnItemClickListener(new MovieDetailCinemasListListener(getActivity(), cinemas));
                            listview.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Lets the parent intercept touches again; returning false
                                    // leaves the list's own touch handling running.
                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                    return false;
                                }
                            });
                            listview.setAdapter(cinemaAdapter);
                            // Must run after setAdapter, because the helper returns early when the
                            // list has no adapter.
                            setListViewHeightBasedOnChildren(listview);

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e) {
                            Log.d("MovieDetailsFragment", "null data from feed");
                        }
                    }
                }, new VolleyErrorListener());
        // 10 s first timeout and up to three retries, each timeout growing by twice itself: 10,
        // 30, 90, then 270 s.
        getMovieDetailRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2));
        // Lets Volley keep the response in its cache, subject to the server's cache headers.
        getMovieDetailRequest.setShouldCache(true);
        queue.add(getMovieDetailRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Keeps this instance across configuration changes, so fields such as location survive;
        // onCreateView still runs again and re-reads the intent.
        setRetainInstance(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("Loading Ad","androidcinemacinemadetails-top-5");
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Gives the list a fixed height equal to its rows plus dividers, so every row is laid out at
     * once instead of the list scrolling on its own.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        // In UNSPECIFIED mode the width is only a hint, so each row measures at its preferred
        // width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passes the previous row back as convertView, so an adapter that recycles it measures
            // every row on one view.
            view = listAdapter.getView(i, view, listView);
            // Only the first row gets explicit layout params; when convertView is reused, later
            // rows may be that same view.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows of 100 px with a 2 px divider give 300 + 2 ×
        // 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
