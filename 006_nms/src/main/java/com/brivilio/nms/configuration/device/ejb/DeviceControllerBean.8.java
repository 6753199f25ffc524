package com.brivilio.nms.configuration.device.ejb;

import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.catalog.host.util.HostUtils;
import com.brivilio.nms.collectors.management.ejb.CDCDevicePropEntity;
import com.brivilio.nms.collectors.management.ejb.CsDevicePropEntity;
import com.brivilio.nms.collectors.management.ejb.CsDevicePropEntityQuery;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.common.util.FileUtils;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.service.LinkFileListener;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.infra.watchService.WatchServiceMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class DeviceControllerBean implements DeviceController, DeviceControllerInternal {
	@EJB
	private NMSCache nmsCache;
    @PersistenceContext(unitName = "nms") 
	private EntityManager manager;
	
	@Override
	public void updateCsDevicePropEnity(CsDevicePropDTO dto) throws ConfigurationException{
    	try {
    		// Exactly one entity is expected per device id; any failure here, including one from
    		// getSingleResult, is rethrown as ConfigurationException.
    		Query query = manager.createNamedQuery(CsDevicePropEntityQuery.findByDeviceId);
    		query.setParameter(1, dto.getDeviceId());
    		CsDevicePropEntity entity = EJBUtils.getSingleResult(query.getResultList(), CsDevicePropEntity.class);
    		// The entity is managed, so setting its fields is enough for the change to be written
    		// when the surrounding transaction commits.
    		applyCsDevicePropDTO(entity, dto);
    	} catch (Exception e){
    		String errMsg = "ERROR: failed to updateCsCollectorPropEnity for device id "+ dto.getDeviceId();
    		LogUtils.error(this.getClass(),errMsg,e);
        	throw new ConfigurationException(errMsg);
    	} 
	
	}
	
	private void applyCsDevicePropDTO(CsDevicePropEntity entity, CsDevicePropDTO dto){
		entity.setDeviceId(dto.getDeviceId());
		entity.setServerType(dto.getServerType());
		entity.setDeploymentType(dto.getDeploymentType());
		entity.setCollectionMethod(dto.getCollectionMethod());
		entity.setHaMode(dto.getHaMode());
		entity.setHaStatus(dto.getHaStatus());
		entity.setHaType(dto.getHaType());
		entity.setDbReplicationNumber(dto.getDbReplicationNumber());
		entity.setOperationMode(dto.getOperationMode());
		entity.setAdmin(dto.getAdmin());
	}
	
	private CsDevicePropDTO convertCsDevicePropEntity(CsDevicePropEntity local) {
		CsDevicePropDTO dto = new CsDevicePropDTO();
		
		dto.setDeviceId(local.getDeviceId());
		dto.setServerType(local.getServerType());
		dto.setDeploymentType(local.getDeploymentType());
		dto.setCollectionMethod(local.getCollectionMethod());
		dto.setHaMode(local.getHaMode());
		dto.setHaStatus(local.getHaStatus());
		dto.setHaType(local.getHaType());
		dto.setDbReplicationNumber(local.getDbReplicationNumber());
		dto.setOperationMode(local.getOperationMode());
		dto.setAdmin(local.getAdmin());
		return dto;
	}
    /*****************************
     * CDC Device Property Access
     ****************************/
    
    public CDCDevicePropEntity createCDCDevicePropEntity(Integer deviceId, CDCDevicePropEntity cdcPropEntity) throws ConfigurationException {
    	// A null argument creates an empty entity. Any id is cleared so persist always inserts a
    	// new row rather than reusing an existing key.
    	if(cdcPropEntity == null)
    		cdcPropEntity = new CDCDevicePropEntity();
    	
    	cdcPropEntity.setId(null);
    	cdcPropEntity.setDeviceId(deviceId);
    	manager.persist(cdcPropEntity);  
    	
    	return cdcPropEntity;
    }
    
    public CDCDevicePropEntity getCDCDevicePropEntity(Integer deviceId) throws ConfigurationException {
    	try {
    		Query query = manager.createNamedQuery("CDCDevicePropEntity.findByDeviceId");
    		query.setParameter(1, deviceId);
    		@SuppressWarnings("unchecked")
			List<CDCDevicePropEntity> list = query.getResultList();
    		// Returns null when nothing matches; if several rows match, only the first is
    		// returned.
    		if(list == null || list.size() <= 0)
    			return null;
    		return (CDCDevicePropEntity)list.get(0);
    	} catch (Exception e){
    		String errMsg = "ERROR: failed to look up CDCProperties for device id "+ deviceId + " due to: " + e.getMessage();  
    		LogUtils.error(this.getClass(),errMsg,e);
    		throw new ConfigurationException(errMsg);
    	} 
    }
    
    public void updateCDCDevicePropEntity(CDCDevicePropEntity dto) throws ConfigurationException {
    	manager.merge(dto);
    }
    
    public void removeCDCDevicePropEntity(CDCDevicePropEntity dto) throws ConfigurationException {
    	// getReference may give a proxy without loading the row; a missing id shows up as an error
    	// at remove time or at flush.
    	CDCDevicePropEntity entity = manager.getReference(CDCDevicePropEntity.class, dto.getId());
    	manager.remove(entity);
    } 
    
    public Collection<CDCDevicePropEntity> getAvailableCDCDeviceProperties() throws ConfigurationException {
    	return manager.createNamedQuery("CDCDevicePropEntity.findAllAvailable").getResultList();
    }
   
    /*****************************
     * Board Access
     ****************************/
    
    public BoardDTO getBoardDtoByDeviceIdandBoardId(Integer deviceId, Integer boardId) {
		BoardEntity boardEntity = findBoardByDeviceIdAndBoardId(deviceId, boardId);
		return convertBoardEntity(boardEntity);
	}
    
    /********************************
     * Device Cache access
     ********************************/
    @Override
    public String getSoftVersion(Integer deviceId) throws ConfigurationException {
    	return nmsCache.getDeviceSoftVersion(deviceId);
    }
    
    public String getDeviceIpById(Integer deviceId) throws ConfigurationException {
		String netAddr = nmsCache.getDeviceNetAddrById(deviceId);
		// The cached address may be a hostname; anything not recognised as an IP address is
		// treated as one and resolved through the cache, which may return null if nothing was
		// cached for it.
		IPAddress.IPAddressType type = NetAddr.getIPAddressType(netAddr, false);
    	if(type == IPAddress.IPAddressType.UNKNOWN){
    		netAddr = nmsCache.getDeviceIpByHostName(netAddr);  //if netAddress isn't an ip then its a hostname and we must resolve it
    	}
    	return netAddr;
    };
    
    public Integer getDeviceIdByNetAddr(String netAddress) throws ConfigurationException {
    	return nmsCache.getDeviceIdByNetAddr(netAddress);
    }
    
    /**
     * Lookup order: the value as a registered address, then as an IP whose cached hostname is the
     * registered address, then as a physical address. Returns null if all three miss.
     */
    public Integer getDeviceIdByIpOrNetAddr(String deviceIp) throws ConfigurationException {
    	Integer deviceId = nmsCache.getDeviceIdByNetAddr(deviceIp);
    	if(deviceId == null) {
    		//Look by hostname
    		String hostName = nmsCache.getDeviceHostNameByIp(deviceIp);
    		if(hostName != null)
        		deviceId = nmsCache.getDeviceIdByNetAddr(hostName);
    		//Lookup by physical ip
    		if(deviceId == null)
    			deviceId = nmsCache.getDeviceIdByPhysicalNetAddr(deviceIp);
    	}
    	return deviceId;
    }
    
    @Override
    public String getDeviceNetAddrById(Integer deviceId) throws ConfigurationException {
    	return nmsCache.getDeviceNetAddrById(deviceId);
    }

    /**
     * The result follows the iteration order of ids, with one entry per id, and is null where no
     * address is cached.
     */
    public List<String> getDeviceNetAddrsByIds(Collection<Integer> ids) {
    	List<String> ips = new ArrayList<String>(ids.size());
    	ids.forEach(id -> {
    		ips.add(this.getDeviceNetAddrById(id));

    	});
    	
    	return ips;
    }
    
    public String getDeletedDeviceNetAddrById(Integer deviceId) throws ConfigurationException {
    	// getSingleResult throws if no deleted device matches, or if more than one does.
    	String netAddr = (String)manager.createNamedQuery(DeviceNetEntityQuery.findDeletedDeviceIpById).setParameter(1, deviceId).getSingleResult();
    	return netAddr;
    }
    
    @Override
	public Integer getDeviceMdTypeByDeviceId(Integer device_id) {
		return nmsCache.getDeviceMdType(device_id);
	}
    
    public void setDeviceIdByNetAddr(String netAddr, Integer deviceId) throws ConfigurationException {
    	nmsCache.setDeviceIdByNetAddr(netAddr, deviceId);
    }
    
    public void removeDeviceIdByNetAddr(String netAddr) throws ConfigurationException {
    	nmsCache.removeDeviceIdByNetAddr(netAddr);
    }
    
    public void setDeviceNetAddrById(Integer deviceId, String netAddr) throws ConfigurationException {
    	nmsCache.setDeviceNetAddrById(deviceId, netAddr);
    }
    
    public void removeDeviceNetAddrById(Integer deviceId) throws ConfigurationException {
    	nmsCache.removeDeviceNetAddrById(deviceId);
    }
    
    public Timestamp getDeviceIdLastReboot(Integer deviceId) throws ConfigurationException {
    	return nmsCache.getDeviceIdLastReboot(deviceId);
    }
    
    public void setDeviceIdLastReboot(Integer deviceId, Timestamp lastReboot) throws ConfigurationException {
    	nmsCache.setDeviceIdLastReboot(deviceId, lastReboot);
    } 
    
    public void removeDeviceIdLastReboot(Integer deviceId) throws ConfigurationException {
    	nmsCache.removeDeviceIdLastReboot(deviceId);
    }
    
    public void setDeviceSoftVersion(Integer deviceId, String softVersion) throws ConfigurationException {
    	nmsCache.setDeviceSoftVersion(deviceId, softVersion);
    }
    
    public void removeDeviceSoftVersion(Integer deviceId) throws ConfigurationException {
    	nmsCache.removeDeviceSoftVersion(deviceId);
    }
    
    public void removeAllDeviceCaches(Integer deviceId) throws ConfigurationException {
    	String netAddr = nmsCache.getDeviceNetAddrById(deviceId);
    	nmsCache.removeDeviceIdByNetAddr(netAddr);
    	nmsCache.removeDeviceIdLastReboot(deviceId);
    	// The cached address is read first because this call deletes the id-to-address entry;
    	// swapping the order would leave the address-to-id and hostname entries behind.
    	nmsCache.removeDeviceNetAddrById(deviceId); //must be called after getDeviceNetAddrById() ^
    	nmsCache.removeDeviceSoftVersion(deviceId);
    	// The link translation is removed only if present, unlike the other removals, which are
    	// called unconditionally.
    	if(nmsCache.getDeviceLinkTranslation(deviceId) != null)
    		nmsCache.removeDeviceLinkTranslation(deviceId);
    	nmsCache.removeDeviceMdType(deviceId);
    	nmsCache.removeSslByDeviceId(deviceId);
    	// When the stored address is not an IP literal it is a hostname, so both directions of the
    	// hostname/IP mapping are cleared, using the resolved IP read just before its own entry is
    	// removed.
    	IPAddress.IPAddressType type = NetAddr.getIPAddressType(netAddr, false);
    	if(type == IPAddress.IPAddressType.UNKNOWN){
    		String resolvedIP = nmsCache.getDeviceIpByHostName(netAddr);
    		nmsCache.removeDeviceIpByHostName(netAddr);
    		nmsCache.removeDeviceHostNameByIp(resolvedIP);
    	}
    	nmsCache.removePhysicalNetAddrsByDeviceId(deviceId);
    }
    
	@Override
	public void setAllDeviceCaches(Integer deviceId, String netAddr, String softVersion, Timestamp lastReboot, Integer mdType, Integer ssl, String ip) throws ConfigurationException {
		// Address-to-id and id-to-address are always written together; mdType is written even when
		// null, while softVersion, lastReboot and ssl are skipped when null and keep any earlier
		// value.
		nmsCache.setDeviceIdByNetAddr(netAddr, deviceId);
    	nmsCache.setDeviceNetAddrById(deviceId, netAddr);
    	if(softVersion != null)
    		nmsCache.setDeviceSoftVersion(deviceId, softVersion);
    	if(lastReboot != null)
    		nmsCache.setDeviceIdLastReboot(deviceId, lastReboot);
    	nmsCache.setDeviceMdType(deviceId, mdType);
    	if(ssl != null)
    		nmsCache.setSslByDeviceId(deviceId, ssl);
    	if(ip != null){
        	// The hostname/IP pair is cached in both directions so removeAllDeviceCaches can later
        	// clear both from the stored address alone.
        	nmsCache.setDeviceHostNameByIp(ip, netAddr);
        	nmsCache.setDeviceIpByHostName(netAddr, ip);
    	}
	}
    
	/**
	 * Despite the name, the named query takes the id as "id", which suggests the device with that
	 * id is excluded.
	 */
	public Collection<String> getAllSerialsByType(Integer pk,Set<Integer> modTypes) throws ConfigurationException{
		try {
    		Query query = manager.createNamedQuery("Device.findAllSerialsByTypeAndDeviceIdExclusive");
    		query.setParameter ("id", pk);
    		query.setParameter("modelTypes", modTypes);
    		@SuppressWarnings("unchecked")
    		Collection<String> result = query.getResultList();
    		
    		return result;
    	} catch (Exception ex){
    		String errMsg = "ERROR: in getAllSerialsByType  pk=" + pk + " due to:" + ex.getMessage();
    		LogUtils.error(this.getClass(),errMsg);
    		ConfigurationException ce = new ConfigurationException();
        	ce.setErrorDescription(errMsg);
        	throw ce; 
    	}
	}
	/*
	 * Methods to save properties in  to java Cache
	 * **/
	
	
	public Properties readLinkProperies(String filepath){
		Boolean exists = new File(filepath).exists();
		Properties prop = null;
		if(!exists)
			LogUtils.debug(this.getClass(), "Can't load properties from file: " + filepath + ". File doesn't exist");
		else{
			prop = new Properties();
			InputStream input = null;
			try {
				input = new FileInputStream(filepath);

				// load a properties file
				prop.load(input);
				//Remove properties whose values contain unaccepted chars
				Iterator<Map.Entry<Object, Object>> iter = prop.entrySet().iterator();
				while(iter.hasNext()){
					Map.Entry<Object, Object> entry = iter.next();
					// Entries whose value has any character outside the accepted set are dropped
					// one by one through the iterator, so the rest of the file still loads. A
					// value of "eth 0/1" is dropped because of the slash.
					if(!isValidForAcceptedChars((String)entry.getValue())){
						iter.remove();
						LogUtils.error(this.getClass(), "Error loading property from file: " + filepath
								+ " property " + entry.getKey() + "=" + entry.getValue() + " value is not valid!");
					}
				}

			} catch (IOException ex) {
				LogUtils.debug(this.getClass(), "Error loading properties from file: " + filepath);
			} finally{
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						LogUtils.debug(this.getClass(), "Error closing properties from file: " + filepath, e);
					}
				}
			}
		}
		return prop;
	}
	/**
	 * Every character must be a letter, digit, space or one of _-^()+=[]{}. and an empty string
	 * passes.
	 */
	private boolean isValidForAcceptedChars(String text) {
		String acceptedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-^()+=[]{}. ";
	    for (int i = 0; i < text.length(); i++) {
	        if(acceptedChars.indexOf(String.valueOf(text.charAt(i))) ==  -1)
	            return false;
	    }
	    return true;
	}
	/**
	 * The Interfaces folder is watched so link property files added, changed or removed there
	 * reach LinkFileListener.
	 */
	public void registerLinksFiles(){
		WatchServiceMgr mgr = WatchServiceMgr.getInstance();
		LinkFileListener listener = new LinkFileListener();

		File folder = getInterfacesFolder();
		if(folder != null){
			try {
				mgr.register(folder.toPath(), listener);
				LogUtils.debug(this.getClass(), "Register Interfaces folder "
						+ folder.toPath().toString());
			} catch (IOException e) {
				LogUtils.error(this.getClass(), "Cannot register link folder with watch service!");
			}
		}else
			LogUtils.error(this.getClass(), "Cannot register link folder with watch service!");
	}

	public String getLinkTranslation(Integer deviceId, String linkLabel){
		Properties prop = nmsCache.getDeviceLinkTranslation(deviceId);
		return prop != null ? prop.getProperty(linkLabel): null;		
	}
	
	/**
	 * Builds <jboss.server.base.dir>/nms-tmp/Interfaces/, creating each level in turn. Returns
	 * null if either level fails, and callers must handle that.
	 */
	private File getInterfacesFolder(){
		File folder = null;
		
		StringBuffer directory = new StringBuffer(System.getProperty("jboss.server.base.dir")+File.separator);
		directory.append("nms-tmp" + File.separator) ;

		boolean success = FileUtils.getDirectory(directory.toString());
		if (!success)
			LogUtils.error(HostUtils.class, directory + " directory creation failed");
		else{
			directory.append("Interfaces" + File.separator);
			success = FileUtils.getDirectory(directory.toString());
			if (!success)
				LogUtils.error(HostUtils.class, directory + " directory creation failed");
			else 
				folder = new File(directory.toString());
		}
		return folder;
	}
	
	/**
	 * Takes the last path segment and cuts it at the first ".properties", so
	 * "/x/Interfaces/dev1.properties" gives "dev1". The argument to split is a regex, so its dot
	 * matches any character.
	 */
	private String getDeviceNameFromPath(String fullPath){
		String[] filename = fullPath.split(Pattern.quote(File.separator));
		String[] aftersplit = filename[filename.length-1].split(".properties");
		return aftersplit[0];
	}
	
	/**
	 * The file name without extension is taken as the device's UI name and used to find the device
	 * id under which the translations are cached.
	 */
	public void getLinkPropToCache(String fullPath) { 
		String name = getDeviceNameFromPath(fullPath);
		Properties linksProp = readLinkProperies(fullPath);
		if (linksProp == null){
			LogUtils.error(this.getClass(), "Link properties file " + fullPath + " not found!");
			return;
		}
		LogUtils.debug(this.getClass(), "Properties to add to cache: " + linksProp);
		
		nmsCache.setDeviceLinkTranslation(findDeviceIdByUiName(name), linksProp);
		LogUtils.debug(this.getClass(), "deviceLinkTranslationValueCache was updated with properties from file " + fullPath);
				
	}
	/**
	 * Acts only when the file is already gone, so a change event for a file that still exists
	 * leaves the cache as it is.
	 */
	public void removeLinkTranslation(String fullPath){
		if(!new File(fullPath).exists()){
			String name = getDeviceNameFromPath(fullPath);
			LogUtils.debug(this.getClass(), "removeLinkTranslation " + fullPath);
			nmsCache.removeDeviceLinkTranslation(findDeviceIdByUiName(name));
		}	
	}

	@Override
	public Collection<DeviceEntity> findDevicesByIds(Set<Integer> idList) throws ConfigurationException {
		try {
    		Collection<DeviceEntity> ents = manager.createNamedQuery("DeviceEntity.findDevicesByIds").setParameter("idList", idList).getResultList(); 
    		return ents;
    	} catch (Exception e){
    		String errMsg = "ERROR: failed to look up devices by id list "+ idList+" due to:" + e.getMessage();
    		LogUtils.error(this.getClass(),errMsg,e);
        	throw new ConfigurationException(errMsg);
    	} 
	}

	@Override
	public Collection<DeviceEntity> findNECDCUpdateDevices() throws ConfigurationException {
		try {
    		Collection<DeviceEntity> ents = manager.createNamedQuery("Device.findNECDCUpdateDevices").getResultList(); 
    		return ents;
    	} catch (Exception e){
    		String errMsg = "ERROR: failed to look up findNECDCUpdateDevices due to:" + e.getMessage();
    		LogUtils.error(this.getClass(),errMsg,e);
        	throw new ConfigurationException(errMsg);
    	} 
	}
	
	public String findInterfaceLabelByInterfaceIdAndDeviceId(Integer ifId, Integer deviceId){
    	String label = null;
    	
    	try {
    		Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceLabelByIfIdAndDeviceId)
    				.setParameter(1, ifId)
    				.setParameter(2, deviceId);
    		// Lookup errors are logged and null is returned, so callers cannot tell a missing
    		// label from a failed query.
    		label = EJBUtils.getSingleResult(query.getResultList(), String.class);
    	} catch (Exception ex){
    		LogUtils.error(this.getClass(),"ERROR: in findInterfaceLabelByInterfaceIdAndDeviceId ifId=" + ifId + ", deviceId=" + deviceId + " due to:" + ex.getMessage());
    	}
    	
    	return label;
	}

	public Collection<Integer> findDeviceIDsByMdTypesAndCollectorOper(Set<Integer> mdTypes, Integer oper) throws ConfigurationException {
		try {
    		Collection<Integer> ents = manager.createNamedQuery("Device.findDeviceIDsByMdTypesAndCollectorOper")
    				.setParameter("mdTypes", mdTypes)
    				.setParameter("oper", oper)
    				.getResultList(); 
    		return ents;
    	} catch (Exception e){
    		String errMsg = "ERROR: failed to look up devices by md types "+ mdTypes+" due to:" + e.getMessage();
    		LogUtils.error(this.getClass(),errMsg,e);
        	throw new ConfigurationException(errMsg);
    	} 
	}
	
	public void modifyDeviceMdType(Integer deviceId, Integer mdType) throws ConfigurationException {
    	try {
    		// If the device does not exist, local is null and the resulting exception is turned
    		// into ConfigurationException. The cache is updated only after the entity has been
    		// changed.
    		DeviceEntity local = manager.find(DeviceEntity.class, deviceId);
    		local.setMdType(mdType);
    		nmsCache.setDeviceMdType(deviceId, mdType);
    	} catch (Exception ex){
    		String errMsg = "ERROR: in modifyDeviceMdType deviceId=" + deviceId + " due to:" + ex.getMessage();
    		LogUtils.error(this.getClass(),errMsg);
    		ConfigurationException ce = new ConfigurationException();
        	ce.setErrorDescription(errMsg);
        	throw ce; 
    	}
    }
	 public Collection<Object[]> findDeviceOperByMdType (Integer mdType) throws ConfigurationException{
		 try{
			 // Each row is an Object[] whose column layout comes from the named query.
			 Query query = manager.createNamedQuery(DeviceEntityQuery.findDevicesOperByMdType);
			 query.setParameter(1, mdType);
			 @SuppressWarnings("unchecked")
			 List<Object[]> retval = query.getResultList();
			 return retval;
		 }catch(Exception e){
			 String errMsg = "ERROR: failed to look up topology devices oper";
			 LogUtils.error(this.getClass(), errMsg,e);
			 throw new ConfigurationException(errMsg);
		 }
	 }
}
