/*
 * Serializes a TosEntity to XStream's hierarchical format and back. marshal writes the id, type,
 * name and a_right attributes plus a tos_byte child node, and unmarshal reads those same names to
 * build a new entity. Null fields are written as empty strings, and unmarshal treats an empty
 * string as absent, so a null field comes back from a round trip as an unset field. canConvert
 * matches TosEntity exactly, so subclasses are not handled here.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class TosDTOConverter implements Converter {
    Mapper cmapper = null;

    public TosDTOConverter(Mapper cm) {
        cmapper = cm;
    }

    public boolean canConvert(Class c) {
        return c.equals(TosEntity.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        TosEntity dto = (TosEntity) obj;
        // Each null getter result becomes an empty string, so every attribute is always written.
        String accessRight = (dto.getAccessRight() == null) ? "" : dto.getAccessRight().toString();
        String name = (dto.getName() == null) ? "" : dto.getName();
        String id = (dto.getLocalId() == null) ? "" : dto.getLocalId().toString();
        String type = (dto.getType() == null) ? "" : dto.getType().toString();

        hsw.addAttribute("id", id);
        hsw.addAttribute("type", type);
        hsw.addAttribute("name", name);
        hsw.addAttribute("a_right", accessRight);

        hsw.startNode("tos_byte");
        Integer tosByte = dto.getTosByte();
        if (tosByte != null) {
            hsw.setValue(tosByte.toString());
        }
        hsw.endNode();
    }

    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
        TosEntity dto = new TosEntity();

        String idStr = hsr.getAttribute("id");
        // The one id attribute fills both the local id and the id, so id="7" yields localId 7 and
        // id 7. A non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (!idStr.equals("")) {
            dto.setLocalId(Integer.valueOf(idStr));
            dto.setId(Integer.valueOf(idStr));
        }
        String nameStr = hsr.getAttribute("name");
        if (!nameStr.equals("")) {
            dto.setName(nameStr);
        }
        String aRightStr = hsr.getAttribute("a_right");
        if (aRightStr != null && !aRightStr.equals("")) {
            dto.setAccessRight(Integer.valueOf(aRightStr));
        }
        String typeStr = hsr.getAttribute("type");
        if (typeStr != null && !typeStr.equals("")) {
            dto.setType(Integer.valueOf(typeStr));
        }

        // Children other than tos_byte are stepped over. The moveUp after each moveDown returns
        // the reader to this element, so the loop can see the next sibling.
        while (hsr.hasMoreChildren()) {
            hsr.moveDown();
            String name = hsr.getNodeName();
            if (name.equals("tos_byte")) {
                String newVal = hsr.getValue();
                if (!newVal.equals("")) {
                    dto.setTosByte(Integer.valueOf(newVal));
                }
            }
            hsr.moveUp();
        }
        return dto;
    }
}
