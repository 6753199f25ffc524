/*
 * Converts a QosEntity to and from XStream's element tree. Marshal writes id, name, a_right and
 * type attributes, then a fail_action element. For enhanced VC types it also writes
 * expedited_forwarding and drop_precedence. After those come one element per non-deleted wire and
 * a pcmm block of non-deleted PCMM entries. Before each wire it puts the QoS type into the
 * marshalling context under "qosType"; QosWireDTOConverter reads that key to choose pipe or VC
 * output. Unmarshal rebuilds the attributes, fail action, enhanced fields and wires, but not the
 * PCMM data or its port and IP attributes.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosPcmmEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class QosDTOConverter implements Converter {
	Mapper cmapper = null;

	public QosDTOConverter(Mapper cm) {
		this.cmapper = cm;
	}

	public boolean canConvert(Class c) {
		return c.equals(QosEntity.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {

		String accessRight;
		String name;
		String id;
		String type;
		Collection<QosWireEntity> qosWiresArray;
		Collection<QosPcmmEntity> pcmmData;

		QosEntity dto = (QosEntity) o;
		accessRight = "";
		if (dto.getAccessRight() != null)
			accessRight = dto.getAccessRight().toString();

		name = "";
		if (dto.getName() != null)
			name = dto.getName();

		id = "";
		if (dto.getLocalId() != null)
			id = dto.getLocalId().toString();

		type = "";
		if (dto.getType() != null)
			type = dto.getType().toString();

		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		hsw.addAttribute("a_right", accessRight);
		hsw.addAttribute("type", type);

		// Fail action
		hsw.startNode("fail_action");
		Integer value;
		value = dto.getAction();
		// The fail_action element is written even when the action is null, as an empty element,
		// which unmarshal reads back as unset.
		if (value != null) {
			hsw.setValue(value.toString());
		}
		hsw.endNode();

		// Enhanced fields are written only when checkEnhanced is true and the type equals the
		// ordinal of ENH_BOTH_VC or ENH_EACH_VC; getType is dereferenced here, so the type must be
		// set whenever checkEnhanced passes.
		if (dto.checkEnhanced()
				&& (dto.getType().intValue() == QosEntity.Type.ENH_BOTH_VC
						.ordinal() || dto.getType().intValue() == QosEntity.Type.ENH_EACH_VC
						.ordinal())) {
			
			// Expedited_forwarding
			Boolean expForw = dto.getExpeditedForwarding();
			if (expForw != null) {
				hsw.startNode("expedited_forwarding");
				// TRUE is written as 1 and FALSE as 0; a null flag writes no element at all.
				if (Boolean.TRUE.equals(expForw))
					hsw.setValue("1");
				else
					hsw.setValue("0");
				hsw.endNode();
			}

			// Drop_precedence
			Integer dropPrec = dto.getDropPrecedence();
			if (dropPrec != null) {
				hsw.startNode("drop_precedence");
				hsw.setValue(dropPrec.toString());
				hsw.endNode();
			}
		}

		qosWiresArray = dto.getQosWires();
		if (qosWiresArray != null) {
			Iterator<QosWireEntity> iter = qosWiresArray.iterator();
			while (iter.hasNext()) {
				QosWireEntity element = iter.next();
				// Wires whose change status equals the deleted constant are left out of the
				// output; equals is called on the status, so every wire needs one.
				if (element.getChangeStatus().equals(
						DTOConstants.CHANGE_STATUS_DELETED))
					continue;
				hsw.startNode(cmapper.serializedClass(element.getClass()));
				// The wire converter reads this entry and compares it against the pipe and VC type
				// numbers, so the parent type must be set before any wire is converted.
				mc.put("qosType", dto.getType());
				mc.convertAnother(element);
				hsw.endNode();
			}
		}

		pcmmData = dto.getQosPcmms();
		if (pcmmData != null && pcmmData.isEmpty() == false) {

			// The pcmm element appears whenever the collection is non-empty; if every entry is
			// marked deleted, it is still written with its three attributes and no pcmm_elem
			// children.
			hsw.startNode("pcmm");

			// set the pcmm top parameters
			String destIP = "";
			String destPort = "";
			String srcPort = "";
			if (dto.getDestinationIP() != null)
				destIP = dto.getDestinationIP().toString();
			if (dto.getDestinationPort() != null)
				destPort = dto.getDestinationPort().toString();
			if (dto.getSourcePort() != null)
				srcPort = dto.getSourcePort().toString();
			hsw.addAttribute("source_port", srcPort);
			hsw.addAttribute("destination_port", destPort);
			hsw.addAttribute("destination_ip", destIP);

			Iterator<QosPcmmEntity> iter = pcmmData.iterator();
			while (iter.hasNext()) {
				QosPcmmEntity pcmm = iter.next();
				if (pcmm.getChangeStatus().equals(
						DTOConstants.CHANGE_STATUS_DELETED))
					continue;
				// Inside each pcmm_elem, a field produces a child element only when it is
				// non-null, unlike fail_action, which is written even when empty.
				hsw.startNode("pcmm_elem");

				if (pcmm.getServiceNumber() != null) {
					hsw.startNode("service_number");
					hsw.setValue(pcmm.getServiceNumber().toString());
					hsw.endNode();
				}

				if (pcmm.getDirection() != null) {
					hsw.startNode("direction");
					hsw.setValue(pcmm.getDirection().toString());
					hsw.endNode();
				}
				if (pcmm.getTokenBucketRate() != null) {
					hsw.startNode("token_bucket_rate");
					hsw.setValue(pcmm.getTokenBucketRate().toString());
					hsw.endNode();
				}
				if (pcmm.getTokenBucketSize() != null) {
					hsw.startNode("token_bucket_size");
					hsw.setValue(pcmm.getTokenBucketSize().toString());
					hsw.endNode();
				}
				if (pcmm.getPeakDataRate() != null) {
					hsw.startNode("peak_data_rate");
					hsw.setValue(pcmm.getPeakDataRate().toString());
					hsw.endNode();
				}
				if (pcmm.getMinPolicedUnit() != null) {
					hsw.startNode("min_policed_unit");
					hsw.setValue(pcmm.getMinPolicedUnit().toString());
					hsw.endNode();
				}
				if (pcmm.getMaxPacketSize() != null) {
					hsw.startNode("max_packet_size");
					hsw.setValue(pcmm.getMaxPacketSize().toString());
					hsw.endNode();
				}
				if (pcmm.getRate() != null) {
					hsw.startNode("rate");
					hsw.setValue(pcmm.getRate().toString());
					hsw.endNode();
				}
				if (pcmm.getSlackTerm() != null) {
					hsw.startNode("slack_term");
					hsw.setValue(pcmm.getSlackTerm().toString());
					hsw.endNode();
				}

				hsw.endNode();
			}

			hsw.endNode();
		}

	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {

		QosEntity dto = new QosEntity();

		String idStr = hsr.getAttribute("id");
		if (!idStr.equals("")) {
			dto.setLocalId(Integer.valueOf(idStr));
			dto.setId(Integer.valueOf(idStr));
		}

		String nameStr = hsr.getAttribute("name");
		if (!nameStr.equals("")) {
			dto.setName(nameStr);
		}

		String aRightStr = hsr.getAttribute("a_right");
		if (aRightStr != null && !aRightStr.equals(""))
			dto.setAccessRight(Integer.valueOf(aRightStr));

		String typeStr = hsr.getAttribute("type");
		if (typeStr != null && !typeStr.equals(""))
			dto.setType(Integer.valueOf(typeStr));

		// Wires are collected in a HashSet, so their order is not kept, and wires that are equal
		// by equals collapse into one.
		Set wires = new HashSet();

		String newVal = null;
		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();
			// Only children named "wires" are decoded as wires, with the mapper resolving that
			// name to a class; a round trip therefore relies on the mapper's serialized name for
			// the wire class being "wires". The pcmm block and any unknown children are skipped.
			if (name.equals("wires")) {

				Object data = uc.convertAnother(uc.currentObject(), cmapper
						.realClass(name));
				wires.add(data);

			} else if (name.equals("fail_action")) {

				newVal = hsr.getValue();
				if (!newVal.equals(""))
					dto.setAction(Integer.valueOf(newVal));

			} else if (name.equals("expedited_forwarding")
					&& (dto.getType().intValue() == QosEntity.Type.ENH_BOTH_VC
							.ordinal() || dto.getType().intValue() == QosEntity.Type.ENH_EACH_VC
							.ordinal())) {

				Boolean val;
				newVal = hsr.getValue();
				// "1" gives TRUE and any other non-empty text, such as "0" or "2", gives FALSE; an
				// empty value gives FALSE when enhanced, and a non-enhanced entity always gets
				// null.
				if (!newVal.equals("") && dto.checkEnhanced()) {
					val = newVal.equals("1");
					dto.setExpeditedForwarding(val);
				} else if (dto.checkEnhanced()) {
					dto.setExpeditedForwarding(Boolean.valueOf(false));
				} else {
					dto.setExpeditedForwarding(null);
				}

			} else if (name.equals("drop_precedence")
					&& (dto.getType().intValue() == QosEntity.Type.ENH_BOTH_VC
							.ordinal() || dto.getType().intValue() == QosEntity.Type.ENH_EACH_VC
							.ordinal())) {

				newVal = hsr.getValue();
				// An empty value on an enhanced entity falls back to ENCHANCED_DEFAULT_DP_VALUE; a
				// non-enhanced entity gets null whatever the text.
				if (!newVal.equals("") && dto.checkEnhanced()) {
					dto.setDropPrecedence(Integer.valueOf(newVal));
				} else if (dto.checkEnhanced()) {
					dto
							.setDropPrecedence(QosEntity.ENCHANCED_DEFAULT_DP_VALUE);
				} else {
					dto.setDropPrecedence(null);
				}
			}
			hsr.moveUp();
		}

		// The wire set replaces any existing wires, even when it is empty because no "wires"
		// children were read.
		dto.setQosWires(wires);
		return (Object) dto;
	}
}
