/*
 * Fetches the server list on its own thread and hands the result to the callback, which
 * setCallback must supply before start.
 */
package com.calrevex.one.sip;

import com.calrevex.one.network.CallbackThread;

class ServerSyncThread extends CallbackThread {
  final SipServersManager manager;

  ServerSyncThread(SipServersManager manager) {
    super();
    this.manager = manager;
  }

  @Override
  public void run() {
    Boolean result = manager.fetchServersFromWeb();
    callback.onResult(result);
  }

}
