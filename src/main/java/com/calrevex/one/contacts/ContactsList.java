/*
 * Compound view that inflates a header list with a message label and an invite button. It routes
 * filtering, selection and data updates to a ContactsAdapter built in init. The setters that check
 * for null do nothing once the adapter is released after the view leaves the window. In
 * multiple-choice mode, getPickedContacts maps the list's checked positions back to adapter items.
 */
package com.calrevex.one.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.applidium.headerlistview.HeaderListView;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.tellfriend.TellFriendActivity;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactsList extends LinearLayout {
    private HeaderListView headerList;
    private TextView messageLabel;
    private TextView inviteButton;
    ContactsAdapter adapter;
    private Context context;

    public ContactsList(Context context) {
        super(context);
        init(context);
    }

    public ContactsList(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        Logger.debug("ContactsView.init()");
        this.context = context;
        // Inflates into this layout itself, so the child views found below belong to this view.
        LayoutInflater.from(context).inflate(R.layout.contacts_list, this);

        messageLabel = (TextView) findViewById(R.id.contacts_message);
        inviteButton = (TextView) findViewById(R.id.contacts_invite);
        headerList = (HeaderListView) findViewById(R.id.contacts_list_contacts);

        inviteButton.setOnClickListener(new ContactsListSelectListener(this));
        // The adapter uses the application context, and both section types are registered before
        // the adapter is attached to the list.
        adapter = new ContactsAdapter(VippieApplication.getContext());
        adapter.registerType(ContactsSearchSection.class);
        adapter.registerType(XmppContactsSection.class);
        headerList.getListView().setOnItemClickListener(new ContactsListItemClickListener(this));
        headerList.setAdapter(adapter);
    }

    public void openContactCard(String number) {
        // Asks the system contacts app to show the contact for the tel: number, with the
        // force-create extra set; if no activity handles the intent, a short toast is shown
        // instead.
        Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", Uri.parse("tel:" + number));
        intent.putExtra("com.android.contacts.action.FORCE_CREATE", true);
        try {
            this.getContext().startActivity(intent);
        } catch (Exception activityNotPresent) {
            Toast.makeText(getContext(), this.getContext().getString(R.string.no_activity), Toast.LENGTH_SHORT).show();
        }
    }

    public void onNumberChosen(String number) {
        // When an active filter matches nothing, the tell-a-friend screen opens instead of the
        // contact card.
        if (adapter.isFilterActive() && adapter.getCount() == 0) {
            startTellFriend();
        } else {
            openContactCard(number);
        }
    }


    private void startTellFriend() {
        Intent intent = new Intent(context, TellFriendActivity.class);
        context.startActivity(intent);
    }

    public void setContacts(ContactItem[] contacts) {
        if (adapter != null) {
            adapter.setItems(contacts);
        }
    }

    public void setPredicate(ContactPredicate contactPredicate) {
        if (adapter != null) {
            adapter.findFirst(contactPredicate);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        headerList.getListView().setOnScrollListener(scrollListener);
    }

    public void setChoiceMode(int mode) {
        // Only CHOICE_MODE_MULTIPLE is applied; any other mode leaves both the list and the
        // adapter unchanged.
        if (ListView.CHOICE_MODE_MULTIPLE == mode) {
            headerList.getListView().setChoiceMode(mode);
            adapter.setSelectable(true);
        }
    }

    public List getPickedContacts() {
        // The array can hold positions whose value is false, so those are skipped; each kept
        // position is cast to ContactItem.
        SparseBooleanArray checked = headerList.getListView().getCheckedItemPositions();
        int size = checked.size();
        List selectedItems = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            int key = checked.keyAt(i);
            Boolean checkedValue = checked.valueAt(i);

            if (checkedValue) {
                selectedItems.add((ContactItem) adapter.getItem(key));
            }
        }

        return selectedItems;
    }

    public void setFilter(String filter) {
        if (adapter != null) {
            adapter.setFilter(filter);

            // The invite button shows only when the filtered list is empty, and its text depends
            // on whether a filter is active.
            if (adapter.getCount() == 0) {
                inviteButton.setVisibility(View.VISIBLE);
            } else {
                inviteButton.setVisibility(View.GONE);
            }

            setAddContactBtnText(adapter.isFilterActive());
        }
    }

    protected void setAddContactBtnText(boolean filterActive) {
        if (filterActive) {
            // The invite string is a format string with the app name put into it.
            inviteButton.setText(String.format(context.getString(R.string.contact_invite_to_vippie), context.getString(R.string.app_name)));
        } else {
            inviteButton.setText(R.string.menu_add_contact);
        }
    }

    public void setMessage(String message) {
        // A null message hides the label; the text is still set, so null also clears it.
        if (message == null) {
            messageLabel.setVisibility(View.GONE);
        } else {
            messageLabel.setVisibility(View.VISIBLE);
        }
        messageLabel.setText(message);
    }

    public void setMessage(int resId) {
        // Resource id 0 hides the label and leaves its old text in place.
        if (resId == 0) {
            messageLabel.setVisibility(View.GONE);
        } else {
            messageLabel.setVisibility(View.VISIBLE);
            messageLabel.setText(resId);
        }
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    public ListView getList() {
        return headerList.getListView();
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setNumberTypesFilter(int numberTypesFilter) {
        // There is no null check here, so the adapter must still exist when this is called.
        adapter.setMaxCount(numberTypesFilter);
    }

    public void setVippieFilter(boolean vippieFilter) {
        if (adapter != null) {
            adapter.setFilterStartsWith(vippieFilter);
        }
    }

    public void setFavoriteFilter(boolean favoriteFilter) {
        if (adapter != null) {
            adapter.setFilterContains(favoriteFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are cleared and the adapter is released when the view leaves the window; after
        // this, methods that use the adapter or headerList without a check must not be called.
        inviteButton.setOnClickListener(null);
        headerList.getListView().setOnItemClickListener(null);
        headerList.getListView().setOnScrollListener(null);
        headerList = null;
        adapter.release();
        adapter = null;
    }

    public void setInvalidContactsId(long[] invalidContactsId) {
        adapter.setSelectedIds(invalidContactsId);
    }

    public void resetAdapter() {
        adapter.markStopped();
    }

}
