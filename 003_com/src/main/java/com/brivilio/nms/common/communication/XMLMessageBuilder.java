/*
 * Turns a collection of changed catalog, policy, diagnostics and filter objects into one request
 * DeviceMessage, with one DeviceOperation per object in iteration order. buildOperation dispatches
 * on the object's runtime type. It derives the operation code from the object's change status and
 * collects the id parameters. It also decides whether the XPath should point at the parent
 * catalog, and which objects go into the operation's data. extractXpath then builds the target
 * XPath from fixed paths, from the XML element name that XMLMappingManager gives for the object's
 * class, or from the diagnostics and policy helpers. The policy helper reads the target device id
 * from NMSUtils context entries keyed by the current thread id, so callers must store it there
 * before building policy messages.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.catalogs.dto.CatalogsDTO;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogChangeLogEntity;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupMemberEntity;
import com.brivilio.nms.catalog.coc.ejb.CocServerEntity;
import com.brivilio.nms.catalog.coc.ejb.CocVipEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.common.dto.ExcludeListDTO;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceGroupEntity;
import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefEntity;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.catalog.service.ejb.Service2ContentValueEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.time.ejb.TimeDefinitionEntity;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupEntity;
import com.brivilio.nms.common.communication.convert.ConvertUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsRtFilterEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.RtFiltersEntity;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.DiagDTO;
import com.brivilio.nms.policy.dto.PolicyDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The following class builds the DeviceMessages.
 * The DeviceMessages is built according single or array of EJB entities.
 * 
 */
public class XMLMessageBuilder {
	
	
	/**
	 * Type set on every message built here, marking it as a request.
	 */
	private static final String REQUEST_TYPE = "req";	
	private static final String NEW_IFC_GROUP_PATH = "//catalogs/port_group_cat";
	private static final String NEW_COC_GROUP_PATH = "//catalogs/connect_group_cat";
	private static final String NEW_HOST_GROUP_PATH = "//catalogs/host_group_cat";
	private static final String NEW_VLAN_GROUP_PATH = "//catalogs/vlan_group_cat";
	private static final String NEW_GRE_PATH = "//catalogs/gre_cat";
	private static final String NEW_GRE_GROUP_PATH = "//catalogs/gre_group_cat";
	/**
	 * ExcludeListDTO creates are addressed to this charging application group catalog path, not to
	 * a path of their own.
	 */
	private static final String NEW_EXCLUDE_LIST_PATH = "//catalogs/charging_app_group_cat";
	private static final String NEW_CHARGING_APPLICATION_PATH = "//catalogs/charging_app_cat";
	private static final String NEW_ACTION_PATH = "//catalogs/action_cat";
	private static final String DEFAULT_POLICY_XPATH = "//root/policy[@name=\"";
	private static final String POLICY_XPATH = "//root/policy[@name=\"{0}\"]";
	/**
	 * Appended after the element name when no id is known, so the XPath selects the catalog
	 * element that holds such elements rather than one element.
	 */
	private static final String SIMPLE_PARENT_XPATH_ID_SUFFIX = "/parent::*";
	/**
	 * The * step matches any catalog under //catalogs, so callers do not need to know which
	 * catalog holds a given element name.
	 */
	private static final String SIMPLE_PARENT_XPATH_PREFIX = "//catalogs/*/";
	private static final String CATALOGS_ROOT_XPATH = "//catalogs";
	private static final String DIAG_ROOT_XPATH = "//diag";
	private static final String SYS_ALERTS_ROOT_XPATH = "//sys_alerts";
	private static final String SIMPLE_XPATH_ID_SUFFIX = "[@id=\"{0,number,#}\"]";	
	private static final String TUBE_POLICY_LINE_XPATH = "//line" + SIMPLE_XPATH_ID_SUFFIX;
	private static final String TUBE_POLICY_PIPE_XPATH = "//line[@id=\"{0,number,#}\"]/pipe[@id=\"{1,number,#}\"]";
	/**
	 * Addresses a vc inside a pipe inside a line; the three ids are taken in the order line, pipe,
	 * vc.
	 */
	private static final String TUBE_POLICY_VC_XPATH = "//line[@id=\"{0,number,#}\"]/pipe[@id=\"{1,number,#}\"]/vc[@id=\"{2,number,#}\"]";		
	private static final String CS_RT_FILTER_XPATH = "//rt_filters";
	/**
	 * Built from CS_RT_FILTER_XPATH, so changing the root changes both paths.
	 */
	private static final String NEW_CS_RT_FILTER_XPATH = CS_RT_FILTER_XPATH + "/rt_filter";
	private static final String NEW_NETWORK_DOMAIN_PATH = "//catalogs/network_domain_cat";
	
	/**
	 * Creates a DeviceMessage for the given entities and marks it with the change log id.
	 * @param dtos
	 * @param changeLogId
	 * @return a DeviceMessage
	 */
	public DeviceMessage buildXML(Collection<?> dtos, int changeLogId) {
		// Helpers are null here, so this overload fits only collections without TubeDTO elements,
		// whose branch reads helpers[0].
		DeviceMessage result = buildXML(dtos, null);
		// The change log id is set after the operations are built, on the finished message.
		result.setChangeId(changeLogId);
		return result;
	}
	
	/**
	 * 
	 * @param dtos - the input DTOs of the DeviceMessage
	 * @param helpers - helper DTO needed for this transformation (e.g. PolicyDTO for TubeDTO)
	 * @return the DeviceMessage to be sent to device
	 */
	public DeviceMessage buildXML(Collection dtos, Object[] helpers) {
		// An empty collection still yields a message with an id and type but no operations.
		DeviceMessage result = new DeviceMessage();
		// The message id comes from NMSUtils.getIntegerIncrementor.
		result.setId(NMSUtils.getIntegerIncrementor());
		result.setType(REQUEST_TYPE);
		// Operation ids start at 1 and follow iteration order, so three elements get op ids 1, 2
		// and 3.
		int opId = 1;
		for (Iterator iter = dtos.iterator(); iter.hasNext();) {
			Object element = iter.next();
			// The same helpers array is passed for every element, so a mixed collection shares one
			// PolicyDTO for all its TubeDTO elements.
			DeviceOperation operation = buildOperation(element, helpers);
			operation.setOpId(new Integer(opId));
			opId++;
			result.getOperations().add(operation);				
		}
		return result;
	}

	private DeviceOperation buildOperation(Object obj, Object[] helpers) {
		DeviceOperation result = new DeviceOperation();
		result.setId(null);
		String opCode = null;
		Object[] params = null;
		boolean needParent = false;
		// TODO Constants instead of string values.
		if (obj instanceof TimeCatalogEntryEntity) {
			TimeCatalogEntryEntity dto = (TimeCatalogEntryEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			} else {
				needParent = true;
			}
		} else if (obj instanceof TimeDefinitionEntity) {
			TimeDefinitionEntity dto = (TimeDefinitionEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			} else {
				needParent = true;
			}
		} else if (obj instanceof ApplicationEntity) {
			ApplicationEntity dto = (ApplicationEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				// Applications are addressed by local id, not by the entity id.
				params = new Object[] { dto.getLocalId() };
			}
			needParent = true;
		} else if (obj instanceof DosEntity) {
			DosEntity dto = (DosEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			LogUtils.debug(getClass(), "OPED" + opCode);
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			needParent = true;
		} else if (obj instanceof EventActionEntity) {
			EventActionEntity dto = (EventActionEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			}
			needParent = true;
		} else if (obj instanceof AlertEntity) {
			AlertEntity dto = (AlertEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			}
			// For deletes of this type the whole entity is also sent as data, not only its XPath;
			// the same pattern recurs in the later branches that set data on delete.
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			needParent = true;
		} else if (obj instanceof CocEntity) {
			CocEntity dto = (CocEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			needParent = true;
		} else if (obj instanceof CocServerEntity) {
			CocServerEntity dto = (CocServerEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			needParent = true;
		} else if (obj instanceof CocVipEntity) {
			CocVipEntity dto = (CocVipEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() }; // for vips, we currently use
													// the id, not localId.
			}
			needParent = true;
		} else if (obj instanceof CocGroupEntity) {
			CocGroupEntity dto = (CocGroupEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			needParent = true;
		} else if (obj instanceof CocGroupMemberEntity) {
			CocGroupMemberEntity dto = (CocGroupMemberEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			}
			needParent = true;
		} else if (obj instanceof HostEntity) {
			HostEntity dto = (HostEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				// Example: localId 0 and id 41 give 41 as the XPath id; localId 9 gives 9.
				Integer realId = dto.getLocalId().equals(new Integer(0)) ? dto.getId() : dto.getLocalId();
				params = new Object[] { realId }; // falls back to id when localId is 0
			}
			needParent = true;
		} else if (obj instanceof HostItemEntity) {
			HostItemEntity dto = (HostItemEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			}
			needParent = true;
		} else if (obj instanceof HostGroupEntity) {
			HostGroupEntity dto = (HostGroupEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				Integer realId = dto.getLocalId().equals(new Integer(0)) ? dto.getId() : dto.getLocalId();
				params = new Object[] { realId }; // falls back to id when localId is 0
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			needParent = true;
		} else if (obj instanceof HostGroupMemberEntity) {
			HostGroupMemberEntity dto = (HostGroupMemberEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			}
			needParent = true;
		} else if (obj instanceof QosEntity) {
			QosEntity dto = (QosEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			
			needParent = true;
		} else if (obj instanceof CatalogDTODecorator) {
			CatalogDTODecorator dto = (CatalogDTODecorator) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			}
			needParent = true;
		} else if (obj instanceof QosWireEntity) {
			QosWireEntity dto = (QosWireEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			}
			needParent = true;
		} else if (obj instanceof TosEntity) {
			TosEntity dto = (TosEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			needParent = true;
		} else if (obj instanceof HttpHeaderEnrichmentEntity) {
			HttpHeaderEnrichmentEntity dto = (HttpHeaderEnrichmentEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			needParent = true;
		} else if (obj instanceof VlanEntity) {
			VlanEntity dto = (VlanEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			}
			needParent = true;
		} else if (obj instanceof VlanGroupEntity) {
			VlanGroupEntity dto = (VlanGroupEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			needParent = true;
		} else if (obj instanceof GreEntity) {
			GreEntity dto = (GreEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			needParent = true;
		} else if (obj instanceof GreGroupEntity) {
			GreGroupEntity dto = (GreGroupEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			needParent = true;
		} else if (obj instanceof ServiceEntity) {
			ServiceEntity dto = (ServiceEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			// When obj is a subclass of ServiceEntity, it is replaced by the result of fullCopy.
			// extractXpath then looks up the XML mapping by the copy's class, and the copy, not
			// the original, is attached as data.
			if (!obj.getClass().getName().equals(ServiceEntity.class.getName())) {
				obj = dto.fullCopy();
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			needParent = true;
		} else if (obj instanceof Service2ContentValueEntity) {
			Service2ContentValueEntity dto = (Service2ContentValueEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			}
			needParent = true;
		} else if (obj instanceof ServiceGroupEntity) {
			ServiceGroupEntity dto = (ServiceGroupEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			needParent = true;
		} else if (obj instanceof ServiceGroupMemberEntity) {
			ServiceGroupMemberEntity dto = (ServiceGroupMemberEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			}
			needParent = true;
		} else if (obj instanceof ServicePortEntity) {
			ServicePortEntity dto = (ServicePortEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId() };
			}
			needParent = true;
		} else if (obj instanceof IfcPortEntity) {
			IfcPortEntity dto = (IfcPortEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());			
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			needParent = true;
		} else if (obj instanceof IfcGroupEntity) {
			IfcGroupEntity dto = (IfcGroupEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			needParent = true;
		} else if (obj instanceof ChargingApplicationEntity) {
			ChargingApplicationEntity entity = (ChargingApplicationEntity)obj;
			opCode = extractOpCode(entity.getChangeStatus());			
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { entity.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			
			needParent = true;
		} else if(obj instanceof ChargingPlanEntity) {
			ChargingPlanEntity entity = (ChargingPlanEntity)obj;
			opCode = extractOpCode(entity.getChangeStatus());			
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { entity.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			
			needParent = true;
		} else if(obj instanceof AutonomousSystemEntity) {
			AutonomousSystemEntity entity = (AutonomousSystemEntity)obj;
			opCode = extractOpCode(entity.getChangeStatus());			
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { entity.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			
			needParent = true;
		}else if(obj instanceof MonitoredServiceGroupEntity) {
			MonitoredServiceGroupEntity entity = (MonitoredServiceGroupEntity)obj;
			opCode = extractOpCode(entity.getChangeStatus());			
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { entity.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			
			needParent = true;
		}else if(obj instanceof ClientDeviceGroupEntity) {
			ClientDeviceGroupEntity entity = (ClientDeviceGroupEntity)obj;
			opCode = extractOpCode(entity.getChangeStatus());			
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { entity.getLocalId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			
			needParent = true;
		} else if (obj instanceof ExcludeListDTO) {
			ExcludeListDTO entity =  (ExcludeListDTO) obj;
			opCode = extractOpCode(entity.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { entity.getId() };
			}
			if (opCode.equals("delete")) {
				result.setData(obj);
			}
			
			needParent = true;
		} else if (obj instanceof QoeRuleDefEntity) {
			QoeRuleDefEntity dto = (QoeRuleDefEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getLocalId() };
			}
			needParent = true;
		} else if (obj instanceof CatalogsDTO) {
			CatalogsDTO dto = (CatalogsDTO) obj;
			opCode = extractOpCode(dto.getChangeStatus());		
		} else if (obj instanceof CatalogChangeLogEntity) {
			CatalogChangeLogEntity dto = (CatalogChangeLogEntity) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			// The id is set for every opcode here, and needParent stays false, so the XPath is
			// //name[@id="..."] without the catalogs prefix.
			params = new Object[] { dto.getId() };
		} else if (obj instanceof PolicyDTO) {
			PolicyDTO dto = (PolicyDTO) obj;
			// The DTO's own lines collection is replaced by decorated copies, so the caller's
			// PolicyDTO is changed by building the message.
			Collection lines = dto.getLines();
			if (lines != null && lines.size()>0) {
				Collection decors = new ArrayList(lines.size());
				for(Iterator iter = lines.iterator(); iter.hasNext();) {
					TubeDTO tube = (TubeDTO)iter.next();
					decors.add(ConvertUtils.wrapWithDecorators(tube));
				}
				dto.setLines(decors);
			}
			opCode = extractOpCode(dto.getChangeStatus());
			// No params: a policy is addressed by name in extractPolicyXpath, not by id.
			params = null;
		} else if (obj instanceof TubeDTO) {
			TubeDTO dto = (TubeDTO) obj;
			// obj becomes the decorator, so extractXpath takes the policy branch and the
			// decorator, not the raw TubeDTO, is attached as data.
			AbstractTubeDTODecorator decor = (AbstractTubeDTODecorator)ConvertUtils.wrapWithDecorators(dto);
			obj = decor;
			// helpers[0] must be the PolicyDTO the tube belongs to; its name is needed when a line
			// is created.
			PolicyDTO policyDTO = (PolicyDTO)helpers[0];
			opCode = extractOpCode(decor.getChangeStatus());
			// Positions are fixed and read by index in extractPolicyXpath: 0 tube type, 1 line, 2
			// pipe, 3 vc, 4 policy name.
			params = new Object[] { decor.getTubeType(), decor.getLine(), decor.getPipe(), decor.getVc() , policyDTO.getName() };
		} else if (obj instanceof DiagDTO) {
			DiagDTO dto = (DiagDTO) obj;
			opCode = extractOpCode(dto.getChangeStatus());
			// needParent is set but has no effect, because extractDiagXpath does not take it.
			needParent = true;
		} else if (obj instanceof Device2Alert2ActionDTO) {
			Device2Alert2ActionDTO dto = (Device2Alert2ActionDTO)obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { dto.getId()};
			}
			// Explicitly false; this type also goes through extractDiagXpath, which builds
			// //diag/name[@id="..."] when an id is present.
			needParent = false;
		} else if (obj instanceof RtFiltersEntity) {
			RtFiltersEntity dto = (RtFiltersEntity)obj;
			// With no filters there is no change status to read, so the operation defaults to
			// update and the whole entity is attached as data.
			if (dto.getFilters() == null || dto.getFilters().isEmpty()) {
				opCode = "update";
			} else {
				// The operation code of the first filter stands for the whole set.
				opCode = extractOpCode(dto.getFilters().iterator().next().getChangeStatus());
				if (opCode.equals("delete")) {
					result.setData(obj);
				}
			}
		} else if (obj instanceof CsRtFilterEntity) {
			CsRtFilterEntity dto = (CsRtFilterEntity)obj;
			opCode = extractOpCode(dto.getChangeStatus());
			if (opCode.equals("delete")) {
				params = new Object[] {dto.getRuleId()};
			}
			needParent = true;
		}else if (obj instanceof NetworkDomainEntity) {
			NetworkDomainEntity domain = (NetworkDomainEntity)obj;
			opCode = extractOpCode(domain.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				// An Integer array is still an Object array, so MessageFormat accepts it like the
				// other params.
				params = new Integer[] { domain.getId() };
			}
			needParent = true;
		} else if (obj instanceof WebsafeFilterEntity) {
			WebsafeFilterEntity filter = (WebsafeFilterEntity) obj;
			opCode = extractOpCode(filter.getChangeStatus());
			if (opCode.equals("update") || opCode.equals("delete") || opCode.equals("retrieve")) {
				params = new Object[] { filter.getLocalId() };
			}
			needParent = true;
		}

		
		// opCode is stored as computed, including the empty string that extractOpCode returns for
		// a null change status.
		result.setOpCode(opCode);
		result.setXpath(extractXpath(obj, params, opCode, needParent));
		// Create and update always carry the object as data. For TubeDTO this is the decorator,
		// and for ServiceEntity subclasses it is the copy, because obj was reassigned above.
		if (opCode.equals("create") || opCode.equals("update")) {
			// TODO: deep or shallow copy?
			result.setData(obj);
		}
		return result;
	}

	/**
	 * Maps DTOConstants change status values to operation codes. A null status gives the empty
	 * string, which matches none of the id-bearing branches in buildOperation, so such objects get
	 * no params and no data. A value matching none of the four constants gives null.
	 */
	private String extractOpCode(Integer opcode) {
		if (opcode==null) {
			return "";
		}
		String result = null;
		if (opcode.equals(DTOConstants.CHANGE_STATUS_DELETED)) {
			result = "delete";
		} else if (opcode.equals(DTOConstants.CHANGE_STATUS_NEW)) {
			result = "create";
		} else if (opcode.equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
			result = "update";
		} else if (opcode.equals(DTOConstants.CHANGE_STATUS_RETRIEVE)){
			result = "retrieve";
		}
		return result;
	}
	
	/**
	 * The xPath looks like //catalogs/*&#47;ifc[@id="someId"]
	 * for such xPath: the xml mapping is ifc and the id is the local id of the ifc.
	 * For diagnostics the xPath looks like //diag/diag_id[@id="someId"]
	 * @param obj
	 * @param params
	 * @param opcode
	 * @param needParent
	 * @return XPath for the request
	 */
	private String extractXpath(Object obj, Object[] params, String opcode, boolean needParent) {
		// The checks run in order, and the first match decides. The diagnostics and policy types
		// always use their helpers. Some types use a fixed catalog path only for create and
		// otherwise fall through to the generic mapping in the last branch.
		String xpath = null;
		if(obj instanceof  DiagDTO ||  obj instanceof  Device2Alert2ActionDTO) {
			xpath = extractDiagXpath(obj, params, opcode);
		}
		else if (obj instanceof EventActionEntity && opcode.equals("create")) {
			xpath = NEW_ACTION_PATH;
		} 
		else if ((obj instanceof AbstractTubeDTODecorator) || (obj instanceof PolicyDTO)) {
			xpath = extractPolicyXpath(obj, params, opcode);
		} else if (obj instanceof CatalogsDTO) {
			xpath = CATALOGS_ROOT_XPATH;		
		} else if (obj instanceof HostGroupEntity && opcode.equals("create")) {
			xpath = NEW_HOST_GROUP_PATH;
		} else if (obj instanceof CocGroupEntity && opcode.equals("create")) {
			xpath = NEW_COC_GROUP_PATH;
		} else if (obj instanceof IfcGroupEntity && opcode.equals("create")) {
			xpath = NEW_IFC_GROUP_PATH;
		} else if(obj instanceof VlanGroupEntity && opcode.equals("create")){
			xpath = NEW_VLAN_GROUP_PATH;
		} else if(obj instanceof GreEntity  && opcode.equals("create")){
			xpath = NEW_GRE_PATH;
		} else if(obj instanceof GreGroupEntity  && opcode.equals("create")){
			xpath = NEW_GRE_GROUP_PATH;
		} else  if(obj instanceof ExcludeListDTO  && opcode.equals("create")) {
			xpath = NEW_EXCLUDE_LIST_PATH;
		} else  if (obj instanceof RtFiltersEntity) {
			xpath = CS_RT_FILTER_XPATH;
		} else if (obj instanceof CsRtFilterEntity && opcode.equals("create")) {
			xpath = CS_RT_FILTER_XPATH;
		} else if (obj instanceof ChargingApplicationEntity && opcode.equals("create")) {
			xpath = NEW_CHARGING_APPLICATION_PATH;
		}  else if (obj instanceof NetworkDomainEntity && opcode.equals("create")) {
			xpath = NEW_NETWORK_DOMAIN_PATH;
		} else {
			// Generic case: the element name comes from XMLMappingManager for obj's runtime class,
			// so a subclass mapped under another name gets another XPath.
			String result = null;
			XMLMappingManager manager = XMLMappingManager.getInstance();
			String xmlMapping = manager.mapObjectTypeToXML(obj.getClass());
			if (params != null) {
				// Filters with an id are addressed under //rt_filters, for example rule 5 with
				// element name rt_filter gives //rt_filters/rt_filter[@id="5"].
				if (obj instanceof CsRtFilterEntity){
					String formatStr = CS_RT_FILTER_XPATH +"/"+xmlMapping+"[@id=\"{0,number,#}\"]";
					result = MessageFormat.format(formatStr, params);
				} else if (obj instanceof ChargingApplicationEntity) {
					String formatStr = "//catalogs/charging_app_cat/"+xmlMapping+"[@id=\"{0,number,#}\"]";
					result = MessageFormat.format(formatStr, params);
				} else if (needParent) {
					String formatStr = SIMPLE_PARENT_XPATH_PREFIX +xmlMapping+"[@id=\"{0,number,#}\"]";
					result = MessageFormat.format(formatStr, params);
				}else {
					// Without the parent flag the element is searched anywhere in the document,
					// for example //name[@id="7"].
					String formatStr = "//"+xmlMapping+"[@id=\"{0,number,#}\"]";
					result = MessageFormat.format(formatStr, params);
				}
			} else if (needParent) {
				result = SIMPLE_PARENT_XPATH_PREFIX + xmlMapping+SIMPLE_PARENT_XPATH_ID_SUFFIX;
			} else {
				// Neither id nor parent: a bare //name path.
				result = "//" + xmlMapping;
			}
			xpath = result;
		}
		return xpath;
	}
	
	
	/**
	 * Creates the diagnostics XPath
	 * @param obj
	 * @param params
	 * @param opcode
	 * @return diagnostic XPAth
	 */
	private String extractDiagXpath(Object obj, Object[] params, String opcode) {
		// opcode is not used; the result depends only on whether params is set.
		String result = null;
		XMLMappingManager manager = XMLMappingManager.getInstance();
		String xmlMapping = manager.mapObjectTypeToXML(obj.getClass());
		// An id gives //diag/name[@id="..."]; without one the operation targets the //diag root
		// itself.
		if (params != null){	
			String formatStr = DIAG_ROOT_XPATH+"/"+xmlMapping+"[@id=\"{0,number,#}\"]";
			result = MessageFormat.format(formatStr , params);
		} else {
			result = DIAG_ROOT_XPATH;
		}
		return result;
	}
	
	
	/**
	 * Creates XPath for policy part of the operation XML.
	 * @param obj
	 * @param params
	 * @param opcode
	 * @return policy XPAth
	 */
	private String extractPolicyXpath(Object obj, Object[] params, String opcode) {
		String xpath = null;

		// Device id lookup tries the export, import and update context keys in that order, each
		// prefixed with the current thread id, for example thread 57 gives
		// 57_exportPolicy_deviceId. The first non-null value is used.
		Integer deviceId = (Integer)NMSUtils.getFromContext(Thread.currentThread().getId()+"_exportPolicy_deviceId");
		
		if(deviceId == null){
			deviceId = (Integer)NMSUtils.getFromContext(Thread.currentThread().getId()+"_policyImport_deviceId");
			if(deviceId == null) deviceId = (Integer)NMSUtils.getFromContext(Thread.currentThread().getId()+"_updatePolicy_deviceId");
		}
		// When the device does not support orthogonal policies, a new line is placed under the
		// policy named init instead of its own policy.
		boolean isDeviceSupportsMultiPolicy = DevicePropertyHelper.isPropertySupportedByDevice(Property.orthogonalPolicySupport, deviceId);		
				
		// A create addresses the parent of the new tube, while update, delete and retrieve address
		// the tube itself. A tube type other than line, pipe or vc leaves xpath null.
		if (obj instanceof AbstractTubeDTODecorator) {
			if (opcode.equals("create")) {
				String tubeType = (String) params[0];
				if (tubeType.equals("line")) {
					// params[4] is the policy name, so a line in policy gold goes under
					// //root/policy[@name="gold"].
					Object[] formatParams = {params[4]};
					
					if (!isDeviceSupportsMultiPolicy) {
						String policy = "init";
						// The name is replaced by init, giving //root/policy[@name="init"].
						formatParams = new String[] {policy};
					}
					xpath = MessageFormat.format(POLICY_XPATH , formatParams );
				} else if (tubeType.equals("pipe")) {
					Object[] formatParams = {params[1]};
					xpath = MessageFormat.format(TUBE_POLICY_LINE_XPATH,formatParams );
				} else if (tubeType.equals("vc")) {
					Object[] formatParams = {params[1],params[2]};
					xpath = MessageFormat.format(TUBE_POLICY_PIPE_XPATH , formatParams);
				}
			} else if (opcode.equals("update") || opcode.equals("delete")) {
				String tubeType = (String) params[0];
				if (tubeType.equals("line")) {
					Object[] formatParams = {params[1]};
					xpath = MessageFormat.format(TUBE_POLICY_LINE_XPATH, formatParams );
				} else if (tubeType.equals("pipe")) {
					Object[] formatParams = {params[1],params[2]};
					xpath = MessageFormat.format(TUBE_POLICY_PIPE_XPATH, formatParams );
				} else if (tubeType.equals("vc")) {
					Object[] formatParams = {params[1],params[2],params[3]};
					xpath = MessageFormat.format(TUBE_POLICY_VC_XPATH, formatParams );
				}
			} else if (opcode.equals("retrieve")) {
				String tubeType = (String) params[0];
				if (tubeType.equals("line")) {
					Object[] formatParams = {params[1]};
					xpath = MessageFormat.format(TUBE_POLICY_LINE_XPATH, formatParams );
				} else if (tubeType.equals("pipe")) {
					Object[] formatParams = {params[1],params[2]};
					xpath = MessageFormat.format(TUBE_POLICY_PIPE_XPATH, formatParams );
				} else if (tubeType.equals("vc")) {
					Object[] formatParams = {params[1],params[2],params[3]};
					xpath = MessageFormat.format(TUBE_POLICY_VC_XPATH, formatParams );
				}
			}
		} else if (obj instanceof PolicyDTO) {
			PolicyDTO dto = (PolicyDTO)obj;
			
			// A policy is addressed by name, or by init when the device lacks orthogonal policy
			// support.
			if(!DevicePropertyHelper.isPropertySupportedByDevice(Property.orthogonalPolicySupport, deviceId)){
				xpath = DEFAULT_POLICY_XPATH + "init\"]";	//when Multi-Policy is not supported then policy name is always "init".
			}else{
				xpath = DEFAULT_POLICY_XPATH + dto.getName()+"\"]";
			}
		}
		return xpath;
	}

}
