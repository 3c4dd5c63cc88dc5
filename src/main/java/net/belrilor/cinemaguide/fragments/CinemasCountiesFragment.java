/*
 * Shows a list of counties fetched as JSON from a feed URL kept in preferences, with a Favourites
 * entry placed first. onCreateView inflates the layout and loads an ad, and onViewCreated then
 * calls getCounties, which needs the inflated view from getView() to find the progress bar and the
 * list. The Volley response hides the spinner, builds the combined list, and binds both the
 * adapter and the click listener to that same array. It also saves the raw counties array to
 * preferences under "countiesData". onDestroyView cancels the pending request so its callback is
 * not delivered after the view is gone.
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
import net.belrilor.cinemaguide.adapters.CustomListCountiesAdapter;
import net.belrilor.cinemaguide.listeners.CountiesListListener;
import net.belrilor.cinemaguide.listeners.VolleyErrorListener;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemasCountiesFragment extends BaseFragment {

    /**
     * Replaced with a new adapter on every successful response.
     */
    public CustomListCountiesAdapter listAdapter;
    ListView countiesList;
    JsonObjectRequest getCountiesRequest;
    RequestQueue queue;
    /**
     * Raw "counties" array from the feed, without the Favourites placeholder.
     */
    JSONArray counties;

    public CinemasCountiesFragment(){

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_county_list, container, false);

        PublisherAdView adView = (PublisherAdView)view.findViewById(R.id.publisherAdView);

        loadPublisherAd(adView);

        return view;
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fetch starts here rather than in onCreateView because getCounties looks up its views
        // through getView(), which is only non-null once onCreateView has returned a view.
        getCounties();



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request is assigned in getCounties, which runs from onViewCreated, so it exists by
        // the time the view is destroyed.
        getCountiesRequest.cancel();
    }


    public void getCounties() {
        View view= getView();


        // The feed URL is read from preferences under the key named by the cinemas_feed_name
        // string resource.
        String url= PreferencesHelper.getPreference(getResources().getString(R.string.cinemas_feed_name),getActivity());
        final ProgressBar progressSearchList = (ProgressBar) view.findViewById(R.id.progressSearchList);
        queue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
        countiesList = (ListView) view.findViewById(R.id.CountyList);

        getCountiesRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The spinner is hidden before parsing, so it stays hidden even if the
                    // response cannot be parsed.
                    progressSearchList.setVisibility(View.GONE);
                    // The placeholder is added before the feed counties so that it sits at
                    // position 0. For example, a feed with 3 counties gives 4 rows, and row 1 is
                    // the first county.
                    JSONArray myList=new JSONArray();
                    JSONArray favouriteCountyArray=new JSONArray();
                    JSONObject favouriteCount=new JSONObject();
                    favouriteCount.put("name","Favourites");
                    favouriteCount.put("cinemas",0);
                    favouriteCountyArray.put(favouriteCount);

                    counties = response.getJSONArray("counties");

                    for(int iCount=0; iCount<favouriteCountyArray.length();iCount++)
                    {
                        myList.put(favouriteCountyArray.get(iCount));
                    }

                    for(int iCount=0; iCount<counties.length();iCount++)
                    {
                        myList.put(counties.get(iCount));
                    }



                    listAdapter= new CustomListCountiesAdapter(getActivity(),myList);
                    countiesList.setAdapter(listAdapter);

                   // The listener gets the same myList as the adapter, so a clicked position maps
                   // to the row shown, with Favourites at 0.
                   countiesList.setOnItemClickListener(new CountiesListListener(getActivity(),myList));


                    // Only the feed counties are saved, not the Favourites placeholder.
                    PreferencesHelper.addJSONToPreferences(counties,"countiesData",getActivity());

                } catch (JSONException e) {
                    e.printStackTrace();


                }
                catch (NullPointerException e){
                    Log.d("NewsListFragment", "null data from feed");
                }

            }
        }, new VolleyErrorListener());
        // The first attempt waits 10000 ms, with up to 3 retries and a backoff multiplier of 2.
        // Volley adds timeout times 2 on each retry, so the attempts wait 10 s, 30 s, 90 s and 270
        // s.
        getCountiesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2));
        // Lets Volley store the response and reuse it under its cache rules.
        getCountiesRequest.setShouldCache(true);
        queue.add(getCountiesRequest);
    }
}
