/*
 * Maps a country code to a display name by scanning the countries_list array, loaded once in the
 * constructor, for the first row containing the upper-cased code in square brackets, then
 * returning that row's text before its opening parenthesis, or an empty string.
 */
package com.calrevex.one.util;

import android.content.Context;

import java.util.Locale;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

/**
 * Lookup class for ISO country codes.
 * 
 * Country list is read from the countries_list string array resource.
 */
public class CountryCodeLookup {

	private Context context;
	
	private String[] countries;
	
	public CountryCodeLookup(Context context) {
		this.context = context;
		
		countries = context.getResources().getStringArray(R.array.countries_list);
	}
	
	public String findCountryName(String code) {
		String country = "";
		
		for(int i=0; i < countries.length; ++i) {		
			String item = countries[i];			
			
			// Matches anywhere in the row, so the first row containing "[PL]" wins; a null code
			// throws.
			if(equals(item, code)) {
				country = extractCountryName(item);
				break;
			}
		}
		
		return country;
	}
	
	private boolean equals(String countryRepresentation, String code) {
		String lookupCode = "[" + code.toUpperCase(Locale.US) + "]";
		return countryRepresentation.contains(lookupCode);
	}
	
	private String extractCountryName(String countryRepresentation) {
		String country = "";
		
		try {
			// For "Poland (+48) [PL]" the '(' is at 7, giving 6 and "Poland"; without '(' the
			// value is -2 and the name stays empty.
			int closingParenthesisIndex = countryRepresentation.indexOf('(') - 1;
			if(closingParenthesisIndex > 0) {
				country = countryRepresentation.substring(0, closingParenthesisIndex);
			}
		} catch(Exception e) {
			Logger.error("Error getting country name from row", e);
			country = "";
		}					
		
		return country;
	}
}
