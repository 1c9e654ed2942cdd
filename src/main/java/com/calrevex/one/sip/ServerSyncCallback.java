/*
 * Receives the result of a server sync thread. On success it applies any server change through
 * checkServerChange, and only afterwards clears syncInProgress, so SipServersManager cannot start
 * another sync while that change is applied.
 */
package com.calrevex.one.sip;

import com.calrevex.one.network.BooleanCallback;

class ServerSyncCallback implements BooleanCallback {
  final SipServersManager serversManager;

  ServerSyncCallback(SipServersManager serversManager) {
    this.serversManager = serversManager;
  }

  @Override
  public void onResult(Boolean result) {
    serversManager.syncSucceeded = result;
    if (serversManager.syncSucceeded)
      serversManager.checkServerChange();
    synchronized (serversManager.syncInProgress) {
      serversManager.syncInProgress = false;
    }
  }
}
