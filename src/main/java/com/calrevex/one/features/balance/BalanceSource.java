package com.calrevex.one.features.balance;

/**
 * Balance source provides means for retrieval of balance's value.
 */
public interface BalanceSource {
    public void addListener(BalanceListener listener);
    public void removeListener(BalanceListener listener);

    /**
     * params carries event data, such as registration headers for ON_REGISTRATION.
     */
    public void refresh(RefreshEvent evt, String... params);
    Balance getBalance();
}
