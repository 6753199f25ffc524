/*
 * Supplies subscriber data from a text file whose path comes from the SUBSCRIBER_MAPPING/filename
 * configuration parameter read once in the constructor. loadSubscribers compares the file's
 * modification time with the last one seen and, when it differs, clears and refills two sorted
 * maps: one from numeric id to name and one from name to id. Only
 * getSubscriberByName(SubscriberName) calls loadSubscribers, so the maps are refreshed lazily on
 * that call. The other interface methods log a warning or nothing and return null.
 */
package com.brivilio.nms.sms.subscriber.external.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.smf.SubscriberMappingException;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class ExternalSubscriberFileDTOManager
implements ExternalSubscriberDTOManager
{
    /**
     * Keys are Integer ids parsed from the second token of each line, and values are the names. It
     * is kept in ascending id order by the TreeMap, and each single call is synchronized by the
     * wrapper.
     */
    SortedMap idToName = Collections.synchronizedSortedMap(new TreeMap());
    /**
     * Reverse of idToName, keyed by name in natural String order. Both maps are cleared and
     * refilled together in loadSubscribers.
     */
    SortedMap nameToId = Collections.synchronizedSortedMap(new TreeMap());
    /**
     * Starts at -1, the same value loadSubscribers uses for a missing file. If the file is absent
     * on the first load, -1 equals -1, no read happens and the maps stay empty.
     */
    long lastModifiedTime =-1;
    /**
     * We expect the mapping file to be in the format of
     * <name><whitespace><id>
     */
    File mappingFile;
    
    /**
     * A missing parameter, or one with no string value, is logged and rethrown, so no instance is
     * created. The rethrow compiles without a throws clause, which means ConfigurationException is
     * unchecked.
     */
    public ExternalSubscriberFileDTOManager()
    {
        ParameterDTO fileParameter=null;
    	try {
        	ConfigurationHelper helper = new ConfigurationHelper();
            fileParameter = helper.getParameterByNameAndSubName("SUBSCRIBER_MAPPING", "filename");
            if (fileParameter == null || fileParameter.getStrVal()==null)
            	throw new ConfigurationException("Fail to find parameter: SUBSCRIBER_MAPPING-filename. ");
        }
        catch (ConfigurationException e) {
        	LogUtils.error(getClass(), "", e);
        	throw e;
        }
        
        // Only the path is kept; the file is not opened or checked here, so a bad path shows up
        // later as a logged read error in loadSubscribers.
        mappingFile = new File(fileParameter.getStrVal());
    }

	public Collection<SubscriberDTO> getSubscribersByServicePlanId(Integer servicePlanId) throws SubscriberMappingException{
		LogUtils.warn(this.getClass(), "getSubscribersByServicePlanId was called. This method is not implemented.");
		
		return null;
	}
	
	public SubscriberQueryResultDTO getSubscribersByNameEmailServicePlan(final Integer beginIndex, final String name, final String email, final Integer servicePlanId, final Integer limit, final String extId, boolean ascending, DTOConstants.ServicePlanSourceType servicePlanSource, String servicePlanAddOnName) throws SubscriberMappingException{
		LogUtils.warn(this.getClass(), "getSubscribersByNameEmailServicePlan was called. This method is not implemented.");
		
		return null;
	}
	
	/**
	 * Reloads the mapping file if it changed; the lookup itself is not implemented.
	 */
	public SubscriberDTO getSubscriberByName(SubscriberName subName) 
	{
		// Refreshes the maps from disk if the file changed since the last call.
		loadSubscribers();
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberDTOManager#getSubscribersByWildcardName(java.lang.String, int, int)
	 */
	
	 public SubscriberDTO[] getSubscribersByWildcardName(String sub_name,int startIndex, int maxResultCount) throws SubscriberMappingException{
		 return null;
	}
	
	/**
	 * Load the subscribers file if needed.
	 */
	private void loadSubscribers()
	{
        LogUtils.debug(this.getClass(),"loadSubscribers");
		try
		{
            // We check if the file was modified.
            long newModifiedTime = mappingFile.exists() ? mappingFile.lastModified():-1;
            // Any change in the timestamp triggers a full reload, including the file disappearing
            // after a load. In that case the maps are cleared, the FileReader fails, the error is
            // logged and the maps stay empty.
            if( newModifiedTime!=lastModifiedTime )
            {
            	// The new time is stored before reading. If the read then fails part way, the next
            	// call sees equal times and does not retry until the file is modified again.
            	lastModifiedTime = newModifiedTime;
                LogUtils.debug(this.getClass(),"The mapping file "+mappingFile.getPath()+mappingFile.getName() + " was modified. reloading it.");
                
            	// Clearing first makes entries removed from the file disappear instead of
            	// lingering from the previous load.
            	idToName.clear();
            	nameToId.clear();
            	
                BufferedReader in = new BufferedReader( new FileReader(mappingFile));
                String line=null;
                while( (line=in.readLine())!=null )
                {
                    StringTokenizer tokenizer = new StringTokenizer(line);
                    // Each line is split on whitespace. A blank line or a line with only one token
                    // makes nextToken throw, which ends the load at that line, and tokens after
                    // the second are ignored.
                    String name = tokenizer.nextToken();
                    String idStr = tokenizer.nextToken();
                    // A non-numeric id throws NumberFormatException, which also stops the load.
                    // Lines already read stay in the maps.
                    Integer id = new Integer(Integer.parseInt(idStr));

                    LogUtils.debug(this.getClass(),"Adding subscriber: " + idStr + " " + name);
                    // Later lines overwrite earlier ones with the same key. With lines "alice 5"
                    // then "bob 5", idToName holds 5 mapped to bob, while nameToId keeps both
                    // alice and bob mapped to 5.
                    idToName.put(id,name);
                    nameToId.put(name,id);
                }
                in.close();
            }            
		}
		catch(Exception e)
		{
			// Every read or parse failure lands here and is only logged, so callers never see it
			// and the maps keep whatever was loaded before the failure.
			LogUtils.error(this.getClass(),"Error reading subscriberIDs text file ",e);
		}
	} 
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberDTOManager#getSubscribersBySubsInstances(java.util.Collection)
	 */
	public Collection<SubscriberDTO> getSubscribersBySubsInstances(Collection<SubscriberInstance> subscriberInstances) throws SubscriberMappingException{
		LogUtils.warn(this.getClass(), "getSubscribersBySubsInstances was called. This method is not implemented.");
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberDTOManager#getSubscriberBySubsInstance(com.brivilio.nms.monitor.common.SubscriberInstance)
	 */
	public SubscriberDTO getSubscriberBySubsInstance(SubscriberInstance subscriberInstance){
		LogUtils.warn(this.getClass(), "getSubscriberBySubsInstance was called. This method is not implemented.");
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberDTOManager#getSubsNamesBySubsInstanceForAccounting(java.util.Collection)
	 */
	public HashMap<SubscriberInstance,SubscriberName> getSubsNamesBySubsInstanceForAccounting(Collection<SubscriberInstance> subscriberInstances) throws SubscriberMappingException{
		LogUtils.warn(this.getClass(), "getSubsNamesBySubsInstanceForAccounting was called. This method is not implemented.");

		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberDTOManager#getSubscriberInstanceByName(com.brivilio.nms.monitor.common.SubscriberName)
	 */
	public Collection<SubscriberInstance> getSubscriberInstanceByName(SubscriberName subscriberNam) throws SubscriberMappingException{
		LogUtils.warn(this.getClass(), "getSubscriberInstanceByName was called. This method is not implemented.");

		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberDTOManager#getSubscriberNameBySubsInstance(com.brivilio.nms.monitor.common.SubscriberInstance)
	 */
	public String getSubscriberNameBySubsInstance(SubscriberInstance subscriberInstance) throws SubscriberMappingException{
		LogUtils.warn(this.getClass(), "getSubscriberNameBySubsInstance was called. This method is not implemented.");

		return null;
	}
	
   
    /* (non-Javadoc)
     * @see com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberDTOManager#getSubscribersByName(com.brivilio.nms.monitor.common.SubscriberName)
     */
    
    public SubscriberDTO[] getSubscribersByName(SubscriberName subName){
        LogUtils.warn(this.getClass(), "getSubscriberNameBySubsInstance was called. This method is not implemented.");

        return null;
    }

	/* (non-Javadoc)
	 * @see com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberDTOManager#getSubsNamesBySubsInstanceByType(com.brivilio.nms.monitor.common.SubscriberInstanceType, java.util.Set)
	 */
	
	public Map<SubscriberInstance,SubscriberName> getSubsNamesBySubsInstanceByType (SubscriberInstanceType type, Set<Integer> smfIds)	throws SubscriberMappingException {
		LogUtils.warn(this.getClass(), "getSubsNamesBySubsInstanceByType was called. This method is not implemented.");
		
		return null;
	}
	public SubscriberEntity getSubscriberByName(String sub_name) throws SubscriberMappingException{
		return null;
	}
}
