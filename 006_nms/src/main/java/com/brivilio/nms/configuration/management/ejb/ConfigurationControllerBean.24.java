package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpWorkServerDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.policy.dto.PolicyDTO;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapToDeviceEntity;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

	/** EJBs used from within the session bean. */
	@EJB
	private DeviceControllerInternal deviceController;
    @EJB
    private TopologyControllerInternal topologyController;
    @EJB
    private PolicyControllerInternal policyController;

    @Resource
	private SessionContext ctx;

	/**
	 * Stores the status topic values in the device status and updates the
	 * policy ordering when the device supports multiple policies.
	 * 
	 * @param pk
	 *            of a device.
	 * @param statusTopicDTO
	 * @throws ConfigurationException
	 */
	public void setStatusTopicDTO(final Integer pk, final StatusTopicDTO statusTopicDTO) throws ConfigurationException {
		try {
			// Read once, before any change, so the multi-policy state and the policy ordering
			// below use the same answer.
			final boolean isMultiPolicySupports = DevicePropertyHelper.isPropertySupportedByDevice(
					Property.orthogonalPolicySupport, pk);
			final DeviceStatusDTO dStatusDTO = deviceController.getDeviceStatusDTO(pk);

			if (statusTopicDTO.isPowerChanged()) {
				dStatusDTO.setPower(statusTopicDTO.getPower());
			}
			if (statusTopicDTO.isFanChanged()) {
				dStatusDTO.setFan(statusTopicDTO.getFan());
			}
			// Bypass, bypass setting and remote bypass are updated together, only when the topic
			// allows it. Each of them has no change flag of its own.
			if (statusTopicDTO.isAllowUpdate()) {
				dStatusDTO.setBypass(statusTopicDTO.getBypass());
				dStatusDTO.setBypassSetting(statusTopicDTO.getBypassSetting());
				dStatusDTO.setRemoteBypass(statusTopicDTO.getRemoteBypass());
			}
			if (statusTopicDTO.isSecondaryPolicyEnableChanged()) {
				if (isMultiPolicySupports) {
					dStatusDTO.setMultiPolicyState(statusTopicDTO.getSecondaryPolicyEnable());
				}
			}
			// The status is written back even when no flag was set, which stores an unchanged
			// status.
			deviceController.setDeviceStatusDTO(pk, dStatusDTO);

			// The policy ordering is applied only after the status has been saved. An empty or
			// null policy collection leaves the existing policies untouched.
			if (isMultiPolicySupports && statusTopicDTO.isPolicyOrderingChanged()) {
				final Collection<PolicyDTO> policies = statusTopicDTO.getPolicies();
				if (policies != null && !policies.isEmpty()) {
					policyController.updatePoliciesDtosByDeviceId(pk, policies);
				}
			}
		} catch (Exception e) {
			final String msg = "Exception was thrown in setStatusTopicDTO ";
			LogUtils.error(getClass(), "ERROR: " + msg, e);
			throw new ConfigurationException(msg);
		}
	}


	/**
	 * Does nothing; the call has no effect on the device or on stored data.
	 */
	public void setSystemLimitsTopicDTO(final Integer pk) {
	}

	/**
	 * Update Working Unit Counter using SNMP get command.
	 * 
	 * @param dto
	 * @param devId
	 * @return
	 */
	public DeviceEventCounterDTO setWuCounterUpdate(final DeviceEventCounterDTO dto, final Integer devId) {
		// The given DTO is changed in place and returned; on failure it comes back with whatever
		// counters were set before the error.
		DeviceEventCounterDTO retDto = dto;
		try {
			final List varbindList = new java.util.ArrayList();
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wuCurrentMajorCounter, null));
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wuCurrentPatchCounter, null));

			final SNMPHelper helper = new SNMPHelper();
			final String sIP = deviceController.getDeviceNetAddrById(devId);
			// One GET request fetches both counters, so the major and patch values come from the
			// same response.
			final SNMPResponse r = helper.getRequest(sIP, varbindList);

			final Integer32 majorCounter = (Integer32) r
					.getVariableBindingValue(TopicDTOToSNMPConstants.wuCurrentMajorCounter);
			// A missing or non-integer value for either counter ends the update with an exception
			// that is only logged. If only the patch counter fails, the major counter has already
			// been set.
			retDto.setWuCurrentMajorCounter(new Integer(majorCounter.getValue()));

			final Integer32 patchCounter = (Integer32) r
					.getVariableBindingValue(TopicDTOToSNMPConstants.wuCurrentPatchCounter);
			retDto.setWuCurrentPatchCounter(new Integer(patchCounter.getValue()));

		} catch (Exception e) {
			LogUtils.error(getClass(), "ERROR: exception was thrown in setWuCounterUpdate ", e);
		}
		return retDto;
	}

	/**
	 * Called when a device license changes. The mobile reports and statistics export flags are
	 * applied to every routing entry that points at this device, on each collector of its topology
	 * units. The collector statistics export status is then updated.
	 */
	public void updateMobileReportsAndStatisticsExport(Integer deviceId, boolean isMobileReports,
			boolean isStatisticsExport) {
		ArrayList<Integer> smpIds = new ArrayList<Integer>();
		HashMap<Integer, List<Integer>> smpId2routingMapToDeviceId = new HashMap<Integer, List<Integer>>();
		Collection<TopologyUnitDTO> topologyUnitDTOs = topologyController.getTopologyUnitsByDeviceId(deviceId);
        NetworkDomainHelper networkDomainHelper= new NetworkDomainHelper();
		if (topologyUnitDTOs != null) {
			for (TopologyUnitDTO topologyUnitDTO : topologyUnitDTOs) {
				RedundantUnitDTO smpUnit = topologyUnitDTO.getCollectorUnit();
                // The routing maps are fetched once per topology unit and then scanned again for
                // every device in that unit. Every device in the unit therefore gets the same list
                // of routing entries.
                Collection<RoutingMapEntity> routingMapEntityList = networkDomainHelper.getRoutingMapsByRedundantUnitId(smpUnit.getId());
				for (RedundantToDeviceDTO smp : smpUnit.getUnitToDevices()) {
					Integer smpId = smp.getDeviceId();
					// The id is added once per unit membership, so a collector that belongs to
					// several units appears more than once and is processed more than once below.
					smpIds.add(smpId);
                    for (RoutingMapEntity routingMapEntity : routingMapEntityList) {
                        if (routingMapEntity.getDeviceList()!=null) {
                            for (RoutingMapToDeviceEntity routingMapToDeviceEntity : routingMapEntity.getDeviceList()) {
                                // Only routing entries that point at the device whose license
                                // changed are collected. Their ids are grouped under the collector
                                // device id.
                                if(routingMapToDeviceEntity.getDeviceId().equals(deviceId)) {
                                    List<Integer> list = smpId2routingMapToDeviceId.get(smpId);
                                    if (list==null) {
                                        list = new ArrayList<Integer>();
                                        smpId2routingMapToDeviceId.put(smpId, list);
                                    }
                                    list.add(routingMapToDeviceEntity.getId());
                                }
                            }
                        }
                    }
                }
			}
		}

        // When no routing map of any collector lists this device, no per-collector update is sent
        // at all, but the statistics export status below is still updated.
        if (!smpId2routingMapToDeviceId.isEmpty()) {
            for (Integer smfId: smpIds) {
		    boolean isSmpMobileReportsSupport = false;
		    // Collector device ids can be null and are skipped before any property lookup.
		    if (smfId == null) {
			  continue;
		}
		DevicePropertyHelper dph = new DevicePropertyHelper();
		ProductCapabilityDTO pcDto = dph.getProperty(smfId, Property.smpMobileReportsSupport);
		// Mobile report support is decided only by whether the property exists for the collector;
		// its value is not read.
		if (pcDto != null) {
		    isSmpMobileReportsSupport = true;
		}
		//update fup per smf, relevant routings
		if (isSmpMobileReportsSupport){
		    DeviceHelper dh = new DeviceHelper();
		    String smfIp = dh.getDeviceNetAddrById(smfId);
            // A collector can be in smpIds without any matching routing entry for this device, so
            // a missing list skips that collector.
            List<Integer> fupIdList= smpId2routingMapToDeviceId.get(smfId);
            if (fupIdList == null) {
                continue;
            }
            for (Integer fupId : fupIdList) {
                // Each routing entry is tried on its own, so one failed update is only logged at
                // debug level and the remaining entries and devices are still processed.
                try {
                    // The call goes through the business object instead of this, so that
                    // updateFupEntry runs with its own container-managed transaction settings; a
                    // plain this-call would bypass the container.
                    ConfigurationControllerInternal bo = ((ConfigurationControllerInternal) ctx.getBusinessObject(ConfigurationControllerInternal.class));
                    bo.updateFupEntry(smfIp, fupId, isMobileReports, isStatisticsExport);
                } catch (Exception ex) {
                    LogUtils.debug(getClass(), "Cannot update fup table at ip:[" + smfIp + "]");
                }
            }
		}
            }
        }

		// The statistics export status is always pushed to the collectors, whatever happened in
		// the per-entry updates above.
		Integer statExpStatus = isStatisticsExport ? DeviceRegistrationDTO.STATISTICS_EXPORT_STATUS_ON
				: DeviceRegistrationDTO.STATISTICS_EXPORT_STATUS_OFF;
		LogUtils.debug(getClass(), "License changed: statistics export:[" + statExpStatus + "] mobile reports:["
				+ isMobileReports + "] for device id:[" + deviceId + "]");
		updateCollectorStatisticsExportStatus(deviceId, statExpStatus);
		LogUtils.debug(getClass(), "License changed: after update statistics export");
	}

	/**
	 * variable bindings list that should be fetched from the Device at Boot
	 * time
	 * 
	 * @return
	 */
	private List addCountersVarbindsToGetFromDeviceAtBootTime(final List varbindList) {
		// Only the OIDs are listed; the null values mark these bindings as GET requests whose
		// values the device fills in.
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.eventPolicyCounter, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.eventConfigurationCounter, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.eventDefCounter, null));

		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.eventCatalogCounter, null));

		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.snmpRebootCounter, null));

		return varbindList;
	}

	/**
	 * Only the time zone is sent from the date topic, and only when its flag is set; the device id
	 * is not used.
	 */
	private List addDateTopicVarbindsToSetToDevice(final List varbindList, final DateTopicDTO dateTopicDTO,
			final Integer deviceId) {
		if (dateTopicDTO.isTimeZoneChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.timeZone, dateTopicDTO.getTimeZone()));
		}
		return varbindList;
	}

	/**
	 * Add a set of SNMP objects for update.
	 * 
	 * @param varbindList
	 * @param cocTopic
	 * @param deviceId
	 * @return
	 */
	private List addDeviceCOCTopicVarbindsToSetToDevice(final List varbindList, final DeviceCOCTopicDTO cocTopic,
			final Integer deviceId) {

		// Every field is sent only when its change flag is set, so the device receives only the
		// changed objects. A flagged field whose value is null throws a NullPointerException when
		// it is converted.
		if (cocTopic.isServerPeriodChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.cocServerPeriod, new Integer32(cocTopic
					.getServerPeriod().intValue())));
		}
		if (cocTopic.isServerRetriesChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.cocServerRetries, new Integer32(cocTopic
					.getServerRetries().intValue())));
		}
		if (cocTopic.isServerToutChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.cocServerTimeOut, new Integer32(cocTopic
					.getServerTout().intValue())));
		}
		if (cocTopic.isServicePeriodChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.cocServicePeriod, new Integer32(cocTopic
					.getServicePeriod().intValue())));
		}
		if (cocTopic.isServiceRetriesChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.cocServiceRetries, new Integer32(cocTopic
					.getServiceRetries().intValue())));
		}
		if (cocTopic.isServiceToutChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.cocServiceTimeOut, new Integer32(cocTopic
					.getServiceTout().intValue())));
		}
		if (cocTopic.isPortRedirectionChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.cocPortRedirection, new Integer32(cocTopic
					.getPortRedirection().intValue())));
		}

		if (cocTopic.isRedirectionTechniqueChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.redirectionTechnique, new Integer32(cocTopic
					.getRedirectionTechnique().intValue())));
		}
		if (cocTopic.isCaptivePortalPassPhraseChanged()) {

			// The pass phrase is converted with OldEncryptionUtils.downgrade before it is sent as
			// an octet string, so the device does not receive the value as stored in the topic.
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.captivePortalPassPhrase, new OctetString(
					OldEncryptionUtils.downgrade(cocTopic.getCaptivePortalPassPhrase()))));
		}
		if (cocTopic.isEmbeddedSensorActivationChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.spActivationState, new Integer32((cocTopic
					.getEmbeddedSensorActivation()).intValue())));
		}

		if (cocTopic.isVoipReportsActivationChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.voipActivationState, new Integer32((cocTopic
					.getVoipReportsActivation()).intValue())));
		}

		if (cocTopic.isHttpCdrGenerationEnableChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.httpCdrGenerationEnable, new Integer32((cocTopic
					.getHttpCdrGenerationEnable()).intValue())));
		}

		if (cocTopic.isHttpCdrGenerationRatePerSecondChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.httpCdrGenerationRatePerSecond, new Integer32(
					(cocTopic.getHttpCdrGenerationRatePerSecond()).intValue())));
		}

		if (cocTopic.isHttpCdrGenerationCompressionTypeChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.httpCdrGenerationCompressionType,
					new Integer32((cocTopic.getHttpCdrGenerationCompressionType()).intValue())));
		}

		if (cocTopic.isVdrGenerationEnableChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.vdrGenerationEnable, new Integer32((cocTopic
					.getVdrGenerationEnable()).intValue())));
		}
		if (cocTopic.isVdrGenerationRatePerSecondChanged()) {
			varbindList
					.add(getVariableBinding(TopicDTOToSNMPConstants.vdrGenerationRatePerSecond, new Integer32((cocTopic
							.getVdrGenerationRatePerSecond()).intValue())));
		}
		if (cocTopic.isVdrGenerationCompressionTypeChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.vdrGenerationCompressionType, new Integer32(
					(cocTopic.getVdrGenerationCompressionType()).intValue())));
		}
		// The change flag is for dynamic group activation, but the value sent comes from the
		// integrated service dynamic grouping getter.
		if (cocTopic.isDynamicGroupActivationChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.dynamicGroupingActivation, new Integer32(
					(cocTopic.getIntegratedServiceDynamicGroupingEnable()).intValue())));
		}

		if (cocTopic.isMmdrGenerationEnableChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.mmdrGenerationEnable, new Integer32((cocTopic
					.getMmdrGenerationEnable()).intValue())));
		}
		if (cocTopic.isMmdrGenerationRatePerSecondChanged()) {
			varbindList
					.add(getVariableBinding(TopicDTOToSNMPConstants.mmdrGenerationRatePerSecond, new Integer32((cocTopic
							.getMmdrGenerationRatePerSecond()).intValue())));
		}
		if (cocTopic.isMmdrGenerationCompressionTypeChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.mmdrGenerationCompressionType, new Integer32(
					(cocTopic.getMmdrGenerationCompressionType()).intValue())));
		}

		return varbindList;
	}

	/**
	 * update the IpSnmpTable
	 * 
	 * @return
	 */
	private List addDeviceIdentificationTopicVarbindsToSetToDevice(List varbindList,
			final DeviceIdentificationTopicDTO topicDTO, final Integer deviceId) throws ConfigurationException {

		// test if device is with ipv6
		final boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport,
				deviceId);

		// IPV4 out band **********************************************************************************************
		// out band interface
		final InterfaceDTO outBandVipi = getVipIByManagmentStatus(new Integer(1), deviceId);

		// A change to the address, the mask or the VLAN rewrites the whole out band row, passed as
		// index 1 to match the out band interface.
		if (topicDTO.isIpAddressOutbandChanged() || topicDTO.isNetworkMaskOutbandChanged()
				|| topicDTO.isVlanIdOutbandChanged()) {
			// update out band record in IpSnmpTable
			varbindList = updateRecordInIpSnmpTable(varbindList, topicDTO, outBandVipi, 1);
		}

		// outband default gateway
		if (topicDTO.isGatewayOutbandChanged()) {
			// in case default gateway address is null set 0.0.0.0
			String ipAsString = new String("0.0.0.0");
			if (topicDTO.getGatewayOutband() != null) {
				ipAsString = NetAddr.toIpv4Addr(topicDTO.getGatewayOutband());
			}
			// update out band gateway record
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.outbandGateway, new IpAddress(ipAsString)));
		}

		// IPV4 in band **********************************************************************************************
		// inband interface
		final InterfaceDTO inBandVipi = getVipIByManagmentStatus(new Integer(0), deviceId);

		// The in band row is rewritten the same way, with index 0 matching the in band interface
		// lookup.
		if (topicDTO.isIpAddressInbandChanged() || topicDTO.isNetworkMaskInbandChanged()
				|| topicDTO.isVlanIdInbandChanged()) {
			// update in band record in IpSnmpTable
			varbindList = updateRecordInIpSnmpTable(varbindList, topicDTO, inBandVipi, 0);
		}
		// inband default gateway
		if (topicDTO.isGatewayInbandChanged()) {
			// in case default gateway address is null set 0.0.0.0
			String gatewayAsString = new String("0.0.0.0");
			if (topicDTO.getGatewayInband() != null) {
				gatewayAsString = NetAddr.toIpv4Addr(topicDTO.getGatewayInband());
			}
			// update inband gateway record
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.inbandGateway, new IpAddress(gatewayAsString)));
		}

		// IPV6 ******************************************************************************************************
		if (isIPv6Supported) {
			// IPV6 outband
			if (topicDTO.isNetAddressOutbandChanged() || topicDTO.isNetMaskOutbandChanged()
					|| topicDTO.isVlanIdOutbandChanged()) {
				// update out band record in IpSnmpTable
				varbindList = updateRecordInIpSnmpTable(varbindList, topicDTO, outBandVipi, 1);
			}
			// IPV6 outband
			if (topicDTO.isGatewayOutbandChanged()) {
				// in case the out band address is null set 0:0:0:0:0:0:0:0
				String ipAsString = new String("0:0:0:0:0:0:0:0");
				if (topicDTO.getNetAddressOutband() != null) {
					ipAsString = topicDTO.getNetAddressOutband();
				}
				// update out band gateway record
				varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.outbandGateway, new IpAddress(ipAsString)));
			}
		}

		// server name
		if (topicDTO.isHostChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.hostName, new OctetString(topicDTO.getHost())));
		}
		// domain Name
		if (topicDTO.isDomainNameChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.domainName, new OctetString(topicDTO
					.getDomainName())));
		}
		// direct access
		if (topicDTO.isDirectAccessChanged()) {
			varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.directAccess, new Integer32(topicDTO
					.getDirectAccess().intValue())));
		}

		// work server ***********************************************************************************************
		// get the work server that the user have choosen
		final SnmpWorkServerDTO snmpWSDTO = getSnmpWorkServerInfo(new Integer(1),
				deviceId, topicDTO);

		// update the work server in the device side (the active or backup
		// as represented by data in topicDto)
		varbindList = updateWorkServerToDevice(varbindList, snmpWSDTO, topicDTO, deviceId);

		return varbindList;
	}

	/**
	 * variable bindings list that should be fetched from the Collector at Boot
	 * time GENERAL - the varbindList (snmp objects) that will always be fetched
	 * at boot time once per collection.
	 * 
	 * @param varbindList
	 * @return
	 */
	private List addGeneralVarbindsToGetFromCollectorAtBootTime(final List varbindList) {

		// Reboot counter
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.snmpRebootCounter, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.boxNumber, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.modelType, null));

		// save the system up time
		varbindList.add(getVariableBinding(SNMPOidConstants.sysUpTime, null));

		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.eventConfigurationCounter, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.eventDefCounter, null));

		return varbindList;

	}

	/**
	 * variable bindings list that should be fetched from the Collector at Boot
	 * time GENERAL - the varbindList (snmp objects) that will always be fetched
	 * at boot time once per collection.
	 * 
	 * @param varbindList
	 * @return
	 */
	private List addGeneralVarbindsToGetFromNewCollectorAtBootTime(final List varbindList) {

		// Reboot counter
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.snmpRebootCounter, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpSeriaNumber, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.modelType, null));

		// save the system up time
		varbindList.add(getVariableBinding(SNMPOidConstants.sysUpTime, null));

		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.eventDefCounterSmp, null));

		return varbindList;

	}

	/**
	 * variable bindings list that should be fetched from the Video Device at
	 * Boot time
	 * 
	 * @return
	 */
	private List<VariableBinding> addGeneralVarbindsToGetFromVideoDeviceAtBootTime(
			final List<VariableBinding> varbindList) {

		// model type
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.modelType, null));
		// save the system up time
		varbindList.add(getVariableBinding(SNMPOidConstants.sysUpTime, null));
		// Counters
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.eventPolicyCounter, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.eventConfigurationCounter, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.eventDefCounter, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.snmpRebootCounter, null));
		// LT collection status
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.ltCollectionEnabled, null));
		// software version
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.softwareVersion, null));

		return varbindList;
	}

	/**
	 * Add http cdr configuration topic varbinds to be collected from
	 * device.
	 * 
	 * @param varbindList
	 * @return
	 */
	private List addHttpCdrConfTopicVarbindsToGetFromDeviceAtBootTime(final List varbindList) {
		// http
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.httpCdrGenerationEnable, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.httpCdrGenerationRatePerSecond, null));
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.httpCdrGenerationCompressionType, null));

		return varbindList;
	}
}
