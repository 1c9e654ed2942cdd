/* Stand-in for the vendor SDK's ProfileUpdater: checked failure when a calls listener is detached. */
package com.voipswitch.sip;

public class ProfileUpdater extends Exception {
}
