/*
 * Colours an EditText as the user types and calls onValid or onInvalid. Subclasses supply the
 * field, the rule and the callbacks. Only onTextChanged does any work. It keeps the last result,
 * so the colour and callbacks are applied again only when the result flips or the text is at most
 * one character long.
 */
package com.calrevex.one.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.calrevex.one.R;

public abstract class  ValidationTextWatcher implements TextWatcher {

	public String invalidMessage="Something is wrong :)";

	protected int getInvalidColor(){
		// Needs the context passed to the constructor.
		return context.getResources().getColor(R.color.text_watcher_default_invalid);
	}

	protected int getValidColor(){
		return context.getResources().getColor(R.color.text_watcher_default_valid);
	}

	public abstract EditText getEditText();

	public abstract boolean isValid(String text);

	public abstract void onValid();

	public abstract void onInvalid();

	private Context context;

	public ValidationTextWatcher(Context context) {
		super();
		this.context = context;
	}

	private boolean lastValid;

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A null EditText counts as invalid even when the text passes isValid.
		boolean checkResult = isValid(s.toString()) && getEditText() != null;
		// Short input is always re-evaluated; longer input only when the result changes
		if (s.length() <= 1 || checkResult != lastValid) {
			if (checkResult ) {
				getEditText().setTextColor(getValidColor());
				onValid();
				// lastValid starts false. If a 5-character invalid text is pasted first, the
				// result equals lastValid and the length is over 1, so nothing fires until the
				// text becomes valid.
				this.lastValid = true; 
			}else {
				// Checked here because the invalid result may come from a missing EditText.
				if (getEditText() != null) {
					getEditText().setTextColor(getInvalidColor());
				}
				onInvalid();
				this.lastValid = false; 
			}
		}
	}

}
