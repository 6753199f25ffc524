/*
 * Converts an HttpHeaderEnrichmentEntity to an element with id, name and a_right attributes plus
 * one child node per header definition, and reads it back. Definitions are written and read
 * through the XStream context, so their own registered converter handles their content.
 * Definitions whose change status is deleted are skipped. On reading, every HTTP_header child is
 * added to a new set that replaces the entity's definitions.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderDefinitionEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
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

public class HheDTOConverter implements Converter
{
	Mapper cmapper = null;

	public HheDTOConverter(Mapper cm)
	{
		cmapper = cm;
	}

	public boolean canConvert(Class c)
	{
		return c.equals(HttpHeaderEnrichmentEntity.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc)
	{
		HttpHeaderEnrichmentEntity dto = (HttpHeaderEnrichmentEntity) obj;

		// Get values
		// ----------
		String accessRight = dto.getAccessRight() == null ? "" : dto.getAccessRight().toString();
		String name = dto.getName() == null ? "" : dto.getName();
		// Unlike the GRE converters, there is no fallback to the database id. A missing local id
		// writes an empty id attribute, and unmarshal then leaves both ids unset.
		String id = dto.getLocalId() == null ? "" : dto.getLocalId().toString();

		// Write fields to collection - condition for only filled tags
		// -----------------------------------------------------------

		// 1.collection - attributes
		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		hsw.addAttribute("a_right", accessRight);

		// 2.collection - items
		// Serialize members
		// ---
		Collection<HttpHeaderDefinitionEntity> defs = dto.getHttpHeaderDef();
		HttpHeaderDefinitionEntity element;

		if (defs != null)
		{
			Iterator<HttpHeaderDefinitionEntity> e = defs.iterator();
			while (e.hasNext())
			{
				element = e.next();
				// DO NOT EXPORT DELETED ELEMENTS
				if (element.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
					continue;
				// The node name is always the alias of HttpHeaderDefinitionEntity, whatever the
				// element's runtime class is.
				hsw.startNode(cmapper.serializedClass(HttpHeaderDefinitionEntity.class));
				mc.convertAnother(element);
				hsw.endNode();
			}
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc)
	{
		HttpHeaderEnrichmentEntity dto = new HttpHeaderEnrichmentEntity();

		// Attributes - obligatory
		// ----------
		String idStr = hsr.getAttribute("id");
		// An empty id attribute skips setting both ids, so the entity keeps null ids.
		if (!idStr.equals(""))
		{
			dto.setLocalId(Integer.valueOf(idStr));
			dto.setId(Integer.valueOf(idStr));
		}

		String nameStr = hsr.getAttribute("name");
		// An empty name stays unset.
		if (!nameStr.equals(""))
			dto.setName(nameStr);

		String aRightStr = hsr.getAttribute("a_right");
		if (aRightStr != null && !aRightStr.equals(""))
			dto.setAccessRight(Integer.valueOf(aRightStr));

		// Items - possible
		// -----
		Set<HttpHeaderDefinitionEntity> defItems = new HashSet<HttpHeaderDefinitionEntity>();
        
        // Children are read in document order, and any child not named HTTP_header is ignored.
        while (hsr.hasMoreChildren()){
            hsr.moveDown();
            String name = hsr.getNodeName();
            
            // Only nodes literally named HTTP_header are read back, while marshal writes the
            // mapper's alias. Definitions therefore round-trip only when that alias is
            // HTTP_header.
            if (name.equals("HTTP_header")){
            	String realClass = hsr.getNodeName();
                // The node name is resolved to a class through the mapper, and the result is cast,
                // so that alias must map to HttpHeaderDefinitionEntity.
                Object data = umc.convertAnother(umc.currentObject(), cmapper.realClass(realClass));
                defItems.add((HttpHeaderDefinitionEntity)data);
            }
            hsr.moveUp();
        }
		// With no matching children, the entity receives an empty set rather than null.
		dto.setHttpHeaderDef(defItems);

		return dto;
	}
}
