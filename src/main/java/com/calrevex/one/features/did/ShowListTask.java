/*
 * Hands the area offers from onAreasLoaded to showAreas on the handler thread, using the same list
 * reference it was given.
 */
package com.calrevex.one.features.did;

import java.util.ArrayList;

class ShowListTask implements Runnable {
    final DidActivityCallbacks parent;
    final ArrayList list;

    ShowListTask(DidActivityCallbacks parent, ArrayList offers) {
        this.parent = parent;
        this.list = offers;
    }

    @Override
    public void run() {
        this.parent.activity.showAreas(this.list);
    }
}
