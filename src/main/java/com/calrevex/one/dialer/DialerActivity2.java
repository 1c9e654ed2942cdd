/*
 * Base dialer screen that connects the SIP account to a set of empty hooks for subclasses, and
 * decides how a dialed number or chosen contact is used. An account listener is attached from
 * onCreate to onDestroy and a call listener from onResume to onPause, and both forward events to
 * the hooks. A get-number mode, set by an intent with action ACTION_GET_NUMBER, makes selections
 * return a number to NewCallingActivity instead of placing a call.
 */
package com.calrevex.one.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.settings.SettingsManagerImpl;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.contacts.Contact;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipAccountListener;
import com.voipswitch.sip.SipCallInfo;
import com.voipswitch.sip.SipCallStateListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

public class DialerActivity2 extends BaseActivity {
  
  /**
   * True while the screen was opened to pick a number. It is cleared by returnNumber and by any
   * intent that carries an action.
   */
  private boolean getNumberMode;
  
  private SipAccount2 account;
  
  private SipAccountListener accountListener = new DialerAccountListener(this);

  private SipCallStateListener callListener = new DialerCallListener(this);
  
  

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialer);
    
    account = VippieApplication.getSipManager();
    account.addListener(accountListener);
    
    handleIntent(getIntent());
  }
  
  @Override
  protected void onStart() {
    super.onStart();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Call events are only received while the activity is in the foreground.
    account.getCallManager().addListener(callListener);
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    account.getCallManager().removeListener(callListener);
  }
  
  @Override
  protected void onStop() {
    super.onStop();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    account.removeListener(accountListener);
  }
  
  /**
   * The menu key is consumed on key down, so that onKeyUp alone opens the options menu.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (isMenuKey(keyCode)) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_MENU:
        openOptionsMenu();
        return true;
        
      default:
        return super.onKeyUp(keyCode, event);
    }
  }
  
  protected boolean isMenuKey(int keyCode) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_MENU:
        return true;
      default:
        return false;
    }
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }
  /**
   * An intent with no action leaves the current mode unchanged. Any other action clears the mode
   * unless the action is ACTION_GET_NUMBER.
   */
  protected void handleIntent(Intent intent) {
    if(intent.getAction() != null) {        //Avoid NPE
      getNumberMode = false;
      if (intent.getAction().equals("ACTION_GET_NUMBER")) {
        Logger.info("Dialer.onNewIntent: GetNumberMode = true");
        getNumberMode = true;
      }
    }    
  }
  
  protected final SipAccount2 getAccount() {
    return account;
  }
  
  protected final boolean isRegistered() {
    return account.isRegistered();
  }

  protected final boolean isTryingToRegister() {
    return account.isRegistering();
  }

  /**
   * Numbers that PhoneNumberChecks marks for native dialing go to the phone dialer. Otherwise,
   * enabled callthrough wins even in get-number mode. With callthrough off, get-number mode
   * returns the number; in all other cases a SIP URI whose user part is "int" plus the normalized
   * number is called.
   */
  protected final void callNumber(final String number) {
    if (PhoneNumberChecks.shouldDialNatively(number)) {
      VippieApplication.dialNumber(number);
    } else {
      Logger.debug("Call thru state: " + SettingsManagerImpl.getInstance().isCallthruEnabled());
      if (getNumberMode || SettingsManagerImpl.getInstance().isCallthruEnabled()) {
        if (SettingsManagerImpl.getInstance().isCallthruEnabled()) {
          VippieApplication.startCallthrough(this, ContactRoutes.normalizeNumber(number));
        } else {
          returnNumber(number);
        }
      } else {
        String auxNumber = SipUri.isPhoneNumber(number) ? "" + number : number;
        VippieApplication.callUri(this, SipUri.create("int" + ContactRoutes.normalizeNumber(auxNumber), "", auxNumber, ""));
      }
    }
  }

  /**
   * Outside get-number mode the contact goes to handleContact with action code 1 (sendMessage uses
   * 2). In get-number mode the contact's primary number is returned, so it must exist.
   */
  protected final void handleBack(final Contact contact) {
    if (!getNumberMode) {
      VippieApplication.handleContact(this, contact, 1);
    } else {
      returnNumber(contact.getPhoneNumbers().getPrimary().getNumber());
    }
  }

  protected final void sendMessage(final Contact contact) {
    VippieApplication.handleContact(this, contact, 2);
  }
  
  /**
   * Hooks for subclasses, called through DialerAccountListener and DialerCallListener; here they
   * do nothing.
   */
  protected void onSipStarted() {
  }
  
  protected void onSipStopped() {    
  }
  
  protected void onSipStatusChanged() {    
  }
  
  protected void onAccountError(int error, int status, String statusText) {    
  }

  protected void onCallStateChanged(int call, int state) {    
  }
  
  protected void onCallUpdated(SipCallInfo call) {
  }

  protected void onSipDisconnected() {
  }

  /**
   * Ends get-number mode and brings NewCallingActivity to the front with action ACTION_GET_NUMBER,
   * reusing the existing instance if it is already in the task. The NUMBER extra is added only for
   * a non-null, non-empty number.
   */
  private void returnNumber(String number) {
    Logger.info("DialerActivity: returnNumber: " + number);
    getNumberMode = false;

    Intent intent = new Intent(this, NewCallingActivity.class);
    intent.setAction("ACTION_GET_NUMBER");
    if (number != null && number.length() > 0) {
      intent.putExtra("NUMBER", number);
    }
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    startActivity(intent);
  }
 
  /**
   * Empty click handler; a view bound to it consumes the click with no effect.
   */
  public void nop(View view) {
    // NOP
  }



}
