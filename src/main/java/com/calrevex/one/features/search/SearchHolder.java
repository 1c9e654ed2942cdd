/*
 * Keeps a reference to the SearchContext passed in at construction.
 */
package com.calrevex.one.features.search;

public class SearchHolder {
    private SearchContext searchTarget;

    public SearchHolder(SearchContext searchContext) {
        this.searchTarget = searchContext;
    }
}
