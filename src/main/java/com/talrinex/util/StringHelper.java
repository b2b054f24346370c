package com.talrinex.util;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility for string manuplation.
 */
public class StringHelper {

	/**
	 * SimpleDateFormat is not thread-safe, and this instance is shared by every caller of
	 * formatDate.
	 */
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Returns true if character sequence is neither null nor empty.
	 */
	public static boolean isNotEmpty(CharSequence str) {
		return !TextUtils.isEmpty(str);
	}

	/**
	 * Returns true if character sequent is null or empty
	 */
	public static boolean isEmpty(CharSequence str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * Using Java printf trick to print out any type.
	 */
	public static String sprintf(String format, Object... args) {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		pw.printf(format, args);
		pw.close();
		return sw.toString();
	}

	/**
	 * Format monetary amount with two decimals.
	 */
	public static String formatMoney(double amount) {
		return sprintf("%.2f", amount);
	}
	
	/**
	 * Format interest: e.g. 13.10%
	 */
	public static String formatInterestRate(double interestRate) {
		// The rate is a fraction; 0.131 prints as "13.10%", padded to width 5 before the percent
		// sign.
		return sprintf("%5.2f%%", interestRate * 100);
	}
	
	public static String formatInterestRates(double[] interestRates) {
		String s =  "";
		
		if(interestRates != null && interestRates.length != 0) {
			List<String> tokens = new ArrayList<String>(interestRates.length);
			for(int i = 0; i < interestRates.length; i++)
				tokens.add(formatInterestRate(interestRates[i]));
			s = joinString(tokens, ", ");
		}
			
		return s;
	}

	/**
	 * Format date as yyyy-MM-dd.
	 */
	public static String formatDate(Date date) {
		// Null date gives an empty string rather than throwing.
		return date == null ? "" : DATE_FORMAT.format(date);
	}

	/**
	 * Truncate string to the specified length and append ellipse (...) to it if
	 * truncated.
	 */
	public static String truncate(String str, int length) {
		// Null becomes ""; length counts characters kept before "...", so "abcdef" at 3 gives
		// "abc...".
		if (StringHelper.isEmpty(str)) {
			str = "";
		} else if (str.length() > length) {
			str = str.substring(0, length) + "...";
		}

		return str;
	}
	
	/**
	 * md5 digest
	 */
	public static String md5Digest(String msg) {
		// Prints the raw input to standard output.
		System.out.println("msg to digest: " + msg);
		
		String s = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Returns null if hashing fails; a null msg also lands here and yields null.
			byte[] md5Bytes = md5.digest(msg.getBytes("UTF-8"));
			s = hexString(md5Bytes);
		} catch (Exception ex) {
			s = null;
		}
		
		return s;
	}
	
	/**
	 * Helper function to convert byte array to hex string.
	 */
	public static String hexString(byte[] bytes) {
		StringBuffer hexValue = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			// Masks the sign so bytes such as -1 become 255, then pads to two hex digits.
			int val = bytes[i] & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}

		return hexValue.toString();
	}
	
	/**
	 * Join the strings with separator into one string. The separator won't
	 * appear in any beginning or trailing of the result.
	 */
	public static String joinString(List<String> strings, String seperator) {
		String s = "";
		
		if(strings != null) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			for(String str : strings) {
				// Separator goes only between items; an empty list gives "".
				if(i++ > 0)
					sb.append(seperator);
				
				sb.append(str);
			}
			s = sb.toString();
		}
		
		return s;
	}
	
	/**
	 * Join the strings with separator into one string. Note the separator won't
	 * appear in any beginning or trailing of the result.
	 */
	public static String joinString(String[] strings, String seperator) {
		if(strings == null || strings.length == 0)
			return "";
		
		return (joinString(Arrays.asList(strings), seperator));
	}
	
	/**
	 * Like unix grep command, used to match given pattern and return the match
	 * group 1.
	 * 
	 * @return null if regexp not match.
	 */
	public static String grep(String str, String regExp) {
		// The pattern needs at least one capture group, or group(1) throws once it matches.
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(str);
		if(matcher.find())
			return matcher.group(1);
		
		return null;
	}
	
	/**
	 * Empty or null lists give null, not an empty array.
	 */
	public static String[] listToArray(List<String> list) {
		if(list == null || list.isEmpty())
			return null;
		
		String[] array = new String[list.size()];
		for(int i = 0; i < list.size(); i++)
			array[i] = list.get(i);
		
		return array;
		
	}
	
	/**
	 * Mask the input string start from the position start with length.
	 */
	public static String maskedString(String input, int start, int length) {
		if (TextUtils.isEmpty(input))
			return "";

		StringBuffer buf = new StringBuffer();
		// start must lie within the string, or substring throws.
		buf.append(input.substring(0, start));

		int maskLength = length;
		int strLength = input.length();
		// Clamps the mask at the string end: "123456" with start 4, length 5 gives "1234**".
		if(start + length > strLength)
			maskLength = strLength - start;
		
		for (int i = 0; i < maskLength; i++)
			buf.append('*');

		if (start + length < strLength) {
			buf.append(input.substring(start + length));
		}

		return buf.toString();

	}
	
}
