package com.brivilio.nms.monitor.managment.completion;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.exception.UnknownProtocolException;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.exception.PolicyException;

/**
 * Completes a partial monitor definer, known only by the id the collectors report, to a full one
 * carrying the name the catalogs give it. Protocols of the service catalog (type 0) are found by
 * their local id; the other protocol types are found in the protocol library: non-IP by network
 * protocol, other IP by IP protocol number, TCP and UDP by port.
 */
public class MonitorDefinerCompletionManager {

    /**
     * These are the standard IP protocol numbers of TCP and UDP.
     */
    private static final int TCP_PROTOCOL = 6;
    private static final int UDP_PROTOCOL = 17;

    public MonitorDefiner complete(MonitorDefiner definer) throws UnknownProtocolException {
        // Non-protocol definers and "all others" are returned as they are, not copied.
        if (!(definer instanceof ProtocolDefiner) || definer.isAllOthers()) {
            return definer;
        }
        ProtocolDefiner protocol = (ProtocolDefiner) definer;
        int type = protocol.getServiceType();
        int value = protocol.getServiceValue();
        ServiceCatalogHelper helper = new ServiceCatalogHelper();
        try {
            if (type == ProtocolDefiner.EXISTING_IN_SERVICE_CATALOG_TYPE) {
                // The local id maps to a catalog id, then to the service. A miss at either step
                // ends in UnknownProtocolException below.
                Integer id = helper.getServiceIdByLocalId(value);
                ServiceEntity service = id == null ? null : helper.getServiceEntityById(id);
                if (service != null) {
                    // UDS is set only when the service's uds value equals the UDS constant.
                    boolean uds = ServiceEntity.UdsValues.UDS.getValue().equals(service.getUds());
                    // A new definer is returned; the partial one passed in is never changed.
                    return new ProtocolDefiner(type, value, service.getName(), service.getName(), protocol.getMemberType(), uds);
                }
            } else {
                ProtocolLibEntity entry = null;
                if (type == ProtocolDefiner.NON_IP_TYPE) {
                    entry = helper.getProtocolByNetworkProtocol(value);
                } else if (type == ProtocolDefiner.IP_TRAFFIC_NON_TCP_OR_UDP_TYPE) {
                    // For other IP traffic the value is the IP protocol number, looked up without
                    // a port.
                    entry = helper.getProtocolByTransportProtocolAndPort(value, null);
                } else if (type == ProtocolDefiner.TCP_TRAFFIC_TYPE) {
                    entry = helper.getProtocolByTransportProtocolAndPort(TCP_PROTOCOL, value);
                } else if (type == ProtocolDefiner.UDP_TRAFFIC_TYPE) {
                    entry = helper.getProtocolByTransportProtocolAndPort(UDP_PROTOCOL, value);
                }
                // A protocol type none of the branches handle leaves the entry null, so it counts
                // as unknown.
                if (entry != null) {
                    return new ProtocolDefiner(type, value, entry.getName(), entry.getName(), protocol.getMemberType());
                }
            }
        } catch (CatalogException e) {
            throw new UnknownProtocolException("Protocol " + protocol.getComparisonStr() + " not resolved: " + e.getMessage());
        }
        throw new UnknownProtocolException("Unknown protocol " + protocol.getComparisonStr());
    }

    /**
     * Names a line, pipe or VC the collectors report by its tube in the device's policy, and a
     * device by its name; a tube the policy does not hold stays unnamed.
     */
    public void completeLink(LinkDefiner link) throws PolicyException, ConfigurationException {
        // The line is checked first: a line id of 0 means a device or the enterprise. When both
        // ids are 0, nothing is named.
        if (link.getLineId() != 0) {
            TubeDTO tube = new PolicyHelper().getTubeDTO(link.getNetEnforcerId(), null, link.getLineId(), link.getPipeId(), link.getVcId(), true);
            if (tube != null) {
                link.setName(tube.getName());
            }
        } else if (link.getNetEnforcerId() != 0) {
            link.setName(new DeviceHelper().getDevice(link.getNetEnforcerId(), false).getUiName());
        }
    }
}
