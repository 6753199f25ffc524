/*
 * Process-wide singleton that caches configuration lookups used to route subscribers to SMPs:
 * redundant units by smfId, and devices and their network data by device id. Each getter checks
 * its ConcurrentHashMap and, on a miss, loads through RedundantHelper or DeviceHelper and stores
 * the result. Entries stay until removeRedundentUnitBySmfId evicts a unit together with the cached
 * data of its devices and clears the SMFLocator name cache. The working environment and the
 * possible smfIds are read once at construction, and the setters can replace them.
 */
package com.brivilio.nms.sms.subscriber.smfclient.handler;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.namecache.NameCache;
import com.brivilio.nms.common.namecache.NameCacheFactory;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.smf.SMFLocator;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SmpCacheUtils implements SmpCacheUtilsInterface
{

	/**
	 * Environment code read once from SubscriberUtils; SmpDispatcher compares it with
	 * SMP_WORKING_ENV_MOBILE to choose hash-based routing.
	 */
	private int smpWorkingEnv;

	
	/**
	 * Loaded once at construction; calculateSmfIdFromSubscriberAllotId walks it in order and stops
	 * at the first id above its estimate.
	 */
	private List<Integer> possibleSmfIds;
	
	
	/**
	 * Keyed by smfId; removing an entry here also drops the device entries of that unit's devices.
	 */
	private ConcurrentHashMap<Integer,RedundantUnitDTO> smfId2RedundentUnit = new ConcurrentHashMap<Integer,RedundantUnitDTO>();
			

	private  RedundantHelper redundantHelper;

	
	private ConcurrentHashMap<Integer,DeviceDTO> deviceId2DeviceDTO = new ConcurrentHashMap<Integer,DeviceDTO>();

	private  DeviceHelper deviceHelper;
	
	private ConcurrentHashMap<Integer, DeviceNetDTO> deviceId2DeviceNetDTO = new ConcurrentHashMap<Integer, DeviceNetDTO>();
	
	
	/**
	 * Created eagerly when the class is initialized, so the helper calls in the constructor run at
	 * that point and an exception there fails class initialization.
	 */
	private static SmpCacheUtils instance = new SmpCacheUtils();
	
	private SmpCacheUtils()
	{
		
		smpWorkingEnv = SubscriberUtils.getSmpWorkingEnvironment();
		redundantHelper = new RedundantHelper();
		deviceHelper = new DeviceHelper();
		possibleSmfIds = redundantHelper.getPossibleSmfIds();
	}
	
	
	public static SmpCacheUtils getInstance() {
		return instance;
	}


	public int getSmpWorkingEnv() {
		return smpWorkingEnv;
	}

	public void setSmpWorkingEnv(int smpWorkingEnv) {
		this.smpWorkingEnv = smpWorkingEnv;
	}

	public List<Integer> getPossibleSmfIds() {
		return possibleSmfIds;
	}

	public void setPossibleSmfIds(List<Integer> possibleSmfIds) {
		this.possibleSmfIds = possibleSmfIds;
	}
	
	public RedundantUnitDTO getRedundentUnitFromSmfId(Integer smfId)
	{
		RedundantUnitDTO smpRedundantUnitDTO;
		// Check and load are separate steps, so two threads that miss at the same moment both
		// load, and the later put replaces the earlier value.
		if(smfId2RedundentUnit.containsKey(smfId))
		{
			smpRedundantUnitDTO = smfId2RedundentUnit.get(smfId);
		}
		else
		{
			smpRedundantUnitDTO = redundantHelper.getRedundantUnitBySmfIdNewTR(smfId);
			smfId2RedundentUnit.put(smfId, smpRedundantUnitDTO);
			LogUtils.debug(getClass(), "Added redundant unit for smfId:[" + smfId + "]");
		}
		
		return smpRedundantUnitDTO;
		
	}
	
	
	public DeviceDTO getDeviceById(Integer deviceId)
	{
		DeviceDTO deviceDTO;
		// Same check-then-load pattern; an entry is evicted only when removeRedundentUnitBySmfId
		// removes a cached unit that lists this device.
		if(deviceId2DeviceDTO.containsKey(deviceId))
		{
			deviceDTO =  deviceId2DeviceDTO.get(deviceId);
		}
		else
		{
			deviceDTO = deviceHelper.getDevice(deviceId,false);
			deviceId2DeviceDTO.put(deviceId, deviceDTO);
		}
		
		return deviceDTO;
		
	}
	

	public DeviceNetDTO getDeviceNetByDeviceId(Integer deviceId)
	{
		DeviceNetDTO deviceNetDTO;
		if(deviceId2DeviceNetDTO.containsKey(deviceId))
		{
			deviceNetDTO = deviceId2DeviceNetDTO.get(deviceId);
		}
		else
		{
			deviceNetDTO = deviceHelper.getDeviceNetByDeviceId(deviceId);
			deviceId2DeviceNetDTO.put(deviceId, deviceNetDTO);
		}
		return deviceNetDTO;

	}


	public void removeRedundentUnitBySmfId(Integer smfId) {
		
		RedundantUnitDTO unitDTO; 
		// Only devices listed by a unit that was still cached are evicted; if nothing was cached
		// for smfId, the device maps stay untouched.
		unitDTO = smfId2RedundentUnit.remove(smfId);
		
		if( unitDTO != null){
			// Each device of the removed unit is dropped from both device maps, so the next lookup
			// reloads it through DeviceHelper.
			Iterator<RedundantToDeviceDTO> unitDtoIterator = unitDTO.getUnitToDevices().iterator();
			while(unitDtoIterator.hasNext()){
				RedundantToDeviceDTO redundantToDeviceDTO =  unitDtoIterator.next();
				deviceId2DeviceNetDTO.remove(redundantToDeviceDTO.getDeviceId());
				deviceId2DeviceDTO.remove(redundantToDeviceDTO.getDeviceId());
			}
		}
		
		try {
		    
			// The whole SMFLocator name cache is cleared, not only the entries for this smfId. A
			// failure is only logged, and the eviction from the local maps above still stands.
			NameCache<String,String> smfCache= (NameCache<String,String>)NameCacheFactory.getInstance().getCache(SMFLocator.class);
			
			LogUtils.info( getClass(), "Clean cache start - "+ smfCache.getCacheInfo());
		    smfCache.cleanCache();
		    
		    LogUtils.info( getClass(), "Clean cache finish - "+ smfCache.getCacheInfo());
		   
		} catch (Exception e) {
		    LogUtils.warn(getClass(), "Clean cache failed.", e);
		}
		
	}

	
}
