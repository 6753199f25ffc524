/*
 * Answers the interface catalog queries. It reads port and group entries from the interface
 * catalog facade and converts each one with a converter built for the current request. All of this
 * runs inside respond, which receives the work as a lambda and returns the response map. Single
 * lookups read the name argument first and throw the exception that refused builds when the facade
 * finds nothing. Group converters always wrap an interface converter and are built by
 * groupConverter, which the mutation fetcher reuses.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.graphql.converter.catalogs.IfcCatalogConverter;
import com.brivilio.nms.graphql.converter.catalogs.IfcGroupCatalogConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The interface (IFC) catalog queries: interfaces and interface groups.
 */
public class IfcCatalogDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> interfaces(DataFetchingEnvironment env) {
        return respond(() -> convertAll(new IfcCatalogConverter(env), FacadeFactory.getIfcCatalogFacade().getIfcPortCatalogEntries(), Action.RETRIEVE));
    }

    public Map<String, Object> interfaceGroups(DataFetchingEnvironment env) {
        return respond(() -> convertAll(groupConverter(env), FacadeFactory.getIfcCatalogFacade().getIfcGroupCatalogEntries(), Action.RETRIEVE));
    }

    public Map<String, Object> allInterfaces(DataFetchingEnvironment env) {
        return respond(() -> {
            // Ports come first and groups are appended after them in one list; copying into a
            // fresh ArrayList lets addAll append whatever kind of list convertAll returns.
            List<Map<String, Object>> payload = new ArrayList<>(convertAll(new IfcCatalogConverter(env),
                    FacadeFactory.getIfcCatalogFacade().getIfcPortCatalogEntries(), Action.RETRIEVE));
            payload.addAll(convertAll(groupConverter(env), FacadeFactory.getIfcCatalogFacade().getIfcGroupCatalogEntries(), Action.RETRIEVE));
            return payload;
        });
    }

    public Map<String, Object> interfaceByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            IfcPortEntity ifc = FacadeFactory.getIfcCatalogFacade().getIfcPortEntryByName(name);
            // A null from the facade means no entry has that name, so the query is refused rather
            // than converting null.
            if (ifc == null) {
                throw refused("Interface catalog with name :[" + name + "] doesn't exist");
            }
            return convertOne(new IfcCatalogConverter(env), ifc, Action.RETRIEVE);
        });
    }

    public Map<String, Object> interfaceGroupByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            IfcGroupEntity group = FacadeFactory.getIfcCatalogFacade().getIfcGroupByName(name);
            if (group == null) {
                throw refused("Interface Group catalog with name :[" + name + "] doesn't exist");
            }
            return convertOne(groupConverter(env), group, Action.RETRIEVE);
        });
    }

    /**
     * Shared with IfcCatalogUpdateDataFetcher so that queries and mutations render groups the same
     * way; each group converter holds its own interface converter for the same request.
     */
    static IfcGroupCatalogConverter groupConverter(DataFetchingEnvironment env) {
        return new IfcGroupCatalogConverter(env, new IfcCatalogConverter(env));
    }
}
