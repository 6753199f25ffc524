/*
 * Writes one output field definition as attributes plus an optional outputActions child. The
 * source attribute is one of three forms: "None", a single field qualified by its bucket label, or
 * a list of source fields joined with "|" in index order. The list form also gets a sourceOperator
 * name looked up in the private MultisourceOperatorName table. Visibility, persistence, operator
 * and empty-value attributes follow. The empty value, and later the Obscure action, are written
 * only when the context's dmSupportsSubscriberReports value is true or missing.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldFormatParameterEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputSourceFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.MultisourceOperator;
import com.brivilio.nms.configuration.management.datamediation.util.ObfuscationEnum;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class DmOutputFieldEntityConverter implements Converter {
	Mapper cmapper = null;

	public DmOutputFieldEntityConverter(Mapper cm){
		cmapper = cm;
	}

	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class clazz) {

		return clazz.equals(DmOutputFieldEntity.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,  MarshallingContext mc) {

		DmOutputFieldEntity field = (DmOutputFieldEntity)obj;
		String name = field.getName();
		hsw.addAttribute("name", name);
		// The source bucket must be non-null whenever a direct field or a source-field list is
		// present, because its label is read in both branches.
		BucketTypeEnum source = field.getSource();
		
		
		// A direct field takes priority, so any source-field entities are ignored when getField is
		// set.
		if(field.getField()!=null)
			hsw.addAttribute("source", source.getLabel()+"."+field.getField());
		else if (field.getSourceFieldEntities() != null && field.getSourceFieldEntities().size() > 0) {
			// Copied into a new list so that sorting does not reorder the entity's own collection.
			List<DmOutputSourceFieldEntity> list = new ArrayList<>(field.getSourceFieldEntities());
			// Sorts ascending by source field index; Collections.sort is stable, so entries with
			// equal indexes keep their original iteration order.
			Collections.sort(list, new Comparator<DmOutputSourceFieldEntity>() {

				@Override
				public int compare(DmOutputSourceFieldEntity o1, DmOutputSourceFieldEntity o2) {
					if (o1.getSourceFieldIndex() > o2.getSourceFieldIndex())
						return 1;
					else if (o1.getSourceFieldIndex() < o2.getSourceFieldIndex())
						return -1;
					return 0;
				}
			});
			
			// Example: with bucket label L and source fields A (index 2) and B (index 1), the
			// sorted loop builds "L.B|L.A", with "|" only between entries.
			int i = 0;
			StringBuilder builder = new StringBuilder(100);
			for(DmOutputSourceFieldEntity sourceFieldEntity : list) {
				if (i > 0) {
					builder.append("|");
				}
				builder.append(source.getLabel()+"."+sourceFieldEntity.getField());
				i++;
			}
			hsw.addAttribute("source", builder.toString());
			MultisourceOperator multisourceOperator = field.getMultisourceOperator();
			// Throws IllegalArgumentException if the operator has no entry in
			// MultisourceOperatorName, so every operator used here must be listed there.
			String multisourceOperatorName = MultisourceOperatorName.getName(multisourceOperator);
			hsw.addAttribute("sourceOperator",multisourceOperatorName);
		}
		else
			hsw.addAttribute("source", "None");

		String invisible;
		// invisible is the inverse of export enable: a field that is not exported is written with
		// invisible="true".
		if(!field.isExportEnable())
		{
			invisible = "true";
		}
		else
			invisible = "false";
		hsw.addAttribute("invisible", invisible);
		
		// The persist attribute is written only when it is true; when it is false, the attribute
		// is left out entirely.
		if(field.isPersistent())
		{
			String persist="true";
			hsw.addAttribute("persist", persist);
		}
		if(field.getOperator()!=null) {
			hsw.addAttribute("operator", field.getOperator().getLabel());
		}
		// The caller puts this flag into the marshalling context. A missing value counts as true,
		// so by default both emptyValue and the Obscure action are written.
		Boolean subscriberReportsSupported = (Boolean) mc.get(Property.dmSupportsSubscriberReports);
		subscriberReportsSupported = Optional.ofNullable(subscriberReportsSupported).orElse(true);
		if(subscriberReportsSupported) {
			String defaultValue = field.getDefaultValue();
			if(defaultValue!=null)
			{
				hsw.addAttribute("emptyValue", defaultValue);
			}
		}

		if(field.getFormat()!=null
				|| (field.getObfuscation()!=null&& ! ObfuscationEnum.NO.equals(field.getObfuscation()))
				|| field.isExtend()
				)
		{
			hsw.startNode("outputActions");

			if(field.getFormat()!=null)
			{
				hsw.startNode("action");
				hsw.addAttribute("type", field.getFormat());
				// Each format parameter becomes a param child carrying the parameter's name and
				// value, written in the collection's iteration order.
				if(field.getFormatParameterEntities()!=null && field.getFormatParameterEntities().size()>0)
				{
					for(DmOutputFieldFormatParameterEntity formatParameterEntity : field.getFormatParameterEntities())
					{
						hsw.startNode("param");
						hsw.addAttribute("name", formatParameterEntity.getName());
						hsw.addAttribute("value", formatParameterEntity.getValue());
						hsw.endNode();
					}
				}
				hsw.endNode();
			}

			if(subscriberReportsSupported) {
				if(field.isOptOutObscure())
				{
					// Requires the field's output bucket to be set; its two consent fields supply
					// the subscriberID and sessionKey param values of the Obscure action.
					String protIdField = field.getOutputBucketEntity().getConsentField1();
					String sessionKeyField = field.getOutputBucketEntity().getConsentField2();
					hsw.startNode("action");
					hsw.addAttribute("type", "Obscure");

					hsw.startNode("param");
					hsw.addAttribute("name", "subscriberID");
					hsw.addAttribute("value", protIdField);
					hsw.endNode();

					hsw.startNode("param");
					hsw.addAttribute("name", "sessionKey");
					hsw.addAttribute("value", sessionKeyField);
					hsw.endNode();
					hsw.endNode();
				}
			}

			if(field.isExtend())
			{
				hsw.startNode("action");
				hsw.addAttribute("type", "Extend");
				hsw.endNode();
			}

			if(field.getObfuscation()!=null&& ! ObfuscationEnum.NO.equals(field.getObfuscation()))
			{
				hsw.startNode("action");
				hsw.addAttribute("type", field.getObfuscation().getLabel());
				hsw.endNode();
			}

			if(field.isTextDecoding())
			{
				hsw.startNode("action");
				hsw.addAttribute("type", "Decode");
				hsw.endNode();
			}

			hsw.endNode();
		}
	}

	public Object unmarshal(HierarchicalStreamReader paramHierarchicalStreamReader, UnmarshallingContext paramUnmarshallingContext) {
		return null;
	}

	/**
	 * Maps each MultisourceOperator to the name written in the sourceOperator attribute.
	 */
	private enum MultisourceOperatorName {
		concat(MultisourceOperator.concat, "Concat"),
		add(MultisourceOperator.add, "Add"),
		subtract(MultisourceOperator.subtract, "Subtract"),
		multiply(MultisourceOperator.multiply, "Multiply");

		static final Map<MultisourceOperator, String> operatorsToNames;
		final MultisourceOperator operator;
		final String name;

		static {
			// Built once from every constant. Collectors.toMap throws on duplicate keys, so each
			// MultisourceOperator may appear in only one constant.
			operatorsToNames = EnumSet.allOf(MultisourceOperatorName.class).stream()
					.collect(Collectors.toMap(MultisourceOperatorName::getOperator, MultisourceOperatorName::getName));
		}

		MultisourceOperatorName(MultisourceOperator operator, String name) {
			this.operator = operator;
			this.name = name;
		}

		static String getName(MultisourceOperator operator) {
			if (!operatorsToNames.containsKey(operator)) {
				throw new IllegalArgumentException(String.format("Unrecognized multisource operator: %s", operator));
			}
			return operatorsToNames.get(operator);
		}

		MultisourceOperator getOperator() {
			return operator;
		}

		String getName() {
			return name;
		}
	}
}
