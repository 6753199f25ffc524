package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.attribute.client.SmpAvpAttributeHelper;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.device.ejb.DeviceEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.dto.WorkServerBaseClassDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.TopologyCollectorDTOManager;
import com.brivilio.nms.topology.util.NxToSmfConverter;
import com.brivilio.nms.topology.util.smfdto.SmfParameter;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcess;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcessHandler;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;
import com.brivilio.smf.configws.dataobject.enums.SdAvpUpdates;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import org.snmp4j.smi.Integer32;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {


    @EJB
    private DeviceControllerInternal deviceController;

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    public void clearSelectiveBypass(Integer deviceId) throws ConfigurationException {
        try {
            boolean isSelectiveBypassSupported = false;
            boolean isSelectiveBypassHostListSupported = false;

            DevicePropertyHelper dph = new DevicePropertyHelper();

            ProductCapabilityDTO pcDto = dph.getProperty(deviceId, Property.selectiveBypass);
            if (pcDto != null) {
                isSelectiveBypassSupported = true;
            }
            pcDto = dph.getProperty(deviceId, Property.selectiveBypassEnhancedSupport);
            if (pcDto != null) {
                isSelectiveBypassHostListSupported = true;
            }
            boolean bypassedAndBlockedHostListsSupported = dph.isSupported(deviceId, Property.selectiveBypassBypassedAndBlockedHostLists);
            // Nothing is sent and nothing is stored unless the device has the selectiveBypass
            // property; in that case the method returns quietly without error.
            if (isSelectiveBypassSupported) {
                String deviceIp = new DeviceHelper().getDeviceNetAddrById(deviceId);
                List varsToSet = new ArrayList();
                // State value 2 is the value written when clearing bypass; the same 2 is stored in
                // the DTO below, so the two must be kept in step if either changes.
                varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.selectiveBypassState, new Integer32(2)));
                varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.selectiveVlanGroup, new Integer32(0)));
                if (isSelectiveBypassHostListSupported) {
                    varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.selectiveHostList, new Integer32(0)));
                }

                // reset the bypassed and blocked host lists to their default
                if (bypassedAndBlockedHostListsSupported) {
                    // The two raw OIDs are the bypassed and blocked host list settings; both are
                    // reset to HOST_LIST_DEFAULT_VALUE rather than 0, and the DTO below records
                    // the same default so the stored state matches what the device now holds.
                    varsToSet.add(getVariableBinding("1.3.6.1.4.1.2603.5.2.6.28.5.0",
                            new Integer32(NetworkingTopicDTO.HOST_LIST_DEFAULT_VALUE.intValue())));
                    varsToSet.add(getVariableBinding("1.3.6.1.4.1.2603.5.2.6.28.7.0",
                            new Integer32(NetworkingTopicDTO.HOST_LIST_DEFAULT_VALUE.intValue())));
                }
                SNMPHelper snmpHelper = new SNMPHelper();
                snmpHelper.setRequest(deviceIp, varsToSet);

                LogUtils.debug(this.getClass(), "Device id:[" + deviceId + "] selective bypass cleared.");

                // The stored networking topic is updated only after the SNMP set returns without
                // throwing, and it mirrors exactly the variables that were sent: the host list
                // fields are marked changed only when the matching capability exists, so
                // unsupported fields are left untouched in storage.
                NetworkingTopicDTO dto = new NetworkingTopicDTO();
                dto.setSelectiveBypass(2);
                dto.setSelectiveBypassChanged(true);
                dto.setVlanGroupId(0);
                dto.setVlanGroupIdChanged(true);
                if (isSelectiveBypassHostListSupported) {
                    dto.setHostListId(0);
                    dto.setHostListIdChanged(true);
                }
                if (bypassedAndBlockedHostListsSupported) {
                    dto.setBypassedHostListId(NetworkingTopicDTO.HOST_LIST_DEFAULT_VALUE);
                    dto.setBypassedHostListIdChanged(true);
                    dto.setBlockedHostListId(NetworkingTopicDTO.HOST_LIST_DEFAULT_VALUE);
                    dto.setBlockedHostListIdChanged(true);
                }
                setNetworkingTopicDTO(deviceId, dto);
                LogUtils.debug(this.getClass(), "Device id:[" + deviceId + "] NetworkingTopicDTO updated after clearing selective bypass data.");
            }
        } catch (Exception e) {
            throw new ConfigurationException("clearSelectiveBypass throw an Exception " + e.getMessage());
        }
    }

    private DeviceIdentificationTopicDTO createDeviceIdentificationTopicFromSnmpResponse(SNMPResponse r, Integer deviceId) throws ConfigurationException {
        try {
            DeviceIdentificationTopicDTO dto = new DeviceIdentificationTopicDTO();

            // Without IPv6 management support, gateways are read as IPv4 strings and converted to
            // int; a converted value of 0 is stored as null, meaning no gateway is set.
            boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
            if (!isIPv6Supported) { //ipv4 behavior
                String tempIpString = r.getVariableBindingValue(TopicDTOToSNMPConstants.inbandGateway).toString();
                Integer tempIp = new Integer(NetAddr.toIntIpv4(tempIpString));
                if (tempIp == 0) {
                    dto.setGateway(null);
                } else {
                    dto.setGateway(tempIp);
                }
                dto.setGatewayChanged(true);

                tempIpString = r.getVariableBindingValue(TopicDTOToSNMPConstants.outbandGateway).toString();
                tempIp = new Integer(NetAddr.toIntIpv4(tempIpString));
                // The outband gateway sets no Changed flag here, unlike the inband gateway above.
                if (tempIp == 0) {
                    dto.setGatewayOB(null);
                } else {
                    dto.setGatewayOB(tempIp);
                }

            } else {//for ipv6 device
                // On IPv6 devices the address is read from the table row indexed by the outband
                // interface id, for example alIpExtAddr + ".3" for interface 3. If there is no
                // such interface or it has no id, no gateway or outband address is filled in.
                InterfaceDTO ifc = getVipiInterfaceOutband(deviceId);
                if (ifc != null) {
                    Integer index = ifc.getIfId();
                    if (index != null) {
                        //get type of address
                        Integer addrType = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.alIpExtAddrType + "." + index)).getValue();
                        String tempIpEnc = r.getVariableBindingValue(TopicDTOToSNMPConstants.alIpExtAddr + "." + index).toString();
                        // An empty value or "noSuchObject" clears the outband address to "" and
                        // flags it as changed, so an absent row on the device overwrites the
                        // stored value.
                        if (tempIpEnc == null || tempIpEnc.isEmpty() || "noSuchObject".endsWith(tempIpEnc)) {
                            dto.setNetAddressOutband("");
                            dto.setNetAddressOutbandChanged(true);
                        } else if (addrType != null && addrType.equals(1)) {
                            Integer tempIp = new Integer(NetAddr.toIntIpv4(tempIpEnc));
                            if (tempIp == 0) {
                                dto.setGatewayOB(null);
                            } else {
                                dto.setGatewayOB(tempIp);
                            }
                            dto.setGatewayChanged(true);
                        } else if (addrType != null && addrType.equals(2)) {
                            dto.setNetAddressOutband(tempIpEnc);
                            dto.setNetAddressOutbandChanged(true);
                        }
                    }
                }
            }
            String tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.hostName).toString();
            dto.setHost(tempString);
            dto.setHostChanged(true);
            tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.domainName).toString();
            dto.setDomainName(tempString);
            dto.setDomainNameChanged(true);

            DevicePropertyHelper dph = new DevicePropertyHelper();
            ProductCapabilityDTO pcDto = dph.getProperty(deviceId, Property.directAccess);
            // Direct access is read only when the device reports the directAccess property, since
            // the variable is expected in the response only for such devices.
            if (pcDto != null) {
                int tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.directAccess)).getValue();
                dto.setDirectAccess(tempInt);
                dto.setDirectAccessChanged(true);
            }
            // The work server settings are built with index 1 from the same response, and all
            // three server slots are marked changed even when a slot is empty.
            WorkServerBaseClassDTO wsBaseClass = generateWSBaseClassFromSnmp(r, new Integer(1), deviceId);
            dto.setPrimaryWorkServerDTO(wsBaseClass.getPrimaryWorkServerDTO());
            dto.setSecondaryWorkServerDTO(wsBaseClass.getSecondaryWorkServerDTO());
            dto.setTertiaryWorkServerDTO(wsBaseClass.getTertiaryWorkServerDTO());
            dto.setPrimaryWorkServerDTOChanged(true);
            dto.setSecondaryWorkServerChanged(true);
            dto.setTertiaryWorkServerChanged(true);
            
            return dto;
        } catch (Exception e) {
            String msg = "Exception was thrown in createDeviceIdentificationTopicFromSnmpResponse ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }

    }

    private SecurityTopicDTO createSecurityTopicFromSnmpResponse(SNMPResponse r) throws ConfigurationException {
        try {
            SecurityTopicDTO dto = new SecurityTopicDTO();
            int tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.isTelnetEnabled)).getValue();
            dto.setIsTelnetEnabled(new Integer(tempInt));
            dto.setTelnetEnabledChanged(true);
            tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.isPingEnabled)).getValue();
            dto.setIsPingEnabled(new Integer(tempInt));
            dto.setPingEnabledChanged(true);
            tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.consoleTelnetTimeout)).getValue();
            dto.setConsoleTelnetTimeout(new Integer(tempInt));
            dto.setConsoleTelnetTimeoutChanged(true);
            tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.http)).getValue();
            dto.setHttp(new Integer(tempInt));
            dto.setHttpChanged(true);

            tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.enhancedTcpSec)).getValue();
            dto.setEnhancedTcpSec(new Integer(tempInt));
            dto.setEnhancedTcpSecChanged(true);

            tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.lcdEnabled)).getValue();
            dto.setLcdEnabled(new Integer(tempInt));
            dto.setLcdEnabledChanged(true);

            tempInt = ((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.ssh)).getValue();
            dto.setSsh(new Integer(tempInt));
            dto.setSshChanged(true);

            return dto;
        } catch (RuntimeException e) {
            String msg = "Exception was thrown in createSecurityTopicFromSnmpResponse ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }

    }

    private SnmpTopicDTO createSnmpTopicFromSnmpResponse(SNMPResponse r, boolean isNewSnmpAgent) throws ConfigurationException {
        try {
            SnmpTopicDTO dto = new SnmpTopicDTO();
            String tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.contact).toString();
            dto.setContact(tempString);
            dto.setContactChanged(true);
            tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.location).toString();
            dto.setLocation(tempString);
            dto.setLocationChanged(true);
            tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.systemName).toString();
            dto.setSystemName(tempString);
            dto.setSystemNameChanged(true);

            // Newer SNMP agents report the description under a different OID; only one of the two
            // is read.
            if (isNewSnmpAgent) {
                tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.sysDescrSMP).toString();
                dto.setSystemDescription(tempString);
                dto.setSystemDescriptionChanged(true);
            } else {
                tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.systemDescription).toString();
                dto.setSystemDescription(tempString);
                dto.setSystemDescriptionChanged(true);
            }
            dto.setAllowUpdate(true);

            return dto;
        } catch (RuntimeException e) {
            String msg = "Exception was thrown in createSnmpTopicFromSnmpResponse ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }

    }

    public void deleteDevice(Integer pk) throws ConfigurationException {
        try {
            deviceController.deleteDevice(pk);
        } catch (Exception e) {
            String errMsg = "failed to delete device";
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    public void distributeEnterpriseAddedServices2Device(Integer devId) {
        distributeAddedServices2Device(devId);
    }

    public void distributeEnterpriseAddedServicesTopicDTO2Device(Integer devId) throws ConfigurationException {
        EnterpriseAddedServicesTopicDTO asTopic = getEnterpriseAddedServicesTopicDTO(true);
        if (asTopic == null) {
            String msg = "Error in distribution of Added Services parameters to device id=[" + devId + "]. Topic is null.";
            LogUtils.error(this.getClass(), msg);
            throw new ConfigurationException(msg);
        }
        distributeEnterpriseAddedServicesTopicDTO2Device(devId, asTopic);
    }

    /**
     * The device id is taken from the first topology device whose address matches ipAddress. If
     * none matches, every step that is tied to a device is skipped, but the mobile parameters and
     * the PCC table are still sent.
     */
    public void distributeMobileTopicDTO2SMP(String ipAddress, EnterpriseMobileTopicDTO mtDTO) {
        Integer deviceId = null;
        DeviceHelper deviceHelper = new DeviceHelper();
        Collection<DeviceTopologyDTO> topologyDevices = deviceHelper.getTopologyDevicesByNetAddressOrUiName(ipAddress, "");
        if (topologyDevices != null && topologyDevices.iterator().hasNext()) {
            deviceId = topologyDevices.iterator().next().getId();
        }
        Collection<SmfProcessHandler> smfProcessHandlers = new ArrayList<SmfProcessHandler>();
        // All SMF table changes are collected as handlers and sent together in one batch at the
        // end. Session updates, Sd subscription and RADIUS targets are instead pushed right away
        // through separate SMPConfigHandler calls, so they can reach the SMP before the batch is
        // sent, or even if the batch later fails.
        Collection smfParameters = mobileTopicDTO2SmfParameters(mtDTO);
        if (smfParameters != null && smfParameters.size() > 0) {
            SmfProcessHandler smfProcessHandler = new SmfProcessHandler(ipAddress, new SmfTableProcess(SmfProcess.Process.MODIFY, smfParameters));
            smfProcessHandlers.add(smfProcessHandler);
        }
        SmfTableProcess smfTableProcess = null;
        NxToSmfConverter nxToSmfConverter = new NxToSmfConverter();
        if (deviceId != null) {
            boolean isSmpAvpSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.smpAvpSupport, deviceId);
            if (isSmpAvpSupport) {
                smfTableProcess = nxToSmfConverter.getAttributeSmfTableProcess(deviceId);
                if (smfTableProcess != null) {
                    SmfProcessHandler smfProcessHandler = new SmfProcessHandler(ipAddress, smfTableProcess);
                    smfProcessHandlers.add(smfProcessHandler);
                }
            }
        }
        if (deviceId != null) {
            boolean enforceSSL = deviceHelper.isEnforceSSLConnectionToDevice(deviceId);
            boolean isSmpSessionUpdatesAvpSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.smpSessionUpdatesAvpSupport, deviceId);
            if (isSmpSessionUpdatesAvpSupport) {
                SmpAvpAttributeHelper smpAvpAttributeHelper = new SmpAvpAttributeHelper();
                Collection<SmpSessionUpdatesAttributeEntity> smpSesUpdAttributes = smpAvpAttributeHelper.getAllSmpSessionUpdatesAttributes();
                if (smpSesUpdAttributes != null && !smpSesUpdAttributes.isEmpty()) {
                    sendSmpSessionUpdatesToSmp(smpSesUpdAttributes, ipAddress, enforceSSL);
                }

                distributeSdSubscriptionParamsByWebService(mtDTO, ipAddress, enforceSSL);
            }
            boolean isRadiusTargetSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.smpRadiusTargetSupport, deviceId);
            RedundantHelper h = new RedundantHelper();
            boolean isInSmpGroup = h.isInUnit(deviceId);
            // RADIUS targets are sent only when the device supports them and belongs to a
            // redundancy unit.
            if (isRadiusTargetSupport && isInSmpGroup) {
                Collection<SmpRadiusTargetEntity> smpRadiusTargets = getSmpRadiusTargets();
                // The IPv6 management capability also determines whether hostname targets are
                // allowed.
                boolean ipv6AndHostnameSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
                if (smpRadiusTargets != null) {
                    distributeRadiusTarget(smpRadiusTargets, ipAddress, enforceSSL, ipv6AndHostnameSupported);
                }
            }
        }
        smfTableProcess = nxToSmfConverter.getPCCSmfParamTableProcess();
        if (smfTableProcess != null) {
            SmfProcessHandler smfProcessHandler = new SmfProcessHandler(ipAddress, smfTableProcess);
            smfProcessHandlers.add(smfProcessHandler);
        }
        // The one-time redirect flag is read from the global "SMF" parameter
        // sub_one_time_redirect_enable and written as PCC/sub_one_time_redirect; if that parameter
        // is absent, nothing is sent.
        if (deviceId != null && new DevicePropertyHelper().isSupported(deviceId, Property.smpSubscriberOneTimeRedirect)) {
            ParameterDTO parameterDTO = ParameterHelper.getInstance().getParameter("SMF", "sub_one_time_redirect_enable");
            if (parameterDTO != null) {
                SmfParameter smfParameter = new SmfParameter();
                smfParameter.setName("PCC");
                smfParameter.setSubName("sub_one_time_redirect");
                smfParameter.setIntVal(parameterDTO.getIntVal());
                smfProcessHandlers.add(new SmfProcessHandler(ipAddress, new SmfTableProcess(SmfProcess.Process.MODIFY, smfParameter)));
            }
        }
        if (smfProcessHandlers != null && !smfProcessHandlers.isEmpty()) {
            // Failures in the batch are returned as a list rather than thrown, and this method
            // only logs them, so callers are never told that the distribution failed.
            List<Throwable> throwableList = TopologyCollectorDTOManager.distributeProcessesToSMP(smfProcessHandlers, false);
            if (throwableList != null && throwableList.size() > 0) {
                String msg = "Exception in modify SMP parameters for ip:[" + ipAddress + "]";
                LogUtils.error(this.getClass(), msg);
            }
        }
    }

    private void distributeRadiusTarget(Collection<SmpRadiusTargetEntity> smpRadiusTargets, String ipAddress, boolean enforceSSL, boolean ipv6AndHostnameSupported) {
        SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ipAddress, enforceSSL);
        smpConfigHandler.distributeRadiusTarget(smpRadiusTargets, ipv6AndHostnameSupported);
    }

    private void sendSmpSessionUpdatesToSmp(Collection<SmpSessionUpdatesAttributeEntity> smpSesUpdAttributes, String ipAddress, boolean enforceSSL) {
        SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ipAddress, enforceSSL);
        smpConfigHandler.distributeSessionUpdates(smpSesUpdAttributes);
    }

    private void distributeSdSubscriptionParamsByWebService(EnterpriseMobileTopicDTO mtDTO, String ipAddress, boolean enforceSSL) {
        SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ipAddress, enforceSSL);
        Map<String, Integer> changedSdParams = getParams(mtDTO);
        smpConfigHandler.distributeSdSubscription(changedSdParams);
    }

    /**
     * This builds a map from each Sd AVP update name to the value in the mobile topic; the values
     * may be null if the topic leaves them unset.
     */
    private Map<String, Integer> getParams(EnterpriseMobileTopicDTO mtDTO) {
        Map<String, Integer> params = new HashMap<String, Integer>();
        params.put(SdAvpUpdates.PLMN_CHANGE.toString(), mtDTO.getPlmn());
        params.put(SdAvpUpdates.RAI_CHANGE.toString(), mtDTO.getRai());
        params.put(SdAvpUpdates.TAI_CHANGE.toString(), mtDTO.getTai());
        params.put(SdAvpUpdates.USER_LOCATION_CHANGE.toString(), mtDTO.getUserLocation());
        params.put(SdAvpUpdates.RAT_CHANGE.toString(), mtDTO.getRatType());
        return params;
    }

    public Collection<DeviceTopologyDTO> findAllCollectorNativeTopologyDevices(Integer nativeCollectorId) throws ConfigurationException {
        try {
            // The named query takes the collector id as positional parameter 1. Each entity is
            // converted through the device controller, and any failure aborts the whole lookup.
            Query query = manager.createNamedQuery("Device.findAllCollectorNativeDevices");
            query.setParameter(1, nativeCollectorId);
            List<DeviceEntity> selected = (List<DeviceEntity>) query.getResultList();
            Collection<DeviceTopologyDTO> retval = new ArrayList<DeviceTopologyDTO>(selected.size());
            for (Iterator<DeviceEntity> i = selected.iterator(); i.hasNext();) {
                DeviceEntity local = i.next();
                DeviceTopologyDTO dto = deviceController.getTopologyDeviceDTO(local);
                retval.add(dto);
            }
            return retval;
        } catch (Exception e) {
            String errMsg = "failed to look up all collectors' natives";
            LogUtils.error(this.getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }
}
