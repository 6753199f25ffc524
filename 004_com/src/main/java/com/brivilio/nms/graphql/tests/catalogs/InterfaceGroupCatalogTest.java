/*
 * Runs the interface-group GraphQL queries and mutations with mocked interface-catalog and device
 * facades. Most tests only compare payload names against the answers FacadeMocks prepares. The
 * last test builds its own group entity and inspects that same object after the request, since the
 * mock hands the resolver that instance and any change made to it stays visible.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import static org.mockito.Mockito.*;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupMemberEntity;
import com.brivilio.nms.graphql.facade.DeviceFacade;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.IfcCatalogFacade;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;
import com.brivilio.nms.graphql.tests.FacadeMocks;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class InterfaceGroupCatalogTest extends BaseGraphQLTest {
    IfcCatalogFacade ifcCatalogFacade = FacadeMocks.mockIfcCatalogFacade();
    DeviceFacade deviceFacade = FacadeMocks.mockDeviceFacade();

    @Override
    @Before
    public void init() {
        super.init();
        FacadeFactory.setIfcCatalogFacade(ifcCatalogFacade);
        FacadeFactory.setDeviceFacade(deviceFacade);
    }

    @Test
    public void loadInterfaceGroups() throws Exception {
        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/InterfaceGroups.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "IFC Group Catalog");
    }

    @Test
    public void loadAllInterfaces() throws Exception {
        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/AllInterfaces.txt"));
        // Here the payload is a list rather than a map, so it is read with getFromResult; the cast
        // is unchecked.
        List<Map<String,Object>> payload = (List<Map<String,Object>>)getFromResult(result, "payload");
        // The order is part of the check: the interface catalog comes first, the interface group
        // catalog second.
        Assert.assertEquals(payload.get(0).get("name"), "IFC Catalog");
        Assert.assertEquals(payload.get(1).get("name"), "IFC Group Catalog");
    }

    @Test
    public void interfaceGroupByName() throws Exception {
        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/InterfaceGroupByName.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "interfaceGroupName");
    }

    @Test
    public void deleteInterfaceGroupByName() throws Exception {
        // deleteIfcGroupEntries is void, so it is stubbed with doNothing rather than when.
        doNothing().when(ifcCatalogFacade).deleteIfcGroupEntries(anyCollection());
        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/DeleteInterfaceGroupByName.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "interfaceGroupName");
    }

    @Test
    public void createInterfaceGroup() throws Exception {
        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/CreateInterfaceGroup.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "IFC Group Catalog");
    }

    @Test
    public void updateInterfaceGroup() throws Exception {
        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/UpdateInterfaceGroup.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "newInterfaceGroupName");
        Assert.assertEquals(payload.get("description"), "newDescription");
    }

    @Test
    public void updateInterfaceGroupWithMemberHoldingOnlyPortId() throws Exception {
        // A stored member may carry only its port id; it is matched by the name found for that id.
        IfcGroupEntity group = new IfcGroupEntity();
        group.setId(1);
        group.setName("interfaceGroupName");
        group.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
        group.setLastChange(new Date());
        // The member gets only an interface id and a link back to its group, no name, so the
        // update has to match it through getIfcPortNameById.
        IfcGroupMemberEntity member = new IfcGroupMemberEntity();
        member.setIfcId(1);
        member.setIfcGroup(group);
        // The singleton is copied into a HashSet because Collections.singleton is immutable; a
        // resolver that adds or removes members would otherwise throw
        // UnsupportedOperationException.
        group.setIfcGroupMembers(new HashSet<>(Collections.singleton(member)));
        when(ifcCatalogFacade.getIfcGroupByName(anyString())).thenReturn(group);
        // Interface id 1 maps to FacadeMocks.IFC_NAME; no other id is stubbed on this call in this
        // test.
        when(ifcCatalogFacade.getIfcPortNameById(1)).thenReturn(FacadeMocks.IFC_NAME);
        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/UpdateInterfaceGroup.txt"));
        Assert.assertEquals("SUCCESS", getStatus(result).get("statusCode"));
        // These checks read the same group and member objects the mock returned, so they see edits
        // the resolver made in place: the member must still be in the set and not marked
        // CHANGE_STATUS_DELETED.
        Assert.assertTrue(group.getIfcGroupMembers().contains(member));
        Assert.assertNotEquals(DTOConstants.CHANGE_STATUS_DELETED, member.getChangeStatus());
    }

}
