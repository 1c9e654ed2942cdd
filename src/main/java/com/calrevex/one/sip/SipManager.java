/*
 * Owns the managers of the SIP stack and drives the remote SIP service through its life cycle.
 * open() attaches the managers and starts the service. The service's state broadcast returns
 * through SipManager$SipServiceReceiver and BindHandler, which call bindSipService.
 * SipServiceConnection then sets the static service and calls onOpen, which registers the state
 * and accounts receivers. register, unregister and networkChanged call the service and then the
 * base class, updating the registration state. close() reverses all of this and clears the shared
 * service.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.calrevex.one.features.avatar.AvatarLoader;
import com.calrevex.one.presence.PresenceManager;
import com.calrevex.one.service.IRemoteSipService;
import com.calrevex.one.service.SipService;
import com.voipswitch.sip.BaseCodecConfig;
import com.voipswitch.sip.BaseSipManager;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.BaseMessagesManager;
import com.voipswitch.sip.BaseMwiManager;
import com.voipswitch.sip.BaseAudioManager;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipPresenceService;
import com.voipswitch.sip.BaseSiplinkManager;
import com.voipswitch.util.Logger;

/**
 * Vippie wrapper for sip stack
 */
public class SipManager extends BaseSipManager {

    protected final Context context;
    /**
     * Set by SipServiceConnection on connect and cleared in shutdownService. Null means not bound:
     * bindToService uses that to decide whether to bind, and most calls check it before use.
     */
    static IRemoteSipService service;
    private SipCallsManager callsManager;
    private CodecConfig accountsManager;
    private SipAudioManager registrationManager;
    private SipMessagesManager messagesManager;
    private SiplinkManager presenceManager;
    private SipServersManager contacts;
    private SipPresenceService stack;
    private ContactRoutes networkMonitor;
    private AvatarLoader featuresManager;
    private AttachmentInfo attachmentManager;
    private MwiManager notifier;
    /**
     * These helpers each hold this manager and call back into it. They are created once per
     * instance so that unbindService and unregisterReceiver get the same objects that were bound
     * and registered.
     */
    private ServiceConnection serviceConnection = new SipServiceConnection(this);
    private BroadcastReceiver regStateReceiver = new RegStateReceiver(this);
    private BroadcastReceiver accountsReceiver = new AccountsReceiver(this);
    /**
     * BindHandler's implicit Handler constructor ties it to the looper of the thread that
     * constructs this manager.
     */
    private Handler handler = new BindHandler(this);
    private static SipManager instance;
    /**
     * Value passed to open(). When it is false, register() calls ensureOpen(true) first.
     */
    private boolean opening;
    private boolean initialized;

    /**
     * Every manager is built up front. The stack, network monitor and avatar loader are also added
     * as base-class components, and the stack gets the messages manager before it is added.
     */
    public SipManager(Context context) {
        Logger.debug("SipManager.create()");
        this.context = context;
        this.callsManager = new SipCallsManager(context);
        this.accountsManager = new CodecConfig(context);
        this.registrationManager = new SipAudioManager(context);
        this.messagesManager = new SipMessagesManager();
        this.presenceManager = new SiplinkManager();
        this.notifier = new MwiManager(context);
        this.stack = new PresenceManager(context);
        stack.setMessagesManager(messagesManager);
        addComponent(stack);
        this.contacts = new SipServersManager(context);
        this.networkMonitor = ContactRoutes.create(context);
        addComponent(networkMonitor);
        this.featuresManager = new AvatarLoader();
        addComponent(featuresManager);
        this.attachmentManager = new AttachmentInfo(context);
    }

    /**
     * Creates the single instance under the class lock on the first call; later calls return the
     * same object.
     */
    public static SipAccount2 getInstance() {
        synchronized (SipManager.class) {
            if (instance == null) {
                instance = new SipManager(VippieApplication.getContext());
            }
        }
        return instance;
    }

    public static IRemoteSipService getService() {
        return service;
    }

    /**
     * Managers are attached before the service is started, so the callbacks that the start
     * triggers find them in place. initialized is cleared here and only setInitialized sets it
     * again.
     */
    @Override
    public synchronized void open(final boolean opening) {

        Logger.info("SipManager opening...");

        this.opening = opening;
        this.initialized = false;

        // initialize and attach all listeners
        bindManagers();

        // start sip service
        startSipService();
    }

    /**
     * Attaches each manager to this instance and starts the network monitor and the avatar loader.
     * stopManagers undoes these steps.
     */
    private void bindManagers() {
        this.callsManager.attach(this);

        this.accountsManager.onAccountState(this);

        this.registrationManager.attach(this);

        this.messagesManager.onAccountChanged(this);

        this.presenceManager.attach(this);

        this.stack.attach(this);

        this.networkMonitor.start();

        this.featuresManager.start();

        // the prefix table that picks each number's server (cached list only when started by push)
        this.contacts.init(isStartedFromPush());
    }

    /**
     * Each step has its own try block, so a manager that fails to stop still lets the rest, ending
     * with the network monitor, be stopped. Failures are only logged at debug level.
     */
    private void stopManagers() {
        try {
            this.callsManager.detach();
        } catch (Exception e) {
            Logger.debug(e);
        }

        try {
            this.accountsManager.start();
        } catch (Exception e) {
            Logger.debug(e);
        }

        try {
            this.registrationManager.detach();
        } catch (Exception e) {
            Logger.debug(e);
        }

        try {
            this.messagesManager.onClose();
        } catch (Exception e) {
            Logger.debug(e);
        }

        try {
            this.presenceManager.detach();
        } catch (Exception e) {
            Logger.debug(e);
        }

        try {
            this.stack.detach();
        } catch (Exception e) {
            Logger.debug(e);
        }

        try {
            this.featuresManager.stop();
        } catch (Exception e) {
            Logger.debug(e);
        }

        try {
            this.notifier.stop();
        } catch (Exception e) {
            Logger.debug(e);
        }

        try {
            this.networkMonitor.stop();
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    /**
     * Each registration has its own try block, so one failing still lets the other register. This
     * runs from onOpen, on every service connection and on every init event.
     */
    private void registerReceivers() {
        try {
            context.registerReceiver(regStateReceiver, new IntentFilter("com.calrevex.one.REGSTATE_CHANGED"));
            Logger.info("SipManager registered regStateReceiver");
        } catch (Exception e) {
            Logger.warn("SipManager regStateReceiver registration error: " + e);
        }

        try {
            context.registerReceiver(accountsReceiver, new IntentFilter("com.calrevex.one.SIP_ACOUNTS_MSG"));
            Logger.info("SipManager registered regStateReceiver");
        } catch (Exception e) {
            Logger.warn("SipManager accountsReceiver registration error: " + e);
        }
    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered, for example
     * when close runs before onOpen; that case is only logged.
     */
    private void unregisterReceivers() {
        try {
            context.unregisterReceiver(regStateReceiver);
        } catch (IllegalArgumentException e) {
            // Was not registered
            Logger.info("Reciver was not registered");
        } catch (Exception e) {
            Logger.debug(e);
        }

        try {
            context.unregisterReceiver(accountsReceiver);
        } catch (IllegalArgumentException e) {
            // Was not registered
            Logger.info("Reciver was not registered");
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    /**
     * The static handler must be set before the service starts, because
     * SipManager$SipServiceReceiver drops broadcasts while it is null. A failing startService is
     * only logged.
     */
    private void startSipService() {
        String name = SipService.class.getName();

        // create new intent for given service
        Intent intent = new Intent(name);

        // the service reports its state through this handler
        SipManager$SipServiceReceiver.handler = handler;

        try {
            // start sip service with given intent
            Logger.info("SipManager starting service...");
            context.startService(intent);
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    /**
     * Called by BindHandler for each service broadcast. With a null observer, an already-bound
     * service ends in an IllegalStateException, which BindHandler turns into handleServiceEvent.
     */
    final synchronized void bindSipService() {
        // service must be not bound
        bindToService(null);
    }

    /**
     * Binds current application to service interface. If the service is already bound,
     * the observer is notified immediately and an exception is thrown.
     * @param observer callback, when binding completed
     */
    private synchronized void bindToService(ServiceBoundCallback observer) {

        Logger.debug("SipManager service initialized, binding to service...");

        // Binding completes asynchronously, later, in SipServiceConnection.onServiceConnected,
        // which sets service.
        if (service == null) {
            context.bindService(new Intent(SipService.class.getName()), serviceConnection, Context.BIND_AUTO_CREATE);
            return;
        }

        // service already initialized, so fire event immediately
        if (observer != null) {
            observer.onBound(service);
        }

        throw new IllegalStateException("SipManager already bound");
    }

    /**
     * Android throws IllegalArgumentException when the connection is not bound, for example on a
     * second close; it is logged and ignored.
     */
    private void unbindSipService() {
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            Logger.info("SipManager Unbinding is not possible");
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    /**
     * Receivers are removed and the binding is dropped before the deinit broadcast goes out.
     * Clearing service last makes the next bindToService bind again and makes getService return
     * null meanwhile.
     */
    private void shutdownService() {
        this.unregisterReceivers();
        this.unbindSipService();

        int deinitTimeout = 1000;

        // ask the service to shut itself down after the timeout
        Logger.info(String.format("SipManager deinit service in %d ms", deinitTimeout));
        Intent intent = SipService.createDeinitIntent(deinitTimeout);
        context.sendBroadcast(intent);
        service = null;
    }

    /**
     * Order matters: the registration state is reported as 0 first, then the managers stop before
     * the service goes, and cleanup and the base close run last. SipServiceConnection also calls
     * this when the service disconnects.
     */
    @Override
    public void close() {
        setRegState(0);
        stopManagers();
        shutdownService();
        cleanup();
        super.close();
    }

    /**
     * Runs when the service connects and when an init event arrives for a service that is already
     * bound. It registers the receivers and has the service stopAll before the base class opens.
     */
    @Override
    protected void onOpen() {
        Logger.info("SipManager onOpen");
        registerReceivers();
        refreshService();
        super.onOpen();
    }

    /**
     * Does nothing until service is bound. A RemoteException from the remote process is logged,
     * not rethrown.
     */
    @Override
    public void refreshService() {
        try {
            if (service != null) {
                service.stopAll();
            }
        } catch (RemoteException e) {
            Logger.debug(e);
        }
    }

    /**
     * Only the checks hold the lock; the registration itself runs outside it. With no internet
     * connection the method returns silently and leaves the state unchanged. Any later failure,
     * including a null service at clearAll, sets state -1 and is rethrown as SipException. The
     * notifier is attached only after clearAll succeeds.
     */
    @Override
    public void register() throws SipException {
        synchronized (this) {
            if (!VippieApplication.isInternetConnected()) {
                Logger.warn("SipManager - register call ignored, internet connection not available");
                return;
            }

            if (!opening)
                ensureOpen(true);
        }

        try {
            Logger.info("SipManager calling sip stack registration...");
            super.register();

            service.clearAll();
            Logger.info("SipManager sip stack registered");

            notifier.attach(this);
        } catch (Exception e) {
            setRegState(-1);
            throw new SipException(e);
        }
    }

    /**
     * Does nothing unless registered. The state ends as 0 on both success and failure, and a
     * failure is rethrown as SipException.
     */
    @Override
    public synchronized void unregister() throws SipException {
        if (isRegistered()) {
            Logger.info("SipManager - unregistering...");
            try {
                if (service != null) {
                    service.reset();
                }
                super.unregister();
                Logger.info("SipManager - unregistered");
            } catch (Exception e) {
                setRegState(0);
                throw new SipException(e);
            }
            setRegState(0);
        }
    }

    /**
     * Calls start on the service when it is bound, then lets the base class react. The state is 0
     * afterwards on both paths.
     */
    @Override
    public synchronized void networkChanged() throws SipException {
        Logger.info("SipManager - networkChanged...");
        try {
            if (service != null) {
                service.start();
            }
            super.networkChanged();
        } catch (Exception e) {
            setRegState(0);
            throw new SipException(e);
        }
        setRegState(0);
    }

    @Override
    public SipAccount getCallsManager() {
        return callsManager;
    }

    @Override
    public BaseCodecConfig getAccountsManager() {
        return accountsManager;
    }

    @Override
    public BaseAudioManager getRegistrationManager() {
        return registrationManager;
    }

    @Override
    public BaseMessagesManager getMessagesManager() {
        return messagesManager;
    }

    @Override
    public BaseSiplinkManager getPresenceManager() {
        return presenceManager;
    }

    @Override
    public BaseMwiManager getNotifier() {
        return notifier;
    }

    @Override
    public SipPresenceService getStack() {
        return stack;
    }

    @Override
    public SipServersManager getContacts() {
        return contacts;
    }

    @Override
    public ContactRoutes getNetworkMonitor() {
        return networkMonitor;
    }

    @Override
    public AvatarLoader getFeaturesManager() {
        return featuresManager;
    }

    @Override
    public AttachmentInfo getAttachmentManager() {
        return attachmentManager;
    }

    /**
     * Reached only when a broadcast arrives while the service is already bound. Only the
     * SERVICE_INITED action reopens the manager, but every action ends in onServiceReady.
     */
    void handleServiceEvent(String action) {
        if ("com.calrevex.one.SERVICE_INITED".equals(action)) {
            onOpen();
        }

        onServiceReady();
    }

    @Override
    public boolean isOpening() {
        return opening;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
