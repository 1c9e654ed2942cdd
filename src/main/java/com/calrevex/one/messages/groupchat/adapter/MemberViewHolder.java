/*
 * Caches the child views of one group-menu member row so their lookups happen once. fromView does
 * every findViewById call and casts each result; callers then read the public fields directly.
 */
package com.calrevex.one.messages.groupchat.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;

class MemberViewHolder {
	/**
	 * The fields are public so binding code can set them without getters.
	 */
	public LinearLayout userContainer;
	public TextView nameView;
	public ImageView statusIcon;
	public TextView statusView;
	public TextView adminLabel;
	public ImageView avatarView;
	public ImageView avatarStatusIcon;
	public ImageButton removeButton;

	/**
	 * Each cast assumes the layout has that widget type under that id. An id missing from the view
	 * leaves the field null, while a different widget type throws ClassCastException.
	 */
	static MemberViewHolder fromView(View view) {
		MemberViewHolder holder = new MemberViewHolder();
		holder.userContainer = (LinearLayout) view.findViewById(R.id.gc_menu_user_container);
		holder.nameView = (TextView) view.findViewById(R.id.gc_menu_user_name);
		holder.statusIcon = (ImageView) view.findViewById(R.id.gc_menu_user_status_icon);
		holder.statusView = (TextView) view.findViewById(R.id.gc_menu_user_status);
		holder.adminLabel = (TextView) view.findViewById(R.id.gc_menu_user_admin);
		holder.avatarView = (ImageView) view.findViewById(R.id.avatar_image);
		holder.avatarStatusIcon = (ImageView) view.findViewById(R.id.avatar_status_icon);
		holder.removeButton = (ImageButton) view.findViewById(R.id.gc_menu_remove_user);
		return holder;
	}
}
