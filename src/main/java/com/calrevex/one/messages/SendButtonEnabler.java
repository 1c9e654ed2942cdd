/*
 * Keeps a send button enabled only while every registered EditText holds non-blank text. Every
 * added field gets the same shared TextWatcher, and the state is recomputed after each add and
 * remove.
 */
package com.calrevex.one.messages;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SendButtonEnabler {
	 
	private View button;
	private final Set editTexts = new CopyOnWriteArraySet();
	private final TextWatcher watcher = new SendButtonTextWatcher(this);
	
	public SendButtonEnabler(View button) {
		this.button = button;
	}
	
	public void addEditText(EditText editText) {
		editText.addTextChangedListener(watcher);
		editTexts.add(editText);
		updateState();
	}
	
	public void removeEditText(EditText editText) {
		// Fields that were never added are ignored, so the button state stays unchanged.
		if (editTexts.contains(editText)) {
			editText.removeTextChangedListener(watcher);
			editTexts.remove(editText);
			updateState();
		}
	}
	
	/* package */ final void updateState() {
		if (areAllFieldsFilled()) {
			button.setEnabled(true);
		} else {
			button.setEnabled(false);
		}
	}
	
	/**
	 * Blank means empty after trim, so text made only of spaces disables the button. With no
	 * registered fields the loop never runs and the button is enabled.
	 */
	private boolean areAllFieldsFilled() {
		for (EditText text: (Set<EditText>) editTexts) {
			if (text.getText().toString().trim().equals(""))
				return false;
		}
		
		return true;
	}
}
