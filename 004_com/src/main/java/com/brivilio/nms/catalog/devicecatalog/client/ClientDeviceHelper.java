/*
 * Gives callers one entry point to the remote ClientDeviceController for client devices and their
 * groups. Each method looks the controller up through ServiceLocator on every call, forwards its
 * arguments unchanged, and returns the controller's result as is. Failures are turned into
 * CatalogException carrying the message NMSUtils extracts. Several methods throw CatalogException
 * without declaring it, so it must be an unchecked exception. Overloads without an OperationSource
 * pass GUI.
 */
package com.brivilio.nms.catalog.devicecatalog.client;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceGroupEntity;
import com.brivilio.nms.catalog.devicecatalog.ejb.ClientDeviceController;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.OperationSource;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;

import java.util.Collection;

/**
 * Holds no fields, so instances carry no state between calls.
 */
public final class ClientDeviceHelper {

	/**
	 * Catches any Exception, including a failed lookup, and rethrows it as CatalogException. The
	 * extracted text becomes both the message and the error description, and the original is kept
	 * as the cause.
	 */
	public Collection<ClientDeviceGroupEntity> getClientDeviceGroupEntries()
		throws CatalogException {
		ClientDeviceController controller;
		// Stays null only on the failure path, which always throws, so a null return can only come
		// from the controller itself.
		Collection<ClientDeviceGroupEntity> result = null;
		try {
 		    controller = getController();
			result = controller.getClientDeviceGroupEntities();
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	/**
	 * Returns the controller's collection rather than the argument, and wraps failures as in the
	 * getter above.
	 */
	public Collection<ClientDeviceGroupEntity> addClientDeviceGroupEntries(Collection<ClientDeviceGroupEntity> entities) throws CatalogException {
		ClientDeviceController controller;
		Collection<ClientDeviceGroupEntity> result = null;
		try {
			controller = getController();
			result = controller.addClientDeviceGroupEntities(entities);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	/**
	 * Returns nothing, so the caller learns of a failure only through the CatalogException.
	 */
	public void deleteClientDeviceGroupEntries(Collection<ClientDeviceGroupEntity> entities) throws CatalogException {
		ClientDeviceController controller;
		try {
			controller = getController();
			controller.deleteClientDeviceGroupEntities(entities);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	/**
	 * Sends the whole collection in one remote call and returns the collection the controller
	 * gives back.
	 */
	public Collection<ClientDeviceGroupEntity> updateClientDeviceGroupEntries(Collection<ClientDeviceGroupEntity> entities) throws CatalogException {
		ClientDeviceController controller;
		Collection<ClientDeviceGroupEntity> result = null;
		try {
			controller = getController();
			result = controller.updateClientDeviceGroupEntities(entities);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	/**
	 * Unlike the group add, update and delete wrappers, this one sets only the message and cause
	 * on the CatalogException, not the error description.
	 */
	public Collection<ClientDeviceGroupEntity> getClientDeviceGroupEntriesByIds(Collection<Integer> list) {
		ClientDeviceController controller;
		Collection<ClientDeviceGroupEntity> result = null;
		try {
			controller = getController();
			result = controller.getClientDeviceGroupEntriesByIds(list);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
		return result;
	}

	/**
	 * Defaults the operation source to GUI, so callers acting for another source must use the
	 * two-argument form.
	 */
	public Collection<ClientDeviceEntity> addClientDeviceEntries(Collection<ClientDeviceEntity> entities) {
		return addClientDeviceEntries(entities, OperationSource.GUI);
	}

	public Collection<ClientDeviceEntity> addClientDeviceEntries(Collection<ClientDeviceEntity> entities, OperationSource operationSource) throws CatalogException {
		ClientDeviceController controller;
		Collection<ClientDeviceEntity> result = null;
		try {
			controller = getController();
			result = controller.addClientDeviceEntities(entities, operationSource);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	/**
	 * Same GUI default as for adding.
	 */
	public void deleteClientDeviceEntries(Collection<ClientDeviceEntity> entities) {
		deleteClientDeviceEntries(entities, OperationSource.GUI);
	}

	/**
	 * Passes the operation source to the controller with the entities; the entities are not
	 * inspected here.
	 */
	public void deleteClientDeviceEntries(Collection<ClientDeviceEntity> entities, OperationSource operationSource) throws CatalogException {
		ClientDeviceController controller;
		try {
			controller = getController();
			controller.deleteClientDeviceEntities(entities, operationSource);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	/**
	 * Same GUI default; the two-argument form takes an explicit source.
	 */
	public Collection<ClientDeviceEntity> updateClientDeviceEntries(Collection<ClientDeviceEntity> entities) {
		return updateClientDeviceEntries(entities, OperationSource.GUI);
	}

	public Collection<ClientDeviceEntity> updateClientDeviceEntries(Collection<ClientDeviceEntity> entities, OperationSource operationSource) throws CatalogException {
		ClientDeviceController controller;
		Collection<ClientDeviceEntity> result = null;
		try {
			controller = getController();
			result = controller.updateClientDeviceEntities(entities, operationSource);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	/**
	 * Returns every client device the controller yields, unlike the id-filtered
	 * getClientDeviceEntriesByIds.
	 */
	public Collection<ClientDeviceEntity> getDeviceEntries() throws CatalogException {
		ClientDeviceController controller;
		Collection<ClientDeviceEntity> result = null;
		try {
			controller = getController();
			result = controller.getClientDeviceEntities();
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}
	
	
	public void handleEvent(EntityEventDTO dto) throws CatalogException {

	}

    /**
     * The lookup is not cached, so a new ServiceLocator lookup runs for every helper call. A
     * failure here is caught by the caller's catch block like any controller error.
     */
    private ClientDeviceController getController()
        throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(ClientDeviceController.class);
    }

	/**
	 * Forwards the full device collection and a device id to the controller's problem check. Like
	 * the by-id lookups, it sets no error description on failure.
	 */
	public Collection<ProblemsDTO> checkProblemsInClientDevices(Collection<ClientDeviceEntity> allClientDevices, Integer deviceId) {
		ClientDeviceController controller;
		Collection<ProblemsDTO> result = null;
		try {
			controller = getController();
			result = controller.checkProblemsInClientDevices(allClientDevices, deviceId);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
		return result;
	}

	/**
	 * Sends all ids to the controller in one call and returns whatever collection it yields for
	 * them.
	 */
	public Collection<ClientDeviceEntity> getClientDeviceEntriesByIds(Collection<Integer> ids) {
		ClientDeviceController controller;
		Collection<ClientDeviceEntity> result = null;
		try {
			controller = getController();
			result = controller.getClientDeviceEntriesByIds(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
		return result;
	}

    /**
     * Returns the controller's id for the name unchanged; only exceptions are translated.
     */
    public Integer getClientDeviceIdByName(String name) {
        ClientDeviceController controller;
        Integer id = null;
        try {
            controller = getController();
            id = controller.getClientDeviceIdByName(name);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
        return id;
    }

	/**
	 * Only ServiceLocatorException is caught here, and it is wrapped without an extracted message.
	 * Exceptions from the controller call itself pass through unwrapped.
	 */
	public String getClientDeviceNameById(Integer id) {
		try {
			ClientDeviceController controller = getController();
			return controller.getClientDeviceNameById(id);
		} catch (ServiceLocatorException e) {
			throw new CatalogException(e);
		}
	}

	/**
	 * Like the device-name lookup, wraps any failure without setting an error description.
	 */
	public Integer getClientDeviceGroupIdByName(String name) {
        ClientDeviceController controller;
        Integer id = null;
        try {
            controller = getController();
			id = controller.getClientDeviceGroupIdByName(name);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
        return id;
    }

	/**
	 * Asks the controller for the local id of the given client device and type. On failure, both
	 * the message and the error description are set.
	 */
	public Integer getLocalId(Integer clientDeviceId, Integer clientDeviceType) {
		ClientDeviceController controller;
		Integer localId = null;
		try {
			controller = getController();
			localId = controller.getLocalId(clientDeviceId, clientDeviceType);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return localId;
	}

	/**
	 * Passes the local id to the controller and returns the id it gives, with the same full error
	 * wrapping as getLocalId.
	 */
	public Integer getClientDeviceIdByLocalId(Integer localId) {
		ClientDeviceController controller;
		Integer id = null;
		try {
			controller = getController();
			id = controller.getClientDeviceIdByLocalId(localId);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return id;
	}

	/**
	 * Returns nothing. A failure in either the lookup or the controller surfaces as
	 * CatalogException without an error description.
	 */
	public void incrementCounter() {
		ClientDeviceController controller;
		try {
			controller = getController();
			controller.incrementCounter();
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
	}

	/**
	 * Looks up a local id by name through the controller, setting both the message and the error
	 * description on failure.
	 */
	public Integer getClientDeviceLocalIdByName(String name) {
		ClientDeviceController controller;
		Integer localId = null;
		try {
			controller = getController();
			localId = controller.getClientDeviceLocalIdByName(name);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return localId;
	}
}
