/*
 * Declares the message ids reported when an address fails validation. Each id wraps its key in an
 * AddressMsgId, which ties it to the "address" resource file of this package. Validators wrap
 * these ids in Msg objects, and the address constructors rethrow them as IllegalAddressException.
 */
package com.brivilio.nms.client.common.address;

import com.brivilio.nms.common.util.msg.MsgId;

/**
 * Set of predefined message IDs for Address related messages.
 */
public interface AddressMsgs {
	/**
	 * HostNameValidator returns this id with the rejected name as its argument, and ADS_0070
	 * without arguments when the name is null or empty.
	 */
	public static final MsgId ADS_0010_ILLEGAL_HOST_NAME = new AddressMsgId("ADS_0010_ILLEGAL_HOST_NAME");
	public static final MsgId ADS_0020_INVALID_IP_ADDRESS = new AddressMsgId("ADS_0020_INVALID_IP_ADDRESS");
	public static final MsgId ADS_0030_SUBNET_MASK_HAS_TO_BE_CONTIGUOUS = new AddressMsgId("ADS_0030_SUBNET_MASK_HAS_TO_BE_CONTIGUOUS");
	public static final MsgId ADS_0040_BAD_NETWORK_IP_FOR_MASK = new AddressMsgId("ADS_0040_BAD_NETWORK_IP_FOR_MASK");
	public static final MsgId ADS_0050_ILLEGAL_IP_RANGE = new AddressMsgId("ADS_0050_ILLEGAL_IP_RANGE");
	public static final MsgId ADS_0060_ILLEAGL_PORT = new AddressMsgId("ADS_0060_ILLEAGL_PORT");
	public static final MsgId ADS_0070_HOST_NAME_SHOULD_BE_SPECIFIED = new AddressMsgId("ADS_0070_HOST_NAME_SHOULD_BE_SPECIFIED");
	
	public static final MsgId ADS_0080_INVALID_MAC_ADDRESS = new AddressMsgId("ADS_0080_INVALID_MAC_ADDRESS");
	public static final MsgId ADS_0090_ILLEGAL_URL_NAME = new AddressMsgId("ADS_0090_ILLEGAL_URL_NAME");
	public static final MsgId ADS_0100_URL_NAME_SHOULD_BE_SPECIFIED = new AddressMsgId("ADS_0100_URL_NAME_SHOULD_BE_SPECIFIED");
	public static final MsgId ADS_0110_URI_SCHEMA_NOT_SUPPORTED = new AddressMsgId("ADS_0110_URI_SCHEMA_NOT_SUPPORTED");
	
}
