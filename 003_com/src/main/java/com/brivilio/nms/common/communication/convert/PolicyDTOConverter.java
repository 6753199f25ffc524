/*
 * Converts a PolicyDTO to and from XStream's element tree. On write, the DTO becomes an element
 * with name, status and format attributes. A diagnostics element holding the device's TCA alert
 * DTOs comes next, then one child element per line. On read, only the attributes and the "line"
 * children are restored. The Mapper gives the element names for nested objects on write and finds
 * the class for "line" children on read. Marshalling needs a device id that the caller has stored
 * in the NMSUtils context, under a key built from the current thread id, before export starts.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.dto.DiagDTO;
import com.brivilio.nms.policy.dto.PolicyDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class PolicyDTOConverter implements Converter {

	Mapper cmapper = null;

	public PolicyDTOConverter(Mapper cm) {
		this.cmapper = cm;
	}

	public boolean canConvert(Class cl) {
		return cl.equals(PolicyDTO.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {

		PolicyDTO dto = (PolicyDTO) o;
		String status = dto.getAdmin() == null ? "" : dto.getAdmin()
				.toString();
		String name = dto.getName() == null ? "" : dto.getName();
		String format = dto.getFormat() == null ? "" : dto.getFormat()
				.toString();

		// The device id comes from a thread-scoped context entry, not from the DTO, so it is found
		// only if the exporting caller stored it on this same thread beforehand.
		Integer deviceId = (Integer) NMSUtils.getFromContext(Thread
				.currentThread().getId()
				+ "_exportPolicy_deviceId");
		// Devices without the orthogonal policy property get the fixed name "init" in place of the
		// DTO's own name; unmarshal maps "init" back to "0".
		if (!DevicePropertyHelper.isPropertySupportedByDevice(
				Property.orthogonalPolicySupport, deviceId)) {
			hsw.addAttribute("name", "init");
		} else {
			hsw.addAttribute("name", name);
		}
		hsw.addAttribute("status", status);
		hsw.addAttribute("format", format);

		// add the TCAs if available
		java.util.Collection tcaList = new AlertCatalogHelper()
				.getDeviceTCADTOs(dto.getDeviceId());
		DiagDTO diag = new DiagDTO();
		diag.setSysAlerts(tcaList);

		// The diag element is written before the lines and named by the mapper; on read it is
		// skipped, because only children named "line" are kept.
		hsw.startNode(cmapper.serializedClass(diag.getClass()));
		mc.convertAnother(diag);
		hsw.endNode();

		java.util.Collection childTubes = dto.getLines();
		if (childTubes != null) {

			java.util.Iterator iter = childTubes.iterator();
			while (iter.hasNext()) {
				Object element = iter.next();
				hsw.startNode(cmapper.serializedClass(element.getClass()));
				mc.convertAnother(element);
				hsw.endNode();
			}
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {

		PolicyDTO dto = new PolicyDTO();

		String nameStr = hsr.getAttribute("name");
		// Only "init" is rewritten, to "0"; any other value, including an empty one, is stored
		// unchanged.
		if ((!nameStr.equals("")) && (nameStr.equals("init")))
			nameStr = "0";
		dto.setName(nameStr);

		String statusStr = hsr.getAttribute("status");
		// An empty status or format leaves the field unset; non-numeric text makes Integer.valueOf
		// throw NumberFormatException.
		if (!statusStr.equals(""))
			dto.setAdmin(Integer.valueOf(statusStr));

		String format = hsr.getAttribute("format");
		if (!format.equals(""))
			dto.setFormat(Integer.valueOf(format));

		java.util.List lines = new java.util.ArrayList();

		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();
			// Children with any other name are skipped, but each one still gets the moveUp below,
			// which keeps the reader in step with the tree.
			if (name.equals("line")) {
				name = hsr.getNodeName();
				// The mapper turns the element name into a class, so each "line" element is
				// decoded by whatever converter handles that class.
				Object data = uc.convertAnother(uc.currentObject(), cmapper
						.realClass(name));
				lines.add(data);
			}
			hsr.moveUp();
		}

		dto.setLines(lines);

		return (Object) dto;
	}
}
