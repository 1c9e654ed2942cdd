/*
 * Stateless singleton that opens a Facebook share page. It adds the dialer_website string as
 * parameter u and InviteSender's invite text as parameter quote, with appendQueryParameter
 * encoding both, and hands the URI to whatever handles ACTION_VIEW.
 */
package com.calrevex.one.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calrevex.one.R;
import com.calrevex.one.features.tellfriend.InviteSender;

/**
 * Posts the invitation to the user's Facebook wall through Facebook's web share page.
 */
public class FacebookHelper {

    private static final String SHARE_URL = "https://www.facebook.com/sharer/sharer.php";

    /**
     * Created eagerly, once; it holds no state.
     */
    private static final FacebookHelper INSTANCE = new FacebookHelper();

    public static FacebookHelper getInstance() {
        return INSTANCE;
    }

    public void showPostOnWallDialog(Activity activity) {
        Uri uri = Uri.parse(SHARE_URL).buildUpon()
                .appendQueryParameter("u", activity.getString(R.string.dialer_website))
                .appendQueryParameter("quote", InviteSender.buildInviteText(activity))
                .build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
