/*
 * Declares one callback that receives a server response as text.
 */
package com.calrevex.one.registration.core;

public interface ResponseListener {

	public void onResponse(String response);

}
