/*
 * Base list adapter for group members; it holds the member list and fills avatar images. setGroup
 * swaps in a group's members and owner login and then calls the subclass's onDataChanged, while
 * getView hands each row to createView. Avatars are tried in order: the user's own profile bitmap,
 * a cached thumbnail file for the login, then the contacts cache.
 */
package com.calrevex.one.messages.groupchat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.profile.ProfileApi;
import com.calrevex.one.messages.GroupChatActivity;
import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.GroupChatMember;
import com.calrevex.one.messages.groupchat.ResolvedGroupMember;
import com.calrevex.one.util.BitmapCallback;
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.contacts.AppContext;
import com.voipswitch.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGroupAdapter extends BaseAdapter {
	
	/**
	 * Holds the group owner's login, set in setGroup; subclasses compare it with member logins.
	 */
	protected String groupId;
	protected Activity activity;
	protected LayoutInflater inflater;
	private List items;
	/**
	 * Passed to the contacts cache's getPhoto as the callback for bitmap results.
	 */
	private BitmapCallback avatarCallback = new AvatarLoadCallback(this);
	
	public BaseGroupAdapter(Activity activity){
		this.activity = activity;		
		this.items = new ArrayList();
		this.inflater = this.activity.getLayoutInflater();
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		return createView(position, view, parent);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	protected List<GroupChatMember> getItems(){
		return items;
	}
	
	/**
	 * info must not be null. onDataChanged runs only after both fields are set, so subclasses see
	 * the new members and owner together.
	 */
	public void setGroup(GroupChatInfo info) {	
		this.items = info.getMembers();
		this.groupId = info.getOwner();		
		onDataChanged();
	}
	
	private void setMyAvatar(ImageView image) {
		Bitmap bmp = ProfileApi.getAvatarBitmap();
		if (image != null) {
			setAvatarBitmap(bmp, image);
		}
	}
	
	private boolean setAvatarBitmap(Bitmap bitmap, ImageView avatarImage) {
		if (bitmap != null) {
			avatarImage.setImageBitmap(bitmap);
			return true;
		}
		return false;
	}


	/**
	 * For the user's own login, the profile bitmap is used. For another login, the thumbnail
	 * "<login>_thumbnail.jpg" under the avatars path is tried unless the stored avatar value is
	 * the string "null". If that is skipped or the file fails to decode, the contacts cache is
	 * used.
	 */
	protected void setAvatar(ResolvedGroupMember member,ImageView image){	
		String myLogin = member.getLogin();
		if(myLogin.equals(GroupChatActivity.getOwnLogin())){
			setMyAvatar(image);
		}else if(!"null".equals(VippieApplication.getSipManager().getMessageStore().getStoredAvatar(myLogin))){
			Bitmap bitmap = BitmapFactory.decodeFile(StorageUtils.getPath("avatars/") + myLogin + "_thumbnail.jpg");
			if(bitmap != null){
				showAvatarBitmap(image,bitmap);
			}else{
				loadAvatarFromServer(image, member);
			}	
		}else{
			loadAvatarFromServer(image, member);
		}		
	}
	
	private void showAvatarBitmap(ImageView image, Bitmap bitmap){
		image.setImageBitmap(bitmap);
		image.setBackgroundResource(R.color.transparent);
	}
	
	private void showDefaultAvatar(ImageView image){
		image.setImageResource(R.drawable.ic_list_contact);
		image.setBackgroundResource(R.color.avatar_bg);	
	}
	
	private void loadAvatarFromServer(ImageView image,
			ResolvedGroupMember member) {
		long storedId = member.getStoredId();
		// A stored id of -1 gives a null contact, which is still passed to getPhoto.
		Contact contact = getContact(storedId);
		Bitmap bitmap = VippieApplication.getContactsCache().getPhoto(contact, avatarCallback);
		// If no photo is returned now, the row shows the default icon and background.
		if(bitmap != null){
			showAvatarBitmap(image,bitmap);
		}else{
			showDefaultAvatar(image);
		}	
	}
	
	private Contact getContact(long id) {
		AppContext contactsCache = VippieApplication.getContactsCache();
		Contact contact= null;
		if (id != -1) {
			contact = contactsCache.getContact(id, true);
		} 
		return contact;
	}
	
	protected abstract void onDataChanged();
	
	protected abstract View createView(int position, View view,
			ViewGroup parent);

}
