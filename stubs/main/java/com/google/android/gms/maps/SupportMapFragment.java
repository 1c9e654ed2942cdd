// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.SupportMapFragment): a
// support-library fragment showing the placeholder view of its GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	public GoogleMap getMap() {
		if (map == null && getActivity() != null) {
			map = new GoogleMap(getActivity());
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getMap().view;
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
}
