/*
 * Holds one polled registration result: the numeric code the handler switches on, the server's
 * status text and the checker that produced it. A code of -1 with status "error" marks a failed
 * request.
 */
package com.calrevex.one.registration.core;

public class RegistrationState {

	final RegistrationStateChecker owner; 
	public RegistrationState(RegistrationStateChecker owner, String status, int code) {
		this.owner = owner;
		this.code = code;
		this.status = status;
	}
	
	public int code;
	public String status;
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("registration state: ");
		sb.append(code);
		sb.append(" ");
		sb.append(status);
		return sb.toString();
	}
	
}
