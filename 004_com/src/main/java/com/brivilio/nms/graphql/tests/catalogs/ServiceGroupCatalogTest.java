/*
 * Exercises the service group queries and mutations of the GraphQL layer against mocked catalog
 * facades. Each test stubs the ServiceCatalogFacade, sends a query read from a classpath resource
 * through the base class's request method, checks the response with testQuery or testErrorQuery,
 * and then uses Mockito verify to confirm which facade calls were made. init runs before every
 * test so that fresh mocks are created and registered in FacadeFactory for the code under test.
 * The fixture builders create one group with member ids 1 and 2 and two services with ids 1 and 2,
 * so member ids line up with the services that the id lookup returns.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import static org.mockito.Mockito.*;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.service.ejb.Service2ContentValueEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.graphql.converter.catalogs.ServiceOwnership;
import com.brivilio.nms.graphql.facade.ApplicationFacade;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.HostCatalogFacade;
import com.brivilio.nms.graphql.facade.ServiceCatalogFacade;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;
import com.brivilio.nms.graphql.tests.FacadeMocks;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Success tests compare the response with a fixture group. Failure tests stub a CatalogException
 * or a null lookup and expect an ERROR status whose description is the exact message.
 */
public class ServiceGroupCatalogTest extends BaseGraphQLTest {

    /**
     * Holds the same mock instance that FacadeFactory hands out, so stubs and verifications made
     * here apply to the calls the query triggers.
     */
    private ServiceCatalogFacade facade;
    /**
     * These two mocks are registered in FacadeFactory but are not stubbed by any test here.
     */
    private HostCatalogFacade hostFacade;
    private ApplicationFacade applicationFacade;

    /**
     * Calls super.init first so the base setup runs before the facades are replaced. Each
     * assignment both keeps the new mock in a field and installs it, which keeps the field and the
     * factory pointing at one object.
     */
    @Override
    @Before
    public void init() {
        super.init();
        FacadeFactory.setServiceCatalogFacade(facade = FacadeMocks.mockServiceCatalogFacade());
        FacadeFactory.setHostCatalogFacade(hostFacade = FacadeMocks.mockHostCatalogFacade());
        FacadeFactory.setApplicationFacade(applicationFacade = FacadeMocks.mockApplicationFacade());

    }


    /**
     * Covers the group list query: one group is returned, and its two members are resolved to
     * services whose ids are checked in order.
     */
    @Test
    public void testServiceGroups() throws IOException {
        ServiceGroupEntity serviceGroupEntity = createServiceGroup();
        when(facade.getServiceGroupEntities()).thenReturn(Collections.singleton(serviceGroupEntity));
        // The member ids 1 and 2 from createServiceGroup match the returned service ids 1 and 2,
        // since the loader hands each id the service of that id.
        when(facade.getServiceEntitiesByIds(anyCollection())).thenReturn(java.util.Arrays.asList(createService(), createContentService()));
        testQuery(serviceGroupEntity, "queries/service/serviceGroups.txt");
        // Mockito verify with no mode means exactly one call, so both member ids must be resolved
        // in a single batched getServiceEntitiesByIds call, not one call per id.
        verify(facade).getServiceGroupEntities();
        verify(facade).getServiceEntitiesByIds(anyCollection());

    }

    /**
     * An empty group list must yield an empty payload list with SUCCESS status, not an error.
     */
    @Test
    public void testServiceGroupsEmpty() throws IOException {
        // Only the group list is stubbed. With no groups there are no members, so the service id
        // lookup is neither stubbed nor verified.
        when(facade.getServiceGroupEntities()).thenReturn(Collections.emptyList());
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/service/serviceGroups.txt"));
        //returns list of service groups, check it is empty
        List payload = (List<Map>) getFromResult(result, "payload");
        Assert.assertEquals(0, payload.size());
        //verify status == ok
        Map<String, Object> status = getStatus(result);
        Assert.assertEquals("SUCCESS", status.get("statusCode"));
        verify(facade).getServiceGroupEntities();

    }

    /**
     * Same checks as the list test, but for the single group fetched by name, where the payload is
     * one group map.
     */
    @Test
    public void testServiceGroupByName() throws IOException {
        ServiceGroupEntity serviceGroupEntity = createServiceGroup();
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(serviceGroupEntity);
        when(facade.getServiceEntitiesByIds(anyCollection())).thenReturn(java.util.Arrays.asList(createService(), createContentService()));
        testQuery(serviceGroupEntity, "queries/service/serviceGroupByName.txt");
        verify(facade).getServiceGroupEntityByName(anyString());
        verify(facade).getServiceEntitiesByIds(anyCollection());

    }

    /**
     * testErrorQuery requires the status description to equal the exception message, so the text
     * passed to CatalogException must match errorTxt exactly.
     */
    @Test
    public void testServiceGroupsThrowsException() throws IOException {
        String errorTxt = "error";
        when(facade.getServiceGroupEntities()).thenThrow(new CatalogException(errorTxt));
        testErrorQuery("queries/service/serviceGroups.txt", errorTxt);
        verify(facade).getServiceGroupEntities();

    }

    @Test
    public void testServiceGroupByNameThrowsException() throws IOException {
        String errorTxt = "error";
        when(facade.getServiceGroupEntityByName(anyString())).thenThrow(new CatalogException(errorTxt));
        testErrorQuery("queries/service/serviceGroupByName.txt", errorTxt);
        verify(facade).getServiceGroupEntityByName(anyString());
    }

    /**
     * A null from the by-name lookup is turned into an error response, not a null payload. The
     * expected text carries the group name taken from the query resource.
     */
    @Test
    public void testServiceGroupByNameNotFound() throws IOException {
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(null);

        testErrorQuery("queries/service/serviceGroupByName.txt", "Service Group ServiceGroup is not found");
        verify(facade).getServiceGroupEntityByName(anyString());
    }


    /**
     * The create mutation resolves the member services by name first and then loads the stored
     * group's members by id. One call of each lookup and of addServiceGroupEntities is verified.
     */
    @Test
    public void testServiceGroupCreate() throws IOException {
        ServiceGroupEntity serviceGroupEntity = createServiceGroup();
        when(facade.addServiceGroupEntities(anyCollection())).thenReturn(Collections.singletonList(serviceGroupEntity));
        // The by-name stub returns the services in the reverse order of the by-id stub. The id
        // checks in testQuery still pass, since they read the services produced from the stored
        // group's member ids.
        when(facade.getServiceEntitiesByNames(anyCollection())).thenReturn(java.util.Arrays.asList(createContentService(), createService()));
        when(facade.getServiceEntitiesByIds(anyCollection())).thenReturn(java.util.Arrays.asList(createService(), createContentService()));
        testQuery(serviceGroupEntity, "queries/service/createServiceGroup.txt");
        verify(facade).addServiceGroupEntities(anyCollection());
        verify(facade).getServiceEntitiesByNames(anyCollection());
        verify(facade).getServiceEntitiesByIds(anyCollection());

    }

    /**
     * When addServiceGroupEntities throws, its message becomes the error description. No service
     * lookup is stubbed, so the unstubbed mock returns its default value.
     */
    @Test
    public void testServiceGroupCreateThrowsException() throws IOException {
        String error = "error";
        when(facade.addServiceGroupEntities(anyCollection())).thenThrow(new CatalogException(error));
        testErrorQuery("queries/service/createServiceGroup.txt", error);
        verify(facade).addServiceGroupEntities(anyCollection());
    }

    /**
     * The update mutation reports a missing group with different wording from the read query
     * ("doesnt exist" with the name in brackets), and testErrorQuery compares that wording
     * character for character.
     */
    @Test
    public void testUpdateServiceGroupByNameNotFound() throws IOException {
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(null);
        testErrorQuery("queries/service/updateServiceGroupByName.txt", "Service Group with name:[ServiceGroup] doesnt exist");
        verify(facade).getServiceGroupEntityByName(anyString());
    }

    /**
     * The existing group has members 1 and 2, while the update returns a group with only member 1.
     * testQuery then sees one service, so only the check for id "1" runs.
     */
    @Test
    public void testUpdateServiceGroup() throws IOException {
        ServiceGroupEntity serviceGroupEntity = createServiceGroup();
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(serviceGroupEntity);
        // This is a second group with one member, service 1, returned as the stored result of the
        // update.
        ServiceGroupEntity serviceGroupEntity2 = createServiceGroup();
        serviceGroupEntity2.setName("ServiceGroup2");
        ServiceGroupMemberEntity serviceGroupMemberEntity = new ServiceGroupMemberEntity(); serviceGroupMemberEntity.setServiceId(1);
        serviceGroupEntity2.setServiceGroupMemberEntities(Collections.singleton(serviceGroupMemberEntity));
        when(facade.updateServiceGroupEntities(anyCollection())).thenReturn(Collections.singletonList(serviceGroupEntity2));
        when(facade.getServiceEntitiesByNames(anyCollection())).thenReturn(Collections.singletonList(createService()));
        when(facade.getServiceEntitiesByIds(anyCollection())).thenReturn(Collections.singletonList(createService()));
        // The expected name and id come from the first group, whose id is 1, as is the id of the
        // group returned by the update.
        testQuery(serviceGroupEntity, "queries/service/updateServiceGroupByName.txt");
        verify(facade).updateServiceGroupEntities(anyCollection());
        verify(facade).getServiceEntitiesByNames(anyCollection());
        verify(facade).getServiceEntitiesByIds(anyCollection());

    }

    /**
     * The update fails after the member names have already been resolved, which is why
     * getServiceEntitiesByNames is still verified as called once.
     */
    @Test
    public void testUpdateServiceGroupThrowsException() throws IOException {
        ServiceGroupEntity serviceGroupEntity = createServiceGroup();
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(serviceGroupEntity);
        String error = "error";
        when(facade.updateServiceGroupEntities(anyCollection())).thenThrow(new CatalogException(error));
        testErrorQuery("queries/service/updateServiceGroupByName.txt", error);
        verify(facade).updateServiceGroupEntities(anyCollection());
        verify(facade).getServiceEntitiesByNames(anyCollection());
    }

    /**
     * Delete shares the "doesnt exist" message with the update and the membership mutations when
     * the by-name lookup returns null.
     */
    @Test
    public void testDeleteServiceGroupByNameNotFound() throws IOException {
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(null);
        testErrorQuery("queries/service/deleteServiceGroupByName.txt", "Service Group with name:[ServiceGroup] doesnt exist");
        verify(facade).getServiceGroupEntityByName(anyString());
    }

    /**
     * deleteServiceGroupEntities returns nothing, so the success case stubs it with doNothing, and
     * testQuery checks the response against the group found by name.
     */
    @Test
    public void testDeleteServiceGroup() throws IOException {
        ServiceGroupEntity serviceGroupEntity = createServiceGroup();
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(serviceGroupEntity);
        doNothing().when(facade).deleteServiceGroupEntities(anyCollection());
        testQuery(serviceGroupEntity, "queries/service/deleteServiceGroupByName.txt");
        verify(facade).deleteServiceGroupEntities(anyCollection());

    }

    /**
     * Uses doThrow, not when(...).thenThrow, because a void method cannot be wrapped in when().
     */
    @Test
    public void testDeleteServiceGroupThrowsException() throws IOException {
        ServiceGroupEntity serviceGroupEntity = createServiceGroup();
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(serviceGroupEntity);
        String error = "error";

        // The facade rejects the delete only after the group was found, so both the lookup and the
        // delete are verified once.
        doThrow(new CatalogException(error)).when(facade).deleteServiceGroupEntities(anyCollection());
        testErrorQuery("queries/service/deleteServiceGroupByName.txt", error);

        verify(facade).deleteServiceGroupEntities(anyCollection());
        verify(facade).getServiceGroupEntityByName(anyString());

    }

    /**
     * Adding services to a missing group fails at the lookup with the shared "doesnt exist"
     * message.
     */
    @Test
    public void testAddServiceToServiceGroupByNameNotFound() throws IOException {
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(null);
        testErrorQuery("queries/service/addServicesToGroup.txt", "Service Group with name:[ServiceGroup] doesnt exist");
        verify(facade).getServiceGroupEntityByName(anyString());
    }

    /**
     * The group as found has only member 3, while the update returns members 1 and 2. The payload
     * is expected to match the updated group, so ids "1" and "2" are checked.
     */
    @Test
    public void testAddServiceToServiceGroup() throws IOException {
        ServiceGroupEntity serviceGroupEntity2 = createServiceGroup();
        ServiceGroupMemberEntity serviceGroupMemberEntity = new ServiceGroupMemberEntity();
        serviceGroupMemberEntity.setServiceId(3);
        serviceGroupEntity2.setServiceGroupMemberEntities(Collections.singleton(serviceGroupMemberEntity));
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(serviceGroupEntity2);

        ServiceGroupEntity serviceGroupEntity = createServiceGroup();

        // serviceGroupEntity is the expected result here, not the group found by name.
        when(facade.updateServiceGroupEntities(anyCollection())).thenReturn(Collections.singletonList(serviceGroupEntity));
        when(facade.getServiceEntitiesByNames(anyCollection())).thenReturn(Arrays.asList(createService(), createContentService()));
        when(facade.getServiceEntitiesByIds(anyCollection())).thenReturn(Arrays.asList(createService(), createContentService()));

        testQuery(serviceGroupEntity, "queries/service/addServicesToGroup.txt");
        verify(facade).updateServiceGroupEntities(anyCollection());
        verify(facade).getServiceEntitiesByNames(anyCollection());
        verify(facade).getServiceEntitiesByIds(anyCollection());

    }

    /**
     * As with the update, the names are resolved before updateServiceGroupEntities throws, so the
     * by-name lookup is verified.
     */
    @Test
    public void testAddServiceToServiceGroupThrowsException() throws IOException {
        ServiceGroupEntity serviceGroupEntity = createServiceGroup();
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(serviceGroupEntity);
        String error = "error";
        when(facade.updateServiceGroupEntities(anyCollection())).thenThrow(new CatalogException(error));
        testErrorQuery("queries/service/addServicesToGroup.txt", error);
        verify(facade).updateServiceGroupEntities(anyCollection());
        verify(facade).getServiceEntitiesByNames(anyCollection());
    }

    /**
     * Removing services from a missing group fails at the lookup with the shared message.
     */
    @Test
    public void testDeleteServiceToServiceGroupByNameNotFound() throws IOException {
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(null);
        testErrorQuery("queries/service/deleteServicesFromGroup.txt", "Service Group with name:[ServiceGroup] doesnt exist");
        verify(facade).getServiceGroupEntityByName(anyString());
    }

    /**
     * The group found has members 1 and 2. The update returns a group whose only member is 1,
     * which maps to the single service named Service.
     */
    @Test
    public void testDeleteServiceToServiceGroup() throws IOException {
        ServiceGroupEntity serviceGroupEntity = createServiceGroup();
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(serviceGroupEntity);
        ServiceGroupEntity serviceGroupEntity2 = createServiceGroup();
        ServiceGroupMemberEntity serviceGroupMemberEntity = new ServiceGroupMemberEntity();
        serviceGroupMemberEntity.setServiceId(1);
        serviceGroupEntity2.setServiceGroupMemberEntities(Collections.singleton(serviceGroupMemberEntity));
        when(facade.updateServiceGroupEntities(anyCollection())).thenReturn(Collections.singletonList(serviceGroupEntity2));
        when(facade.getServiceEntitiesByNames(anyCollection())).thenReturn(Collections.singletonList(createService()));
        when(facade.getServiceEntitiesByIds(anyCollection())).thenReturn(Collections.singletonList(createService()));
        // Unlike the update test, the expected group is the one returned by the update, so name,
        // id and the single service id "1" come from it.
        testQuery(serviceGroupEntity2, "queries/service/deleteServicesFromGroup.txt");
        verify(facade).updateServiceGroupEntities(anyCollection());
        verify(facade).getServiceEntitiesByNames(anyCollection());
        verify(facade).getServiceEntitiesByIds(anyCollection());

    }

    /**
     * Removing members also resolves names before the failing update, so both calls are verified.
     */
    @Test
    public void testDeleteServiceToServiceGroupThrowsException() throws IOException {
        ServiceGroupEntity serviceGroupEntity = createServiceGroup();
        when(facade.getServiceGroupEntityByName(anyString())).thenReturn(serviceGroupEntity);
        String error = "error";

        when(facade.updateServiceGroupEntities(anyCollection())).thenThrow(new CatalogException(error));
        testErrorQuery("queries/service/deleteServicesFromGroup.txt", error);

        verify(facade).updateServiceGroupEntities(anyCollection());
        verify(facade).getServiceEntitiesByNames(anyCollection());

    }
    /**
     * Reverting returns the list of restored groups. The query payload is compared with the single
     * stubbed group, and its members are resolved in one id lookup.
     */
    @Test
    public void testRevertServiceGroupsToOrigin() throws IOException {
        ServiceGroupEntity serviceGroupEntity = createServiceGroup();
        when(facade.revertAllServiceGroupEntitiesToDefault()).thenReturn(Collections.singletonList(serviceGroupEntity));
        when(facade.getServiceEntitiesByIds(anyCollection())).thenReturn(java.util.Arrays.asList(createService(), createContentService()));
        testQuery(serviceGroupEntity, "queries/service/revertServiceGroupsToOrigin.txt");
        verify(facade).revertAllServiceGroupEntitiesToDefault();
        verify(facade).getServiceEntitiesByIds(anyCollection());


    }

    /**
     * A failure while reverting surfaces as an ERROR status carrying the exception text.
     */
    @Test
    public void testRevertServiceGroupsToOriginThrowsException() throws IOException {
        String error = "error";
        when(facade.revertAllServiceGroupEntitiesToDefault()).thenThrow(new CatalogException(error));
        testErrorQuery("queries/service/revertServiceGroupsToOrigin.txt",error);
        verify(facade).revertAllServiceGroupEntitiesToDefault();


    }

    /**
     * Reads the payload as a map and compares name and id. The id is compared as a string, so an
     * id of 1 must appear as "1". The ownership and service ids are checked only when the response
     * has a services field.
     */
    private void testQuery(ServiceGroupEntity serviceGroupEntity, String query) throws IOException {
        String result = super.doRequest(this.getClass().getResourceAsStream(query));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(serviceGroupEntity.getName(), target.get("name"));
        Assert.assertEquals(serviceGroupEntity.getId().toString(), target.get("id"));
        // The expected ownership is the PROTOCOL_PACK constant's name, the same constant whose
        // type code createBaseService stores on each service.
        if (target.get("services") != null){
            Assert.assertEquals(ServiceOwnership.PROTOCOL_PACK.name(), target.get("ownership"));
            Assert.assertEquals("1", ((Map) ((List) target.get("services")).get(0)).get("id"));
            // The second id is checked only when at least two services came back. With the
            // one-member groups used in the update and delete tests, just the first is checked.
            if (((List) target.get("services")).size()>1)
                Assert.assertEquals("2", ((Map) ((List) target.get("services")).get(1)).get("id"));
        }

    }

    /**
     * Takes only the status map from the response and requires statusCode "ERROR" and a
     * description equal to errorTxt. The payload is not inspected.
     */
    private void testErrorQuery(String query, String errorTxt) throws IOException {
        String result = super.doRequest(this.getClass().getResourceAsStream(query));
        Map<String, Object> status = getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals(errorTxt, status.get("description"));
    }

    /**
     * Builds a new group each call, named "service group" with id 1. Its member set holds two
     * members, with service ids 1 and 2, which the tests map to createService and
     * createContentService.
     */
    private ServiceGroupEntity createServiceGroup() {
        ServiceGroupEntity serviceGroupEntity = new ServiceGroupEntity();
        serviceGroupEntity.setName("service group");
        serviceGroupEntity.setId(1);
        serviceGroupEntity.setAccessRight(0x3);
        serviceGroupEntity.setLastChange(new Date());
        // The members go in a HashSet, so their iteration order is not fixed. The order of the
        // services is set by the id lookup stub, not by this set.
        Set<ServiceGroupMemberEntity> members = new HashSet<>();
        ServiceGroupMemberEntity memberEntity = new ServiceGroupMemberEntity();
        memberEntity.setServiceId(1);
        members.add(memberEntity);
        ServiceGroupMemberEntity memberEntity2 = new ServiceGroupMemberEntity();
        memberEntity2.setServiceId(2);
        members.add(memberEntity2);
        serviceGroupEntity.setServiceGroupMemberEntities(members);
        return serviceGroupEntity;
    }

    /**
     * Keeps id 1 from createBaseService and adds one port range from 1 to 12 on host 1, so this
     * service answers to member id 1.
     */
    private ServiceEntity createService() {
        ServiceEntity res = createBaseService();
        res.setName("Service");
        res.setApplicationId(1);
        res.setLastChange(new Date());
        Set<ServicePortEntity> servicePortEntities = new HashSet<>();
        ServicePortEntity servicePortEntity = new ServicePortEntity();
        servicePortEntity.setFromPort(1);
        servicePortEntity.setToPort(12);
        servicePortEntity.setProtocol(1);
        servicePortEntity.setHostId(1);
        servicePortEntities.add(servicePortEntity);
        res.setServicePortEntities(servicePortEntities);
        return res;
    }

    /**
     * Overrides the base id with 2 so it matches the second group member. Its parent id 1 points
     * at the service from createService.
     */
    private ServiceEntity createContentService() {
        ServiceEntity res = createBaseService();
        res.setName("ContentService");
        res.setParentId(1);
        res.setId(2);
        res.setLastChange(new Date());
        // Attaches one content entry whose value "asd" is keyed by a content key named "key".
        Set<Service2ContentValueEntity> contentSet = new HashSet<>();
        Service2ContentValueEntity contentValueEntity = new Service2ContentValueEntity();
        contentValueEntity.setName("content");
        ContentValueEntity content = new ContentValueEntity();
        ContentKeyEntity key = new ContentKeyEntity();
        key.setName("key");
        content.setContentKeyEntity(key);
        content.setValue("asd");
        contentValueEntity.setContentValueEntity(content);
        contentSet.add(contentValueEntity);
        res.setService2ContentValueEntities(contentSet);
        return res;
    }

    /**
     * Builds an application with id 1, the same id that createService stores as its application
     * id, plus one key linked to a content value. No test here stubs ApplicationFacade with it.
     */
    private ApplicationEntity getApplication() {
        ApplicationEntity applicationEntity = new ApplicationEntity();
        applicationEntity.setId(1);
        applicationEntity.setIp(false);
        applicationEntity.setTcp(true);
        applicationEntity.setTcpIdentity(true);
        applicationEntity.setName("Other IP");
        applicationEntity.setLastChange(new Date());

        Set<Application2KeyEntity> application2KeyEntities = new HashSet<>();
        Application2KeyEntity app = new Application2KeyEntity();
        app.setName("key");
        app.setChangeStatus(1);
        ContentKeyEntity key = new ContentKeyEntity();
        key.setName("val");
        ContentValueEntity contentValueEntity = new ContentValueEntity();
        contentValueEntity.setValue("cont");
        contentValueEntity.setName("cont");
        Set<ContentValueEntity> valueEntities = new HashSet<>();
        valueEntities.add(contentValueEntity);
        key.setContentValueEntities(valueEntities);
        app.setContentKeyEntity(key);
        application2KeyEntities.add(app);
        applicationEntity.setApplication2KeyEntities(application2KeyEntities);
        applicationEntity.setId(1);
        return applicationEntity;
    }

    /**
     * Shared base for both services: id 1, access right 0, the PROTOCOL_PACK type code as group
     * assignment control and a current timestamp. Callers override the id where needed.
     */
    private ServiceEntity createBaseService() {
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setId(1);
        serviceEntity.setAccessRight(0);
        serviceEntity.setGroupAssignmentControl(ServiceOwnership.PROTOCOL_PACK.getType());
        serviceEntity.setLastChange(new Date());
        return serviceEntity;
    }

    /**
     * Builds a host with id 1, matching the host id on the port that createService creates.
     */
    private HostEntity getHost() {
        HostEntity hostEntity = new HostEntity();
        hostEntity.setId(1);
        hostEntity.setName("hostName");
        hostEntity.setLastChange(new Date());
        return hostEntity;
    }

}
