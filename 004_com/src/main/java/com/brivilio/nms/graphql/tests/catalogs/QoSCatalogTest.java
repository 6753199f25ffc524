/*
 * Tests the GraphQL QoS catalog queries and mutations against a mocked QosCatalogFacade, so no
 * real catalog is touched. Each test stubs the facade, sends a query read from a classpath
 * resource through the base class's doRequest, then reads the payload or status map from the JSON
 * result and checks the values. Success tests compare mapped fields with the fixture from
 * createQoS. Not-found and exception tests check that failures come back as an ERROR status with a
 * description, and that later facade calls are skipped when the lookup finds nothing.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.QosCatalogFacade;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.invocation.InvocationOnMock;

import static org.mockito.Mockito.*;

public class QoSCatalogTest extends BaseGraphQLTest {
    /**
     * A new mock is made for each test because JUnit 4 builds a fresh test instance per test
     * method, so stubbing and verify counts never carry over between tests.
     */
    private final QosCatalogFacade qosCatalogFacade = mock(QosCatalogFacade.class);

    @Override
    @Before
    public void init() {
        super.init();
        // The facade is held statically in FacadeFactory, so each test's init replaces the
        // previous test's mock before the request runs.
        FacadeFactory.setQosCatalogFacade(qosCatalogFacade);
    }

    @Test
    public void testQosList() throws IOException {
        // The list query is served entirely from this stub, and the payload checks below assume
        // the single fixture entry comes back.
        when(qosCatalogFacade.getQosCatalogEntries()).thenReturn(Collections.singletonList(createQoS()));

        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/qosList.txt"));

        Map<String, Object> payload = getPayload(result);

        Assert.assertEquals("My QoS", payload.get("name"));
        // Each expected bandwidth is the fixture wire's stored value divided by 125. For example,
        // 10000000 / 125 = 80000 and 1000000000 / 125 = 8000000. The direction-1 wire fills
        // inboundItem and the direction-2 wire fills outboundItem. assertEquals compares boxed
        // Integers here, so a Long in the payload would fail.
        Assert.assertEquals(80000, ((Map<String, Object>)payload.get("inboundItem")).get("minBW"));
        Assert.assertEquals(8000000, ((Map<String, Object>)payload.get("inboundItem")).get("maxBW"));
        Assert.assertEquals(160000, ((Map<String, Object>)payload.get("outboundItem")).get("minBW"));
        Assert.assertEquals(16000000, ((Map<String, Object>)payload.get("outboundItem")).get("maxBW"));

        verify(qosCatalogFacade).getQosCatalogEntries();
    }

    @Test
    public void testQosListThrowsException() throws IOException {
        // A CatalogException thrown from the facade should not escape the request. Its message
        // becomes the status description checked below.
        when(qosCatalogFacade.getQosCatalogEntries()).thenThrow(new CatalogException("error"));

        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/qosList.txt"));

        Map<String, Object> status = getStatus(result);

        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));
    }

    @Test
    public void testQosByName() throws IOException {
        // anyString lets the stub answer whatever name the query sends. The verify at the end pins
        // the actual argument to "My QoS".
        when(qosCatalogFacade.getQosByName(anyString())).thenReturn(createQoS());

        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/qosByName.txt"));

        Map<String, Object> payload = getPayload(result);

        Assert.assertEquals("My QoS", payload.get("name"));
        Assert.assertEquals(80000, ((Map<String, Object>)payload.get("inboundItem")).get("minBW"));
        Assert.assertEquals(8000000, ((Map<String, Object>)payload.get("inboundItem")).get("maxBW"));
        Assert.assertEquals(160000, ((Map<String, Object>)payload.get("outboundItem")).get("minBW"));
        Assert.assertEquals(16000000, ((Map<String, Object>)payload.get("outboundItem")).get("maxBW"));

        verify(qosCatalogFacade).getQosByName("My QoS");
    }

    @Test
    public void testQosByNameIgnoreQos() throws IOException {
        // The built-in IgnoreQoS of the first-start data has no wires, as the client shows it.
        QosEntity ignore = createQoS();
        // The type is stored as the enum ordinal, so the int must match QosEntity.Type's
        // declaration order.
        ignore.setType(QosEntity.Type.IGNORE.ordinal());
        // An empty set rather than null, so the check covers mapping with zero wires: nestingLevel
        // comes out as ANY and no inboundItem is produced.
        ignore.setQosWires(new HashSet<>());
        when(qosCatalogFacade.getQosByName(anyString())).thenReturn(ignore);

        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/qosByName.txt"));

        Assert.assertEquals("SUCCESS", getStatus(result).get("statusCode"));
        Assert.assertEquals("ANY", getPayload(result).get("nestingLevel"));
        Assert.assertNull(getPayload(result).get("inboundItem"));
    }

    @Test
    public void testQosByNameNotFound() throws IOException {
        // A null result from the facade means "not found". The resolver must turn it into an ERROR
        // status naming the requested QoS instead of returning an empty payload.
        when(qosCatalogFacade.getQosByName(anyString())).thenReturn(null);

        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/qosByName.txt"));

        Map<String, Object> status = getStatus(result);

        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("QoS catalog with name:[My QoS] doesn't exist", status.get("description"));

        verify(qosCatalogFacade).getQosByName("My QoS");
    }

    @Test
    public void testQosByNameThrowsException() throws IOException {
        when(qosCatalogFacade.getQosByName(anyString())).thenThrow(new CatalogException("error"));

        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/qosByName.txt"));

        Map<String, Object> status = getStatus(result);

        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));

        verify(qosCatalogFacade).getQosByName("My QoS");
    }

    @Test
    public void testDeleteQosByName() throws IOException {
        when(qosCatalogFacade.getQosByName(anyString())).thenReturn(createQoS());
        // The delete mutation looks the entry up first and then deletes. The payload returned is
        // the looked-up entity, which is why its name is asserted.
        doNothing().when(qosCatalogFacade).deleteQosCatalogEntries(anyCollection());
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/deleteQoS.txt"));

        Map<String, Object> payload = getPayload(result);

        Assert.assertEquals("My QoS", payload.get("name"));

        verify(qosCatalogFacade).getQosByName("My QoS");
        verify(qosCatalogFacade).deleteQosCatalogEntries(anyCollection());
    }

    @Test
    public void testDeleteQosByNameNotFound() throws IOException {
        when(qosCatalogFacade.getQosByName(anyString())).thenReturn(null);
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/deleteQoS.txt"));

        Map<String, Object> status = getStatus(result);

        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("QoS catalog with name:[My QoS] doesn't exist", status.get("description"));

        verify(qosCatalogFacade).getQosByName("My QoS");
        // never() confirms that a failed lookup stops the mutation before any delete is attempted.
        verify(qosCatalogFacade, never()).deleteQosCatalogEntries(anyCollection());
    }

    @Test
    public void testDeleteQosByNameThrowsException() throws IOException {
        when(qosCatalogFacade.getQosByName(anyString())).thenReturn(createQoS());
        // Here the lookup succeeds, so the failure comes only from the delete step, and both calls
        // are still verified below.
        doThrow(new CatalogException("error")).when(qosCatalogFacade).deleteQosCatalogEntries(anyCollection());
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/deleteQoS.txt"));

        Map<String, Object> status = getStatus(result);

        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));

        verify(qosCatalogFacade).getQosByName("My QoS");
        verify(qosCatalogFacade).deleteQosCatalogEntries(anyCollection());
    }

    @Test
    public void testUpdateQosByName() throws IOException {
        when(qosCatalogFacade.getQosByName(anyString())).thenReturn(createQoS());
        // The update returns whatever entity the resolver passed in. The asserted values (name
        // UPQoS, VC, MEDIUM, the expedited-forwarding figures) therefore show how the mutation
        // input was applied to the looked-up entity, not fixture data.
        when(qosCatalogFacade.updateQosCatalogEntries(anyCollection())).thenAnswer(this::getAnswer);

        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/updateQosCatalogByName.txt"));

        Map<String, Object> payload = getPayload(result);

        Assert.assertEquals("UPQoS", payload.get("name"));
        Assert.assertEquals("VC", payload.get("nestingLevel"));
        Assert.assertEquals("MEDIUM", payload.get("dropPrecedence"));
        Assert.assertEquals("DROP", payload.get("minimumNotAllocatedAction"));

        Assert.assertEquals(10, ((Map<String, Object>)payload.get("inboundItem")).get("expeditedForwardingBW"));
        Assert.assertEquals(20, ((Map<String, Object>)payload.get("outboundItem")).get("expeditedForwardingBW"));

        verify(qosCatalogFacade).getQosByName("My QoS");
        verify(qosCatalogFacade).updateQosCatalogEntries(anyCollection());
    }

    /**
     * Echoes the first element of the collection given to the stubbed facade method as a
     * one-element list. It assumes the collection is non-empty, since iterator().next() throws
     * NoSuchElementException on an empty one.
     */
    private Collection<QosEntity> getAnswer(InvocationOnMock invocationOnMock) {
        @SuppressWarnings("unchecked")
        Collection<QosEntity> qosEntities = (Collection<QosEntity>) invocationOnMock.getArguments()[0];
        QosEntity res = qosEntities.iterator().next();
        return Collections.singletonList(res);
    }

    @Test
    public void testUpdateQosByNameNotFound() throws IOException {
        when(qosCatalogFacade.getQosByName(anyString())).thenReturn(null);
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/updateQosCatalogByName.txt"));

        Map<String, Object> status = getStatus(result);

        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("QoS catalog with name:[My QoS] doesn't exist", status.get("description"));

        verify(qosCatalogFacade).getQosByName("My QoS");
        // An update with an unknown name must fail at the lookup, and updateQosCatalogEntries is
        // never reached.
        verify(qosCatalogFacade, never()).updateQosCatalogEntries(anyCollection());
    }

    @Test
    public void testUpdateQosByNameThrowsException() throws IOException {
        when(qosCatalogFacade.getQosByName(anyString())).thenReturn(createQoS());
        // doThrow is used because this stubbing goes through the doXxx().when(mock) form. The
        // lookup still returns the fixture, so the error comes from the update call itself.
        doThrow(new CatalogException("error")).when(qosCatalogFacade).updateQosCatalogEntries(anyCollection());
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/updateQosCatalogByName.txt"));

        Map<String, Object> status = getStatus(result);

        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));

        verify(qosCatalogFacade).getQosByName("My QoS");
        verify(qosCatalogFacade).updateQosCatalogEntries(anyCollection());
    }

    @Test
    public void testCreateQoS() throws IOException {
        // Creation does no lookup, so only addQosCatalogEntries is stubbed. The asserted
        // bandwidths (10, 100, 20, 200) come from the create query's input echoed back, not from
        // createQoS.
        when(qosCatalogFacade.addQosCatalogEntries(anyCollection())).thenAnswer(this::getAddAnswer);
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/createQos.txt"));

        Map<String, Object> payload = getPayload(result);

        Assert.assertEquals("My QoS", payload.get("name"));
        Assert.assertEquals("LINE", payload.get("nestingLevel"));
        Assert.assertEquals("ADMIT_BY_PRIORITY", payload.get("minimumNotAllocatedAction"));

        Assert.assertEquals(10, ((Map<String, Object>)payload.get("inboundItem")).get("minBW"));
        Assert.assertEquals(100, ((Map<String, Object>)payload.get("inboundItem")).get("maxBW"));
        Assert.assertEquals(20, ((Map<String, Object>)payload.get("outboundItem")).get("minBW"));
        Assert.assertEquals(200, ((Map<String, Object>)payload.get("outboundItem")).get("maxBW"));

        verify(qosCatalogFacade).addQosCatalogEntries(anyCollection());
    }

    /**
     * Same echo as getAnswer, but it sets id 1 first, as a persisted entry would have. The echoed
     * entity is changed in place.
     */
    private Collection<QosEntity> getAddAnswer(InvocationOnMock invocationOnMock) {
        @SuppressWarnings("unchecked")
        Collection<QosEntity> qosEntities = (Collection<QosEntity>) invocationOnMock.getArguments()[0];
        QosEntity res = qosEntities.iterator().next();
        // An id is assigned here because the entity built from the create input has none until the
        // facade stores it.
        res.setId(1);
        return Collections.singletonList(res);
    }

    @Test
    public void testCreateQoSThrowsException() throws IOException {
        when(qosCatalogFacade.addQosCatalogEntries(anyCollection())).thenThrow(new CatalogException("error"));
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/qos/createQos.txt"));

        Map<String, Object> status = getStatus(result);

        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));

        verify(qosCatalogFacade).addQosCatalogEntries(anyCollection());
    }

    /**
     * Builds the shared fixture: one QoS named "My QoS" with id 1, type BOTH_LINE and two wires.
     * Every test's "My QoS" assertions and verify arguments depend on this name.
     */
    private QosEntity createQoS() {
        QosEntity qosEntity = new QosEntity();
        qosEntity.setId(1);
        qosEntity.setName("My QoS");
        // The date is the current time. No test asserts it, so its value does not matter.
        qosEntity.setLastChange(new Date());
        qosEntity.setType(QosEntity.Type.BOTH_LINE.ordinal());
        // The wires sit in a HashSet whose iteration order is not fixed, so inbound and outbound
        // must be told apart by direction, never by position.
        Set<QosWireEntity> qosWireEntities = new HashSet<>();

        QosWireEntity qosWireEntity = new QosWireEntity();
        // Each wire points back to its owning entity as well as being added to the entity's set.
        // Both sides are set before setQosWires.
        qosWireEntity.setQosEntity(qosEntity);
        // Direction 1 is the wire that appears as inboundItem. Its stored values 10000000 and
        // 1000000000 produce the asserted 80000 and 8000000.
        qosWireEntity.setDirection(1);
        qosWireEntity.setMinimumBandwidth(BigDecimal.valueOf(10000000));
        qosWireEntity.setMaximumBandwidth(BigDecimal.valueOf(1000000000));
        qosWireEntity.setPriority(2);
        qosWireEntities.add(qosWireEntity);

        QosWireEntity qosWireEntity2 = new QosWireEntity();
        qosWireEntity2.setQosEntity(qosEntity);
        // Direction 2 appears as outboundItem. Its values 20000000 and 2000000000 give 160000 and
        // 16000000 after dividing by 125. The latter still fits in an int after that division.
        qosWireEntity2.setDirection(2);
        qosWireEntity2.setMinimumBandwidth(BigDecimal.valueOf(20000000));
        qosWireEntity2.setMaximumBandwidth(BigDecimal.valueOf(2000000000));
        qosWireEntity2.setPriority(2);
        qosWireEntities.add(qosWireEntity2);

        qosEntity.setQosWires(qosWireEntities);

        return qosEntity;
    }

}
