package com.brivilio.nms.graphql.tests.catalogs;

import static org.mockito.Mockito.*;

import com.brivilio.nms.graphql.facade.DeviceFacade;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.IfcCatalogFacade;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;
import com.brivilio.nms.graphql.tests.FacadeMocks;

import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class InterfaceGroupCatalogTest extends BaseGraphQLTest {
    /**
     * Fresh mocks for each test instance; init registers them in the static factory before every
     * request.
     */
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
        // This query returns a list rather than a single object, so the raw payload is read and
        // cast instead of going through getPayload.
        List<Map<String,Object>> payload = (List<Map<String,Object>>)getFromResult(result, "payload");
        // The interface catalog is expected first and the group catalog second, so the order of
        // the response matters.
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
        // The stub keeps the void delete call on the mock from doing anything; the payload name
        // echoes the group named in the request.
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
        // Name and description echo the mutation input, since no update call is stubbed here.
        Assert.assertEquals(payload.get("name"), "newInterfaceGroupName");
        Assert.assertEquals(payload.get("description"), "newDescription");
    }

}
