/*
 * Static helpers for the ClearSee configuration screens. They turn the numeric codes in a
 * ClearSeeDeviceProperties into localized labels, with an N/A label for codes that match no known
 * value. A selected BI, which is either a Collector or a ClearSeeBiGroup, can be resolved to a
 * name, a set of device properties or a single collector; a group stands in for its first child,
 * taken from the topology model or, if the model has none, from the data source. Other helpers
 * build fresh lists of data-source and aggregation definitions, each marked with the NEW state.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.datasrc.concrete.factory.DatasrcFactory;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsAggregationEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDataSourcesEntity;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CsDefUtil {
	
	/**
	 * Compares the deployment type code with the single-node and cluster ids; any other code gives
	 * the N/A label. The code is unboxed with intValue, so a null deployment type throws
	 * NullPointerException.
	 */
	public static String getBiDeploymentType(ClearSeeDeviceProperties props){
		Integer deploymentTypeInt = props.getDeploymentType();
		String deploymentTypeStr = null;
		if (CsDevicePropDTO.DeploymentType.DEPL_TYPE_SINGLE.getId().intValue() == deploymentTypeInt.intValue()) {
			deploymentTypeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.SINGLE_NODE");
		} else if (CsDevicePropDTO.DeploymentType.DEPL_TYPE_CLUSTER.getId().intValue() == deploymentTypeInt.intValue()) {
			deploymentTypeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.CLUSTER");
		} else {
			deploymentTypeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.NA");
		}
		return deploymentTypeStr;
	}
	
	/**
	 * Same pattern as getBiDeploymentType, applied to the server type code: BI, BI plus DW, or
	 * N/A.
	 */
	public static String getBiServerType(ClearSeeDeviceProperties props){
		Integer serverTypeInt = props.getServerType();
		String serverTypeStr = null;
		if (CsDevicePropDTO.ServerType.SERVER_TYPE_BI.getId().intValue() == serverTypeInt.intValue()) {
			serverTypeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.BI");
		} else if (CsDevicePropDTO.ServerType.SERVER_TYPE_BI_DW.getId().intValue() == serverTypeInt.intValue()) {
			serverTypeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.BI_DW");
		} else {
			serverTypeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.NA");
		}
		return serverTypeStr;
	}
	
	/**
	 * Maps the HA status code to an active, passive or N/A label; a null code fails on unboxing.
	 */
	public static String getBiHaStatus(ClearSeeDeviceProperties props){
		Integer haStatus = props.getHaStatus();
		String haStatusStr = null;
		if (CsDevicePropDTO.HaStatus.HA_STATUS_ACTIVE.getId().intValue() == haStatus.intValue()) {
			haStatusStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.ACTIVE");
		} else if (CsDevicePropDTO.HaStatus.HA_STATUS_PASSIVE.getId().intValue() == haStatus.intValue()) {
			haStatusStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.PASSIVE");
		} else {
			haStatusStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.NA");
		}
		return haStatusStr;
	}
	
	/**
	 * Maps the HA type code to a primary, secondary or N/A label.
	 */
	public static String getBiHaType(ClearSeeDeviceProperties props){
		Integer haType = props.getHaType();
		String haTypeStr = null;
		if (CsDevicePropDTO.HaType.HA_TYPE_PRIMARY.getId().intValue() == haType.intValue()) {
			haTypeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.PRIMARY");
		} else if (CsDevicePropDTO.HaType.HA_TYPE_SECONDARY.getId().intValue() == haType.intValue()) {
			haTypeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.SECONDARY");
		} else {
			haTypeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.NA");
		}
		return haTypeStr;
	}
	
	/**
	 * Maps the HA mode code to a high-availability, standalone or N/A label.
	 */
	public static String getBiRedundancyMode(ClearSeeDeviceProperties props){
		Integer haMode = props.getHaMode();
		String redundancyModeStr = null;
		if (CsDevicePropDTO.HaMode.HA_MODE_HA.getId().intValue() == haMode.intValue()) {
			redundancyModeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.HIGH_AVAILABILITY");
		} else if (CsDevicePropDTO.HaMode.HA_MODE_STANDALONE.getId().intValue() == haMode.intValue()) {
			redundancyModeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.STANDALONE");
		} else {
			redundancyModeStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.NA");
		}
		return redundancyModeStr;
	}
	
	/**
	 * Starts from the "no" label and switches to "yes" only when the operation mode equals the
	 * primary id. Because it uses equals rather than unboxing, a null mode gives "no" instead of
	 * throwing.
	 */
	public static String getDwPrimaryOperationYesNo(ClearSeeDeviceProperties props){
		Integer operationType = props.getOperationMode();
		String operationTypeStr = Msgi18n.getString("ClearSeeDW.PropertiesDlg.OPERATION_PRIMARY_NO");
		if (CsDevicePropDTO.DwOperMode.OPER_MODE_PRIMARY.getId().equals(operationType)) 
			operationTypeStr = Msgi18n.getString("ClearSeeDW.PropertiesDlg.OPERATION_PRIMARY_YES");
		return operationTypeStr;
	}

	/**
	 * Uses equals, so a null HA mode returns false.
	 */
	public static boolean isBiHaRedundancyMode(ClearSeeDeviceProperties props){
		Integer haMode = props.getHaMode();
		boolean isHA = CsDevicePropDTO.HaMode.HA_MODE_HA.getId().equals(haMode);
		return isHA;
	}
	
	/**
	 * Returns null for any object that is neither a Collector nor a ClearSeeBiGroup, including
	 * null.
	 */
	public static String getBiName(Object bi){ 
		String name = null;
		if (bi instanceof Collector) {
			name = ((Collector) bi).getName();
			
		} else if (bi instanceof ClearSeeBiGroup) {
			name = ((ClearSeeBiGroup) bi).getName();
			
		}
		return name;
	}
	
	/**
	 * A Collector supplies its own properties. A group uses the properties of its first child, if
	 * that child is a Collector. If that child is some other type, or the input is neither type,
	 * the result is null. When the lookup fails, a warning dialog is shown and null is returned.
	 */
	public static ClearSeeDeviceProperties getBiClearSeeProperties(Object bi){ 
		ClearSeeDeviceProperties props = null;
		if (bi instanceof Collector) {
			props = ((Collector) bi).getCsDeviceProperties();
		
		} else if (bi instanceof ClearSeeBiGroup) {
				ClearSeeBiGroup biGroup = (ClearSeeBiGroup) bi;
				try {
					// The topology model is asked first, because it may already hold the group's
					// children.
					TopologyObjI[] children = Controller.getInstance().getDataController().getTopologyModel().getChildren(biGroup);
		
					// If the model has no children for the group, the data source is queried by
					// group id.
					if(children.length == 0)
						children = DatasrcFactory.getInstance().getDataSrcI().getGroupBIs(biGroup.getId());
					// Only the first child is examined. If both lookups return an empty array,
					// this index throws, and the catch below reports the failure.
					if (children[0] instanceof Collector) {
						props = ((Collector)children[0]).getCsDeviceProperties();
		
					}
				} catch (Throwable e1) {
					// Any Throwable from the lookup, including the index failure above, shows the
					// warning with the exception message as details.
					AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), 
							Msgi18n.getString("ClearSee.CsDefUtil.CANNOT_GET_CLEARSEE_BI_GROUP_POPERTIES") + "\n" +
							AppMsgs.DSC_016_FAILED_TO_INIT_TOPOLOGY_MODEL, e1.getMessage());
					return null;
				}
			}
		return props;
	}
	
	/**
	 * Uses the same group resolution as getBiClearSeeProperties but returns the collector itself.
	 * After a failure, the warning is shown and control falls through to the final return null.
	 */
	public static Collector getRelevantCollectorForSelectedBi(Object biObj){
		if (biObj instanceof Collector) {
			return (Collector) biObj;
			
		} else if (biObj instanceof ClearSeeBiGroup) {
				ClearSeeBiGroup biGroup = (ClearSeeBiGroup) biObj;
				try {
					TopologyObjI[] children = Controller.getInstance().getDataController().getTopologyModel().getChildren(biGroup);
		
					if(children.length == 0)
						children = DatasrcFactory.getInstance().getDataSrcI().getGroupBIs(biGroup.getId());
					if (children[0] instanceof Collector) {
						return (Collector)children[0];
		
					}
				} catch (Throwable e1) {
					AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), 
							Msgi18n.getString("ClearSee.CsDefUtil.CANNOT_GET_CLEARSEE_BI_GROUP_POPERTIES") + "\n" +
							AppMsgs.DSC_016_FAILED_TO_INIT_TOPOLOGY_MODEL, e1.getMessage());
				}
			}
		return null;
	}

	/**
	 * Builds one data-source definition for each CsDsFileNames constant, in declaration order.
	 * Each definition gets a name, a description looked up by the constant's id, and a type and
	 * enabled flag that depend on its position.
	 */
	protected static ArrayList<CsDataSourceDef> getNewDataSourceArr(){
		Map<Integer, String> fileDescriptionMap = new HashMap<Integer, String>();
		fileDescriptionMap.put(CsDataSourceDef.CsDsFileNames.iana.getId(), 						Msgi18n.getString("ClearSee.CsDefUtil.AS_NAME_NAPPING"));
		fileDescriptionMap.put(CsDataSourceDef.CsDsFileNames.devices.getId(), 					Msgi18n.getString("ClearSee.CsDefUtil.TAC_MAPPING"));
		fileDescriptionMap.put(CsDataSourceDef.CsDsFileNames.subscribers.getId(),				Msgi18n.getString("ClearSee.CsDefUtil.DEMOGRAPHIC_DATA"));
		fileDescriptionMap.put(CsDataSourceDef.CsDsFileNames.networkAccess.getId(), 			Msgi18n.getString("ClearSee.CsDefUtil.RAT"));
		fileDescriptionMap.put(CsDataSourceDef.CsDsFileNames.sgClusteringInventory.getId(),		Msgi18n.getString("ClearSee.CsDefUtil.SG_CLUSTERING_INVENTORY"));
		fileDescriptionMap.put(CsDataSourceDef.CsDsFileNames.servicePlans.getId(),				"");
		fileDescriptionMap.put(CsDataSourceDef.CsDsFileNames.cellInfo.getId(), 						"");
		fileDescriptionMap.put(CsDataSourceDef.CsDsFileNames.sgsnIpList.getId(), 					"");
		fileDescriptionMap.put(CsDataSourceDef.CsDsFileNames.serviceDescription.getId(), 		"");
		fileDescriptionMap.put(CsDataSourceDef.CsDsFileNames.devicesPP.getId(), 					"");
		fileDescriptionMap.put(CsDataSourceDef.CsDsFileNames.cellInfo_14_5_10.getId(), 					"");

		ArrayList<CsDataSourceDef> dataSourceArr = new ArrayList<CsDataSourceDef>();
			
		CsDataSourceDef.CsDsFileNames[] fileNames = CsDataSourceDef.CsDsFileNames.values();
		for (int i = 0; i < fileNames.length; i++) {
			// Ids are positional, not the enum's own id: the first constant gets 1, the second 2,
			// and so on.
			CsDataSourceDef def = new CsDataSourceDef(Integer.valueOf(i + 1));
			def.setName(fileNames[i].getName());
			// A constant whose id is not a key in the map gets a null description.
			def.setDescription(fileDescriptionMap.get(fileNames[i].getId()));
			// Definitions with position-based id 6 or higher, that is the sixth constant onward,
			// are marked NX-generated and enabled. The first five keep their default type and
			// enabled state.
			if (def.getId().intValue() > 5) {
				def.setType(CsDataSourcesEntity.TYPE_NX_GENERATED);
				def.setEnabled(true);
			}
			
			dataSourceArr.add(def);
		}
		// Sorts by CsDataSourceDef's own ordering, so the returned order need not match
		// declaration order.
		Collections.sort(dataSourceArr);

		return dataSourceArr;
	}
	
	/**
	 * Wraps each aggregation default from CsConfigHelper in a CsAggrBucketDef with state NEW. An
	 * empty defaults collection gives an empty list. Any Throwable during the fetch or the
	 * wrapping makes the method return null, so callers must handle null.
	 */
	protected static  ArrayList<CsAggrBucketDef> getNewAggregationsArr(){
		ArrayList<CsAggrBucketDef> aggrArr = new ArrayList<CsAggrBucketDef>();
		try {
			CsConfigHelper helper = new CsConfigHelper();
			Collection<CsAggregationEntity> aggrDefaultsEntities = helper.getCsAggregationDefaults();
			Iterator<CsAggregationEntity> i = aggrDefaultsEntities.iterator();
			while (i.hasNext()) {
				CsAggregationEntity entity = i.next();
				CsAggrBucketDef aggrDef = new CsAggrBucketDef(entity, CsState.NEW);
				aggrArr.add(aggrDef);
			}
			return aggrArr;
		} catch (Throwable t) {
			return null;
		}
	}
	
	/**
	 * Appends fixed HTTP day and hour definitions with ids 100 and 101, then sorts the whole
	 * caller-owned list in place. Calling it twice adds duplicates.
	 */
	public static void addHttpAggrTypes(ArrayList<CsAggrDef> aggrArr){
		
		CsAggrDef httpDayAggr = new CsAggrDef(100, CsAggrDef.CsAggrOrder.httpDay.getName(), 4, 4, 1, 30, 180, 180, 1, 270, CsState.NEW);
		CsAggrDef httpHourAggr = new CsAggrDef(101, CsAggrDef.CsAggrOrder.httpHour.getName(), 2, 2, 1, 4, 31, 31, 1, 45, CsState.NEW);
		
		aggrArr.add(httpDayAggr);
		aggrArr.add(httpHourAggr);
		
		Collections.sort(aggrArr);
	}
	
	/**
	 * Appends fixed VDR, HDR and conversation month definitions with ids 200, 201 and 202, then
	 * sorts the caller's list in place.
	 */
	public static void addMonthAggrTypes(ArrayList<CsAggrDef> aggrArr){
		
		CsAggrDef vdrMonthAggr = new CsAggrDef(200, CsAggrDef.CsAggrOrder.vdrMonth.getName(), 6, 6, 1, 30, 6, 6, 1, 36, CsState.NEW);
		CsAggrDef hdrMonthAggr = new CsAggrDef(201, CsAggrDef.CsAggrOrder.hdrMonth.getName(), 6, 6, 1, 30, 6, 6, 1, 36, CsState.NEW);
		CsAggrDef convMonthAggr = new CsAggrDef(202, CsAggrDef.CsAggrOrder.convMonth.getName(), 6, 6, 1, 30, 6, 6, 1, 36, CsState.NEW);
		
		aggrArr.add(vdrMonthAggr);
		aggrArr.add(hdrMonthAggr);
		aggrArr.add(convMonthAggr);
		
		Collections.sort(aggrArr);
	}
	
	/**
	 * Returns a new list holding the entries whose name maps to a bucket type with the same id as
	 * bucketType, keeping the input order. For example, if the names map to bucket ids 1, none and
	 * 2 and bucketType has id 1, only the first entry is returned. The input list is not changed.
	 */
	public static ArrayList<CsAggrDef> getAggrElemsByBucketType(CsAggrBucketType bucketType, ArrayList<CsAggrDef> aggrArr){
		ArrayList<CsAggrDef> relevantElems = new ArrayList<CsAggrDef>();
		for (int i = 0; i < aggrArr.size(); i++) {
			CsAggrDef aggrDef = aggrArr.get(i);
			// Names with no bucket type are skipped. The null check guards the second lookup,
			// which would otherwise unbox null.
			if (CsAggrDef.CsAggrOrder.bucketTypeByName(aggrDef.getName()) != null &&
					CsAggrDef.CsAggrOrder.bucketTypeByName(aggrDef.getName()).getid().intValue() == bucketType.getid().intValue()) {
				relevantElems.add(aggrDef);
			}
		}
		return relevantElems;
	}
}
