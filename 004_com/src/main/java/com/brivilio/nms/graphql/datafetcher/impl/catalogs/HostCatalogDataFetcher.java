/*
 * Answers the host catalog queries through respond, converting entities for RETRIEVE. Each host
 * group converter is given a HostCatalogConverter built on the same DataFetchingEnvironment.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.graphql.converter.catalogs.HostCatalogConverter;
import com.brivilio.nms.graphql.converter.catalogs.HostGroupCatalogConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host catalog queries: hosts and host groups.
 */
public class HostCatalogDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> hosts(DataFetchingEnvironment env) {
        return respond(() -> {
            // One host converter serves both the group converter and the plain host list below.
            HostCatalogConverter hostConverter = new HostCatalogConverter(env);
            // The payload is a single list: every host group first, then every host entry, each in
            // the facade's order.
            List<Map<String, Object>> payload = new ArrayList<>(convertAll(new HostGroupCatalogConverter(env, hostConverter),
                    FacadeFactory.getHostCatalogFacade().getHostGroupCatalogs(), Action.RETRIEVE));
            payload.addAll(convertAll(hostConverter, FacadeFactory.getHostCatalogFacade().getHostCatalogEntries(), Action.RETRIEVE));
            return payload;
        });
    }

    public Map<String, Object> hostByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            HostEntity host = FacadeFactory.getHostCatalogFacade().findHostByName(name);
            // A missing host or group produces refused's exception, which respond answers as
            // status ERROR with that message and no payload.
            if (host == null) {
                throw refused("Host catalog with name [" + name + "] is not found");
            }
            // convertOne wraps the host in a one-element list for the converter and takes back its
            // single map.
            return convertOne(new HostCatalogConverter(env), host, Action.RETRIEVE);
        });
    }

    public Map<String, Object> hostGroupByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            HostGroupEntity group = FacadeFactory.getHostCatalogFacade().findGroupByName(name);
            if (group == null) {
                throw refused("Host Group catalog with name [" + name + "] is not found");
            }
            return convertOne(new HostGroupCatalogConverter(env, new HostCatalogConverter(env)), group, Action.RETRIEVE);
        });
    }
}
