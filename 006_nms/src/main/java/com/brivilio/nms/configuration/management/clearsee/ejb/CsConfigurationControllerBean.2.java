package com.brivilio.nms.configuration.management.clearsee.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.LicenseFeatureTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerControllerInternal;
import com.brivilio.nms.common.enterprise.filetransfer.FTConnection;
import com.brivilio.nms.common.enterprise.filetransfer.FTConnectionConfig;
import com.brivilio.nms.common.enterprise.filetransfer.FTConnectionFactory;
import com.brivilio.nms.common.enterprise.filetransfer.FTProtocolType;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.management.clearsee.util.CsSystemConverter;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class CsConfigurationControllerBean  implements CsConfigurationControllerInternal, CsConfigurationController{

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

  	@EJB
  	private CollectorManagerControllerInternal collectorController;
	

	/**
	 * This caches in context whether CS system management is supported. Once a true value is
	 * cached, the check is skipped until removeCurrentCsSystemMngParam clears it.
	 */
	public boolean testAndSetCsSystemMngParam(Collection<CsSystemEntity> csSystems)
	{
		// A cached false, or no cached value at all, both lead to recomputation. Only a cached
		// true short-circuits.
		Boolean csSystemMngSupported = testCurrentCsSystemMngParam();
		if(csSystemMngSupported == false){
			ParameterDTO enableNXReportsParam = ParameterHelper.getInstance().getParameter("MONITOR", "enable_nx_reports");
			// When the enable_nx_reports parameter is 1, the result is always false, whatever the
			// license says.
			if (enableNXReportsParam.getIntVal() == 1) // enable_nx_reports parameter is active
			{
				csSystemMngSupported = false;
			}
			else
			{
				boolean hasCsLicense = false;
				AdminHelper ah = new AdminHelper();
				LicenseAdapter la = ah.getNewLicense();
				
				if(la != null)
				{
					if(la.isActive(NMSAttrTypes.csLight.getTypeId()) || la.isActive(NMSAttrTypes.csProfessional.getTypeId()))
					{
						hasCsLicense = true;
					}
				}
				
				// Support needs a CS Light or CS Professional license and at least one system
				// whose device supports the property and that is not limited to smart data export
				// only.
				if(hasCsLicense)
				{
					csSystemMngSupported = false;
					if(null != csSystems)
					{
						DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
						for(CsSystemEntity csSystemEntity:csSystems)
						{
							if(devicePropertyHelper.isSupported(CsUtils.getBiDeviceId(csSystemEntity), Property.CSSystemMngSupported))
							{
								if (csSystemEntity.getSmartDataExportOnly() == false)
								{
									csSystemMngSupported = true;
									break;
								}
							}
						}
					}
				}
			}
			// Every recomputed result is cached, including false.
			NMSUtils.putInContext("CSSystemMngSupported", csSystemMngSupported);
		}
		return csSystemMngSupported;
	}
	
	public boolean testCurrentCsSystemMngParam()
	{
		Boolean csSystemMngSupported = (Boolean)NMSUtils.getFromContext("CSSystemMngSupported");
		if(null == csSystemMngSupported || csSystemMngSupported == false)
		{
			return false;
		}
		return true;
	} 	
	public void removeCurrentCsSystemMngParam(){
		NMSUtils.removeFromContext("CSSystemMngSupported");
	}
	
	private CsConfigHelper.CsProfileType getCsProfileTypeFromLicense()
	{
		AdminHelper ah = new AdminHelper();
		LicenseAdapter la = ah.getNewLicense();
		CsConfigHelper.CsProfileType type = CsConfigHelper.CsProfileType.light;
		// With no license at all, this falls back to the light profile.
		boolean isProActive = la != null ? la.isActive(NMSAttrTypes.csProfessional.getTypeId()) : false;
		if(isProActive)
		{
			type = CsConfigHelper.CsProfileType.professional;
		}
		return type;
	}
	
	private Collection<CsConfigHelper.CsProfileType> getCsProfileAddTypesFromLicense()
	{
		Collection<CsConfigHelper.CsProfileType> ret = new ArrayList<CsConfigHelper.CsProfileType>();
		AdminHelper ah = new AdminHelper();
		LicenseAdapter la = ah.getNewLicense();
		boolean isRtActive = la != null ? la.isActive(NMSAttrTypes.csRTAddOn.getTypeId()) : false;
		if(isRtActive)
		{
			ret.add(CsConfigHelper.CsProfileType.realtime);
		}
		return ret;
	}
	
	@Override
	public boolean saveAndDistributeConfiguration(CsSystemEntity csSystem){
		long beg = System.currentTimeMillis();
		
		boolean isRealTimeReportingFeature = false;
		Set<Integer> internalDMList = getInternalDMs(csSystem);
		if (internalDMList != null && !internalDMList.isEmpty())
		{
			Set<Integer> neIdList = new HashSet<Integer>();
			DmConfigHelper dmHelper = new DmConfigHelper();
			for (Integer dmId : internalDMList)
			{
				Set<Integer> deviceIds = dmHelper.getDeviceIdsByDm(dmId, 0);
				if (deviceIds != null && !deviceIds.isEmpty())
				{
					neIdList.addAll(deviceIds);
				}
				
			}
			// If internal DMs exist but have no NEs, the flag stays false.
			if (neIdList != null && !neIdList.isEmpty())
			{
				boolean res = true;
				Iterator<Integer> it = neIdList.iterator();
				NetEnforcerLicenseAssist assist;
				while (it.hasNext())
				{
					Integer neId = it.next();
					assist = new NetEnforcerLicenseAssist(neId);
					boolean isRT = assist.isActiveFeature(LicenseFeatureTypes.RealTimeReportingFeature);
					
					if (!isRT)
					{
						res = false;
						break;
					}
				}
				isRealTimeReportingFeature = res;
			}else{
			    LogUtils.info(getClass(),"CS### No NEs at CS system for internal DMs");
			}

		}else{
			LogUtils.info(getClass(),"CS### No Internal DMs at CS system");
			isRealTimeReportingFeature = this.hasExternalDMs(csSystem);
			if(isRealTimeReportingFeature){
			    LogUtils.info(getClass(),"CS### There are external DMs at CS system");
			}else{
                LogUtils.info(getClass(),"CS### No External DMs at CS system");
            }
		}
		csSystem.setRealTimeAnalyticsEnable(isRealTimeReportingFeature);
		LogUtils.info(getClass(),"CS### RealTimeAnalytics = " + isRealTimeReportingFeature);
      	
      	String folderName = csSystem.getId().toString();
      	XStream xstream = new XStream(new DomDriver());
      	// The XML is built after the flag is set on the entity, so the flag is part of the sent
      	// configuration.
      	xstream.registerConverter(new CsSystemConverter(null));
      	xstream. alias("clearSeeSystem",CsSystemEntity.class);
      	String xmlString = xstream.toXML(csSystem);
      	long end = System.currentTimeMillis();
      	LogUtils.info(getClass(),"CS### build XML configuration took[" + (end-beg) + "] ms");

      	beg = System.currentTimeMillis();
      	String filename = "ClearSeeSystemsConfigFile.xml";
      	CsUtils.createClearSeeFile(folderName, filename, xmlString.getBytes());
      	end = System.currentTimeMillis();
      	LogUtils.info(getClass(),"CS### create XML configuration file took[" + (end-beg) + "] ms");

      	
      	beg = System.currentTimeMillis();
      	String ip = NetAddr.encloseIpv6InBrackets(CsUtils.getActiveCsSystemBiIp(csSystem));
      	String csFolder = ParameterHelper.getInstance().getParameter("CLEARSEE_CONFIG", "NX_to_CS_files_path").getStrVal();
      	String user = ParameterHelper.getInstance().getParameter("CLEARSEE_CONFIG", "CS_SFTP_user").getStrVal();
      	String passwordEnc = ParameterHelper.getInstance().getParameter("CLEARSEE_CONFIG", "CS_SFTP_password").getStrVal();
      	String password = com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(passwordEnc);

      	
    	boolean ret = true;
      	FTProtocolType protocol = FTProtocolType.SFTP;
      	FTConnectionConfig config = new FTConnectionConfig(protocol,ip,user,password);
      	FTConnectionFactory connectionFactory = new FTConnectionFactory(config);
      	FTConnection connection = null;
      	
		try {
			connection = connectionFactory.establishConnection();
			String fileSourceNxPath = CsUtils.CLEAR_SEE_DIRECTORY + File.separator + folderName + File.separator + filename;
			// The remote name carries a timestamp, so repeated sends do not overwrite each other
			// on the ClearSee side.
			String fileCsDestinationPath = csFolder + "/" + "ClearSeeSystemsConfigFile" + "_" + CsUtils.getTimestamp() + ".xml";
			connection.copyFile(fileSourceNxPath, fileCsDestinationPath);
		} catch (Exception e) {
			String errMsg = "Failed to send configuration xml to ClearSee system. Error message: " + e.getMessage();
			LogUtils.error(getClass(), errMsg, e);
			ret = false;
		} finally{
			if(connection != null){
				connectionFactory.destroyConnection(connection);
			}
		}
		
      	end = System.currentTimeMillis();
      	LogUtils.info(getClass(),"CS### send XML configuration file took[" + (end-beg) + "] ms");
      	

      	Collection<CsEtlGroupEntity> groups = csSystem.getEtlGroups();
      	CollectorEntity localColl;
      	
      	if(groups != null)
      	{
	      
      		for(CsEtlGroupEntity csGr:groups)
      		{
      			Collection<CsEtlGroup2CollectorEntity> collIds = csGr.getCsCollectorIds();
      			for (CsEtlGroup2CollectorEntity grCollEnt : collIds)
      			{
					// Type 1 marks a local collector. Its device gets a fresh data mediation
					// timestamp in context, even when the send failed. find() returning null for a
					// missing collector would throw here.
					if(grCollEnt.getType().intValue() == 1)
					{
						localColl = manager.find(CollectorEntity.class, grCollEnt.getCollectorId());
						
			      		NMSUtils.putInContext(localColl.getDeviceId() + "_dataMediationId", System.currentTimeMillis());
					}
      			}
      		}
      	}
      	
		return ret;
	}
	
		
	/**
	 * extract {DM} -> [collectorIds] from csSystem, and from them create dataMediationIds list
	 */
	private Set<Integer> getInternalDMs(CsSystemEntity csSystem)
	{
		Set<Integer> resultSet = new HashSet<Integer>();
		
		// fill-in set of internal DMs, without duplicates
		Set<CsEtlGroupEntity> etlGroups = csSystem.getEtlGroups();
		if(etlGroups != null && !etlGroups.isEmpty())
		{
			for (CsEtlGroupEntity csEtlGr : etlGroups)
			{
				Set<CsEtlGroup2CollectorEntity> colls = csEtlGr.getCsCollectorIds();
				if(colls != null && !colls.isEmpty())
				{
					for (CsEtlGroup2CollectorEntity csCollEnt : colls)
					{
						// Only type 1 entries count as internal DMs. Each collector id is mapped
						// to a device id, and the first result is taken as the DM id. An empty
						// result would throw. The set removes duplicate DMs.
						if (csCollEnt.getType().equals(1))
						{
							Integer dmCollId = csCollEnt.getCollectorId();
							Set<Integer> set = new HashSet<Integer>();
							set.add(dmCollId);
							Collection<Integer> deviceIdList = collectorController.findDeviceIdsByCollectorIds(set);
							Integer dmId = deviceIdList.iterator().next();
							resultSet.add(dmId);
						}
					}	
				}
			}
		}
			
		return resultSet;
	}
	
	/**
	 * This returns true as soon as any ETL group has at least one external DM.
	 */
	private boolean hasExternalDMs(CsSystemEntity csSystem) {
        Set<CsEtlGroupEntity> etlGroups = csSystem.getEtlGroups();
        if (etlGroups != null && !etlGroups.isEmpty()) {
            for (CsEtlGroupEntity csEtlGr : etlGroups) {
                if (csEtlGr.getEtlToExternalDms() != null && csEtlGr.getEtlToExternalDms().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
	
	public boolean saveAndDistributeDataSources(CsSystemEntity csSystem, Collection <CsDataSourcesEntity> csDataSources)
	{
        // With nothing to send, or with a system that has no id, the call counts as a success.
        if(csDataSources == null || csDataSources.isEmpty() || csSystem == null || csSystem.getId() == null)
		{
			LogUtils.debug(getClass(), "No data for distribute.");
			return true;
		}
        boolean isTacAttrEnable = false;
        AdminHelper ah = new AdminHelper(); 
		LicenseAdapter la = ah.getNewLicense();
		if (la != null)
		{
			isTacAttrEnable = la.isActive(NMSAttrTypes.tacDeviceDB.getTypeId());
		}
	    LogUtils.error(getClass(),"saveDeviceCustomFile, license test (attribute Id = 114): isTacAttrEnable = " + isTacAttrEnable);
	    
	    boolean isCSNewCellInfoStructSupported = false;
	    Integer biDevId = CsUtils.getBiDeviceId(csSystem);
	    isCSNewCellInfoStructSupported = 
	    		DevicePropertyHelper.isPropertySupportedByDevice(Property.CSNewCellInfoStructSupported, biDevId);

	      	String folderName = csSystem.getId().toString();
	      	List <String> fileNames = new ArrayList<String>();
	        long begAll = System.currentTimeMillis();
	        long beg = 0, end = 0;

	      	Iterator<CsDataSourcesEntity> it = csDataSources.iterator();
	      		      	
	      	// Each source that is NEW or UPDATED and enabled is processed. Every other source is
	      	// skipped without a file and without any change to its entity.
	      	while(it.hasNext()){
	      		CsDataSourcesEntity csDS = it.next();
	      		if (!(csDS.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED) || csDS.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) ||
	      	    		!csDS.getEnabled().equals(CsDataSourcesEntity.ENABLE))
	      	    {
	      	    	continue;
	      	    }else{
	      	    	beg = System.currentTimeMillis();
	      	    }

	      		// An empty source path gets a default before it is used in the file path. External
	      		// sources use the CS id, the two cellInfo sources use their own folders, and any
	      		// other generated source uses "common".
	      		if(csDS.getSourcePath() == null || csDS.getSourcePath().equals(""))
	      		{
	      			if (csDS.getType().equals(CsDataSourcesEntity.TYPE_EXTERNAL))
	      			{
	      				// external file data sources source path under clearSee directory gather under CS-id directory
	      				csDS.setSourcePath(csSystem.getId().toString());
	      			}
	      			else if (csDS.getType().equals(CsDataSourcesEntity.TYPE_NX_GENERATED))
	      			{
		      			if(csDS.getName().equals(CsDsFileNames.cellInfo.getName()))
		      			{
		      				csDS.setSourcePath(CsDsFileNames.cellInfo.getFolder());
		      			}
		      			else if(csDS.getName().equals(CsDsFileNames.cellInfo_14_5_10.getName()))
		      			{
		      				csDS.setSourcePath(CsDsFileNames.cellInfo_14_5_10.getFolder());
		      			}
		      			else 
		      			{
	      					csDS.setSourcePath("common");
		      			}

	      			}
	      		}
	      		
	      		// Both the default path and the cell info path join their parts with plain
	      		// concatenation. The source path is added with no separator after
	      		// CLEAR_SEE_DIRECTORY, so that constant has to end with a separator itself.
	      		String folderNxPath = CsUtils.CLEAR_SEE_DIRECTORY + csDS.getSourcePath() + File.separator;
	      		if (csDS.getType().equals(CsDataSourcesEntity.TYPE_EXTERNAL))
	      		{
		      		// If the TAC device DB license attribute is active, the external devices list
		      		// is disabled and only devicesPP is allowed. Without the attribute, devicesPP
		      		// is disabled instead, so the two never go out together.
		      		if (csDS.getName().equals(CsDsFileNames.devices.getName()) && isTacAttrEnable == true)
		      		{
		      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
		      			manager.merge(csDS);
		      		    LogUtils.debug(getClass(),"devices.csv file not be send because of TAC defined in license, Clear See system:[" + csSystem.getName() 
		      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
		      			continue;
		      		}
		      		// New uploaded content is written under the CS-id folder. Without content, the
		      		// source is sent only if a file from an earlier save still exists; otherwise
		      		// it is disabled.
		      		byte[] content = csDS.getFileContent();
		      		if(content != null)
		      		{
		      			CsUtils.createClearSeeFile(folderName,csDS.getName(),content);
		      		}
		      		else
		      		{
		      			// no new content: rely on a file saved earlier
		      			boolean isExist = isFileExists(folderNxPath, csDS.getName());
		      			if(!isExist)
		      			{
			      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      			manager.merge(csDS);
			      		    LogUtils.debug(getClass(),"Not defined " + csDS.getName() + ", Clear See system:[" + csSystem.getName() 
			      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      			continue;
		      			}
		      		}
	      		}
	      		else if (csDS.getType().equals(CsDataSourcesEntity.TYPE_NX_GENERATED))
	      		{
	      			boolean isCellEnable = new NetAwarenessHelper().isNetAwareness();

		      		if(csDS.getName().equals(CsDsFileNames.cellInfo.getName()))
		      		{
		      			if(isCSNewCellInfoStructSupported)
		      			{
		      				// It.remove() takes the entry out of the caller's collection before
		      				// the entity is deleted, so the caller no longer sees a removed
		      				// cellInfo source. Only the iterator may remove here; removing from
		      				// the collection directly inside this loop would break the iteration.
		      				it.remove();
	      					// The entity is re-read with getReference so remove() gets a managed
	      					// instance, because the element from the collection may be detached.
	      					csDS = manager.getReference(CsDataSourcesEntity.class, csDS.getId());
			      			manager.remove(csDS);
			      			continue;
		      			}

		      			if (!isCellEnable)
		      			{
			      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      			manager.merge(csDS);
			      		    LogUtils.debug(getClass(),"NetAwareness disable, Clear See system:[" + csSystem.getName() 
			      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      			continue;
		      			}
		      			
		      			// Cell info files are read from the server base directory, not from the
		      			// ClearSee directory. folderNxPath is replaced here, so the generic path
		      			// computed above does not apply to them.
		      			folderNxPath = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY;
		      	      	boolean isExist = isFileExists(folderNxPath, csDS.getName());
		      	      	if(!isExist)
		      	      	{
			      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      			manager.merge(csDS);
			      		    LogUtils.debug(getClass(),"Not defined " + csDS.getName() + ", Clear See system:[" + csSystem.getName() 
			      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      			continue;
		      	      	}

		      		}
		      		else if(csDS.getName().equals(CsDsFileNames.cellInfo_14_5_10.getName()))
		      		{
		      			// The two cellInfo variants exclude each other. The device property keeps
		      			// cellInfo_14_5_10 and deletes cellInfo, and without the property the
		      			// reverse happens, so at most one of them is ever sent.
		      			if(!isCSNewCellInfoStructSupported)
		      			{
		      				it.remove();
	      					csDS = manager.getReference(CsDataSourcesEntity.class, csDS.getId());
			      			manager.remove(csDS);
			      			continue;
		      			}

		      			if (!isCellEnable)
		      			{
			      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      			manager.merge(csDS);
			      		    LogUtils.debug(getClass(),"NetAwareness disable, Clear See system:[" + csSystem.getName() 
			      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      			continue;
		      			}
		      			
		      			folderNxPath = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY;
		      	      	boolean isExist = isFileExists(folderNxPath, csDS.getName());
		      	      	if(!isExist)
		      	      	{
			      			csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      			manager.merge(csDS);
			      		    LogUtils.debug(getClass(),"Not defined " + csDS.getName() + ", Clear See system:[" + csSystem.getName() 
			      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      			continue;
		      	      	}

		      		}
		      		else 
		      		{
		      			String filename;
		      			boolean isExist = false;
		      			// Generated sources are created only when no file exists yet. An existing
		      			// file is reused as it is, even if it is stale.
		      			if(csDS.getName().equals(CsDsFileNames.servicePlans.getName()))
		      			{
		      				isExist = isFileExists(folderNxPath, csDS.getName());
		      				if(!isExist)
		      				{
			      				filename = saveServicePlansToFile();
			      				if(filename == null)
			      				{
			      					csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      					manager.merge(csDS);
								    LogUtils.debug(getClass(),"Not defined Service Plans entries, Clear See system:[" + csSystem.getName() 
					      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      					continue;
			      				}
		      				}
		      			
		      				// After a service plans file is generated, the path is rebuilt from
		      				// the source path. It is the same value as the path computed before
		      				// the branch.
		      				folderNxPath = CsUtils.CLEAR_SEE_DIRECTORY + csDS.getSourcePath() + File.separator;
		            	}
		      			else if(csDS.getName().equals(CsDsFileNames.sgsnIpList.getName()))
		      			{
		      				isExist = isFileExists(folderNxPath, csDS.getName());
		      				if(!isExist)
		      				{
			      				filename = saveSGSNToFile();
			      				if(filename == null)
			      				{
			      					csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      					manager.merge(csDS);
								    LogUtils.debug(getClass(),"Not defined SGSN entries, Clear See system:[" + csSystem.getName() 
					      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      					continue;
			      				}
		      				}
		      			}
		      			else if(csDS.getName().equals(CsDsFileNames.serviceDescription.getName()))
		      			{
		      				isExist = isFileExists(folderNxPath, csDS.getName());
		      				if(!isExist)
		      				{
			      				filename = saveServiceDescriptionFile();
			      				if(filename == null)
			      				{
			      					csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      					manager.merge(csDS);
								    LogUtils.debug(getClass(),"Not defined Service Description entries, Clear See system:[" + csSystem.getName() 
					      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      					continue;
			      				}
		      				}
		      			}
		      			else if(csDS.getName().equals(CsDsFileNames.devicesPP.getName()))
		      			{
		      				if(isTacAttrEnable == false)
		      				{
			      				csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      				manager.merge(csDS);
								LogUtils.debug(getClass(),"Not defined in license TAC device DB attribute, Clear See system:[" + csSystem.getName() 
		      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
								continue;
		      				}
		      				
		      				isExist = isFileExists(folderNxPath, csDS.getName());
		      				if(!isExist)
		      				{
			      				filename = saveDeviceTacToFile();
			      				if(filename == null)
			      				{
			      					csDS.setEnabled(CsDataSourcesEntity.DISABLE);
			      					manager.merge(csDS);
								    LogUtils.debug(getClass(),"Not defined devices protocol pack entries Clear See system:[" + csSystem.getName() 
					      		    		                + "] data source:[" + csDS.getName() + "] will not be included.");
			      					continue;
			      				}
		      				}
		      			}
	      		}
	      		}
	      		
	      		String fileSourceNxFullPath = folderNxPath + csDS.getName();
	      		fileNames.add(fileSourceNxFullPath);
		      	end = System.currentTimeMillis();
		      	LogUtils.info(getClass(),"CS### generated and saved file[" + csDS.getName() + "] for CS system:[" + csSystem.getName() + "] took[" + (end-beg) + "] ms");	      		
	      	}
	      	
	      	// Only the collected full paths are passed on for the actual transfer, together with
	      	// the start time so the total duration can be logged.
	      	return saveAndDistributeDataSources(csSystem, fileNames, begAll);
	}
}
