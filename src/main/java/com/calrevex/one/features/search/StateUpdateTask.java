/*
 * When run, applies a stored screen state to UserAddStateHandler, which lets postState defer
 * setState to the uiHandler queue.
 */
package com.calrevex.one.features.search;

class StateUpdateTask implements Runnable {
    final UserAddStateHandler handler;
    final int newState;

    StateUpdateTask(UserAddStateHandler handler, int newState) {
        this.handler = handler;
        this.newState = newState;
    }

    @Override
    public void run() {
        handler.setState(newState);
    }
}
