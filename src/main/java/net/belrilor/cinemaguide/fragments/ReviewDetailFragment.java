/*
 * Shows a film review fetched from the url extra of the hosting activity's intent, and routes
 * navigation between the movie detail, trailer and review list screens. onCreateView reads the
 * url, whereToGoBackTo and newURL extras, stores url in preferences as ReviewURL and loads the ad,
 * and onViewCreated then calls getReviewDetail. The response fills the poster, title, rating,
 * certificate and text fields, and wires the trailer and showing buttons to activities that
 * receive ReviewURL as newURL. onOptionsItemSelected uses whereToGoBackTo and newUrl to choose
 * which activity up navigation opens.
 */
package net.belrilor.cinemaguide.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.activities.MovieDetailActivity;
import net.belrilor.cinemaguide.activities.ReviewsActivity;
import net.belrilor.cinemaguide.activities.ViewTrailerActivity;
import net.belrilor.cinemaguide.listeners.VolleyErrorListener;
import net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers.PreferencesHelper;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewDetailFragment extends BaseFragment {

	JSONObject review;
	JsonObjectRequest getReviewDetailRequest;
	RequestQueue queue;
	View view;
	NetworkImageView moviePoster;
	TextView movieInfo;
	TextView movieTitle;
	TextView movieDirector;
	TextView movieCast;
	Button trailer;
	Button showing;
	/**
	 * An empty string means no link. A button gets its click listener only if the response
	 * replaces this value.
	 */
	String trailerURL = "";
	String showingURL = "";
	RatingBar movieRating;
	ImageView certImage;
	private ImageLoader theImageLoader;
	TextView reviewText;
	TextView reviewAuthor;
	String url;
	String reviewUrl;
	String newUrl;

	/**
	 * Overwritten in onCreateView by the whereToGoBackTo extra, which is null if the intent lacks
	 * it. onOptionsItemSelected compares it against fixed names.
	 */
	String whereToGoBackTo="a";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Intent intent = getActivity().getIntent();

		url = intent.getExtras().getString("url");

		whereToGoBackTo = intent.getExtras().getString("whereToGoBackTo");

		theImageLoader = VolleySingleton.getInstance(this.getActivity())
				.getImageLoader();

		view = inflater.inflate(R.layout.fragment_review_detail, container,
				false);

		// Saved so the response handler can read it back as reviewUrl and forward it to the
		// screens it opens.
		PreferencesHelper.addStringToPreferences(url, "ReviewURL",
				getActivity());

		// This address is passed on when up navigation opens the movie detail or trailer screen.
		newUrl = intent.getExtras().getString("newURL");
		/**
		 * Loading Top Publisher Ad
		 */
		PublisherAdView mPublisherAdView = (PublisherAdView) view
				.findViewById(R.id.publisherAdView);
		loadPublisherAd(mPublisherAdView);

		return view;
	}

	public ReviewDetailFragment() {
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

		getReviewDetail(url);

	}

	/**
	 * Get review details
	 */
	public void getReviewDetail(String url) {
		View view = this.getView();

		queue = VolleySingleton.getInstance(this.getActivity())
				.getRequestQueue();

		// Declared final so the anonymous response listener can hide it.
		final ProgressBar progressSearchList = (ProgressBar) view
				.findViewById(R.id.progressSearchList);

		getReviewDetailRequest = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							progressSearchList.setVisibility(View.GONE);
							review = response.getJSONObject("review");
							reviewUrl = PreferencesHelper.getPreference(
									"ReviewURL", getActivity());
							trailer = (Button) view
									.findViewById(R.id.btnViewTrailer);
							showing = (Button) view
									.findViewById(R.id.btnShowing);

							// A missing key keeps the field's previous value, which is the empty
							// string on first load.
							if (review.has("trailer")) {
								trailerURL = review.getString("trailer");
							}

							// The showing button is made visible only when the review names a
							// movie; the trailer button's visibility is left as the layout sets
							// it.
							if (review.has("movie")) {
								showingURL = review.getString("movie");
								showing.setVisibility(View.VISIBLE);
							}
							Log.wtf("showingURL=>", showingURL);

							// Without a trailer address the button gets no listener, so tapping it
							// does nothing.
							if (!trailerURL.equals("")) {
								trailer.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent openURL = new Intent(
												getActivity(),
												ViewTrailerActivity.class);
										openURL.putExtra("trailerUrl",
												trailerURL);

										// Forwards the review address read back from preferences
										// as the newURL extra.
										openURL.putExtra("newURL", reviewUrl);
										openURL.putExtra("whereToGoBackTo ",
												"ReviewDetail");
										startActivity(openURL);

									}
								});
							}

							if (!showingURL.equals("")) {
								showing.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent openURL = new Intent(
												getActivity(),
												MovieDetailActivity.class);
										// The movie address goes under url, and the launch is
										// tagged with ReviewDetail as whereToGoBackTo alongside
										// the forwarded review address.
										openURL.putExtra("url", showingURL);

										openURL.putExtra("newURL", reviewUrl);
										openURL.putExtra("whereToGoBackTo",
												"ReviewDetail");
										startActivity(openURL);
									}
								});
							}

							if (review.has("image")) {
								moviePoster = (NetworkImageView) view
										.findViewById(R.id.movie_poster);

								moviePoster.setImageUrl(
										review.getString("image"), theImageLoader);
							}

							if (review.has("name")) {
								movieTitle = (TextView) view
										.findViewById(R.id.movieTitle);
								movieTitle.setText(review.get("name")
										.toString());
							}

							if (review.has("rating")) {
								movieRating = (RatingBar) view
										.findViewById(R.id.ratingBar);
								String Rating = review.get("rating").toString();

								// An empty rating gives zero stars. Otherwise the value must parse
								// as a float and is halved, so a rating of 8 shows 4 stars.
								if (Rating.equals("")) {
									movieRating.setRating(0f);
								} else {
									float movieRat = Float
											.parseFloat(Rating);
									movieRating.setRating(movieRat / 2);
								}
							}

							if (review.has("cert")) {
								certImage = (ImageView) view
										.findViewById(R.id.movie_cert);

								String cert = review.getString("cert");

								// Each code is compared on its own. Only G, PG, 12A, 15A, 16 and
								// 18 map to icons; any other value leaves the image unchanged.
								if (cert.equals("G")) {
									certImage.setImageResource(R.drawable.g_icon);
								}
								if (cert.equals("PG")) {
									certImage.setImageResource(R.drawable.pg_icon);
								}

								if (cert.equals("12A")) {
									certImage
											.setImageResource(R.drawable.twelve_icon);
								}

								if (cert.equals("15A")) {
									certImage
											.setImageResource(R.drawable.fifteen_icon);
								}

								if (cert.equals("16")) {
									certImage
											.setImageResource(R.drawable.sixteen_icon);
								}

								if (cert.equals("18")) {
									certImage
											.setImageResource(R.drawable.eighteen_icon);
								}
							}

							if (review.has("director")) {
								movieDirector = (TextView) view
										.findViewById(R.id.movieDirector);
								movieDirector.setText(review.get("director")
										.toString());
							}

							if (review.has("cast")) {
								movieCast = (TextView) view
										.findViewById(R.id.movieCast);
								movieCast.setText(review.get("cast")
										.toString());
							}

							if (review.has("info")) {
								movieInfo = (TextView) view
										.findViewById(R.id.movieInfo);
								movieInfo.setText(review.get("info").toString());
							}

							if (review.has("text")) {
								reviewText = (TextView) view
										.findViewById(R.id.reviewText);
								reviewText.setText(review.get("text")
										.toString());
							}

							if (review.has("author")) {
								reviewAuthor = (TextView) view
										.findViewById(R.id.reviewAuthor);
								reviewAuthor.setText(review.get("author")
										.toString());
							}

						} catch (JSONException e) {
							// Only JSONException is caught. Views filled before the failing key
							// keep the values already set.
							e.printStackTrace();
						}
					}
				}, new VolleyErrorListener());

		// The retry policy matches the list fragments: a 10000 ms first timeout, then 30000, 90000
		// and 270000 ms over 3 retries.
		getReviewDetailRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				3,
				2.0F));

		// Adding request to request queue
		getReviewDetailRequest.setShouldCache(true);
		queue.add(getReviewDetailRequest);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The options menu is enabled so that onOptionsItemSelected receives up clicks. Retaining
		// the instance keeps its fields when the activity is recreated.
		setHasOptionsMenu(true);
		setRetainInstance(true);

	}
	
	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// handle up navigation
			Log.wtf("Review", whereToGoBackTo);


			try {
				// MovieDetail reopens the movie at newUrl tagged MovieGrid, ViewTrailer reopens
				// the trailer at newUrl tagged ReviewDetail, and Reviews opens the review list.
				// Any other value starts nothing.
				if (whereToGoBackTo.equals("MovieDetail")) {
					Intent intent = new Intent(getActivity(),
							MovieDetailActivity.class);
					intent.putExtra("url", newUrl);
					intent.putExtra("whereToGoBackTo", "MovieGrid");

					startActivity(intent);
				}

				if (whereToGoBackTo.equals("ViewTrailer")) {
					Intent intent = new Intent(getActivity(),
							ViewTrailerActivity.class);
					intent.putExtra("url", newUrl);
					intent.putExtra("whereToGoBackTo", "ReviewDetail");

					startActivity(intent);
				}

				if (whereToGoBackTo.equals("Reviews")) {
					Intent intent = new Intent(getActivity(),
							ReviewsActivity.class);

					startActivity(intent);
				}
			} catch (NullPointerException e) {
				// A null whereToGoBackTo makes equals throw. The exception is caught and logged
				// here, and no activity is started.
				Log.wtf("NULL",whereToGoBackTo);
			}

			

			// Returns true for every menu item, so the event counts as handled even when no
			// activity was opened.
			return true;

		}
}
