// Stand-in for the vendor SDK's call information value (com.voipswitch.sip.SipCallInfo): the app only
// passes it on to its call-state listeners and reads nothing from it.
package com.voipswitch.sip;

public class SipCallInfo {
}
