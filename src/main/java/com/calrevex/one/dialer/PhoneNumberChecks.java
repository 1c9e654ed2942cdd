/*
 * Decides which dialled strings skip the app's own calling path.
 */
package com.calrevex.one.dialer;

import android.telephony.PhoneNumberUtils;

/**
 * Numbers that only the phone network can serve.
 */
class PhoneNumberChecks {

  /** Emergency numbers and USSD/MMI codes ("*100#") go to the native dialer. */
  static boolean shouldDialNatively(String number) {
    if (number == null) {
      return false;
    }
    String trimmed = number.trim();
    // A service code starts with * or # and ends with #, so "*100#" and "#31#" qualify and "*100"
    // does not; trimming first lets surrounding spaces pass.
    boolean code = (trimmed.startsWith("*") || trimmed.startsWith("#")) && trimmed.endsWith("#");
    return code || PhoneNumberUtils.isEmergencyNumber(trimmed);
  }
}
