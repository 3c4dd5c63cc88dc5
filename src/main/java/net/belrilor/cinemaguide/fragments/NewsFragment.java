/*
 * Shows the latest news list fetched as JSON from a feed address stored in preferences. After
 * onCreateView inflates the layout and passes the ad view to loadPublisherAd, onViewCreated calls
 * getNews, which queues a cached Volley GET. On response, the news array backs both the list
 * adapter and a NewsListListener for item clicks. The array is also copied to preferences under
 * newsData.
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
import net.belrilor.cinemaguide.adapters.CustomListNewsAdapter;
import net.belrilor.cinemaguide.listeners.NewsListListener;
import net.belrilor.cinemaguide.listeners.VolleyErrorListener;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment {

	public CustomListNewsAdapter newsListAdapter;
	JSONArray news;
	JsonObjectRequest getNewsRequest;
	RequestQueue queue;
	ListView newsList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, container, false);

		PublisherAdView mPublisherAdView = (PublisherAdView) view
				.findViewById(R.id.publisherAdView);
		loadPublisherAd(mPublisherAdView);

		return view;
	}

	public NewsFragment() {
		// Required empty public constructor
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// This only logs before the standard resume; no ad or data is reloaded here.
		Log.d("Loading Ad", "androidcinemacinemadetails-top-5");

		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		getNews();

	}

	/**
	 * Get latest news
	 */
	public void getNews() {
		// Called from onViewCreated, so getView already returns the inflated layout. The progress
		// bar is captured as final so the anonymous listener can hide it.
		View view = this.getView();
		String url = PreferencesHelper.getPreference(
				getResources().getString(R.string.news_feed_name),
				getActivity());

		queue = VolleySingleton.getInstance(this.getActivity())
				.getRequestQueue();

		newsList = (ListView) view.findViewById(R.id.NewsList);
		final ProgressBar progressSearchList = (ProgressBar) view
				.findViewById(R.id.progressSearchList);

		getNewsRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// The spinner is hidden before parsing, so it goes away even when the
							// array is missing. On a network error the error listener runs
							// instead, and the spinner stays visible.
							progressSearchList.setVisibility(View.GONE);
							news = response.getJSONArray("news");
							newsListAdapter = new CustomListNewsAdapter(
									getActivity(), news);
							newsList.setAdapter(newsListAdapter);
							// The click listener is given the same array instance as the adapter.
							newsList.setOnItemClickListener(new NewsListListener(
									getActivity(), news));

							PreferencesHelper.addJSONToPreferences(news,
									"newsData", getActivity());

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							Log.d("NewsListFragment", "null data from feed");
						}
					}
				}, new VolleyErrorListener());
		// Sets a 10000 ms first timeout, 3 retries and a multiplier of 2. Each retry adds twice
		// the current timeout, giving 10000, 30000, 90000 and 270000 ms.
		getNewsRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				3,
				2.0F));

		// Adding request to request queue
		getNewsRequest.setShouldCache(true);
		// Caching lets Volley return a stored response when its cache headers permit.
		queue.add(getNewsRequest);
	}

}
