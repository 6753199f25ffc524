/*
 * Holds an IPv6 range as two prefix strings, validated through IPv6Network, with enumeration,
 * splitting and a containment test. Addresses become BigIntegers built from only their network
 * bits (binaryString), so stepping by one moves to the next network of the same prefix length.
 * ipv6string rebuilds the full 128-bit address. The prefix field is shared state: validation and
 * containPrefix set it, and ipv6string reads it.
 */
package com.brivilio.nms.client.common.address;

import com.googlecode.ipv6.IPv6Network;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * IPv6 range between 2 Ipv6 ips   
 *
 */
public class IPv6Range implements IpGroup 
{
	private String			from;
	private String			to;
	/**
	 * Set by the constructors, validateRange or containPrefix; if the range was built with validate
	 * false and from cannot be parsed, it stays 0 until one of these runs.
	 */
	private int				prefix;
	
	public IPv6Range(String from, String to) throws ValidationException 
	{
		try
		{
			// validateRange also sets prefix; its ValidationException is wrapped again with the
			// "IPv6 range is not legal;" text.
			validateRange(from, to);
		}
		catch(Throwable t)
		{
			throw new ValidationException("IPv6 range is not legal; " + t.getMessage());
		}
		
		this.from 	= from;
		this.to 	= to;
	}
	
	public IPv6Range(String from, String to, boolean validate) throws ValidationException 
	{
		if (validate)
		{
			try
			{
				validateRange(from, to);
			}
			catch(Throwable t)
			{
				throw new ValidationException("IPv6 range is not legal; " + t.getMessage());
			}
		}
		else
		{
			try
			{
				// Without validation only the prefix length is taken from from; the ordering and
				// equal-prefix checks are skipped.
				prefix = IPv6Network.fromString(from).getNetmask().asPrefixLength();
			}
			catch(Throwable t)
			{
				// Values are accepted unchecked here; prefix stays 0 when from cannot be parsed.
			}
		}
		this.from = from;
		this.to = to;
	}
	
	
	public boolean equals(Object o) 
	{
		if (this == o) return true;
		if ( !(o instanceof IPv6Range)) return false;
		final IPv6Range ipv6Range = (IPv6Range) o;
		
		// Plain string comparison, so ranges differing only in letter case are unequal, though
		// validateRange treats such addresses as the same.
		if ( !from.equals(ipv6Range.from)) return false;
		if ( !to.equals(ipv6Range.to)) return false;
		return true;
	}
	
	public int hashCode()
	{
		return 31 * from.hashCode() + to.hashCode();
	}
	
	
	public String getFrom() 
	{
		return from;
	}
	
	/**
	 * Setters do not re-run validation or refresh prefix.
	 */
	public void setFrom(String from) 
	{
		this.from = from;
	}
	
	public String getTo() 
	{
		return to;
	}
	
	public void setTo(String to) 
	{
		this.to = to;
	}
	
	protected void validateRange(String from, String to) throws ValidationException
	{
		try 
		{
			IPv6Network ipFrom = IPv6Network.fromString(from);
			IPv6Network ipTo = IPv6Network.fromString(to);
			prefix = ipFrom.getNetmask().asPrefixLength();
			
			// prefix is stored before this check, so it keeps from's length even when validation
			// then fails.
			if (ipFrom.getNetmask().asPrefixLength() != ipTo.getNetmask().asPrefixLength())
				throw new Exception("'To' and 'From' addresses should use the same prefix length");
			
			// Case-insensitive equal bounds form a one-network range, and the order check is
			// skipped.
			if (from.toUpperCase().equals(to.toUpperCase())) return;
			
			int val = ipTo.compareTo(ipFrom);
			if (val < 0)
				throw new Exception("'To' address is not bigger than 'From' address");
				

		} 
		catch (Throwable t) 
		{
			LogUtils.error(getClass(), "Failure on validation of IPv6Range.", t);
			// Rewords the library's prefix interval message, e.g. for a "/0" prefix.
			if (t.getMessage().equals("prefix length should be in interval ]0, 128]"))
				throw new ValidationException("prefix length should be in interval [1, 128]");
			
			throw new ValidationException(t.getMessage());
		}
		
	}
	
	
    public String toString() {
        return from + " - " + to;
    }
    
    
	public Enumeration ips()
	{
		return new IpsEnum();
	}
	
    public Type getType() 
    {
        return Type.RANGE;
    }
	
	private class IpsEnum implements Enumeration {
        private BigInteger current;
        private BigInteger last;

        public IpsEnum() {
        	// Both bounds are network-bit numbers, e.g. a /32 prefix gives a 32-bit value.
        	current = new BigInteger(IPv6Range.binaryString(from),2);
        	last = new BigInteger(IPv6Range.binaryString(to),2);
        }

        public Object nextElement() 
        {        	
        	String res = IPv6Range.this.ipv6string(current); 
        	current = current.add(BigInteger.ONE);
            try {
				return new Ipv6(res);
			} catch (IllegalAddressException e) {
				// An address Ipv6 rejects yields null, and enumeration still advances.
				return null;
			}
        }

        public boolean hasMoreElements() 
        {
        	// Inclusive: the last network is returned too.
        	return last.subtract(current).compareTo(BigInteger.ZERO)>=0;
        }
	}
	
	public static String binaryString(String ipv6)
	{
		IPAddress ip = new IPAddress(ipv6);
		
		String res = ip.getIPAsBigInteger().toString(2);
		int delta = 128 - res.length();
		// toString(2) drops leading zero bits and delta counts them, so the cut keeps just the
		// first prefix bits. E.g. with /64 and three leading zeros: 125 characters, delta 3, 61
		// kept.
		res=res.substring(0, ip.getMaskOrPrefixLength() - delta);
		return res;
	}

	public BigInteger binaryCompare(BigInteger from, BigInteger to)
	{
		return to.subtract(from);
	}
	
	public String ipv6string(BigInteger b)
	{
		String zeros="";
        // Appends 128-prefix zeros to move the network bits back into place; for /64 that is 64
        // zeros.
        for (int i=0; i<(128-prefix);i++)
        {
        	zeros += "0";
        }
        
        String sRes = b.toString(2) + zeros; 
        String leadZeros="";
        // Left-pads to 128 binary digits before building the address.
        for (int i=0; i<(128-sRes.length());i++)
        {
        	leadZeros += "0";
        }
        sRes = leadZeros + sRes;
        
        BigInteger bRes = new BigInteger(sRes, 2);
        return new IPAddress(bRes,prefix).toString(IPAddress.IPAddressType.IPV6, true);
	}
	
	/**
	 * Splits this range into NUM_OF_LEVEL_ITEMS sub-ranges (plus one for the remainder)
	 * when it holds more than 2*NUM_OF_LEVEL_ITEMS elements, otherwise into its single addresses.
	 * @return the sub-ranges or the addresses
	 */
	public Object[] split(){
		
		BigInteger biTest = new IPAddress(from).getIPAsBigInteger();
		new IPAddress(biTest,128).toString(IPAddress.IPAddressType.IPV6, true);
		
		BigInteger biFrom = new BigInteger(IPv6Range.binaryString(from),2);
		BigInteger next = biFrom;
		BigInteger biTo = new BigInteger(IPv6Range.binaryString(to),2);
		BigInteger count = biTo.subtract(biFrom);
		ArrayList<Object> res = new ArrayList<Object>();
		// Splitting only above 2000 steps. E.g. count 2500: div is {2, 500}; the first part covers
		// from..from+1, each later one adds 2, ending at from+1999; the remainder part covers
		// from+2000..to, giving 2501 networks, count+1, in total.
		if(count.compareTo(NUM_OF_LEVEL_ITEMS.multiply(BigInteger.valueOf(2)))>0){
			BigInteger[] div = count.divideAndRemainder(NUM_OF_LEVEL_ITEMS);			
			for(int i=0; i<NUM_OF_LEVEL_ITEMS.intValue(); i++){
				if(i==0){
					next= next.add(div[0].subtract(BigInteger.ONE));
				}
				else{
					next= next.add(div[0]);
				}
        		try {
					res.add(new IPv6Range(ipv6string(biFrom),ipv6string(next)));
				} catch (ValidationException ve) {
					// A sub-range that fails validation is logged and left out of the result.
					LogUtils.error(getClass(), "IPV6 not valid", ve);
				}
        		biFrom=next.add(BigInteger.ONE);
			}
			if(biFrom.compareTo(biTo)<=0){
				try {
					res.add(new IPv6Range(ipv6string(biFrom),ipv6string(biTo)));
				} catch (ValidationException ve) {
					LogUtils.error(getClass(), "IPV6 not valid", ve);
				}
			}
		}
		else
		{
			// Small ranges become single Ipv6 addresses, which may include null entries.
			Enumeration ips = ips();
			while(ips.hasMoreElements()){
				res.add(ips.nextElement());
			}			
		}
		return res.toArray();
	}
	private final static BigInteger NUM_OF_LEVEL_ITEMS = BigInteger.valueOf(1000);
	/**
	 * 
	 * @param value prefix to check
	 * @return true only if value lies between from and to; false otherwise or on failure
	 */
	public boolean containPrefix(String value)
	{
		try 
		{
			IPv6Network ipFrom = IPv6Network.fromString(from);
			IPv6Network ipTo = IPv6Network.fromString(to);
			IPv6Network v = IPv6Network.fromString(value);
			
			// Also refreshes prefix from from, which ipv6string uses later.
			prefix = ipFrom.getNetmask().asPrefixLength();
			
			if (ipFrom.getNetmask().asPrefixLength() != ipTo.getNetmask().asPrefixLength())
				return false;
			
			boolean result1 = false;
			boolean result2 = false;
			
			int val = v.compareTo(ipTo);
			if (val <= 0)
				result1 =  true;
				
			val = v.compareTo(ipFrom);
			if (val >= 0)
				result2 =  true;
			
			// True only when value lies inclusively between from and to.
			return result1 && result2;				

		} 
		catch (Throwable t) 
		{
			LogUtils.error(getClass(), "Failure on containPrefix()", t);
		}
		
		return false;
	}
	
}
