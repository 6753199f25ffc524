/*
 * Resolves subscriber instances to names and names to instances for the shared name cache.
 * locate() performs one lookup chosen by the inherited itemType and itemToLocate. An ID goes
 * through SubscriberHelper's accounting lookup and yields at most one name. A NAME goes through
 * ExternalSubscriberHelper and may yield several instances. run() calls locate() and stores each
 * result in the NameCache kept for this class, while the tuning getters read ConfigManager and the
 * SMF_LOCATOR parameters, falling back to defaults when a value is absent.
 */
package com.brivilio.nms.smf;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.namecache.IDLocator;
import com.brivilio.nms.common.namecache.NameCache;
import com.brivilio.nms.common.namecache.NameCacheFactory;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.external.client.ExternalSubscriberHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class SMFLocator extends IDLocator {
	
	/**
	 * Config category under which getRetries looks up SMF_RETRIES_PROPERTY.
	 */
	public static final String SMF_CATEGORY = "subscriber_mapping";
	public static final String SMF_RETRIES_PROPERTY = "smfRetries";
	public static final String SMF_SCHEDULAR_LAUNCHER_CYCLE_PROPERTY = "smfSchedularLauncherCycle";	
	
	@Override
	public Collection<? extends Object> locate() throws SubscriberMappingException {
		SubscriberInstance instanceID = null;
		SubscriberName name = null;
		Collection<? extends Object> ret = null;
		try {		
			ExternalSubscriberHelper externalSubscriberHelper = new ExternalSubscriberHelper();
			switch (this.itemType)
			{
				case ID:
					instanceID = (SubscriberInstance)this.itemToLocate;
					SubscriberHelper subscriberHelper = new SubscriberHelper();
					// The accounting lookup takes a collection, so the single instance is wrapped
					// in a one-element list.
					Collection <SubscriberInstance> instanceIDs = new ArrayList<SubscriberInstance>();
					instanceIDs.add(instanceID);
					Map<SubscriberInstance, SubscriberName> subsNames = subscriberHelper.getSubsNamesBySubsInstanceForAccounting(instanceIDs);
					if (subsNames != null && subsNames.size() > 0){
						Iterator<Map.Entry<SubscriberInstance, SubscriberName>> itm = subsNames.entrySet().iterator();
						// Only the first map entry is used; its key replaces instanceID and its
						// value becomes the located name.
						if(itm.hasNext()){
							Map.Entry<SubscriberInstance, SubscriberName> m = itm.next();
							instanceID = m.getKey();
							name = m.getValue();
						}
					}
					// An empty list, not null, is returned when no name was found.
					ret = new ArrayList<Object>();
					if(name != null){
				    	((Collection<SubscriberName>)ret).add(name);
					}
					break;

				case NAME:
					name = (SubscriberName)this.itemToLocate;
					ret = externalSubscriberHelper.getSubscriberInstanceByName(name);
					break;
				// Any other item type returns null without a lookup.
				default:
				    return null;
			}
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "Error while trying to convert SMF name <-> id: (itemType=" + this.itemType + ", itemToLocate=" + this.itemToLocate + ")", e);
			// Every failure, including a failed cast of itemToLocate, is logged with the item and
			// rethrown wrapped in SubscriberMappingException.
			throw new SubscriberMappingException(e);
		}

		return ret;
	}

	@Override
	public void run() {
		SubscriberName name = null;
		SubscriberInstance instanceID = null;
		Collection<? extends Object> results = null;
		try {
			Iterator<? extends Object> itm;
			// The cache is keyed by this locator's class, so all SMF lookups share one cache.
			NameCache<SubscriberInstance, SubscriberName> nameCache = NameCacheFactory.getInstance().getCache(this.getClass());
			switch (this.itemType)
			{
				case ID:	// Resolve name by id
					instanceID = (SubscriberInstance)this.itemToLocate;
					results = locate();
					// When locate returns null the id is still recorded, with a null name.
					if (results == null) {
						nameCache.addResolvedName(instanceID, name);
					} else {
						// An empty result adds nothing to the cache.
						itm= results.iterator();
						while (itm.hasNext()) {
							name = (SubscriberName)itm.next();
							nameCache.addResolvedName(instanceID, name);
						}
					}
					break;
					
				case NAME:	// Resolve id by name 
					name = (SubscriberName)this.itemToLocate;
					results = locate();
					if (results == null) {
						// instanceID is still null here, so the name is recorded with a null id.
						nameCache.addResolvedID(instanceID, name);
					} else {
						itm= results.iterator();
						// Each instance found for the name is added separately, so one name can
						// map to several ids.
						while (itm.hasNext()) {
							instanceID = (SubscriberInstance)itm.next();
							nameCache.addResolvedID(instanceID, name);
						}
					}
					break;
					
			}
		} catch (Exception e) {
			// Errors are only logged; run never rethrows, so a failed lookup leaves the cache
			// unchanged.
			LogUtils.error(this.getClass(), "run: Error while trying to convert SMF name <-> id. (itemType=" + this.itemType + ", itemToLocate=" + this.itemToLocate + ")", e);
		}
	}

	@Override
	public int getRetries() {
		return ConfigManager.getIntProperty(SMF_RETRIES_PROPERTY, SMF_CATEGORY);
	}

	@Override
	public int getRefreshTime() {
		// A ConfigurationException is ignored and treated like a missing parameter.
		ParameterDTO param = null;
		try {
			ParameterHelper parameterHelper = ParameterHelper.getInstance();
			param = parameterHelper.getParameter("SMF_LOCATOR", "REFRESH_TIME");
		} catch (ConfigurationException e) {
		}
		
		// A missing parameter or missing integer value gives -1.
		if (param == null || param.getIntVal() == null){
			 return -1;
		}
		
		return param.getIntVal();
	}

	@Override
	public boolean isNameResolvingSynchronously() {
		// Name resolution for this locator is always done synchronously.
		return true;
	}

	@Override
	public int getCacheSize() {
		ParameterDTO param = null;
		try {
			ParameterHelper parameterHelper = ParameterHelper.getInstance();
			param = parameterHelper.getParameter("SMF_LOCATOR", "CACHE_SIZE");
		} catch (ConfigurationException e) {
		}
		
		if (param == null || param.getIntVal() == null){
			 // Without a configured value the cache holds up to 10000 entries.
			 return 10000;
		}
		
		return param.getIntVal();
	}

	@Override
	public int getResoledItemLifeTime() {
		ParameterDTO param = null;
		try {
			ParameterHelper parameterHelper = ParameterHelper.getInstance();
			param = parameterHelper.getParameter("SMF_LOCATOR", "RESOLVED_ITEM_LIFE_TIME");
		} catch (ConfigurationException e) {
		}
		
		// A missing parameter or integer value gives -1, as in getRefreshTime.
		if (param == null || param.getIntVal() == null){
			 return -1;
		}
		
		return param.getIntVal();
	}

}
