/*
 * Builds instance ids and converts them to and from legacy int values. The overload taking a
 * numeric code and raw bytes picks the subclass from the code, and the typed and legacy overloads
 * encode their keys to bytes and delegate to it. getLegacyValue reverses the legacy mapping. The
 * helpers fit byte arrays to a fixed length and split or join 128-bit values as two longs.
 */
package com.brivilio.nms.monitor.common;

import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.MathUtils;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class InstanceIDBuilder {

	public static InstanceID createInstanceID(int type, byte[] key1, byte[] key2) {
		
		InstanceID result = null;
		
		// Codes 1-2 give host lists, 3-4 host groups, 5-6 service plans and 7-8 legacy service
		// plans; any other code gives a base InstanceID whose type resolves to NO_INSTANCE.
		switch (type) {
		case 1:
		case 2:
			result = new HostListInstanceID(type, key1, key2);
			break;
		case 3:
		case 4:
			result = new HostGroupInstanceID(type, key1, key2); 
			break;
		case 5:
		case 6:
			result = new ServicePlanInstanceID(type, key1, key2); 
			break;
		case 7:
		case 8:
			result = new ServicePlanLegacyInstanceID(type, key1, key2);
			break;
		default:
			result = new InstanceID(type, key1, key2);
		}
		
		return result;
	}
	
	public static InstanceID createInstanceID(InstanceID.Type type, BigInteger key1, Long key2) {
		// key2 becomes 8 big-endian bytes and key1 its minimal two's-complement bytes; a null key2
		// throws NullPointerException.
		ByteBuffer bb = ByteBuffer.wrap(new byte[8]);
		bb.putLong(key2.longValue());
		return InstanceIDBuilder.createInstanceID(type.getType(), key1.toByteArray(), bb.array());
	}
	
	public static InstanceID createInstanceID(int type, long key1High, long key1Low, Long key2) {
		return InstanceIDBuilder.createInstanceID(type, getBigInteger(Long.valueOf(key1High), Long.valueOf(key1Low)).toByteArray(), getByteArray(key2));
	}
	
	public static InstanceID createInstanceID(InstanceType legacyInstanceType, Integer legacyValue) {
		
		InstanceID result = null;
		
		InstanceID.Type workingType = InstanceID.Type.NO_INSTANCE;
		BigInteger key1 = null;
		Long key2 = 0L;

		// Classifies by the size of the unsigned value: a nonzero top byte (value of at least
		// 2^24, or negative) means an IPv4 address; otherwise a nonzero bit 20-23 means a legacy
		// service-plan id; otherwise it is a template-group id. Examples: 0x0A000001 gives a list,
		// 1048576 a legacy plan, 500 a group.
		if (legacyValue.intValue() >>> 24 != 0) {
			// Only the names "Pipe" and "Virtual Channel" select a type; any other name gives
			// NO_INSTANCE and hence a base InstanceID.
			switch (legacyInstanceType.getName()) {
			case "Pipe": workingType = InstanceID.Type.PIPE_TEMPLATE_LIST; break;
			case "Virtual Channel": workingType = InstanceID.Type.VC_TEMPLATE_LIST; break;
			default: workingType = InstanceID.Type.NO_INSTANCE;
			}
			// The IPv4 value is stored in IPv4-mapped IPv6 form, with key2 as 128, which
			// HostListInstanceID reads back as its prefix length.
			key1 = new IPAddress("::ffff:" + NetAddr.ipv4DecToHex(NetAddr.toIpv4Addr(legacyValue.intValue()))).getIPAsBigInteger();
			key2 = 128L;
		}
		else if (legacyValue.intValue() >>> 20 != 0) {
			switch (legacyInstanceType.getName()) {
			case "Pipe": workingType = InstanceID.Type.PIPE_SERVICE_PLAN_LEGACY; break;
			case "Virtual Channel": workingType = InstanceID.Type.VC_SERVICE_PLAN_LEGACY; break;
			default: workingType = InstanceID.Type.NO_INSTANCE;
			}
			// key2 stays 0 in this branch and in the group branch.
			key1 = new BigInteger(legacyValue.toString());
		}
		else {
			switch (legacyInstanceType.getName()) {
			case "Pipe": workingType = InstanceID.Type.PIPE_TEMPLATE_GROUP; break;
			case "Virtual Channel": workingType = InstanceID.Type.VC_TEMPLATE_GROUP; break;
			default: workingType = InstanceID.Type.NO_INSTANCE;
			}
			key1 = new BigInteger(legacyValue.toString());
		}
		
		result = InstanceIDBuilder.createInstanceID(workingType, key1, key2);

		return result;
	}
	
	/**
	 * The casts assume the subclass matches the type, which holds for ids built through
	 * createInstanceID; a list address that is not IPv4 or IPv4-mapped yields 0.
	 */
	public static int getLegacyValue(InstanceID instanceId) {

		int result = 0;
		
		InstanceID.Type type = instanceId.getInstanceIdType();
		
		switch (type) {
		case PIPE_TEMPLATE_LIST:
		case VC_TEMPLATE_LIST: 
			IPAddress ip = ((HostListInstanceID)instanceId).getIPAddress();
			if (ip.getIPAddressType().equals(IPAddress.IPAddressType.IPV4) || ip.getIPAddressType().equals(IPAddress.IPAddressType.IPV4_MAPPED_IPV6))
				result = ip.getIPAsInteger();
			break;
		case PIPE_TEMPLATE_GROUP:
		case VC_TEMPLATE_GROUP: 
			result = ((HostGroupInstanceID)instanceId).getCatalogId(); 
			break;
		case PIPE_SERVICE_PLAN_LEGACY:
		case VC_SERVICE_PLAN_LEGACY:
			result = ((ServicePlanLegacyInstanceID)instanceId).getInternalId();
			break;
		default: result = 0;
		}
		
		return result;
	}
	
	/**
	 * Odd codes 1-7 require PIPE, even codes 2-8 require VC, and every other code gives false.
	 */
	public static boolean isTypeBasedOn(InstanceType instanceType, int typeValue) {
		boolean result = false;
		
		switch (typeValue) {
		case 1:
		case 3:
		case 5:
		case 7:
			result = instanceType.equals(InstanceType.PIPE);
			break;
		case 2:
		case 4:
		case 6:
		case 8:
			result = instanceType.equals(InstanceType.VC);
			break;
		default:
		}
		
		return result;
	}

	public static byte[] getByteArray(BigInteger number) {
		// Fits key1 to the 16 bytes that getLongs and the 128-bit values here use.
		return InstanceIDBuilder.changeByteArrayLength(number.toByteArray(), 16);
	}
	
	public static byte[] getByteArray(Long number) {
		ByteBuffer bb = ByteBuffer.allocate(8);
		bb.putLong(number.longValue());
		return bb.array();
	}
	
	/**
	 * Truncation keeps the rightmost (low-order) bytes, and padding adds zero bytes on the left,
	 * so a negative input reads back as a large positive value. Equal lengths return the same
	 * array, not a copy. Example: 2^127 has 17 bytes, and its leading zero sign byte is dropped.
	 */
	public static byte[] changeByteArrayLength(byte[] src, int newLength) {
		byte[] dest = new byte[newLength];
		int srcPos = 0;
		int destPos = 0;
		int length = 0;
		
		if (newLength < src.length) {
			srcPos = src.length - newLength;
			destPos = 0;
			length = newLength;
		} else if (newLength > src.length) {
			srcPos = 0;
			destPos = newLength - src.length;
			length = src.length;
		} else return src;
		
		System.arraycopy(src, srcPos, dest, destPos, length);
		return dest;
	}
	
	public static Long[] getLongs(BigInteger bi) {
		// A null value gives {0, 0}; the first long is the high 8 bytes and the second is the low
		// 8 bytes.
		Long[] result = {0L,0L};
		if (bi != null) {
			byte[] targetArray = changeByteArrayLength(bi.toByteArray(), 16);
			result[0] = MathUtils.getLong(Arrays.copyOfRange(targetArray, 0, 8));
			result[1] = MathUtils.getLong(Arrays.copyOfRange(targetArray, 8, 16));
		}
		return result;
	}
	
	public static BigInteger getBigInteger(Long high, Long low) {
		// Byte 0 stays zero, so the result is never negative: high 0 with low -1 gives 2^64-1, not
		// -1. getLongs reverses this by cutting the result back to 16 bytes.
		ByteBuffer bb = ByteBuffer.allocate(17);
		
		bb.position(1);
		bb.putLong(high.longValue());
		bb.putLong(low.longValue());
		
		return new BigInteger(bb.array());
	}
	
}
