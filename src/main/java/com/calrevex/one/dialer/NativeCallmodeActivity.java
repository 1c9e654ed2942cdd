/*
 * Dialog-style list offering two ways to call the number given in "EXTRA_NUMBER". The first item
 * is labelled as the native option and the second with the app name. The title shows the display
 * name resolved for that number from the contacts cache. The activity finishes whenever it stops
 * and clears the app's last number both on stop and on back.
 */
package com.calrevex.one.dialer;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.one.HideKeyboardListActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.contacts.Contact;
import com.voipswitch.sip.SipUri;

public class NativeCallmodeActivity extends HideKeyboardListActivity {

    private TextView titleView;
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        number = getIntent().getStringExtra("EXTRA_NUMBER");
        // Without a number there is nothing to offer, so the activity closes before setting its
        // layout.
        if (number == null) {
            finish();
            return;
        } else {
            setContentView(R.layout.native_callmode_dialog);
            titleView = (TextView) findViewById(R.id.dialog_title);
            // The contact may not be found; resolveDisplayName is given both the contact and the
            // raw number to build the title.
            Contact contact = VippieApplication.getContactsCache().findContact(number, false);
            titleView.setText(VippieApplication.resolveDisplayName(contact, number));
            setListAdapter(createListAdapter());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop keeps this dialog from staying in the back stack once another screen
        // covers it.
        finish();
        VippieApplication.clearLastNumber();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VippieApplication.clearLastNumber();
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        // Positions follow the order of items in createListAdapter. Position 0 finishes the
        // activity directly; position 1 relies on onStop to finish it once the call screen
        // appears.
        switch (position) {
            case 0:
                openContact();
                finish();
                break;
            case 1:
                callNumber();
                break;
        }
    }

    private void callNumber() {
        // The number is mapped through ContactRoutes, parsed, resolved to a call URI and given the
        // host. It is handed off with mode 1, and then the URI is released.
        SipUri uri = VippieApplication.addHostToUri(VippieApplication.resolveCallUri(SipUri.parse(ContactRoutes
                .getRoute(number))));
        VippieApplication.handleUri(NativeCallmodeActivity.this, uri, 1);
        uri.release();
    }

    private void openContact() {
        // Hands the raw number to VippieApplication.dialNumber.
        VippieApplication.dialNumber(number);
    }

    private ListAdapter createListAdapter() {
        final String items[] = { getString(R.string.native_callmode_dialog_native),
                getString(R.string.app_name) };

        ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        return adapter;
    }

}
