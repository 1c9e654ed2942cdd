/*
 * Sets up the app's folder under external storage once, lazily, and builds paths inside it.
 * initialize computes a hidden base path and a legacy path. createDirectories then moves an older
 * app folder into place if one exists, otherwise creates the base, and adds subfolders.
 * getBasePath runs initialize with the application context if it has not run yet, so callers can
 * ask for paths without explicit setup.
 */
package com.calrevex.one.util;

import android.content.Context;
import android.os.Environment;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

import java.io.File;

/**
 * Class taking care of all storage operations
 */
public class StorageUtils {

    /**
     * Null until initialize runs; it is then set once and never reset.
     */
    private static String basePath;
    private static String legacyPath;

    public static void initialize(Context context) {
        // Checking basePath under the class lock means concurrent first callers set up the
        // directories only once.
        synchronized (StorageUtils.class) {
            if (basePath == null) {
                String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String appName = context.getString(R.string.app_name);
                // For an external root /storage/emulated/0 and app name X this gives
                // /storage/emulated/0/.X/.
                basePath = externalPath + "/." + appName + "/";     // Save path using appName hidden folder
                legacyPath = "/sdcard/" + appName + "/";            // Legacy path value
                Logger.debug("StorageUtils created file path: " + basePath);
                createDirectories(appName);
            }
        }
    }

    private static void createDirectories(String appName) {

        // Check for old folder if moved to new one
        StorageUtils.moveOrCreateDirectory(getBasePath(), legacyPath);
        // Acts only if the base is still missing after the legacy step, for example when that
        // rename failed. getBasePath here returns the already-set field, so initialize is not
        // re-entered.
        StorageUtils.moveOrCreateDirectory(getBasePath(), externalAppDirectory(appName));
        // mkdir creates only the last path level, so these subfolders are made only if the base
        // folder exists; otherwise the failure is only logged.
        StorageUtils.ensureDirectory(getBasePath() + "avatars/");
        StorageUtils.ensureDirectory(getBasePath() + "temp/");
        StorageUtils.ensureDirectory(getBasePath() + "attachments/");

        StorageUtils.ensureDirectory(getBasePath() + "attachments/");
    }

    /**
     * @param path - Absolute path
     */
    public static boolean ensureDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            // mkdir's return value is ignored; exists is checked instead, so a folder that was
            // already there counts as success.
            directory.mkdir();
        }
        Logger.debug("StorageUtils File: " + path + " exists: " + directory.exists());
        return directory.exists();
    }

    /**
     * Moves directory only if old one exists. Creates new directory if
     * old one was not found
     * @param newPath  - Absolute path - target path
     * @param oldPath  - Absolute path - current path
     */
    public static boolean moveOrCreateDirectory(String newPath, String oldPath) {
        boolean status = false;
        File directory = new File(newPath);
        File oldDirectory = new File(oldPath);
        // Nothing is done if the target already exists, and status then stays false even though
        // the folder is present.
        if (!directory.exists()) {
            if (!oldDirectory.exists()) {
                status = directory.mkdir();
            } else {
                // renameTo can fail, for example across file systems. The old folder is then left
                // where it is and no new one is created.
                status = oldDirectory.renameTo(directory);
                if (!status) {
                    Logger.debug("StorageUtils old folder path: " + oldDirectory.getAbsolutePath() + " new folder path: " + directory.getAbsolutePath() + " . Can't rename: files are probably on different partition");
                }
            }
        }
        Logger.debug("StorageUtils File: " + directory.getAbsolutePath() + " exists: " + directory.exists());
        return status;
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false if the file is missing or can't be removed; a directory is deleted only
        // when it is empty.
        return file.delete();
    }


    private static String externalAppDirectory(String appName) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appName + "/";
    }

    public static String getPath(String directory) {
        // Plain concatenation: pass a name without a leading slash, so avatars/ gives the base
        // path plus avatars/.
        return getBasePath() + directory;
    }

    public static String getBasePath() {
        if (basePath == null){
            StorageUtils.initialize(VippieApplication.getContext());
        }
        return basePath;
    }
}
