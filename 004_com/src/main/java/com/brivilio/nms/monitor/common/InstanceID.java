/*
 * Identifies an instance by a Type plus two keys, key1 as a BigInteger and key2 as a Long. It can
 * be built from typed values or from raw bytes plus a numeric code, and subclasses give the keys
 * meaning. equals and hashCode use all three fields, and the exact-class check keeps a subclass
 * from equaling a base id with the same keys.
 */
package com.brivilio.nms.monitor.common;

import com.brivilio.nms.common.util.MathUtils;

import java.io.Serializable;
import java.math.BigInteger;

public class InstanceID implements Serializable, Cloneable {

	/**
	 * Codes 0-8; InstanceIDBuilder.isTypeBasedOn treats the odd codes 1-7 as PIPE and the even
	 * codes 2-8 as VC.
	 */
	public enum Type {

		NO_INSTANCE(0),
		PIPE_TEMPLATE_LIST(1),				//LegacyValue = host group (IPv4)
		VC_TEMPLATE_LIST(2),				//LegacyValue = host group (IPv4)
		PIPE_TEMPLATE_GROUP(3),		    	//LegacyValue = template group id
		VC_TEMPLATE_GROUP(4),				//LegacyValue = template group id
		PIPE_SERVICE_PLAN(5),
		VC_SERVICE_PLAN(6),
		PIPE_SERVICE_PLAN_LEGACY(7),		//LegacyValue = sp internal id
		VC_SERVICE_PLAN_LEGACY(8);			//LegacyValue = sp internal id
		
		private int value;
		
	    Type(int value) {
	        this.value = value;  
	    }
	    
	    public int getType() {
	        return value;
	    }

		/**
		 * An unknown code, e.g. 9, falls back to NO_INSTANCE rather than null.
		 */
		public static Type getTypeByValue(int typeValue) {
			for (Type t : Type.values()) {
			    if ( t.getType() == typeValue) return t;
			}
			return NO_INSTANCE;
		}

	}
	
	protected Type type;
	protected BigInteger key1; 
	protected Long key2;
	
	/**
	 * The empty id: NO_INSTANCE with both keys zero.
	 */
	public InstanceID() {
		this.type = Type.NO_INSTANCE;
		this.key1 = new BigInteger("0");
		this.key2 = new Long(0);
	}
	
	public InstanceID(Type type, BigInteger key1, Long key2) {
		this.type = type;
		this.key1 = key1;
		this.key2 = key2;
	}
	
	public InstanceID(int type, byte[] key1, byte[] key2) {
		this.type = Type.getTypeByValue(type);
		// Reads the bytes as big-endian two's complement, so a leading byte with its high bit set
		// gives a negative key1, and an empty array throws NumberFormatException.
		this.key1 = new BigInteger(key1);
		this.key2 = MathUtils.getLong(key2);
	}
	
	@Override
	public String toString() {
		return "[" + this.type + "," + this.key1 + "," + this.key2 + "]";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key1 == null) ? 0 : key1.hashCode());
		result = prime * result + ((key2 == null) ? 0 : key2.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InstanceID other = (InstanceID) obj;
		if (key1 == null) {
			if (other.key1 != null)
				return false;
		} else if (!key1.equals(other.key1))
			return false;
		if (key2 == null) {
			if (other.key2 != null)
				return false;
		} else if (!key2.equals(other.key2))
			return false;
		if (type != other.type)
			return false;
		return true;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Copies the key values into new objects but always returns the base class; both keys must
		// be non-null.
		return new InstanceID(this.type, new BigInteger(key1.toString()), new Long(key2.longValue()));
	}
	
	public Type getInstanceIdType() {
		return this.type;
	}
	public BigInteger getKey1() {
		return this.key1;
	}
	public Long getKey2() {
		return this.key2;
	}

}
