/*
 * Voicemail settings and summary screen. A static list of VoicemailMessage objects is shared with
 * VoicemailList: parseVoicemailMessages fills it and the static helpers edit it. This screen
 * counts that list by type, where 0 is new unheard, 1 is new heard and 2 is old. A
 * LoadSettingsTask reads settings on create, and a SaveSettingsTask writes them back when the user
 * leaves with changed values. The settingsTask field allows only one of these tasks at a time.
 * Settings come from the email field and the enable toggle, with mode "-1" for disabled and any
 * other mode for enabled.
 */
package com.calrevex.one.features.voicemail;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.util.NotificationHelper;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.sip.SipCallStateListener;
import com.voipswitch.sip.SipException;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

public class MainVoicemailActivity extends BaseActivity {

    private ToggleButton enabledToggle;

    private EditText emailField;

    /**
     * Raw list of VoicemailMessage objects, so every reader casts. Because it is static, it
     * outlives this activity and is read directly by VoicemailList.
     */
    public static ArrayList voicemails = new ArrayList();

    /**
     * Registered with the voicemail control in onResume and removed in onPause, so events arrive
     * only while the screen is in front.
     */
    private SipCallStateListener sipListener = new VoicemailCallbackListener(this);

    /**
     * The settings baseline that isChanged compares against. It stays null until
     * setCurrentSettings is called, and while it is null nothing is saved.
     */
    private VoicemailSettings currentSettings;

    /**
     * Holds at most one load or save task. While it is non-null, startRetrieveSettings and
     * startSaveSettings do nothing, and cancelSettingsTask clears it.
     */
    VoicemailTask settingsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voicemail_main_activity);

        // init widgets
        enabledToggle = (ToggleButton) findViewById(R.id.voicemail_toggle_btn);
        // The listener is attached before setChecked(false), so that call triggers it if the
        // layout left the toggle checked.
        enabledToggle.setOnCheckedChangeListener(new ToggleCheckedListener(this));
        enabledToggle.setChecked(false);

        LinearLayout newVoicemails = (LinearLayout) findViewById(R.id.voicemail_new_unheard_row);
        newVoicemails.setOnClickListener(new NewUnheardClickListener(this));

        LinearLayout oldVoicemails = (LinearLayout) findViewById(R.id.voicemail_old);
        oldVoicemails.setOnClickListener(new OldClickListener(this));

        emailField = (EditText) findViewById(R.id.voicemail_send_mail);
        AccountSettings accountSettings = VippieApplication.getSettings();

        // Calls equals on the stored email, so getVoicemailEmail must return a non-null value. A
        // stored address prefills the field.
        if (!accountSettings.getVoicemailEmail().equals("")) {
            emailField.setText(VippieApplication.getSettings()
                    .getVoicemailEmail());
        } else if (!accountSettings.isGreetingRecorded()) {
        }

        LinearLayout recordLayout = (LinearLayout) findViewById(R.id.voicemail_record_greeting);
        recordLayout.setOnClickListener(new CallVoicemailClickListener(this));

        // At this point the toggle is unchecked, so the collected mode is "-1". Account settings
        // are marked disabled and the main panel is hidden until other settings are applied.
        applySettings(collectSettings());

        startRetrieveSettings();
    }

    Handler refreshHandler = new RefreshHandler(this);

    /**
     * Asks the SIP voicemail manager to fetch messages. It then schedules a count redraw through
     * refreshHandler 2000 ms later, even if the fetch threw.
     */
    protected void refreshVoicemails() {
        try {
            VippieApplication.getSipManager().getVoicemailManager()
                    .fetchVoicemails();
        } catch (SipException e) {
            Logger.error("Error getting voicemails");
        }

        refreshHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onBackPressed() {
        // A started save keeps the screen open instead of going back. Unchanged settings leave at
        // once.
        if (!saveIfChanged())
            super.onBackPressed();
    }

    @Override
    public void finish() {
        // Uses the same rule as back: finish is skipped whenever saveIfChanged reports that a save
        // was requested.
        if (!saveIfChanged())
            super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a running load or save before the screen is destroyed.
        cancelSettingsTask();

        super.onDestroy();
    }

    /**
     * Returns true whenever the form differs from currentSettings, even if startSaveSettings did
     * nothing because a task was already running.
     */
    private boolean saveIfChanged() {
        boolean savingStarted = false;
        VoicemailSettings possiblyChangedSettings = collectSettings();
        if (isChanged(possiblyChangedSettings)) {
            savingStarted = true;
            startSaveSettings(possiblyChangedSettings);
        }
        return savingStarted;
    }

    final VoicemailSettings collectSettings() {
        VoicemailSettings voicemailSettings = new VoicemailSettings();
        voicemailSettings.email = emailField.getText().toString();
        // A checked toggle gives mode "0" and an unchecked one gives "-1". For example, turning
        // voicemail on yields "0".
        voicemailSettings.mode = enabledToggle.isChecked() ? "0" : "-1";
        return voicemailSettings;
    }

    protected void setCurrentSettings(VoicemailSettings newSettings) {
        currentSettings = newSettings;
    }

    /**
     * Writes the email to the field and stores the email and enabled flag in account settings,
     * then syncs the toggle and panel. It does not switch the SIP voicemail control;
     * applyEnabledState does that.
     */
    protected void applySettings(VoicemailSettings settings) {
        String newEmail = settings.email;
        setEmailText(newEmail);
        AccountSettings accountSettings = VippieApplication.getSettings();
        accountSettings.setVoicemailEmail(newEmail);
        // Calls equals on the mode, so settings and its mode must be non-null here.
        accountSettings.setVoicemailEnabled(!settings.mode.equals("-1"));

        updateToggle(settings);
        updatePanelVisibility(settings);
    }

    /**
     * Stores the enabled flag and switches the SIP voicemail control on or off to match. For
     * example, mode "0" calls enable().
     */
    protected void applyEnabledState(VoicemailSettings settings) {
        boolean newModeEnabled = !settings.mode.equals("-1");
        VippieApplication.getSettings().setVoicemailEnabled(newModeEnabled);
        if (newModeEnabled) {
            VippieApplication.getSipManager().getVoicemailControl().enable();
        } else {
            VippieApplication.getSipManager().getVoicemailControl().disable();
        }
    }

    /**
     * Null settings or a null mode disable the toggle. Otherwise setChecked runs only on a real
     * change. That change fires ToggleCheckedListener, which applies settings again, but the
     * second pass finds the toggle already matching, so it stops.
     */
    private void updateToggle(VoicemailSettings settings) {
        if (settings != null && settings.mode != null) {
            enabledToggle.setEnabled(true);

            boolean newModeEnabled = !settings.mode.equals("-1");
            if (enabledToggle.isChecked() != newModeEnabled) {
                enabledToggle.setChecked(newModeEnabled);
            }
        } else {
            enabledToggle.setEnabled(false);
        }
    }

    /**
     * Shows the main panel only when the mode is enabled. Null settings leave the panel's
     * visibility unchanged.
     */
    protected void updatePanelVisibility(VoicemailSettings settings) {
        if (settings != null && settings.mode != null) {
            enabledToggle.setEnabled(true);
            View mainPanel = findViewById(R.id.voicemail_main_panel);
            if (mainPanel != null) {
                boolean newModeEnabled = !"-1".equals(settings.mode);
                mainPanel.setVisibility(newModeEnabled ? View.VISIBLE : View.GONE);
            }
        }
    }

    protected void setEmailText(String newEmail) {
        if (emailField != null) {
            emailField.setText(newEmail);
        }
    }

    private boolean isChanged(VoicemailSettings settings) {
        // Returns false if either side is null, so no save happens before current settings are
        // known. Otherwise it compares with VoicemailSettings.equals.
        return settings != null && currentSettings != null && !settings.equals(currentSettings);
    }

    private void startRetrieveSettings() {
        // Skipped while any task is held, so a running save blocks a load and a running load
        // blocks a save.
        if (settingsTask == null) {
            settingsTask = new LoadSettingsTask(this, getString(R.string.please_wait), getString(R.string.voicemail_retrieving_settings));
            settingsTask.execute();
        }
    }

    private void startSaveSettings(VoicemailSettings settings) {
        if (settingsTask == null) {
            settingsTask = new SaveSettingsTask(this, settings, getString(R.string.please_wait), getString(R.string.voicemail_saving_settings));
            settingsTask.execute();
        }
    }

    private void cancelSettingsTask() {
        if (settingsTask != null) {
            // The field is cleared after cancelling so that a later load or save can start.
            settingsTask.cancel(true);
            settingsTask = null;
        }
    }

    @Override
    protected void onResume() {
        // Clears the voicemail notification and redraws the counts from the static list each time
        // the screen returns.
        NotificationHelper.clearVoicemailNotification(getApplicationContext());
        VippieApplication.getSipManager().getVoicemailControl()
                .addListener(sipListener);
        updateCounts();
        super.onResume();
    }

    @Override
    protected void onPause() {
        VippieApplication.getSipManager().getVoicemailControl()
                .removeListener(sipListener);
        super.onPause();
    }

    final void updateCounts() {
        TextView newUnheardCount = (TextView) findViewById(R.id.voicemail_text_new_unheard_count);
        if (newUnheardCount != null) {
            // Shows unheard over heard new messages. For example, three type-0 entries and two
            // type-1 entries display "3/2".
            newUnheardCount.setText(String.valueOf(countNewUnheard()) + "/" + String.valueOf(countNewHeard()));
        }

        TextView oldCount = (TextView) findViewById(R.id.voicemail_text_old_count);
        if (oldCount != null) {
            oldCount.setText(String.valueOf(countOld()));
        }
    }

    /**
     * Each counter scans the whole shared list once and matches one exact type value.
     */
    private int countNewHeard() {
        int result = 0;
        for (int i = 0; i < voicemails.size(); i++) {
            if (((VoicemailMessage) voicemails.get(i)).type == 1) {
                result++;
            }
        }
        return result;
    }

    private int countOld() {
        int result = 0;
        for (int i = 0; i < voicemails.size(); i++) {
            if (((VoicemailMessage) voicemails.get(i)).type == 2) {
                result++;
            }
        }
        return result;
    }

    private int countNewUnheard() {
        int result = 0;
        for (int i = 0; i < voicemails.size(); i++) {
            if (((VoicemailMessage) voicemails.get(i)).type == 0) {
                result++;
            }
        }
        return result;
    }

    /**
     * Sets the type of the first entry with a matching id and stops. An unknown id changes
     * nothing.
     */
    public static void setVoicemailStatus(String id, int type) {
        for (int i = 0; i < voicemails.size(); i++) {
            if (((VoicemailMessage) voicemails.get(i)).id.equals(id)) {
                ((VoicemailMessage) voicemails.get(i)).type = type;
                break;
            }
        }
    }

    /**
     * Removes only the first entry whose id matches. Breaking right after the removal keeps the
     * index loop from skipping elements.
     */
    public static void removeVoicemail(String id) {
        for (int i = 0; i < voicemails.size(); i++) {
            if (((VoicemailMessage) voicemails.get(i)).id.equals(id)) {
                voicemails.remove(i);
                break;
            }
        }
    }

    public static void clearVoicemails() {
        voicemails.clear();
    }

    /**
     * Merges server XML into the static list. Input without a closing voicemail_message tag, or
     * XML the parser rejects, leaves the list unchanged. For example, if the list holds A with
     * type 0 and the XML holds A with type 2 and B with type 0, A becomes type 2 and B is
     * appended.
     */
    public static void parseVoicemailMessages(String strXml) {
        if (strXml.contains("</voicemail_message>")) {

            int xmlStartPosition = strXml.indexOf("<voicemail_messages>");
            String xml = "";
            // Text from the opening list tag onward goes to the parser. No tag leaves xml empty.
            if (xmlStartPosition >= 0) {
                xml = strXml.substring(xmlStartPosition);
                Logger.debug("SipMessagesManager: " + strXml);
            }

            VoicemailXmlParser xmlParser = new VoicemailXmlParser();
            if (xmlParser.parseVoicemailXml(xml)) {
                ArrayList temp = new ArrayList();
                temp = xmlParser.getVoicemails();

                // Matched entries are taken out of temp, so only ids not yet known remain to be
                // appended.
                for (int i = 0; i < voicemails.size(); i++) {
                    for (int j = 0; j < temp.size(); j++) {
                        if (((VoicemailMessage) temp.get(j)).id
                                .equals(((VoicemailMessage) voicemails.get(i)).id)) {
                            ((VoicemailMessage) voicemails.get(i)).type = ((VoicemailMessage) temp
                                    .get(j)).type;
                            temp.remove(j);
                        }
                    }
                }

                if (temp.size() > 0) {
                    voicemails.addAll(temp);
                }
            }
        }
    }
}
