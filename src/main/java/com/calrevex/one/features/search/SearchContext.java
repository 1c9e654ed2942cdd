/*
 * Empty marker type for the object a SearchHolder refers to as its search target.
 */
package com.calrevex.one.features.search;

public interface SearchContext {
}
