/*
 * Converts a ClearSee system entity read from the database into the CsSystemDef tree that the GUI
 * edits. dto2CsSystem copies scalar fields, resolves the BI collector, BI group and ETL members
 * against the TopologyModel held by the Controller singleton, and turns each child entity set into
 * a list of defs that the converters mark CLEAN. The per-item converters catch Throwable, log it
 * and return null, and the list builders skip nulls, so a bad child entity drops only that item.
 * The two BI lookups instead log and rethrow.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.datasource.exceptions.DataSourceException;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsAggregationEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDataSourcesEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroup2CollectorEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsTimeIndicationEntity;
import com.brivilio.nms.configuration.servers.ejb.WorkServerEntity;
import com.brivilio.nms.topology.exception.TopologyException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Dto2CsSystem is the responsible to handle all the needed translation from the dto - object inserted from DB,
 * to the def - objects uses in the gui.
 */
public class Dto2CsSystem {


	/**
	 * 
	 * @param dto - The ClearSee object read from DB.
	 * @return the 'CsSystemDef' built from the dto.
	 */
	public static CsSystemDef dto2CsSystem(CsSystemEntity dto) {
		
		
		
		// 1. Start by creating Clearsee group name.
		String name = dto.getName();
		Integer id = dto.getId();
		
		// System Type:
		Collector selectedBi = null;
		// The BI collector id and the BI group id are looked up independently, so if both are set
		// both are passed on; a lookup failure is rethrown out of this method.
		if (dto.getBiCollId() != null){
			// BiCollId != null -> Single BI
			selectedBi = getBiColForBiId(dto.getBiCollId());
		}
		ClearSeeBiGroup selectedBiGroup = null;
		if (dto.getBiGroupId() != null){
			// BiGroupId != null -> BiGroup
			selectedBiGroup = getBiGroupForGroupId(dto.getBiGroupId());
		}
		// True whenever no single BI collector was resolved, which includes a BiCollId that
		// matches no topology collector, not only the BiGroupId case.
		boolean isBiGroup = selectedBi == null;
		// Wsp Deployment Mode:  

		Integer wspDeploymentMode = dto.getWspDeploymentMode();
		// Smart data export only:  
		boolean smartDataExportOnly = dto.getSmartDataExportOnly();
		// ETL Groups.
		ArrayList<CsEtlGroupDef> csEtlGroupArr = getEtlGroupsForEtlEntities(dto.getEtlGroups());
		//Max Pending files
		Integer maxPendingFiles = dto.getMaxPendingFiles()==null ? 50 : dto.getMaxPendingFiles();
		//Transport Method
		Integer transportMethod = dto.getTransportMethod();
		// Sftp details
		String sftpUserName = dto.getUserName()==null ? "" : dto.getUserName();
		// A null maximum pending files value falls back to 50, and a null SFTP user name or
		// password becomes an empty string; other stored values, even 0, pass through unchanged.
		String sftpPassword = dto.getPassword()==null ? "" : dto.getPassword();
		//Report mode
		String reportMode = dto.getReportMode();
		// Time Configuration.
		CsTimeConfDef timeConfDef = timeDto2timeDef(dto.getTimeIndication());
		// Data Sources.
		final boolean isDsTest = false;//used for testing
		ArrayList<CsDataSourceDef> csDataSourceArr;
		if(isDsTest){
			csDataSourceArr = CsDefUtil.getNewDataSourceArr();
		}
		else{
			csDataSourceArr = getDataSourcesForDataSourceEntities(dto.getDataSourcesEntities());
		}
		 // Snmp IP's
		ArrayList<CsSnmpDef> csSnmpArr = getSnmpsForSnmpEntities(dto.getSnmpIpEntities());
		// Aggregations
		final boolean isAggrTest = false;//used for testing
		ArrayList<CsAggrBucketDef> csAggrArr;
		if(isAggrTest){
			csAggrArr = CsDefUtil.getNewAggregationsArr();
		}else{
			csAggrArr = getAggrForAggrEntities(dto.getAggregationEntities());
		}
		
		
		// Every nested def list is built by this point. The time conf may be null when the entity
		// has none or its conversion failed, and the system itself starts as CLEAN like its
		// children.
		CsSystemDef systemDef = new  CsSystemDef (name,id, isBiGroup, selectedBi, selectedBiGroup,wspDeploymentMode,smartDataExportOnly, dto.getDmOutputProfileId(),dto.getDmOutputProfileName(),
									csEtlGroupArr , csDataSourceArr, 
									csSnmpArr,  csAggrArr,maxPendingFiles,transportMethod,sftpUserName,sftpPassword,
									reportMode, timeConfDef, CsState.CLEAN, dto.getLocation());
		return systemDef;
}

	/**
	 * Linear scan of all topology collectors comparing int ids, returning null when nothing
	 * matches. A null biColId throws NullPointerException, which is logged and rethrown like any
	 * other failure, so it ends dto2CsSystem but is swallowed when called from etlDto2EtlDef.
	 */
	private static Collector getBiColForBiId(Integer biColId){
		try {
			Collector[] collectors = Controller.getInstance().getDataController().getTopologyModel().getCollectors();
			for (int i = 0; i < collectors.length; i++) {
				if (collectors[i].getCollectorId().intValue()==biColId.intValue()){
					return collectors[i];
				}
			}
			return null;
		} catch (Throwable t) {
			LogUtils.error(Dto2CsSystem.class, "Error in finding ClearSee Bi by collector id "+biColId+"; "+t.getMessage(), t);
			throw t;
		}
	}
	
	/**
	 * Same scan as getBiColForBiId over the topology's BI groups, with the same null-on-miss and
	 * rethrow behaviour.
	 */
	private static ClearSeeBiGroup getBiGroupForGroupId(Integer biGroupId){
		try {
			ClearSeeBiGroup[] biGroups = Controller.getInstance().getDataController().getTopologyModel().getClearSeeBiGroups();
			for (int i = 0; i < biGroups.length; i++) {
				if (biGroups[i].getId().intValue()==biGroupId.intValue()){
					return biGroups[i];
				}
			}
			return null;
		} catch (Throwable t) {
			LogUtils.error(Dto2CsSystem.class, "Error in finding ClearSee BiGroup by group id "+biGroupId+"; "+t.getMessage(), t);
			throw t;
		}
	}


	/**
	 * Converts each ETL group entity and keeps only the non-null results; a null set throws
	 * NullPointerException out of dto2CsSystem because nothing here catches it.
	 */
	private static ArrayList<CsEtlGroupDef> getEtlGroupsForEtlEntities (Set<CsEtlGroupEntity> groupEntities){
		ArrayList<CsEtlGroupDef> etlArr = new ArrayList<CsEtlGroupDef>();
		Iterator<CsEtlGroupEntity> i = groupEntities.iterator();
		while (i.hasNext()) {
			CsEtlGroupEntity entity = i.next();
			CsEtlGroupDef etlDef = etlDto2EtlDef(entity);
			if (etlDef!=null){
				etlArr.add(etlDef);
			}
		}
		return etlArr;
	}
	/**
	 * Builds one ETL group def from its collector links. Any failure, including a DW link that
	 * resolves to nothing, makes the whole group null so the caller drops it.
	 */
	private static CsEtlGroupDef etlDto2EtlDef(CsEtlGroupEntity etlEntity){
		try {
			
			// 1. Start by creating Etl group name.
			String etlGroupName = etlEntity.getName();
			Integer etlGroupId = etlEntity.getId();
			ArrayList<Collector>  csDwArr = new ArrayList<Collector>();
			ArrayList<CsEtlDmDef> dmArr = new ArrayList<CsEtlDmDef>();
			Set<CsEtlGroup2CollectorEntity> colDTOs = etlEntity.getCsCollectorIds();
			TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();
			ArrayList<Collector> dwColls = topologyModel.getClearSeeDWs();
			Collector dmColls [] = topologyModel.getDataMediations();

			// 2. Put in CsDw and CsDm data.
			if (colDTOs!=null){
				Iterator<CsEtlGroup2CollectorEntity> i = colDTOs.iterator();
				while (i.hasNext()) {
					CsEtlGroup2CollectorEntity colDto = i.next();
					// Link type 0 is handled as a DW; every other type is handled as a DM.
					if (colDto.getType().equals(0)){
						// a. ClearSeeDW
						Collector dw = colDto2DwCollector (colDto,dwColls);
						// A DW is looked up first among the ClearSee DWs and then among all
						// topology collectors; only a link that matches neither aborts the group,
						// through the exception below.
						if (dw==null){
							dw = getBiColForBiId(colDto.getCollectorId());
							if (dw!=null){
								csDwArr.add(dw);
							}
						}
						else {
							csDwArr.add(dw);
						}
						if (dw==null){
							throw new TopologyException("Error in finding ClearSee DW by collector id "+colDto.getCollectorId().intValue());
						}
						
					}
					else {
						// b. DM
						CsEtlDmDef dmDef = colDto2DmDef (colDto,dmColls);
						// An unmatched or invalid DM link is dropped on its own, since
						// colDto2DmDef logs it and returns null, while the group is still built.
						if (dmDef!=null){
							dmArr.add(dmDef);
						}
					}
				}
			}

			// 3. External Dms: 
			boolean isExtDmsEnabled = etlEntity.isExternalDmsEnabled();

			// 4. Build the CsEtlGrpDef
			CsState state = CsState.CLEAN;
			return new CsEtlGroupDef (etlGroupName,etlGroupId,csDwArr,dmArr,isExtDmsEnabled,state);
		} catch (Throwable t) {
			LogUtils.error(Dto2CsSystem.class, "Error in translating CS Etl dto to Etl def;" , t);
			return null;
		}
	}

	
	/**
	 * A null entity yields null, so the system def is built with no time configuration. Otherwise
	 * the entity's id and seven strings map one to one into a CLEAN CsTimeConfDef, and any
	 * exception also yields null.
	 */
	private static CsTimeConfDef timeDto2timeDef(CsTimeIndicationEntity timeEntity){
		try {
			
			// 1. Pull data from db entity.
			if (timeEntity==null){
				// if no time entity- all should have it, this is just precaution.
				return null;
			}
			int id = timeEntity.getId();
			String weekendDays = timeEntity.getWeekendDays();
			String weekendActDate = timeEntity.getWeekendActDate();
			String BH_WeekDays = timeEntity.getBusyHoursWeekDays();
			String BH_Weekend = timeEntity.getBusyHoursWeekend();
			String BH_hoursActDate = timeEntity.getBusyHoursActDate();
			String WH_Hours = timeEntity.getWorkHours();
			String WH_HoursActDate = timeEntity.getWorkHoursActDate();

			// 2. Build the TimeDef.
			return new CsTimeConfDef(id, weekendDays, weekendActDate, 
					BH_WeekDays, BH_Weekend, BH_hoursActDate, WH_Hours, WH_HoursActDate,CsState.CLEAN);
			
		} catch (Throwable t) {
			LogUtils.error(Dto2CsSystem.class, "Error in translating CS time indication dto to time conf def;" , t);
			return null;
		}
	}
	/**
	 * 
	 * @param dto - ETL group to collector entity read from DB.
	 * @param dwColls - the ClearSee DW collectors.
	 * @return the matching DW collector, or null if it is not a simple ClearSee DW.
	 */
	private static Collector colDto2DwCollector(CsEtlGroup2CollectorEntity dto, ArrayList<Collector> dwColls){
		try {
			// Go through the DW list, and get the collector matching the entity.
			for(int i =0;i< dwColls.size();i++){
				if(dwColls.get(i).getCollectorId().intValue()==dto.getCollectorId().intValue()){
					return dwColls.get(i);
				}
			}
			throw new TopologyException("DW not found");
		} catch (Throwable t) {
			LogUtils.info(Dto2CsSystem.class, "DW was not found as a simple ClearSee DW; will look if it's a bi-dw. collector id "+dto.getCollectorId().intValue()+"; "+t.getMessage(), t);
			return null;
		}
	}
	
	/**
	 * Matches the link to a data mediation collector by id and wraps it with its collection flag.
	 * A missing match, a null enableCollection or a name that DmCollectionMode.valueOf rejects all
	 * end in the catch and return null.
	 */
	private static CsEtlDmDef colDto2DmDef(CsEtlGroup2CollectorEntity dto, Collector[] dmColls){
		try {

			// Go through data mediation list, and get the info relevant to the collector instance.
			for(int i =0;i< dmColls.length;i++){
				if(dmColls[i].getCollectorId().intValue()==dto.getCollectorId().intValue()){
					// Get DM enable Collection mode
					boolean isEnable;
					if (dto.getEnableCollection() == null) throw new DataSourceException("enableCollection in collectorDTO is null !");
					// The flag is true only for CollectorEnableCollection; any other valid mode
					// name gives false.
					isEnable = (CollectorDTO.DmCollectionMode.valueOf(dto.getEnableCollection()).equals(CollectorDTO.DmCollectionMode.CollectorEnableCollection))? Boolean.TRUE : Boolean.FALSE;
					// Return the Dm Def.
					return new CsEtlDmDef(dmColls[i],isEnable);
				}
			}
			throw new TopologyException("DM not found");
		} catch (Throwable t) {
			LogUtils.error(Dto2CsSystem.class, "Error in colDto2DmDef "+dto.getId().intValue()+"; "+t.getMessage(), t);
			return null;
		}
		
	}

	/**
	 * Besides converting entities, this guarantees the list has an sgClusteringInventory entry,
	 * and the result is sorted by CsDataSourceDef's natural order. The flag is set by entity name
	 * whether or not that entity converted, so if it exists but fails to convert, no placeholder
	 * is added and the list lacks it.
	 */
	private static ArrayList<CsDataSourceDef> getDataSourcesForDataSourceEntities (Set<CsDataSourcesEntity> dsEntities){
		ArrayList<CsDataSourceDef> dsArr = new ArrayList<CsDataSourceDef>();
		boolean isSgSubnetInventoryExist = false;
		Iterator<CsDataSourcesEntity> i = dsEntities.iterator();
		while (i.hasNext()) {
			CsDataSourcesEntity entity = i.next();
			CsDataSourceDef dsDef = dsDto2dsDef(entity);
			if (dsDef!=null){
				dsArr.add(dsDef);
			}
			
			//Checking if there is a 'subnet & group inventory'
			if (entity.getName().equals(CsDataSourceDef.CsDsFileNames.sgClusteringInventory.getName())){
				isSgSubnetInventoryExist = true;
			}
		}
		
		//Adding a subnet & group inventory
		if (!isSgSubnetInventoryExist){
			// The placeholder carries only the enum's id, its name and a localized description.
			CsDataSourceDef def = new CsDataSourceDef(CsDataSourceDef.CsDsFileNames.sgClusteringInventory.getId());
			def.setName(CsDataSourceDef.CsDsFileNames.sgClusteringInventory.getName());
			def.setDescription(Msgi18n.getString("ClearSee.CsDefUtil.SG_CLUSTERING_INVENTORY"));
			dsArr.add(def);
		}
		
		// sort the datasources
		Collections.sort(dsArr);
		
		return dsArr;
	}
	/**
	 * A null enabled value reads as disabled; enabled means equal to CsDataSourcesEntity.ENABLE.
	 * lastUpload stays -1 when the value is null, is not a Timestamp, or fails UTC conversion;
	 * that inner failure is logged without dropping the def.
	 */
	private static CsDataSourceDef dsDto2dsDef(CsDataSourcesEntity dsEntity){
		try {
			Integer id = dsEntity.getId();
			String name = dsEntity.getName();
			String description = dsEntity.getDescription();
			Integer type = dsEntity.getType();
			boolean enabled = (dsEntity.getEnabled() == null)?
					false
					: (dsEntity.getEnabled().intValue() == CsDataSourcesEntity.ENABLE.intValue());
			Object lastUploadData = dsEntity.getLastUpload();
			long lastUpload= -1;
			
			if (lastUploadData != null && (lastUploadData instanceof Timestamp)) {
				try {
					Timestamp timeStamp = dsEntity.getLastUpload();
					lastUpload = TimeUtil.getInstance().createUTCLongForUTCTimestamp(timeStamp);
				} catch (Throwable t) {
					LogUtils.error(Dto2CsSystem.class, "Error in getting last upload time, because "+ t.getMessage(), t);
				}
			}
			
			String serverSourcePath = dsEntity.getSourcePath();
			CsState state = CsState.CLEAN;
			return new CsDataSourceDef(id,name,description,type,enabled,lastUpload,serverSourcePath, state);
		} catch (Throwable t) {
			LogUtils.error(Dto2CsSystem.class, "Error in translating CS dataSource dto to dataSource def;" , t);
			return null;
		}
	}
	

	
	private static ArrayList<CsSnmpDef> getSnmpsForSnmpEntities (Set<WorkServerEntity> snmpEntities){
		ArrayList<CsSnmpDef> snmpArr = new ArrayList<CsSnmpDef>();
		Iterator<WorkServerEntity> i = snmpEntities.iterator();
		while (i.hasNext()) {
			WorkServerEntity entity = i.next();
			CsSnmpDef snmpDef = snmpDto2snmpDef(entity);
			if (snmpDef!=null){
				snmpArr.add(snmpDef);
			}
		}
		return snmpArr;
	}
	/**
	 * Keeps the work server's id and network address as a CLEAN SNMP def; any failure yields null
	 * and the caller skips it.
	 */
	private static CsSnmpDef snmpDto2snmpDef(WorkServerEntity snmpEntity){
		try {
			Integer id = snmpEntity.getId(); 
			String ipStr = snmpEntity.getNetAddress(); 
			CsState state = CsState.CLEAN;
			return new CsSnmpDef (id, ipStr, state);
		} catch (Throwable t) {
			LogUtils.error(Dto2CsSystem.class, "Error in translating CS snmp dto to snmp def;" , t);
			return null;
		}
	}

	
	/**
	 * Each aggregation entity is handed whole to CsAggrBucketDef. A constructor failure is logged
	 * and that bucket is omitted, and a null set throws out of dto2CsSystem as with the other
	 * sets.
	 */
	private static ArrayList<CsAggrBucketDef> getAggrForAggrEntities (Set<CsAggregationEntity> aggrEntities){
		ArrayList<CsAggrBucketDef> aggrArr = new ArrayList<CsAggrBucketDef>();
		Iterator<CsAggregationEntity> i = aggrEntities.iterator();
		while (i.hasNext()) {
			CsAggregationEntity entity =  i.next();
			CsAggrBucketDef aggrDef = aggrDto2AggrDef(entity);
			if (aggrDef!=null){
				aggrArr.add(aggrDef);
			}
		}
		return aggrArr;
	}
	private static CsAggrBucketDef aggrDto2AggrDef(CsAggregationEntity entity){
		try {
			return new CsAggrBucketDef(entity, CsState.CLEAN);
		} catch (Throwable t) {
			LogUtils.error(Dto2CsSystem.class, "Error in translating CS aggregation dto to aggregation def;" , t);
			return null;
		}
	}

}
