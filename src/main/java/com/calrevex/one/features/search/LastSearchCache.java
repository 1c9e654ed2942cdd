/*
 * Answers whether a phone number already has a remembered search result by comparing the
 * normalized number with a stored number. getCachedResult returns the stored outcome string on a
 * match and "sip_not_found" otherwise. hasResult strips the input to digits, then treats any
 * answer other than "sip_not_found" as a known result.
 */
package com.calrevex.one.features.search;

import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.util.Logger;

/**
 * Holds the result of the last number search.
 */
public class LastSearchCache {
    private String lastNumber;

    private boolean searchInProgress = true;
    private String notFoundValue = "sip_not_found";

    public synchronized String getCachedResult(String number) {
        String result = "sip_not_found";
        // Both sides are compared in normalized form, so numbers that normalizeNumber maps to the
        // same string match despite different formatting.
        if (ContactRoutes.normalizeNumber(number).equals(lastNumber)) {
            result = notFoundValue;
        }
        return result;
    }

    public synchronized void setSearchInProgress(boolean searchInProgress) {
        Logger.debug("LastSearchUser: set search in progress to: " + searchInProgress);
        this.searchInProgress = searchInProgress;
    }
    
    public boolean hasResult(String number) {
        // For "+1 (555) 0100" the stripped value is "15550100".
        String strippedNumber = digitsOnly(number);
        boolean result = !(getCachedResult(strippedNumber).equals("sip_not_found")) || getCachedResult(strippedNumber).equals("non_vippie_user");
        Logger.debug("LastSearchUser: already have result for nubmer: " + strippedNumber + " :" + result);
        return result;
    }

    private String digitsOnly(String number) {
        return number.replaceAll("\\D", "");
    }

}
