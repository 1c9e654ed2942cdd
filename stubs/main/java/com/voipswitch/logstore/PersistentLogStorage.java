// Stand-in for the vendor SDK's file-backed log storage (com.voipswitch.logstore.PersistentLogStorage):
// a LogStorage whose content is a log file.
package com.voipswitch.logstore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PersistentLogStorage extends LogStorage {

	private final File file;

	public PersistentLogStorage(File file) {
		this.file = file;
	}

	@Override
	protected InputStream openStream() throws IOException {
		return new FileInputStream(file);
	}
}
