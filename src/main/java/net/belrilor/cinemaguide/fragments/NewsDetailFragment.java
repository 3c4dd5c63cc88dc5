/*
 * Shows one news item whose JSON address arrives in the hosting activity's intent under the url
 * extra. onCreateView reads that address, takes the shared Volley image loader, inflates the
 * layout and passes the ad view to loadPublisherAd. onViewCreated then calls getNewsDetail with
 * the stored address. The response's newsitem object fills a widget only for each key it contains:
 * image, name, date and text.
 */
package net.belrilor.cinemaguide.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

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

public class NewsDetailFragment extends BaseFragment {

	JSONObject news;
	JsonObjectRequest getNewsDetailRequest;
	RequestQueue queue;
	View view;
	NetworkImageView moviePoster;
	private ImageLoader theImageLoader;
	TextView newsParag;
	TextView newsTitle;
	TextView newsDetail;
	TextView newsTime;
	String url;
	WebView webview;

	

	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			Intent intent = getActivity().getIntent();

			// The intent must carry extras. The value is kept in a field because the request is
			// sent later, from onViewCreated.
			url = intent.getExtras().getString("url");

			Log.wtf("URL", url);
			
			// Kept for the poster, since NetworkImageView needs an ImageLoader to fetch an image
			// URL.
			theImageLoader = VolleySingleton.getInstance(this.getActivity())
					.getImageLoader();

			view = inflater.inflate(R.layout.fragment_news_detail, container,
					false);
			

			/**
			 * Loading Top Publisher Ad
			 */
			PublisherAdView mPublisherAdView = (PublisherAdView) view
					.findViewById(R.id.publisherAdView);
			loadPublisherAd(mPublisherAdView);

			return view;
		}

	public NewsDetailFragment() {
	}

		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onResume() {
			// This only logs; the ad is handed to loadPublisherAd once, in onCreateView.
			Log.d("Loading Ad", "androidcinemacinemadetails-top-5");

			super.onResume();
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			
			getNewsDetail(url);
			
			
		}

	/**
	 * Get a news item
	 */
	public void getNewsDetail(String url) {
		// Relies on being called after onCreateView, so that getView returns the layout. The
		// response handler finds its widgets through this local.
		View view = this.getView();

		queue = VolleySingleton.getInstance(this.getActivity())
				.getRequestQueue();

		// Unlike the list fragments, this request sets no retry policy or cache flag, so Volley's
		// defaults apply.
		getNewsDetailRequest = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {

							news = response.getJSONObject("newsitem");

							Log.wtf("news", news.toString());
							// Each key is checked on its own, so a missing field leaves its widget
							// as the layout defines it.
							if (news.has("image")) {
								moviePoster = (NetworkImageView) view
										.findViewById(R.id.news_poster);
								moviePoster.setImageUrl(
										news.get("image")
												.toString(), theImageLoader);
							}

							if (news.has("name")) {
								newsTitle = (TextView) view
										.findViewById(R.id.newsTitle);
								newsTitle.setText(news.get("name")
										.toString());
							}

							if (news.has("date")) {
								newsTime = (TextView) view
										.findViewById(R.id.newsTime);
								String isoDate = news.get("date")
										.toString();
								// Takes characters 11 through 15, so a timestamp shaped
								// yyyy-MM-ddTHH:mm:ss is shown as HH:mm. The value must be at
								// least 16 characters long.
								newsTime.setText(isoDate.substring(11, 16));
							}

							if (news.has("text")) {
								webview = (WebView) view
										.findViewById(R.id.webView);
								// JavaScript and script-opened windows are enabled for the HTML
								// loaded below.
								webview.getSettings().setJavaScriptEnabled(true);
								webview.getSettings()
										.setJavaScriptCanOpenWindowsAutomatically(
												true);
								String data = news.get("text").toString();
								// The text is rendered as HTML in UTF-8. With a null base URL, the
								// WebView uses about:blank as the document's base.
								webview.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
								
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							// A NullPointerException, such as one from a layout that lacks a
							// looked-up view, is only logged.
							Log.d("NewsFragment", "null data from feed");
						}
					}
				}, new VolleyErrorListener());

		// Adding request to request queue
		queue.add(getNewsDetailRequest);
	}

	
}
