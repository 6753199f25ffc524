/*
 * Sorts files by the part of their name before the first underscore, compared as strings, either
 * ascending or descending as chosen at construction. Null files sort last in both orders.
 */
package com.brivilio.nms.accounting.common;

import java.io.File;
import java.util.Comparator;

public class AccountingFilesSorter implements Comparator<File> {

	boolean ascending;

	AccountingFilesSorter(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(File f1, File f2) {
		if (f1 == null && f2 == null)
			return 0;
		if (f1 == null)
			return 1;
		if (f2 == null)
			return -1;
		// A name with no underscore makes indexOf return -1, so substring throws
		// StringIndexOutOfBoundsException instead of comparing.
		String str1 = f1.getName().substring(0, f1.getName().indexOf("_"));
		String str2 = f2.getName().substring(0, f2.getName().indexOf("_"));
		if (ascending) {
			if (str1.compareTo(str2) == 0)
				return 0;
			if (str1.compareTo(str2) < 0)
				return -1;
			return 1;
		} else {
			if (str1.compareTo(str2) == 0)
				return 0;
			if (str1.compareTo(str2) < 0)
				return 1;
			return -1;
		}
	}
}
