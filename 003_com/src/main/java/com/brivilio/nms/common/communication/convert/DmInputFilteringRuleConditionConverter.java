/*
 * Converts a DmInputFilteringRuleConditionEntity to and from the attributes of a condition element
 * for XStream. The operator and bucket type are written as their labels. The bucket type and field
 * are joined into a single fieldName attribute with a dot. On input the labels are turned back
 * into enum values, and fieldName is split into bucket type and field.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleConditionEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.FieldOperatorEnum;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.Mapper;

public class DmInputFilteringRuleConditionConverter implements Converter{
	/**
	 * Attribute names shared by marshal and unmarshal, so that both sides use the same keys.
	 */
	protected final static String NAME = "name";
	protected final static String TYPE = "type";
	protected final static String FIELD_VALUE = "fieldValue";
	protected final static String FIELD_NAME = "fieldName";
	
	Mapper cmapper=null;
	public DmInputFilteringRuleConditionConverter(Mapper cm)
	{
		cmapper =cm;
	}

	@Override
	public boolean canConvert(Class clazz) {
		return clazz.equals(DmInputFilteringRuleConditionEntity.class);
	}

	@Override
	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		// Only attributes are written; the caller has already opened the element. The fieldName
		// value joins bucket label and field, so bucket label "X" and field "ClientPort" give
		// "X.ClientPort".
		DmInputFilteringRuleConditionEntity entity = (DmInputFilteringRuleConditionEntity)obj;		
			hsw.addAttribute(NAME, entity.getName());
			hsw.addAttribute(TYPE, entity.getOperator().getLabel());
			hsw.addAttribute(FIELD_VALUE, entity.getValue());
			hsw.addAttribute(FIELD_NAME, entity.getBucketType().getLabel() + "." + entity.getField());
			
		
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext context) {
		DmInputFilteringRuleConditionEntity ent = new DmInputFilteringRuleConditionEntity();
		String nodeName = hsr.getNodeName();
		// Any other node name returns an entity with nothing set.
		if (nodeName != null && nodeName.equals("condition")) {
			String strOperator = hsr.getAttribute(TYPE);
			if (strOperator != null && !strOperator.equals("")) {
				// The label is turned into an id and then into the enum constant, the same label
				// that marshal writes through getLabel.
				Integer id = FieldOperatorEnum.getFieldOperatorIdByLabel(strOperator);
				ent.setOperator(FieldOperatorEnum.getFieldOperatorById(id));
			}
			
			String valueStr = hsr.getAttribute(FIELD_VALUE);
			if (valueStr != null && !valueStr.equals("")) {
				ent.setValue(valueStr);
			}
			
			String fieldNameStr = hsr.getAttribute(FIELD_NAME);
			if (fieldNameStr != null && !fieldNameStr.equals("")) {
				// The first part of fieldName is the bucket label, and the rest is joined again
				// with dots. "X.a.b" gives bucket X and field "a.b", while "X" alone gives field
				// "".
				String[] vals = fieldNameStr.split("\\.");
				int id = BucketTypeEnum.getBucketTypeIdByLabel(vals[0]);
				BucketTypeEnum buckType = BucketTypeEnum.getBucketTypeById(id);
				ent.setBucketType(buckType);
				
				StringBuilder builder  = new StringBuilder();
				for (int i = 1; i < vals.length; i++) {
					if(i > 1){
						builder.append(".");
					}
				   builder.append(vals[i]);          
				}
				ent.setField(builder.toString());
			}
			
			// An empty name is still set, unlike the other attributes, which are skipped when
			// empty.
			String name = hsr.getAttribute(NAME);
			if (name != null) {
				ent.setName(name);
			}	
		}
		return ent;
	}

	
	/**
	 * Builds a sample condition and prints its XML. The mapper is null, which marshal does not
	 * use.
	 */
	public static void main(String[] args){

		DmInputFilteringRuleConditionEntity ent = new DmInputFilteringRuleConditionEntity();
		ent.setId(10);
		ent.setOperator(FieldOperatorEnum.GEQ);
		ent.setValue("10000");
		ent.setBucketType(BucketTypeEnum.HDR);
		ent.setField("ClientPort");
		
		XStream xstream = new XStream(new DomDriver());
		xstream.registerConverter(new DmInputFilteringRuleConditionConverter(null));
		xstream.alias("condition", DmInputFilteringRuleConditionEntity.class);
		System.out.println("To XML:");
		String exBucketXml = xstream.toXML(ent);
		System.out.println(exBucketXml);
	}
}
