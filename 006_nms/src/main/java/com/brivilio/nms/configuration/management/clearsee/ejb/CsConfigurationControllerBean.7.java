package com.brivilio.nms.configuration.management.clearsee.ejb;
import com.brivilio.nms.catalog.catalogs.dto.CatalogsDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.monitoredServiceGroup.client.MonitoredServiceGroupHelper;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.MonitoredServiceGroupCatalogDecorator;
import com.brivilio.nms.common.communication.ServiceCatalogDecorator;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.dto.CatalogsDescriptionDTO;
import com.brivilio.nms.configuration.management.clearsee.dto.MonitoredServiceGroupDescriptionDTO;
import com.brivilio.nms.configuration.management.clearsee.dto.ServiceDescriptionDTO;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigType;
import com.brivilio.nms.configuration.management.datamediation.util.PushMethodEnum;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import com.brivilio.nms.webupdates.client.WuHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class CsConfigurationControllerBean implements CsConfigurationControllerInternal, CsConfigurationController {

@PersistenceContext(unitName = "nms")
private EntityManager manager;

/**
 * Only a profile of CS type is torn down. Its links to the collectors of every ETL group are
 * removed first, then the profile itself is marked deleted and passed to the DM helper.
 */
private void deleteCSProfile(CsSystemEntity csSystem, DmOutputProfileEntity dmOutputProfileEntity) {
        if (dmOutputProfileEntity != null && DmOutputProfileEntity.CS_TYPE.equals(dmOutputProfileEntity.getType())) {
                Set<CsEtlGroupEntity> csEtlGroups = csSystem.getEtlGroups();
                if (csEtlGroups != null && csEtlGroups.size() > 0)
                {
                        for (CsEtlGroupEntity csEtlGroupEntity : csEtlGroups) {
                                associateProfile2EtlGroup(csEtlGroupEntity, dmOutputProfileEntity, DTOConstants.CHANGE_STATUS_DELETED);
                        }
                }
               
                dmOutputProfileEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                // cleanup the profile
                Collection<DmOutputProfileEntity> profileCollecrion = new ArrayList<DmOutputProfileEntity>();
                profileCollecrion.add(dmOutputProfileEntity);
                DmConfigHelper dmHelper = new DmConfigHelper();
                dmHelper.updateOutputDmProfileEntities(profileCollecrion, false, false);
        }
}
	  
public void onDmProfileTypeChange(CsConfigHelper.CsProfileType newType) {
	Collection<CsSystemEntity> syss =  getCsSystems();
	for (CsSystemEntity csSystem : syss) {
		// The old profile is looked up before the id is cleared on the system. Deleting it then
		// detaches it from the system's collectors, and a new profile of newType is created.
		DmOutputProfileEntity dmOutputProfileEntity = manager.find(DmOutputProfileEntity.class,
                csSystem.getDmOutputProfileId());
		csSystem.setDmOutputProfileId(null);
        deleteCSProfile(csSystem, dmOutputProfileEntity);
        createCSProfile(csSystem, newType);
        
	}
	
	
}	
	
private void associateProfile2EtlGroup(CsEtlGroupEntity csEtlGroup, DmOutputProfileEntity dmOutputProfileEntity,
	            Integer changeStatus) {

	        Collection<CsEtlGroup2CollectorEntity> grToCollectors = csEtlGroup.getCsCollectorIds();
        if (grToCollectors != null && grToCollectors.size() > 0) {
                DmConfigHelper dmHelper = new DmConfigHelper();
                for (CsEtlGroup2CollectorEntity gr2coll : grToCollectors) {
                        // only real collectors can be associated to dm profiles
	                if (gr2coll.getType().equals(1)) {
			            CollectorEntity localColl = manager.find(CollectorEntity.class, gr2coll.getCollectorId());
			            // A deleted status unlinks a CS-type profile from the collector on both
			            // sides of the relation. Otherwise the profile is linked only when the
			            // collector's collection mode is CollectorEnableCollection, and the link
			            // is validated for unique output records and for DM profile rules.
			            if (DTOConstants.CHANGE_STATUS_DELETED.equals(changeStatus)
			                            && DmOutputProfileEntity.CS_TYPE.equals(dmOutputProfileEntity.getType())) {
			                    dmOutputProfileEntity.getDataMediationEntities().remove(localColl);
			                    localColl.getDmProfileEntities().remove(dmOutputProfileEntity);
			            } else if (gr2coll.getEnableCollection().equals(CollectorDTO.DmCollectionMode.CollectorEnableCollection.getId())) {
			                    dmOutputProfileEntity.getDataMediationEntities().add(localColl);
			                    localColl.getDmProfileEntities().add(dmOutputProfileEntity);
			                    dmHelper.validateUniqueOutputRecords(localColl.getDmProfileEntities(), localColl.getName());
			                    dmHelper.validateOutputProfilesForDM(localColl.getDeviceId(), localColl.getDmProfileEntities());
			            }
			            // The flush runs before the sync so the device receives the output bucket
			            // config with this association change already applied.
			            manager.merge(dmOutputProfileEntity);
			            manager.merge(localColl);
			            manager.flush();
			            dmHelper.syncDmConfig(localColl.getDeviceId(), new DmConfigType[] { DmConfigType.OUTPUT_BUCKETS });
	                }
                }
        }
	}

/**
 * Renames the profile from the licensed profile type and the system name, for example "ClearSee
 * Metric Profile_" plus the system name. It rebuilds or drops push targets when BI mode changed,
 * or refreshes credentials and method when only the connection properties changed.
 */
private void updateCsSystemProfile(CsSystemEntity csSystem, boolean isBiModeChanged, DmOutputProfileEntity profile) {
        if (profile != null) {
                CsConfigHelper.CsProfileType type = getCsProfileTypeFromLicense();
                String profileName = type.equals(CsConfigHelper.CsProfileType.light) ? "ClearSee Metric Profile" : "ClearSee Analytics Profile";
                profile.setName(profileName + "_" + csSystem.getName());
                if (isBiModeChanged) {
		            Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = profile.getOutputBucketProfileEntities();
		            // A BI collector means every output bucket gets a new push entity that points
		            // at the active BI IP. An empty server is used when there is none. The path
		            // comes from the bucket's data under "/clearsee_input/".
		            if (csSystem.getBiCollId() != null) {
		                    Map<DmOutputBucketProfileEntity, CsUtils.ProfileData> dataFromProfile = CsUtils.getDataFromProfileMap(profile,
		                                    "/clearsee_input/");
		                    for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : outputBucketProfileEntities) {
		                            DmProfilePushEntity pushEntity = new DmProfilePushEntity();
		                            pushEntity.setUserName(csSystem.getUserName());
		                            pushEntity.setPassw(csSystem.getPassword());
		                            pushEntity.setPath(dataFromProfile.get(dmOutputBucketProfileEntity).getPath());
		                            String biIp = CsUtils.getActiveCsSystemBiIp(csSystem);
		                            pushEntity.setServer(biIp != null ? biIp : "");
		                            pushEntity.setMethod(PushMethodEnum.getPushMethodById(csSystem.getTransportMethod()));
		                            pushEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		                            dmOutputBucketProfileEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		                            dmOutputBucketProfileEntity.setPushEntity(pushEntity);
		                    }
		            } else {
		                    // With no BI collector, the existing push entity of each bucket is
		                    // marked deleted. This assumes every bucket already has one.
		                    for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : outputBucketProfileEntities) {
		                            dmOutputBucketProfileEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		                            dmOutputBucketProfileEntity.getPushEntity().setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		                    }
		            }
                } else if (csSystem.getConnectionPropertiesChanged() && csSystem.getBiCollId() != null) {
		            Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = profile.getOutputBucketProfileEntities();
		            for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : outputBucketProfileEntities) {
		                    DmProfilePushEntity pushEntity = dmOutputBucketProfileEntity.getPushEntity();
		                    pushEntity.setMethod(PushMethodEnum.getPushMethodById(csSystem.getTransportMethod()));
		                    pushEntity.setUserName(csSystem.getUserName());
		                    pushEntity.setPassw(csSystem.getPassword());
		                    pushEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		            }
                }
                profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                Collection<DmOutputProfileEntity> profileCollection = new ArrayList<DmOutputProfileEntity>();
                profileCollection.add(profile);
                DmConfigHelper dmHelper = new DmConfigHelper();
                dmHelper.updateOutputDmProfileEntities(profileCollection, false, true);
        }
}

/**
 * Builds the service description XML by merging PP catalog descriptions with the local service and
 * monitored group catalogs. It returns the target path, or null if the local read or the write
 * failed.
 */
private String saveServiceDescriptionFile()
{
    String fileName = CsUtils.CLEAR_SEE_DIRECTORY
    + CsDsFileNames.serviceDescription.getFolder()
    + File.separator
    + CsDsFileNames.serviceDescription.getName();

    Map<String, ServiceDescriptionDTO> serviceDescMap = new HashMap<String, ServiceDescriptionDTO>();
    Map<String, MonitoredServiceGroupDescriptionDTO> monServiceDescMap = new HashMap<String, MonitoredServiceGroupDescriptionDTO>();

    try {
    	//read first from PP
		ParameterDTO parameter = ParameterHelper.getInstance().getParameterNewTR(ParameterServerConstants.WU_NAME,
				"SERVICE_DESCRIPTION_FILE");
		WuHelper wuHelper = new WuHelper();
		CatalogsDTO catalogsDescFromPP = 
		wuHelper.getCatalogsFromWu(parameter.getStrVal());
		
		Collection<AbstractCatalogDTODecorator> catalogs
		= catalogsDescFromPP.getCatalogs();
		
		for (AbstractCatalogDTODecorator dtoDecorator : catalogs) {
			if (dtoDecorator instanceof ServiceCatalogDecorator)
			{
				ServiceCatalogDecorator serviceDTODecorator = (ServiceCatalogDecorator)dtoDecorator; 
				List<ServiceEntity> allServiceDesc = serviceDTODecorator.getChilds();
		        for (ServiceEntity serviceDTO : allServiceDesc) {
		        	ServiceDescriptionDTO serviceDesc = createServiceDescDTO(serviceDTO);
		            serviceDescMap.put(serviceDTO.getName(), serviceDesc);
		        }		        
			}
			else if (dtoDecorator instanceof MonitoredServiceGroupCatalogDecorator)
			{
				MonitoredServiceGroupCatalogDecorator monServiceDTODecorator = (MonitoredServiceGroupCatalogDecorator)dtoDecorator;
				List<MonitoredServiceGroupEntity> allMonServiceDesc = monServiceDTODecorator.getChilds();
		        for (MonitoredServiceGroupEntity monService : allMonServiceDesc) {
		        	MonitoredServiceGroupDescriptionDTO monServiceDesc = createMonServiceDescDTO(monService);
		            monServiceDescMap.put(monService.getName(), monServiceDesc);
		        }		        
			}
		}
		// These references are cleared so the PP catalog can be collected before the local
		// catalogs are loaded.
		catalogs = null;
		catalogsDescFromPP = null;
		
    } catch (Exception e) {
        // descriptions from PP are optional, go on with the local catalogs
    }
    
    try {

        //read from the local catalogs
        ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
        Collection<ServiceEntity> serviceCatalogEntries = serviceCatalogHelper.getServiceEntities();
        for (ServiceEntity serviceDTO : serviceCatalogEntries) {
            // Names matched here are taken out of the map, so entries left in the map afterwards
            // are the ones that came only from PP. Local services are then stored again under
            // their numeric id, which is the key the group members use to look them up below.
            ServiceDescriptionDTO serviceDescriptionDTO = serviceDescMap.remove(serviceDTO.getName());
            if (serviceDescriptionDTO != null)
            {

                serviceDescriptionDTO.setId(serviceDTO.getId());
                if (serviceDescriptionDTO.getDescription() == null && serviceDTO.getDescription() != null)
                {
                    serviceDescriptionDTO.setDescription(serviceDTO.getDescription());
                }
            }
            else
            {
                serviceDescriptionDTO = createServiceDescDTO(serviceDTO);
            }

            // The map now keys services by id as a string, while the PP pass keyed them by name. A
            // PP entry is re-keyed only when its name matches a local service.
            serviceDescMap.put(String.valueOf(serviceDTO.getId()), serviceDescriptionDTO);
        }
        serviceCatalogEntries = null;

        MonitoredServiceGroupHelper monitoredServiceGroupHelper = new MonitoredServiceGroupHelper();
        Collection<MonitoredServiceGroupEntity> monitoredServiceGroupEntries = monitoredServiceGroupHelper.getMonitoredServiceGroupEntries();
        List<MonitoredServiceGroupDescriptionDTO> monServiceGroupDescEntries = new ArrayList<MonitoredServiceGroupDescriptionDTO>();
        for (MonitoredServiceGroupEntity monServiceGroupEntity : monitoredServiceGroupEntries) {
            // A PP group description is reused when its name matches a local group. Its id is
            // always replaced by the local id, and its description is filled from the local entity
            // only when PP gave none.
            MonitoredServiceGroupDescriptionDTO monServiceGroupDesc = monServiceDescMap.remove(monServiceGroupEntity.getName());
            if (monServiceGroupDesc != null)
            {
                monServiceGroupDesc.setId(monServiceGroupEntity.getId());
                if (monServiceGroupDesc.getDescription() == null
                    && monServiceGroupEntity.getDescription() != null)
                {
                    monServiceGroupDesc.setDescription(monServiceGroupEntity.getDescription());
                }
            }
            else
            {
                monServiceGroupDesc = createMonServiceDescDTO(monServiceGroupEntity);
            }

            Collection<MonitoredServiceGroupMemberEntity> monitoredServiceGroupMembers =
            monServiceGroupEntity.getMonitoredServiceGroupMembers();
            for (MonitoredServiceGroupMemberEntity monServiceGroupMember : monitoredServiceGroupMembers) {
                // Using remove means each service is attached to at most one group, the first
                // group iterated that lists it. If the id was never put in the map, or was already
                // taken by an earlier group, null is added to the collection.
                ServiceDescriptionDTO serviceDescriptionDTO =
                serviceDescMap.remove(String.valueOf(monServiceGroupMember.getServiceId()));
                monServiceGroupDesc.getServiceDescriptionColl().add(serviceDescriptionDTO);
            }

            monServiceGroupDescEntries.add(monServiceGroupDesc);
        }

        serviceDescMap = null;
        monServiceDescMap = null;
        monitoredServiceGroupEntries = null;

        //create XML
        CatalogsDescriptionDTO catalogDescriptions = new CatalogsDescriptionDTO();
        // Only the group list goes into the XML. Services that belong to no monitored group are
        // left out of the file.
        catalogDescriptions.setMonitoredServiceDescList(monServiceGroupDescEntries);
        XMLMappingManager XMLManager = XMLMappingManager.getInstance();
        String serviceDescXml = XMLManager.toXML(catalogDescriptions, true);
        //create catalog file in specific folder       
        CsUtils.createClearSeeFile(CsDsFileNames.serviceDescription.getFolder(),
            CsDsFileNames.serviceDescription.getName(), serviceDescXml.getBytes("UTF-8"));
        
    } catch (Exception e) {
        String errMsg = "Failed to save Clear See Service Description File";
        LogUtils.error(getClass(), errMsg, e);
        // A null file name tells the caller the file was not written. The error is logged, not
        // rethrown.
        fileName = null;
    }

    return fileName;
}

private MonitoredServiceGroupDescriptionDTO createMonServiceDescDTO(MonitoredServiceGroupEntity monService) {
    MonitoredServiceGroupDescriptionDTO monServiceDesc = new MonitoredServiceGroupDescriptionDTO();
    monServiceDesc.setName(monService.getName());
    monServiceDesc.setId(monService.getId());
    monServiceDesc.setLocalId(monService.getLocalId());
    monServiceDesc.setDescription(monService.getDescription());
    monServiceDesc.setServiceDescriptionColl(new ArrayList<ServiceDescriptionDTO>());
    return monServiceDesc;
}

private ServiceDescriptionDTO createServiceDescDTO(ServiceEntity serviceDTO) {
    ServiceDescriptionDTO serviceDesc = new ServiceDescriptionDTO();
    serviceDesc.setName(serviceDTO.getName());
    serviceDesc.setId(serviceDTO.getId());
    serviceDesc.setLocalId(serviceDTO.getLocalId());
    serviceDesc.setDescription(serviceDTO.getDescription());
    return serviceDesc;
}

	   @Override
	    public Integer getCsSystemIdByName(String csName) throws ConfigurationException {
	        Integer retCsId = null;
	        try {
	            Query query = manager.createNamedQuery("CsSystem.findIdByName");
	            query.setParameter(1, csName);
	            retCsId = (Integer)EJBUtils.getSingleResult(query.getResultList(), Integer.class);
	        } catch (Exception e) {       	
	            String errMsg = "failed to getCsSystemIdByName name:[" + csName + "], " + e.getMessage();
	            LogUtils.error(getClass(), errMsg);
	            ConfigurationException ce = new ConfigurationException(errMsg);
	            ce.setErrorDescription(errMsg);
	            throw ce;
	        }
	        return retCsId;
	    }
	    
	   @Override
	    public CsSystemEntity getCsSystemByName(String csName) throws ConfigurationException {
	        CsSystemEntity retCsSys = null;
	        try {
	            Query query = manager.createNamedQuery("CsSystem.findByName");
	            query.setParameter(1, csName);
	            retCsSys = (CsSystemEntity)EJBUtils.getSingleResult(query.getResultList(), CsSystemEntity.class);
	        } catch (Exception e) {
	            String errMsg = "failed to getCsSystemByName name:[" + csName + "], " + e.getMessage();
	            LogUtils.error(getClass(), errMsg);
	            ConfigurationException ce = new ConfigurationException(errMsg);
	            ce.setErrorDescription(errMsg);
	            throw ce;
	        }
	        return retCsSys;
	    }
	    
	    /**
	     * The count is 0 when the query returns no row.
	     */
	    private int getRtFiltersCountByCsSystemId(Integer csId) throws ConfigurationException {
			int countRt = Integer.valueOf(0);
			try {
			Query query = manager
			.createNamedQuery("CsRtFilter.countCsRtFilterEntitiesByCsId");
			query.setParameter(1, csId);
	        Long result = (Long)EJBUtils.getSingleResult(query.getResultList(), Long.class);
	        if (result != null)
	        {
	        	countRt = result.intValue();
	        }
	        
			} catch (Exception e) {
			String errMsg = "failed to getRtFiltersCountByCsSystemId id:["
			+ csId + "], "
			+ e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;
			}
	
			return countRt;
	    }
	    
	    @Override
	    public void addRtFilters(String csName, Collection<CsRtFilterEntity> filters ) throws ConfigurationException{
			try {
				
				Integer sysId = getCsSystemIdByName(csName);
				int ff = getRtFiltersCountByCsSystemId(sysId);
				
				int newCount = ff + filters.size();
				// At most 50 RT filters are allowed per system, counting the existing filters plus
				// the new ones. For example, 45 existing filters plus 6 new ones is rejected.
				if (50 < newCount)
				{
					String errMsg = "Maximum 50 filters per Clear See system exceeded, currently existed " + ff + " RT filters for "+csName+" system, cannot proceed." ;
				    LogUtils.error(getClass(), errMsg);
				    ConfigurationException ce = new ConfigurationException(errMsg);
				    ce.setErrorDescription(errMsg);
				    throw ce;
				}	
				for (CsRtFilterEntity csRtFilterEntity : filters) {
					// The id is cleared so persist always inserts a new row, even if the caller
					// passed a filter that had an id, and the filter is bound to this system.
					csRtFilterEntity.setId(null);
					csRtFilterEntity.setCsId(sysId);
					manager.persist(csRtFilterEntity);
				
				}
				
		} catch (Exception e) {
		String errMsg = "failed to addRtFilters ClearSee name:["
				+ csName 
				+ "], "
		+ e.getMessage();
		LogUtils.error(getClass(), errMsg, e);
		ConfigurationException ce = new ConfigurationException(errMsg);
		ce.setErrorDescription(errMsg);
		throw ce;
		}
	    }


		public void removeRtFilters(String csName, Collection<Integer> ruleIds)
				throws ConfigurationException {
			
	         try {
	        	    new ConfigurationHelper();
	        	    Collection<CsRtFilterEntity> filters = null;
		        	 // A null ruleIds removes all RT filters of the system. A non-null collection
		        	 // removes only the filters with those rule ids.
		        	 if(ruleIds == null){
		        		 filters = getRtFiltersByCsName(csName);
		        	 } else{
		        		 filters = getRtFiltersByCsIdAndRuleIds(getCsSystemIdByName(csName), ruleIds);
		        	 }
		        	 
		        	 if(filters != null && !filters.isEmpty()){
		        		   for (CsRtFilterEntity csRtFilter : filters) {
		        	        	manager.remove(csRtFilter);
		        		   }
		        		   
		        		   LogUtils.info(getClass(), "removeRtFiltersByCsNameAndRuleIds name:[" + csName + "] from DB - finished");		        		   
		        		    
		        	 }

	         }  catch (Exception e) {
	     	        String errMsg = "failed to removeRtFilters ClearSee name:["+csName+"], " + e.getMessage();
	     	        LogUtils.error(getClass(), errMsg, e);
	     	        ConfigurationException ce = new ConfigurationException(errMsg);
	     	        ce.setErrorDescription(errMsg);
	     	        throw ce;
	     	    }

		}
		
		@Override
		public void removeRtFilters(Collection<CsRtFilterEntity> rtFilters)
				throws ConfigurationException {
			
		
			if (rtFilters != null && !rtFilters.isEmpty()) {
				for (CsRtFilterEntity csRtFilter : rtFilters) {
					manager.remove(csRtFilter);
				}
		    	LogUtils.info(getClass(), "removeRtFiltersByCsNameAndRuleIds from DB - finished");		        		   
			}
	}
		


		
		public Collection<CsRtFilterEntity> getRtFiltersByRuleIds(Collection<Integer> ruleIds)
				throws ConfigurationException {
	         try {
	        	    Collection<CsRtFilterEntity> filters = new ArrayList<CsRtFilterEntity>() ;
		        	 // A null or empty ruleIds returns an empty list without running the query.
		        	 if(ruleIds != null && !ruleIds.isEmpty()){
		        		 filters =  manager.createNamedQuery("CsRtFilter.getCsRtFilterEntityByRuleIds").setParameter("idList", ruleIds).getResultList();
		        	 } 		
		        	 return filters;
	         }  catch (Exception e) {
	     	        String errMsg = "failed to getRtFiltersByRuleIds:["+ruleIds.toString()+"], " + e.getMessage();
	     	        LogUtils.error(getClass(), errMsg, e);
	     	        ConfigurationException ce = new ConfigurationException(errMsg);
	     	        ce.setErrorDescription(errMsg);
	     	        throw ce;
	     	    }

		}



		
}
