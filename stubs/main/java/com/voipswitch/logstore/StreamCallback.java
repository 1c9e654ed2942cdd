// Stand-in for the vendor SDK's log stream callback (com.voipswitch.logstore.StreamCallback), written
// from its implementor: LogStorage.requestStream reports the opened stream or the failure.
package com.voipswitch.logstore;

import java.io.InputStream;

public interface StreamCallback {

	void onStreamReady(LogStorage storage, InputStream stream);

	void onStreamError(LogStorage storage, Exception cause);
}
