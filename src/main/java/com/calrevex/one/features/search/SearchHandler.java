/*
 * Runs avatar and refresh work for UserSearchController on the looper it was built with, chosen by
 * message code. Both avatar codes carry the login string in msg.obj, fetch the image through the
 * message store, and then ask the controller to refresh, which ends in the listener's onNotFound
 * callback.
 */
package com.calrevex.one.features.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

class SearchHandler extends Handler {
    public static final int MSG_REFRESH = 2;
    public static final int MSG_VIEW_AVATAR = 1;
    public static final int MSG_DOWNLOAD_AVATAR = 3;
    final UserSearchController controller;

    SearchHandler(UserSearchController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than the three below are ignored.
        switch (msg.what) {

        case MSG_VIEW_AVATAR:
            Logger.debug("xxx Handler started, downloading temp Avatar");
            VippieApplication.getSipManager().getMessageStore().downloadTempAvatar((String) msg.obj);
            controller.refreshView();
            break;
        case MSG_REFRESH:
            Logger.debug("xxx Update View");
            controller.listener.onNotFound();
            break;
        case MSG_DOWNLOAD_AVATAR:
            Logger.debug("xxx Handler started, downloading Avatar");
            VippieApplication.getSipManager().getMessageStore().downloadAvatar((String) msg.obj);
            controller.refreshView();
            break;
        }
    }
}
