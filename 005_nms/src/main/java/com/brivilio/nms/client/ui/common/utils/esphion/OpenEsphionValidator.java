/*
 * Reads the ESPHION_DETAILS sub-parameters through ParameterHelper, the same store that
 * OpenEsphionDlg writes to. Each read goes through getParam, which logs the value and masks the
 * password. The IP, user name and password getters return null when a value is missing or empty,
 * so the dialog can leave those fields blank. The key, portal name and portal URL getters throw
 * instead. getIpParam also checks the address format, and getDecryptedPsswParam decrypts with the
 * client security manager.
 */
package com.brivilio.nms.client.ui.common.utils.esphion;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

public class OpenEsphionValidator {
	
	private static final String ESPHION_PORTAL_NAME = "ESPHION";
	private static final String portalParamName = "ESPHION_DETAILS";
	
	public static String getIpParam() throws IllegalAddressException {
		
		String ipStr = getParam(portalParamName, "portal_ip");
		if ((ipStr == null) || (ipStr.equals(""))) {
			return null;
		}
		// The Ip object is discarded; only its constructor's check matters, so a malformed stored
		// value reaches the caller as IllegalAddressException.
		new Ip(ipStr); // throws if the stored address is not a valid ip
		return ipStr;
	}
	
	public static String getUsername() {
		
		String username = getParam(portalParamName, "username_value");
		if ((username == null) || (username.equals(""))) {
			return null;
		}
		return username;
	}

	public static String getDecryptedPsswParam() throws Exception {
		
		String encryptedPssw = getParam(portalParamName, "password_value");
		if ((encryptedPssw == null) || (encryptedPssw.equals(""))) {
			return null;
		}
		String decryptedPssw = SecurityUtils.getClientSecurityManager().decrypt(encryptedPssw);
		// A null from decrypt is turned into an exception so callers cannot mistake a failed
		// decryption for an unset password.
		if (decryptedPssw == null) {
			throw new Exception("failed to get a decrypted password");
		}
		else {
			return decryptedPssw;
		}
		
	}
	
	public static String getUsernameKeyParam() throws Exception {
		
		String usernameKey = getParam(portalParamName, "username_key");
		if ((usernameKey == null) || (usernameKey.equals(""))) {
			throw new Exception("No value for username key in database");
		}
		return usernameKey;
	}
	
	public static String getPasswordKeyParam() throws Exception {
		
		String passwordKey = getParam(portalParamName, "password_key");
		if ((passwordKey == null) || (passwordKey.equals(""))) {
			throw new Exception("No value for password key in database");
		}
		return passwordKey;
	}
	
	public static String getPortalNameParam() throws Exception {
		
		String portalName = getParam(portalParamName, "portal_name");
		if ((portalName == null) || (portalName.equals(""))) {
			throw new Exception("No value for portal name in database");
		}
		return portalName;
	}
	
	public static String getPortalUrlParam() throws Exception {
		
		String portalUrl = getParam(portalParamName, "portal_url");
		// Only null is rejected here, so an empty stored URL is returned as "".
		if (portalUrl == null) {
			throw new Exception("No value for portal url in database");
		}
		return portalUrl;
	}

	private static String getParam(String portalParamName, String subname) {
		
		// The string value is taken from the DTO that ParameterHelper returns for the name and
		// sub-name pair.
		String paramStr = ParameterHelper.getInstance().getParameter(portalParamName, subname).getStrVal();
		// the password value is not written to the log
		LogUtils.info(OpenEsphionValidator.class, "in OpenEsphionValidator, getting " + subname + " param: "
				+ ("password_value".equals(subname) ? "****" : paramStr));
		return paramStr;
	}
}
