/*
 * Carries out the VLAN catalog mutations. Inputs go through a converter, onto null for creates or
 * onto the stored entry for updates, and then to the facade as a one-element list. The first
 * returned entity is converted under the matching Action. Deletes look the entry up first and
 * refuse read-only entries before anything is deleted.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.graphql.converter.catalogs.VlanCatalogConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.Collections;
import java.util.Map;

/**
 * The VLAN catalog mutations.
 */
public class VlanCatalogUpdateDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> createVlan(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            VlanCatalogConverter converter = new VlanCatalogConverter();
            VlanEntity vlan = converter.convert(input, null);
            return convertOne(converter, first(FacadeFactory.getVlanCatalogFacade().addVlanCatalogEntries(Collections.singletonList(vlan))), Action.CREATE);
        });
    }

    public Map<String, Object> updateVlanByName(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            VlanCatalogConverter converter = new VlanCatalogConverter();
            // find refuses an unknown name before conversion, so the input is always applied onto
            // a stored entry.
            VlanEntity vlan = converter.convert(input, find((String) input.get("name")));
            return convertOne(converter, first(FacadeFactory.getVlanCatalogFacade().updateVlanCatalogEntries(Collections.singletonList(vlan))), Action.UPDATE);
        });
    }

    public Map<String, Object> deleteVlanByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            VlanEntity vlan = find(name);
            // The access-right check comes before the facade call, so a read-only VLAN is refused
            // and stays in the catalog.
            if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(vlan.getAccessRight())) {
                throw refused("Vlan Catalog is not allowed to delete");
            }
            FacadeFactory.getVlanCatalogFacade().deleteVlanCatalogEntries(Collections.singletonList(vlan));
            return convertOne(new VlanCatalogConverter(), vlan, Action.DELETE);
        });
    }

    /**
     * Private, unlike the time and QoS lookups, so VlanCatalogDataFetcher keeps its own.
     */
    private static VlanEntity find(String name) {
        VlanEntity vlan = FacadeFactory.getVlanCatalogFacade().getVlanByName(name);
        if (vlan == null) {
            throw refused("Vlan catalog with name:[" + name + "] doesnt exist");
        }
        return vlan;
    }
}
