/*
 * Binder-style interface, extending IInterface, that declares the operations the SIP service
 * exposes to other components. It covers account state queries, mode, volume, string and flag
 * settings, credential checks, start and stop controls, counts and status queries, event handling,
 * and presence list subscription. Every method declares RemoteException, so each caller must
 * handle a failed cross-process call.
 */
package com.calrevex.one.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteSipService extends IInterface{

	/**
	 * The three account state queries share a leading string and an incoming flag; the other two
	 * variants add a tag string or one more boolean.
	 */
	int getAccountState(String username, boolean incoming) throws RemoteException;
	int getAccountStateWithTag(String arg, boolean incoming, String tag) throws RemoteException;
	int getAccountStateWithFlags(String username, boolean incoming, boolean f) throws RemoteException;
	
	void stopAll() throws RemoteException;
	void setMode(int id) throws RemoteException;
	void setVolumeLevel(int id, int level) throws RemoteException;
	void setStringValue(int id, String value) throws RemoteException;
	/**
	 * Same as setStringValue but with an extra int flag carried with the value.
	 */
	void setStringValueWithFlag(int id, String value, int flag) throws RemoteException;
	void setFlag(int id, boolean flag) throws RemoteException;
	void removeAccount(String arg) throws RemoteException;
	void setTiming(String arg, int id, int value) throws RemoteException;
	void setEnabled(boolean flag) throws RemoteException;
	
	/**
	 * The extended check takes the same four strings plus one more flag string, and both return a
	 * boolean outcome.
	 */
	boolean checkCredentials(String arg, String schema, String host, String type) throws RemoteException;
	boolean checkCredentialsExtended(String arg, String schema, String host, String type, String flag) throws RemoteException;
	
	/**
	 * Integer lookups keyed by an id and string, by a name alone, or by a string with a boolean
	 * flag.
	 */
	int getIntForString(int id, String value) throws RemoteException;
	int getIntForName(String arg) throws RemoteException;
	int getIntWithFlag(String arg, boolean flag) throws RemoteException;
	
	String getStringForId(int id) throws RemoteException;

	void clearAll() throws RemoteException;
	void setFlagForId(int id, boolean flag) throws RemoteException;
	void setFlagEnabled(boolean flag) throws RemoteException;
	int getCodeForName(String name) throws RemoteException;
	void reset() throws RemoteException;
	void selectId(int id) throws RemoteException;
	void setSelectedFlag(int id, boolean flag) throws RemoteException;
	void start() throws RemoteException;
	/**
	 * Start and stop each come in a plain form and a form taking an id, and start also has an
	 * id-plus-flag form.
	 */
	void startWithId(int id) throws RemoteException;
	void startWithFlag(int id, boolean flag) throws RemoteException;
	void stop() throws RemoteException;
	void stopWithId(int id) throws RemoteException;
	int getCount() throws RemoteException;
	float getFloatForId(int id) throws RemoteException;
	int getStatus() throws RemoteException;
	boolean isActive(int i) throws RemoteException;
	void handleEvent(int commandId) throws RemoteException;
	/**
	 * Presence subscription of a whole presence list; the result is the stack's status code.
	 */
	int subscribePresenceList(String uri) throws RemoteException;
	/**
	 * Takes the same list URI as subscribePresenceList and also returns an int status code.
	 */
	int unsubscribePresenceList(String uri) throws RemoteException;
}
