/*
 * Base view for push notification widgets: each constructor inflates the subclass's layout
 * straight into this RelativeLayout, and subclasses fill it from an intent. loadAvatar tries a
 * stored profile thumbnail file first, then a photo from the contacts cache, then a default round
 * icon on a circle background; it crops real images to circles. Because inflation runs inside the
 * constructor, getNotificationLayout is called before subclass fields are set.
 */
package com.calrevex.one.push.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.profile.MyProfileActivity;
import com.calrevex.one.util.BitmapCallback;
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.contacts.AppContext;
import com.voipswitch.contacts.Contact;

public abstract class PushWidgetBase extends RelativeLayout {
    /**
     * Set before the constructor bodies run inflateContent, and passed to getPhoto on each contact
     * photo lookup.
     */
    BitmapCallback avatarCallback = new PushWidgetAvatarCallback(this);
    
    public PushWidgetBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent(context);
    }

    public PushWidgetBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(context);
    }

    public PushWidgetBase(Context context) {
        super(context);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        LayoutInflater.from(context).inflate(getNotificationLayout(), this);
    }
    
    /**
     * Must return a constant layout id: subclass fields such as context are still unset when the
     * constructor calls this.
     */
    protected abstract int getNotificationLayout();

	
	protected void loadAvatar(ImageView avatarView, String lastAddress) {
		String displayNumber = lastAddress;
		String userId = VippieApplication.getSipManager().getNumberUtils().getUniqueName(displayNumber);
		
		Resources rs = avatarView.getResources();
		avatarView.setBackgroundColor(rs.getColor(R.color.transparent));
		
		String avatarUrl = VippieApplication.getSipManager().getProfileStore().getStoredAvatar(userId);
		// A null avatarUrl also passes this test; only the literal string "null" skips straight to
		// the contact photo.
		if( !"null".equals(avatarUrl)) {
			String avatarPath = userId + "_thumbnail.jpg";
			// E.g. user id 12345 looks for 12345_thumbnail.jpg under the avatars directory; a
			// missing or unreadable file decodes to null.
			String thumbnailPath = StorageUtils.getPath("avatars/") + avatarPath;
			Bitmap thumbnail = BitmapFactory.decodeFile(thumbnailPath);
			if( thumbnail != null) {
				avatarView.setImageBitmap(MyProfileActivity.circleCrop(thumbnail, true));
			} else {
				loadContactAvatar(avatarView, displayNumber);
			}
		} else {
			loadContactAvatar(avatarView, displayNumber);
		}
	}

	private void loadContactAvatar(ImageView avatarView, String contactNumber) {
		Contact contact = findContact(contactNumber);
		Bitmap contactAvatar = VippieApplication.getContactsCache().getPhoto(contact, avatarCallback);
		if( contactAvatar != null) {
			avatarView.setImageBitmap(MyProfileActivity.circleCrop(contactAvatar, true));
		} else {
			int avatarId = getDefaultAvatar();
			Resources rs = avatarView.getResources();
			// The circle background appears only here; loadAvatar set it to transparent for the
			// image paths.
			avatarView.setBackgroundDrawable(rs.getDrawable(R.drawable.avatar_bg_circle));
			avatarView.setImageResource(avatarId);
		}
	}
	
	private Contact findContact(String number) {
		AppContext appContext = VippieApplication.getContactsCache();
		// A null number gives a null contact without querying the cache.
		if( number != null) {
			return appContext.getContact(number, true);
		}
		return null;
	}
	
	/**
	 * Subclasses may override this to choose another fallback icon.
	 */
	public int getDefaultAvatar() {
		return R.drawable.ic_contact_round;
	}
    
    public abstract void setNotificationContentFromIntent(Intent intent);
}
