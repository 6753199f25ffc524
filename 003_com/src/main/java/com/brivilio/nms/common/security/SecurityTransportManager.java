package com.brivilio.nms.common.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class SecurityTransportManager {
	/**
	 * Eager singleton: the configuration is read once at class load, so later changes to the
	 * property or file are not seen.
	 */
	private static SecurityTransportManager instance = new SecurityTransportManager();
	/** if true, http request is https else http */
	private boolean secure = false;

	private static final String transportSecurPropName = "transport.security.layer.enable";
	/**
	 * If the transport layer secured is enabled, this set will hold the methods
	 * which may be called
	 */
	private Set<String> secureTransportLayerWhiteSet = new HashSet<String>();

	public static SecurityTransportManager getInstance() {
		return instance;
	}

	private SecurityTransportManager() {
		// The JVM system property takes precedence; the security.property file under the server
		// base dir is read only when the property is unset.
		String secureValue = System.getProperty(transportSecurPropName);
		if (secureValue != null) {
			secure = isTransportSecurity(secureValue);
		} else {
			String jbossHomeDir = System.getProperty("jboss.server.base.dir");
			if (jbossHomeDir != null) {
				File securityPropertyFile = new File(new File(jbossHomeDir, "security"), securityPropertyFileName);
				Properties props = new Properties();
				try {
					FileInputStream configStream = new FileInputStream(securityPropertyFile);
					props.load(configStream);
					configStream.close();
					secureValue = props.getProperty(transportSecurPropName);
					// Any IOException, including a missing file, is swallowed and secure stays
					// false.
					secure = isTransportSecurity(secureValue);
				} catch (IOException ignore) {
				}
			}
		}

		// The white set is filled the same way whether or not secure is on; names must be fully
		// qualified to match.
		secureTransportLayerWhiteSet.add("com.brivilio.nms.webservices.services.WsNxServices.insertQuotaEvent");
	}

	private boolean isTransportSecurity(String property) {
		// Only the exact text "true" after trimming enables security; "TRUE" or "yes" give false.
		if ((property != null) && ("true".equals(property.trim()))) {
			return true;
		}
		return false;
	}
	
	public String getTransportSecurityJVMValue() {
		return (secure) ? "true" : "false";
	}
	
	public String getTransportSecurityJVMProperty() {
		return transportSecurPropName;
	}

	/**
	 * 
	 * @return whether the http request is https (in true) or http (in false)
	 */
	public boolean isSecure() {
		return secure;
	}

	public String getHTTPprefix() {
		if (secure)
			return "https";
		else
			return "http";
	}

	/**
	 * The secure transport method call white set contains all the methods that
	 * are allowed to work at the secured transport layer
	 * 
	 * @param callName
	 * @return true if call is in the allowed methods set
	 */
	public boolean isAllowedCallOnSecuredTransport(String callName) {
		return secureTransportLayerWhiteSet.contains(callName);
	}
	
	/**
	 * 
	 * @param callName
	 * @return True if call should be blocked
	 */
	public boolean isBlockedCallOnSecuredTransport(String callName) {
		// Any name not in the white set is reported blocked, whatever the value of secure.
		return !isAllowedCallOnSecuredTransport(callName);
	}
	
	public static final String securityPropertyFileName = "security.property";
}
