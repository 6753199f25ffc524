/*
 * Serializes and restores data mediation output triggers with XStream by handing each one to a
 * converter for its kind. On write, marshal switches on the trigger type, adds a "type" attribute
 * of TimeDriven or DataDriven, and lets a new sub-converter write the body. On read, unmarshal
 * uses that attribute, plus an "operation" attribute for DataDriven, to choose the sub-converter
 * that builds the object. Every sub-converter gets the Mapper passed to this factory's
 * constructor.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputDDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.util.TimeDrivenTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerOperatorEnum;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.Mapper;

public class DmOutputTriggerConvertorFactory implements Converter {
	
	protected static final String TIME_DRIVEN_TYPE = "TimeDriven";
	protected static final String DATA_DRIVEN_TYPE = "DataDriven";
	protected static final String TYPE_ATTRIBUTE = "type";
    /**
     * Handed unchanged to each sub-converter; the main method passes null here.
     */
    private Mapper cmapper = null;

	public DmOutputTriggerConvertorFactory(Mapper cm) {
		cmapper = cm;
	}

	@Override
	public boolean canConvert(Class clazz) {
		// Only exact class matches count, so a subclass of these three entities is not routed
		// through this factory.
		return (clazz.equals(DmOutputTriggerEntity.class)||
		        clazz.equals(DmOutputDDTriggerEntity.class)||
		        clazz.equals(DmOutputTDTriggerEntity.class));
	}

	@Override
	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		
		DmOutputTriggerEntity trigger = (DmOutputTriggerEntity) value;
		// IMMEDIATE and DATA_DRIVEN both get the DataDriven label, so the label alone cannot tell
		// them apart when reading back.
		switch (trigger.getTriggerType()) {
		case IMMEDIATE:
			writer.addAttribute(TYPE_ATTRIBUTE, DATA_DRIVEN_TYPE);
			// Each call builds a fresh sub-converter, so none keeps state from an earlier trigger.
			new DmOutputTriggerConverter(cmapper).marshal(value, writer, context);
			break;
		case DATA_DRIVEN:
			writer.addAttribute(TYPE_ATTRIBUTE, DATA_DRIVEN_TYPE);
			new DmOutputDataDrivenTriggerConverter(cmapper).marshal(value, writer, context);
			break;
		case TIME_DRIVEN:
			writer.addAttribute(TYPE_ATTRIBUTE, TIME_DRIVEN_TYPE);
			new DmOutputTimeDrivenTriggerConverter(cmapper).marshal(value, writer, context);
			break;
		default:
			// Any other trigger type is only logged at debug level, so the element gets no type
			// attribute and no body.
			LogUtils.debug(getClass(), "Cannot convert trigger. Unknown trigger type:"+trigger.getTriggerType());
		}
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		
		String triggerType = reader.getAttribute(TYPE_ATTRIBUTE);
		// The match is exact and case-sensitive against the constants written by marshal.
		if(triggerType.equals(DATA_DRIVEN_TYPE)) {
			//Immediate and data driven triggers share the DataDriven type,
			//so the operation attribute tells which trigger we have now.
			String op = reader.getAttribute("operation");
			//need to create the corresponding converter:
			if(op.equals("Immediate")) {
				return new DmOutputTriggerConverter(cmapper).unmarshal(reader, context);
			}else{
				return new DmOutputDataDrivenTriggerConverter(cmapper).unmarshal(reader, context);
			}
		}else if(triggerType.equals(TIME_DRIVEN_TYPE)) {
			return new DmOutputTimeDrivenTriggerConverter(cmapper).unmarshal(reader, context);
		}else{
			// For an unrecognised label, nothing is read from the element and null is returned.
			System.out.println("Unkown trigger type");
		}
		return null;
	}

	public static void main(String[] args) {
		
		DmOutputTriggerEntity te = new DmOutputTriggerEntity();
		te.setExportRecord(true);
		te.setResetPersistance(true);
		
		DmOutputDDTriggerEntity ddt = new DmOutputDDTriggerEntity();
		ddt.setExportRecord(true);
		ddt.setResetPersistance(true);
		ddt.setField("field1");
		ddt.setOperator(TriggerOperatorEnum.GTR);
		ddt.setValue("256");
		
		DmOutputTDTriggerEntity tdt = new DmOutputTDTriggerEntity();
		tdt.setExportRecord(true);
		tdt.setResetPersistance(true);
		tdt.setTimeDrivenType(TimeDrivenTypeEnum.ON_TIMEOUT);
		tdt.setTimeout(2000);

		
		XStream xstream = new XStream(new DomDriver());
		// The default XStream security setup is applied first, and then every type is permitted,
		// so reading the XML back is not blocked.
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypeHierarchy(Object.class);
		xstream.registerConverter(new DmOutputTriggerConvertorFactory(null));
		// All three classes are written as a "trigger" element, so on reading the concrete class
		// comes from the type and operation attributes rather than the element name.
		xstream.alias("trigger", DmOutputTriggerEntity.class);
		xstream.alias("trigger", DmOutputDDTriggerEntity.class);
		xstream.alias("trigger", DmOutputTDTriggerEntity.class);

		System.out.println("To XML:");
		String triggerXml = xstream.toXML(te);
		System.out.println(triggerXml);
		System.out.println("From XML:");
		Object fromXML = xstream.fromXML(triggerXml);
		System.out.println(fromXML.toString());

	}


}
