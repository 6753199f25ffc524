/*
 * Loads a properties file once, in the constructor, into a private Properties object and serves
 * trimmed string values from it. A missing or unreadable file is only logged, so lookups then
 * behave as if no keys exist.
 */
package com.brivilio.nms.infra.util;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

public class PropertiesReader {

    private Properties prop;

    public PropertiesReader(String fileName) {

        prop = new Properties();

    	// A null name leaves the Properties empty, so every getParam returns its default, or null
    	// when there is none.
    	if (fileName == null)	return;

        InputStream is = null;
        try  {
            is = new FileInputStream(fileName);
            prop.load(is);
        } catch (Exception ex) {
        	LogUtils.error(PropertiesReader.class, "Failed loading " + fileName, ex);
        } finally {
            try {
            	if (is!=null) is.close();
			} catch (IOException e) {
				LogUtils.error(PropertiesReader.class, "Cannot close input stream", e);
			}
        }

    }

    public String getParam(String paramName, String defaultValue) {

    	// The default is trimmed too, so "  x " comes back as "x"; null is returned only when the
    	// key is absent and the default is null.
    	String property = prop.getProperty(paramName, defaultValue);
    	if (property != null) {
    		return property.trim();
    	}
    	return property;
    }

    public String getParam(String paramName) {

    	String property = prop.getProperty(paramName);
    	if (property != null) {
    		return property.trim();
    	}
    	return property;
    }

    public Set<String> getPropertyNames() {
    	return prop.stringPropertyNames();
    }

}
