/*
 * Writes an RtFiltersEntity as a flat run of child elements, one per filter, each named by the
 * Mapper after the filter's class and filled in by the XStream context. Reading builds a fresh
 * entity, converts every child back in document order into an ArrayList, and sets that list as its
 * filters. Write order follows the filter collection's iterator.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.clearsee.ejb.RtFiltersEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class RtFiltersEntityConverter implements Converter {
	Mapper cmapper = null;

	public RtFiltersEntityConverter(Mapper cm) {
		this.cmapper = cm;
	}

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return c.equals(RtFiltersEntity.class);
	}

	@SuppressWarnings("unchecked")
	public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		RtFiltersEntity dto = (RtFiltersEntity)obj;
		Collection c = dto.getFilters();
		// A null or empty filter collection writes no children, so reading that element back
		// yields an empty list rather than null.
		if (c == null || c.isEmpty())
			return;
		Iterator iter = c.iterator();
		while(iter.hasNext()) {
			Object element = iter.next();
			hsw.startNode(this.cmapper.serializedClass(element.getClass()));
			mc.convertAnother(element);
			hsw.endNode();
		}
	}

	@SuppressWarnings("unchecked")
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
		RtFiltersEntity dto = new RtFiltersEntity();
		Collection children = new ArrayList();
		while(hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();
			Object cur = umc.currentObject();
			// Each child's class is looked up from its element name, which marshal produced with
			// serializedClass.
			Class clazz = this.cmapper.realClass(name);
			Object data = umc.convertAnother(cur, clazz);
			children.add(data);
			hsr.moveUp();
		}
		dto.setFilters(children);
		return dto;
	}
}
