package com.brivilio.nms.websafe.client.web.serialization;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.common.net.IPAddress;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/** The websafe router's IP address serializer and deserializer. */
public class IPAddressDeserializerTest {

    /** An IPv6 address without a prefix length is read back as written. */
    @Test
    public void ipv6WithoutPrefixLengthIsReadBack() {
        // Both adapters are registered for the same type, so the round trip goes through the
        // serializer and then the deserializer.
        Gson gson = new GsonBuilder().registerTypeAdapter(IPAddress.class, new IPAddressSerializer())
                .registerTypeAdapter(IPAddress.class, new IPAddressDeserializer()).create();
        // No prefix length is given, and the round trip must keep it unset.
        IPAddress address = new IPAddress(0x20010db800000000L, 1L, null);

        IPAddress read = gson.fromJson(gson.toJson(address, IPAddress.class), IPAddress.class);

        // Equality covers the whole address, prefix length included.
        assertEquals(address, read);
    }
}
