/*
 * Shows SIP registration state as an icon in an ImageView. An AccountStatusListener, attached by
 * registerListener and detached by unregisterListener, receives account callbacks and posts
 * runnables to the Handler, which then call updateStatus or setStatusIcon. The Handler is created
 * on the thread that constructs this object, so icon changes run on that thread's looper.
 */
package com.calrevex.one.dialer;

import android.os.Handler;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipAccountListener;

public class AccountStatusIndicator {
  SipAccountListener statusListener = new AccountStatusListener(this);
  ImageView statusView;
  private Handler handler = new Handler();
  private SipAccount2 account = VippieApplication.getSipManager();
  
  public AccountStatusIndicator(ImageView view) {
    this.statusView = view;
  }
  
  final void postNotRegistered() {
    handler.post(new ShowNotRegisteredRunnable(this));
  }
  
  final void postUpdateStatus() {
    handler.post(new RefreshStatusRunnable(this));
  };
  
  /**
   * Registered wins over registering. The icon is green when registered; otherwise it is gray for
   * both the registering and the not-registered state, as mapped in setStatusIcon.
   */
  public void updateStatus() {
    if (isRegistered()) {
      setStatusIcon(R.string.account_registered);
    } else {
      if (isTryingToRegister()) {
        setStatusIcon(R.string.account_trying_register);
      } else {
        setStatusIcon(R.string.account_not_registered);
      }
    }
  }
  
  /**
   * The argument is one of three string resource ids used as a state key, not as text to show. Any
   * other id leaves the image unchanged.
   */
  public void setStatusIcon(int resourceId) {
    switch (resourceId) {
      case R.string.account_registered:
        statusView.setImageResource(R.drawable.ic_status_green);
        break;
      case R.string.account_trying_register:
        statusView.setImageResource(R.drawable.ic_status_gray);
        break;
      case R.string.account_not_registered:
        statusView.setImageResource(R.drawable.ic_status_gray);
        break;
    }
  }
  
  protected final boolean isRegistered() {
    return account.isRegistered();
  }

  protected final boolean isTryingToRegister() {
    return account.isRegistering();
  }
  
  public void registerListener() {
    account.addListener(statusListener);
  }
  
  public void unregisterListener() {
    account.removeListener(statusListener);
  }
}
