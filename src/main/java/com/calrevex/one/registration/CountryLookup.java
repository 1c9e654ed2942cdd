/*
 * Maps an international phone number to country list entries loaded from an app string array.
 * findCountries strips a "+", "00" or "011" prefix, matchCountries narrows the candidates digit by
 * digit over up to three leading digits, and findCountryNames does the text search over the cached
 * array. findCountry and getCountryPrefix then pick one result from that list.
 */
package com.calrevex.one.registration;

import android.content.Context;

import com.calrevex.one.R;
import com.calrevex.one.util.StringUtils;

import java.util.ArrayList;

public class CountryLookup {
	private Context context;
	/**
	 * Loaded from resources on the first lookup and reused by every later call.
	 */
	private String[] countryNames;
	
	public CountryLookup(Context context){
		this.context = context;
	}
	
	private boolean hasCountries(Country[] countries){
		return countries != null && countries.length > 0;
	}
	
	public String getCountryPrefix(String phoneNumber){
		Country[] countries = findCountries(phoneNumber); 
		return hasCountries(countries) ? countries[0].getPrefix() : "";
	}
	
	/**
	 * Returns the match equal to prefCountry ignoring case if present, else the first match, else
	 * null when the number matched nothing.
	 */
	public Country findCountry(String phoneNumber, String prefCountry){
		Country result = null;
		Country[] countries = findCountries(phoneNumber);
		
		if(!StringUtils.isEmpty(prefCountry)){
			int i=0;
			while(result == null && countries != null && i < countries.length){
				if(countries[i].getEntry().equalsIgnoreCase(prefCountry)){
					result = countries[i];
				}
				i++;
			}
		}		
		
		if(result == null && countries != null && countries.length > 0){ // return the first one if the preferred country was not set or not found
			result = countries[0];
		}
		
		return result;
	}
	
	/**
	 * Returns null for numbers shorter than five characters or without a "+", "00" or "011"
	 * prefix; the length includes the prefix, so "+4912" qualifies.
	 */
	public Country[] findCountries(String phoneNumber){
		Country[] countries = null;
		if(phoneNumber.length() >= 5){
			if(phoneNumber.startsWith("+")){
				countries = matchCountries(phoneNumber.substring(1));
			}
			else if(phoneNumber.startsWith("00")){
				countries = matchCountries(phoneNumber.substring(2));
			}
			else if(phoneNumber.startsWith("011")){
				countries = matchCountries(phoneNumber.substring(3));
			}
		}
		
		return countries;		
	}
	
	private Country[] matchCountries(String phoneNumber){
		assert phoneNumber.length() >= 2;
		
		String code = phoneNumber.substring(0, Math.min(3, phoneNumber.length())); // country can have max 3 digit code
		ArrayList<String> matchingCountries = null;

		StringBuilder sb = new StringBuilder();
		sb.append(Character.getNumericValue(code.charAt(0)));
		matchingCountries = findCountryNames(Integer.parseInt(sb.toString()));

		// Starts from every entry containing "+" and the first digit, then adds one digit at a
		// time while more than one candidate remains; a longer code with no matches stops the loop
		// and keeps the previous list. E.g. for "4915", if entries contain "+49" but none contain
		// "+491", the "+49" matches are returned.
		for(int i = 1; i < code.length() && matchingCountries.size() > 1; i++){
			ArrayList<String> matchingCountriesCut = new ArrayList<String>();

			if(!Character.isDigit(code.charAt(i))){
				break;
			}
			sb.append(Character.getNumericValue(code.charAt(i)));
			int countryCode = Integer.parseInt(sb.toString());			
			matchingCountriesCut = findCountryNames(countryCode);
			
			if(matchingCountriesCut.size() < 1){
				break;
			}
			else{
				matchingCountries = matchingCountriesCut;
			}
		}
		
		Country[] matchingCountriesDone = new Country[matchingCountries.size()];
		for(int i = 0; i < matchingCountriesDone.length; i++){
			matchingCountriesDone[i] = new Country(this, matchingCountries.get(i));
		}
		
		return matchingCountriesDone;
	}
	
	private ArrayList<String> findCountryNames(int countryCode){
		ArrayList<String> matchingCountries = new ArrayList<String>();
		if(countryNames == null){
			countryNames = context.getResources().getStringArray(R.array.countries_list);
		}
		for(int j = 0; j < countryNames.length; j++){
			// A substring test, so "+4" also matches entries holding "+44" or "+49", which is why
			// matchCountries keeps narrowing.
			if(countryNames[j].contains("+" + countryCode)){
				matchingCountries.add(countryNames[j]);
			}	
		}
		
		return matchingCountries;
	}
}
