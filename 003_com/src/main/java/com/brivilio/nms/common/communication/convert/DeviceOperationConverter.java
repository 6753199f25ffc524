/*
 * Converts DeviceOperation objects to and from XStream XML. Writing puts the op id in an id
 * attribute, then adds opcode, location (from the xpath) and an always-empty ID element. When data
 * is present, it also adds a data element that wraps one inner element holding the payload. The
 * inner element's name comes from a fixed table keyed on catalog id for CatalogEntity payloads,
 * and from the mapper's alias for any other class. Reading looks that name up in the mapper to
 * pick the payload class, and also accepts status, error_msg and description, which writing does
 * not emit.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.DeviceOperation;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class DeviceOperationConverter implements Converter {
	Mapper cmapper = null;

	public DeviceOperationConverter(Mapper cm) {
		cmapper = cm;
	}

	public boolean canConvert(Class c) {
		return c.equals(DeviceOperation.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		DeviceOperation oper = (DeviceOperation) obj;
		// getOpId must be non-null here, since toString is called on it directly.
		hsw.addAttribute("id", oper.getOpId().toString());

		hsw.startNode("opcode");
		String opCode = oper.getOpCode();
		if (opCode != null) {
			hsw.setValue(opCode);
		}
		hsw.endNode();

		hsw.startNode("location");
		String location = oper.getXpath();
		if (location != null) {
			hsw.setValue(location);
		}
		hsw.endNode();

		// An empty ID element is written whatever the operation's id; unmarshal skips empty ID
		// values, so id is not carried through this round trip.
		hsw.startNode("ID");
		hsw.endNode();

		if (oper.getData() != null) {
			hsw.startNode("data");

			String dataNestedName = null;
			// Catalog entities are named by catalog id rather than by class, so entities of one
			// class can appear under different names. For example, an entity whose id equals
			// Catalogs.ID_HOST_CATALOG is written as data/host_cat.
			if (oper.getData() instanceof CatalogEntity) {
				CatalogEntity catDTO = (CatalogEntity) oper.getData();
				Integer catalogId = catDTO.getId();
				if (catalogId.equals(Catalogs.ID_HOST_CATALOG)) {
					dataNestedName = "host_cat";
				} else if (catalogId.equals(Catalogs.ID_SERVICE_CATALOG)) {
					dataNestedName = "service_cat";
				} else if (catalogId.equals(Catalogs.ID_ALERT_CATALOG)) {
					dataNestedName = "alert_cat";
				} else if (catalogId.equals(Catalogs.ID_COC_CATALOG)) {
					dataNestedName = "connect_cat";
				} else if (catalogId.equals(Catalogs.ID_COC_GRP_CATALOG)) {
					dataNestedName = "connect_group_cat";
				} else if (catalogId.equals(Catalogs.ID_QOS_CATALOG)) {
					dataNestedName = "qos_cat";
				} else if (catalogId.equals(Catalogs.ID_TIME_CATALOG)) {
					dataNestedName = "time_cat";
				} else if (catalogId.equals(Catalogs.ID_TOS_CATALOG)) {
					dataNestedName = "tos_cat";
				} else if (catalogId.equals(Catalogs.ID_QOE_RULE_DEF_CATALOG)) {
					dataNestedName = "qoe_rule";
				} else if (catalogId.equals(Catalogs.ID_VLAN_CATALOG)) {
					dataNestedName = "vlan_cat";
				} else if (catalogId.equals(Catalogs.ID_ACTION_CATALOG)) {
					dataNestedName = "alert_cat";
				} else if (catalogId.equals(Catalogs.ID_APPLICATION_CATALOG)) {
					dataNestedName = "appl_cat";
				} else if (catalogId.equals(Catalogs.ID_HOSTGROUP_CATALOG)) {
					dataNestedName = "host_group_cat";
				} else if (catalogId.equals(Catalogs.ID_SERVICEGROUP_CATALOG)) {
					dataNestedName = "service_group_cat";
				} else if (catalogId.equals(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG)) {
					dataNestedName = "autonomous_system_cat";
				} else if (catalogId.equals(Catalogs.ID_MONITORED_SERVICE_GROUP)) {
					dataNestedName = "mon_service_group_cat";
                } else if(catalogId.equals(Catalogs.ID_NETWORK_DOMAIN_CATALOG)) {
                    dataNestedName = "network_domain_cat";
                }else if(catalogId.equals(Catalogs.ID_WEBSAFE_FILTER_CATALOG)) {
                    dataNestedName = "websafe_filter_cat";
                }
			} else {
				// For non-catalog payloads the mapper's serialized name is used, the same name
				// that realClass resolves on the way back.
				dataNestedName = cmapper.serializedClass(oper.getData().getClass());
			}

			// The two endNode calls close the inner element and then data, giving
			// data/name/payload nesting.
			hsw.startNode(dataNestedName);
			mc.convertAnother(oper.getData());
			hsw.endNode();

			hsw.endNode();
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		DeviceOperation op = new DeviceOperation();
		// The id attribute is required on read; a missing or non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		op.setOpId(Integer.valueOf(hsr.getAttribute("id")));

		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();

			if (name.equals("opcode")) {
				op.setOpCode(hsr.getValue());
			} else if (name.equals("location")) {
				op.setXpath(hsr.getValue());
			} else if (name.equals("status")) {
				op.setStatus(hsr.getValue());
			} else if (name.equals("error_msg")) {
				op.setErrorMessage(hsr.getValue());
			} else if (name.equals("ID")) {
				String id = hsr.getValue();
				if (!id.equals("")) {
					op.setId(Integer.valueOf(id));
				}
			} else if (name.equals("description")) {
				op.setDescription(hsr.getValue());
			} else if (name.equals("data")) {
				// Only the first child inside data is read: the reader moves into it, converts it
				// and moves back up to data before the outer moveUp.
				hsr.moveDown();
				name = hsr.getNodeName();
				// For a catalog payload such as host_cat, the mapper must resolve that name to a
				// class, or the payload cannot be rebuilt.
				Class g = cmapper.realClass(name);
				Object c = uc.currentObject();
				Object data = uc.convertAnother(c, g);
				op.setData(data);
				hsr.moveUp();
			}
			// Pairs with the moveDown at the top of the loop, so unknown child names are skipped
			// without unbalancing the reader.
			hsr.moveUp();
		}
		return op;
	}
}
