/*
 * Two static helpers. One concatenates two lists into a new list. The other loads key/value pairs
 * from a properties file under the server base directory's conf folder, installs each pair as a
 * JVM system property and logs them all in -Dkey=value form. If reading the file fails, the error
 * is logged and whatever entries were loaded before the failure (possibly none) are still applied.
 */
package com.brivilio.nms.common.util;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CommonUtils {	
	/**
	 * @param list1
	 * @param list2
	 * @return a newly allocated list with the elements from <tt>list1</tt> and <tt>list2</tt>.
	 */
	public static <T> List<T> mergeTwoLists(List<T> list1, List<T> list2) {
		// Order is kept, all of list1 then all of list2, and duplicates are kept; a null list
		// argument throws NullPointerException when its stream is requested.
		return Stream
				.concat(list1.stream(), list2.stream())
				.collect(Collectors.toList());
	}


	/**
	 * Resolved by setVMArguments as <server base dir>/conf/vm_arguments.txt.
	 */
	private static String VM_ARGS_FILE_NAME = "vm_arguments.txt";
	
	public static void setVMArguments() {
		Properties prop = new Properties();
		InputStream in = null;
		try{
			in = Files.newInputStream(Paths.get(System.getProperty("jboss.server.base.dir"),"conf",VM_ARGS_FILE_NAME));
			prop.load(in);
		} catch (IOException e) {
			LogUtils.error(CommonUtils.class, e.getMessage(), e);
		} finally {
			if(null != in) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtils.error(CommonUtils.class, e.getMessage(), e);	
				}	
			}
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		
		// Properties iterates in hash table order, so the logged order may differ from the order
		// in the file.
		for (Object key : prop.keySet()) {
			String sKey = (String) key;
			System.setProperty(sKey, prop.getProperty(sKey));
			// The counter puts a space before every entry but the first, so two keys a=1 and b=2
			// log as "-Da=1 -Db=2".
			if(i++ > 0){
				sb.append(" ");//delimiter
			}
			sb.append("-D"+sKey+"="+prop.getProperty(sKey));
		}
		LogUtils.info(CommonUtils.class, "Set VM arguments: "+sb);
	}
}
