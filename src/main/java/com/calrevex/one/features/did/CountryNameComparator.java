/*
 * Orders country prefix strings by the country name that the adapter's resolver finds for each, so
 * a TreeMap built with it sorts keys by name.
 */
package com.calrevex.one.features.did;

import java.util.Comparator;

class CountryNameComparator implements Comparator {
    final CountrySpinnerAdapter spinner;

    CountryNameComparator(CountrySpinnerAdapter adapter) {
        this.spinner = adapter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((String) o1, (String) o2);
    }

    /**
     * Two different prefixes that resolve to the same name compare as 0, so a TreeMap keeps only
     * one of them as a key.
     */
    public int compareNames(String s1, String s2) {
        return spinner.resolver.findCountryName(s1).compareTo(spinner.resolver.findCountryName(s2));
    }
}
