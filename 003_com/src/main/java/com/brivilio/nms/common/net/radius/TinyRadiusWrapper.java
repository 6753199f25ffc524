/*
 * Authenticates a user against a RADIUS server and turns the reply into a numeric role. The static
 * block reads the vendor sub-attribute code and name from configuration and registers them in the
 * TinyRadius default dictionary. Each authenticate call rebuilds the client and its bound socket
 * through init, then sends an Access-Request with service type, NAS identifier and a NAS address.
 * The socket is closed before the reply is read, and an accepting reply goes to parseResponse. The
 * retry count is stored one above the configured value, so dataValidation and toString subtract
 * one to get it back.
 */
package com.brivilio.nms.common.net.radius;

import com.brivilio.nms.admin.users.dto.AAAClient;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import org.tinyradius.attribute.RadiusAttribute;
import org.tinyradius.attribute.StringAttribute;
import org.tinyradius.attribute.VendorSpecificAttribute;
import org.tinyradius.dictionary.AttributeType;
import org.tinyradius.dictionary.DefaultDictionary;
import org.tinyradius.dictionary.Dictionary;
import org.tinyradius.dictionary.MemoryDictionary;
import org.tinyradius.packet.AccessRequest;
import org.tinyradius.packet.RadiusPacket;
import org.tinyradius.util.RadiusException;

public class TinyRadiusWrapper implements AAAClient {
	/** radius class : client for RADIUS protocol */
	private RadiusClientWrapper rc = null;
	/**
	 * Stays null when getSocket finds no configured address; close resets it to null after closing
	 * it.
	 */
	private DatagramSocket boundSocket = null;
	private String host;

	private String sharedKey;

	/**
	 * Defaults for port, retries and timeout are overwritten by the constructor.
	 */
	private Integer port = 1812;

	private Integer retries = 1;

	private Integer timeout = 500;
	
	private String clientIdentifier = null;

	public static final Integer ALLOT_ID = 2603;

	/**
	 * Sub-attribute type read out of each vendor attribute in parseResponse; replaced at class
	 * load by the configured integer when the parameter exists.
	 */
	private static int code = 1; // VendorId [2603 = ALLOT] Type [1]

	private static String name = "ALLOT-ATTR";

	public static final String SERVICE_TYPE = "Service-Type";

	public static final String LOGIN_USER = "Login-User";

	public static final String NAS_IDENTIFIER = "NAS-Identifier";

	public static final String NAS_IP_ADDRESS = "NAS-IP-Address";
	
	public static final Integer  IPV6_RADIUS_TYPE = 0x5F;
	

	public static final String VIP_TOPIC = "ENTERPRISE_SNMP_TOPIC";
	public static final String VIP_IP = "as_trap_ip";


	
	static {
		// Runs once at class load, so code and name are fixed before any response is parsed; if
		// the parameter lookup throws, the defaults 1 and ALLOT-ATTR are kept.
		ParameterDTO attrDef = null;
		try {
			attrDef = ParameterHelper.getInstance().getParameter("EXTERNAL_SERVER", "radiusAllotAttribute");
		} catch (Exception ex) {
			LogUtils.error(TinyRadiusWrapper.class, "parameter EXTERNAL_SERVER" + "radiusAllotAttribute"
					+ " not defined in DB, used default value:[" + name + "]");
		}
		if (attrDef != null) {
			code = attrDef.getIntVal();
			name = attrDef.getStrVal();
		}
		// Registers the sub-attribute as a string type under vendor 2603 only if the shared
		// default dictionary lacks it, so repeated loads add no duplicate.
		Dictionary dict = DefaultDictionary.getDefaultDictionary();
		AttributeType attr = dict.getAttributeTypeByCode(ALLOT_ID, code);
		if (attr == null) { // not exist and should be added
			MemoryDictionary memDict = (MemoryDictionary) dict;
			memDict.addAttributeType(new AttributeType(ALLOT_ID, code, name, StringAttribute.class));
		}
	}

	/**
	 * constructor
	 * 
	 * @param host
	 * @param sharedKey
	 * @param port
	 * @param retries
	 */
	public TinyRadiusWrapper(String host, String sharedKey, Integer port,Integer retries,String clientIdentifier) {
		this.host = host;
		this.sharedKey = sharedKey;
		this.port = port;
		
		// The client counts the first send as a retry, so a configured value of 1 is stored as 2
		// and passed to setRetryCount.
		this.retries = retries+1;
		// The timeout comes from configuration, not from the caller.
		this.timeout =  ParameterHelper.getInstance().getParameter("EXTERNAL_SERVER_RADIUS", "requestTimeout"). getIntVal();
		this.clientIdentifier =  clientIdentifier;
		

	}

	/**
	 * A failed data check is only logged here, so the client and socket are still built with the
	 * given values.
	 */
	private void init() throws SocketException,ConfigurationException {
		// do data checking
		try {
			dataValidation();
		} catch (ConfigurationException ex) {
			LogUtils.info(getClass(), "Data validation problem, message:["+ex.getErrorDescription());
		}
		rc = new RadiusClientWrapper(host, sharedKey);

		rc.setAuthPort(port);
		this.rc.setRetryCount(retries);
		this.rc.setSocketTimeout(timeout);
		// Binds on the server port number at the configured address, or returns null when none is
		// configured or it cannot be resolved.
		boundSocket = getSocket();
		this.rc.setSocket(boundSocket);
	}

	/**
	 * do authentication
	 * 
	 * @param user
	 * @param password
	 * @param clientIP
	 * @return null in case of failure, otherwise - authentication ok and user privelegies
	 */
	public Integer authenticate(String user, String password, String clientIP) {
		try {
			init();
		} catch (SocketException ex) {
			LogUtils.error(getClass(), "Problem in Radius client initializing, message:[" + ex.getMessage() + "]");
			return null;
		}
		LogUtils.debug(getClass(),this.toString());
		LogUtils.debug(getClass(), "=====================Begin authentication for user:[" + user
				+ "]=============================");

		AccessRequest ar = new AccessRequest(user, password);
		
		ar.addAttribute(SERVICE_TYPE, LOGIN_USER);
		ar.addAttribute(NAS_IDENTIFIER, clientIdentifier);
		// The configured address is used first; the local host address is the fallback.
		String ipStr = getVipAddress();
		
		if(ipStr == null) { // undefiene VIP NMS
			InetAddress pcIP = null;
			try {
				pcIP = InetAddress.getLocalHost();
			} catch (UnknownHostException ex) {
				LogUtils.error(getClass(), "Cannot resolve local IP", ex);
				close();
				return null;
			}
		   ipStr =  pcIP.getHostAddress(); 
		}
		LogUtils.debug(getClass(), "IP address before set: "+ipStr);
		// An IPv6 address is sent as its 16 binary bytes under attribute type 0x5F. An IPv4
		// address goes into the standard NAS-IP-Address attribute.
		if(NetAddr.isIPv6Address(ipStr)) {
		  byte []ipv6Array  = null;
		  try {
			  ipv6Array  = InetAddress.getByName(ipStr).getAddress();
		  } catch(UnknownHostException e) {
			  LogUtils.error(getClass(),"Cannot convert local IP to bytes "+ipStr);
			  close();
			  return null;
		  }
		 RadiusAttribute ra = new RadiusAttribute(IPV6_RADIUS_TYPE, ipv6Array);
		 ar.addAttribute(ra);
		} else {
		   // An address that is neither IPv6 nor IPv4 ends the call with null after releasing the
		   // socket.
		   if(NetAddr.isIPv4Address(ipStr,false) == false) { // no 4, no 6
			   LogUtils.error(getClass(),"Cannot resolve local IP type: "+ipStr);
			   close();
			   return null;
		   } 
			ar.addAttribute(NAS_IP_ADDRESS, ipStr);
		}
		


		LogUtils.debug(getClass(), "Packet before it is sent\n" + ar + "\n");

		RadiusPacket response = null;

		// On IOException or RadiusException response stays null, which leads to the rejected
		// branch and a null return; the finally block frees the socket on every path.
		try {
			response = rc.authenticate(ar);
			LogUtils.debug(getClass(), "Response\n" + response + "\n");


		} catch (IOException ex) {
			LogUtils.error(getClass(), "IOException in authentication, message:[" + ex.getMessage() + "]");
		} catch (RadiusException ex) {
			LogUtils.error(getClass(), "RadiusException in authentication, message:[" + ex.getMessage() + "]");
		} finally {

			close();
		}
		Integer role = null;
		// Packet type 2 is Access-Accept; any other type or no reply returns null.
		if (response != null && response.getPacketType() == 2) { // Access-Accept
			LogUtils.debug(getClass(), "User:[" + user + "] ACCESS_ACCEPT, response:[" + response + "]");
			ResponseData resp = parseResponse(response);
			// An accept with no valid role grants 3, so a server that sends no vendor attribute
			// still lets the user in at that level.
			if(resp.getRole() == null) {
				role = 3; // monitor
				LogUtils.debug(getClass(), resp.getMessage());
				LogUtils.debug(getClass(),
					"=======================End authentication for user:[" + user
						+ "], accepted, but role not defined, set to Monitor privilegies.=======================");
			} else {
				role =  resp.getRole();
				LogUtils.debug(getClass(), resp.getMessage());
				LogUtils.debug(getClass(), "=======================End authentication for user:[" + user
					+ "], succeed.=======================");
			}
			
		} else {
			LogUtils.debug(getClass(), "User:[" + user + "] not accepted, response:[" + response + "]");
			if(response != null) {
				LogUtils.error(getClass(),"Response type:["+response.getPacketTypeName()+"]");
			}
			LogUtils.debug(getClass(), "=======================End authentication for user:[" + user
					+ "], rejected.===========================");
		}
		return role;
	}
	
	/**
	 * When both values are set, the text value (treated as IPv6) wins over the string value
	 * (treated as IPv4); with neither set, null is returned.
	 */
	private String getVipAddress() {
		String ipStr = null;
		ParameterDTO vipIP= ParameterHelper.getInstance().getParameter(VIP_TOPIC, VIP_IP);
		if(vipIP.getStrVal() != null || vipIP.getTextVal() != null) {
			String ipv4Str = vipIP.getStrVal();
			String ipv6Str = vipIP.getTextVal();
			if(ipv4Str != null && ipv6Str != null) {
				ipStr = ipv6Str;
			} else if(ipv4Str != null) {
				ipStr = ipv4Str;
			} else if(ipv6Str != null) {
				ipStr = ipv6Str;
			}
		}
		return ipStr;
	}

	/**
	 * Carries the chosen role, or null if none was found, plus a message describing the last check
	 * made.
	 */
	class ResponseData {
		private Integer role;

		private String message;

		public Integer getRole() {
			return role;
		}

		public void setRole(Integer role) {
			this.role = role;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}

	/**
	 * Scans the vendor-2603 attributes in order and returns at the first sub-attribute of type
	 * code whose value is role:N with N equal to 1, 2 or 3. For example, role:5 then role:2 gives
	 * role 2. Values without a colon, other prefixes or bad numbers are skipped, and the message
	 * keeps the last problem seen.
	 */
	private ResponseData parseResponse(RadiusPacket response) {
		ResponseData rd = new ResponseData();

		if (response == null) {
			rd.setMessage("No response from this server:[" + host + "] port:[" + port + "]");
			return rd;
		}
		VendorSpecificAttribute vsa = null;

		List raList = response.getVendorAttributes(ALLOT_ID);
		if (raList.isEmpty()) {
			rd.setMessage("User accepted, no ALLOT vendor specific attribute");
			return rd;
		}
		LogUtils.debug(getClass(), "Received in response " + raList.size()
				+ "Allot vendor specific attributes. Begin parsing response.");
		for (Object obj : raList) {
			vsa = (VendorSpecificAttribute) obj;
			// sub types return type or "role" values configured
			LogUtils.debug(getClass(), "VendorSpecificAttribute:[" + vsa.toString() + "]");
			RadiusAttribute raAnsw = vsa.getSubAttribute(code);
			if (raAnsw == null) {
				rd.setMessage("No vendor specific subattribute, id = " + code);
				continue;
			}
			String val = raAnsw.getAttributeValue();
			if (val == null || !val.contains(":")) {
				rd.setMessage("Wrong attribute value= " + val);
				continue;
			}
			String splitter[] = val.split(":");
			// The prefix matches case-insensitively, so Role:1 is accepted, while the number must
			// be exactly 1, 2 or 3.
			if (splitter[0].equalsIgnoreCase("role")) {
				if (!splitter[1].equals("1") && !splitter[1].equals("2") && !splitter[1].equals("3")) {
					rd.setMessage("Wrong value of role:[" + splitter[1] + "]");
					continue;
				} else {
					rd.role = Integer.valueOf(splitter[1]);
					rd.setMessage("Role:[ " + rd.role + "]");
					return rd;
				}
			}
		}
		return rd;
	}

	/**
	 * close session
	 */
	private void close() {
		if(rc != null) {
			rc.close();
		}
		if(boundSocket != null) {
			boundSocket.close();
			boundSocket = null;
		}
	}

	/**
	 * Checks the fields in order and throws on the first bad one. The stored retry count must be
	 * at least 1: a configured 0 is stored as 1 and passes, while a configured -1 is stored as 0
	 * and fails.
	 */
	private void dataValidation() throws ConfigurationException {

		if (host == null || host.equals("")) {
			String msg = new String("Wrong host value:[" + host + "]");
			LogUtils.error(getClass(), msg);

			ConfigurationException ce = new ConfigurationException();
			ce.setErrorDescription(msg);
			throw ce;

		} else if (sharedKey == null || sharedKey.equals("")) {
			String msg = new String("Wrong sharedKey value:[" + sharedKey + "]");
			LogUtils.error(getClass(), msg);
			ConfigurationException ce = new ConfigurationException();
			ce.setErrorDescription(msg);
			throw ce;

		} else if (port == null || port <= 0) {

			String msg = new String("Wrong port value:[" + port + "]");
			LogUtils.error(getClass(), msg);

			ConfigurationException ce = new ConfigurationException();
			ce.setErrorDescription(msg);
			throw ce;

		} else if (retries - 1 < 0) { // radius client consider one message as retry, radius admin as non-retransmition
			String msg = new String("Wrong retries value:[" + (retries - 1 )+ "]");
			LogUtils.error(getClass(), msg);

			ConfigurationException ce = new ConfigurationException();
			ce.setErrorDescription(msg);
			throw ce;
		} else if (timeout <= 0) {
			String msg = new String("Wrong timeout value:[" + timeout + "]");
			LogUtils.error(getClass(), msg);
			ConfigurationException ce = new ConfigurationException();
			ce.setErrorDescription(msg);
			throw ce;

		}

	}
	/**
	 * Reads the VIP from NX_CONFIG, then falls back to the string value of the topic parameter.
	 * The local socket starts as null, so a new socket is always built when an address is found.
	 * It binds to that address on the same port number as the server's auth port.
	 */
	public DatagramSocket getSocket() throws SocketException{
		DatagramSocket socket = null;
		if(socket == null) {
			String ipStr =   ParameterHelper.getInstance().getParameter("NX_CONFIG", "VIP").getStrVal();
			if(ipStr == null) {
				ipStr = ParameterHelper.getInstance().getParameter(VIP_TOPIC, VIP_IP).getStrVal();
			}
			if(ipStr != null) {
				InetAddress addr = null;
				try {  
					addr = InetAddress.getByName(ipStr);
				} catch(UnknownHostException e) {// errorneous host, use default
					LogUtils.error(this.getClass(),"Cannot be resolved host name, sent default socket with local IP");
					return socket;
					
				}
				socket =new DatagramSocket(port,addr);
				
			} 
		}
		return socket;
	}
	/**
	 * to string  - show data of Client
	 */
	public String toString() {
		// Shows the retry count as configured by subtracting the one added in the constructor.
		StringBuilder sb = new StringBuilder();

		sb.append("Radius Server: host:[" + host + "]").append(" port:[" + port + "]");
		sb.append(" retries:[" + (retries - 1) + "]").append(" timeout:[" + timeout + "]");

		return sb.toString();
	}

}
