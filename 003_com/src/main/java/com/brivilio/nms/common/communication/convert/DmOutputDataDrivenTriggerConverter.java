/*
 * Writes a data-driven output trigger as an element whose operation, fieldName and value
 * attributes come from the trigger's operator label, field and value. The actions node built by
 * the parent converter follows.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputDDTriggerEntity;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class DmOutputDataDrivenTriggerConverter extends DmOutputTriggerConverter{

	public DmOutputDataDrivenTriggerConverter(Mapper cm) {
		super(cm);
	}
	protected static final String FIELD_VALUE_ATTRIBUTE = "value";
	protected static final String FIELD_ATTRIBUTE = "fieldName";
	@Override
	public boolean canConvert(Class clazz) {
		// Exact class match, so this converter claims only the data-driven trigger and leaves
		// other trigger kinds to their own converters.
		return clazz.equals(DmOutputDDTriggerEntity.class);
	}

	@Override
	public void marshal(Object value, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		DmOutputDDTriggerEntity ddt = (DmOutputDDTriggerEntity)value;
		// All three attributes are written before marshalTriggerActions opens the actions child,
		// as the writer requires; the operator must be non-null, because its label is read.
		writer.addAttribute(OPERATION_ATTRIBUTE, ddt.getOperator().getLabel());
		writer.addAttribute(FIELD_ATTRIBUTE, ddt.getField());
		writer.addAttribute(FIELD_VALUE_ATTRIBUTE, ddt.getValue());
		this.marshalTriggerActions(ddt, writer);
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) 
	{
		return null;
	}
}
