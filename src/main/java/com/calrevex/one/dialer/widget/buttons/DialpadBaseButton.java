package com.calrevex.one.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calrevex.one.widget.Button;

/**
 * Base class for special buttons in the dialpad.
 * 
 */
public class DialpadBaseButton extends Button {
    /**
     * append, deleteLast and clearText need this set; it is cleared on detach until setTextView is
     * called again.
     */
    private TextView textView;
    
    public DialpadBaseButton(Context context) {
        super(context);
    }

    public DialpadBaseButton(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public DialpadBaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the text view for this button.
     * 
     * @param textView
     *        The text view that this button will affect.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }
    
    public TextView getTextView() {
		return textView;
	}

    /**
     * Append the character to the end of the text.
     * 
     * @param character
     */
	public void append(String character) {
        textView.append(character);
    }

	/**
	 * Deletes the last character from the end of the text.
	 */
    public void deleteLast() {
        String text = textView.getText().toString();
        if (text.length() == 0) {
            return;
        }
        // Removing the only character sets null rather than keeping an empty string; for example,
        // "7" becomes null.
        text = text.substring(0, text.length() - 1);
        if (text.length() <= 0) {
            textView.setText(null);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Remove all text.
     */
    public void clearText() {
        textView.setText(null);
    }
    
    @Override
    public void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	textView = null;
    }
    
}
