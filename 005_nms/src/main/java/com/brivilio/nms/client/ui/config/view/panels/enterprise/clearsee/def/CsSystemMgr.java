package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * ClearSee system manager class.
 *
 */
public class CsSystemMgr {
	
	public static boolean isSim = false;
	
			
	/**
	 * Find available BIs for the given system. They are the available single node BIs and BIGroups 
	 * that already exists and are not taken by any other system.
	 * 
	 * @param forSystem the given system definition, if null then the BIs and BIGroups of all systems are taken as in use.
	 * @param systems the existing systems
	 * @return available BIs for the given system
	 */
	public static ArrayList getAvailableBIsAndGroupsForSystem (CsSystemDef forSystem, ArrayList<CsSystemDef> systems) {
						
		Collector[] singleNodeBIs = Controller.getInstance().getDataController().getTopologyModel()
				.getSingleNodeClearSeeBIs();
		
		//do not include BIs that are used by actual systems (assigned to BIs)
		//build list of unused BIs
		ArrayList<Collector> inUseBIs  = new ArrayList<Collector>();
		int systemsNum = systems.size();
		for (int i = 0; i < systemsNum; i++) {
			CsSystemDef currentSystem = systems.get(i);
			
			// The system being edited is matched by id, not by reference, so its own current BI or
			// group stays selectable. Objects.equals treats two null ids as equal, so a new system
			// with a null id also skips every other system whose id is null.
			if(forSystem!=null && Objects.equals(currentSystem.getSystemId(), forSystem.getSystemId())) {
				//don't include possible allocation of input CS
			}
			else {				
				//exclude BI Group BIs
				if (!currentSystem.isBiGroup) {
					// A single-BI system with no selected BI adds null here, which matches nothing
					// in the topology array.
					inUseBIs.add(currentSystem.getSelectedBi());
				}
			}
		}
		
		//second array list for available BIs
		ArrayList availableBIsAndGroups = new ArrayList<Collector>();
		for (int i = 0; i < singleNodeBIs.length; i++) {
			Collector singleNodeBi = singleNodeBIs[i];
			// contains() uses Collector.equals, so a BI counts as taken only if the topology
			// instance equals the one held by a system.
			if (!inUseBIs.contains(singleNodeBi)) {
				availableBIsAndGroups.add(singleNodeBi);
			}		
		}
				
		//2. Take only available BIGroups
		ClearSeeBiGroup[] biGroups = Controller.getInstance().getDataController().getTopologyModel()
				.getClearSeeBiGroups();
		
		//do not include BIGroups that are used by actual systems (assigned to BIs)
		//build list of unused BIGroups
		ArrayList<ClearSeeBiGroup> inUseBiGroups  = new ArrayList<ClearSeeBiGroup>();
		for (int i = 0; i < systemsNum; i++) {
			CsSystemDef currentSystem = systems.get(i);
			
			if(forSystem!=null && Objects.equals(currentSystem.getSystemId(), forSystem.getSystemId())) {
				//don't include possible allocation of input CS
			}
			else {
				if (currentSystem.isBiGroup) { //take only users assigned groups
					inUseBiGroups.add(currentSystem.getSelectedBiGroup());
				}
			}
		}
		
		for (int i = 0; i < biGroups.length; i++) {
			ClearSeeBiGroup biGroup = biGroups[i];
			
			if (!inUseBiGroups.contains(biGroup)) { //take only groups not assigned to other systems
				availableBIsAndGroups.add(biGroup);
			}
		}
		
		return availableBIsAndGroups;
	}
	

	/**
	 * Remove elements in lists of members (etl groups, data sources, etc) of the given system which were added
	 * and then removed without applying them.
	 */
	public static void omitNewDeletedElements(CsSystemDef systemDef) {
		// Walks backwards so that remove(i) does not shift the indexes of elements not yet
		// checked. All four lists must be non-null, or a NullPointerException is thrown.
		int num = systemDef.getCsEtlGroupArr().size();
		for (int i = num - 1; i >= 0; --i) {
			if (systemDef.getCsEtlGroupArr().get(i).getState().equals(CsState.NEW_DELETED)) systemDef.getCsEtlGroupArr().remove(i);
		}
        
		num = systemDef.getCsDataSourceArr().size();
		for (int i = num - 1; i >= 0; --i) {
			if (systemDef.getCsDataSourceArr().get(i).getState().equals(CsState.NEW_DELETED)) systemDef.getCsDataSourceArr().remove(i);
		}
        
		num = systemDef.getCsSnmpArr().size();
		for (int i = num - 1; i >= 0; --i) {
			if (systemDef.getCsSnmpArr().get(i).getState().equals(CsState.NEW_DELETED)) systemDef.getCsSnmpArr().remove(i);
		}

		num = systemDef.getCsAggrArr().size();
		for (int i = num - 1; i >= 0; --i) {
			if (systemDef.getCsAggrArr().get(i).getState().equals(CsState.NEW_DELETED)) systemDef.getCsAggrArr().remove(i);
		}
		
	}
	
	/**
	 * Detects and signal changes (new, edit, delete) of element members (etl group, data source, etc).
	 * Also flags the time configuration as changed if its state is changed.
	 * 
	 * @return true if there was a change in any table belonging to cs
	 */
	public static boolean detectChangeInSystemCollections(CsSystemDef systemDef) {
		//Detect changed cs ETL Groups
		ArrayList<CsEtlGroupDef> etlArr = systemDef.getCsEtlGroupArr();
		// The change flags are only ever set to true here, never cleared, so a flag stays true
		// until something outside this method resets it.
		for (int i = 0; i < etlArr.size(); i++) {
			if (isElemChanged(etlArr.get(i).getState())) {
				systemDef.setCsEtlGroupsChanged(true);
				break;
			}
		}
		
		//Detect changed time configuration
		if (systemDef.getCsTimeConfDef() != null && isElemChanged(systemDef.getCsTimeConfDef().getState())) {
			systemDef.setTimeconfChanged(true);
		}

		//Detect changed data sources
		ArrayList<CsDataSourceDef> dataSourceArr = systemDef.getCsDataSourceArr();
		for (int i = 0; i < dataSourceArr.size(); i++) {
			if (isElemChanged(dataSourceArr.get(i).getState())) {
				systemDef.setCsDataSourcesChanged(true);
				break;
			}
		}
		
		//Detect changes in snmpIpAddr
		ArrayList<CsSnmpDef> snmpArr = systemDef.getCsSnmpArr();
		for (int i = 0; i < snmpArr.size(); i++) {
			if (isElemChanged(snmpArr.get(i).getState())) {
				systemDef.setCsSnmpIpsChanged(true);
				break;
			}
		}
		
		//Detect changed aggregations
		ArrayList<CsAggrBucketDef> aggrArr = systemDef.getCsAggrArr();
		for (int i = 0; i < aggrArr.size(); i++) {
			if (isElemChanged(aggrArr.get(i).getState())) {
				systemDef.setCsAggregationsChanged(true);
				break;
			}
		}
		// The return value also reflects flags that were already true before this call, not only
		// changes found now. isConnectionPropertiesChanged is not part of this result.
		if (systemDef.isCsEtlGroupsChanged() || systemDef.isTimeconfChanged() || 
			systemDef.isCsAggregationsChanged() || systemDef.isCsDataSourcesChanged() || 
			systemDef.isCsSnmpIpsChanged()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/** Returns true if the given element state is new,dirty,deleted */
	private static boolean isElemChanged(CsState elemState) {
		// NEW_DELETED is not counted as a change, because an element that was added and then
		// removed before apply never has to be sent; omitNewDeletedElements drops such elements.
		if (elemState.equals(CsState.NEW) || elemState.equals(CsState.NEW_DIRTY) ||
			elemState.equals(CsState.DIRTY) || elemState.equals(CsState.DELETED)) 
		{
			return true;
		} 
		else {
			return false;
		}
	}

	/**
	 * Returns dummy cs system definition.
	 * @return test cs system definition
	 */
	public static CsSystemDef getTestCsSystem ()
	{
		// Any failure while building the sample system is printed and gives null, so callers have
		// to handle a null result.
		try {			
			//Cs system
			CsSystemDef testDef = new CsSystemDef(Integer.valueOf(1000), true, true);
			testDef.setSystemName("test-sim");
			
			//BI (Collector)
			ClearSeeDeviceProperties csProps = new ClearSeeDeviceProperties();
			csProps.setAdmin(1);
			csProps.setCollectionMethod(1);
			csProps.setDbReplicationNumber(2);
			csProps.setDeploymentType(1);
			csProps.setDeviceId(1);
			csProps.setHaMode(1);
			csProps.setHaType(0);
			csProps.setHaStatus(0);
			csProps.setOperationMode(0);
			csProps.setServerType(3);

			Collector biDwCol = new Collector(2000, null, "testBiDw", "9.9.9.9", CollectorStatus.UNKNOWN, null, Integer.valueOf(3000),
					Integer.valueOf(5), Integer.valueOf(12), Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(1),
					null, Integer.valueOf(1), null,
					null, Integer.valueOf(1), null, true, csProps, Boolean.valueOf(false));
			
			testDef.setSelectedBi(biDwCol);
			
			return testDef;

		} catch(Throwable t) {
			t.printStackTrace();
			return null;
		}
	}


	/**
	 * returns the bytes[] from the given uploaded file
	 */
	protected static byte[] getUploadedFileData(String fileName) {
		
		// An empty name gives null without touching the file system; a null name throws
		// NullPointerException before the try block.
		if(fileName.isEmpty()) {
			return null;
		}
		
		File file = new File(fileName);
		
		FileInputStream inputStream  = null;
		
        int len;
        byte[] buff = new byte[1024];
        
        byte[] arrToRet = null;

        try {
			inputStream  = new FileInputStream(file);
        
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks until read() returns -1; for example, a 2500-byte file is
			// copied as 1024 + 1024 + 452 bytes.
			while((len=inputStream.read(buff))>0) {
				outputStream.write(buff, 0, len);
			}

			arrToRet = outputStream.toByteArray();
			
        } catch (Throwable e) {
			LogUtils.error(CsSystemMgr.class, "Error in getUploadedFileData, when trying to load file: " + fileName + ", because " + e.getMessage(), e);
			
        } finally{
			// The stream is closed in finally whether the read worked or not; if it was never
			// opened it stays null and is skipped.
			try {
				if (inputStream!= null) inputStream.close();
			} catch (IOException ex) {
				LogUtils.error(CsSystemMgr.class, "Error in getUploadedFileData, because " + ex.getMessage(), ex);
			}
        }
        
		return arrToRet;
	}

}
