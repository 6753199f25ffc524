package com.brivilio.nms.configuration.management.clearsee.ejb;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

/**
 * Local view of the CS configuration operations; the remote controller extends it, so any method
 * added here is also exposed remotely.
 */
@Local
public interface CsConfigurationControllerInternal {

	public EnterpriseCsTopicDTO getEnterpriseCsTopicDTO()
	throws ConfigurationException;

	public void setEnterpriseCsTopicDTO(EnterpriseCsTopicDTO ecsTopic) throws ConfigurationException;

	public CsSystemEntity getCsSystemById(Integer csSystemId) throws ConfigurationException;

	public Collection<CsSystemEntity> getCsSystems() throws ConfigurationException;
	
	/**
	 * Returns the aggregation rows that have no CS system attached, as selected by
	 * CsAggregation.getCsAggregationDefaults.
	 */
	public	Collection<CsAggregationEntity>	getCsAggregationDefaults();

	/**
	 * Constructs the CS nx_license message and publish it to the configuration distributor.
	 * 
	 * @param filePath - The path from which the license file will be read.
	 *                   If this parameter is null or empty, the current configured license location will be used.
	 */
	public void distributeNxLicenseToScSystems(String filePath);

	// Find the count of CsSystem entries with collectorId assigned to them
	public int findCsSystemCountByCollectorId(Integer collectorId) throws ConfigurationException;

	// Find the count of CsSystem entries with deviceId assigned to BiGroup related to this CsSystem
	public int findCsSystemCountByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException;

	// Find the biGroupId of CsSystem related to BiGroup asscoiated with deviceId
	public Integer findCsSystemBiGroupIdByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException;
		
	// Find the count of CsSystem entries with biGroupId assigned to them
	public int findCsSystemCountByBiGroupId(Integer biGroupId) throws ConfigurationException;
	
	// Find the count of CsEtlConfiguration entries with CollectorId assigned to them
	public int findCsEtlCountByCollectorId(Integer collectorId) throws ConfigurationException;

	// Find the count of CsDeviceProperties entries with deviceId assigned to them
	public int findCsDevicePropertyCountByDeviceId(Integer deviceId) throws ConfigurationException;
	
	// Find the count of CsDeviceEntity entries with collectorType assigned to them
	public int findCsDeviceCountByCollectorType(Integer collectorType) throws ConfigurationException;

	// Find biGroupId of CsSystem mapped to deviceId.
	public Integer findCountBiGroupByDeviceId(Integer deviceId) throws ConfigurationException;

	/**
	 * Publish the configuration distributor message to the BI VM with the provided BI IP.
	 * 
	 * @param biIp               - The VM Address in ip format to publish to.
	 */
	public void distributeNxLicenseToBi(String biIp, String platformIdLicense) throws ConfigurationException;

	/**
	 * Overload that receives the data source entities; the other overload takes an IP list and a
	 * numeric system id and declares no checked exception.
	 */
	public boolean saveAndDistributeDataSources(CsSystemEntity csSystemEntity, Collection<CsDataSourcesEntity> dataSourcesEntities) throws ConfigurationException;

	public boolean saveAndDistributeDataSources(CsSystemEntity csSystemEntity,List<String> applyCsIpList,long csSystemIdLong);
	public boolean	saveAndDistributeTacDataSources() throws ConfigurationException;

	/**
	 * Return true if succeed to publish the configuration to the distributor.
	 * Return false if succeed but not published, in case2 collectorId==null
	 * 
	 * Throw ConfigurationException in case:
	 * 1 - Failed to get ip list return node
	 * 2 - Null bi group vip when sending to dm
	 */
	public boolean saveAndDistributeConfiguration(CsSystemEntity itemUpdate) throws ConfigurationException;

	public	String	saveServicePlansToFile() throws ConfigurationException;
	public	String	saveSGSNToFile() throws ConfigurationException;
	
	public void onServicePlanChange() throws ConfigurationException;
	public	void	onCellChange() throws ConfigurationException;
	public	void	onServiceGroupChange() throws ConfigurationException;
	public	void	onWorkServerChange() throws ConfigurationException;
	public void onDmProfileChange(CsSystemEntity csSystemEntity)
			throws ConfigurationException;

	public void onProtocolUpdate() throws ConfigurationException;

	public void onProtocolUpdateCommon() throws ConfigurationException;

	/**
	 * The lookups below by collector id or by a device within a BI group resolve a single CS
	 * system; the count methods above report how many match.
	 */
	CsSystemEntity findCsSystemByCollectorId(Integer collectorId) throws ConfigurationException;

	CsSystemEntity findCsSystemByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException;

	int findCsSystemCount() throws ConfigurationException;

	Collection<java.lang.Object[]> getAllCsIpList() throws ConfigurationException;

	public String getCsBiIp(Integer csSystemIdLong) throws ConfigurationException;

	public String getCsBiGroupVip(Integer biGroupIdLong) throws ConfigurationException;

	public void	onDmProfileTypeChange(CsConfigHelper.CsProfileType p_profileType) throws ConfigurationException;

	public Integer getCountBiGroups() throws ConfigurationException;
	
	public Integer getCsSystemIdByName(String biHost) throws ConfigurationException;
	public CsSystemEntity getCsSystemByName(String name) throws ConfigurationException;
	public Collection<CsRtFilterEntity> getRtFiltersByCsName(String name) throws ConfigurationException;
	public Collection<CsRtFilterEntity> getRtFiltersByCsId(Integer csSystemIdLong) throws ConfigurationException;
	public Collection<CsRtFilterEntity> getRtFiltersByCsNameAndRuleIds(String name, Integer collectorId, Collection<Integer> ruleIds) throws ConfigurationException;
	public void addRtFilters(String name, Collection<CsRtFilterEntity> entities) throws ConfigurationException;
	public void removeRtFilters(String name, Collection<Integer> ruleIds) throws ConfigurationException;
	public void removeRtFilters(Collection<CsRtFilterEntity> entities) throws ConfigurationException;
	
	public Collection<Integer> getCsSystemIdsByDmCollId(Integer dmCollId) throws ConfigurationException;
	/**
	 * The map carries one change status per profile type, so several profile types can be reported
	 * in one call.
	 */
	public void onDmProfileRTChange(Map<CsConfigHelper.CsProfileType,CsConfigHelper.ProfileChangeStatus> p_profileChangesMap) throws ConfigurationException;
    /**
     * According to the additionsMap (collectorHost->collectorId pairs) update the list accordingly.
     *  
     * list entries with current version different than 0 are suspected to be changed on CS-Enterprise 
     * To put value in mngParam (there is no management of scheduled DB changes) 
     * existing version != 0 version value have preference over additionsMap 
     * so update mechanism looks like that 
     * if (existing.version == 0)
     *   existing.collectorId = additionsMap.getCollectorId
     * else 
     *     additionsMap.remove(existing)
     *     
     * note: not yet flushed to file, need to call distributeCsDetail().
     * 
     */
	public boolean testAndSetCsSystemMngParam(Collection<CsSystemEntity> entities) throws ConfigurationException;
	
	public boolean testCurrentCsSystemMngParam() throws ConfigurationException;
	
	public void removeCurrentCsSystemMngParam() throws ConfigurationException;
	
	public void saveAndDistributeConfigurationByDmCollId(Integer dmCollId) throws ConfigurationException;
	
	/**
	 * Declares no checked exception, unlike most operations here.
	 */
	public void changeCellInfoNameByCsId(Integer csSystemId, String oldName, String newName);

	public void updateDMProfilePush(Integer dmCollId, String CsIp, String type) throws ConfigurationException;
	public Integer findCsSystemIdByCollectorId(Integer collectorId)  throws ConfigurationException;
	public Integer findCsSystemIdByDeviceIdInBiGroup(Integer deviceId)  throws ConfigurationException;
	public void onRetentionTimeChange() throws ConfigurationException;
	public void updateEnableNXReports(boolean enable) throws ConfigurationException;
	public List<CsEtlGroupEntity> getExternalDmsEnabledGroups();
	public CsSystemEntity getCsSystemByProfileId(Integer ProfileId)  throws ConfigurationException;
	
	/**
	 * Returns raw column values as an Object array, not a full CsSystemEntity.
	 */
	public	Object[] getLightCsSystemByProfileId(Integer ProfileId)  throws ConfigurationException;
	
    /**
     * send the <code>radioAccesType</code> file to all regular cs and dm
     */
    public void sendRadioAccessTypeFileToCsAndDm(String absolutePath);

}
