/*
 * Serves the time catalog facade on the client side by calling the remote time catalog EJB. Each
 * method looks the bean up through getController, passes its arguments on unchanged and returns
 * the bean's result. Any exception, including a failed lookup, becomes a CatalogException whose
 * message comes from NMSUtils.extractErrorMessageFromException and whose cause is the original.
 * The class holds no state, so the methods can be called in any order.
 */
package com.brivilio.nms.catalog.time.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogController;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.graphql.facade.TimeCatalogFacade;

import java.util.Collection;
import java.util.Map;

/**
 * A helper for getting client remote objects for Time catalog controller
 * EJB
 */
public class TimeCatalogHelper implements TimeCatalogFacade {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<TimeCatalogEntryEntity> getTimeCatalogEntries() throws CatalogException {
		Collection<TimeCatalogEntryEntity> result = null;
		// The lookup sits inside the try so that a ServiceLocatorException is wrapped in the same
		// way as a failure of the bean call.
		try {
			TimeCatalogController controller = getController();
			result = controller.getTimeCatalogEntries();
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			// The extracted text is also stored as the error description; getNameById and
			// getTimeNamesByIds leave out this step.
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos) throws CatalogException {
		try {
			TimeCatalogController controller = getController();
			controller.deleteTimeCatalogEntries(dtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<TimeCatalogEntryEntity> addTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos) throws CatalogException {
		Collection<TimeCatalogEntryEntity> result = null;
		try {
			TimeCatalogController controller = getController();
			result = controller.addTimeCatalogEntries(dtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<TimeCatalogEntryEntity> updateTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos) throws CatalogException {
		Collection<TimeCatalogEntryEntity> result = null;
		try {
			TimeCatalogController controller = getController();
			result = controller.updateTimeCatalogEntries(dtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	public Collection<TimeCatalogEntryEntity> getTimeEntriesByIds(Collection<Integer> ids) throws CatalogException {
		Collection<TimeCatalogEntryEntity> result = null;
		try {
			TimeCatalogController controller = getController();
			result = controller.getTimeEntriesByIds(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public TimeCatalogEntryEntity getByName(String name) {
		// The method has no throws clause yet throws CatalogException, so that type must be
		// unchecked, and callers are not forced to handle it.
		TimeCatalogEntryEntity result = null;
		try {
			TimeCatalogController controller = getController();
			result = controller.getByName(name);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	@Override
	public String getNameById(Integer id) throws CatalogException {
		try {
			TimeCatalogController controller = getController();
			// The Integer is unboxed for the bean's int parameter, so a null id fails with
			// NullPointerException inside the try and surfaces as a CatalogException.
			return controller.getNameById(id);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
	}

	@Override
	public Map<Integer, String> getTimeNamesByIds(Collection<Integer> ids) throws CatalogException {
		try {
			TimeCatalogController controller = getController();
			return controller.getTimeNamesByIds(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			throw new CatalogException(errorMsg, e);
		}
	}

	public void handleEvent(EntityEventDTO dto) throws CatalogException {
	}
	
	/**
	 * Asks ServiceLocator for the remote EJB3 view of TimeCatalogController on every call; this
	 * class keeps no reference between calls.
	 */
	private TimeCatalogController getController() throws ServiceLocatorException {
		TimeCatalogController controller = ServiceLocator.getInstance()
				.getRemoteEJB3(TimeCatalogController.class);
		return controller;
	}
}
