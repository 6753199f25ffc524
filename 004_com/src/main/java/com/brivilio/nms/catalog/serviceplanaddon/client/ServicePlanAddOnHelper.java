/*
 * Gives callers catalog access to service plan add-ons through the remote
 * ServicePlanAddOnController EJB. Every public method looks up the controller afresh through
 * getController and delegates one call to it. Any exception, including a failed lookup, is
 * rethrown as a CatalogException whose message NMSUtils extracts from the cause. The helper keeps
 * no state of its own, so its methods can be called in any order.
 */
package com.brivilio.nms.catalog.serviceplanaddon.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnController;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;

public final class ServicePlanAddOnHelper {
	/*
	 *
	 * This method fetches service plan add on catalog entries via the
	 * controller EJB .
	 *
	 * @return list of entities
	 *
	 * @throws CatalogException
	 */
	public Collection<ServicePlanAddOnEntity> getServicePlanAddOnEntries()
			throws CatalogException {
		// Stays null only if the controller call throws, and then the exception leaves before the
		// return.
		Collection<ServicePlanAddOnEntity> result = null;

		try {
			ServicePlanAddOnController controller = getController();
			result = controller.getServicePlanAddOnEntities();

		} catch (Exception e) {
			// Any exception is converted, and the extracted text is used as both the message and
			// the error description.
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			final CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;

		}
		return result;
	}

	/**
	 *
	 * @param dtos
	 *            - list of entities to be added to the catalog.
	 * @return - list of the entities as returned by the controller.
	 * @throws CatalogException
	 */
	public Collection<ServicePlanAddOnEntity> addServicePlanAddOnEntries(
			Collection<ServicePlanAddOnEntity> dtos) throws CatalogException {
		Collection<ServicePlanAddOnEntity> result = null;

		try {
			ServicePlanAddOnController controller = getController();
			// The input collection is passed to the controller unchanged, and its returned
			// collection is handed back as is.
			result = controller.addServicePlanAddOnEntities(dtos);

		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			final CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;

		}
		return result;
	}

	public void deleteServicePlanAddOnEntries(
			Collection<ServicePlanAddOnEntity> dtos) throws CatalogException {
		try {
			ServicePlanAddOnController controller = getController();
			// The method returns nothing, so failure shows only as a CatalogException.
			controller.deleteServicePlanAddOnEntities(dtos);

		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			final CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;

		}
		return;
	}

	public Collection<ServicePlanAddOnEntity> updateServicePlanAddOnEntries(
			Collection<ServicePlanAddOnEntity> dtos) throws CatalogException {
		Collection<ServicePlanAddOnEntity> result = null;

		try {
			ServicePlanAddOnController controller = getController();
			// Same delegation and error wrapping as the add method, with the controller's returned
			// collection passed back.
			result = controller.updateServicePlanAddOnEntities(dtos);

		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			final CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;

		}
		return result;
	}



	/*
	 * Returns id of the service plan add on by name
	 */
	public Integer getServicePlanAddOnIdByName(final String name) {
		Integer id = null;
		try {
			final ServicePlanAddOnController controller = getController();
			// Returns whatever the controller maps the name to; no lookup happens on this side.
			id = controller.getIDByName(name);
		} catch (final Exception e) {
			final String errorMsg = NMSUtils
					.extractErrorMessageFromException(e);
			// Unlike the get, add, delete and update methods, no error description is set on this
			// exception.
			final CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
		return id;
	}

	private ServicePlanAddOnController getController()
			throws ServiceLocatorException {
		// The EJB is resolved through the ServiceLocator singleton on every call, and this class
		// caches no reference.
		return ServiceLocator
				.getInstance().getRemoteEJB3(ServicePlanAddOnController.class);
	}

	/*
	 * @param qosId
	 *
	 * @throws CatalogException
	 *
	 * Check whether qos belongs to service plan add on
	 */
	public boolean isQosBelongToServicePlanAddOn(final Integer qosId) {
		boolean inUse = false;
		Collection<ServicePlanAddOnEntity> ServicePlanAddOns = null;
		try {

			ServicePlanAddOnController controller = getController();
			ServicePlanAddOns = controller.getServicePlanAddOnsByQos(qosId);

			// True only when the controller returns a non-null, non-empty collection. Null or
			// empty means the QoS is not in use.
			if (ServicePlanAddOns != null && ServicePlanAddOns.size() > 0) {
				inUse = true;
			}
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			// The error description is left unset here as well.
			final CatalogException ce = new CatalogException(errorMsg, e);

			throw ce;
		}
		return inUse;
	}

        /*
         * @param list of ids
         *
         * @throws CatalogException
         *
         * Returns a list of matching service plan add on entities
         */
        public  Collection<ServicePlanAddOnEntity> 
                    getServicePlanAddOnEntriesByIds(final Collection<Integer> list) 
                    throws CatalogException{
                  Collection<ServicePlanAddOnEntity> result = null;
                  try {
                      final ServicePlanAddOnController controller = getController();
                      // The id collection goes to the controller unchanged.
                      result  = controller.getServicePlanAddOnEntriesByIds(list);
		} catch (final Exception e) {
			final String errorMsg = NMSUtils
					.extractErrorMessageFromException(e);
			// Errors are wrapped without an error description, as in the by-name lookup.
			final CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
                return result;
        }
}
