/*
 * Converts a ServiceEntity to and from its XML element. Scalar fields become the attributes id,
 * name, a_right and type, while the application, parent, PDPI settings, content values and ports
 * become child elements. Writing turns the global application and parent ids into local ids
 * through the catalog helpers; reading stores the parsed numbers as given and uses the local id as
 * the id too. Content values and ports go through their own converters via the context, skipping
 * entries flagged deleted, and are read back into new sets linked to this entity.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.Service2ContentValueEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.common.NMSServerException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.HashSet;
import java.util.Set;

public final class ServiceCatalogConverter implements Converter {

	Mapper cmapper = null;

	public ServiceCatalogConverter(Mapper cm) {
		this.cmapper = cm;
	}

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return c.equals(ServiceEntity.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		ServiceEntity dto = (ServiceEntity)o;
		Integer applicationLocalId = dto.getApplicationLocalId();
		// appl_id is written unconditionally below, so a missing local id is looked up from the
		// global application id before anything is emitted.
		if (applicationLocalId == null) {
			// shouldn't be here BUT application local id is sometimes null
			ApplicationCatalogHelper applicationCatalogHelper = new ApplicationCatalogHelper();
			applicationLocalId = applicationCatalogHelper.getLocalIdById(dto.getApplicationId());
		}
		
		// Null scalars are written as empty attributes, and unmarshal treats an empty attribute as
		// absent, so a round trip keeps these fields null.
		String accessRight = (dto.getAccessRight() == null) ? "" : dto.getAccessRight().toString();
		String name = (dto.getName() == null) ? "" : dto.getName();
		String id = (dto.getLocalId() == null) ? "" : dto.getLocalId().toString();
		String type = (dto.getType() == null) ? "" : dto.getType().toString();
		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		hsw.addAttribute("a_right", accessRight);
		hsw.addAttribute("type", type);
		hsw.startNode("appl_id");
		hsw.setValue(applicationLocalId.toString());
		hsw.endNode();
		// The parent is held as a global id but written as the parent's local id, looked up
		// through a new ServiceCatalogHelper on each call.
		if (dto.getParentId() != null) {
			ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
			Integer parentLocalId = serviceCatalogHelper.getServiceLocalIdById(dto.getParentId());
			hsw.startNode("parent_service");
			hsw.setValue(parentLocalId.toString());
			hsw.endNode();
		}
		// Constraint type 1 adds a false_positive_max child, type 2 adds false_negative_max, and
		// any other type writes only the type attribute. For example, enabled with type 2 and a
		// maximum of 5 gives pdpi > pdpi_op_mode "enabled", then pdpi_constraint type="2" >
		// false_negative_max "5".
		if (dto.getPdpi() != null) {
			hsw.startNode("pdpi");
			hsw.startNode("pdpi_op_mode");
			hsw.setValue(pdpiIntValue2String(dto.getPdpi()));
			hsw.endNode();
			hsw.startNode("pdpi_constraint");
			hsw.addAttribute("type", dto.getPdpiType().toString());
			if (dto.getPdpiType().equals(1)) {
				hsw.startNode("false_positive_max");
				hsw.setValue(dto.getPdpiFalsePositiveMax().toString());
				hsw.endNode();
			} else if (dto.getPdpiType().equals(2)) {
				hsw.startNode("false_negative_max");
				hsw.setValue(dto.getPdpiFalseNegativeMax().toString());
				hsw.endNode();
			}
			hsw.endNode();
			hsw.endNode();
		}

		Set<Service2ContentValueEntity> values = dto.getService2ContentValueEntities();
		// The app_content wrapper is written whenever the set is non-empty, so if every value is
		// flagged deleted an empty wrapper still appears.
		if(values != null && values.size() > 0) {
			hsw.startNode("app_content");
			for(Service2ContentValueEntity element: values) {
				if (element.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
					//do not include deleted values
					continue;
				}
				hsw.startNode(this.cmapper.serializedClass(element.getClass()));
				mc.convertAnother(element);
				hsw.endNode();
			}
			hsw.endNode();
		}
		
		Set<ServicePortEntity> ports = dto.getServicePortEntities();
		
		// Ports go directly under the service element with no wrapper, each named by the mapper
		// after its class.
		if (ports != null) {
			for(ServicePortEntity element: ports) {
				if(element.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED) ) {
					continue;
				}
				hsw.startNode(this.cmapper.serializedClass(element.getClass()));
				mc.convertAnother(element);
				hsw.endNode();
			}
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {

		ServiceEntity dto = new ServiceEntity();

		String idStr = hsr.getAttribute("id");
		Integer id;

		// The local id is also set as the entity id, and because attributes are read before
		// children, each content value and port created below gets this number as its service id.
		if ((idStr != null) && (!idStr.equals(""))) {
			 id = Integer.valueOf(idStr);
			 dto.setLocalId(id);
			 dto.setId(id);
		}

		String nameStr = hsr.getAttribute("name");
		if(!nameStr.equals("")) {
			dto.setName(nameStr);
		}

		String descriptionStr = hsr.getAttribute("description");
		if ((descriptionStr != null) && (!descriptionStr.equals(""))) {
			dto.setDescription(descriptionStr);
		}

		String aRightStr = hsr.getAttribute("a_right");
		if ((aRightStr != null) && (!aRightStr.equals(""))) {
			dto.setAccessRight(Integer.valueOf(aRightStr));
		}

		String typeStr = hsr.getAttribute("type");
		if ((typeStr != null) && (!typeStr.equals(""))) {
			dto.setType(Integer.valueOf(typeStr));
		}

		String name;
		Set<ServicePortEntity> ports = new HashSet<ServicePortEntity>();
		Set<Service2ContentValueEntity> contents = new HashSet<Service2ContentValueEntity>();
		// Children are dispatched by element name and unknown names are skipped. Each branch must
		// end at the child's own level so that the trailing moveUp returns to the service element.
		while(hsr.hasMoreChildren()) {
			hsr.moveDown();
			name = hsr.getNodeName();
			if(name.equals("app_content")) {
				while(hsr.hasMoreChildren()) {
					hsr.moveDown();
					name = hsr.getNodeName();
					// Only content_id elements inside app_content are converted; their class comes
					// from the mapper's realClass lookup of that name.
					if(name.equals("content_id")) {
						Service2ContentValueEntity data = (Service2ContentValueEntity)uc.convertAnother(uc.currentObject(), this.cmapper.realClass(name));
						data.setServiceId(dto.getId());
						data.setServiceEntity(dto);
						contents.add(data);
					}
					hsr.moveUp();
				}
			} else if(name.equals("pdpi")) {
				while(hsr.hasMoreChildren()) {
					hsr.moveDown();
					name = hsr.getNodeName();
					if (name.equals("pdpi_op_mode")) {
						// Op mode text other than the three known words throws NMSServerException
						// from pdpiStringValue2int.
						dto.setPdpi(pdpiStringValue2int(hsr.getValue()));
					} else if (name.equals("pdpi_constraint")) {
						// The constraint's type attribute is parsed as an integer, and each
						// maximum is then filled according to which child element appears,
						// independently of that type.
						dto.setPdpiType(Integer.valueOf(hsr.getAttribute("type")));
						while(hsr.hasMoreChildren()) {
							hsr.moveDown();
							name = hsr.getNodeName();
							if (name.equals("false_positive_max")) {
								dto.setPdpiFalsePositiveMax(Integer.valueOf(hsr.getValue()));
							} else if (name.equals("false_negative_max")) {
								dto.setPdpiFalseNegativeMax(Integer.valueOf(hsr.getValue()));
							}
							hsr.moveUp();
						}
					}
					hsr.moveUp();
				}
			} else if(name.equals("appl_id") ) {
				String newVal = hsr.getValue();
				if (newVal != null && !newVal.equals("")) {
					dto.setApplicationLocalId(Integer.valueOf(newVal));
				}
			} else if (name.equals("parent_service")) {
				String newVal = hsr.getValue();
				if (newVal != null && !newVal.equals("")) {
					// The number is stored as the parent id exactly as read, with no helper lookup
					// like the one marshal performs.
					dto.setParentId(Integer.valueOf(newVal));
				}
			} else if(name != null && name.equals("status")) {
				// do nothing
				// These data members should be ignored since they do not appear in the DTO
			} else if(name.equals("port") ) {
				name = hsr.getNodeName();
				ServicePortEntity port = (ServicePortEntity)uc.convertAnother(uc.currentObject(), this.cmapper.realClass(name));
				port.setServiceId(dto.getId());	// need to know the parent ID
				port.setServiceEntity(dto);
				ports.add(port);
			} 
			hsr.moveUp();
	}
		// After all children are read, the entity is marked untouched and the collected sets
		// replace its content values and ports; they are empty sets when no such children were
		// present.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
		dto.setService2ContentValueEntities(contents);
		dto.setServicePortEntities(ports);
		return dto;
	}
	
	/**
	 * Maps a PDPI constant to its XML word by comparing against the three ServiceEntity constants;
	 * any other value throws NMSServerException, which aborts marshal.
	 */
	private String pdpiIntValue2String(int value) {
		if (value == ServiceEntity.PDPI_DISABLED.intValue()) {
			return "disabled";
		} else if (value == ServiceEntity.PDPI_ENABLED.intValue()) {
			return "enabled";
		} else if (value == ServiceEntity.PDPI_EXCLUSIVE.intValue()) {
			return "exclusive";
		}
		
		//should never reach.
		throw new NMSServerException( value + " is not a vaide pdpi value");
	}
	
	/**
	 * Inverse of pdpiIntValue2String. Matching is exact and case-sensitive, so "Enabled" throws
	 * NMSServerException.
	 */
	private int pdpiStringValue2int(String value) {
		if (value.equals("enabled")) {
			return ServiceEntity.PDPI_ENABLED;
		} else if (value.equals("disabled")) {
			return ServiceEntity.PDPI_DISABLED;
		} else if (value.equals("exclusive")) {
			return ServiceEntity.PDPI_EXCLUSIVE;
		}
		
		//should never reach.
		throw new NMSServerException( value + " is not a vaide pdpi value");}
		
}
