/*
 * Keeps SIP registration in step with the network. Each connectivity broadcast reads the active
 * network and the first non-loopback IPv4 address. It compares them with the values stored from
 * the previous broadcast, or from construction. Depending on the result it unregisters, registers,
 * or unregisters and then registers, all through VippieApplication. The stored values are replaced
 * after every broadcast, even when handling threw.
 */
package com.calrevex.one;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.voipswitch.util.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class ConnectivityReceiver extends BroadcastReceiver {
	/**
	 * Previous active network and local address. The constructor seeds them, and the end of every
	 * onReceive overwrites them.
	 */
	private NetworkInfo networkInfo;
	private String localAddress;

	public ConnectivityReceiver(Context context) {
		updateNetworkInfo(context);
	}

	private void updateNetworkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active; a null stored value later
		// makes hasNetworkChanged report a change.
		networkInfo = connectivityManager.getActiveNetworkInfo();
		localAddress = getLocalIpAddress();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean noConnectivity = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
		boolean isFailover = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_IS_FAILOVER, false);

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo currentNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		NetworkInfo otherNetworkInfo = (NetworkInfo) intent
				.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

		String currentLocalAddress = getLocalIpAddress();

		Logger.info("ConnectionReceiver: noConnectivity=" + noConnectivity);
		Logger.info("ConnectionReceiver: currentNetworkInfo=" + reason);
		Logger.info("ConnectionReceiver: isFailover=" + isFailover);
		Logger.info("ConnectionReceiver: currentNetworkInfo="
				+ currentNetworkInfo);
		Logger.info("ConnectionReceiver: currentNetworkInfo="
				+ currentLocalAddress);
		Logger.info("ConnectionReceiver: previousNetworkInfo=" + networkInfo);
		Logger.info("ConnectionReceiver: previousNetworkInfo=" + localAddress);
		Logger.info("ConnectionReceiver: otherNetworkInfo=" + otherNetworkInfo);

		try {
			if (currentNetworkInfo != null) {
				if (currentNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
					// While connected, registration is touched only when the app is running; the
					// stored network state is updated either way.
					boolean appRunning = VippieApplication.isAppRunning();
					Logger.debug("Connection established appRunning: "
							+ appRunning);
					if (appRunning) {
						boolean hasNetworkChanged = hasNetworkChanged(
								currentNetworkInfo, currentLocalAddress);
						Logger.info("ConnectionReceiver: hasNetworkChanged="
								+ hasNetworkChanged);
						// An unregister on a changed network drops the old registration before
						// registerIfPossible runs for the new one.
						if (hasNetworkChanged) {
							VippieApplication.forceUnregister();
						}
						VippieApplication.registerIfPossible(false);
					}
				} else {
					// Any state other than CONNECTED, for example CONNECTING or DISCONNECTED,
					// drops the registration.
					VippieApplication.forceUnregister();
				}
			} else {
				VippieApplication.forceUnregister();
			}

		} catch (Exception e) {
			Logger.warn("Error while handling connectivity state change: " + e);
		}
		// Assigned after the try, so the next broadcast compares against this one even if handling
		// threw.
		networkInfo = currentNetworkInfo;
		localAddress = currentLocalAddress;
	}

	/**
	 * True when no previous network was stored, or when a current network exists and either its
	 * type differs or its type matches but the local address changed. Example: previous and
	 * current both Wi-Fi with different addresses gives true; a null current network with a
	 * non-null previous one gives false.
	 */
	boolean hasNetworkChanged(NetworkInfo currentNetworkInfo,
			String currentLocalAddress) {
		return networkInfo == null
				|| (currentNetworkInfo != null && 
						(networkInfo.getType() != currentNetworkInfo
								.getType() 
								||
								(networkInfo.getType() == currentNetworkInfo
										.getType() && !TextUtils.equals(
											currentLocalAddress, localAddress))
    			)
				);
	}	
	
	/**
	 * Walks every interface and its addresses in enumeration order and returns the first
	 * non-loopback address in dotted IPv4 form. IPv6 addresses fail the pattern and are skipped.
	 * The result is null when nothing matches or when enumeration throws.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String hostAddress = inetAddress.getHostAddress();
						// Each octet alternative accepts 250–255, 200–249 or 0–199, so a part such
						// as 256 fails the whole match.
						String ipv4Pattern = "\\b(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."
								+ "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."
								+ "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."
								+ "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b";
						if (hostAddress.matches(ipv4Pattern)) {
							return hostAddress;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return null;
	}
}
