package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDataSourcesEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;

import java.util.ArrayList;

/*
 * The class represents ClearSee system in ems
 * 
 */
public class CsSystemDef {
	/* A user defined name to address the collectionSystem containing the information below */
	String systemName = null;
	/* Data mart id of this CS*/
	Integer systemId = null;

	/* Primary BI Selected for this CS*/
	Collector selectedBi = null;
	/*BI Group Selected for this CS*/
	ClearSeeBiGroup selectedBiGroup = null;
	/*Is this is BI group or a single BI CS*/
	boolean isBiGroup = false;
	
	/* WSP deployment mode */
	Integer wspDeploymentMode = null;
	
	/* Smart Data Export only */
	boolean smartDataExportOnly = false;

	/* Time configuration parameters */
	CsTimeConfDef csTimeConfDef = null;
	
	/** ETL Groups data*/
	ArrayList<CsEtlGroupDef> csEtlGroupArr = null;

	/** DataSources data*/
	ArrayList<CsDataSourceDef> csDataSourceArr = null;

	/** SNMP IpAddress data*/
	ArrayList<CsSnmpDef> csSnmpArr = null;
	
	/** Aggregation data*/
	ArrayList<CsAggrBucketDef> csAggrArr = null;
	
	/* Max pending files in BI, default = 50*/
	Integer maxPendingFiles = 50;
	
	/* File transport method, FTP by default */
	Integer transportMethod = CsSystemEntity.TRANSPORT_METHOD_FTP;
	
	/* SFTP user name in case transport method is SFTP */
	String sftpUserName = "";
	
	/* SFTP password in case transport method is SFTP */
	String sftpPassword = null;
		
	/** 
	 * Report Mode for the SystemBi (Mobile as default). 
	 */
	String reportMode = "Mobile";
		
	/** Location: SystemBi/SystemBiGroup location.*/
	String location = null;
	
    /** 
     * default = null, describing the profile id that associate with this ClearSeeBi 
     */
    private Integer dmOutputProfileId = null;
    private String dmOutputProfileName = null;
	
    /** 
     * default = false, describe Time configuration changed status.
     */
    private boolean isTimeconfChanged = false;
    	
    /** 
     * default = false, describe CsEtlGroupsChanged changed status.
     */
    private boolean isCsEtlGroupsChanged = false;
    
    /** 
     * default = false, describe CsSnmpIpsChanged changed status.
     */
    private boolean isCsSnmpIpsChanged = false;
    
    /** 
     * default = false, describe CsDataSourcesChanged changed status.
     */
    private boolean isCsDataSourcesChanged = false;
    
    /** 
     * default = false, describe CsAggregationsChanged changed status.
     */
    private boolean isCsAggregationsChanged = false;
    
    /** 
     * default = false, describe ConnectionProperties changed status.
     */
    private boolean isConnectionPropertiesChanged = false;
    
	/* cs configuration status*/
	private CsState state = CsState.NEW;

	
	/**
	 * Builds an empty definition around a data mart id. The ETL group and SNMP lists are always
	 * created empty, but the data source and aggregation lists stay null unless their flag is
	 * true, so callers that pass false must set those lists before clone() or
	 * getExternalCsDataSourceArr() runs.
	 */
	public CsSystemDef(Integer systemId, boolean createDefaultDataSources, boolean createDefaultAggregations) {
		this.systemId = systemId;
		
		this.csEtlGroupArr = new ArrayList<CsEtlGroupDef>();

		//showing default data sources and severity buckets
		if (createDefaultDataSources) {
			csDataSourceArr = CsDefUtil.getNewDataSourceArr();
		}
		
		this.csSnmpArr = new ArrayList<CsSnmpDef>();
		
		if (createDefaultAggregations) { 
			csAggrArr = CsDefUtil.getNewAggregationsArr();
		}
	}
	
	
	/**
	 * Full constructor used when the whole definition is already known. Every list is stored by
	 * reference, not copied, so later edits through the caller's list show up in this definition
	 * too. Null arguments are kept as given and override the field defaults (50 pending files,
	 * FTP, "Mobile").
	 */
	public CsSystemDef(String systemName, Integer systemId, boolean isBiGroup, 
			Collector selectedBi, ClearSeeBiGroup selectedBiGroup,
			Integer wspDeploymentMode, boolean smartDataExportOnly,
			Integer dmOutputProfileId, String dmOutputProfileName,
			ArrayList<CsEtlGroupDef> csEtlGroupArr, ArrayList<CsDataSourceDef> csDataSourceArr,
			ArrayList<CsSnmpDef> csSnmpArr, ArrayList<CsAggrBucketDef> csAggrArr, Integer maxPendingFiles,
			Integer transportMethod, String sftpUserName, String sftpPassword, String reportMode,
			CsTimeConfDef timeConfDef, CsState state, String location) {
		
		
		/* A user defined name to address the collectionSystem containing the information below */
		this.systemName = systemName;
		/** SystemId*/
		this.systemId = systemId;
		/** isBiGroup*/
		this.isBiGroup = isBiGroup;
		/** Primary BI Selected for this CS*/
		this.selectedBi = selectedBi;
		/** BI Group Selected for this CS*/
		this.selectedBiGroup = selectedBiGroup;
		/** WSP deployment mode */
		this.wspDeploymentMode = wspDeploymentMode;
		/** Smart Data Export only */
		this.smartDataExportOnly = smartDataExportOnly;
	    /** dmOutputProfileId, dmOutputProfileName */
	    this.dmOutputProfileId = dmOutputProfileId;
	    this.dmOutputProfileName = dmOutputProfileName;
		/** ETL Groups data*/
		this.csEtlGroupArr = csEtlGroupArr;
		/** DataSources data*/
		this.csDataSourceArr = csDataSourceArr;
		/** SNMP IpAddress data*/
		this.csSnmpArr = csSnmpArr;
		/** Aggregation data*/
		this.csAggrArr = csAggrArr;
		/* Max pending files in BI*/
		this.maxPendingFiles = maxPendingFiles;
		/* File transport method */
		this.transportMethod = transportMethod;
		/* SFTP user name in case transport method is SFTP */
		this.sftpUserName = sftpUserName;
		/* SFTP password in case transport method is SFTP */
		this.sftpPassword = sftpPassword;
		/* Report Mode */
		this.reportMode = reportMode;	
		/* Time configuration parameters */
		this.csTimeConfDef= timeConfDef;
		/* cs configuration status*/
		this.state = state;
		/* Location */
		this.location = location;
	}

	// deep copy of all members, including the element lists
	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			// Starts from the id-only constructor with both flags false, so no default data
			// sources or aggregations are created only to be replaced by the copies below.
			CsSystemDef cloned = new CsSystemDef(systemId, false, false);
			
			// BI, BI group and profile references are shared with the source, not cloned; only the
			// element lists and time configuration get new objects.
			cloned.setSelectedBiGroup(this.getSelectedBiGroup());
			cloned.setSelectedBi(this.getSelectedBi());
			cloned.setIsBiGroup(this.isBiGroup);
			cloned.setWspDeploymentMode(this.getWspDeploymentMode());
			cloned.setSmartDataExportOnly(this.isSmartDataExportOnly());
			cloned.setSystemName(this.getSystemName());
		    cloned.setDmOutputProfileId(this.getDmOutputProfileId());
		    cloned.setDmOutputProfileName(this.getDmOutputProfileName());
			// The state goes through the private cloneState setter, since the class has no public
			// way to set a state except toDeleted() and toDirty().
			cloned.cloneState(this.getState().cloneState());

			// Time configuration may be null (for example after the id-only constructor), so it is
			// copied only when present.
			cloned.csTimeConfDef = (csTimeConfDef == null)? null : (CsTimeConfDef)csTimeConfDef.clone();
			
			cloned.csEtlGroupArr = new ArrayList<CsEtlGroupDef>();
			// Unlike the time configuration, each list is read without a null check; a null list
			// ends in a NullPointerException, which the catch below turns into
			// CloneNotSupportedException.
			for (int i = 0; i < csEtlGroupArr.size(); i++) {
				CsEtlGroupDef clonedEtlGroup = (CsEtlGroupDef)csEtlGroupArr.get(i).clone();
				cloned.csEtlGroupArr.add(clonedEtlGroup);
			}
			
			cloned.setMaxPendingFiles(this.getMaxPendingFiles());
			cloned.setTransportMethod(this.getTransportMethod());
			cloned.setSftpUserName(this.getSftpUserName());
			cloned.setSftpPassword(this.getSftpPassword());
			cloned.setReportMode(this.getReportMode());
			
			cloned.csDataSourceArr = new ArrayList<CsDataSourceDef>();
			for (int i = 0; i < csDataSourceArr.size(); i++) {
				CsDataSourceDef clonedDataSource = (CsDataSourceDef)csDataSourceArr.get(i).clone();
				cloned.csDataSourceArr.add(clonedDataSource);
			}
			
			cloned.csSnmpArr = new ArrayList<CsSnmpDef>();
			for (int i = 0; i < csSnmpArr.size(); i++) {
				CsSnmpDef clonedSnmp = (CsSnmpDef)csSnmpArr.get(i).clone();
				cloned.csSnmpArr.add(clonedSnmp);
			}
			
			cloned.csAggrArr = new ArrayList<CsAggrBucketDef>();
			for (int i = 0; i < csAggrArr.size(); i++) {
				CsAggrBucketDef clonedAggr = (CsAggrBucketDef)csAggrArr.get(i).clone();
				cloned.csAggrArr.add(clonedAggr);
			}
			
			// The change flags are copied so the clone reports the same pending changes.
			cloned.setTimeconfChanged(this.isTimeconfChanged());
			cloned.setCsAggregationsChanged(this.isCsAggregationsChanged());
			cloned.setCsDataSourcesChanged(this.isCsDataSourcesChanged());
			cloned.setCsSnmpIpsChanged(this.isCsSnmpIpsChanged());
			cloned.setCsEtlGroupsChanged(this.isCsEtlGroupsChanged());
			cloned.setConnectionPropertiesChanged(this.isConnectionPropertiesChanged());
			cloned.setLocation(this.getLocation());
			return cloned;
		} catch(Throwable t) {
			// Any failure, including a null list or an element's clone failing, is reported as
			// CloneNotSupportedException with the message of the original throwable.
			throw new CloneNotSupportedException((t.getMessage()));
		}
	}
	
	
	public void setSelectedBi(Collector selectedBi) {
		this.selectedBi = selectedBi;
	}
	public void setSelectedBiGroup(ClearSeeBiGroup selectedBiGroup) {
		this.selectedBiGroup = selectedBiGroup;
	}
	public void setIsBiGroup(boolean isBiGroup) {
		this.isBiGroup = isBiGroup;
	}
	public void setCsEtlGroupArr(ArrayList<CsEtlGroupDef> csEtlGroupArr){
		this.csEtlGroupArr = csEtlGroupArr;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public void setSystemId(Integer systemId) {
		this.systemId = systemId;
	}
	public Integer getSystemId() {
		return systemId;
	}
	public Collector getSelectedBi() {
		return this.selectedBi;
	}
	public ClearSeeBiGroup getSelectedBiGroup() {
		return this.selectedBiGroup;
	}
	public boolean isBiGroup() {
		return isBiGroup;
	}
	public ArrayList<CsEtlGroupDef> getCsEtlGroupArr() {
		return this.csEtlGroupArr;
	}
	public String getSystemName() {
		return systemName;
	}


	public boolean isCsEtlGroupsChanged() {
		return isCsEtlGroupsChanged;
	}


	public void setCsEtlGroupsChanged(boolean isCsEtlGroupsChanged) {
		this.isCsEtlGroupsChanged = isCsEtlGroupsChanged;
	}


	public boolean isCsSnmpIpsChanged() {
		return isCsSnmpIpsChanged;
	}


	public void setCsSnmpIpsChanged(boolean isCsSnmpIpsChanged) {
		this.isCsSnmpIpsChanged = isCsSnmpIpsChanged;
	}


	public boolean isCsDataSourcesChanged() {
		return isCsDataSourcesChanged;
	}


	public void setCsDataSourcesChanged(boolean isCsDataSourcesChanged) {
		this.isCsDataSourcesChanged = isCsDataSourcesChanged;
	}


	public boolean isCsAggregationsChanged() {
		return isCsAggregationsChanged;
	}


	public void setCsAggregationsChanged(boolean isCsAggregationsChanged) {
		this.isCsAggregationsChanged = isCsAggregationsChanged;
	}


	public boolean isConnectionPropertiesChanged() {
		return isConnectionPropertiesChanged;
	}


	public void setConnectionPropertiesChanged(boolean isConnectionPropertiesChanged) {
		this.isConnectionPropertiesChanged = isConnectionPropertiesChanged;
	}




	public Integer getTransportMethod() {
		return transportMethod;
	}



	public void setTransportMethod(Integer transportMethod) {
		this.transportMethod = transportMethod;
	}



	public String getSftpUserName() {
		return sftpUserName;
	}



	public void setSftpUserName(String sftpUserName) {
		this.sftpUserName = sftpUserName;
	}



	public String getSftpPassword() {
		return sftpPassword;
	}



	public void setSftpPassword(String sftpPassword) {
		this.sftpPassword = sftpPassword;
	}



	public Integer getMaxPendingFiles() {
		return maxPendingFiles;
	}



	public void setMaxPendingFiles(Integer maxPendingFiles) {
		this.maxPendingFiles = maxPendingFiles;
	}



	public ArrayList<CsDataSourceDef> getCsDataSourceArr() {
		return csDataSourceArr;
	}

	public Integer getWspDeploymentMode() {
		return wspDeploymentMode;
	}


	public void setWspDeploymentMode(Integer wspDeploymentMode) {
		this.wspDeploymentMode = wspDeploymentMode;
	}

	public boolean isSmartDataExportOnly() {
		return smartDataExportOnly;
	}

	public void setSmartDataExportOnly(boolean smartDataExportOnly) {
		this.smartDataExportOnly = smartDataExportOnly;
	}


	/**
	 * Returns DataSources array excluding the "NX generated datasource".
	 *
	 * @return Returns DataSources array excluding "NX generated datasource".
	 */
	public ArrayList<CsDataSourceDef> getExternalCsDataSourceArr() {
		// Builds a new list on each call; the elements are the same objects as in csDataSourceArr,
		// so edits to them reach this definition.
		ArrayList<CsDataSourceDef> externalDsArr = new ArrayList<CsDataSourceDef>();
		for (int i = 0; i < csDataSourceArr.size(); i++) {
			// Types are compared with intValue() because == on two Integer objects compares
			// references. A data source or the TYPE_NX_GENERATED constant with a null type throws
			// here.
			if (csDataSourceArr.get(i).getType().intValue() != CsDataSourcesEntity.TYPE_NX_GENERATED.intValue()) {
				externalDsArr.add(csDataSourceArr.get(i));
			}
		}

		return externalDsArr;
	}

	
	public ArrayList<CsSnmpDef> getCsSnmpArr() {
		return csSnmpArr;
	}



	public void setCsSnmpArr(ArrayList<CsSnmpDef> csSnmpArr) {
		this.csSnmpArr = csSnmpArr;
	}



	public ArrayList<CsAggrBucketDef> getCsAggrArr() {
		return csAggrArr;
	}



	public Integer getDmOutputProfileId() {
		return dmOutputProfileId;
	}



	public void setDmOutputProfileId(Integer dmOutputProfileId) {
		this.dmOutputProfileId = dmOutputProfileId;
	}



	public String getDmOutputProfileName() {
		return dmOutputProfileName;
	}



	public void setDmOutputProfileName(String dmOutputProfileName) {
		this.dmOutputProfileName = dmOutputProfileName;
	}



	public CsTimeConfDef getCsTimeConfDef() {
		return csTimeConfDef;
	}



	public void setCsTimeConfDef(CsTimeConfDef csTimeConfDef) {
		this.csTimeConfDef = csTimeConfDef;
	}



	public boolean isTimeconfChanged() {
		return isTimeconfChanged;
	}



	public void setTimeconfChanged(boolean isTimeconfChanged) {
		this.isTimeconfChanged = isTimeconfChanged;
	}



	public String getReportMode() {
		return reportMode;
	}



	public void setReportMode(String reportMode) {
		this.reportMode = reportMode;
	}

	
	public CsState getState() {
		return state;
	}
	
	/**
	 * Replaces the state with the value that state.toDeleted() returns and returns this, so calls
	 * can be chained.
	 */
	public CsSystemDef toDeleted() {
		state = state.toDeleted();
		return this;
	}
	
	/**
	 * Same pattern as toDeleted(): the state moves to whatever state.toDirty() returns.
	 */
	public CsSystemDef toDirty() {
		state = state.toDirty();
		return this;
	}
	
	private void cloneState(CsState state) {
		this.state = state;
	}


	public String getLocation() {
		return location;
	}


	public void setLocation(String location) {
		this.location = location;
	}


	@Override
	public String toString() {
		// Returns the raw name, which is null for definitions built by the id-only constructor
		// until setSystemName is called.
		return getSystemName();
	}

}
