/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.calrevex.one.ui.dialog;

public interface DialogMarker {
}
