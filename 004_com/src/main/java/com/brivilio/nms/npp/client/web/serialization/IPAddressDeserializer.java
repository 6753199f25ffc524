/*
 * Rebuilds an IPAddress from a JSON object, picking IPv4 or IPv6 by which properties are present,
 * and returns null when none of the expected shapes match. The branch order follows
 * IPAddressSerializer, which writes maskOrPrefixLength only for addresses that have no IPv4
 * integer.
 */
package com.brivilio.nms.npp.client.web.serialization;

import com.googlecode.ipv6.IPv6Address;

import com.brivilio.nms.common.net.IPAddress;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IPAddressDeserializer implements JsonDeserializer<IPAddress> {

	@Override
	public IPAddress deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		IPAddress addr = new IPAddress("");
		
		assert json != null;
		assert context != null;
		assert typeOfT != null;
		
		String javaClassName = null;
		
		// Gson throws here if the element is not a JSON object, so a bare string or number cannot
		// be read.
		JsonObject jsonObject = json.getAsJsonObject();
		
		
		if (jsonObject.has("javaClassName") && 
				(jsonObject.get("javaClassName")!=null) && !jsonObject.get("javaClassName").isJsonNull()) {
			
			javaClassName = jsonObject.get("javaClassName").getAsString();
		
		}		
		
		// A present prefix length marks an IPv6 prefix; this branch never falls back to
		// ipv4Integer or to the plain ipStr check below.
		if (jsonObject.has("maskOrPrefixLength") && (jsonObject.get("maskOrPrefixLength")!=null) && !jsonObject.get("maskOrPrefixLength").isJsonNull()) {
			 
			Integer prefixLen = jsonObject.get("maskOrPrefixLength").getAsInt();
			
			 if (jsonObject.has("ipStr") && !jsonObject.get("ipStr").isJsonNull() && (jsonObject.get("ipStr")!=null)) {
				 
				 String ipv6Prefix = jsonObject.get("ipStr").getAsString();
				 
				 // The text address is split into two 64-bit halves, high bits first; for example
				 // "::1" gives high 0 and low 1.
				 IPv6Address ipv6Pref = IPv6Address.fromString(ipv6Prefix);
				 
				 addr.setMaskOrPrefixLength(prefixLen);
				 
				 Long[] bits = new Long[2];
				 
				 bits[0]= new Long(ipv6Pref.getHighBits());
				 
				 bits[1]= new Long(ipv6Pref.getLowBits());
				 
				 addr.setIPAsLong(bits);
				 
				 addr.setIPAddressType(IPAddress.IPAddressType.IPV6);
				 
				 return addr;
			 }
			
		} else {
						
			// When both ipv4Integer and ipStr are present, ipv4Integer wins, and the address is
			// read back as a single int.
			if (jsonObject.has("ipv4Integer") && !jsonObject.get("ipv4Integer").isJsonNull() && (jsonObject.get("ipv4Integer")!=null)) {
				
				Integer ipv4Int = jsonObject.get("ipv4Integer").getAsInt();
				
				addr.setIPAddressType(IPAddress.IPAddressType.IPV4);
				
				addr.setIPAsInteger(ipv4Int);
				
				return addr;
				
			}			
			
			// An ipStr without a colon, such as a dotted IPv4 string, matches no branch and ends
			// in null.
			if (jsonObject.has("ipStr") && !jsonObject.get("ipStr").isJsonNull()
					&& jsonObject.get("ipStr").getAsString().contains(":")) {
				
				IPv6Address ipv6Addr = IPv6Address.fromString(jsonObject.get("ipStr").getAsString());
				
				Long[] bits = new Long[2];
				
				bits[0]= new Long(ipv6Addr.getHighBits());
				
				bits[1]= new Long(ipv6Addr.getLowBits());
				
				addr.setIPAsLong(bits);
				
				addr.setIPAddressType(IPAddress.IPAddressType.IPV6);
				
				return addr;
			}
			
		}
		
		// Reached when the IPv6 branch has no ipStr or the other branch has neither ipv4Integer
		// nor an IPv6 ipStr; the caller gets null rather than an exception.
		return null;
			
	}

}
