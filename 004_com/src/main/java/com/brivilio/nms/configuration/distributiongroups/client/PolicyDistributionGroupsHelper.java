/*
 * Client-side facade for policy distribution groups. Each public method looks up the remote
 * PolicyDistributionGroupsController through ServiceLocator, forwards its arguments unchanged and
 * returns the controller's result as is, null included. Any exception, lookup failures among them,
 * is logged with its stack trace and replaced by a ConfigurationException whose error description
 * holds a prefixed copy of the original message. These methods throw ConfigurationException
 * without a throws clause, so it is an unchecked exception. No state is kept between calls.
 */
package com.brivilio.nms.configuration.distributiongroups.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.ejb.PolicyDistributionGroupsController;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;
import com.brivilio.nms.graphql.facade.PolicyDistributionGroupsFacade;

import java.util.Collection;

public class PolicyDistributionGroupsHelper implements
		PolicyDistributionGroupsFacade {

	/**
	 * Writes only when the DTO's change flag is set; otherwise the group collection it carries is
	 * ignored, even if it holds data.
	 */
	public void updatePolicyDistributionGroups(EnterpriseGeneralTopicDTO dto) {
		Collection<PolicyDistributionGroupEntity> policyDistributionGroups = dto
				.getPolicyDistributionGroups();
		// save to database the new list of policyDistributionGroup
		if (dto.isPolicyDistributionGroupChanged()) {
			updatePolicyDistributionGroups(policyDistributionGroups);
		}
	}
	
	/**
	 * A null or empty collection returns without contacting the controller, so this method never
	 * sends an empty list.
	 */
	public void updatePolicyDistributionGroups(Collection<PolicyDistributionGroupEntity> policyDistributionGroups) {
		if (policyDistributionGroups != null
				&& policyDistributionGroups.size() > 0) {
			try {
				PolicyDistributionGroupsController bl = getController();
				bl.updatePolicyDistributionGroupEntities(policyDistributionGroups);
			} catch (Exception e) {
				ConfigurationException confE = new ConfigurationException();
				String msg = "ERROR: updatePolicyDistributionGroupEntities exception : "
						+ e.getMessage();
				confE.setErrorDescription(msg);
				LogUtils.error(getClass(), msg, e);
				throw confE;
			}
		}
	}

	/**
	 * The lookup runs on every call with no caching, so a ServiceLocatorException surfaces through
	 * each caller's catch block as a ConfigurationException.
	 */
	private PolicyDistributionGroupsController getController()
			throws ServiceLocatorException {

		return ServiceLocator
				.getInstance().getRemoteEJB3(
						PolicyDistributionGroupsController.class);
	}

	/**
	 * Forwards the device id to the controller; whether and how the device is removed is decided
	 * there.
	 */
	public void checkAndRemoveFromGroup(Integer deviceId) {
		try {
			PolicyDistributionGroupsController bl = getController();
			bl.checkAndRemoveFromGroup(deviceId);
		} catch (Exception e) {
			ConfigurationException confE = new ConfigurationException();
			String msg = "ERROR: PolicyDistributionGroupsHelper : checkAndRemoveFromGroup exception : "
					+ e.getMessage();
			confE.setErrorDescription(msg);
			LogUtils.error(getClass(), msg, e);
			throw confE;
		}
	}
	
	/**
	 * A null result from the controller is returned unchanged; failure is signalled by an
	 * exception, not by null.
	 */
	public PolicyDistributionGroupEntity getPolicyDistributionGroupByName(String name) {
		PolicyDistributionGroupEntity policyDistributionGroup = null;
		try {
			PolicyDistributionGroupsController bl = getController();
			policyDistributionGroup = bl.getPolicyDistributionGroupByName(name);
		} catch (Exception e) {
			ConfigurationException confE = new ConfigurationException();
			String msg = "ERROR: PolicyDistributionGroupsHelper : getPolicyDistributionGroupByName exception : "
					+ e.getMessage();
			confE.setErrorDescription(msg);
			LogUtils.error(getClass(), msg, e);
			throw confE;
		}
		return policyDistributionGroup;
	}

	public String getPolicyDistributionGroupNameById(Integer id) {
		String policyDistributionGroupName = null;
		try {
			PolicyDistributionGroupsController bl = getController();
			policyDistributionGroupName = bl
					.getPolicyDistributionGroupNameById(id);
		} catch (Exception e) {
			String msg = "ERROR: PolicyDistributionGroupsHelper : getPolicyDistributionGroupNameById exception : "
					+ e.getMessage();
			// The String constructor also fills the error description, so this gives the same
			// result as the setErrorDescription style used by the other methods.
			ConfigurationException confE = new ConfigurationException(msg);
			LogUtils.error(getClass(), msg, e);
			throw confE;
		}
		return policyDistributionGroupName;
	}
	
	@Override
	public Integer getPolicyDistributionGroupIdByName(String name) {
		Integer policyDistributionGroupId = null;
		try {
			PolicyDistributionGroupsController bl = getController();
			policyDistributionGroupId = bl.getPolicyDistributionGroupIdByName(name);
		} catch (Exception e) {
			String msg = "ERROR: PolicyDistributionGroupsHelper : getPolicyDistributionGroupIdByName exception : "
					+ e.getMessage();
			ConfigurationException confE = new ConfigurationException(msg);
			LogUtils.error(getClass(), msg, e);
			throw confE;
		}
		return policyDistributionGroupId;
	}


	/**
	 * Returns the controller's collection itself, in whatever implementation the remote call
	 * produced.
	 */
	public Collection<PolicyDistributionGroupEntity> getPolicyDistributionGroups() {
		Collection<PolicyDistributionGroupEntity> policyDistributionGroups = null;
		try {
			PolicyDistributionGroupsController bl = getController();
			policyDistributionGroups = bl.getPolicyDistributionGroups();
		} catch (Exception e) {
			ConfigurationException confE = new ConfigurationException();
			String msg = "ERROR: PolicyDistributionGroupsHelper : getPolicyDistributionGroups exception : "
					+ e.getMessage();
			confE.setErrorDescription(msg);
			LogUtils.error(getClass(), msg, e);
			throw confE;
		}
		return policyDistributionGroups;
	}

	/**
	 * The controller method is named getPolicyDistributionGroupsByIds, and the id collection is
	 * passed through with no check for null or empty.
	 */
	public Collection<PolicyDistributionGroupEntity> getPolicyDistributionGroupByIds(
			Collection<Integer> groupIds) {
		Collection<PolicyDistributionGroupEntity> policyDistributionGroups = null;
		try {
			PolicyDistributionGroupsController bl = getController();
			policyDistributionGroups = bl
					.getPolicyDistributionGroupsByIds(groupIds);
		} catch (Exception e) {
			ConfigurationException confE = new ConfigurationException();
			String msg = "ERROR: PolicyDistributionGroupsHelper : getPolicyDistributionGroupByIds exception : "
					+ e.getMessage();
			confE.setErrorDescription(msg);
			LogUtils.error(getClass(), msg, e);
			throw confE;
		}
		return policyDistributionGroups;
	}

	/**
	 * Looks up the group holding the given device; the controller's answer, including null, is
	 * passed straight back.
	 */
	public PolicyDistributionGroupEntity getPolicyDistributionGroupByDeviceId(Integer deviceId) {
		
		PolicyDistributionGroupEntity policyDistributionGroup = null;
		try {
			PolicyDistributionGroupsController bl = getController();
			policyDistributionGroup = bl
					.getPolicyDistributionGroupByDeviceId(deviceId);
		} catch (Exception e) {
			ConfigurationException confE = new ConfigurationException();
			String msg = "ERROR: PolicyDistributionGroupsHelper : getPolicyDistributionGroupByDeviceId exception : "
					+ e.getMessage();
			confE.setErrorDescription(msg);
			LogUtils.error(getClass(), msg, e);
			throw confE;
		}
		return policyDistributionGroup;
	}

	/**
	 * false is returned only when the controller says so; a failure throws instead of falling back
	 * to the initial false.
	 */
	public boolean isDeviceInDistributionGroup(Integer deviceId) {
		boolean result = false;
		try {
			PolicyDistributionGroupsController bl = getController();
			result = bl
					.isDeviceInDistributionGroup(deviceId);
		} catch (Exception e) {
			ConfigurationException confE = new ConfigurationException();
			String msg = "ERROR: PolicyDistributionGroupsHelper : getPolicyDistributionGroupByDeviceId exception : "
					+ e.getMessage();
			confE.setErrorDescription(msg);
			LogUtils.error(getClass(), msg, e);
			throw confE;
		}
		return result;
	}

}
