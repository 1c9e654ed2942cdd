/*
 * Static helpers for registration input: a random 13-character password generator plus checks for
 * passwords, four-digit PINs, usernames and all-digit text.
 */
package com.calrevex.one.registration;

import java.security.SecureRandom;
import java.util.Random;

public class PasswordUtil {
	public static String generatePassword(){
		String letters = "abcdefghijklmnopqrstuwxyz"; 
        String numbers = "12345678901234567890";
        String letters2 = "ABCDEFGHIJKLMNOPQRSTUWXYZ";
        
        // The 70-character pool lists the digits twice, so each digit is drawn about twice as
        // often as each letter.
        String chars = letters + numbers + letters2;
        
        Random rand = new SecureRandom(); 
        int count = 0;
        String pass;
        // Redraws whole passwords until isValidPassword accepts one; count only feeds the log
        // line.
        do{
			pass = "";
			for (int i = 0; i < 13; i++) {
				int randInt = rand.nextInt(chars.length());
				char c = chars.charAt(randInt);
				pass += c;
			}
        	count++;
		}
		while(!PasswordUtil.isValidPassword(pass));
        
        System.out.println("pass generation count " + count);
		return pass;		
	}
	
	public static boolean isValidPassword(String pass){
		boolean hasUpper = false;
		for(char c : pass.toCharArray()){
			if(Character.isUpperCase(c)){
				hasUpper = true;
				break;
			}			
		}
		
		boolean hasLower = false;
		for(char c : pass.toCharArray()){
			if(Character.isLowerCase(c)){
				hasLower = true;
				break;
			}			
		}
		
		boolean hasDigit = false;
		for(char c : pass.toCharArray()){
			if(Character.isDigit(c)){
				hasDigit = true;
				break;
			}			
		}
		
		return hasUpper && hasLower && hasDigit;		
	}
	
	/**
	 * Valid only for integers 1000 to 9999; a parse failure leaves pinNumeric at 0, which the
	 * range check also rejects, and "0123" parses to 123 and fails.
	 */
	public static boolean isValidPin(String pin){
		boolean valid = true;
		int pinNumeric = 0;
		try{
			pinNumeric = Integer.parseInt(pin);
		}catch(Exception e){
			valid = false;
		}
		
		if(pinNumeric < 1000 || pinNumeric > 9999){
			valid = false;
		}
				
		return valid;
	}
	
	/**
	 * Each optional dot or underscore must be followed by a letter or digit, so "a.b" passes while
	 * "a..b", "a_" and "1a" fail.
	 */
	public static boolean isValidUsername(String username){
		// - starts with letter; contains letters, digits, dots and underscores
		return username.matches("^[a-zA-Z]([\\._]?[a-zA-Z0-9])*");
	}
	public static boolean isNumeric(String text){
		return text.matches("\\d+");
	}
}
