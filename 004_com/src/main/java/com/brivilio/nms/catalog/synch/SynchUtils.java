package com.brivilio.nms.catalog.synch;

import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.http.HTTPUtils;

import java.io.File;
import java.util.Hashtable;

/**
 * Synchronous exchanges with a device: a message (or a file) is posted and the device's answer
 * is waited for.
 */
public final class SynchUtils {

	/**
	 * The class has no fields, so this single eager instance can be shared by every caller.
	 */
	private static final SynchUtils instance = new SynchUtils();

	private SynchUtils() {
	}

	public static SynchUtils getInstance() {
		return instance;
	}

	/**
	 * Posts the XML message (deflated when the device supports compression, in which case the
	 * answer comes back deflated too) and returns the answer, converted into its objects (a
	 * DeviceMessage) unless returnConverted is false.
	 */
	public Object sendSynch(String xmlStr, String deviceUrl, boolean returnConverted, Hashtable<String, String> headers, boolean supportCompression)
			throws CommunicationException {
		// The method is always POST. The compression flag is handed to HTTPUtils unchanged.
		String response = HTTPUtils.post(deviceUrl, xmlStr, headers, supportCompression, "POST");
		if (!returnConverted) {
			return response;
		}
		// Only a RuntimeException from the XML mapping is turned into a CommunicationException,
		// with its cause kept, so callers handle one checked type.
		try {
			return XMLMappingManager.getInstance().fromXML(response);
		} catch (RuntimeException e) {
			throw new CommunicationException("Cannot read the answer of " + deviceUrl + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Posts the file and returns the device's answer.
	 */
	public String sendSynch(File inFile, String deviceUrl, Hashtable<String, String> headers) throws CommunicationException {
		// The file variant never converts the answer; the raw text is returned.
		return HTTPUtils.post(deviceUrl, inFile, headers);
	}
}
