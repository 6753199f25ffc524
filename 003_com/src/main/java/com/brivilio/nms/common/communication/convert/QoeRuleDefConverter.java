/*
 * Converts a QoeRuleDefEntity to and from an element with id, name, value and a_right attributes,
 * writing null fields as empty strings. The value attribute is derived from the id on write and
 * ignored on read; unmarshal restores id, name and access right.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class QoeRuleDefConverter implements Converter {

	Mapper cmapper = null;

	public QoeRuleDefConverter(Mapper cm) {
		this.cmapper = cm;
	}

	public boolean canConvert(Class c) {
		return c.equals(QoeRuleDefEntity.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		QoeRuleDefEntity dto = (QoeRuleDefEntity) obj;

		String accessRight = "";
		if (dto.getAccessRight() != null)
			accessRight = dto.getAccessRight().toString();

		String name = "";
		if (dto.getName() != null)
			name = dto.getName();

		String id = "";
		if (dto.getLocalId() != null)
			id = dto.getLocalId().toString();

		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		int base = 2;
		// The value attribute is a bit mask with bit (id - 1) set, e.g. id 3 gives 2^2 = 4. An
		// empty id gives an empty value.
		String maskStr = "";
		if (!id.equals("")) {
			// Math.pow returns a double that is cast to int: id 1 gives 1, id 0 gives 0.5 cast to
			// 0, and id 32 gives 2^31, which the cast clamps to Integer.MAX_VALUE.
			int maskVal = (int) Math.pow(base, Integer.valueOf(id).intValue() - 1);
			maskStr = Integer.valueOf(maskVal).toString();
		}
		hsw.addAttribute("value", maskStr);
		hsw.addAttribute("a_right", accessRight);
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext umc) {

		QoeRuleDefEntity dto = new QoeRuleDefEntity();

		String idStr = hsr.getAttribute("id");
		// The single id attribute fills both the local id and the id of the new entity.
		if (!idStr.equals("")) {
			dto.setLocalId(Integer.valueOf(idStr));
			dto.setId(Integer.valueOf(idStr));
		}

		String nameStr = hsr.getAttribute("name");
		if (!nameStr.equals("")) {
			dto.setName(nameStr);
		}

		String aRightStr = hsr.getAttribute("a_right");
		// Only a_right is null-checked, so it may be absent; id and name are expected to be
		// present, possibly empty.
		if (aRightStr != null && !aRightStr.equals(""))
			dto.setAccessRight(Integer.valueOf(aRightStr));

		return (Object) dto;
	}
}
