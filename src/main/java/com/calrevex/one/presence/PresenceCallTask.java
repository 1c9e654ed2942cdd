/*
 * A Runnable that passes the stored state and user to PresenceManager.publishState when it runs.
 */
package com.calrevex.one.presence;

class PresenceCallTask implements Runnable
{
	private int state;
	private String user;
	
	public PresenceCallTask(int state, String user)
	{
		this.state = state;
		this.user = user;
	}

	@Override
	public void run() 
	{
		PresenceManager.publishState(state, user);
	}	
}
