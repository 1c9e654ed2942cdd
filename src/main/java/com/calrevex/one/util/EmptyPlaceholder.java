/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.calrevex.one.util;

class EmptyPlaceholder {}
