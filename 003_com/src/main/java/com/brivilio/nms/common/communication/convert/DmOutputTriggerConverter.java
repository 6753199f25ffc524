/*
 * Base converter for output triggers; the time-driven and data-driven converters reuse its
 * constants and marshalTriggerActions. Marshalling writes the operation "Immediate" and then the
 * actions node: an Export action only when the export flag is set, then exactly one persistence
 * action, Delete when the reset flag is set and Persist otherwise. Unmarshalling builds a new
 * trigger and sets its export and reset flags from the action types it finds.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTriggerEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converts the output trigger entity to and from its XML form
 * (an "operation" attribute and an "actions" node).
 */
public class DmOutputTriggerConverter implements Converter {
	protected static final String ACTION_PERSIST = "Persist";
	protected static final String ACTION_RESET_PERSIST = "Delete";
	protected static final String ACTION_EXPORT = "Export";
	protected static final String ACTION_TYPE_ATTRIBUTE = "type";
	protected static final String ACTIONS_NODE = "actions";
	protected static final String ACTION_NODE = "action";
	protected static final String OPERATION_ATTRIBUTE = "operation";
	protected static final String IMMIDIATE_OPERATION = "Immediate";
	
	/**
	 * Protected so that subclasses can share it; set only through the constructor.
	 */
	protected Mapper cmapper = null;

	public DmOutputTriggerConverter(Mapper cm)
	{
		cmapper = cm;
	}

	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class clazz) {

		// Exact class match, so subclasses must override canConvert to claim their own entity
		// types.
		return clazz.equals(DmOutputTriggerEntity.class);

	}

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) 
	{
		DmOutputTriggerEntity ot = (DmOutputTriggerEntity)value;
		// Every trigger handled by this base marshal is written as "Immediate"; subclasses replace
		// this attribute in their own marshal.
		writer.addAttribute(OPERATION_ATTRIBUTE, IMMIDIATE_OPERATION);
		this.marshalTriggerActions(ot, writer);
	}

	/**
	 * Example: export set and reset not set gives an actions node holding an Export action
	 * followed by a Persist action.
	 */
	protected void marshalTriggerActions(DmOutputTriggerEntity ot, HierarchicalStreamWriter writer) 
	{
		writer.startNode(ACTIONS_NODE);
		// action node 
		if(ot.isExportRecord())
		{
		writer.startNode(ACTION_NODE);
		writer.addAttribute(ACTION_TYPE_ATTRIBUTE, ACTION_EXPORT);
		writer.endNode();
		}
		
		// The persistence action is always written, so the actions node is never empty.
		writer.startNode(ACTION_NODE);
		// persist attribute
		if(ot.isResetPersistance())
		writer.addAttribute(ACTION_TYPE_ATTRIBUTE, ACTION_RESET_PERSIST);
		else
		writer.addAttribute(ACTION_TYPE_ATTRIBUTE, ACTION_PERSIST);	
		writer.endNode();
		
		writer.endNode();
	}

	/*
	 * Reads the trigger actions back from the "actions" node
	 */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// Starts from the no-arg constructor's defaults; only the export and reset flags are read
		// back, and the operation attribute is not.
		DmOutputTriggerEntity ot = new DmOutputTriggerEntity();
		while(reader.hasMoreChildren())
		{
			reader.moveDown();
			String nodeName = reader.getNodeName();
			if(nodeName.equals(ACTIONS_NODE))
			{
				// Walks the children of the actions node; nodes with any other name are skipped
				// but still moved through.
				while(reader.hasMoreChildren())
				{
					reader.moveDown();
					nodeName = reader.getNodeName();
					if(nodeName.equals(ACTION_NODE))
					{
						// A missing type attribute gives null, and switching on a null String
						// throws NullPointerException. Persist falls to the default branch,
						// leaving the reset flag as constructed.
						String actionType = reader.getAttribute(ACTION_TYPE_ATTRIBUTE);
						switch (actionType) 
						{
						case ACTION_EXPORT:
							ot.setExportRecord(true);
							break;
						  case ACTION_RESET_PERSIST:
							  ot.setResetPersistance(true);
							  break;
						  default:
							break;
						}
					}
					// Each moveDown is matched by a moveUp, including for nodes that are not
					// action nodes, so the reader returns to the actions level before the next
					// child.
					reader.moveUp();
				}
			}
			reader.moveUp();
		}
		return ot;
	}
}
