/*
 * Holds two process-wide Wi-Fi locks, one full mode and one high performance, which are acquired
 * together and released together. Both methods are synchronized on the class, so the static fields
 * change under one lock. Acquire skips a lock that is already created, so repeated calls don't
 * stack acquisitions. Release drops a lock only if it is held.
 */
package com.calrevex.one.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

public class WifiLockHelper {

    private static WifiManager.WifiLock fullWifiLock;
    private static WifiManager.WifiLock highPerfWifiLock;


    public static synchronized void acquireWifiLocks(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (fullWifiLock == null) {
            try {
                Logger.debug("WifiLockHelper acquiring WIFI_MODE_FULL wifi lock...");
                // Each lock is tagged with the application class's simple name.
                fullWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, VippieApplication.class.getSimpleName());
                // A lock that was just created starts unheld, so acquire runs here.
                if (!fullWifiLock.isHeld()) {
                    fullWifiLock.acquire();
                    Logger.debug("WifiLockHelper WIFI_MODE_FULL wifi lock acquired");
                }
            } catch (Exception e) {
                Logger.error("WifiLockHelper Error acquiring WIFI_MODE_FULL wifi lock: " + e);
                // Reset to null on failure so that the next acquire call tries again.
                fullWifiLock = null;
            }
        }
        if (highPerfWifiLock == null) {
            try {
                Logger.debug("WifiLockHelper acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock...");
                highPerfWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, VippieApplication.class.getSimpleName());
                if (!highPerfWifiLock.isHeld()) {
                    highPerfWifiLock.acquire();
                    Logger.debug("WifiLockHelper WIFI_MODE_FULL_HIGH_PREF wifi lock acquired");
                }
            } catch (Exception e) {
                Logger.error("WifiLockHelper Error acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
                highPerfWifiLock = null;
            }
        }
    }

    public static synchronized void releaseWifiLocks() {
        if (fullWifiLock != null) {
            try {
                if (fullWifiLock.isHeld()) {
                    fullWifiLock.release();
                    // The field is cleared only after a release. A lock that exists but is not
                    // held stays set, so later acquire calls neither recreate it nor acquire it.
                    fullWifiLock = null;
                    Logger.debug("WifiLockHelper WIFI_MODE_FULL wifi lock released");
                }
            } catch (Exception e) {
                Logger.error("WifiLockHelper Error releasing WIFI_MODE_FULL wifi lock: " + e);
            }
        }
        if (highPerfWifiLock != null) {
            try {
                if (highPerfWifiLock.isHeld()) {
                    highPerfWifiLock.release();
                    highPerfWifiLock = null;
                    Logger.debug("WifiLockHelper WIFI_MODE_FULL_HIGH_PREF wifi lock released");
                }
            } catch (Exception e) {
                // Errors are logged and the field keeps its lock, so a later release call can try
                // again.
                Logger.error("WifiLockHelper Error releasing WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
            }
        }
    }
}
