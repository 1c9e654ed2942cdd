/*
 * Screen for adding, editing or viewing an XMPP contact, with the mode read from the request_code
 * extra. In the edit modes, the contact extra or a bare jid extra fills the fields; view mode
 * hides the table. The bottom bar builds its two buttons through the handler callbacks. The left
 * button returns RESULT_OK, carrying an XmppContact built from the fields only in the edit modes;
 * the right button just closes.
 */
package com.calrevex.one.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.service.xmpp.XmppContact;
import com.calrevex.one.service.xmpp.XmppUri;
import com.calrevex.one.widget.BottomBar;
import com.calrevex.one.widget.BottomBarEventHandler;
import com.calrevex.one.widget.Button;
import com.voipswitch.util.Logger;

public class XmppContactActivity extends BaseActivity implements BottomBarEventHandler {

    private static final int[] buttonIds = {R.id.btn_left, R.id.btn_right};

    // 101: add (JID editable), 102: edit (JID locked), 103: view only
    private int mode = 103;
    private TextView titleLabel;
    private TableLayout contactTable;

    private EditText jidEdit;
    private EditText nameEdit;

    private BottomBar bottomBar;
    private Button leftButton;
    private Button rightButton;

    /**
     * Callers set the mode with this; onCreate reads it back from the same request_code extra.
     */
    public static void putRequestCode(Intent intent, int requestCode) {
        intent.putExtra("request_code", requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xmpp_contact_info);

        titleLabel = (TextView) findViewById(R.id.contact_info_name);
        contactTable = (TableLayout) findViewById(R.id.contact_info_edit);
        jidEdit = (EditText) findViewById(R.id.jid_edt);
        nameEdit = (EditText) findViewById(R.id.name_edt);
        bottomBar = (BottomBar) findViewById(R.id.contact_info_bottom_bar);

        // The mode is set here, before the handler is registered; configureBottomBar reads it when
        // choosing which fields to show.
        loadMode();

        bottomBar.setEventHandler(this);
    }

    private void loadMode() {
        // A missing extra falls back to view-only mode, 103.
        mode = getIntent().getIntExtra("request_code", 103);

        XmppContact contact = getContactExtra();
        if (contact != null) {
            // The title shows the contact name only when a contact extra was passed.
            titleLabel.setText(contact.getName());
        }

        Logger.debug(String.format("Activity start in mode: %d", mode));
    }

    /**
     * The bar reports no clicks to its handler, so each button sends its clicks here itself.
     */
    @Override
    public void configureButton(Button button) {
        button.setOnClickListener(new BottomBarClickListener(this));
    }

    public void onButtonClick(Button button) {

        // Left saves and returns a result, right cancels; other ids are ignored.
        switch (button.getId()) {
            case R.id.btn_left:
                saveAndReturn();
                break;

            case R.id.btn_right:
                cancelEdit();
                break;
        }

    }

    private void saveAndReturn() {
        Intent intent = new Intent();
        putContactResult(intent);
        // In mode 103 the result is RESULT_OK with no contact extra, because putContactResult adds
        // nothing for that mode.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void putContactResult(Intent intent) {
        switch (mode) {
            case 101:
            case 102:
                // Both edit modes build the contact from the current field text, so in mode 102
                // the disabled JID field still supplies the address.
                XmppUri uri = XmppUri.parse(jidEdit.getText().toString());
                String displayName = nameEdit.getText().toString();
                intent.putExtra("contact", new XmppContact(uri, displayName));
                break;
        }
    }

    private void cancelEdit() {
        finish();
    }

    @Override
    public int[] getButtonIds() {
        return buttonIds;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_bar_left_right;
    }

    @Override
    public void configureBottomBar(BottomBar bar) {
        // The buttons are looked up in the bottomBar field, not the bar passed in, so that field
        // must already hold the bar.
        leftButton = (Button) bottomBar.findViewById(R.id.btn_left);
        rightButton = (Button) bottomBar.findViewById(R.id.btn_right);

        setViewsForMode(mode);
    }

    private void setViewsForMode(int mode) {
        Logger.debug(String.format("Setting views for: %d", this.mode));

        // Mode 101 leaves the JID editable, 102 locks it, and 103 hides the edit table; any other
        // value changes nothing here.
        switch (mode) {
            case 101:
                setEditMode(true);
                jidEdit.setEnabled(true);
                break;

            case 102:
                setEditMode(true);
                jidEdit.setEnabled(false);
                break;

            case 103:
                setEditMode(false);
                break;
        }
    }

    private XmppContact getContactExtra() {
        return getIntent().getParcelableExtra("contact");
    }

    private String getJidExtra() {
        return getIntent().getStringExtra("jid");
    }

    private void setEditMode(boolean editMode) {
        if (editMode) {
            // A contact extra fills both fields; without one, only the JID field is set, from the
            // jid extra, and the name keeps its current text.
            XmppContact contact = getContactExtra();
            if (contact != null) {
                nameEdit.setText(contact.getName());
                jidEdit.setText(contact.getUri().getAddress());
            } else {
                String jid = getJidExtra();
                jidEdit.setText(jid);
            }
            contactTable.setVisibility(View.VISIBLE);

        } else {
            contactTable.setVisibility(View.GONE);
        }

        // The labels are set in every mode, view only included, so the left button reads OK there
        // too.
        leftButton.setText(R.string.button_ok);
        rightButton.setText(R.string.button_cancel);
    }

}
