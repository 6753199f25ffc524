/*
 * Client-side wrapper for the remote BGPCommunityCatalogController. Each call looks the bean up
 * again through ServiceLocator, delegates to it, and turns failures into a CatalogException.
 * CatalogException is thrown from methods that do not declare it, so it is unchecked. findById,
 * save and deleteById catch only lookup failures, while findAll and findByName wrap any exception.
 * The list overloads loop over the single-item methods, so each element costs its own lookup and
 * remote call.
 */
package com.brivilio.nms.catalog.bgp.client;

import com.brivilio.nms.catalog.bgp.ejb.BGPCommunityCatalogController;
import com.brivilio.nms.catalog.bgp.ejb.BGPCommunityEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;

import java.util.List;

public class BGPCommunityCatalogHelper {

	/**
	 * A fresh lookup on every call; no controller reference is cached between calls.
	 */
	private BGPCommunityCatalogController getController() throws ServiceLocatorException {
		return ServiceLocator.getInstance().getRemoteEJB3(BGPCommunityCatalogController.class);
	}

	private CatalogException getCatalogException(Exception e) {
		// The extracted text becomes both the exception message and its error description, and the
		// original exception is kept as the cause.
		String errorMsg = NMSUtils.extractErrorMessageFromException(e);
		CatalogException ce = new CatalogException(errorMsg, e);
		ce.setErrorDescription(errorMsg);
		return ce;
	}

	public BGPCommunityEntity findById(Integer id) {
		BGPCommunityCatalogController controller;
		try {
			controller = getController();
			return controller.findById(id);
		} catch (ServiceLocatorException e) {
			throw getCatalogException(e);
		}
	}

	public List<BGPCommunityEntity> findAll() {
		try {
			BGPCommunityCatalogController controller = getController();
			return controller.findAll();
		}catch(Exception e) {
			throw getCatalogException(e);
		}
	}

	public BGPCommunityEntity save(BGPCommunityEntity entity) {
		try {
			return getController().save(entity);
		} catch (ServiceLocatorException e) {
			throw getCatalogException(e);
		}
	}

	public void save(List<BGPCommunityEntity> entities) {
		 // Items are saved one at a time, and the saved copies the controller returns are not
		 // collected. A failure stops the loop with the earlier items already saved.
		 entities.forEach(this::save);

	}

	public void deleteById(Integer id) {
		try {
			getController().deleteById(id);
		} catch (ServiceLocatorException e) {
			throw getCatalogException(e);
		}
	}

	public void delete(BGPCommunityEntity entity) {
		// Only the entity's id reaches the controller, so a null id is passed on as null.
		deleteById(entity.getId());

	}

	public void delete(List<BGPCommunityEntity> entities) {
		// Deletes one element after another, so a failure stops the loop with the earlier
		// deletions already done.
		entities.forEach(this::delete);
	}

	/**
	 * Finds BGP Community by its name
	 */
	public BGPCommunityEntity findByName(String name) {
		try {
			BGPCommunityCatalogController controller = getController();
			return controller.findByName(name);
		} catch (Exception e) {
			throw getCatalogException(e);
		}
	}

	public void handleEvent(EntityEventDTO dto) throws CatalogException {
	}
}
