package com.brivilio.nms.configuration.management.clearsee.ejb;

import au.com.bytecode.opencsv.CSVReader;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDevice;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;
import com.brivilio.nms.configuration.management.datamediation.util.PushMethodEnum;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.webupdates.client.WuHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class CsConfigurationControllerBean implements CsConfigurationControllerInternal, CsConfigurationController {

    @PersistenceContext(unitName = "nms")
	private EntityManager manager;

	/** The tac_titles, column names for the devices TAC CSV file */
	private static final String[] tac_titles = 
	{
			"TAC",
			"Model",
			"Vendor",
			"Family",
			"Category",
			"OS",
			"Generic info1",
			"Generic info2"
	};

	/**
	* Builds the device TAC CSV file from the Protocol Pack files and saves it.
	* @return full name of the created file, or null on failure
	**/
	private String saveDeviceTacToFile()
	{
		
		// Check upfront, if wide license 'tacDeviceDB' is active, only then should we proceed...
		AdminHelper ah = new AdminHelper();		
		// Without an active tacDeviceDB license nothing is read or written and null is returned.
		LicenseAdapter la =  ah.getNewLicense();
		if (la == null)
		{
			LogUtils.error(getClass(), "saveDeviceTacToFile: Not existed wide license, cannot proceed.");
			return null;
		}
		if (la.isActive(NMSAttrTypes.tacDeviceDB.getTypeId()) == false)
		{
			LogUtils.error(getClass(), "saveDeviceTacToFile: Wide license tacDeviceDB disabled, cannot proceed.");
			return null;			
		}
		
		String fullFileName = null;				
		try
		{			
			WuHelper helper = new WuHelper();
			byte [] fileContent = helper.getFileByType("TacMap");
			if (fileContent == null || fileContent.length == 0)
			{
				LogUtils.error(getClass(), 
					"saveDeviceTacToFile: TacMap file not found in Protocol Pack, cannot proceed.");
				return null;				
			}
			// Both Protocol Pack files are turned into strings with the platform default charset.
			String enc = new String(fileContent);
			String decStr = com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(enc);
			StringReader sr = new StringReader(decStr);
			HashMap <Integer, Integer> mapTac = new HashMap <Integer, Integer>(); 
			CSVReader reader = new CSVReader(sr);
		    List<String[]> entries = reader.readAll();  // OS id -> TAC map, first line is the header
			int index = 0;
			for (Iterator<String[]> iter = entries.iterator(); iter.hasNext();) 
			{
				String[] element = iter.next();
				if (element.length != 2)
				{
					LogUtils.error(getClass(), "saveDeviceTacToFile: CSV Format eror, line must have 2 elements at line");
					continue;
				}
				// The header skip happens only on the first line that has exactly two fields. A
				// malformed line before the header is logged and dropped without using up the
				// skip.
				if (index == 0)
				{
					index = 1;
					continue;
				}
				// Column 0 holds the TAC and column 1 the OS id, so the map is keyed by OS id. A
				// repeated OS id keeps the TAC of its last line. A non-numeric field throws
				// NumberFormatException, which the outer catch turns into a null return for the
				// whole file.
				Integer osid = Integer.parseInt(element[1]);
				Integer tac = Integer.parseInt(element[0]); 
				mapTac.put(osid, tac);
			}
			
			// Now get the client devices XML from Protocol pack
			fileContent = helper.getFileByType("ClientDeviceIDsXmlHash");
			if (fileContent == null || fileContent.length == 0)
			{
				LogUtils.error(getClass(), 
					"saveDeviceTacToFile: ClientDeviceIDsXmlHash file not found in Protocol Pack, cannot proceed.");
				return null;				
			}
			XMLMappingManager man = XMLMappingManager.getInstance();
			ArrayList<ClientDevice> cdList = (ArrayList<ClientDevice>) man.fromXML(new String(fileContent));						
			
			// Now loop through cdList only and collect those which also have a TAC mapping
			HashMap<Integer, ClientDevice> mapMerged = new HashMap<Integer, ClientDevice>();
			for (ClientDevice cd : cdList)
			{
				// Devices are matched by their id against the OS id keys. Devices with no TAC
				// entry are left out of the file. Because the merge map is keyed by id, a device
				// id listed twice keeps its last occurrence.
				Integer tac = mapTac.get(cd.getId()); 
				if (tac != null)
				{
					cd.setTac(tac);
					mapMerged.put (cd.getId(), cd);
				}
			}						
			Collection<ClientDevice> selected = mapMerged.values();
			System.out.println("size:["+selected.size()+ "]");
	        // When no device has a TAC mapping, no file is written and fullFileName stays null.
	        // The caller then gets null, the same as on failure.
	        if (selected != null && !selected.isEmpty())
	        {
	        	String folder = CsUtils.getOrCreateClearSeeSubFolder(CsDsFileNames.devicesPP.getFolder()); 
	        	fullFileName = folder + File.separator + CsDsFileNames.devicesPP.getName();
	        	// now make a CSV file from collection
	            CSVUtils.dtoToCsv(tac_titles,
	                    selected,
	                    fullFileName,
	                    false,
	                    true,
	                    true);
		        LogUtils.debug(getClass(),"\nCreated file " + fullFileName);
	        }        
	        return fullFileName;
		}
		catch (Exception ex)
		{
			String errMsg = "Failed to save Clear See DeviceTac File";
			LogUtils.error(getClass(), errMsg, ex);
			return null;
		}
	}

    /**
     * Writes the given data to the file, re-creating the file if it exists.
     * 
     * @param contextS
     * @param fullFilePath
     */
    private void saveTacEncodedFile(String contextS, String fullFilePath) 
    {
    	// The text is encoded with the platform default charset.
    	byte[] context = contextS.getBytes();
        FileOutputStream stream = null;

        try 
        {
            File csFile = new File(fullFilePath);

            // The old file is deleted first. If the delete fails, this is only logged and the
            // write is still attempted.
            if(csFile.exists())
            {
                boolean deleted = csFile.delete();
                String msg = "File " + fullFilePath + " exists, re-creating="+deleted;
                LogUtils.debug(getClass(), msg);

                if(!deleted)
                {
                    LogUtils.debug(getClass(), "Cannot delete file:" + fullFilePath);
                }
            }

            stream = new FileOutputStream(csFile);
            stream.write(context);
            stream.close();
            LogUtils.debug(getClass(), "<" + fullFilePath + ">  created successfully.");
        } 
        catch (Exception e) 
        {
            String msg = "Exception was thrown in createClearSeeFile ";
            LogUtils.debug(getClass(), msg);
            
        } 
        finally 
        {
            try 
            {
                if (stream != null) 
                {
                    // This second close runs after the close in the try block, and on a
                    // FileOutputStream it has no further effect.
                    stream.close();
                }
            } 
            catch (Exception e) 
            {
                LogUtils.debug(getClass(), "IO resources did not closed properly");
            }
        }
    }

	
	/**
	 * Distribute <code>file</code> to ClearSee systems configured for the current NM.
	 * @return true; distribution failures are logged per ClearSee system
	 */
	private boolean distributeToCsSystems(CsDsFileNames file)
	{
        Collection<CsDataSourcesEntity> csDataSources = new ArrayList<CsDataSourcesEntity>();
        Collection<CsSystemEntity> syss = this.getCsSystems();
		boolean ret = true;
		boolean isConfChange = false;

		// Find if wide license has the TAC feature active
		LicenseAdapter la =  new AdminHelper().getNewLicense();
		// A missing license counts as TAC inactive.
		boolean isTacActive = (la != null) ? la.isActive(NMSAttrTypes.tacDeviceDB.getTypeId()) : false; 		

		LogUtils.debug(getClass(), "New license TAC attribute is:["+ isTacActive +"]");
		
		for (CsSystemEntity csSystem:syss) 
		{			
			boolean isCSNewCellInfoStructSupported = false;
			// Before performing the configuration to the CS, we check the compatibility. 
			Integer biDevId = CsUtils.getBiDeviceId(csSystem);
			// Support is checked per ClearSee system, because each one can sit on a BI device with
			// different capabilities.
			isCSNewCellInfoStructSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.CSNewCellInfoStructSupported, biDevId);

			boolean isCellEnable = (new NetAwarenessHelper().isNetAwareness());
			
	        Collection<CsDataSourcesEntity> dss =  csSystem.getDataSourcesEntities();
	        for (CsDataSourcesEntity csDs:dss)
	        {
	        	// This is special logic for CellInfo. 
	        	if (file.equals(CsDsFileNames.cellInfo))
	        	{
	        		if (isCSNewCellInfoStructSupported)
	        		{	        		
	        			// Update only the new cellInfo_14_5_10
	        			if (csDs.getName().equals(CsDsFileNames.cellInfo_14_5_10.getName()))
	        			{
	        				isConfChange = true;
		        			csDs.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		        			csDs.setEnabled(isCellEnable?CsDataSourcesEntity.ENABLE : CsDataSourcesEntity.DISABLE);
		        			csDataSources.add(csDs);
	        			}
	        		}
	        		else
	        		{	        			
	        			// Update only the old cellInfo
	        			if (csDs.getName().equals(CsDsFileNames.cellInfo.getName()))
	        			{
	        				isConfChange = true;	        			
	        				csDs.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);	        			
	            			csDs.setEnabled(isCellEnable?CsDataSourcesEntity.ENABLE : CsDataSourcesEntity.DISABLE);
	        				csDataSources.add(csDs);
	        			}	        			
	        		}	        		
	        	}	        	
	        	else if (!csDs.getName().equals(file.getName()))
					continue;
	        	else
	        	{	        		
					csDs.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
	        		// A data source that was disabled before this call forces the configuration to
	        		// be re-sent, even if the branch below does not.
	        		if (csDs.getEnabled().equals(CsDataSourcesEntity.DISABLE))
					{
	        			// Need to re-send configuration to the CS in this case, data sources is checked after.
	        			isConfChange = true;
	        		}

					// devicesPP and devices are exclusive, switched by the TAC license. With TAC
					// active, devicesPP is enabled and devices is disabled, and the reverse
					// without it. Either way the configuration is marked for re-sending.
					if(file.getName().equals(CsDsFileNames.devicesPP.getName())){
						if(isTacActive){
							csDs.setEnabled(CsDataSourcesEntity.ENABLE);
							isConfChange = true;
						}else{
							csDs.setEnabled(CsDataSourcesEntity.DISABLE);
							isConfChange = true;
						}
						csDataSources.add(csDs);
					}else if(file.getName().equals(CsDsFileNames.devices.getName())){
						if(isTacActive){
							csDs.setEnabled(CsDataSourcesEntity.DISABLE);
							isConfChange = true;
						}else{
							csDs.setEnabled(CsDataSourcesEntity.ENABLE);
							isConfChange = true;
						}
						csDataSources.add(csDs);
					} else {
						csDs.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
						csDs.setEnabled(CsDataSourcesEntity.ENABLE);
						csDataSources.add(csDs);
					}
				}
			}

			boolean isSucceed = false;							
			isSucceed = saveAndDistributeDataSources(csSystem, csDataSources);
			if (isSucceed == false)
			{
				String errMsg = "Data Source distribution:[" + file.getName() + "] at ClearSee system:["+ csSystem.getName()+ "failed."; 
				LogUtils.error(getClass(), errMsg);
			}

			// The system configuration is pushed only when a data source change set the flag.
			// Plain content updates go through the data source distribution alone.
			if (isConfChange == true) 
			{
				// Sending configuration to the CS
				isSucceed = saveAndDistributeConfiguration(csSystem);
				ret = ret || isSucceed;
				
				if (isSucceed == false)
				{
					String errMsg = "Data Source distribution:[" + file.getName() + " ClearSee system configuration was not changed"; 
					LogUtils.error(getClass(), errMsg);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Distribute <code>files</code> to ClearSee systems configured for the current NM.
	 * @return true; distribution failures are logged per ClearSee system
	 */
	private boolean distributeToCsSystems(Collection<CsDsFileNames> files)
	{
        Collection<CsDataSourcesEntity> csDataSources = new ArrayList<CsDataSourcesEntity>();
        Collection<CsSystemEntity> syss = this.getCsSystems();
		boolean ret = true;
		boolean isConfChange = false;

		// Find if wide license has the TAC feature active
		LicenseAdapter la =  new AdminHelper().getNewLicense();
		boolean isTacActive = (la != null) ? la.isActive(NMSAttrTypes.tacDeviceDB.getTypeId()) : false; 		

		LogUtils.debug(getClass(), "New license TAC attribute is:["+ isTacActive +"]");
		
		StringBuilder fileList = new StringBuilder();
		// The colon-joined names are used only in the error logs.
		for (CsDsFileNames file:files) {
			fileList.append(file.getName()).append(':');
		}
		for (CsSystemEntity csSystem:syss) 
		{
			// Each requested file is matched by name against every data source of the system, with
			// the same TAC switching rules as the single-file variant.
			for (CsDsFileNames file:files) 
			{
		        Collection<CsDataSourcesEntity> dss =  csSystem.getDataSourcesEntities();
		        for (CsDataSourcesEntity csDs:dss)
		        {
		        	if (!csDs.getName().equals(file.getName()))
						continue;
		        	else
		        	{
						csDs.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
						if (csDs.getEnabled().equals(CsDataSourcesEntity.DISABLE))
						{
		        			// Need to re-send configuration to the CS in this case, data sources is checked after.
		        			isConfChange = true;
		        		}

						if(file.getName().equals(CsDsFileNames.devicesPP.getName())){
							if(isTacActive){
								csDs.setEnabled(CsDataSourcesEntity.ENABLE);
								isConfChange = true;
							}else{
								csDs.setEnabled(CsDataSourcesEntity.DISABLE);
								isConfChange = true;
							}
							csDataSources.add(csDs);
						}else if(file.getName().equals(CsDsFileNames.devices.getName())){
							if(isTacActive){
								csDs.setEnabled(CsDataSourcesEntity.DISABLE);
								isConfChange = true;
							}else{
								csDs.setEnabled(CsDataSourcesEntity.ENABLE);
								isConfChange = true;
							}
							csDataSources.add(csDs);
						} else {
							csDs.setEnabled(CsDataSourcesEntity.ENABLE);
							csDataSources.add(csDs);
						}
					}
				}
			}

			boolean isSucceed = false;
			isSucceed = saveAndDistributeDataSources(csSystem, csDataSources);
			if (isSucceed == false)
			{
				String errMsg = "Data Sources distribution:[" + fileList.toString() + "] at ClearSee system:["+ csSystem.getName()+ "failed."; 
				LogUtils.error(getClass(), errMsg);
			}

			if (isConfChange == true) 
			{
				// Sending configuration to the CS
				isSucceed = saveAndDistributeConfiguration(csSystem);
				ret = ret || isSucceed;
				
				if (isSucceed == false)
				{
					String errMsg = "Data Sources distribution:[" + fileList.toString() + "] ClearSee system configuration was not changed"; 
					LogUtils.error(getClass(), errMsg);
				}
			}
		}
		return ret;
	}

	/**
	 * Creates Clear See profile
	 * @param csSystem		the ClearSee system
	 * @param type			profile type, taken from the license when null
	 */
	private void createCSProfile(CsSystemEntity csSystem, CsConfigHelper.CsProfileType type)
	{
		DmConfigHelper dmHelper = new DmConfigHelper();
		DmOutputProfileEntity dmOutputProfileEntity = null;
		// There are three paths. A stored profile id is loaded directly, a stored profile name is
		// looked up, and otherwise a default template is cloned.
		if (csSystem.getDmOutputProfileId() == null)
		{
			if (csSystem.getDmOutputProfileName() == null)
			{
				if (type == null) {
					type = getCsProfileTypeFromLicense();
				}
				String version = CsUtils.getSoftVersion(csSystem.getBiCollId(), csSystem.getBiGroupId());
				// The light type picks the Metric template. Every other type picks the Analytics
				// template.
				String profileName = type.equals(CsConfigHelper.CsProfileType.light) ? "Allot Default ClearSee Metric Profile" : "Allot Default ClearSee Analytics Profile";
				DmOutputProfileEntity csProfile =
					dmHelper.getDmOutputProfileByTypeAndName(profileName, DmOutputProfileEntity.CS_TYPE);
				if (csProfile != null)
				{
					// Working on a clone leaves the shared default template unchanged. The copy is
					// marked NEW so it is saved as a separate profile.
					dmOutputProfileEntity = csProfile.clone();
					dmOutputProfileEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
					dmOutputProfileEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
					String newProfileName = type.equals(CsConfigHelper.CsProfileType.light) ? "ClearSee Metric Profile" : "ClearSee Analytics Profile";
					// append ClearSee server Name at the end to make profile name unique per server.
					dmOutputProfileEntity.setName(newProfileName + "_" + csSystem.getName());
					Collection<CsConfigHelper.CsProfileType> newTypes = getCsProfileAddTypesFromLicense();
					// Real-time buckets are added only when the license grants the realtime type.
					for (CsConfigHelper.CsProfileType csProfileType : newTypes) {
						// add additional real time buckets
						if (CsConfigHelper.CsProfileType.realtime.equals(csProfileType)) {
							DmOutputProfileEntity csAddProfile =
								dmHelper.getDmOutputProfileByTypeAndName("Allot Default ClearSee Real Time Profile",
																		 DmOutputProfileEntity.CS_TYPE);
							copyOutputBucketProfiles(csAddProfile, dmOutputProfileEntity);
						}
					}
					if (ParameterHelper.getInstance().isToggleInfoBloxProfileForClearSeeEnabled()) {
						DmOutputProfileEntity infoBloxProfile =
							dmHelper.getDmOutputProfileByTypeAndName("Allot Default ClearSee InfoBlox Profile",
																		 DmOutputProfileEntity.CS_TYPE);
						copyOutputBucketProfiles(infoBloxProfile, dmOutputProfileEntity);
					}
					DmOutputProfileEntity parentalControlProfile =
						dmHelper.getDmOutputProfileByTypeAndName("Allot Default ClearSee Parental Control Profile",
																DmOutputProfileEntity.CS_TYPE);
					// Parental control buckets are always merged in, with no license or toggle
					// check.
					copyOutputBucketProfiles(parentalControlProfile, dmOutputProfileEntity);
					
					// Set push settings of every bucket to the ClearSee system
					if (csSystem.getBiCollId() != null ) {
						// Push settings are set only when the system has a BI collector id. Each
						// bucket path comes from the profile data under the /clearsee_input/
						// prefix.
						Map<DmOutputBucketProfileEntity, CsUtils.ProfileData> dataFromProfile = CsUtils.getDataFromProfileMap(dmOutputProfileEntity, "/clearsee_input/");
						Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = dmOutputProfileEntity.getOutputBucketProfileEntities();
						for (DmOutputBucketProfileEntity outputBucketProfileEntity : outputBucketProfileEntities) {
									DmProfilePushEntity pushEntity = new DmProfilePushEntity();
                            pushEntity.setUserName(csSystem.getUserName());
                            pushEntity.setPassw(csSystem.getPassword());
                            pushEntity.setPath(dataFromProfile.get(outputBucketProfileEntity).getPath());
                            String biIp = CsUtils.getActiveCsSystemBiIp(csSystem);
                            // The server is left blank when no active BI address is found.
                            pushEntity.setServer(biIp != null ? biIp : "");
                            pushEntity.setMethod(PushMethodEnum.getPushMethodById(csSystem
                                .getTransportMethod()));
							outputBucketProfileEntity.setPushEntity(pushEntity);
						}
					}
					Collection<DmOutputProfileEntity> profileCollection = new ArrayList<DmOutputProfileEntity>();
					profileCollection.add(dmOutputProfileEntity);
					Collection<DmOutputProfileEntity> outputDmProfileEntities =
						dmHelper.updateOutputDmProfileEntities(profileCollection, false, false);
					dmOutputProfileEntity = outputDmProfileEntities.iterator().next();
					csSystem.setDmOutputProfileId(dmOutputProfileEntity.getId());

				} else
				{
					// The version is used only in this message.
					LogUtils.debug(getClass(), "Clear See profile for version " +
									version + " doesn't found.");
				}
			} else
			{
				// The first profile with that name is taken. If none exists, iterator().next()
				// throws NoSuchElementException.
				dmOutputProfileEntity = (DmOutputProfileEntity) dmHelper.getDmOutputProfileEntityByName(csSystem.getDmOutputProfileName()).iterator().next();
				csSystem.setDmOutputProfileId(dmOutputProfileEntity.getId());
			}
		}
		else 
		{
			dmOutputProfileEntity = dmHelper.getDmOutputProfileById(csSystem.getDmOutputProfileId());
		}
		// The system is merged before the ETL group association, so the profile id set above is
		// saved.
		manager.merge(csSystem);
		Set<CsEtlGroupEntity> csEtlGroups = csSystem.getEtlGroups();
		if (csEtlGroups != null && csEtlGroups.size() > 0) {
			// Reset the data mediation entities of the profile before re-associating them
			dmOutputProfileEntity.setDataMediationEntities(new HashSet<>());
            for(CsEtlGroupEntity csEtlGroupEntity : csEtlGroups) {
                associateProfile2EtlGroup(csEtlGroupEntity, dmOutputProfileEntity, DTOConstants.CHANGE_STATUS_NEW);
            }
		}
	}

	private void copyOutputBucketProfiles(DmOutputProfileEntity srcProfileEntity,
										  DmOutputProfileEntity dstProfileEntity) {
		// Buckets are compared by bucket name. A bucket already in the destination keeps its
		// settings, and the source copy is skipped.
		Set<String> bucketNamesSet =
			dstProfileEntity.getOutputBucketProfileEntities().stream().map(bucketProfile -> bucketProfile.getDmOutputBucketEntity().getName()).collect(Collectors.toSet());
		Set<DmOutputBucketProfileEntity> bucketEnts = srcProfileEntity.getOutputBucketProfileEntities();
		for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : bucketEnts) {
			if (!bucketNamesSet.contains(dmOutputBucketProfileEntity.getDmOutputBucketEntity().getName())) {
				DmOutputBucketProfileEntity newBuck = dmOutputBucketProfileEntity.clone();
				// Clearing the id makes the clone persist as a new row instead of overwriting the
				// source bucket.
				newBuck.setId(null);
				newBuck.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				newBuck.setDmOutputProfileEntity(dstProfileEntity);
				dstProfileEntity.getOutputBucketProfileEntities().add(newBuck);
				// Recording the name means a name that appears twice in the source is copied only
				// once.
				bucketNamesSet.add(dmOutputBucketProfileEntity.getDmOutputBucketEntity().getName());
			}
		}
	}

	/**
	 * Updates Clear See profile
	 * @param csSystem the ClearSee system
	 */
	private void updateCSProfile(CsSystemEntity csSystem, DmOutputProfileEntity dmOutputProfileEntity) 
	{
    	// Removals run before additions. An UPDATED group goes through both passes, so it is
    	// unlinked and then linked again. NEW groups are only added, and DELETED groups are only
    	// removed.
    	if (dmOutputProfileEntity != null ) {
    		Set<CsEtlGroupEntity> csEtlGroups = csSystem.getEtlGroups();
			if (csEtlGroups != null && csEtlGroups.size() > 0) {
		        for(CsEtlGroupEntity csEtlGroupEntity : csEtlGroups) {
		        	if(DTOConstants.CHANGE_STATUS_DELETED.equals(csEtlGroupEntity.getChangeStatus())
		        			|| DTOConstants.CHANGE_STATUS_UPDATED.equals(csEtlGroupEntity.getChangeStatus())) {
		        		associateProfile2EtlGroup(csEtlGroupEntity, dmOutputProfileEntity, DTOConstants.CHANGE_STATUS_DELETED);
		        	}
		        }
		        for(CsEtlGroupEntity csEtlGroupEntity : csEtlGroups) {
		        	if(DTOConstants.CHANGE_STATUS_NEW.equals(csEtlGroupEntity.getChangeStatus())
		        			|| DTOConstants.CHANGE_STATUS_UPDATED.equals(csEtlGroupEntity.getChangeStatus())) {
		        		associateProfile2EtlGroup(csEtlGroupEntity, dmOutputProfileEntity, DTOConstants.CHANGE_STATUS_NEW);
		        	}
		        }
			}
        }
	}

}
