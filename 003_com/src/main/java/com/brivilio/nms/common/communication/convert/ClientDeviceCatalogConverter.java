/*
 * Converts a ClientDeviceEntity to and from a node whose attributes are id (the local id), name
 * and a_right. Optional children class, vendor, model, os and os_version hold the device's
 * descriptive strings. Writing drops null or empty strings and fills a missing access right with
 * the read-only constant. Reading sets only the fields whose attributes are non-empty or whose
 * child nodes appear. Only the local id travels, so the entity's id is neither written nor
 * restored.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ClientDeviceCatalogConverter implements Converter {

    Mapper cmapper = null;

    public ClientDeviceCatalogConverter(Mapper cm) {
        super();
        cmapper = cm;
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
     */
    @SuppressWarnings("unchecked")
    public boolean canConvert(Class c) {
        // Exact class match against ClientDeviceEntity.
        return c.equals(ClientDeviceEntity.class);
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
     */
    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        ClientDeviceEntity entity = (ClientDeviceEntity)obj;

        // A missing access right defaults to the read-only constant, so a_right is always present
        // in the output.
        String accessRight = (entity.getAccessRight() == null) ?
                DTOConstants.ACCESS_RIGHT_READ_ONLY.toString() :
                    entity.getAccessRight().toString();
        String name = (entity.getName() == null) ? "" : entity.getName();
        // A null local id writes an empty id, which unmarshal reads back as unset.
        String localId = (entity.getLocalId() == null) ? "" : entity.getLocalId().toString();

        hsw.addAttribute("id",localId);
        hsw.addAttribute("name",name);
        hsw.addAttribute("a_right",accessRight);

        // Each descriptive field gets a child only when it is non-null and non-empty. An empty
        // string therefore does not come back as empty but stays unset after a round trip.
        if (entity.getDeviceClass() != null && !entity.getDeviceClass().isEmpty()) {
        hsw.startNode("class");
        hsw.setValue(entity.getDeviceClass());
        hsw.endNode();
        }

        if (entity.getVendor() != null && !entity.getVendor().isEmpty()) {
        hsw.startNode("vendor");
        hsw.setValue(entity.getVendor());
        hsw.endNode();
        }
        
        if (entity.getModel() != null && !entity.getModel().isEmpty()) {
        hsw.startNode("model");
        hsw.setValue(entity.getModel());
        hsw.endNode();
        }
        
        if (entity.getOs() != null && !entity.getOs().isEmpty()) {
        hsw.startNode("os");
        hsw.setValue(entity.getOs());
        hsw.endNode();
        }
        
        if (entity.getOsVersion() != null && !entity.getOsVersion().isEmpty()) {
        hsw.startNode("os_version");
        hsw.setValue(entity.getOsVersion());
        hsw.endNode();
        }
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
     */
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
        String idStr;
        String nameStr;
        String aRightStr;

        ClientDeviceEntity entity = new ClientDeviceEntity();

        // An empty id leaves the local id unset. A non-empty one must parse as an integer.
        idStr = hsr.getAttribute("id");
        if (!idStr.equals("")) {
            entity.setLocalId(Integer.valueOf(idStr));
        }

        nameStr = hsr.getAttribute("name");
        if (!nameStr.equals("")) {
            entity.setName(nameStr);
        }

        aRightStr = hsr.getAttribute("a_right");
        // Any non-empty value is parsed, including "0", so a zero access right is stored. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        if ((aRightStr != null) && (!aRightStr.equals(""))) {
            entity.setAccessRight(Integer.valueOf(aRightStr));
        }

        // This early return has the same effect as the loop below finding no children.
        if (!hsr.hasMoreChildren()) {
            return entity;
        }

        while (hsr.hasMoreChildren()) {
            hsr.moveDown();
            String name = hsr.getNodeName();
            // Each name is checked on its own. A child with any other name is ignored, and a
            // repeated child overwrites the earlier value.
            if (name.equals("class")) {
                entity.setDeviceClass(hsr.getValue());
            }
            
            if (name.equals("vendor")) {
                entity.setVendor(hsr.getValue());
            }
            
            if (name.equals("model")) {
                entity.setModel(hsr.getValue());
            }   
            
            if (name.equals("os")) {
                entity.setOs(hsr.getValue());
            }   
            
            if (name.equals("os_version")) {
                entity.setOsVersion(hsr.getValue());
            }
            // moveUp returns to the device node before the next child is examined.
            hsr.moveUp();
        }

        return entity;
    }

}
