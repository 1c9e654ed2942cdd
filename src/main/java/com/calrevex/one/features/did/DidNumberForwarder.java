/*
 * Passes a remove action from a row of the numbers list to the activity's handler, which then
 * calls showRemoveDialog for that number.
 */
package com.calrevex.one.features.did;

class DidNumberForwarder implements DidNumberActionListener {
    final OffersLoadedTask parent;

    DidNumberForwarder(OffersLoadedTask parent) {
        this.parent = parent;
    }

    @Override
    public void onRemove(DidNumber data) {
        parent.callbacks.activity.handler.post(new ShowDidErrorTask(this, data));
    }
}
