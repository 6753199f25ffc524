/*
 * Exercises the application catalog GraphQL queries and mutations against mocked facades. Each
 * test stubs ApplicationFacade and ServiceCatalogFacade, sends a query read from a classpath
 * resource through the base class, then checks the payload or status and verifies which facade
 * calls were made. Stubbing must come before doRequest, because the request is served by the
 * facades registered in FacadeFactory during init. The mutation tests pair a name lookup with a
 * by-id lookup and a manageContentValues call, and their assertions match the entity returned by
 * id. getApplication builds a fresh entity graph on every call, so each test can change its own
 * copy.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import static org.mockito.Mockito.*;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.graphql.facade.ApplicationFacade;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.ServiceCatalogFacade;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;
import com.brivilio.nms.graphql.tests.FacadeMocks;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ApplicationCatalogTest extends BaseGraphQLTest {

    /**
     * Assigned in init from FacadeMocks and registered in FacadeFactory at the same time, so
     * stubbing this field changes what the GraphQL request sees.
     */
    private ApplicationFacade facade;
    /**
     * Created with the instance. JUnit 4 builds a new test instance per test method, so each test
     * gets a fresh mock with no earlier stubbing or recorded calls.
     */
    private ServiceCatalogFacade serviceFacade = mock(ServiceCatalogFacade.class);

    @Before
    @Override
    public void init() {
        // Base setup runs first, then both mocks are registered in the static FacadeFactory. That
        // factory is shared across tests, so each test re-registers its own instances here.
        super.init();
        FacadeFactory.setApplicationFacade(facade = FacadeMocks.mockApplicationFacade());
        FacadeFactory.setServiceCatalogFacade(serviceFacade);
    }

    @Test
    public void testGetApplications() throws IOException {
        // Stubs a single-element list holding the Other IP application, which is the name the
        // payload must carry.
        when(facade.getAllApplicationEntities()).thenReturn(Collections.singletonList(getApplication()));
        String result = super.doRequest(getClass().getResourceAsStream("queries/application/applications.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "Other IP");
        verify(facade).getAllApplicationEntities();
    }

    @Test
    public void testGetApplicationByName() throws IOException {
        // anyString matches whatever name the query resource sends, so the lookup always yields
        // the Other IP entity.
        when(facade.getApplicationEntityByName(anyString())).thenReturn(getApplication());
        String result = super.doRequest(getClass().getResourceAsStream("queries/application/applicationByName.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "Other IP");
        verify(facade).getApplicationEntityByName(anyString());
    }

    @Test
    public void testUpdateApplicationValues() throws IOException {
        // The name lookup returns a one-value entity, while the by-id lookup below returns a
        // second entity holding cont plus testV. The asserted count of 2 therefore matches the
        // by-id entity, not this one.
        when(facade.getApplicationEntityByName(anyString())).thenReturn(getApplication());

        ApplicationEntity applicationEntity = getApplication();

        ContentValueEntity contentValueEntity = new ContentValueEntity();
        contentValueEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        contentValueEntity.setValue("testV");
        contentValueEntity.setLastChange(new Date());

        // Adds to the value set of the only key, so this entity carries both cont and testV.
        applicationEntity.getApplication2KeyEntities().iterator().next().getContentKeyEntity().getContentValueEntities().add(contentValueEntity);
        // Lets the mutation finish without side effects; the call is still recorded and verified
        // at the end.
        doNothing().when(serviceFacade).manageContentValues(anyString(), anyCollection(), anyInt());
        when(facade.getApplicationEntityById(anyInt())).thenReturn(applicationEntity);
        String result = super.doRequest(getClass().getResourceAsStream("queries/application/updateApplicationItemValue.txt"));
        Map<String, Object> payload = getPayload(result);
        // applicationItem is a list of maps. Its first element must have key content, the name set
        // on ContentKeyEntity in getApplication.
        Assert.assertEquals(((Map<String, Object>)((List<Object>)payload.get("applicationItem")).get(0)).get("key"), "content");
        // Two values are expected: cont from getApplication and the added testV.
        Assert.assertEquals(((List<Object>)((Map<String, Object>)((List<Object>)payload.get("applicationItem")).get(0)).get("values")).size(), 2);
        verify(facade).getApplicationEntityByName(anyString());
        verify(facade).getApplicationEntityById(anyInt());
        verify(serviceFacade).manageContentValues(anyString(), anyCollection(), anyInt());
    }

    @Test
    public void testAddApplicationValues() throws IOException {
        // Same setup as the update test but sends the add mutation. The expected result is again
        // the two values of the by-id entity.
        when(facade.getApplicationEntityByName(anyString())).thenReturn(getApplication());

        ApplicationEntity applicationEntity = getApplication();

        ContentValueEntity contentValueEntity = new ContentValueEntity();
        contentValueEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        contentValueEntity.setValue("testV");
        contentValueEntity.setLastChange(new Date());

        applicationEntity.getApplication2KeyEntities().iterator().next().getContentKeyEntity().getContentValueEntities().add(contentValueEntity);
        doNothing().when(serviceFacade).manageContentValues(anyString(), anyCollection(), anyInt());
        when(facade.getApplicationEntityById(anyInt())).thenReturn(applicationEntity);
        String result = super.doRequest(getClass().getResourceAsStream("queries/application/addApplicationItemValue.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(((Map<String, Object>)((List<Object>)payload.get("applicationItem")).get(0)).get("key"), "content");
        Assert.assertEquals(((List<Object>)((Map<String, Object>)((List<Object>)payload.get("applicationItem")).get(0)).get("values")).size(), 2);
        verify(facade).getApplicationEntityByName(anyString());
        verify(facade).getApplicationEntityById(anyInt());
        verify(serviceFacade).manageContentValues(anyString(), anyCollection(), anyInt());
    }

    @Test
    public void testAddValuesApplicationNotFound() throws IOException {
        // With a null from the name lookup, an ERROR status is expected instead of a payload, and
        // only the name lookup is verified.
        when(facade.getApplicationEntityByName(anyString())).thenReturn(null);
        String result = super.doRequest(getClass().getResourceAsStream("queries/application/addApplicationItemValue.txt"));
        Map<String, Object> status = getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        // The expected message still names Other IP even though no entity is returned.
        Assert.assertEquals("Application with name:[Other IP] doesnt exist", status.get("description"));
        verify(facade).getApplicationEntityByName(anyString());
    }

    @Test
    public void testAddValuesApplicationNotAllowedToEdit() throws IOException {
        ApplicationEntity applicationEntity = getApplication();
        // Lowering the access right from the provisioning-user value set in getApplication to
        // read-only is enough to make the add mutation fail.
        applicationEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_READ_ONLY);
        when(facade.getApplicationEntityByName(anyString())).thenReturn(applicationEntity);
        String result = super.doRequest(getClass().getResourceAsStream("queries/application/addApplicationItemValue.txt"));
        Map<String, Object> status = getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        // Only the name lookup is verified here, since the refusal comes right after it.
        Assert.assertEquals("Application with name:[Other IP] is not allowed to change", status.get("description"));
        verify(facade).getApplicationEntityByName(anyString());
    }

    @Test
    public void testAddValuesThrowException() throws IOException {
        when(facade.getApplicationEntityByName(anyString())).thenReturn(getApplication());

        // The exception message error is expected verbatim as the status description, and
        // manageContentValues is still verified as called.
        doThrow(new CatalogException("error")).when(serviceFacade).manageContentValues(anyString(), anyCollection(), anyInt());
        String result = super.doRequest(getClass().getResourceAsStream("queries/application/addApplicationItemValue.txt"));
        Map<String, Object> status = getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));
        verify(facade).getApplicationEntityByName(anyString());
        verify(serviceFacade).manageContentValues(anyString(), anyCollection(), anyInt());
    }

    @Test
    public void testUpdateApplicationValuesDeleteValue() throws IOException {
        // The name lookup returns the entity with cont plus testV, whose added value carries the
        // super-provisioning-user right. The by-id lookup returns an entity holding only testV.
        // The expected single testV value shows that the result follows the by-id entity.
        ApplicationEntity applicationEntity = getApplication();
        ContentValueEntity contentValueEntity = new ContentValueEntity();
        contentValueEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        contentValueEntity.setValue("testV");
        contentValueEntity.setLastChange(new Date());
        contentValueEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        applicationEntity.getApplication2KeyEntities().iterator().next().getContentKeyEntity().getContentValueEntities().add(contentValueEntity);

        when(facade.getApplicationEntityByName(anyString())).thenReturn(applicationEntity);
        ApplicationEntity applicationEntity2 = getApplication();

        // setContentValueEntities replaces the set with an immutable singleton, so cont is absent
        // from this second entity.
        applicationEntity2.getApplication2KeyEntities().iterator().next().getContentKeyEntity().setContentValueEntities(Collections.singleton(contentValueEntity));

        when(facade.getApplicationEntityById(anyInt())).thenReturn(applicationEntity2);
        doNothing().when(serviceFacade).manageContentValues(anyString(), anyCollection(), anyInt());
        String result = super.doRequest(getClass().getResourceAsStream("queries/application/updateApplicationItemValue.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(((Map<String, Object>)((List<Object>)payload.get("applicationItem")).get(0)).get("key"), "content");
        Assert.assertEquals(((List<Object>)((Map<String, Object>)((List<Object>)payload.get("applicationItem")).get(0)).get("values")).size(), 1);
        // The one remaining value must be testV, the value shared by both entities.
        Assert.assertEquals(((Map<String, Object>)((List<Object>)((Map<String, Object>)((List<Object>)payload.get("applicationItem")).get(0)).get("values")).get(0)).get("value"), "testV");
        verify(facade).getApplicationEntityByName(anyString());
        verify(facade).getApplicationEntityById(anyInt());
        verify(serviceFacade).manageContentValues(anyString(), anyCollection(), anyInt());
    }

    @Test
    public void testDeleteValues() throws IOException {
        // Uses the same two entities as the update-delete test but sends the delete mutation. The
        // response must list only testV.
        ApplicationEntity applicationEntity = getApplication();
        ContentValueEntity contentValueEntity = new ContentValueEntity();
        contentValueEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        contentValueEntity.setValue("testV");
        contentValueEntity.setLastChange(new Date());
        contentValueEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        applicationEntity.getApplication2KeyEntities().iterator().next().getContentKeyEntity().getContentValueEntities().add(contentValueEntity);

        when(facade.getApplicationEntityByName(anyString())).thenReturn(applicationEntity);
        ApplicationEntity applicationEntity2 = getApplication();

        applicationEntity2.getApplication2KeyEntities().iterator().next().getContentKeyEntity().setContentValueEntities(Collections.singleton(contentValueEntity));

        when(facade.getApplicationEntityById(anyInt())).thenReturn(applicationEntity2);
        doNothing().when(serviceFacade).manageContentValues(anyString(), anyCollection(), anyInt());
        // The delete query resource is the only difference from the update-delete test, and the
        // expected payload is identical.
        String result = super.doRequest(getClass().getResourceAsStream("queries/application/deleteApplicationItemValue.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(((Map<String, Object>)((List<Object>)payload.get("applicationItem")).get(0)).get("key"), "content");
        Assert.assertEquals(((List<Object>)((Map<String, Object>)((List<Object>)payload.get("applicationItem")).get(0)).get("values")).size(), 1);
        Assert.assertEquals(((Map<String, Object>)((List<Object>)((Map<String, Object>)((List<Object>)payload.get("applicationItem")).get(0)).get("values")).get(0)).get("value"), "testV");
        verify(facade).getApplicationEntityByName(anyString());
        verify(facade).getApplicationEntityById(anyInt());
        verify(serviceFacade).manageContentValues(anyString(), anyCollection(), anyInt());
    }

    /**
     * Builds a new graph on each call: application Other IP with id 3 and the provisioning-user
     * access right. It holds one Application2KeyEntity whose ContentKeyEntity, named content, has
     * a single value cont. All sets are mutable HashSets, so tests can add values to them.
     */
    private ApplicationEntity getApplication() {
        ApplicationEntity applicationEntity = new ApplicationEntity();
        applicationEntity.setIp(true);
        applicationEntity.setTcp(true);
        applicationEntity.setTcpIdentity(true);
        applicationEntity.setName("Other IP");
        applicationEntity.setLastChange(new Date());
        applicationEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);

        Set<Application2KeyEntity> application2KeyEntities = new HashSet<>();
        Application2KeyEntity app = new Application2KeyEntity();
        app.setName("key");
        app.setChangeStatus(1);
        ContentKeyEntity key = new ContentKeyEntity();
        key.setName("content");
        ContentValueEntity contentValueEntity = new ContentValueEntity();
        contentValueEntity.setValue("cont");
        contentValueEntity.setName("cont");
        Set<ContentValueEntity> valueEntities = new HashSet<>();
        valueEntities.add(contentValueEntity);
        key.setContentValueEntities(valueEntities);
        app.setContentKeyEntity(key);
        application2KeyEntities.add(app);
        applicationEntity.setApplication2KeyEntities(application2KeyEntities);
        applicationEntity.setId(3);
        return applicationEntity;
    }
}
