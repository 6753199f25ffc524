/*
 * Contract of the SMP lookup cache that SmpDispatcher depends on; the dispatcher constructors that
 * take a cache accept any implementation in place of the SmpCacheUtils singleton.
 */
package com.brivilio.nms.sms.subscriber.smfclient.handler;

import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;

import java.util.List;

public interface SmpCacheUtilsInterface
{

	
	public int getSmpWorkingEnv();

	
	public void setSmpWorkingEnv(int smpWorkingEnv);

	
	public List<Integer> getPossibleSmfIds();
	
	
	public void setPossibleSmfIds(List<Integer> possibleSmfIds);
	
	public RedundantUnitDTO getRedundentUnitFromSmfId(Integer smfId);
	
	public DeviceDTO getDeviceById(Integer deviceId);
	
	public DeviceNetDTO getDeviceNetByDeviceId(Integer deviceId);
	
	/**
	 * Evicts the unit and the cached data of its devices, and clears the SMFLocator name cache.
	 */
	public void removeRedundentUnitBySmfId(Integer smfId);
	
}
