package com.brivilio.nms.configuration.device.ejb;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.ejb.CsDevicePropEntity;
import com.brivilio.nms.collectors.management.ejb.CsDevicePropEntityQuery;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.topology.util.DeviceConverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class DeviceControllerBean implements DeviceController, DeviceControllerInternal{

	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	public void modifyTopologyDeviceDTO(DeviceTopologyDTO topologyDeviceDTO, boolean fullUpdate)
			throws ConfigurationException {
		try {
			
			topologyDeviceDTO.setLastChange(new Date());
			
			DeviceEntity local = manager.find(DeviceEntity.class, topologyDeviceDTO.getId());
			// Reloads the entity from the database so that values changed earlier in the
			// transaction or held in the persistence context do not overwrite the stored row.
			manager.refresh(local);
			
			// A full update copies every topology field through a DeviceDTO; otherwise only UI
			// name, password, native collector id and mdType change.
			if (fullUpdate) {
			
				DeviceDTO deviceDTO = convertDeviceEntity(local);
				deviceDTO = DeviceConverter.setTopologyDeviceDTO(deviceDTO, topologyDeviceDTO);
				applyDeviceDTO(local, deviceDTO);
				
			} else {
				
				// For mdType 0 the link translation file follows the UI name, so it is renamed
				// while local still holds the old name; this must run before the setUiName below.
				if ((topologyDeviceDTO.getMdType()).intValue() == 0){
					modifyNELinkTranslationFileName(topologyDeviceDTO.getId(),local.getUiName(),topologyDeviceDTO.getUiName());	
				}
				
				local.setUiName(topologyDeviceDTO.getUiName());
				local.setPassword(topologyDeviceDTO.getPassword());
				local.setNativeCollectorId(topologyDeviceDTO.getNativeCollectorId());
                local.setMdType(topologyDeviceDTO.getMdType());
			}
			
			// Writes the device changes first, because the refresh calls below would otherwise
			// discard the pending field changes.
			manager.flush();
			
			//Create or alter deviceNet according existing data.
			if (topologyDeviceDTO.getNetAddress() == null ){
				local.setDeviceNet(null);
			} else if (local.getDeviceNet() == null) {
				DeviceNetDTO deviceNetDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceNetDTO(), topologyDeviceDTO);
				local.setDeviceNet(createDeviceNet(local, deviceNetDTO));		
			} else if (fullUpdate) {
				
				DeviceNetDTO deviceNetDTO = convertDeviceNetEntity(local.getDeviceNet());
				deviceNetDTO = DeviceConverter.setTopologyDeviceDTO(deviceNetDTO, topologyDeviceDTO);
				// The refresh drops unflushed changes on local, which is why the device was
				// flushed above; the net DTO was built before the refresh so it keeps the new
				// values.
				manager.refresh(local);
				DeviceNetEntity entity = local.getDeviceNet();
				applyDeviceNetDTO(entity, deviceNetDTO);
				
			} else{
				
			local.getDeviceNet().setNetAddress(topologyDeviceDTO.getNetAddress());
			// SSL is stored as 1 for true and 2 for false, the same mapping passed to
			// setAllDeviceCaches below.
			local.getDeviceNet().setSsl(topologyDeviceDTO.getSsl().booleanValue() ? 1 : 2);
		
			}
			
			// Update the device net address at remote collector units.
			RedundantHelper redundantHelper = new RedundantHelper();
			boolean isInCollectorUnit = redundantHelper.isInUnit(topologyDeviceDTO.getId(), 
						Integer.valueOf(RedundantUnitType.COLLECTOR.getId()));
			
			TopologyHelper topologyHelper = new TopologyHelper();
			Collection<TopologyUnitDTO> topologyUnitDTOs = null;
			
			// if device has reason to contact topology - for primary collector change or for any distributed unit association
			if ((topologyDeviceDTO.getCollectorUnitId() != null) || (isInCollectorUnit)) {				
				if (isInCollectorUnit) {
					// change the IPs for all units, which are connected to the device
					topologyUnitDTOs = topologyHelper
							.getTopologyUnitsByDeviceIdAndCollectorUnitType(topologyDeviceDTO.getId(),
									RedundantUnitType.COLLECTOR.getId());	
				} else { // change the IP for primary unit - the device does not yet associated with any distributed collector
					TopologyUnitDTO topologyUnitDTO = topologyHelper.getTopologyUnitDTO(topologyDeviceDTO.getCollectorUnitId());
					// An unknown primary unit leaves the list null, so the redundant-unit branch
					// below runs instead.
					if (topologyUnitDTO != null) {
						topologyUnitDTOs = new ArrayList<>();
						topologyUnitDTOs.add(topologyUnitDTO);
					}
				}
			}
			
					
			if (topologyUnitDTOs != null) {
				for (TopologyUnitDTO topologyUnitDTO : topologyUnitDTOs) {
					topologyUnitDTO = 
						DeviceConverter.setTopologyDeviceDTO(topologyUnitDTO, topologyDeviceDTO);
					topologyHelper.modifyTopologyUnitDTO(topologyUnitDTO);
				}
			}else{
				// With no topology units to change, each redundant unit of the device is saved
				// again as is.
				Collection<RedundantUnitDTO> redundants = redundantHelper.getRedundantUnitByDevice(topologyDeviceDTO.getId());
				for (RedundantUnitDTO redundant: redundants) {
					redundantHelper.modifyRedundantUnit(redundant);
				}
			}
 
			//license information
		 	if (local.getDeviceRegistration() == null){
			    DeviceRegistrationDTO deviceRegistrationDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceRegistrationDTO(), topologyDeviceDTO);
			    local.setDeviceRegistration(createDeviceRegistration(local, deviceRegistrationDTO));
			    // Only mdType 0 devices notify the collector manager, both on first registration
			    // and when the data changes.
			    if (local.getMdType().intValue() == 0) {
					CollectorManagerHelper CollectorManagerHelper = new CollectorManagerHelper();
					CollectorManagerHelper.deviceChanged(topologyDeviceDTO.getId());
				}
		 	}else{
			    // Notify the collector manager only if the registration data below was changed.
			if (local.getMdType().intValue() == 0) {
				boolean needChange = false;
				// LT permission or collection mode changes always count; RT permission counts only
				// when the device supports the enhanced license property.
				if (!(local.getDeviceRegistration().getCollectMode().equals(topologyDeviceDTO.getCollectionMode())) ||
					((!local.getDeviceRegistration().getLTAllow().equals(topologyDeviceDTO.getLTAllowed())))) {
						needChange = true;
					} 
						
				DevicePropertyHelper dph = new DevicePropertyHelper();
				boolean isEnhLicense = dph.isSupported(local.getDeviceRegistration().getDeviceId(), Property.enhancedLicense);			
				if (isEnhLicense && ((!local.getDeviceRegistration().getCollectMode().equals(topologyDeviceDTO.getCollectionMode())) ||
					(!local.getDeviceRegistration().getRTAllow().equals(topologyDeviceDTO.getRTAllowed())))) {
						needChange = true;
				}
				
				if (needChange) {
					DeviceRegistrationDTO deviceRegistrationDTO = convertDeviceRegistrationEntity(local.getDeviceRegistration());
					deviceRegistrationDTO = DeviceConverter.setTopologyDeviceDTO(deviceRegistrationDTO, topologyDeviceDTO);
					// The registration DTO is built before the refresh, so the new values survive
					// the reload of local.
					manager.refresh(local);
					DeviceRegistrationEntity entity = local.getDeviceRegistration();
					applyDeviceRegistrationDTO(entity, deviceRegistrationDTO);
					CollectorManagerHelper CollectorManagerHelper = new CollectorManagerHelper();
					CollectorManagerHelper.deviceChanged(topologyDeviceDTO.getId());
				}
			}
		}
			
		manager.flush();
		// Caches are refreshed after the final flush with the values from the request, apart from
		// the last reboot time, which is read from the stored entity.
		setAllDeviceCaches(topologyDeviceDTO.getId(), topologyDeviceDTO.getNetAddress(), topologyDeviceDTO.getSoftVersion(), local.getLastReboot(), topologyDeviceDTO.getMdType(), topologyDeviceDTO.getSsl().booleanValue() ? 1 : 2, topologyDeviceDTO.getResolveIP());
		} catch (Exception e) {
			String errMsg = "ERROR: failed to modify device topology for device id " + topologyDeviceDTO.getId();
			LogUtils.error(((Object) this).getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}
	
	public void modifyTopologyDeviceUiName(Integer deviceId, String uiName) throws ConfigurationException{
		try {
			DeviceEntity local = manager.find(DeviceEntity.class, deviceId);
			
			local.setUiName(uiName);
			
		} catch (Exception e) {
			String errMsg = "ERROR: failed to modify device topology UI name for device Id " + deviceId;
			LogUtils.error(((Object) this).getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
		
	}
	
	//Rename the file name for the device: old_file_name.properties to new_file_name.properties
	private void modifyNELinkTranslationFileName( Integer deviceId,String oldName, String newName){
		  StringBuffer filePath = new StringBuffer(System.getProperty("jboss.server.base.dir") + File.separator);
		  filePath.append("nms-tmp" + File.separator);
		  filePath.append("Interfaces" + File.separator);
		  
		  File file = new File(filePath.toString()+oldName+".properties");
		  File newFileName = new File(filePath.toString()+newName+".properties");
		  File baseDir = new File(filePath.toString());
		  
		  // Both names come from device UI names, so a name holding ".." or a separator could
		  // point outside the Interfaces folder; such a rename is logged and skipped without
		  // throwing.
		  if (!isInsideFolder(baseDir, file) || !isInsideFolder(baseDir, newFileName)){
				String errMsg = "ERROR: failed to modify device linkMap name for device Id: "+ deviceId+", invalid file name: "+newName+".properties";
				LogUtils.error(((Object) this).getClass(), errMsg);
				return;
		  }
		
		  // The rename happens only when the old file exists and the new name is free, so an
		  // existing translation file is never overwritten.
		  if (file.exists() && !newFileName.exists()){
		    	boolean success = file.renameTo(newFileName);
		    	if (!success){
					String errMsg = "ERROR: failed to modify device linkMap name for device Id: "+ deviceId+", file name: "+oldName+".properties";
					LogUtils.error(((Object) this).getClass(), errMsg);
				}
		   }else{
				//cant rename old file name to new file name.
				if (file.exists()){
					String errMsg = "ERROR: failed to modify device linkMap name for device Id: "+ deviceId+", file with name: "+newName+" already exists";
					LogUtils.error(((Object) this).getClass(), errMsg);
				}
				updateLinkTranslationCache( newName,deviceId);
		   }
	}
	
	/**
	 * Returns true only when the canonical path of file lies below folder; any IOException while
	 * resolving either path counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			// Appending the separator to the base first means a sibling folder whose name only
			// starts with the same text, such as "Interfaces2", does not count as inside;
			// canonical paths resolve ".." and links before the prefix test.
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	public void removeTopologyDeviceDTO(Integer deviceId) throws ConfigurationException {
		try {
			DeviceEntity local = manager.find(DeviceEntity.class, deviceId);
			// Removal is a soft delete: the administrator state is set to 3 and the row stays.
			local.setAdministrator(3);
			
			//remove device from the DMs
			DmConfigHelper dmHelper = new DmConfigHelper();
			dmHelper.removeDeviceFromDms(deviceId);
			
			
			//update admin state in CS_DEVICE_PROP
			boolean isMdTypeBi = 11 == local.getMdType().intValue();
			boolean isMdTypeBiDw = 12 == local.getMdType().intValue();
			boolean isMdTypeDw = 13 == local.getMdType().intValue();
			boolean isCsType = isMdTypeBi || isMdTypeBiDw || isMdTypeDw ;
			
			if (isCsType) {
				
				Query query = manager.createNamedQuery(CsDevicePropEntityQuery.findByDeviceId);
				query.setParameter(1, deviceId);
				@SuppressWarnings("unchecked")
				Collection<CsDevicePropEntity> devicePropList = query.getResultList();
				// The query by device id is expected to return a single row for these types.
				CsDevicePropEntity entity = EJBUtils.getSingleResult(devicePropList, CsDevicePropEntity.class);
				entity.setAdmin(DTOConstants.ADMIN_DELETED);
				
				manager.flush();
				
			}
			removeAllDeviceCaches(deviceId);
		} catch (Exception e) {
			String errMsg = "ERROR: failed to modify device Admin for device id " + deviceId; 
			LogUtils.error(((Object) this).getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
		
		
	}
	
	private  DeviceNetEntity createDeviceNet(DeviceEntity deviceLocal, 
			Integer ip, String netAddress, Integer gateway, Integer ipInterface ) {
	     DeviceNetEntity entity = new DeviceNetEntity();
	     entity.setDeviceId(deviceLocal.getId());
	     entity.setIp(ip);
	     entity.setNetAddress(netAddress);
	     entity.setGateway(gateway);
	     entity.setIpInterface(ipInterface);
	     
	     manager.persist(entity);
	     return entity;
	}
	
	private  DeviceNetEntity createDeviceNet(DeviceEntity deviceLocal, 
										     DeviceNetDTO dto) {
	     DeviceNetEntity entity = convertDeviceNetDTO(dto);
	     entity.setDeviceId(deviceLocal.getId());
	     
	     manager.persist(entity);
	     return  entity;
	}
	
	private  DeviceRegistrationEntity createDeviceRegistration(DeviceEntity deviceLocal, DeviceRegistrationDTO dto) {
		DeviceRegistrationEntity entity = convertDeviceRegistrationDTO(dto);
		entity.setDeviceId(deviceLocal.getId());

	     manager.persist(entity);
	     // Refresh and flush so the device entity sees the new registration row in the same
	     // transaction.
	     manager.refresh(deviceLocal);
	     manager.flush();
	     return entity;
		}
	
	private  DeviceStatusEntity createDeviceStatus(DeviceEntity deviceLocal, DeviceStatusDTO dto) {
		DeviceStatusEntity entity = convertDeviceStatusDTO(dto);
		entity.setDeviceId(deviceLocal.getId());
	     
	     manager.persist(entity);
	     return entity;
		}

	private void deleteAccessList(DeviceAccessListDTO deviceAccessListDto) {
		
		DeviceAccessListEntity local = manager.find(DeviceAccessListEntity.class, deviceAccessListDto.getId());
		manager.remove(local);
        refreshDeviceEntity(deviceAccessListDto.getDeviceId());

	}
	@Override
	public DeviceAccessListEntity addAccessList(DeviceAccessListDTO deviceAccessListDto) {
        DeviceAccessListEntity entity = convertDeviceAccessListDTO(deviceAccessListDto);
        // The access list is linked by the DTO's id, which modifyDevice sets to the device id
        // before calling this for new entries.
        entity.setDeviceId(deviceAccessListDto.getId());
        manager.persist(entity);

		return entity;

	}
	private void updateAccessList(DeviceAccessListDTO deviceAccessListDto) {
		
		DeviceAccessListEntity local = manager.find(DeviceAccessListEntity.class, deviceAccessListDto.getId());
		convertDeviceAccessListDTO(deviceAccessListDto, local);

	}
	
	private void deleteInterface(InterfaceDTO deviceLinkDto){
		
        InterfaceEntity local = manager.find(InterfaceEntity.class, deviceLinkDto.getId());
        manager.remove(local);
        refreshDeviceEntity(deviceLinkDto.getDeviceId());

	    
	}

	@Override
	public void updateInterface(InterfaceDTO ifcDto) throws ConfigurationException{
		try {
			// The converted entity is discarded; the existing row is updated by applyInterfaceDTO.
			convertInterfaceDTO(ifcDto);
			InterfaceEntity local = manager.find(InterfaceEntity.class, ifcDto.getId());
			applyInterfaceDTO(local, ifcDto);
		}catch (Exception e){
			String errMsg = "ERROR: failed to updateInterface  id " + ifcDto.getId();
			LogUtils.error(((Object) this).getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	private InterfaceEntity addInterface(InterfaceDTO deviceLinkDto){

        InterfaceEntity entity = convertInterfaceDTO(deviceLinkDto);
		manager.persist(entity);
		return entity;
	}

	private void applyDeviceDTO(DeviceEntity entity, DeviceDTO dto) {
		  entity.setType(dto.getType());
		  entity.setModelType(dto.getModelType());
		  entity.setMdType(dto.getMdType());
		  entity.setHostName(dto.getHostName());
		  entity.setDomainName(dto.getDomainName());
		  entity.setDescription(dto.getDescription());
		  entity.setSystemName(dto.getSystemName());
		  entity.setUiName(dto.getUiName());
		  entity.setLocation(dto.getLocation());
		  entity.setTimeZone(dto.getTimeZone());
		  entity.setContact(dto.getContact());
		  entity.setAdministrator(dto.getAdministrator());
		  entity.setOperational(dto.getOperational());
		  entity.setAlarmStatus(dto.getAlarmStatus());
		  entity.setCollectorId(dto.getCollectorId());
		  entity.setEngineId(dto.getEngineId());
		  entity.setLastChange(dto.getLastChange());
		  entity.setLastReboot(dto.getLastReboot());
		  entity.setPassword(dto.getPassword());
		  entity.setNativeCollectorId(dto.getNativeCollectorId());
		  entity.setCdcUpdate(dto.getCdcUpdate());
		  entity.setCdcDeviceGroup(dto.getCdcDeviceGroup());
	}
	
	@Override
	public void modifyDevice(DeviceDTO dto) throws ConfigurationException {
		try {
			DeviceEntity local = manager.find(DeviceEntity.class, dto.getId());
			manager.refresh(local);
			applyDeviceDTO(local, dto);
			
			// Each child (net, registration, status) follows the same rule: a null DTO detaches
			// it, a missing entity is created, otherwise the existing one is updated with its own
			// ids kept.
			if (dto.getDeviceNet() == null) {
				local.setDeviceNet(null);
			} else if(local.getDeviceNet() == null) {
				local.setDeviceNet(createDeviceNet(local, dto.getDeviceNet()));
			} else {
				DeviceNetEntity entity = local.getDeviceNet();
				DeviceNetDTO deviceNetDTO = dto.getDeviceNet();
				deviceNetDTO.setDeviceId(entity.getDeviceId());
				deviceNetDTO.setId(entity.getId());
				applyDeviceNetDTO(entity, deviceNetDTO);
				manager.flush();
			}
			
			if (dto.getDeviceRegistration() == null){
				local.setDeviceRegistration(null);
			} else if(local.getDeviceRegistration() == null) {
				local.setDeviceRegistration(createDeviceRegistration(local, dto.getDeviceRegistration()));
			} else {
				DeviceRegistrationEntity entity = local.getDeviceRegistration();
				DeviceRegistrationDTO deviceRegistrationDTO = dto.getDeviceRegistration();
				deviceRegistrationDTO.setDeviceId(entity.getDeviceId());
				deviceRegistrationDTO.setId(entity.getId());
				applyDeviceRegistrationDTO(entity, deviceRegistrationDTO);
				manager.flush();
			}
			
			if (dto.getDeviceStatus() == null){
				local.setDeviceStatus(null);
			} else if(local.getDeviceStatus() == null) {
				local.setDeviceStatus(createDeviceStatus(local, dto.getDeviceStatus()));
			} else {
				DeviceStatusEntity entity = local.getDeviceStatus();
				DeviceStatusDTO deviceStatusDTO = dto.getDeviceStatus();
				deviceStatusDTO.setDeviceId(entity.getDeviceId());
				// Unlike net and registration, the status DTO keeps its own id, so
				// applyDeviceStatusDTO gets the id sent by the caller.
				applyDeviceStatusDTO(entity, deviceStatusDTO);
				manager.flush();
			}

            Collection<DeviceAccessListDTO> deviceAccessListDTOs = dto.getDeviceAccessList();
            Iterator<DeviceAccessListDTO> iterator = deviceAccessListDTOs.iterator();
            while (iterator.hasNext())
            {
            	DeviceAccessListDTO deviceAccessListDTO = iterator.next();
            	// Entries carry a status; clean ones are skipped and any status other than
            	// deleted, new or updated is ignored.
            	if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_CLEAN)) continue;
            	
            	if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_DELETED)){
				    deleteAccessList(deviceAccessListDTO);
            	}
            	else {
            		if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_NEW)){
               		 // For new entries the id field is set to the device id before the insert.
               		 deviceAccessListDTO.setId(dto.getId());
               		 addAccessList(deviceAccessListDTO);
            		} else {
                		if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED)){
                			updateAccessList(deviceAccessListDTO);
                		}
            		}
            	}
            }
		    
            Collection<InterfaceDTO> deviceLinkDTOs = dto.getDeviceInterface(); 
            
            Iterator<InterfaceDTO> iterator1 = deviceLinkDTOs.iterator();
            while (iterator1.hasNext())
            {
            	InterfaceDTO deviceInterfaceDTO = iterator1.next();
            	if (deviceInterfaceDTO.getStatus().equals(DeviceDTOConstants.STATUS_CLEAN)) continue;
            	
            	if (deviceInterfaceDTO.getStatus().equals(DeviceDTOConstants.STATUS_DELETED)){
				    deleteInterface(deviceInterfaceDTO);
            	}
            	else {
	               	if (deviceInterfaceDTO.getStatus().equals(DeviceDTOConstants.STATUS_NEW)){
               		 // New interfaces get the device id as their id before being persisted.
               		 deviceInterfaceDTO.setId(dto.getId());
               		 addInterface(deviceInterfaceDTO);
            		} else {
            			if (deviceInterfaceDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED)){
                			updateInterface(deviceInterfaceDTO);
            			}
            		}
            	}
            }
			
		
		// The whole update is one transaction; any failure is logged and rethrown as
		// ConfigurationException.
		manager.flush();
		} catch (Exception e) {
			String errMsg = "ERROR: failed to modify device for device id " + dto.getId(); 
			LogUtils.error(((Object) this).getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	
	}

}
