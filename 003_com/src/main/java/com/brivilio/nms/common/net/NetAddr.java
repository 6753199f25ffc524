package com.brivilio.nms.common.net;

import com.googlecode.ipv6.IPv6Address;
import com.googlecode.ipv6.IPv6Network;
import com.googlecode.ipv6.IPv6NetworkMask;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress.IPAddressType;
import com.google.common.net.InetAddresses;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class NetAddr {

	public static final long MAX_USI = 4294967296L; // 2 to power of 32

	public static Integer MACHINE_IP = null;
	public static String LOCAL_IP = null;
	public static String LOCAL_IP_FROM_ENV = null;
	public static final String IPV4_MAPPED_PREFIX = "::ffff:";
	public static final String IPV4_MAPPED_PREFIX_FULL = "0000:0000:0000:0000:0000:ffff:";
	
	public static final String[] IPV6_ILLIGAL = { "ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff" };
	private static final char[] IP_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.' };
	private static final char[] MAC_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', 'a', 'b', 'c',
			'd', 'e', 'f', 'A', 'B', 'C', 'D', 'E', 'F' };
	private static final int IPV4_BYTES_SIZE = 4;
	private static final int IPV6_BYTES_SIZE = 6;
	private static final int MAC_BYTES_SIZE = 6;

	public static boolean addrFromEnvVariable=false;

	// Initialize the LOCAL_IP constant.
	static {
		// getLocalInetAddress() sets addrFromEnvVariable, so it must run before the flag is read
		// below.
		InetAddress addr = getLocalInetAddress();
		if (addr != null) {
			byte[] ipAddr = addr.getAddress();
			// Packs the first four address bytes big-endian. The sign is dropped by Math.abs, so
			// MACHINE_IP is never negative except when the packed value is Integer.MIN_VALUE.
			int mediateInt = byteArrayToInt(ipAddr);
			MACHINE_IP = new Integer(Math.abs(mediateInt));
			LOCAL_IP = addr.getHostAddress();
			if (addrFromEnvVariable){
				LOCAL_IP_FROM_ENV = LOCAL_IP;
			}
		}
	} // static

	// Resolves the ADVERTISE_ADDR environment variable if it is set,
	// otherwise the local host address.
	/** @returns null if unable to obtain local ip address */
	public static InetAddress getLocalInetAddress() {
		String ip = System.getenv("ADVERTISE_ADDR");
		InetAddress inetAddr = null;
		if (ip != null && !ip.isEmpty()) {
			try {
				inetAddr = InetAddress.getByName(ip);
				addrFromEnvVariable=true;
			} catch (UnknownHostException e) {
				LogUtils.error(NetAddr.class,"could not resolve " + ip + e);
			}
		} else {
			try {
				inetAddr = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				LogUtils.error(NetAddr.class,"could not resolve local ip " + e);
			}
		}
		return inetAddr;
	}

	/**
	 * Translaste a string IP to a long number.
	 * 
	 * @param ipv4Addr
	 *            The IP address to translate
	 */
	public static long toLongIpv4(String ipv4Addr) {
		if (!NetAddr.isIpAddress(ipv4Addr)) {
			throw new IllegalArgumentException("IP address " + ipv4Addr + " is illegal");
		}
		String[] bytes = ipv4Addr.split("\\.");

		long i = 0;
		long i2 = 0;

		i2 = Long.parseLong(bytes[0]);
		i |= i2;
		i2 = Long.parseLong(bytes[1]);
		i = i << 8;
		i |= i2;
		i2 = Long.parseLong(bytes[2]);
		i = i << 8;
		i |= i2;
		i2 = Long.parseLong(bytes[3]);
		i = i << 8;
		i |= i2;

		return i;
	}
	
	public static int toIntIpv4(String ipv4Addr) {
		return (int) toLongIpv4(ipv4Addr);
	}
	
	/**
	 * Translaste a integer number to a string IP address.
	 * 
	 * @param intIpv4
	 *            The IP address to translate
	 */
	public static String toIpv4Addr(int intIpv4) {
		long longIpv4 = (intIpv4 < 0 ? MAX_USI + intIpv4 : intIpv4);
		return toIpv4Addr(longIpv4);
	}

	/**
	 * Translaste a long number to a string IP address.
	 * 
	 * @param longIpv4
	 *            The IP address to translate
	 */
	public static String toIpv4Addr(long longIpv4) {
		StringBuffer sb = new StringBuffer(15);
		int shift;
		for (shift = 24; shift > 0; shift -= 8) {
			sb.append(Long.toString((longIpv4 >>> shift) & 0xFF));
			sb.append('.');
		}

		sb.append(Long.toString(longIpv4 & 0xFF));

		return sb.toString();
	}

	/**
	 * Translaste a bit number to a string mask IP.
	 * 
	 * @param bitMaskCount
	 *            The bit number to translate
	 */
	public static String maskBits2Ipv4Addr(int bitMaskCount) {
		if (bitMaskCount < 0 || bitMaskCount > 32) {
			throw new IllegalArgumentException("bitMaskCount = " + bitMaskCount);
		}

		// The narrowing goes through long because a double of 2^32-1 cast straight to int would
		// saturate at Integer.MAX_VALUE.
		int i_address = (int) (long) (Math.pow(2, bitMaskCount) - 1);

		int i_shift = 32 - bitMaskCount;
		for (int i = 0; i < i_shift; i++)
			i_address <<= 1;
		return NetAddr.toIpv4Addr(i_address);
	}

	/**
	 * Calculates bit count of a mask.
	 * 
	 * @param ipv4mask
	 *            A mask to calculate its bits.
	 */
	public static int getMaskBitCount(int ipv4mask) {
		for (int i = 0; i <= 31; i++) {
			if (ipv4mask == 0) {
				return i;
			}
			ipv4mask <<= 1;
		}

		return 32;
	}

	public static boolean isIpAddressContiguous(String ipV4) {
		return isIpAddressContiguous(NetAddr.toIntIpv4(ipV4));
	}

	/**
	 * Check whenever a mask is contiguous.
	 * 
	 * @param intIpv4
	 *            A mask to check.
	 */
	public static boolean isIpAddressContiguous(int intIpv4) {
		boolean isValid = true;
		if (intIpv4 > Math.pow(2, 32) - 1) {
			throw new IllegalArgumentException("Illegal IP Address");
		}
		if (intIpv4 == 0) {
			isValid = false;
		}

		int i = 0;
		boolean b_oneFounded = false;
		// The mask is a long, so the int operand is sign-extended. Bit 31 of a negative mask still
		// tests as set.
		long i_mask = 1;
		while (i < 32 && isValid) {
			if (!b_oneFounded) {
				if ((i_mask & intIpv4) > 0)
					b_oneFounded = true;
			} else {
				if ((i_mask & intIpv4) == 0)
					isValid = false;
			}
			i_mask <<= 1;
			++i;
		}

		return isValid;
	}

	/**
	 * Check a port to be valid number. A valid port is any number from 0-65536.
	 * 
	 * @param str_port
	 *            A port number to check.
	 */
	public static boolean isPort(String str_port) {
		boolean b_ret = true;

		try {
			int i_port = Integer.parseInt(str_port);

			if (i_port < 0 || i_port > 65536)
				b_ret = false;

		} catch (Exception e) {
			b_ret = false;
		}

		return b_ret;
	}

	/**
	 * Check whenever two subnets are the same. The method gets two ip's and and
	 * two masks and return true if the subnets are the same.
	 * 
	 * @param ip1Str
	 *            ip 1
	 * @param nm1Str
	 *            mask 1
	 * @param ip2Str
	 *            ip 2
	 * @param nm2Str
	 *            mask 2
	 */
	public static boolean isSubnet(String ip1Str, String nm1Str, String ip2Str, String nm2Str) {
		String ip1 = ip1Str;
		String ip2 = ip2Str;
		String nm1 = nm1Str;
		String nm2 = nm2Str;

		int nAddr = toIntIpv4(ip1);
		int nMask = toIntIpv4(nm1);
		int sb1 = nAddr & nMask;

		nAddr = toIntIpv4(ip2);
		nMask = toIntIpv4(nm2);
		int sb2 = nAddr & nMask;

		if (sb1 == sb2)
			return true;
		else
			return false;
	}

	public static boolean isValidMaskForSubnet(String mask, String subnet) {
		// Both conversions run first, so invalid text throws before isIpAddress is reached.
		return isValidMaskForSubnet(NetAddr.toLongIpv4(mask), NetAddr.toLongIpv4(subnet))
				&& NetAddr.isIpAddress(subnet);
	}

	/**
	 * Check if subnet address is according to the mask.
	 * 
	 * @param mask
	 *            the subnet mask
	 * @param subnet
	 *            the subnet address
	 */
	static public boolean isValidMaskForSubnet(long mask, long subnet) {
		return ((~mask) & subnet) == 0;
	}

	/**
	 * Translate a integer to byte array.
	 * 
	 * @param value
	 *            integer to translate.
	 */
	static public byte[] intToByteArray(int value) {
		byte[] b = new byte[IPV4_BYTES_SIZE];
		for (int i = 0; i < b.length; i++) {
			int offset = (b.length - 1 - i) * 8;
			b[i] = (byte) ((value >>> offset) & 0xFF);
		}
		return b;
	}

	/**
	 * Translate a byte array to integer. Only IPV4_BYTES_SIZE first elements
	 * from the array.
	 * 
	 * @param b
	 *            byte array to translate.
	 */
	public static int byteArrayToInt(byte[] b) {
		return byteArrayToInt(b, 0);
	}

	/**
	 * Translate a byte array to integer. Start from offset and only
	 * IPV4_BYTES_SIZE elements.
	 * 
	 * @param b
	 *            byte array to translate.
	 * @param offset
	 *            padding to start.
	 */
	public static int byteArrayToInt(byte[] b, int offset) {
		int value = 0;
		for (int i = 0; i < IPV4_BYTES_SIZE; i++) {
			int shift = (IPV4_BYTES_SIZE - 1 - i) * 8;
			value += (b[i + offset] & 0xFF) << shift;
		}
		return value;
	}

	/**
	 * Translate a byte to int. Cutting unsigned byte.
	 * 
	 * @param b
	 *            byte to translate.
	 */
	public static int unsignedByteToInt(byte b) {
		return (int) b & 0xFF;
	}

	/** A more stringent IP address cheker */
	public static boolean isIpAddress(Integer address) {
		return isIpAddress(NetAddr.toIpv4Addr(address));
	}

	public static boolean isIpAddress(String address) {
		return isIpAddress(address, false);
	}

	public static boolean isIpAddress(String address, boolean checkFirstSigment) {
		boolean result = false;
		IPAddressType ipAddressType = getIPAddressType(address, checkFirstSigment);
		if (!ipAddressType.equals(IPAddressType.UNKNOWN)) {
			result = true;
		}
		return result;
	}

	/** A more stringent IP address cheker */
	public static IPAddressType getIPAddressType(String address, boolean checkFirstSigment) {
		IPAddressType result = IPAddressType.UNKNOWN;
		if (address != null) {
			String[] addressAndPrefix = address.split("/");
			if (addressAndPrefix.length == 2) {
				if (!isPrefixValid(addressAndPrefix[1])) {
					return result;
				}
			}
			address = addressAndPrefix[0];

			if (isIPv4Address(address, checkFirstSigment)) {
				result = IPAddressType.IPV4;
			} else if (isIPv4MappedAddress(address)) {
				result = IPAddressType.IPV4_MAPPED_IPV6;
			} else if (isIPv6Address(address)) {
				result = IPAddressType.IPV6;
			}

		}
		return result;
	}

	/**
	 * Accepts 1..128 regardless of address family. Non-numeric text is rejected.
	 */
	public static boolean isPrefixValid(String prefixStr) {
		try {
			int prefix = Integer.valueOf(prefixStr);
			if (prefix < 1 || prefix > 128) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * "0x" followed by two lowercase hex digits per byte, unsigned. For example, {0x0a, 0xff}
	 * becomes "0x0aff".
	 */
	public static String getRawIPv6(byte[] byteArray) {// Transform UserPerspective to Raw Data
		StringBuffer result = new StringBuffer("0x");
		Formatter formatter = new Formatter(result);
		for (byte b : byteArray) {
			formatter.format("%02x", b);
		}

		return result.toString();
	}

	/**
	 * Use this function only!! if Str has been verified to be valid, otherwise is gives unexpected results
	 * */
	public static String ipv4DecToHex(String ipv4AsDec) {
		StringBuilder sb = new StringBuilder();
		String[] split = ipv4AsDec.split("\\.");

		int group = 0;
		Formatter formatter = new Formatter(sb);
		for (String str : split) {
			formatter.format("%02x", Integer.valueOf(str));
			group++;
			if (group % 2 == 0 && group != 4) {
				formatter.format(":");
			}
		}

		return sb.toString();
	}

	public static String ipv4HexToDec(String ipv4AsDec) {
		StringBuilder sb = new StringBuilder();
		String[] split = ipv4AsDec.split(":");

		int group = 1;
		for (String str : split) {

			// pad groups to a length of 4 with 0
			int appendLength = 4 - str.length();
			if (appendLength != 0) {
				while (--appendLength >= 0) {
					str = "0" + str;
				}
			}

			sb.append(Integer.valueOf(str.substring(0, 2), 16));

			sb.append(".");

			sb.append(Integer.valueOf(str.substring(2, 4), 16));

			// The dot between groups is written only after the first group.
			if (group++ != 2) {
				sb.append(".");
			}

		}

		return sb.toString();
	}

	/** Check if the given string represents an ipv4 address */
	public static boolean isIPv4Address(String address, boolean checkFirstSigment) {
		if (StringUtils.containsOnly(address, IP_CHARS)) {
			String[] splitted = address.split("\\.");
			if (splitted.length == IPV4_BYTES_SIZE || splitted.length == IPV6_BYTES_SIZE) {
				// When requested, 0 and 255 are not allowed in the first segment of the IP
				if (checkFirstSigment) {
					int firstSigment = splitted[0].isEmpty() ? -1 : Integer.parseInt(splitted[0]);
					if ((firstSigment == 0) || (firstSigment == 255)) {
						return false;
					}

				}
				boolean isIp = true;
				for (String sigment : splitted) {
					int value = sigment.isEmpty() ? -1 : Integer.parseInt(sigment);
					isIp &= (value >= 0) && (value <= 255);
				}
				return isIp;
			}
		}
		return false;
	}

	/** Check if the given string represents an ipv6 address */
	public static boolean isIPv6Address(String address) {
		boolean ret = false;
		// The all-ones address is rejected before parsing, whatever case it is written in.
		for (String string : IPV6_ILLIGAL) {
			if (string.equalsIgnoreCase(address)) {
				return false;
			}
		}
		
		// Any failure from the parser, including Errors, makes the result false.
		try {
			IPv6Address ipv6Address = IPv6Address.fromString(address);
			if (ipv6Address != null) {
				ret = true;
			}
		} catch (Exception ex) {
			ret = false;
		} catch (Throwable e) {
		}
		return ret;
	}

	/** Check if the given string represents an IPv4 mappid IPv6 */
	private static boolean isIPv4MappedAddress(String address) {
		boolean result = false;
		if (address.startsWith(IPV4_MAPPED_PREFIX) || address.startsWith(IPV4_MAPPED_PREFIX_FULL)) {
			String[] split = address.split(":");
			if (isIPv4Address(split[split.length - 1], false)
					|| ((split.length == 8 || split.length == 5)
							&& StringUtils.containsOnly(address, MAC_CHARS))) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * These methods will verify that the address is in the correct IPv6 prefix form
	 */
	public static boolean isIpv6AddressWithPrefix(String address) {
		boolean ret = false;
		try {
			String[] splitted = address.split("/");
			IPv6Address.fromString(splitted[0]);
			ret = true;
		} catch (Throwable t) {
			System.out.println("Failure on validation of Ipv6 address with prefix:" + t.getMessage());
			ret = false;
		}
		return ret;
	}

	/**
	 * Equal endpoints count as a legal range.
	 */
	public static boolean isIpv6Range(String addressFrom, String addressTo) {
		boolean isLegalRange = true;
		IPv6Network fromIp = IPv6Network.fromString(addressFrom);
		IPv6Network toIp = IPv6Network.fromString(addressTo);
		int val = toIp.compareTo(fromIp);
		if (val < 0) {
			isLegalRange = false;
		}
		return isLegalRange;
	}

	/** Validate number of bytes and format */
	public static boolean isMacAddress(String address) {
		if (address == null) {
			return false;
		}

		if (StringUtils.containsOnly(address, MAC_CHARS)) {
			StringTokenizer st = new StringTokenizer(address, ":");
			int numTokens = st.countTokens();
			if (numTokens != MAC_BYTES_SIZE) {
				return false;
			}

			for (int i = 0; i < numTokens; i++) {
				String tok = st.nextToken();
				if (tok.length() != 2) {
					return false;
				}

				char ch1 = tok.charAt(0);
				if (!charForMac(ch1)) {
					return false;
				}
				char ch2 = tok.charAt(1);
				if (!charForMac(ch2)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	private static boolean charForMac(char chr) {
		if (Character.isDigit(chr) || chr == 'A' || chr == 'a' || chr == 'B' || chr == 'b' || chr == 'C' || chr == 'c'
				|| chr == 'D' || chr == 'd' || chr == 'E' || chr == 'e' || chr == 'F' || chr == 'f') {
			return true;
		} else {
			return false;
		}
	}

	private static final String ONLY_ALPHA_NUMERIC = "[\\w&&[^_]]";
	private static final String EXTENDED_ALPHA_NUMERIC = "[[\\w&&[^_]]\\.-]";
	/**
	 * Letters and digits only, with no underscore, at both ends. Dots and hyphens are allowed
	 * inside. Consecutive dots are rejected separately below.
	 */
	private static String legalPattetn = ONLY_ALPHA_NUMERIC + "(" + EXTENDED_ALPHA_NUMERIC + "*" + ONLY_ALPHA_NUMERIC + ")?";

	public static boolean isLegalHostName(String hostName) {
		if (hostName == null) {
			return false;
		}
		// Min length of host name is 1 char, max length is 99 chars
		if (hostName.length() >= 100) {
			return false;
		}
		if (Pattern.matches(legalPattetn, hostName)) {
			if (hostName.indexOf("..") != -1) {
				return false;
			}
			return true;
		}
		// Violates one of the rules
		return false;
	}

	/**
	 * The round trip through text turns both ints into unsigned values, so the comparison is
	 * unsigned. from must be strictly below to.
	 */
	public static boolean isRange(int from, int to) {
		String strFrom = NetAddr.toIpv4Addr(from);
		String strTo = NetAddr.toIpv4Addr(to);
		long longFrom = NetAddr.toLongIpv4(strFrom);
		long longTo = NetAddr.toLongIpv4(strTo);
		return NetAddr.isIpAddress(from) && NetAddr.isIpAddress(to) && (longTo - longFrom > 0);
	}

	/**
	 * True only for IPv6 with a prefix length other than 0 and 128. IPv4 and mapped addresses are
	 * never prefixes.
	 */
	public static boolean isIPAddressPrefix(IPAddress ipAddress) {
		boolean result = true;
		switch (ipAddress.getIPAddressType()) {
		case IPV4:
		case IPV4_MAPPED_IPV6:
			result = false;
			break;

		case IPV6:
			Integer maskOrPrefixLength = ipAddress.getMaskOrPrefixLength();
			if (maskOrPrefixLength != 0 && maskOrPrefixLength != 128) {
				break;
			}
			result = false;
			break;
		default:

		}

		return result;
	}

	public static boolean isIPAddressInPrefixRange(IPAddress ipPrefix, IPAddress ipAddress) {
		boolean result = false;

		if (isIPAddressPrefix(ipPrefix)
				&& !isIPAddressPrefix(ipAddress)
				&& ipAddress.getIPAddressType().equals(IPAddressType.IPV6)) {

			IPv6Network ipRange = IPv6Network.fromAddressAndMask(
					IPv6Address.fromString(ipPrefix.toString(IPAddressType.IPV6, false)),
					IPv6NetworkMask.fromPrefixLength(ipPrefix.getMaskOrPrefixLength()));
			result = ipRange.contains(IPv6Address.fromString(ipAddress.toString(IPAddressType.IPV6, false)));
		}

		return result;
	}

	public static IPAddress getFirstIP(IPAddress ipAddress) {
		IPAddress result = null;

		// && binds tighter than ||, so IPv6 always qualifies, while mapped addresses qualify only
		// with a non-zero prefix length. Otherwise the result is null.
		if (ipAddress.getIPAddressType().equals(IPAddressType.IPV6)
				|| ipAddress.getIPAddressType().equals(IPAddressType.IPV4_MAPPED_IPV6)
				&& (ipAddress.getMaskOrPrefixLength() != 0 && ipAddress.getMaskOrPrefixLength() >= 0)) {
			IPv6Network ipNetwork = IPv6Network.fromString(ipAddress.toString(IPAddressType.IPV6, true));
			result = new IPAddress(ipNetwork.getFirst().toString());
		}

		return result;
	}

	public static IPAddress getLastIP(IPAddress ipAddress) {
		IPAddress result = null;

		if (ipAddress.getIPAddressType().equals(IPAddressType.IPV6)
				|| ipAddress.getIPAddressType().equals(IPAddressType.IPV4_MAPPED_IPV6)
				&& (ipAddress.getMaskOrPrefixLength() != 0 && ipAddress.getMaskOrPrefixLength() >= 0)) {
			IPv6Network ipNetwork = IPv6Network.fromString(ipAddress.toString(IPAddressType.IPV6, true));
			result = new IPAddress(ipNetwork.getLast().toString());
		}

		return result;
	}

	public static String encloseIpv6InBrackets(String ip) {
		IPAddressType type = NetAddr.getIPAddressType(ip, false);
		if (IPAddressType.IPV6.equals(type)) {
			ip = "[" + ip + "]";
		}
		return ip;
	}

	public static String toIpWithPortString(String ip, Integer port) {
		return encloseIpv6InBrackets(ip) + ":" + port;
	}


	
	
	/**
	 * this function get a netaddr and return an ip if exist
	 * or return null in case of error
	 */
	@Deprecated
	public static String getNetAddressFromName(String netaddr) {
		IPAddressType type = NetAddr.getIPAddressType(netaddr, false);
		if (type!=IPAddressType.UNKNOWN){
			// its an IP
			return netaddr;
		} else{
			// Its hostname, we need to resolve.
			if (NetAddr.isLegalHostName(netaddr)){
				try {
				    InetAddress addrs[] = InetAddress.getAllByName(netaddr);
				    if (addrs != null && addrs.length>0) {
				    	return addrs[0].getHostAddress();
				    }
				} catch (UnknownHostException e) {
					LogUtils.info(NetAddr.class,"Can't resolve IPs for host["+netaddr+"]: "+e.getMessage());
				}
				return null;
			}else{
				return null;
			}
		}
	
	}
		/**
		 * this function get a netaddr and return all ip if exist
		 * or an empty list in case of error
		 */
		public static ArrayList<String> getAllNetAddr(String netaddr) {
			ArrayList<String> addrsRes = new ArrayList<String>();

			IPAddressType type = NetAddr.getIPAddressType(netaddr, false);
			if (type!=IPAddressType.UNKNOWN){
				// its an IP
				//get the hostname (the reverse dns)
				// and get all network addresses by this name
				String hostname = null;
				try {
					InetAddress a = InetAddress.getByName(netaddr);
					byte[] bytes = a.getAddress();
					InetAddress addr = InetAddress.getByAddress(bytes);
					hostname = addr.getHostName();
					addrsRes = getAllNetAddrFromHostname(hostname);
				} catch (UnknownHostException e) {
					LogUtils.info(NetAddr.class,"Can't resolve IPs for host["+netaddr+"]");
				}
		
			} 
			else if (NetAddr.isLegalHostName(netaddr)){
					addrsRes = getAllNetAddrFromHostname(netaddr);
			} else{
				LogUtils.info(NetAddr.class,"Can't resolve IPs for host["+netaddr+"], not legal hostname ");
			}
		
			return addrsRes;
		}
		
		private static ArrayList<String> getAllNetAddrFromHostname(
				String netaddr) {
			// Its hostname, we need to resolve.
			ArrayList<String> addrsRes = new ArrayList<String>();
			
			addrsRes.add(netaddr);
			try {
			    InetAddress addrs[] = InetAddress.getAllByName(netaddr);
			    if (addrs != null && addrs.length>0) {
			    	for (InetAddress ia: addrs){
				    	addrsRes.add(ia.getHostAddress());
			    	}
			    }
			} catch (UnknownHostException e) {
				LogUtils.info(NetAddr.class,"Can't resolve IPs for host["+netaddr+"]: "+e.getMessage());
			}
			
			int index = 0;
			if ((index = netaddr.indexOf(".")) > 0){
				String hn = netaddr.substring(0,index);
				addrsRes.add(hn);
			}
			return addrsRes;
		}

		/**
		 * an ipv6 can be represented in capital or small and have different forms and this
		 * method return the normalize form of the ipv6 address
		 * @param netAddress
		 * @return inet address in text format as string
		 */
		public static String normalizeInetAddress(final String netAddress) {
			String normalAddr = null;
			if (netAddress==null){
					LogUtils.info(NetAddr.class,"Can't resolve IP = null");
				} else 
			{
				try {
					normalAddr = InetAddresses.toAddrString(InetAddress.getByName(netAddress));
				} catch (UnknownHostException e) {
					// unresolvable address yields null
				}
			} 
		
			return normalAddr;
		}
		
		/**
		 * Later addresses of the same type overwrite earlier ones. Mapped and unknown types are
		 * never stored.
		 */
		public static Map<IPAddressType,String> getAllNetAddrMap(String ip){
			Map<IPAddressType,String> map = new HashMap<IPAddressType,String>();
			ArrayList<String> ips = getAllNetAddr(ip);
			for (String ipTmp: ips){
				IPAddressType type = getIPAddressType(ipTmp, false);
				if (type==IPAddressType.UNKNOWN){
					continue;
				}
				if (type==IPAddressType.IPV4){
					map.put(type, ipTmp);
				}
				if (type==IPAddressType.IPV6){
					ipTmp = NetAddr.normalizeInetAddress(ipTmp);
					map.put(type, ipTmp);
				}
			}
			
			return map;
		}

		/**
		 * Prefix length must not exceed 32 bits for IPv4 or 128 for IPv6. No "/" gives false.
		 * Non-numeric bits throw NumberFormatException.
		 */
		public static boolean validCidr(String address)
		{
			if (address.indexOf('/') > 0)
			{
				String[] addressAndMask = StringUtils.split(address, "/");
				
				address = addressAndMask[0];
				int nMaskBits = Integer.parseInt(addressAndMask[1]);

				try {
					return (InetAddress.getByName(address).getAddress().length * 8) >= nMaskBits;
				} catch (UnknownHostException e) {
					return false;
				}
			}
			
			return false;
		}
}
