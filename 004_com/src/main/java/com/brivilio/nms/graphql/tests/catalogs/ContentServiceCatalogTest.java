/*
 * Drives the content-service GraphQL queries and mutations end to end against mocked catalog and
 * application facades, reading each request from a query text file on the classpath. Each test
 * stubs the facade calls the resolver path needs, sends the request through doRequest, then reads
 * either the payload or the status block from the JSON result. Success tests check that the parent
 * service and the application items are resolved from the stubbed entities. Failure tests check
 * that a null lookup or a CatalogException becomes an ERROR status with a description instead of a
 * thrown exception. Each verify uses Mockito's default of exactly one call, so an extra or missing
 * facade call fails the test.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import static org.mockito.Mockito.*;

import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.ejb.Service2ContentValueEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.graphql.facade.ApplicationFacade;
import com.brivilio.nms.graphql.facade.ServiceCatalogFacade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class ContentServiceCatalogTest extends AbstractServiceCatalogTest {
    @Test
    public void testContentServiceByName() throws IOException {
        // The by-name query resolves the service, then its parent through getServiceEntitiesByIds
        // and its application items through getApplicationEntitiesByIds; all three are stubbed so
        // each nested field has data to resolve from.
        when(facade.getServiceEntityByName(anyString())).thenReturn(createContentService());
        when(facade.getServiceEntitiesByIds(anyCollection())).thenReturn(Collections.singletonList(createService()));
        when(applicationFacade.getApplicationEntitiesByIds(anyCollection())).thenReturn(Collections.singletonList(getApplication()));

        String result = super.doRequest(getClass().getResourceAsStream("queries/service/contentServiceByName.txt"));

        Map<String, Object> target = getPayload(result);

        Assert.assertEquals(target.get("name"), "ContentService");
        // applicationItems is a list of maps; the first item's key must match the name "content"
        // given to the single link in createContentService.
        Assert.assertEquals(((Map) ((List) target.get("applicationItems")).get(0)).get("key"), "content");
        // The parent name comes from createService through the by-ids stub, not from anything
        // stored on the content service besides its parentId.
        Assert.assertEquals(((Map) target.get("parentService")).get("name"), "Service");

        verify(facade).getServiceEntityByName(anyString());
        verify(facade).getServiceEntitiesByIds(anyCollection());
        verify(applicationFacade).getApplicationEntitiesByIds(anyCollection());
    }

    @Test
    public void testContentServiceByNameNotFound() throws IOException {
        // A null lookup result is reported as a not-found status; no other facade is stubbed
        // because resolution stops at this call.
        when(facade.getServiceEntityByName(anyString())).thenReturn(null);

        String result = super.doRequest(getClass().getResourceAsStream("queries/service/contentServiceByName.txt"));

        Map<String, Object> status = getStatus(result);

        Assert.assertEquals("ERROR", status.get("statusCode"));
        // The service name in the message is taken from the request in contentServiceByName.txt.
        Assert.assertEquals("Service ContentService is not found", status.get("description"));

        verify(facade).getServiceEntityByName(anyString());
    }

    @Test
    public void testContentServiceByNameThrowException() throws IOException {
        // The exception message "error" is passed through unchanged as the status description.
        when(facade.getServiceEntityByName(anyString())).thenThrow(new CatalogException("error"));

        String result = super.doRequest(getClass().getResourceAsStream("queries/service/contentServiceByName.txt"));

        Map<String, Object> status = getStatus(result);

        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));

        verify(facade).getServiceEntityByName(anyString());
    }

    // create content service
    @Test
    public void testCreateContentServiceThrowsException() throws IOException {
        // Creation looks up the parent service by name and the application by id before calling
        // addServiceCatalogEntities, which fails here.
        when(facade.getServiceEntityByName(anyString())).thenReturn(createService());
        when(facade.addServiceCatalogEntities(anyCollection())).thenThrow(new CatalogException("error"));
        when(applicationFacade.getApplicationEntityById(anyInt())).thenReturn(getApplication());

        String result = super.doRequest(getClass().getResourceAsStream("queries/service/createContentService.txt"));

        Map<String, Object> status = getStatus(result);

        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));

        verify(facade).addServiceCatalogEntities(anyCollection());
    }

    @Test
    public void testCreateContentService() throws IOException {
        when(facade.getServiceEntityByName(anyString())).thenReturn(createService());
        // The response is built from what addServiceCatalogEntities returns, so its fields reflect
        // createContentService rather than the request input.
        when(facade.addServiceCatalogEntities(anyCollection())).thenReturn(Collections.singletonList(createContentService()));
        when(applicationFacade.getApplicationEntityById(anyInt())).thenReturn(getApplication());
        when(facade.getServiceEntitiesByIds(anyCollection())).thenReturn(Collections.singletonList(createService()));

        String result = super.doRequest(getClass().getResourceAsStream("queries/service/createContentService.txt"));

        Map<String, Object> target = getPayload(result);

        Assert.assertEquals("ContentService", target.get("name"));
        Assert.assertEquals(((Map) ((List) target.get("applicationItems")).get(0)).get("key"), "content");
        // "asd" is expected from the value that createContentService links, which is the first in
        // iteration order of the content key's values.
        Assert.assertEquals(((Map) ((List) ((Map) ((List) target.get("applicationItems")).get(0)).get("values")).get(0)).get("value"), "asd");
        // The parent id is compared as the string "1", matching parentId 1 on the returned entity,
        // with the parent resolved through the by-ids stub.
        Assert.assertEquals(((Map) target.get("parentService")).get("id"), "1");

        verify(facade).addServiceCatalogEntities(anyCollection());
        verify(facade).getServiceEntityByName(anyString());
        verify(facade).getServiceEntitiesByIds(anyCollection());
        verify(applicationFacade).getApplicationEntityById(anyInt());
    }

    // update content service
    @Test
    public void testUpdateContentServiceByName() throws IOException {
        when(facade.getServiceEntityByName(anyString())).thenReturn(createContentService());
        when(facade.getServiceEntitiesByIds(anyCollection())).thenReturn(Collections.singletonList(createContentService()));
        when(facade.getServiceEntityById(anyInt())).thenReturn(createService());
        when(applicationFacade.getApplicationEntityById(anyInt())).thenReturn(getApplication());

        ServiceEntity updatedService = createContentService();
        updatedService.setName("ContentService2");
        Service2ContentValueEntity service2ContentValueEntity = new Service2ContentValueEntity();
        // The key's values are copied into a list so one can be picked by index; index 1 is the
        // second in iteration order, and the test expects it to read "upload".
        List<ContentValueEntity> valueEntities = new ArrayList<>(getContentKeyEntity().getContentValueEntities());
        service2ContentValueEntity.setContentValueEntity(valueEntities.get(1));
        // Replacing the whole set leaves this link as the only one, so values[0] in the response
        // must come from it.
        updatedService.setService2ContentValueEntities(Collections.singleton(service2ContentValueEntity));
        // The update result is what the response shows, so the new name ContentService2 comes from
        // this entity, not from the stored one.
        when(facade.updateServiceCatalogEntities(anyCollection())).thenReturn(Collections.singletonList(updatedService));

        String result = super.doRequest(getClass().getResourceAsStream("queries/service/updateContentServiceByName.txt"));

        Map<String, Object> target = getPayload(result);

        Assert.assertEquals(target.get("name"), "ContentService2");
        Assert.assertEquals(((Map) ((List) target.get("applicationItems")).get(0)).get("key"), "content");
        Assert.assertEquals(((Map) ((List) ((Map) ((List) target.get("applicationItems")).get(0)).get("values")).get(0)).get("value"), "upload");

        verify(facade).getServiceEntityByName(anyString());
        verify(facade).getServiceEntitiesByIds(anyCollection());
        verify(facade).getServiceEntityById(anyInt());
        verify(facade).updateServiceCatalogEntities(anyCollection());
        verify(applicationFacade).getApplicationEntityById(anyInt());
    }

    @Test
    public void testUpdateContentServiceByNameThrowsException() throws IOException {
        when(facade.getServiceEntityByName(anyString())).thenReturn(createContentService());
        when(facade.getServiceEntityById(anyInt())).thenReturn(createService());
        // The stored service and its parent are still looked up before the failing update, as the
        // verifies below require.
        when(facade.updateServiceCatalogEntities(anyCollection())).thenThrow(new CatalogException("error"));
        when(applicationFacade.getApplicationEntityById(anyInt())).thenReturn(getApplication());

        String result = super.doRequest(getClass().getResourceAsStream("queries/service/updateContentServiceByName.txt"));

        Map<String, Object> status = getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));

        verify(facade).getServiceEntityByName(anyString());
        verify(facade).getServiceEntityById(anyInt());
        verify(facade).updateServiceCatalogEntities(anyCollection());
        verify(applicationFacade).getApplicationEntityById(anyInt());
    }

    @Test
    public void testUpdateContentServiceByNameNotFound() throws IOException {
        when(facade.getServiceEntityByName(anyString())).thenReturn(null);

        String result = super.doRequest(getClass().getResourceAsStream("queries/service/updateContentServiceByName.txt"));

        Map<String, Object> status = getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        // The update resolver reports a missing service with its own wording, different from the
        // by-name query's not-found message.
        Assert.assertEquals("Service with name:[ContentService] doesnt exist", status.get("description"));

        verify(facade).getServiceEntityByName(anyString());
    }

    /**
     * Builds a content service with id 2 under parent 1, carrying one link named "content" whose
     * serviceId 2 matches the service id and whose value is the first one from
     * getContentKeyEntity.
     */
    private ServiceEntity createContentService() {
        ServiceEntity res = createBaseService();
        res.setName("ContentService");
        res.setParentId(1);
        res.setId(2);
        res.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        res.setLastChange(new Date());
        Set<Service2ContentValueEntity> contentSet = new HashSet<>();
        Service2ContentValueEntity contentValueEntity = new Service2ContentValueEntity();
        contentValueEntity.setName("content");
        contentValueEntity.setId(1);
        contentValueEntity.setValueId(1);
        contentValueEntity.setServiceId(2);
        ContentKeyEntity contentKey = getContentKeyEntity();
        contentValueEntity.setContentValueEntity(contentKey.getContentValueEntities().iterator().next());
        contentSet.add(contentValueEntity);
        res.setService2ContentValueEntities(contentSet);
        return res;
    }
}
