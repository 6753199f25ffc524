package com.brivilio.nms.npp.client.web.serialization;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.common.net.IPAddress;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.softwarementors.extjs.djn.config.GlobalConfiguration;

import java.util.Collection;

import org.junit.Test;

/**
 * The Gson of the npp Direct router reads a collection argument element by element through the
 * class each element names in javaClassName, and an IPAddress through its own deserializer.
 */
public class NmsGsonBuilderConfiguratorTest {

    @Test
    public void readsCollectionOfNamedElements() {
        GsonBuilder builder = new GsonBuilder();
        new NmsGsonBuilderConfigurator().configure(builder, mock(GlobalConfiguration.class));
        Gson gson = builder.create();

        Collection<IPAddress> addresses = gson.fromJson(
                "[{\"javaClassName\":\"com.brivilio.nms.common.net.IPAddress\",\"ipv4Integer\":167772161},"
                        + "{\"javaClassName\":\"java.lang.String\"}]",
                new TypeToken<Collection<IPAddress>>() { }.getType());

        assertEquals(1, addresses.size());
        IPAddress address = addresses.iterator().next();
        assertEquals(IPAddress.IPAddressType.IPV4, address.getIPAddressType());
        assertEquals(Integer.valueOf(167772161), address.getIPAsInteger());
    }
}
