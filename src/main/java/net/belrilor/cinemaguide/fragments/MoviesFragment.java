/*
 * Shows a list of movies fetched as JSON from a feed address kept in preferences. onCreateView
 * inflates the layout and hands its ad view to the inherited loadPublisherAd. onViewCreated then
 * calls getMovies, which queues a cached Volley GET on the shared request queue. The response's
 * movies array backs a CustomListMoviesAdapter and is also saved to preferences under moviesData.
 */
package net.belrilor.cinemaguide.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.adapters.CustomListMoviesAdapter;
import net.belrilor.cinemaguide.listeners.VolleyErrorListener;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoviesFragment extends BaseFragment {

	public CustomListMoviesAdapter movieListAdapter;
	JSONArray movies;
	JsonObjectRequest getMoviesRequest;
	ListView moviesList;
	RequestQueue queue;

	public MoviesFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_movie_list, container,
				false);

		PublisherAdView mPublisherAdView = (PublisherAdView) view
				.findViewById(R.id.publisherAdView);
		loadPublisherAd(mPublisherAdView);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The fetch runs here because getMovies finds the list through getView, which returns the
		// inflated layout only once onCreateView has returned.
		getMovies();

	}

	/**
	 * Get movies list
	 */
	public void getMovies() {
		View view = this.getView();
		String url = PreferencesHelper.getPreference(
				getResources().getString(R.string.movies_feed_name),
				getActivity());

		queue = VolleySingleton.getInstance(this.getActivity())
				.getRequestQueue();
		moviesList = (ListView) view.findViewById(R.id.MovieList);

		getMoviesRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {

							// A response without a movies array throws JSONException here, so
							// neither the adapter nor the saved copy is updated.
							movies = response.getJSONArray("movies");
							movieListAdapter = new CustomListMoviesAdapter(
									getActivity(), movies);
							moviesList.setAdapter(movieListAdapter);

							PreferencesHelper.addJSONToPreferences(movies,
									"moviesData", getActivity());

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							Log.d("NewsListFragment", "null data from feed");
						}
					}
				}, new VolleyErrorListener());

		// Sets a 10000 ms first timeout, up to 3 retries and a backoff multiplier of 2. Each retry
		// adds twice the current timeout, giving 10000, 30000, 90000 and 270000 ms across the four
		// attempts.
		getMoviesRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				3,
				2.0F));

		// Adding request to request queue
		getMoviesRequest.setShouldCache(true);
		// With caching on, Volley may answer from its disk cache when the response's cache headers
		// allow it.
		queue.add(getMoviesRequest);
	}

}
