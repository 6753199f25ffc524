/*
 * Client-side facade over the remote quota catalog bean, covering quotas, quota rules and quota
 * plans. It also checks whether a service plan or charging application is used by them. Each
 * delegating method fetches the remote controller anew through the service locator, forwards its
 * arguments unchanged and returns the result as is. Any exception, including a failed lookup, is
 * caught and rethrown as a CatalogException whose message and error description are both the text
 * extracted from the cause. The helper has no fields, so instances share no state and calls may
 * come in any order.
 */
package com.brivilio.nms.sms.quota.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;
import com.brivilio.nms.sms.quota.ejb.QuotaCatalogController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * An ease-of-use facade for the quota controller (remote) from client specific
 * view
 */
public class QuotaHelper {

	public Collection<QuotaEntity> addQuotaEntries(Collection<QuotaEntity> dtos) {
		// The null start value is never returned: the try either returns the controller's result
		// or the catch throws.
		Collection<QuotaEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			result = controller.addQuotaEntries(dtos);
			return result;
		} catch (Exception e) {
			// Unlike the net awareness helper, the message here is only the extracted cause text
			// with no prefix, and it serves as both the exception message and its description.
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<QuotaEntity> getQuotaEntries() {
		Collection<QuotaEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			result = controller.getQuotaEntries();
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public void deleteQuotaEntries(Collection<QuotaEntity> quotaDtos) {
		try {
			QuotaCatalogController controller = getController();
			// Returns nothing, so a delete reports trouble only by throwing.
			controller.deleteQuotaEntries(quotaDtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<QuotaEntity> updateQuotaEntries(Collection<QuotaEntity> dtos) {
		Collection<QuotaEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			result = controller.updateQuotaEntries(dtos);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<QuotaEntity> getQuotaEntriesByIds(Collection<Integer> ids) {
		Collection<QuotaEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			// getQuotaEntryById below treats an empty collection from this call as a missing
			// quota.
			result = controller.getQuotaEntriesByIds(ids);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Integer getQuotaIdByName(String name) {
		Integer result = null;
		try {
			QuotaCatalogController controller = getController();
			// Delegates to the controller's getIDByName. Any result for an unknown name, null or
			// otherwise, comes from that method and not from this helper.
			result = controller.getIDByName(name);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public QuotaEntity getQuotaEntryByName(String name) {
		QuotaEntity result = null;
		try {
			QuotaCatalogController controller = getController();
			// Maps to the controller's getQuotaLocalFromName and returns its entity unchanged.
			result = controller.getQuotaLocalFromName(name);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	/**
	 * Reuses the batch lookup by wrapping the id in a one-element list, so a null id is still
	 * added and passed on to the controller.
	 */
	public QuotaEntity getQuotaEntryById(Integer id) {
		Collection<Integer> oneId = new ArrayList<Integer>();
		oneId.add(id);
		// Failures inside the batch lookup already arrive here as CatalogException and pass
		// straight through.
		Collection<QuotaEntity> oneDto = getQuotaEntriesByIds(oneId);
		if (oneDto.isEmpty()) {
			// Built with the id in the text, for example "Quota ID 7 was not found" for id 7. It
			// has no cause and no error description set.
			throw new CatalogException("Quota ID " + id + " was not found");
		} else {
			// If more than one entry came back, only the first in iteration order is returned.
			return oneDto.iterator().next();
		}
	}

	public void handleEvent(EntityEventDTO dto) throws CatalogException {
	}

	/**
	 * Sends all ids and the one date to the controller in a single call. Nothing is returned, so
	 * failure shows only as an exception.
	 */
	public void setTimeStampInQuotas(Collection<Integer> quotaIds, Date date){
		try {
			QuotaCatalogController controller = getController();
			controller.setTimeStampInQuotas(quotaIds, date);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

	}

        /**
         * Assigns inside the try and returns after the catch, unlike its neighbours. The result is
         * the controller's text unchanged.
         */
        public String getOverLappingQuotas(Collection<QuotaEntity> quotas){
	    String message = null;
	    try{
		QuotaCatalogController controller = getController();
		message = controller.getOverLappingQuotas(quotas);
	    }catch(Exception e){
		String errorMsg = NMSUtils.extractErrorMessageFromException(e);
		CatalogException ce = new CatalogException(errorMsg,e);
		ce.setErrorDescription(errorMsg);
		throw ce;
	    }
	    return message;
        }

	
	/**
	 * Looks up the remote bean on every call with no caching. A ServiceLocatorException from here
	 * is caught by each caller and becomes a CatalogException.
	 */
	private QuotaCatalogController getController() throws ServiceLocatorException {
		return ServiceLocator.getInstance()
				.getRemoteEJB3(QuotaCatalogController.class);
	}

	// ===================================== QuotaRule
	// ==============================================================

	public Collection<QuotaRuleEntity> addQuotaRules(Collection<QuotaRuleEntity> dtos) {
		// The quota rule methods follow the same pattern as the quota methods: lookup, forward,
		// return, and wrap any failure in CatalogException.
		Collection<QuotaRuleEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			result = controller.addQuotaRules(dtos);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<QuotaRuleEntity> updateQuotaRules(Collection<QuotaRuleEntity> dtos) {
		Collection<QuotaRuleEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			result = controller.updateQuotaRules(dtos);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public void deleteQuotaRules(Collection<QuotaRuleEntity> quotaDtos) {
		try {
			QuotaCatalogController controller = getController();
			controller.deleteQuotaRules(quotaDtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<QuotaRuleEntity> getQuotaRules() {
		Collection<QuotaRuleEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			result = controller.getQuotaRules();
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Integer getQuotaRuleIdByName(String name) {
		Integer result = null;
		try {
			QuotaCatalogController controller = getController();
			// Name-to-id lookup for rules. Its result for an unknown name is whatever the
			// controller returns.
			result = controller.getQuotaRuleIdByName(name);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<QuotaRuleEntity> getQuotaRulesByIds(Collection<Integer> ids) {
		Collection<QuotaRuleEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			// Batch fetch of rules by id. Unlike quotas, there is no single-id convenience method
			// for rules.
			result = controller.getQuotaRulesByIds(ids);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<QuotaRuleEntity> getQuotaRulesByQuotaId(Integer quotaId) {
		Collection<QuotaRuleEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			// Fetches the rules tied to one quota id and returns the controller's collection as
			// is.
			result = controller.getQuotaRulesByQuotaId(quotaId);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public QuotaRuleEntity getQuotaRuleByName(String name) {
		QuotaRuleEntity result = null;
		try {
			QuotaCatalogController controller = getController();
			// Maps to the controller's getQuotaRuleLocalFromName.
			result = controller.getQuotaRuleLocalFromName(name);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	// =========================== QuotaPlan
	// ======================================================

	public Collection<QuotaPlanEntity> addQuotaPlans(Collection<QuotaPlanEntity> dtos) {
		// The quota plan methods use the same lookup, forward and wrap pattern as the quota and
		// rule sections.
		Collection<QuotaPlanEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			result = controller.addQuotaPlans(dtos);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<QuotaPlanEntity> updateQuotaPlans(Collection<QuotaPlanEntity> dtos) {
		Collection<QuotaPlanEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			result = controller.updateQuotaPlans(dtos);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public QuotaPlanEntity getQuotaPlanByName(String name) {
		QuotaPlanEntity result = null;
		try {
			QuotaCatalogController controller = getController();
			// Unlike the quota and rule name lookups, this calls a controller method with the same
			// name as this one.
			result = controller.getQuotaPlanByName(name);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public void deleteQuotaPlans(Collection<QuotaPlanEntity> quotaDtos) {
		try {
			QuotaCatalogController controller = getController();
			controller.deleteQuotaPlans(quotaDtos);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<QuotaPlanEntity> getQuotaPlans() {
		Collection<QuotaPlanEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			result = controller.getQuotaPlans();
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<QuotaPlanEntity> getQuotaPlansByIds(Collection<Integer> ids) {
		Collection<QuotaPlanEntity> result = null;
		try {
			QuotaCatalogController controller = getController();
			// Takes a collection of plan ids and returns the controller's collection of plan
			// entities unchanged.
			result = controller.getQuotaPlansByIds(ids);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<Integer> getQuotaPlanIdsByQuotaRuleIds(Collection<Integer> quotaRuleIds) {
		Collection<Integer> result = null;
		try {
			QuotaCatalogController controller = getController();
			// Returns plan ids only, not entities. Pass them to getQuotaPlansByIds to load the
			// plans themselves.
			result = controller.getQuotaPlanIdsByQuotaRuleIds(quotaRuleIds);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Integer getQuotaPlanIdByName(String name) {
		Integer result = null;
		try {
			QuotaCatalogController controller = getController();
			result = controller.getQuotaPlanIdByName(name);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	/**
	 * The boolean comes straight from the controller with no default. A failed lookup or call
	 * throws CatalogException rather than returning false.
	 */
	public boolean isServicePlanBelongsToQuotaPlan(Integer servicePlanId) {
		try {
			QuotaCatalogController controller = getController();
			return controller.isServicePlanBelongsToQuotaPlan(servicePlanId);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	/**
	 * Same as the plan check above, but asks whether the service plan is used by a quota rule.
	 */
	public boolean isServicePlanBelongsToQuotaRule(Integer servicePlanId) {
		try {
			QuotaCatalogController controller = getController();
			return controller.isServicePlanBelongsToQuotaRule(servicePlanId);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	/**
	 * Asks the controller whether the charging application id is used by a quota rule. Errors are
	 * wrapped the same way as above.
	 */
	public boolean isChargingApplicationBelongsToQuotaRule(Integer chargingApplicationId) {
		try {
			QuotaCatalogController controller = getController();
			return controller.isChargingApplicationBelongsToQuotaRule(chargingApplicationId);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

}
