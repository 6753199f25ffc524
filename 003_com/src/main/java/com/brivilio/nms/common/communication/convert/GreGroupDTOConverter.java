/*
 * Converts a GreGroupEntity to an element with id, name and a_right attributes plus one child node
 * per group member, and reads it back. Each member node is named by the mapper's alias for the
 * member's class. Its content is written and read through the XStream context, so whichever
 * converter is registered for that class handles it. Members whose change status is deleted are
 * left out, and on reading, the members collected from the children become the new entity's member
 * set.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.gre.ejb.GreGroupEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupMemberEntity;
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

public class GreGroupDTOConverter implements Converter {
    Mapper cmapper = null;
    
    public GreGroupDTOConverter(Mapper cm) {
        cmapper = cm;
    }

    public boolean canConvert(Class c) {
        return c.equals(GreGroupEntity.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
    	GreGroupEntity dto = (GreGroupEntity)obj;
        
        // Get values
        // ----------
        String accessRight = dto.getAccessRight()==null? "" : dto.getAccessRight().toString();
        String name = dto.getName()==null? "" : dto.getName();
        // The local id takes precedence, and the database id is used only when no local id is set.
        String id = dto.getLocalId()==null? dto.getId().toString() : dto.getLocalId().toString();
        
        hsw.addAttribute("id", id);
        hsw.addAttribute("name", name);
        hsw.addAttribute("a_right", accessRight);

        
        // Serialize members
        // ---
        Collection<GreGroupMemberEntity> members = dto.getGreMembers();
        GreGroupMemberEntity element;
        
        if (members!=null){
            Iterator<GreGroupMemberEntity> e = members.iterator();
            // A null member collection writes no children, just like an empty one.
            while(e.hasNext()) {
                element = e.next();
                // DO NOT EXPORT DELETED ELEMENTS
                if (element.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
                    continue;
                // Each member gets a wrapper node named by the mapper's alias for its runtime
                // class. convertAnother then fills the node's content through the context.
                hsw.startNode(cmapper.serializedClass(element.getClass()));
                mc.convertAnother(element);
                hsw.endNode();
            }
        }
    }

    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
    	GreGroupEntity dto = new GreGroupEntity();        
        // Attributes - obligatory
        // ----------
        String idStr = hsr.getAttribute("id");
        // The id attribute is required and must be numeric. Its value becomes both the local id
        // and the id.
        dto.setLocalId(Integer.valueOf(idStr));
        dto.setId(Integer.valueOf(idStr));

        String nameStr = hsr.getAttribute("name");
        // An empty name leaves the name unset.
        if (!nameStr.equals(""))
            dto.setName(nameStr);

        String aRightStr = hsr.getAttribute("a_right");
        if (aRightStr!=null && !aRightStr.equals(""))
            dto.setAccessRight(Integer.valueOf(aRightStr));

        // Items - possible
        // ----- 
        // Deserialize members
        Set members = new HashSet();
        
        // A group with no member children ends up with an empty set, not null. Children whose name
        // is not the member alias are passed over.
        while (hsr.hasMoreChildren()){
            hsr.moveDown();
            String name = hsr.getNodeName();
            if (name.equals(cmapper.serializedClass(GreGroupMemberEntity.class))){
                // The target class is resolved from the node name, so the registered member
                // converter builds each entity.
                Object data = umc.convertAnother(umc.currentObject(), cmapper.realClass(name));
                members.add(data);
            }
                
            hsr.moveUp();
        }
        // The set is assigned once, after the last child has been read.
        dto.setGreMembers(members);
        
        return dto;
    }
}
