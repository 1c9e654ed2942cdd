/*
 * Joins the selection and context-menu callbacks into one type, adding nothing.
 */
package com.calrevex.one.contacts;

public interface ContactMenuListener
			extends ContactSelectionListener, ContactContextMenuListener {
	}
