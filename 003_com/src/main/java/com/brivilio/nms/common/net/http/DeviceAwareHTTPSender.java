/*
 * Sends XML or a file to a network device over HTTP, fitting the headers, body and URL to what
 * that device supports. Capabilities are looked up on every call through DevicePropertyHelper.
 * Compression support decides the compression header values and whether the body gets a name=
 * prefix, and hyphen support decides which header spelling is used. SSL rules decide whether the
 * URL is rewritten to https. The XML path then turns &quot; back into quotes, adds the body length
 * header and hands the request to SynchUtils, while the file path skips header building. One
 * eagerly created instance is shared through getInstance.
 */
package com.brivilio.nms.common.net.http;

import com.brivilio.nms.catalog.synch.SynchUtils;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.io.File;
import java.util.Hashtable;

public class DeviceAwareHTTPSender {
	
	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static DeviceAwareHTTPSender instance = new DeviceAwareHTTPSender();

	public static final String MESSAGE_PREFIX = "name=";
	// HTTP header names containing underline instead of hyphen
	public static final String MESSAGE_ATTRIBUTE_REQUEST_UND = "Req_Compress_Mode";
	public static final String MESSAGE_ATTRIBUTE_RESPONSE_UND = "Res_Compress_Mode";
	public static final String MESSAGE_ATTRIBUTE_BODY_UND = "Msg_Body_Format";
	public static final String MESSAGE_ATTRIBUTE_LENGTH_UND = "Uncompress_Msg_Length";
	
	// HTTP header names containing hyphen
	public static final String MESSAGE_ATTRIBUTE_REQUEST = "Req-Compress-Mode";
	public static final String MESSAGE_ATTRIBUTE_RESPONSE = "Res-Compress-Mode";
	public static final String MESSAGE_ATTRIBUTE_BODY = "Msg-Body-Format";
	public static final String MESSAGE_ATTRIBUTE_LENGTH = "Uncompress-Msg-Length";
	
	public static final String COMPRESSION_OFF = "0";
	public static final String COMPRESSION_ON = "1";
	
	/**
	 * Body format "0" marks a name=value body and "1" marks a bare value body, matching the two
	 * branches of sendPost.
	 */
	public static final String MESSAGE_BODY_ATTRIBUTE_VALUE = "0";
	public static final String MESSAGE_BODY_VALUE_ONLY = "1";
	
	public static final String PROPERTY_COMPRESSION = "compression";

	private DeviceAwareHTTPSender() {// singleton 
	}

	public static DeviceAwareHTTPSender getInstance() {
		return instance;
	}

	public Object sendPost(String xmlStr, String deviceUrl, Integer deviceId) throws CommunicationException {
		return sendPost(xmlStr, deviceUrl, deviceId, true); 
	}
	
	public Object sendPost(String xmlStr, String deviceUrl, Integer deviceId, boolean returnConverted) throws CommunicationException {
		// Defaults not shown here come from the overload above, which passes returnConverted as
		// true.
		Hashtable<String, String> headers = new Hashtable<String, String>();
		
		// Two capability lookups are made on every send, and nothing is cached between calls.
		boolean supportCompression = isDeviceSupportsProperty(deviceId, Property.compression);
		boolean supportHyphens = isDeviceSupportsProperty(deviceId, Property.neHyphenPostHeadersSupport);
		
		if (supportCompression) {           	
			if (supportHyphens) {
				headers.put(MESSAGE_ATTRIBUTE_REQUEST, COMPRESSION_ON);
				headers.put(MESSAGE_ATTRIBUTE_RESPONSE, COMPRESSION_ON);
				headers.put(MESSAGE_ATTRIBUTE_BODY, MESSAGE_BODY_VALUE_ONLY);			
			} else {
				headers.put(MESSAGE_ATTRIBUTE_REQUEST_UND, COMPRESSION_ON);
				headers.put(MESSAGE_ATTRIBUTE_RESPONSE_UND, COMPRESSION_ON);
				headers.put(MESSAGE_ATTRIBUTE_BODY_UND, MESSAGE_BODY_VALUE_ONLY);
			}
		} else {
			// Without compression the body is sent as a name=value pair, so <a/> becomes
			// name=<a/>, and the body-format header announces that form.
			xmlStr = MESSAGE_PREFIX + xmlStr;
			
			if (supportHyphens) {
				headers.put(MESSAGE_ATTRIBUTE_REQUEST, COMPRESSION_OFF);
				headers.put(MESSAGE_ATTRIBUTE_RESPONSE, COMPRESSION_OFF);
				headers.put(MESSAGE_ATTRIBUTE_BODY, MESSAGE_BODY_ATTRIBUTE_VALUE);				
			} else {
				headers.put(MESSAGE_ATTRIBUTE_REQUEST_UND, COMPRESSION_OFF);
				headers.put(MESSAGE_ATTRIBUTE_RESPONSE_UND, COMPRESSION_OFF);
				headers.put(MESSAGE_ATTRIBUTE_BODY_UND, MESSAGE_BODY_ATTRIBUTE_VALUE);
			}
		}

		return sendPost(xmlStr, deviceUrl, deviceId, returnConverted, headers, supportCompression);
	}

	
	public Object sendPost(String xmlStr, String deviceUrl, Integer deviceId, boolean returnConverted, Hashtable<String, String> headers, boolean supportCompression) throws CommunicationException {
		String encoding = ConfigManager.getProperty("postCharacterEncoding", "common");
		// Entities are resolved before the body is measured, so the length header matches the
		// bytes that are actually sent.
		xmlStr = resolveEntities(xmlStr);
		
		try {
			// The length is the byte count of the final body in the configured post encoding,
			// including any name= prefix. For example, name=<a/> in a single-byte encoding gives
			// 9. It is always stored under the hyphenated header name, and an unsupported encoding
			// becomes a CommunicationException with no cause.
			headers.put(MESSAGE_ATTRIBUTE_LENGTH, Integer.toString(xmlStr.getBytes(encoding).length));
		} catch(Exception ex) {
			throw new CommunicationException();
		}
		
		if (isDeviceSupportsSSL(deviceId)) {
			deviceUrl = replaceString(deviceUrl, "http", "https");	
			deviceUrl = replaceString(deviceUrl, ":80", "");
		}
		
		return SynchUtils.getInstance().sendSynch(xmlStr, deviceUrl, returnConverted, headers, supportCompression);
	}

	public String sendPost(File inFile, String deviceUrl, Integer deviceId, Hashtable<String, String> headers) throws CommunicationException {
		if (isDeviceSupportsSSL(deviceId)) {
			deviceUrl = replaceString(deviceUrl, "http", "https");	
			deviceUrl = replaceString(deviceUrl, ":80", "");
		}
		
		// The headers are passed on as given, and none of the compression or length headers are
		// added on this path.
		return SynchUtils.getInstance().sendSynch(inFile, deviceUrl, headers);
	}
	
	/**
	 * A device supports a property exactly when a capability record exists for it, and the
	 * record's contents are not examined.
	 */
	private boolean isDeviceSupportsProperty(Integer deviceId, Property value) {
		DevicePropertyHelper helper = new DevicePropertyHelper();
		ProductCapabilityDTO dto = helper.getProperty(deviceId, value);
		if (dto == null) {
			return false;
		}
		return true;
	}

	private boolean isDeviceSupportsSSL(Integer deviceId) {
		boolean result;
		
		// The global force toggle overrides device settings. Otherwise the device must both
		// enforce SSL and have the ssl capability.
		if (ParameterHelper.getInstance().isToggleForceDeviceSSLConnectionEnabled()) {
			result = true;
		} else {
			DeviceHelper helper = new DeviceHelper();
			result = helper.isEnforceSSLConnectionToDevice(deviceId);
			if (result) {
				result = isDeviceSupportsProperty(deviceId, Property.ssl);
			}
		}
		
		return result;
	}

	/**
	 * Only the &quot; entity is turned back into a double quote; other entities pass through
	 * unchanged.
	 */
	public String resolveEntities(String text) {
		return text.replaceAll("&quot;", "\"");
	}
	
	private String replaceString(String deviceUrl, String oldString, String newString) 
	{
		int start = 0;
		int end = 0;
		
		StringBuffer result = new StringBuffer();
		
		// Occurrences are replaced from left to right without overlap, and the scan resumes after
		// each match, so newString is never rescanned.
		while ((end = deviceUrl.indexOf(oldString, start)) >= 0)
		{                    
			result.append(deviceUrl.substring(start, end));                        
			result.append(newString);            
			start = end + oldString.length();            
		}   
		
		// Appends the tail after the last match, or the whole URL when there was no match.
		result.append(deviceUrl.substring(start));         
		
		return result.toString();
	}

}
