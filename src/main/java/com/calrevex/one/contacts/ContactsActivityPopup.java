/*
 * Shows the contacts list as a full-screen popup, with a title from the starting intent, a back
 * button and an optional dialpad. The inherited picking mode decides whether the dialpad button
 * appears and what happens to a dialed number. In transfer mode the number is returned to the
 * caller as a SIP URI with the host added; in add mode it is called. Opening a contact starts
 * ContactInfoActivity with the contact id, the mode and a panel value, then finishes the popup.
 */
package com.calrevex.one.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.dialer.widget.DialpadCallback;
import com.calrevex.one.dialer.widget.DialpadContacts;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

public class ContactsActivityPopup extends ContactsActivity {

    private TextView titleLabel;
    private ImageView backButton;
    private ImageView dialpadButton;
    private DialpadContacts dialpad;

    private boolean dialpadVisible = false;
    private Handler handler = new Handler();

    /**
     * Stores the title under the key that onCreate reads back; an empty or absent title keeps the
     * layout's default text.
     */
    public static void putTitle(String title, Intent intent) {
        intent.putExtra("title", title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setupLayout();

        titleLabel = (TextView) findViewById(R.id.title_label);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new PopupCloseListener(this));

        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            titleLabel.setText(title);
        }

        dialpad = (DialpadContacts) findViewById(R.id.popup_dialpad);
        dialpad.initViews();
        dialpad.setListener(createDialpadListener());

        dialpadButton = (ImageView) findViewById(R.id.dialpad_btn);
        updateDialpadButton();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press is acted on; repeats from a held key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }

        // Returning true for every key, back or not, marks each key event as handled here.
        return true;
    }

    private void setupLayout() {
        // The popup theme would shrink the window to its content; the list needs the full screen.
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void updateDialpadButton() {
        // Only the two pick modes show the dialpad button, each with its own toggle listener; all
        // other modes hide it.
        switch (mode) {
            case PICK_PHONE_NUMBER_FOR_TRANSFER:
                dialpadButton.setVisibility(View.VISIBLE);
                dialpadButton.setOnClickListener(new ContactsPopupToggleClickListener(this));
                break;

            case PICK_PHONE_NUMBER_FOR_ADD:
                dialpadButton.setVisibility(View.VISIBLE);
                dialpadButton.setOnClickListener(new ContactsPopupToggleAltClickListener(this));
                break;

            default:
                dialpadButton.setVisibility(View.GONE);
                break;
        }
    }

    private DialpadCallback createDialpadListener() {
        return new ContactsPopupDialpadListener(this);
    }

    /**
     * In transfer mode the dialed text becomes the result URI, in add mode a non-empty number is
     * called, and any other mode just closes the popup.
     */
    final void finishWithNumber() {
        switch (mode) {
            case PICK_PHONE_NUMBER_FOR_TRANSFER:
                String uriString = dialpad.getNumber();
                returnSipUri(uriString);
                break;

            case PICK_PHONE_NUMBER_FOR_ADD:
                pickDialpadNumber();
                break;
        }
        finish();
    }

    final void toggleDialpad() {
        dialpadVisible = !dialpadVisible;
        setDialpadVisible(dialpadVisible);
    }

    private void setDialpadVisible(boolean visible) {
        if (visible) {
            showDialpad();
        } else {
            hideDialpad();
        }
    }

    public void showDialpad() {
        // The keyboard is hidden first; the dialpad then appears through a runnable posted 200 ms
        // later on this activity's handler.
        hideKeyboard();
        handler.postDelayed(new ContactsPopupRunnable(this), 200);
    }

    public void showDialpadWithSettings() {
        dialpad.setVisibility(View.VISIBLE);

        // Vibration and key sounds follow the current account settings each time the dialpad is
        // shown, and hideDialpad turns both off.
        AccountSettings settings = VippieApplication.getSettings();
        dialpad.setVibration(settings.isDialpadVibrationEnabled());
        dialpad.setSounds(settings.isDialpadSoundsEnabled());
    }

    public void hideDialpad() {
        dialpad.setVibration(false);
        dialpad.setSounds(false);
        dialpad.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.contacts_popup;
    }



    @Override
    protected void openContactInfoNoFinish(Contact contact) {
        // Unlike openContactInfo, this starts the activity for a result with request code 0, but
        // the popup still finishes right after.
        Intent intent = new Intent(this, ContactInfoActivity.class);
        intent.putExtra("EXTRA_CONTACT_ID", contact.getId());
        mode.applyTo(intent);
        putPanelsExtra(intent);

        startActivityForResult(intent, 0);
        finish();
    }

    @Override
    protected void openContactInfo(Contact contact) {
        Intent intent = new Intent(this, ContactInfoActivity.class);
        intent.putExtra("EXTRA_CONTACT_ID", contact.getId());
        mode.applyTo(intent);
        putPanelsExtra(intent);

        // Integer.MIN_VALUE marks a missing request code. When one was passed,
        // FLAG_ACTIVITY_FORWARD_RESULT lets ContactInfoActivity answer the popup's caller
        // directly.
        int requestCode = getIntent().getIntExtra("request_code", Integer.MIN_VALUE);

        if (requestCode > Integer.MIN_VALUE) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }

        startActivity(intent);
        finish();
    }

    private void putPanelsExtra(Intent intent) {
        // Transfer mode gets panel value 16; every other mode gets 48.
        switch (mode) {
            case PICK_PHONE_NUMBER_FOR_TRANSFER:
                ContactInfoActivity.putPanels(intent, 16);
                break;

            default:
                ContactInfoActivity.putPanels(intent, 48);
                break;
        }
    }

    private void pickDialpadNumber() {
        if (dialpad != null) {
            String number = dialpad.getNumber();
            if (!StringUtils.isEmpty(number)) {
                callNumber(number);
            }
        }
    }

    protected final void callNumber(String number) {
        // The first argument joins the literal int with the route ContactRoutes gives for the
        // number; returnSipUri builds its URI the same way and then adds the host.
        SipUri uri = SipUri.create("int" + ContactRoutes.getRoute(number), "", number, "");
        VippieApplication.callUri(this, uri);
    }

    private void returnSipUri(String number) {
        SipUri uri = SipUri.create("int" + ContactRoutes.getRoute(number), "", number, "");
        uri = VippieApplication.addHostToUri(uri);
        Logger.debug(String.format("Returning uri: %s", uri));

        // The URI goes back under the uri extra with RESULT_OK and the popup closes;
        // finishWithNumber calls finish again after this returns.
        Intent result = new Intent();
        result.putExtra("uri", uri);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Does nothing; it takes a View so it matches the signature of a view click handler.
     */
    public final void nop(View view) {
    }
}
