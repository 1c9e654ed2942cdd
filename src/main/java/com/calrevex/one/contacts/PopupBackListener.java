/*
 * Back button for the contact popup: it closes the dialpad when the dialpad is open and finishes
 * the popup otherwise.
 */
package com.calrevex.one.contacts;

import android.view.View;

class PopupBackListener implements View.OnClickListener  {
 final ContactInfoActivityPopup popup; 
 
 PopupBackListener(ContactInfoActivityPopup popup) {
	this.popup = popup;
 }
 
@Override
public void onClick(View v) {
	if (popup.isDialpadVisible())
	{
		popup.dismissDialpad();
	}
	else
	{
		popup.finish();	
	}
}

}
