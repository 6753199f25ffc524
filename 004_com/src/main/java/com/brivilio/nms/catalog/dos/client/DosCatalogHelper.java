/*
 * Client-side wrapper for the DOS catalog. Each public method looks up the remote
 * DosCatalogController through ServiceLocator, passes its arguments on unchanged and returns the
 * controller's result. No state is kept between calls, so the methods may be called in any order.
 * Failures are rethrown as CatalogException, with either a null message or the text NMSUtils
 * extracts from the cause, which is then also stored as the error description.
 */
package com.brivilio.nms.catalog.dos.client;

import com.brivilio.nms.catalog.dos.ejb.DosCatalogController;
import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;

import java.util.Collection;

public class DosCatalogHelper {

	/**
	 * The catch takes any Exception, so a CatalogException thrown by the controller is wrapped
	 * again with a null message, and callers must read the cause for details.
	 */
	public Collection<DosEntity> getDosCatalogEntries() throws CatalogException {
		Collection<DosEntity> result = null;

		try {
			DosCatalogController controller = getController();

			result = controller.getDosCatalogEntries();
		} catch (Exception e) {
			throw new CatalogException(null, e);
		}

		return result;
	}

	/**
	 * Unlike the plain wrappers, this one puts the extracted text in both the message and the
	 * error description. The PolicyException that the controller's delete declares is caught by
	 * the same catch and wrapped the same way.
	 */
	public void deleteDosCatalogEntries(Collection<DosEntity> ids) throws CatalogException {
		try {
			DosCatalogController controller = getController();

			controller.deleteDosCatalogEntries(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<DosEntity> addDosCatalogEntries(Collection<DosEntity> ddos) throws CatalogException {
		Collection<DosEntity> result = null;

		try {
			DosCatalogController controller = getController();

			result = controller.addDosCatalogEntries(ddos);
		} catch (Exception e) {
			throw new CatalogException(null, e);
		}

		return result;
	}

	public Collection<DosEntity> updateDosCatalogEntries(Collection<DosEntity> ddos) throws CatalogException {
		Collection<DosEntity> result = null;

		try {
			DosCatalogController controller = getController();

			result = controller.updateDosCatalogEntries(ddos);
		} catch (Exception e) {
			throw new CatalogException(null, e);
		}

		return result;
	}

	public Collection<DosEntity> getDosEntriesByIds(Collection<Integer> ids) throws CatalogException {
		Collection<DosEntity> result = null;

		try {
			DosCatalogController controller = getController();

			result = controller.getDosEntriesByIds(ids);
		} catch (Exception e) {
			throw new CatalogException(null, e);
		}

		return result;
	}

	public void handleEvent(EntityEventDTO dto) throws CatalogException {
	}

	/**
	 * No throws clause is declared, yet a CatalogException is thrown on failure, so the compiler
	 * does not make callers handle it.
	 */
	public Integer getDosIdByName(String name) {
		Integer result = null;

		try {
			DosCatalogController controller = getController();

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
	 * Only a ServiceLocatorException from the lookup is caught and wrapped; an unchecked exception
	 * from the controller call passes through unwrapped.
	 */
	public String getNameById(Integer id) {
		try {
			DosCatalogController controller = getController();
			return controller.getNameById(id);
		} catch (ServiceLocatorException e) {
			throw new CatalogException(e);
		}
	}

	/**
	 * Returns whatever Integer the controller gives for localId. Errors carry the extracted
	 * message as both message and description, the same as getLocalId below.
	 */
	public Integer getDosID(Integer localId) {

		Integer res = null;

		try {
			DosCatalogController controller = getController();

			res = controller.getDosID(localId);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return res;
	}

	public Integer getLocalId(Integer dosID) {

		Integer res = null;

		try {
			DosCatalogController controller = getController();

			res = controller.getLocalId(dosID);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

		return res;
	}

	/**
	 * The controller is looked up on every call rather than cached, so each helper method repeats
	 * the ServiceLocator lookup and fails if the bean cannot be found.
	 */
	private DosCatalogController getController() throws ServiceLocatorException {
		return ServiceLocator.getInstance().getRemoteEJB3(
				DosCatalogController.class);
	}
}
