/*
 * Base adapter for a chat message list. It wraps each CallEntry in a MessageBase, picks incoming
 * or outgoing row layouts, and gives subclasses helpers for attachments, date or status text,
 * sending and delivered indicators, and avatars. Changes to the item list must run on the main
 * thread and do not notify the list. Avatars come from a per-adapter bitmap cache keyed by login
 * or number, falling back from stored thumbnail files to the contacts cache to a default image
 * decoded at construction. bindItem hands the handler, whose code 0 refreshes the list, to
 * attachment code through ListContext.
 */
package com.calrevex.one.messages.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.EmoticonImageGetter;
import com.calrevex.one.messages.adapter.AttachmentItemListener;
import com.calrevex.one.messages.adapter.ListContext;
import com.calrevex.one.messages.adapter.MessageBase;
import com.calrevex.one.messages.adapter.MessageFactory;
import com.calrevex.one.messages.adapter.ViewHolder;
import com.calrevex.one.util.DateAndTimeFormatter;
import com.calrevex.one.util.StorageUtils;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.data.CallEntry;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessagesListAdapter extends BaseAdapter {
	protected List items;
	protected final Context context;
	protected final LayoutInflater inflater;
	/**
	 * Created during construction, so its messages run on that thread's looper.
	 */
	protected Handler handler = new ListAdapterHandler(MessagesListAdapter.this);
	/**
	 * Maps remote login, own login, remote number or "default_avatar" to decoded bitmaps; nothing
	 * here removes entries.
	 */
	protected Map bitmapCache = new HashMap();
	/**
	 * One shared callback is handed to the contacts cache for every avatar request.
	 */
	private AvatarLoadCallback avatarCallback = new AvatarLoadCallback(this);

	protected EmoticonImageGetter imageGetter;

	protected abstract int getOutgoingRowLayout();
	protected abstract int getIncomingRowLayout();

	public MessagesListAdapter(Context context) {
		this.context = context;
		items = new ArrayList();
		inflater = LayoutInflater.from(context);
		imageGetter = new EmoticonImageGetter(context);
        // Decoded once up front; every avatar fallback reads it under this key.
        bitmapCache.put("default_avatar", BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_list_contact));
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	/**
	 * Type 1 for outgoing entries and 0 otherwise, matching the two view types so recycled rows
	 * keep their direction.
	 */
	@Override
	public int getItemViewType(int position) {
		CallEntry item = getEntry(position);
		return item != null && item.isOutgoing() ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the first item with a matching message id by a fresh MessageBase; an unknown id
	 * changes nothing, and the list is not notified.
	 */
	public void updateEntry(CallEntry entry) {
		assertMainThread();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				if (((MessageBase)items.get(i)).getMessage().getId() == entry.getId()) {
					items.set(i, new MessageBase(entry));
					break;
				}
			}
		}
	}

	protected CallEntry getEntry(int position) {
		return ((MessageBase)getItem(position)).getMessage();
	}

	/**
	 * Returns a layout resource id, not a view-type index: direction 0 gives the incoming layout,
	 * and any other direction or a null entry gives the outgoing one.
	 */
	protected int getViewType(int position) {
		CallEntry item = getEntry(position);
		return item != null ? getRowType(item) : getOutgoingRowLayout();
	}

	/**
	 * The list object is kept and refilled with new wrappers; callers must notify, and a null
	 * argument clears the items and then throws NullPointerException.
	 */
	public void setItems(List items) {
		assertMainThread();
		this.items.clear();

		for (CallEntry entry : (List<CallEntry>)items) {
			this.items.add(new MessageBase(entry));
		}
	}

	/**
	 * Main thread only. Appends one entry; the caller must notify the list.
	 */
	public void add(CallEntry entry) {
		assertMainThread();
		items.add(new MessageBase(entry));
	}

	private int getRowType(CallEntry item) {
		// direction 0: incoming
		return item.getDirection() == 0 ? getIncomingRowLayout() : getOutgoingRowLayout();
	}

	/**
	 * Builds an attachment listener for the entry through MessageFactory, binds it to the row,
	 * then runs its click handler during binding.
	 */
	protected void bindItem(View v, CallEntry item) {
		ListContext listContext = new ListContext(this.context, handler, this);
		AttachmentItemListener listener = MessageFactory.create(item, listContext);
		listener.bindAttachmentView(v);
		listener.onAttachmentClick(v);
	}

	protected void updateSendingIndicator(ViewHolder holder, CallEntry item) {
		// direction 1: outgoing
		if (item.getDirection() == 1 && VippieApplication.getMessageStore().isSending(item)) {
			holder.sendingIndicator.setVisibility(View.VISIBLE);
			holder.sendingIndicator.start();
		} else {
			holder.sendingIndicator.setVisibility(View.GONE);
			holder.sendingIndicator.stop();
		}
	}

	protected void setDeliveredVisibility(ViewHolder holder, boolean visible) {
		if (visible) {
			holder.deliveredIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space, so the row layout does not shift when the delivery
			// state changes.
			holder.deliveredIcon.setVisibility(View.INVISIBLE);
		}
	}

	private void assertMainThread() {
		// Throws IllegalStateException off the main thread, where the ListView reads the items.
		if (Looper.getMainLooper().getThread() != Thread.currentThread())
			throw new IllegalStateException("Access from non-main thread!");
	}

	/**
	 * Incoming rows (direction 0) show the sender's avatar and outgoing rows (1) the user's own;
	 * other directions leave the view untouched.
	 */
	protected void loadAvatar(ImageView view, CallEntry item) {
		if (view != null) {
			AccountSettings settings = VippieApplication.getSettings();

			switch(item.getDirection()) {
			case 0:
				loadContactAvatar(settings.getLogin(), view, item, settings);
				break;
			case 1:
				loadOwnAvatar(settings.getLogin(), view, settings);
				break;
			}
		}
	}

	/**
	 * Lookup order: the cache by remote login (skipped when the login is empty), then the stored
	 * thumbnail file when the user directory reports an avatar other than the string "null", then
	 * the contacts path; a decoded file is cached under the remote login.
	 */
	private void loadContactAvatar(String login, ImageView view, CallEntry item, AccountSettings settings){
		String remoteLogin = item.getRemoteLogin();
        if (!StringUtils.isEmpty(remoteLogin) && this.bitmapCache.containsKey(remoteLogin)){
            view.setImageBitmap((Bitmap)this.bitmapCache.get(remoteLogin));
            Logger.debug("bitmap cache get from cache, login: " + remoteLogin);
        }
        else if (!"null".equals(VippieApplication.getSipManager().getUserDirectory().getStoredAvatar(remoteLogin))){
            String fname = StorageUtils.getPath("avatars/") + remoteLogin + "_thumbnail.jpg";
            Bitmap remoteBitmap = decodeAvatarFile(fname, view);
            if (remoteBitmap != null){
                this.bitmapCache.put(remoteLogin, remoteBitmap);
                Logger.debug("bitmap cache saved to cache, login: " + remoteLogin);
                view.setImageBitmap(remoteBitmap);
            }else{
                loadAvatarFromContacts(view, item);
            }
        }else{
            loadAvatarFromContacts(view, item);
        }
	}

	private void loadOwnAvatar(String login, ImageView view, AccountSettings settings){
        // Own avatar: the cache by own login, then the file named login plus "av.jpg" when the
        // settings hold a non-empty avatar path, otherwise the default bitmap.
        if (!StringUtils.isEmpty(login) && this.bitmapCache.containsKey(login)){
            view.setImageBitmap((Bitmap)this.bitmapCache.get(login));
        }
        else if (!settings.getAvatarPath().equals("")) {
            String fname = StorageUtils.getPath("avatars/") + login + "av.jpg";
            Bitmap bitmap = decodeAvatarFile(fname, view);
            if (bitmap != null) {
                bitmapCache.put(login, bitmap);
                Logger.debug("bitmap cache saved to cache, login: " + login);
                view.setImageBitmap(bitmap);
            } else {
                Logger.debug("bitmap cache get from cache for default");
                view.setImageBitmap((Bitmap) this.bitmapCache.get("default_avatar"));
            }
        }else{
            Logger.debug("bitmap cache get from cache for default");
            view.setImageBitmap((Bitmap)this.bitmapCache.get("default_avatar"));
        }
	}

	/**
	 * Keyed by remote number; a contact avatar returned at once is cached, while a null result
	 * shows the default without caching, so the next bind asks the contacts cache again.
	 */
	private void loadAvatarFromContacts(ImageView view, CallEntry item){
        if (this.bitmapCache.containsKey(item.getRemoteNumber())){
            Logger.debug("bitmap cache get from cache for: " +item.getRemoteNumber());
            view.setImageBitmap((Bitmap)this.bitmapCache.get(item.getRemoteNumber()));
        }else{
            Contact contact = VippieApplication.getContactsCache().findContact(item.getRemoteNumber(), true);
            if (contact != null){
                Bitmap bitmap = VippieApplication.getContactsCache().getAvatar(contact, avatarCallback);
                if (bitmap != null){
                    this.bitmapCache.put(item.getRemoteNumber(), bitmap);
                    view.setImageBitmap(bitmap);
                    Logger.debug("bitmap cache saved to cache, login: " +item.getRemoteNumber());
                }else{
                    Logger.debug("bitmap cache get from cache for default");
                    view.setImageBitmap((Bitmap)this.bitmapCache.get("default_avatar"));
                }
            }else{
                Logger.debug("bitmap cache get from cache for default");
                view.setImageBitmap((Bitmap)this.bitmapCache.get("default_avatar"));
            }
        }
	}

	/**
	 * Returns the decoded bitmap, or null when the file is missing or cannot be decoded; the
	 * stream is closed in every case and close errors are ignored.
	 */
	private Bitmap decodeAvatarFile(String fname, ImageView view){
		Bitmap bitmap = null;
		BufferedInputStream streamIn = null;
        if (fname != null) try {
                streamIn = new BufferedInputStream(new FileInputStream(fname));
                if (streamIn != null) {
                    bitmap = BitmapFactory.decodeStream(streamIn);
                }
            if (bitmap != null) {
                return bitmap;
            }
        }catch (FileNotFoundException e) {
            Logger.error("MessagesListAdapter: error reading file from path: " + fname, e);
        } finally {
            if (streamIn != null) {
                try {
                    streamIn.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

	protected void bindDateText(ViewHolder holder, CallEntry item) {
	    String text;
	    if (holder.dateText != null) {
	        // Outgoing unsent messages show nothing while still sending and a status label
	        // otherwise; all other messages show their formatted date.
	        if (item.isOutgoing() && !item.isSent()) {
	            if (VippieApplication.getMessageStore().isSending(item)) {
	                text = "";
	            } else {
	                text = getStatusText(item);
	            }
	        } else {
	            text = getDateText(item);
	        }
	    } else {
	        text = "";
	    }
	    if (holder.dateText != null) {
	        holder.dateText.setText(text);
	    }
	}

	private String getStatusText(CallEntry item) {
	    String text;
	    // Status 0 maps to the send-error string; any other status yields an empty label.
	    switch (item.getStatus()) {
        case 0: {
            Resources resources = context.getResources();
            text = resources.getString(R.string.send_error);
            break;
        }
        default:
            text = "";
        break;
        }
	    return text;
	}

    protected String getDateText(CallEntry item) {
        Date date = item.getDate();
        return DateAndTimeFormatter.formatDateAndTime(context, date);
	}

	/**
	 * Asks the system media scanner to index one file with the given MIME type, with no completion
	 * callback.
	 */
	public static void scanMediaFile(Context context, File file, String mimeType) {
        MediaScannerConnection.scanFile(context,
                new String[] { file.getPath() },
                new String[] { mimeType }, null);
    }

	public int getPositionById(Long threadId) {
		int res = -1;
		// Searches from the end, so the last item with the id wins; returns -1 when none matches,
		// and a null threadId throws when unboxed.
		for (int i = items.size() - 1; i >= 0; i--) {
			MessageBase item = (MessageBase)items.get(i);
			if (item.getMessage().getId() == threadId.longValue()) {
				res = i;
				break;
			}
		}
		return res;
	}

	/**
	 * Has no body here; overriding classes can free resources in it.
	 */
	public void release() {
	}
}
