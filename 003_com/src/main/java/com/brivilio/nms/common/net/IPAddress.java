package com.brivilio.nms.common.net;

import com.googlecode.ipv6.IPv6Address;

import com.brivilio.nms.common.util.MathUtils;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Formatter;

/**
 * A class which represents an IP address with additional stuff:
 * <li> IP address type
 * <li> Mask or prefix length
 * <li> IPv4 addresses are converted to IPv4 mapped IPv6 when exported as big integer or byte array
 *
 * <pre>
 * Developer's Notes (IMPORTANT):
 *  - When constructing instance from IP with mask/prefix string, if a suffix exists then it's assumed
 *    to be a prefix length (and not a dotted subnet mask).
 *    If there is no suffix then the prefix is assumed to be the IPv4/v6 max length (as appropriate to IP type)
 *  - There is no validation of the prefix size, whether it is passed within a string or as a separate argument.
 *  - Get/Set return values which aren't within the range [0-IPv4/v6 max length] can't be trusted to be valid since it can be set later.
 * </pre>
 *
 */
public final class IPAddress implements Serializable, Cloneable {

	private static final long serialVersionUID = -2428617927366841474L;

	/**
	 * An enum which type of IP address type is being handled
	 */
	public enum IPAddressType {
		IPV4, IPV6, IPV4_MAPPED_IPV6, UNKNOWN
	}

	/**
	 * IP address type identifier
	 */
	private IPAddressType ipAddressType = IPAddressType.UNKNOWN;

	/**
	 * Mask or prefix length. <br>
	 * Can be used for the case when the address contains a mask like:10.2.3.4/32.
	 */
	private Integer maskOrPrefixLength;

	/**
	 * IPv4 address integer value
	 */
	private Integer ipv4Integer;

	/**
	 * IPv6 address high bits value
	 */
	private Long ipv6HighBits;

	/**
	 * IPv6 address low bits value
	 */
	private Long ipv6LowBits;

	/**
	 * Default constructor
	 */
	public IPAddress() {

	}

	/**
	 * Constructor which retrieves IP address as IP in String format which may or may not contain prefix/mask suffix (/n)
	 * @param ipAsString {@link String} full IP string representation possibly with prefix/mask suffix (/n)
	 */
	public IPAddress(String ipAsString) {
		if (ipAsString != null) {
			String[] ipSplit = ipAsString.split("/");

			// Defaults to a prefix size of 128; for IPv4 it is replaced by 32
			String maskOrPrefix = "128";

			if (ipSplit.length == 2) {
				maskOrPrefix = ipSplit[1];
			}

			// Integer.valueOf throws NumberFormatException on a non-numeric suffix. With more than
			// one '/' the default of 128 is kept, and only ipSplit[0] is parsed.
			constructInstance(ipSplit[0], Integer.valueOf(maskOrPrefix));
		}
	}

	/**
	 * Constructor which retrieves IP address as IP in String format and a mask or prefix length
	 * @param ipAsString {@link String} IP address full representation in String format
	 * @param maskOrPrefixLength {@link Integer} mask/prefix size as integer
	 */
	public IPAddress(String ipAsString, int maskOrPrefixLength) {
		if (ipAsString != null && NetAddr.isIpAddress(ipAsString)) {
			constructInstance(ipAsString, maskOrPrefixLength);
		}
	}

	/**
	 * Constructor which retrieves IPv4 address as an Integer value and mask or prefix
	 * @param ipv4AsInteger {@link Integer} IP address in integer format
	 * @param subnetMask {@link Integer} IP address subnet mask if exists
	 */
	public IPAddress(Integer ipv4AsInteger, Integer subnetMask) {
		if (ipv4AsInteger != null && NetAddr.isIpAddress(ipv4AsInteger)) {
			this.ipv4Integer = ipv4AsInteger;
			this.maskOrPrefixLength = subnetMask;
			this.ipAddressType = IPAddressType.IPV4;
		}
	}

	/**
	 * Constructor which retrieves IPv6 address as high and low {@link Long} bits, and mask or prefix
	 * @param ipv6High the high bits of the address
	 * @param ipv6Low the low bits of the address
	 * @param maskOrPrefixLength the prefix/mask length
	 */
	public IPAddress(Long ipv6High, Long ipv6Low, Integer maskOrPrefixLength) {
		constructInstance(ipv6High, ipv6Low, maskOrPrefixLength);
	}

	/**
	 * Constructor which retrieves IPv4/6 address as {@link BigInteger} and prefix/mask
	 * @param ipAsBigInteger is the IP as big integer value
	 * @param maskOrPrefixLength is the mask/prefix value
	 */
	public IPAddress(BigInteger ipAsBigInteger, Integer maskOrPrefixLength) {
		if (ipAsBigInteger != null) {
			Long[] ipv6AsLongs = bigIntegerToLongs(ipAsBigInteger);
			Long ipv6High = ipv6AsLongs[0];
			Long ipv6Low = ipv6AsLongs[1];
			constructInstance(ipv6High, ipv6Low, maskOrPrefixLength);
		}
	}

	/**
	 * Constructor which retrieves 16 bytes of an IPv6 address and prefix/mask
	 * @param ipAsByteArray IP bytes represents the IP address
	 * @param maskOrPrefixLength prefix/mask
	 */
	public IPAddress(byte[] ipAsByteArray, Integer maskOrPrefixLength) {
		if (ipAsByteArray != null && ipAsByteArray.length == 16) {

			// The all-ones address is treated as invalid and leaves the instance unset
			final byte[] invalidIP = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
					(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };

			if (!Arrays.equals(ipAsByteArray, invalidIP)) {
				// A top bit set in the first byte makes this BigInteger negative.
				// bigIntegerToLongs takes only the last 16 bytes of toByteArray, which are the
				// same input bytes, so the high and low longs still match the input.
				Long[] ipv6AsLongs = bigIntegerToLongs(new BigInteger(ipAsByteArray));
				Long ipv6High = ipv6AsLongs[0];
				Long ipv6Low = ipv6AsLongs[1];
				constructInstance(ipv6High, ipv6Low, maskOrPrefixLength);
			}
		}
	}

	/**
	 * Retrieves the IP address type
	 * @return {@link IPAddressType} the IP address type
	 */
	public IPAddressType getIPAddressType() {
		return ipAddressType;
	}

	/**
	 * Sets the IP address type
	 * @param ipAddressType {@link IPAddressType} the IP address type
	 */
	public void setIPAddressType(IPAddressType ipAddressType) {
		this.ipAddressType = ipAddressType;
	}

	/**
	 * Retrieves the IP address integer value
	 * @return {@link Integer} IP address as integer value
	 */
	public Integer getIPAsInteger() {
		Integer result = null;

		// ipv4Integer is returned only for the IPv4 types, even though constructInstance with
		// longs also fills it for plain IPv6.
		if (ipAddressType.equals(IPAddressType.IPV4) || ipAddressType.equals(IPAddressType.IPV4_MAPPED_IPV6)) {
			if (ipv4Integer != null) {
				result = ipv4Integer.intValue();
			}
		}

		return result;
	}

	/**
	 * Sets the IP address integer value
	 * @param ipv4Integer {@link Integer} integer value
	 */
	public void setIPAsInteger(Integer ipv4Integer) {
		this.ipv4Integer = ipv4Integer;
	}

	/**
	 * Retrieves the IP address as an array of {@link Long} which contain the high and low bits of IP address respectively
	 * @return {@link Long} array of IP address high bits as the index zero and low bits as index with the value one
	 */
	public Long[] getIPAsLong() {
		Long[] result = new Long[2];

		if (ipAddressType.equals(IPAddressType.IPV6) || ipAddressType.equals(IPAddressType.IPV4_MAPPED_IPV6)) {
			// An NPE is thrown here if the type was set to IPV6 through the setter without the
			// high and low bits ever being set.
			result[0] = ipv6HighBits.longValue();
			result[1] = ipv6LowBits.longValue();
		}

		return result;
	}

	/**
	 * Sets IP address as long values where the high bits are the lower index and low bits are the higher index
	 * @param ipAsLongs IP address value as long values where the high bits are the lower index and low bits are the higher index - {@link Long}
	 */
	public void setIPAsLong(Long[] ipAsLongs) {
		if (ipAsLongs != null && ipAsLongs.length == 2) {
			this.ipv6HighBits = ipAsLongs[0];
			this.ipv6LowBits = ipAsLongs[1];
		}
	}

	/**
	 * Retrieve an IP address as big integer value. <br>
	 * Assumes the IP address stored fits at least to IPv6 maximum bit length. <br>
	 * The resulted value sign bit will always be zero (for a non-negative value)
	 * @return {@link BigInteger} IP address in big integer value
	 */
	public BigInteger getIPAsBigInteger() {
		BigInteger result = null;
		// One leading zero byte plus 8 high bytes plus 8 low bytes makes 17 bytes, so the
		// BigInteger is never negative even when the top address bit is set. For example, ff02::1
		// gives a positive value, not a negative one.
		byte[] byteArray = new byte[17];
		byte[] bytesHigh = null;
		byte[] bytesLow = null;

		// Position 1 leaves byte 0 of the 9-byte high buffer as zero; this is the sign byte copied
		// into byteArray[0].
		ByteBuffer hbb = ByteBuffer.allocate(9);
		hbb.position(1);

		switch (ipAddressType) {
		case IPV6:
		case IPV4_MAPPED_IPV6:
			bytesHigh = hbb.putLong(ipv6HighBits).array();
			bytesLow = ByteBuffer.allocate(8).putLong(ipv6LowBits).array();
			break;
		case IPV4:
			IPv6Address ipv6 = IPv6Address.fromString("::ffff:" + NetAddr.ipv4DecToHex(NetAddr.toIpv4Addr(this.getIPAsInteger())));
			bytesHigh = hbb.putLong(ipv6.getHighBits()).array();
			bytesLow = ByteBuffer.allocate(8).putLong(ipv6.getLowBits()).array();
			break;
		default:
			break;
		}

		if (bytesHigh != null && bytesLow != null) {
			System.arraycopy(bytesHigh, 0, byteArray, 0, bytesHigh.length);
			// The low bytes start at index 9, straight after the 9-byte high block, so they fill
			// indexes 9 to 16.
			System.arraycopy(bytesLow, 0, byteArray, 9, bytesLow.length);
			result = new BigInteger(byteArray);
		}

		return result;
	}

	/**
	 * Sets the IPv6 high and low bits from the given value.<br>
	 * If IPv4 address needed to be set then it's value MUST be a mapped IP 0000:0000:0000:0000:0000:ffff:1.1.1.1
	 * @param ipAsBigInteger big integer represents an IPv4/v6 address
	 */
	public void setIPAsBigInteger(BigInteger ipAsBigInteger) {
		if (ipAsBigInteger != null) {
			Long[] ipv6AsLongs = bigIntegerToLongs(ipAsBigInteger);
			this.ipv6HighBits = ipv6AsLongs[0];
			this.ipv6LowBits = ipv6AsLongs[1];
		}
	}

	/**
	 * Retrieve an IP address as byte array. <br>
	 * Assumes the IP address stored fits at least to IPv6 maximum bit length. <br>
	 * The resulted value sign bit will always be zero (for a non-negative value)
	 * @return {@link byte[]} IP address in byte array of length 16 bytes
	 */
	public byte[] getIPAsByteArray() {
		byte[] result = new byte[16];
		byte[] workArray = null;
		ByteBuffer bb = ByteBuffer.wrap(result);

		if (ipAddressType.equals(IPAddressType.IPV4)) {
			// An IPv4 address is exported as its IPv4-mapped IPv6 form, ::ffff:a.b.c.d, so all
			// types share one 16-byte layout.
			IPv6Address ipv6 = IPv6Address.fromString("::ffff:" + NetAddr.ipv4DecToHex(NetAddr.toIpv4Addr(this.ipv4Integer)));
			bb.putLong(ipv6.getHighBits());
			bb.putLong(ipv6.getLowBits());
		}
		else if (!ipAddressType.equals(IPAddressType.UNKNOWN)) {
			// toByteArray of the non-negative value can hold 17 bytes because of its leading sign
			// byte. Resizing to 16 keeps the last 16 bytes, dropping that zero byte, or pads a
			// shorter array with leading zeros.
			workArray = changeByteArrayLength(getIPAsBigInteger().toByteArray(), 16);
			bb.position(16 - workArray.length);
			bb.put(workArray);
		}

		return result;
	}

	/**
	 * Sets the IPv6 high and low bits from the given bytes.
	 * @param value byte array represents an IPv4/v6 address
	 */
	public void setIPAsByteArray(byte[] value) {
		// Unlike the constructor, the length and the all-ones value are not checked here, and the
		// type is left unchanged.
		setIPAsBigInteger(new BigInteger(value));
	}

	/**
	 * Retrieves the prefix or mask
	 * @return {@link Integer} the mask or prefix value
	 */
	public Integer getMaskOrPrefixLength() {
		return maskOrPrefixLength;
	}

	/**
	 * Sets the mask or prefix length.
	 *
	 * @param maskOrPrefixLength {@link Integer} prefix size
	 */
	public void setMaskOrPrefixLength(Integer maskOrPrefixLength) {
		this.maskOrPrefixLength = maskOrPrefixLength;
	}

	/**
	 * Construct an instance which contains IP address as IP in String format and a prefix or mask length
	 * @param ipAsString {@link String} IP string representation without prefix/mask suffix
	 * @param maskOrPrefixLength {@link Integer} mask/prefix number
	 */
	private void constructInstance(String ipAsString, int maskOrPrefixLength) {
		IPAddressType type = NetAddr.getIPAddressType(ipAsString, false);

		if (!type.equals(IPAddressType.UNKNOWN)) {
			this.maskOrPrefixLength = maskOrPrefixLength;
			this.ipAddressType = type;
			IPv6Address ipv6 = null;

			switch (type) {
			case IPV6:
				ipv6 = IPv6Address.fromString(ipAsString);
				ipv6HighBits = ipv6.getHighBits();
				ipv6LowBits = ipv6.getLowBits();
				break;
			case IPV4_MAPPED_IPV6:
				// The compressed "::ffff:" form is tried first. If it does not split into two
				// parts, the fully written zero-group prefix is used.
				String[] split = ipAsString.split("::ffff:");			// not full
				String[] splitFull = ipAsString.split("0000:0000:0000:0000:0000:ffff:"); // full
				String[] workSplit = null;

				if (split.length == 2) {
					workSplit = split;
				}
				else {
					workSplit = splitFull;
				}

				// A colon after the prefix means the IPv4 part is written as two hex groups, not
				// dotted decimal. In that case the string can be parsed directly as IPv6.
				boolean hexView = workSplit[1].contains(":");

				if (hexView) {
					this.ipv4Integer = NetAddr.toIntIpv4(NetAddr.ipv4HexToDec(workSplit[1]));
					ipv6 = IPv6Address.fromString(ipAsString);
				}
				else {
					this.ipv4Integer = NetAddr.toIntIpv4(workSplit[1]);
					// The dotted form is first rewritten in hex so the IPv6 parser gets a plain
					// ::ffff:xxxx:xxxx form.
					ipv6 = IPv6Address.fromString("::ffff:" + NetAddr.ipv4DecToHex(workSplit[1]));
				}

				ipv6HighBits = ipv6.getHighBits();
				ipv6LowBits = ipv6.getLowBits();
				break;
			case IPV4:
				this.ipv4Integer = NetAddr.toIntIpv4(ipAsString);

				// The default prefix of 128 is replaced by the IPv4 max length
				if (maskOrPrefixLength == 128) {
					this.maskOrPrefixLength = Integer.valueOf("32");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Construct an instance which contains IP address as {@link Long} long values and a prefix or mask length
	 * @param ipv6High the high bits of the IP address
	 * @param ipv6Low the low bits of the IP address
	 * @param prefixLength {@link Integer} the prefix/mask length
	 */
	private void constructInstance(Long ipv6High, Long ipv6Low, Integer prefixLength) {
		if (ipv6High != null && ipv6Low != null) {
			// The type is found by formatting the longs as a full 8-group hex string, so the same
			// NetAddr rules classify both the string and the numeric constructors.
			String ipAsString = longsToString(ipv6High, ipv6Low);
			IPAddressType type = NetAddr.getIPAddressType(ipAsString, false);

			if (!type.equals(IPAddressType.UNKNOWN)) {
				this.ipv6HighBits = ipv6High;
				this.ipv6LowBits = ipv6Low;
				this.maskOrPrefixLength = prefixLength;
				// intValue keeps the low 32 bits of the low long. For a ::ffff:a.b.c.d address
				// these are the IPv4 bits, and for plain IPv6 they are the last 32 address bits.
				this.ipv4Integer = ipv6Low.intValue();
				this.ipAddressType = type;
			}
		}
	}

	private static String longsToString(Long highBits, Long lowBits) {
		StringBuilder sb = new StringBuilder();

		if (highBits != null && lowBits != null) {
			Long[] longsArray = { highBits, lowBits };
			int group = 0;

			for (Long l : longsArray) {
				byte[] byteArray = new byte[8]; // long size
				ByteBuffer wrap = ByteBuffer.wrap(byteArray);
				wrap.putLong(l);

				// The Formatter wraps the shared StringBuilder, so output from both longs goes
				// into one string, and the group counter runs on across them.
				Formatter formatter = new Formatter(sb);

				for (byte b : byteArray) {
					formatter.format("%02x", b);
					group++;

					// A colon goes after every 2 bytes, which is one 16-bit group, except after
					// the 16th byte. This gives 8 groups of 4 hex digits, for example
					// 0000:0000:0000:0000:0000:ffff:0a02:0304.
					if (group % 2 == 0 && group != 16) {
						formatter.format(":");
					}
				}
			}
		}

		return sb.toString();
	}

	private Long[] bigIntegerToLongs(BigInteger ipAsBigInteger) {
		Long[] ipAsLongs = new Long[2];

		if (ipAsBigInteger != null) {
			// toByteArray gives the shortest two's-complement form, so its length varies. Fixing
			// it at 16 bytes keeps the high/low split at byte 8. For example, the value 1 becomes
			// 15 zero bytes and then 0x01.
			byte[] targetArray = changeByteArrayLength(ipAsBigInteger.toByteArray(), 16);

			ipAsLongs[0] = MathUtils.getLong(Arrays.copyOfRange(targetArray, 0, 8));
			ipAsLongs[1] = MathUtils.getLong(Arrays.copyOfRange(targetArray, 8, 16));
		}

		return ipAsLongs;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("");

		sb.append("IpAddress [");
		sb.append(" Type=" + ipAddressType);
		sb.append(", IP address=" + toString(ipAddressType, false));
		sb.append(", prefix/mask=" + maskOrPrefixLength);
		sb.append(" ]");

		return sb.toString();
	}

	/**
	 * Retrieve the IP as a string value according to the given IP address format enum
	 * @param formatType {@link IPAddressType} to give a hint in which format the IP address will be converted to String
	 * @param withMaskOrPrefix when true appends the mask or prefix to the string, otherwise no.
	 * @return {@link String} IP address as a string representation
	 */
	public String toString(IPAddressType formatType, boolean withMaskOrPrefix) {

		StringBuilder sb = new StringBuilder("");

		switch (formatType) {
		case IPV6:
			if (this.ipAddressType.equals(IPAddressType.IPV6) ||
					this.ipAddressType.equals(IPAddressType.IPV4_MAPPED_IPV6)) {
				sb.append(IPv6Address.fromString(longsToString(ipv6HighBits, ipv6LowBits)));
			}
			break;
		case IPV4_MAPPED_IPV6:
			if (this.ipAddressType.equals(IPAddressType.IPV4) ||
					this.ipAddressType.equals(IPAddressType.IPV4_MAPPED_IPV6)) {
				sb.append("::ffff:" + NetAddr.toIpv4Addr(ipv4Integer));
			}
			break;
		case IPV4:
			sb.append(NetAddr.toIpv4Addr(ipv4Integer));
			break;
		}

		if (withMaskOrPrefix) {
			sb.append("/" + maskOrPrefixLength);
		}

		return sb.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		if (ipAddressType != null) {
			switch (ipAddressType) {
			case IPV6:
				result = prime * result + ((this.ipv6HighBits == null) ? 0 : ipv6HighBits.hashCode());
				result = prime * result + ((this.ipv6LowBits == null) ? 0 : ipv6LowBits.hashCode());

				if (maskOrPrefixLength != null) {
					// Prefix 0 and 128 hash the same, treated as the full IPv6 length, but equals
					// compares the prefix values exactly.
					if (maskOrPrefixLength == 0 || maskOrPrefixLength == 128) {
						result = prime * result + "128".hashCode();
					}
					else {
						result = prime * result + maskOrPrefixLength.hashCode();
					}
				}
				break;
			case IPV4_MAPPED_IPV6:
			case IPV4:
				result = prime * result + ((this.ipv4Integer == null) ? 0 : ipv4Integer.hashCode());

				if (maskOrPrefixLength != null) {
					// For IPv4, a prefix of 0, 32 or 128 hashes as the full IPv4 length.
					if (maskOrPrefixLength == 0 || maskOrPrefixLength == 32 || maskOrPrefixLength == 128) {
						result = prime * result + "32".hashCode();
					}
					else {
						result = prime * result + maskOrPrefixLength.hashCode();
					}
				}
			// The IPv4 cases fall through into default, which only breaks, so the result is
			// unchanged.
			default:
				break;
			}
		}

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;

		IPAddress other = (IPAddress) obj;

		if (this.ipAddressType != null) {
			switch (this.ipAddressType) {
			case IPV6:
				if (this.ipv6HighBits == null) {
					if (other.ipv6HighBits != null) return false;
				}
				else {
					if (!this.ipv6HighBits.equals(other.ipv6HighBits)) return false;
				}

				if (this.ipv6LowBits == null) {
					if (other.ipv6LowBits != null) return false;
				}
				else {
					if (!this.ipv6LowBits.equals(other.ipv6LowBits)) return false;
				}
				break;
			case IPV4_MAPPED_IPV6:
			case IPV4:
				// IPv4 and mapped addresses compare only the 32-bit value and the prefix; the IPv6
				// bits are ignored.
				if (this.ipv4Integer == null) {
					if (other.ipv4Integer != null) return false;
				}
				else {
					if (!this.ipv4Integer.equals(other.ipv4Integer)) return false;
				}
				break;
			case UNKNOWN:
				// Any two UNKNOWN instances of this class are equal, whatever their fields.
				return other.ipAddressType == IPAddressType.UNKNOWN;
			}
		}
		else {
			return false;
		}

		if (maskOrPrefixLength == null) {
			if (other.maskOrPrefixLength != null) return false;
		}
		else {
			if (!maskOrPrefixLength.equals(other.maskOrPrefixLength)) return false;
		}

		return true;
	}

	private byte[] changeByteArrayLength(byte[] src, int newLength) {
		// Return a resized copy according to the target length
		byte[] dest = new byte[newLength];
		int srcPos = 0;
		int destPos = 0;
		int length = 0;

		// Size needs to be truncated, cut from start of array
		if (newLength < src.length) {
			// Truncation keeps the trailing (least significant) bytes. For example, 17 bytes cut
			// to 16 drop only the leading sign byte.
			srcPos = src.length - newLength;
			destPos = 0;
			length = newLength;
		}
		// Size needs to be enlarged, first bytes are zeros
		else if (newLength > src.length) {
			srcPos = 0;
			destPos = newLength - src.length;
			length = src.length;
		}
		// No need to change, it's already in the same size
		else {
			// The source array itself is returned, not a copy, so callers get back the array they
			// passed in.
			return src;
		}

		System.arraycopy(src, srcPos, dest, destPos, length);

		return dest;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The wrapper field values are immutable, so assigning them directly is enough for an
		// independent copy.
		IPAddress clonedAddress = new IPAddress();
		clonedAddress.ipAddressType = this.ipAddressType;
		clonedAddress.maskOrPrefixLength = this.maskOrPrefixLength;
		clonedAddress.ipv4Integer = this.ipv4Integer;
		clonedAddress.ipv6HighBits = this.ipv6HighBits;
		clonedAddress.ipv6LowBits = this.ipv6LowBits;

		return clonedAddress;
	}
}
