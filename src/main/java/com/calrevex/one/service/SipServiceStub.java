/*
 * Subclasses supply the IRemoteSipService methods, and no onTransact is defined here, so callers
 * reach them only by direct calls on the object that asInterface and asBinder both hand back.
 */
package com.calrevex.one.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder SipService returns. SipService runs in the app's process, so a bound client gets
 * this object itself back through asInterface.
 */
public abstract class SipServiceStub extends Binder implements IRemoteSipService {

	private static final String DESCRIPTOR = "com.calrevex.one.service.IRemoteSipService";

	public SipServiceStub() {
		// Must run before any asInterface call; without it queryLocalInterface finds nothing and
		// clients get null.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns null for a null binder or one that is not a SipServiceStub of this process.
	 */
	public static IRemoteSipService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		return local instanceof IRemoteSipService ? (IRemoteSipService) local : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
