// Stand-in for Google Play services common (com.google.android.gms.common.ConnectionResult):
// the status code the availability check answers with.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
