/*
 * Maps integer billing response codes to enum constants by declaration order, so each constant's
 * ordinal is its code.
 */
package com.calrevex.one.payment;

public enum BillingResponseCode {

	  /**
	   * Success
	   */
	  RESULT_OK,

	  /**
	   * User pressed back or canceled a dialog
	   */
	  RESULT_USER_CANCELED,

	  /**
	   * fromCode indexes values(), so inserting or reordering constants shifts every code after
	   * that point.
	   */
	  RESULT_SERVICE_UNAVAILABLE,

	  RESULT_BILLING_UNAVAILABLE,

	  RESULT_ITEM_UNAVAILABLE,

	  RESULT_DEVELOPER_ERROR,

	  RESULT_ERROR;

	  /**
	   * Converts from a response code to a {@link BillingResponseCode}
	   * 
	   * @param response The response code as an integer
	   * @return The {@link BillingResponseCode} that corresponds to the response
	   *         code. Response codes that are out of range return
	   *         {@link BillingResponseCode#RESULT_ERROR}.
	   */
	  public static BillingResponseCode fromCode(int response) {
	    BillingResponseCode[] values = BillingResponseCode.values();
	    // Negative or too-large codes fall back to RESULT_ERROR. For example, with seven constants
	    // 7 gives RESULT_ERROR and 2 gives RESULT_SERVICE_UNAVAILABLE.
	    if (response < 0 || response >= values.length) {
	      return BillingResponseCode.RESULT_ERROR;
	    }
	    return values[response];
	  }
}
