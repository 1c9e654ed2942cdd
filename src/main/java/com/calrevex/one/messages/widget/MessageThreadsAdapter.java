/*
 * Shows one row per conversation thread, sorted newest first by the date of each thread's last
 * message. setThreads copies and sorts the caller's threads. getView then inflates or recycles a
 * row, caches its child views in a ThreadViewHolder tag, and runs a fixed series of bind steps:
 * avatar, presence icon, internal marker, title, unread style, preview and date. Behaviour
 * branches on the thread type: 0 uses a contact, 1 shows the plain remote address, and 2 is a
 * group chat whose state is read from GroupRepositoryImpl. release() drops the threads, context,
 * inflater and avatar loader, after which getCount reports zero.
 */
package com.calrevex.one.messages.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.EmoticonImageGetter;
import com.calrevex.one.messages.MessageHtmlFormatter;
import com.calrevex.one.messages.TildeChecker;
import com.calrevex.one.messages.TildeEscaper;
import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.GroupChatStatus;
import com.calrevex.one.messages.groupchat.GroupRepositoryImpl;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.util.BitmapCallback;
import com.calrevex.one.util.DateAndTimeFormatter;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.history.MessageThread;
import com.voipswitch.history.GroupThread;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipPresenceService;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * Adapter class to connect view and message threads data
 * 
 */
public class MessageThreadsAdapter extends BaseAdapter {
    /**
     * Adapter context
     */
    private Context context;
    /**
     * Layout inflater
     */
    private LayoutInflater inflater;
    /**
     * Threads collection
     */
    private Vector threads = new Vector();
    /**
     * Avatar bitmap loader
     */
    private BitmapCallback avatarLoader;
    /**
     * Image getter to use for rendering emoticons in preview
     */
    private Html.ImageGetter imageGetter;

    public MessageThreadsAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The emoticon getter is built once, sized by this list's dimension resources, and is
        // shared by every preview rendered through Html.fromHtml.
        imageGetter = new EmoticonImageGetter(context, R.dimen.emot_icons_message_threads_icon_width, R.dimen.emot_icons_message_threads_icon_height);
        // The image loader library's cache directory is only logged here, not stored.
        Logger.debug("cachedir: " + com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context));
    }

    @Override
    public int getCount() {
        // threads is null only after release(); the list then appears empty instead of throwing.
        return threads != null ? threads.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null after release(), which keeps this consistent with getCount reporting zero.
        return threads != null ? threads.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever setThreads re-sorts the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThreadViewHolder viewHolder;
        View view;
        MessageThread thread = (MessageThread) getItem(position);

        if (convertView == null) {
            // A new row has its child views looked up once and kept in the holder; a recycled row
            // reuses the holder found in its tag.
            view = inflater.inflate(R.layout.messages_threads_list_row, null);
            viewHolder = new ThreadViewHolder();
            viewHolder.avatarView = (ImageView) view.findViewById(R.id.avatar_image);
            viewHolder.statusIconView = (ImageView) view.findViewById(R.id.avatar_status_icon);
            viewHolder.addressView = (TextView) view.findViewById(R.id.messages_threads_list_row_address);
            viewHolder.previewView = (TextView) view.findViewById(R.id.messages_threads_list_row_thumbnail);
            viewHolder.dateView = (TextView) view.findViewById(R.id.messages_threads_list_row_date);
            viewHolder.externalIconView = (ImageView) view.findViewById(R.id.messages_threads_list_row_external);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ThreadViewHolder) view.getTag();
        }

        // The bind steps refill the row for this thread. bindAddress runs before bindUnreadStyle,
        // which then restyles the same text view.
        bindAvatar(viewHolder.avatarView, thread);
        bindPresenceIcon(viewHolder.statusIconView, thread);
        updateInternalIcon(viewHolder.externalIconView, thread);
        bindAddress(viewHolder, thread);
        bindUnreadStyle(viewHolder, thread);
        bindThumbnail(viewHolder, thread);
        bindDate(viewHolder, thread);
        return view;
    }

    private void updateInternalIcon(final ImageView externalIconView, MessageThread thread) {
        // The marker is shown when the last message's address starts with "int", and is removed
        // from the layout otherwise.
        if (isInternal(thread)) {
            externalIconView.setVisibility(View.VISIBLE);
        } else {
            externalIconView.setVisibility(View.GONE);
        }
    }

    private void bindDate(ThreadViewHolder viewHolder, MessageThread thread) {
        // Nothing is done when the layout has no date view. A null date text hides the view with
        // INVISIBLE, which keeps its space in the row.
        if (viewHolder.dateView != null) {
            String dateText = getDateText(thread);

            if (dateText != null) {
                viewHolder.dateView.setText(dateText);
                viewHolder.dateView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dateView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindThumbnail(ThreadViewHolder viewHolder, MessageThread thread) {
        // The first matching case sets the preview. Any attachment type other than -1 gives a
        // media label. A group chat shows a closed notice when its status is CLOSED, and otherwise
        // a location label or sender-prefixed text. Any other thread shows a location label or the
        // formatted text. String.valueOf turns a null text into "null", so the prefix test does
        // not throw.
        if (thread.getLastMessage().getAttachmentType() != -1) {
            bindAttachmentLabel(viewHolder, thread);
        } else if (isGroupChat(thread)) {
            long groupId = ((GroupThread) thread).getGroupId();

            if (GroupRepositoryImpl.getInstance().getGroupInfo(groupId) != GroupChatStatus.CLOSED) {
                if (String.valueOf(thread.getLastMessage().getText()).startsWith("~[LOC J:'")) {
                    bindGpsThumbnail(viewHolder, thread);
                } else {
                    bindMessageText(viewHolder.previewView, thread);
                }
            } else {
                viewHolder.previewView.setText(R.string.msg_threads_closed);
            }
        } else if (String.valueOf(thread.getLastMessage().getText()).startsWith("~[LOC J:'")) {
            bindGpsThumbnail(viewHolder, thread);
        } else {
            bindHtmlText(viewHolder.previewView, thread);
        }
    }
    
    private void bindGpsThumbnail(ThreadViewHolder viewHolder, MessageThread thread) {
        // Location messages show a fixed label instead of their marker text.
        viewHolder.previewView.setText(R.string.msg_threads_gps_thumbnail);
    }
    
    private void bindMessageText(TextView textView, MessageThread thread) {
        // Without a sender the preview is cleared. Otherwise the formatted preview is built first
        // and then prefixed: an outgoing message gets the "me" string and a colon, and an incoming
        // one gets the short form of the display name looked up from the thread's remote address.
        if (thread.getLastMessage().hasSender()) {
            String name = VippieApplication.getContactDisplayName(thread.getRemoteAddress());
            bindHtmlText(textView, thread);
            String userName = thread.getLastMessage().isOutgoing() ? context.getString(R.string.gc_me_text) : ContactRoutes.getShortName(name);
            textView.setText(userName + ": " + textView.getText());
        } else {
            textView.setText(null);
        }
    }

    private void bindHtmlText(TextView textView, MessageThread thread) {
        String preview = getPreview(thread);
        // A null preview becomes the empty string. Tilde escapes are undone before HTML
        // formatting, and Html.fromHtml resolves any image tags through the emoticon getter.
        String text = TildeEscaper.unescape(preview != null ? preview : "");
        text = MessageHtmlFormatter.format(text);
        textView.setText(Html.fromHtml(text, imageGetter, null));
    }

    private void bindAttachmentLabel(ThreadViewHolder viewHolder, MessageThread thread) {
        // Types 0, 1 and 2 map to the image, video and audio labels; any other value leaves the
        // preview text unchanged.
        switch (thread.getLastMessage().getAttachmentType()) {
        case 0:
            viewHolder.previewView.setText(context.getString(R.string.image_attachment));
            break;
        case 1:
            viewHolder.previewView.setText(context.getString(R.string.video_attachment));
            break;
        case 2:
            viewHolder.previewView.setText(context.getString(R.string.audio_attachment));
            break;
        default:
            break;
        }
    }

    private void bindAvatar(ImageView avatarView, MessageThread thread) {
        // Type 0 resolves a contact picture and type 2 always gets the group icon.
        switch (thread.getType()) {
        case 0:
            // Without an avatar loader, every contact thread gets the default picture.
            if (avatarLoader != null) {
                Contact c;
                Object obj = thread.getContact();

                // The thread's own Contact is preferred. Otherwise a lookup by remote address is
                // made, and a null result falls back to the default picture.
                if(obj instanceof Contact){
                    c = (Contact)obj;
                } else {
                    c = VippieApplication.getContactsManager().findContact(thread.getRemoteAddress(), true);
                }
                
                if (c != null) {
                    // The stored thumbnail keyed by the contact's avatar id is tried first. Only
                    // when that gives no bitmap does the contacts manager supply a photo, with
                    // avatarLoader as its callback.
                    Bitmap avatar = loadAvatarBitmap(null, VippieApplication.getCore().getContactRoutes().getAvatarId(c.getId()));

                    if (avatar == null) {
                        avatar = VippieApplication.getContactsManager().getPhoto(c, avatarLoader);
                    }
                    if (avatar != null) {
                        avatarView.setImageBitmap(avatar);
                    } else {
                        setDefaultContactAvatar(avatarView);
                    }
                } else {
                    setDefaultContactAvatar(avatarView);
                }
            } else {
                setDefaultContactAvatar(avatarView);
            }
            break;
        case 2:
            setGroupChatAvatar(avatarView);
            break;
        }
    }

    /**
     * Returns the passed bitmap unchanged unless an avatar id is given and the registry's stored
     * value for it is not the string "null". In that case it reads the file built from the avatars
     * storage path, the id and "_thumbnail.jpg"; for example, id abc gives that path followed by
     * abc_thumbnail.jpg. BitmapFactory.decodeStream returns null for data it cannot decode.
     */
    private Bitmap loadAvatarBitmap(Bitmap bitmap, String storedAvatarPath) {
        FileNotFoundException ex = null;

        if (storedAvatarPath != null && "null".equals(VippieApplication.getCore().getAvatarRegistry().getStoredAvatar(storedAvatarPath)) == false) {
            String avatarPath = StorageUtils.getPath("avatars/");
            avatarPath += storedAvatarPath + "_thumbnail.jpg";
            BufferedInputStream inputStream = null;
            ex = null;

            try {
                inputStream = new BufferedInputStream(new FileInputStream(avatarPath));
                if (inputStream != null) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (FileNotFoundException fileEx) {
                // A missing file is kept and logged only after the stream handling ends, and the
                // incoming bitmap is then returned unchanged.
                ex = fileEx;
            } finally {
                // Closing happens in finally, so the file stream is released whether or not the
                // decode succeeded.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeEx) {
                        // the bitmap is already decoded, a failed close does not matter
                    }
                }
            }

            if (ex != null) {
                Logger.error("MessagesThreadsListAdapter: error reading file from path: " + avatarPath, ex);
            }
        }

        return bitmap;
    }

    private void setDefaultContactAvatar(ImageView avatarView) {
        avatarView.setImageResource(R.drawable.ic_list_contact);
    }

    private void setGroupChatAvatar(ImageView avatarImage) {
        avatarImage.setImageResource(R.drawable.ic_avatar_groupchat);
    }

    private void bindPresenceIcon(ImageView statusIcon, MessageThread thread) {
        bindPresence(statusIcon, null, thread);
    }

    private void bindPresence(final ImageView statusIconView, TextView statusMessageTextView, MessageThread thread) {
        // Internal and group threads never show a presence icon.
        if (isInternal(thread) || isGroupChat(thread)) {
            statusIconView.setVisibility(View.GONE);
            return;
        }

        SipPresenceService sipPresenceService = VippieApplication.getCore().getPresenceService();
        ContactRoutes contactRoutes = VippieApplication.getCore().getContactRoutes();
        String address;
        SipUri sipUri;
        boolean showIcon = false;
        boolean showMessage = false;
        // The icon is shown only when an address can be extracted, turned into a SIP contact name
        // and built into a SipUri; every other path leaves the icon GONE.
        address = ContactRoutes.extractAddress(thread.getRemoteAddress());

        if (address != null) {
            String contactName = contactRoutes.toSipAddress(address);
            sipUri = SipUri.create(contactName, SipServersManager.getDomain(contactName), "", "");

            if (sipUri != null && !StringUtils.isEmpty(contactName)) {
                PresenceStatus pStatus = sipPresenceService.getStatus(sipUri);
                Logger.debug("Messages threads list entry: sipuri: " + sipUri.toString() + "presence status: " + pStatus.getStatusName());
                // The icon comes from the presence service's current status for that URI.
                statusIconView.setImageResource(pStatus.getIconResource());
                showIcon = true;
                String statusMessage = pStatus.getStatusMessage();
                // A status message is shown only when a text view was passed in and the message is
                // neither blank nor "?". bindPresenceIcon passes null, so in this adapter only the
                // icon is ever set.
                if (statusMessageTextView != null && !StringUtils.isBlank(statusMessage) && !statusMessage.equals("?")) {
                    statusMessageTextView.setText(statusMessage);
                    showMessage = true;
                }
            }
        }

        // Visibility is set on every call, so a recycled row does not keep the previous thread's
        // icon state.
        statusIconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);

        if (statusMessageTextView != null) {
            statusMessageTextView.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isInternal(MessageThread thread) {
        String address = thread.getLastMessage().getAddress();
        return address.startsWith("int");
    }

    private boolean isGroupChat(MessageThread thread) {
        // Type 2 marks a group chat; getThreadTitle, bindAvatar and bindThumbnail branch on the
        // same value.
        return thread.getType() == 2;
    }

    private void bindAddress(ThreadViewHolder viewHolder, MessageThread thread) {
        String title = getThreadTitle(thread);
        viewHolder.addressView.setText(title);
    }

    private void bindUnreadStyle(ThreadViewHolder viewHolder, MessageThread thread) {
        // The current typeface is read so the font family is kept. For a read thread,
        // Typeface.create derives a normal variant, which clears bold left over from a recycled
        // unread row.
        Typeface typeface = viewHolder.addressView.getTypeface();

        if (thread.isUnread()) {
            viewHolder.addressView.setTypeface(typeface, Typeface.BOLD);
        } else {
            viewHolder.addressView.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
    }

    private String getThreadTitle(MessageThread thread) {
        String result;
        switch (thread.getType()) {
        case 0:
            result = getContactName(thread);
            // A contact thread whose name equals the account's user name is shown with the "me"
            // string; the default branch applies the same rule to the raw remote address.
            if (result.equals(VippieApplication.getAccount().getUserName())) {
                result = context.getString(R.string.messages_me);
            }
            break;
        case 2:
            result = getGroupTitle(thread);
            break;
        case 1:
            result = getAddress(thread);
            break;
        default:
            result = thread.getRemoteAddress();
            if (result.equals(VippieApplication.getAccount().getUserName())) {
                result = context.getString(R.string.messages_me);
            }
            break;
        }

        int unreadCount = thread.getUnreadCount();
        // A non-zero unread count is appended in brackets, so a title with 3 unread messages gains
        // " (3)"; a count of zero adds nothing.
        result += unreadCount != 0 ? " (" + unreadCount + ")" : "";
        return result;
    }

    private String getGroupTitle(MessageThread thread) {
        long conversationId = ((GroupThread) thread).getGroupId();
        // The title starts as the invitation label, which is kept only while the group's status is
        // STARTED. In any other status it uses the group's name, or a generic group chat label
        // when there is no info or no name.
        String result = context.getString(R.string.msg_threads_invitation);
        if (GroupRepositoryImpl.getInstance().getGroupInfo(conversationId) != GroupChatStatus.STARTED) {
            GroupChatInfo groupChatInfo = GroupRepositoryImpl.getInstance().getGroup(conversationId);

            if (groupChatInfo != null && !StringUtils.isEmpty(groupChatInfo.getGroupName())) {
                result = groupChatInfo.getGroupName();
            } else {
                result = context.getString(R.string.msg_threads_group_chat);
            }
        }

        return result;
    }

    private String getContactName(MessageThread thread) {
        Contact contact;
        Object obj = thread.getContact();

        // Threads without a Contact object fall back to the raw remote address.
        if(obj instanceof Contact){
            contact = (Contact)obj;
            Logger.debug("Messages list adapter, mContact: " + thread.getRemoteAddress());
            return VippieApplication.getDisplayName(contact, thread.getRemoteAddress());
        } else {
            return thread.getRemoteAddress();
        }
    }

    private String getAddress(MessageThread thread) {
        String address = thread.getRemoteAddress();
        return address;
    }

    private String getPreview(MessageThread thread) {
        String result;
        String message;
        message = thread.getLastMessage().getText();

        // Null and empty texts both become null, which bindHtmlText turns into an empty preview.
        if (message != null) {
            message = message.length() > 0 ? message : null;
        } else {
            message = null;
        }

        if (message != null) {
            // A text containing a tilde is replaced by the unsupported-operation string before
            // truncation, so that string is also cut if it is longer than 32 characters.
            message = TildeChecker.containsTilde(message) ? context.getString(R.string.messages_unsupported_operation) : message;
            // Texts of up to 32 characters are kept whole. A 40-character text becomes its first
            // 32 characters plus "...", 35 characters in all.
            result = message.length() <= 32 ? message : message.substring(0, 32) + "...";
        } else {
            result = null;
        }

        return result;
    }

    private String getDateText(MessageThread thread) {
        Date messageDate = thread.getLastMessage().getDate();
        // The formatted result may be null, which bindDate handles by hiding the date view.
        return DateAndTimeFormatter.formatDateOrTime(context, messageDate);
    }

    private Comparator createComparator() {
        // Sorts newest first by last message date.
        return new ThreadDateComparator(this);
    }

    /**
     * Sets threads collection
     * 
     * @param threads
     *            threads collection
     */
    public void setThreads(Vector threads) {
        // The caller's vector is copied element by element into a new one, so sorting or clearing
        // here never reorders or empties the caller's collection.
        this.threads = new Vector(threads.size());

        for (int i = 0; i < threads.size(); i++) {
            this.threads.add(threads.get(i));
        }

        // Sorting happens before notifyDataSetChanged, so the list redraws in date order;
        // positions, and so item ids, follow the new order.
        Collections.sort(this.threads, createComparator());
        notifyDataSetChanged();
    }

    public int getThreadCount() {
        return threads.size();
    }

    public void clearThreads() {
        // Clears only the adapter's own copy; no change notification is sent here.
        threads.clear();
    }

    /**
     * Sets avatar bitmap loader
     * 
     * @param avatarLoader
     *            loader to use
     */
    public void setAvatarLoader(BitmapCallback avatarLoader) {
        // Contact avatars fall back to the default picture while this is null, so it has to be set
        // before rows are bound for them to show photos.
        this.avatarLoader = avatarLoader;
    }

    /**
     * Release adapter resources
     */
    public void release() {
        // Afterwards, getCount returns zero and getItem returns null.
        threads = null;
        context = null;
        inflater = null;
        avatarLoader = null;
    }
}
