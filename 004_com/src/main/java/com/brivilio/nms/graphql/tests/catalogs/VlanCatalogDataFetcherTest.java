/*
 * Tests the VLAN catalog GraphQL queries against the mocked VLAN catalog facade that init places
 * in FacadeFactory before every test. Each test stubs a method on that mock and sends a query
 * resource through doRequest. It then checks either the converted payload against the entity from
 * getVlan or the status map against the expected error. The verify calls confirm that the request
 * reached the facade.
 */
package com.brivilio.nms.graphql.tests.catalogs;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.graphql.converter.catalogs.VlanType;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.tests.BaseGraphQLTest;
import com.brivilio.nms.graphql.tests.FacadeMocks;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class VlanCatalogDataFetcherTest extends BaseGraphQLTest {

    @Override
    @Before
    public void init() {
        super.init();
        // The mock is set here and not in each test, so tests stub and verify it by reading it
        // back through FacadeFactory.getVlanCatalogFacade().
        FacadeFactory.setVlanCatalogFacade(FacadeMocks.mockVlanCatalogFacade());
    }

    @Test
    public void testVlans() throws Exception {
        when(FacadeFactory.getVlanCatalogFacade().getVlanCatalogEntries()).thenReturn(Collections.singletonList(getVlan()));
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/vlans.txt"));
        Map<String, Object> payload = this.getPayload(result);
        validatePayload(payload);
        verify(FacadeFactory.getVlanCatalogFacade()).getVlanCatalogEntries();
    }

    @Test
    public void testVlansThrowException() throws Exception {
        when(FacadeFactory.getVlanCatalogFacade().getVlanCatalogEntries())
                .thenThrow(new CatalogException("error"));
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/vlans.txt"));
        Map<String, Object> status = this.getStatus(result);
        // Besides the description, a failure is expected to report statusCode "ERROR".
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("error", status.get("description"));
        verify(FacadeFactory.getVlanCatalogFacade()).getVlanCatalogEntries();
    }

    @Test
    public void testVlanByName() throws Exception {
        when(FacadeFactory.getVlanCatalogFacade().getVlanByName(anyString())).thenReturn(getVlan());
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/vlanByName.txt"));
        Map<String, Object> payload = this.getPayload(result);
        validatePayload(payload);
        verify(FacadeFactory.getVlanCatalogFacade()).getVlanByName(anyString());
    }

    @Test
    public void testVlanByNameNotExists() throws Exception {
        // A null result from getVlanByName is expected to become an ERROR status whose description
        // carries the name from vlanByNameFail.txt in brackets.
        when(FacadeFactory.getVlanCatalogFacade().getVlanByName(anyString())).thenReturn(null);
        String result = super.doRequest(this.getClass().getResourceAsStream("queries/vlan/vlanByNameFail.txt"));
        Map<String, Object> status = this.getStatus(result);
        Assert.assertEquals("ERROR", status.get("statusCode"));
        Assert.assertEquals("Vlan catalog with name [No Vlan Catalog] is not found", status.get("description"));

        verify(FacadeFactory.getVlanCatalogFacade()).getVlanByName(anyString());
    }

    /**
     * Shared by the list and by-name tests, so both queries must yield the same converted fields.
     * vlanTo is expected to be null even though getVlan sets tagLast.
     */
    private void validatePayload(Map<String, Object> payload) {
        Assert.assertEquals("Vlan Catalog", payload.get("name"));
        Assert.assertEquals(VlanType.ANY.name(), payload.get("vlanType"));
        Assert.assertEquals(4, payload.get("vlanFrom"));
        Assert.assertEquals(null, payload.get("vlanTo"));
        Assert.assertEquals(1, payload.get("userPriority"));
    }

    /**
     * Builds the single fixture entity. The expected values in validatePayload are tied to its
     * stack type, tag, tagLast and type fields, so a change here must be matched there.
     */
    private VlanEntity getVlan() {
        VlanEntity vlanEntity = new VlanEntity();
        vlanEntity.setId(1);
        vlanEntity.setName("Vlan Catalog");
        vlanEntity.setAccessRight(0);
        vlanEntity.setAdmin(0);
        vlanEntity.setVlanStackType(VlanEntity.VlanStackTypeValue.ANY.getVlanType());
        vlanEntity.setTag(0x2004);
        vlanEntity.setTagLast(0x2004);
        vlanEntity.setType(DtoConstants.VLAN_TYPE_DO_NOT_IGNORE);
        vlanEntity.setLastChange(new Date());

        return vlanEntity;
    }
}
