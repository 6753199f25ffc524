/*
 * Writes an IPAddress as a JSON object with a fixed javaClassName tag and the address type name.
 * An address with an integer value is written as ipv4Integer. Otherwise the optional prefix length
 * is written, plus the text form and both 64-bit halves when bits exist. Because the serializer is
 * raw, src is cast, and a non-IPAddress input throws ClassCastException.
 */
package com.brivilio.nms.websafe.client.web.serialization;

import com.brivilio.nms.common.net.IPAddress;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class IPAddressSerializer
    implements JsonSerializer
{
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
    {
        JsonObject jsonObject = new JsonObject();
        IPAddress addr = (IPAddress)src;
        // The tag starts with "com.brivilio.nms.", which NmsGsonDeserializer requires before it
        // will resolve the class of a collection element.
        jsonObject.addProperty("javaClassName", new String("com.brivilio.nms.common.net.IPAddress"));

        jsonObject.addProperty("ipAddressType", addr.getIPAddressType().name().toString());

        // When the integer value is set, any prefix length and bits are left out of the output.
        if (addr.getIPAsInteger() != null)
            jsonObject.addProperty("ipv4Integer", addr.getIPAsInteger());
        else {
            if (addr.getMaskOrPrefixLength() != null)
                jsonObject.addProperty("maskOrPrefixLength", addr.getMaskOrPrefixLength());

            //v6
            Long [] bits = addr.getIPAsLong();
            if (bits != null) {
                String ipStr = addr.toString(addr.getIPAddressType(), false);
                jsonObject.addProperty("ipStr",ipStr);
                // bits[0] is written as the high half and bits[1] as the low half, matching the
                // order IPAddressDeserializer fills.
                jsonObject.addProperty("ipv6HighBits",bits[0]);
                jsonObject.addProperty("ipv6LowBits",bits[1]);
            }
        }
        return jsonObject;

    }
}
