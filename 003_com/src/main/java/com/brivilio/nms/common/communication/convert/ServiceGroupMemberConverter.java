/*
 * Converts a service group member to and from a node whose only written attribute, "id", holds the
 * service's local id. On write, a per-thread flag in NMSUtils' context decides where that id comes
 * from: when the flag is true the member's stored local id is used, otherwise ServiceCatalogHelper
 * looks it up from the member's service id. On read, the "id" value goes into the service id, an
 * optional "name" into the service name, and the member is marked untouched.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ServiceGroupMemberConverter implements Converter {

	Mapper	cmapper	= null;

	public ServiceGroupMemberConverter(Mapper cm) {
		cmapper = cm;
	}

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return (c.equals(ServiceGroupMemberEntity.class));
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {

		ServiceGroupMemberEntity dto = (ServiceGroupMemberEntity) obj;
		// The key is built from the current thread id, so thread 42 reads "42_isFullExport"; the
		// flag must be stored on the same thread before marshalling, and an absent or false flag
		// means lookup mode.
		Boolean isFullExport = (Boolean) NMSUtils.getFromContext(Thread
				.currentThread().getId()
				+ "_isFullExport");

		Integer localId = null;
		if (isFullExport != null && isFullExport.equals(Boolean.TRUE)) {
			localId = dto.getServiceLocalId();
		} else {
			ServiceCatalogHelper helper = new ServiceCatalogHelper();
			localId = helper.getServiceLocalIdById(dto.getServiceId());
		}

		// A service with no local id is written with an empty id, which unmarshal leaves unset.
		String id = (localId == null) ? "" : localId.toString();

		hsw.addAttribute("id", id);
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext umc) {
		ServiceGroupMemberEntity dto = new ServiceGroupMemberEntity();
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);

		String idString = hsr.getAttribute("id");
		// The read value is stored as the service id, not the local id, so the number carried in
		// the attribute is treated as a service id on import.
		if (!idString.equals("")) {
			dto.setServiceId(Integer.valueOf(idString));
		}

		String name = hsr.getAttribute("name");
		if (name != null && !name.equals("")) {
			dto.setServiceName(name);
		}

		return dto;
	}

}
