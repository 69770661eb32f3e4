/*
 * Computes the SHA-1 digest of a string's ISO-8859-1 bytes and returns it as 40 lowercase hex
 * characters.
 */
package com.VALLETIA.cbsl.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GenerateSHA1 {
	
	private static String convertToHex(byte[] data) { 
		StringBuilder buf = new StringBuilder(); 		
		for (byte b : data) 
		{ 
			// The do-while runs twice: first for the high nibble, then for the low one. For
			// example, the byte 0xA3 gives 'a' then '3'.
			int halfbyte = (b >>> 4) & 0x0F; 
			int two_halfs = 0; 
			
			do 
			{ 
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10))); 
				halfbyte = b & 0x0F; 	
				
			} while(two_halfs++ < 1); 
		} 
		
		return buf.toString(); 
	} 	
	
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  {  
        MessageDigest md;  
        md = MessageDigest.getInstance("SHA-1");  
        byte[] sha1hash;  
        // In ISO-8859-1 each char encodes to exactly one byte, so text.length() equals the byte
        // count.
        md.update(text.getBytes("iso-8859-1"), 0, text.length());  
        sha1hash = md.digest();  
        
        return convertToHex(sha1hash);  
    }
}
