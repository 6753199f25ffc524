/*
 * Writes an IPAddress as a flat JSON object tagged with its class name, so NmsGsonDeserializer can
 * choose the target class and IPAddressDeserializer can tell IPv4 from IPv6.
 */
package com.brivilio.nms.npp.client.web.serialization;

import com.brivilio.nms.common.net.IPAddress;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class IPAddressSerializer implements JsonSerializer{

	@Override
	public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
		
		JsonObject jsonObject = new JsonObject();
		
		// The raw JsonSerializer gives no type check, so any other src type throws
		// ClassCastException here.
		IPAddress addr = (IPAddress)src;
				
		jsonObject.addProperty("javaClassName", new String("com.brivilio.nms.common.net.IPAddress"));
		
		jsonObject.addProperty("ipAddressType", addr.getIPAddressType().name().toString());		

		// An IPv4 integer excludes every IPv6 property, which lets the deserializer decide by
		// maskOrPrefixLength and ipv4Integer.
		if (addr.getIPAsInteger() != null) {
		
			jsonObject.addProperty("ipv4Integer", addr.getIPAsInteger());
		
		} else {
		
			if (addr.getMaskOrPrefixLength() != null) {
			
				jsonObject.addProperty("maskOrPrefixLength", addr.getMaskOrPrefixLength());
			
			}
			
			Long[] bits = addr.getIPAsLong();
			
			if (bits != null) {
				
				// ipStr is the value the deserializer reads back; the two bit halves are written
				// alongside it but are not read there.
				String ipStr = addr.toString(addr.getIPAddressType(), false);
			
				jsonObject.addProperty("ipStr", ipStr);
			
				jsonObject.addProperty("ipv6HighBits", bits[0]);
			
				jsonObject.addProperty("ipv6LowBits", bits[1]);
			
			}
			
		}
		
		
		return jsonObject;
	}

}
