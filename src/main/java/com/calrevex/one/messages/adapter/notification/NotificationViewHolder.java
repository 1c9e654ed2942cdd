/*
 * Caches the label TextView of a notification row so that binding does not repeat the view lookup;
 * fromView needs a view that contains that id.
 */
package com.calrevex.one.messages.adapter.notification;

import android.view.View;
import android.widget.TextView;

import com.calrevex.one.R;

public class NotificationViewHolder {
    public TextView label;

    public static NotificationViewHolder fromView(View view) {
        NotificationViewHolder holder = new NotificationViewHolder();
        holder.label = (TextView) view.findViewById(R.id.nofification_text);
        return holder;
    }
}
