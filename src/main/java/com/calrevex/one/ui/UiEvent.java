/*
 * Marker type with no members for events given to UiEventListener.
 */
package com.calrevex.one.ui;

public interface UiEvent {

}
