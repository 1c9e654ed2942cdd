/*
 * Builds and binds one SIP contact row in a contacts list and decides whether that contact matches
 * a search query. matchesNumber stores the query and runs filterAll, which fills the shared
 * matches list with MatchRange entries that bindName later paints onto the name. getView resolves
 * a SipUri for the contact, then binds name, avatar, action handlers, check state and presence
 * from it. An empty SIP user disables the actions popup and hides presence. Tapping the actions
 * area opens a popup through showActionsPopup, whose buttons start a call, a video call or a chat
 * for that SipUri.
 */
package com.calrevex.one.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.ui.ViewUtils;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.widget.CheckableRelativeLayout;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ContactsSearchSection extends ContactItem {

	/* -- Public fields ----------------------------------------------------- */
	
	public final List matches = new LinkedList();

	/* -- Private fields ---------------------------------------------------- */
	
	private ContactItemListener host;
	private Contact contactList;
	/**
	 * Set by setChecked and shared by every row of this section; while true each bound row is
	 * drawn checked, locked and grey.
	 */
	private boolean allChecked;
	/**
	 * Last non-blank search text from matchesNumber, or null; bindName highlights matches only
	 * when it is non-null.
	 */
	private String query;
	/**
	 * Chooses whether the actions icon is VISIBLE or INVISIBLE in bindActions; isHeader clears it.
	 */
	private boolean statusVisible = true;

	/* -- Constructors ------------------------------------------------------ */
	
	public ContactsSearchSection(Contact contactList, ContactItemListener listener) {
		this.contactList = contactList;
		this.host = listener;
	}
	
	/* -- Inherited methods ------------------------------------------------- */
	
	/**
	 * Retrieves a view displaying given contact
	 */
	@Override
	public View getView(Context context, LayoutInflater inflater, View convertView,
			boolean checkMode, int position, int selectionPosition, ViewGroup parent)
	{
		// Must run before bindName, which reads ContactLabels.selectedTextColor for the highlight
		// span.
		ContactLabels.initLabels(context);
		
		/* Configure the view if new */
		ContactRowHolder holder;
		// Rows are recycled: a fresh view is inflated and its children are cached in a
		// ContactRowHolder stored as the tag, while a reused view only reads that holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contacts_list_row, null);
			
			holder = new ContactRowHolder();
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatar_image);
			holder.avatarStatusIcon = (ImageView) convertView.findViewById(R.id.avatar_status_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.contacts_row_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.contacts_row_number);
			holder.imIcon = (ImageView)convertView.findViewById(R.id.contacts_row_im_icon);
			holder.presenceView = (TextView)convertView.findViewById(R.id.contacts_row_presence);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.contacts_checkbox);
			holder.actionsIcon = (ImageView) convertView.findViewById(R.id.contacts_actions);
			holder.actionsClickable = (FrameLayout) convertView.findViewById(R.id.contacts_actions_clicable);
			holder.rowLayout = (CheckableRelativeLayout) convertView.findViewById(R.id.contacts_list_parent_layout);
			
			convertView.setTag(holder);
		}
		
		else {
			holder = (ContactRowHolder) convertView.getTag();
		}
		
		/* Set data and icons */

		final SipUri uri = resolveUri(position);

		// The one SipUri resolved above feeds both actions and presence, so both agree on whether
		// the contact has a SIP user.
		bindName(context, holder.nameView);
		bindActions(context, holder.numberView, position, holder.actionsIcon,
				holder.actionsClickable, holder.avatarImage, uri);
		// Each bind resets the checkbox, actions area and row state, because a recycled view may
		// still carry another contact's settings.
		updateCheckMode(holder, convertView, parent, selectionPosition,
				checkMode);
		hasStatusIcon(holder.imIcon);
		bindPresence(holder.avatarStatusIcon, holder.presenceView, uri);

		return convertView;
	}

	/**
	 * Builds the row's SipUri. The user is the SIP id the contacts cache finds for the contact's
	 * entries, or empty. The domain comes from SipServersManager for that id. The third part is
	 * the address of the first URI from PhoneLabelHelper for this position, or empty when it
	 * counts no matches or returns null.
	 */
	private SipUri resolveUri(int position) {
		final String phoneOrSip;
		if (PhoneLabelHelper.countMatches(contactList, position) > 0) {
			final Uri data = PhoneLabelHelper.firstUriOfType(contactList, position);
			phoneOrSip = data == null ? "" : data.getAddress();
		}
		else {
			phoneOrSip = "";
		}

		String id = VippieApplication.getSipManager().getContactsCache()
		.findSipId(contactList.getEntries(), true);

		// Null is mapped to an empty string before it reaches SipServersManager and SipUri.create.
		id = id == null ? "" : id;
		final String domain = SipServersManager.resolveServer(id);

		final SipUri uri = SipUri.create(id, domain, phoneOrSip, "");
		return uri;
	}

	/**
	 * In check mode the checkbox is shown and the actions area is made INVISIBLE, so it keeps its
	 * space but takes no touches. Otherwise the checkbox is GONE and the actions area is shown.
	 */
	private void updateCheckMode(ContactRowHolder holder, View convertView, ViewGroup parent, int contactList, boolean checkMode) {
		if (checkMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.actionsClickable.setVisibility(View.INVISIBLE);
			updateCheckState(holder, convertView, parent, contactList);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.actionsClickable.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * When allChecked is set, the row is forced checked, locked against toggling and greyed.
	 * Otherwise it is unlocked, keeps its current checked state and gets a white background. Both
	 * branches set the background because recycled views would otherwise keep the previous colour.
	 */
	private void updateCheckState(ContactRowHolder holder, View convertView, ViewGroup parent, int position) {
		if(allChecked){
			holder.rowLayout.setChecked(true);
			holder.rowLayout.setEnabledToCheck(false);
			holder.rowLayout.setBackgroundResource(R.color.vippie_light_gray);
		} else {
			holder.rowLayout.setEnabledToCheck(true);
			holder.rowLayout.setChecked( holder.rowLayout.isChecked());
			holder.rowLayout.setBackgroundResource(R.color.white);
		}

	}

	private void updateStatusVisibility(ImageView statusIcon) {
		if(statusVisible){
			statusIcon.setVisibility(View.VISIBLE);
		} else {
			statusIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Uses the host's photo only when the host reports the contact as selectable and returns a
	 * non-null bitmap. Otherwise it shows the resource id that the host's getPhoneType returns.
	 */
	private void loadAvatar( ImageView avatarImage){
		Bitmap photo = null;
		if (host.isSelectable(contactList))
			photo = this.host.getPhoto(contactList);

		if (photo != null) {
			avatarImage.setImageBitmap(photo);
		}
		else {
			int defaultResource = this.host.getPhoneType(contactList);
			avatarImage.setImageResource(defaultResource);
		}
	}

	/**
	 * With a non-empty SIP user, the SIP manager's presence status sets the status icon, and its
	 * text is shown unless it is blank or "?". Without a user both views are GONE. Visibility is
	 * applied at the end on every path, so recycled rows lose stale presence.
	 */
	private void bindPresence(ImageView avatarStatusIcon, TextView presence, SipUri uri ) {
		boolean statusVisible = false;
		boolean statusIconVisible = false;
		if(!StringUtils.isEmpty( uri.getUser() )) {
			final PresenceStatus status = VippieApplication.getSipManager().reloadSettings().getPresenceStatus(uri);
			avatarStatusIcon.setImageResource(status.getIcon());
			statusIconVisible = true;
			final String presenceText = status.getText();
			if(!StringUtils.isBlank(presenceText) && !presenceText.equals("?")) {
				statusVisible = true;
				presence.setText(presenceText);
			}
		}

		avatarStatusIcon.setVisibility(statusIconVisible? View.VISIBLE : View.GONE);
		presence.setVisibility(statusVisible? View.VISIBLE: View.GONE );
	}

	/**
	 * The name comes from VippieApplication.resolveDisplayName, with the default-name string as
	 * fallback. Each MatchRange left by the last search gets a background span in the selected
	 * colour. Example: query "jo sm" against "john smith" leaves ranges 0–2 and 5–7, highlighting
	 * "Jo" and "Sm".
	 */
	private void bindName(Context context, TextView nameView) {
		String nameWithoutNumber = VippieApplication.resolveDisplayName(contactList, context.getResources().getString(R.string.contact_name_default));
		SpannableString name = new SpannableString(nameWithoutNumber);
		if(query != null){
			if(matches != null){
				for(MatchRange range :(List<MatchRange>)matches){
					name.setSpan(new BackgroundColorSpan(ContactLabels.selectedTextColor), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		nameView.setText(name);
	}

	private void bindActions(final Context context, TextView numberView, int position, final ImageView actionsIcon,
			FrameLayout actionsClickable, ImageView avatarImage, SipUri uri ) {
		// A contact with a SIP user gets the actions icon and click handlers. Without one, the
		// handlers are removed and the icon is GONE. The avatar is loaded through loadAvatar on
		// every path.
		if(!StringUtils.isEmpty(uri.getUser())) {
			updateStatusVisibility(actionsIcon);
			setClickHandlers( context, actionsIcon, actionsClickable, uri);
			String attaceID = VippieApplication.getSipManager().getMessageStore().getStoredAvatar( uri.getUser());
			if(!"null".equals(attaceID)){
				boolean hasImage = false;
				if (hasImage)
					avatarImage.setImageBitmap(null);
				else {
					loadAvatar(avatarImage);
				}
			}
			else{
				loadAvatar(avatarImage);
			}
		}
		else {
			clearClickHandlers(actionsIcon, actionsClickable);
			actionsIcon.setVisibility(View.GONE);
			loadAvatar(avatarImage);
		}
	}

	/**
	 * The icon opens the popup. The larger clickable frame forwards its click to the icon through
	 * ActionsClickListener, so both lead to showActionsPopup with this row's SipUri.
	 */
	private void setClickHandlers(final Context context, final ImageView actionsIcon, FrameLayout actionsClickable,
			final SipUri uri) {
		actionsIcon.setOnClickListener(new AvatarClickListener(this, context, actionsIcon, uri));
		actionsClickable.setOnClickListener(new ActionsClickListener(this, actionsIcon));
	}

	/**
	 * Clearing matters on recycled rows: without it, a contact with no SIP user would keep
	 * listeners that hold another row's SipUri.
	 */
	private void clearClickHandlers(ImageView actionsIcon, FrameLayout actionsClickable) {
		actionsIcon.setOnClickListener(null);
		actionsClickable.setOnClickListener(null);
	}


	
	/**
	 * Inflates contact_actions into a wrap-content PopupWindow, wires its buttons, and places it
	 * relative to the centre of the tapped view's on-screen rectangle.
	 */
	protected void showActionsPopup(final Context context, final ImageView avatarView, final SipUri uri) {
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View actionsView = inflater.inflate(R.layout.contact_actions, null);
		
		final PopupWindow popupWindow = new PopupWindow(actionsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		setActionListeners(context, popupWindow, actionsView, uri);

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.contacts_actions_animation);
		// A background drawable is set along with outside touchability; the touch interceptor then
		// dismisses the popup on ACTION_OUTSIDE.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);
		popupWindow.setTouchInterceptor(new PopupTouchListener(this, popupWindow));

        Rect pLocation = new Rect();
        avatarView.getGlobalVisibleRect(pLocation);
        int xPos = pLocation.centerX();
        int yPos = pLocation.centerY();
		Logger.debug("Contacts: clicked at x,y: " + xPos + " , " + yPos );
        
        // Offsets the centre by 68dp left and 67dp up. Example: centre (300, 500) px on a 2x
        // density screen gives a popup origin of (164, 366).
        popupWindow.showAtLocation(avatarView, Gravity.NO_GRAVITY, xPos - ViewUtils.dpToPx(context, 68), yPos - ViewUtils.dpToPx(context, 67));
	}
	
	/**
	 * Wires the four popup buttons. Call, video and SMS each get this popup and the SipUri, so
	 * they can dismiss it and then act. Cancel only dismisses.
	 */
	private void setActionListeners(Context context, PopupWindow popupWindow,
			View actionsView, SipUri uri) {
		ImageView freeCallButton = (ImageView) actionsView.findViewById(R.id.contact_actions_call);
		ImageView freeVidButton = (ImageView) actionsView.findViewById(R.id.contact_actions_video);
		ImageView freeSmsButton = (ImageView) actionsView.findViewById(R.id.contact_actions_sms);
		ImageView freeOutsideButton = (ImageView) actionsView.findViewById(R.id.contact_actions_cancel);
		
		freeCallButton.setOnClickListener(new FreeCallListener(this, popupWindow, context, uri));
		freeVidButton.setOnClickListener(new FreeVideoListener(this, popupWindow, context, uri));
		freeSmsButton.setOnClickListener(new FreeSmsListener(this, popupWindow, context, uri));
		freeOutsideButton.setOnClickListener(new PopupDismissListener(this, popupWindow));
	}
	
	private boolean hasStatusIcon(ImageView imIcon){
		return false;
	}

	@Override
	public String getDisplayName() {
		return contactList.getName();
	}

	/**
	 * Blank text is treated as null, meaning no query: filterAll then applies only the mode filter
	 * and leaves matches empty. The query is stored so bindName knows whether to highlight.
	 */
	@Override
	public boolean matchesNumber(String number, int mode) {
		if(number != null && number.trim().equals("")){
			number = null;
		}
		this.query = number;
		return filterAll(number, mode);
	}
	
	/**
	 * The mode filter runs first. Only a passing contact with a non-empty query is matched: the
	 * query is lowercased and tried against name words, then against phone numbers. matches is
	 * cleared on every call, so highlights reflect only the latest query.
	 */
	private boolean filterAll(String number, int mode){
		boolean result = filterByMode(mode);
		matches.clear();
		if(!StringUtils.isEmpty(number) && result){
			number = number.toLowerCase();
			result = matchWords(number);
			if(!result){
				result = matchPhoneNumber(number);
			}
		}
		return result;
	}
	
	/**
	 * Mode 1 requires the contacts cache to find a SIP id for the contact's entries. Mode 2
	 * requires the contact to be registered. Any other mode passes.
	 */
	private boolean filterByMode(int mode) {
		boolean passFilter = true;
		switch (mode) {
		case 1:
			passFilter = hasLocalNumber();
			break;
		case 2:
			passFilter = isRegistered();
			break;
		default:
			break;
		}
		return passFilter;
	}

	private boolean hasLocalNumber() {
		return VippieApplication.getSipManager().getContactsCache().findSipId(this.contactList.getEntries(), true) != null;
	}

	private boolean isRegistered() {
		return this.contactList.isRegistered();
	}

	/**
	 * Splits the query on single spaces and tries two strategies on the lowercased display name:
	 * literal word prefixes first, then keypad digits. A null name never matches.
	 */
	private boolean matchWords(String number){
		/*
		 * matching firstName + lastName
		 */
		String[] nums = number.split(" ");

		matches.clear();
		boolean result = false;
		String firstLastName = getDisplayName();
		if(firstLastName != null){
			firstLastName = firstLastName.toLowerCase();
			result = matchWordStarts(nums, firstLastName);
			if(!result){
				result = matchKeypadWords(nums, firstLastName);
			}
		}
		
		
		return result;
	}
	
	/**
	 * Example: tokens ["jo", "sm"] against "john smith". "jo" prefixes "john", giving 0–2. "sm"
	 * prefixes "smith" at offset 5, giving 5–7. Two ranges for two tokens makes the result true.
	 */
	private boolean matchWordStarts(String[] nums, String firstLastName){
		boolean result = false;
		String words[] = firstLastName.split(" ");
		boolean hasOneNum = false;
		for(int i = 0; i < words.length;i++){
			int offset = wordOffset(words, i);
			boolean hasNum = matchWordAt(nums, words[i], offset);
			if(hasNum){
				hasOneNum = true;
			}
		}
		// Succeeds only when at least as many ranges were recorded as there are tokens, so a token
		// matching several words counts more than once. On failure the partial ranges are cleared
		// before matchKeypadWords runs.
		if(matches.size() >= nums.length){
			result = hasOneNum;
		}
		if(!result) {
			matches.clear();
		}
		return result;
	}
	
	/**
	 * Start index of words[idx] in the name split on single spaces: the sum of the earlier word
	 * lengths plus one per separator. For "john smith", idx 1 gives 4 + 1 = 5.
	 */
	private int wordOffset(String[] words, int idx){
		int curIdx = 0;
		for(int i = 0; i < idx; i++){
			curIdx += words[i].length() + " ".length(); 
		}
		return curIdx;
	}
	
	/**
	 * Records a range for each token that is a prefix of word (indexOf returns 0), shifted by
	 * offset into the full name. Returns whether any token matched.
	 */
	private boolean matchWordAt(String[] nums, String word, int offset){
		boolean result = false;
		for(int i = 0; i < nums.length; i++){
			int idx = word.indexOf(nums[i]);
			if(idx == 0){
				int end = nums[i].length() + idx;
				matches.add(new MatchRange(this, idx + offset, end + offset));
				result = true;
			}
		}
		return result;
	}

	/**
	 * Walks the name word by word and matches query tokens in order as keypad prefixes. Each
	 * matching word consumes the current token and adds a range. Returns true only once the last
	 * token has matched. Example: "5 76" against "john smith" matches "j" at 0–1, then "sm" at
	 * 5–7.
	 */
	private boolean matchKeypadWords(String[] nums, String firstLastName) {
		char charsArr[] = firstLastName.toCharArray();
		int nameLen = charsArr.length;
		int pos = 0;
		java.util.List<String> numbers = Arrays.asList(nums);
		Iterator<String> iter = numbers.iterator();
		String nextNum = iter.next();
		boolean wordFound = false;
		while (pos < nameLen) {
			/* Skip word separators */
			while (pos < nameLen && isSeparator(charsArr[pos])) {
				pos++;
			}

			/* Move the end index to the next separator (if any) */
			int wordStart = pos;
			int wordEnd = pos;
			while (wordEnd < nameLen && !isSeparator(charsArr[wordEnd])) {
				wordEnd++;
			}

			/* Finally check the word prefix with the keypad digits */
			char[] lowercase = nextNum.toLowerCase().toCharArray();
			boolean prefixMatches = matchKeypadPrefix(charsArr, wordStart, wordEnd, lowercase);
			
			if (prefixMatches) {
				matches.add(new MatchRange(this, wordStart, wordStart + nextNum.length()));
				if (iter.hasNext()){
					nextNum = iter.next();
				}
				else{
					wordFound = true;
				}
			}
			// Each word is tried against one token only; the loop stops at the end of the name
			// even if tokens remain.
			pos = wordEnd;
		}
		return wordFound;
	}

	/**
	 * Checks each entry's URI address in order. The first that starts with the filter, or with "+"
	 * plus the filter, is selected on the contact by its index, and the search stops. Example:
	 * filter "4860" matches "+4860…".
	 */
	private boolean matchPhoneNumber(String phoneFilter) {
		boolean result = false;
		int i = 0;
		for(ContactEntry entry : contactList.getEntries()){
			String num = entry.getUri().getAddress();
			if (startsWithNumber(num, phoneFilter)) {
				result = true;
				this.contactList.selectEntry(i);
				break;
			}
			i++;
		}
		return result;
	}
	
	private boolean startsWithNumber(String phoneNumber, String digits) {
		return phoneNumber.startsWith(digits) || phoneNumber.startsWith("+" + digits);
	}

	/**
	 * nameLen is the word's end index, so nameLen - nameOffset is the word length, and a token
	 * longer than the word fails. Each query character must equal the name character or be a
	 * keypad digit whose letters include it; 7 and 9 cover four letters each and 0 also covers
	 * "+".
	 */
	private static boolean matchKeypadPrefix(char[] name, int nameOffset, int nameLen, char[] num) {
		if (nameLen - nameOffset < num.length)
			return false;

		for (int i = 0, numLen = num.length; i < numLen; i++) {
			char digit = num[i];
			char nameChar = name[nameOffset + i];
			if (digit == nameChar)
				continue;

			switch (digit) {
				case '2':
					if (nameChar == 'a' || nameChar == 'b' || nameChar == 'c')
						continue;
					else
						return false;
				case '3':
					if (nameChar == 'd' || nameChar == 'e' || nameChar == 'f')
						continue;
					else
						return false;
				case '4':
					if (nameChar == 'g' || nameChar == 'h' || nameChar == 'i')
						continue;
					else
						return false;
				case '5':
					if (nameChar == 'j' || nameChar == 'k' || nameChar == 'l')
						continue;
					else
						return false;
				case '6':
					if (nameChar == 'm' || nameChar == 'n' || nameChar == 'o')
						continue;
					else
						return false;
				case '7':
					if (nameChar == 'p' || nameChar == 'q' || nameChar == 'r' || nameChar == 's')
						continue;
					else
						return false;
				case '8':
					if (nameChar == 't' || nameChar == 'u' || nameChar == 'v')
						continue;
					else
						return false;
				case '9':
					if (nameChar == 'w' || nameChar == 'x' || nameChar == 'y' || nameChar == 'z')
						continue;
					else
						return false;
				// A "0" that does not face "+" falls through to default and fails.
				case '0': // '0' also matches '+'
					if(nameChar == '+'){						
						continue;
					}
				default:
					return false;
			}
		}
		return true;
	}

	/**
	 * Only space, tab and newline separate words in keypad matching.
	 */
	private static boolean isSeparator(char ch) {
		switch (ch) {
		case ' ':
		case '\t':
		case '\n':
			return true;
		default:
			return false;
		}
	}

	@Override
	public ContactContextMenuListener getDataDetails() {
		return this.host;
	}
	
	@Override
	public ContactSelectionListener getDataItem() {
		return this.host;
	}

	/**
	 * @return the contactList
	 */
	public Contact getContactList() {
		return contactList;
	}

	/**
	 * @param contactList the contactList to set
	 */
	public void setContactList(Contact contactList) {
		this.contactList = contactList;
	}

	/**
	 * Besides returning false, this clears statusVisible, so rows bound afterwards show the
	 * actions icon as INVISIBLE.
	 */
	@Override
	public boolean isHeader() {
		statusVisible = false;
		return false;
	}

	@Override
	public Long getContactId() {
		return contactList.getId();
	}

	/**
	 * The flag covers every row of this section and takes effect when updateCheckState runs on the
	 * next bind.
	 */
	@Override
	public void setChecked(boolean checked) {
		allChecked = checked;
	}

}
