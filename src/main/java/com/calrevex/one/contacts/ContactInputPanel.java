/*
 * Base for a recipient panel: it finds the panel, the number field and the pick button on the
 * activity, formats typed numbers, and routes pick-button clicks to the subclass's onPick.
 * Subclasses start their contact picker in onPick and receive the chosen data in onContactPicked.
 * The hosting activity reaches onContactPicked by forwarding its activity results to
 * handleActivityResult.
 */
package com.calrevex.one.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calrevex.one.R;

/**
 * This class wraps gui and behavior for the panel designed for choosing 
 * a recipient.
 */
public abstract class ContactInputPanel implements View.OnClickListener
{
    protected Activity activity;
    protected EditText recipientField;
    protected ImageButton pickButton;
    protected View panel;
    protected int limit = Integer.MAX_VALUE;

    public ContactInputPanel(Activity activity) 
    {
        this(activity, R.id.contact_input_panel);
    }

    public ContactInputPanel(Activity activity, int panelResId)
    {
        this.activity = activity;
        // The panel id must resolve, or construction fails with IllegalArgumentException; the
        // field and button are looked up on the whole activity, not inside the panel.
        panel = activity.findViewById(panelResId);
        if (panel == null) {
            throw new IllegalArgumentException("Panel view with specified id not defined!");
        }

        recipientField = (EditText) activity.findViewById(R.id.edt_recipient_number);
        // Reformats the text as a phone number while the user types.
        recipientField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        pickButton = (ImageButton) activity.findViewById(R.id.btn_pick_contact);
        pickButton.setOnClickListener(this);
    }

    public void setHint(int resId)
    {
        recipientField.setHint(resId);
    }

    protected abstract void onPick(Bundle lastContactRequest);
    protected abstract void onContactPicked(Intent data);

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // Only request code 10001 with RESULT_OK is consumed; any other result code falls through
        // to default and returns false, so the caller can handle it.
        switch (requestCode) {
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    onContactPicked(data);
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) 
    {
        if (v == pickButton) {
            onPick(null);
        }
    }

    public void pickFrom(Bundle lastContactRequest)
    {
        onPick(lastContactRequest);
    }

    public void pick()
    {
        onPick(null);
    }

    public EditText getRecipientField() 
    {
        return recipientField;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden panel takes no layout space.
     */
    public void setPanelVisible(boolean b)
    {
        if (b) {
            panel.setVisibility(View.VISIBLE);
        } else {
            panel.setVisibility(View.GONE);
        }
    }

    public void setLimit(int limit) 
    {
        this.limit = limit;
    }

}
