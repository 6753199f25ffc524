/*
 * Answers the VLAN catalog queries through the VLAN catalog facade, converting entries with a
 * converter that needs no request environment. The by-name query does its own lookup, because the
 * mutation fetcher's find is private, and refuses a null result with its own message.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.graphql.converter.catalogs.VlanCatalogConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.Map;

/**
 * The VLAN catalog queries.
 */
public class VlanCatalogDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> vlans(DataFetchingEnvironment env) {
        return respond(() -> convertAll(new VlanCatalogConverter(), FacadeFactory.getVlanCatalogFacade().getVlanCatalogEntries(), Action.RETRIEVE));
    }

    public Map<String, Object> vlanByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            VlanEntity vlan = FacadeFactory.getVlanCatalogFacade().getVlanByName(name);
            // A null means no VLAN has that name, so the query is refused rather than converting
            // null.
            if (vlan == null) {
                throw refused("Vlan catalog with name [" + name + "] is not found");
            }
            return convertOne(new VlanCatalogConverter(), vlan, Action.RETRIEVE);
        });
    }
}
