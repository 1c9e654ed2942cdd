/*
 * Push widget for a voicemail notice. It inflates the voicemail layout and wires the listen, free
 * call and free SMS buttons to handlers that call the VoiceMailActionListener. When given an
 * intent, it shows the sender's name and avatar. The handlers read address and displayName at
 * click time, so a click before setNotificationContentFromIntent passes null. Detaching drops the
 * views and the listener.
 */
package com.calrevex.one.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;

public class PushVoiceMailContent extends PushWidgetBase {
    private ImageView avatarView;
    private TextView displayNameView;
    private TextView infoView;

    private ImageButton listenButton;
    private ImageButton freeCallButton;
    private ImageButton freeSmsButton;
    
    /**
     * Set through setListener; it must be set before any button is tapped.
     */
    VoiceMailActionListener listener;
    private Context context;
    
    String address;
    String displayName;

    public PushVoiceMailContent(Context context) {
        super(context);
        this.context = context;
    }

    public PushVoiceMailContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PushVoiceMailContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    
    /**
     * Clears the references once detached; setNotificationContentFromIntent needs displayNameView
     * and avatarView, so it must run before this.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        avatarView = null;
        displayNameView = null;
        displayNameView = null;
        infoView = null;
        listenButton = null;
        freeCallButton = null;
        freeSmsButton = null;
        listener = null;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarView = (ImageView) findViewById(R.id.call_avatar);
        
        displayNameView = (TextView) findViewById(R.id.push_voicemail_display_name);
        
        listenButton = (ImageButton) findViewById(R.id.push_voicemail_listen_btn);
        // A button missing from the layout is skipped rather than wired.
        if(listenButton != null) {
            listenButton.setOnClickListener(new PushVoiceMailListenClick(this));
        }
        
        freeCallButton = (ImageButton) findViewById(R.id.push_voicemail_freecall);
        if(freeCallButton != null) {
            freeCallButton.setOnClickListener(new PushVoiceMailFreeCallClick(this));
        }
        
        freeSmsButton = (ImageButton) findViewById(R.id.push_voicemail_freesms);
        if(freeSmsButton != null) {
            freeSmsButton.setOnClickListener(new PushVoiceMailFreeSmsClick(this));
        }
    }

    public void setListener(VoiceMailActionListener listener) {
    	this.listener = listener;
    }
    
    @Override
    public void setNotificationContentFromIntent(Intent intent) {
        address = intent.getStringExtra("cl");
        // The cdn value feeds both the display name lookup and loadAvatar, which resolves the
        // avatar from it.
        displayName = intent.getStringExtra("cdn");
        String contactName = VippieApplication.getContactDisplayName(displayName);
        displayNameView.setText(contactName);

       	VippieApplication.getSipManager().getNotifier().refresh();
        loadAvatar(avatarView, displayName);
    }

	
    @Override
    protected int getNotificationLayout() {
        return R.layout.push_notification_voicemail_content;
    }	
}
