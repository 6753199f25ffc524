/*
 * Converts DeviceMessage objects to and from XStream XML. On write, id and type become attributes
 * on the message element, and check and owner are always written as child elements. change_id is
 * written only when set, and each operation goes into an ops wrapper as an op child that XStream
 * converts on its own. Reading walks the children in any order and also accepts an error_status
 * block, which writing never produces. It then passes the finished message to
 * ConvertUtils.synchLineId.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.common.communication.DeviceMessage;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DeviceMessageConverter implements Converter {
	/**
	 * Mapper given at construction; only unmarshal uses it, to turn each child name under ops into
	 * a class.
	 */
	Mapper cmapper = null;

	public DeviceMessageConverter(Mapper cm) {
		cmapper = cm;
	}

	public boolean canConvert(Class c) {
		// This is an exact class match, so subclasses of DeviceMessage are not picked up by this
		// converter.
		return c.equals(DeviceMessage.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {

		DeviceMessage req = (DeviceMessage) obj;

		// Attributes must be added before the first child node is started, which is why id and
		// type are written first.
		if (req.getId() != null) {
			hsw.addAttribute("id", req.getId().toString());
		}
		hsw.addAttribute("type", req.getType());
		hsw.startNode("check");
		String check = req.getCheck();
		if (check != null) {
			hsw.setValue(check);
		}
		hsw.endNode();
		// Owner is written even when null, as an empty element; unmarshal then reads "" and leaves
		// owner unset, so a null owner comes back as null.
		hsw.startNode("owner");
		Integer owner = req.getOwner();
		if (owner != null) {
			hsw.setValue(owner.toString());
		}
		hsw.endNode();

		Integer changeId = req.getChangeId();
		if (changeId != null) {
			hsw.startNode("change_id");
			hsw.setValue(changeId.toString());
			hsw.endNode();
		}

		Collection c = req.getOperations();
		hsw.startNode("ops");
		if(c != null) {
		    for (Iterator iter=c.iterator(); iter.hasNext(); ){
		    	Object element=iter.next();
				// Every element is wrapped as op whatever its class, so reading back relies on the
				// mapper resolving the name op to the operation class.
				hsw.startNode("op");
				mc.convertAnother(element);
				hsw.endNode();
		    }
		}
		hsw.endNode();
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {
		DeviceMessage msg = new DeviceMessage();

		// Attributes are read while the reader is still on the message element, before any
		// moveDown.
		String id = hsr.getAttribute("id");
		msg.setType(hsr.getAttribute("type"));
		if (id != null) {
			msg.setId(Integer.valueOf(id));
		}
		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();
			if (name.equals("check")) {
				msg.setCheck(hsr.getValue());
			}

			if (name.equals("error_status")) {
				while (hsr.hasMoreChildren()) {
					hsr.moveDown();
					String inner = hsr.getNodeName();
					if (inner.equals("error_msg")) {
						msg.setErrorMessage(hsr.getValue());
					} else if (inner.equals("status")) {
						// Integer.valueOf throws NumberFormatException on an empty or non-numeric
						// status value.
						msg.setStatus(Integer.valueOf(hsr.getValue()));
					}
					hsr.moveUp();
				}
			} else if (name.equals("owner")) {
				String ownerStr = hsr.getValue();
				if (ownerStr != null && !ownerStr.equals("")) {
					msg.setOwner(Integer.valueOf(ownerStr));
				}
			} else if (name.equals("change_id")) {
				String changeIdStr = hsr.getValue();
				if (changeIdStr != null && !changeIdStr.equals("")) {
					msg.setChangeId(Integer.valueOf(changeIdStr));
				}
			} else if (name.equals("ops")) {
				
				
				Collection ops = new ArrayList();
				
				while (hsr.hasMoreChildren()) {
					hsr.moveDown();
					String opNode = hsr.getNodeName();
					// The child element's name, not a class attribute, decides the target type
					// through the mapper.
					Object obj = uc.convertAnother(uc.currentObject(), cmapper
							.realClass(opNode));
					ops.add(obj);
					hsr.moveUp();
				}
				msg.setOperations(ops);
			}
			// Each moveDown is matched by this moveUp, including for names that are not
			// recognised, so the loop always stays at sibling level.
			hsr.moveUp();
		}
		
		// Called only after every child is read, so it receives the fully populated message.
		ConvertUtils.synchLineId(msg);
		
		return msg;
	}
}
