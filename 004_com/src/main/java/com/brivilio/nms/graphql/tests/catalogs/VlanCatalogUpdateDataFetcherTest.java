/*
 * Tests the VLAN catalog create, update and delete GraphQL mutations by sending query text
 * resources through the base test's doRequest and reading either the payload or the status map out
 * of the JSON result. Before each test, init puts a Mockito mock in FacadeFactory as the VLAN
 * catalog facade. The tests stub facade calls, run the request, assert on the returned map, and
 * verify which facade methods ran. Error cases expect statusCode "ERROR", with a description from
 * a missing entity, a read-only access right or a thrown CatalogException.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import static org.mockito.ArgumentMatchers.anyCollection;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;
import com.brivilio.nms.graphql.tests.FacadeMocks;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.invocation.InvocationOnMock;

public class VlanCatalogUpdateDataFetcherTest extends BaseGraphQLTest {

    @Override
    @Before
    public void init() {
        super.init();
        // This runs after super.init() and before every test, so the stubs and verify calls below
        // act on this object through FacadeFactory.getVlanCatalogFacade(). A verify without a
        // count expects exactly one call.
        FacadeFactory.setVlanCatalogFacade(FacadeMocks.mockVlanCatalogFacade());
    }

    @Test
    public void testCreateVlan() throws IOException {
        // The asserted name "New Vlan Catalog" is the name of this stubbed entity, so the payload
        // reflects what the facade returns.
        when(FacadeFactory.getVlanCatalogFacade().addVlanCatalogEntries(anyCollection())).thenReturn(Collections.singletonList(getVlan()));
        //Invoke
        final String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/createVlan.txt"));
        final Map<String, Object> payload = getPayload(result);
        //Assert
        Assert.assertEquals(payload.get("name"), "New Vlan Catalog");
        verify(FacadeFactory.getVlanCatalogFacade()).addVlanCatalogEntries(anyCollection());
    }

    @Test
    public void testUpdateVlanByName() throws IOException {
        when(FacadeFactory.getVlanCatalogFacade().getVlanByName(anyString())).thenReturn(getVlan());
        // getAnswer echoes the entity passed to the update call. The asserted name "Vlan Catalog"
        // differs from the fixture's "New Vlan Catalog", so that value can only come from the
        // collection the fetcher built, not from the lookup stub.
        when(FacadeFactory.getVlanCatalogFacade().updateVlanCatalogEntries(anyCollection())).thenAnswer(this::getAnswer);
        //Invoke
        final String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/updateVlanByName.txt"));
        final Map<String, Object> payload = getPayload(result);
        //Assert
        Assert.assertEquals(payload.get("name"), "Vlan Catalog");
        Assert.assertEquals(payload.get("description"), "vlan description2");
        // assertEquals compares Objects here, so the payload value must be an Integer 1; a Long or
        // Double 1 would not be equal.
        Assert.assertEquals(payload.get("vlanFrom"), 1);
        verify(FacadeFactory.getVlanCatalogFacade()).getVlanByName(anyString());
        verify(FacadeFactory.getVlanCatalogFacade()).updateVlanCatalogEntries(anyCollection());
    }

    /**
     * Takes the first entity of the collection handed to updateVlanCatalogEntries, gives it id 1
     * and a new lastChange, and returns it as a one-element list, like a store that saved it. An
     * empty collection would make next() throw NoSuchElementException. The cast is unchecked.
     */
    private Collection<VlanEntity> getAnswer(InvocationOnMock invocation) {
        Object[] args = invocation.getArguments();
        Collection<VlanEntity> arg = (Collection<VlanEntity>) args[0];
        VlanEntity res = arg.iterator().next();
        res.setId(1);
        res.setLastChange(new Date());
        return Collections.singletonList(res);
    }

    @Test
    public void testUpdateVlanByNameNotExistingVlan() throws IOException {
        // A null lookup stands for a missing VLAN. The name in the expected message comes from the
        // fail query file.
        when(FacadeFactory.getVlanCatalogFacade().getVlanByName(anyString())).thenReturn(null);
        //Invoke
        final String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/updateVlanByNameFail.txt"));
        final Map<String, Object> status = getStatus(result);
        //Assert
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("Vlan catalog with name:[Vlan Catalog Not Exists] doesnt exist", status.get("description"));
        // Only the lookup is verified. No update stub is set, and the failure is expected before
        // any update.
        verify(FacadeFactory.getVlanCatalogFacade()).getVlanByName(anyString());
    }

    @Test
    public void testUpdateReadOnlyVlanByName() throws IOException {
        VlanEntity vlanEntity = getVlan();
        // This replaces the provisioning-user right that getVlan sets last, so the fetcher sees a
        // read-only entity.
        vlanEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_READ_ONLY);
        when(FacadeFactory.getVlanCatalogFacade().getVlanByName(anyString())).thenReturn(vlanEntity);
        //Invoke
        final String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/updateVlanByNameFail.txt"));
        final Map<String, Object> status = getStatus(result);
        //Assert
        Assert.assertEquals("ERROR", status.get("statusCode"));
        // The update wording ("Vlan is not allowed to change") differs from the delete wording
        // checked further down, so the two paths must not share a message.
        Assert.assertEquals("Vlan is not allowed to change", status.get("description"));
        verify(FacadeFactory.getVlanCatalogFacade()).getVlanByName(anyString());
    }

    @Test
    public void testUpdateByNameThrowExeception() throws IOException {
        VlanEntity vlanEntity = getVlan();
        when(FacadeFactory.getVlanCatalogFacade().getVlanByName(anyString())).thenReturn(vlanEntity);
        // The exception's message "error" is expected to reach the client as the status
        // description. Both verify calls confirm that the lookup and the update each ran once
        // before the failure.
        when(FacadeFactory.getVlanCatalogFacade().updateVlanCatalogEntries(anyCollection())).thenThrow(new CatalogException("error"));
        //Invoke
        final String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/updateVlanByNameFail.txt"));
        final Map<String, Object> status = getStatus(result);
        //Assert
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));
        verify(FacadeFactory.getVlanCatalogFacade()).getVlanByName(anyString());
        verify(FacadeFactory.getVlanCatalogFacade()).updateVlanCatalogEntries(anyCollection());
    }

    @Test
    public void testDeleteVlanByName() throws IOException {
        when(FacadeFactory.getVlanCatalogFacade().getVlanByName(anyString())).thenReturn(getVlan());
        // doNothing().when(...) is the form Mockito needs for a void method, because
        // when(mock.call()) cannot wrap a call that returns nothing.
        doNothing().when(FacadeFactory.getVlanCatalogFacade()).deleteVlanCatalogEntries(anyCollection());
        //Invoke
        final String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/deleteVlanByName.txt"));
        final Map<String, Object> payload = getPayload(result);
        //Assert
        Assert.assertEquals(payload.get("name"), "New Vlan Catalog");
        verify(FacadeFactory.getVlanCatalogFacade()).getVlanByName(anyString());
        verify(FacadeFactory.getVlanCatalogFacade()).deleteVlanCatalogEntries(anyCollection());
    }

    @Test
    public void testDeleteVlanByNameThrowException() throws IOException {
        when(FacadeFactory.getVlanCatalogFacade().getVlanByName(anyString())).thenReturn(getVlan());
        // doThrow is used for the same void-method reason, so the delete call raises
        // CatalogException("error").
        doThrow(new CatalogException("error")).when(FacadeFactory.getVlanCatalogFacade()).deleteVlanCatalogEntries(anyCollection());
        //Invoke
        final String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/deleteVlanByName.txt"));
        final Map<String, Object> status = getStatus(result);
        //Assert
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));
        verify(FacadeFactory.getVlanCatalogFacade()).getVlanByName(anyString());
        verify(FacadeFactory.getVlanCatalogFacade()).deleteVlanCatalogEntries(anyCollection());
    }

    @Test
    public void testDeleteVlanByNameNotExistingVlan() throws IOException {
        when(FacadeFactory.getVlanCatalogFacade().getVlanByName(anyString())).thenReturn(null);
        //Invoke
        final String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/deleteVlanByNameFail.txt"));
        final Map<String, Object> status = getStatus(result);
        //Assert
        Assert.assertEquals("ERROR", status.get("statusCode"));
        // The missing-VLAN message is expected to be the same for delete as for update.
        Assert.assertEquals("Vlan catalog with name:[Vlan Catalog Not Exists] doesnt exist", status.get("description"));
        verify(FacadeFactory.getVlanCatalogFacade()).getVlanByName(anyString());
    }

    @Test
    public void testDeleteReadOnlyVlanByName() throws IOException {
        VlanEntity vlanEntity = getVlan();
        // Read-only is set again after getVlan, because the fixture leaves the provisioning-user
        // right in place.
        vlanEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_READ_ONLY);
        when(FacadeFactory.getVlanCatalogFacade().getVlanByName(anyString())).thenReturn(vlanEntity);
        //Invoke
        final String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/deleteVlanByNameFail.txt"));
        final Map<String, Object> status = getStatus(result);
        //Assert
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("Vlan Catalog is not allowed to delete", status.get("description"));
        verify(FacadeFactory.getVlanCatalogFacade()).getVlanByName(anyString());
    }

    /**
     * Builds the shared fixture with id 1, a single tag range of 1 to 1, and the ANY stack type.
     * Each call returns a new entity, so one test's changes never carry into another.
     */
    private VlanEntity getVlan() {
        VlanEntity vlanEntity = new VlanEntity();
        vlanEntity.setId(1);
        vlanEntity.setName("New Vlan Catalog");
        vlanEntity.setDescription("vlan description2");
        vlanEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_READ_ONLY);
        vlanEntity.setAdmin(0);
        vlanEntity.setVlanStackType(VlanEntity.VlanStackTypeValue.ANY.getVlanType());
        vlanEntity.setTag(1);
        vlanEntity.setTagLast(1);
        vlanEntity.setType(DtoConstants.VLAN_TYPE_DO_NOT_IGNORE);
        // lastChange is the current time and no test asserts on it.
        vlanEntity.setLastChange(new Date());
        // This is the last access-right call, so it decides the fixture's final right:
        // provisioning user, which the update and delete paths accept.
        vlanEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
        return vlanEntity;
    }
}
