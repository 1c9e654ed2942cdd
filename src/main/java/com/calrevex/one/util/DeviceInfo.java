/*
 * Gathers device and app facts for other code. It builds static strings from the app name
 * resource, reads Build fields once in the static block, and parses CPU details from /proc/cpuinfo
 * on first request, then caches them. The app-name strings are resolved while the class loads, so
 * the application context must be available the first time any member is touched.
 */
package com.calrevex.one.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.constants.Constants;
import com.voipswitch.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;

public class DeviceInfo {

    public static final String gdataNamespace = "http://schemas.google.com/g/2005#" + VippieApplication.getContext().getString(R.string.app_name);
    public static final String appName = VippieApplication.getContext().getString(R.string.app_name);
    public static final String appLabel = VippieApplication.getContext().getString(R.string.app_name);
    public static final String reserved1 = null;
    public static final String reserved2 = null;
    public static final String reserved3 = null;
    public static final String syslogTitle = String.format("[%s] Dialer - Sys Log", VippieApplication.getContext().getString(R.string.app_name));

    /**
     * Refers to the same array object as Constants.indices, so a change made through either name
     * is seen through both.
     */
    public static final int[] featureIds = Constants.indices;
    /**
     * Set to /sdcard/ by the static block; it is public and not final, so callers may reassign it.
     */
    public static String storageRoot;
    /**
     * Filled by the first getCpuInfo call and returned as is on every later call.
     */
    private static CpuInfo cpuInfoCache;
    private static int sdkVersion;
    private static boolean isSamsung;

    static {
        // Build.VERSION.SDK holds the API level as a string, so it is parsed to an int once here.
        sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        // Lower-cased first, so any capitalisation of the manufacturer name matches.
        isSamsung = Build.MANUFACTURER.toLowerCase().equals("samsung");
        storageRoot = "/sdcard/";
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isAvailable() {
        return true;
    }

    /**
     * True on Samsung devices or on models whose lower-cased name contains nexus s.
     */
    public static boolean needsWorkaround() {
        return isSamsung || isNexusS();
    }

    private static boolean isNexusS() {
        return Build.MODEL.toLowerCase().contains("nexus s") || Build.MODEL.toLowerCase().contains("nexus s 4g");
    }

    public static boolean isNexusPhone() {
        // Matches by substring, so a longer model name that contains nexus 4 or nexus 5 also
        // counts.
        return isNexusS() || Build.MODEL.toLowerCase().contains("nexus 4") || Build.MODEL.toLowerCase().contains("nexus 5");
    }

    public static int getSdkVersion() {
        return sdkVersion;
    }

    public static String getAppVersionName() {
        // Stays empty if the package lookup throws; the exception is logged, not passed on.
        String name = "";
        try {
            Context context = VippieApplication.getContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = pi.versionName;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return name;
    }

    public static CpuInfo getCpuInfo() {
        if (cpuInfoCache != null) {
            return cpuInfoCache;
        }
        CpuInfo info = new CpuInfo();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream("/proc/cpuinfo");
            // A single read of at most 4096 bytes, so fields past that point in the file are not
            // seen.
            byte[] bytes = new byte[4096];
            int nb = fis.read(bytes);
            String data = new String(bytes, 0, nb);
            int index = data.indexOf("ARMv");
            if (index >= 0) {
                // Turns the character after ARMv into its digit value: for ARMv7 the char '7'
                // (code 55) minus 48 gives 7.
                info.armVersion = data.charAt(index + 4) - 48;
            }
            index = data.indexOf("neon");
            if (index >= 0) {
                // Any occurrence of neon in the text sets the flag, wherever it appears.
                info.hasNeon = true;
            }
            index = data.indexOf("BogoMIPS");
            if (index >= 0) {
                try {
                    // Takes the text between the colon after BogoMIPS and the next newline, so a
                    // line BogoMIPS : 38.40 yields 38.40. A missing newline or a non-number throws
                    // into the catch below and leaves bogoMips at 0.
                    int start = data.indexOf(":", index);
                    if (start >= 0) {
                        int end = data.indexOf("\n", start + 1);
                        String tmp = data.substring(start + 1, end).trim();
                        Logger.verbose("MIPS: " + tmp);
                        info.bogoMips = Float.parseFloat(tmp);
                    }
                } catch (Exception e) {
                    Logger.warn("Error while parsing cpu mips: " + e);
                    Logger.debug("*** CPU INFO ***");
                    Logger.debug(data);
                    Logger.debug("*** CPU INFO ***");
                }
            }
        } catch (Exception e) {
            // On any read failure a CpuInfo with default fields is still returned and cached.
            Logger.logException(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
        cpuInfoCache = info;
        return info;
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
