/*
 * A client-side facade over the remote autonomous system catalog bean. Each method looks the bean
 * up through ServiceLocator, forwards the call unchanged, and turns any exception, lookup failures
 * included, into a CatalogException. No bean reference is cached between calls.
 */
package com.brivilio.nms.catalog.auto.system.client;

import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.auto.system.ejb.AutonomousSystemCatalogController;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;

/**
 * Client-side wrapper over the remote autonomous system catalog bean. Every method looks the bean
 * up again and turns failures into CatalogException.
 */
public class AutonomousSystemCatalogHelper {

	public Collection<AutonomousSystemEntity> getAutonomousSystemCatalogEntries() throws CatalogException {
		try {
			return getController().getAutonomousSystemEntries();
		} catch (Exception e) {
			// This method wraps the cause with a null message and sets no error description. Every
			// other method goes through wrap and carries the extracted text.
			throw new CatalogException(null, e);
		}
	}

	public void deleteAutonomousSystemCatalogEntries(Collection<AutonomousSystemEntity> entities) throws CatalogException {
		try {
			getController().deleteAutonomousSystemEntries(entities);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public Collection<AutonomousSystemEntity> addAutonomousSystemEntries(Collection<AutonomousSystemEntity> entities) throws CatalogException {
		try {
			return getController().addAutonomousSystemEntries(entities);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public Collection<AutonomousSystemEntity> updateAutonomousSystemEntries(Collection<AutonomousSystemEntity> entities) throws CatalogException {
		try {
			return getController().updateAutonomousSystemEntries(entities);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public String getNameById(Integer id) throws CatalogException {
		try {
			return getController().getNameById(id);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public AutonomousSystemEntity getByName(String name) throws CatalogException {
		try {
			return getController().getByName(name);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public Integer getIDByName(String name) throws CatalogException {
		try {
			return getController().getIDByName(name);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/**
	 * Uses the text pulled from the exception as both the message and the error description, so
	 * callers reading either one get the same text.
	 */
	private CatalogException wrap(Exception e) {
		String errorMsg = NMSUtils.extractErrorMessageFromException(e);
		CatalogException ce = new CatalogException(errorMsg, e);
		ce.setErrorDescription(errorMsg);
		return ce;
	}

	/**
	 * The checked ServiceLocatorException this method throws is caught by each caller's catch of
	 * Exception and wrapped there.
	 */
	private AutonomousSystemCatalogController getController() throws ServiceLocatorException {
		return ServiceLocator.getInstance().getRemoteEJB3(AutonomousSystemCatalogController.class);
	}
}
