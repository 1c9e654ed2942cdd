/*
 * Declares an empty package-private class with no members.
 */
package com.calrevex.one.util;

class EmptyHolder {
}
