/*
 * Client-side adapter that gives callers the event-action catalog through the facade interface by
 * calling the remote catalog controller bean. Each data method gets a fresh controller reference
 * from ServiceLocator, forwards its arguments unchanged and returns the controller's result. Any
 * failure, whether in the lookup or in the remote call, is rethrown as a CatalogException carrying
 * the message pulled out by NMSUtils. The helper keeps no fields, so its methods can be called in
 * any order.
 */
package com.brivilio.nms.catalog.action.client;

import com.brivilio.nms.catalog.action.ejb.EventActionCatalogController;
import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.graphql.facade.EventActionCatalogFacade;

import java.util.Collection;
import java.util.Map;

public class EventActionCatalogHelper implements EventActionCatalogFacade {
	/**
	 * The result comes straight from the controller; the null it starts with is returned only if
	 * the controller itself returns null, because every failure leaves through the catch block.
	 */
	public Collection<EventActionEntity> getEventActionCatalogEntries() throws CatalogException {
		Collection<EventActionEntity> result = null;
		try {
			// The lookup sits inside the try, so a ServiceLocatorException from a failed lookup
			// goes through the same handler as a failure of the remote call.
			EventActionCatalogController controller = getController();
			result = controller.getEventActionCatalogEntries();
		} catch (Exception e) {
			// Only the extracted message goes into the new CatalogException, so the original stack
			// trace is kept only in the log entry written on the line before.
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			LogUtils.error(getClass(), errorMsg, e);
			throw new CatalogException(errorMsg);
		}
		return result;
	}
	
	/**
	 * Nothing is returned; the call counts as successful when the controller returns without
	 * throwing.
	 */
	public void deleteEventActionCatalogEntries(Collection<EventActionEntity> dtos) throws CatalogException { 
		try {
			EventActionCatalogController controller = getController();
			controller.deleteEventActionCatalogEntries(dtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			LogUtils.error(getClass(), errorMsg, e);
			throw new CatalogException(errorMsg);
		}
	}
	
	public Collection<EventActionEntity> addEventActionCatalogEntries(Collection<EventActionEntity> dtos) throws CatalogException {
		Collection<EventActionEntity> result = null;
		try {
			EventActionCatalogController controller = getController();
			result = controller.addEventActionCatalogEntries(dtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			LogUtils.error(getClass(), errorMsg, e);
			throw new CatalogException(errorMsg);
		}
		return result;
	}
	
	public Collection<EventActionEntity> updateEventActionCatalogEntries(Collection<EventActionEntity> dtos) throws CatalogException {
		Collection<EventActionEntity> result = null;
		try {
			EventActionCatalogController controller = getController();
			result = controller.updateEventActionCatalogEntries(dtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			LogUtils.error(getClass(), errorMsg, e);
			throw new CatalogException(errorMsg);
		}
		return result;
	}
	
	public Collection<EventActionEntity> getEventActionEntriesByIds(Collection<Integer> ids) throws CatalogException {
		Collection<EventActionEntity> result = null;
		try {
			EventActionCatalogController controller = getController();
			result = controller.getEventActionEntriesByIds(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			LogUtils.error(getClass(), errorMsg, e);
			throw new CatalogException(errorMsg);
		}
		return result;
	}

	/**
	 * Looks up the remote controller through the ServiceLocator singleton. Each method calls this
	 * on every invocation instead of caching the reference, which keeps the helper free of state.
	 */
	private EventActionCatalogController getController() throws ServiceLocatorException {
		return (ServiceLocator.getInstance().getRemoteEJB3(EventActionCatalogController.class));
	}

	public void handleEvent(EntityEventDTO dto) throws CatalogException {
		CatalogUtils.getInstance().getStatusFromAction(dto.getActionType());
		new EventActionEntity();
	}

	public Integer getEventActionEntryIdByName(String name) {
		Integer id = null;
		try {
			EventActionCatalogController controller = getController();
			id = controller.getIDByName(name);

		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
		return id;
	}
	
	public String getEventActionName(Integer eventActionId)
	{
		try{
			EventActionCatalogController controller = getController();
			return controller.getEventActionName(eventActionId);
		}
		catch(Exception e){
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;	
		}
	}

	public EventActionEntity getEventActionByName(String name) {
		try{
			EventActionCatalogController controller = getController();
			return controller.getEventActionByName(name);
		}
		catch(Exception e){
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;	
		}
	}

	/**
	 * The controller's id-to-name map is returned unchanged, and errors are wrapped with their
	 * cause in the same way as the name lookups above.
	 */
	@Override
	public Map<Integer,String> getEventActionNamesByIds(Collection<Integer> ids) throws CatalogException {
		try {
			EventActionCatalogController controller = getController();
			return controller.getEventActionNamesByIds(ids);
		}catch(Exception e){
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;	
		}
	}
}
