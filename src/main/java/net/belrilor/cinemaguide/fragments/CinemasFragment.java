/*
 * Lists the cinemas of one area, fetched as JSON from a URL passed in the hosting activity's
 * intent extras under "url". onCreateView reads that URL, inflates the layout, loads an ad and
 * stores the URL in preferences as "CinemasURL", and onViewCreated then sends the first request
 * through getCinemas. onResume casts the host to CinemasActivity to set the title, reads the URL
 * again and calls getCinemas again. As a result, the first display sends two requests and each
 * return to the screen sends one more. Each successful response binds the adapter and the click
 * listener to the same "cinemas" array and writes that array to preferences.
 */
package net.belrilor.cinemaguide.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import net.belrilor.cinemaguide.activities.CinemasActivity;
import net.belrilor.cinemaguide.adapters.CustomListCinemasAdapter;
import net.belrilor.cinemaguide.listeners.CinemasListListener;
import net.belrilor.cinemaguide.listeners.VolleyErrorListener;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemasFragment extends BaseFragment {


    public CustomListCinemasAdapter cinemaAdapter;
    ListView cinemasList;
    JsonObjectRequest getCinemasRequest;
    RequestQueue queue;
    JSONArray cinemas;
    /**
     * Holds the URL last read from the intent extras, shared between onCreateView and
     * onViewCreated.
     */
    String url;


    public CinemasFragment() {

    }










    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Expects the intent to carry extras, because a null bundle throws on the next line.
        Bundle bundle = getActivity().getIntent().getExtras();

          url = bundle.getString("url");
        Log.wtf("CinemasURL", url);

        View view = inflater.inflate(R.layout.fragment_cinema_list, container, false);

        PublisherAdView adView = (PublisherAdView) view.findViewById(R.id.publisherAdView);
        loadPublisherAd(adView);

        PreferencesHelper.addStringToPreferences(url,"CinemasURL",getActivity() );
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has set url and the view exists, both of which getCinemas needs.
        getCinemas(url);


    }


    public void getCinemas(String theURL) {
        View view = getView();

        queue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
        cinemasList = (ListView) view.findViewById(R.id.CinemaList);
        final ProgressBar progressSearchList = (ProgressBar) view.findViewById(R.id.progressSearchList);

        // Each call replaces getCinemasRequest, and nothing in this class cancels earlier requests
        // still in the queue.
        getCinemasRequest = new JsonObjectRequest(Request.Method.GET, theURL, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The spinner is hidden before parsing, so it stays hidden even if "cinemas"
                    // is missing.
                    progressSearchList.setVisibility(View.GONE);
                    cinemas = response.getJSONArray("cinemas");

                    cinemaAdapter = new CustomListCinemasAdapter(getActivity(), cinemas);
                    cinemasList.setAdapter(cinemaAdapter);


                    // Adapter and listener share one array, so clicked positions line up with the
                    // rows shown.
                    cinemasList.setOnItemClickListener(new CinemasListListener(getActivity(), cinemas));
                    PreferencesHelper.addJSONToPreferences(cinemas,"cinemasData",getActivity());
                    // The array is also written as text to the default shared preferences under
                    // "keycinema". Every pass of the loop puts the same full string, so the key
                    // ends up holding cinemas.toString() for any length. For an empty array the
                    // loop body never runs and nothing is put.
                    SharedPreferences.Editor editor  = PreferenceManager.
                            getDefaultSharedPreferences(CinemasFragment.this.getActivity()).edit();
                    for(int iCount=0; iCount<cinemas.length();iCount++)
                    {
                        editor.putString("keycinema",cinemas.toString());
                    }
                    // commit writes synchronously on the calling thread before returning.
                    editor.commit();

                } catch (JSONException e) {
                    e.printStackTrace();


                }
                catch (NullPointerException e){
                    Log.d("NewsListFragment", "null data from feed");
                }

            }
        }, new VolleyErrorListener());
        // Same policy as the counties request: waits of 10 s, 30 s, 90 s and 270 s across up to
        // four attempts.
        getCinemasRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2));
        getCinemasRequest.setShouldCache(true);
        queue.add(getCinemasRequest);
    }

    @Override
    public void onResume() {

        super.onResume();
        ((CinemasActivity) getActivity()).getSupportActionBar().setTitle("Cinemas");
        Bundle bundle = getActivity().getIntent().getExtras();
        url = bundle.getString("url");
        getCinemas(url);
        Log.d("Loading Ad", "androidcinemacinemadetails-top-5");



    }
}
