package com.brivilio.nms.configuration.management.clearsee.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmConfigurationControllerInternal;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;
import com.brivilio.nms.configuration.management.datamediation.util.DmClient;
import com.brivilio.nms.configuration.management.datamediation.util.PushMethodEnum;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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

import org.apache.commons.collections.CollectionUtils;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class CsConfigurationControllerBean implements CsConfigurationControllerInternal, CsConfigurationController {
	@Resource(mappedName = "java:/AllotDS")
	private DataSource dataSource;
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;
	@EJB
	private DmConfigurationControllerInternal dmController;
	@EJB
	private DmClient dmClient;
	private final DmConfigHelper dmConfigHelper = new DmConfigHelper();

	public Collection<CsRtFilterEntity> getRtFiltersByCsName(String csName) throws ConfigurationException {
		try {
			// Failures in the name lookup and in the filter query both surface as a single
			// ConfigurationException carrying the ClearSee name.
			Integer sysId = getCsSystemIdByName(csName);
			return getRtFiltersByCsId(sysId);
		} catch (Exception e) {
			String errMsg = "failed to getRtFiltersByCsName ClearSee name:[" + csName + "]" + ", "  + e.getMessage();
			LogUtils.error(this.getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;
		}
	}
	
    @Override
	public Collection<CsRtFilterEntity> getRtFiltersByCsNameAndRuleIds(String csName, Integer sysId, Collection<Integer> ruleIds) throws ConfigurationException {
        try {
            // The filters are selected by sysId alone. csName is used only in the error message.
            return this.getRtFiltersByCsIdAndRuleIds(sysId, ruleIds);
            } catch (Exception e) {
            String errMsg = "failed to getRtFiltersByCsName ClearSee name:["+csName+"]"+", "+e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            ConfigurationException ce= new ConfigurationException(errMsg); 
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

	@Override
	public Collection<CsRtFilterEntity> getRtFiltersByCsId(Integer csId) throws ConfigurationException {
		Collection<CsRtFilterEntity> filters = new ArrayList<CsRtFilterEntity>();
		try {
			Query query = manager.createNamedQuery("CsRtFilter.getCsRtFilterEntityByCsId");
			query.setParameter(1, csId);
			filters = query.getResultList();
		} catch (Exception e) {
			String errMsg = "failed to getRtFiltersByCsName ClearSee id:[" + csId + "]" + ", "  + e.getMessage();
			LogUtils.error(this.getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;
		}
		return filters;
	}
	
	public Collection<CsRtFilterEntity> getRtFiltersByCsIdAndRuleIds(Integer csId,Collection<Integer> ruleIds) throws ConfigurationException {
	    Collection<CsRtFilterEntity> filters = new ArrayList<CsRtFilterEntity>();
	    try {
	        Query query = manager.createNamedQuery("CsRtFilter.getCsRtFilterEntityByCsIdAndRuleIds");
	        query.setParameter("id", csId);
	        query.setParameter("idList", ruleIds).getResultList();
	        filters = query.getResultList();
	    } catch (Exception e) {
	        String errMsg = "failed to getRtFiltersByCsName ClearSee id:["+csId+"]"+", "+e.getMessage();
	        LogUtils.error(this.getClass(), errMsg,e);
	        ConfigurationException ce= new ConfigurationException(errMsg); 
	        ce.setErrorDescription(errMsg);
	        throw ce;
	    }
	    return filters;
	}

	@Override
	public Collection<Integer> getCsSystemIdsByDmCollId(Integer dmCollId) throws ConfigurationException {
		Collection<Integer> csIds = new ArrayList<Integer>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Integer csSysId = null;
		try {
			con = dataSource.getConnection();
			// Only group-to-collector links of TYPE 1 are followed. The result holds one entry per
			// returned row, and it is an empty list when the collector has none.
			String query ="SELECT etlGr.CS_SYSTEM_ID from CS_ETL_GROUP etlGr where id in (select etlGrColl.cs_etl_group_id "
	 				 + "FROM CS_ETL_GROUP_2_COLLECTOR etlGrColl where COLLECTOR_ID=?1 and TYPE=1)";
			preStmt = con.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, dmCollId);
			rs = (ResultSet) preStmt.executeQuery();
			while (rs.next()) {
				csSysId = rs.getInt(1);
				csIds.add(csSysId);
			}
		} catch (Exception e) {
			// Any SQL failure is wrapped in ConfigurationException. The connection, statement and
			// result set are closed in the finally block on both paths.
			LogUtils.error(this.getClass(),
					"ERROR: Exception was thrown in findCsSystemBiGroupIdByDeviceIdInBiGroup ", e);
			throw new ConfigurationException(e);
		} finally {

			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "error deallocating DB resources", e);
			}
		}
		return csIds;
	}

	/*
	 * Adds or marks as deleted the real time buckets of every ClearSee system's DM output profile,
	 * then hands the changed profiles to the DM controller.
	 */
	public void onDmProfileRTChange(Map<CsConfigHelper.CsProfileType, CsConfigHelper.ProfileChangeStatus> rtTypes4Change)	throws ConfigurationException {
		DmConfigHelper dmHelper = new DmConfigHelper();
		Collection<DmOutputProfileEntity> profileCollection = new ArrayList<DmOutputProfileEntity>();
		// A null or empty map changes nothing. It only logs, and the DM controller is not called.
		if (rtTypes4Change != null && !rtTypes4Change.isEmpty()) {
			Collection<CsSystemEntity> syss = getCsSystems();
			for (CsSystemEntity csSystem : syss) {
				DmOutputProfileEntity profile = (DmOutputProfileEntity) manager.find(
						DmOutputProfileEntity.class, csSystem.getDmOutputProfileId());
				if (profile != null) {
					for (Map.Entry<CsConfigHelper.CsProfileType, CsConfigHelper.ProfileChangeStatus> entry : rtTypes4Change.entrySet()) {
						CsConfigHelper.CsProfileType rtType = entry.getKey();
						CsConfigHelper.ProfileChangeStatus status = entry.getValue();
						if (CsConfigHelper.CsProfileType.realtime.equals(rtType)) {
							// The template profile is looked up again for each system and entry.
							// Its buckets drive both branches: add copies them, and delete matches
							// against them by folder name.
							DmOutputProfileEntity csAddProfile = dmHelper.getDmOutputProfileByTypeAndName("Allot Default ClearSee Real Time Profile",
									DmOutputProfileEntity.CS_TYPE);
							Set<DmOutputBucketProfileEntity> addBucketEnts = csAddProfile.getOutputBucketProfileEntities();
							Map<DmOutputBucketProfileEntity, CsUtils.ProfileData> dataFromProfile = CsUtils.getDataFromProfileMap(csAddProfile, "/clearsee_input/");
							if (CsConfigHelper.ProfileChangeStatus.add.equals(status)) {
								for (DmOutputBucketProfileEntity addProfileEntity : addBucketEnts) {
									// Only the template's file and folder settings are copied onto
									// a fresh bucket marked new. The id stays null so the bucket
									// is stored as a new row, and it keeps a reference to the
									// template's DmOutputBucketEntity.
									DmOutputBucketProfileEntity newBuck = new DmOutputBucketProfileEntity();
									newBuck.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
									newBuck.setFileCloseTimeInterval(addProfileEntity.getFileCloseTimeInterval());
									newBuck.setFileCompress(addProfileEntity.getFileCompress());
									newBuck.setFileNameSchemaField(addProfileEntity.getFileNameSchemaField());
									newBuck.setFileSize(addProfileEntity.getFileSize());
									newBuck.setFolderName(addProfileEntity.getFolderName());
									newBuck.setRetentionPeriod(addProfileEntity.getRetentionPeriod());
									DmOutputBucketEntity buckEnt = addProfileEntity.getDmOutputBucketEntity();
									newBuck.setId(null);
									newBuck.setDmOutputBucketEntity(buckEnt);
									// A push target is attached only when the system has a BI
									// collector. The path comes from the template data under
									// "/clearsee_input/", and the server is an empty string when
									// no active BI IP is found.
									if (csSystem.getBiCollId() != null) {
										DmProfilePushEntity pushEntity = new DmProfilePushEntity();
										pushEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
										pushEntity.setUserName(csSystem.getUserName());
										pushEntity.setPassw(csSystem.getPassword());
										pushEntity.setPath(dataFromProfile.get(addProfileEntity).getPath());
										String biIp = CsUtils.getActiveCsSystemBiIp(csSystem);
										pushEntity.setServer(biIp != null ? biIp : "");
										
										pushEntity.setMethod(PushMethodEnum.getPushMethodById(csSystem.getTransportMethod()));
										newBuck.setPushEntity(pushEntity);
									}
									profile.getOutputBucketProfileEntities().add(newBuck);
								}
							} else if (CsConfigHelper.ProfileChangeStatus.delete.equals(status)) {
								Set<DmOutputBucketProfileEntity> profileBucketEnts = profile.getOutputBucketProfileEntities();
								// Deletion never removes buckets from the set. Every bucket whose
								// folder name equals a template bucket's folder name is marked
								// deleted, together with its push entity, and the DM controller
								// acts on that status. The template's folder name must not be
								// null.
								for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : addBucketEnts) {
									Iterator<DmOutputBucketProfileEntity> it = profileBucketEnts.iterator();
									while (it.hasNext()) {
										DmOutputBucketProfileEntity dmProfOutBucketEnt = it.next();
										if (dmOutputBucketProfileEntity.getFolderName().equals(
												dmProfOutBucketEnt.getFolderName())) {
											DmProfilePushEntity push = dmProfOutBucketEnt.getPushEntity();
											if (push != null) {
												push.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
											}
											dmProfOutBucketEnt.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
										}
									}
								}
							}
						}
						profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
						profileCollection.add(profile);
					}
				}
			}
		} else {
			String msg = "Nothing to add to profile, Real Time types not defined";
			LogUtils.info(this.getClass(), msg);
		}
		// The DM controller is called only when at least one profile was found for a system.
		if (!profileCollection.isEmpty()) {
			dmController.updateDmOutputProfileEntities(profileCollection, false, true, true);
		}
	}
	
	public void saveAndDistributeConfigurationByDmCollId(Integer dmCollId) throws ConfigurationException {
		// The query never returns null, but the null check is kept. Ids whose system can no longer
		// be loaded are skipped rather than failing the batch.
		Collection<Integer> csIdList = getCsSystemIdsByDmCollId(dmCollId);
		if (csIdList != null && !csIdList.isEmpty()) {
			Iterator<Integer> it = csIdList.iterator();
			while (it.hasNext()) {
				Integer csId = it.next();
				CsSystemEntity csSystem = getCsSystemById(csId);
				if (csSystem != null) {
					saveAndDistributeConfiguration(csSystem);
				}
			}
		}
	}


	public void updateDMProfilePush(Integer biCollId, String newIp, String oldIp) throws ConfigurationException {
		int csCount = findCsSystemCountByCollectorId(biCollId);
		if (csCount > 0) {
			// The count check guards this lookup, which yields a single system even if several
			// share the collector.
			CsSystemEntity csSys = findCsSystemByCollectorId(biCollId);
			if (csSys != null) {
				DmOutputProfileEntity dmOutputProfileEntity = (DmOutputProfileEntity) manager.find(
						DmOutputProfileEntity.class, csSys.getDmOutputProfileId());
				// Assumes the system's profile exists; find returns null for an unknown id.
				Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = dmOutputProfileEntity
						.getOutputBucketProfileEntities();
				boolean isPushChanged = false;
				for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : outputBucketProfileEntities) {
					DmProfilePushEntity pushEnt = dmOutputBucketProfileEntity.getPushEntity();
					// Only push targets pointing at oldIp are repointed, so oldIp must not be
					// null. When nothing matches, the profile is left unchanged and nothing is
					// sent.
					if (pushEnt != null && oldIp.equals(pushEnt.getServer())) {
						pushEnt.setServer(newIp);
						pushEnt.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
						isPushChanged = true;
					}
				}
				if (isPushChanged) {
					dmOutputProfileEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					Set<DmOutputProfileEntity> profileToUpdate = new HashSet<DmOutputProfileEntity>();
					profileToUpdate.add(dmOutputProfileEntity);
					dmController.updateDmOutputProfileEntities(profileToUpdate, false, true, true);
					
					LogUtils.info(this.getClass(), "Clear See system:["
							+ csSys.getName() + "] profile updated, BI IP changed from [" + oldIp + "] to ["
							+ newIp + "]");
				}
			}
		}
	}
	
	public Integer findCsSystemIdByCollectorId(Integer collectorId) throws ConfigurationException {
		Integer sysId=null;
		try {
			Query query = manager.createNamedQuery("CsSystem.findCsSystemIdByCollectorId");
			query.setParameter(1, collectorId);
			
			// Failures are logged and swallowed, and the method returns null, just as it does when
			// no row matches. Callers cannot tell the two cases apart.
			sysId = EJBUtils.getSingleResult(query.getResultList(), Integer.class);
		} catch (Exception e) {
			String errMsg = "failed to findCsSystemIdByCollectorId:["+collectorId+"]"+", "+e.getMessage();
			LogUtils.error(this.getClass(), errMsg);
		}
		return sysId;
	}
	
	
	public Integer findCsSystemIdByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException {
		Integer sysId=null;
		try {
			Query query = manager.createNamedQuery("CsSystem.findCsSystemByDeviceIdInBiGroup");
			query.setParameter(1, deviceId);
			
			// As with the collector lookup, any failure is logged and turned into a null result.
			sysId = EJBUtils.getSingleResult(query.getResultList(), Integer.class);
		} catch (Exception e) {
			String errMsg = "failed to findCsSystemIdByDeviceIdInBiGroup:["+deviceId+"]"+", "+e.getMessage();
			LogUtils.error(this.getClass(), errMsg);
		}
		return sysId;
	}
	
	
	public void onRetentionTimeChange() throws ConfigurationException {
		LogUtils.debug(this.getClass(), "onRetentionTimeChange called.");
		// When no ClearSee system is defined, the method returns early so no configuration is
		// distributed.
		if(findCsSystemCount()==0) {
			LogUtils.debug(this.getClass(), "onRetentionTimeChange: not defined ClearSee systems.");
			return;
		}
		Collection<CsSystemEntity> syss = getCsSystems();
		for (CsSystemEntity csSystem : syss) {
			// Each system is distributed in turn inside the current transaction. An exception from
			// one system stops the remaining ones.
			this.saveAndDistributeConfiguration(csSystem);
		}
	}

	/**
	 * Runs in its own transaction, suspending any caller's transaction, so its read does not join
	 * the caller's unit of work.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public List<CsEtlGroupEntity> getExternalDmsEnabledGroups() {
    	return manager.createNamedQuery("CsEtlGroup.getExternalDmsEnabled", CsEtlGroupEntity.class)
    			.getResultList();
    }
    
	public CsSystemEntity getCsSystemByProfileId(Integer dmOutputProfileId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery("CsSystem.getCsSystemEntityByProfileId");
            query.setParameter(1, dmOutputProfileId);
            // Returns the first matching system, or null when the profile has no system.
            if (query.getResultList() != null && query.getResultList().size() > 0) {
                return (CsSystemEntity) query.getResultList().iterator().next();
            }
        } catch (Exception e) {
            String errMsg = "failed to getCsSystemByProfileId :["+dmOutputProfileId+"]"+", "+e.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce= new ConfigurationException(errMsg); 
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return null;
    }

    public Object[] getLightCsSystemByProfileId(Integer dmOutputProfileId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery("CsSystem.getLightCsSystemEntityByProfileId");
            query.setParameter(1, dmOutputProfileId);
            // Same lookup as getCsSystemByProfileId, but yields the raw row array of the lighter
            // query instead of an entity.
            if (query.getResultList() != null && query.getResultList().size() > 0) {
                return (Object[]) query.getResultList().iterator().next();
            }
        } catch (Exception e) {
            String errMsg = "failed to getLightCsSystemByProfileId :["+dmOutputProfileId+"]"+", "+e.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce= new ConfigurationException(errMsg); 
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return null;
    }

    public void sendRadioAccessTypeFileToCsAndDm(String fileName) {
    	// When ClearSee systems exist, the file reaches the DM side through each system's
    	// data-source distribution, with a timestamp taken per system. Otherwise it is synced to
    	// the DMs directly.
    	Collection<CsSystemEntity> csSystems = getCsSystems();
    	if (CollectionUtils.isNotEmpty(csSystems)) {
    		csSystems.forEach(
    			cs -> saveAndDistributeDataSources(cs, Collections.singletonList(fileName), System.currentTimeMillis())
    		);
    	} else {
    		sendRadioAccessTypeToDm(Collections.singletonList(fileName));
    	}
    }
    
    private void sendRadioAccessTypeToDm(List<String> fileNames) {
    	try {
    		List<Integer> dmIDs = dmConfigHelper.getDmListForSync();
    		// Only the first name that contains the radio access types catalog file name is
    		// synced. Other names are ignored, and an empty list sends nothing.
    		fileNames.stream()
    			.filter(fileName -> fileName.contains(DmFileCatalogType.RADIO_ACCESS_TYPES.getFileName()))
    			.findFirst()
    			.ifPresent(fileName -> dmClient.syncFileCatalogs(dmIDs, fileName));
		} catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage());
		}
    }
}
