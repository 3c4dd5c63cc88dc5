/*
 * Shows the movies feed as a grid under an ad banner. onCreateView inflates the layout and starts
 * the banner ad with a listener that logs load results. onViewCreated then calls getMovieGrids,
 * which reads the feed URL from preferences and requests it. On response, the "movies" array is
 * bound to the grid's adapter and click listener, then saved to preferences as "moviesData".
 */
package net.belrilor.cinemaguide.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.adapters.MovieGridAdapter;
import net.belrilor.cinemaguide.listeners.MoviesGridListener;
import net.belrilor.cinemaguide.listeners.VolleyErrorListener;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieGridFragment extends BaseFragment{

    public MovieGridAdapter movieGridAdapter;
    JsonObjectRequest getMoviesGridRequest;
    RequestQueue queue;
    GridView moviesGrids;
    JSONArray movies;

    private GarvevoBannerView garvevoBannerView;
    private PublisherAdView mPublisherAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_grid, container, false);
        mPublisherAdView = (PublisherAdView) view.findViewById(R.id.publisherAdView);
        // A default request with no extra targeting.
        PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(publisherAdRequest);
        mPublisherAdView.setAdListener(new AdListener(){
            public void onAdClosed() {}
            // Only logs the error code the ad SDK reports; no new load is attempted.
            public void onAdFailedToLoad(int error) {
                Log.i("::failed!","-" + error);
            }
            public void onAdLeftApplication() {}
            public void onAdOpened() {}
            public void onAdLoaded() {
                Log.i("::loaded!","a"); }
        });

        return view;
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Called here because getMovieGrids needs getView(), which is set only once onCreateView
        // has returned.
        getMovieGrids();
    }

    public void getMovieGrids() {
        View view = getView();
        // The key is the string resource movies_feed_name, so the feed URL must have been stored
        // under that name beforehand.
        String moviesUrl = PreferencesHelper.getPreference(getResources().getString(R.string.movies_feed_name), getActivity());

        queue = VolleySingleton.getInstance(getActivity()).getRequestQueue();

        moviesGrids = (GridView) view.findViewById(R.id.movieGrid);
        final ProgressBar progressSearchList = (ProgressBar) view.findViewById(R.id.progressSearchList);
        // These spacing values are pixels, not density-independent units.
        moviesGrids.setVerticalSpacing(15);
        moviesGrids.setHorizontalSpacing(15);

        Log.i("::::mov",moviesUrl);

        getMoviesGridRequest = new JsonObjectRequest(Request.Method.GET, moviesUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Hidden before parsing, so the spinner clears even when the array is
                            // missing.
                            progressSearchList.setVisibility(View.GONE);
                            // A missing "movies" array throws JSONException, which is only
                            // printed: the grid stays empty and nothing is saved.
                            movies = response.getJSONArray("movies");


                            movieGridAdapter = new MovieGridAdapter(getActivity(), movies);
                            moviesGrids.setAdapter(movieGridAdapter);
                            // The listener gets the same array as the adapter, so a tapped
                            // position maps to the movie shown there.
                            moviesGrids.setOnItemClickListener(new MoviesGridListener(getActivity(), movies));

                            // Saved only after the grid is bound, so a failure above leaves any
                            // earlier saved data in place.
                            PreferencesHelper.addJSONToPreferences(movies,"moviesData",getActivity());

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e) {
                            Log.d("NewsListFragment", "null data from feed");
                        }
                    }
                }, new VolleyErrorListener());
        // 10 s first timeout and up to three retries, each timeout growing by twice itself: 10,
        // 30, 90, then 270 s.
        getMoviesGridRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2));
        getMoviesGridRequest.setShouldCache(true);
        queue.add(getMoviesGridRequest);
    }

}
