/*
 * Push widget for a social notification about a contact. It inflates the social layout, writes an
 * info line naming the app, and wires the call, video call and free-SMS buttons to handlers that
 * hand address and displayName to the SocialActionListener. setNotificationContentFromIntent fills
 * those two fields from the intent, shows the contact's name with a platform icon, and refreshes
 * the SIP notifier. Calls go in this order: construction, then onFinishInflate, then setListener
 * and the intent, then clicks; detaching clears the views and the listener.
 */
package com.calrevex.one.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.push.PlatformCodes;

public class PushSocialContent extends PushWidgetBase {
    private TextView displayNameView;
    private TextView infoText;
    private LinearLayout actionsLayout;

    private ImageButton callButton;
    private ImageButton videoCallButton;
    private ImageButton freeSmsButton;
    
    /**
     * Read by the click handlers when a button is tapped, not when the handlers are created.
     */
    SocialActionListener listener;
    private Context context;
    
    /**
     * The caller address from extra "cl"; every SocialActionListener call receives it.
     */
    String address;
    String displayName;

    public PushSocialContent(Context context) {
        super(context);
        this.context = context;
    }

    public PushSocialContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PushSocialContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    
    /**
     * Releases child views and the listener; setNotificationContentFromIntent needs
     * displayNameView, so it must come before this.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        displayNameView = null;
        infoText = null;
        actionsLayout = null;
        callButton = null;
        videoCallButton = null;
        freeSmsButton = null;
        listener = null;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        displayNameView = (TextView) findViewById(R.id.push_call_info_display_name);
        
        infoText = (TextView) findViewById(R.id.push_social_info_text);
        // The info text view is optional in the layout; the text's format specifier is filled with
        // the app name.
        if(infoText != null) {
            String info = String.format(context.getString(R.string.push_notification_social_text), context.getString(R.string.app_name));
            infoText.setText(info);
        }
        
        actionsLayout = (LinearLayout) findViewById(R.id.push_social_info_actions);

        callButton = (ImageButton) findViewById(R.id.push_social_vippie_call);
        // Each button is wired only if the layout contains it, so a layout without it still
        // inflates.
        if(callButton != null) {
            callButton.setOnClickListener(new PushSocialCallClick(this));
        }
        
        videoCallButton = (ImageButton) findViewById(R.id.push_social_vippie_video_call);
        if(videoCallButton != null) {
            videoCallButton.setOnClickListener(new PushSocialVideoCallClick(this));
        }
        
        freeSmsButton = (ImageButton) findViewById(R.id.push_social_vippie_freesms);
        if(freeSmsButton != null) {
            freeSmsButton.setOnClickListener(new PushSocialFreeSmsClick(this));
        }
    }

    public void setListener(SocialActionListener listener) {
    	this.listener = listener;
    }
    
    @Override
    public void setNotificationContentFromIntent(Intent intent) {
        // A missing extra gives null; the shown name is looked up from the cdn value, not from the
        // address.
        address = intent.getStringExtra("cl");
        displayName = intent.getStringExtra("cdn");
        String contactName = VippieApplication.getContactDisplayName(displayName);
        displayNameView.setText(contactName);
        String contactPlatform = intent.getStringExtra("os");
        // The icon goes in the right slot; an unknown platform yields 0, which shows no drawable.
        displayNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, platformIcon(PlatformCodes.getPlatformCode(contactPlatform)), 0);

       	VippieApplication.getSipManager().getNotifier().refresh();
    }

	/**
	 * Maps a platform code to its icon: e.g. 2 gives platform_bb and 4 gives platform_pc, while
	 * any code outside 0 to 4 returns 0.
	 */
	private int platformIcon(int code) {
		int iconDrawable = 0;
		switch(code) {
		case 0:
			iconDrawable = R.drawable.platform_android;
			break;
			
		case 1:
			iconDrawable = R.drawable.platform_iphone;
			break;
			
		case 2:
			iconDrawable = R.drawable.platform_bb;
			break;
			
		case 3:
			iconDrawable = R.drawable.platform_symbian;
			break;
			
		case 4:
			iconDrawable = R.drawable.platform_pc;
			break;
		default:
			break;
		}
		return iconDrawable;
	}
	
    @Override
    protected int getNotificationLayout() {
        return R.layout.push_notification_social_content;
    }	
}
