/*
 * Fetches a JSON feed of reviews over Volley and shows it in a list below an ad banner.
 * onCreateView inflates the layout and loads the ad, and onViewCreated then calls getReviews,
 * which looks up its views through getView. The response handler hides the progress bar and gives
 * the "reviews" array to both the list adapter and the click listener, so row positions line up
 * with array entries. It also stores the same array in preferences under "reviewsData".
 */
package net.belrilor.cinemaguide.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.adapters.CustomListReviewsAdapter;
import net.belrilor.cinemaguide.listeners.ReviewListListener;
import net.belrilor.cinemaguide.listeners.VolleyErrorListener;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewsFragment extends BaseFragment {

    /**
     * The "reviews" array from the last successful response; null until then.
     */
    JSONArray reviews;

    JsonObjectRequest getReviewsRequest;

    RequestQueue queue;

    ListView reviewList;

    /**
     * Created only inside the response handler, so it stays null until the feed has loaded.
     */
    public CustomListReviewsAdapter reviewsListAdapter;

    public ReviewsFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_reviews, container, false);

        PublisherAdView publisherAdView = (PublisherAdView)rootView.findViewById(R.id.publisherAdView);
        loadPublisherAd(publisherAdView);

        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        Log.d("Loading Ad", "androidcinemacinemadetails-top-5");
        super.onResume();

    }

    /**
     * Runs after onCreateView has returned the root view, which is why getReviews can find the
     * list and progress bar through getView here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        getReviews();
    }

    public void getReviews(){

        View rootView = getView();

        // The feed address comes from preferences, under a key taken from a string resource.
        String reviewsUrl = PreferencesHelper.getPreference(getResources().getString(R.string.reviews_feed_name), getActivity());


        queue = VolleySingleton.getInstance(getActivity()).getRequestQueue();

        reviewList = (ListView)rootView.findViewById(R.id.ReviewsList);

        final ProgressBar progressSearchList = (ProgressBar) rootView.findViewById(R.id.progressSearchList);

        getReviewsRequest = new JsonObjectRequest(Request.Method.GET,
                reviewsUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // The spinner is hidden before parsing, so it also disappears when the
                            // "reviews" key is missing and a JSONException follows.
                            progressSearchList.setVisibility(View.GONE);

                            reviews =  response.getJSONArray("reviews");

                            Log.i("::::::",reviews.toString());

                            reviewsListAdapter = new CustomListReviewsAdapter(getActivity(), reviews);

                            reviewList.setAdapter(reviewsListAdapter);

                            // The listener gets the same array as the adapter, so a tapped row
                            // index selects the matching review object.
                            reviewList.setOnItemClickListener(new ReviewListListener(getActivity(), reviews));

                            PreferencesHelper.addJSONToPreferences(reviews, "reviewsData", getActivity());
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                        catch (NullPointerException e){
                            Log.d("NewsListFragment", "null data from feed");
                        }

                    }
                },new VolleyErrorListener());

        // Volley's DefaultRetryPolicy starts with a 10000 ms timeout and allows up to 3 retries.
        // Each retry adds twice the current timeout, so the attempts wait at most 10, 30, 90 and
        // 270 seconds.
        getReviewsRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));

        // Lets Volley answer from its HTTP cache when the response's cache headers allow it.
        getReviewsRequest.setShouldCache(true);

        queue.add(getReviewsRequest);

    }

}
