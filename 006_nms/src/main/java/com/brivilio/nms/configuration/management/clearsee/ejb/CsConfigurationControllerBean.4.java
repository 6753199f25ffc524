package com.brivilio.nms.configuration.management.clearsee.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.cdc.CDCManager;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmConfigurationControllerInternal;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.netawr.ejb.NetAwarenessControllerInternal;
import com.brivilio.nms.events.scheduler.collector.CollectorPollerData;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.sql.DataSource;
import org.snmp4j.smi.VariableBinding;

@Stateless
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class CsConfigurationControllerBean implements CsConfigurationControllerInternal, CsConfigurationController {

	private static final CsDsFileNames[] list = {CsDsFileNames.servicePlans, CsDsFileNames.cellInfo,
			CsDsFileNames.sgsnIpList, CsDsFileNames.serviceDescription};

	@Resource(mappedName = "java:/AllotDS")
	private DataSource dataSource;

	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	@EJB
	private DmConfigurationControllerInternal dmController;

	@EJB
	private NetAwarenessControllerInternal netAwarenessController;

	private void updateFilters(Integer csSysId , Collection<Integer> dmColl2DelIds, Collection<Integer> dmColl2UpdIds){
		LogUtils.info(this.getClass(), "CS### updateFilters start for csSystem id:[" + csSysId +"]" );
		long beg = System.currentTimeMillis();
		if (!dmColl2DelIds.isEmpty()){
			// Ids present in both collections are dropped from the delete set first, so a
			// collector that is both removed and re-added gets only the NEW filter update and
			// never a DELETED one. This mutates the caller's collection.
			dmColl2DelIds.removeAll(dmColl2UpdIds);
			updateRtFilters(dmColl2DelIds, csSysId, DTOConstants.CHANGE_STATUS_DELETED);
		}
		if (!dmColl2UpdIds.isEmpty()){
			updateRtFilters(dmColl2UpdIds, csSysId, DTOConstants.CHANGE_STATUS_NEW);
		}
		
		long end = System.currentTimeMillis();
		LogUtils.info(this.getClass(), "CS### updateFilters end for csSystem id:[" + csSysId +"]:took " +  (end - beg) + "] ms , begin:[" + beg + "], end:[" + end + "]");
		
	}
	
	
	private Collection<CsDataSourcesEntity> getInternalDataSourcesByCsId(Integer csSysId) {
		
		try {
			Query query = manager.createNamedQuery("CsSystem.getCsIntDataSourcesEntitiesByCsSysId");
			query.setParameter(1, csSysId);
			Collection<CsDataSourcesEntity> selected = query.getResultList();
			Collection<CsDataSourcesEntity> retval = new ArrayList<CsDataSourcesEntity>(selected.size());
			Iterator<CsDataSourcesEntity> i = selected.iterator();
			while (i.hasNext()) {
				CsDataSourcesEntity local = i.next();
				local.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
				retval.add(local);
			}
			return retval;
		} catch (Exception e) {
			String errMsg = "failed to look up Internal Data SourcesByCsId";
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}


	
	private void setNewEtlGroupCollectors(CsEtlGroupEntity csEtlGroupEntity) {
		
		Collection<CsEtlGroup2CollectorEntity> grToCollectors = csEtlGroupEntity.getCsCollectorIds();
		if (grToCollectors != null && grToCollectors.size()>0){
		for (CsEtlGroup2CollectorEntity gr2coll : grToCollectors) {
			gr2coll.setCsEtlGroupEntity(csEtlGroupEntity);
			manager.persist(gr2coll);
		}
		  }
		
		
	}
	
	/**
	 * Does nothing when there are no collector ids or when the ClearSee system has no realtime
	 * filters. Each filter set is applied to every NE reached through every given DM collector, so
	 * an NE shared by two collectors is updated twice.
	 */
	private void updateRtFilters(Collection<Integer> dmCollIds, Integer csSysId, Integer chStatus){
		if(dmCollIds!=null && !dmCollIds.isEmpty()){
			Collection<CsRtFilterEntity> filters = getRtFiltersByCsId(csSysId);
			if(filters!=null && !filters.isEmpty()){
				ConfigurationHelper ch = new ConfigurationHelper();
				for(Integer collId : dmCollIds){
					Collection<Integer> neIds = ch.getNeIdsByDmCollId(collId);			
					if(neIds!=null && !neIds.isEmpty()){
						for(Integer neId : neIds){
							ch.updateRtFilters(neId, filters, chStatus);
						}
					}
				}
			}
		}
	}
	
	private CsEtlGroupEntity updateEtlGroupCollectors(CsEtlGroupEntity local , CsEtlGroupEntity csEtlGroupEntity, DmOutputProfileEntity csProfile) {
		// Existing group-to-collector links are removed before the new ones are persisted;
		// reversing the order would delete the freshly added rows along with the old ones.
		deleteCollectorIds(local,csProfile);
		Set<CsEtlGroup2CollectorEntity> grToCollectors = csEtlGroupEntity.getCsCollectorIds();
		if (grToCollectors != null && grToCollectors.size()>0){
		for (CsEtlGroup2CollectorEntity gr2coll : grToCollectors) {
			// The id is cleared so persist inserts a new row instead of reusing the id of a link
			// that deleteCollectorIds just removed.
			gr2coll.setId(null);
			gr2coll.setCsEtlGroupEntity(local);
			
			manager.persist(gr2coll);
			
			// Only type 1 links with collection enabled are attached to the output profile, on
			// both sides of the relation so the in-memory entities agree with what merge writes.
			if(gr2coll.getType().equals(1)){
				
				CollectorEntity localColl = manager.find(CollectorEntity.class, gr2coll.getCollectorId());
					if (gr2coll.getEnableCollection().equals(CollectorDTO.DmCollectionMode.CollectorEnableCollection.getId())){
						
						csProfile.getDataMediationEntities().add(localColl);
						localColl.getDmProfileEntities().add(csProfile);
						
					}//enableCollection
			}
		}
		// Skipped when the incoming set is null or empty, so in that case the group keeps the null
		// set left by deleteCollectorIds.
		local.setCsCollectorIds(grToCollectors);
		
		  }
		manager.merge(csProfile);
		manager.merge(local);
	
		return local;
		
	}

	/**
	 * Removes every group-to-collector link of the group. Collectors of type 3 are also detached
	 * from the profile on both sides of the relation. Each link is looked up again by id before
	 * removal, so a link whose id no longer exists fails with a null dereference.
	 */
	private void deleteCollectorIds(CsEtlGroupEntity local, DmOutputProfileEntity csProfile) {
		
		List<Integer> idsToUpdate = new ArrayList<Integer>();
		Set<CsEtlGroup2CollectorEntity>collIds = local.getCsCollectorIds();
		if (collIds != null && collIds.size()>0){
			Iterator<CsEtlGroup2CollectorEntity> iter = collIds.iterator();	
				while (iter.hasNext()){
					CsEtlGroup2CollectorEntity toDeleteEntity = iter.next();
					CsEtlGroup2CollectorEntity toDel = manager.find(CsEtlGroup2CollectorEntity.class, toDeleteEntity.getId());
					Integer collId = toDel.getCollectorId();//collector id
					// Removing through the iterator keeps the group's set consistent while it is
					// being walked.
					iter.remove();
					manager.remove(toDel);
					
					// collectors of type 3 are also detached from the profile
					CollectorEntity localColl = manager.find(CollectorEntity.class,  collId);
						if(Integer.valueOf(3).equals(localColl.getType())){
							csProfile.getDataMediationEntities().remove(localColl);
							manager.merge(csProfile);
							Set<DmOutputProfileEntity> profiles = localColl.getDmProfileEntities();
							Iterator<DmOutputProfileEntity> it = profiles.iterator();
							while (it.hasNext()) {								
								DmOutputProfileEntity dmPrEnt = it.next();
								// Ids are compared with ==; this matches only while both ids are
								// the same object, so for boxed Integer values outside the small
								// cached range the match can fail and the profile stays attached.
								if (csProfile.getId() == dmPrEnt.getId()){
									it.remove();
									manager.merge(localColl);
									// A collector is linked to a given profile at most once, so
									// the scan stops at the first match.
									break;
								}
							}
							
							
							
						}
				}
			local.setCsCollectorIds(null);
		}
	}
	
	
	/**
	 * The ETL groups of the passed entity are read before the entity is reloaded, because the
	 * external-DM unrelate step needs the groups as the caller supplied them, while DM collector
	 * ids are gathered from the stored groups.
	 */
	private void deleteCsSystem(CsSystemEntity csSystem) {
		Integer sysId = csSystem.getId();
		String sysName = csSystem.getName();
		Set<CsEtlGroupEntity> externalDmsIncludedGroups= csSystem.getEtlGroups();
		
		csSystem = manager.find(CsSystemEntity.class, sysId);
		Collection<Integer> dmCollIds = null;
		Set<Integer> hsDmIds = new HashSet<Integer>();
		Collection<CsEtlGroupEntity> etlGroups = csSystem.getEtlGroups();
		Iterator<CsEtlGroupEntity> iterator = etlGroups.iterator();
		
		while(iterator.hasNext()){
			CsEtlGroupEntity csEtlGroupEntity = iterator.next();
			
			
				
			dmCollIds = getDmCollIds(csEtlGroupEntity);
			hsDmIds.addAll(dmCollIds);
			
		}//while etl groups 
		//unrelate external DMs from the ETL groups
		dmController.unrelateExternalDmsFromEtlGroups(externalDmsIncludedGroups);
		
		
		//delete dm output profile
		DmOutputProfileEntity dmOutputProfileEntity = manager.find(DmOutputProfileEntity.class, csSystem.getDmOutputProfileId());
		// The profile id is cleared on the system before the profile is deleted so the system no
		// longer points at a removed row.
		csSystem.setDmOutputProfileId(null);
		deleteCSProfile(csSystem, dmOutputProfileEntity);
		CsUtils.deleteFolder(sysId.toString());
		//delete license part
		distributeNxLicenseToScSystem(csSystem, true);
		removeRtFilters(sysName,null);
		manager.remove(csSystem);
		// Tokens are refreshed only after the system is removed so the affected DM devices see the
		// change that follows the deletion.
		updateDmTokens(hsDmIds);
		if(netAwarenessController.isQoe()){
			CDCManager.getInstance().onCsSystemChange();
		}
		
	}



	/**
	 * Stores one shared timestamp as a change token under "<deviceId>_dataMediationId" for every
	 * device backing the given DM collectors. Null or empty input does nothing.
	 */
	private void updateDmTokens(Set<Integer> hsDmIds) {
		if (hsDmIds!=null && !hsDmIds.isEmpty()){
		CollectorManagerHelper helper = new CollectorManagerHelper();
		Collection<Integer> dmDevIds = helper.findDeviceIdsByCollectorIds(hsDmIds);
		Long currentToken = System.currentTimeMillis();
		if(dmDevIds!=null && !dmDevIds.isEmpty()){
			for(Integer dmDevId : dmDevIds){
				NMSUtils.putInContext(dmDevId + "_dataMediationId", currentToken);
			}
		}
		
		}
	}



	/**
	 * Renames only the first internal data source whose name equals oldName and marks it UPDATED;
	 * later matches keep the old name. A data source with a null name throws.
	 */
	public void changeCellInfoNameByCsId(Integer csId , String oldName , String newName ){
		Collection<CsDataSourcesEntity> csDs = getInternalDataSourcesByCsId(csId);
		for (CsDataSourcesEntity csDSEntity : csDs) {
			if( csDSEntity.getName().equals(oldName)){
				csDSEntity.setName(newName);
				csDSEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				manager.merge(csDSEntity);
				break;
			}
		}
	
		
		
	}

	

	/**
	 * Get all ClearSee systems
	 * 
	 */

	@Override
	public Collection<CsSystemEntity> getCsSystems() throws ConfigurationException {
		try {
			long beg = System.currentTimeMillis();
			Query query = manager.createNamedQuery("CsSystem.findAll");

			Collection<CsSystemEntity> selected = query.getResultList();
			Collection<CsSystemEntity> retval = new ArrayList<CsSystemEntity>(selected.size());
			
			Iterator<CsSystemEntity> i = selected.iterator();
			while (i.hasNext()) {
				CsSystemEntity local = i.next();
				
				retval.add(local);
			}
			long end = System.currentTimeMillis();
			LogUtils.info(this.getClass(), "CS### getCsSystems [" +  (end - beg) + "] ms");
			
			return retval;
		} catch (Exception e) {
			String errMsg = "failed to look up ClearSee systems";
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	
	
	/**
	 * Every default row is marked NEW so saving it creates a copy instead of updating the shared
	 * defaults.
	 */
	public Collection<CsAggregationEntity> getCsAggregationDefaults() {
		List<CsAggregationEntity> list = null;
		try {
			list = manager.createNamedQuery(
					"CsAggregation.getCsAggregationDefaults").getResultList();

			for (CsAggregationEntity csAggregationEntity : list) {
				csAggregationEntity
						.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			}
		} catch (Exception e) {
			String errMsg = "failed to look up CsAggregationDefaults";
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
		return list;
	}

	
	
	
	/**
	 * A null or empty key is sent as an empty string, which clears the key on every BI. A failure
	 * on one BI is logged and the loop continues with the next, so the method never reports a
	 * partial failure.
	 */
	public void distributeNxLicenseToScSystems(String licenseEncStr) {
	
		SNMPHelper helper = new SNMPHelper();
		List<VariableBinding> varsToSet = new ArrayList<VariableBinding>();

		if (licenseEncStr != null && licenseEncStr.length() > 0) {
		varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey, licenseEncStr));
			
		} else {
			varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey, ""));
		}

		Collection<Object[]> biIps = getAllCsIpList();
		if (biIps != null && biIps.size() != 0) {
			for (Object[] biIp : biIps) {
				try {
					helper.setRequest((String) (biIp[0]), varsToSet);
				} catch (Exception e) {
					String msg = "Exception was thrown in distributeNxLicenseToScSystems to Clear See system BI IP:[" + biIp[0] + "] " + e.getMessage();
					LogUtils.error(this.getClass(), "ERROR: " + msg);
					LogUtils.debug(this.getClass(), "Continue distribute...");

				}
			}
		} else {

			String msg = "Not existed Clear See systems for distribute license.";
			LogUtils.info(this.getClass(), "Info: " + msg);
		}
	}

	/**
	 * An empty key is sent when there is no license or when the system is being deleted. A missing
	 * BI address or an SNMP failure is only logged, never thrown.
	 */
	public void distributeNxLicenseToScSystem(CsSystemEntity csSystem,
			boolean isSystemDeleted) {

		AdminHelper ah = new AdminHelper();
		LicenseAdapter la = ah.getNewLicense();

		SNMPHelper helper = new SNMPHelper();
		List<VariableBinding> varsToSet = new ArrayList<VariableBinding>();

		if (la != null) {
			if (isSystemDeleted) {
				varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey,""));
			} else {
				varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey, la.getEncryptedKey()));
			}
		} else {
			varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey, ""));
		}

		CsConfigHelper csConfigHelper = new CsConfigHelper();
		String biIp = CsUtils.getActiveCsSystemBiIp(csSystem);

	
		if (biIp == null ) {
			String msg = "Exception IP for distribution not found for :[" + csSystem.getId()
					+ "] BI ip:[" + biIp + "]";
			LogUtils.error(this.getClass(), "ERROR: " + msg);

			LogUtils.debug(this.getClass(), "Continue distribute...");
			return;
		}
		try {
			helper.setRequest(biIp, varsToSet);
		} catch (Exception e) {
			String msg = "Exception was thrown in distributeNxLicenseToScSystem cannot distribute license to Clear See system id:[" + csSystem.getId() + "] BI ip:[" + biIp + "] " + e.getMessage();

			LogUtils.error(this.getClass(), "ERROR: " + msg);
			LogUtils.debug(this.getClass(), "Continue distribute...");
		}

	}

	
	/**
	 * An empty or null key is not sent at all, unlike distributeNxLicenseToScSystems; SNMP
	 * failures are logged and not rethrown despite the throws clause.
	 */
	public void distributeNxLicenseToBi(String ip,String licenseEncStr) throws ConfigurationException{
		
		SNMPHelper helper = new SNMPHelper();
		List<VariableBinding> varsToSet = new ArrayList<VariableBinding>();
		if (licenseEncStr != null && licenseEncStr.length() > 0) {
			varsToSet.add(getStringVariableBinding(TopicDTOToSNMPConstants.ActivationKey, licenseEncStr));
			try {
				helper.setRequest(ip, varsToSet);
			} catch (Exception e) {
				
				String msg = "Exception was thrown in distributeNxLicenseToBi to Clear See system BI IP:[" + ip +"] "+ e.getMessage();
				LogUtils.error(this.getClass(), "ERROR: " + msg);
			} 
			
			} else {
			LogUtils.debug(this.getClass(), "NX license is empty, nothing to distribute yo BI ip :[" + ip + "]");
		}

		
		
	}

	

	
	/**
	 * Counts ClearSee systems whose BI group is a redundancy unit containing the given device.
	 */
	public int findCsSystemCountByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException {

		Connection con = null;
		ResultSet rs = null;
		Collection<CollectorPollerData> retval = null;
		PreparedStatement preStmt = null;
		int count = 0;
		
		try  {
			con = dataSource.getConnection();  
			String query = "select count( cs.BI_GROUP_ID ) from CS_SYSTEM cs where cs.BI_GROUP_ID in (SELECT ru.ID from REDUND_UNIT ru, REDUND2DEVICE r2d where ru.id=r2d.REDUND_ID and r2d.DEVICE_ID=?1)";	
			preStmt = con.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, deviceId);
			rs = preStmt.executeQuery();
			if (rs.next()){
				count = rs.getInt(1);
			}
			
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in findCsSystemCountByDeviceIdInBiGroup ",e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con,preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources",	e);
			}
		}
		return count;
	}
	
	

	

	
	public Integer findCsSystemBiGroupIdByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException {
		

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Integer biGroupId = null;
		
		try  {
			con = dataSource.getConnection();  
			String query = "select cs.BI_GROUP_ID from CS_SYSTEM cs where cs.BI_GROUP_ID in (SELECT ru.ID from REDUND_UNIT ru, REDUND2DEVICE r2d where ru.id=r2d.REDUND_ID and r2d.DEVICE_ID=?1)";	
			preStmt = con.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, deviceId);
			rs = preStmt.executeQuery();
			if (rs.next()){
				// If several systems match, only the first row's group id is returned. getInt
				// gives 0 for a SQL NULL, so a null group id comes back as 0, not null.
				biGroupId = rs.getInt(1);
			}
			
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in findCsSystemBiGroupIdByDeviceIdInBiGroup ",e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con,preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources",	e);
			}
		}
		return biGroupId;
	}

	
	/**
	 * Uses setInt, so a null biGroupId fails with an exception that is rethrown as
	 * ConfigurationException.
	 */
	public int findCsSystemCountByBiGroupId(Integer biGroupId) throws ConfigurationException {

		

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		int count = 0;
		
		try  {
			con = dataSource.getConnection();  
			String query = "select count( cs.ID ) from CS_SYSTEM cs where cs.BI_GROUP_ID = ?1";	
			preStmt = con.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, biGroupId);
			rs = preStmt.executeQuery();
			if (rs.next()){
				count = rs.getInt(1);
			}
			
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in findCsSystemCountByBiGroupId ",e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con,preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources",	e);
			}
		}
		return count;
	}
	
	
	
	public int findCsSystemCount() throws ConfigurationException {
		try {
			Query query = manager
					.createNamedQuery("CsSystem.count");
			Long result = (Long) EJBUtils.getSingleResult(
					query.getResultList(), Long.class);
			// Throws, and is rethrown as ConfigurationException, if the query yields no Long.
			return (result).intValue();
		} catch (Exception e) {
			String errMsg = "findCsSystemCount, " + e.getMessage();
			LogUtils.error(this.getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;
		}

	}

	
	/**
	 * Counts systems whose BI collector is the given collector.
	 */
	public int findCsSystemCountByCollectorId(Integer collectorId) throws ConfigurationException {

		
		Connection con = null;
		ResultSet rs = null;
		Collection<CollectorPollerData> retval = null;
		PreparedStatement preStmt = null;
		int count = 0;
		
		try  {
			con = dataSource.getConnection();  
			String query = "SELECT count(csSys.ID) FROM CS_SYSTEM csSys where csSys.BI_COLL_ID=?1";	
			preStmt = con.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, collectorId);
			rs = preStmt.executeQuery();
			if (rs.next()){
				count = rs.getInt(1);
			}
			
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in findScSystemCountByCollectorId ",e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con,preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources",	e);
			}
		}
		return count;
	}
	

	
	public int findCsEtlCountByCollectorId(Integer collectorId) throws ConfigurationException {

		
		Connection con = null;
		ResultSet rs = null;
		Collection<CollectorPollerData> retval = null;
		PreparedStatement preStmt = null;
		int count = 0;
		
		try  {
			con = dataSource.getConnection();  
			// The comparison "<>NULL" is never true in standard SQL, so on such databases this
			// count is always 0.
			String query = "SELECT count(etlColl.ID) FROM CS_ETL_GROUP_2_COLLECTOR etlColl where etlColl.COLLECTOR_ID=?1 and etlColl.CS_ETL_GROUP_ID<>NULL";	
			preStmt = con.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, collectorId);
			rs = preStmt.executeQuery();
			if (rs.next()){
				count = rs.getInt(1);
			}
			
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in findCsEtlCountByCollectorId ",e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con,preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources",	e);
			}
		}
		return count;
	}
	
}
