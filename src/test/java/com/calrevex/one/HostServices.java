/*
 * Shadow of ContextImpl that really creates the app's own services with Robolectric's service
 * controller and delivers onStartCommand and onBind on the main looper. Instances sit in a static
 * map keyed by class name, so every start and bind in one application reaches the same object.
 * Start ids come from one shared counter. Intents that resolve to another package, or to nothing,
 * fall through to the superclass. Unbinding silently drops the app's own connections before
 * falling back.
 */
package com.calrevex.one;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Services as a device runs them (robolectric.properties names this): a started or bound service
 * of the app is created once, on the main thread, gets onStartCommand for each start and hands its
 * binder to each connection; another package's service is left to Robolectric's own shadow, which
 * binds what a test set for it. Robolectric's own shadow only records the intents, and refuses
 * implicit ones whatever the target; the platform refuses them from target 21 on only.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class HostServices extends ShadowContextImpl {

    /**
     * Keyed by class name alone, so the package part of a component name plays no part in finding
     * an instance.
     */
    private static final Map<String, Service> running = new HashMap<>();
    /**
     * Last start id handed out; the first start gets 1.
     */
    private static int starts;
    /**
     * Connections to the app's own services. This lets unbindService tell them apart from
     * connections the superclass recorded.
     */
    private static final java.util.Set<ServiceConnection> bound = new java.util.HashSet<>();

    /**
     * Clears all three fields. service() still checks which application owns a cached instance, so
     * stale entries are not reused even when this never runs.
     */
    @Resetter
    public static void reset() {
        running.clear();
        starts = 0;
        bound.clear();
    }

    @Override
    protected void validateServiceIntent(Intent intent) {
        // LOLLIPOP is API 21; for older targets the superclass check is skipped entirely.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(intent);
        }
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        // The superclass still records the intent for tests to read, and its return value is
        // passed on unchanged.
        ComponentName name = super.startService(intent);
        final ComponentName target = resolve(intent);
        if (target != null) {
            // The id is taken before posting, so ids follow the order of startService calls even
            // though the callbacks run later.
            final int startId = ++starts;
            // Posted rather than called, so the service is created and started only when the main
            // looper runs; a test has to idle it.
            new Handler(Looper.getMainLooper()).post(() -> service(target, intent).onStartCommand(intent, 0, startId));
        }
        return name;
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        // Validated first, so on a target of 21 or above an implicit intent fails before any
        // binding.
        validateServiceIntent(intent);
        final ComponentName target = resolve(intent);
        if (target == null || !target.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return super.bindService(intent, connection, flags);
        }
        bound.add(connection);
        // onBind runs on the same instance startService uses, so a service that is both started
        // and bound is one object.
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(target, service(target, intent).onBind(intent)));
        return true;
    }

    /**
     * Unbinding tells the connection nothing (Robolectric's shadow calls its onServiceDisconnected,
     * which the device calls only when the service dies); a connection not bound is refused.
     */
    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        // remove both checks and forgets, so unbinding the same own connection twice reaches the
        // check below and throws.
        if (bound.remove(connection)) {
            return;
        }
        if (!org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(connection)) {
            throw new IllegalArgumentException("Service not registered: " + connection);
        }
        super.unbindService(connection);
    }

    private static ComponentName resolve(Intent intent) {
        // An explicit component is used as given, without asking the package manager.
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        // With no match this returns null, and callers treat the intent as not belonging to the
        // app.
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private static synchronized Service service(ComponentName target, Intent intent) {
        Service service = running.get(target.getClassName());
        // The map outlives a test (Robolectric calls no resetter of a shadow named in the properties): a service of an earlier application is not reused.
        if (service == null || service.getApplication() != RuntimeEnvironment.getApplication()) {
            try {
                // create() runs onCreate once per cached instance; later starts and binds reuse
                // the same object.
                service = Robolectric.buildService(Class.forName(target.getClassName()).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                // A resolved class that cannot be loaded ends the call with an unchecked
                // exception.
                throw new IllegalStateException(e);
            }
            running.put(target.getClassName(), service);
        }
        return service;
    }
}
