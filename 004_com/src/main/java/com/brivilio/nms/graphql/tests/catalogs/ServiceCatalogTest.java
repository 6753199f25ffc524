/*
 * Drives the service-catalog GraphQL endpoint against mocked facades. Each test stubs the service
 * facade (`facade`), `hostFacade` and `applicationFacade`, then sends a query. The query is read
 * from a classpath resource under `queries/service` and passed to the inherited `doRequest`. The
 * test then checks the decoded payload or status and verifies which facade methods the request
 * reached. Read tests cover listing, lookup by name, an empty catalog, a failure and a non-IP
 * application; mutation tests cover create, update, delete and revert, each with a success case, a
 * facade failure reported as an ERROR status carrying the exception message, and for update,
 * delete and revert a missing-service case.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

import static org.mockito.ArgumentMatchers.anyCollection;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * Relies on the base class for the three mocks, the fixture builders (`createService`, `getHost`,
 * `getApplication`, `getApplicationNonIp`) and the response helpers. Plain `verify` calls mean
 * exactly one invocation, so these tests pass only if each test starts with mocks whose call
 * counts are not carried over from earlier tests.
 */
public class ServiceCatalogTest extends AbstractServiceCatalogTest {

    /**
     * Listing happy path: one service comes back, and its items are enriched with host names and
     * application entities, both fetched by collections of ids.
     */
    @Test
    public void testServices() throws IOException {
        when(facade.getServiceEntities())
                .thenReturn(Collections.singleton(createService()));
        // Maps host id 1 to the fixture host's name; the `hostName` assertion below passes only if
        // the service item's host id resolves to this entry.
        Map<Integer, String> names = new HashMap<>();
        names.put(1, getHost().getName());
        when(hostFacade.getHostNamesByIds(anyCollection())).thenReturn(names);
        // Any id collection yields the single fixture application, so the item's application
        // fields come from it whatever ids the resolver asks for.
        when(applicationFacade
                .getApplicationEntitiesByIds(anyCollection()))
                .thenReturn(Collections.singleton(getApplication()));
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/services.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "Service");
        // Walks payload, then `serviceItems[0]`, then `serviceHost`, then `hostName`. Because of
        // the raw casts, a change in response shape shows up as a `ClassCastException` or
        // `NullPointerException` rather than as an assertion failure.
        Assert.assertEquals(((Map)(((List<Map>)target.get("serviceItems")).get(0)).get("serviceHost")).get("hostName"), "hostName");
        // Each facade must be called exactly once per request, so fetching the same data twice in
        // one request would fail here.
        verify(facade).getServiceEntities();
        verify(hostFacade).getHostNamesByIds(anyCollection());
        verify(applicationFacade).getApplicationEntitiesByIds(anyCollection());
    }

    /**
     * An empty catalog must not be treated as an error: the request succeeds with an empty
     * payload.
     */
    @Test
    public void testServicesEmpty() throws IOException {
        when(facade
                .getServiceEntities())
                .thenReturn(Collections.emptyList());
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/services.txt"));
        // Reads the payload directly as a list rather than through `getPayload`; an empty result
        // must be a list of size 0, not a missing payload.
        List<Map<String, Object>> target =
                (List<Map<String, Object>>) getFromResult(result, "payload");
        Assert.assertEquals(0, target.size());
        Map<String, Object> status =
                getStatus(result);
        Assert.assertEquals("SUCCESS", status.get("statusCode"));
        verify(facade).getServiceEntities();
    }

    /**
     * A `CatalogException` from the listing call becomes an ERROR status whose description is the
     * exception message, unchanged.
     */
    @Test
    public void testServicesThrowsException() throws IOException {
        when(facade
                .getServiceEntities())
                .thenThrow(new CatalogException("error"));
        String result = super
                .doRequest(getClass()
                        .getResourceAsStream("queries/service/services.txt"));
        Map<String, Object> status =
                getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));
        verify(facade).getServiceEntities();
    }

    /**
     * Lookup by name, with the same enrichment as the listing; `anyString` accepts whatever name
     * the query file supplies.
     */
    @Test
    public void testServiceByName() throws IOException {
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(createService());
        Map<Integer, String> names = new HashMap<>();
        names.put(1, getHost().getName());
        when(hostFacade.getHostNamesByIds(anyCollection())).thenReturn(names);
        when(applicationFacade
                .getApplicationEntitiesByIds(anyCollection()))
                .thenReturn(Collections.singleton(getApplication()));
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/serviceByName.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "Service");
        Assert.assertEquals(((Map)(((List<Map>)target.get("serviceItems")).get(0)).get("serviceHost")).get("hostName"), "hostName");
        verify(facade).getServiceEntityByName(anyString());
        verify(hostFacade).getHostNamesByIds(anyCollection());
        verify(applicationFacade).getApplicationEntitiesByIds(anyCollection());
    }

    /**
     * A null from the facade is the not-found signal for a read.
     */
    @Test
    public void testServiceByNameNotFound() throws IOException {
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(null);
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/serviceByName.txt"));
        Map<String, Object> status =
                getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        // The read path words the error as "Service <name> is not found", here with the name
        // Service; the mutation paths below use a different wording for the same condition.
        Assert.assertEquals("Service Service is not found", status.get("description"));
        verify(facade).getServiceEntityByName(anyString());
    }

    /**
     * Same by-name query, but the application is the non-IP fixture and host names are neither
     * stubbed nor verified, so only the `applicationProtocol` block is checked.
     */
    @Test
    public void testServicesNonIp() throws IOException {
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(createService());
        when(applicationFacade
                .getApplicationEntitiesByIds(anyCollection()))
                .thenReturn(Collections.singleton(getApplicationNonIp()));
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/serviceByName.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "Service");
        // Expects `networkProtocol` 1 to come through as a number, taken from the non-IP
        // application fixture.
        Assert.assertEquals(((Map)(((List<Map>)target.get("serviceItems")).get(0)).get("applicationProtocol")).get("networkProtocol"), 1);
        verify(facade).getServiceEntityByName(anyString());
        verify(applicationFacade).getApplicationEntitiesByIds(anyCollection());
    }

    /**
     * Host and application are resolved by name so the request can reach
     * `addServiceCatalogEntities`, whose failure is what this test checks.
     */
    @Test
    public void testCreateServiceThrowsException() throws IOException {
        when(hostFacade
                .findHostByName(anyString()))
                .thenReturn(getHost());
        when(applicationFacade
                .getApplicationEntityByName(anyString()))
                .thenReturn(getApplication());
        when(facade
                .addServiceCatalogEntities(anyCollection()))
                .thenThrow(new CatalogException("error"));
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/createService.txt"));
        Map<String, Object> status =
                getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));
        verify(facade).addServiceCatalogEntities(anyCollection());
    }

    /**
     * The create path resolves host and application by name on input and enriches the stored
     * result by id on output, so both pairs of lookups are stubbed and each is verified once.
     */
    @Test
    public void testCreateService() throws IOException {
        // The payload is built from the list this call returns, so its single entity drives the
        // name and item assertions.
        when(facade
                .addServiceCatalogEntities(anyCollection()))
                .thenReturn(Collections.singletonList(createService()));
        when(hostFacade
                .findHostByName(anyString()))
                .thenReturn(getHost());
        when(applicationFacade
                .getApplicationEntityByName(anyString()))
                .thenReturn(getApplication());
        Map<Integer, String> names = new HashMap<>();
        names.put(1, getHost().getName());
        when(hostFacade.getHostNamesByIds(anyCollection())).thenReturn(names);
        when(applicationFacade
                .getApplicationEntitiesByIds(anyCollection()))
                .thenReturn(Collections.singleton(getApplication()));
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/createService.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "Service");
        Assert.assertEquals(((Map)(((List<Map>)target.get("serviceItems")).get(0)).get("serviceHost")).get("hostName"), "hostName");
        verify(facade).addServiceCatalogEntities(anyCollection());
        verify(hostFacade).getHostNamesByIds(anyCollection());
        verify(hostFacade).findHostByName(anyString());
        verify(applicationFacade).getApplicationEntitiesByIds(anyCollection());
        verify(applicationFacade).getApplicationEntityByName(anyString());
    }

    /**
     * Update: the existing service is looked up by name, the input's host and application are
     * resolved by name, and the payload comes from what `updateServiceCatalogEntities` returns.
     */
    @Test
    public void testUpdateServiceByName() throws IOException {
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(createService());
        when(hostFacade
                .findHostByName(anyString()))
                .thenReturn(getHost());
        when(applicationFacade
                .getApplicationEntityByName(anyString()))
                .thenReturn(getApplication());
        Map<Integer, String> names = new HashMap<>();
        names.put(1, getHost().getName());
        when(hostFacade.getHostNamesByIds(anyCollection())).thenReturn(names);
        when(applicationFacade
                .getApplicationEntitiesByIds(anyCollection()))
                .thenReturn(Collections.singleton(getApplication()));
        // Builds the entity the update returns, renamed to Service2, so the name assertion shows
        // the payload reflects the update result rather than the looked-up original.
        ServiceEntity serviceEntity = createService();
        serviceEntity.setName("Service2");
        Set<ServicePortEntity> servicePortEntities = new HashSet<>();
        ServicePortEntity servicePortEntity = new ServicePortEntity();
        // One port range, 1 to 12, with protocol 1; this protocol value is what the `ipProtocol`
        // assertion below reads.
        servicePortEntity.setFromPort(1);
        servicePortEntity.setToPort(12);
        servicePortEntity.setProtocol(1);
        // Host id 1 matches the key in `names`, which is how the `hostName` assertion resolves to
        // the fixture host.
        servicePortEntity.setHostId(1);
        servicePortEntities.add(servicePortEntity);
        serviceEntity.setServicePortEntities(servicePortEntities);
        when(facade
                .updateServiceCatalogEntities(anyCollection()))
                .thenReturn(Collections.singletonList(serviceEntity));
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/updateServiceByName.txt"));
        Map<String, Object> target = getPayload(result);
        // Service2 here, not Service, confirms the response is built from the updated entity.
        Assert.assertEquals(target.get("name"), "Service2");
        Assert.assertEquals(((Map)(((List<Map>)target.get("serviceItems")).get(0)).get("serviceHost")).get("hostName"), "hostName");
        // Pins protocol value 1 to the label UDP in the item's `ipProtocol` field.
        Assert.assertEquals("UDP", ((List<Map>)target.get("serviceItems")).get(0).get("ipProtocol"));
        verify(facade).getServiceEntityByName(anyString());
        verify(hostFacade).getHostNamesByIds(anyCollection());
        verify(hostFacade).findHostByName(anyString());
        verify(applicationFacade).getApplicationEntitiesByIds(anyCollection());
        verify(applicationFacade).getApplicationEntityByName(anyString());
        verify(facade).updateServiceCatalogEntities(anyCollection());
    }

    /**
     * When the update call fails, the lookups that precede it in the request are still verified
     * once each, along with the failing call itself.
     */
    @Test
    public void testUpdateServiceByNameThrowsException() throws IOException {
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(createService());
        when(hostFacade
                .findHostByName(anyString()))
                .thenReturn(getHost());
        when(applicationFacade
                .getApplicationEntityByName(anyString()))
                .thenReturn(getApplication());
        // The thrown message must reach the status description unchanged, as with every failure
        // test in this class.
        when(facade
                .updateServiceCatalogEntities(anyCollection()))
                .thenThrow(new CatalogException("error"));
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/updateServiceByName.txt"));
        Map<String, Object> status =
                getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));
        verify(facade).getServiceEntityByName(anyString());
        verify(facade).updateServiceCatalogEntities(anyCollection());
        verify(hostFacade).findHostByName(anyString());
        verify(applicationFacade).getApplicationEntityByName(anyString());
    }

    /**
     * A missing service stops the update before any host or application lookup is stubbed, and
     * only the by-name lookup is verified.
     */
    @Test
    public void testUpdateServiceByNameNotFound() throws IOException {
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(null);
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/updateServiceByName.txt"));
        Map<String, Object> status =
                getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        // Mutation paths report a missing service as "Service with name:[<name>] doesnt exist",
        // here with the name Service.
        Assert.assertEquals("Service with name:[Service] doesnt exist", status.get("description"));
        verify(facade).getServiceEntityByName(anyString());
    }

    /**
     * Delete returns the service it removed: the looked-up entity is enriched with host and
     * application data and sent back as the payload.
     */
    @Test
    public void testDeleteServiceByName() throws IOException {
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(createService());
        Map<Integer, String> names = new HashMap<>();
        names.put(1, getHost().getName());
        when(hostFacade.getHostNamesByIds(anyCollection())).thenReturn(names);
        when(applicationFacade
                .getApplicationEntitiesByIds(anyCollection()))
                .thenReturn(Collections.singleton(getApplication()));
        // `doNothing().when(...)` is needed because the delete method is void and so cannot be
        // wrapped in `when(...)`; this makes the stub explicit and lets it be verified below.
        doNothing().when(facade).deleteServiceCatalogEntities(anyCollection());
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/deleteServiceByName.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "Service");
        Assert.assertEquals(((Map)(((List<Map>)target.get("serviceItems")).get(0)).get("serviceHost")).get("hostName"), "hostName");
        verify(facade).getServiceEntityByName(anyString());
        verify(hostFacade).getHostNamesByIds(anyCollection());
        verify(applicationFacade).getApplicationEntitiesByIds(anyCollection());
        verify(facade).deleteServiceCatalogEntities(anyCollection());
    }

    @Test
    public void testDeleteServiceByNameThrowsException() throws IOException {
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(createService());
        // `doThrow` is needed because the delete method is void; its message becomes the status
        // description.
        doThrow(new CatalogException("error"))
                .when(facade)
                .deleteServiceCatalogEntities(anyCollection());
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/deleteServiceByName.txt"));
        Map<String, Object> status =
                getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));
        verify(facade).getServiceEntityByName(anyString());
        verify(facade).deleteServiceCatalogEntities(anyCollection());
    }

    /**
     * A missing service for delete uses the same mutation-path wording as update.
     */
    @Test
    public void testDeleteServiceByNameNotFound() throws IOException {
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(null);
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/deleteServiceByName.txt"));
        Map<String, Object> status =
                getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("Service with name:[Service] doesnt exist", status.get("description"));
        verify(facade).getServiceEntityByName(anyString());
    }

    /**
     * Revert: the request looks the service up by name twice and calls
     * `revertServiceEntitiesToDefault` once between enrichment steps.
     */
    @Test
    public void testRevertServiceToOrigin() throws IOException {
        // Two fixtures with different definition-control values stand for the service under user
        // control and under protocol-pack control.
        ServiceEntity initService = createService();
        initService.setDefinitionControl(ServiceEntity.USER_CONTROL);
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(initService);
        // Void method, so it is stubbed with `doNothing` rather than `when(...)`.
        doNothing().when(facade).revertServiceEntitiesToDefault(anyCollection());
        ServiceEntity serviceEntity = createService();
        serviceEntity.setDefinitionControl(ServiceEntity.PROTOCOL_PACK_CONTROL);
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(serviceEntity);
        Map<Integer, String> names = new HashMap<>();
        names.put(1, getHost().getName());
        when(hostFacade.getHostNamesByIds(anyCollection())).thenReturn(names);
        when(applicationFacade
                .getApplicationEntitiesByIds(anyCollection()))
                .thenReturn(Collections.singleton(getApplication()));
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/revertServiceToOrigin.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "Service");
        Assert.assertEquals(((Map)(((List<Map>)target.get("serviceItems")).get(0)).get("serviceHost")).get("hostName"), "hostName");
        // `times(2)` requires exactly two by-name lookups within this single revert request.
        verify(facade, times(2)).getServiceEntityByName(anyString());
        verify(hostFacade).getHostNamesByIds(anyCollection());
        verify(applicationFacade).getApplicationEntitiesByIds(anyCollection());
        verify(facade).revertServiceEntitiesToDefault(anyCollection());
    }

    /**
     * A failing revert still reports an ERROR status with the message.
     */
    @Test
    public void testRevertServiceToOriginThrowsException() throws IOException {
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(createService());
        doThrow(new CatalogException("error"))
                .when(facade)
                .revertServiceEntitiesToDefault(anyCollection());
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/revertServiceToOrigin.txt"));
        Map<String, Object> status =
                getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));
        // Exactly one lookup is required here, unlike the two in the success case.
        verify(facade).getServiceEntityByName(anyString());
        verify(facade).revertServiceEntitiesToDefault(anyCollection());
    }


    /**
     * A missing service for revert reports the mutation-path not-found wording, and the lookup
     * happens once.
     */
    @Test
    public void testRevertServiceToOriginNotFound() throws IOException {
        when(facade
                .getServiceEntityByName(anyString()))
                .thenReturn(null);
        String result =
                super.doRequest(getClass().getResourceAsStream("queries/service/revertServiceToOrigin.txt"));
        Map<String, Object> status =
                getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("Service with name:[Service] doesnt exist", status.get("description"));
        verify(facade).getServiceEntityByName(anyString());
    }
}
