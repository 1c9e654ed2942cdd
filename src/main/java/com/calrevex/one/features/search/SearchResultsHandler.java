/*
 * Receives search callbacks and turns them into activity changes, posting UI work to the
 * activity's uiHandler as tasks. The email, phone and username callbacks take the first result as
 * the found user. When a callback gets nothing, email posts state 3, phone posts state 5 and
 * schedules a lookup of the typed text, and username starts a "q" search on the search value.
 */
package com.calrevex.one.features.search;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.voipswitch.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class SearchResultsHandler implements  SearchResultListener{
	final UserAddActivity activity;
	
	SearchResultsHandler(UserAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onQueryResults(ArrayList queryResults) {
		activity.uiHandler.post(new FilterResultsTask(this, queryResults));
	}

	@Override
	public void onUpdate() {
		activity.uiHandler.post(new RefreshListTask(this));
	}

	@Override
	public void onNotFound() {
		activity.uiHandler.post(new ErrorToastTask(this));
	}

	@Override
	public void onEmailResults(ArrayList results) {
		// Only the first result is used, and any further results are ignored.
		if (results.size() > 0) {
			activity.foundUser = (FoundUser) results.get(0);
			onSingleUser(activity.foundUser);
		} else {
			activity.stateHandler.postState(3);
		}
	}

	@Override
	public void onPhoneResults(ArrayList results) {
		if (results.size() > 0) {
			activity.foundUser = (FoundUser) results.get(0);
			onSingleUser(activity.foundUser);
		} else {
			activity.stateHandler.postState(5);
			// The lookup uses the raw search field text, not the lowercased search value.
			scheduleSearch(activity.searchText.getText().toString());
		}
	}

	@Override
	public void onUsernameResults(ArrayList results) {
		if (results.size() > 0) {
			activity.foundUser = (FoundUser) results.get(0);
			onSingleUser(activity.foundUser);
		} else {
			// An empty username result widens to a search of type "q" over the same lowercased
			// value.
			activity.searchController.startSearchThread(activity.searchValue, "q");
		}
	}

	@Override
	public void onSingleUser(FoundUser foundUser) {
		activity.uiHandler.post(new ShowContactTask(this, foundUser));
	}

	/**
	 * Draws into the activity's userAvatar view, and does nothing while no user is selected.
	 */
	final void loadAvatar() {
		Logger.debug("xxx User loadAvatar");
		if (activity.foundUser != null) {
			activity.foundUser.loadAvatar(activity.context, activity.userAvatar);
		}
	}

	/**
	 * Opens an image from the app's assets and closes the stream in every case. A missing asset
	 * throws IOException to the caller, which ShowContactTask catches to hide the flag.
	 */
	Bitmap loadAssetBitmap(String filePath) throws IOException {
		AssetManager asset = activity.context.getAssets();
		InputStream inputStream = null;
		try {
			inputStream = asset.open(filePath);
			return BitmapFactory.decodeStream(inputStream);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * Posts a lookup task for the given number on the UI handler
	 * 
	 * @param number
	 *            Number to lookup
	 */
	private void scheduleSearch(String number) {
		activity.uiHandler.post(new UserLookupTask(this, number));
	}
}
