/*
 * Client-side wrapper over the remote TOS catalog bean. Each public method resolves
 * TosCatalogController through ServiceLocator and makes one call on it. Any exception from the
 * lookup or the call, including a CatalogException thrown remotely, comes back as a new
 * CatalogException. The class holds no state of its own.
 */
package com.brivilio.nms.catalog.tos.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.tos.ejb.TosCatalogController;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;

/**
 * Client-side wrapper over the remote TOS catalog bean. Every method looks the bean up again and
 * turns failures into CatalogException.
 */
public class TosCatalogHelper {

	public Collection<TosEntity> getTosCatalogEntries() throws CatalogException {
		try {
			return getController().getTosCatalogEntries();
		} catch (Exception e) {
			// Unlike the other methods, this one does not go through wrap(): it passes a null
			// message and leaves the error description unset.
			throw new CatalogException(null, e);
		}
	}

	public void deleteTosCatalogEntries(Collection<TosEntity> entities) throws CatalogException {
		try {
			getController().deleteTosCatalogEntries(entities);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public Collection<TosEntity> addTosCatalogEntries(Collection<TosEntity> entities) throws CatalogException {
		try {
			return getController().addTosCatalogEntries(entities);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public Collection<TosEntity> updateTosCatalogEntries(Collection<TosEntity> entities) throws CatalogException {
		try {
			return getController().updateTosCatalogEntries(entities);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/**
	 * The local (device) id of the TOS entry with the given id.
	 */
	public Integer getLocalId(Integer id) throws CatalogException {
		try {
			// Reaches the server bean's getLocalId(Integer), which converts an entity id into its
			// local id.
			return getController().getLocalId(id);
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

	public Collection<TosEntity> getTosEntriesByIds(Collection<Integer> ids) throws CatalogException {
		try {
			return getController().getTosEntriesByIds(ids);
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
	 * The extracted text becomes both the exception message and its error description, so callers
	 * that read getErrorDescription see the same words as getMessage.
	 */
	private CatalogException wrap(Exception e) {
		String errorMsg = NMSUtils.extractErrorMessageFromException(e);
		CatalogException ce = new CatalogException(errorMsg, e);
		ce.setErrorDescription(errorMsg);
		return ce;
	}

	/**
	 * Not cached: each call does a fresh lookup. The ServiceLocatorException it may throw is
	 * caught by the callers' catch (Exception) and wrapped like any other failure.
	 */
	private TosCatalogController getController() throws ServiceLocatorException {
		return ServiceLocator.getInstance().getRemoteEJB3(TosCatalogController.class);
	}
}
