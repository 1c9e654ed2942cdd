/*
 * Overlay fragment that edits the title of the map marker handed to it by setMarker. onCreateView
 * wires the delete button to DeleteMarkerClickListener and the text field to MarkerTitleWatcher,
 * and both act on the package-visible marker field. Typing writes each change back to the marker
 * through the watcher. Showing the fragment focuses the field and forces the keyboard up, and
 * hiding it hides the keyboard.
 */
package com.calrevex.one.features.geolocation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.gms.maps.model.Marker;
import com.calrevex.one.R;
import com.calrevex.one.util.StringUtils;

public class EditMarkerTitleFragment extends Fragment {
	/**
	 * The marker being edited, shared with the watcher and the delete listener; when it is null,
	 * edits and deletes do nothing.
	 */
	Marker marker;
	private EditText titleEdit;
	/**
	 * Set in onCreateView; DeleteMarkerClickListener passes it to MapActivity.switchFragment to
	 * hide this fragment.
	 */
	Fragment self;
	private ImageButton deleteButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		self = this;
		View view = inflater.inflate(R.layout.map_edittitle_fragment, container, false);
		titleEdit = (EditText) view.findViewById(R.id.map_edittitle_edit);
		deleteButton = (ImageButton) view.findViewById(R.id.map_edittitle_delete);

		setupDeleteButton();
		addTitleWatcher(titleEdit);
		return view;
	}

	private void setupDeleteButton() {
		deleteButton.setOnClickListener(new DeleteMarkerClickListener(this));
		
	}

	private void addTitleWatcher(EditText titleEdit2) {
		titleEdit2.addTextChangedListener(new MarkerTitleWatcher(this));
		
	}
	
	/**
	 * Hiding and showing again makes an open info window redraw with the marker's current title; a
	 * closed window is left closed.
	 */
	final void refreshInfoWindow(Marker m) {
		if (m.isInfoWindowShown()) {
			m.hideInfoWindow();
			m.showInfoWindow();
		}
	}

	/**
	 * Needs onCreateView to have run, because titleEdit is used when the marker is non-null.
	 */
	public void setMarker(Marker m) {
		marker = m;
		// A null marker is stored but leaves the field's text unchanged.
		if (m != null) {
			String title = StringUtils.isEmpty(m.getTitle()) ? "" : m.getTitle();
			// Both calls go through MarkerTitleWatcher with the marker already assigned: a title
			// "Home" becomes "" and then "Home" again. Appending also leaves the cursor at the end
			// of the text.
			titleEdit.setText("");
			titleEdit.append(title);
		}
	}

	public String getMarkerTitle() {
		// Reports "" when no marker is set; MapActivity.addNewMarker reads this to carry the title
		// over to a new marker.
		return marker == null ? "" : marker.getTitle();
	}
	

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Called for show and hide transactions such as those from MapActivity.switchFragment.
		if (!hidden) {
			focusTitleField();
		} else {
			hideKeyboard();
		}
	}

	private void hideKeyboard() {
		// Needs the fragment to be attached, since getActivity supplies the system service.
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);		
	}

	public void focusTitleField() {
		titleEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);	
	}
}
