/*
 * Turns a license string into a compact form with a digest check, and back again. doEncoding moves
 * the device type and serial to the front, joined by '-', and inserts four random digits before
 * the first '{'. It then swaps the punctuation after those digits for letters from the
 * EncodeConversionTable row picked by the first digit. Last, it appends '-' and the first ten
 * uppercase hex digits of an HMAC-SHA1 over the result. doDecoding checks that digest first, then
 * reads the row number back from the digits and reverses both steps, so both methods must share
 * the same key and delimiter constants.
 */
package com.brivilio.nms.admin.license.utils;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public class EncodeProcessor {

	private final static String SIGNING_ALGORITHM = "HmacSHA1";
	private final static String SIGNING_KEY = "SIGNING_KEY_PLACEHOLDER";
	private final static char DELIMITER = ';';
	private final static char GROUP_START_DELIMITER = '{';
	private final static char NEW_DELIMITER = '-';
	private final static int NUM_OF_DIGITS_IN_RANDOM_NUM = 4;
	
	
	/**
	 * Example: "{A;B;1}{x}" becomes "A-B-{1}{x}", then with random digits 0427 becomes
	 * "A-B-0427{1}{x}". Row 0 turns the suffix "{1}{x}" into "H1KHxK", which gives
	 * "A-B-0427H1KHxK" followed by '-' and the ten digest characters.
	 */
	public static String doEncoding(String data){
		
		data = getDeviceTypeAndSerial(data);
		
		int randomNumberPos = data.indexOf(GROUP_START_DELIMITER);
		data = insertRandomAtIndex(data, randomNumberPos);
		
		// The digit is 0 to 9, so it always selects an existing table row.
		int  firstRandomNum = Integer.parseInt(Character.valueOf(data.charAt(randomNumberPos)).toString());
		// The suffix starts just after the four digits, so the digits stay as they are while the
		// '{' right after them is substituted too.
		String suffixToReplace = data.substring(randomNumberPos+NUM_OF_DIGITS_IN_RANDOM_NUM);
		
		try{
			suffixToReplace = suffixToReplace.replace(GROUP_START_DELIMITER, EncodeConversionTable.getEncodeChar(firstRandomNum, GROUP_START_DELIMITER));
			suffixToReplace = suffixToReplace.replace('}', EncodeConversionTable.getEncodeChar(firstRandomNum, '}'));
			suffixToReplace = suffixToReplace.replace(DELIMITER, EncodeConversionTable.getEncodeChar(firstRandomNum, DELIMITER));
			suffixToReplace = suffixToReplace.replace('[', EncodeConversionTable.getEncodeChar(firstRandomNum, '['));
			suffixToReplace = suffixToReplace.replace(']', EncodeConversionTable.getEncodeChar(firstRandomNum, ']'));
			suffixToReplace = suffixToReplace.replace(':', EncodeConversionTable.getEncodeChar(firstRandomNum, ':'));
			suffixToReplace = suffixToReplace.replace(NEW_DELIMITER, EncodeConversionTable.getEncodeChar(firstRandomNum, NEW_DELIMITER));
		}catch(Exception ex){
			// A lookup failure is only logged, and the suffix keeps whatever substitutions had
			// already run.
			LogUtils.error(EncodeProcessor.class, "Error while converting characters", ex);
		}
		
		data = data.substring(0,randomNumberPos+NUM_OF_DIGITS_IN_RANDOM_NUM) + suffixToReplace;
		
		// The digest covers the substituted text including the random digits, which is exactly the
		// part doDecoding signs again after cutting the last eleven characters.
		String encryptedData = signHmacSha1(data, SIGNING_KEY); 
		encryptedData = encryptedData.substring(0,10);
		encryptedData = encryptedData.toUpperCase();
		

		StringBuilder result = new StringBuilder();
		result.append(data);
		result.append(NEW_DELIMITER);
		result.append(encryptedData);
		
		return result.toString();
		
	}
	
	private static String getDeviceTypeAndSerial(String data){
		
		 // Index of the second ';'. With fewer than two ';' it is -1 and the substring below
		 // throws StringIndexOutOfBoundsException. substring(1, ...) drops the first character of
		 // the input.
		 int splitPos = data.indexOf(DELIMITER,data.indexOf(DELIMITER)+1);
		 String deviceAndSerialStr = data.substring(1,splitPos);
		 String otherParamsStr = data.substring(splitPos+1,data.length());
		 
		  deviceAndSerialStr= deviceAndSerialStr.replace(DELIMITER,NEW_DELIMITER);
		  
		  StringBuilder result = new StringBuilder();
		  result.append(deviceAndSerialStr);
		  // The '{' added after the separator marks where insertRandomAtIndex puts the digits.
		  result.append(NEW_DELIMITER);
		  result.append(GROUP_START_DELIMITER);
		  result.append(otherParamsStr);
		  
		  return result.toString();
	}
	
	private static String insertRandomAtIndex(String data,int index){
		
		// A negative index means there is no '{', so no digits are inserted.
		if (index<0)return data; // no tags
		int randomNum = 0;
		String randomNumStr = null;
		
		try{ 
			// The result is 0..9999. The loop below pads it with leading zeros so that exactly
			// four characters go in; for example, 427 becomes "0427".
			randomNum = getNDigitRandomNumber(NUM_OF_DIGITS_IN_RANDOM_NUM);
			randomNumStr = Integer.toString(randomNum);
			
			// pad with leading zeros up to 4 digits
			while (randomNumStr.length()!=NUM_OF_DIGITS_IN_RANDOM_NUM){
				randomNumStr = "0"+randomNumStr;
			}
		
		}catch(Exception ex){
		}
		
		
		String deviceAndSerialStr = data.substring(0,index);
		String otherParamsStr = data.substring(index,data.length());
		
		StringBuilder result = new StringBuilder();
		result.append(deviceAndSerialStr);
		result.append(randomNumStr);
		result.append(otherParamsStr);
		
		return result.toString();
	}
	
	private static int getNDigitRandomNumber(int numOfDigits) throws Exception{
		if (numOfDigits<1) throw new Exception("Parameter must be greater then zero");
		
		// Math.random() is in [0, 1), so for four digits the product stays below 10000 and the
		// cast truncates it to 0..9999.
		return (int)(Math.random()*Math.pow(10,numOfDigits));
		
	}
	
	public static String doDecoding(String data) throws Exception{
		
		// The last ten characters are the digest. Cutting at length - 11 also drops the '-' placed
		// before it, and input shorter than eleven characters makes substring throw.
		String hmacSh1 = data.substring(data.length()-10, data.length());
		data = data.substring(0, data.length()-11);
		
		String calculatedSha1 = signHmacSha1(data,SIGNING_KEY);
		calculatedSha1 = calculatedSha1.substring(0,10);
		calculatedSha1 = calculatedSha1.toUpperCase();
		
		// The comparison is case-sensitive, so both sides are uppercased first.
		if (!calculatedSha1.equals(hmacSh1)) throw new Exception("Error, digest signature does not fit the data string");
		
		// The second '-' ends the device/serial part, so the device type must not contain '-'. For
		// "A-B-0427H1KHxK", splitPos is 3, the digit '0' gives row 0, deviceAndEsn is "A-B" and
		// allOther is "1KHxK".
		int splitPos = data.indexOf(NEW_DELIMITER,data.indexOf(NEW_DELIMITER)+1);
		int  firstRandomNum = (int)data.charAt(splitPos+1) - (int)'0'; 
		String deviceAndEsn = data.substring(0,splitPos);
		// skips the delimiter, the random digits and the encoded group start
		String allOther = data.substring(splitPos+2+NUM_OF_DIGITS_IN_RANDOM_NUM);
		
		try{
			// Uses the same row as doEncoding in reverse; in the example, H becomes '{' and K
			// becomes '}', which gives "1}{x}".
			allOther = allOther.replace(EncodeConversionTable.getEncodeChar(firstRandomNum, GROUP_START_DELIMITER), GROUP_START_DELIMITER);
			allOther = allOther.replace(EncodeConversionTable.getEncodeChar(firstRandomNum, '}'), '}');
			allOther = allOther.replace(EncodeConversionTable.getEncodeChar(firstRandomNum, DELIMITER), DELIMITER);
			allOther = allOther.replace(EncodeConversionTable.getEncodeChar(firstRandomNum, '['), '[');
			allOther = allOther.replace(EncodeConversionTable.getEncodeChar(firstRandomNum, ']'), ']');
			allOther = allOther.replace(EncodeConversionTable.getEncodeChar(firstRandomNum, ':'), ':');
			allOther = allOther.replace(EncodeConversionTable.getEncodeChar(firstRandomNum, NEW_DELIMITER), NEW_DELIMITER);
		}catch(Exception ex){
			LogUtils.error(EncodeProcessor.class, "Error while converting characters", ex);
		}
		
		deviceAndEsn = deviceAndEsn.replace(NEW_DELIMITER, DELIMITER); 
		// Puts back the leading '{' and the ';' that served as split point, so "A-B" becomes
		// "{A;B;" and the whole result is "{A;B;1}{x}".
		deviceAndEsn = GROUP_START_DELIMITER + deviceAndEsn + DELIMITER;
		
		data = deviceAndEsn + allOther;
		
		return data;
		
	}
	
	
	/**
	 * Returns the full lowercase hex HMAC-SHA1 of source, 40 characters long, and callers cut and
	 * uppercase it. Both key and source become bytes in the platform default charset.
	 */
	public static String signHmacSha1(String source, String key)
	  {
	    if (key == null) {
	      throw new IllegalArgumentException("key cannot be null");
	    }
	    Mac mac = null;
	    try {
	      mac = Mac.getInstance("HmacSHA1");
	      mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA1"));
	    } catch (Exception e) {
	      // A failure to get the algorithm or to set up the key becomes an unchecked exception.
	      throw new RuntimeException(e);
	    }
	    
	    byte[] result = mac.doFinal(source.getBytes());
	    
	    byte[] hexBytes = new Hex().encode(result);
	    String strResult = null;
	    try {
			// Every Java platform must support ISO-8859-1, and hex output is ASCII, so each byte
			// becomes one character.
			strResult = new String(hexBytes,"ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(LicenseUtil.class, "Error converting sha1 result to Hex value", e);
		}
	    
	    return strResult;
	  }
	
}
