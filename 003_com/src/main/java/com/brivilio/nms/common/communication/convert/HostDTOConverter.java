/*
 * Converts a HostEntity to and from an XStream node. Scalar fields become the attributes id, name,
 * a_right, type, scope and dispatch. Host items become child nodes under "entries", each converted
 * through the nested context. During marshalling, per-thread export settings read through NMSUtils
 * decide whether dispatch is written for the target device. Unmarshalling builds a new entity and
 * gathers the "host_entry" children into its item set.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public final class HostDTOConverter implements Converter {
    /**
     * Resolves item classes to node names when writing, and node names back to classes when
     * reading.
     */
    Mapper cmapper = null;

    public HostDTOConverter(Mapper mapper) {
        this.cmapper = mapper;
    }

    /**
     * Uses equals rather than isAssignableFrom, so only HostEntity itself is claimed and its
     * subclasses are not.
     */
    public boolean canConvert(Class clazz) {
        return clazz.equals(HostEntity.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
        HostEntity dto = (HostEntity) obj;
        Integer deviceId = null;
        // The export flags are looked up under keys prefixed with the current thread id, so they
        // must have been stored on that same thread. The device id is read only when full export
        // is TRUE. Otherwise deviceId stays null and dispatch is written without any device check
        // below.
        Boolean isFullExport = (Boolean) NMSUtils.getFromContext(Thread.currentThread().getId() + "_isFullExport");
        if (isFullExport != null && isFullExport.equals(Boolean.TRUE)) {
            deviceId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceId");
        }
        // A missing access right is written as the provisioning-user constant. Unmarshal treats an
        // empty value or "0" as unset, so a null access right does not come back as null.
        String accessRight = dto.getAccessRight() == null ? DTOConstants.ACCESS_RIGHT_PROVISIONING_USER.toString() :
                dto.getAccessRight().toString();
        String name = dto.getName() == null ? "" : dto.getName();
        String id = null;
        Integer idInt = dto.getId();
        Integer localIdInt = dto.getLocalId();
        // A non-zero local id wins over the id. For example, id 17 with localId 4 writes "4",
        // while localId 0 falls back to "17". A null id then writes "".
        idInt = (localIdInt != 0) ? localIdInt : idInt;
        id = (idInt == null) ? "" : idInt.toString();
        String type = dto.getType() == null ? "" : dto.getType().toString();
        // scope is 1 when the host is bound to a device and 0 otherwise; only whether a device id
        // is present matters, not its value.
        Integer scope = dto.getDeviceId() == null ? new Integer(0) : new Integer(1);
        writer.addAttribute("id", id);
        writer.addAttribute("name", name);
        writer.addAttribute("a_right", accessRight);
        writer.addAttribute("type", type);
        writer.addAttribute("scope", scope.toString());
        // Dispatch is written when the flag is set and either no device is in play or the device
        // supports unified QoS. The device is checked by software version when one is in the
        // context, and by device id otherwise.
        if (dto.getSuppressDistributed() != null) {
            if (deviceId != null) {
                String deviceSoftVersion = (String) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceSoftVersion");
                DevicePropertyHelper dph = new DevicePropertyHelper();
                boolean isDeviceSupport = (deviceSoftVersion == null) ?
                        dph.isSupported(deviceId, Property.neSupportUnifiedQos) :
                        dph.isSupported(deviceSoftVersion, Property.neSupportUnifiedQos);
                if (isDeviceSupport) {
                    writer.addAttribute("dispatch", dto.getSuppressDistributed().toString());
                }
            } else {
                writer.addAttribute("dispatch", dto.getSuppressDistributed().toString());
            }
        }
        Set<HostItemEntity> items = dto.getHostItems();
        // External bulk hosts get no entries node. Other hosts get one even when every item is
        // filtered out, which leaves an empty "entries" element.
        if (items != null && !Objects.equals(dto.getType(), HostEntity.TYPE_EXTERNAL_BULK)) {
            writer.startNode("entries");
            for (Iterator<HostItemEntity> iter = items.iterator(); iter.hasNext(); ) {
                HostItemEntity element = iter.next();
                // Items whose change status is deleted are left out of the output; every item must
                // have a non-null change status.
                if (!element.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                    // The child node name is the mapper's alias for the item class, and unmarshal
                    // only accepts "host_entry".
                    writer.startNode(cmapper.serializedClass(element.getClass()));
                    context.convertAnother(element);
                    writer.endNode();
                } else {
                    continue;
                }
            }
            writer.endNode();
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        HostEntity dto = new HostEntity();
        String idStr = reader.getAttribute("id");
        // The parsed id is stored as both the local id and the id. The id and name attributes are
        // dereferenced without a null check, so both must be present.
        if (!idStr.equals("")) {
            dto.setLocalId(Integer.valueOf(idStr));
            dto.setId(Integer.valueOf(idStr));
        }

        String nameStr = reader.getAttribute("name");
        if (!nameStr.equals(""))
            dto.setName(nameStr);

        String dispatchStr = reader.getAttribute("dispatch");
        if (dispatchStr != null && !dispatchStr.equals(""))
            dto.setSuppressDistributed(Integer.valueOf(dispatchStr));

        String aRightStr = reader.getAttribute("a_right");
        // "0" is treated like an absent value, so the entity keeps its default access right.
        if (aRightStr != null && !aRightStr.equals("") && !aRightStr.equals("0")) {
            dto.setAccessRight(Integer.valueOf(aRightStr));
        }

        String typeStr = reader.getAttribute("type");
        if (typeStr != null && !typeStr.equals(""))
            dto.setType(Integer.valueOf(typeStr));

        Collection queries = new ArrayList();
        Collection hostEntries = new ArrayList();
        // Each moveDown is paired with a moveUp, so the reader ends back at the host node.
        // Top-level children other than "entries" and "queries" are entered and left without being
        // read.
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            String name = reader.getNodeName();
            if (name.equals("entries")) {
                while (reader.hasMoreChildren()) {
                    reader.moveDown();
                    name = reader.getNodeName();
                    if (name.equals("host_entry")) {
                        // Only "host_entry" children are converted, using the class the mapper
                        // registers for that alias; other children of "entries" are passed over.
                        Class type = cmapper.realClass(name);
                        Object data = context.convertAnother(context.currentObject(), type);
                        hostEntries.add(data);
                    }
                    reader.moveUp();
                }
            } else if (name.equals("queries")) {
                // Only the first child of "queries" is entered, and the inner loop walks its
                // children. Parsed queries are never attached to the entity.
                if (reader.hasMoreChildren()) {
                    reader.moveDown();
                    while (reader.hasMoreChildren()) {
                        reader.moveDown();
                        name = reader.getNodeName();
                        if (name.equals("query")) {
                            Object data = context.convertAnother(context.currentObject(),
                                    cmapper.realClass(name));

                            queries.add(data);
                        }
                        reader.moveUp();
                    }
                    reader.moveUp();
                }
            }
            reader.moveUp();
        }
        // Items are collected into a HashSet, so entries that compare equal collapse into one.
        Set<HostItemEntity> itemsArray = new HashSet();
        Iterator it = hostEntries.iterator();
        Object entry;
        while (it.hasNext()) {
            entry = it.next();
            itemsArray.add((HostItemEntity) entry);
        }
        dto.setHostItems(itemsArray);
        return dto;
    }
}
