/*
 * Carries out the interface and interface group mutations. The input argument goes through a
 * converter to an entity, the entity is sent to the facade as a one-element list, and the first
 * entity the facade returns is converted back as the answer under the matching Action. Creates
 * convert onto null, updates convert onto the stored entry found by the input's name, and deletes
 * answer with the entity they found before deleting it. Lookups go through findInterface and
 * findGroup, which refuse unknown names.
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

import java.util.Collections;
import java.util.Map;

/**
 * The interface (IFC) catalog mutations: interfaces and interface groups.
 */
public class IfcCatalogUpdateDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> createInterface(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            IfcCatalogConverter converter = new IfcCatalogConverter(env);
            // Converting onto null builds a new entity instead of changing a stored one.
            IfcPortEntity ifc = converter.convert(input, null);
            // The facade takes and returns lists, so the single entity is wrapped, and the first
            // returned entity is cast back to the port type so the answer reflects what was
            // stored.
            return convertOne(converter, (IfcPortEntity) first(FacadeFactory.getIfcCatalogFacade().addIfcPortCatalogEntries(Collections.singletonList(ifc))), Action.CREATE);
        });
    }

    public Map<String, Object> updateInterfaceByName(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            IfcCatalogConverter converter = new IfcCatalogConverter(env);
            // findInterface runs before the conversion, so an unknown name is refused and nothing
            // reaches the facade; the stored entry is the target the input is applied to.
            IfcPortEntity ifc = converter.convert(input, findInterface((String) input.get("name")));
            return convertOne(converter, (IfcPortEntity) first(FacadeFactory.getIfcCatalogFacade().updateIfcPortCatalogEntries(Collections.singletonList(ifc))), Action.UPDATE);
        });
    }

    public Map<String, Object> deleteInterfaceByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            IfcPortEntity ifc = findInterface(name);
            FacadeFactory.getIfcCatalogFacade().deleteIfcPortCatalogEntries(Collections.singletonList(ifc));
            // The answer is built from the entity as it was looked up, since this code does not
            // use anything the delete call returns.
            return convertOne(new IfcCatalogConverter(env), ifc, Action.DELETE);
        });
    }

    public Map<String, Object> createInterfaceGroup(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            // Built through the query fetcher's groupConverter so that group members are converted
            // with an interface converter for this request.
            IfcGroupCatalogConverter converter = IfcCatalogDataFetcher.groupConverter(env);
            IfcGroupEntity group = converter.convert(input, null);
            return convertOne(converter, (IfcGroupEntity) first(FacadeFactory.getIfcCatalogFacade().addIfcGroupCatalogEntries(Collections.singletonList(group))), Action.CREATE);
        });
    }

    public Map<String, Object> updateInterfaceGroupByName(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            IfcGroupCatalogConverter converter = IfcCatalogDataFetcher.groupConverter(env);
            IfcGroupEntity group = converter.convert(input, findGroup((String) input.get("name")));
            return convertOne(converter, (IfcGroupEntity) first(FacadeFactory.getIfcCatalogFacade().updateIfcGroupCatalogEntries(Collections.singletonList(group))), Action.UPDATE);
        });
    }

    public Map<String, Object> deleteInterfaceGroupByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            IfcGroupEntity group = findGroup(name);
            FacadeFactory.getIfcCatalogFacade().deleteIfcGroupEntries(Collections.singletonList(group));
            return convertOne(IfcCatalogDataFetcher.groupConverter(env), group, Action.DELETE);
        });
    }

    /**
     * Shared by updates and deletes; its message matches the one interfaceByName gives for a
     * missing entry.
     */
    private static IfcPortEntity findInterface(String name) {
        IfcPortEntity ifc = FacadeFactory.getIfcCatalogFacade().getIfcPortEntryByName(name);
        if (ifc == null) {
            throw refused("Interface catalog with name :[" + name + "] doesn't exist");
        }
        return ifc;
    }

    private static IfcGroupEntity findGroup(String name) {
        IfcGroupEntity group = FacadeFactory.getIfcCatalogFacade().getIfcGroupByName(name);
        if (group == null) {
            throw refused("Interface Group catalog with name :[" + name + "] doesn't exist");
        }
        return group;
    }
}
