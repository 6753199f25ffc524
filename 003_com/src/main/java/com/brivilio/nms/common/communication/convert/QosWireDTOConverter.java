/*
 * Converts a single QosWireEntity nested under a QoS element. The id attribute carries the wire's
 * direction. The priority, min_bw and max_bw elements are written even when their values are null
 * (as empty elements); max_bw_percent is written only when it is set. The parent QoS type, read
 * from the marshalling context key "qosType", decides whether a pipe_only block, a vc_only block
 * or neither follows. Unmarshal reads all these elements back without checking the parent type and
 * skips unknown names.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.math.BigDecimal;

public class QosWireDTOConverter implements Converter {
	Mapper cmapper = null;

	public QosWireDTOConverter(Mapper cm) {
		this.cmapper = cm;
	}

	public boolean canConvert(Class c) {
		return c.equals(QosWireEntity.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {

		String id;

		QosWireEntity dto = (QosWireEntity) obj;

		id = "";
		if (dto.getId() != null)
			id = dto.getId().toString();

		Integer value = null;
		BigDecimal bd = null;

		// The attribute named id holds the direction, and unmarshal stores it back into the
		// direction.
		id = "";
		if (dto.getDirection() != null)
			id = dto.getDirection().toString();
		hsw.addAttribute("id", id);

		// priority
		hsw.startNode("priority");
		value = dto.getPriority();
		if (value != null) {
			hsw.setValue(value.toString());
		}
		hsw.endNode();

		// min_bw
		hsw.startNode("min_bw");
		bd = dto.getMinimumBandwidth();
		if (bd != null) {
			hsw.setValue(bd.toString());
		}
		hsw.endNode();

		// max_bw
		hsw.startNode("max_bw");
		bd = dto.getMaximumBandwidth();
		if (bd != null) {
			hsw.setValue(bd.toString());
		}
		hsw.endNode();

		value = dto.getMaximumBandwidthPercent();
		if (value != null) {
			hsw.startNode("max_bw_percent");
			hsw.setValue(value.toString());
			hsw.endNode();
		}

		// parent QoS type: 4 and 5 are pipes, 2 and 3 are VCs
		Integer qosParentType = (Integer) mc.get("qosType");
		// Integer.equals compares by value, so any Integer 4 or 5 matches; a type outside 2 to 5
		// writes neither the pipe nor the VC block.
		if (qosParentType.equals(new Integer(4))
				|| qosParentType.equals(new Integer(5))) {

			// pipe
			hsw.startNode("pipe_only");

			// min_is_reserved
			hsw.startNode("min_is_reserved");
			Boolean minimumBandReserved = dto.getMinimumBandwidthReserved();
			// A null reserved flag is written as 0.
			String realValue = (Boolean.TRUE.equals(minimumBandReserved)) ? "1"
					: "0";
			hsw.setValue(realValue);
			hsw.endNode();

			// pipe end
			hsw.endNode();

		} else if (qosParentType.equals(new Integer(2))
				|| qosParentType.equals(new Integer(3))) {

			BigDecimal vcMinBandwidth = null;
			BigDecimal vcMaxBandwidth = null;
			BigDecimal burst = null;
			Integer delay = null;

			// vc
			hsw.startNode("vc_only");

			// mode
			hsw.startNode("mode");
			Integer trafficShapingMethod = dto.getVcTrafficShapingMethod();
			if (trafficShapingMethod != null) {
				hsw.setValue(trafficShapingMethod.toString());
			}
			hsw.endNode();

			// A null shaping method is written as an empty mode and handled like a non-zero mode. Mode 0 sends
			// min, max and burst; any other mode sends delay instead of burst.
			if (new Integer(0).equals(trafficShapingMethod)) {

				vcMinBandwidth = dto.getVcMinimumBandwidth();
				vcMaxBandwidth = dto.getVcMaximumBandwidth();
				burst = dto.getBurst();
				delay = null;
			} else {
				vcMinBandwidth = dto.getVcMinimumBandwidth();
				vcMaxBandwidth = dto.getVcMinimumBandwidth();
				burst = null;
				delay = dto.getDelay();
			}

			// min_bw_con
			hsw.startNode("min_bw_con");
			if (vcMinBandwidth != null) {
				hsw.setValue(vcMinBandwidth.toString());
			}
			hsw.endNode();

			// max_bw_con
			hsw.startNode("max_bw_con");
			if (vcMaxBandwidth != null) {
				hsw.setValue(vcMaxBandwidth.toString());
			}
			hsw.endNode();

			// burst_sz
			hsw.startNode("burst_sz");
			if (burst != null) {
				hsw.setValue(burst.toString());
			}
			hsw.endNode();

			// delay
			hsw.startNode("delay");
			if (delay != null) {
				hsw.setValue(delay.toString());
			}
			hsw.endNode();

			// vc end
			hsw.endNode();
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext umc) {
		String idString;

		QosWireEntity dto = new QosWireEntity();

		// The id attribute is expected to be present; an empty value leaves the direction unset.
		idString = hsr.getAttribute("id");
		if (!idString.equals("")) {
			dto.setDirection(Integer.valueOf(idString));
		}

		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();

			if (name.equals("priority")) {

				String newVal = hsr.getValue();
				if (!newVal.equals("")) {
					dto.setPriority(Integer.valueOf(newVal));
				}
			} else if (name.equals("min_bw")) {

				String newVal = hsr.getValue();
				if (!newVal.equals("")) {
					// BigDecimal parses decimal text such as "1.5"; text it cannot parse throws
					// NumberFormatException, as Integer.valueOf does for the integer fields.
					dto.setMinimumBandwidth(new BigDecimal(newVal));
				}
			} else if (name.equals("max_bw")) {

				String newVal = hsr.getValue();
				if (!newVal.equals("")) {
					dto.setMaximumBandwidth(new BigDecimal(newVal));
				}
			} else if (name.equals("max_bw_percent")) {

				String newVal = hsr.getValue();
				if (!newVal.equals("")) {
					dto.setMaximumBandwidthPercent(Integer.valueOf(newVal));
				}
			} else if (name.equals("pipe_only")) {

				// The inner loop reads pipe_only's children, with each moveDown paired with its
				// own moveUp, and the outer moveUp after the branch leaves the block.
				while (hsr.hasMoreChildren()) {
					hsr.moveDown();
					name = hsr.getNodeName();

					if (name.equals("min_is_reserved")) {

						String newVal = hsr.getValue();
						// "1" gives TRUE and any other non-empty value gives FALSE; an empty value
						// leaves the flag unset, even though marshal writes a null flag as 0.
						if (!newVal.equals("")) {
							Boolean realValue = (newVal.equals("1")) ? Boolean.TRUE
									: Boolean.FALSE;
							dto.setMinimumBandwidthReserved(realValue);
						}
					}
					hsr.moveUp();
				}
			} else if (name.equals("vc_only")) {

				while (hsr.hasMoreChildren()) {
					hsr.moveDown();
					name = hsr.getNodeName();

					// Each VC field is set only from a non-empty value, so the fields the mode
					// left empty on write stay null after reading.
					if (name.equals("mode")) {

						String newVal = hsr.getValue();
						if (newVal != null && !newVal.equals("")) {
							dto.setVcTrafficShapingMethod(Integer
									.valueOf(newVal));
						}
					} else if (name.equals("min_bw_con")) {

						String newVal = hsr.getValue();
						if (newVal != null) {
							if (!newVal.equals("")) {
								dto.setVcMinimumBandwidth(new BigDecimal(
										newVal));
							}
						}
					} else if (name.equals("max_bw_con")) {

						String newVal = hsr.getValue();
						if (newVal != null) {
							if (!newVal.equals("")) {
								dto
										.setVcMaximumBandwidth(new BigDecimal(
												newVal));
							}
						}
					} else if (name.equals("burst_sz")) {

						String newVal = hsr.getValue();
						if (newVal != null) {
							if (!newVal.equals("")) {
								dto.setBurst(new BigDecimal(newVal));
							}
						}
					} else if (name.equals("delay")) {

						String newVal = hsr.getValue();
						if (newVal != null) {
							if (!newVal.equals("")) {
								dto.setDelay(Integer.valueOf(newVal));
							}
						}
					}
					hsr.moveUp();
				}
			}
			hsr.moveUp();
		}

		return (Object) dto;
	}
}
