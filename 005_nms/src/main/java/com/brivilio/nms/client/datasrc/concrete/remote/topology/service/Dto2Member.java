/*
 * Translates a service entity into the parts of client service data: its type, member items from
 * its port rows, content entries from its content values, application ids and parent id.
 * getMemberItems is the main path. For each port row it asks Dto2MemberItem for protocol type, id
 * and state, then builds a NonIpItem, OtherIpItem or PortItem according to that type. For TCP and
 * UDP rows it resolves the referenced host or host group through the catalogs model reached via
 * the Controller singleton, so that model must be available before this runs. Codes that cannot be
 * mapped raise DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.catalog.service.ejb.Service2ContentValueEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.member.MemberItemI;
import com.brivilio.nms.client.data.catalogs.content.service.member.NetworkProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.NonIpItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.OtherIpItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortType;
import com.brivilio.nms.client.data.catalogs.content.service.member.ProtocolType;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.frm.Controller;

import java.util.Set;

/**
 * Translates EJB layer DTO to ServiceData
 */
class Dto2Member {

    /**
     * Gets the service type.
     */

    public static ServiceType getServiceType(ServiceEntity serviceDTO) {
        // Only a value equal to SERVICE_HAS_CONTENT_TRUE gives a secondary member; any other
        // value, null included, counts as primary.
        Integer type = serviceDTO.getType();
        if (DtoConstants.SERVICE_HAS_CONTENT_TRUE.equals(type)) {
            return ServiceType.SECONDARY_MEMBER;
        } else {
            return ServiceType.PRIMARY_MEMBER;
        }
    }


    /**
     * Gets the MemberItems of the given service.
     */
    public static MemberItemI[] getMemberItems(ServiceEntity serviceDto)
            throws DataSrcException {

        Set<ServicePortEntity> ports = serviceDto.getServicePortEntities();
        // There is one item per port row in set order; each pass either fills its slot or throws,
        // so no slot is left null on return.
        MemberItemI memberItems[] = new MemberItemI[ports.size()];
        int count = 0;
        for (ServicePortEntity servicePortDTO : ports) {
            // getProtocolType already throws for protocol codes it cannot map, before any item is
            // built.
            ProtocolType protocolType = Dto2MemberItem.getProtocolType(servicePortDTO);
            int id = Dto2MemberItem.getId(servicePortDTO);
            State state = Dto2MemberItem.getState(servicePortDTO);
            MemberItemI memberItem = null;
            if (ProtocolType.NONE_IP == protocolType) {
                // For non-IP rows the from-port column holds the network protocol number; a
                // missing value gives protocol -1.
                NetworkProtocol networkProtocol = Dto2MemberItem.getNetworkProtocol(servicePortDTO);
                memberItem = new NonIpItem(id, state, networkProtocol);
            } else if (ProtocolType.OTHER_IP == protocolType) {
                // For other-IP rows the from-port column holds the transport protocol number, and
                // the pair 1 and 65535 stands for ANY.
                TransportProtocol transportProtocol = Dto2MemberItem.getTransportProtocol(servicePortDTO);
                memberItem = new OtherIpItem(id, state, transportProtocol);
            } else if ((ProtocolType.TCP == protocolType) || (ProtocolType.UDP == protocolType)) {
                // The upper bound defaults to the lower one, so from 80 with no to port gives the
                // range 80–80.
                PortType portType = Dto2MemberItem.getPortType(servicePortDTO);
                int from = Dto2MemberItem.getFrom(servicePortDTO);
                int to = Dto2MemberItem.getTo(servicePortDTO);

                // without both host type and host ID the port falls back to host 1
                Integer hostType = servicePortDTO.getHostType();
                Integer hostId = servicePortDTO.getHostId();
                int ihostId = 1;
                CatalogSubType subType = CatalogSubType.HOST_MEMBER;
                // The fallback id is built before the real values are read, always as a CLEAN
                // HOST_MEMBER with id 1.
                EntryId anyEntryId = new EntryId(ihostId, State.CLEAN, subType, CmsObjType.CATALOG_ENTRY);
                if (hostType != null && hostId != null) {
                    // Host type 1 selects a HOST_GROUP entry and any other type keeps HOST_MEMBER,
                    // e.g. type 1 with id 42 gives HOST_GROUP 42, and type 0 with id 42 gives
                    // HOST_MEMBER 42.
                    if (hostType.equals(1)) {
                        subType = CatalogSubType.HOST_GROUP;
                    }
                    ihostId = hostId;
                }
                // Unlike the fallback id, this id carries the port row's own state.
                EntryId entryId = new EntryId(ihostId, state, subType, CmsObjType.CATALOG_ENTRY);
                CatalogsModel cm = Controller.getInstance().getDataController().getCatalogsModel();
                CatalogEntry servers = cm.getCatalogEntry(CatalogType.HOST, entryId);
                // If the catalog has no entry for the requested host or group, the host-1 member
                // is used; servers stays null if that lookup also finds nothing.
                if (servers == null)
                    servers = cm.getCatalogEntry(CatalogType.HOST, anyEntryId);
                memberItem = new PortItem(id, state, protocolType, portType, PortRange.createPortRange(from, to), servers);
            } else {
                // This is reached only for a protocol type that Dto2MemberItem maps but no branch
                // above handles; the four current mappings are all handled.
                throw DataSrcException.createUnsupportedArgumentException(servicePortDTO);
            }
            memberItems[count] = memberItem;
            count++;
        }
        return memberItems;
    }


    /**
     * Gets the ServiceContents of the given service.
     */

    public static ServiceContent[] getServiceContents(ServiceEntity serviceDto) throws DataSrcException {

        Set<Service2ContentValueEntity> values = serviceDto.getService2ContentValueEntities();
        // There is one ServiceContent per content value row, in set order.
        ServiceContent serviceContents[] = new ServiceContent[values.size()];
        int count = 0;
        for (Service2ContentValueEntity service2ContentValueDTO : values) {
            int id = service2ContentValueDTO.getId();
            State state = TranslationUtils.getState(service2ContentValueDTO.getChangeStatus());
            // The value id, key id and key local id are read through the nested content value and
            // content key entities, so both levels must be present on every row.
            int valueId = service2ContentValueDTO.getContentValueEntity().getId();
            int keyId = service2ContentValueDTO.getContentValueEntity().getContentKeyEntity().getId();
            int localId = service2ContentValueDTO.getContentValueEntity().getContentKeyEntity().getLocalId();

            serviceContents[count] = new ServiceContent(id, state, valueId, keyId,localId);
            count++;
        }
        return serviceContents;
    }

    /**
     * Gets the application type ID of the given service.
     */
    public static int getAppTypeId(ServiceEntity serviceDto) {
        Integer applicationId = serviceDto.getApplicationId();
        // A missing application id maps to 0, while a missing local id maps to -1 below, so each
        // field has its own "absent" value.
        if (applicationId == null) {
            return 0;
        } else {
            return applicationId;
        }
    }

    public static int getAppLocalId(ServiceEntity serviceDto) {
        Integer applicationLocalId = serviceDto.getApplicationLocalId();
        if (applicationLocalId == null) {
            return -1;
        } else {
            return applicationLocalId;
        }
    }


    public static int getParentService(ServiceEntity serviceDto) {
        return serviceDto.getParentId();
    }
}
