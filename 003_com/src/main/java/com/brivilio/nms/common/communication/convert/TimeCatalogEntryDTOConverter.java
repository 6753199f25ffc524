/*
 * Converts a time catalog entry to and from a node. The id, name and access right are written as
 * attributes, and each time definition not marked deleted becomes a child element whose body is
 * written through the context by its own converter. Reading rebuilds the entry from the attributes
 * and gathers each "t_item" child into a new set, setting each definition's back-reference to the
 * entry. Element names come from the shared Mapper on write and are resolved to classes through it
 * on read.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.time.ejb.TimeDefinitionEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class TimeCatalogEntryDTOConverter implements Converter {

	Mapper	cmapper	= null;

	public TimeCatalogEntryDTOConverter(Mapper cm) {
		cmapper = cm;
	}

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return (c.equals(TimeCatalogEntryEntity.class));
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		TimeCatalogEntryEntity dto = (TimeCatalogEntryEntity) o;

		// Nulls become empty strings so every attribute is always written; unmarshal reads an
		// empty string as unset.
		String accessRight = (dto.getAccessRight() == null) ? ""
				: dto.getAccessRight().toString();
		String name = (dto.getName() == null) ? "" : dto.getName();
		String id = (dto.getId() == null) ? "" : dto.getId().toString();

		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		hsw.addAttribute("a_right", accessRight);

		Collection<TimeDefinitionEntity> timeDefs = dto.getTimeDefinitions();
		if (timeDefs != null) {
			for (TimeDefinitionEntity element : timeDefs) {
				// Deleted definitions are dropped, so an entry with two definitions, one of them
				// deleted, writes a single child.
				if (element.getChangeStatus().equals(
						DTOConstants.CHANGE_STATUS_DELETED))
					continue;
				hsw.startNode(cmapper.serializedClass(element.getClass()));
				mc.convertAnother(element);
				hsw.endNode();
			}
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {
		TimeCatalogEntryEntity tce = new TimeCatalogEntryEntity();

		String idStr = hsr.getAttribute("id");
		if (!idStr.equals("")) {
			tce.setId(Integer.valueOf(idStr));
		}

		String nameStr = hsr.getAttribute("name");
		if (!nameStr.equals("")) {
			tce.setName(nameStr);
		}

		String aRightStr = hsr.getAttribute("a_right");
		if (aRightStr != null && !aRightStr.equals("")) {
			tce.setAccessRight(Integer.valueOf(aRightStr));
		}

		Set<TimeDefinitionEntity> timeItems = new HashSet<TimeDefinitionEntity>();
		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();

			// Only "t_item" children are converted; the mapper must resolve that name to the time
			// definition class, because the result is cast to it.
			if (name.equals("t_item")) {
				name = hsr.getNodeName();
				Object data = uc.convertAnother(uc.currentObject(),
						cmapper.realClass(name));
				TimeDefinitionEntity timeData = (TimeDefinitionEntity) data;
				timeData.setTimeCatalogEntryEntity(tce);
				// Definitions go into a HashSet, so entries that are equal by their equals method
				// collapse into one.
				timeItems.add(timeData);
			}
			// moveUp runs for every child, ignored ones included, so the loop stays on the next
			// sibling.
			hsr.moveUp();
		}

		tce.setTimeDefinitions(timeItems);
		return tce;
	}

}
