/*
 * Downloads an attachment on a background thread and then, on the UI thread, refreshes the owning
 * row's list adapter if the expected file now exists in the attachments storage folder. The
 * untyped AsyncTask entry points cast their arguments and forward to the typed overloads below.
 * Callers must therefore pass four strings: two numeric ids, a string passed on to the download
 * call, and the file name to check.
 */
package com.calrevex.one.messages.adapter;

import android.os.AsyncTask;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.util.StorageUtils;

import java.io.File;

class AdapterRefreshTask extends AsyncTask {
    final VideoMessage owner;

    AdapterRefreshTask(VideoMessage videoAttachmentRow) {
        super();
        owner = videoAttachmentRow;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadAttachment((String[]) params);
    }

    @Override
    protected void onPostExecute(Object param) {
        onPostExecute((String) param);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs off the UI thread. params[0] and params[1] are parsed as longs, so a non-numeric value
     * throws NumberFormatException. They go with the current login and params[2] to the attachment
     * manager, and params[3] is returned so onPostExecute knows which file to look for.
     */
    protected String uploadAttachment(String... params) {
        VippieApplication.getSipManager().getAttachmentManager().downloadAttachment(Long.parseLong(params[0]),
                VippieApplication.getSettings().getLogin(), Long.parseLong(params[1]), params[2]);
        return params[3];
    }

    protected void onPostExecute(String fileNameToCheck) {
        super.onPostExecute(null);
        // The adapter is refreshed only when the file exists, so a download that produced no file
        // leaves the rows as they are.
        if (new File(StorageUtils.getPath("attachments/"), fileNameToCheck).exists()) {
            owner.listContext.adapter.notifyDataSetChanged();
        }
    }
}
