/*
 * Turns service plan options from a command line into service plan requests for a web-service
 * binding, and prints plans back out. Every overridden step shares the dto field: getCatalog loads
 * a stored plan, buildDTO either builds a fresh plan for ADD or edits the loaded one, and
 * addCatalog, updateCatalog and deleteCatalog send it. For UPDATE, buildDTO needs dto to have been
 * loaded first. Option values use ";" between entries, "," between parts, ":" between a part's key
 * and its values, and "#" between positional fields whose order is fixed by the ActionFields and
 * ConditionFields enums. Names in those fields are resolved to ids through binding, and each edit
 * is marked with a NEW, UPDATED or DELETED change status, while application order is expressed as
 * costs spread over the int range.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupEntity;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.dto.VcRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.ejb.GxUsageEntity;
import com.brivilio.nms.sms.serviceplan.ejb.RuleDefinitionEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity.ServicePlanType;
import com.brivilio.nms.webservices.cli.catalogs.CatalogCommand.Actions;
import com.brivilio.nms.webservices.cli.catalogs.CatalogsOptionBuilder.globalOptions;
import com.brivilio.nms.webservices.cli.catalogs.CatalogsOptionBuilder.servicePlanOptions;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class implements CLI for  Service Plan catalog modification
 */
public class ServicePlanWSClient extends CatalogWSClient {

	
	/**
	 * Marker for an omitted positional field: after a "#" split that keeps trailing fields, a
	 * skipped slot comes back as this value, and each parser then falls back to its default id.
	 */
	private static final String EMPTY = "";
	/**
	 * Line separator appended after every line that printToLog builds.
	 */
	String lf = System.getProperty("line.separator"); 
	/**
	 * The plan every parser edits in place. It stays null until getCatalog loads a plan or
	 * buildDTO builds a new one for ADD, and the key loop in buildDTO dereferences it without a
	 * check.
	 */
	ServicePlanEntity dto = null;
	/**
	 * Names that validateDefaults refuses. The match uses equals, so it is case-sensitive and
	 * "default service plan" in lower case is not refused.
	 */
	private static final String[] DEFAULTS_SP = {EMPTY, "Block Service Plan", "Default Service Plan", "Unlimited Service Plan"};      
	private static final Integer BLOCK_SP_ID = 2;
	private static final Integer UNLIMITED_SP_ID = 1;
	
	
	
	
	
	
	/**
	 * Action and option table go to the parent, and every later step reads them through the
	 * inherited currentAct and params fields.
	 */
	public ServicePlanWSClient(Actions action, Hashtable params) {
		super(action, params);
	}

	

	/**
	 * validate that params do not define 3 reserved  default entries of Service Plan
	 * @throws CatalogsClientException
	 */
	@Override
	void validateDefaults()  throws CatalogsClientException{
		// NAME is required before the reserved-name check. The check runs over every entry of
		// DEFAULTS_SP and throws on the first exact match.
		String name = params.get(globalOptions.NAME.name());
		if (name == null) {
			CatalogException e =  new CatalogException("Service Plan catalog name not defined");
			e.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_MUST_BE_DEFINED);
			throw e;
		}
		for (String val : DEFAULTS_SP ) {
			if (val.equals(name)) {
				CatalogException e =  new CatalogException("Service Plan catalog:["+name+"] cannot be deleted/updated.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_CANT_UPDATE_DELETE_RESERVED_NAME_CATALOG);
				throw e;
				
			}

		}
	}



	
	/**
	 * building DTO for WS request
	 * 
	 * @throws RemoteException
	 * @throws CatalogsClientException
	 */
	@Override
	void buildDTO() throws RemoteException, CatalogsClientException{
		//check dto and add catalog actions
		if (dto == null && currentAct.equals(Actions.ADD)) {				
			// ADD first probes for a plan with the same name. Any exception from the lookup is
			// swallowed and leaves dto null, which is read as "no such plan". A plan that loads
			// makes dto non-null, and the add is refused.
			try {
				getCatalog();
			} catch (Exception e) {
			//if we are here, dto not found and we all fine
			}
			if ( dto != null ) {
				CatalogException e =  new CatalogException("Catalog with the same name exists, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
				throw e;
	
			}
			
		}
		// Enum names are compared, so this works the same as comparing the constants. DELETE and
		// LIST_ALL need no request built from options.
		if (currentAct.name().equals(Actions.DELETE.name()) || currentAct.name().equals(Actions.LIST_ALL.name()) ) 
			// nothing to do. 
			return;
		
		
		// HELP and GET only read, so nothing is built.
		if (currentAct.name().equals(Actions.HELP.name())|| currentAct.name().equals(Actions.GET.name())) 
			// nothing to do.
			return;
		
		// type and spName are only filled on ADD. On UPDATE spName stays null and the plan type
		// comes from the loaded dto instead.
		String type = null;
		String spName = null;
		//first step: try to understand type. 
		boolean isPipe = false;
		// Only an ADD that carries SP_TYPE builds a new plan here. SP_TYPE present but empty is
		// refused before NAME is checked.
		if (params.containsKey(servicePlanOptions.SP_TYPE.name()) && currentAct.name().equals(Actions.ADD.name())) {
			type = params.get(servicePlanOptions.SP_TYPE.name());
			if ( type == null || EMPTY.equals(type) ) {
				CatalogException e =  new CatalogException ("Not defined type for Service plan, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_PLANE_TYPE_NOT_DEFINED);
				throw e;
	
			}
			// containsKey only proves the key exists, so a NAME with an empty value passes here.
			if (!params.containsKey(globalOptions.NAME.name()) ) {
				CatalogException e =  new CatalogException ("Not defined mandatory parameter Name, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_MUST_BE_DEFINED);
				throw e;
	
			}
			spName = params.get(globalOptions.NAME.name());
			// SP_TYPE must equal the enum name exactly, e.g. "TYPE_PIPE". "type_pipe" falls
			// through to the wrong-type error.
			if ( type.equals(SPType.TYPE_PIPE.name()) ) {
				// at least one application should be also added to sp of this type
				if (!params.containsKey(servicePlanOptions.APP_ADD.name())) {
					CatalogException e =  new CatalogException("At least one application should be added to service plan");
					e.setErrorCode(NMSReturnCodeEnum.ERR_NO_APPLICATION_DEFINED_FOR_SERVICE_PLAN);
					throw e;
				}
				
				// New pipe plan with access right 1, and one pipe rule with default action and
				// filter. ACCESS_RIGHT in the key loop can still overwrite the access right.
				dto = new  ServicePlanEntity();
				dto.setType(ServicePlanType.TYPE_PIPE);
				dto.setName(spName);
				dto.setAccessRight(new Integer(1));
				setDefaultPipeSP(spName);
				isPipe = true;
			} else {
				// A VC plan gets the same single pipe rule plus exactly one VC rule, which
				// DATA_ADD and DATA_UPD later edit at index 0.
				if ( type.equals(SPType.TYPE_VC.name()) ) {
					dto = new  ServicePlanEntity();
					dto.setType(ServicePlanType.TYPE_VC);
					dto.setName(spName);
					dto.setAccessRight(new Integer(1));
					setDefaultVcSp(spName);
				} else {
					CatalogException e =  new CatalogException ("Wrong type for Service plan, cannot proceed.");
					e.setErrorCode(NMSReturnCodeEnum.ERR_INVALID_SERVICE_PLAN_TYPE);
					throw e;				
				}
			}
		}
		// On UPDATE the plan kind comes from the stored type, so SP_TYPE is not needed and is
		// ignored.
		if (dto != null && currentAct.name().equals(Actions.UPDATE.name())) {
			isPipe = dto.getType().equals(ServicePlanType.TYPE_PIPE);
		}

		// processing other parameters 
		Set<String> keys = params.keySet();
		// Hashtable keys come back in hash order, not command-line order, so each branch below
		// must work regardless of which other options were handled before it.
		Iterator<String>it = keys.iterator();
		String key = null;
		String value = null;
		while(it.hasNext()) {
			key = it.next();
			value = params.get(key);
			// Integer.valueOf throws NumberFormatException for a non-numeric access right, and
			// that ends the build.
			if (key.equals(globalOptions.ACCESS_RIGHT.name()) ) { 
				dto.setAccessRight(Integer.valueOf(value));
			} else if (key.equals(globalOptions.DESCRIPTION.name()) ) {
				dto.setDescription(value);
			} else if( key.equals(servicePlanOptions.DATA_ADD.name()) ) {
				if (isPipe) 
					addData(value, spName,  (RuleDefinitionEntity)dto.getPipeRuleDefinitions().iterator().next(), isPipe ) ;
				else
					addData(value, spName + "vc",   ((dto.getPipeRuleDefinitions().iterator().next())).getVcRuleDefinitions()[0], isPipe);
				
			} else if( key.equals(servicePlanOptions.DATA_UPD.name()) ) {
				if (isPipe) 
					updateData(value, (RuleDefinitionEntity)dto.getPipeRuleDefinitions().iterator().next(), isPipe ) ;
				else 
					updateData(value, ((dto.getPipeRuleDefinitions().iterator().next())).getVcRuleDefinitions()[0], isPipe);					
			} else if (key.equals(servicePlanOptions.APP_ADD.name()) &&  isPipe) {
				addApplication(value) ;
			} else if (key.equals(servicePlanOptions.APP_UPD.name()) && isPipe && currentAct.name().equals(Actions.UPDATE.name())) {
				updateApplication(value);
			} else if (key.equals(servicePlanOptions.APP_DEL.name()) && isPipe && currentAct.name().equals(Actions.UPDATE.name())) {
				deleteApplication(value);
			}
			else if (key.equals(servicePlanOptions.APP_REORD.name()) && isPipe && currentAct.name().equals(Actions.UPDATE.name())) {
				reorderApplications(value);
			}
			else if (key.equals(servicePlanOptions.GX_ADD.name()) && !currentAct.name().equals(Actions.DELETE.name())) {
				addGxUsage(value);
			} else if (key.equals(servicePlanOptions.GX_DEL.name()) && currentAct.name().equals(Actions.UPDATE.name())) {
				deleteGxUsage(value);
			}
		}
}



	/**
	 * set default pipe SP
	 * @param name
	 * @throws CatalogsClientException
	 */
	private void setDefaultPipeSP(String name) throws CatalogsClientException { 
		// The pipe rule shares the plan name. For "Gold", subname is "Goldpipe".
		String subname = name+"pipe"; 
		setDefault4AllSp(name, subname);
	}
	/**
	 * set default vc sp 
	 * @param name
	 * @throws CatalogsClientException 
	 */
	private void setDefaultVcSp(String name) throws CatalogsClientException{
		// The VC rule is named plan name plus "vc", e.g. "Gold" gives "Goldvc".
		String subname = name+"vc";
		setDefault4AllSp(name, subname);
		
		//VC props specifies for VC
		VcRuleDefinitionDTO [] vcrs = new VcRuleDefinitionDTO[1];
		VcRuleDefinitionDTO  vcr = new VcRuleDefinitionDTO();
		vcr.setName(subname);
		// Parent id 0 and sequence 1 for the only VC rule of a new plan.
		vcr.setParentRuleDefinitionId(new Integer(0));
		vcr.setSeqNumber(new Integer(1));
		vcr.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));		
		// prds is the one-element set that setDefault4AllSp just stored on dto, so that call must
		// come first.
		Set<PipeRuleDefinitionDTO> prds = dto.getPipeRuleDefinitions();
		ActionDTO actionDto     = setDefaultAction();
		vcr.setAction(actionDto);
		Set<FilterDTO> filters = setDefaultFilter();
		vcr.setFilters(filters);
		vcrs[0] = vcr;
		int cost = 1234567;
		// With no neighbours getCost returns Integer.MAX_VALUE/2, which is 1073741823, so the lone
		// VC rule sits in the middle of the cost range.
		cost = getCost(null,null,vcrs);
		vcr.setCost(new Integer(cost));
		vcr.setSeqNumber(new Integer(1));
		// Hangs the one-element VC array on the plan's only pipe rule.
		prds.iterator().next().setVcRuleDefinitions(vcrs);
	}
	
	//default mutual props for each type of SPs
	private void setDefault4AllSp(String name, String subname) throws CatalogsClientException {
		// A one-element set. Every other method reaches the pipe rule with iterator().next(), so
		// it relies on this set never holding more than one rule.
		Set<PipeRuleDefinitionDTO> prds = new HashSet<PipeRuleDefinitionDTO>();
		PipeRuleDefinitionDTO prd = new PipeRuleDefinitionDTO();
		prd.setName(name);
		ActionDTO actionDto     = setDefaultAction();
		prd.setAction(actionDto);
		Set<FilterDTO> filters = setDefaultFilter();
		prd.setFilters(filters);
		prd.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
		prds.add(prd);
		dto.setPipeRuleDefinitions(prds);

	}
	

	

	
	
	
	/**
	 * Default action for new rules and for an "act" part with no values: id 1 for coc, dos, qos
	 * and tos, ACCEPT, Ignore reporting and status NEW. Unlike getAction, it leaves hhe, cocGroup
	 * and vs unset.
	 */
	private ActionDTO  setDefaultAction() {
		ActionDTO actionDto     = new ActionDTO();
		actionDto.setCoc      (new Integer(1));
		actionDto.setDos      (new Integer(1));
		actionDto.setQos      (new Integer(1));
		actionDto.setTos      (new Integer(1));
		actionDto.setAccess(AccessOpt.ACCEPT.getValue());
		actionDto.setReporting(ReportingOpt.Ignore.getValue());
		actionDto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		actionDto.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
		return actionDto;
	}




	/**
	 * Default single filter used when no condition is given. It puts id 1 in most slots and 2 in
	 * service, leaves the gre, group and ifc-group slots null, and sets congestion state IGNORED.
	 * Tethering is left unset.
	 */
	private Set<FilterDTO> setDefaultFilter() {
		Set<FilterDTO> filters = new HashSet<FilterDTO>();
		FilterDTO filterDto    = new FilterDTO();
		filterDto.setId(new Integer(0));
		filterDto.setAdmin(new Integer(1));
		filterDto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		filterDto.setDirection(new Integer(0));
		filterDto.setHostExternal(new Integer(1));
		filterDto.setHostInternal(new Integer(1));
		filterDto.setIfIndex(new Integer(1));
		filterDto.setService(new Integer(2));
		filterDto.setTimeCatalog(new Integer(1));
		filterDto.setTos(new Integer(1));
		filterDto.setVlan(new Integer(1));
		filterDto.setGre(null);
		filterDto.setVlanGroup(null);
		filterDto.setGreGroup(null);
		filterDto.setIfcPort(new Integer(1));
		filterDto.setIfcGroup(null);
		filterDto.setNextHopAS(1);
		filterDto.setDestinationAS(1);
		filterDto.setSourceASPath(1);
		filterDto.setUserSpecificService(1);
		filterDto.setClientDevice(1);
		filterDto.setClientDeviceGroup(null);
		filterDto.setQoeRuleDef(1);
		filterDto.setCongestionState(CongestionStateEnum.IGNORED);
		filterDto.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
		filterDto.setBgpCommunity(1);
		
		
		filters.add(filterDto);
		return filters;
	}
	

	/**
	 * Builds one filter from "#" fields placed at ConditionFields ordinals: 0 hostList, 1
	 * hostGroup, 2 service, 3 serviceGroup, 4 time, 5 tos, 6 vlan, and 7 to 20 for the rest. Slots
	 * 0 to 6 are indexed without a length check, so at least seven fields are needed. From gre on,
	 * a missing slot just leaves that field at the value set above it, or unset.
	 */
	private FilterDTO [] getFilters(String [] arr) throws CatalogsClientException{
		FilterDTO[] filterDtos = new FilterDTO[1];
		FilterDTO tmpFilter = new FilterDTO();
		int offs;
		
		//default admin
		tmpFilter.setId(new Integer(0));
		tmpFilter.setAdmin(new Integer(1));
		
		//hosts
		Integer servId = null;
		Integer hostId = null;
		offs = ConditionFields.hostList.ordinal();
		// Host and host group are read as a pair: both empty gives external host id 1. A host name
		// is looked up only when the host-group slot is empty.
		if ( arr[offs].equals(EMPTY) && arr[offs+1].equals(EMPTY)) {
			tmpFilter.setHostExternal(1);
		} else {
			if ( arr[offs+1].equals(EMPTY)) {
				hostId = binding.getHostIdByName(arr[offs]);
				if (hostId == null) {
					CatalogException e =  new CatalogException ("Host ["+arr[offs]+"] not found in DB, cannot proceed.");
					e.setErrorCode(NMSReturnCodeEnum.ERR_EXTERNAL_HOST_CATALOG_NAME_NOT_FOUND);
					throw e;
				}
				tmpFilter.setHostExternal(hostId);
			} 
		}
		// A non-empty host-group slot is resolved to an id and stored as the external host group.
		offs = ConditionFields.hostGroup.ordinal();
		if ( !arr[offs].equals(EMPTY)) {
			if (hostId != null) {
				CatalogException e =  new CatalogException ("Host Group ["+arr[offs]+"] may be defined only if Host not defined, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_BOTH_EXTERNAL_HOST_AND_HOST_CANT_BE_DEFINED);
				throw e;
			}			
			Integer hostGrId = binding.getHostGroupIdByName(arr[offs]);
			if (hostGrId == null) {
				CatalogException e =  new CatalogException ("Host Group ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_EXTERNAL_HOST_GROUP_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setHostGroupExternal(hostGrId);			
		} 
		
		// services
		offs = ConditionFields.service.ordinal();
		// Service works like host: both slots empty gives service id 2, and a service name is
		// looked up only when the group slot is empty.
		if ( arr[offs].equals(EMPTY) && arr[offs+1].equals(EMPTY)) {
			tmpFilter.setService(new Integer(2));
		} else {
			if ( arr[offs+1].equals(EMPTY)) {
				servId = binding.getServiceIdByName(arr[offs]);
				if (servId == null) {
					CatalogException e =  new CatalogException ("Service ["+arr[offs]+"] not found in DB, cannot proceed.");
					e.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_CATALOG_NAME_NOT_FOUND);
					throw e;
				}
				tmpFilter.setService(servId);
			} 
		}
		// A non-empty service-group slot is resolved and stored. printFilter shows the group only
		// when the service id is null.
		offs = ConditionFields.serviceGroup.ordinal();
		if ( !arr[offs].equals(EMPTY)) {
			if (servId != null) {
				CatalogException e =  new CatalogException ("Service Group ["+arr[offs]+"] may be defined only if Service not defined, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_BOTH_SERVICE_AND_SERVICE_GROUP_CANT_BE_DEFINED);
				throw e;
			}
			
			Integer servGrId = binding.getServiceGroupIdByName(arr[offs]);
			if (servGrId == null) {
				CatalogException e =  new CatalogException ("Service Group ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_GROUP_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setServiceGroup(servGrId);			
		} 

		// Time, tos and vlan each default to id 1 when their slot is empty. Otherwise the name
		// must exist or the build stops.
		offs = ConditionFields.time.ordinal();
		if ( arr[offs].equals(EMPTY)){
			tmpFilter.setTimeCatalog(new Integer(1));
		} else {
			Integer timeId = binding.getTimeIdByName(arr[offs]);
			if (timeId == null) {
				CatalogException e =  new CatalogException ("Time ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_TIME_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setTimeCatalog(timeId);
		}
		
		offs = ConditionFields.tos.ordinal();
		if ( arr[offs].equals(EMPTY)){
			tmpFilter.setTos(new Integer(1));
		} else {
			Integer tosId = binding.getTosIdByName(arr[offs]);
			if (tosId == null) {
				CatalogException e =  new CatalogException ("ToS ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_TOS_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setTos(tosId);
		}
		
		offs = ConditionFields.vlan.ordinal();
		if ( arr[offs].equals(EMPTY)){
			tmpFilter.setVlan(new Integer(1));
		} else {
			Integer vlanId = binding.getVlanIdByName(arr[offs]);
			if (vlanId == null) {
				CatalogException e =  new CatalogException ("Vlan ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_VLAN_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setVlan(vlanId);
		}
		// A gre, vlan group or gre group each clear vlan to null, so the filter carries the more
		// specific match and printFilter skips the vlan line.
		offs = ConditionFields.gre.ordinal();
		if ( arr.length-1 >= offs && !arr[offs].equals(EMPTY)){
			Integer greId = binding.getGreIdByName(arr[offs]);
			if (greId == null) {
				CatalogException e =  new CatalogException ("Gre ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_GRE_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setGre(greId);
			tmpFilter.setVlan(null);
		}
		offs = ConditionFields.vlanGroup.ordinal();
		if ( arr.length-1 >= offs && !arr[offs].equals(EMPTY)){
			Integer vlanGroupId = binding.getVlanGroupIdByName(arr[offs]);
			if (vlanGroupId == null) {
				CatalogException e =  new CatalogException ("Vlan Group ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_VLAN_GROUP_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setVlanGroup(vlanGroupId);
			tmpFilter.setVlan(null);
		}	
		offs = ConditionFields.greGroup.ordinal();
		if ( arr.length-1 >= offs && !arr[offs].equals(EMPTY)){
			Integer greGroupId = binding.getGreGroupIdByName(arr[offs]);
			if (greGroupId == null) {
				CatalogException e =  new CatalogException ("Gre Group ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_GRE_GROUP_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setGreGroup(greGroupId);
			tmpFilter.setVlan(null);
		}
		
		// An ifc group clears any ifc port on the same filter.
		offs = ConditionFields.ifcGroup.ordinal();
		if ( arr.length-1 >= offs && !arr[offs].equals(EMPTY)){
			Integer ifcGroupId = binding.getIfcGroupIdByName(arr[offs]);
			if (ifcGroupId == null) {
				CatalogException e =  new CatalogException ("Ifc Group ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_IFC_GROUP_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setIfcGroup(ifcGroupId);
			if (tmpFilter.getIfcPort() != null)
				tmpFilter.setIfcPort(null);
		}
		// Next-hop and destination AS slots stay unset when empty, unlike setDefaultFilter, which
		// puts 1 in both.
		offs = ConditionFields.nextHopAS.ordinal();
		if ( arr.length-1 >= offs && !arr[offs].equals(EMPTY)){
			Integer id = binding.getAutonomousSystemIdByName(arr[offs]);
			if (id == null) {
				CatalogException e =  new CatalogException ("Autonomous system ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_NEXT_HOP_AUTONOMOUS_SYSTEM_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setNextHopAS(id);
		}
		offs = ConditionFields.destinationAS.ordinal();
		if ( arr.length-1 >= offs && !arr[offs].equals(EMPTY)){
			Integer id = binding.getAutonomousSystemIdByName(arr[offs]);
			if (id == null) {
				CatalogException e =  new CatalogException ("Autonomous system ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_DESTINATION_AUTONOMOUS_SYSTEM_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setDestinationAS(id);
		}
		offs = ConditionFields.sourceASPath.ordinal();
		// Source AS-path is accepted only when parameter FEATURE_TOGGLE/sourceASPath has int value
		// 1. A missing parameter or any other value throws before the name lookup.
		if ( arr.length-1 >= offs && !arr[offs].equals(EMPTY)){
			com.brivilio.nms.configuration.parameter.dto.ParameterDTO parameter = binding.getParameter("FEATURE_TOGGLE", "sourceASPath");
			if (parameter == null || parameter.getIntVal() == null || parameter.getIntVal().intValue() != 1) {
				throw new CatalogException("Feature toggle for Source AS-path condition is disabled.");
			}
			
			Integer id = binding.getAutonomousSystemIdByName(arr[offs]);
			if (id == null) {
				CatalogException e =  new CatalogException ("Autonomous system ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_DESTINATION_AUTONOMOUS_SYSTEM_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setSourceASPath(id);
		}
		offs = ConditionFields.userSpecificService.ordinal();
		// User specific service is resolved by name when given, and left unset when empty.
		if ( arr.length-1 >= offs && !arr[offs].equals(EMPTY)){
			Integer id = binding.getUserSpecificServiceIdByName(arr[offs]);
			if (id == null) {
				CatalogException e =  new CatalogException ("User Specific Service ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_USER_SPECIFIC_SERVICE_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setUserSpecificService(id);
		}
		offs = ConditionFields.clientDevice.ordinal();
		// Setting a client device clears the client device group on this filter.
		if ( arr.length-1 >= offs && !arr[offs].equals(EMPTY)){
			Integer id = binding.getClientDeviceIdByName(arr[offs]);
			if (id == null) {
				CatalogException e =  new CatalogException ("Client device catalog ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_CLIENT_DEVICE_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			tmpFilter.setClientDevice(id);
			tmpFilter.setClientDeviceGroup(null);
		}
		offs = ConditionFields.tethering.ordinal();
		// Tethering option is matched after toUpperCase, so "enable" and "Enable" both map to
		// TETHERING_ENABLE. Any other text throws.
		if ( arr.length-1 >= offs && !arr[offs].equals(EMPTY)){
			String tetheringOption = arr[offs];
			Integer id = 0;
			switch (tetheringOption.toUpperCase()) {
				case "IGNORE": id = com.brivilio.nms.catalog.common.dto.DTOConstants.TETHERING_IGNORE; break;
				case "ENABLE": id = com.brivilio.nms.catalog.common.dto.DTOConstants.TETHERING_ENABLE; break;
				case "DISABLE": id = com.brivilio.nms.catalog.common.dto.DTOConstants.TETHERING_DISABLE; break;
				default:
					CatalogException e =  new CatalogException ("Illegal tethering option supplied");
					e.setErrorCode(NMSReturnCodeEnum.ERR_INVALID_TETHERING_OPTION);
					throw e;
			}
			tmpFilter.setTethering(id);
		}
		// When the qoeRule slot exists, empty means id 1 and a name is resolved. When the array is
		// too short to reach it, the field is left unset.
		offs = ConditionFields.qoeRule.ordinal();
		if ( arr.length-1 >= offs ){
			if (arr[offs].equals(EMPTY)) {
				tmpFilter.setQoeRuleDef(1);
			}
			else {
				Integer id = binding.getQoeRuleDefIdByName(arr[offs]);
				if (id == null) {
					CatalogException e =  new CatalogException ("Qoe Rule catalog ["+arr[offs]+"] not found in DB, cannot proceed.");
					e.setErrorCode(NMSReturnCodeEnum.ERR_QOE_RULE_CATALOG_NAME_NOT_FOUND);
					throw e;
				}
				tmpFilter.setQoeRuleDef(id);
			}			
		}
		offs = ConditionFields.congestionState.ordinal();
		if ( arr.length-1 >= offs ){
			if (arr[offs].equals(EMPTY)) {
				tmpFilter.setCongestionState(CongestionStateEnum.IGNORED);
			} else {
				try {
					CongestionStateEnum congestionState = null;
					// A numeric value is read as an enum id and anything else as an enum name in
					// upper case. NumberUtils.isNumber accepts "1.5", so parseInt then throws, and
					// the catch below reports it like any unknown name or id.
					if (org.apache.commons.lang.math.NumberUtils.isNumber(arr[offs])) {
						congestionState = CongestionStateEnum.getById(Integer.parseInt(arr[offs]));
						if (congestionState == null) {
							throw new Exception("Invalid congestion state id : " + arr[offs]);
						}
					}
					else {
						congestionState = CongestionStateEnum.valueOf(arr[offs].toUpperCase());
					}
					tmpFilter.setCongestionState(congestionState);
				} catch (Exception e) {
					CatalogException e1 =  new CatalogException ("Contestion state ["+arr[offs]+"] is invalid: " + e.getMessage());
					e1.setErrorCode(NMSReturnCodeEnum.ERR_CONGESTION_STATE_NAME_NOT_FOUND);
					throw e1;
				}
			}
		}
		
		offs = ConditionFields.bgpCommunity.ordinal();
		// BGP community follows the qoeRule rule: empty gives 1, a name is resolved, and a missing
		// slot leaves it unset.
		if ( arr.length-1 >= offs ){
			if (arr[offs].equals(EMPTY)) {
				tmpFilter.setBgpCommunity(1);
			}
			else {
				Integer id = binding.getBGPCommunityIdByName(arr[offs]);
				if (id == null) {
					CatalogException e =  new CatalogException ("BGP Community ["+arr[offs]+"] not found in DB, cannot proceed.");
					e.setErrorCode(NMSReturnCodeEnum.ERR_BGP_COMMUNITY_CATALOG_NAME_NOT_FOUND);
					throw e;
				}
				tmpFilter.setBgpCommunity(id);
			}			
		}
		
		// Direction, interface index and internal host are fixed here and cannot be set from the
		// command line.
		tmpFilter.setDirection(new Integer(0));
		tmpFilter.setIfIndex(new Integer(1));
		tmpFilter.setHostInternal(new Integer(1));
		tmpFilter.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		tmpFilter.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));

		// A one-element array. getFilterList takes index 0.
		filterDtos[0]=tmpFilter;
		return filterDtos;
	}
	/**
	 * Gets the quota plan entity by its name from the web service
	 * @param name 
	 * @return the QuotaPlanEntity
	 * @throws CatalogsClientException
	 */
	private QuotaPlanEntity getQuotaPlan(String name) throws CatalogsClientException {
		// Fetches every quota plan and returns the first exact, case-sensitive name match, or null
		// when none matches. addData and updateData turn null into an error.
		Collection<QuotaPlanEntity> list = binding.getQuotaPlans();
		for (QuotaPlanEntity entity : list) {
			if (entity.getName().equals(name)) {
				return entity;
			}
		}
		return null;		
	}


	
	
	/**
	 * Builds an action from "#" fields placed at ActionFields ordinals: 0 access, 1 coc, 2
	 * cocGroup, 3 vs, 4 dos, 5 qos, 6 tos, 7 hhe and 8 reporting. Slots 0 to 7 are indexed
	 * directly, so at least eight fields are needed.
	 */
	private ActionDTO getAction(String [] arr, boolean isPipe, boolean isData) throws CatalogsClientException{
		Integer cocId=null, cocGrId=null, vsId = null;
		ActionDTO actionDto     = new ActionDTO();
		int offs = ActionFields.access.ordinal();
		// Access defaults to ACCEPT. Otherwise AccessOpt.valueOf needs the exact upper-case name,
		// and "accept" throws IllegalArgumentException.
		if ( arr[offs].equals(EMPTY)){
			actionDto.setAccess(AccessOpt.ACCEPT.getValue());
		}
		else 
			actionDto.setAccess(AccessOpt.valueOf(arr[offs]).getValue());
		
		offs = ActionFields.coc.ordinal();
		// Coc and cocGroup both empty gives coc id 1, which is cleared again below if a vs is
		// given.
		if ( arr[offs].equals(EMPTY) && arr[offs+1].equals(EMPTY)) {
			actionDto.setCoc(new Integer(1));
		} else {
			if ( !arr[offs].equals(EMPTY)) {
				cocId = binding.getCocIdByName(arr[offs]);
				if (cocId == null) {
					CatalogException e =  new CatalogException ("Service activation ["+arr[offs]+"] not found in DB, cannot proceed.");
					e.setErrorCode(NMSReturnCodeEnum.ERR_LOCAL_SERVICE_CATALOG_NAME_NOT_FOUND);
					throw e;
				}
				actionDto.setCoc(cocId);	
			}			
		}
		// A group is refused when a coc name was also given. Otherwise it is resolved and replaces
		// coc.
		offs = ActionFields.cocGroup.ordinal();
		if ( !arr[offs].equals(EMPTY)){
			if (cocId != null) {
				CatalogException e =  new CatalogException ("Service activation Group ["+arr[offs]+"] may be defined only if Service Activation not defined, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_BOTH_SERVICE_ACTIVATION_CATALOG_AND_SERVICE_ACTIVATION_GROUP_CANT_BE_DEFINED);
				throw e;
			}
				
			cocGrId = binding.getCocGroupIdByName(arr[offs]);
			if (cocGrId == null) {
				CatalogException e =  new CatalogException ("Service activation of "+arr[offs]+" not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_INTEGRATED_SERVICE_GROUP_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			actionDto.setCocGroup(cocGrId);	
			actionDto.setCoc(null);
		} 

		// vs is refused together with coc or cocGroup. Otherwise it replaces the default coc 1.
		// Example: "ACCEPT#" + "##" + "vsA#..." leaves coc null and vs set.
		offs = ActionFields.vs.ordinal();
		if ( !arr[offs].equals(EMPTY)){
			if (cocId != null || cocGrId != null) {
				CatalogException e =  new CatalogException ("VirtualService ["+arr[offs]+"] may be defined only if Service Activation or Service Activation group not defined, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_BOTH_SERVICE_ACTIVATION_CATALOG_AND_SERVICE_ACTIVATION_GROUP_CANT_BE_DEFINED);
				throw e;
			}
				
			vsId = binding.getVsIdByName(arr[offs]);
			if (vsId == null) {
				CatalogException e =  new CatalogException ("Virtual Service of "+arr[offs]+" not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_INTEGRATED_SERVICE_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			actionDto.setVs(vsId);	
			actionDto.setCoc(null);

		} 
		// Dos, qos, tos and hhe each default to id 1 when their slot is empty. A name that does
		// not resolve stops the build.
		offs = ActionFields.dos.ordinal();
		if ( arr[offs].equals(EMPTY)){
			actionDto.setDos(new Integer(1));
		} else {
			Integer dosId = binding.getDosIdByName(arr[offs]);
			if (dosId == null) {
				CatalogException e =  new CatalogException ("Dos ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_DOS_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			actionDto.setDos(dosId);
		}
		offs = ActionFields.qos.ordinal();
		if ( arr[offs].equals(EMPTY)){
			actionDto.setQos(new Integer(1));
		} else {
			Integer qosId = binding.getQosIdByName(arr[offs]);
			if (qosId == null) {
				CatalogException e =  new CatalogException ("Qos ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_QOS_CATALOG_NAME_NOT_FOUND);
				throw e;
			}			actionDto.setQos(qosId);
		}
		offs = ActionFields.tos.ordinal();
		if ( arr[offs].equals(EMPTY)){
			actionDto.setTos(new Integer(1));
		} else {
			Integer tosId = binding.getTosIdByName(arr[offs]);
			if (tosId == null) {
				CatalogException e =  new CatalogException ("Tos ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_TOS_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			actionDto.setTos(tosId);
		}
		offs = ActionFields.hhe.ordinal();
		if ( arr[offs].equals(EMPTY)){
			actionDto.setHhe(new Integer(1));
		} else {
			Integer hheId = binding.getHheIdByName(arr[offs]);
			if (hheId == null) {
				CatalogException e =  new CatalogException ("Hhe ["+arr[offs]+"] not found in DB, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_HTTP_HEADER_ENRICHMENT_CATALOG_NAME_NOT_FOUND);
				throw e;
			}
			actionDto.setHhe(hheId);
		}
		
		// The reporting slot is read only for pipe-plan data with nine or more fields. Application
		// actions and VC plan data leave reporting unset on the new action. ReportingOpt.valueOf
		// needs the name as declared, e.g. "EnableHDRforHTTP".
		if (isPipe && isData && arr.length > 8) { // check if reporting exist
			offs = ActionFields.reporting.ordinal();
			if ( arr[offs].equals(EMPTY)){
				actionDto.setReporting(ReportingOpt.Ignore.getValue());
			} else {
				actionDto.setReporting(ReportingOpt.valueOf(arr[offs]).getValue());
			}			
		}

		
		//additional props
		if (currentAct.name().equals(Actions.ADD.name() )) {
			actionDto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		}
		actionDto.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
		return actionDto;
	}
	
		//---------------- this method is not used anymore
	@Deprecated
	private void updateFilters(String [] arr, RuleDefinitionEntity rd) throws CatalogsClientException{
	}
	/**
	 * arr is an "act:..." part split on ":", so arr[1] holds the "#" fields. "act" or "act:"
	 * splits to one element and is refused, whereas adding treats the same text as the default
	 * action.
	 */
	private void updateAction(String [] arr, RuleDefinitionEntity rd, boolean isPipe, boolean isData) throws CatalogsClientException{
		ActionDTO act = rd.getAction();
		if (arr.length < 2) {
			throw new CatalogsClientException ("Wrong action syntax, cannot proceed.");
		}
		// This limited split keeps trailing empty fields, like the split used when adding, so
		// getAction sees every positional slot.
		int spliterCounter = countSpliters(arr[1], "#");
		ActionDTO newAct = getAction(arr[1].split("#", spliterCounter+1), isPipe, isData);
		// Fields are copied into the stored action so the server-side action object and its id are
		// kept.
		act.setAccess(newAct.getAccess());
		act.setCoc(newAct.getCoc());
		act.setCocGroup(newAct.getCocGroup());
		act.setVs(newAct.getVs());
		act.setDos(newAct.getDos());
		act.setQos(newAct.getQos());
		act.setTos(newAct.getTos());
		act.setHhe(newAct.getHhe());
		// Reporting is copied as getAction left it, so an application update leaves the stored
		// action's reporting unset.
		act.setReporting(newAct.getReporting());
		act.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
		act.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
}

	/**
	 * Adds applications to a pipe plan from entries like
	 * "name:app1,act:...,cond:...;name:app2,...". Parts are recognised by their leading AppFields
	 * name, and each entry must have name, act and cond parts.
	 */
	private void addApplication(String value) throws CatalogsClientException{
		String [] apps = value.split(";");
		
		int num_app = apps.length;
		VcRuleDefinitionDTO vcrs[] = new VcRuleDefinitionDTO[num_app];
		
		for ( int i=0;  i< apps.length; i++) {
			VcRuleDefinitionDTO vcr= new VcRuleDefinitionDTO();
			String[] tmp = null;
			String name  = null;
			String[] parts = apps[i].split(",");
			// Required-part tracker. Each recognised part removes its key, and any key left
			// afterwards is reported. With several missing parts, which one is named depends on
			// HashSet order.
			Set<String> dataParams = createDataParamsForValidation("appData");
			
			for (int j=0; j < parts.length; j++  ) {
				if (parts[j].indexOf(AppFields.name.name()) == 0 ) {
					tmp = parts[j].split(":");
					if (tmp[1].equals(EMPTY)) {
						CatalogException e =  new CatalogException ("Not defined application name, cannot proceed.");
						e.setErrorCode(NMSReturnCodeEnum.ERR_NO_APPLICATION_DEFINED_FOR_SERVICE_PLAN);
						throw e;
					}
					name = tmp[1];
					vcr.setName(name);
					dataParams.remove("name");
				}
				if(parts[j].indexOf(AppFields.act.name()) == 0 ) {
					tmp = parts[j].split(":");
					// "act" or "act:" gives the default action. Otherwise getAction runs with
					// isPipe and isData false, so a reporting slot is ignored for applications.
					if (tmp.length == 1 ){
						ActionDTO actionDto     = setDefaultAction();
						vcr.setAction(actionDto);
					} else {
						int spliterCounter = countSpliters(tmp[1], "#");
						String [] tmp1 = tmp[1].split("#", spliterCounter+1);
						ActionDTO actionDto     = getAction(tmp1, false, false);
						vcr.setAction(actionDto);						
					}
					dataParams.remove("act");
				}
				if(parts[j].indexOf(AppFields.cond.name()) == 0) {
					tmp = parts[j].split(":");
					// Each further ":" section is one filter, so "cond:f1:f2" gives two filters,
					// and a bare "cond" gives the default filter.
					Set<FilterDTO> filterSet =  getFilterList(tmp);
					vcr.setFilters(filterSet);
					dataParams.remove("cond");
				}				
			}  //end parts
			if (!dataParams.isEmpty()) {
				throw new CatalogsClientException("Missing param "+dataParams.iterator().next().toString()+", cannot proceed.");
			}
			
			vcr.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			vcr.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
			// Sequence numbers follow input order, 1 to n. On UPDATE they are replaced below.
			vcr.setSeqNumber(new Integer(i+1));
			vcrs[i] = vcr;
		}// end loop apps
					
		// On UPDATE, new applications are appended after the stored ones. With stored sequence
		// numbers 1, 2 and 3, two new applications get 4 and 5. maxNum starts at 1, so with no
		// higher number present they start at 2.
		if (currentAct.equals(Actions.UPDATE) ){ 
			ArrayList<VcRuleDefinitionDTO>  arrNew = new ArrayList<VcRuleDefinitionDTO> ();
			VcRuleDefinitionDTO [] defs = ((dto.getPipeRuleDefinitions().iterator().next())).getVcRuleDefinitions();
			Integer parentRuleId = ((dto.getPipeRuleDefinitions().iterator().next())).getId();
			int sn, maxNum=1;
			for (int i=0;i<defs.length; i++) {
				sn = defs[i].getSeqNumber().intValue();
				if (sn > maxNum) maxNum = sn;
				arrNew.add(defs[i]);
			}
			for (int i=0; i< vcrs.length; i++){
				// New applications are linked to the existing pipe rule's id.
				vcrs[i].setParentRuleDefinitionId(parentRuleId);
				vcrs[i].setSeqNumber(new Integer(maxNum+1+i)); 
				arrNew.add(vcrs[i]);
			}
			// Costs are then spread over the whole combined array, stored ones first, so every
			// non-deleted stored application is marked UPDATED by reorderCost.
			VcRuleDefinitionDTO[] upds = arrNew.toArray(new VcRuleDefinitionDTO[defs.length+vcrs.length]);
			reorderCost(upds);
			((dto.getPipeRuleDefinitions().iterator().next())).setVcRuleDefinitions(upds);	
		}
		else {
			// On ADD only the new applications exist, and they get costs 0, ratio, 2·ratio and so
			// on in input order.
			reorderCost(vcrs);
			((dto.getPipeRuleDefinitions().iterator().next())).setVcRuleDefinitions(vcrs);			
		}
		return;
	}
	/**
	 * Updates applications named in entries like "name:app1,cond:...,act:...". The name part must
	 * come first in each entry, and the match is an exact name comparison where the last match in
	 * the array wins.
	 */
	private void updateApplication(String value)  throws CatalogsClientException{
		String [] apps = value.split(";");
		String[] tmp = null;
		String name  = null;
		
		for ( int i=0;  i< apps.length; i++ ) {
			VcRuleDefinitionDTO tmpUpdApp = null;
			String[] parts = apps[i].split(",");
			if (parts[0].indexOf(AppFields.name.name()) == 0 ) {
				tmp = parts[0].split(":");
				if (tmp[1].equals(EMPTY)) {
					CatalogException e =  new CatalogException ("Not defined application name, cannot proceed.");
					e.setErrorCode(NMSReturnCodeEnum.ERR_NO_APPLICATION_DEFINED_FOR_SERVICE_PLAN);
					throw e;
				}
				name = tmp[1];
				VcRuleDefinitionDTO[] vcrds = ((dto.getPipeRuleDefinitions().iterator().next())).getVcRuleDefinitions();
				for (int k=0; k< vcrds.length; k++) {
					if (vcrds[k].getName().equals(name) ) {
						tmpUpdApp = vcrds[k];
					}
				}
				if (tmpUpdApp == null) {
					CatalogException e =  new CatalogException ("Application ["+name+"] not found, cannot proceed.");
					e.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_PLAN_DONT_CONTAIN_APPLICATION_WITH_NAME);
					throw e;
				}
			}
			for (int j=0; j < parts.length; j++  ) {
				if(parts[j].indexOf(AppFields.cond.name()) == 0) {
					tmp = parts[j].split(":");

					// Old filters are kept but marked DELETED next to the new ones, so one request
					// both removes the old conditions and adds the replacements.
					Set<FilterDTO> filterSet =  new HashSet<FilterDTO>();
					for(FilterDTO filter:tmpUpdApp.getFilters())
					{
						filter.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
						filterSet.add(filter);
					}
					filterSet.addAll(getFilterList(tmp));
					tmpUpdApp.setFilters(filterSet);
				}
				// The action is edited in place through updateAction, keeping the stored action
				// object.
				if(parts[j].indexOf(AppFields.act.name()) == 0) {
					String[] tmp1 = parts[j].split(":");
					updateAction(tmp1, tmpUpdApp, false, false);
				}				
				
			}
			// Each updated application is marked UPDATED even if only its name part was given.
			tmpUpdApp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			
		}
		return;		
	}
	
	/**
	 * Marks named applications DELETED without removing them from the array. A plan with exactly
	 * one application refuses any delete. An unknown name throws after earlier names in the list
	 * have already been marked.
	 */
	private void deleteApplication(String value) throws CatalogsClientException {
		String [] appNames = value.split(",");
		VcRuleDefinitionDTO[] apps = ((dto.getPipeRuleDefinitions().iterator().next())).getVcRuleDefinitions();
		if (apps.length == 1) {
			CatalogException e =  new CatalogException ("At least one application is mandatory, cannot proceed.");
			e.setErrorCode(NMSReturnCodeEnum.ERR_NO_APPLICATION_DEFINED_FOR_SERVICE_PLAN);
			throw e;
		}
		boolean isFound = false;
		for (String appName :appNames) {
			isFound=false;
			for(VcRuleDefinitionDTO def: apps) {
				if (appName.equals(def.getName())) {
					isFound = true;
					def.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
					break;
				}
			}
			if(!isFound) {
				CatalogException e =  new CatalogException ("Application ["+appName+"] not found, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_PLAN_DONT_CONTAIN_APPLICATION_WITH_NAME);
				throw e;
			}
		}
	}	

	
	/**
	 * Adds Gx usages from comma-separated charging application names, after the license check
	 * passes. Each name is resolved to an id, and an id already present on the plan stops the
	 * whole call before anything is stored.
	 */
	private void addGxUsage(String value) throws CatalogsClientException
	{
		validateGxAndVolumeReportingLicense();
		String[] gxAppIds = value.split(",");
		Set<GxUsageEntity> gxUsageDTOs = dto.getGxUsages();
		boolean isGxUsageNull = false;
		if (gxUsageDTOs == null){
			isGxUsageNull = true;
		}
		Set<GxUsageEntity> gxUsages = new HashSet<GxUsageEntity>(gxAppIds.length);
		for (int i = 0; i < gxAppIds.length; i++) {
			int gxAppId = binding.getChargingAppIdByName(gxAppIds[i]);
			if (!isGxUsageNull) {
				for (GxUsageEntity gxUsageEntity : gxUsageDTOs) {
					if (gxUsageEntity.getChargingApplicationId() == gxAppId) {
						CatalogException e =  new CatalogException ("GX usage application Id ["+gxAppId+"] already exist, cannot proceed.");
						e.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_PLAN_GX_USAGE_APPLICATION_ALREADY_EXIST);
						throw e;
					}
				}
			}		
			GxUsageEntity gxUsageDTO = new GxUsageEntity();
			gxUsageDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			gxUsageDTO.setChargingApplicationId(gxAppId);
			gxUsageDTO.setLastChange(new Date(System.currentTimeMillis()));
			gxUsages.add(gxUsageDTO);
		}
		// With no existing set the new usages are stored directly. Otherwise a fresh set holding
		// old and new usages replaces the old one.
		if (isGxUsageNull) {
			dto.setGxUsages(gxUsages);
		} else {
			Set<GxUsageEntity> coll = new HashSet<GxUsageEntity>();
			for (GxUsageEntity gxUsageDTO : dto.getGxUsages()) {
				coll.add(gxUsageDTO);
			}
			for (GxUsageEntity gxUsageDTO : gxUsages) {
				coll.add(gxUsageDTO);
			}
			dto.setGxUsages(coll);
		}
	}

	/**
	 * Passes only when some license attribute of the VolumeReporting type has its first sorted
	 * parameter equal to Long 1. With no such attribute, or one with any other value, it throws.
	 */
	private void validateGxAndVolumeReportingLicense() throws CatalogsClientException
	{
		Collection<com.brivilio.nms.admin.license.dto.LicenseAttrDTO> licenseAttributes = binding.getLicense();
		boolean isVolumeReportingEnabled = false;
		List<com.brivilio.nms.admin.license.dto.LicenseParamDTO> licenseParams = null;
		com.brivilio.nms.admin.license.dto.LicenseParamDTO statusParam = null;
		Long enableValue = 1L;
		for (com.brivilio.nms.admin.license.dto.LicenseAttrDTO licenseAttrDTO : licenseAttributes) {
			if (licenseAttrDTO.getAttrType().equals(com.brivilio.nms.admin.license.utils.NMSAttrTypes.VolumeReporting.getTypeId())) {
				licenseParams = new ArrayList<com.brivilio.nms.admin.license.dto.LicenseParamDTO>(licenseAttrDTO.getSortedParams());
				statusParam = licenseParams.get(0);
				if (statusParam.getValue().equals(enableValue)) {
					isVolumeReportingEnabled = true;
				}
			}
		}
		if (!isVolumeReportingEnabled) {
			CatalogException e =  new CatalogException("Tiered services gx or volume reporting disabled in license. Can't assign charging application to service plan");
			e.setErrorCode(NMSReturnCodeEnum.ERR_TIRED_SERVICES_OR_VOLUME_REPORTING_DISABLE_IN_LICENSE);
			throw e;
		}
	}
	/**
	 * Marks Gx usages DELETED by charging application name. An empty or missing set is refused up
	 * front, and each name must match a stored usage id. The message shows the resolved id rather
	 * than the name.
	 */
	private void deleteGxUsage(String value) throws CatalogsClientException
	{
		String[] gxAppIds = value.split(",");
		Set<GxUsageEntity> gxUsageDTOs = dto.getGxUsages();
		if(gxUsageDTOs == null || gxUsageDTOs.size() == 0){
			CatalogException e =  new CatalogException ("Gx usage is not defined for this Service Plan");
			e.setErrorCode(NMSReturnCodeEnum.ERR_GX_USAGE_NOT_DEFINED_FOR_SERVICE_PLAN);
			throw e;
		}
		boolean isFound = false;
		for (String appIdStr : gxAppIds) {
			int appId = binding.getChargingAppIdByName(appIdStr);	
			isFound=false;
			for(GxUsageEntity gxUsageFromDB: gxUsageDTOs) {
				if (appId == gxUsageFromDB.getChargingApplicationId()) {
					gxUsageFromDB.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
					isFound = true;
					break;
				}
			}
			if(!isFound) {
				CatalogException e =  new CatalogException ("Gx Usage charging application id ["+appId+"] not found, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_PLAN_DONT_CONTAIN_APPLICATION_WITH_NAME);
				throw e;
			}
		}
	}

	
	/**
	 * Reorders pipe-plan applications by a full comma list of names. The count must equal the
	 * array length, including entries already marked DELETED.
	 */
	private void reorderApplications(String value) throws CatalogsClientException {
		String[] appNames = value.split(",");
		VcRuleDefinitionDTO[] apps = ((dto.getPipeRuleDefinitions().iterator().next())).getVcRuleDefinitions();
		if ( apps.length != appNames.length) {
			CatalogException e =  new CatalogException ("All application names must be in list, cannot proceed.");
			e.setErrorCode(NMSReturnCodeEnum.ERR_NOT_ALL_SERVICE_PLAN_APPLICATION_NAMES_IN_LIST);
			throw e;
		}
		boolean isFound = false;
		VcRuleDefinitionDTO[] newApps = new VcRuleDefinitionDTO[apps.length];
		int i= 0;
		for (String appName : appNames) {
			isFound=false;
			// newApps holds the same objects as the stored array, so reorderCost below changes
			// costs on the plan itself while the stored array order stays as it was.
			for(VcRuleDefinitionDTO def: apps) {
				if (appName.equals(def.getName()) ) {
					isFound = true;
					newApps[i++] = def;
					break;
				}	
			}
			// Duplicate names pass the count check. For apps a and b with "a,a", both slots hold
			// a, b keeps its old cost, and a ends with the cost of position 1.
			if(!isFound) {
				CatalogException e =  new CatalogException ("Application ["+appName+"] not found, cannot proceed.");
				e.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_PLAN_DONT_CONTAIN_APPLICATION_WITH_NAME);
				throw e;
			}	
		}
		reorderCost(newApps);
		return;	
	}

	/**
	 * Fills the data of a single rule from "quotaPlan:Q,act:...,cond:...". act and cond are
	 * required and quotaPlan is optional. A bare "quotaPlan" or "quotaPlan:" clears the quota plan
	 * id.
	 */
	private void addData(String value,  String spName, RuleDefinitionEntity rd, boolean isPipe) throws CatalogsClientException{
		String[] tmp = null;
		String[] parts = value.split(",");
		Set<String> dataParams = createDataParamsForValidation("spData");
		
		for (int j=0; j < parts.length; j++  ) {
				if(parts[j].indexOf(AppFields.quotaPlan.name()) == 0) {
					tmp = parts[j].split(":");					
					if(tmp.length == 1) {
						rd.setQuotaPlanId(null);
					} else {
						String quotaPlanName = tmp[1];
						QuotaPlanEntity quotaPlanEntity = this.getQuotaPlan(quotaPlanName);
						if (quotaPlanEntity == null) {
							CatalogException e =  new CatalogException("Quota Plan with name '" + quotaPlanName +"' not found");
							e.setErrorCode(NMSReturnCodeEnum.ERR_QUOTA_PLAN_CATALOG_NAME_NOT_FOUND);
							throw e;
						}
						rd.setQuotaPlanId(quotaPlanEntity.getId());
					}
				}
				if ( parts[j].indexOf(AppFields.act.name()) == 0 ) {
					tmp = parts[j].split(":");
					if ( tmp.length == 1 ) {
						ActionDTO actionDto     = setDefaultAction();
						rd.setAction(actionDto);
					} else {
						int spliterCounter = countSpliters(tmp[1], "#");
						String [] tmp1 = tmp[1].split("#", spliterCounter+1);
						boolean isReportingEnabled = false;
						com.brivilio.nms.configuration.parameter.dto.ParameterDTO paramDTO = binding.getParameter("Policy", "reporting_action_enabled");
						if (paramDTO != null)
							isReportingEnabled = paramDTO.getIntVal() == 1;
						// isData is true here, so pipe plans read the reporting slot, while VC
						// plans (isPipe false) leave reporting unset.
						ActionDTO actionDto     = getAction(tmp1, isPipe, true);
						rd.setAction(actionDto);						
					}
					dataParams.remove("act");
				}
				if ( parts[j].indexOf(AppFields.cond.name()) == 0 ) {
					tmp = parts[j].split(":");
					// Conditions replace the rule's filters outright. updateData keeps the old
					// ones as DELETED instead.
					Set<FilterDTO> filterSet = getFilterList(tmp);
					rd.setFilters(filterSet);
					dataParams.remove("cond");
				}
		}
		if (!dataParams.isEmpty()) {
			throw new CatalogsClientException("Missing param "+dataParams.iterator().next().toString()+", cannot proceed.");
		}
		// The whole rule is marked NEW, even when an update adds data to a stored plan.
		rd.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		rd.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
	}

	/**
	 * Required part names: "cond" and "act" always, plus "name" when dataKind is "appData". Any
	 * other kind, such as "spData", gets just the first two.
	 */
	private Set<String>createDataParamsForValidation(String dataKind) {
		Set<String>dataParams = new HashSet<String>();
		dataParams.add("cond");
		dataParams.add("act");
		if ( dataKind.equals("appData") ) {
			dataParams.add("name");
		}
		return dataParams;
	}
	
	/**
	 * Every ";" entry edits the same rule, so a later entry overrides an earlier one part by part.
	 * No part is required here, unlike addData.
	 */
	private void updateData(String value, RuleDefinitionEntity pr, boolean isPipe) throws CatalogsClientException {
		String [] data = value.split(";");
		
		for (int i=0;  i< data.length; i++) {  
			RuleDefinitionEntity prd = pr;
			String[] parts = data[i].split(",");
			for (int j=0; j < parts.length; j++  ) {
				if(parts[j].indexOf(AppFields.quotaPlan.name()) == 0 ) {
					String[] tmp1 = parts[j].split(":");	
					// Same quota plan rule as addData: no value clears it, and an unknown name
					// throws.
					if (tmp1.length == 1) {
						pr.setQuotaPlanId(null);
					} else {
						String quotaPlanName = tmp1[1];
						QuotaPlanEntity quotaPlanEntity = this.getQuotaPlan(quotaPlanName);
						if (quotaPlanEntity == null) {
							CatalogException e =  new CatalogException("Quota Plan with name '" + quotaPlanName +"' not found");
							e.setErrorCode(NMSReturnCodeEnum.ERR_QUOTA_PLAN_CATALOG_NAME_NOT_FOUND);
							throw e;
						}
						pr.setQuotaPlanId(quotaPlanEntity.getId());
					}
				}
				if(parts[j].indexOf(AppFields.cond.name()) == 0) {
					String [] tmp = parts[j].split(":");
					// Old filters are kept and marked DELETED beside the new ones, as in
					// updateApplication.
					Set<FilterDTO> filterSet =  new HashSet<FilterDTO>();
					for(FilterDTO filter:pr.getFilters())
					{
						filter.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
						filterSet.add(filter);
					}
					filterSet.addAll(getFilterList(tmp));
					pr.setFilters(filterSet);
						
				}
				if(parts[j].indexOf(AppFields.act.name()) == 0 ) {
					String [] tmp1 = parts[j].split(":");
					// isData is true, so a pipe plan's reporting slot is read when present.
					updateAction(tmp1, prd, isPipe, true);
				}				
				
			}  //end parts
			prd.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		}  
		
	}
	
	/**
	 * getting catalog to client side by name
	 * 
	 * @throws RemoteException
	 * @throws CatalogsClientException
	 */
	@Override
	void getCatalog() throws RemoteException, CatalogsClientException{		
		// Resolves the plan id from NAME and keeps the first plan returned. The ADD check in
		// buildDTO reads a thrown exception or a null element as a missing plan.
		Integer id = getCatalogID( Catalogs.ID_SERVICE_PLAN_CATALOG, params.get(globalOptions.NAME.name()));
		Integer [] ids = {id};
		ServicePlanEntity[] dtoList  = binding.getServicePlansByIds(ids);
		dto = dtoList[0];
	}
	
	
	/**
	 * adding catalog to the DB
	 * 
	 * @throws RemoteException
	 * @throws CatalogsClientException
	 */

	@Override
	void addCatalog()  throws RemoteException, CatalogsClientException{
		// Admin on, access right defaulted only when none was set, status NEW and a fresh
		// timestamp, then a one-element add request.
		dto.setAdmin(DTOConstants.ADMIN_ON);
		if (dto.getAccessRight() == null)
			dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		dto.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
		ServicePlanEntity[] dtoArray = {dto};
		binding.addServicePlans(dtoArray);	
	}

	

	
	/**
	 * delete catalog from the DB
	 * 
	 * @throws RemoteException
	 * @throws CatalogsClientException
	 */
	@Override
	void deleteCatalog() throws RemoteException, CatalogsClientException{
		// The whole plan is marked DELETED and sent as a one-element array.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		ServicePlanEntity[] dtoArray = {dto};
		binding.deleteServicePlans(dtoArray);	
	}

	/**
	 * update catalog
	 * 
	 * @throws RemoteException
	 * @throws CatalogsClientException
	 */
	@Override
	void updateCatalog()  throws RemoteException, CatalogsClientException{
		// The plan is marked UPDATED, and the change statuses set by the parsers on its rules,
		// filters and actions travel with it.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		ServicePlanEntity[] dtoArray = {dto};
		binding.updateServicePlans(dtoArray);
	}

	/**
	 * Lists every plan through the printing overload without touching the dto field. The loop
	 * variable shadows that field.
	 */
	@Override
	void listAll() throws RemoteException, CatalogsClientException{
		ServicePlanEntity[] dtos  = binding.getServicePlans();
		for (ServicePlanEntity dto: dtos) {
			printToLog(dto);
		}
	}
	  

	/**
	 * Build and print catalog' description to the log
	 * 
	 */	
	@Override
	protected void printToLog() {
		// Prints the plan held in the dto field.
		printToLog(dto);
	}
	
	/**
	 * Builds the text for one plan and writes it to standard output. Pipe plans show the pipe
	 * rule's name, quota plan id, condition, action and applications, while VC plans show the
	 * first VC rule's first filter and its action.
	 */
	protected void printToLog(ServicePlanEntity dto) {
		StringBuffer result = new StringBuffer();
		result.append("----------------------------------------").append(lf);
		result.append(" id : "+dto.getId()).append(lf);		
		result.append(" name : "+ dto.getName()).append(lf);
		result.append(" access-right : "+dto.getAccessRight()).append(lf);
		result.append(" change-status : "+dto.getChangeStatus()).append(lf);
		result.append(" last-change : "+ new java.util.Date( dto.getLastChange().getTime()) ).append(lf);
		result.append("----------------------------------------").append(lf);
		result.append(" type : " +dto.getType().name()   ).append(lf);
		boolean isPipe = false;
		if(dto.getType().equals(ServicePlanType.TYPE_PIPE)) {
			isPipe = true;
		}
		
		if(isPipe) {
			result.append(" name : " +dto.getPipeRuleDefinitions().iterator().next().getName()).append(lf);
			result.append(" quotaPlanId : " +dto.getPipeRuleDefinitions().iterator().next().getQuotaPlanId()).append(lf);
			// The condition block is printed only when the pipe rule has exactly one filter. After
			// a condition update that also keeps DELETED filters, it is skipped.
			if(dto.getPipeRuleDefinitions().iterator().next().getFilters().size() == 1) {
				printFilter(result, ((dto.getPipeRuleDefinitions().iterator().next()).getFilters().iterator().next()) );
			}
			printAction(result, dto.getPipeRuleDefinitions().iterator().next().getAction());
			printApplications(result, dto.getPipeRuleDefinitions().iterator().next().getVcRuleDefinitions());
		}
		else {
			printFilter(result, ((dto.getPipeRuleDefinitions().iterator().next()).getVcRuleDefinitions()[0].getFilters().iterator().next()));
			printAction(result, dto.getPipeRuleDefinitions().iterator().next().getVcRuleDefinitions()[0].getAction());
		}
		System.out.println(result);
	}
	
	/**
	 * Each id is turned into a name through its own binding call, using the first element
	 * returned. Only one of coc, cocGroup and vs is shown, in that order of priority. Access and
	 * reporting ids outside the enums print as "Unknown".
	 */
	private void printAction(StringBuffer sb, ActionDTO  act) {
		sb.append("--------------- Action ----------------------------------").append(lf);
		sb.append(" access : " + AccessOpt.getName(act.getAccess()) ).append(lf);
		Integer[] ids = {act.getQos()};
		QosEntity[] qos = binding.getQosEntriesByIds(ids);
		sb.append(" QoS ; "+qos[0].getName() ).append(lf);
		Integer cocId = act.getCoc();
		Integer cocGrId = act.getCocGroup();
		Integer vsId = act.getVs();  
		if (cocId != null) {
			Integer[] ids1 = {cocId};
			CocEntity[] coc = binding.getCocEntriesByIds(ids1);
			sb.append(" service activation : " + coc[0].getName()).append(lf);	
		}
		else if(cocGrId != null) {
			Integer[] ids2 = {cocGrId};
			CocGroupEntity[] cocGr = binding.getCocGroupEntriesByIds(ids2);
			sb.append(" service activation group : " + cocGr[0].getName()).append(lf);
			sb.append(" ").append(lf);	
		}
		else if (vsId != null) {
			VirtualServiceEntity vs = binding.getVsEntriesByIds(new Integer[]{vsId})[0];
			sb.append(" integrated service: "+  vs.getName()).append(lf);
		}
		Integer[] ids3 = {act.getTos()};
		TosEntity[] tos = binding.getTosEntriesByIds(ids3); 
		sb.append(" tos : " + tos[0].getName()).append(lf);
		Integer[] ids4 = {act.getDos()};
		DosEntity[] dos = binding.getDosEntriesByIds(ids4); 
		sb.append(" dos : "+ dos[0].getName()).append(lf);
		Integer[] ids5 = {act.getHhe()};
		HttpHeaderEnrichmentEntity[] hhes = binding.getHheEntriesByIds(ids5); 
		sb.append(" hhe : "+ hhes[0].getName()).append(lf);
		sb.append(" reporting : "+ ReportingOpt.getName(act.getReporting())).append(lf);
		sb.append(lf);
	}
	
	private void printFilter(StringBuffer sb, FilterDTO fl) {
		sb.append("--------------- Conditions ----------------------------------").append(lf);
		// Service id is shown when set. Otherwise the service group id is looked up. Vlan, gre and
		// the two group slots print only when non-null.
		Integer servId=fl.getService();
		if (servId != null) {
			Integer[] ids = {servId};
			Collection<ServiceEntity> srv = binding.getServiceEntriesByIds(ids);
			sb.append(" service : " + srv.iterator().next().getName()).append(lf);
		}
		else {
			servId = fl.getServiceGroup();
			Integer[] ids = {servId};
			Collection<ServiceGroupEntity> srv = binding.getServiceGroupsByIds(ids);
			sb.append(" service group : " + srv.iterator().next().getName()).append(lf);

		}
		Integer[] ids1 = {fl.getTimeCatalog()};
		TimeCatalogEntryEntity[] time = binding.getTimeEntriesByIds(ids1);
		sb.append(" time : " + time[0].getName()).append(lf);
		Integer[] ids2 = {fl.getTos()};
		TosEntity[] tos = binding.getTosEntriesByIds(ids2); 
		sb.append(" tos : "+ tos[0].getName()).append(lf);
		if (fl.getVlan() != null) {
			Integer[] ids3 = {fl.getVlan()};
			VlanEntity[] vlan = binding.getVlanEntriesByIds(ids3); 
			sb.append(" vlan : "+ vlan[0].getName()).append(lf);			
		}
		if (fl.getGre() != null) {
			Integer[] ids4 = {fl.getGre()};
			GreEntity[] gre = binding.getGreEntriesByIds(ids4); 
			sb.append(" gre : "+ gre[0].getName()).append(lf);				
		}
		if (fl.getVlanGroup() != null) {
			Integer[] ids5 = {fl.getVlanGroup()};
			VlanGroupEntity[] vlanGroup = binding.getVlanGroupEntriesByIds(ids5); 
			sb.append(" vlan group : "+ vlanGroup[0].getName()).append(lf);
		}		
		if (fl.getGreGroup() != null) {
			Integer[] ids6 = {fl.getGreGroup()};
			GreGroupEntity[] greGroup = binding.getGreGroupEntriesByIds(ids6); 
			sb.append(" gre group : "+ greGroup[0].getName()).append(lf);				
		}
		
		
		sb.append(lf);
	}
	/**
	 * Prints every application in array order, including ones marked DELETED. For each it shows
	 * the first filter the set yields and its action.
	 */
	private void printApplications(StringBuffer sb, VcRuleDefinitionDTO[] vrds) {
		sb.append("--------------- Applications -------------------------------").append(lf);
		sb.append(lf);
		
		for (VcRuleDefinitionDTO rd:vrds) {
			sb.append("--------------- Application -------------").append(lf);
			sb.append(" application name : " + rd.getName() ).append(lf);
			printFilter(sb, rd.getFilters().iterator().next() );
			printAction(sb, rd.getAction());
		}
		sb.append(lf);
	}
			


	/**
	 * very stupid cost realization
	 * @param apps
	 * @throws CatalogsClientException 
	 */
	private void reorderCost (VcRuleDefinitionDTO [] apps) throws CatalogsClientException {
		// With three applications ratio is 715827882, giving costs 0, 715827882 and 1431655764.
		// DELETED entries keep their old cost but still use up a position. An empty array makes
		// the division throw ArithmeticException.
		int count = apps.length;
		int ratio = Integer.MAX_VALUE / count;
		if ( ratio < 2 ) {
			CatalogException e =  new CatalogException ("Cannot calculate cost for Service Plan, cannot proceed.");
			e.setErrorCode( NMSReturnCodeEnum.ERR_CANT_CALCULATE_COST_FOR_SERVICE_PLAN);
			throw e;
		}
		for ( int counter=0; counter < count; counter ++) {
			if(apps[counter].getChangeStatus().equals( DTOConstants.CHANGE_STATUS_DELETED))
				continue;
			int newCost = counter * ratio;
			apps[counter].setCost(newCost);
			// Entries that are not NEW become UPDATED, so a cost change is sent even when nothing
			// else changed.
			if(!apps[counter].getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
				apps[counter].setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);			
		}
	}
	
	/**
	 * very stupid realization
	 * @param next
	 * @param prev
	 * @param apps
	 * @return
	 * @throws CatalogsClientException 
	 */
	private  int getCost( VcRuleDefinitionDTO  next, VcRuleDefinitionDTO  prev, VcRuleDefinitionDTO[] apps) throws CatalogsClientException {
		// Picks a cost between neighbours. None gives 1073741823, prev only gives prev/2 +
		// 1073741824, next only gives next/2 + 1, and both give prev/2 + next/2 + 1, e.g. 100 and
		// 300 give 201. The only call here passes two nulls.
		int cost;
		if (next == null && prev == null )
			cost = Integer.MAX_VALUE/2;
		else 
			if ( next == null ) {
				cost = prev.getCost().intValue()/2 + Integer.MAX_VALUE/2 + 1;
			} else {
				if ( prev == null) {
					cost = next.getCost().intValue()/2 + 1;
				} else 
				    cost = prev.getCost().intValue()/2 + next.getCost().intValue()/2 + 1;				
			}
		// The value is accepted when there is no next neighbour or it is below next's cost. With
		// prev null and next cost 0 it is 1, so costs are re-spread evenly and recomputed from the
		// neighbours' new costs. In the both-neighbours case that recalculation keeps the first
		// value.
		if (next == null || cost < next.getCost().intValue() ) { 
			return cost;
		} else {
			int count = apps.length;
			int ratio = Integer.MAX_VALUE / count;
			if ( ratio < 2 ) {
				CatalogException e =  new CatalogException ("Cannot calculate cost for Service Plan, cannot proceed.");
				e.setErrorCode( NMSReturnCodeEnum.ERR_CANT_CALCULATE_COST_FOR_SERVICE_PLAN);
				throw e;
			}			
			for ( int counter=0; counter < count; counter ++) {
				int newCost = counter * ratio;
				apps[counter].setCost(newCost);
			}
			//locate new prev and next
			if (next == null && prev == null )
				cost = Integer.MAX_VALUE/2;
			else 
				if ( next == null ) {
					cost = prev.getCost().intValue()/2 + Integer.MAX_VALUE/2 + 1;
				} else {
					if ( prev == null) {
						cost = next.getCost().intValue()/2 + 1;
					}
				}
			return cost;
		}
			
	}


	//types of SP that can be created
	public static enum SPType {
		/**
		 * Plan kinds accepted by SP_TYPE, matched on their names. The numbers are only used by
		 * getName, which returns null for an id that matches neither.
		 */
		TYPE_PIPE(1),
		TYPE_VC(2);
		private final Integer type;
		SPType(Integer type) {this.type = type;}
		public Integer getValue() {
			return type;
		}
		public static String getName(Integer id) {
			SPType[] arr = SPType.values();
			for (int i=0; i<arr.length; i++){
				if (arr[i].getValue().equals(id)) {
					return arr[i].name();
				}
			}
			return null;
		}
		
	}
	
	/**
	 * Counts occurrences of spliter recursively, one level per match. "a#b##" gives 3, so
	 * split("#", 4) yields "a", "b", "", "" where a plain split would drop the two trailing empty
	 * fields.
	 */
	private int countSpliters(String text, String spliter) {
		int result = 0;
		int index = text.indexOf(spliter);
		if (index != -1){
			result++;
			return 1+countSpliters(text.substring(index+1), spliter);
		}
		return result;
	}
	
	/**
	 * filters is a "cond:..." part split on ":". A single element ("cond" or "cond:") gives the
	 * default filter set, and each later element becomes one filter built from its "#" fields.
	 */
	private  Set<FilterDTO> getFilterList(String [] filters) throws CatalogsClientException
	{
		Set<FilterDTO> filterDtos = new HashSet<FilterDTO>();
		if ( filters.length == 1) {
			
			filterDtos = setDefaultFilter();
		}
		else {
			for(int index = 1; index < filters.length; index++)
			{
				int spliterCounter = countSpliters(filters[index], "#");
				String [] tmp1 = filters[index].split( "#", spliterCounter+1);
				filterDtos.add(getFilters(tmp1)[0]);	
			}
			
		}
		return filterDtos;
	}
	
	
	/**
	 * Access choices in the first action slot, given as the exact constant name. getName maps a
	 * stored id back to its name, or "Unknown".
	 */
	enum AccessOpt {
		ACCEPT(1),
		REJECT(2),
		DROP(3),
		BYPASS(4);
		
		private Integer val;
		AccessOpt(int val) {
			this.val = new Integer(val);
		}
		public Integer getValue() {
			return val;
		}
		
		public static String getName(Integer id) {
			AccessOpt[] arr = AccessOpt.values();
			for (int i=0; i<arr.length; i++){
				if (arr[i].getValue().equals(id)) {
					return arr[i].name();
				}
			}
			return "Unknown";
			
		}
	
	}

	/**
	 * Reporting choices in the ninth action slot. Their mixed-case names must be typed exactly,
	 * e.g. "Ignore", because valueOf is case-sensitive.
	 */
	enum ReportingOpt {
		Ignore(1), 
		EnableHDRforHTTP(2), 
		EnableHDRforHTTPnHTTPSnQUIC(3);
		
		private Integer val;
		ReportingOpt(int val) {
			this.val = new Integer(val);
		}
		public Integer getValue() {
			return val;
		}
		
		public static String getName(Integer id) {
			ReportingOpt[] arr = ReportingOpt.values();
			for (int i=0; i<arr.length; i++){
				if (arr[i].getValue().equals(id)) {
					return arr[i].name();
				}
			}
			return "Unknown";
		}
	}
	
	
	
	/**
	 * Declaration order defines each field's position in an action's "#" list, so reordering these
	 * constants changes the command syntax.
	 */
	enum ActionFields {
		access, coc,cocGroup, vs,  dos, qos, tos, hhe, reporting
	}
	/**
	 * Declaration order defines each slot's position in a condition's "#" list, e.g. tethering is
	 * slot 16 and bgpCommunity slot 20. Reordering or inserting constants shifts every later slot.
	 */
	enum ConditionFields {
		hostList, hostGroup, service, serviceGroup, time, tos, vlan, gre, vlanGroup, greGroup, ifcGroup, nextHopAS, destinationAS, userSpecificService, clientDevice, clientDeviceGroup, tethering, qoeRule, sourceASPath, congestionState,bgpCommunity
	}
	/**
	 * Part prefixes recognised at the start of each comma-separated part, e.g. "quotaPlan:Q" or
	 * "act:...".
	 */
	enum AppFields {
		name, quotaPlan, cond, act
	}
}
