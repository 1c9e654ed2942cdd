/*
 * Purchase outcomes, decoded from integer codes by declaration order.
 */
package com.calrevex.one.payment;

public enum PurchaseState {

	PURCHASED, CANCELED, REFUNDED, FAILED, INVALID_PRODUCT, VERIFICATION_FAILED;
  
  /**
   * Converts a purchase state code to a {@link PurchaseState} value.
   * 
   * @param code The purchase state encoded as an int.
   * @return The {@link PurchaseState} value that corresponds to the given code,
   *         or {@link #CANCELED} if the code is out of range.
   */
  public static PurchaseState fromCode(int code) {
    PurchaseState[] values = PurchaseState.values();
    // Out-of-range codes map to CANCELED rather than to an error state. For example, -1 and 6 both
    // give CANCELED, while 0 gives PURCHASED.
    if (code < 0 || code >= values.length) {
      return CANCELED;
    }
    return values[code];
  }
}
