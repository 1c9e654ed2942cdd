/*
 * Screen for one group conversation, whose address string holds the numeric group id. Group status
 * and group details are cached in the GroupRepositoryImpl singleton under that id. handleStatus
 * reads the status to decide whether to lock the screen, show progress while a new group is
 * created, or show the cached group and refresh it through groupProvider. A loaded group comes
 * back through handleGroupLoaded. Without an address the contact picker opens, and
 * onAttachmentHandled then either creates a group from the selected contacts or adds them to the
 * current one.
 */
package com.calrevex.one.messages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactInputPanel;
import com.calrevex.one.contacts.GroupChatContactInputPanel;
import com.calrevex.one.contacts.ParacerableContactEntry;
import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.GroupChatMember;
import com.calrevex.one.messages.groupchat.GroupChatProvider;
import com.calrevex.one.messages.groupchat.GroupChatStatus;
import com.calrevex.one.messages.groupchat.GroupListener;
import com.calrevex.one.messages.groupchat.GroupMemberStatus;
import com.calrevex.one.messages.groupchat.GroupRepositoryImpl;
import com.calrevex.one.messages.groupchat.ResolvedGroupMember;
import com.calrevex.one.messages.groupchat.adapter.GroupMessageAdapter;
import com.calrevex.one.messages.groupchat.dialog.GroupDialogs;
import com.calrevex.one.messages.adapter.MessageBase;
import com.calrevex.one.messages.sending.MessageTransport;
import com.calrevex.one.messages.widget.GroupChatDrawerListener;
import com.calrevex.one.messages.widget.GroupChatDrawer;
import com.calrevex.one.messages.widget.MessagesListAdapter;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.GroupChatMessageType;
import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.util.NotificationHelper;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.messages.GroupChatMessage;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupChatActivity extends BaseMessageActivity {
    /**
     * Built in initialize around a GroupChatEventListener; every create, load and add-members
     * request goes through it.
     */
    GroupChatProvider groupProvider;
    ProgressDialog progressDialog;
    /**
     * Title text: reset to the default resource string in initialize and replaced by the group
     * name in showGroup.
     */
    String groupName;
    /**
     * Null until a context menu is opened on a list item; getDomain returns it.
     */
    private String domain;
    private DrawerLayout drawerLayout;
    private RelativeLayout drawerRight;
    private GroupChatDrawer drawer;
    private LinearLayout bottomBarContainer;
    /**
     * Set by handleStatus for a STARTED group so that the next loaded group opens the invite
     * dialog instead of the normal group view; handleGroupLoaded clears it once.
     */
    private boolean creatingGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String receivedAddress = intent.getStringExtra("EXTRA_ADDRESS");
        // A missing address clears the current one. A different address replaces it and sends a
        // typing notification with true. The same address leaves the send state untouched.
        if (receivedAddress == null) {
            address = null;
            updateSendState();
        }else if (receivedAddress.equals(address) == false) {
            address = receivedAddress;
            updateSendState();
            sendTypingNotification(true);
        }
        // With an address, the stored status picks what to show. Without one, the contact picker
        // opens so members can be chosen for a new group.
        if (hasAddress()) {
            handleStatus();
        } else {
            contactProvider.pick();
        }
        Logger.info(String.format("GroupChatActivity address: %s", address));
        // The superclass runs only after address and group state are updated.
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The active chat id is only set when an address exists.
        clearInviteNotification();
        setActiveChat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getAdapter().release();
        // Detaching the listener drops the drawer's reference to the ChatWidgetListener that wraps
        // this activity.
        drawer.setDrawerListener(null);
    }

    @Override
    protected void updateSendState() {
        super.updateSendState();
        // The options button shows only when an address is set. A CLOSED group also hides the
        // attachment button, drawer and bottom bar.
        if (hasAddress()) {
            optionsButton.setVisibility(View.VISIBLE);
            if (getGroupStatus() == GroupChatStatus.CLOSED) {
                hideDrawerControls();
            }
        } else {
            optionsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Initializes the interface.
     */
    @Override protected void initialize() {
        super.initialize();

        // handleStatus, showProgress and postGroupInfo use the handler, provider and progress
        // dialog, so they must be created here before those run.
        handler = new GroupChatHandler(this);
        groupProvider = new GroupChatProvider(createGroupListener());
        progressDialog = new ProgressDialog(context);

        groupName = getString(R.string.gc_activity_title);
    }

    private GroupListener createGroupListener() {
        return new GroupChatEventListener(this);
    }

    private void clearInviteNotification() {
        NotificationHelper.clearInviteNotification(getApplicationContext());
    }

    private void showInviteDialog(GroupChatInfo info) {
        GroupDialogs.createInviteDialog(this, info,
                createAppendDialogListener(), createResendDialogListener()).show();
    }

    private RegistrationAction createAppendDialogListener() {
        return new AppendMessageDialogListener(this);
    }

    private RegistrationAction createResendDialogListener() {
        return new ResendDialogListener(this);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    private void showProgress(int message) {
        progressDialog.setMessage(getText(message));
        progressDialog.show();
    }

    final void hideProgress() {
        // Does nothing if the dialog was never created or is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void saveGroup(GroupChatInfo info) {
        // A null info is skipped, so the cached group keeps its previous value.
        if (info != null) {
            GroupRepositoryImpl.getInstance().putGroup(getGroupId(), info);
        }
    }

    final void saveGroupStatus(GroupChatStatus status) {
        GroupRepositoryImpl.getInstance().putGroupInfo(getGroupId(), status);
    }

    private GroupChatStatus getGroupStatus() {
        return GroupRepositoryImpl.getInstance().getGroupInfo(getGroupId());
    }

    private GroupChatInfo getCachedGroup() {
        return GroupRepositoryImpl.getInstance().getGroup(getGroupId());
    }

    /**
     * A null info is ignored. Otherwise the title is updated first and then the drawer contents.
     */
    private void showGroup(GroupChatInfo info) {
        if (info != null) {
            groupName = info.getGroupName();
            updateTitle();
            setDrawerData(info);
        }
    }

    private void setDrawerData(GroupChatInfo info) {
        drawer.setData(info);
    }

    final void updateTitle() {
        titlePanel.setTitle(getTitleText());
    }

    /**
     * Initializes the views.
     */
    @Override
    protected void initViews() {
        super.initViews();
        drawerLayout = (DrawerLayout) findViewById(R.id.gc_message_activity_drawer_layout);
        bottomBarContainer = (LinearLayout) findViewById(R.id.messages_bottom_bar_container);
        drawerRight = (RelativeLayout) findViewById(R.id.gc_drawer_right);
        drawer = (GroupChatDrawer) findViewById(R.id.gc_message_activity_menu);
        drawer.setDrawerListener(createDrawerListener());
        drawerRight.setOnClickListener(new NoOpClickListener(this));
        // The contact input panel stays hidden, and group titles show no presence indicator.
        contactProvider.setPanelVisible(false);
        titlePanel.setPresenceVisible(false);
    }

    private void setActiveChat() {
        if (hasAddress()) {
            NotificationHelper.setActiveChatId(address);
        }
    }

    private GroupChatDrawerListener createDrawerListener() {
        return new ChatWidgetListener(this);
    }

    final void closeGroup() {
        // The status is saved before the controls are hidden, so later calls to handleStatus,
        // updateSendState and getEmptyMessage all see CLOSED.
        saveGroupStatus(GroupChatStatus.CLOSED);
        hideDrawerControls();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Menus not opened on a list item carry no AdapterContextMenuInfo, and the stored domain
        // is then left unchanged.
        if (menuInfo == null) {
            return super.onMenuItemSelected(featureId, item);
        }
        MessageBase message = (MessageBase) this.getAdapter().getItem(menuInfo.position);
        // The domain is stored before the superclass handles the item, so getDomain returns the
        // pressed message's domain while it runs.
        domain = message.getMessage().getDomain();
        return super.onMenuItemSelected(featureId, item);
    }

    private void hideDrawerControls() {
        // Hides every way to post or manage the group and locks the drawer closed, leaving the
        // conversation read-only.
        optionsButton.setVisibility(View.GONE);
        addAttachmentButton.setVisibility(View.GONE);
        drawerLayout.closeDrawers();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        bottomBarContainer.setVisibility(View.GONE);
    }

    /*
     * HELPERS
     */

    private List parseIdList(String address) {
        // Integer.valueOf throws NumberFormatException for a non-numeric address; "42" gives the
        // one-element list [42].
        int groupId = Integer.valueOf(address);
        return Arrays.asList(groupId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_chat_message_activity;
    }

    @Override
    public MessageTransport getSendCallback() {
        return MessageTransport.WEP_API_MESSAGE;
    }


    @Override
    protected String getTitleText() {
        // Falls back to the default title when the group name is null or empty.
        return StringUtils.isEmpty(groupName) ? getString(R.string.gc_activity_title) : groupName;
    }

    private List buildMembers() {
        // The cast holds because createContactProvider always returns a
        // GroupChatContactInputPanel.
        List<ParacerableContactEntry> contacts = ((GroupChatContactInputPanel) contactProvider)
                .getSelectedContacts();
        List<GroupChatMember> members = new ArrayList<GroupChatMember>(contacts.size());
        for (ParacerableContactEntry contact : contacts) {
            // The number is stripped of its route and then mapped to a login through the contacts
            // cache.
            String number = ContactRoutes.extractNumber(contact.getNumber());
            String login = VippieApplication.getSipManager().getContactsCache()
                    .getVippieLogin(number);
            // Deduplicates by login: two selected numbers that map to the same login yield one
            // member, keyed by the first contact's formatted number, with an empty third argument.
            if (containsLogin(login, members) == false) {
                members.add(new GroupChatMember(login, ContactRoutes.formatNumber(contact.getNumber()),
                        ""));
                Logger.debug(String.format("GroupChatActivity get Vippie login for number: %s result: %s",
                        number, login));
            }
        }
        return members;
    }

    private boolean containsLogin(String login, List<GroupChatMember> members) {
       for (GroupChatMember member : members) {
           // Linear scan comparing the login to each member's login.
           if (login.equals(member.getLogin())) {
               return true;
           }
       }
        return false;
    }

    private void handleStatus() {
        GroupChatStatus status = getGroupStatus();
        switch (status) {
            case CLOSED:
                hideDrawerControls();
                break;
            case STARTED:
                creatingGroup = true;
                // Shows the dialog with whatever message it already holds, unlike showProgress.
                progressDialog.show();
                loadGroup();
                break;
            default:
                // The cached copy is shown at once, then loadGroup fetches fresh data.
                showGroup(getCachedGroup());
                loadGroup();
                break;
        }
    }

    final long getGroupId() {
        // Long.valueOf throws NumberFormatException unless the address is numeric, so every
        // repository lookup depends on a numeric address.
        return Long.valueOf(address);
    }

    private void createGroupNow() {
        showProgress(R.string.gc_creating_msg);
        // Creates the group with an empty name, this user's formatted number, and the deduplicated
        // selected members.
        groupProvider.createGroup("", getOwnNumber(), buildMembers());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == optionsButton) {
            // Opens the right drawer only if it is not already open.
            if (!drawerLayout.isDrawerOpen(drawerRight)) {
                drawerLayout.openDrawer(drawerRight);
            }
        }
    }

    @Override
    public void onAttachmentStateChanged(int status) {
        super.onAttachmentStateChanged(status);
        GroupChatInfo info = getCachedGroup();
        // A cached group is reposted through the handler; otherwise it is fetched again.
        if (info != null) {
            postGroupInfo(info);
        } else {
            loadGroup();
        }
    }

    protected void postGroupInfo(GroupChatInfo info) {
        // Sending the group through the handler runs its handling on the handler's thread rather
        // than inside this callback.
        Message message = handler.obtainMessage(3, info);
        handler.sendMessage(message);
    }

    final void handleGroupLoaded(GroupChatInfo info) {
        if (creatingGroup) {
            // Equivalent to setting the flag to false, so only one load after STARTED shows the
            // invite dialog.
            creatingGroup = !creatingGroup;
            hideProgress();
            showInviteDialog(info);
        } else {
            showGroup(info);
            onLoadComplete();
        }
    }

    final long[] getMemberIds() {
        // Returns null when no group is cached.
        long[] ids = null;
        final GroupChatInfo group = getCachedGroup();
        if (group != null) {
            ids = new long[group.getMembers().size()];
            for (int i = 0; i < ids.length; i++) {
                GroupChatMember member = group.getMembers().get(i);
                ResolvedGroupMember groupMember = new ResolvedGroupMember(member);
                long storedId = groupMember.getStoredId();
                // Slots for members that are DELETED or whose stored id is -1 stay 0. For example,
                // members stored as 5, deleted 7 and -1 give [5, 0, 0].
                if (storedId != -1 && member.getStatus() != GroupMemberStatus.DELETED) {
                    ids[i] = groupMember.getStoredId();
                }
            }
        }
        return ids;
    }

    final void showRemoveMemberDialog(GroupChatMember member) {
        ResolvedGroupMember resolvedMember = new ResolvedGroupMember(member);
        // The dialog names the member by the resolved display name, and its listener receives the
        // same resolved member.
        GroupDialogs.createRemoveUserDialog((Activity) context, resolvedMember.getDisplayName(),
                new RemoveMemberDialogListener(this, resolvedMember)).show();
    }

    final void showLeaveDialog() {
        GroupDialogs.createLeaveDialog((Activity) context, new RetryDialogListener(this)).show();
    }

    final void showDeleteDialog() {
        GroupDialogs.createDeleteDialog((Activity) context, new ConfirmSendDialogListener(this)).show();
    }

    private void showStartGroupDialog() {
        GroupDialogs.createStartGroupDialog((Activity) context).show();
    }

    final void loadGroup() {
        // Only issues the request; nothing is returned here.
        groupProvider.getGroup(getGroupId());
    }

    final void sendNewGroupNotification() {
        // The new-group notice has an empty body, while the leave and delete notices use localized
        // text. All three pass false as the last argument.
        MessageFactory.createSipMessage(address, "",
                GroupChatMessageType.NOTIFICATION_NEW_GROUP, false);
    }

    final void sendLeaveGroupNotification() {
        MessageFactory.createSipMessage(address,
                getResources().getString(R.string.gc_notification_group_leave),
                GroupChatMessageType.NOTIFICATION_LEAVE_GROUP, false);
    }

    final void sendDeleteGroupNotification() {
        MessageFactory.createSipMessage(address,
                getResources().getString(R.string.gc_notification_group_del_local),
                GroupChatMessageType.NOTIFICATION_DELETE_GROUP, false);
    }

    /**
     * Typing changes are ignored in group chats.
     */
    @Override
    protected void onTypingChanged(boolean typing) {
    }

    @Override
    public void onSipInfo(SipUri from, String info) {
        super.onSipInfo(from, info);
    }

    @Override
    public MessagesListAdapter createAdapter() {
        return new GroupMessageAdapter(this);
    }

    @Override
    public ContactInputPanel createContactProvider() {
        return new GroupChatContactInputPanel(this);
    }

    @Override
    protected void onLoadComplete() {
        // A null list shows the empty state, and an empty list leaves it unchanged. Otherwise it
        // shows only when the single message is a NOTIFICATION_NEW_GROUP: one such message gives
        // true, two messages give false.
        if (messages != null) {
            int count = messages.size();
            if (count > 0) {
                boolean show = ((GroupChatMessage) messages.get(count - 1)).getChatMessageType() ==
                        GroupChatMessageType.NOTIFICATION_NEW_GROUP && count < 2;
                updateEmptyState(show);
            }
        } else {
            updateEmptyState(true);
        }
    }

    private void updateEmptyState(boolean shouldShow) {
        if (shouldShow == true) {
            // Shows the placeholder text and hides the list; the other branch clears the text and
            // shows the list.
            showMessage(getEmptyMessage());
            setListVisibility(View.GONE);
        } else {
            showMessage((String) null);
            setListVisibility(View.VISIBLE);
        }
    }

    final void showApiError() {
        Toast.makeText(context, R.string.gc_api_error_msg,
                Toast.LENGTH_SHORT).show();
    }

    private String getEmptyMessage() {
        // Only an admin of a group that is not CLOSED gets the admin hint; everyone else gets an
        // empty string.
        if (getGroupStatus() != GroupChatStatus.CLOSED
                && drawer.isAdmin()) {
            return getResources().getString(R.string.gc_list_message_empty_admin);
        }
        return "";
    }

    @Override
    protected void onAttachmentHandled() {
        // With an address, the selected contacts are added to the existing group. Without one, a
        // new group is created from them and the start dialog is shown.
        if (this.hasAddress()) {
            groupProvider.addMembers(this.getGroupId(), this.getOwnNumber(), buildMembers());
        } else {
            createGroupNow();
            showStartGroupDialog();
        }
    }

    @Override
    public String getDomain() {
        return this.domain;
    }

    @Override
    protected SipUri getSipUri() {
        // The cached members are joined as the first argument and the group address as the third.
        return SipUri.build(getMembersParam(), "", address, "");
    }

    private String getMembersParam() {
        String members = "";
        GroupChatInfo info = getCachedGroup();
        if (info != null) {
            // Members are joined with ";" using each member's string form; with no cached group
            // the value stays an empty string.
            members = org.apache.commons.lang3.StringUtils.join(info.getMembers(), ";");
        }
        return members;
    }

    @Override
    protected String getRecipient() {
        return address;
    }

    public static String getOwnLogin() {
        return VippieApplication.getSettings().getLogin();
    }

    public static String getOwnNumber() {
        // Formatted with the same ContactRoutes.formatNumber used for member numbers in
        // buildMembers.
        return ContactRoutes.formatNumber(VippieApplication.getSettings().getRegistrationUsername());
    }

    @Override
    protected int getProtocol() {
        return 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result for request code 10001 with no group address closes the activity,
        // since there is no conversation to show.
        if (!hasAddress() && resultCode == RESULT_CANCELED && requestCode == 10001) {
            finish();
        }
    }

}
