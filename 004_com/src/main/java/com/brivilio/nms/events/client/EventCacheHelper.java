/*
 * Client-side wrapper that fetches event definitions, MIB translations and MIB translation values
 * from the remote EventCacheController's matching ForCache methods. Each method looks up the
 * remote bean anew through the ServiceLocator, forwards the call, and on any failure logs it and
 * rethrows it wrapped in EventException.
 */
package com.brivilio.nms.events.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EventDefCoreDTO;
import com.brivilio.nms.events.dto.MibTranslValueDTO;
import com.brivilio.nms.events.dto.MibTranslationDTO;
import com.brivilio.nms.events.ejb.EventCacheController;
import com.brivilio.nms.events.exception.EventException;

import java.util.Collection;

public class EventCacheHelper {
	/**
	 * constructor
	 */
	public EventCacheHelper() {
	
	}
	
	
	/**
	 * Performs a fresh lookup on each call; no reference to the bean is kept in this object.
	 */
	private EventCacheController getController() throws ServiceLocatorException{
		return ServiceLocator.getInstance().getRemoteEJB3(EventCacheController.class);
	}
	
	public Collection<EventDefCoreDTO> getAllEventsDefCoreForCache() throws EventException {
		try{ 
			EventCacheController cacheController = getController();
		    return cacheController.getAllEventsDefCoreForCache();
		}catch (Exception exp)	{
			  // Catches every Exception, including lookup failures and runtime errors from the
			  // remote call, so callers see only EventException with the cause attached.
			  LogUtils.error(getClass(), exp.getMessage(), exp);
			  throw new EventException(exp);			
		}
	}
	

	public Collection<MibTranslationDTO> getAllMibTranslationForCache() throws EventException {
		try{ 
			EventCacheController cacheController = getController();
		    return cacheController.getAllMibTranslationForCache();
		}catch (Exception exp)	{
			  LogUtils.error(getClass(), exp.getMessage(), exp);
			  throw new EventException(exp);			
		}
	}
	
	
	public Collection<MibTranslValueDTO> getAllMibTranslationValueForCache() throws EventException {
		try{ 
			EventCacheController cacheController = getController();
		    return cacheController.getAllMibTranslationValueForCache();
		}catch (Exception exp)	{
			  LogUtils.error(getClass(), exp.getMessage(), exp);
			  throw new EventException(exp);			
		}
	}
		
	
	
}
