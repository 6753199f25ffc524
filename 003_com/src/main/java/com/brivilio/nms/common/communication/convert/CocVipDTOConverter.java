/*
 * Converts a CocVipEntity to and from an XStream element that carries only the IP address. marshal
 * writes the address as the element's text, and unmarshal also accepts it inside a virtual_ip
 * child.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.coc.ejb.CocVipEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class CocVipDTOConverter implements Converter
{
    Mapper cmapper = null;

    public CocVipDTOConverter(Mapper cm)
    {
        cmapper = cm;
    }

    public boolean canConvert(Class c)
    {
        // Exact class match only, so a subclass of CocVipEntity is not handled here.
        return c.equals(CocVipEntity.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc)
    {
        CocVipEntity dto = (CocVipEntity) obj;

        // Writes the address as the element's own text. Unmarshal reads it from that text when
        // the element has no children, or from a virtual_ip child otherwise.
        String ip = dto.getIp();
        if(ip != null) {
            hsw.setValue(ip);
        }
    }

    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc)
    {
        CocVipEntity dto = new CocVipEntity();

        // The text is read only when there are no children, so any text beside virtual_ip children
        // is ignored; null or empty text leaves the IP null.
        if(!hsr.hasMoreChildren()) {
            String text = hsr.getValue();
            if(text != null && !text.equals(""))
                dto.setIp(text);
        }

        while(hsr.hasMoreChildren()) {
            hsr.moveDown();
            String name = hsr.getNodeName();

            // Children with other names are skipped; when there are several virtual_ip children,
            // the last non-empty one wins.
            if(name.equals("virtual_ip")) {
                String newVal = hsr.getValue();
                if(!newVal.equals(""))
                    dto.setIp(newVal);
            }
            hsr.moveUp();
        }

        return dto;
    }

}
