/*
 * Subscribes to or unsubscribes from a presence list URI and flips the owner's subscribed flag
 * only after the SIP service call returns without throwing. A null URI does nothing, and a request
 * that matches the current state is skipped with a warning. Subscribing resets the owner's version
 * to 0 and also requires a registered SIP manager; unsubscribing has no registration check. An
 * exception is logged and leaves the flag unchanged.
 */
package com.calrevex.one.presence;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.SipManager;
import com.voipswitch.util.Logger;

class SubscribeTask implements Runnable
{
	private String listUri;
	private boolean subscribe;
	
	final PresenceManager owner;
	
	public SubscribeTask(PresenceManager owner, String listUri, boolean subscribe)
	{
		this.owner = owner;
		this.listUri = listUri;
		this.subscribe = subscribe;
	}

	@Override
	public void run()
	{
		update();
	}

	private void update()
	{		
		String presenceListUri = this.listUri;
		if (presenceListUri != null)
		{
			if (subscribe)
			{
				Logger.info(String.format("RlmiSipPresenceManager - subscribing for presence list: %s", presenceListUri));

				// subscribe is true in this branch, so this tests whether the owner is already
				// subscribed.
				if (subscribe == owner.isSubscribed())
				{
					Logger.warn("RlmiSipPresenceManager subscribe skipped - already subscribed");
				}
				else
				{
					// Set before the registration check, so the version is 0 even when the
					// subscribe below is ignored or throws.
					owner.version = 0;
										
					try
					{
						if (VippieApplication.getSipManager().isRegistered())
						{
							Logger.debug("RlmiPresenceManager subscribed to list status: " + SipManager.getService().subscribePresenceList(presenceListUri));
							PresenceManager.setSubscribed(owner, subscribe);
						}
						else
						{
							Logger.warn("RlmiPresenceManager presence subscribe request ignored, not registered");
						}
					}
					catch (Exception e)
					{
						Logger.warn("Error while subscribing for presence list: " + e);
					}
				}
			}
			else
			{
				Logger.info(String.format("RlmiSipPresenceManager - unsubscribing from presence list: %s", presenceListUri));
				
				// subscribe is false in this branch, so this tests whether the owner is already
				// unsubscribed.
				if (subscribe == owner.isSubscribed())
				{
					Logger.warn("RlmiSipPresenceManager unsubscribe skipped - already unsubscribed");
				}
				else
				{
					try
					{
						Logger.debug("RlmiPresenceManager unsubscribed from list status: " + SipManager.getService().unsubscribePresenceList(presenceListUri));
						PresenceManager.setSubscribed(owner, subscribe);
					}
					catch (Exception e)
					{
						Logger.warn("Error while unsubscribing from presence list: " + e);
					}
				}
			}
		}
	}
}
