/*
 * Implements create, update and delete mutations for hosts and host groups, each wrapped in
 * respond so that any failure becomes an ERROR status. Writes go to the host catalog facade as
 * one-element lists, and first picks the single stored entry from the facade's answer, which is
 * then converted for the matching Action. Name lookups go through findHost and findGroup; both
 * throw refused's exception when nothing is found, so the operation stops before any facade write.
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The host catalog mutations: hosts and host groups (user groups, not system ones).
 */
public class HostCatalogUpdateDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> createHost(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            HostCatalogConverter converter = new HostCatalogConverter(env);
            // The second argument is null because no stored host exists yet; the answer is built
            // from the entry the facade returns, not from this object.
            HostEntity host = converter.convert(input, null);
            return convertOne(converter, first(FacadeFactory.getHostCatalogFacade().addHostCatalogEntries(Collections.singletonList(host))), Action.CREATE);
        });
    }

    public Map<String, Object> updateHostByName(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            HostCatalogConverter converter = new HostCatalogConverter(env);
            // The existing host is looked up by the input's name first, so a missing one is
            // refused before the converter runs.
            HostEntity host = converter.convert(input, findHost((String) input.get("name")));
            return convertOne(converter, first(FacadeFactory.getHostCatalogFacade().updateHostCatalogEntries(Collections.singletonList(host))), Action.UPDATE);
        });
    }

    public Map<String, Object> deleteHostByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            HostEntity host = findHost(name);
            // The answer is converted from the entity loaded before the delete call, with
            // Action.DELETE.
            FacadeFactory.getHostCatalogFacade().deleteHostCatalogEntries(Collections.singletonList(host));
            return convertOne(new HostCatalogConverter(env), host, Action.DELETE);
        });
    }

    public Map<String, Object> createHostGroup(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            HostGroupCatalogConverter converter = new HostGroupCatalogConverter(env, new HostCatalogConverter(env));
            // Member hosts are resolved before the group is built, so a single unknown host name
            // refuses the whole creation.
            HostGroupEntity group = converter.convert(input, null, findHosts(input));
            // All three group writes pass false as the second argument.
            return convertOne(converter, first(FacadeFactory.getHostCatalogFacade().addHostGroups(Collections.singletonList(group), false)), Action.CREATE);
        });
    }

    public Map<String, Object> updateHostGroupByName(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            HostGroupCatalogConverter converter = new HostGroupCatalogConverter(env, new HostCatalogConverter(env));
            // Both the group and its hosts are looked up before the facade is called, so the
            // update is refused if any of them is missing.
            HostGroupEntity group = converter.convert(input, findGroup((String) input.get("name")), findHosts(input));
            return convertOne(converter, first(FacadeFactory.getHostCatalogFacade().updateHostGroups(Collections.singletonList(group), false)), Action.UPDATE);
        });
    }

    public Map<String, Object> deleteHostGroupByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            HostGroupEntity group = findGroup(name);
            FacadeFactory.getHostCatalogFacade().deleteHostGroups(Collections.singletonList(group), false);
            return convertOne(new HostGroupCatalogConverter(env, new HostCatalogConverter(env)), group, Action.DELETE);
        });
    }

    private static HostEntity findHost(String name) {
        HostEntity host = FacadeFactory.getHostCatalogFacade().findHostByName(name);
        if (host == null) {
            throw refused("Host with name:[" + name + "] doesnt exist");
        }
        return host;
    }

    private static HostGroupEntity findGroup(String name) {
        HostGroupEntity group = FacadeFactory.getHostCatalogFacade().findGroupByName(name);
        if (group == null) {
            throw refused("Host Group with name:[" + name + "] doesnt exist");
        }
        return group;
    }

    /**
     * The hosts a group's input names.
     */
    private static List<HostEntity> findHosts(Map<String, Object> input) {
        List<HostEntity> hosts = new ArrayList<>();
        // A missing hostNames entry gives an empty list; names keep their order, and a repeated
        // name is looked up and added twice.
        List<String> names = (List<String>) input.get("hostNames");
        if (names != null) {
            for (String name : names) {
                hosts.add(findHost(name));
            }
        }
        return hosts;
    }
}
