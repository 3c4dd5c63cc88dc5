/*
 * Shows one cinema on a map and offers navigation to it. onCreate reads the cinema's "lat,lng"
 * text, name and list position from the launching intent, builds a location-services API client
 * and attaches a banner. It then asks the map fragment for its map, which arrives later in
 * onMapReady. onMapReady requests fine location when neither fine nor coarse location is granted,
 * and onRequestPermissionsResult calls it again after a grant. Otherwise it centres the camera on
 * the parsed coordinates, adds a marker titled with the name and turns on the my-location layer.
 */
package net.belrilor.cinemaguide.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.util.GarveVoHelper;
import net.belrilor.cinemaguide.util.GPSTrackerService;

import org.json.JSONArray;

public class MapViewActivity extends AppCompatActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

	/**
	 * Null until onMapReady delivers the map; setUpMapIfNeeded and onRequestPermissionsResult test
	 * it before use.
	 */
	private GoogleMap map;	
	private GarvevoBannerView garvevoBannerView;
	private GPSTrackerService gps;

	/**
	 * Raw "lat,lng" text from the "ll" extra, split for the marker and appended unchanged to the
	 * navigation URI.
	 */
	String cinemaLatLng;
	String cinemaName;
	/**
	 * Index into the stored cinema array; it is 1 when the intent has no "position" extra.
	 */
	int cinemaPosition;
	double latitude;
	double longitude;
	protected FusedLocationProviderClient mFusedLocationClient;
	boolean permissionChecked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_view);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The client is connected in onStart and disconnected in onStop; its connection callbacks
        // in this class do nothing with the connection.
        mLocationClient = new GoogleApiClient.Builder(this)
		.addApi(LocationServices.API)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.build();

        Intent intent = getIntent();
		cinemaLatLng = intent.getStringExtra("ll");
		cinemaName = intent.getStringExtra("cinemaName");
		cinemaPosition = intent.getIntExtra("position", 1);

		// The banner is loaded in onResume and stopped in onPause, so it must exist before the
		// first onResume, which follows onCreate.
		garvevoBannerView = GarveVoHelper.createGarvevoAd(findViewById(android.R.id.content), "androidcinemacinemadetails-top-5", this);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// Everything that touches the map waits for onMapReady, which runs once this request
		// completes.
		mapFragment.getMapAsync(this);



}

	/**
	 * Asks for the map only while none is held; once onMapReady has stored one, the call does
	 * nothing.
	 */
	private void setUpMapIfNeeded() {
		if (map == null) {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
		}
	}

	/**
	 * Any item other than the navigate action, including the Up arrow enabled in onCreate, takes
	 * the else branch and opens the cinema detail screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {



		// The "ll" extra is already "lat,lng", so navigation needs neither the map nor a location.
		if(item.getItemId() == R.id.action_navigate){
			Intent navigation = new 
					Intent(Intent.ACTION_VIEW, 
							Uri.parse("google.navigation:q=" + cinemaLatLng));
			startActivity(navigation);
		}

		else
		{
			// The cinema list is JSON text under "keycinema". When the key is absent, "[]" is
			// parsed, so getJSONObject throws, the catch prints the trace and no screen opens.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String jsonString = "[]";

			try{

				JSONArray cinemaArray = new JSONArray(prefs.getString("keycinema", jsonString));

				// All six keys must exist on the entry at cinemaPosition. A missing key, or a
				// position past the end such as 3 in a three-entry array, throws JSONException
				// before anything starts.
				String url = cinemaArray.getJSONObject(cinemaPosition).getString("url");
				String name = cinemaArray.getJSONObject(cinemaPosition).getString("name");
				String cinemaId = cinemaArray.getJSONObject(cinemaPosition).getString("cinemaid");
				String ll = cinemaArray.getJSONObject(cinemaPosition).getString("ll");
				String phone = cinemaArray.getJSONObject(cinemaPosition).getString("phone");
				String listOfMoviesRaw = cinemaArray.getJSONObject(cinemaPosition).getString("movies");


				Intent cinemaDetail = new Intent(MapViewActivity.this, CinemaDetailActivity.class);
				cinemaDetail.putExtra("position", cinemaPosition);
				cinemaDetail.putExtra("url", url);
				cinemaDetail.putExtra("name", name);
				cinemaDetail.putExtra("cinemaid", cinemaId);
				cinemaDetail.putExtra("ll", ll);
				cinemaDetail.putExtra("phone", phone);
				cinemaDetail.putExtra("movies", listOfMoviesRaw);
				cinemaDetail.putExtra("whereToGoBackTo", "CinemaList");
				startActivity(cinemaDetail);
			}

			catch(Exception e){
				e.printStackTrace();
			}

		}

		// Returns true for every item, so the event is always consumed and the superclass handler
		// never runs.
		return true;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.getMenuInflater().inflate(R.menu.menu_map_view, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void onConnectionSuspended(int cause) {

	}
	/**
	 * Pairs with the client built in onCreate; onStop disconnects it again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mLocationClient.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		mLocationClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint){}
	CameraUpdate center;


	@Override
	public void onPause(){
		super.onPause();
		garvevoBannerView.stop();
	}

	@Override
	public void onResume(){
		garvevoBannerView.load();
		Log.d("Loading Ad", "androidcinemacinemadetails-top-5");
		super.onResume();
	}

	/**
	 * An empty result means the request was cancelled and closes the screen. A denied
	 * fine-location grant also closes it. Otherwise, if a map is held, onMapReady runs again to use
	 * the new grant.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		if(grantResults.length==0)
		{ finish(); return;}

		// Only the first entry is checked, because onMapReady requests fine location alone.
		if(permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0]==PackageManager.PERMISSION_DENIED)
		{
			finish();
			// then the user choose deny
			return;
		}

		if(map != null)
			this.onMapReady(map);
	}

	Location location;
	Location mCurrentLocation;
	GoogleApiClient mLocationClient;

	/**
	 * Runs from the map fragment and again from onRequestPermissionsResult after a grant. It can
	 * therefore run more than once on the same map, adding one more marker each time.
	 */
	@Override
	public void onMapReady(GoogleMap m) {
		this.map = m;
		LocationManager locationService = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// With enabledOnly true, this returns null when no provider is enabled; then there is no
		// last known location.
		String provider = locationService.getBestProvider(new Criteria(), true);

		// Either grant is enough to continue. With neither, fine location is requested with code 1
		// and the method returns before touching the map; the map is filled in after the result
		// arrives.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
						PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},1);
			permissionChecked = true;
			return;
		}


		Location location = provider == null ? null : locationService.getLastKnownLocation(provider);


					// Expects "lat,lng": "-33.9,18.4" gives latitude -33.9 and longitude 18.4.
					String[] latlng = 	cinemaLatLng.split(",");

					latitude = Double.parseDouble(latlng[0]);
					longitude = Double.parseDouble(latlng[1]);

					LatLng loc = new LatLng(latitude, longitude);

					this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude), 15.0f));
					this.map.addMarker(new MarkerOptions().position(loc).title(cinemaName));

				// setMyLocationEnabled throws SecurityException without a location grant, so the
				// call stays behind this check.
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
						PackageManager.PERMISSION_GRANTED &&
						ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
								PackageManager.PERMISSION_GRANTED) {
					return;
				}


				map.setMyLocationEnabled(true);

	}



}
