/*
 * Builds audit text for the network domains passed in an action's parameters, nesting one
 * StringFormatter inside another. It reads the domain type parameter once and indexes all
 * identifiers by id before the loop. For each domain it writes name and description. If the
 * domain's change status is loggable, it also writes its keys as identifiers and its routing maps
 * as session maps, with IP ranges or labels, SMP group and service gateways. At every level, only
 * entries whose change status ActionContext.isLoggableStatus accepts are written. The audit entry
 * is tagged with the NetworkDomain mnemonic.
 */
package com.brivilio.nms.sms.domain.dto;

import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.IpRangeEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainKeyEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainTextValueEntity;
import com.brivilio.nms.sms.domain.ejb.Plane;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapToDeviceEntity;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class NetworkDomainParamsExtractor implements ParamExtractor
{
    /**
     * Appends one "Network Domain" entry per domain to the caller's formatter and returns that
     * formatter's whole text, so anything it already held is part of the result.
     */
    @SuppressWarnings("unchecked")
    @Override
    public String extract(ActionContext context, StringFormatter formatter)
    {
        Collection<NetworkDomainEntity> dtos = ParamsExtractorUtils.getCollectionParam(context.getParams(), NetworkDomainEntity.class);
        NetworkDomainHelper networkDomainHelper = new NetworkDomainHelper();
        RedundantHelper redundantHelper = new RedundantHelper();
        DeviceHelper deviceHelper = new DeviceHelper();
        // The domain type is read once for all domains; it decides whether IP ranges are rendered
        // as addresses or as labels.
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO param = helper.getParameter("Domain", "Type");
        int domainType = param.getIntVal();
        HostCatalogHelper hostHelper = new HostCatalogHelper();
        // Index identifiers by id
        Map<Integer, NetworkDomainIdentifierEntity> idToIdentifier = networkDomainHelper.getAllNetworkDomainIdentifierEntities()
                .stream().collect(Collectors.toMap(NetworkDomainIdentifierEntity::getId, Function.identity()));
        // Identifiers are resolved from the map built above rather than once per key;
        // Collectors.toMap throws IllegalStateException if two identifiers share an id.
        for (NetworkDomainEntity dto : dtos)
        {
            // Name and Description are written for every domain, so a domain whose status is not
            // loggable appears with only these two fields.
            StringFormatter catalogFormatter = new StringFormatter();
            catalogFormatter.add("Name", dto.getName());
            catalogFormatter.add("Description", dto.getDescription());

            if (ActionContext.isLoggableStatus(dto.getChangeStatus()))
            {
                
                // A null or empty key list skips the identifier section entirely.
                if ((dto.getKeys() != null)&&(dto.getKeys().size() > 0))
                {
                    StringFormatter networkDomainIdentifierFormatter = new StringFormatter();
                    for (NetworkDomainKeyEntity key : dto.getKeys())
                    {
                        // The identifier supplies both the Type name and the plane used for
                        // Plane-Type below.
                        NetworkDomainIdentifierEntity identifier = idToIdentifier.get(key.getIdentifierId());
                        if (ActionContext.isLoggableStatus(key.getChangeStatus()))
                        {
                            StringFormatter fr = new StringFormatter();
                            fr.add("Type", identifier.getName());
                            List<String> valueList = new ArrayList<>();
                            // Each key has one value source. A text key gives every loggable text
                            // value. A host or host-group key gives at most one name, taken from
                            // its optional id through HostCatalogHelper; an empty id, or a lookup
                            // mapped to null, adds nothing.
                            if (key.isTextKey())
                            {
                                for (NetworkDomainTextValueEntity networkDomainTextValueEntity : key.getTextValues())
                                {
                                    if (ActionContext.isLoggableStatus(networkDomainTextValueEntity.getChangeStatus()))
                                    {
                                        valueList.add(networkDomainTextValueEntity.getValue());
                                    }
                                }
                            }
                            else if (key.isHostKey())
                            {
                                key.getHostId().map(hostHelper::getHostNameById).ifPresent(valueList::add);
                            }
                            else if (key.isHostGroupKey())
                            {
                                key.getHostGroupId().map(hostHelper::getHostGroupNameById).ifPresent(valueList::add);
                            }
                            // Values is always written, as an empty array when no source gave a
                            // value, for example a text key whose text values are all unloggable.
                            fr.add("Values", valueList.toArray(new String[valueList.size()]));
                            // Any plane other than Plane.user, including null, is labelled
                            // Control-Plane.
                            String plane = "Control-Plane";
                            if (Plane.user.equals(identifier.getPlane()))
                            {
                                plane = "User-Plane";
                            }
                            fr.add("Plane-Type", plane);
                            networkDomainIdentifierFormatter.add("Identifier", fr.toString());
                        }
                    }
                    // Emptiness is judged on the rendered text: if no key was loggable, nothing
                    // was added and the array header is left out.
                    if (networkDomainIdentifierFormatter.toString().length() > 0)
                    {
                        catalogFormatter.addArray("Control Plane Identifiers", networkDomainIdentifierFormatter.toString());
                    }
                }
                // Session maps are handled like keys: null or empty lists are skipped, and each
                // map is gated on its own status.
                if ((dto.getRoutingMaps() != null)&&(dto.getRoutingMaps().size() > 0))
                {
                    StringFormatter sessionMapFormatter = new StringFormatter();
                    for (RoutingMapEntity routingMapEntity : dto.getRoutingMaps())
                    {
                        if (ActionContext.isLoggableStatus(routingMapEntity.getChangeStatus()))
                        {
                            StringFormatter smFormatter = new StringFormatter();
                            smFormatter.add("Name", routingMapEntity.getName());
                            smFormatter.add("Description", routingMapEntity.getDescription());
                            // Field order inside a Session Map entry is Name, Description,
                            // Default, optional identifier array, SMP Group, then optional
                            // gateways.
                            smFormatter.add("Default", routingMapEntity.getIsDefault());
                            if ((routingMapEntity.getIpRanges() != null)&&(routingMapEntity.getIpRanges().size() > 0))
                            {
                                StringFormatter rmIdentifiersFormatter = new StringFormatter();
                                for (IpRangeEntity ipRangeEntity : routingMapEntity.getIpRanges())
                                {
                                    if (ActionContext.isLoggableStatus(ipRangeEntity.getChangeStatus()))
                                    {
                                        StringFormatter ipRangeFormatter = new StringFormatter();
                                        // For IP domains, only the three range types tested below
                                        // set Type and Value; any other type still adds a Range
                                        // entry built from an empty formatter.
                                        if (domainType == SubscriberUtils.DOMAIN_TYPE_IP)
                                        {
                                            if (IpRangeEntity.ADDRESS_TYPE_RANGE.equals(ipRangeEntity.getType()))
                                            {
                                                ipRangeFormatter.add("Type", "IPv4 Range");
                                                // Both ends are integers converted with
                                                // NetAddr.toIpv4Addr and joined by "-"; the IPv6
                                                // branch joins the stored strings unchanged.
                                                ipRangeFormatter.add("Value", NetAddr.toIpv4Addr(ipRangeEntity.getIp1()) + "-" + NetAddr.toIpv4Addr(ipRangeEntity.getIp2()));
                                            }
                                            else if (IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE.equals(ipRangeEntity.getType()))
                                            {
                                                ipRangeFormatter.add("Type", "IPv6 Prefix Range");
                                                ipRangeFormatter.add("Value", ipRangeEntity.getIpv6From() + "-" + ipRangeEntity.getIpv6To());
                                            }
                                            else if (IpRangeEntity.ADDRESS_TYPE_SUBNET.equals(ipRangeEntity.getType()))
                                            {
                                                ipRangeFormatter.add("Type", "IPv4 Subnet");
                                                // The subnet uses the same conversion for the mask,
                                                // joined to the address with "/".
                                                ipRangeFormatter.add("Value", NetAddr.toIpv4Addr(ipRangeEntity.getIp1()) + "/"
                                                        + NetAddr.toIpv4Addr(ipRangeEntity.getNetMask()));
                                            }
                                            rmIdentifiersFormatter.add("Range", ipRangeFormatter.toString());
                                        }
                                        else
                                        {
                                            // For non-IP domain types, the range's label is the
                                            // only thing logged.
                                            rmIdentifiersFormatter.add("Label", ipRangeEntity.getLabel());
                                        }
                                        
                                    }
                                }
                                // As with identifiers, the array header is added only when at
                                // least one range was loggable.
                                if (rmIdentifiersFormatter.toString().length() > 0)
                                {
                                    smFormatter.addArray("Limit to Identifiers", rmIdentifiersFormatter.toString());
                                }
                            }
                            // The SMP group name is looked up through RedundantHelper from the
                            // map's unit id, for each loggable session map.
                            smFormatter.add("SMP Group", redundantHelper.getRedundantUnitByPrimaryKey(routingMapEntity.getUnitId()).getName());
                            if ((routingMapEntity.getDeviceList() != null)&&(routingMapEntity.getDeviceList().size() > 0))
                            {
                                StringFormatter deviceFormatter = new StringFormatter();
                                for (RoutingMapToDeviceEntity routingMapToDeviceEntity : routingMapEntity.getDeviceList())
                                {
                                    if (ActionContext.isLoggableStatus(routingMapToDeviceEntity.getChangeStatus()))
                                    {
                                        // Each loggable device link contributes the device's UI
                                        // name, looked up by id through DeviceHelper.
                                        deviceFormatter.add("Name", deviceHelper.getUINameById(routingMapToDeviceEntity.getDeviceId()));
                                    }

                                }
                                if (deviceFormatter.toString().length() > 0)
                                {
                                    smFormatter.addArray("Service Gateways", deviceFormatter.toString());
                                }
                            }
                            sessionMapFormatter.add("Session Map", smFormatter.toString());
                        }
                    }
                    if (sessionMapFormatter.toString().length() > 0)
                    {
                        catalogFormatter.addArray("Session Maps", sessionMapFormatter.toString());
                    }
                }
                
            }
            // Added for every domain, whatever its status; the loggable sections were already
            // folded into catalogFormatter.
            formatter.add("Network Domain", catalogFormatter.toString());
        }
        return formatter.toString();
    }

    /**
     * The mnemonic is fixed and does not depend on the context.
     */
    @Override
    public TransactionMnemonic getTransactionMnemonic(ActionContext context)
    {
        return TransactionMnemonic.NetworkDomain;
    }
}
