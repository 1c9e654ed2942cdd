/*
 * Forwards the remote calls declared by SipServiceStub to static methods of PjsipManager and
 * AudioEngineWebRTC, and keeps no state of its own. Each override passes its arguments through
 * unchanged. Errors are handled in two ways. Void methods turn a SipException into a new
 * RemoteException with no message or cause. Methods that return int or boolean log the exception
 * through Logger and return -1 or false instead of throwing.
 */
package com.calrevex.one.service.audio;

import android.os.RemoteException;

import com.calrevex.one.service.SipServiceStub;
import com.voipswitch.media.audio.backend.webrtc.AudioEngineWebRTC;
import com.voipswitch.util.Logger;

public class AudioServiceImpl extends SipServiceStub {

    /**
     * Forwards to PjsipManager.setCallHold. Only the fact of failure reaches the remote caller,
     * because the new RemoteException drops the SipException and its message.
     */
    @Override
    public void setFlagForId(int callId, boolean flag) throws RemoteException {
        try {
            PjsipManager.setCallHold(callId, flag);
        } catch (SipException e) {
            throw new RemoteException();
        }
    }

    /**
     * Same SipException-to-RemoteException mapping as setFlagForId, here around
     * PjsipManager.acceptCall.
     */
    @Override
    public void setFlag(int callId, boolean flag) throws RemoteException {
        try {
            PjsipManager.acceptCall(callId, flag);
        } catch (SipException e) {
            throw new RemoteException();
        }
    }

    /**
     * Returns the result of PjsipManager.makeCallToParking. On SipException the error is logged
     * and -1 comes back, so callers must check for -1 rather than catch an exception.
     */
    @Override
    public int getAccountStateWithTag(String destination, boolean flag, String tag) {
        try {
            return PjsipManager.makeCallToParking(destination, flag, tag);
        } catch (SipException e) {
            Logger.logException(e);
        }
        // Reached only after the catch has run, because the try block returns directly.
        return -1;
    }

    /**
     * Calls PjsipManager.addToConference with no error mapping. stopWithId undoes it through
     * removeFromConference.
     */
    @Override
    public void startWithId(int callId) {
        PjsipManager.addToConference(callId);
    }

    @Override
    public void stopWithId(int callId) {
        PjsipManager.removeFromConference(callId);
    }

    /**
     * Passes both call ids to PjsipManager.transferCalls in the order they arrive.
     */
    @Override
    public void setVolumeLevel(int callId, int otherCallId) throws RemoteException {
        try {
            PjsipManager.transferCalls(callId, otherCallId);
        } catch (SipException e) {
            throw new RemoteException();
        }
    }

    @Override
    public void selectId(int callId) throws RemoteException {
        try {
            PjsipManager.rejectCall(callId);
        } catch (SipException e) {
            throw new RemoteException();
        }
    }

    /**
     * Reads from AudioEngineWebRTC instead of PjsipManager, and handles no exceptions.
     */
    @Override
    public String getStringForId(int callId) {
        return AudioEngineWebRTC.getCallInfoStatistics(callId);
    }

    /**
     * Sets mute through AudioEngineWebRTC. isActive reads the same state back through
     * getCallMuteStatus.
     */
    @Override
    public void startWithFlag(int callId, boolean mute) {
        AudioEngineWebRTC.setCallMute(callId, mute);
    }

    @Override
    public void setFlagEnabled(boolean value) {
    }

    @Override
    public void setSelectedFlag(int callId, boolean flag) throws RemoteException {
        try {
            PjsipManager.setCallVideo(callId, flag);
        } catch (SipException e) {
            throw new RemoteException();
        }
    }

    /**
     * The four presence methods below return PjsipManager's int result unchanged and catch
     * nothing.
     */
    @Override
    public int getAccountState(String uri, boolean flag) {
        return PjsipManager.subscribeForPresence(uri, flag);
    }

    @Override
    public int getIntWithFlag(String uri, boolean flag) {
        return PjsipManager.sendPresenceSubscribeResponse(uri, flag);
    }

    @Override
    public int getIntForString(int value, String text) {
        return PjsipManager.publishMyPresence(value, text);
    }

    /**
     * Makes the same call as subscribePresenceList, and getCodeForName matches
     * unsubscribePresenceList in the same way.
     */
    @Override
    public int getIntForName(String uri) {
        return PjsipManager.rlmiSubscribe(uri);
    }

    @Override
    public int getCodeForName(String uri) {
        return PjsipManager.rlmiUnsubscribe(uri);
    }

    /**
     * start triggers PjsipManager.networkChanged and stop triggers reloadNatTraversal.
     */
    @Override
    public void start() {
        PjsipManager.networkChanged();
    }

    @Override
    public void stop() {
        PjsipManager.reloadNatTraversal();
    }

    @Override
    public int getStatus() {
        return PjsipManager.getRegistrationState();
    }

    @Override
    public float getFloatForId(int callId) {
        return 0;
    }

    @Override
    public boolean checkCredentials(String first, String second, String third, String fourth) {
        try {
        	// Returns true only when sendInfo completes without SipException. A failure is
        	// logged, not rethrown.
        	PjsipManager.sendInfo(first, second, third, fourth);
            return true;
        } catch (SipException e) {
            Logger.logException(e);
            return false;
        }
    }

    @Override
    public void stopAll() throws RemoteException {
        try {
            PjsipManager.applyAccount();
        } catch (SipException e) {
            throw new RemoteException();
        }
    }

    /**
     * Keeps the same true/false contract as checkCredentials, passing all five strings in order to
     * PjsipManager.sendMessage.
     */
    @Override
    public boolean checkCredentialsExtended(String first, String second, String third, String fourth, String fifth) {
        try {
        	PjsipManager.sendMessage(first, second, third, fourth, fifth);
            return true;
        } catch (SipException e) {
            Logger.logException(e);
            return false;
        }
    }

    /**
     * Logs the error and returns -1 on SipException, like getAccountStateWithTag, but around
     * PjsipManager.makeCall.
     */
    @Override
    public int getAccountStateWithFlags(String destination, boolean flag, boolean secondFlag) {
        try {
            return PjsipManager.makeCall(destination, flag, secondFlag);
        } catch (SipException e) {
            Logger.logException(e);

            return -1;
        }
    }

    @Override
    public void setStringValue(int callId, String destination) throws RemoteException {
        try {
            PjsipManager.transferCall(callId, destination);
        } catch (SipException e) {
            throw new RemoteException();
        }
    }

    @Override
    public int getCount() {
        return PjsipManager.getAccountId();
    }

    /**
     * clearAll calls register and throws RemoteException on failure. reset calls unregister with
     * no exception mapping.
     */
    @Override
    public void clearAll() throws RemoteException {
        try {
            PjsipManager.register();
        } catch (SipException e) {
            throw new RemoteException();
        }
    }

    @Override
    public void setMode(int callId) throws RemoteException {
        try {
            PjsipManager.hangupCall(callId);
        } catch (SipException e) {
            throw new RemoteException();
        }
    }

    /**
     * Switches the loudspeaker through AudioEngineWebRTC.
     */
    @Override
    public void setEnabled(boolean ennabled) {
        AudioEngineWebRTC.setLoudspeakerStatus(ennabled);
    }

    /**
     * handleEvent and removeAccount set the tunnel port and tunnel IP on PjsipManager.
     */
    @Override
    public void handleEvent(int port) {
        PjsipManager.setTunnelPort(port);
    }

    @Override
    public void removeAccount(String address) {
        PjsipManager.setTunnelIp(address);
    }

    @Override
    public void setTiming(String codec, int priority, int secondary) {
        PjsipManager.setCodecPriority(codec, priority, secondary);
    }

    @Override
    public void reset() {
        PjsipManager.unregister();
    }

    @Override
    public int subscribePresenceList(String uri) {
        return PjsipManager.rlmiSubscribe(uri);
    }

    @Override
    public int unsubscribePresenceList(String uri) {
        return PjsipManager.rlmiUnsubscribe(uri);
    }

    @Override
    public boolean isActive(int callId) {
        return AudioEngineWebRTC.getCallMuteStatus(callId);
    }

    /**
     * Sends the digits with the given mode through PjsipManager.dialDTMF and maps SipException to
     * RemoteException.
     */
    @Override
    public void setStringValueWithFlag(int callId, String digits, int mode) throws RemoteException {
        try {
            PjsipManager.dialDTMF(callId, digits, mode);
        } catch (SipException e) {
            throw new RemoteException();
        }
    }
}
