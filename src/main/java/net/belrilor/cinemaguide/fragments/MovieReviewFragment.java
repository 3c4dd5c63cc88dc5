/*
 * Fetches one movie review as JSON and copies its fields into strings. onCreateView takes the
 * review URL from the intent's "review" extra, inflates the layout and loads the ad. onViewCreated
 * sends the GET request, and the callback reads ten string values from the "review" object into
 * the fragment's fields.
 */
package net.belrilor.cinemaguide.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.listeners.VolleyErrorListener;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieReviewFragment extends BaseFragment {

    JsonObjectRequest getMovieReviewRequest;
    RequestQueue queue;
    String url;
    View view;
    private ImageLoader theImageLoader;
    JSONObject review;
    /**
     * Filled in the order the callback reads them: fields read before a missing key get new
     * values, while the rest keep their old ones.
     */
    String name, rating, author, director, cast, info, cert, reviewText, trailerUrl, movieUrl;

    NetworkImageView movieImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Used as given, with no version or device parameters added.
        url = getActivity().getIntent().getExtras().getString("review");
        theImageLoader = VolleySingleton.getInstance(getActivity()).getImageLoader();
        view = inflater.inflate(R.layout.fragment_movie_review, container, false);
        PublisherAdView publisherAdView = (PublisherAdView) view.findViewById(R.id.publisherAdView);
        loadPublisherAd(publisherAdView);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sent here so the request starts only after the view exists.
        getMovieReviewDetail(url);
    }
    public void getMovieReviewDetail(String url) {
        queue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
        getMovieReviewRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "review" object, or any missing key below, throws
                            // JSONException and ends the copy there; with no "cert", for example,
                            // cert, reviewText, trailerUrl and movieUrl keep their earlier values.
                            review = response.getJSONObject("review");
                            name = review.getString("name");
                            rating = review.getString("rating");
                            author = review.getString("author");
                            director = review.getString("director");
                            cast = review.getString("cast");
                            info = review.getString("info");
                            cert = review.getString("cert");
                            reviewText = review.getString("text");
                            trailerUrl = review.getString("trailer");
                            movieUrl = review.getString("movie");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e) {
                            Log.d("MovieDetailsFragment", "null data from feed");
                        }
                    }
                }, new VolleyErrorListener());
        // 10 s first timeout and up to three retries, each timeout growing by twice itself.
        getMovieReviewRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2));
        getMovieReviewRequest.setShouldCache(true);
        queue.add(getMovieReviewRequest);
    }
}
