/*
 * Empty package-private class with no fields or methods.
 */
package com.calrevex.one.dialer;

class DialerPlaceholder {

}
