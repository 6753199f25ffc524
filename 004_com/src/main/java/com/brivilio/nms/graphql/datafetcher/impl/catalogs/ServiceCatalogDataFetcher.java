/*
 * Answers the service and service group queries from the service catalog facade, converting each
 * entity inside respond with a converter built for the current request. Listings convert every
 * entity the facade returns. Single lookups read the name argument, refuse a null result and
 * convert the one entity. Their not-found messages differ from those of the mutation fetcher,
 * which has its own private lookups.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.graphql.converter.catalogs.ServiceCatalogConverter;
import com.brivilio.nms.graphql.converter.catalogs.ServiceGroupCatalogConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.Map;

/**
 * The service catalog queries: services (and content services) and service groups.
 */
public class ServiceCatalogDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> services(DataFetchingEnvironment env) {
        return respond(() -> convertAll(new ServiceCatalogConverter(env), FacadeFactory.getServiceCatalogFacade().getServiceEntities(), Action.RETRIEVE));
    }

    public Map<String, Object> serviceByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            ServiceEntity service = FacadeFactory.getServiceCatalogFacade().getServiceEntityByName(name);
            // A null here means no service has that name, so the query stops with the exception
            // that refused builds instead of converting null.
            if (service == null) {
                throw refused("Service " + name + " is not found");
            }
            return convertOne(new ServiceCatalogConverter(env), service, Action.RETRIEVE);
        });
    }

    public Map<String, Object> serviceGroups(DataFetchingEnvironment env) {
        return respond(() -> convertAll(new ServiceGroupCatalogConverter(env), FacadeFactory.getServiceCatalogFacade().getServiceGroupEntities(), Action.RETRIEVE));
    }

    public Map<String, Object> serviceGroupByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            ServiceGroupEntity group = FacadeFactory.getServiceCatalogFacade().getServiceGroupEntityByName(name);
            // The same rule holds for groups: an unknown group name is refused before any
            // conversion.
            if (group == null) {
                throw refused("Service Group " + name + " is not found");
            }
            return convertOne(new ServiceGroupCatalogConverter(env), group, Action.RETRIEVE);
        });
    }
}
