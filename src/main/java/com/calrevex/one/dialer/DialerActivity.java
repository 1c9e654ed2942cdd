/*
 * Main dial pad screen. It reads the typed number, places calls, opens the rate check, contact and
 * recharge screens, and shows account and balance state. UI changes are funnelled through a
 * handler as numbered messages: 5 carries balance text, 4 requests a state update, and 8 carries a
 * status string resource. onResume registers the SIP listener, applies the sound and vibration
 * settings, asks for a balance refresh and forces a state update. onPause removes the SIP and XMPP
 * listeners and silences the dial pad, and onDestroy detaches the balance listener.
 */
package com.calrevex.one.dialer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactInfoActivity;
import com.calrevex.one.dialer.widget.Dialpad;
import com.calrevex.one.dialer.widget.StatusBar;
import com.calrevex.one.features.balance.Balance;
import com.calrevex.one.features.balance.BalanceListener;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.balance.RefreshEvent;
import com.calrevex.one.features.recharge.RechargeActivity;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.sip.SipCallInfo;
import com.voipswitch.sip.SipEventListener;
import com.voipswitch.util.Logger;

import java.text.DecimalFormat;

public class DialerActivity extends DialerActivity2 implements DialogInterface.OnDismissListener {

    /**
     * Formats with two decimals, so 3.456 becomes "3.46" and 2 becomes "2.00".
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Set in onCreate before initCallHelper runs, which passes it to SearchingDialog.
     */
    DialerActivity self;
    SearchingDialog callHelper;
    private AlertDialog dialog;

    private BalanceSource balanceManager;

    Dialpad dialpad;
    private boolean resumed;
    /**
     * Records that a state update was asked for while updateState could not post it immediately.
     */
    private boolean pendingUpdate;
    StatusBar statusBar;

    private Animation fadeIn;
    private Animation fadeOut;
    Button balanceButton;
    ImageView addContactIcon;
    ImageView clearNumberIcon;

    long lastUpdate;

    private BalanceListener balanceListener = new DialerBalanceListener(this);

    Handler handler = new DialerStatusHandler(this);

    private final ContactMenuHandler contactsListener = new ContactMenuHandler(this);

    private final XmppBaseHandler messageListener = new XmppBaseHandler(this);

    private final XmppEventHandler accountListener2 = new XmppEventHandler(this);

    final AvatarLoadCallback connectionMonitor = new AvatarLoadCallback(this);

    private final SipEventListener sipListener = new SipCallListener(this);

    private AlertDialog progressDialog;

    private DialpadListener dialpadListener = new DialpadListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = this;

        fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        // Must run after self is assigned; otherwise the helper would receive null.
        initCallHelper();

        statusBar = (StatusBar) findViewById(R.id.dialpad_status_bar);

        dialpad = (Dialpad) findViewById(R.id.dialer_dialpad);
        dialpad.setListener(dialpadListener);
        dialpad.setVisibility(View.VISIBLE);
        dialpad.setOnlyDigits(true);

        addContactIcon = (ImageView) findViewById(R.id.add_contact_icon);
        clearNumberIcon = (ImageView) findViewById(R.id.clear_number_icon);

        balanceButton = (Button) findViewById(R.id.dialpad_btn_balance);
        balanceButton.setOnClickListener(new DialerMenuClickListener(this));
        addContactIcon.setOnClickListener(new CallNumberClickListener(this));
        clearNumberIcon.setOnClickListener(new ClearInputClickListener(this));

        // If the account is already active when the screen is built, the status display is
        // refreshed now instead of waiting for the next status callback.
        if (getAccount().isActive()) {
            onSipStatusChanged();
        }

        // The balance source may be absent, in which case no balance listener is registered and
        // the balance button gets no initial text.
        balanceManager = VippieApplication.getFeatures().getBalanceSource();
        if (balanceManager != null) {
            balanceManager.addListener(balanceListener);
            Balance balance = balanceManager.getBalance();
            if (balance != null) {
                // A cached balance is shown at once as message 5, before any refresh completes.
                handler.sendMessage(handler.obtainMessage(5, balance.getText()));
            }
        }
        handler.sendEmptyMessage(10);
    }

    /**
     * Synchronized so the flag and the posted message stay consistent across threads. An immediate
     * call, or one made while resumed, clears pendingUpdate and posts message 4; any other call
     * only sets pendingUpdate.
     */
    synchronized void updateState(boolean immediate) {
        if ((immediate) || (resumed)) {
            pendingUpdate = false;
            handler.sendEmptyMessage(4);
        } else {
            pendingUpdate = true;
        }
    }

    final String getDialedNumber() {
        return dialpad.getNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The SIP listener is added on every resume and removed on every pause, so call events
        // reach this screen only while it is in the foreground.
        registerSipListener();

        refreshDisplay();

        AccountSettings settings = VippieApplication.getSettings();
        dialpad.setVibration(settings.isVibrationEnabled());
        dialpad.setSounds(settings.isSoundEnabled());

        updateMissedCalls();

        // Asks the balance source to refresh, with the ON_REGISTRATION event and an empty string
        // argument.
        requestBalanceUpdate();

        // Passes true, so message 4 is posted whatever the resumed flag holds.
        updateState(true);
    }

    private void registerSipListener() {
        VippieApplication.getSipManager().getCallEvents().addListener(sipListener);
    }

    private void updateMissedCalls() {
        int missedCount = VippieApplication.getSipManager().getCallEvents().getMissedCount();
        // Zero missed calls leaves the display untouched.
        if (missedCount > 0) {
            showMissedCount(missedCount);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterListeners();

        // Vibration is switched off and queued dial pad actions are cancelled; onResume restores
        // vibration from the settings.
        dialpad.setVibration(false);
        dialpad.cancelPending();
    }

    private void unregisterListeners() {
        VippieApplication.getSipManager().getCallEvents().removeListener(sipListener);
        VippieApplication.getXmppConnection().removeListener(messageListener);
    }

    private void showMissedCount(int aMissedCount) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The cheap check outside the lock is repeated inside it, so a dialog swapped in
        // concurrently is not cleared by a stale dismiss.
        if (dialogInterface == dialog) {
            synchronized (this) {
                if (dialog == dialogInterface) {
                    dialog = null;
                }
            }
        }
    }

    protected final void refreshDisplay() {
        // Posting through the handler makes every caller, including SIP callbacks, update the
        // display on the handler's queue rather than on the calling thread.
        handler.post(new AccountStateUpdater(this));
    }

    @Override
    protected void onDestroy() {
        // Sounds, the avatar monitor and the balance listener are shut down before
        // super.onDestroy.
        dialpad.setSounds(false);

        connectionMonitor.cancel();

        if (balanceManager != null) {
            balanceManager.removeListener(balanceListener);
            balanceManager = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // The call key is always reported as handled, but it dials only while the dial pad is
            // visible.
            case KeyEvent.KEYCODE_CALL:
                if (isDialpadVisible()) {
                    callFromDialpad();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back returns false without calling super, so this method leaves the key
                // unhandled.
                result = false;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    final void callFromDialpad() {
        Logger.debug("DialerActivity: callFromDialpad: getSipForNumber: " + dialpad.searchNumber(getDialedNumber()));
        if (dialpad != null) {
            final String number = getDialedNumber();
            // An empty number places no call.
            if (!StringUtils.isEmpty(number)) {
                callNumber(number);
            }
        }
    }

    private void initCallHelper() {
        callHelper = new SearchingDialog(self, new DialerActionListener(this));
    }

    @Override
    protected boolean isMenuKey(int keyCode) {
        boolean result = true;
        switch (keyCode) {
            // The call key counts as a menu key here; every other key is decided by the parent
            // class.
            case KeyEvent.KEYCODE_CALL:
                break;
            default:
                result = super.isMenuKey(keyCode);
        }

        return result;
    }

    @Override
    protected void onSipStarted() {
        super.onSipStarted();
    }

    @Override
    protected void onSipStopped() {
        super.onSipStopped();
        // Message 8 carries the "not registered" string resource in arg1 so the handler can show
        // it.
        Message msg = handler.obtainMessage(8, R.string.account_not_registered, 0);
        handler.sendMessage(msg);
    }

    @Override
    protected void onSipStatusChanged() {
        super.onSipStatusChanged();
        refreshDisplay();
    }

    @Override
    protected void onAccountError(int error, int errorCode, String details) {
        super.onAccountError(error, errorCode, details);
        refreshDisplay();
    }

    private void requestBalanceUpdate() {
        if (balanceManager != null) {
            balanceManager.refresh(RefreshEvent.ON_REGISTRATION, "");
        }
    }

    @Override
    protected void onCallStateChanged(int state, int cause) {
        super.onCallStateChanged(state, cause);
    }

    @Override
    protected void onCallUpdated(SipCallInfo info) {
        super.onCallUpdated(info);
    }

    @Override
    protected void onSipDisconnected() {
        super.onSipDisconnected();
        // A progress dialog that is still showing is cancelled when SIP disconnects.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public boolean isDialpadVisible() {
        return dialpad.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the rate check screen. A non-empty number is passed as EXTRA_PREFIX, so the rate is
     * looked up at once; otherwise the user types a prefix there.
     */
    protected void returnNumber(String aNumber) {
        Intent intent = new Intent(this, CheckrateActivity.class);
        if ((aNumber != null) && (aNumber.length() > 0)) {
            intent.putExtra("EXTRA_PREFIX", aNumber);
        }
        startActivity(intent);
    }

    protected void onCallEnded() {
    }

    void insertContact(String aNumber) {
        // Opens the system contact editor for a new contact, with the phone field filled with the
        // number.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, aNumber);
        startActivity(intent);
    }

    void editContact(Contact aContact) {
        Intent editIntent = new Intent(this, ContactInfoActivity.class);
        editIntent.setAction(Intent.ACTION_EDIT);
        // The contact id is what ContactInfoActivity reads to find the contact; the EDIT action
        // distinguishes this from showContactInfo.
        editIntent.putExtra("EXTRA_CONTACT_ID", aContact.getId());
        startActivity(editIntent);
    }

    final void showContactInfo(Contact aContact) {
        Intent intent = new Intent(this, ContactInfoActivity.class);
        intent.putExtra("EXTRA_CONTACT_ID", aContact.getId());
        startActivity(intent);
    }

    final void openRecharge() {
        Intent intent = new Intent(getApplicationContext(), RechargeActivity.class);
        startActivity(intent);
    }

}
