// Stand-in for the vendor SDK's SIP registration state (com.voipswitch.sip.RegistrationState): the
// app only receives it in BaseSiplinkManager.onRegistrationStateChanged and reads nothing from it.
package com.voipswitch.sip;

public class RegistrationState {
}
