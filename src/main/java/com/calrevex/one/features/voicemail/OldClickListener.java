/*
 * Opens VoicemailList with type 2. That list shows only shared entries of exactly type 2, the type
 * callVoicemail assigns after dialing a message.
 */
package com.calrevex.one.features.voicemail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.voipswitch.util.Logger;

class OldClickListener implements View.OnClickListener {

    final MainVoicemailActivity activity;

    OldClickListener(MainVoicemailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.info("Old messages clicked");
        Context context = activity.getApplicationContext();

        Intent intent = new Intent(context, VoicemailList.class);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
    }
}
