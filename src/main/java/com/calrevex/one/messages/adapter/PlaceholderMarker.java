/*
 * Empty package-private class with no fields or methods.
 */
package com.calrevex.one.messages.adapter;

class PlaceholderMarker {

}
