/*
 * Converts a DmGlobalInputFilteringRuleListDTO, a list of input filtering rules, to and from XML
 * for XStream. On output the rules are wrapped in an inputFilterRules node, and each rule is
 * written by the converter XStream picks for it. On input the element must be named
 * globalInputRules. The reader steps into its first child, taken as that wrapper, and builds each
 * node inside it as a DmInputFilteringRuleEntity.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.dto.DmGlobalInputFilteringRuleListDTO;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;

public class DmGlobalInputFilteringRuleListConverter implements Converter {
	Mapper cmapper=null;
	public DmGlobalInputFilteringRuleListConverter(Mapper  cm) {
		cmapper = cm;		
	}
	@Override
	public boolean canConvert(Class clazz) {
		return clazz.equals(DmGlobalInputFilteringRuleListDTO.class);
	}

	@Override
	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		DmGlobalInputFilteringRuleListDTO dmConfig = (DmGlobalInputFilteringRuleListDTO)obj;

		Collection<DmInputFilteringRuleEntity> filteringRuleEntities = dmConfig.getInputFilteringRuleEntities();
		hsw.startNode("inputFilterRules");
		// A null or empty collection still writes an empty inputFilterRules node.
		if (filteringRuleEntities != null && !filteringRuleEntities.isEmpty()){
			for(DmInputFilteringRuleEntity filteringRule : filteringRuleEntities){
				mc.convertAnother(filteringRule);					 			
			}
		}			
		hsw.endNode();

	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		if (reader.getNodeName().equals("globalInputRules")){
			// Enters the wrapper node; the loop below reads the wrapper's children as the rules.
			reader.moveDown();
			DmGlobalInputFilteringRuleListDTO dmConfig = new DmGlobalInputFilteringRuleListDTO();
			dmConfig.setInputFilteringRuleEntities(new ArrayList<DmInputFilteringRuleEntity>());
			while (reader.hasMoreChildren()){      
				reader.moveDown();
				// Each rule node is built as DmInputFilteringRuleEntity whatever its node name, so
				// the rule converter reads the node's type and name attributes.
				DmInputFilteringRuleEntity filteringRuleEntity = (DmInputFilteringRuleEntity)context.convertAnother(dmConfig, DmInputFilteringRuleEntity.class);
				dmConfig.getInputFilteringRuleEntities().add(filteringRuleEntity);
				reader.moveUp();
			}
			// Leaves the wrapper so the reader is back at globalInputRules, as XStream expects
			// when the converter returns.
			reader.moveUp();
			return dmConfig;
		}
		return null;
	}

	public static void main(String[] args){


	}
}
