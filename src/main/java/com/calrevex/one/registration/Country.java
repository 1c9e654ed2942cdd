/*
 * Parses one country list entry (a name, then a "(+code)" part, then trailing text) into a name, a
 * numeric calling code and a dial prefix; CountryLookup builds these from matched entries.
 */
package com.calrevex.one.registration;

public class Country {
	final CountryLookup owner;
	
	private int countryCode; // international country code - without leading '+'
	private String dialPrefix;
	private String countryName;
	private String entry;
	public Country(CountryLookup owner, String entry){
		this.owner = owner;
		this.entry = entry;
		
		// Without "(+" openBracket is -1 and substring(0, -1) throws; a code part that is not an
		// integer makes parseInt throw.
		int openBracket = entry.indexOf("(+");
		int closeBracket = entry.indexOf(")", openBracket);
		countryName = entry.substring(0, openBracket).trim();
		countryCode = Integer.parseInt(entry.substring(openBracket + "(+".length(), closeBracket));
		dialPrefix = entry.substring(closeBracket + 1).trim();
	}

	public int getCountryCode() {
		return countryCode;
	}
	public String getEntry(){
		return entry;
	}
	
	/**
	 * Drops the first and last character of the trailing text, e.g. "[12]" gives "12"; trailing
	 * text shorter than two characters makes substring throw.
	 */
	public String getPrefix(){
		String prefix = dialPrefix.substring(1);
		return prefix.substring(0, prefix.length() - 1);
	}

	@Override
	public String toString() {
		return "Country [name=" + countryName + ", countryCode=" + countryCode
				+ ", prefix=" + dialPrefix + "]";
	}
}
