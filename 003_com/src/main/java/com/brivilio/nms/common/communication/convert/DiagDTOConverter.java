/*
 * Writes a DiagDTO's system alerts as a flat list of child elements. Each child is named by the
 * mapper's alias for the alert's class and filled by XStream's conversion for that class; a null
 * alert collection yields an empty element.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.policy.dto.DiagDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.Iterator;

public class DiagDTOConverter implements Converter {
	Mapper cmapper = null;

	public DiagDTOConverter(Mapper cm) {
		cmapper = cm;
	}

	public boolean canConvert(Class c) {
		return c.equals(DiagDTO.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		DiagDTO dto = (DiagDTO) o;

		Collection systemAlerts = dto.getSysAlerts();
		if (systemAlerts != null) {
		    for (Iterator iter=systemAlerts.iterator(); iter.hasNext(); ){
		    	Object element=iter.next();
				
				// The element name comes from each alert's runtime class, so alerts of different
				// types in one collection each get their own name.
				hsw.startNode(cmapper.serializedClass(element.getClass()));

				mc.convertAnother(element);
				
				hsw.endNode();
		    }			
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {
		return null;
	}

}
