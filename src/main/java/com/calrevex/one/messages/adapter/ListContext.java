package com.calrevex.one.messages.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;

/**
 * Context for list adapters which combines list with handler
 * holding accessed from non-ui threads.
 */
public class ListContext {
    /**
     * Lets background work post results back to the handler's thread; VideoThumbnailWriter uses it
     * this way.
     */
    Handler handler;
    BaseAdapter adapter;
    Context context;

    public ListContext(Context context, Handler handler, BaseAdapter adapter) {
        this.context = context;
        this.handler = handler;
        this.adapter = adapter;
    }
}
