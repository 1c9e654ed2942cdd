/*
 * Downloads an audio attachment on a background thread, then refreshes the owning row's list
 * adapter once the file is present in the attachments folder. The arguments arrive as four strings
 * in the order AudioAttachmentRow.downloadAttachment builds them: message id, attachment id,
 * extension and file name.
 */
package com.calrevex.one.messages.adapter;

import android.os.AsyncTask;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.util.StorageUtils;

import java.io.File;

class AudioDownloadTask extends AsyncTask {
    final AudioAttachmentRow owner;

    AudioDownloadTask(AudioAttachmentRow owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.uploadAttachment((String[]) params);
    }

    @Override
    protected void onPostExecute(Object param) {
        this.onPostExecute((String) param);
    }

    /**
     * Both ids are parsed as longs. The returned file name is what onPostExecute checks on the UI
     * thread.
     */
    protected String uploadAttachment(String... params) {
        VippieApplication.getSipManager().getAttachmentManager().downloadAttachment(Long.parseLong(params[0]),
                VippieApplication.getSettings().getLogin(), Long.parseLong(params[1]), params[2]);
        return params[3];
    }

    protected void onPostExecute(String fileNameToCheck) {
        super.onPostExecute(null);
        // If the download left no file, there is no refresh, so the row keeps its download
        // control.
        if (new File(StorageUtils.getPath("attachments/"), fileNameToCheck).exists()) {
            owner.listContext.adapter.notifyDataSetChanged();
        }
    }
}
