/*
 * List adapter for search results. It holds a list of FoundUser items given from outside and
 * reuses row views through SearchRowHolder. It picks a binding by the view mode fixed in the
 * constructor, and each binding fills two text rows and an avatar. The avatar comes from a
 * thumbnail file when the user reports one, and is a placeholder drawable otherwise.
 */
package com.calrevex.one.features.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.util.StorageUtils;
import com.calrevex.one.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter{

	/**
	 * Set once in the constructor: 1 leads with the username, 2 with the phone number, and any
	 * other value uses the default binding.
	 */
	private int viewMode;
	/**
	 * Null until setItems is called. The list is held as passed in, so clearItems empties the
	 * caller's list object too.
	 */
	private ArrayList setItems;
	private Context context;
	private LayoutInflater inflater;
	
	public SearchListAdapter(Context context,int viewMode){
		this.viewMode = viewMode;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * No notification is sent here; FilterResultsTask calls notifyDataSetChanged itself after
	 * setting items.
	 */
	public void setItems(ArrayList setItems){
		this.setItems = setItems;
	}
	
	@Override
	public int getCount() {
		// The count is zero before any list is set, so the list view can be attached before
		// results arrive.
		return setItems != null ? setItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Expects setItems to have been called; positions stay within getCount.
		return setItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Does nothing while no list is set; otherwise it empties the list and announces the change at
	 * once.
	 */
	public void clearItems() {
		if (null != setItems) {
			setItems.clear();
			notifyDataSetChanged();
		}
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchRowHolder holder;
		// A new row is inflated and its three child views are looked up once, then kept in the tag
		// so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_list_row, null);
			holder = new SearchRowHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.search_row_avatar);
			holder.firstRow = (TextView) convertView.findViewById(R.id.search_first_row);
			holder.secondRow = (TextView) convertView.findViewById(R.id.search_second_row);
			convertView.setTag(holder);
		}else{
			holder = (SearchRowHolder) convertView.getTag();
		}
		FoundUser foundUser = (FoundUser) setItems.get(position);
		// the view mode decides which field leads the row
		switch(viewMode){
		case 2:
			return bindTitleRow(foundUser, convertView, holder);
		case 1:
			return bindLabelRow((FoundUser) setItems.get(position),convertView, holder);
		case 3:
			return bindDefaultRow(foundUser, convertView, holder);
		default:
			return bindDefaultRow(foundUser, convertView, holder);
		}
	}
	
	/**
	 * Default layout: the email goes in the second row, and the first row shows the full name when
	 * it is not blank. With both names empty the joined " " is blank, so the second row falls back
	 * to phone, then email, then country. For example, no name and phone "123" give an empty first
	 * row and "123" below.
	 */
	private View bindDefaultRow(FoundUser foundUser, View convertView,SearchRowHolder holder){
		holder.secondRow.setText(foundUser.getEmail());
		// Reset because a recycled row may still show another user's name.
		holder.firstRow.setText("");
		String fullName = foundUser.getFirstName()+" "+foundUser.getLastName();
		if (!StringUtils.isBlank(fullName)){
			holder.firstRow.setText(fullName);
			holder.firstRow.setVisibility(View.VISIBLE);
		}else if (!StringUtils.isEmpty(foundUser.getPhoneNumber())) {
			holder.secondRow.setText(foundUser.getPhoneNumber());
			holder.secondRow.setVisibility(View.VISIBLE);
		}else if (!StringUtils.isEmpty(foundUser.getEmail())) {
			holder.secondRow.setText(foundUser.getEmail());
			holder.secondRow.setVisibility(View.VISIBLE);
		}else{
			holder.secondRow.setText(foundUser.getCountry());
			holder.secondRow.setVisibility(View.VISIBLE);
		}
	
		// The file is read only when the user reports one. Otherwise the placeholder is set, which
		// also replaces any image left in a recycled row.
		if(foundUser.isFileExists()){
			loadAvatar(String.valueOf(foundUser.getLogin()), holder.avatar);
		}else{
			showPlaceholderAvatar(holder.avatar);
		}
		return convertView;
	}
	
	/**
	 * Phone-led layout: the first row is the phone number, and the second row uses the name,
	 * phone, email, country fallback.
	 */
	private View bindTitleRow(FoundUser foundUser, View convertView,SearchRowHolder holder){
		holder.firstRow.setText(foundUser.getPhoneNumber());
		String fullName = foundUser.getFirstName()+" "+foundUser.getLastName();
		
		if (!StringUtils.isBlank(fullName)){
			holder.secondRow.setText(fullName);
			holder.secondRow.setVisibility(View.VISIBLE);
		}else if (!StringUtils.isEmpty(foundUser.getPhoneNumber())) {
			holder.secondRow.setText(foundUser.getPhoneNumber());
			holder.secondRow.setVisibility(View.VISIBLE);
		}else if (!StringUtils.isEmpty(foundUser.getEmail())) {
			holder.secondRow.setText(foundUser.getEmail());
			holder.secondRow.setVisibility(View.VISIBLE);
		}else{
			holder.secondRow.setText(foundUser.getCountry());
			holder.secondRow.setVisibility(View.VISIBLE);
		}
		if(foundUser.isFileExists()){
			loadAvatar(String.valueOf(foundUser.getLogin()), holder.avatar);
		}else{
			showPlaceholderAvatar(holder.avatar);
		}
		return convertView;
	}
	
	/**
	 * Username-led layout: the first row is the username, and the second row uses the same name,
	 * phone, email, country fallback.
	 */
	private View bindLabelRow(FoundUser foundUser, View convertView,SearchRowHolder holder) {
		holder.firstRow.setText(foundUser.getUserName());
		holder.firstRow.setVisibility(View.VISIBLE);
		String fullName = foundUser.getFirstName()+" "+foundUser.getLastName();
		if (!StringUtils.isBlank(fullName)){
			holder.secondRow.setText(fullName);
			holder.secondRow.setVisibility(View.VISIBLE);
		}else if (!StringUtils.isEmpty(foundUser.getPhoneNumber())) {
			holder.secondRow.setText(foundUser.getPhoneNumber());
			holder.secondRow.setVisibility(View.VISIBLE);
		}else if (!StringUtils.isEmpty(foundUser.getEmail())) {
			holder.secondRow.setText(foundUser.getEmail());
			holder.secondRow.setVisibility(View.VISIBLE);
		}else{
			holder.secondRow.setText(foundUser.getCountry());
			holder.secondRow.setVisibility(View.VISIBLE);
		}
	
		if(foundUser.isFileExists()){
			loadAvatar(String.valueOf(foundUser.getLogin()), holder.avatar);
		}else{
			showPlaceholderAvatar(holder.avatar);
		}
		return convertView;
	}
	
	/**
	 * An empty login leaves the view's current image in place.
	 */
	private void loadAvatar(String login, ImageView avatarView) {
		if (!StringUtils.isEmpty(login)) {
			loadThumbnail(login, avatarView);
		}
	}
	
	private void loadThumbnail(String login, ImageView avatarView) {
		try {
			// For example, login 42 reads 42_thumbnail.jpg from the path StorageUtils gives for
			// "temp/".
			String imageFilePath = StorageUtils.getPath("temp/") + login + "_thumbnail.jpg";

			BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imageFilePath));
			Bitmap bMap = null;
			try {
				if (buf != null) {
					bMap = BitmapFactory.decodeStream(buf);
				}
			} finally {
				// Runs even when decoding throws, so the file handle is released.
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// If the file does not decode to a bitmap, the previous image stays.
			if (bMap != null) {
				avatarView.setImageBitmap(bMap);
			}
		} catch (FileNotFoundException e) {
			// A missing thumbnail falls back to the contact placeholder.
			showPlaceholderAvatar(avatarView);
			e.printStackTrace();
		}
	}

	protected void showPlaceholderAvatar(ImageView avatarView) {
		Resources res = context.getResources();
		Drawable drawable = res.getDrawable(R.drawable.ic_list_contact);
		avatarView.setImageDrawable(drawable);
	}
}
