package com.calrevex.one.features.balance;

/**
 * Events that will trigger balance source to refresh value.
 */
public enum RefreshEvent {
    /**
     * Sources handle events selectively; VPS and Vippie sources ignore ON_REGISTRATION.
     */
    ON_REGISTRATION,
    REFRESH
}
