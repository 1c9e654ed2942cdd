/*
 * Downloads an image attachment on a background thread, then on the UI thread registers the saved
 * file with the media scanner and refreshes the message list. Callers pass six strings to execute;
 * doInBackground hands them to downloadImage, and the file name it returns reaches
 * onImageDownloaded through onPostExecute.
 */
package com.calrevex.one.messages.adapter;

import android.os.AsyncTask;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.widget.MessageListAdapter;
import com.calrevex.one.util.StorageUtils;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.io.File;

class ImageDownloadTask extends AsyncTask<String, Integer, String>{

    final ImageAttachmentRow adapter;

    ImageDownloadTask(ImageAttachmentRow adapter) {
        this.adapter = adapter;
    }

    @Override
    protected String doInBackground(String... params) {
        return downloadImage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onImageDownloaded(result);
    }

    /**
     * Positions 0 and 1 are parsed as longs, 2 and 3 as ints, and 5 is passed through, so a
     * non-numeric value throws NumberFormatException. A non-empty download result counts as
     * success, and position 4 is then returned as the name to look up.
     */
    protected String downloadImage(String... params) {
        Logger.debug("ImageAtt run download id: " + params[0]);
        String imagePath = VippieApplication.getSipManager().getAttachmentManager()
                .downloadAttachment(Long.parseLong(params[0]), VippieApplication.getAccount().getLogin(), Long
                .parseLong(params[1]), Integer.parseInt(params[2]), Integer.parseInt(params[3]), params[5]);
        if(!StringUtils.isEmpty(imagePath)) {
            return params[4];
        }
        return imagePath;
    }

    protected void onImageDownloaded(String imagePath) {
        super.onPostExecute(null);
        if(!StringUtils.isEmpty(imagePath)){
            // The name is resolved against the attachments folder; if that file is missing,
            // nothing is scanned or refreshed.
            File file = new File(StorageUtils.getPath("attachments/"), imagePath);
            if(file.exists()) {
                MessageListAdapter.scanMediaFile(adapter.listContext.context,file,"image/jpg");
                adapter.listContext.adapter.notifyDataSetChanged();
            }
        } else {
            Logger.warn("ImageAtt download droped");
        }
    }
}
