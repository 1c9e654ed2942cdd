/*
 * Looks up a contact by a number or URI string, gets its photo and passes it to a subclass's
 * applyAvatar once the checks pass. run wraps loadAvatar, which either gets a bitmap straight back
 * from the repository or hands this object over as the load callback. Both paths meet in
 * deliverAvatar, which calls setAvatar on the handler's thread. setAvatar drops the image if the
 * retriever was cancelled, the activity is finishing or the validator no longer matches the URI.
 */
package com.calrevex.one.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.contacts.Contact;
import com.voipswitch.util.Logger;

public abstract class ContactAvatarRetriever implements BitmapCallback, Runnable
{
	private Activity activity;
	private Handler handler;
	@Override
	public void onBitmapLoaded(Object context, Bitmap bitmap) {
		// The context object is cast to Contact, so any other type passed here throws
		// ClassCastException.
		onRetrievalFinished((Contact)context, bitmap);	
	}

	/**
	 * Read and written only under this object's lock, through cancel and isActive. Cancellation
	 * and delivery can run on different threads.
	 */
	private boolean enabled = true;
	protected String uri;
	private StringMatcher validator;
	
	public ContactAvatarRetriever(String uri, StringMatcher validator, Activity activity, Handler handler)
	{
		this.uri = uri;
		this.validator = validator;
		this.activity = activity;
		this.handler = handler;
	}

	public synchronized void cancel()
	{
		enabled = false;
	}
	
	public synchronized boolean isActive()
	{
		return enabled;
	}
	
	@Override
	public void run() 
	{
		try
		{
			loadAvatar();
		}
		catch (Exception e)
		{
			Logger.error("ContactAvatarRetriever error loading avatar: " + e);
		}
	}
	
	public void loadAvatar()
	{
		Logger.verbose(String.format("ContactAvatarRetriever retrieving avatar for: %s", uri));
		Contact contact = ContactsRepository.getInstance().findContactByNumber(uri, true);
		
		// A missing contact or a negative id ends the load with nothing delivered, not even a null
		// bitmap.
		if( contact == null || contact.getId() < 0 )
			return;
	
		Logger.verbose(String.format("ContactAvatarRetriever retrieving avatar for: %s", contact));
		Bitmap bitmap = ContactsRepository.getInstance().getPhoto(contact, this);

		// A null result delivers nothing here. Any delivery then comes through the onBitmapLoaded
		// callback, which was passed as this.
		if( bitmap != null )
		{
			Logger.verbose(String.format("ContactAvatarRetriever retrieving avatar for: %s - using cached image", uri));
			deliverAvatar(bitmap);
		}
	}

	private void deliverAvatar(Bitmap bitmap)
	{
		if(isOnUiThread()) { // no need to post to the handler if we are already on its thread
			setAvatar(bitmap);
		}
		else {
			handler.post(new AvatarApplyTask(this, bitmap));
		}
	}

	private boolean isOnUiThread() {
		// Compares the thread of the handler's looper with the current thread. True means
		// setAvatar can run at once, without posting.
		return handler.getLooper().getThread().equals(Thread.currentThread());
	}

	final void setAvatar(Bitmap bitmap)
	{
		try
		{
            if( !isActive() )
            {
                Logger.error("ContactAvatarRetriever avatar setting skipped, invalid");
                return;
            }

			if( activity != null && activity.isFinishing() )
			{
				Logger.verbose(String.format("ContactAvatarRetriever setting avatar for: %s - activity no longer valid", uri));
				return;
			}

			if( validator != null && !validator.matches(uri) )
			{
				Logger.verbose(String.format("ContactAvatarRetriever setting avatar for: %s - uri no longer valid", uri));
				return;
			}

			Logger.info("ContactAvatarRetriever setting avatar for: " + uri);
			applyAvatar(bitmap);
		}
		catch (Exception e)
		{
			Logger.error(String.format("ContactAvatarRetriever error setting avatar for uri:%s e:%s", uri, e));
		}
	}
		
	protected abstract void applyAvatar(Bitmap bitmap);

	@Override
	public boolean equals(Object obj)
	{
		if( !(obj instanceof ContactAvatarRetriever) )
			return false;
		
		if( obj == this )
			return true;
		
		// Equality and hashCode both use only uri. Two retrievers for the same URI are therefore
		// equal, even when they fill different image views.
		return ((ContactAvatarRetriever)obj).uri.equals(this.uri);
	}
	
	@Override
	public int hashCode()
	{
		return this.uri.hashCode();
	}

	public void onRetrievalFinished(Contact caller, Bitmap bitmap)
	{
		Logger.verbose(String.format("ContactAvatarRetriever avatar retrieving finished for: %s - image available: %b", uri, bitmap != null));
		deliverAvatar(bitmap);
	}
}
