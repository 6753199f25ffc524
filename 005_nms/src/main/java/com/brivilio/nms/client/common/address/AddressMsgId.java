package com.brivilio.nms.client.common.address;

import com.brivilio.nms.common.util.msg.MsgId;

/**
 * Msg ID's file of the Address 
 *
 */
public class AddressMsgId extends MsgId {
	/**
	 * Messages are looked up in the "address" resource bundle next to this package.
	 */
	private static final String RESOURCE_FILE = AddressMsgId.class.getPackage().getName() + ".address";
	
	/**
	 * Ctor
	 * @param key key
	 */
	public AddressMsgId(String key) 
	{
		super(key, RESOURCE_FILE);			
	}
}
