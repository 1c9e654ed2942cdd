/*
 * Feeds a contact-details list in which each visible number of one contact becomes a row, bound in
 * getView through bindNumber. bindNumber picks a share row, a SIP row with free call, video and
 * SMS buttons, or a plain row, then wires the paid call and SMS buttons and the rate displays. A
 * rate lookup starts in a rate click listener, goes out through sendCheckRateMessage and comes
 * back through addRate into rateMap. The two request flags are shared by all rows, so a later
 * rebind shows the cached rate on every row whose number has one. The click listeners hold the
 * adapter and use its context, flags and result helpers.
 */
package com.calrevex.one.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.balance.CurrencyFormatter;
import com.calrevex.one.features.ratecheck.RateChecker;
import com.calrevex.one.features.ratecheck.RateInfo;
import com.calrevex.one.messages.BaseMessageActivity;
import com.calrevex.one.messages.MessagesActivity;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.settings.SettingsHost;
import com.calrevex.one.util.ShareActionHelper;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipPresenceService;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class ContactInfoAdapter extends BaseAdapter {

	private static final DecimalFormat priceFormat = new DecimalFormat("0.00");
	    
    /**
     * The handler is built on the thread that creates the adapter, so queued messages run on that
     * thread's looper after the current bind returns (see setupShare).
     */
    protected Handler handler = new ContactInfoHandler(this);

	/**
	 * These are the contact's entries. They are sorted in place at construction, and this is the
	 * same list the caller passed in, so the caller sees the new order too.
	 */
	private List numbers;
	private LayoutInflater inflater;
	private RateChecker checkRateService;
	/**
	 * Rate results are keyed by number without the "int" prefix. addRate fills the map and
	 * bindCallRate and bindSmsRate read it; nothing here removes entries, so a later result for
	 * the same key replaces the earlier one.
	 */
	public HashMap rateMap = new HashMap();
	Context context;
	/**
	 * This flag is adapter-wide, not per row. Once CallRateClickListener sets it, every row whose
	 * number has an entry in rateMap shows its call rate on the next bind, until resetRateFlags
	 * clears it.
	 */
	boolean callRateRequested = false;
	/**
	 * This is the SMS counterpart of callRateRequested; SmsRateClickListener sets it and it is
	 * likewise shared by all rows.
	 */
	boolean smsRateRequested = false;
	/**
	 * The call and video listeners read this flag; when it is true, a tap returns the chosen URI
	 * to the caller instead of placing a call.
	 */
	boolean transferPicking = false;
	private ContactInfoActivity activity;
	/**
	 * When true, getView hides the free and paid SMS rows after binding.
	 */
	private boolean hideExtras = false;
	/**
	 * The free SMS button is shown only when this flag is set; it comes from the activity's panel
	 * check.
	 */
	private boolean smsEnabled = true;
	private BalanceSource balanceManager;
	
	/**
	 * The context must be a ContactInfoActivity because it is cast to one. The mode flags are read
	 * only once here, so later changes on the activity are not picked up.
	 */
	public ContactInfoAdapter(Context context, List numbers)
	{
		this.numbers = numbers;
		sortNumbers(this.numbers);
		this.inflater = LayoutInflater.from(context);
		checkRateService = VippieApplication.getFeatures().getRateChecker();
		this.context = context;
		activity = (ContactInfoActivity) this.context;
		transferPicking = activity.isTransferPicking();
		hideExtras = activity.isPickingNumber();
		smsEnabled = activity.hasPanel(128);
		balanceManager = VippieApplication.getFeatures().getBalanceSource();
	}
	
	/**
	 * Clears both request flags, so rows fall back to showing the rate switchers on the next bind.
	 * Cached entries in rateMap are kept.
	 */
	public void resetRateFlags()
	{
		callRateRequested = false;
		smsRateRequested = false;
	}
	
	/**
	 * Builds a fresh filtered copy on each call from getCount and getItem, so list positions
	 * always index this copy, not numbers.
	 */
	public List visibleNumbers()
	{
		List list = new ArrayList();
		list.addAll(numbers);
		
		// entries of type 1 (SIP URI) are not listed
		for(int i = 0; i < list.size(); i++)
		{
			ContactEntry c = (ContactEntry) list.get(i);
			if(c.getType() == 1)
			{
				list.remove(i);
				// Steps back after a removal so the element that shifted into slot i is checked
				// too. For example, with types [1, 1, 3] both leading entries are removed and [3]
				// remains.
				i--;
			}
		}
		return list;
	}
	
	@Override
	public int getCount() {
		return visibleNumbers().size();
	}

	@Override
	public Object getItem(int position) {
		List domains = visibleNumbers();
		return domains.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the filtered list,
		// not the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactEntry contact = (ContactEntry) this.getItem(position);
		ContactInfoViewHolder holder;
		
		// A new row is inflated and its views are looked up once into a holder stored as the tag.
		// A recycled row reuses that holder and is only rebound.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_info_number_row_new, null);
			convertView.setFocusable(true);
			holder = new ContactInfoViewHolder(this);
			bindViews(convertView, holder);
			bindNumber(holder, contact, convertView);
			convertView.setTag(holder);
		}
		else {
			holder =(ContactInfoViewHolder) convertView.getTag();
			bindNumber(holder, contact, convertView);			
		}
		
		// This runs after binding so that it overrides any visibility bindNumber gave the SMS
		// rows.
		if (hideExtras)
		{
			hideFreeRows(holder);
		}
		
		return convertView;
	}
	
	/**
	 * Looks up every child view the binders and setRowsVisible use. An id missing from the layout
	 * leaves a null field, and only setViewVisible checks for null.
	 */
	private void bindViews(View convertView, ContactInfoViewHolder holder)
	{
		holder.numberType = (TextView) convertView.findViewById(R.id.contacts_info_numbers_type);
		holder.number =	(TextView) convertView.findViewById(R.id.contacts_info_numbers_number);
		holder.freeCallButton =	(ImageButton) convertView.findViewById(R.id.vippie_freecall);
		holder.freeVideoButton = (ImageButton) convertView.findViewById(R.id.vippie_freevid);
		holder.freeSmsButton = (ImageButton) convertView.findViewById(R.id.vippie_freesms);
		holder.platformIcon =  (ImageView) convertView.findViewById(R.id.contact_info_platform);
		holder.shareImage = (ImageView) convertView.findViewById(R.id.vippie_share_image);
		holder.shareRow = (LinearLayout) convertView.findViewById(R.id.vippie_share_row);
		holder.freeCallRow =  (LinearLayout) convertView.findViewById(R.id.vippie_freecall_row);
		holder.freeSmsRow =  (LinearLayout) convertView.findViewById(R.id.vippie_freesms_row);
		holder.callRateSwitcher = (ViewSwitcher) convertView.findViewById(R.id.call_checkrate_check);
		holder.smsRateSwitcher = (ViewSwitcher) convertView.findViewById(R.id.sms_checkrate_check);
		holder.callRate = (TextView) convertView.findViewById(R.id.call_rate);
		holder.smsRate = (TextView) convertView.findViewById(R.id.sms_rate);
		
		holder.intCallButton =  (ImageButton) convertView.findViewById(R.id.contact_int_call);
		holder.intCallRow = (LinearLayout) convertView.findViewById(R.id.contact_int_call_row);
		holder.intSmsButton =  (ImageButton) convertView.findViewById(R.id.contact_int_sms);
		holder.intSmsRow =  (LinearLayout) convertView.findViewById(R.id.contact_int_sms_row);
	}
	
	/**
	 * The row layout depends on whether the normalized number is SIP reachable. A reachable number
	 * gets the share row when the activity is picking for share and the SIP row otherwise; any
	 * other number gets the plain row. The paid buttons and rates are bound in every case, and
	 * bindCheckRate runs last, so its call-rate binding is the one that stays.
	 */
	private void bindNumber(ContactInfoViewHolder holder, ContactEntry item, View convertView)
	{
		ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
		final String normalized = ContactRoutes.normalizeNumber(item.getUri().getUser());
		final boolean isSipNumber = routes.isSipReachable(normalized);
		
		if (isSipNumber) {
			if (activity.isSharePicking())
			{
				setupShare(holder, convertView, normalized);
			}
			else
			{
				setViewVisible(false, holder.shareRow);
				bindSipRow(holder, item, convertView, routes, normalized);
			}
		}
		else
		{
			bindNonSip(holder, item, convertView);		
			setViewVisible(false, holder.shareRow);	
		}
		
		bindContactRow(holder, item);
		bindCheckRate(holder, item);
	}

	private void setupShare(ContactInfoViewHolder holder,  View convertView, final String normalized)
	{
		// The reset is queued rather than done inline, so resetRow runs after this whole bind
		// finishes. Its visibility changes therefore land last: the free and paid rows are hidden
		// and only the share row shows.
		Message msg = handler.obtainMessage(1,holder);
		handler.sendMessage(msg);
		
		holder.shareImage.setOnClickListener(new ShareClickListener(this, normalized));
	}
	
	/**
	 * Opens the message screen addressed to the normalized number, with its routed address as the
	 * login, and copies the share extras from the activity's own intent. It then finishes the
	 * activity so the activity leaves the back stack.
	 */
	public void shareNumber(String normalized)
	{
		Intent intent = new Intent(activity, MessagesActivity.class);
		String routedAddress = ContactRoutes.forContext(context).toRoutedAddress(normalized);
		
		BaseMessageActivity.setAddressExtra(intent, normalized);
		BaseMessageActivity.setLoginExtra(intent, routedAddress);
		
		ContactsActivity.applyMode(ContactPickType.PICK_PHONE_NUMBER_FOR_SHARE, intent);
		ShareActionHelper.copyShareExtras(activity.getIntent(), intent);
		
		activity.startActivity(intent);
		activity.finish();
	}
	
	/**
	 * Binds the paid call and SMS actions and both rates for any row, then shows the raw user part
	 * of the URI rather than the normalized form.
	 */
	public void bindContactRow(ContactInfoViewHolder holder, ContactEntry item)
	{
			bindIntCallButtons(holder, item);
			bindIntSmsButtons(holder, item);
			bindRates(holder, item);
		
			holder.number.setText(item.getUri().getUser());	
	}
	
	
	/**
	 * Binds a plain row. The label comes from the entry type, and the presence step is called with
	 * false, so it does nothing. The SIP buttons are hidden and the row is made visible.
	 */
	private void bindNonSip(ContactInfoViewHolder holder, ContactEntry item, View convertView) {

		final int typeId = item.getType();
		holder.numberType.setText(phoneTypeLabel(typeId));
		

		logPresence(false, holder, item);
		
		setSipButtonsVisible(holder, false);		
		convertView.setVisibility(View.VISIBLE);
	}

	
	private void bindSipRow(ContactInfoViewHolder holder, ContactEntry item, View convertView,
			final ContactRoutes routes, final String normalized) {
		final int typeId = item.getType();
		holder.numberType.setText(phoneTypeLabel(typeId));
		
		// Video is turned off per number by the routes. Both branches are needed because a
		// recycled row may carry the other state.
		if (routes.isVideoRestricted(normalized)) {
			holder.freeVideoButton.setEnabled(false);
		} else {
			holder.freeVideoButton.setEnabled(true);
		}	
			
		bindFreeButtons(holder, item);	
		
		logPresence(true, holder, item);
		
		setSipButtonsVisible(holder, true);		

		convertView.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Rebinds the call rate using the entry's int number as the key, which replaces the binding
	 * that bindRates made with the normalized number.
	 */
	private void bindCheckRate(ContactInfoViewHolder holder, ContactEntry item)
	{
		bindCallRate(holder, item.getIntNumber());
	}
	
	private void bindRates(ContactInfoViewHolder holder, ContactEntry item)
	{
		final String normalized = ContactRoutes.normalizeNumber(item.getUri().getUser());
		
		bindCallRate(holder, normalized);
		bindSmsRate(holder, normalized);
	}
	
	/**
	 * Shows the cached rate text when call rates were requested and the map has this key.
	 * Otherwise it shows the switcher and arms it to request the rate. The first child is restored
	 * in both branches because a tapped switcher was moved to its second child.
	 */
	private void bindCallRate(ContactInfoViewHolder holder, final String normalized)
	{
		if (callRateRequested && rateMap.containsKey(normalized))
		{
			holder.callRateSwitcher.setDisplayedChild(0);
			holder.callRateSwitcher.setVisibility(View.GONE);
			holder.callRateSwitcher.invalidate();
			
			// The stored rate string is parsed to a double before it is formatted, so a
			// non-numeric rate throws NumberFormatException here.
			String callRateLabel =  CurrencyFormatter.formatAmount(Double.parseDouble(((RateInfo) rateMap.get(normalized)).rate));
			holder.callRate.setText(callRateLabel);
			holder.callRate.setVisibility(View.VISIBLE);
			holder.callRate.invalidate();
		}
		else
		{
			holder.callRateSwitcher.setDisplayedChild(0);
			holder.callRateSwitcher.setVisibility(View.VISIBLE);
			holder.callRate.setVisibility(View.GONE);
			holder.callRateSwitcher.setOnClickListener(new CallRateClickListener(this, holder, normalized));
		}
	}
	
	
	/**
	 * Works like bindCallRate but for SMS, using smsRateRequested and the smsRate field of the
	 * cached entry.
	 */
	private void bindSmsRate(ContactInfoViewHolder holder, final String normalized)
	{
		if (smsRateRequested && rateMap.containsKey(normalized))
		{
			holder.smsRateSwitcher.setDisplayedChild(0);
			holder.smsRateSwitcher.setVisibility(View.GONE);
			holder.smsRateSwitcher.invalidate();
			
			String smsRateLabel =  CurrencyFormatter.formatAmount(Double.parseDouble(((RateInfo)rateMap.get(normalized)).smsRate));
			holder.smsRate.setText(smsRateLabel);
			holder.smsRate.setVisibility(View.VISIBLE);
			holder.smsRate.invalidate();
		}
		else
		{
			holder.smsRateSwitcher.setDisplayedChild(0);
			holder.smsRateSwitcher.setVisibility(View.VISIBLE);
			holder.smsRate.setVisibility(View.GONE);
			holder.smsRateSwitcher.invalidate();

			holder.smsRateSwitcher.setOnClickListener(new SmsRateClickListener(this, holder, normalized));
		}
	}
	
	/**
	 * Does nothing for null or empty input. Any exception from the rate service is logged and not
	 * rethrown, so a failed request leaves the switcher on its second child until the row is
	 * rebound with no cached rate.
	 */
	protected final void sendCheckRateMessage(String number) {
		if(number != null && number.length() != 0) {
			try {
				SettingsHost settings = VippieApplication.getSettings();
				checkRateService.checkRate(settings.getUserName(), settings.getPassword(), number);
		          
			} catch (Exception ex) {
				Logger.error(ex);
			}
			Logger.info("Checkrae message sent");
		}
	}
	
	/**
	 * Hides or shows the paid rows, their buttons and both rate switchers together; only resetRow
	 * calls this.
	 */
	private void setRowsVisible(ContactInfoViewHolder holder, boolean visible)
	{
		setViewVisible(visible, holder.intCallRow);
		setViewVisible(visible, holder.intSmsRow);
		setViewVisible(visible, holder.intCallButton);
		setViewVisible(visible, holder.intSmsButton);
		setViewVisible(visible, holder.callRateSwitcher);
		setViewVisible(visible, holder.smsRateSwitcher);
	}
	
	/**
	 * Hands the URI back under the "uri" extra with RESULT_OK and closes the activity. That is the
	 * same extra key that PhoneNumberPicker.onContactPicked reads.
	 */
	void returnResult(Uri uri) {
        Logger.debug(String.format("Returning uri: %s", uri));
        Intent i = new Intent();
	    i.putExtra("uri", uri);
	    activity.setResult(Activity.RESULT_OK, i);
	    activity.finish();
	}

	
	/**
	 * Resolves the call URI, then adds the host, before returning it as the transfer target.
	 */
	protected void transferToVoip(SipUri uri) {
		uri = VippieApplication.resolveCallUri(uri);
		uri = VippieApplication.addHostToUri(uri);
		Logger.info("ContactInfoActivity: transfer to voip: " + uri.toString());
		returnResult(uri);
	}
	
	/**
	 * The free SMS button also needs smsEnabled, so it stays hidden on SIP rows when SMS is off.
	 */
	private void setSipButtonsVisible(ContactInfoViewHolder holder, boolean visible)
	{
		setViewVisible(visible, holder.freeSmsRow);
		setViewVisible(visible, holder.freeCallRow);
		setViewVisible(visible && smsEnabled, holder.freeSmsButton);
		setViewVisible(visible, holder.freeCallButton);
		setViewVisible(visible, holder.freeVideoButton);
	}
	
	/**
	 * Hides only the SMS rows, free and paid. getView uses this in number-picking mode, and
	 * resetRow uses it for share rows.
	 */
	protected void hideFreeRows(ContactInfoViewHolder holder)
	{
		setViewVisible(false, holder.freeSmsRow);
		setViewVisible(false, holder.intSmsRow);
	}
	
	/**
	 * Lays out a share row: it shows the share row and its image and hides every free and paid
	 * row, button and rate switcher. The handler calls this after setupShare queues it.
	 */
	public void resetRow(ContactInfoViewHolder holder)
	{
		setViewVisible(true, holder.shareRow);
		setViewVisible(true, holder.shareImage);
		hideFreeRows(holder);
		setSipButtonsVisible(holder, false);
		setRowsVisible(holder, false);
		setSipButtonsVisible(holder, false);
	}
	
	/**
	 * Null views are skipped. Hiding uses GONE, so a hidden view takes no space in the row.
	 */
	private void setViewVisible(boolean visible, View view)
	{
		if (view != null)
		{
			if (visible)
				view.setVisibility(View.VISIBLE);
			else 
				view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The same listener serves both the button and its whole row, so a tap on either works. Video
	 * gets its own listener.
	 */
	private void bindFreeButtons(final ContactInfoViewHolder holder, final ContactEntry contact) {

		holder.freeSmsButton.setVisibility(smsEnabled ? View.VISIBLE : View.GONE);
		
		OnClickListener listener = freeCallListener(contact);
		holder.freeCallButton.setOnClickListener(listener);
		holder.freeCallRow.setOnClickListener(listener);

		holder.freeVideoButton.setOnClickListener(new VideoCallClickListener(this, contact));
		
		listener= smsListener(contact);
		holder.freeSmsButton.setOnClickListener(listener);
		holder.freeSmsRow.setOnClickListener(listener);
	}
	
	private OnClickListener smsListener(ContactEntry contact)
	{
		return new SmsClickListener(this, contact);
	}
	
	private OnClickListener freeCallListener(ContactEntry contact)
	{
		return new FreeCallClickListener(this, contact);
	}
	
	
	private void bindIntCallButtons(ContactInfoViewHolder holder,  ContactEntry contact)
	{
		OnClickListener l = intCallListener(contact);
		holder.intCallButton.setOnClickListener(l);
		holder.intCallRow.setOnClickListener(l);
	}

	
	private void bindIntSmsButtons(ContactInfoViewHolder holder, ContactEntry contact)
	{
		OnClickListener l = intSmsListener(contact);
		holder.intSmsButton.setOnClickListener(l);
		holder.intSmsRow.setOnClickListener(l);
	}
	
	/**
	 * Builds an IntCallClickListener, which opens a chat with the int-prefixed number; the paid
	 * SMS row and button use it.
	 */
	private OnClickListener intSmsListener(ContactEntry contact)
	{
		return new IntCallClickListener(this, contact);
	}
	
	/**
	 * Builds the listener that places or returns a paid call; the paid call row and button use it.
	 */
	private OnClickListener intCallListener(ContactEntry contact)
	{
		return new IntCallActionListener(this, contact);
	}
	
	/**
	 * Maps entry types to string resources, and any unlisted type gets the "other" label. This is
	 * the same mapping as PhoneLabelHelper.typeLabelRes.
	 */
	private int phoneTypeLabel(int typeId) {
		int typeLabelRes = R.string.phone_type_other;
		switch (typeId) {
			case 2:
				typeLabelRes = R.string.phone_type_home;
				break;
			case 4:
				typeLabelRes = R.string.phone_type_work;
				break;
			case 3:
				typeLabelRes = R.string.phone_type_mobile;
				break;
			case 1:
				typeLabelRes = R.string.phone_type_sip_uri;
				break;		
			case 5:
				typeLabelRes = R.string.phone_type_xmpp;
				break;	
		}	
		return typeLabelRes;
	}
	
	/**
	 * Acts only for SIP rows that have a user part. It builds a SIP URI from the routed address
	 * and its resolved server, then fetches, refreshes and logs that URI's presence status;
	 * nothing is shown in the row.
	 */
	private void logPresence(boolean vippie, ContactInfoViewHolder holder,  ContactEntry item)
	{
		if (vippie)
		{
			SipPresenceService p = VippieApplication.getSipManager().getPresenceService();
			SipUri sipUri;
			ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
			String number = item.getUri().getUser();
		
			if (number != null)
			{
				number = ContactRoutes.normalizeNumber(number);
				String routedAddress = routes.toRoutedAddress(number);
				String server = SipServersManager.resolveServer(routedAddress);
				sipUri = SipUri.create(routedAddress, server,"","");
		
				if (sipUri != null)
				{
					PresenceStatus presence = p.getPresence(sipUri);
					presence.refresh();
					Logger.info("ContactInfoActivity: sipuri: "+sipUri.toString() + "presence status: " + presence.getStatus());
				}
			}
		}
	}

	/**
	 * Ignores null. The key is the prefix with its first "int" removed, so prefix "int48123" is
	 * stored under "48123", the form that bindRates looks up with the normalized number.
	 */
	public void addRate(RateInfo rate) {
			if(rate != null) {
				// rates are keyed by the number without its "int" prefix
				String entry = rate.prefix.replaceFirst("int", "");
				rateMap.put(entry, rate);
			}
	}
	 
	/**
	 * Sorts in place with PresenceComparator, which moves SIP-reachable numbers toward the front.
	 */
	private void sortNumbers(List numbers)
	{
		Collections.sort(numbers, new PresenceComparator());
	}
	
}
