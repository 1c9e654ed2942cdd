/*
 * A final class with no members of its own.
 */
package com.calrevex.one;

public final class EmptyHolder {}
