package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.license.dto.LicenseDTO;
import com.brivilio.nms.admin.license.utils.EncodeProcessor;
import com.brivilio.nms.admin.license.utils.LicenseUtil;
import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.collectors.exception.CollectorException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.asymmetric.client.AsymHelper;
import com.brivilio.nms.configuration.asymmetric.ejb.AsymDeviceEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.distributiongroups.client.PolicyDistributionGroupsHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAccountingTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseDMTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseDataMediationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileReportsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSPTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.RedirectionTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.management.dto.WuConfDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.utils.PolicyValidationUtils;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

	@EJB
	private DeviceControllerInternal deviceController;

	@EJB
	private NMSCache nmsCache;

	private String EMPTY_STRING = String.valueOf("");

	/**
	 * Set one or more topics of configuration objects into DB. Based on provided DTOs, partial update occurs on fields that are set only.
	 * On system-level, where no single CS is managed (no NX license, CSs are not in the system) some objects, such as port and nic will not be saved into DB by their nature.
	 */
	public void setConfiguration(Integer pk, ConfigurationDTO confDTO) throws ConfigurationException, CollectorException {

		// The millisecond timestamp keeps the cache key apart from earlier calls; two calls in the
		// same millisecond get the same id.
		String callerId = String.valueOf("ConfigurationControllerBean.setConfiguration_" + System.currentTimeMillis());
		try {
			nmsCache.startThreadLocalCache(callerId);
			ProductIDKeyTopicDTO pkeyTopicDTO = confDTO.getProductIDKeyTopicDTO();
			SecurityTopicDTO securityTopicDTO = confDTO.getSecurityTopicDTO();
			SnmpTopicDTO snmpTopicDTO = confDTO.getSnmpTopicDTO();
			Collection nicTopicCollection = confDTO.getNicTopicCollection();
			PortsTopicDTO portsTopicDTO = confDTO.getPortsTopicDTO();
			NetworkingTopicDTO networkingTopicDTO = confDTO.getNetworkingTopicDTO();
			DeviceIdentificationTopicDTO dIdentificationTopicDTO = confDTO.getDeviceIdentificationTopicDTO();
			DateTopicDTO dateTopicDTO = confDTO.getDateTopicDTO();
			EnterpriseSnmpTopicDTO eSnmpTopicDTO = confDTO.getEnterpriseSnmpTopicDTO();
			EnterpriseServersTopicDTO eServersTopicDTO = confDTO.getEnterpriseServersTopicDTO();
			StatusTopicDTO statusTopicDTO = confDTO.getStatusTopicDTO();
			RedirectionTopicDTO redirectionTopicDTO = confDTO.getRedirectionTopicDTO();
			DeviceCOCTopicDTO cocTopic = confDTO.getCocTopic();
			WuConfDTO wuConfDTO = confDTO.getWuConfDTO();
			EnterpriseAccountingTopicDTO eAccountingTopic = confDTO.getEAccountingTopic();
			EnterpriseSPTopicDTO spDTO = confDTO.getEnterpriseSpDTO();
			EnterpriseMobileTopicDTO mobDTO = confDTO.getMobileTopicDTO();
			EnterpriseAddedServicesTopicDTO wsTopic = confDTO.getEnterpriseWebSafeDTO();
			EnterpriseNetAwarnessTopicDTO enterpriseNetAwarnessTopicDTO = confDTO.getEnterpriseNetAwarnessTopicDTO();
			EnterpriseMobileReportsTopicDTO enterpriseMobileReportsTopicDTO = confDTO.getEnterpriseMobileReportsTopicDTO();
			EnterpriseDataMediationTopicDTO enterpriseDataMediationTopicDTO = confDTO.getEnterpriseDataMediationTopicDTO();
			EnterpriseDMTopicDTO enterpriseDMTopicDTO = confDTO.getEnterpriseDMTopicDTO();
			EnterpriseCsTopicDTO enterpriseCsTopicDTO = confDTO.getEnterpriseCsTopicDTO();
			EnterpriseGeneralTopicDTO eGeneralTopicDTO = confDTO.getEnterpriseGeneralTopicDTO();




			// Redundancy is validated before the pk check, so it also runs when pk is null;
			// validateActiveRedundancy then receives a null pk.
			if (networkingTopicDTO != null && networkingTopicDTO.isRedundencyModeChanged()) {
				Integer redundancyMode = networkingTopicDTO.getRedundencyMode();
				validateActiveRedundancy(pk, redundancyMode);
			}
			
			// With a null pk (system level) the NIC, port, LAG, COC and dQoS checks are skipped
			// and nothing is pushed to a device; only the topic setters below run.
			if (pk != null) {				
				if (nicTopicCollection != null) {
					// Previous port usage is recorded before validateNicChangePossibility, so
					// validation can compare the requested NICs against what was in use before.
					testAndSavePreviousPortUsageInNic(pk, nicTopicCollection);
					validateNicChangePossibility(pk, nicTopicCollection);
				}
				// NICs are checked only when the ports topic marks them as changed; a non-null
				// list alone does not trigger validation.
				if (portsTopicDTO != null && portsTopicDTO.getNics() != null && portsTopicDTO.isNicsChanged()) {
					testAndSavePreviousPortUsageInNic(pk, portsTopicDTO.getNics());
					validateNicChangePossibility(pk, portsTopicDTO.getNics());
				}
				if (portsTopicDTO != null && portsTopicDTO.getLags() != null && portsTopicDTO.isLagsChanged()) {
					// LAG validation is given the NICs from the same request, which may be null
					// when only LAGs changed.
					validateLagChangePossibility(pk, portsTopicDTO.getLags(), portsTopicDTO.getNics());
				}
				if (cocTopic != null && cocTopic.isDynamicGroupActivationChanged()) {
					PolicyValidationUtils.validatePolicyOnDynamicGroupingChange(pk, cocTopic.getIntegratedServiceDynamicGroupingEnable());
				}
				if (cocTopic != null && cocTopic.isRedirectionTechniqueChanged()) {
					validateUnidirectional(pk, cocTopic);
				}
				if (networkingTopicDTO != null && networkingTopicDTO.isInternalDQosSupportChanged()) {
					validateInternalDQos(pk, networkingTopicDTO);
				}
				// Every validation above runs before anything is sent to the device, so a failed
				// check leaves the device untouched.
				setConfigurationToDevice(pk, confDTO);
			}
			if (pkeyTopicDTO != null) {
				setProductIDKeyTopicDTO(pk, pkeyTopicDTO);
			}
			if (securityTopicDTO != null) {
				setSecurityTopicDTO(pk, securityTopicDTO);
			}
			if (snmpTopicDTO != null) {
				setSnmpTopicDTO(pk, snmpTopicDTO);
			}			
			
			// LAGs are saved only when flagged as changed and non-null, the same condition used
			// for their validation.
			if (portsTopicDTO != null && portsTopicDTO.getLags() != null && portsTopicDTO.isLagsChanged()) {
				setLagTopicDTO(pk, portsTopicDTO.getLags());
			}
			
			if (networkingTopicDTO != null) {
				setNetworkingTopicDTO(pk, networkingTopicDTO);
			}
			if (dIdentificationTopicDTO != null) {
				setDeviceIdentificationTopicDTO(pk, dIdentificationTopicDTO);
			}
			if (dateTopicDTO != null) {
				setDateTopicDTO(pk, dateTopicDTO);
			}
			if (cocTopic != null) {
				// The false flag is passed on every call from this method.
				setDeviceCOCTopicDTO(pk, cocTopic,false);
			}
			if (redirectionTopicDTO != null) {
				setRedirectionTopicDTO(pk, redirectionTopicDTO);
			}
			if (eSnmpTopicDTO != null) {
				setEnterpriseSnmpTopicDTO(eSnmpTopicDTO);
			}
			if (eServersTopicDTO != null) {
				setEnterpriseServersTopicDTO(eServersTopicDTO);
			}
			if (statusTopicDTO != null) {
				setStatusTopicDTO(pk, statusTopicDTO);
			}
			
			// The enterprise topic setters below take no pk; they apply system-wide whether or not
			// a device is given.
			if (mobDTO != null) {
				setMobileTopicDTO(mobDTO);
			}
			if (wuConfDTO != null) {
				setEnterpriseWuTopicDTO(wuConfDTO);
			}
			if (eAccountingTopic != null) {
				setEnterpriseAccountingTopicDTO(eAccountingTopic);
			}
			if (spDTO != null) {
				setEnterpriseSPTopicDTO(spDTO);
			}
			if (wsTopic != null) {
				setEnterpriseAddedServicesTopicDTO(wsTopic);
			}
			if (enterpriseNetAwarnessTopicDTO != null) {
				setEnterpriseNetAwarnessTopicDTO(enterpriseNetAwarnessTopicDTO);
			}
			if (enterpriseMobileReportsTopicDTO != null) {
				setEnterpriseMobileReportsTopicDTO(enterpriseMobileReportsTopicDTO);
			}
			if (enterpriseDataMediationTopicDTO != null) {
				setEnterpriseDataMediationTopicDTO(enterpriseDataMediationTopicDTO);
			}
			if (enterpriseDMTopicDTO != null) {
				setEnterpriseDMTopicDTO(enterpriseDMTopicDTO);
			}

			if (eGeneralTopicDTO != null) {
				setEnterpriseGeneralTopicDTO(eGeneralTopicDTO);
			}
			
			if (enterpriseCsTopicDTO != null) {
				setEnterpriseCsTopicDTO(enterpriseCsTopicDTO);
			}


		} catch (Exception e) {
			String msg = "Error in setConfiguration due to: ";
			// The message falls back in order: the ConfigurationException description, then the
			// exception message, then the description of a ConfigurationException cause. If none
			// applies, only the prefix is kept.
			if (e instanceof ConfigurationException) {
				msg += (((ConfigurationException) e).getErrorDescription());
			} else if (null != e.getMessage()) {
				msg += e.getMessage();
			} else if (null != e.getCause() && e.getCause() instanceof ConfigurationException){
				msg += (((ConfigurationException) e.getCause()).getErrorDescription());
			}
			LogUtils.error(getClass(), msg);
			ConfigurationException ce = new ConfigurationException(msg, e);
			ce.setErrorDescription(msg);
			// Cache changes made on this thread are rolled back only on failure; the transaction
			// attribute governs the database rollback.
			nmsCache.rollbackCacheFromCurrentThread();
			throw ce;
		}finally{
			// The thread-local cache is always removed under callerId, even after a failure, so
			// the next call on a pooled thread starts clean.
			nmsCache.removeThreadLocalCache(callerId);
		}
	}

	/**
	 * Throws only when the bypassed or blocked host list was marked changed and the device lacks
	 * the selective bypass property. A null topic passes.
	 */
	private void validateBypassedAndBlockedHostLists(Integer deviceId, NetworkingTopicDTO networkingTopic) {
		
		final boolean networkingTopicChanged = networkingTopic != null;
		final boolean bypassedHostListChanged = networkingTopicChanged && networkingTopic.isBypassedHostListIdChanged();
		final boolean blockedHostListChanged = networkingTopicChanged && networkingTopic.isBlockedHostListIdChanged();
		// proceed to asking device properties only if any bypassed or blocked hosts list was changed
		if (bypassedHostListChanged || blockedHostListChanged) {
			DevicePropertyHelper propertyHelper = new DevicePropertyHelper();
			final boolean bypassedAndBlockedHostListsSupported = propertyHelper.isSupported(deviceId, Property.selectiveBypassBypassedAndBlockedHostLists);
			if (!bypassedAndBlockedHostListsSupported) {
				final String message = String.format("Device with ID %d does not support bypassed and blocked host lists for Selective Bypass.", deviceId);
				throw new ConfigurationException(message);
			}
		}
	}


	// No validation is currently performed on a redirection technique change.
	private void validateUnidirectional(Integer pk, DeviceCOCTopicDTO cocTopic) {
	}

	/**
	 * Returns the serial taken from the decoded key, or null when no key is given; in that case no
	 * check runs at all.
	 */
	private String validateSgveBoxKey(Integer pk, String activationKey, String activationSerial) {
		String serialFromActKey = null;
		if (null != activationKey) {
			// Activation key is received. It is valid if:
			// 1. can be properly decoded and parsed to LicenseDTO.
			// 2. its serial number matches the activation serial.

			String licDecoded = null;
			LicenseDTO licenseDTO = null;
			// A decode or parse failure of any kind becomes one ConfigurationException, and the
			// original cause is dropped.
			try {
				licDecoded = EncodeProcessor.doDecoding(activationKey);
				licenseDTO = LicenseUtil.getLicenseFromStr(licDecoded);
			} catch (Exception e) {
				String msg = "License decode error for device id:[" + pk + "], cannot proceed.";
				LogUtils.error(this.getClass(), "ERROR: " + msg);
				ConfigurationException ce = new ConfigurationException(msg);
				ce.setErrorDescription(msg);
				throw ce;
			}

			serialFromActKey = licenseDTO.getHeader().getSerialNumber();

			//Validate serialNumber parsed from LicenseDTO against serialNumber in activation serial number field.
			if (null == activationSerial) {
				// A key such as "a-SER123-b-c" splits into four parts, and "SER123" becomes the
				// activation serial. Any other number of parts leaves the serial null.
				String[] arr = activationKey.split("-");
				if (arr.length == 4 && arr[1] != null && !arr[1].equals(EMPTY_STRING)) {
					//activation serial is contained INSIDE the 2nd part of the activation key. Use it!
					activationSerial = arr[1];
				}
			}
			// An empty or null serial inside the key skips the match check. Otherwise a null
			// activation serial always fails, because equals(null) is false.
			if (null != serialFromActKey && !serialFromActKey.equals(EMPTY_STRING) && !serialFromActKey.equals(activationSerial)) {
				String msg = "Wrong activation serial number for device id:[" + pk + "], cannot proceed.";
				LogUtils.error(this.getClass(), "ERROR: " + msg);
				ConfigurationException ce = new ConfigurationException(msg);
				ce.setErrorDescription(msg);
				throw ce;
			}

			// 3. check if already contains SBE devices with same serialNumber 
			DeviceHelper dh = new DeviceHelper();
			Set <Integer> modTypes = new HashSet<Integer>();
			modTypes.add(DeviceModelType.SGVE.getModelTypeId());
			modTypes.add(DeviceModelType.SGVE200.getModelTypeId());
			// Serials of existing SGVE and SGVE200 devices are fetched with pk passed in, and a
			// match with the key's serial is rejected as a duplicate.
			Collection<String> serials = dh.getAllSerialsByType(pk, modTypes);
			if (!serials.isEmpty() && serials.contains(serialFromActKey)) {
				String msg = "Activation serial number for device id:[" + pk + "] is duplicate at NX, cannot proceed.";
				LogUtils.error(this.getClass(), "ERROR: " + msg);
				ConfigurationException ce = new ConfigurationException(msg);
				ce.setErrorDescription(msg);
				throw ce;
			}
			// 4. check length of serialKey is never more than 30 chars:
			if (null != serialFromActKey && serialFromActKey.length() > 30) {
				String msg = "Activation serial number for device id:[" + pk + "] has more than 30 characters, cannot proceed.";
				LogUtils.error(this.getClass(), "ERROR: " + msg);
				ConfigurationException ce = new ConfigurationException(msg);
				ce.setErrorDescription(msg);
				throw ce;
			}
		}
		return serialFromActKey;
	}

	/**
	 * Internal dQoS counts as supported when the device has any record for the property; its value
	 * is not read.
	 */
	private void validateInternalDQos(Integer pk, NetworkingTopicDTO networkingTopicDTO) throws ConfigurationException {
		DevicePropertyHelper dph = new DevicePropertyHelper();
		boolean isInternalDQosSupported = false;
		ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.deviceInternalDQOSSupport);
		if (null != pcDto) {
			isInternalDQosSupported = true;
		}
		if (isInternalDQosSupported && networkingTopicDTO.isInternalDQosSupportChanged()) {

			DeviceStatusDTO dstatusDTO = deviceController.getDeviceStatusDTO(pk);

			Integer newStatus = networkingTopicDTO.getInternalDQosSupport();
			Integer prevStatus = dstatusDTO.getInternalDQosState();
			// Only a real change is checked. If the new or the previous state is null, validation
			// is skipped.
			if (null != newStatus && prevStatus != null && !newStatus.equals(prevStatus)) {
				AsymHelper ash = new AsymHelper();
				AsymDeviceEntity deviceEnt = ash.getAsymDeviceByDeviceId(pk);
				if (deviceEnt == null) {
					String msg = new String("Device id=[" + pk + "], not included into Asymmetry group. Set InternalDQosState=[" + newStatus + "]");
					LogUtils.debug(getClass(), msg);
				} else {
					Integer dQosAsymState = deviceEnt.getDqosEnable();
					// Rejected only when both the new internal state and the asymmetry group's
					// dQoS are 1, so disabling is always allowed. A null group dQoS value would
					// throw a NullPointerException here.
					if (newStatus.intValue() == dQosAsymState.intValue() && newStatus.intValue() == 1) {
						String msg = "Device already participates in dQoS (in the asymmetry group). Please disable dQoS in the asymmetry group before enabling the internal dQoS";
						LogUtils.error(getClass(), msg);
						ConfigurationException ce = new ConfigurationException(msg);
						ce.setErrorDescription(msg);
						throw ce;
					}
				}
			}
		}
	}

	/**
	 * Each part runs only when its change flag is set. A failure in a later part leaves earlier
	 * parts applied, and it is rethrown without its cause.
	 */
	private void setEnterpriseGeneralTopicDTO(EnterpriseGeneralTopicDTO topicDTO) {
		try {
			if (topicDTO.isMultiPolicyEnableValueChanged()) {
				ParameterHelper paramHelper = ParameterHelper.getInstance();
				// The global parameter is updated before distribution to devices, so it stays
				// changed if distribution fails.
				ParameterDTO paramDTO = paramHelper.getParameter("Policy", "OrthogonalPolicyEnabled");
				paramDTO.setIntVal(topicDTO.getMultiPolicyEnableValue().intValue());
				paramHelper.modifyParameter(paramDTO);
				//distribute the global multi-policy setting to NEs
				distributeGlobalMultiPolicyToNE(topicDTO.getMultiPolicyEnableValue());
			}
			if (topicDTO.isPolicyDistributionGroupChanged()) {
				PolicyDistributionGroupsHelper helper = new PolicyDistributionGroupsHelper();
				helper.updatePolicyDistributionGroups(topicDTO);
			}
			
			if (topicDTO.isEnableNXReportsChanged()) {
				//update the NX reports setting on the CS
				CsConfigHelper csCfgHelper = new CsConfigHelper();
				csCfgHelper.updateEnableNXReports(topicDTO.isEnableNXReports());
			}
			
			
			
		} catch (Exception ex) {
			String msg = "Exception was thrown in setEnterpriseGeneralTopicDTO to set to NEs.";
			LogUtils.error(getClass(), "ERROR: " + msg, ex);
			throw new ConfigurationException(msg);
		}
	}

	/**
	 * Pushes the setting only to devices of md type 0 that support orthogonal policy. A null id
	 * list distributes nothing and logs a count of 0.
	 */
	private void distributeGlobalMultiPolicyToNE(Integer multiPolicyEnableValue) throws ConfigurationException {

		LogUtils.debug(getClass(), "Begin distribution of multiPolicyEnableValue :[" + multiPolicyEnableValue + "]");
		Collection<Integer> ids = new DeviceHelper().getDeviceIdsByMdType(0);
		int index = 0;
		if (ids != null) {
			for (Integer deviceId: ids) {
				boolean isMultiPolicySupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.orthogonalPolicySupport, deviceId);
				if (isMultiPolicySupported) {
					setMultiPolicyGlobalEnable(deviceId, multiPolicyEnableValue);
					index++;
				}
			}
		}
		LogUtils.debug(getClass(), "End distribution of multiPolicyEnableValue, distributed to :[" + index + "] NEs");
	}

	/**
	 * Same pattern as the multi-policy distribution, filtered on dynamic rules support. The value
	 * sent is chosen inside setDynamicRulesGlobalEnable.
	 */
	private void distributeGlobalDynamicRulesToNE() throws ConfigurationException {

		LogUtils.debug(getClass(), "Begin distribution of dynamicRules configuration");
		Collection<Integer> ids = new DeviceHelper().getDeviceIdsByMdType(0);
		int index = 0;
		if (ids != null) {
			for (Integer deviceId: ids) {
				boolean isDynamicRulesSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.deviceDynamicRulesSupport, deviceId);
				if (isDynamicRulesSupported) {
					setDynamicRulesGlobalEnable(deviceId);
					index++;
				}
			}
		}
		LogUtils.debug(getClass(), "End distribution of dynamicRules configuration, distributed to :[" + index + "] NEs");
	}

	
	/**
	 * Rebuilds only a subset of topics from the database (no ports, COC or enterprise topics) and
	 * pushes them to the device without running the validations in setConfiguration.
	 */
	public void setConfigurationFromDBToDevice(Integer pk) throws ConfigurationException {

		try {
			ConfigurationDTO configurationDTO = new ConfigurationDTO();

			configurationDTO.setProductIDKeyTopicDTO(getProductIDKeyTopicDTO(pk));
			configurationDTO.setSecurityTopicDTO(getSecurityTopicDTO(pk));
			configurationDTO.setSnmpTopicDTO(getSnmpTopicDTO(pk));
			configurationDTO.setNicTopicCollection(getNicTopicDTO(pk));
	
			configurationDTO.setNetworkingTopicDTO(getNetworkingTopicDTO(pk));
			configurationDTO.setDeviceIdentificationTopicDTO(getDeviceIdentificationTopicDTO(pk));

			configurationDTO.setDateTopicDTO(getDateTopicDTO(pk));

			configurationDTO.setRedirectionTopicDTO(getRedirectionTopicDTO(pk));
			configurationDTO.setStatusTopicDTO(getStatusTopicDTO(pk));

			setConfigurationToDevice(pk, configurationDTO);

		} catch (Exception e) {
			// The caught exception is kept as the cause, but no error description is set, unlike
			// setConfiguration.
			String err = new String("setConfigurationFromDBToDevice:exception");
			LogUtils.error(getClass(), err, e);
			throw new ConfigurationException(err, e);
		}

	}

}
