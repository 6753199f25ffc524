/*
 * Converts service groups between catalog entities and GraphQL maps in both directions. The output
 * direction builds a map of scalar fields and, only when the query selects services or ownership,
 * batches a service lookup through the request's data loader and stores futures that later yield
 * the converted services and a combined ownership value. The input direction either updates the
 * given group in place or builds a new one. It then rebuilds the member set by matching requested
 * service names against existing members, marking members new or deleted depending on the
 * deleteMembers flag.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.graphql.converter.CommonConverter;
import com.brivilio.nms.graphql.converter.GraphQLUtil;
import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.dataloader.DataLoader;

@SuppressWarnings("unchecked")
public class ServiceGroupCatalogConverter extends CommonConverter<ServiceGroupEntity> {

    /**
     * Request context shared with the nested converters; its data loader registry supplies the
     * batched service lookup.
     */
    private final DataFetchingEnvironment dataFetchingEnvironment;

    private final ServiceCatalogConverter serviceCatalogConverter;

    private final GraphQLUtil graphQLUtil;

    public ServiceGroupCatalogConverter(final DataFetchingEnvironment dataFetchingEnvironment) {
        this.dataFetchingEnvironment = dataFetchingEnvironment;
        serviceCatalogConverter = new ServiceCatalogConverter(dataFetchingEnvironment);
        graphQLUtil = new GraphQLUtil(dataFetchingEnvironment);
    }

    @Override
    public Map<String, Object> convert(final ServiceGroupEntity serviceGroupEntity, final Action action) {
        Map<String, Object> map = new HashMap<>();

        map.put("objectType", "ServiceGroup");

        map.put("id", serviceGroupEntity.getId());
        map.put("name", serviceGroupEntity.getName());
        // The last change time is emitted as the decimal string of the UTC long from TimeUtil, not
        // as a date object.
        map.put("lastChangedOn", String.valueOf(TimeUtil.getInstance().createUTCLongForUTCDate(serviceGroupEntity.getLastChange())));
        map.put("description", serviceGroupEntity.getDescription());
        // Any nonzero access right counts as editable; only 0 yields false.
        map.put("editable", serviceGroupEntity.getAccessRight().intValue() != 0);

        // Skips the service load when neither path is selected, so such queries trigger no loader
        // call and the map carries neither a services nor an ownership key.
        if (graphQLUtil.isPathExistsInResultBody("payload/ServiceGroup:services")
                || graphQLUtil.isPathExistsInResultBody("payload/ownership")) {
            processServices(map, serviceGroupEntity, action);
        }
        return map;
    }

    private void processServices(Map<String, Object> map, ServiceGroupEntity serviceGroupEntity, Action action) {
        // A group with no members gets no services key and ownership PROTOCOL_PACK_USER_MODIFIED
        // directly, without touching the loader.
        if (CollectionUtils.isNotEmpty(serviceGroupEntity.getServiceGroupMemberEntities())) {
            // The loader is looked up by name, so it must be registered for the request; it maps
            // service ids to entities.
            DataLoader<Integer, ServiceEntity> serviceDataLoader = dataFetchingEnvironment.getDataLoader("serviceDTOLoader");
            List<Integer> serviceIds = new ArrayList<>();
            for (ServiceGroupMemberEntity member : serviceGroupEntity.getServiceGroupMemberEntities()) {
                serviceIds.add(member.getServiceId());
            }
            // loadMany only queues the ids; the data loader batches them with other pending loads,
            // and the future completes once the loader is dispatched.
            CompletableFuture<List<ServiceEntity>> serviceFuture = serviceDataLoader.loadMany(serviceIds);
            // Both keys derive from one future, so services and ownership share a single load; the
            // map holds CompletableFutures that the GraphQL engine resolves.
            map.put("services", serviceFuture.thenApply(s -> convertEntities(s, action)));
            map.put("ownership", serviceFuture.thenApply(this::convertOwnership));
        } else {
            map.put("ownership", ServiceOwnership.PROTOCOL_PACK_USER_MODIFIED);
        }
    }

    /**
     * Starts at PROTOCOL_PACK and switches to PROTOCOL_PACK_USER_MODIFIED at the first service
     * with that code, stopping there; USER codes leave the result unchanged. Codes [0, 2] give
     * PROTOCOL_PACK, codes [0, 1, 2] give PROTOCOL_PACK_USER_MODIFIED. An unknown code makes
     * valueOf throw, which completes the ownership future exceptionally.
     */
    private ServiceOwnership convertOwnership(List<ServiceEntity> serviceEntities) {
        if (CollectionUtils.isNotEmpty(serviceEntities)) {
            ServiceOwnership res = ServiceOwnership.PROTOCOL_PACK;
            for (ServiceEntity serviceEntity : serviceEntities) {
                ServiceOwnership serviceOwnership = ServiceOwnership.valueOf(serviceEntity.getGroupAssignmentControl().intValue());
                if (ServiceOwnership.PROTOCOL_PACK_USER_MODIFIED.equals(serviceOwnership)) {
                    res = serviceOwnership;
                    break;
                }
            }
            return res;
        }
        // An empty or null loader result yields the same value as a group without members.
        return ServiceOwnership.PROTOCOL_PACK_USER_MODIFIED;
    }

    /**
     * Keeps the loader's result order, which follows the order of the member ids requested above.
     */
    private List<Map<String, Object>> convertEntities(List<ServiceEntity> serviceEntities, Action action) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (ServiceEntity serviceEntity : serviceEntities) {
            res.add(serviceCatalogConverter.convert(serviceEntity, action));
        }
        return res;
    }

    /**
     * With src given, that entity itself is modified and returned, not a copy; with src null, a
     * new provisioning-user group is built from the name field.
     */
    public ServiceGroupEntity convert(Map<String, Object> gqlGroup, ServiceGroupEntity src, boolean deleteMembers) {
        ServiceGroupEntity res = new ServiceGroupEntity();

        // Presence of groupName marks a members-only update, which leaves the description as it
        // is; otherwise the description is overwritten, with null if absent.
        boolean isUpdateOnlyMembers = gqlGroup.get("groupName") != null;

        if (src != null) {
            // Read-only groups are rejected before any field is touched.
            if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(src.getAccessRight())) {
                throw new GraphQLConverterException("Service Group is not allowed to change");
            }
            res = src;

            if (gqlGroup.get("newName") != null) {
                res.setName((String) gqlGroup.get("newName"));
            }
            // Updates are flagged as updated even when only members change.
            res.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        } else {
            res.setName((String) gqlGroup.get("name"));
            res.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
            res.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            res.setAdmin(DTOConstants.ADMIN_ON);
            res.setLocalId(0);
        }

        if (!isUpdateOnlyMembers) {
            res.setDescription((String) gqlGroup.get("description"));
        }
        res.setLastChange(new Date());
        // getServices receives res, which for an update is src still holding its old members; it
        // reads them before this setter replaces the set.
        res.setServiceGroupMemberEntities(getServices((List<String>) gqlGroup.get("serviceNames"), res, deleteMembers));

        return res;
    }

    /**
     * Builds the new member set from the requested names. With existing members for services A and
     * B, names [B, C] without deleteMembers give B reused, C added as new and A marked deleted;
     * names [B] with deleteMembers give B marked deleted while A is left out of the returned set.
     */
    private Set<ServiceGroupMemberEntity> getServices(List<String> serviceNames, ServiceGroupEntity src, boolean deleteMembers) {
        Set<ServiceGroupMemberEntity> memberEntities = new LinkedHashSet<>();
        Map<Integer, ServiceEntity> serviceIds = new HashMap<>();
        if (CollectionUtils.isNotEmpty(serviceNames)) {
            // Only services the facade returns for these names take part; matching against
            // existing members is by service id.
            final Collection<ServiceEntity> serviceEntities = FacadeFactory.getServiceCatalogFacade().getServiceEntitiesByNames(serviceNames);
            for (ServiceEntity service : serviceEntities) {
                if (CollectionUtils.isNotEmpty(src.getServiceGroupMemberEntities())) {
                    Optional<ServiceGroupMemberEntity> serviceMem = src.getServiceGroupMemberEntities().stream().filter(mem -> mem.getServiceId().equals(service.getId())).findFirst();
                    if (serviceMem.isPresent()) {
                        // An existing member is reused as is and its service id recorded, so the
                        // pass below can tell listed from unlisted members.
                        memberEntities.add(serviceMem.get());
                        serviceIds.put(serviceMem.get().getServiceId(), service);
                        continue;
                    }
                }
                // In delete mode, listed services that are not yet members get no new member.
                if (!deleteMembers) {
                    ServiceGroupMemberEntity memberEntity = new ServiceGroupMemberEntity();
                    memberEntity.setGroupId(src.getId());
                    memberEntity.setServiceGroupEntity(src);
                    memberEntity.setServiceId(service.getId());
                    memberEntity.setLastChange(new Date());
                    memberEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                    memberEntities.add(memberEntity);
                }
            }
        }
        // A group without a member set, such as a new one, has nothing to mark deleted.
        if (src.getServiceGroupMemberEntities() != null) {
            // Existing members are marked deleted: unlisted ones when not deleting, listed ones when deleting
            memberEntities.addAll(src.getServiceGroupMemberEntities().stream()
                    .filter(mem -> (!serviceIds.containsKey(mem.getServiceId()) && !deleteMembers) || (serviceIds.containsKey(mem.getServiceId()) && deleteMembers))
                    .peek(mem -> mem.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED)).collect(Collectors.toList()));
        }
        return memberEntities;
    }
}
