/*
 * Writes a host-group member as a single id attribute that refers to its host. Reads it back into
 * a member carrying only that host id. When the member has no host entity attached, marshalling
 * fetches the host by id through HostCatalogControllerBean.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.ejb.HostCatalogControllerBean;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;

public class HostGroupMemberDTOConverter implements Converter {
    Mapper cmapper = null;

    public HostGroupMemberDTOConverter(Mapper mapper) {
        this.cmapper = mapper;
    }

    public boolean canConvert(Class clazz) {
        return clazz.equals(HostGroupMemberEntity.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
        HostGroupMemberEntity dto = (HostGroupMemberEntity) obj;
        HostEntity host = null;
        Collection<HostEntity> hosts = null;
        // With no attached host entity, the host is looked up by the member's host id and only the
        // first result is used. A null or empty result leaves host null, and then no attribute is
        // written.
        if (dto.getHostEntity() == null) {
            Collection<Integer> ids = new ArrayList<Integer>();
            ids.add(dto.getHostId());
            try {
                hosts = new HostCatalogControllerBean().getHostsByIds(ids);
                if (hosts != null && !hosts.isEmpty()) {
                    host = hosts.iterator().next();
                }
            } catch (Exception e) {
                throw new CatalogException("Problem to get host by id " + dto.getHostId());
            }
        } else {
            host = dto.getHostEntity();
        }
        if (host != null) {
            // Device-bound hosts are referred to by their local id, hosts without a device by
            // their id.
            if (host.getDeviceId() == null)
                writer.addAttribute("id", host.getId().toString());
            else
                writer.addAttribute("id", host.getLocalId().toString());
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        HostGroupMemberEntity dto = new HostGroupMemberEntity();
        String idString = reader.getAttribute("id");

        // The id is stored back as the host id, with nothing recording whether it was a local or a
        // global id. A missing or empty id leaves the host id unset.
        if (idString != null && !idString.equals("")) {
            Integer hostId = Integer.valueOf(idString);
            dto.setHostId(hostId);
        }
        return dto;
    }
}
