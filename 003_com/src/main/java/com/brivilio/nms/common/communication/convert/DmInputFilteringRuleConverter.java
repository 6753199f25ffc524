/*
 * Converts a DmInputFilteringRuleEntity tree to and from nested operator elements for XStream. A
 * rule writes an operator node with type and name attributes, its conditions and its child rules
 * nested inside. INCLUDE_ALL is the exception: its child rules are written straight into the
 * enclosing node. On input each operator child is read by calling unmarshal recursively. Condition
 * children go through XStream to the condition converter.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleConditionEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.util.InputFilteringOperationEnum;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.HashSet;

public class DmInputFilteringRuleConverter implements Converter{
	/**
	 * Mapper from the constructor, used when writing to get the element name for condition nodes.
	 */
	Mapper cmapper=null;


	public DmInputFilteringRuleConverter(Mapper  cm) {
		cmapper = cm;		
	}
	@Override
	public boolean canConvert(Class paramClass) {
		return (paramClass.equals(DmInputFilteringRuleEntity.class) ||
				paramClass.equals(DmInputFilteringRuleOutputBucketEntity.class));
	}

	@Override
	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {

		DmInputFilteringRuleEntity filteringRule = (DmInputFilteringRuleEntity) obj;

		// An INCLUDE_ALL rule writes no operator node, name or conditions of its own; only its
		// child rules appear, in the enclosing node.
		boolean includeAll = filteringRule.getOperation() == InputFilteringOperationEnum.INCLUDE_ALL;

		if (!includeAll) {
			hsw.startNode("operator");
			hsw.addAttribute("type", filteringRule.getOperation().getLabel());
			hsw.addAttribute("name", filteringRule.getName());
			if (filteringRule.getConditionEntities() != null && filteringRule.getConditionEntities().size() > 0) {
				for(DmInputFilteringRuleConditionEntity ruleCondition : filteringRule.getConditionEntities()) {
					// The element is opened here because the condition converter writes only
					// attributes; its name is whatever the mapper gives for the condition class.
					hsw.startNode(cmapper.serializedClass(DmInputFilteringRuleConditionEntity.class));
					mc.convertAnother(ruleCondition);
					hsw.endNode();
				}
			}			
		}
		
		if (filteringRule.getChildRuleEntities() != null && filteringRule.getChildRuleEntities().size() > 0) {
			for(DmInputFilteringRuleEntity childFilteringRule : filteringRule.getChildRuleEntities()) {
				// Child rules go back through XStream, which calls this converter again, so each
				// child writes its own operator node inside this one.
				mc.convertAnother(childFilteringRule);
			}
		}
		// Closes only the node opened above, keeping startNode and endNode paired for INCLUDE_ALL
		// rules.
		if(!includeAll)
			hsw.endNode();
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		DmInputFilteringRuleEntity filteringRule = new DmInputFilteringRuleEntity();
		String operationLabel = reader.getAttribute("type");
		// The operation comes from the type attribute of the current node.
		filteringRule.setOperation(InputFilteringOperationEnum.getByLabel(operationLabel));
		String name = reader.getAttribute("name");
			if (name != null) {
				filteringRule.setName(name);
		}
		while (reader.hasMoreChildren()){      
			reader.moveDown();
			if(reader.getNodeName().equals("operator")){
				// The child and condition sets are created only when a matching child appears, so
				// a rule without them keeps whatever a new entity holds. HashSet also drops
				// entries that compare equal.
				if (filteringRule.getChildRuleEntities() == null) {
					filteringRule.setChildRuleEntities(new HashSet<DmInputFilteringRuleEntity>());
				}
				// The reader already sits on the child operator node, so the recursive call reads
				// that node's attributes and children. The moveUp below then leaves it.
				filteringRule.getChildRuleEntities().add((DmInputFilteringRuleEntity)unmarshal(reader, context));
			} else if(reader.getNodeName().equals("condition")) {
				if (filteringRule.getConditionEntities() == null) {
					filteringRule.setConditionEntities(new HashSet<DmInputFilteringRuleConditionEntity>());
				}
				DmInputFilteringRuleConditionEntity filteringRuleCondition 
					= (DmInputFilteringRuleConditionEntity)context.convertAnother(filteringRule, DmInputFilteringRuleConditionEntity.class);
				filteringRule.getConditionEntities().add(filteringRuleCondition);
			}
			reader.moveUp();
		}

		return filteringRule;
	}	
}
