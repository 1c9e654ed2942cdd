/*
 * Dial pad built on ButtonGrid whose keys type characters into a number field and, once the
 * prepared number has at least five characters, trigger a rate lookup. A key click notifies the
 * DialpadCallback. It then either shows a free-call label for numbers the search cache marks as
 * app users, or posts message 4 to the handler, delayed two seconds unless the call key was
 * pressed. Replies arrive in onRateInfo, which displays only rates whose prefix still matches the
 * typed number. Detaching unregisters from the rate checker, and nothing here registers again.
 */
package com.calrevex.one.dialer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.dialer.widget.buttons.BackspaceButton;
import com.calrevex.one.dialer.widget.buttons.CharacterCycleButton;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.balance.CurrencyFormatter;
import com.calrevex.one.features.ratecheck.RateChecker;
import com.calrevex.one.features.ratecheck.RateInfo;
import com.calrevex.one.features.ratecheck.RateObserver;
import com.calrevex.one.features.search.LastSearchCache;
import com.calrevex.one.features.search.SearchHolder;
import com.calrevex.one.settings.SettingsHost;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.widget.Button;
import com.calrevex.one.widget.ButtonGrid;
import com.voipswitch.util.Logger;

public class Dialpad extends ButtonGrid implements RateObserver {
	
	/**
	 * Returns whatever the search cache holds for the string; initSearcher replaces that cache and
	 * so forgets earlier results.
	 */
	public String searchNumber(String numberString)	{
		return numberSearcher.getCachedResult(numberString);
	}
	
	public void initSearcher()	{
		numberSearcher = new LastSearchCache();
		
	}
	
	
	
	
	/**
	 * The call mode is the current text of the rate label, such as the free-call string or a
	 * formatted rate.
	 */
	public String getCallMode()	{
		return checkrateView.getText().toString();
	}

	/**
	 * Order matters: index i pairs with characters[i] and digitCharacters[i]. Backspace must stay
	 * last, because setCharacters stops one short and initViews takes the last entry as the
	 * backspace key.
	 */
	private static final int[]	buttonIds =
		{
			R.id.dialpad_btn_0,
			R.id.dialpad_btn_1,
			R.id.dialpad_btn_2,
			R.id.dialpad_btn_3,
			R.id.dialpad_btn_4,
			R.id.dialpad_btn_5,
			R.id.dialpad_btn_6,
			R.id.dialpad_btn_7,
			R.id.dialpad_btn_8,
			R.id.dialpad_btn_9,
			R.id.dialpad_btn_ast,
			R.id.dialpad_btn_hash,
			R.id.dialpad_btn_balance,
			R.id.dialpad_btn_dialer_call,
			R.id.dialpad_btn_bckspace
		};
	
	/**
	 * Each row is handed to the key at the same index through setCharacters; the three empty rows
	 * belong to the balance, call and backspace keys.
	 */
	private static final String[][] characters =
		{
			{"0", "+", "-"},
			{"1"},
			{"2", "a", "b", "c"},
			{"3", "d", "e", "f"},
			{"4", "g", "h", "i"},
			{"5", "j", "k", "l"},
			{"6", "m", "n", "o"},
			{"7", "p", "q", "r", "s"},
			{"8", "t", "u", "v"},
			{"9", "w", "x", "y", "z"},
			{"*", "@"},
			{"#", "_", ".", ","},
			{""},
			{""},
			{""}
		};

		
	/**
	 * Used instead of characters in digits-only mode, with one symbol per key except 0, which
	 * still offers +.
	 */
	private static final String[][] digitCharacters = { 
		{ "0", "+" }, { "1" }, { "2" }, { "3" }, { "4" }, { "5" }, { "6" },
		{ "7" }, { "8" }, { "9" }, { "*" }, { "#" }, { "" }, { "" },
		{ "" } 
	};	
	private TextView numberView;
	private TextView checkrateView;
	private RateChecker checkrateManager;
	private BalanceSource balanceManager;
	private LastSearchCache numberSearcher;
	private SearchHolder searchWatcher;

	private boolean onlyDigits;
	private SoundPool soundPool;
	
	protected LinearLayout bottomLine;
	private LinearLayout numberLine;

	protected Button hideButton;
	private Handler handler = new DialpadHandler(this);
	DialpadCallback listener;

	protected boolean checkrateEnabled = true;

	protected boolean pressEnabled = true;

	public Dialpad(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public Dialpad(Context context) {
		super(context);

		initViews();
	}

	/**
	 * Runs from the constructors, so the layout views must already exist. The rate checker
	 * registration made here is undone by releaseCheckrate.
	 */
	public void initViews() {
		numberSearcher = new LastSearchCache();
		
		onlyDigits = false;

		numberView = (TextView) findViewById(R.id.dialpad_number);
		CharacterCycleButton.setVippieLikeFont(numberView);

		checkrateView = (TextView) findViewById(R.id.dialpad_checkrate);
		
		checkrateManager = VippieApplication.getFeatures().getRateChecker();
		balanceManager = VippieApplication.getFeatures().getBalanceSource();
		
		if (checkrateManager != null) {
			checkrateManager.addListener(this);			
		} else {
			Logger.error("Dialpad: problem obtaining checkrateHandler");
		}

		// Dialpad numbers layout
		numberLine = (LinearLayout) findViewById(R.id.dialpad_number_line_view);
		bottomLine = (LinearLayout) findViewById(R.id.dialpad_bottom_line_view);

		hideButton = (com.calrevex.one.widget.Button) findViewById(R.id.hide_dialpad_button);
		hideButton.setOnClickListener(new DialpadClickListener(this));
		setCharacters(characters);
		((BackspaceButton) findButton(buttonIds[buttonIds.length - 1]))
				.setTextView(numberView);

		searchWatcher = new SearchHolder(new DialpadSearchListener(this));
	}

	private void setTextToDialpad(String text) {
		checkrateView.setVisibility(View.VISIBLE);
		checkrateView.setText(text);

	}


	public void showHideButton() {
		hideButton.setVisibility(View.VISIBLE);
		numberLine.setVisibility(View.GONE);
		bottomLine.setVisibility(View.GONE);
	}





	private void setCharacters(final String[][] chars) {
		// Stops before the last id, the backspace key, but still casts the balance and call keys
		// and gives each of them an empty row.
		for (int i = 0; i < buttonIds.length - 1; i++) {
			CharacterCycleButton btn = (CharacterCycleButton) findButton(buttonIds[i]);
			btn.setTextView(numberView);
			btn.setCharacters(chars[i]);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialer_dialpad;
	}

	@Override
	protected int[] getButtonsIds() {
		return buttonIds;
	}

	@Override
	protected void onButtonClick(final com.calrevex.one.widget.Button button) {
		super.onButtonClick(button);
		// Any key other than call or balance blanks the shown rate and marks a search as pending
		// for the new number.
		if (button.getId() != R.id.dialpad_btn_dialer_call && button.getId() !=R.id.dialpad_btn_balance ) 
		{
			checkrateView.setText("");
			numberSearcher.setSearchInProgress(true);
		}

		
		boolean isBackspace = button.getId() == R.id.dialpad_btn_bckspace;
		if (listener != null) {
			// The second argument is 1 for backspace and 0 for other keys; setNumber uses 2.
			listener.onText(getNumber(), isBackspace ? 1 : 0);
		}
		// Needs checks enabled, a rate checker and a prepared number of five or more characters;
		// otherwise the rate label is hidden.
		if (canCheckRate()) {
			// 4 is the checkrate message
			handler.removeMessages(4);
						
			// Numbers cached as app users get the free label and no rate request.
			if (isVippieUser(getNumber()))	{
				setTextToDialpad(getResources().getString(R.string.phone_type_free));
			}
				
			else	{				
				String preparedNumber = "int" + ContactRoutes.prepareNumber(getNumber());
				if (preparedNumber == null || preparedNumber.length() == 0)
					return;
				// A new key press within two seconds removes this message before it fires, so only
				// the last number typed is checked; the call key skips the wait.
				Message checkrateMsg = handler.obtainMessage(4, preparedNumber);
				if (button.getId() != R.id.dialpad_btn_dialer_call) {
					handler.sendMessageDelayed(checkrateMsg, 2000L);
				} else {
					handler.sendMessage(checkrateMsg);
				}
				Logger.info("Checkrate message sent to handler");
			}	
						
			
			
		} else {
			checkrateView.setVisibility(View.GONE);
		}

		if (listener != null) {
			listener.onDigit(button.getId());
		}
	}
	
	
		
	

	/**
	 * Checks if current number is vippie number.
	 *
	 * @param number Dialpad number
	 * @return True if current number is vippie number
	 */
	private boolean isVippieUser(String number) {
		// Anything other than the two not-found markers, including any other cached string, counts
		// as an app user.
		return  !numberSearcher.getCachedResult(number).equals("sip_not_found") && !numberSearcher.getCachedResult(number).equals("non_vippie_user");
	}

	/**
	 * Checks if checkrate request could be initiated
	 * 
	 * @return True if checkrate request could be sent
	 */
	private boolean canCheckRate() {
		return checkrateEnabled && checkrateManager != null
				&& ContactRoutes.prepareNumber(getNumber()).length() >= 5;
	}

	@Override
	protected boolean onButtonLongClick(
			final com.calrevex.one.widget.Button button) {
		boolean result = super.onButtonLongClick(button);
		// A long press on 1 calls onShow only in full-character mode and only when a listener is
		// set; otherwise the superclass result stands.
		if (button.getId() == R.id.dialpad_btn_1 && !onlyDigits) {
			if (listener != null) {
				listener.onShow();
				result = true;
			}
		}
		return result;
	}

	private void loadSounds() {
		if (soundPool == null) {
			Context context = getContext();
			// One pool of up to 12 streams on the ring stream is created once, and the twelve
			// character keys get their loaded sound ids.
			soundPool = new SoundPool(12, AudioManager.STREAM_RING, 0);
			((CharacterCycleButton) findButton(R.id.dialpad_btn_0))
					.setSoundIndex(soundPool.load(context, R.raw.btn_0, 1));
			((CharacterCycleButton) findButton(R.id.dialpad_btn_1))
					.setSoundIndex(soundPool.load(context, R.raw.btn_1, 1));
			((CharacterCycleButton) findButton(R.id.dialpad_btn_2))
					.setSoundIndex(soundPool.load(context, R.raw.btn_2, 1));
			((CharacterCycleButton) findButton(R.id.dialpad_btn_3))
					.setSoundIndex(soundPool.load(context, R.raw.btn_3, 1));
			((CharacterCycleButton) findButton(R.id.dialpad_btn_4))
					.setSoundIndex(soundPool.load(context, R.raw.btn_4, 1));
			((CharacterCycleButton) findButton(R.id.dialpad_btn_5))
					.setSoundIndex(soundPool.load(context, R.raw.btn_5, 1));
			((CharacterCycleButton) findButton(R.id.dialpad_btn_6))
					.setSoundIndex(soundPool.load(context, R.raw.btn_6, 1));
			((CharacterCycleButton) findButton(R.id.dialpad_btn_7))
					.setSoundIndex(soundPool.load(context, R.raw.btn_7, 1));
			((CharacterCycleButton) findButton(R.id.dialpad_btn_8))
					.setSoundIndex(soundPool.load(context, R.raw.btn_8, 1));
			((CharacterCycleButton) findButton(R.id.dialpad_btn_9))
					.setSoundIndex(soundPool.load(context, R.raw.btn_9, 1));
			((CharacterCycleButton) findButton(R.id.dialpad_btn_ast))
					.setSoundIndex(soundPool.load(context, R.raw.btn_ast, 1));
			((CharacterCycleButton) findButton(R.id.dialpad_btn_hash))
					.setSoundIndex(soundPool.load(context, R.raw.btn_hash, 1));
			attachSoundPool();
		}
	}

	protected void attachSoundPool() {
		for (int id : buttonIds) {
			if (id != R.id.dialpad_btn_bckspace) {
				((CharacterCycleButton) findButton(id)).setSoundPool(soundPool);
			}
		}
	}

	protected void detachSoundPool() {
		for (int id : buttonIds) {
			if (id != R.id.dialpad_btn_bckspace) {
				((CharacterCycleButton) findButton(id)).setSoundPool(null);
			}
		}
	}

	private void releaseSounds() {
		if (soundPool != null) {
			// Buttons lose the pool before it is released, so none keeps a reference to a released
			// pool.
			detachSoundPool();
			soundPool.release();
			soundPool = null;
		}
	}

	public void setOnlyDigits(boolean onlyDigits) {
		this.onlyDigits = onlyDigits;
		// Swaps the character rows on all keys at once; long press on 1 stops opening the listener
		// while digits-only is set.
		setCharacters(onlyDigits ? digitCharacters : characters);
	}

	public void setVibration(boolean enable) {
		if (enable) {
			// Vibration is set through a static method of CharacterCycleButton, not on individual
			// keys; passing null turns it off.
			CharacterCycleButton.setVibrator((Vibrator) getContext()
					.getSystemService(Context.VIBRATOR_SERVICE));
		} else {
			CharacterCycleButton.setVibrator(null);
		}
	}

	public void setSounds(boolean enable) {
		if (enable) {
			loadSounds();
		} else {
			releaseSounds();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		listener = null;
		// Afterwards the rate checker stays null, so canCheckRate fails and sendCheckrate does
		// nothing.
		releaseCheckrate();
	}

	public void releaseCheckrate() {
		if (checkrateManager != null) {
			checkrateManager.removeListener(this);
			checkrateManager = null;
		}
	}

	public void setListener(DialpadCallback listener) {
		this.listener = listener;
	}

	public void setNumber(String number) {
		numberView.setText(number);
		if (listener != null) {
			// Code 2 tells the listener that the text was set as a whole rather than typed key by
			// key.
			listener.onText(number, 2);
		}
	}

	public String getNumber() {
		return numberView.getText().toString();
	}


	public String getPreparedDialpadNumber()
	{
		// The normalized form of the typed number, used for the length threshold and for matching
		// rate replies.
		return ContactRoutes.prepareNumber(getNumber());
	}


	/** Drops a rate check that is still waiting to be sent. */
	public void cancelPending() {
		handler.removeMessages(4);
	}

	/** A call to the number has started: its rate check is no longer wanted. */
	public void onCallStarted() {
		cancelPending();
	}

	public void clearNumber() {
		// Drop the pending rate check first, so no request goes out for the old number after
		// clearing.
		handler.removeMessages(4);
		setNumber("");
		checkrateView.setVisibility(View.GONE);
	}

	protected final void checkRate(final String number) {
		// Sends only for a non-empty number that either has no cached search result or has no rate
		// currently shown.
		if (number != null && number.length() != 0
				&& ( !numberSearcher.hasResult(number) || StringUtils.isBlank(checkrateView.getText().toString()) ) ) {
			sendCheckrate( number);
		}
	}

	private void sendCheckrate(String number)	{
		try {
			SettingsHost settings = VippieApplication.getSettings();
			if (checkrateManager != null) {
				// Credentials are read from settings on every request. Any exception is logged and
				// swallowed, so a failed check leaves the label unchanged.
				checkrateManager
						.checkRate(settings.getUserName(),
								settings.getPassword(), number);
			}
			Logger.info("Dialpad Checkrate message sent");
		} catch (Exception e) {
			Logger.exception(e);
		}
		
	}

	

	@Override
	public void onRateInfo(RateInfo rateInfo) {
		
		
		// Guards against stale replies: the prefix is reduced to digits and dots, so "int48601"
		// matches a typed number prepared as 48601.
		if (getPreparedDialpadNumber().equals(rateInfo.prefix.replaceAll("[^\\d.]","")))
		{
			String s = rateInfo.rate;
			if (!"".equals(s)) {
				// Empty rates are not shown, and the number must still have five or more
				// characters when the reply lands; the listener gets onSelected either way.
				if (ContactRoutes.prepareNumber(getNumber()).length() >= 5) {
					s = String.format(
							"%s %s",
							CurrencyFormatter.addSymbol(s),
							getResources().getString(
									R.string.dialpad_rate_suffix));
					checkrateView.setText(s);
					checkrateView.setVisibility(View.VISIBLE);
				}
			}
			if (listener != null) {
				listener.onSelected(rateInfo);
			}
		} else
			Logger.info("Dialpad: Old checkrate, blocked");
		
	}

}
