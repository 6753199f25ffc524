/*
 * Builds SNMP v3 requests whose USM credentials are read from configuration and sends them through
 * the shared SNMPManager singleton. Each request method adds "/161" to the address and calls
 * getSnmpUserInfo with version 3 and a request type code. It then attaches variable bindings or
 * table bounds and hands the request to the manager. getSnmpUserInfo decrypts stored passphrases
 * and maps integer protocol ids to snmp4j OIDs through the two static lookup methods. closeSnmp
 * and removeUsers act on the same singleton, so they affect every caller that uses it.
 */
package com.brivilio.nms.common.net.snmp.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPManager;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPRequest;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.List;
import java.util.Map;

import org.snmp4j.security.AuthHMAC128SHA224;
import org.snmp4j.security.AuthHMAC192SHA256;
import org.snmp4j.security.AuthHMAC256SHA384;
import org.snmp4j.security.AuthHMAC384SHA512;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.smi.OID;

public class SNMPHelper {
	
	/**
	 * Sends a v3 get (type 1) carrying the bindings in varsToSet and returns the manager's
	 * response; credentials are read from configuration again on every call.
	 */
	public SNMPResponse getRequest(String deviceIP ,List varsToSet) throws  SNMPManagerException, DeviceUnReachableException, ConfigurationException, ReportException {
		
		deviceIP = deviceIP.concat("/161");

		SNMPRequest request = null;
		SNMPManager snmpManager = SNMPManager.getInstance();

		// SNMP v3, request type 1 (get)
		request = getSnmpUserInfo(3, 1, deviceIP);
		
		// The list is handed to the request as is, with no check for null or empty.
		request.setVarBindsList(varsToSet);

		SNMPResponse response = null;
		// Every exception is rethrown to the caller; only an SNMPManagerException also has its
		// stack trace printed first.
		try {
			response = snmpManager.sendSNMPRequest(request);
		} catch (DeviceUnReachableException e) {
			throw e;
		} catch (ReportException e) {
			throw e;
		} catch (SNMPManagerException e) {
			e.printStackTrace();
			throw e;
		}
		
		return response;
	}

	/**
	 * Same flow as getRequest but with request type 2 (set), so the bindings carry the values to
	 * write.
	 */
	public SNMPResponse setRequest(String deviceIP ,List varsToSet) throws SNMPManagerException, DeviceUnReachableException, ConfigurationException, ReportException {
		
		deviceIP = deviceIP.concat("/161");
		
		SNMPManager snmpManager =  SNMPManager.getInstance();
		// SNMP v3, request type 2 (set)
		SNMPRequest request = getSnmpUserInfo(3, 2, deviceIP);		
		request.setVarBindsList(varsToSet);
		SNMPResponse response = null;
		try {
			response = snmpManager.sendSNMPRequest(request);
		} catch (DeviceUnReachableException e) {
			throw e;
		} catch (SNMPManagerException e) {
			e.printStackTrace();
			throw e;
		}catch (ReportException e) {
			throw e;
		}
		
		return response;
	}
	
	public SNMPResponse setSecureRequest(String deviceIP , Map varsToSet) throws SNMPManagerException, DeviceUnReachableException, ReportException {
		
		return null;
	}
	
	/**
	 * Reads table rows for the given columns between the two index bounds with a type 4 request;
	 * no bindings are set, because the columns and bounds go straight to sendSNMPGetTableRequest.
	 */
	public List getBulkRequest(String deviceIP ,OID[] columnOIDs, OID lowerBoundIndex, OID upperBoundIndex) throws  SNMPManagerException, ConfigurationException {

		deviceIP = deviceIP.concat("/161");
		
		SNMPRequest request = null;
		SNMPManager snmpManager = SNMPManager.getInstance();

		// SNMP v3, request type 4 (bulk)
		request = getSnmpUserInfo(3, 4, deviceIP);
		
		
		List results = null;
		try {
			results = snmpManager.sendSNMPGetTableRequest(request,columnOIDs,lowerBoundIndex,upperBoundIndex);
		} catch (SNMPManagerException e) {
			e.printStackTrace();
			throw e;
		}
		
		return results;
	}
	
	/**
	 * Same as the overload above, except that rowsLimit is passed on to the manager unchanged.
	 */
	public List getBulkRequest(String deviceIP ,OID[] columnOIDs, OID lowerBoundIndex, OID upperBoundIndex,int rowsLimit) throws  SNMPManagerException, ConfigurationException {
		
		deviceIP = deviceIP.concat("/161");
		
		SNMPRequest request = null;
		SNMPManager snmpManager = SNMPManager.getInstance();

		// SNMP v3, request type 4 (bulk)
		request = getSnmpUserInfo(3, 4, deviceIP);
		
		
		List results = null;
		try {
			results = snmpManager.sendSNMPGetTableRequest(request,columnOIDs,lowerBoundIndex,upperBoundIndex,rowsLimit);
		} catch (SNMPManagerException e) {
			e.printStackTrace();
			throw e;
		}
		
		return results;
	}
	
	/**
	 * Makes six configuration lookups, all under ENTERPRISE_SNMP_TOPIC_PARAM_NAME with a different
	 * sub-name, and builds a new SNMPRequest from them.
	 */
	public SNMPRequest getSnmpUserInfo(int version, int requestType, String deviceIp) throws ConfigurationException {
		String securityName = null;
		String authPassPhrase = null;
		OID authProtocol = null;
		OID privacyProtocol = null;
		String privacyPassPhrase = null;
		SNMPRequest request = null;

		ConfigurationHelper confHelper = new ConfigurationHelper();
		String paramName = ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME;

		ParameterDTO paramDTO = confHelper.getParameterByNameAndSubName(paramName, ConfigurationDTOConstants.SECURITY_NAME);
		securityName = paramDTO.getStrVal();

		paramDTO = confHelper.getParameterByNameAndSubName(paramName, ConfigurationDTOConstants.AUTHENTICATION_PASSPHRASE);
		authPassPhrase = paramDTO.getStrVal();
		// Passphrases are stored encrypted and decrypted only when present; a null value stays
		// null in the request.
		if (authPassPhrase != null) {
			authPassPhrase = com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(authPassPhrase);
		}
	
		paramDTO = confHelper.getParameterByNameAndSubName(paramName, ConfigurationDTOConstants.AUTHENTICATION_PROTOCOL);
		Integer tempInteger = paramDTO.getIntVal();
		// A missing protocol id leaves the OID null, and so does an id with no matching case in
		// getAuthenticationProtocol.
		if(tempInteger != null){
			authProtocol = getAuthenticationProtocol(tempInteger);
		}

		paramDTO = confHelper.getParameterByNameAndSubName(paramName, ConfigurationDTOConstants.PRIVACY_PROTOCOL);
		tempInteger = paramDTO.getIntVal();
		if(tempInteger != null){
			privacyProtocol = getPrivacyProtocol(tempInteger);
		}

		paramDTO = confHelper.getParameterByNameAndSubName(paramName, ConfigurationDTOConstants.PRIVACY_PASSPHRASE);
		privacyPassPhrase = paramDTO.getStrVal();
		if (privacyPassPhrase != null) {
			privacyPassPhrase = com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(privacyPassPhrase);
		}

		paramDTO = confHelper.getParameterByNameAndSubName(paramName, ConfigurationDTOConstants.SECURITY_LEVEL);
		Integer securityLevel =  paramDTO.getIntVal();

		// The security level must be configured, because a null Integer fails at intValue() with a
		// NullPointerException.
		request = new SNMPRequest(version, requestType, deviceIp, securityName,
				securityLevel.intValue(), authProtocol, authPassPhrase, privacyProtocol, privacyPassPhrase);
		return request;
	}
	
	/**
	 * Maps 1 to DES, 2 to AES128, 3 to AES192 and 4 to AES256; any other id, for example 0 or 5,
	 * gives null.
	 */
	public static OID getPrivacyProtocol(int privacyId) {
		OID privacyProtocol = null;
		switch (privacyId) {
		case 1:
			privacyProtocol = PrivDES.ID;
			break;
		case 2:
			privacyProtocol = PrivAES128.ID;
			break;
		case 3:
			privacyProtocol = PrivAES192.ID;
			break;
		case 4:
			privacyProtocol = PrivAES256.ID;
			break;
		default:
			privacyProtocol = null;
		break;
		}

		return privacyProtocol;
	}

	/**
	 * Maps 1 to MD5, 2 to SHA and 3 to 6 to the HMAC SHA-224 through SHA-512 variants; any other
	 * id gives null.
	 */
	public static OID getAuthenticationProtocol(int authId) {
		OID authProtocol = null;
		switch (authId) {
		case 1:
			authProtocol = AuthMD5.ID;
			break;
		case 2:
			authProtocol = AuthSHA.ID;
			break;
		case 3:
			authProtocol = AuthHMAC128SHA224.ID;
			break;
		case 4:
			authProtocol = AuthHMAC192SHA256.ID;
			break;
		case 5:
			authProtocol = AuthHMAC256SHA384.ID;
			break;
		case 6:
			authProtocol = AuthHMAC384SHA512.ID;
			break;
		default:
			authProtocol = null;
		break;
		}

		return authProtocol;
	}

	/**
	 * Closes the singleton manager's SNMP session, which every user of SNMPManager shares.
	 */
	public void closeSnmp() throws Exception{
		SNMPManager manager = SNMPManager.getInstance();
		manager.closeSnmp();
		LogUtils.info(getClass(), "Snmp was closed ! ");
	}

	/**
	 * Asks the singleton manager to remove its users and logs the result at debug level.
	 */
	public void removeUsers() throws Exception{
		SNMPManager manager = SNMPManager.getInstance();
		manager.removeUsers();
		LogUtils.debug(getClass(), "USM users were removed successfully.");

	}

}
