/*
 * List screen for the shared voicemail messages of one type, taken from the "type" intent extra.
 * Type 4 shows types 0 and 1 together, and any other value matches its exact type. Each resume
 * rebuilds the filtered list and adapter from MainVoicemailActivity.voicemails. For type 4 it then
 * marks every unheard entry as heard, both on the server and locally. Tapping a row dials that
 * voicemail, after which the message is marked as type 2.
 */
package com.calrevex.one.features.voicemail;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.widget.TitleBar;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.sip.VoicemailManager;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

public class VoicemailList extends ListActivity {

    /**
     * Filtered list rebuilt on each refresh. Row positions from clicks index into it, so it must
     * match the current adapter.
     */
    private ArrayList shownVoicemails = new ArrayList();

    int listType;

    VoicemailListAdapter adapter;

    private Context context;

    /**
     * Passed to each new adapter so that a rebuilt list keeps the current edit mode.
     */
    boolean deleteMode = false;

    private TitleBar titleBar;
    private TextView emptyMessage;
    private ImageButton deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.voicemail_list);
        context = this;

        titleBar = (TitleBar) findViewById(R.id.voicemail_list_label);
        emptyMessage = (TextView) findViewById(R.id.voicemail_list_empty_msg);
        deleteButton = (ImageButton) findViewById(R.id.voicemail_delete);

        // A missing extra defaults to 2, the old-messages view.
        listType = getIntent().getIntExtra("type", 2);
        setTitleLabel(listType);
        setEmptyMessage(listType);
        bindDeleteButton();
    }

    @Override
    protected void onResume() {
        refreshList();

        if (listType == 4) {
            // The list is built before marking, so unheard entries still appear. They also stay in
            // later refreshes because type 1 passes the type 4 filter.
            markAsHeard(shownVoicemails);

        }
        super.onResume();
    }

    final void refreshList() {
        // Reads the shared list at call time, so changes made elsewhere show up on the next
        // resume.
        shownVoicemails = filterByType(MainVoicemailActivity.voicemails, listType);

        adapter = new VoicemailListAdapter(this,
                R.layout.voicemail_list_row, shownVoicemails, createItemCallback());

        setListAdapter(adapter);
        adapter.setEditMode(deleteMode);
    }

    private void bindDeleteButton() {
        deleteButton.setOnClickListener(new ToggleClickListener(this));
    }

    private VoicemailCallback createItemCallback() {
        return new DeleteVoicemailCallback(this);
    }

    private void setEmptyMessage(int type) {
        switch (type) {
            case 2:
                emptyMessage.setText(context.getString(R.string.voicemail_old_none));
                break;
            case 4:
                emptyMessage.setText(context.getString(R.string.voicemail_new_none));
                break;

            default:
                break;
        }
    }

    private void setTitleLabel(int type) {
        switch (type) {
            case 2:
                titleBar.setLabel(context.getString(R.string.voicemail_old_messages));
                break;
            case 4:
                titleBar.setLabel(context.getString(R.string.voicemail_new_unheard_messages));
                break;

            default:
                break;
        }
    }

    /**
     * For each type-0 entry, asks the server to set status 1 and then updates the shared list,
     * even if the server call threw. Ids must parse as integers, or parseInt throws.
     */
    private void markAsHeard(ArrayList list) {
        VoicemailManager manager = VippieApplication.getSipManager().getVoicemailManager();
        for (VoicemailMessage v : (ArrayList<VoicemailMessage>) list) {
            if (v.type == 0) {
                try {
                    manager.setVoicemailStatus(
                            Integer.parseInt(v.id),
                            1);
                } catch (SipException e) {
                    Logger.error("VoicemailList error setting as unheared");
                }

                MainVoicemailActivity.setVoicemailStatus(v.id, 1);
            }
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes shownVoicemails, the same list the current adapter was built from.
        final String voicemailId = ((VoicemailMessage) shownVoicemails.get(position)).id;

        callVoicemail(context, voicemailId);
    }

    /**
     * Dials the SIP address formed from a fixed prefix and the id, with a localized display name,
     * in call mode 1. It then disposes the URI and marks the message type 2.
     */
    public static void callVoicemail(Context context, String voicemailId) {
        String strSipAddress = "950msg" + voicemailId;
        SipUri sipUri = SipUri.create(strSipAddress, context.getString(R.string.call_voicemail_displayname));
        VippieApplication.callWithMode(context, sipUri, 1);
        sipUri.dispose();
        MainVoicemailActivity.setVoicemailStatus(voicemailId, 2);
    }

    /**
     * Type 4 is a grouped filter for new messages; any other value matches exactly. For example, 2
     * returns only old entries, and a type with no entries returns an empty list.
     */
    public ArrayList filterByType(ArrayList all, int type) {
        ArrayList result = new ArrayList();
        if (type == 4) {
            result = filterNew(all);
        } else {
            for (int i = 0; i < all.size(); i++) {
                if (((VoicemailMessage) all.get(i)).type == type) {
                    result.add(all.get(i));
                }
            }
        }
        return result;
    }

    public ArrayList filterNew(ArrayList all) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < all.size(); i++) {
            if (((VoicemailMessage) all.get(i)).type == 0 ||
                    ((VoicemailMessage) all.get(i)).type == 1) {
                result.add(all.get(i));
            }
        }
        return result;
    }

    /**
     * Collects shared entries whose displayName equals the given name, in list order. ownerName
     * must be non-null because equals is called on it.
     */
    public static ArrayList filterByOwner(String ownerName) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < MainVoicemailActivity.voicemails.size(); i++) {
            if (ownerName.equals(((VoicemailMessage) MainVoicemailActivity.voicemails.get(i)).displayName)) {
                result.add(MainVoicemailActivity.voicemails.get(i));
            }
        }
        return result;
    }
}
