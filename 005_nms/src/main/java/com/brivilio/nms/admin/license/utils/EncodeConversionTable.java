/*
 * Keeps ten fixed substitution rows, numbered 0 to 9, and looks up one character in a chosen row.
 * Each row sends the seven characters { } ; [ ] : - to seven distinct uppercase letters. The rows
 * are built once in the static initializer and are afterwards only read, through getEncodeChar. No
 * row sends two characters to the same letter, so a caller can undo a substitution by looking up
 * each key and replacing the letter back.
 */
package com.brivilio.nms.admin.license.utils;

import java.util.ArrayList;
import java.util.HashMap;

public class EncodeConversionTable {

	
	/**
	 * The position in the list is the row number that getEncodeChar takes. It is filled only by
	 * the static initializer.
	 */
	private static ArrayList<HashMap<Character,Character>> conversionTable = new ArrayList<HashMap<Character,Character>>();
	
	static{
		// first key
		
		HashMap<Character,Character> h0 = new HashMap<Character,Character>();
		h0.put('{', 'H');
		h0.put('}', 'K');
		h0.put(';', 'Q');
		h0.put('[', 'Z');
		h0.put(']', 'N');
		h0.put(':', 'M');
		h0.put('-', 'L');
		// add(index, ...) succeeds only when index equals the current size, so the rows must be
		// added in order 0, 1, 2, ... or class initialization fails with
		// IndexOutOfBoundsException.
		conversionTable.add(0, h0);
		
		
		HashMap<Character,Character> h1 = new HashMap<Character,Character>();
		h1.put('{', 'W');
		h1.put('}', 'S');
		h1.put(';', 'G');
		h1.put('[', 'J');
		h1.put(']', 'T');
		h1.put(':', 'Y');
		h1.put('-', 'V');
		conversionTable.add(1, h1);
		
		
		HashMap<Character,Character> h2 = new HashMap<Character,Character>();
		h2.put('{', 'L');
		h2.put('}', 'G');
		h2.put(';', 'S');
		h2.put('[', 'N');
		h2.put(']', 'R');
		h2.put(':', 'U');
		h2.put('-', 'T');
		conversionTable.add(2, h2);
		
		HashMap<Character,Character> h3 = new HashMap<Character,Character>();
		h3.put('{', 'X');
		h3.put('}', 'Y');
		h3.put(';', 'R');
		h3.put('[', 'T');
		h3.put(']', 'V');
		h3.put(':', 'J');
		h3.put('-', 'I');
		conversionTable.add(3, h3);
		
		HashMap<Character,Character> h4 = new HashMap<Character,Character>();
		h4.put('{', 'H');
		h4.put('}', 'T');
		h4.put(';', 'L');
		h4.put('[', 'K');
		h4.put(']', 'R');
		h4.put(':', 'Y');
		h4.put('-', 'U');
		conversionTable.add(4, h4);
		
		HashMap<Character,Character> h5 = new HashMap<Character,Character>();
		h5.put('{', 'O');
		h5.put('}', 'M');
		h5.put(';', 'Z');
		h5.put('[', 'X');
		h5.put(']', 'N');
		h5.put(':', 'Y');
		h5.put('-', 'T');
		conversionTable.add(5, h5);
		
		HashMap<Character,Character> h6 = new HashMap<Character,Character>();
		h6.put('{', 'P');
		h6.put('}', 'T');
		h6.put(';', 'W');
		h6.put('[', 'J');
		h6.put(']', 'H');
		h6.put(':', 'S');
		h6.put('-', 'X');
		conversionTable.add(6, h6);

		HashMap<Character,Character> h7 = new HashMap<Character,Character>();
		h7.put('{', 'Q');
		h7.put('}', 'V');
		h7.put(';', 'G');
		h7.put('[', 'L');
		h7.put(']', 'W');
		h7.put(':', 'H');
		h7.put('-', 'Z');
		conversionTable.add(7, h7);
		
		HashMap<Character,Character> h8 = new HashMap<Character,Character>();
		h8.put('{', 'S');
		h8.put('}', 'W');
		h8.put(';', 'L');
		h8.put('[', 'G');
		h8.put(']', 'P');
		h8.put(':', 'N');
		h8.put('-', 'I');
		conversionTable.add(8, h8);
		
		HashMap<Character,Character> h9 = new HashMap<Character,Character>();
		h9.put('{', 'Y');
		h9.put('}', 'H');
		h9.put(';', 'U');
		h9.put('[', 'K');
		h9.put(']', 'M');
		h9.put(':', 'P');
		h9.put('-', 'R');
		conversionTable.add(9, h9);
				
	}
	
	/**
	 * Private, so the class is used only through its static lookup.
	 */
	private EncodeConversionTable() {
	}
	
	/**
	 * Example: getEncodeChar(3, ';') reads row 3 and returns 'R'. getEncodeChar(10, ';') throws,
	 * and so does getEncodeChar(3, 'a'), because only the seven punctuation characters are keys.
	 */
	public static char getEncodeChar(int entryNum, char srcCharacter) throws Exception {
		Character destCharacter;
		
		if (entryNum>9 || entryNum<0)throw new Exception ("Entry number must be between 0 and 9");
			
		destCharacter = conversionTable.get(entryNum).get(srcCharacter);
		// A null from the map means the character is not a key. Without this check, unboxing it on
		// return would throw NullPointerException.
		if (destCharacter==null)throw new Exception ("Character not found");

		return destCharacter;
	}

}
