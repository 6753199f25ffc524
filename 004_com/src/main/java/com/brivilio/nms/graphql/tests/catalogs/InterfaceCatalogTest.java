/*
 * Runs the single-interface GraphQL queries and mutations with mocked interface-catalog and device
 * facades from FacadeMocks. Only the create and update tests add stubs; the other expected names
 * rest on the answers FacadeMocks prepares and on the query files.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import static org.mockito.Mockito.*;

import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.graphql.facade.DeviceFacade;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.IfcCatalogFacade;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;
import com.brivilio.nms.graphql.tests.FacadeMocks;

import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class InterfaceCatalogTest extends BaseGraphQLTest {
    /**
     * Field initializers run per test instance, and JUnit 4 creates a new instance for each test
     * method, so every test gets fresh mocks.
     */
    IfcCatalogFacade ifcCatalogFacade = FacadeMocks.mockIfcCatalogFacade();
    DeviceFacade deviceFacade = FacadeMocks.mockDeviceFacade();

    @Override
    @Before
    public void init() {
        super.init();
        // Registering after super.init keeps these mocks in FacadeFactory for the resolvers to
        // use.
        FacadeFactory.setIfcCatalogFacade(ifcCatalogFacade);
        FacadeFactory.setDeviceFacade(deviceFacade);
    }

    @Test
    public void loadInterfaces() throws Exception {
        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/Interfaces.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "IFC Catalog");
    }

    @Test
    public void interfaceByName() throws Exception {
        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/InterfaceByName.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "interfaceName");
    }

    @Test
    public void deleteInterfaceByName() throws Exception {
        // deleteIfcPortCatalogEntries is void and stubbed to do nothing; the name checked
        // afterwards is read from the response payload.
        doNothing().when(ifcCatalogFacade).deleteIfcPortCatalogEntries(anyCollection());
        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/DeleteInterfaceByName.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "interfaceName");
    }

    @Test
    public void createInterface() throws Exception {

        InterfaceDTO ifc = new InterfaceDTO();
        ifc.setLabel("MGMNT");

        // The stub matches only when the last two arguments are null, so a request that sends a
        // port or device id would not get this interface labelled MGMNT.
        when(deviceFacade.getInterfaceBySwitchIdPortIdAndDeviceId(anyInt(), isNull(), isNull())).thenReturn(ifc);

        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/CreateInterface.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "IFC Catalog");
    }

    @Test
    public void updateInterface() throws Exception {

        InterfaceDTO ifc = new InterfaceDTO();
        ifc.setLabel("MGMNT");

        when(deviceFacade.getInterfaceBySwitchIdPortIdAndDeviceId(anyInt(), isNull(), isNull())).thenReturn(ifc);

        String result = super.doRequest(getClass().getResourceAsStream("queries/ifc/UpdateInterface.txt"));
        Map<String, Object> payload = getPayload(result);
        Assert.assertEquals(payload.get("name"), "newInterfaceName");
        Assert.assertEquals(payload.get("description"), "newDescription");
    }

}
