/*
 * Carries out the service and service group mutations against the service catalog facade, reached
 * through facade(). Services follow one pattern: convert, send as a one-element list, then answer
 * with the first returned entity. Every group update goes through updateGroup, which passes a
 * deleteMembers flag to the converter; only deleteServicesFromGroup sets it to true.
 * addServicesToGroup first builds a merged member list and then takes the same path. The revert
 * calls hand entities back to the facade and answer with what the facade holds afterwards.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.graphql.converter.catalogs.ServiceCatalogConverter;
import com.brivilio.nms.graphql.converter.catalogs.ServiceGroupCatalogConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.ServiceCatalogFacade;

import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The service catalog mutations: services (and content services) and service groups.
 */
public class ServiceCatalogUpdateDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> createService(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            ServiceCatalogConverter converter = new ServiceCatalogConverter(env);
            ServiceEntity service = converter.convert(input, null);
            return convertOne(converter, first(facade().addServiceCatalogEntities(Collections.singletonList(service))), Action.CREATE);
        });
    }

    public Map<String, Object> updateServiceByName(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            ServiceCatalogConverter converter = new ServiceCatalogConverter(env);
            // findService is evaluated first, so an unknown name is refused before the converter
            // touches the input.
            ServiceEntity service = converter.convert(input, findService((String) input.get("name")));
            return convertOne(converter, first(facade().updateServiceCatalogEntities(Collections.singletonList(service))), Action.UPDATE);
        });
    }

    public Map<String, Object> deleteServiceByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            ServiceEntity service = findService(name);
            facade().deleteServiceCatalogEntities(Collections.singletonList(service));
            return convertOne(new ServiceCatalogConverter(env), service, Action.DELETE);
        });
    }

    /**
     * Gives the service its protocol pack definition back and answers it as it is then.
     */
    public Map<String, Object> revertServiceToOrigin(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            // The service is looked up once to hand to the revert and again afterwards, so the
            // answer comes from the entry after the revert, not the one read before it.
            facade().revertServiceEntitiesToDefault(Collections.singletonList(findService(name)));
            return convertOne(new ServiceCatalogConverter(env), findService(name), Action.UPDATE);
        });
    }

    public Map<String, Object> createServiceGroup(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            ServiceGroupCatalogConverter converter = new ServiceGroupCatalogConverter(env);
            // The third argument is the deleteMembers flag; a new group is built with it set to
            // false.
            ServiceGroupEntity group = converter.convert(input, null, false);
            return convertOne(converter, first(facade().addServiceGroupEntities(Collections.singletonList(group))), Action.CREATE);
        });
    }

    public Map<String, Object> updateServiceGroupByName(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        // The group is found by the input's name, while the member calls below find it by
        // groupName.
        return respond(() -> updateGroup(env, input, findGroup((String) input.get("name")), false));
    }

    public Map<String, Object> deleteServiceGroupByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            ServiceGroupEntity group = findGroup(name);
            facade().deleteServiceGroupEntities(Collections.singletonList(group));
            return convertOne(new ServiceGroupCatalogConverter(env), group, Action.DELETE);
        });
    }

    /**
     * The group keeps its members and gets the named services too.
     */
    public Map<String, Object> addServicesToGroup(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            ServiceGroupEntity group = findGroup((String) input.get("groupName"));
            // Collects the ids of the current members; a null member list counts as empty and
            // gives no ids.
            Set<Integer> memberIds = new HashSet<>();
            if (group.getServiceGroupMemberEntities() != null) {
                for (ServiceGroupMemberEntity member : group.getServiceGroupMemberEntities()) {
                    memberIds.add(member.getServiceId());
                }
            }
            // Current member names go into a LinkedHashSet first, so appending the requested names
            // keeps their order and drops repeats: members A and B plus input [B, C] give [A, B,
            // C].
            Set<String> names = new LinkedHashSet<>(facade().getServiceNamesByIds(memberIds).values());
            names.addAll((List<String>) input.get("serviceNames"));
            // A copy of the input carries the merged names, so the argument map from the
            // environment is left unchanged.
            Map<String, Object> members = new HashMap<>(input);
            members.put("serviceNames", new ArrayList<>(names));
            // Passed with the flag set to false, as for a plain update, but now with the merged
            // names.
            return updateGroup(env, members, group, false);
        });
    }

    public Map<String, Object> deleteServicesFromGroup(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        // The only caller that passes deleteMembers as true; the group is found by groupName.
        return respond(() -> updateGroup(env, input, findGroup((String) input.get("groupName")), true));
    }

    public Map<String, Object> revertServiceGroupsToOrigin(DataFetchingEnvironment env) {
        // Reverts every service group at once and answers with all the groups the facade returns.
        return respond(() -> convertAll(new ServiceGroupCatalogConverter(env), facade().revertAllServiceGroupEntitiesToDefault(), Action.UPDATE));
    }

    /**
     * Shared by every group update: it converts the input onto the stored group, sends the group
     * to the facade and answers with the first returned group under Action.UPDATE.
     */
    private static Map<String, Object> updateGroup(DataFetchingEnvironment env, Map<String, Object> input, ServiceGroupEntity group,
            boolean deleteMembers) {
        ServiceGroupCatalogConverter converter = new ServiceGroupCatalogConverter(env);
        ServiceGroupEntity changed = converter.convert(input, group, deleteMembers);
        return convertOne(converter, first(facade().updateServiceGroupEntities(Collections.singletonList(changed))), Action.UPDATE);
    }

    private static ServiceCatalogFacade facade() {
        return FacadeFactory.getServiceCatalogFacade();
    }

    /**
     * Used by updates, deletes and the revert; its not-found message differs from the one
     * serviceByName gives in the query fetcher.
     */
    private static ServiceEntity findService(String name) {
        ServiceEntity service = facade().getServiceEntityByName(name);
        if (service == null) {
            throw refused("Service with name:[" + name + "] doesnt exist");
        }
        return service;
    }

    private static ServiceGroupEntity findGroup(String name) {
        ServiceGroupEntity group = facade().getServiceGroupEntityByName(name);
        if (group == null) {
            throw refused("Service Group with name:[" + name + "] doesnt exist");
        }
        return group;
    }
}
