/*
 * Holds a subscriber key as a BigInteger key1 and a Long key2. setSubscriberType writes the type
 * into bits 50–52 of key1, and calculateSubscriberType reads it back through InstanceIDBuilder.
 * The subscriber id is also decoded from key1. key2 holds a session id above a low byte written by
 * setSmfId. equals and hashCode use both keys but not redundantAllotId, and compareTo uses key1
 * only.
 */
package com.brivilio.nms.monitor.common;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SubscriberInstance implements Cloneable, Comparable<SubscriberInstance>, Serializable 
{
	private static final long serialVersionUID = -1368121449982053582L;
	private BigInteger key1;
	private Long key2;
	private List<Integer> redundantAllotId = null;

	public SubscriberInstance() {}
	
	
	public SubscriberInstance(BigInteger key1, Long key2) 
	{
		if ( key1 != null && key2 != null) 
		{
			this.key1 = key1;
			this.key2 = key2;
		}
	}

	public SubscriberInstance(Integer allotID)
	{
		if(allotID != null)
		{
			// e.g. allotID 7 gives key1 = 7 + 2^52 (bit 52 is the ALLOTID type) and key2 = 0; a
			// null allotID leaves both keys unset.
			key1 =   new BigInteger(allotID.toString());
			this.setSubscriberType(SubscriberInstanceType.ALLOTID);
			key2 = 0l;
		}
	}
	
	/**
	 * Get the type of the subscriber, as encoded in key1
	 * @return the subscriber type, or UNDEFINED if key1 is not set
	 */
	public SubscriberInstanceType getSubscriberType() 
	{
		return calculateSubscriberType(key1);
	}
	
	public static SubscriberInstanceType calculateSubscriberType(BigInteger key)
	{

		SubscriberInstanceType result = SubscriberInstanceType.UNDEFINED;
		if ( key != null ) 
		{
			byte[] key1Array = InstanceIDBuilder.getByteArray(key);

			// Byte 9 shifted right by two gives the type number; getTypeByValue returns UNDEFINED
			// for any number no constant uses.
			result = SubscriberInstanceType.getTypeByValue(key1Array[9] >> 2);
			return result;
		}
		
		return result;
	}
	
	public void setSubscriberType(SubscriberInstanceType type) 
	{
		if ( key1 == null ) 
		{
			key1 = BigInteger.valueOf(0);
		}
		
		// All three type bits are cleared first, so a new type never mixes with the old one.
		key1 = key1.clearBit(50);
		key1 = key1.clearBit(51);
		key1 = key1.clearBit(52);
		
		// The bits hold the enum's number times 2^50: MAC 1, MSID 2, NAME 3 (bits 50 and 51),
		// ALLOTID 4.
		switch (type) 
		{
			case MSISDN:
			  	//no need to set bits - this is the default
		      
		  	break;
			case MAC:
				//set bit 50 for sub_type MAC
				key1 = key1.setBit(50);
			  	break;
			case MSID:
			  	//set bit 51 for sub_type MSID
			  	key1 = key1.setBit(51);
			  break;
			case NAME:
			  	//set bit 51, 50 for sub_type to NAME
			  	key1 = key1.setBit(50);
			  	key1 = key1.setBit(51);
			  	break;
			case ALLOTID:
				//set bit 52 for sub_type to allot_id
				key1 = key1.setBit(52);
			  break;

			default:
				// Types with no case here, UNDEFINED and IMSI, reset both keys to null.
				key1 = null;
				key2 = null;

		}
	}
	
	
	public Long getSubscriberId() 
	{
		Long result = -1L;
		if ( key1 != null ) 
		{
			// Otherwise the id is the second long that InstanceIDBuilder.getLongs decodes from
			// key1; -1 means only that key1 is unset.
			result = InstanceIDBuilder.getLongs(key1)[1];
		}

		return result;
	}
	
	public void setSubscriberId(Long id) 
	{
		// Replaces the whole key1, including any type bits set before; a null id throws
		// NullPointerException.
		this.key1 = new BigInteger(id.toString());
	}
	
	
	
	public void setSmfId(Integer smfId) 
	{
		if ( key2 == null ) 
		{
			key2 = 0l;
		}

		// the smf id is stored in the last byte of key2
		byte[] key2Array = InstanceIDBuilder.getByteArray(key2);
		// Byte.valueOf(String) throws NumberFormatException for values outside -128 to 127.
		key2Array[7] = Byte.valueOf(smfId.toString());

		ByteBuffer bb = ByteBuffer.wrap(key2Array);
		key2 = bb.getLong();
	}
	
	
	public Integer getSessionId() 
	{
		int value = -1;
		if(key2 != null)
		{
			//get the long without the last 8 bits
			value =  Long.valueOf(key2 >> 8).intValue();
		}

		return value;
	}
	
	public void setSessionId(Integer id) 
	{
		// no-op
	}

	@Override
	public String toString()
	{
		return "[ Type=" + getSubscriberType() + ", Id=" + getSubscriberId() + ", Session=" + getSessionId() + ", RedundantAllotId=" + getRedundantAllotId() +" ]";
	}


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key1 == null) ? 0 : key1.hashCode());
		result = prime * result + ((key2 == null) ? 0 : key2.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SubscriberInstance other = (SubscriberInstance) obj;
		if (key1 == null)
		{
			if (other.key1 != null)
				return false;
		}
		else if (!key1.equals(other.key1))
			return false;
		if (key2 == null)
		{
			if (other.key2 != null)
				return false;
		}
		else if (!key2.equals(other.key2))
			return false;
		return true;
	}


	public BigInteger getKey1() {
		return key1;
	}


	public void setKey1(BigInteger key1) {
		this.key1 = key1;
	}


	public Long getSessionKey() {
		return key2;
	}


	public void setSessionKey(Long key2) {
		this.key2 = key2;
	}

	public List<Integer> getRedundantAllotId()
	{
		return redundantAllotId;
	}

	public void setRedundantAllotId(List<Integer> allotId)
	{
		this.redundantAllotId = allotId;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		BigInteger cloneKey1 = key1==null ? null : new BigInteger (key1.toByteArray());
		Long cloneKey2 = key2==null ? null : new Long(key2.longValue());
		// The constructor sets the keys only when both are non-null, so the setters below are what
		// copy a single null key.
		SubscriberInstance subscriberInstance = new SubscriberInstance(cloneKey1, cloneKey2);
		subscriberInstance.setKey1(cloneKey1);
		subscriberInstance.setSessionKey(cloneKey2);
		// The list is copied, so the clone and the original do not share it.
		subscriberInstance.setRedundantAllotId(redundantAllotId==null?null:new ArrayList<Integer>(getRedundantAllotId()));
		return subscriberInstance;
	}

	@Override
	public int compareTo(SubscriberInstance o)
	{
		// Orders by key1 alone; key2 is ignored, and key1 must be set on both sides.
		return key1.compareTo(o.key1);
	}

}
