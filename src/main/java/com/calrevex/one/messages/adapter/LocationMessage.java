/*
 * Renders a shared location as a map thumbnail inside a message row and opens a map screen on tap.
 * bindAttachmentView shows the container with a placeholder image. bindAttachment parses the body
 * into markers and zoom, loads a map image centred on the first marker and installs the click
 * handlers. Nothing is downloaded or opened as a file, so those hooks are empty and getFile
 * returns null.
 */
package com.calrevex.one.messages.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.features.geolocation.LocationTracker;
import com.calrevex.one.features.geolocation.SavedMarker;
import com.voipswitch.data.CallEntry;
import com.voipswitch.util.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;

public class LocationMessage extends BaseAttachmentRow {

    protected LocationMessage(CallEntry message, ListContext listContext) {
        super(message, listContext);
	}

    @Override
    public boolean shouldAutoLoad() {
        return true;
    }

    @Override
    public void bindAttachmentView(View view) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.bodyText.setVisibility(View.GONE);
        holder.attachmentContainer.setVisibility(View.VISIBLE);
        holder.attachmentImage.setImageResource(R.drawable.background_attachments);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);
        holder.messageLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void downloadAttachment() {
        // nothing to do
    }

    @Override
    public void bindAttachment(final ViewHolder holder) {
        showLocation(holder);
    }

    @Override
    public void openAttachment() {
        // nothing to do
    }

    @Override
    public int getAvatarOffset() {
        return 0;
    }

    private void showLocation(final ViewHolder holder) {
        // Sets state 3, the same value the video row sets when it binds.
        holder.state = 3;
        layoutAttachment(holder, null);
        try {
            // The parser returns a two-element array: index 0 holds the marker list, and index 1
            // holds the zoom, which is read through toString and parsed as a float.
            Object[] markersAndZoom = LocationTracker.parseLocationMessage(getMessage().getBody());
            float zoom = Float.parseFloat(markersAndZoom[1].toString());
            @SuppressWarnings("unchecked")
            LinkedList<SavedMarker> markers = (LinkedList<SavedMarker>) markersAndZoom[0];
            // Only the first marker positions the thumbnail; the full list goes to the click
            // handler for the map screen.
            SavedMarker firstMarker = markers.getFirst();

            loadImage(holder, buildMapUrl(firstMarker.getLatitude(), firstMarker.getLongitude(),
                                            (int)firstMarker.getAltitude(), 300, 300), false);
            holder.messageLayout.setOnClickListener(new LocationClickListener(this, markers, zoom));
            holder.messageLayout.setOnLongClickListener(new LocationLongClickListener(this));
        } catch (JSONException e) {
            // A malformed body only logs and shows a long toast; the row keeps its placeholder
            // image and gets no click handlers.
            Logger.error("Catched Error when parsing Location JSON", e);
            Toast.makeText(listContext.context, listContext.context.getString(R.string.location_error_while_parsing_data),
                           Toast.LENGTH_LONG).show();
        }
    }

    private String buildMapUrl(double latitude, double longitude, int altitude, int width, int height) {
        final int zoom = 14;
        // Locale.US keeps a period as the decimal separator on every device, so 52.5 formats as
        // 52.500000 and never as 52,500000, which would corrupt the comma-separated coordinate
        // pair. The %%7C emits a literal %7C, and the zoom is fixed at 14.
        String result = String.format(Locale.US, "http://maps.googleapis.com/maps/api/staticmap?"
                                      + "center=%f,%f&zoom=%d&size=%dx%d&scale=%d&markers=color:blue%%7C%f,%f&sensor=true&visual_refresh=true",
                                      latitude, longitude, zoom, width, height, 2, latitude, longitude);
        Logger.debug("MessagesListAdapter: provideMapURL: result: " + result);
        return result;
    }

    @Override
    public File getFile() {
        return null;
    }

    @Override
    public int getMediaType() {
        return 3;
    }
}
