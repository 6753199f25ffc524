/*
 * Writes a time-driven output trigger with an operation attribute derived from its time-driven
 * type and a value attribute taken from its timeout. The actions node built by the parent
 * converter follows.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.util.TimeDrivenTypeEnum;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class DmOutputTimeDrivenTriggerConverter extends DmOutputTriggerConverter {

	public DmOutputTimeDrivenTriggerConverter(Mapper cm) {
		super(cm);
	}

	/**
	 * Same attribute name as in the data-driven trigger converter, declared again here because
	 * that constant is not part of the shared parent.
	 */
	protected static final String FIELD_VALUE_ATTRIBUTE = "value";
	@Override
	public boolean canConvert(Class clazz) 
	{
		return clazz.equals(DmOutputTDTriggerEntity.class);
	}

	@Override
	public void marshal(Object value, HierarchicalStreamWriter writer,
			MarshallingContext context) 
			{
		DmOutputTDTriggerEntity tdt = (DmOutputTDTriggerEntity)value;
		writer.addAttribute(OPERATION_ATTRIBUTE, convertTimeDrivenOperation(tdt.getTimeDrivenType()));
		// String.valueOf turns the timeout into its text form for the value attribute; it is
		// written before the actions child is opened.
		writer.addAttribute(FIELD_VALUE_ATTRIBUTE, String.valueOf(tdt.getTimeout()));
		this.marshalTriggerActions(tdt, writer);
			}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) 
	{
		return null;
	}

	/**
	 * Maps ON_TIMEOUT to "OnTimeOut" and ON_ROUND_TIME to "OnRoundTime"; any other constant gives
	 * an empty string. A null type throws NullPointerException at the switch.
	 */
	private String convertTimeDrivenOperation(TimeDrivenTypeEnum tdte) 
	{
		String operation = "";
		switch (tdte) {
		case ON_TIMEOUT:
		operation = "OnTimeOut";
			break;
		case ON_ROUND_TIME:
			operation = "OnRoundTime";
			break;
		default:
			break;
		}
		return operation;
	}
}
