/*
 * Static helpers for creating a class by name, opening a resource from a file path or the
 * classpath, and parsing numbers leniently with a fallback value.
 */
package com.brivilio.nms.infra.util;

import com.brivilio.nms.infra.security.FileRSAPublicKeyProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

public class Utils {
	
	@SuppressWarnings("unchecked")
	public static <T> T loadObject(String objectName, Class<T> clazz) throws Exception {
		
		ClassLoader ctxLoader = Thread.currentThread().getContextClassLoader();
		// The clazz argument only fixes T, and the cast is unchecked, so a class of another type
		// fails only where the caller uses the result; the class needs a no-arg constructor.
		Class c = ctxLoader.loadClass(objectName);
		Object object = c.newInstance();
		return (T) object;
	}
	
    public static <T> InputStream getInputStream(String resourceName, Class<T> clazz) throws IOException {
    	
		//first of all try absolute path (for configuring from outside)
		File tryFile = new File(resourceName);
		// A regular file at that path wins over any classpath resource of the same name, so a
		// deployment can override packaged resources.
		if (tryFile.isFile()) {
			return new FileInputStream(tryFile);
		}

		URL fileURL = clazz.getClassLoader().getResource(resourceName);
		
		if (fileURL == null) {
			// Class.getResource resolves a name without a leading slash relative to that class's
			// package, unlike the root-relative class loader lookup above.
			fileURL = FileRSAPublicKeyProvider.class.getResource(resourceName);
			if (fileURL == null) {
				throw new IOException("Not found " + resourceName +" file"); 
			}
		}
		return fileURL.openStream();
    }
    
    public static String getFirstNotNull(String value1, String value2) {
    	
    	return value1 == null ? value2 : value1;
    }
    
    public static long parseNumber(String numStr, long defaultNum) {
    	long num = defaultNum;
    	if (StringUtils.isNotBlank(numStr)) {
    		try {
    			// Blank input keeps the default, and so do unparsable or overflowing text: " 42"
    			// is not blank but makes parseLong throw, so it also yields the default.
    			num = Long.parseLong(numStr);
    		} catch (Exception e) {}
    	}
    	return num;
    }
    
    public static long parseNumber(String numStr) {
    	return parseNumber(numStr, 0);
    }
    
    public static int parseIntNumber(String numStr, int defaultNum) {
    	int num = defaultNum;
    	if (StringUtils.isNotBlank(numStr)) {
    		try {
    			num = Integer.parseInt(numStr);
    		} catch (Exception e) {}
    	}
    	return num;
    }
    
    public static int parseIntNumber(String numStr) {
    	return parseIntNumber(numStr, 0);
    }
}
