// Stand-in for the vendor SDK's account error value (com.voipswitch.sip.AccountError): the app only
// receives it in AccountStateListener.onError and reads nothing from it.
package com.voipswitch.sip;

public class AccountError {
}
