package com.brivilio.nms.sms.subscriber.smfclient.utils;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.monitor.common.InstanceIDBuilder;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;

import java.util.List;

public class SubscriberUtils {
	public static Integer DOMAIN_TYPE_IP = 0;
	public static Integer DOMAIN_TYPE_NON_IP = 1;
	public static Integer SMP_WORKING_ENV_FIXED = 0;
	public static Integer SMP_WORKING_ENV_MOBILE = 1;


	private SubscriberUtils() {}

	public static int getSubscriberEnvironment ()
	{
		String name = "Domain";
		String subname = "Type";
		ParameterHelper helper = ParameterHelper.getInstance();
		// Unlike getSubscriberMappingSystem, failures to read the parameter are not caught here.
		ParameterDTO dto = helper.getParameter(name, subname);
		return dto.getIntVal();
	}
	public static int getSmpWorkingEnvironment ()
	{
		String name = "SMF";
		String subname = "Working_Environment";
		ParameterHelper helper = ParameterHelper.getInstance();
		ParameterDTO dto = helper.getParameter(name, subname);
		return dto.getIntVal();
	}
	/**
	 * Hashes the characters into a bucket in the range 0 to numberOfSMPs - 1; numberOfSMPs must be
	 * positive or the modulo throws ArithmeticException.
	 */
	public static int getHashFunctionSmfId(String externalId, int numberOfSMPs) {

		String key = externalId;
		int TABLE_SIZE = numberOfSMPs; 
		int A = 0, B = 0; 
		for (int i = 0; i < externalId.length(); i++) {
			// A is the running character sum and B the sum of those running sums, so for "ab" A
			// ends at 97+98=195 and B at 97+195=292.
			A += key.charAt(i);
			B += A;

		}
		// B sits in the upper 16 bits and A is ORed into the lower bits; Math.abs keeps the
		// shifted value non-negative before the remainder, except for Integer.MIN_VALUE.
		return (Math.abs((B << 16)) | A) % TABLE_SIZE;
	}


	public static final int SUBSCRIBER_MAPPING_SYSTEM_SMP = 1;
	public static final int SUBSCRIBER_MAPPING_SYSTEM_NX = 2;
	/**
	 * This method get the Subscriber Mapping System
	 * @return
	 */
	public static int getSubscriberMappingSystem(){
		int mappingSystem = 0;
		try {
			ParameterHelper manager = ParameterHelper.getInstance();
			// Any failure, including a missing parameter, is logged and rethrown as
			// CatalogException rather than returning 0.
			ParameterDTO dto = manager.getParameter("SUBSCRIBER_MAPPING", "mapping_system");
			mappingSystem = dto.getIntVal();
		} catch (Exception e) {
			LogUtils.error(SubscriberUtils.class,"[Error in getting mapping system]",e);
			throw new CatalogException("Unable to read Subscriber Mapping System");
		}
		return  mappingSystem;
	}

	/**
	 * This method build the Subscriber Name from the SubscriberInstance object
	 * @param subInstance
	 * @return subscriberName
	 */
	public static String getSubscriberName(SubscriberInstance subInstance){
		// Types other than the four id types return null.
		String result = null;
		switch (subInstance.getSubscriberType()) {
		case MAC:
		case MSID:
		case MSISDN:			
		case IMSI: {
			//the upper bits are referring to the type of the subscriber therefore we cut them
			result = String.valueOf(subInstance.getSubscriberId().longValue()&0x03FFFFFFFFFFFFL);
		}
		break;
		default:
			break;
		}
		return result;
	}
	/**
	 * This method returns the SubscriberId (Internal Allot Id) from the SubscriberInstance object
	 * @param subInstance
	 * @return internalSubscriberId
	 */
	public static Integer getSubscriberInternalId(SubscriberInstance subInstance){
		// Only ALLOTID subscribers have an internal id; other types return null.
		Integer result = null;
		if (subInstance.getSubscriberType().equals(SubscriberInstanceType.ALLOTID)) {
			/** Mask the upper bits that refer to the type of subscriberInstace */
			result = Long.valueOf(subInstance.getSubscriberId()&0x03FFFFFFFFFFFFL).intValue(); 
		}
		return result;
	}
	/**
	 * This method get the SMF Id from the SubscriberInstance object
	 * @param subInstance
	 * @return smfId
	 */
	public static Integer getSubscriberSmfId(SubscriberInstance subInstance){			
		Integer result = -1;						
		if (subInstance.getKey1() != null) {
			switch (subInstance.getSubscriberType()) {
				case MAC:
				case MSID:
				case MSISDN:			
				case IMSI:
				case NAME:{
					Long key2 = subInstance.getSessionKey();
					// A missing or zero session key leaves the result at -1.
					if ((key2 != null) && (key2.longValue() != 0)) {
						// The last byte of the session key's byte array holds the SMF id; the cast
						// keeps its sign.
						result = (int) (InstanceIDBuilder.getByteArray(key2)[7]);
					}
					break;				
				}		
				case ALLOTID: {
					// no need to get the Session Key
					result = getSmfId(getSubscriberInternalId(subInstance));
					break;
				}													
				default:
					break;
			}			
		}	
		// Zero and negative results are reported as -1, so a session key whose last byte is zero
		// or has its high bit set counts as no SMF.
		return  result <= 0 ? -1 : result;
	}
	/**
	 * Filled once on first use and never refreshed, so SMFs registered later are not seen by
	 * getSmfId.
	 */
	private static List<Integer> possibleSmfIds = null;
	/**
	 * Get the real smf id for the subscriber: the highest registered smf id
	 * that is not above the smf id encoded in the upper bits of the subscriber id.
	 * @param subscriberAllotId
	 * @return
	 */
	public static Integer getSmfId(int subscriberAllotId) {		
		// Unsynchronized lazy load; concurrent first callers may each query RedundantHelper.
		if(possibleSmfIds == null) {
			// Have to get registered SMFs
			RedundantHelper helper = new RedundantHelper();
			possibleSmfIds = helper.getPossibleSmfIds();				
		}

		// The SMF id is taken from the bits above the low 20 of the internal id.
		int estimatedSmfId = subscriberAllotId >>>20;
		int exactSmfId = -1;
		int exactIndex = 0;
		// Assumes the list is sorted ascending: the scan stops at the first id above the estimate.
		for (int i = 0; i <possibleSmfIds.size() ; i++) {
			if(possibleSmfIds.get(i) <= estimatedSmfId) {
				exactIndex = i;
			} else break;
		}
		// If every registered id is above the estimate, index 0 is still used, so the lowest id is
		// returned; an empty list throws here.
		exactSmfId = possibleSmfIds.get(exactIndex);		
		return exactSmfId;
	}

	
}
