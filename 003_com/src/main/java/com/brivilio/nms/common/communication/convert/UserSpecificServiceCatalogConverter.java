/*
 * Converts a UserSpecificServiceEntity to three attributes (id, name and a_right) with no child
 * nodes, and builds a fresh entity from those attributes when reading. Null fields are written as
 * empty strings, and empty strings are skipped when reading, so unset fields stay unset across a
 * round trip.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class UserSpecificServiceCatalogConverter implements Converter {
    Mapper cmapper = null;

    public UserSpecificServiceCatalogConverter(Mapper cm) {
        cmapper = cm;
    }

    public boolean canConvert(Class c) {
        return c.equals(UserSpecificServiceEntity.class);
    }

    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        UserSpecificServiceEntity ussEntity = (UserSpecificServiceEntity) o;
        // Null values become empty strings, so all three attributes are always written.
        String accessRight = (ussEntity.getAccessRight() == null) ? "" : ussEntity.getAccessRight().toString();
        String name = (ussEntity.getName() == null) ? "" : ussEntity.getName();
        String id = (ussEntity.getLocalId() == null) ? "" : ussEntity.getLocalId().toString();
        hsw.addAttribute("id", id);
        hsw.addAttribute("name", name);
        hsw.addAttribute("a_right", accessRight);
    }

    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        UserSpecificServiceEntity ussEntity = new UserSpecificServiceEntity();

        String idStr = hsr.getAttribute("id");
        // The single id attribute sets both the local id and the id; for id="12" both become 12.
        if (!idStr.equals("")) {
            ussEntity.setLocalId(Integer.valueOf(idStr));
            ussEntity.setId(Integer.valueOf(idStr));
        }

        String nameStr = hsr.getAttribute("name");
        if (!nameStr.equals("")) {
            ussEntity.setName(nameStr);
        }

        String aRightStr = hsr.getAttribute("a_right");
        // a_right is optional on input: a missing or empty attribute leaves the access right
        // unset.
        if (aRightStr != null && !aRightStr.equals("")) {
            ussEntity.setAccessRight(Integer.valueOf(aRightStr));
        }

        return ussEntity;
    }
}
