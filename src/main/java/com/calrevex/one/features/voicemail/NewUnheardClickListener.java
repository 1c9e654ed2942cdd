/*
 * Opens VoicemailList with type 4. That list shows all new messages, types 0 and 1, and marks the
 * unheard ones as heard when it resumes.
 */
package com.calrevex.one.features.voicemail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.voipswitch.util.Logger;

class NewUnheardClickListener implements View.OnClickListener {

    final MainVoicemailActivity activity;

    NewUnheardClickListener(MainVoicemailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.info("New/Unheard messages clicked");
        Context context = activity.getApplicationContext();

        Intent intent = new Intent(context, VoicemailList.class);
        intent.putExtra("type", 4);
        activity.startActivity(intent);
    }
}
