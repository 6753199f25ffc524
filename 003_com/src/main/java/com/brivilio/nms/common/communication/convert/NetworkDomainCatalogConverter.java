/*
 * Writes a network domain as `id` and `name` attributes, followed by two kinds of child. The first
 * is an optional `user_plane_identifier` node built from the first key that matches the user-plane
 * identifier. The second is a `devices` node listing the IP address of every device referenced by
 * the domain's routing maps. The helpers and the user-plane identifier are static and shared by
 * every instance.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainKeyEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapToDeviceEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.Set;

public class NetworkDomainCatalogConverter implements Converter {
    private static final NetworkDomainHelper domainHelper = new NetworkDomainHelper();
    private static final DeviceHelper deviceHelper = new DeviceHelper();

    /**
     * Fetched once at class initialisation, so every marshal compares keys against that same
     * identifier object.
     */
    private static final NetworkDomainIdentifierEntity userPlaneIdentifier = domainHelper.getUserPlaneIdentifier();

    public NetworkDomainCatalogConverter() {
    }

    /**
     * Takes a mapper for the same construction form as the other converters, but does not keep it.
     */
    public NetworkDomainCatalogConverter(Mapper cm) {
        this();
    }

    @Override
    public boolean canConvert(Class c) {
        return NetworkDomainEntity.class.equals(c);
    }

    @Override
    public void marshal(Object obj, HierarchicalStreamWriter out, MarshallingContext ctx) {
        NetworkDomainEntity domain = (NetworkDomainEntity) obj;
        Set<NetworkDomainKeyEntity> keys = domain.getKeys();
        Set<RoutingMapEntity> maps = domain.getRoutingMaps();

        // The domain id must not be null here, because toString is called on it directly.
        out.addAttribute("id", domain.getId().toString());
        out.addAttribute("name", domain.getName());

        marshalIdentifier(keys, out);
        marshalDevices(maps, out);
    }

    private void marshalIdentifier(final Set<NetworkDomainKeyEntity> keys, final HierarchicalStreamWriter out) {
        // At most one node is written. If several keys match, the chosen key depends on the set's
        // iteration order, and with no match no node is written.
        keys
                .stream()
                .filter(key -> userPlaneIdentifier.getId().equals(key.getIdentifierId()))
                .findFirst()
                .ifPresent(key -> {
                    out.startNode("user_plane_identifier");
                    out.addAttribute("name", userPlaneIdentifier.getName());

                    Integer catalogId = null;
                    Integer entryId = null;
                    // A host key is checked before a host-group key, and each supplies its catalog
                    // constant along with the id taken from its Optional.
                    if (key.isHostKey()) {
                        catalogId = Catalogs.ID_HOST_CATALOG;
                        entryId = key.getHostId().get();
                    } else if (key.isHostGroupKey()) {
                        catalogId = Catalogs.ID_HOSTGROUP_CATALOG;
                        entryId = key.getHostGroupId().get();
                    }

                    // Catalog id and entry id are written as text child nodes, for example
                    // `<catalog_id>` holding the host catalog constant and `<catalog_entry>`
                    // holding the host id.
                    out.startNode("catalog_id");
                    out.setValue(catalogId.toString());
                    out.endNode();

                    out.startNode("catalog_entry");
                    out.setValue(entryId.toString());
                    out.endNode();


                    out.endNode();
                });
    }

    private void marshalDevices(final Set<RoutingMapEntity> maps, final HierarchicalStreamWriter out) {
        // The `devices` node is always written, and it is empty when there are no routing maps or
        // devices.
        out.startNode("devices");

        // All the routing maps' device lists are flattened. A device listed in two maps is written
        // twice, and each device id costs one IP lookup.
        maps
                .stream()
                .map(RoutingMapEntity::getDeviceList)
                .flatMap(Collection::stream)
                .map(RoutingMapToDeviceEntity::getDeviceId)
                .forEach(deviceId -> {
                    String address = deviceHelper.getDeviceIpById(deviceId);
                    out.startNode("ip_addr");
                    out.setValue(address);
                    out.endNode();
                });

        out.endNode();
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader in, UnmarshallingContext ctx) {
        return null;
    }
}
