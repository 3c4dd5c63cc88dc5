/*
 * Shows a splash screen with a full-size publisher ad, then fetches a remote config of feed URLs
 * and moves on to the movie grid. When the ad loads, the logo is hidden and storeJSONURLs runs
 * 2000 ms later; when the ad fails, storeJSONURLs runs at once. storeJSONURLs signals the handler,
 * which plays the split-logo animation in updateImageView, and after SPLASH_TIME_OUT it issues a
 * Volley GET for the config URL. A successful reply writes four feed URLs into private shared
 * preferences, starts MovieGridActivity and finishes. A network error shows the error dialog
 * instead.
 */
package net.belrilor.cinemaguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.util.NetworkException;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	private final String TAG = SplashActivity.class.getSimpleName();
	/**
	 * Delay in milliseconds between the animation signal and the config request.
	 */
	private static final int SPLASH_TIME_OUT = 1000;
	private SharedPreferences feedURLs;


	/**
	 * Created on the main thread in onCreate, so handleMessage, and with it updateImageView, runs
	 * there. Any message triggers the animation.
	 */
	private Handler handler;
	private ImageView screenImage;

	String configURL;
	private RequestQueue queue;
	private PublisherAdView mPublisherAdView;


	@Override
	protected void onCreate(Bundle  savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_splash);

		screenImage = (ImageView) findViewById(R.id.splash_logo);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

		int deviceWidth = displayMetrics.widthPixels;

		handler = new Handler() {

			@Override
			public void handleMessage(Message m) {
				super.handleMessage(m);

				try {
					Log.d(TAG, "Update Image View");
					updateImageView();
				} catch (NetworkException e) {
					e.printStackTrace();
					NetworkException.showErrorDialog(SplashActivity.this);
				}
			}
		};



		// Create an ad.

		mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		// Create the adSize
	 AdSize adSize =
				new AdSize(320, 480);
		// Set the adSize
		mPublisherAdView.setAdSizes(adSize);

		PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder()
				.build();


		mPublisherAdView.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLoaded() {
				// The ad callback's work is wrapped in runOnUiThread, so the view changes and the
				// new Handler below are made on the main thread.
				runOnUiThread(new Runnable() {
					public void run() {
						ImageView v = (ImageView) findViewById(R.id.splash_logo);
						v.setVisibility(View.INVISIBLE);
						v.setVisibility(View.GONE);
						v.setEnabled(false);
						// From ad load to config request, the wait is 2000 ms here plus
						// SPLASH_TIME_OUT, 3000 ms in all.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								storeJSONURLs();
							}

						}, 2000);
					}
				});
			}

			@Override
			public void onAdClosed() {}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("::failed!", "-" + errorCode);
				// A failed ad skips the 2000 ms wait, so the request follows after SPLASH_TIME_OUT
				// alone.
				storeJSONURLs();
			}

			@Override
			public void onAdLeftApplication() {}
		});

		mPublisherAdView.loadAd(publisherAdRequest);

	}

	private void updateImageView() throws NetworkException{


		try {
			final ImageView 	screenImageLeft = (ImageView) findViewById(R.id.screen_splash_image_left);
			final ImageView 	screenImageRight = (ImageView) findViewById(R.id.screen_splash_image_right);
			// Each half gets half the logo's current width: a 600-pixel logo gives two 300-pixel
			// halves.
			int distance = (int)(screenImage.getWidth() * 0.5);
			Log.d(TAG, "Distance is " + distance);

			screenImageLeft.getLayoutParams().width = distance;
			screenImageRight.getLayoutParams().width = distance;


			screenImageLeft.setVisibility(View.VISIBLE);
			screenImageRight.setVisibility(View.VISIBLE);

			Animation leftAnimation =  AnimationUtils.loadAnimation(getBaseContext(),R.anim.animation_left);
			Animation rightAnimation =  AnimationUtils.loadAnimation(getBaseContext(),R.anim.animation_right);


			screenImageLeft.setAnimation(leftAnimation);
			screenImageRight.setAnimation(rightAnimation);

			screenImage.setVisibility(View.GONE);

			Log.d(TAG, "SetImageBitmap");

			// Only the left animation has a listener; when it ends, it hides both halves.
			screenImageLeft.getAnimation().setAnimationListener(new Animation.AnimationListener() {


				@Override
				public void onAnimationStart(Animation animation) {

					Log.d(TAG, "Animation Started");

				}
				public void onAnimationEnd(Animation a) {
					screenImageLeft.setVisibility(View.GONE);
					screenImageRight.setVisibility(View.GONE);

					Log.d(TAG, "Animation End");

				}
				public void onAnimationRepeat(Animation a) {}
			});
		}
		catch (Exception e) {
			// Any failure here is logged and dropped. The config request is scheduled separately
			// in storeJSONURLs, so it is unaffected.
			Log.e(TAG, "Error @ updateImageView: " + e.toString());

		}


	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void storeJSONURLs() {
		// The animation message goes out first, so the animation plays while the request waits
		// SPLASH_TIME_OUT.
		handler.sendEmptyMessage(0);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				feedURLs = getSharedPreferences(getString(R.string.shared_preferences_filename), MODE_PRIVATE);
				configURL = getResources().getString(R.string.config_url);

				queue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();

				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, configURL,null
						, new Response.Listener<JSONObject>()
				{

					@Override
					public void onResponse(JSONObject response) {

						SharedPreferences.Editor editor = feedURLs.edit();

						try {
							// getString throws if any of the four keys is missing. The exception
							// is caught before commit, so nothing is stored and the splash screen
							// stays open.
							editor.putString(getResources().getString(R.string.movies_feed_name), response.getString("Movies"));
							editor.putString(getResources().getString(R.string.cinemas_feed_name), response.getString("Cinemas"));
							editor.putString(getResources().getString(R.string.reviews_feed_name), response.getString("Reviews"));
							editor.putString(getResources().getString(R.string.news_feed_name), response.getString("News"));
							// commit writes synchronously, so the URLs are saved before the next
							// activity starts.
							editor.commit();
							Log.wtf("response", response.toString());
							Intent i = new Intent(SplashActivity.this, MovieGridActivity.class);
							startActivity(i);
							// finish removes the splash from the back stack, so Back from the grid
							// does not return here.
							finish();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},  new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						// A network error is logged and the network error dialog tells the user.
						Log.d("Error.Response", error.toString());
						NetworkException.showErrorDialog(SplashActivity.this);



					}
				});

				queue.add(jsonObjectRequest);

			}
		}, SPLASH_TIME_OUT);
	}
}
