/*
 * Lets the user pick which identity is used as display name (the phone number, the username or a
 * DID number) and whether the number is shared. The UserProfile arrives as an intent extra from
 * MyProfileActivity and seeds the share toggle. onResume rebuilds the radio group and selects the
 * current display name. onPause stores a changed choice in settings and triggers SIP registration.
 * finish writes the toggle back into the profile and returns it as the result.
 */
package com.calrevex.one.features.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.did.DidNumber;
import com.calrevex.one.settings.SettingsManager;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.widget.MainTextView;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

public class UserDidNumberActivity extends BaseActivity {
    private UserProfile userProfile;
    private ToggleButton shareNumberCheckbox;
    private LinearLayout buyDidsSection;
    private ImageButton buyDidsButton;
    private Context context;
    private RadioGroup radioGroup;
    /**
     * Holds the buttons in the order they were added to the group, so its indexes match
     * selectedIndex.
     */
    private ArrayList radioButtons;
    /**
     * Index picked while populating; saveSelectedNumber compares the checked button with the one
     * at this index to detect a new choice.
     */
    private int selectedIndex;
    private Handler handler = new Handler();

    /**
     * With no profile extra, the toggle keeps its layout default and finish later reports a
     * cancel.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dids_details);
        this.context = this;
        this.userProfile = this.getIntent().<UserProfile>getParcelableExtra("extraUserProfile");
        this.initBuyViews();
        this.shareNumberCheckbox = ((ToggleButton) this.findViewById(R.id.profile_share_your_number_checkbox));
        if(this.userProfile != null) {
            this.shareNumberCheckbox.setChecked(this.userProfile.getShowNumber().booleanValue());
        }

    }

    /**
     * The group is emptied or created before buttons are added. The check listener is bound last,
     * so the programmatic selection during population does not reach it.
     */
    protected void onResume() {
        super.onResume();
        this.rebuildRadioGroup();
        this.hideBuySection();
        this.bindCheckListener();
    }

    private void initBuyViews() {
        this.buyDidsSection = ((LinearLayout) this.findViewById(R.id.buy_dids_section));
        this.buyDidsButton = ((ImageButton) this.findViewById(R.id.buy_dids_button));
    }

    /**
     * An empty DID list is passed, so only the phone number and username buttons appear.
     */
    private void hideBuySection() {
        this.buyDidsSection.setVisibility(View.GONE);
        populateRadioButtons(new ArrayList(0));
    }

    private void bindCheckListener() {
        this.radioGroup.setOnCheckedChangeListener(new DidRadioCheckListener(this));
    }

    public Boolean isShareNumberChecked() {
        return Boolean.valueOf(this.shareNumberCheckbox.isChecked());
    }

    /**
     * The first call creates the group and adds it to the holder at full width. Later calls only
     * empty it, so buttons are not duplicated.
     */
    private void rebuildRadioGroup() {
        if(this.radioGroup != null) {
            this.radioGroup.removeAllViews();
        } else {
            LinearLayout holder = (LinearLayout)this.findViewById(R.id.radiogroup_holder);
            this.radioGroup = new RadioGroup(this.context);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.addView(this.radioGroup, params);
        }

    }

    /**
     * Buttons go in this order: phone number, username, then each DID, skipping an empty phone
     * number or username. The capacity leaves room for the two fixed ones. selectDefaultRadio
     * needs at least one button to exist.
     */
    private void populateRadioButtons(ArrayList dids) {
        this.radioButtons = new ArrayList(dids.size() + 2);
        String phoneNumber;
        PhoneNumberRadioButton btn;
        AccountSettings settings = VippieApplication.getSettings();
        phoneNumber = settings.getPhoneNumber();
        if(!StringUtils.isEmpty(phoneNumber)) {
            btn = new PhoneNumberRadioButton(this, this.context);
            this.styleRadioButton(btn);
            btn.setPhoneText(phoneNumber);
            this.radioGroup.addView(btn);
            this.radioButtons.add(btn);
        }

        if(this.userProfile != null && !StringUtils.isEmpty(this.userProfile.getUsername())) {
            btn = new PhoneNumberRadioButton(this, this.context);
            this.styleRadioButton(btn);
            btn.setPhoneText(this.userProfile.getUsername());
            this.radioGroup.addView(btn);
            this.radioButtons.add(btn);
        }

        for(int i = 0; i < dids.size(); ++i) {
            btn = new PhoneNumberRadioButton(this, this.context);
            this.styleRadioButton(btn);
            this.radioGroup.addView(btn);
            // The extra true argument is passed only for DID entries.
            btn.setPhoneText(((DidNumber)dids.get(i)).number, true);
            this.radioButtons.add(btn);
        }

        this.selectDisplayName(settings.getDisplayName(), settings.getPhoneNumber());
    }

    private void styleRadioButton(RadioButton btn) {
        btn.setTextColor(this.getResources().getColor(R.color.text_noneditable));
        MainTextView.setCustomFont(btn);
    }

    /**
     * Tries the saved display name first, then the phone number, and falls back to the first
     * button. For example, a display name equal to the username checks the username button.
     */
    private void selectDisplayName(String displayName, String phoneNumber) {
        if(!this.selectRadioButtonByText(displayName, false)) {
            this.selectRadioButton(phoneNumber);
        }

    }

    /**
     * Compares trimmed button text and checks every match in turn. With duplicates the last one
     * stays checked and selectedIndex points to it.
     */
    protected void selectRadioButton(String phoneNumber) {
        boolean isSelected = false;

        for(int i = 0; i < this.radioButtons.size(); ++i) {
            if(this.radioButtons.get(i) != null && ((PhoneNumberRadioButton)this.radioButtons.get(i)).getText().toString().trim().equals(phoneNumber)) {
                this.selectedIndex = i;
                ((PhoneNumberRadioButton)this.radioButtons.get(i)).setChecked(true);
                isSelected = true;
            }
        }

        if(!isSelected) {
            this.selectDefaultRadio();
        }

    }

    protected void selectDefaultRadio() {
        ((PhoneNumberRadioButton)this.radioButtons.get(0)).setChecked(true);
        this.selectedIndex = 0;
    }

    /**
     * The isSelected argument is the starting result, so passing true returns true even when
     * nothing matches.
     */
    protected boolean selectRadioButtonByText(String initialDisplayName, boolean isSelected) {
        for(int i = 0; i < this.radioButtons.size(); ++i) {
            if(this.radioButtons.get(i) != null && ((PhoneNumberRadioButton)this.radioButtons.get(i)).getText().toString().trim().equals(initialDisplayName)) {
                this.selectedIndex = i;
                ((PhoneNumberRadioButton)this.radioButtons.get(i)).setChecked(true);
                isSelected = true;
            }
        }

        return isSelected;
    }

    /**
     * The share toggle is written into the profile before it is put into the result.
     */
    public void finish() {
        if(this.userProfile != null) {
            Intent data = new Intent();
            this.saveShareSetting();
            data.putExtra("extraUserProfile", this.userProfile);
            this.setResult(RESULT_OK, data);
        } else {
            this.setResult(RESULT_CANCELED, null);
        }

        super.finish();
    }

    private void saveShareSetting() {
        this.userProfile.setShowNumber(this.isShareNumberChecked());
    }

    /**
     * Saves before super.onPause so the choice is stored whenever the screen leaves the
     * foreground.
     */
    protected void onPause() {
        this.saveSelectedNumber();
        super.onPause();
    }

    private void saveSelectedNumber() {
        // -1 means no button is checked; that case only sends an app view hit to analytics.
        int checkedButtonId = this.radioGroup.getCheckedRadioButtonId();
        if(checkedButtonId != -1) {
            RadioButton checkedButton = (RadioButton)this.radioGroup.findViewById(checkedButtonId);
            // Writes only when the checked button is not the one at selectedIndex. The display
            // name is saved and a SIP registration starts so the new name is used. onResume later
            // rebuilds the buttons and selects from the saved name again.
            if(checkedButton != null && this.radioButtons != null && this.radioButtons.get(this.selectedIndex) != checkedButton) {
                String displayName = checkedButton.getText().toString().trim();
                SettingsManager settingsManager = VippieApplication.getSettings().getSettingsManager();
                settingsManager.getSetting("settings_key_display_name").setValue(displayName);
                settingsManager.save();
                Logger.debug("Register triggered by UserDidNumberActivity onPause");
                VippieApplication.getSipManager().register();
            }
        } else {
            EasyTracker.getInstance(this.context).send(MapBuilder.createAppView().build());
        }

    }
}
