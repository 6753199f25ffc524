/*
 * Translates host group entities to GraphQL result maps, and request maps back to entities,
 * reusing HostCatalogConverter for member hosts. Reading adds the scope and the member host list
 * only when the query selects them under "payload/HostGroup", and skips hosts for delete results.
 * Writing updates the stored entity in place or builds a new one, then requires either new file
 * content or a non-empty list of host entities. Member reconciliation keeps existing memberships,
 * adds new ones and marks dropped ones deleted.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.graphql.converter.CommonConverter;
import com.brivilio.nms.graphql.converter.GraphQLUtil;
import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.dataloader.DataLoader;

public class HostGroupCatalogConverter extends CommonConverter<HostGroupEntity> {

    /**
     * Renders each member host with the nested path, so that host's own scope and hostItems checks
     * apply.
     */
    private final HostCatalogConverter hostCatalogConverter;

    private final DataFetchingEnvironment dataFetchingEnvironment;

    private final GraphQLUtil graphQLUtil;

    public HostGroupCatalogConverter(final DataFetchingEnvironment environment,
                                     final HostCatalogConverter hostCatalogConverter) {
        this.hostCatalogConverter = hostCatalogConverter;
        this.dataFetchingEnvironment = environment;
        this.graphQLUtil = new GraphQLUtil(dataFetchingEnvironment);
    }

    @Override
    public Map<String, Object> convert(final HostGroupEntity hostGroupEntity, final Action action) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectType", "HostGroup");
        map.put("id", hostGroupEntity.getId());
        map.put("name", hostGroupEntity.getName());
        map.put("lastChangedOn", String.valueOf(
                TimeUtil.getInstance().createUTCLongForUTCDate(hostGroupEntity.getLastChange())));
        // Unlike HostCatalogConverter, the path prefix is fixed, so these checks always look
        // directly under payload.
        if (graphQLUtil.isPathExistsInResultBody("payload/HostGroup:scope")) {
            DataLoader<Integer, String> deviceNameLoader = dataFetchingEnvironment.getDataLoader("deviceUINameLoader");
            // Works the same way as for hosts: a pending loader value, or "Global" when there is
            // no device.
            map.put("scope", hostGroupEntity.getDeviceId() != null
                    ? deviceNameLoader.load(hostGroupEntity.getDeviceId())
                    : "Global");

        }
        map.put("description", hostGroupEntity.getDescription());
        map.put("fileData", hostGroupEntity.getFilePath());
        map.put("ignoreDistributedProcessing", hostGroupEntity.getSuppressDistributed());
        map.put("editable", hostGroupEntity.getAccessRight() != 0);
        // Delete results carry no hosts list even when it is selected.
        if (graphQLUtil.isPathExistsInResultBody("payload/HostGroup:hosts") && action != Action.DELETE) {
            map.put("hosts", getHostList(hostGroupEntity));
        }
        return map;
    }

    /**
     * entities are the host entities the caller resolved for this group; they are read only when
     * no new file content is given.
     */
    public HostGroupEntity convert(final Map<String, Object> map, final HostGroupEntity src,
                                   final List<HostEntity> entities) {
        HostGroupEntity res = new HostGroupEntity();
        if (src != null) {
            if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(src.getAccessRight())) {
                throw new GraphQLConverterException("Host Group is not allowed to change");
            }
            res = src;
            if (map.get("newName") != null) {
                res.setName((String) map.get("newName"));
            }
            res.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        } else {
            res.setName((String) map.get("name"));
            res.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
            res.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            res.setAdmin(DTOConstants.ADMIN_ON);
            res.setDeviceId("Global".equals(map.get("scope")) ? null : FacadeFactory.getDeviceFacade()
                    .findDeviceIdByUiName((String) map.get("scope")));
            res.setLocalId(0);
            res.setType(0);
        }

        Boolean suppress = (Boolean) map.get("ignoreDistributedProcessing");
        res.setSuppressDistributed(suppress != null && suppress ? 1 : 0);
        res.setDescription((String) map.get("description"));

        // Example: an update that echoes back the stored fileData and passes no host entities
        // reaches the last branch and throws, so every write must either change the file or list
        // hosts.
        if (map.get("fileData") != null && !map.get("fileData").equals(res.getFilePath())) {
            res.setFilePath(writeContentToFile((String) map.get("fileData"), res.getName()));
        } else if (CollectionUtils.isNotEmpty(entities)) {
            res.setHostGroupMembers(convertToHosts(entities, res));
        } else {
            throw new GraphQLConverterException("Host Group need file or host entities.");
        }
        res.setLastChange(new Date());
        return res;
    }

    /**
     * Matches by host id against the current members. A matched member is reused with its change
     * status left as it was. A new host gets a fresh member marked new. Current members whose host
     * is absent are added back marked deleted. Example: members for hosts 1 and 2 with a request
     * for hosts 2 and 3 give member 2 kept, member 3 new and member 1 deleted.
     */
    private Set<HostGroupMemberEntity> convertToHosts(final List<HostEntity> hosts, final HostGroupEntity res) {
        Set<HostGroupMemberEntity> memberEntities = new LinkedHashSet<>();
        List<Integer> hostIds = new ArrayList<>();
        for (HostEntity host : hosts) {
            if (CollectionUtils.isNotEmpty(res.getHostGroupMembers())) {
                Optional<HostGroupMemberEntity> hostMemEntity = res.getHostGroupMembers().stream().filter(
                        (mem) -> mem.getHostId().equals(host.getId())).findFirst();
                if (hostMemEntity.isPresent()) {
                    memberEntities.add(hostMemEntity.get());
                    hostIds.add(hostMemEntity.get().getHostId());
                    continue;
                }
            }
            HostGroupMemberEntity memberEntity = new HostGroupMemberEntity();
            memberEntity.setGroupId(res.getId());
            memberEntity.setHostId(host.getId());
            // The new member links to both the host and group objects as well as to their ids.
            memberEntity.setHostEntity(host);
            memberEntity.setHostGroupEntity(res);
            memberEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            memberEntities.add(memberEntity);
        }
        // The null check is needed because a new group never gets a member set in convert, unlike
        // a new host.
        if (res.getHostGroupMembers() != null) {
            memberEntities.addAll(res.getHostGroupMembers().stream().filter((mem) ->
                    !hostIds.contains(mem.getHostId())).peek((mem) ->
                    mem.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED)).collect(Collectors.toList()));
        }
        return memberEntities;
    }

    /**
     * Returns an empty list, not null, when there are no members.
     */
    private List<Map<String, Object>> getHostList(final HostGroupEntity hostGroupEntity) {
        List<Map<String, Object>> hostEntities = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(hostGroupEntity.getHostGroupMembers())) {
            for (HostGroupMemberEntity entity : hostGroupEntity.getHostGroupMembers()) {
                hostEntities.add(hostCatalogConverter.convert(entity.getHostEntity(), "payload/HostGroup:hosts"));
            }
        }
        return hostEntities;
    }
}
