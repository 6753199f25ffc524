package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;

/**
 * This class is the basic class reprenenting the host name
 * 
 */
public class HostName implements AddressI{
	private String hostName;
	/**
	 * One validator is shared by all instances, so it must hold no per-call state.
	 */
	private static ValidatorI VALIDATOR=new HostNameValidator();
	
	/**
	 * CTOR
	 * @param sHostName the host name (all the full name, for example host.example)
	 * @throws IllegalAddressException
	 */
	public HostName(String sHostName) throws IllegalAddressException{
		// Validation runs before the field is set, so a constructed HostName always holds a valid
		// name.
		MsgI msg = VALIDATOR.validate(sHostName); 
		if(msg!=null)
			if(msg.getArguments()==null)
				throw new IllegalAddressException(msg.getMsgId());
			else
				throw new IllegalAddressException(msg.getMsgId(), msg.getArguments());
		hostName=sHostName;
		
	}
	/**
	 * The second name
	 * @param computerNameS the computer name (for example "host" of host.example)
	 * @param domainNameS The second name (ex "example" of host.example)
	 */
	public HostName(String computerNameS, String domainNameS) throws IllegalAddressException{
		// Joins with a dot, e.g. "host" and "example" give "host.example"; an empty domain yields
		// a trailing dot and is rejected.
		this(computerNameS+"."+domainNameS);
	}
	
	
	public AddressType getAddressType() {
		return AddressType.HOST;
	}

	public String getName() {
		return hostName;
	}

	public String toString(){
		return hostName;
	}

	/**
	 * equals() method for host names comparison
	 * @param o object to compare
	 * @return boolean: true or false
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		// Only the exact string counts, so names differing in letter case are not equal.
		if (!(o instanceof HostName)) return false;

		final HostName hostName1 = (HostName) o;

		if (hostName != null ? !hostName.equals(hostName1.hostName) : hostName1.hostName != null) return false;

		return true;
	}
	/**
	 * hashCode() method for host names
	 * @return integer with hash code
	 */
	public int hashCode() {
		return (hostName != null ? hostName.hashCode() : 0);
	}

	/**
	 * Method returns the domain name part of host name
	 * @return string as domain name
	 */
	public String getDomainName() {
		// Splits at the first dot: "a.b.example" gives "b.example"; a name without a dot gives "".
		int index=hostName.indexOf('.');
		if(index==-1)
			return "";
		return hostName.substring(index + 1);
	}
	/**
	 * Method returns the host name computer(first) name
	 * @return String as computer name
	 */
	public String getComputerName() {
		// Same first-dot split as getDomainName: "a.b.example" gives "a".
		int index=hostName.indexOf(".");
		if(index==-1)
			return hostName;
		return hostName.substring(0,index);
	}
	
	public String getHostNameString(){
		return hostName;
	}
	public String getIpString() {
		
		return hostName;
	}
}
