package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.common.net.NetAddr;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * IPv4 address
 */

public class Ip implements AddressI, Comparable<Ip>{
	private static ValidatorI IP_VALIDATOR=new IpValidator();
	private static ValidatorI IP_MASK_VALIDATOR=new IpMaskValidator();

    private String ipString;

    public Ip(String sIp) throws IllegalAddressException{
        // Delegates to the validating constructor with isMask false; the boxed-Boolean overload is
        // not chosen here.
        this(sIp, false);
    }
    /**
     * Create Ip object without validation
     *
     * @param sIp ip address value
     * @param validate ignored; the value is not validated
     */
    public Ip(String sIp, Boolean validate)
    {
        // No validation: invalid strings are accepted and may fail later in getInetAddress or
        // compareTo.
        this.ipString=sIp;
    }
	public Ip(String sIp, boolean isMask) throws IllegalAddressException{
		MsgI msg=null;
		if(isMask){
			msg = IP_MASK_VALIDATOR.validate(sIp);
				// Mask validation rejects a first octet of 0, unlike plain validation.
				if(msg!=null)
					if(msg.getArguments()==null)
						throw new IllegalAddressException(msg.getMsgId());
					else
						throw new IllegalAddressException(msg.getMsgId(), msg.getArguments());
		}
		else{
			msg = IP_VALIDATOR.validate(sIp);
			if(msg!=null)
				if((msg.getArguments()==null)||
				   (msg.getArguments().length==0))
					throw new IllegalAddressException(msg.getMsgId());
				else
					throw new IllegalAddressException(msg.getMsgId(), msg.getArguments());				
		}
		this.ipString=sIp;

	}
	/**
	 * The second Ctor.
	 * @param ip the ip as int
	 */
	public Ip(int ip) {
		// The int is turned into dotted text by NetAddr.toIpv4Addr.
		this.ipString = NetAddr.toIpv4Addr(ip);
	}

	public String toString(){
		return ipString;
	}

	/**
	 * returns the address type
	 * @return AddressType type of class
	 */
	public AddressType getAddressType() {
		return AddressType.IP;
	}

	/**
	 * returns the name of the address.
	 * @return as string
	 */
	public String getName() {
		return ipString;
	}

	/**
	 * equals method override.
	 * @param o object to compares to
	 * @return true in case they are equals
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Ip)) return false;
		Ip ip = (Ip) o;
		// Equality is textual, so differing text forms of the same address are not equal.
		if (ipString != null ? !ipString.equals(ip.ipString) : ip.ipString != null) return false;
		return true;
	}
	/**
	 * Overriding of the hashCode function.
	 * @return the hashcode for this object
	 */
	public int hashCode(){
		return (ipString != null ? ipString.hashCode() : 0);
	}

	/**
	 * for returning the address of Inetaddres type
	 * @return the long which represents the inet address
	 */
	public long getInetAddress() {
		return NetAddr.toLongIpv4(ipString);
	}
	
	public String getIpString()
	{
		return ipString;
	}
	/**
	 * @return true if Ip is subnet mask
	 *  checks if subnet mask contiguous
	 */
	public boolean isContiguous()
	{
		// The long is narrowed to int, keeping the 32 address bits for the contiguity check.
		return NetAddr.isIpAddressContiguous((int) this.getInetAddress());
    }
	/**
	 * @return the bytes of the ip address
	 */
    public Enumeration bytes(){
		return new StringTokenizer(ipString,".");
	}

	public int compareTo(Ip ip) {
		Enumeration thisByts=bytes();
		Enumeration otherByts=ip.bytes();
		while(thisByts.hasMoreElements()){
			String thisToken = (String)thisByts.nextElement();
			String otherToken = (String)otherByts.nextElement();
			// Octets compare numerically, so "10" sorts after "9"; both values must have four
			// numeric octets.
			int cmp= new Integer(thisToken).compareTo(new Integer(otherToken));
			if(cmp!=0)
				return cmp;
		}
		return 0;
	}
}
