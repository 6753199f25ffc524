/*
 * Converts a GreEntity to an element with id, name, a_right and type attributes and optional
 * source_IP, destination_IP and gre_tos child nodes, and reads that element back into a new
 * entity. marshal first turns every entity value into a string, using an empty string for a
 * missing value, and then writes it. Attributes are written on every call, but child nodes are
 * written only when their string is not empty. unmarshal reads the attributes and then walks the
 * children by node name, so the order of the children does not matter. IP addresses are written as
 * unsigned decimal numbers and stored back as signed ints.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class GreDTOConverter implements Converter {
    Mapper cmapper = null;
    
    public GreDTOConverter(Mapper cm) {
        cmapper = cm;
    }

    public boolean canConvert(Class c) {
        return c.equals(GreEntity.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
    	GreEntity dto = (GreEntity)obj;
        
        // Get values
        // ----------
        String accessRight = dto.getAccessRight()==null? "" : dto.getAccessRight().toString();
        String name = dto.getName()==null? "" : dto.getName();
        // The local id wins, and the database id is exported only when no local id is set.
        String id = dto.getLocalId()==null? dto.getId().toString() : dto.getLocalId().toString();
        String type = dto.getType()==null? "" : dto.getType().toString();
        // Widening the int to long keeps its sign, so a negative address is still negative at this
        // point and has to be masked below.
        Long destinationIPLong = dto.getDestinationIP()==null?null: (long) dto.getDestinationIP();
        Long sourceIPLong = dto.getSourceIP()==null?null: (long) dto.getSourceIP();
        // IPs are stored as signed ints; export them as unsigned values
        String destinationIP;
        if (destinationIPLong != null)
        {	
        	// The mask keeps only the low 32 bits, which turns the signed value into its unsigned
        	// form; for example -1 becomes 4294967295.
        	destinationIPLong = destinationIPLong & 0xFFFFFFFFL;
        	destinationIP = destinationIPLong.toString() ;
        	
        }
        else
        	destinationIP = "";

        String sourceIP;
        if (sourceIPLong != null)
        {	
        	// This is the same unsigned conversion as for the destination address.
        	sourceIPLong = sourceIPLong & 0xFFFFFFFFL;
        	sourceIP = sourceIPLong.toString() ;
	        	
	    }
	    else
	    	sourceIP = "";

        String tos = dto.getTos()==null? "" : dto.getTos().toString();
               
        // Write fields to collection - condition for only filled tags
        // -----------------------------------------------------------
        
        //1.collection - attributes
        hsw.addAttribute("id", id);
        // All four attributes are written on every call, with an empty string where the entity has
        // no value.
        hsw.addAttribute("name", name);
        hsw.addAttribute("a_right", accessRight);
        hsw.addAttribute("type", type);

        //2.collection - items
        if(!sourceIP.equals("")){
            // An empty string stands for a null value here, so a missing IP or ToS produces no
            // node at all.
            hsw.startNode("source_IP");
            hsw.setValue(sourceIP);
            hsw.endNode();
        }

        if(!destinationIP.equals("")){
            hsw.startNode("destination_IP");
            hsw.setValue(destinationIP);
            hsw.endNode();
        }

        if(!tos.equals("")){
            hsw.startNode("gre_tos");
            hsw.setValue(tos);
            hsw.endNode();
        }
    }

    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
    	GreEntity dto = new GreEntity();
        
        // Attributes - obligatory
        // ----------
        String idStr = hsr.getAttribute("id");
        // The id attribute is required: if it is missing or not a number, Integer.valueOf throws.
        // The same number is stored as both local id and id.
        dto.setLocalId(Integer.valueOf(idStr));
        dto.setId(Integer.valueOf(idStr));

        String nameStr = hsr.getAttribute("name");
        // An empty name leaves the entity's name unset rather than setting it to the empty string.
        if (!nameStr.equals(""))
            dto.setName(nameStr);

        String aRightStr = hsr.getAttribute("a_right");
        // An absent or empty access right or type stays null instead of becoming zero.
        if (aRightStr!=null && !aRightStr.equals(""))
            dto.setAccessRight(Integer.valueOf(aRightStr));

        String typeStr = hsr.getAttribute("type");
        if (typeStr!=null && !typeStr.equals(""))
            dto.setType(Integer.valueOf(typeStr));
        
        
        // Items - possible
        // ----- 
        String newVal;
        // Child nodes that have other names are skipped. Calling moveUp after each moveDown puts
        // the reader back on the parent, ready for the next sibling.
        while (hsr.hasMoreChildren()){
            hsr.moveDown();
            String name = hsr.getNodeName();
            {
                if (name.equals("source_IP")){
                    // The value is parsed as a long so that unsigned values above
                    // Integer.MAX_VALUE fit, and the int cast then restores the signed form:
                    // 4294967295 becomes -1.
                    newVal = hsr.getValue();
                    if (!newVal.equals(""))
                        dto.setSourceIP((int) Long.valueOf(newVal).longValue());
                }
                else if(name.equals("destination_IP")){
                    // This reverses the unsigned export in the same way as source_IP.
                    newVal = hsr.getValue();
                    if (!newVal.equals("")) 
                        dto.setDestinationIP((int) Long.valueOf(newVal).longValue());
                }
                else if(name.equals("gre_tos")){
                    newVal = hsr.getValue();
                    // ToS is stored as written, with no sign conversion.
                    if (!newVal.equals(""))
                        dto.setTos(Integer.valueOf(newVal));
                }
              }
            hsr.moveUp();
        }     
        
        return dto;
    }
}
