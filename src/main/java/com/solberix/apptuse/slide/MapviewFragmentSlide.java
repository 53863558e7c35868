/*
 * Shows one location on a Google map with a titled marker. onCreateView reads the screen title,
 * latitude, longitude and marker title from the fragment arguments, creates the MapView and
 * requests the map asynchronously. onMapReady then places the marker and animates the camera to
 * the point. The MapView is driven by the fragment's resume, destroy-view and low-memory
 * callbacks, and the options menu hides the list controls and shows the location name as the
 * title.
 */
package com.solberix.apptuse.slide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.PreferenceHelper;

public class MapviewFragmentSlide extends Fragment implements
		
		OnMapReadyCallback {
	// GoogleMap
	private GoogleMap fragmentMap;
	private MapView mapView;

	Context context;
	private PreferenceHelper preferenceHelper;
	private DatabaseHelper databaseHelper;
	int statusMap = 0;
	String web_name = "";
	/**
	 * Coordinates are kept as the argument strings and parsed only when the map is ready.
	 */
	private String latitude = "";
	private String longtitude = "";
	private String markerTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mapview, container,
				false);
		context = getActivity();

		databaseHelper = DatabaseHelper.getInstance(context);
		preferenceHelper = new PreferenceHelper(context);

		// Arguments must be present, and "lat" and "long" must be decimal strings, because
		// onMapReady parses them with Double.parseDouble, which throws on null or non-numeric
		// text.
		Bundle bun = getArguments();
		web_name = bun.getString("name");
		latitude = bun.getString("lat");
		longtitude = bun.getString("long");
		markerTitle = bun.getString("markerTitle");

		mapView = (MapView) view.findViewById(R.id.TbmapView);
		// MapView does not follow the fragment lifecycle by itself. onCreate, onResume,
		// onDestroyView and onLowMemory are forwarded to it by hand.
		mapView.onCreate(savedInstanceState);
		mapView.onResume();
		// onMapReady is called back on this fragment once the map is available; the coordinates
		// and marker title have already been stored by then.
		mapView.getMapAsync(this);
		FirebaseReport.showLog("MapViewFragmentSlide onCreateview");
		return view;
	}

	@Override
	public void onResume() {

		// mapView is assigned in onCreateView, which runs before the fragment resumes, so it is
		// set here.
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The map view is destroyed together with the fragment's view, because a fresh one is
		// created on each onCreateView.
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
		MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
		MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
		MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
		itemBannerSearchMenu.setVisible(false);
		itemDisplayMenu.setVisible(false);
		itemSortMenu.setVisible(false);
		itemSearchMenu.setVisible(false);
		SlidingActivity.setTvAppName(web_name);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		fragmentMap = googleMap;
		// The my-location button is turned off; the map only shows the point from the arguments.
		fragmentMap.getUiSettings().setMyLocationButtonEnabled(false);

		try {

			// Initialisation failures are printed and ignored, and the marker and camera steps
			// still run.
			MapsInitializer.initialize(getActivity());
		} catch (Exception e) {
			e.printStackTrace();

		}
		fragmentMap
				.addMarker(new MarkerOptions().position(
						new LatLng(Double.parseDouble(latitude), Double
								.parseDouble(longtitude))).title(markerTitle));

		// The camera targets the same parsed point as the marker at zoom level 10, and
		// animateCamera moves there smoothly instead of jumping.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
				new LatLng(Double.parseDouble(latitude), Double
						.parseDouble(longtitude)), 10);

		fragmentMap.animateCamera(cameraUpdate);

	}

}
