/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calrevex.one.messages.widget;

class ReservedPlaceholder { }
