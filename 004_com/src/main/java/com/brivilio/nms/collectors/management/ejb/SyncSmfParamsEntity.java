/*
 * Collects, in a single constructor call, the server-side data that an SMF sync needs. It loads
 * service plans and builds three id lookup maps from them, then loads host groups, redundant
 * units, net awareness units and rules, quotas, and mobile catalog entries, and reads several
 * files as raw bytes. The net awareness rules table is built from spIdToHostGrId and the loaded
 * rules, so those must be filled before the converter runs. A file read that fails is logged and
 * leaves its byte field null, so callers must allow null from those getters. The getters and
 * setters then expose or replace each result.
 */
package com.brivilio.nms.collectors.management.ejb;

import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.mobile.client.MobileHelper;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.NetAwareUnitDto;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.userawr.enumeration.UserAwarenessFileName;
import com.brivilio.nms.configuration.userawr.utils.UserAwarenessUtils;
import com.brivilio.nms.sms.netawarness.client.NetAwarenessRuleHelper;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.topology.util.NxToSmfConverter;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only data computed at construction; as it implements Serializable, each field's runtime
 * value must also be serializable for an instance to be serialized.
 */
public class SyncSmfParamsEntity implements Serializable {

	
	Collection<ServicePlanEntity> allServicePlansInServer;
	Collection<HostGroupEntity> hostGroupsInServerFromNonSP;
	
	/**
	 * These three maps are filled together in one loop over the plans, so right after construction
	 * they describe the same set of plans.
	 */
	Map<Integer,ServicePlanEntity> spIdToSp =  new HashMap<>();
	Map<Integer,Integer> hostGrIdToSpId = new HashMap<>();
	Map<Integer,Integer> spIdToHostGrId = new HashMap<>();
	

	Collection<RedundantUnitDTO> units;

	Collection<QuotaEntity> quotas;
	Collection<QuotaRuleEntity> quotaRules;
	Collection<QuotaPlanEntity> quotaPlans;
	
	Collection<NetAwareUnitDto> naUnitDtos;

	SmfTableProcess netAwarnessRulesSmfTableProcess;
	Collection<NetAwarenessRuleEntity> netAwarnessRuleDTOs;
	
	Collection<MobileEntity> mobileEntities;
	/**
	 * Raw bytes of the cell info file, or null if reading it failed.
	 */
	byte[] fileBytes;
	

	
	/**
	 * Each of these byte arrays holds a whole file read in one call, and stays null if its
	 * IOException was caught.
	 */
	private byte[] groupSpMappingFile;
    private byte[] excludeIpsFile;
    private byte[] excludeUsersFile;
    private byte[] networkInterfaceFile;
    
    /**
     * Stored exactly as the config helper returns it; being boxed, it can hold null.
     */
    private Boolean csSystemMngSupported;

    /**
     * Starts null and is replaced during construction by the converter's SMP table.
     */
    SmfTableProcess smpsSmfTableProcess = null;

	
	/**
	 * All remote lookups and file reads run here, one after another, each followed by a debug
	 * line. Only IOException from the file reads is caught; anything thrown by a helper call ends
	 * construction.
	 */
	public SyncSmfParamsEntity(){
		ServicePlanHelper spHelper = new ServicePlanHelper();
		allServicePlansInServer = spHelper.getServicePlanEntries();
		LogUtils.debug(getClass(),"------------getServicePlanEntries finished------------");
		
		// The enhanced for loop throws NullPointerException if the plan collection is null, so
		// every later step depends on getServicePlanEntries returning a collection.
		for (ServicePlanEntity sp:allServicePlansInServer){
			spIdToSp.put(sp.getId(),  sp);
			// If two plans share a host group, the later plan in iteration order wins here. For
			// example, plans 5 and 7 both on host group 3 leave {3→7}, while spIdToHostGrId keeps
			// both 5→3 and 7→3.
			hostGrIdToSpId.put(sp.getHostGroupId(), sp.getId());
			spIdToHostGrId.put(sp.getId(), sp.getHostGroupId());
		}
		LogUtils.debug(getClass(),"------------init spIdToSp and hostGrIdToSpId finished------------");
		
		
		HostCatalogHelper hostHelper = new HostCatalogHelper();
		hostGroupsInServerFromNonSP = hostHelper.getNonExternalServicePlanpDynamicHostGroups();
		LogUtils.debug(getClass(),"------------init hostGroupsInServerFromNonSP finished------------");
		
		RedundantHelper redHelper = new RedundantHelper();
		units = redHelper.getAllRedundantUnits();
		LogUtils.debug(getClass(),"------------getAllRedundantUnits finished------------");

		
		//get Cs netUnitData
		NetAwarenessHelper csh = new NetAwarenessHelper();
		naUnitDtos = csh.getCellInfo();
		LogUtils.debug(getClass(),"------------getCellInfo finished------------");

		//read cell info from file
		Path path = Paths.get(System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY + "cellInfoZipped.gzip");
		// The server base dir property, the directory constant and the file name are joined with
		// no separator added. If the property is unset, the string starts with "null" and the read
		// fails.
		try {
			fileBytes = Files.readAllBytes(path);
		} catch (IOException e) {
			// The exception itself is not logged; fileBytes remains null and construction
			// continues.
			LogUtils.error(getClass(),"Canot read cell info file");
		} 
		LogUtils.debug(getClass(),"------------Files.readAllBytes finished------------");
		
		
			// get net awarness rules
		NetAwarenessRuleHelper naHelper = new NetAwarenessRuleHelper();
		// Must run before the conversion below, which takes these rules as input.
		netAwarnessRuleDTOs = naHelper.getAllNetAwarnessRules();
		LogUtils.debug(getClass(),"------------getAllNetAwarnessRules finished------------");


		//convert tables for Smf
			NxToSmfConverter nxToSmfConverter = new NxToSmfConverter();
			// Uses the spIdToHostGrId map built in the loop above to turn the rules into an SMF
			// table.
			netAwarnessRulesSmfTableProcess = nxToSmfConverter.getNetAwarnessRulesSmfTableProcess(spIdToHostGrId, netAwarnessRuleDTOs);
			LogUtils.debug(getClass(),"------------init getNetAwarnessRulesSmfTableProcess finished------------");
			
			
			// This table takes no input from this object, so it does not depend on the maps or the
			// rules.
			smpsSmfTableProcess = nxToSmfConverter.getSMPsInGroupsSmfTableProcess();
			LogUtils.debug(getClass(),"------------init smpsSmfTableProcess finished------------");


		QuotaHelper quotaHelper = new QuotaHelper();
		// The same helper instance serves all three quota queries.
		quotas = quotaHelper.getQuotaEntries();
		LogUtils.debug(getClass(),"------------getQuotaEntries finished------------");

		quotaRules = quotaHelper.getQuotaRules();
		LogUtils.debug(getClass(),"------------getQuotaRules finished------------");

		quotaPlans =  quotaHelper.getQuotaPlans();
		LogUtils.debug(getClass(),"------------getQuotaPlans finished------------");


		try {
			// Unlike the other file reads, this one includes the exception message in its log
			// entry.
			groupSpMappingFile = Files.readAllBytes(Paths.get(UserAwarenessUtils.getUserAwarenessFolder().getPath() + File.separator+ UserAwarenessFileName.GROUP_SP_MAPPING.getFileName()));
		} catch (IOException e) {
			LogUtils.error(getClass(), "Canot read group-Sp Mapping file: "+e.getMessage());
		}
		LogUtils.debug(getClass(),"------------groupSpMappingFile.readAllBytes finished------------");


		try {
			excludeIpsFile = Files.readAllBytes(Paths.get(UserAwarenessUtils.getUserAwarenessFolder().getPath() + File.separator + UserAwarenessFileName.EXCLUDE_IPS_ZIPPED.getFileName()));
		} catch (IOException e) {
			LogUtils.error(getClass(),"Canot read exclude Ips file");
		}
		LogUtils.debug(getClass(),"------------excludeIpsFile.readAllBytes finished------------");


		try {
			excludeUsersFile = Files.readAllBytes(Paths.get(UserAwarenessUtils.getUserAwarenessFolder().getPath() + File.separator+ UserAwarenessFileName.EXCLUDE_USERS_ZIPPED.getFileName()));
		} catch (IOException e) {
			LogUtils.error(getClass(),"Canot read exclude Users file");
		}
		LogUtils.debug(getClass(),"------------excludeUsersFile.readAllBytes finished------------");

		
		try {
			// Read from the same cell info directory as the cell info file, and built the same
			// way.
			networkInterfaceFile=    Files.readAllBytes(Paths.get(System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY + "netUnitsInterfaceZipped.gzip"));
		} catch (IOException e) {
			LogUtils.error(getClass(),"Canot read network Interface file");
		}
		LogUtils.debug(getClass(),"------------networkInterfaceFile.readAllBytes finished------------");

		CsConfigHelper configHelper =  new CsConfigHelper();
        // The value comes straight from the helper call and is not checked here.
        csSystemMngSupported =configHelper.testAndSetCsSystemMngParam();
		LogUtils.debug(getClass(),"------------testAndSetCsSystemMngParam finished------------");

		MobileHelper mHelper = new MobileHelper();
		// Last loading step; nothing after it depends on its result.
		mobileEntities = mHelper.getCatalogEntries();
		LogUtils.debug(getClass(),"------------get Moble Catalogs finished------------");


	}

	public SmfTableProcess getSmpsSmfTableProcess() {
		return smpsSmfTableProcess;
	}

	public void setSmpsSmfTableProcess(SmfTableProcess smpsSmfTableProcess) {
		this.smpsSmfTableProcess = smpsSmfTableProcess;
	}


	/**
	 * Returns the array itself, so a caller that changes it changes this object's data.
	 */
	public byte[] getFileBytes() {
		return fileBytes;
	}

	public void setFileBytes(byte[] fileBytes) {
		this.fileBytes = fileBytes;
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	public Map<Integer, ServicePlanEntity> getSpIdToSp() {
		return spIdToSp;
	}

	/**
	 * Replacing this map does not update the other two maps or the net awareness rules table built
	 * from them.
	 */
	public void setSpIdToSp(Map<Integer, ServicePlanEntity> spIdToSp) {
		this.spIdToSp = spIdToSp;
	}

	public Map<Integer, Integer> getHostGrIdToSpId() {
		return hostGrIdToSpId;
	}

	/**
	 * Only this map is replaced; spIdToSp and spIdToHostGrId keep their constructor values.
	 */
	public void setHostGrIdToSpId(Map<Integer, Integer> hostGrIdToSpId) {
		this.hostGrIdToSpId = hostGrIdToSpId;
	}

	public Collection<ServicePlanEntity> getAllServicePlansInServer() {
		return allServicePlansInServer;
	}

	/**
	 * Does not rebuild the id maps, which still reflect the plans loaded in the constructor.
	 */
	public void setAllServicePlansInServer(
			Collection<ServicePlanEntity> allServicePlansInServer) {
		this.allServicePlansInServer = allServicePlansInServer;
	}

	public Collection<RedundantUnitDTO> getUnits() {
		return units;
	}

	public void setUnits(Collection<RedundantUnitDTO> units) {
		this.units = units;
	}


	public Collection<NetAwareUnitDto> getNaUnitDtos() {
		return naUnitDtos;
	}

	public void setNaUnitDtos(Collection<NetAwareUnitDto> naUnitDtos) {
		this.naUnitDtos = naUnitDtos;
	}

	public SmfTableProcess getNetAwarnessRulesSmfTableProcess() {
		return netAwarnessRulesSmfTableProcess;
	}

	/**
	 * Overwrites the table built in the constructor; nothing here rebuilds it from the rules or
	 * maps.
	 */
	public void setNetAwarnessRulesSmfTableProcess(
			SmfTableProcess netAwarnessRulesSmfTableProcess) {
		this.netAwarnessRulesSmfTableProcess = netAwarnessRulesSmfTableProcess;
	}

	public Collection<NetAwarenessRuleEntity> getNetAwarnessRuleDTOs() {
		return netAwarnessRuleDTOs;
	}

	/**
	 * The rules table is not recomputed, so it may no longer match rules set here.
	 */
	public void setNetAwarnessRuleDTOs(
			Collection<NetAwarenessRuleEntity> netAwarnessRuleDTOs) {
		this.netAwarnessRuleDTOs = netAwarnessRuleDTOs;
	}


	public Collection<HostGroupEntity> getHostGroupsInServerFromNonSP() {
		return hostGroupsInServerFromNonSP;
	}

	public void setHostGroupsInServerFromNonSP(
			Collection<HostGroupEntity> hostGroupsInServerFromNonSP) {
		this.hostGroupsInServerFromNonSP = hostGroupsInServerFromNonSP;
	}

	public Collection<QuotaEntity> getQuotas() {
		return quotas;
	}

	public void setQuotas(Collection<QuotaEntity> quotas) {
		this.quotas = quotas;
	}

	public Collection<QuotaRuleEntity> getQuotaRules() {
		return quotaRules;
	}

	public void setQuotaRules(Collection<QuotaRuleEntity> quotaRules) {
		this.quotaRules = quotaRules;
	}

	public Collection<QuotaPlanEntity> getQuotaPlans() {
		return quotaPlans;
	}

	public void setQuotaPlans(Collection<QuotaPlanEntity> quotaPlans) {
		this.quotaPlans = quotaPlans;
	}

	public byte[] getGroupSpMappingFile() {
		return groupSpMappingFile;
	}

	public void setGroupSpMappingFile(byte[] groupSpMappingFile) {
		this.groupSpMappingFile = groupSpMappingFile;
	}

	public byte[] getExcludeIpsFile() {
		return excludeIpsFile;
	}

	public void setExcludeIpsFile(byte[] excludeIpsFile) {
		this.excludeIpsFile = excludeIpsFile;
	}

	public byte[] getExcludeUsersFile() {
		return excludeUsersFile;
	}

	public void setExcludeUsersFile(byte[] excludeUsersFile) {
		this.excludeUsersFile = excludeUsersFile;
	}

	public byte[] getNetworkInterfaceFile() {
		return networkInterfaceFile;
	}

	public void setNetworkInterfaceFile(byte[] networkInterfaceFile) {
		this.networkInterfaceFile = networkInterfaceFile;
	}
	
	
	public Map<Integer, Integer> getSpIdToHostGrId() {
		return spIdToHostGrId;
	}

	/**
	 * The net awareness rules table was built from the earlier map and is not recomputed when this
	 * map is replaced.
	 */
	public void setSpIdToHostGrId(Map<Integer, Integer> spIdToHostGrId) {
		this.spIdToHostGrId = spIdToHostGrId;
	}

	/**
	 * Returns the boxed value, so a caller that unboxes it into a boolean gets
	 * NullPointerException if it is null.
	 */
	public Boolean isCsSystemMngSupported() {
		return csSystemMngSupported;
	}

	public void setCsSystemMngSupported(Boolean csSystemMngSupported) {
		this.csSystemMngSupported = csSystemMngSupported;
	}

	public Collection<MobileEntity> getMobileEntities() {
		return mobileEntities;
	}

	/**
	 * Like the other setters, this only replaces the field and triggers no reload.
	 */
	public void setMobileEntities(Collection<MobileEntity> mobileEntities) {
		this.mobileEntities = mobileEntities;
	}
	

}
