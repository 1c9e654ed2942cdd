/*
 * Processes share requests on the handler's thread. When the SIP account is registered, it
 * dismisses the waiting dialog, tells the callback that sharing can proceed, and detaches the
 * registration listener. Otherwise it shows the dialog and waits for registration, which sends the
 * request again. Any exception is logged and ends the wait.
 */
package com.calrevex.one.util;

import android.os.Handler;
import android.os.Message;

import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

/**
 * Handler to process share intent thread safe
 *
 */
class ShareActionHandler extends Handler 
{
		/**
		 * What code sent by requestShare; other codes fall through the switch untouched.
		 */
		static final int SHARE_ATTACH = 9;
		
		final ShareActionHelper owner;

		ShareActionHandler(ShareActionHelper owner) 
		{
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case SHARE_ATTACH: 
				{
					
					try 
					{
						Logger.debug("ShareActionHelper handle attachment");

						boolean isRegistered = VippieApplication.getSipManager().isRegistered();		
						if (isRegistered) 
						{
							Logger.debug("ShareActionHelper: register and ready to go!");
							
							// dismissShareProgress runs after the callback, so the listener is
							// removed only once the share has been handed off.
							owner.progressDialog.dismiss();
							owner.callback.onReadyToShare();
							owner.dismissShareProgress();
						}
						else 
						{							
							owner.progressDialog.show();
							owner.waitForRegistration();
						}
					} 
					catch (Exception e) 
					{
						Logger.error("ShareActionHelper Error while handling attachment: ", e);
						owner.dismissShareProgress();
					}	
					break;
				}
			}
		}
	}
