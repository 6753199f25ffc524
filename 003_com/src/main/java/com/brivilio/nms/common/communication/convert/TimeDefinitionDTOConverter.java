/*
 * Converts a single time definition to and from a node with "id" and "type" attributes and one
 * child element per set field: weekday, monthday, month, wholeday, fromhour, frommin, tohour and
 * tomin. Each child is written only when its field is non-null, so a definition with only a
 * weekday of 3 yields one "weekday" child with text "3". Reading matches children by name in any
 * order, skips empty values and unknown names, and parses each value as an integer, except
 * wholeday, which is a flag.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.time.ejb.TimeDefinitionEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class TimeDefinitionDTOConverter implements Converter {

	Mapper	cmapper	= null;

	public TimeDefinitionDTOConverter(Mapper cm) {
		cmapper = cm;
	}

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return (c.equals(TimeDefinitionEntity.class));
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		TimeDefinitionEntity dto = (TimeDefinitionEntity) obj;

		// Null id or type is written as an empty string, which unmarshal treats as unset.
		String id = (dto.getId() == null) ? "" : dto.getId().toString();
		String type = (dto.getType() == null) ? "" : dto.getType().toString();

		hsw.addAttribute("id", id);
		hsw.addAttribute("type", type);

		Integer weekday = dto.getWeekDay();
		if (weekday != null) {
			hsw.startNode("weekday");
			hsw.setValue(weekday.toString());
			hsw.endNode();
		}

		Integer monthDay = dto.getMonthDay();
		if (monthDay != null) {
			hsw.startNode("monthday");
			hsw.setValue(monthDay.toString());
			hsw.endNode();
		}

		Integer month = dto.getMonth();
		if (month != null) {
			hsw.startNode("month");
			hsw.setValue(month.toString());
			hsw.endNode();
		}

		Boolean wholeday = dto.getWholeDay();
		// Whole day is written as "1" only when true; false and null both produce no element, and
		// on read "1" gives true while any other value gives null.
		if(Boolean.TRUE.equals(wholeday)) {
				hsw.startNode("wholeday");
				hsw.setValue("1");
				hsw.endNode();
		}
		// Time bounds are written as separate hour and minute fields, so a start of 8:30 produces
		// fromhour 8 and frommin 30.
		Integer fromHour = dto.getFromHour();
		if (fromHour != null) {
				hsw.startNode("fromhour");
				hsw.setValue(fromHour.toString());
				hsw.endNode();
		}
		Integer fromMin = dto.getFromMinute();
		if (fromMin != null)
		{
			hsw.startNode("frommin");
			hsw.setValue(fromMin.toString());
			hsw.endNode();
		}
		Integer toHour = dto.getToHour();
		if (toHour != null)
		{
			hsw.startNode("tohour");
			hsw.setValue(toHour.toString());
			hsw.endNode();
		}
		Integer toMin = dto.getToMinute();
		if (toMin != null)
		{
			hsw.startNode("tomin");
			hsw.setValue(toMin.toString());
			hsw.endNode();
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext umc) {
		TimeDefinitionEntity tdd = new TimeDefinitionEntity();
		String idString = hsr.getAttribute("id");
		if (!idString.equals("")) {
			tdd.setId(Integer.valueOf(idString));
		}

		 String typeStr = hsr.getAttribute("type");
		 if(!typeStr.equals("")) {
			 tdd.setType(Integer.valueOf(typeStr));
		}
		 hsr.getAttribute("name");
		// Element order does not matter on read, because each child is matched by its name.
		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name2 = hsr.getNodeName();
			String newVal = hsr.getValue();
			// Empty or missing text leaves the field unset, which mirrors the writer omitting null
			// fields.
			if(newVal != null && !newVal.equals(""))
			{
			if (name2.equals("weekday")) {
					tdd.setWeekDay(Integer.valueOf(newVal));
			}
			else if (name2.equals("monthday")) {
				tdd.setMonthDay(Integer.valueOf(newVal));

			} else if (name2.equals("month")) {
					tdd.setMonth(Integer.valueOf(newVal));

			} else if (name2.equals("wholeday")) {
				Boolean wholeDay = newVal.equals("1") ? Boolean.TRUE : null;
					tdd.setWholeDay(wholeDay);

			} else if (name2.equals("frommin")) {
				tdd.setFromMinute(Integer.valueOf(newVal));

			} else if (name2.equals("fromhour")) {
				tdd.setFromHour(Integer.valueOf(newVal));

			} else if (name2.equals("tohour")) {
				tdd.setToHour(Integer.valueOf(newVal));

			}
			else if (name2.equals("tomin")) {
				tdd.setToMinute(Integer.valueOf(newVal));

			}
		}
			// moveUp runs for every child, ignored ones included, so the reader is positioned at
			// the next sibling.
			hsr.moveUp();
		}
		return tdd;
	}
}
