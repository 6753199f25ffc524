/*
 * Rebuilds an IPAddress from a JSON object by checking fields in a fixed order. A
 * maskOrPrefixLength together with ipStr gives an IPv6 address with a prefix; otherwise
 * ipv4Integer gives an IPv4 address; otherwise ipStr alone gives an IPv6 address without a prefix.
 * Anything else returns null.
 */
package com.brivilio.nms.websafe.client.web.serialization;

import com.googlecode.ipv6.IPv6Address;

import com.brivilio.nms.common.net.IPAddress;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IPAddressDeserializer
    implements JsonDeserializer<IPAddress>
{
    @Override
    public IPAddress deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException
    {
        // The result object is created up front and filled in by whichever branch matches.
        IPAddress addr = new IPAddress("");
        assert json != null;
        assert context != null;
        assert typeOfT != null;
        String javaClassName = null;
        // Gson's getAsJsonObject throws IllegalStateException when the element is not a JSON
        // object.
        JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject.has("javaClassName") && jsonObject.get("javaClassName")!=null
                && !jsonObject.get("javaClassName").isJsonNull())
        {
            javaClassName = jsonObject.get("javaClassName").getAsString();
        }
        //deserialize as v6 or v4
        if (jsonObject.has("maskOrPrefixLength") && jsonObject.get("maskOrPrefixLength")!=null
                && !jsonObject.get("maskOrPrefixLength").isJsonNull())
        {
            //try as ipv6
            Integer prefixLen = jsonObject.get("maskOrPrefixLength").getAsInt();
            // If maskOrPrefixLength is present but ipStr is not, the else-if branches below are
            // skipped and the method returns null, even when ipv4Integer is present.
            if (jsonObject.has("ipStr") && !jsonObject.get("ipStr").isJsonNull() && jsonObject.get("ipStr") != null) {
                String ipv6Prefix = jsonObject.get("ipStr").getAsString();
                // The 128-bit address is parsed from text and stored as a two-element array, high
                // 64 bits first and low 64 bits second.
                IPv6Address ipv6Pref = IPv6Address.fromString(ipv6Prefix);
                addr.setMaskOrPrefixLength(prefixLen);
                Long bits[] = new Long[2];
                bits[0] = new Long(ipv6Pref.getHighBits());
                bits[1] = new Long(ipv6Pref.getLowBits());
                addr.setIPAsLong(bits);
                addr.setIPAddressType(
                    IPAddress.IPAddressType.IPV6);
                return addr;
            }
        }
        else if (jsonObject.has("ipv4Integer") && !jsonObject.get("ipv4Integer").isJsonNull()
                        && jsonObject.get("ipv4Integer") != null) {
            //try as ipv4
            Integer ipv4Int = jsonObject.get("ipv4Integer").getAsInt();
            // IPv4 output from IPAddressSerializer reaches this branch, because that serializer
            // never writes maskOrPrefixLength alongside ipv4Integer.
            addr.setIPAddressType(IPAddress.IPAddressType.IPV4);
            addr.setIPAsInteger(ipv4Int);
            return addr;
        }
        else if (jsonObject.has("ipStr") && jsonObject.get("ipStr") != null
                        && !jsonObject.get("ipStr").isJsonNull()) {
            //ipv6 without a prefix length
            IPv6Address ipv6Addr = IPv6Address.fromString(jsonObject.get("ipStr").getAsString());
            // The ipv6HighBits and ipv6LowBits fields written by the serializer are not read here;
            // the bits are parsed again from ipStr.
            Long bits[] = new Long[2];
            bits[0] = new Long(ipv6Addr.getHighBits());
            bits[1] = new Long(ipv6Addr.getLowBits());
            addr.setIPAsLong(bits);
            addr.setIPAddressType(IPAddress.IPAddressType.IPV6);
            return addr;
        }
        //unrecognized format
        return null;
   }
}
