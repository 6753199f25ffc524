/*
 * Static helpers for a remote traffic-control API: they sign request URLs, turn its JSON replies
 * into revision records and alert lines, and convert a configuration document into host entities
 * with address items. Signing is a two-stage HMAC-SHA256 over the stored secret, the carrier ID,
 * the current Unix seconds and the vendor ID. A GET reply is checked, turned into a revision and
 * its raw text saved to disk. parseJson reads a configuration document from a stream and builds
 * one host per pricing entry and address family. Report bodies and saved replies go in one working
 * folder under the server base directory and are marked for deletion on JVM exit.
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.util;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.catalog.host.util.HostItemValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.FileUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

public class FacebookTrafficControlParser {

	private FacebookTrafficControlParser() {
	}

	private static final String URL_VENDOR_ID = "vendor_id";
	private static final String URL_CARRIER_ID = "carrier_id";
	private static final String CATEGORY = "category";
	private static final String URL_TIMESTAMP = "timestamp";
	private static final String URL_SECRET = "hmac";
	private static final String URL_REPORT = "/report";
	private static final String URL_START_PARAMETERS = "?";
	private static final String URL_CONCATENATE_PARAMETERS = "&";
	private static final String URL_EQUALS_PARAMETERS = "=";

	private static final String REPORT_JSON_CONFIGS = "configs";
	private static final String REPORT_JSON_ELEMENT = "element";
	private static final String REPORT_JSON_ENVIRONMENT = "environment";
	private static final String REPORT_JSON_ENVIRONMENT_PRODUCTION = "production";
	private static final String REPORT_JSON_REVISION_ID = "revision_id";

	private static final String CONTENT_TYPE = "Content-Type";
	private static final String CONTENT_TYPE_JSON = "application/json";
	private static final String RESPONSE_REVISION_ID = "revision_id";
	private static final String RESPONSE_REVISION_TS = "revision_ts";
	private static final String RESPONSE_CONFIGURATION = "configuration";
	private static final String RESPONSE_PRICING = "pricing";
	private static final String RESPONSE_IPV4 = "ipv4";
	private static final String RESPONSE_IPV6 = "ipv6";
	
	private static final String RESPONSE_ERROR = "error";
	private static final String RESPONSE_ERROR_MESSAGE = "message";

	private static final String RESPONSE_SUCCESS = "success";
	private static final String RESPONSE_ALERTS = "alerts";
	private static final String RESPONSE_ALERT_CODE = "code";
	
	/**
	 * Leading segment of every host name built by parseJson; together with the following
	 * underscore it makes up the five characters that getBaseParentHostDTO drops from the
	 * description.
	 */
	public static final String FACEBOOK_HOST_PREFIX = "fbtc";
	/**
	 * Suffix of the report file name; getPostFile puts the revision name and an underscore in
	 * front of it.
	 */
	public static final String POST_FILE = "post.json";

	/**
	 * Builds the signed GET URL: api
	 * url?vendor_id=..&carrier_id=..&category=..&timestamp=..&hmac=.. . Values are appended
	 * without URL encoding.
	 */
	public static String buildGetReq(String vendorId, String carrierId, String secret, String facebookApiUrl,
			String category) {

		StringBuilder builder = new StringBuilder(250);
		builder.append(facebookApiUrl); // api url

		// Calculate Secret from Carrier ID
		String encrypted = encrypt(carrierId,
				com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(secret));

		// create time stamp
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		// The intermediate key is the lowercase hex HMAC of the carrier ID under the decrypted
		// secret. That hex string then keys a second HMAC over the seconds timestamp followed by
		// the vendor ID, so a timestamp of 1000 and vendor V give the message "1000V".
		String message = ts + vendorId;
		// create hmac from concatenation of time stamp and vendorId
		encrypted = encrypt(message, encrypted);

		// Parameters go in a fixed order (vendor_id, carrier_id, category, timestamp, hmac), and
		// the timestamp sent is the same ts value that was hashed.
		builder.append(URL_START_PARAMETERS).append(URL_VENDOR_ID).append(URL_EQUALS_PARAMETERS).append(vendorId)
				.append(URL_CONCATENATE_PARAMETERS).append(URL_CARRIER_ID).append(URL_EQUALS_PARAMETERS)
				.append(carrierId).append(URL_CONCATENATE_PARAMETERS).append(CATEGORY).append(URL_EQUALS_PARAMETERS)
				.append(category).append(URL_CONCATENATE_PARAMETERS).append(URL_TIMESTAMP).append(URL_EQUALS_PARAMETERS)
				.append(ts).append(URL_CONCATENATE_PARAMETERS).append(URL_SECRET).append(URL_EQUALS_PARAMETERS)
				.append(encrypted);

		// The full URL, signature included, goes to the debug log.
		LogUtils.debug(FacebookTrafficControlParser.class, "GET request: " + builder.toString());

		return builder.toString();
	}

	/**
	 * Signs exactly as buildGetReq does, but appends /report to the path before the query string;
	 * the JSON body and headers are not part of this URL.
	 */
	public static String buildPostReq(String vendorId, String carrierId, String secret, String facebookApiUrl,
			String category) {

		StringBuilder builder = new StringBuilder(250);
		builder.append(facebookApiUrl).append(URL_REPORT);

		// Calculate Secret from Carrier ID
		String encrypted = encrypt(carrierId,
				com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(secret));

		// create time stamp
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		String message = ts + vendorId;
		// create hmac from concatenation of time stamp and vendorId
		encrypted = encrypt(message, encrypted);

		builder.append(URL_START_PARAMETERS).append(URL_VENDOR_ID).append(URL_EQUALS_PARAMETERS).append(vendorId)
				.append(URL_CONCATENATE_PARAMETERS).append(URL_CARRIER_ID).append(URL_EQUALS_PARAMETERS)
				.append(carrierId).append(URL_CONCATENATE_PARAMETERS).append(CATEGORY).append(URL_EQUALS_PARAMETERS)
				.append(category).append(URL_CONCATENATE_PARAMETERS).append(URL_TIMESTAMP).append(URL_EQUALS_PARAMETERS)
				.append(ts).append(URL_CONCATENATE_PARAMETERS).append(URL_SECRET).append(URL_EQUALS_PARAMETERS)
				.append(encrypted);

		LogUtils.debug(FacebookTrafficControlParser.class, "POST request: " + builder.toString());

		return builder.toString();
	}

	public static Hashtable<String, String> getPostHeaders() {
		// A fresh table is created on each call, so a caller can change it without affecting later
		// requests.
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put(CONTENT_TYPE, CONTENT_TYPE_JSON);
		return headers;
	}

	/**
	 * Writes a one-entry report of the form
	 * {"configs":[{"element":…,"environment":"production","revision_id":…}]} to <folder>/<revision
	 * name>_post.json, overwriting any earlier file of that name, and returns that file.
	 */
	public static File getPostFile(FacebookRevisionEntity facebookRevision, String element) throws IOException {

		// build JSONArray
		JsonObject jsonElement = Json.createObjectBuilder().add(REPORT_JSON_ELEMENT, element)
				.add(REPORT_JSON_ENVIRONMENT, REPORT_JSON_ENVIRONMENT_PRODUCTION)
				.add(REPORT_JSON_REVISION_ID, facebookRevision.getRevisionID()).build();
		JsonArray configs = Json.createArrayBuilder().add(jsonElement).build();
		// build JSONObject
		JsonObject json = Json.createObjectBuilder().add(REPORT_JSON_CONFIGS, configs).build();

		// create POST file
		File folder = getFaceBookFolder();
		File file = new File(folder.getPath() + File.separator + facebookRevision.getName() + "_" + POST_FILE);
		BufferedWriter output = null;
		try {
			output = new BufferedWriter(new FileWriter(file));
			output.write(json.toString());
		} catch (IOException e) {
			// Write failures are rethrown wrapped in ConfigurationException, and the finally block
			// still closes the writer.
			throw new ConfigurationException(e);
		} finally {
			if (output != null) {
				output.close();
			}
		}

		// The file stays on disk until deleteFBFile removes it or the JVM exits.
		file.deleteOnExit();

		return file;
	}

	/**
	 * Deletes fileName inside the working folder. A missing file or any exception is only logged
	 * at debug level and never thrown, so the caller cannot tell whether the delete happened.
	 */
	public static void deleteFBFile(String fileName) {
		try {
			File folder = getFaceBookFolder();
			File file = new File(folder.getPath() + File.separator + fileName);
			if (file.delete()) {
				LogUtils.debug(FacebookTrafficControlParser.class, file.getName() + " was deleted!");
			} else {
				String msg = "Delete operation failed.";
				LogUtils.debug(FacebookTrafficControlParser.class, msg);
			}
		} catch (Exception e) {
			String msg = "Delete operation failed.";
			LogUtils.debug(FacebookTrafficControlParser.class, msg);
		}
	}

	/**
	 * An error object aborts with its message as a ConfigurationException. Otherwise category,
	 * revision_id and revision_ts form the revision, and the raw response is kept on disk.
	 */
	public static FacebookRevisionEntity parseGetResponse(String response) throws IOException {

		JsonObject json = Json.createReader(new StringReader(response)).readObject();

		JsonObject error = json.getJsonObject(RESPONSE_ERROR);
		if (error != null) {
			String message = error.getString(RESPONSE_ERROR_MESSAGE);
			throw new ConfigurationException(message);
		}

		TimeUtil timeUtil = TimeUtil.getInstance();

		// revision_ts arrives in seconds and is multiplied by 1000 to get the millisecond
		// timestamp, so 5 becomes 5000.
		FacebookRevisionEntity facebookRevision = new FacebookRevisionEntity(json.getString(CATEGORY),
				json.getString(RESPONSE_REVISION_ID),
				timeUtil.createUTCTimestampForUTCLong(json.getJsonNumber(RESPONSE_REVISION_TS).longValue() * 1000));

		// save GET response in file
		File folder = getFaceBookFolder();
		StringBuilder filePath = new StringBuilder(150);
		filePath.append(folder.getPath()).append(File.separator);
		// The file name is <name>_<revisionID>_<seconds>.json. The timestamp is divided back by
		// 1000, so 5000 ms gives a name ending in _5.json, matching the value received.
		filePath.append(facebookRevision.getName()).append("_").append(facebookRevision.getRevisionID()).append("_")
				.append(timeUtil.createUTCLongForUTCDate(facebookRevision.getRevisionTS()) / 1000).append(".json");
		FileWriter writer = new FileWriter(filePath.toString());
		try (BufferedWriter bw = new BufferedWriter(writer)) {
			bw.write(response);
		} catch (IOException e) {
			throw e;
		} finally {
			if (writer != null) {
				writer.close();
			}
			// The file is marked for deletion on exit even when the write failed.
			File file = new File(filePath.toString());
			file.deleteOnExit();
		}

		return facebookRevision;
	}

	/**
	 * Returns readable alert lines. An error object gives one line with its message, a missing
	 * success or alerts key gives an empty collection, and otherwise there is one "code: element:
	 * message" line for each alert that names the given element or names none.
	 */
	public static Collection<String> parsePostResponse(String response, String element) {

		Collection<String> events = new ArrayList<String>();

		JsonObject json = Json.createReader(new StringReader(response)).readObject();
		JsonObject error = json.getJsonObject(RESPONSE_ERROR);

		if (error != null) {
			String message = error.getString(RESPONSE_ERROR_MESSAGE);
			events.add(message);
		} else {
			JsonValue success = json.get(RESPONSE_SUCCESS);
			if (success == null) {
				return events;
			} else {
				JsonArray alerts = json.getJsonArray(RESPONSE_ALERTS);
				if (alerts == null) {
					return events;
				} else {
					for (int j = 0; j < alerts.size(); j++) {
						JsonObject alert = alerts.getJsonObject(j);
						String jsonElement = alert.getString(REPORT_JSON_ELEMENT, null);
						// Alerts without an element match every element and show "null" in the
						// middle field, so code 7 with message M gives "7: null: M".
						if (jsonElement == null || jsonElement.equals(element)) {
							events.add(alert.getString(RESPONSE_ALERT_CODE) + ": "
									+ jsonElement + ": " + alert.getString(RESPONSE_ERROR_MESSAGE));
						}
					}
				}
			}
		}

		return events;
	}

	/**
	 * Resolves <server base dir>/nms-tmp/facebook-traffic-control/, asking FileUtils.getDirectory
	 * for each level in turn. The inner level is tried only when the outer one succeeded, and null
	 * is returned if either step fails.
	 */
	public static File getFaceBookFolder() {
		File folder = null;
		boolean success = false;
		StringBuilder directory = new StringBuilder(150);
		directory.append(System.getProperty("jboss.server.base.dir")).append(File.separator);
		directory.append("nms-tmp").append(File.separator);
		success = FileUtils.getDirectory(directory.toString());
		if (!success) {
			LogUtils.debug(FacebookTrafficControlParser.class, directory.toString() + " directory creation failed");
		} else {
			directory.append("facebook-traffic-control").append(File.separator);
			success = FileUtils.getDirectory(directory.toString());
			if (!success) {
				LogUtils.debug(FacebookTrafficControlParser.class,
						directory.toString() + " directory creation failed");
			} else {
				folder = new File(directory.toString());
		    }
		} 
		
		return folder;
	}

	/**
	 * Returns the HMAC-SHA256 of message keyed by secret as lowercase hex, converting both strings
	 * to bytes with the platform default charset. A missing algorithm or a rejected key becomes a
	 * ConfigurationException.
	 */
	private static String encrypt(String message, String secret) {

		StringBuilder encrypted = new StringBuilder(100);

		Mac sha256_HMAC;
		try {
			sha256_HMAC = Mac.getInstance("HmacSHA256");
		} catch (NoSuchAlgorithmException e) {
			String errMsg = "NoSuchAlgorithmException for Mac.getInstance(HmacSHA256)";
			LogUtils.error(FacebookTrafficControlParser.class, errMsg);
			throw new ConfigurationException(errMsg);
		}

		SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
		try {
			sha256_HMAC.init(secret_key);
		} catch (InvalidKeyException e) {
			String errMsg = "InvalidKeyException for new SecretKeySpec(secret, HmacSHA256)";
			LogUtils.error(FacebookTrafficControlParser.class, errMsg);
			throw new ConfigurationException(errMsg);
		}
		byte[] mac_data = sha256_HMAC.doFinal(message.getBytes());

		for (byte element : mac_data) {
			// Adding 0x100 forces a three-digit hex number whose first digit is then dropped,
			// which leaves two digits with any leading zero kept. Byte 0x0a gives 266, then "10a",
			// then "0a"; byte -1 gives 511, then "1ff", then "ff".
			encrypted.append(Integer.toString((element & 0xff) + 0x100, 16).substring(1));
		}

		return encrypted.toString();
	}

	/**
	 * Template for a new host item: change status NEW, id 1, no name, owned by the given host id;
	 * callers fill in the type and address fields.
	 */
	private static HostItemEntity getBaseHostItemDTO(Integer parentHostID) {
		HostItemEntity item = new HostItemEntity();
		item.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		item.setHostId(parentHostID);
		item.setId(1);
		item.setLastChange(new java.sql.Timestamp(System.currentTimeMillis()));
		item.setName(null);

		return item;
	}

	/**
	 * Template for a host marked UPDATED with provisioning access and admin on. Its id is 1, which
	 * parseHost passes to each item as hostId.
	 */
	private static HostEntity getBaseParentHostDTO(String hostName) {
		HostEntity result = new HostEntity();

		result.setDeviceId(null);
		result.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
		result.setAdmin(DTOConstants.ADMIN_ON);
		result.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		result.setDataSourceType(null);
		result.setId(1);
		result.setLastChange(new java.sql.Timestamp(System.currentTimeMillis()));
		result.setLocalId(0);
		result.setName(hostName);
		// Underscores become spaces and the first five characters are dropped, so fbtc_cat_p_ipv4
		// gives the suffix "cat p ipv4". substring throws if hostName is shorter than five
		// characters.
		result.setDescription("Facebook Traffic Control - " + (hostName.replace("_", " ")).substring(5));
		result.setType(0);

		return result;
	}

	/**
	 * Builds one host with an item for each entry of items. The first entry that fails validation
	 * throws a RuntimeException naming the entry and the host, so no partial host is returned.
	 */
	private static HostEntity parseHost(String hostName, JsonArray items, boolean ipv6) {

		HostEntity result = getBaseParentHostDTO(hostName);
		Set<HostItemEntity> hostItems = new HashSet<HostItemEntity>();

		for (int j = 0; j < items.size(); j++) {

			String item = items.getString(j);

			String[] split = item.split("/");
			String ipNet = split[0].trim();

			if (ipv6) {

				// An IPv6 entry needs exactly one slash, such as an address followed by /64.
				if (split.length != 2) {
					throw new RuntimeException(
							"bad syntax in IPv6 Address Prefix (" + item + ") in host=" + hostName);
				}

				// supports ipv6_prefix
				HostItemEntity itemDTO = getBaseHostItemDTO(result.getId());
				itemDTO.setType(10);

				if (!HostItemValidator.validateIpv6(item)) {
					throw new RuntimeException(
							" bad syntax in IPv6 Address Prefix (" + item + ") in host=" + hostName);
				}

				if (!HostItemValidator.validateIpv6PrefixLength(split[1])) {
					throw new RuntimeException(" IPv6 Prefix Length contain invalid value (" + split[1]
							+ ") in host=" + hostName);
				}

				// The prefix is built from the whole entry, including the /length part, and the
				// length is also stored on its own.
				itemDTO.setIpv6Prefix(new IPAddress(item));
				itemDTO.setIpv6PrefixLength(Integer.valueOf(split[1]));
				hostItems.add(itemDTO);

			} else { // ipv4s

				if (split.length > 1 && (!split[1].trim().equals("32"))) { // subnet

					// Integer.parseInt throws NumberFormatException on a non-numeric length before
					// any validation runs.
					String mask = NetAddr.maskBits2Ipv4Addr(Integer.parseInt(split[1].trim()));
					HostItemValidator.SubnetResult subnetResult = HostItemValidator.validateSubnet(ipNet, mask);
					switch (subnetResult) {
					case BAD_MASK:
						throw new RuntimeException("bad syntax in Subnet (" + mask + ") in host=" + hostName);
					case BAD_NET:
						throw new RuntimeException("bad syntax in IP Address (" + ipNet + ") in host=" + hostName);
					case NET_MASK_PROBLEM:
						throw new RuntimeException("Mask (" + mask + ") is not valid for subnet (" + ipNet
								+ ") in host=" + hostName);
					case OK:
						HostItemEntity itemDTO = getBaseHostItemDTO(result.getId());
						// The casts keep only the low 32 bits of each returned long.
						int ipInt = (int) NetAddr.toLongIpv4(ipNet);
						int ipMask = (int) NetAddr.toLongIpv4(mask);

						itemDTO.setIpLast(null);

						itemDTO.setType(3);
						// The mask is stored as a bit count recomputed from the dotted mask, not
						// as the length taken from the entry.
						itemDTO.setMask(NetAddr.getMaskBitCount(ipMask));
						itemDTO.setNetAddress(ipNet);
						itemDTO.setIp(ipInt);
						hostItems.add(itemDTO);
						break;
					default:
						throw new RuntimeException(" Unknown SubnetResult " + subnetResult.name());
					}

				} else {
					// single ip
					if (!HostItemValidator.validateIpv4(ipNet)) {
						throw new RuntimeException(
								"bad syntax in IP Address (" + ipNet + ") in host=" + hostName);
					}

					HostItemEntity itemDTO = getBaseHostItemDTO(result.getId());

					itemDTO.setMask(null);
					itemDTO.setType(2);
					itemDTO.setNetAddress(null);
					itemDTO.setIpLast(null);
					itemDTO.setIp((int) NetAddr.toLongIpv4(ipNet));
					hostItems.add(itemDTO);
				}
			}
		}

		result.setHostItems(hostItems);
		return result;
	}

	/**
	 * Reads a document with a top-level category and a configuration array. Each element's pricing
	 * names up to two hosts, fbtc_<category>_<pricing>_ipv4 and fbtc_<category>_<pricing>_ipv6,
	 * one for each address list present.
	 */
	public static Collection<HostEntity> parseJson(FileInputStream fis) throws IOException {

		Collection<HostEntity> hosts = new HashSet<HostEntity>();

		JsonObject json = Json.createReader(fis).readObject();
		JsonArray config = json.getJsonArray(RESPONSE_CONFIGURATION);

		for (int i = 0; i < config.size(); i++) {

			JsonObject element = config.getJsonObject(i);
			String hostNamePrefix = FACEBOOK_HOST_PREFIX + "_" + json.getString(CATEGORY) + "_"
					+ element.getString(RESPONSE_PRICING);

			JsonArray ipv4 = element.getJsonArray(RESPONSE_IPV4);
			// A missing list skips that host, while an empty list still yields a host with no
			// items.
			if (ipv4 != null) {
				String hostName = hostNamePrefix + "_" + RESPONSE_IPV4;
				hosts.add(parseHost(hostName, ipv4, false));
			}

			JsonArray ipv6 = element.getJsonArray(RESPONSE_IPV6);
			if (ipv6 != null) {
				String hostName = hostNamePrefix + "_" + RESPONSE_IPV6;
				hosts.add(parseHost(hostName, ipv6, true));
			}
		}

		return hosts;
	}
}
