/*
 * Declares the lookups an external subscriber source must answer: subscribers by service plan, by
 * a filtered and paged name, email and service plan query, by subscriber instances, and by exact
 * or wildcard name, plus maps from instances to subscriber names. Implementations such as the
 * file-based manager in this package supply the data behind each call. Most methods declare
 * SubscriberMappingException. getSubscriberBySubsInstance and getSubscribersByName do not, so an
 * implementation cannot throw that checked exception from them.
 */
package com.brivilio.nms.sms.subscriber.external.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.smf.SubscriberMappingException;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public interface ExternalSubscriberDTOManager 
{
	public Collection<SubscriberDTO> getSubscribersByServicePlanId (Integer servicePlanId) throws SubscriberMappingException;
	
	public SubscriberQueryResultDTO getSubscribersByNameEmailServicePlan (final Integer beginIndex, final String name,final String email, final Integer servicePlanId, final Integer limit, final String extId, boolean ascending, DTOConstants.ServicePlanSourceType servicePlanSource,String servicePlanAddOnName) throws SubscriberMappingException;
	
	public Collection<SubscriberDTO> getSubscribersBySubsInstances(Collection<SubscriberInstance> subsInstances) throws SubscriberMappingException;
	
	public SubscriberDTO getSubscriberBySubsInstance(SubscriberInstance subsInstance);
	
	/**
	 * The return type is the concrete HashMap rather than Map, so every implementation must build
	 * a HashMap; the by-type variant below is free to return any Map.
	 */
	public HashMap<SubscriberInstance,SubscriberName> getSubsNamesBySubsInstanceForAccounting(Collection<SubscriberInstance> subsInstances)throws SubscriberMappingException;
	
	public Map<SubscriberInstance,SubscriberName> getSubsNamesBySubsInstanceByType(SubscriberInstanceType type, Set<Integer> smfIds)throws SubscriberMappingException;

    
	public Collection<SubscriberInstance>	    getSubscriberInstanceByName(SubscriberName sub_name) throws SubscriberMappingException;
	
	public String	getSubscriberNameBySubsInstance(SubscriberInstance subscriberInstance) throws SubscriberMappingException;
	
	public SubscriberDTO[]            getSubscribersByName(SubscriberName sub_name);
	
	public SubscriberDTO[]          getSubscribersByWildcardName(String wildcardName, int startIndex,int maxResultCount) throws SubscriberMappingException; 
	/**
	 * Unlike the array-returning name lookups, this single-name lookup returns the smfclient
	 * SubscriberEntity type rather than a SubscriberDTO.
	 */
	public SubscriberEntity getSubscriberByName(String sub_name) throws SubscriberMappingException;
	
	/**
	 * Names four kinds of backing source for subscriber data: file, db, generic and ws.
	 */
	public enum Source
    {
        file,
        db,
        generic,
        ws
    }
}
