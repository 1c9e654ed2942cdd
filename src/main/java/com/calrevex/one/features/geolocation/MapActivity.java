/*
 * Shows a Google map, optionally with markers passed through the intent. In marker mode the user
 * can place a single orange marker, whose title is edited in the EditMarkerTitleFragment overlay.
 * onCreate builds the views only when Play Services are available; setupFragments creates map and
 * markerStates before setListeners and handleIntentExtras use them. Map callbacks are attached in
 * registerListeners and detached in unregisterListeners on pause, then attached again on resume.
 * markerStates records info-window visibility and is shared with the package's listener classes.
 */
package com.calrevex.one.features.geolocation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calrevex.one.R;
import com.calrevex.one.TrackedFragmentActivity;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.registration.RegistrationDialogs;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.widget.AutoAlphaImageButton;
import com.voipswitch.util.Logger;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Class responsible for displaying the map view with received
 * markers and letting the user place a marker and edit its title.
 */
public class MapActivity extends TrackedFragmentActivity implements
        OnMapClickListener, OnMyLocationChangeListener, LocationCallback {

    /**
     * Set in onCreate and cleared in onDestroy; read through isCreated.
     */
    private static boolean created = false;
    
    GoogleMap map;

    private Fragment mapFragment;

    AutoCompleteTextView searchBox;
    AddressAdapter searchAdapter;

    private ImageButton myLocationButton;
    private ImageButton searchButton;

    private FragmentManager fragmentManager;
    EditMarkerTitleFragment titleFragment;

    private Context context;

    private LocationTracker locationTracker;
    protected String savedTitle;

    InfoWindowVisibilityMap markerStates; // Map keeping track of which markers have their info window shown
    /**
     * Holds only the markers received through the intent, and stays null until addIntentMarkers
     * runs.
     */
    private LinkedList markers;
    AutoAlphaImageButton goButton;
    boolean showMarkers = false; //flag to determine what mode ActivityScreen is currently in
    /**
     * Kept so that onPause can cancel the GPS-disabled dialog.
     */
    private AlertDialog gpsDialog = null;

    /**
     * Built during field initialisation, so it posts to the thread that created the activity.
     */
    Handler handler = new Handler(new MapHandler(this));
    
    boolean inEditMode = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created=true;
		setContentView(R.layout.map_activity);
		// Must be set before initViews, because checkPlayServices passes context to the Play
		// Services check.
		context = this;
		initViews();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // The dialog only offers a prompt; the map still loads with GPS off.
        if (!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER)) {
            gpsDialog = RegistrationDialogs.createGpsDisabledDialog(this).show();
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        created = false;
    }

	@Override
	protected void onResume() {
	    super.onResume();
	    // locationTracker is null when Play Services were missing. On the first start initViews
	    // has already registered the listeners, so they are removed before being added again.
	    if (locationTracker != null) {
	        unregisterListeners();
	        registerListeners();
	    }
	}
	
	private void initViews() {
		// Without Play Services none of the views or the map are set up, and the fields used later
		// stay null.
		if (checkPlayServices()) {
                setupFragments();
                searchButton = (ImageButton) findViewById(R.id.map_acitivty_search_btn);
                myLocationButton = (ImageButton) findViewById(R.id.map_activity_mymapLocationButton);

                searchBox = (AutoCompleteTextView) findViewById(R.id.map_activity_autocomplete_tv);
                searchBox.setAdapter(searchAdapter = new AddressAdapter(this, this, R.layout.map_auto_complete_row));
                // Address suggestions start only after six characters have been typed.
                searchBox.setThreshold(6);

                goButton = (AutoAlphaImageButton) findViewById(R.id.map_goButton);
                goButton.setEnabled(false);

                hideKeyboard();

                setListeners();
                handleIntentExtras(); //should be after finding map view
                // Runs after handleIntentExtras because it reads showMarkers, which is set there.
                registerListeners();
		}
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	}

    /*
     * Method handling intent extras
     */
    private void handleIntentExtras(){
        // The intent must carry extras; getExtras is dereferenced directly.
        Bundle extras = getIntent().getExtras();
        showMarkers = getIntent().getExtras().getBoolean("intent_markers", false);

        if(!showMarkers){
            goButton.setVisibility(View.GONE);
        }else{
            map.setOnMyLocationChangeListener(this); //center map on the first detected user location(if needed)
            map.setMyLocationEnabled(true);
        }

        if(extras.containsKey("intent_received_markers")){
            List received = (List)extras.get("intent_received_markers");
            addIntentMarkers(received);

            // Centres the camera, at the given zoom, on the first received marker.
            if(extras.containsKey("intent_zoom")){
                float zoom = extras.getFloat("intent_zoom");
                Marker m = (Marker) markers.get(0);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), zoom));
            }
        }
    }

	private void addIntentMarkers(List received) {
		for (SavedMarker ms : (List<SavedMarker>) received) {
			// An empty title is replaced by a single space before the marker is added.
			String title = StringUtils.isEmpty(ms.getTitle().toString()) ? " " : ms.getTitle().toString();
			Marker marker = map.addMarker(new MarkerOptions()
					.title(title)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_marker_purple))
					.position(ms.toLatLng()));
			// Each marker starts its own NearbySnippetTask to look up a nearby address.
			loadMarkerAddress(marker);
			if (markers == null) {
				markers = new LinkedList<Marker>();
			}
			markers.add(marker);
		}
	}

    /*
     * This method sets the listeners to required views
     */
    private void setListeners(){
        searchButton.setOnClickListener(new SearchClickListener(this));
        myLocationButton.setOnClickListener(new MyLocationClickListener(this));

        searchBox.setOnItemClickListener(new SearchResultClickListener(this));
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        map.setInfoWindowAdapter(new MarkerInfoAdapter(this)); //set info window adapter for the markers
        goButton.setOnClickListener(new DoneClickListener(this));
    }

	private void setupFragments() {
		// markerStates must exist before any map callback or info window adapter uses it.
		markerStates = new InfoWindowVisibilityMap(this);
        fragmentManager = getSupportFragmentManager();
        locationTracker = VippieApplication.getFeatures().getGeolocation();

        // The title overlay is looked up from the layout and explicitly shown at startup.
        titleFragment = (EditMarkerTitleFragment) fragmentManager.findFragmentById(R.id.map_editTitle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(titleFragment);
        transaction.commit();
		mapFragment = fragmentManager.findFragmentById(R.id.map);
		map = ((SupportMapFragment) mapFragment).getMap();
		// The built-in button is turned off; myLocationButton with MyLocationClickListener is used
		// instead.
		map.getUiSettings().setMyLocationButtonEnabled(false);
	}

	/*
	 * Method that determines if user has Google play services installed.
	 * Without them it is useless to load maps
	 */
    private boolean checkPlayServices() {
        boolean isAvailable = true;
        // Uses context, which onCreate sets before calling initViews.
        int isGoogleSvcOk = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if(isGoogleSvcOk != ConnectionResult.SUCCESS){
            Logger.error("Is google play services available: " + isGoogleSvcOk);

            // Cancelling the error dialog finishes the activity; false tells initViews to skip all
            // setup.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                    isGoogleSvcOk, this, 1,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            MapActivity.this.finish();
                        }
                    });

            dialog.show();
            isAvailable = false;
        }
        return isAvailable;
    }


	void loadMarkerAddress(Marker marker) {
        // A new task is created for each call, so every marker gets its own lookup.
        NearbySnippetTask loader = new NearbySnippetTask(this);
        loader.setMarker(marker);
        loader.execute(new Void[0]);
	}

	private void registerListeners() {
		// The tracker listener is registered in both modes; the map gestures are attached only in
		// marker mode.
		locationTracker.addListener(this);
		if (showMarkers) {
			map.setOnMapLongClickListener(new MapLongClickListener(this));
			// Attached again on every resume, and onMyLocationChange removes itself after the
			// first fix, so each resume recentres the map once.
			map.setOnMyLocationChangeListener(this);
			map.setOnMapClickListener(this);
			map.setOnCameraChangeListener(new CameraChangeListener(this));
			map.setOnInfoWindowClickListener(new MarkerInfoClickListener(this));
			map.setOnMarkerClickListener(new MarkerClickListener(this));
		}
	}
 

    @Override
    protected void onPause() {
        super.onPause();
        // Stops map and location callbacks while the activity is not in the foreground.
        unregisterListeners();

        if (gpsDialog != null) {
        	gpsDialog.cancel();
        }
    }

	LatLng offsetLatLngByMargin(LatLng latLng) {
		// Converts to screen pixels, moves the point up by the dimension, and converts back; with
		// a marker at y=500 and a 100 px margin, the result is the LatLng shown at y=400.
		Projection projection = map.getProjection();
		Point markerPosition = projection.toScreenLocation(latLng); 
		int offset = this.getResources().getDimensionPixelSize(R.dimen.map_top_margin_for_marker_in_edit_mode);
		markerPosition.y -= offset;
		return projection.fromScreenLocation(markerPosition);
	}

	private void unregisterListeners() {
		// Both checks are needed because onPause calls this even when Play Services were missing
		// and nothing was set up.
		if (locationTracker != null) {
			locationTracker.removeListener(this);
		}
		
		if (map != null) {
			map.setOnMapLongClickListener(null);
 			map.setOnMyLocationChangeListener(null);
			map.setOnMapClickListener(null);
			map.setOnInfoWindowClickListener(null);
		}
	}
 

    /**
     * Mode 0 hides, 1 shows, 2 toggles; any other value commits an empty transaction. Each change
     * fades in or out.
     */
    public void switchFragment(Fragment f, int mode) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        switch (mode) {
            case 0: if (!f.isHidden()) transaction.hide(f); break;
            case 1: if (f.isHidden()) transaction.show(f); break;
            case 2: if (f.isHidden()) transaction.show(f); else transaction.hide(f); break;
        }
        transaction.commit();
    }
 
    @Override
    public void onLocationReceived(Location location) {
        // Only logs the location; the map camera follows onMyLocationChange instead.
        Logger.debug("xxxA Your location is=" + location.toString());
    }

    @Override
    public void onMapClick(LatLng latlng) {
     	handleMapTap(latlng);
    }

	private void handleMapTap(LatLng latLng) {
		// Closes every open info window and records it as hidden before the new marker is placed.
		for (Marker m : (Set<Marker>) markerStates.keySet()) {
			if ((Boolean) markerStates.get(m)) {
				markerStates.put(m, false);
				m.hideInfoWindow();
			}
		}

		addNewMarker(latLng);
	}

	Marker addNewMarker(LatLng latLng) {
        // The title is read before map.clear, so the text in the title field carries over to the
        // new marker.
        String title = titleFragment.getMarkerTitle();
        // Clears every marker, including those from the intent, so only one placed marker remains.
        map.clear();
        markerStates.clear();
        Marker markerOrange = addOrangeMarker(latLng);
        markerOrange.setTitle(title);
        // Recorded as shown because addOrangeMarker has already opened its info window.
        markerStates.put(markerOrange, true);
		Logger.info("xxxM addNewMarker Marker window = " + markerOrange.isInfoWindowShown());
		hideKeyboard();
		return markerOrange;
	}

	Marker addOrangeMarker(LatLng latLng) {
		// Created without a title; callers set one afterwards, and the address lookup fills the
		// info window later.
		Marker marker = map.addMarker(new MarkerOptions()
        		.position(latLng)
        		.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_marker_orange))
				);
        loadMarkerAddress(marker);
        marker.showInfoWindow();

		return marker;
	}

    /**
     * Blocks on Geocoder, so it should not run on the main thread. It returns "" when there is no
     * result or on an IOException.
     */
    final String getAddressFromLatLng(LatLng loc) {
    	String address = "";
        try {
        	Geocoder gc = new Geocoder(context);
        	List<Address> lAddr = gc.getFromLocation(loc.latitude, loc.longitude, 1);
        	if (lAddr.size() > 0) {
        		Address addr = lAddr.get(0);
        		StringBuilder sb = new StringBuilder();
        		for (int i = 0; i < addr.getMaxAddressLineIndex(); i++) {
        			sb.append(addr.getAddressLine(i) + ", ");
        		}
        		if (addr.getMaxAddressLineIndex() >= 0) {
        			sb.append(addr.getAddressLine(addr.getMaxAddressLineIndex()));
        		}
        		address = sb.toString();
        	}
		} catch (IOException e) {
			Logger.info("Error in taking address from location", e);
		}
        return address;
	}

    @Override
    public void onMyLocationChange(Location loc) {
        Logger.debug("xxxMap LocationChanged!");
        LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
        // Zooms to level 17 over 2000 ms and hands the position to LatLngDelayedCallback when the
        // animation ends.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17.0F), 2000, new LatLngDelayedCallback(this, latlng));
        map.setOnMyLocationChangeListener(null); // should be done once only
    }

	void refreshInfoWindow(Marker m) {
		// Same redraw as in EditMarkerTitleFragment: hiding and reshowing refreshes an open
		// window's content.
		if (m.isInfoWindowShown()) {
			m.hideInfoWindow();
			m.showInfoWindow();
		}
	}

	public void removeMarker(Marker toRemove) {
		// Drops the marker's state and then clears the whole map, so every marker disappears, not
		// only toRemove.
		markerStates.remove(toRemove);
		map.clear();
	}

    public static boolean isCreated() {
        return created;
    }
}
