/*
 * Checks the protocol-library GraphQL query against a mocked ProtocolLibFacade that init registers
 * in FacadeFactory. The single test stubs getProtocolLibrary with one entity from getProtocol,
 * sends the query resource and compares the payload fields with that entity's values. The payload
 * must also carry the type names IP and TCP next to the numeric protocols.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import static org.mockito.Mockito.*;

import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.catalog.service.ejb.ProtocolPortEntity;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.ProtocolLibFacade;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;
import com.brivilio.nms.graphql.tests.FacadeMocks;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ApplicationProtocolTest extends BaseGraphQLTest {

    private ProtocolLibFacade facade;

    @Before
    @Override
    public void init() {
        super.init();
        FacadeFactory.setProtocolLibFacade(facade = FacadeMocks.mockProtocolLibFacade());
    }

    @Test
    public void testGetProtocolLibs() throws IOException {
        // No verify follows in this test, so only the payload contents are checked.
        when(facade.getProtocolLibrary()).thenReturn(Collections.singletonList(getProtocol()));
        String result = super.doRequest(getClass().getResourceAsStream("queries/application/applicationProtocols.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "some");
        // assertEquals(Object, Object) boxes 2048 to Integer, so the decoded value must be an
        // Integer for equals to hold.
        Assert.assertEquals(payload.get("networkProtocol"), 2048);
        Assert.assertEquals(payload.get("transportProtocol"), 6);
        Assert.assertEquals(payload.get("networkType"), "IP");
        Assert.assertEquals(payload.get("transportType"), "TCP");
        // The port range 1 to 12 from the single ProtocolPortEntity must appear as from and to in
        // the first applicationProtocolPort element.
        Assert.assertEquals(((Map) ((List<Object>) payload.get("applicationProtocolPort")).get(0)).get("from"), 1);
        Assert.assertEquals(((Map) ((List<Object>) payload.get("applicationProtocolPort")).get(0)).get("to"), 12);
    }

    /**
     * Builds one protocol entity with id 1, name some and a single port range. Its network and
     * transport numbers are the values the test expects back.
     */
    private ProtocolLibEntity getProtocol() {
        ProtocolLibEntity entity = new ProtocolLibEntity();
        entity.setId(1);
        entity.setName("some");
        entity.setNetworkProtocol(2048);
        entity.setTransportProtocol(6);
        ProtocolPortEntity protocolPortEntity = new ProtocolPortEntity();
        protocolPortEntity.setPortFrom(1);
        protocolPortEntity.setPortTo(12);
        entity.setProtocolPortEntities(Collections.singleton(protocolPortEntity));
        return entity;
    }
}
