/*
 * Resolves the IP addresses of the SMPs that serve one subscriber. A dispatcher is built from one
 * input: a subscriber name with a routing map name, a SubscriberInstance, or an allotId.
 * getSMPIpAddresses first turns that input into smfIds, from the instance itself, the SMFLocator
 * name cache, a hash in the mobile environment, the routing map's unit, or the high bits of an
 * allotId. It then maps each smfId to a redundant unit through the shared cache and takes the
 * unit's VIP, the address of the active topology collector, or the address of the first device.
 */
package com.brivilio.nms.sms.subscriber.smfclient.handler;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.namecache.NameCache;
import com.brivilio.nms.common.namecache.NameCacheFactory;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.smf.SMFLocator;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SmpDispatcherException;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.util.TopologyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.FinderException;

public class SmpDispatcher
{
	/**
	 * Read only by the routing map fallback; when it is null, that fallback throws instead of
	 * resolving.
	 */
	private String routingMapName = null;
	private int smpWorkingEnv;
	/**
	 * Set only by the deprecated constructor; when no instance is given, a non-null value selects
	 * the allotId path.
	 */
	private Integer allotId = null;
	private SmpCacheUtilsInterface smpCacheUtils;
	private SubscriberInstance subscriberInstance;
	
	private SubscriberName subscriberName;
	
	/**
	 * Name-based lookup with the shared cache; routingMapName may be null, and that fails only if
	 * the name cannot be resolved another way.
	 */
	public SmpDispatcher(SubscriberName subName, String routingMapName)
	{
		this.subscriberName = subName;
		this.routingMapName = routingMapName;
        smpCacheUtils = SmpCacheUtils.getInstance();
		smpWorkingEnv = smpCacheUtils.getSmpWorkingEnv();
	}

	/**
	 * Name-based lookup with a cache supplied by the caller.
	 */
	public SmpDispatcher(SubscriberName subName, String routingMapName ,SmpCacheUtilsInterface smpCacheUtils)
	{
		this.subscriberName = subName;
		this.routingMapName = routingMapName;
        this.smpCacheUtils = smpCacheUtils;
		smpWorkingEnv = smpCacheUtils.getSmpWorkingEnv();
	}
	
	
	@Deprecated
	public SmpDispatcher(Integer allotId, SmpCacheUtilsInterface smpCacheUtils)
	{
		
		if (allotId == null)
		{
			throw new IllegalArgumentException("allotId cannot be null");
		}
		this.allotId = allotId;
		this.smpCacheUtils = smpCacheUtils;
		smpWorkingEnv = smpCacheUtils.getSmpWorkingEnv();
	}
	
	/**
	 * Instance-based lookup; subscriberName stays null, so only the instance paths are used.
	 */
	public SmpDispatcher(SubscriberInstance subscriberInstance)
	{
		this.subscriberInstance = subscriberInstance;
        smpCacheUtils = SmpCacheUtils.getInstance();
		smpWorkingEnv = smpCacheUtils.getSmpWorkingEnv();
	}

	public Collection<String> getSMPIpAddresses() throws SmpDispatcherException{

		Collection<Integer> smfIds = null;

		// The inputs are checked in order: instance first, then allotId, then name.
		if (subscriberInstance != null){  // in case subscriber instance has been given
			smfIds = new ArrayList();
			Integer smfId = SubscriberUtils.getSubscriberSmfId(this.subscriberInstance);
			
			// A value of -1 means the instance carries no smfId, so the smfIds are found through
			// the subscriber's name in the SMFLocator cache.
			if (!smfId.equals(-1))
			{
				smfIds.add(smfId);
				
			}else{
				smfIds =  getSmfIdFromSubsInstance();
			}
			
			
		}else{
				if (allotId == null){ 	// in case allotId is not given as an input
					smfIds = getSmfIds();
				}
				else
				{ //in case allotId is supplied as an input
					// allotId is unboxed to int for the calculation.
					Integer smfId = calculateSmfIdFromSubscriberAllotId(allotId);
					smfIds = new ArrayList<Integer>();
					smfIds.add(smfId);
				}
		}


		Collection<String> ipAddresses = new ArrayList();
		RedundantHelper redundantHelper = new RedundantHelper();

        // Duplicate smfIds are processed again; only the VIP branch skips addresses already
        // collected.
        for (Integer smfId: smfIds) {
        	RedundantUnitDTO smpRedundantUnitDTO = smpCacheUtils.getRedundentUnitFromSmfId(smfId);
			// Units that RedundantHelper reports as inactive add no address.
			if(!redundantHelper.isRedundantUnitActive(smpRedundantUnitDTO)){
                continue;
			}
			// A unit with a VIP gives only the VIP, added once even when several smfIds share it.
			if(smpRedundantUnitDTO.getVipNetAddr()!=null){
				
				if(!ipAddresses.contains(smpRedundantUnitDTO.getVipNetAddr()))
	                	ipAddresses.add(smpRedundantUnitDTO.getVipNetAddr());
				continue;
			}
			
			Collection<RedundantToDeviceDTO> redundantToDeviceDTOCollection = smpRedundantUnitDTO.getUnitToDevices();
			
            // A two-device unit uses the address of its currently active topology collector; if
            // there is none, a warning is logged and nothing is added.
            if  ( redundantToDeviceDTOCollection.size() == 2) {
                TopologyHelper topologyHelper = new TopologyHelper();
                CollectorTopologyDTO topologyCollector = topologyHelper.getActiveTopologyCollector(smpRedundantUnitDTO);
                if(topologyCollector != null){
                    ipAddresses.add(topologyCollector.getNetAddress());
                }else{
                    LogUtils.warn(this.getClass(), "VIP does not exist for redundant unit: " + smpRedundantUnitDTO);
                }
            } else{
            	// Any other device count uses only the first device, whose mediation type must
            	// include SMF or the whole call fails.
            	Iterator<RedundantToDeviceDTO > it = redundantToDeviceDTOCollection.iterator(); //using iterator to get single elements
            	
            	RedundantToDeviceDTO redundantToDeviceDTO = it.next();
            	
            	DeviceDTO deviceDTO = smpCacheUtils.getDeviceById(redundantToDeviceDTO.getDeviceId());
            	
            	if (TopologyUtil.isMdTypeIncludesSMF(deviceDTO.getMdType())){
                    DeviceNetDTO	deviceNetDTO = smpCacheUtils.getDeviceNetByDeviceId(redundantToDeviceDTO.getDeviceId());
                    ipAddresses.add(deviceNetDTO.getNetAddress());
            	}else{
            		String msg = "Type of collector is not mediation device. MdType is " + deviceDTO.getMdType();
                    throw new SmpDispatcherException(msg);
            	}
			
            }
        }
        
        // This collection may be empty, for example when every unit is inactive.
        return ipAddresses;
	}

	
	
	/**
	 * Name-based resolution: the mobile environment hashes the name; otherwise the SMFLocator
	 * cache is tried and the routing map is the fallback.
	 */
	private Collection<Integer> getSmfIds() throws SmpDispatcherException
	{
        Collection<Integer> smfIds = new ArrayList();

		if (smpWorkingEnv == SubscriberUtils.SMP_WORKING_ENV_MOBILE.intValue())
		{
			smfIds = getMobileSmfIds(subscriberName.getName());
		}
		else
		{
			Collection<SubscriberInstance> subsInstances = null;
			int subscriberMappingSystem = SubscriberUtils.getSubscriberMappingSystem();

            // subscriber instances are looked up in the SMF locator cache only for mapping system 1
            if (subscriberMappingSystem == 1)
            {
			    subsInstances = getSubsInstancesBySMFLocator(subscriberName);
            }
			
			// A failed cache lookup (null) and an empty result both fall back to the routing map,
			// which throws if no map name was given.
			if ((subsInstances!= null) && (subsInstances.size() > 0)){
				
				for (SubscriberInstance subInst : subsInstances){
					Integer smfID = SubscriberUtils.getSubscriberSmfId(subInst);
					smfIds.add(smfID);
				}
			}else{
				
				smfIds = getFixedSmfIds(subscriberName);
			}
		}

		return smfIds;

	}
	
	/**
	 * For MAC, MSID, MSISDN and IMSI instances the name comes from SubscriberUtils; for ALLOTID
	 * and UNDEFINED it is read back from the SMFLocator cache; any other type gives an empty
	 * result.
	 */
	private Collection<Integer> getSmfIdFromSubsInstance() throws SmpDispatcherException{
		

		Collection<Integer> smfIds = new ArrayList();
		
		
      String name = null;
		
		if (subscriberInstance.getSubscriberType().equals(SubscriberInstanceType.MAC) || 
				subscriberInstance.getSubscriberType().equals(SubscriberInstanceType.MSID) ||
				subscriberInstance.getSubscriberType().equals(SubscriberInstanceType.MSISDN) ||
				subscriberInstance.getSubscriberType().equals(SubscriberInstanceType.IMSI)){
			name = SubscriberUtils.getSubscriberName(subscriberInstance);		
		}
		else
		if (subscriberInstance.getSubscriberType().equals(SubscriberInstanceType.ALLOTID)||
				subscriberInstance.getSubscriberType().equals(SubscriberInstanceType.UNDEFINED)){
			name = getNameBySMFLocator();
		}

		if (name != null){
			// Every instance registered under that name contributes its smfId, so one subscriber
			// can map to several SMPs.
			Collection<SubscriberInstance> subsInstances = getSubsInstancesBySMFLocator(new SubscriberName(name));
			for (SubscriberInstance subsInstance : subsInstances){
				smfIds.add(SubscriberUtils.getSubscriberSmfId(subsInstance));
			}
		}

        return smfIds;


	}
	
	
	private Collection<Integer> getAllotIdsBySMFLocator(String externalId){
		return null;
	}
	
	/**
	 * Copies the instances registered under the name in the SMFLocator cache into a typed list.
	 * Any exception is swallowed and returned as null, which getSmfIds treats like an empty
	 * result.
	 */
	private Collection<SubscriberInstance> getSubsInstancesBySMFLocator(SubscriberName subName){
		Collection<SubscriberInstance> tmpSubsInstances = null;
		try{
			NameCache<SubscriberInstance, SubscriberName> cache = NameCacheFactory.getInstance().getCache(SMFLocator.class);
			
			Collection<? extends Object> subsInstances =  cache.getIds(subName);
			
			tmpSubsInstances = new ArrayList<SubscriberInstance>();
			
			for (Object subsInstance : subsInstances){
				tmpSubsInstances.add((SubscriberInstance) subsInstance); 
			}
			
			return tmpSubsInstances;
		}catch (Exception e){
			return null;
		}
	}
	
	/**
	 * Reverse lookup of this dispatcher's instance in the SMFLocator cache; lookup errors are
	 * logged and give null.
	 */
	private String getNameBySMFLocator(){
      SubscriberName name = null; 
		try{
			NameCache<SubscriberInstance, SubscriberName> cache = NameCacheFactory.getInstance().getCache(SMFLocator.class);
			
			name = cache.getName(subscriberInstance);
			
		}catch (Exception e){
			LogUtils.error( this.getClass(), "error locating subscriber by subscriber id- "+subscriberInstance.getSubscriberId(), e);
			return null;
		}
		
	return name.getName();
	}	
	
	private SubscriberIdDTO getSubscriberIdDTO(String externalId){
		
		SubscriberHelper helper = new SubscriberHelper();
        try {
            return helper.getSubscriberIdByExternalId(externalId);
        } catch (ServiceLocatorException e) {
            LogUtils.error(this.getClass(), "error locating subscriber " + externalId, e);
            return null;
        } catch (FinderException fe) {
            return null;
        }
	
	}

	/**
	 * Counts the SMF entries in the light topology; the count is passed with the name to the hash
	 * function.
	 */
	private Integer getNumOfSMPs()
	{
		TopologyHelper helper = new TopologyHelper();
		return helper.getLightTopologySMFsEntries().size();
		
	}

	
	// In the mobile environment the smfId is derived from a hash of the external id
	// over the number of SMPs, and used as an index into the list of existing smfIds.
	private Collection<Integer> getMobileSmfIds(String externalId)
	{
		Collection<Integer> smfIds = new ArrayList<Integer>();

		// set smpId
		if(smpWorkingEnv == SubscriberUtils.SMP_WORKING_ENV_MOBILE.intValue())
		{
			int numberOfSMPs = getNumOfSMPs();
			int smfId = SubscriberUtils.getHashFunctionSmfId(externalId, numberOfSMPs);
			// get list of existing SMFIds
			RedundantHelper redundantHelper = new RedundantHelper();
			List<Integer> existingSMFIds = redundantHelper.getExistingSmfIds();

			LogUtils.debug(getClass(), "**##** SMP_WORKING_ENV_MOBILE - externalId=" + externalId + ", hashFunctionSmfID=" + smfId + ", existingSMFIds" + existingSMFIds);

			// The hash result is used as an index into existingSMFIds, not as an smfId itself, so
			// it must be below the list size or get throws IndexOutOfBoundsException.
			smfIds.add(new Integer(existingSMFIds.get(smfId)));
			
		}

		return smfIds;
	}

	/**
	 * Fallback path: the routing map names a redundant unit, and that unit's smfId is the single
	 * result.
	 */
	private Collection<Integer> getFixedSmfIds(SubscriberName externalId){
		
		Collection<Integer> smfIds = new ArrayList();
		
        int environment = SubscriberUtils.getSubscriberEnvironment();
		if (this.routingMapName == null)
		{
			String errMsg;
			if (environment == SubscriberUtils.DOMAIN_TYPE_IP.intValue())
			{
				errMsg =  "subscriber " + externalId + " does not exist in the NX system or session map was not supplied in IP_DOMAIN_ENVIRONMENT"; 		        
			}else{
				errMsg =  "subscriber " + externalId + " does not exist in the NX system or session map was not supplied in SUBSCRIBER_DOMAIN_ENVIRONMENT";
			}
			// The environment changes only the message text; the flag is passed with it unchanged.
			throw new SmpDispatcherException(errMsg, true);
       
		}
    
		try
		{
            NetworkDomainHelper domainHelper = new NetworkDomainHelper();
            RoutingMapEntity routingMapEntity = domainHelper.getRoutingMapByName(this.routingMapName);

            RedundantHelper redundantHelper = new RedundantHelper();
            RedundantUnitDTO redundantUnit = redundantHelper.getRedundantUnitByPrimaryKey(routingMapEntity.getUnitId());
            
            
            smfIds.add(redundantUnit.getSmfId());
            
            return smfIds;


        }
        catch (SmpDispatcherException sde)
        {
            throw sde;
        }
        catch(Exception e)
        {
        	String errMsg =  "Error determining SMP IP Address using session map name: " + routingMapName;
        	LogUtils.error(this.getClass(), errMsg, e);
            throw new SmpDispatcherException(errMsg);
        }
	}
	
	
	/**
	* Calculates the smfId for a subscriber with the given AllotId.
	* @param subscriberAllotId : the given AllotId
	* @return the calculated SMF Id.
	*/

	public int calculateSmfIdFromSubscriberAllotId(int subscriberAllotId)
	{

		List<Integer> possibleSmfIds = smpCacheUtils.getPossibleSmfIds();

		// The unsigned shift keeps the top 12 bits of the allotId as an estimated smfId; for
		// example, allotId 0x00300005 gives 3.
		int estimatedSmfId = subscriberAllotId >>> 20;

		int exactSmfId = -1;
		int exactIndex = 0;
		// Keeps the last index whose id is at or below the estimate and stops at the first larger
		// id. For example, [1, 3, 8] with estimate 5 gives index 1, so the result is 3.
		for (int i = 0; i < possibleSmfIds.size(); i++) {
			Integer possibleSmfId = possibleSmfIds.get(i);
			if (possibleSmfId <= estimatedSmfId)
			{    
				exactIndex = i;
			}
			else
			{
				break;
			}
		}
		
		// If no id is at or below the estimate, index 0 is kept and the first listed id is
		// returned; the list must not be empty.
		exactSmfId = possibleSmfIds.get(exactIndex);
		
		return exactSmfId;

	}



}
