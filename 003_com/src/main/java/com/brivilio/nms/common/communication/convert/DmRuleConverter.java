/*
 * Writes a data mediation rule as XML: the rule's action label becomes an "action" attribute, and
 * each filter becomes a "Condition" child whose "type" attribute is the filter key and whose text
 * is the filter value. Reading is not implemented, so this converter only works one way.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmFilterAttrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.util.DmActionInputBucketEnum;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.HashSet;
import java.util.Set;

public class DmRuleConverter implements Converter {
	
	Mapper cmapper = null;
	
	public DmRuleConverter(Mapper cm) {
		cmapper = cm;
	}
	
	/**
	 * Checks whether this converter can handle objects of a specified type.
	 */
	public boolean canConvert(Class clazz) {
		return (clazz.equals( DmRuleEntity.class ));
	}
	
	/**
	 * Writes the specified object to the given writer.
	 * This is where the marshalling happens.
	 */
	public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		DmRuleEntity rule = (DmRuleEntity)obj;
		// A null or empty filter set leaves an element that carries only the action attribute.
		Set<DmFilterAttrEntity> filters = rule.getDmFilterAttrEntities();
		
		hsw.addAttribute("action", rule.getActionLabel());
				
		if (filters == null || filters.isEmpty())
			return;

		// Conditions come out in the set's iteration order, which a HashSet does not fix.
		for (DmFilterAttrEntity filter : filters) {
			hsw.startNode("Condition");
			hsw.addAttribute("type", filter.getKey());
			hsw.setValue(filter.getValue());
			hsw.endNode();
		}
	}

	/**
	 * Unmarshalling is not supported; always returns null.
	 */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return null;
	}
	
	public static void main(String[] args) {

		DmRuleEntity dmRuleEnt = new DmRuleEntity();
		// The rule name is not written by marshal, so "ABC" does not appear in the output.
		dmRuleEnt.setName( "ABC" );
		dmRuleEnt.setActionLabel(DmActionInputBucketEnum.INCLUDE.toString());
		Set<DmFilterAttrEntity> dmFilterAttrEntities = new HashSet<DmFilterAttrEntity>();
		DmFilterAttrEntity filter = new DmFilterAttrEntity();
		filter.setKey("ContentType");
		filter.setValue("image");
		dmFilterAttrEntities.add(filter);
		
		// This is a possible test case with two filters
		// with the same key

		filter = new DmFilterAttrEntity();
		filter.setKey("ContentType");
		filter.setValue("text");
		// Both filters stay in the set only if DmFilterAttrEntity equality tells them apart, since
		// they share the same key.
		dmFilterAttrEntities.add(filter);
		
		dmRuleEnt.setDmFilterAttrEntities(dmFilterAttrEntities);
		
		XStream xstream = new XStream(new DomDriver());
		// A null Mapper works here because marshal never reads cmapper.
		xstream.registerConverter(new DmRuleConverter( null ));
		// The output looks like a Rule element with an action attribute and one Condition child
		// per filter, for example type="ContentType" with text image.
		xstream.alias( "Rule", DmRuleEntity.class );

		System.out.println("To XML:");
		String ruleXML= xstream.toXML(dmRuleEnt);
		System.out.println(ruleXML);

	}


}
