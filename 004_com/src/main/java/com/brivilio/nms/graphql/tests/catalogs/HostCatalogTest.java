/*
 * Checks the host and host-group GraphQL queries and mutations against a mocked host catalog
 * facade that is installed in the static FacadeFactory before each test. Tests stub the facade's
 * answers, send a query from a classpath file or an inline string, and compare the name in the
 * resulting payload. Entities are built fresh by createHost and createHostGroup, so each stubbed
 * answer is a separate object. One test captures the collection passed to the update call to check
 * how a mask in the request changes the stored host items.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import static org.mockito.Mockito.*;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.HostCatalogFacade;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;
import com.brivilio.nms.graphql.tests.FacadeMocks;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * Tests for host catalogs
 */
public class HostCatalogTest extends BaseGraphQLTest {
    private HostCatalogFacade facade;

    @Override
    @Before
    public void init() {
        // The base setup runs first; the facades are then registered in FacadeFactory, which is
        // shared static state, so each test's resolvers reach this test's mocks.
        super.init();
        // The same mock is kept in the field and registered, so stubs made on facade apply to the
        // calls the resolvers make.
        FacadeFactory.setHostCatalogFacade(facade = FacadeMocks.mockHostCatalogFacade());
        FacadeFactory.setDeviceFacade(FacadeMocks.mockDeviceFacade());
    }

    @Test
    public void shouldLoadHosts() throws Exception {
        // The hosts query reads both host entries and host groups; the expected name "hostGroup"
        // is the group's, not the host's.
        when(facade.getHostCatalogEntries()).thenReturn(Collections.singletonList(createHost()));
        when(facade.getHostGroupCatalogs()).thenReturn(Collections.singletonList(createHostGroup()));
        String result = super.doRequest(getClass().getResourceAsStream("queries/host/hosts.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "hostGroup");
    }

    private HostEntity createHost() {
        HostEntity hostEntity = new HostEntity();
        hostEntity.setId(1);
        hostEntity.setName("host");
        hostEntity.setLastChange(new Date());
        HostItemEntity hostItemEntity = new HostItemEntity();
        hostItemEntity.setIp(NetAddr.toIntIpv4("1.1.1.1"));
        hostItemEntity.setType(2);
        hostEntity.setHostItems(Collections.singleton(hostItemEntity));
        return hostEntity;
    }

    @Test
    public void shouldLoadHostByName() throws Exception {
        when(facade.findHostByName(anyString())).thenReturn(createHost());
        String result = super.doRequest(getClass().getResourceAsStream("queries/host/hostByName.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "host");
    }

    @Test
    public void deleteHostByName() throws Exception {
        // deleteHostGroups is void, so it is stubbed with doNothing; the asserted name is read
        // from the response, not produced by this stub.
        doNothing().when(facade).deleteHostGroups(anyCollection(), anyBoolean());
        String result = super.doRequest(getClass().getResourceAsStream("queries/host/deleteHostByName.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "deleteHost");
    }

    @Test
    public void shouldLoadHostGroupByName() throws Exception {
        when(facade.findGroupByName(anyString())).thenReturn(createHostGroup());
        String result = super.doRequest(getClass().getResourceAsStream("queries/host/hostGroupByName.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "hostGroup");
    }

    private HostGroupEntity createHostGroup() {
        HostGroupEntity hostGroupEntity = new HostGroupEntity();
        hostGroupEntity.setId(1);
        hostGroupEntity.setName("hostGroup");
        hostGroupEntity.setLastChange(new Date());
        HostGroupMemberEntity hostGroupMemberEntity = new HostGroupMemberEntity();
        hostGroupMemberEntity.setHostEntity(createHost());
        // The member's hostId is copied from its host entity, so both refer to host id 1.
        hostGroupMemberEntity.setHostId(hostGroupMemberEntity.getHostEntity().getId());
        hostGroupEntity.setHostGroupMembers(Collections.singleton(hostGroupMemberEntity));
        return hostGroupEntity;
    }

    @Test
    public void deleteHostGroupByName() throws Exception {
        doNothing().when(facade).deleteHostGroups(anyCollection(), anyBoolean());
        String result = super.doRequest(getClass().getResourceAsStream("queries/host/deleteHostGroupByName.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "deleteHostGroup");
    }

    @Test
    public void shouldCreateHost() throws Exception {
        HostEntity entity = createHost();
        entity.setName("list");
        // The payload name "list" comes from the entity returned here, showing the response is
        // built from the facade's result.
        when(facade.addHostCatalogEntries(any(Collection.class))).thenReturn(Collections.singletonList(entity));
        String result = super.doRequest(getClass().getResourceAsStream("queries/host/createHost.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "list");
    }

    @Test
    public void shouldCreateHostGroup() throws Exception {
        when(facade.addHostGroups(anyCollection(), anyBoolean())).thenReturn(Collections.singletonList(createHostGroup()));
        String result = super.doRequest(getClass().getResourceAsStream("queries/host/createHostGroup.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "hostGroup");
    }

    @Test
    public void shouldUpdateHost() throws Exception {
        // The update path first finds the stored host by name, then passes the changed entity to
        // updateHostCatalogEntries, whose returned entity named newHost feeds the response.
        when(facade.findHostByName(anyString())).thenReturn(createHost());
        HostEntity hostEntity = createHost();
        hostEntity.setName("newHost");
        when(facade.updateHostCatalogEntries(anyCollection())).thenReturn(Collections.singletonList(hostEntity));
        String result = super.doRequest(getClass().getResourceAsStream("queries/host/updateHostByName.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "newHost");
    }

    @Test
    public void updateHostWithSubnetOfStoredAddressAddsSubnet() throws Exception {
        // The stored item is the single address 1.1.1.1; the request asks for its subnet instead.
        when(facade.findHostByName(anyString())).thenReturn(createHost());
        // The returned value only lets the mutation complete; the check is made on the captured
        // argument instead of the response.
        when(facade.updateHostCatalogEntries(anyCollection())).thenReturn(Collections.singletonList(createHost()));
        String query = "mutation { updateHostByName(input: {name: \"host\", hostItems: [{ip: \"1.1.1.1\", Mask: \"255.255.255.0\"}]}) {"
                + " payload { name } status { statusCode description } } }";
        super.doRequest(new ByteArrayInputStream(query.getBytes(StandardCharsets.UTF_8)));
        // The captor records the collection handed to updateHostCatalogEntries; verify also fails
        // if that call is not made exactly once.
        ArgumentCaptor<Collection> updated = ArgumentCaptor.forClass(Collection.class);
        verify(facade).updateHostCatalogEntries(updated.capture());
        HostEntity host = (HostEntity) updated.getValue().iterator().next();
        // The first captured host must hold at least one item of type 3, a type other than the
        // stored item's 2, showing the masked entry reached the update.
        Assert.assertTrue(host.getHostItems().stream().anyMatch(item -> item.getType() == 3));
    }

    @Test
    public void shouldUpdateHostGroup() throws Exception {
        when(facade.findGroupByName(anyString())).thenReturn(createHostGroup());
        HostGroupEntity hostGroupEntity = createHostGroup();
        hostGroupEntity.setName("newGroupName");
        when(facade.updateHostGroups(anyCollection(), anyBoolean())).thenReturn(Collections.singletonList(hostGroupEntity));
        String result = super.doRequest(getClass().getResourceAsStream("queries/host/updateHostGroupByName.txt"));
        Map<String, Object> target = getPayload(result);
        Assert.assertEquals(target.get("name"), "newGroupName");
    }
}
