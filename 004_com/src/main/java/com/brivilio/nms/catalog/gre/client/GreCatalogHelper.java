/*
 * Client-side implementation of GreCatalogFacade that forwards each call to the remote
 * GreCatalogController and returns its result. The controller is looked up through ServiceLocator
 * on each call. Operations come in two parallel families, one for GRE entries and one for GRE
 * groups, each with list, add, update, delete, fetch-by-ids, id-by-name and name lookups. No state
 * is held, so calls may come in any order. Every failure, whether from the lookup or from the
 * controller, surfaces as a CatalogException carrying the message NMSUtils extracts from the
 * cause.
 */
package com.brivilio.nms.catalog.gre.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.gre.ejb.GreCatalogController;
import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.graphql.facade.GreCatalogFacade;

import java.util.Collection;
import java.util.Map;

public final class GreCatalogHelper implements GreCatalogFacade {

	/**
	 * Because the catch takes any Exception, a CatalogException already thrown by the controller
	 * is wrapped again. The extracted text is stored both as the message and through
	 * setErrorDescription, so callers reading either one see the same string.
	 */
	public Collection<GreEntity> getGreCatalogEntries() throws CatalogException {
		Collection<GreEntity> result = null;

		try {
			GreCatalogController controller = getController();

			result = controller.getGreCatalogEntries();
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return result;
	}

	public void deleteGreCatalogEntries(Collection<GreEntity> ids) throws CatalogException {
		try {
			GreCatalogController controller = getController();

			controller.deleteGreCatalogEntries(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	/**
	 * The result is the collection the controller returns, not the dtos argument, so callers
	 * should read the returned entities rather than the ones they passed in.
	 */
	public Collection<GreEntity> addGreCatalogEntries(Collection<GreEntity> dtos) throws CatalogException {
		Collection<GreEntity> result = null;

		try {
			GreCatalogController controller = getController();

			result = controller.addGreCatalogEntries(dtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return result;
	}

	public Collection<GreEntity> updateGreCatalogEntries(Collection<GreEntity> dtos) throws CatalogException {
		Collection<GreEntity> result = null;

		try {
			GreCatalogController controller = getController();

			result = controller.updateGreCatalogEntries(dtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return result;
	}

	/**
	 * No check is made on ids here, so an empty or null collection reaches the controller as
	 * given.
	 */
	public Collection<GreEntity> getGreEntriesByIds(Collection<Integer> ids) throws CatalogException {
		Collection<GreEntity> result = null;

		try {
			GreCatalogController controller = getController();

			result = controller.getGreEntriesByIds(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return result;
	}

	/**
	 * Implements the facade lookup. It declares no throws clause yet rethrows CatalogException,
	 * the same as getDosIdByName does in the DOS helper.
	 */
	@Override
	public Integer getGreIdByName(String name) {
		Integer result = null;

		try {
			GreCatalogController controller = getController();

			result = controller.getIDByName(name);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return result;
	}

	/**
	 * The group operations mirror the GRE entry operations above one for one. They call the
	 * controller's group-specific methods and wrap errors the same way.
	 */
	public Collection<GreGroupEntity> getGreGroupCatalogEntries() throws CatalogException {
		Collection<GreGroupEntity> result = null;

		try {
			GreCatalogController controller = getController();

			result = controller.getGreGroupCatalogEntries();
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return result;
	}

	public void deleteGreGroupCatalogEntries(Collection<GreGroupEntity> ids) throws CatalogException {
		try {
			GreCatalogController controller = getController();

			controller.deleteGreGroupCatalogEntries(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<GreGroupEntity> addGreGroupCatalogEntries(Collection<GreGroupEntity> dtos)
			throws CatalogException {
		Collection<GreGroupEntity> result = null;

		try {
			GreCatalogController controller = getController();

			result = controller.addGreGroupCatalogEntries(dtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return result;
	}

	public Collection<GreGroupEntity> updateGreGroupCatalogEntries(Collection<GreGroupEntity> dtos)
			throws CatalogException {
		Collection<GreGroupEntity> result = null;

		try {
			GreCatalogController controller = getController();

			result = controller.updateGreGroupCatalogEntries(dtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return result;
	}

	public Collection<GreGroupEntity> getGreGroupEntriesByIds(Collection<Integer> ids) throws CatalogException {
		Collection<GreGroupEntity> result = null;

		try {
			GreCatalogController controller = getController();

			result = controller.getGreGroupEntriesByIds(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return result;
	}

	/**
	 * Group lookup for the facade; it delegates to getGroupIDByName and wraps errors with both
	 * message and description, as getGreIdByName does.
	 */
	@Override
	public Integer getGreGroupIdByName(String name) {
		Integer result = null;

		try {
			GreCatalogController controller = getController();

			result = controller.getGroupIDByName(name);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return result;
	}

	/**
	 * Unlike the methods above, this method and getGreGroupNameById set only the exception message
	 * and leave the error description unset.
	 */
	public String getGreNameById(Integer id) throws CatalogException {

		try {
			GreCatalogController controller = getController();

			return controller.getGreNameById(id);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
	}

	/**
	 * Uses the same message-only wrapping as getGreNameById, but returns the group name.
	 */
	public String getGreGroupNameById(Integer id) throws CatalogException {

		try {
			GreCatalogController controller = getController();

			return controller.getGreGroupNameById(id);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
	}

	/**
	 * A fresh lookup runs on every call. A ServiceLocatorException raised here is caught by each
	 * caller's catch and turned into a CatalogException.
	 */
	private GreCatalogController getController() throws ServiceLocatorException {
		return ServiceLocator.getInstance().getRemoteEJB3(
				GreCatalogController.class);
	}

	/**
	 * Fetches names for a batch of ids in one controller call and returns the controller's map
	 * directly. As with the single-name lookups, the thrown CatalogException has a message but no
	 * error description.
	 */
	@Override
	public Map<Integer, String> getGreNamesByIds(Collection<Integer> ids) throws CatalogException {

		try {
			GreCatalogController controller = getController();

			return controller.getGreNamesByIds(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			throw new CatalogException(errorMsg, e);
		}
	}

	/**
	 * Group counterpart of getGreNamesByIds, with identical wrapping.
	 */
	@Override
	public Map<Integer, String> getGreGroupNamesByIds(Collection<Integer> ids) throws CatalogException {
		try {
			GreCatalogController controller = getController();

			return controller.getGreGroupNamesByIds(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			throw new CatalogException(errorMsg, e);
		}

	}
}
