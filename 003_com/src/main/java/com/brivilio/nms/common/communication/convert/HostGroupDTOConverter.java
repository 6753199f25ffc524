/*
 * Converts a HostGroupEntity to and from an XStream node. Group fields become attributes, and each
 * non-deleted member becomes a child node converted through the nested context. During a full
 * export for a device, per-thread values from NMSUtils decide whether dispatch and instance_key
 * are kept. This depends on whether the device supports unified-QoS host groups and HTTP POST
 * dynamic host groups. Unmarshalling rebuilds the entity and gathers the "host_member" children
 * into a member set.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class HostGroupDTOConverter implements Converter {
    Mapper cmapper = null;

    public HostGroupDTOConverter(Mapper mapper) {
        this.cmapper = mapper;
    }

    public boolean canConvert(Class clazz) {
        return clazz.equals(HostGroupEntity.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
        HostGroupEntity dto = (HostGroupEntity) obj;
        Integer deviceId = null;
        // Uses the same thread-keyed lookup as the host converter. deviceId stays null unless full
        // export is TRUE, and then neither attribute below is filtered.
        Boolean isFullExport = (Boolean) NMSUtils.getFromContext(Thread.currentThread().getId() + "_isFullExport");
        if (isFullExport != null && isFullExport.equals(Boolean.TRUE)) {
            deviceId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceId");
        }
        String accessRight = dto.getAccessRight() == null ? DTOConstants.ACCESS_RIGHT_PROVISIONING_USER.toString() :
                dto.getAccessRight().toString();
        String name = dto.getName() == null ? "" : dto.getName();
        String id = null;
        Integer idInt = dto.getId();
        Integer localIdInt = dto.getLocalId();
        // A non-zero local id wins over the id. For example, localId 9 with id 30 writes "9",
        // while localId 0 writes "30", or "" when the id is null.
        idInt = (localIdInt != 0) ? localIdInt : idInt;
        id = (idInt == null) ? "" : idInt.toString();

        Integer scope = dto.getDeviceId() == null ? new Integer(0) : new Integer(1);

        Integer type = dto.getType();
        Integer instanceKey = dto.getInstanceType();
        Integer suppressDistributed = dto.getSuppressDistributed();

        // An unsupported value is nulled here rather than written inside the branch, so one
        // addAttribute below covers both the device and the non-device case.
        if (suppressDistributed != null) {
            if (deviceId != null) {
                String deviceSoftVersion = (String) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceSoftVersion");
                DevicePropertyHelper dph = new DevicePropertyHelper();
                // The software version in the context takes precedence; the device id is used only
                // when no version is stored.
                boolean isDeviceSupport = (deviceSoftVersion == null) ?
                        dph.isSupported(deviceId, Property.neSupportUnifiedQosHostGroup) :
                        dph.isSupported(deviceSoftVersion, Property.neSupportUnifiedQosHostGroup);
                if (!isDeviceSupport) {
                    suppressDistributed = null;
                }
            }
        }
        writer.addAttribute("id", id);
        writer.addAttribute("name", name);
        writer.addAttribute("a_right", accessRight);
        writer.addAttribute("scope", scope.toString());
        if (suppressDistributed != null)
            writer.addAttribute("dispatch", Integer.toString(suppressDistributed.intValue()));
        // A type of 0 is left out of the output. getType must be non-null because it is unboxed
        // here.
        if (type.intValue() != 0) {
            writer.addAttribute("type", type.toString());
        }
        // instance_key goes through the same device check as dispatch, but against the
        // dynamic-host-group property.
        if (instanceKey != null) {
            if (deviceId != null) {
                String deviceSoftVersion = (String) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceSoftVersion");
                DevicePropertyHelper dph = new DevicePropertyHelper();
                boolean isDeviceSupport = (deviceSoftVersion == null) ?
                        dph.isSupported(deviceId, Property.neSupportHttpPostDynamicHostGroup) :
                        dph.isSupported(deviceSoftVersion, Property.neSupportHttpPostDynamicHostGroup);
                if (!isDeviceSupport) {
                    instanceKey = null;
                }
            }
        }
        if (instanceKey != null)
            writer.addAttribute("instance_key", instanceKey.toString());

        // Members are written directly under the group node with no wrapper, which is where
        // unmarshal looks for "host_member" children.
        Collection<HostGroupMemberEntity> members = dto.getHostGroupMembers();
        if (members != null) {
            for (Iterator<HostGroupMemberEntity> iter = members.iterator(); iter.hasNext(); ) {
                HostGroupMemberEntity element = iter.next();
                // Members marked deleted are skipped; each member must have a non-null change
                // status.
                if (!element.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                    writer.startNode(cmapper.serializedClass(element.getClass()));
                    context.convertAnother(element);
                    writer.endNode();
                } else {
                    continue;
                }
            }
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        HostGroupEntity dto = new HostGroupEntity();

        // Only the id is set from the attribute, and the local id keeps its default. The id and
        // name attributes must both be present.
        String idStr = reader.getAttribute("id");
        if (!idStr.equals(""))
            dto.setId(Integer.valueOf(idStr));

        String nameStr = reader.getAttribute("name");
        if (!nameStr.equals(""))
            dto.setName(nameStr);

        String aRightStr = reader.getAttribute("a_right");
        if (aRightStr != null && !aRightStr.equals("") && !aRightStr.equals("0")) {
            dto.setAccessRight(Integer.valueOf(aRightStr));
        }

        String typeStr = reader.getAttribute("type");
        if (typeStr != null && !typeStr.equals(""))
            dto.setType(Integer.valueOf(typeStr));

        String instanceKeyStr = reader.getAttribute("instance_key");
        if (instanceKeyStr != null && !instanceKeyStr.equals(""))
            dto.setInstanceType(Integer.valueOf(instanceKeyStr));

        String dispatch = reader.getAttribute("dispatch");
        // A missing or empty dispatch becomes 0 rather than null. An unmarshalled group therefore
        // always has a suppress-distributed value, and marshal will write dispatch for it.
        dto.setSuppressDistributed(dispatch != null && !"".equals(dispatch) ?
                Integer.parseInt(dispatch) : new Integer(0));

        // Members go into a HashSet, so members that compare equal collapse into one.
        Set<HostGroupMemberEntity> members =
                new HashSet();
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            String name = reader.getNodeName();
            // Only "host_member" children are converted; any other child is stepped over by the
            // moveUp below.
            if (name.equals("host_member")) {
                Object data = context.convertAnother(context.currentObject(),
                        cmapper.realClass(name));
                members.add((HostGroupMemberEntity) data);
            }
            reader.moveUp();
        }
        dto.setHostGroupMembers(members);
        return dto;
    }

}
