/*
 * Translates host catalog entities to GraphQL result maps, and request maps back to entities.
 * Reading builds one map per host, and adds the device scope and the rendered host items only when
 * the result body asks for those paths. Callers that nest hosts pass their own path prefix.
 * Writing either updates a passed-in entity in place or builds a new one, then takes either new
 * file content or a host item list. Item lists are reconciled against the stored items: matches
 * are kept as untouched, unmatched request entries become new items, and stored items left out are
 * kept but marked deleted.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.catalog.host.util.HostItemValidator;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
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
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.dataloader.DataLoader;

public class HostCatalogConverter extends CommonConverter<HostEntity> {

    private final DataFetchingEnvironment dataFetchingEnvironment;

    private final GraphQLUtil graphQLUtil;

    public HostCatalogConverter(final DataFetchingEnvironment dataFetchingEnvironment) {
        this.dataFetchingEnvironment = dataFetchingEnvironment;
        this.graphQLUtil = new GraphQLUtil(dataFetchingEnvironment);
    }

    @Override
    public Map<String, Object> convert(final HostEntity hostEntity, final Action action) {
        // The action is ignored and the top-level "payload" path is always used, so scope and
        // hostItems follow what the query selects directly under the payload.
        return convert(hostEntity, "payload");
    }

    /**
     * path is the result-body prefix for this host; HostGroupCatalogConverter passes
     * "payload/HostGroup:hosts" so the same checks work for nested hosts. lastChangedOn is the UTC
     * epoch value turned into a string.
     */
    public Map<String, Object> convert(final HostEntity hostEntity, String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectType", "Host");
        map.put("id", hostEntity.getId());
        map.put("name", hostEntity.getName());
        map.put("lastChangedOn", String.valueOf(
                TimeUtil.getInstance().createUTCLongForUTCDate(hostEntity.getLastChange())));
        if (graphQLUtil.isPathExistsInResultBody(path + "/Host:scope")) {
            DataLoader<Integer, String> deviceNameLoader = dataFetchingEnvironment.getDataLoader("deviceUINameLoader");
            // scope holds the loader's pending value, not a resolved name, since DataLoader.load
            // returns a CompletableFuture that completes when the loader batch is dispatched. A
            // host without a device id reads as "Global", the same word the write path maps back
            // to a null device id.
            map.put("scope", hostEntity.getDeviceId() != null
                    ? deviceNameLoader.load(hostEntity.getDeviceId())
                    : "Global");
        }
        map.put("description", hostEntity.getDescription());
        map.put("fileData", hostEntity.getFilePath());
        // Any nonzero access right counts as editable.
        map.put("editable", hostEntity.getAccessRight() != 0);
        map.put("ignoreDistributedProcessing", hostEntity.getSuppressDistributed());
        if (graphQLUtil.isPathExistsInResultBody(path + "/Host:hostItems")) {
            // The value may be null rather than an empty list; see the set overload below.
            map.put("hostItems", convert(hostEntity.getHostItems()));
        }
        return map;
    }

    /**
     * Renders each item with getItemMap and tags it. Returns null, not an empty list, when the set
     * is null or empty or holds only type 6 items; for example, a host whose one item is type 6
     * yields null.
     */
    private List<Map<String, Object>> convert(Set<HostItemEntity> hostItems) {
        List<Map<String, Object>> res = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(hostItems)) {
            for (HostItemEntity hostItemEntity : hostItems) {
                // Host items of type 6 are left out
                if (6 != hostItemEntity.getType()) {
                    Map<String, Object> map = getItemMap(hostItemEntity);
                    map.put("objectType", "HostItem");
                    res.add(map);
                }
            }
        }
        return res.size() == 0 ? null : res;
    }

    /**
     * src is the stored entity for an update, or null for a create. On update the same object is
     * modified and returned, so callers see the changes on src too. A read-only host throws before
     * anything is changed.
     */
    public HostEntity convert(final Map<String, Object> map, final HostEntity src) {
        HostEntity res = new HostEntity();
        if (src != null) {
            if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(src.getAccessRight())) {
                throw new GraphQLConverterException("Host is not allowed to change");
            }
            res = src;
            // A null newName keeps the current name; the "name" key is read only on create.
            if (map.get("newName") != null) {
                res.setName((String) map.get("newName"));
            }

            res.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        } else {
            // The empty set lets the item reconciliation below run for a new host: with nothing
            // stored, no request item can match and none is marked deleted.
            res.setHostItems(new LinkedHashSet<>());
            res.setName((String) map.get("name"));
            res.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
            res.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            res.setAdmin(DTOConstants.ADMIN_ON);
            // Scope "Global" means no device; any other value is resolved as a device UI name
            // through the device facade.
            res.setDeviceId("Global".equals(map.get("scope")) ? null : FacadeFactory.getDeviceFacade()
                    .findDeviceIdByUiName((String) map.get("scope")));
            res.setExternalSource(true);
            res.setLocalId(0);
            res.setType(0);
        }
        Boolean suppress = (Boolean) map.get("ignoreDistributedProcessing");
        // A missing or false flag becomes 0, and true becomes 1.
        res.setSuppressDistributed(suppress != null && suppress ? 1 : 0);
        // The description is overwritten, with null when the key is absent.
        res.setDescription((String) map.get("description"));

        // New content is written only when fileData is present and differs from the stored file
        // path. The read side emits the stored path as fileData, so echoing it back falls through
        // to the item list. When a file is written, the host items are left as they are.
        if (map.get("fileData") != null && !map.get("fileData").equals(res.getFilePath())) {
            res.setFilePath(writeContentToFile((String) map.get("fileData"), res.getName()));
        } else {
            res.setHostItems(convertToHostItems((List<Map<String, Object>>) map.get("hostItems"), res));

        }
        res.setLastChange(new Date());
        return res;
    }

    /**
     * Returns the full target set: the requested items, reused ones marked untouched and unknown
     * ones new, followed by stored items not requested, marked deleted. Example: with stored ids 5
     * and 7, a request matching only 5 plus one new address gives 5 untouched, the new item, and 7
     * deleted.
     */
    private Set<HostItemEntity> convertToHostItems(final List<Map<String, Object>> hostItems, final HostEntity src) {
        Set<HostItemEntity> res = new LinkedHashSet<>();
        List<Integer> hostIds = new ArrayList<>();
        for (Map<String, Object> itemArgs : hostItems) {
            HostItemEntity hostItem = getHostItem(src, itemArgs);
            if (hostItem == null) {
                hostItem = getNewHostItem(itemArgs, src);
            } else {
                hostIds.add(hostItem.getId());
                hostItem.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
            }
            res.add(hostItem);
        }
        // peek sets the status while collecting, so the stored entities themselves end up marked
        // deleted.
        res.addAll(src.getHostItems().stream().filter(item -> !hostIds.contains(item.getId())).peek(item ->
                item.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED)).collect(Collectors.toList()));
        return res;
    }

    /**
     * Picks the item type from the request fields. A non-empty Mask makes a subnet (3). A valid
     * IPv4 makes a single address (2), or a range (4) with ipRangeEnd. An IPv6 written as
     * address/prefix makes a prefix (10), or a prefix range (11) with a valid ipRangeEnd. Anything
     * else throws.
     */
    private HostItemEntity getNewHostItem(final Map<String, Object> itemArgs, final HostEntity src) {
        HostItemEntity hostItem;
        hostItem = new HostItemEntity();
        hostItem.setHostEntity(src);
        hostItem.setName(null);
        hostItem.setHostId(src.getId());
        hostItem.setLastChange(new Date());
        hostItem.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        String ip = (String) itemArgs.get("ip");
        String mask = (String) itemArgs.get("Mask");
        String ipRangeEnd = (String) itemArgs.get("ipRangeEnd");
        String[] prefix = ip.split("/");
        // The Mask branch is checked first and does not run the IPv4 validator on ip.
        if (StringUtils.isNotEmpty(mask)) {
            hostItem.setIp(NetAddr.toIntIpv4(ip));
            int ipMask = (int) NetAddr.toLongIpv4(mask);
            hostItem.setType(3);
            // The dotted mask is stored as a bit count; getItemMap turns it back into dotted form
            // with maskBits2Ipv4Addr for display and matching.
            hostItem.setMask(NetAddr.getMaskBitCount(ipMask));
            hostItem.setNetAddress(ip);
        } else if (HostItemValidator.validateIpv4(ip)) {
            hostItem.setIp(NetAddr.toIntIpv4(ip));
            hostItem.setType(2);
            hostItem.setNetAddress(ip);
            if (StringUtils.isNotEmpty(ipRangeEnd)) {
                hostItem.setType(4);
                hostItem.setIpLast(NetAddr.toIntIpv4(ipRangeEnd));
            }
        } else if (prefix.length == 2 && HostItemValidator.validateIpv6(ip) &&
                HostItemValidator.validateIpv6PrefixLength(prefix[1])) {
            hostItem.setIpv6Prefix(new IPAddress(ip));
            hostItem.setType(10);
            if (StringUtils.isNotEmpty(ipRangeEnd)) {
                prefix = ipRangeEnd.split("/");
                if (HostItemValidator.validateIpv6(ipRangeEnd) && prefix.length == 2 &&
                        HostItemValidator.validateIpv6PrefixLength(prefix[1])) {
                    hostItem.setType(11);
                    hostItem.setIpv6PrefixLast(new IPAddress(ipRangeEnd));
                } else {
                    throw new GraphQLConverterException("Incorrect IP Range End is set up for host item");
                }
            }
        } else {
            throw new GraphQLConverterException("Incorrect IP is set up for host item");
        }
        return hostItem;
    }


    /**
     * Finds an existing item by comparing its rendered map with the request. The ip strings must
     * be equal. A subnet also needs an equal mask and a range an equal end. Types 2 and 10 match
     * on ip alone when the request has neither a mask nor a range end.
     */
    private HostItemEntity getHostItem(final HostEntity src, final Map<String, Object> itemArgs) {
        String ip = (String) itemArgs.get("ip");
        String mask = (String) itemArgs.get("Mask");
        String ipRangeEnd = (String) itemArgs.get("ipRangeEnd");
        if (src != null) {
            if (CollectionUtils.isNotEmpty(src.getHostItems())) {
                for (HostItemEntity item : src.getHostItems()) {
                    Map<String, Object> map = getItemMap(item);
                    // The ip comparison is on the rendered string. A request that writes the same
                    // address in another textual form matches nothing, so it leads to a new item
                    // while the stored one is marked deleted.
                    if (StringUtils.equals((String) map.get("ip"), ip)) {
                        if (isSubnet(map, mask, item) || isRange(map, ipRangeEnd, item) ||
                                ((2 == item.getType() || 10 == item.getType()) &&
                                        StringUtils.isEmpty(mask) && StringUtils.isEmpty(ipRangeEnd))) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }

    private boolean isRange(Map<String, Object> map, String ipRangeEnd, HostItemEntity item) {
        // The short circuit limits the equals call to types 4 and 11, for which getItemMap always
        // puts ipRangeEnd, so the map value is not null there; a null request end simply does not
        // match.
        return ((4 == item.getType()) || (11 == item.getType())) &&
                (map.get("ipRangeEnd").equals(ipRangeEnd));
    }

    private boolean isSubnet(Map<String, Object> map, String mask, HostItemEntity item) {
        // The same pattern applies to subnets: only type 3 maps carry Mask.
        return (3 == item.getType()) && (map.get("Mask").equals(mask));
    }

    /**
     * Renders the address fields used both in output and in getHostItem matching. Types other than
     * 2, 3, 4, 10 and 11 give an empty map, so such items have no ip.
     */
    private Map<String, Object> getItemMap(final HostItemEntity hostItemEntity) {
        Map<String, Object> map = new HashMap<>();
        switch (hostItemEntity.getType()) {
            case 2:
                map.put("ip", new IPAddress(hostItemEntity.getIpv4IntVal(), null).toString(IPAddress.IPAddressType.IPV4,
                        false));
                break;
            case 3:
                String net = NetAddr.toIpv4Addr(hostItemEntity.getIp());
                String mask = NetAddr.maskBits2Ipv4Addr(hostItemEntity.getMask());
                map.put("ip", net);
                map.put("Mask", mask);
                break;
            case 4:
                map.put("ip", new IPAddress(hostItemEntity.getIpv4IntVal(), null).toString(IPAddress.IPAddressType.IPV4,
                        false));
                map.put("ipRangeEnd",
                        new IPAddress(hostItemEntity.getIpv4LastIntVal(), null).toString(IPAddress.IPAddressType.IPV4,
                                false));
                break;
            case 10:
                map.put("ip", hostItemEntity.getIpv6Prefix().toString(IPAddress.IPAddressType.IPV6,
                        true));
                break;
            case 11:
                map.put("ip", hostItemEntity.getIpv6Prefix().toString(IPAddress.IPAddressType.IPV6,
                        true));
                map.put("ipRangeEnd", hostItemEntity.getIpv6PrefixLast().toString(IPAddress.IPAddressType.IPV6,
                        true));
                break;
            default:
                break;
        }
        return map;

    }
}
