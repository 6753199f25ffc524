/*
 * Builds the audit text for a configuration change. extract pulls each known topic DTO out of the
 * action's parameters, and for each one present a matching set* method writes labelled values into
 * the shared StringFormatter; the final text is returned. getTransactionMnemonic checks the same
 * topics in the same order and returns the mnemonic of the first one found, or Unknown. Numeric
 * codes become readable labels, secrets are masked, and ids are resolved to names through catalog
 * and device helpers created on demand. Each list item is built in its own nested StringFormatter,
 * and its text is attached as one entry. Items whose change status is not loggable are either
 * skipped or labelled as deletions.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.catalog.charging.ca.client.ChargingApplicationHelper;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.vlan.client.VlanCatalogHelper;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupEntity;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.attribute.ejb.SmpAvpFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpMessageTriggerEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpServicePlanFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSourceIpFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpTargetIpEntity;
import com.brivilio.nms.configuration.attribute.ejb.TriggerMessageTypes;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;
import com.brivilio.nms.configuration.device.dto.LagDTO;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsAggregationEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDataSourcesEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroup2CollectorEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.ETLToExternalDMEntity;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmAttrOverrideEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketRoleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmFilterAttrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleConditionEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputSdrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputUdrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputDDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.util.DmRoleKeyEnum;
import com.brivilio.nms.configuration.management.datamediation.util.InputFilteringOperationEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerTypeEnum;
import com.brivilio.nms.configuration.management.enumeration.CDRFileFormat;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;
import com.brivilio.nms.configuration.netawr.enumeration.SensitivityMethodEnum;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;
import com.brivilio.nms.configuration.servers.ejb.WorkServerEntity;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;

import java.time.DayOfWeek;
import java.time.Month;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The class has no fields, so one instance can serve any number of calls. Each helper is created
 * inside the method that uses it, and all output goes to the StringFormatter passed in.
 */
public class ConfigurationParamsExtractor implements ParamExtractor {
    /**
     * Runs every topic check in a fixed order and appends to the same formatter, so when a context
     * holds several topics, each adds its own entries in turn. The device id and name are read
     * first because the device-level set* methods receive that id.
     */
    public String extract(ActionContext context, StringFormatter formatter) {


        // The first Integer parameter is taken as the device id. When it is present, the String
        // parameter is logged as the device name and the network address is looked up by that id.
        Integer deviceId = ParamsExtractorUtils.getParam(context.getParams(), Integer.class);
        if (deviceId != null) {
            String deviceName = ParamsExtractorUtils.getParam(context.getParams(), String.class);
            formatter.add("Device Name", deviceName);
            DeviceHelper deviceHelper = new DeviceHelper();
            formatter.add("Device Network Address", deviceHelper.getDeviceNetAddrById(deviceId));
        }

        // Each topic below follows one pattern: ask ParamsExtractorUtils.getParam for a parameter
        // of that class, and call the matching set* method only when one is found. The
        // device-level methods receive deviceId even when it is null.
        ProductIDKeyTopicDTO pkeyTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), ProductIDKeyTopicDTO.class);
        if (pkeyTopicDTO != null) {
            setDeviceProductIDKeyTopicDTO(deviceId, pkeyTopicDTO, formatter);
        }

        SnmpTopicDTO snmpTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), SnmpTopicDTO.class);
        if (snmpTopicDTO != null) {
            setDeviceSnmpTopicDTO(deviceId, snmpTopicDTO, formatter);
        }

        SecurityTopicDTO securityTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), SecurityTopicDTO.class);
        if (securityTopicDTO != null) {
            setDeviceSecurityTopicDTO(deviceId, securityTopicDTO, formatter);
        }

        NetworkingTopicDTO networkingTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), NetworkingTopicDTO.class);
        if (networkingTopicDTO != null) {
            setDeviceNetworkingTopicDTO(deviceId, networkingTopicDTO, formatter);
        }

        DeviceIdentificationTopicDTO deviceIdentificationTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), DeviceIdentificationTopicDTO.class);
        if (deviceIdentificationTopicDTO != null) {
            setDeviceIPProperties(deviceId, deviceIdentificationTopicDTO, formatter);
        }

        DateTopicDTO dateTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), DateTopicDTO.class);
        if (dateTopicDTO != null) {
            setDeviceDateTopicDTO(deviceId, dateTopicDTO, formatter);
        }

        DeviceCOCTopicDTO cocTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), DeviceCOCTopicDTO.class);

        if (cocTopicDTO != null) {
            setDeviceServiceActivation(deviceId, cocTopicDTO, formatter);
        }

        PortsTopicDTO portsTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), PortsTopicDTO.class);
        // Only one port list is logged. When both NICs and LAGs changed, the NIC branch wins and
        // the LAG change does not appear in this text; getTransactionMnemonic makes the same
        // choice and returns NIC.
        if(portsTopicDTO != null) {
        	if (portsTopicDTO.isNicsChanged()) {
        		setDeviceNicCollection(deviceId, portsTopicDTO.getNics(), formatter);
        	} else if (portsTopicDTO.isLagsChanged()) {
        		setDeviceLagCollection(deviceId, portsTopicDTO.getLags(), formatter);
        	}
        }

        // The enterprise topics from here on do not take the device id, and nothing they log
        // depends on it.
        EnterpriseServersTopicDTO enterpriseServersTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseServersTopicDTO.class);
        if(enterpriseServersTopicDTO != null) {
        	setEnterpriseServersTopicDTO(enterpriseServersTopicDTO, formatter);
        }
        
        EnterpriseSnmpTopicDTO enterpriseSnmpTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseSnmpTopicDTO.class);
        if(enterpriseSnmpTopicDTO != null) {
        	setEnterpriseSnmpTopicDTO(enterpriseSnmpTopicDTO, formatter);
        }

        EnterpriseMobileTopicDTO mobileTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseMobileTopicDTO.class);
        if(mobileTopicDTO != null) {
        	setEnterpriseSMP(mobileTopicDTO, formatter);
        }

        EnterpriseAccountingTopicDTO eAccountingTopic = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseAccountingTopicDTO.class);
        if(eAccountingTopic != null) {
        	setAccountingTopicDTO(eAccountingTopic, formatter);
        }
        
        WuConfDTO wuConfDTO = ParamsExtractorUtils.getParam(context.getParams(), WuConfDTO.class);
        if(wuConfDTO != null) {
        	setProtocolUpdates(wuConfDTO, formatter);
        }

        EnterpriseSPTopicDTO spDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseSPTopicDTO.class);
        if(spDTO != null) {
            setServiceProtector(spDTO, formatter);
        }
        EnterpriseAddedServicesTopicDTO wsTopic = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseAddedServicesTopicDTO.class);
        if(wsTopic != null) {
            setIntegratedService(wsTopic, formatter);
        }
        EnterpriseNetAwarnessTopicDTO enterpriseNetAwarnessTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseNetAwarnessTopicDTO.class);
        if(enterpriseNetAwarnessTopicDTO != null) {
        	setNetAwarnessTopicDTO(enterpriseNetAwarnessTopicDTO, formatter);
        }
        EnterpriseMobileReportsTopicDTO enterpriseMobileReportsTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseMobileReportsTopicDTO.class);
        if(enterpriseMobileReportsTopicDTO != null) {
        	setMobileReportsTopicDTO(enterpriseMobileReportsTopicDTO, formatter);
        }
        EnterpriseDMTopicDTO enterpriseDMTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseDMTopicDTO.class);
        if(enterpriseDMTopicDTO != null) {
        	setDataMediationTopicDTO(enterpriseDMTopicDTO, formatter);
        }

        EnterpriseGeneralTopicDTO eGeneralTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseGeneralTopicDTO.class);
        if(eGeneralTopicDTO != null) {
        	setEnterpriseGeneralTopicDTO(eGeneralTopicDTO, formatter);
        }

        EnterpriseCsTopicDTO enterpriseCsTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseCsTopicDTO.class);
        if(enterpriseCsTopicDTO != null) {
            setEnterpriseCsTopicDTO(enterpriseCsTopicDTO, formatter);
        }
        // Returns the text of everything added above. When no known topic and no device id were
        // found, nothing was added by this call.
        return formatter.toString();
    }

    // Secrets are not written to the audit text in clear; null stays null so an unset value is still visible.
    private String maskSecret(String secret) {
        return secret != null ? "******" : null;
    }

    private void setDeviceProductIDKeyTopicDTO(Integer deviceId, ProductIDKeyTopicDTO pkeyTopicDTO, StringFormatter formatter) {
        formatter.add("Activation Key", pkeyTopicDTO.getActivationKey());

        // A code outside 1 to 3 is logged with its raw number, for example
        // "Error in Limitation Type (5)".
        formatter.add("Bandwith Limitation Type", 1 == pkeyTopicDTO.getBwLimitsType() ? "Inbound & Outbound Defined Separately" :
                2 == pkeyTopicDTO.getBwLimitsType() ? "Inbound & Outbound Defined the Same" :
                        3 == pkeyTopicDTO.getBwLimitsType() ? "Half-Duplex" : "Error in Limitation Type (" + pkeyTopicDTO.getBwLimitsType() + ")");

        // getSystemLimitsTopicDTO() and getMaxBW() must both return non-null values, since
        // toString is called on the result directly.
        formatter.add("Maximum Bandwith", pkeyTopicDTO.getSystemLimitsTopicDTO().getMaxBW().toString());

        // A limit of 0 or below is shown as Max Allowed: 0 gives Max Allowed, while 5000 gives
        // "5000". The getter result is unboxed for the comparison, so it must not be null. The
        // outbound limit below follows the same rule.
        formatter.add("Inbound Bandwidth Limit", pkeyTopicDTO.getBwLimitsIn() > 0 ? pkeyTopicDTO.getBwLimitsIn().toString() : "Max Allowed");
        formatter.add("Outbound Bandwidth Limit", pkeyTopicDTO.getBwLimitsOut() > 0 ? pkeyTopicDTO.getBwLimitsOut().toString() : "Max Allowed");
    }

    private void setDeviceSnmpTopicDTO(Integer deviceId, SnmpTopicDTO snmpTopicDTO, StringFormatter formatter) {
        // The three text fields are copied as given, nulls included.
        formatter.add("Contact", snmpTopicDTO.getContact());
        formatter.add("Location", snmpTopicDTO.getLocation());
        formatter.add("System Name", snmpTopicDTO.getSystemName());
    }

    private void setDeviceSecurityTopicDTO(Integer deviceId, SecurityTopicDTO securityTopicDTO, StringFormatter formatter) {
        // Each flag is true only when its code is exactly 1. Null and any other number both log
        // false, so here an unset value cannot be told apart from a disabled one.
        formatter.add("Telnet", (securityTopicDTO.getIsTelnetEnabled() != null && securityTopicDTO.getIsTelnetEnabled() == 1));
        formatter.add("Ping Reply", (securityTopicDTO.getIsPingEnabled() != null && securityTopicDTO.getIsPingEnabled() == 1));
        formatter.add("Enhanced TCP Security", (securityTopicDTO.getEnhancedTcpSec() != null && securityTopicDTO.getEnhancedTcpSec() == 1));
        formatter.add("SSH", (securityTopicDTO.getSsh() != null && securityTopicDTO.getSsh()== 1));
        formatter.add("SSL to NX", (securityTopicDTO.getSsl() != null && securityTopicDTO.getSsl() == 1));

        // Unlike the flags above, LCD editing has three outcomes: code 1 gives true, code 2 gives
        // false, and null or any other code leaves null, so the entry shows as unset.
        Boolean lcdValue = null;
        if (securityTopicDTO.getLcdEnabled() != null) {
            if (securityTopicDTO.getLcdEnabled() == 1) {
                lcdValue = true;
            } else if (securityTopicDTO.getLcdEnabled() == 2) {
                lcdValue = false;
            }
        }
        formatter.add("LCD Editing on NetEnforcer", lcdValue);
        // The timeout is logged as returned, with no conversion or default.
        formatter.add("Console/Telnet Connection Timeout", securityTopicDTO.getConsoleTelnetTimeout());

        // Host Access lists the addresses left after dropping the local address and any entry
        // whose status is deleted. For example, three entries, one local and one deleted, give a
        // single IP. When nothing is left, or the list is null or empty, the text is Unrestricted
        // instead of an empty list.
        Collection<DeviceAccessListDTO> deviceAccessListDTOs = securityTopicDTO.getAllowedHosts();
        if (deviceAccessListDTOs != null && deviceAccessListDTOs.size() > 0) {
            StringFormatter sf = new StringFormatter();
            int i = 0;
            for (DeviceAccessListDTO deviceAccessListDTO : deviceAccessListDTOs) {
                String currIP = deviceAccessListDTO.getNetAddr();
                // getNetAddr() and getStatus() are both dereferenced, so every entry must carry an
                // address and a status.
                if (!currIP.equals(NetAddr.LOCAL_IP) && !deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_DELETED)) {
                    sf.add("IP", currIP);
                    i++;
                }
            }
            if (i == 0) {
                formatter.add("Host Access", "Unrestricted");
            } else {
                formatter.addArray("Host Access", sf.toString());
            }
        } else {
            formatter.add("Host Access", "Unrestricted");
        }
    }

    private void setDeviceNetworkingTopicDTO(Integer deviceId, NetworkingTopicDTO networkingTopicDTO, StringFormatter formatter) {
        // Uses the same 1/2/other mapping as the LCD setting for three settings in turn. One
        // variable is shared, and it is set back to null before each setting.
        Boolean boolValue = null;
        if (networkingTopicDTO.getSpanningTreeStatus() != null) {
            if (networkingTopicDTO.getSpanningTreeStatus() == 1) {
                boolValue = true;
            } else if (networkingTopicDTO.getSpanningTreeStatus() == 2) {
                boolValue = false;
            }
        }
        formatter.add("Spanning Tree", boolValue);

        boolValue = null;
        if (networkingTopicDTO.getIsLearningBridgeEnabled() != null) {
            if (networkingTopicDTO.getIsLearningBridgeEnabled() == 1) {
                boolValue = true;
            } else if (networkingTopicDTO.getIsLearningBridgeEnabled() == 2) {
                boolValue = false;
            }
        }
        formatter.add("Learning Bridge", boolValue);

        boolValue = null;
        if (networkingTopicDTO.getDoubleSession() != null) {
            if (networkingTopicDTO.getDoubleSession() == 1) {
                boolValue = true;
            } else if (networkingTopicDTO.getDoubleSession() == 2) {
                boolValue = false;
            }
        }
        formatter.add("Double Sessions", boolValue);

        // TAP Mode is true for device mode 2; the flags after it are true for code 1. All of them
        // log false on null.
        formatter.add("TAP Mode", (networkingTopicDTO.getDeviceMode() != null && networkingTopicDTO.getDeviceMode() == 2));
        formatter.add("Bypass Unit", (networkingTopicDTO.getBypassUnit() != null && networkingTopicDTO.getBypassUnit() == 1));
        formatter.add("HTTP User Defined Signatures", (networkingTopicDTO.getUdsState() != null && networkingTopicDTO.getUdsState() == 1));
        formatter.add("Predictive DPI", (networkingTopicDTO.getEnablePDPI() != null && networkingTopicDTO.getEnablePDPI() == 1));
        formatter.add("IPv6", (networkingTopicDTO.getIpv6Support() != null && networkingTopicDTO.getIpv6Support() == 1));
        formatter.add("Internal dQos", (networkingTopicDTO.getInternalDQosSupport() != null && networkingTopicDTO.getInternalDQosSupport() == 1));

        // Redundancy codes 1 to 4 map to names. Null or any other code logs an empty string rather
        // than null.
        String value = "";
        if (networkingTopicDTO.getRedundencyMode() != null) {
            switch (networkingTopicDTO.getRedundencyMode()) {
                case 1:
                    value = "Standalone";
                    break;
                case 2:
                    value = "Parallel";
                    break;
                case 3:
                    value = "Serial";
                    break;
                case 4:
                    value = "Active";
                    break;
                default:
                    value = "";
            }
        }
        formatter.add("Redundancy Mode", value);

        // Filtering Rules is true only when selective bypass is 1. Only in that case are the
        // permitted, bypassed and blocked host lists, the network side and the VLAN group logged.
        boolean isFilteringRulesEnabled = networkingTopicDTO.getSelectiveBypass() != null && networkingTopicDTO.getSelectiveBypass().intValue() == 1;
        formatter.add("Filtering Rules", isFilteringRulesEnabled);


        if (isFilteringRulesEnabled) {
            String hostListName = "";
            // The permitted host list is resolved through a one-element id list, and the first
            // returned entity's name is used. When the catalog returns nothing, or the id is null,
            // the name stays empty.
            Integer hostListId = networkingTopicDTO.getHostListId();
            if(hostListId != null) {
                HostCatalogHelper hch = new HostCatalogHelper();
                List<Integer> ids = new ArrayList<>();
                ids.add(hostListId);
                Collection<HostEntity> coll = hch.getHostsByIds(ids);
                if (coll != null && !coll.isEmpty()) {
                    hostListName = coll.iterator().next().getName();
                }
            }
            // Logged even when empty, so the entry is present whenever filtering rules are on.
            formatter.add("Permitted Host List", hostListName);

            value = "";
            // Network side 1 logs Internal and 2 logs External; null or any other code logs an
            // empty string.
            if (networkingTopicDTO.getHostListNetworkSide() != null) {
                switch (networkingTopicDTO.getHostListNetworkSide()) {
                    case 1:
                        value = "Internal";
                        break;
                    case 2:
                        value = "External";
                        break;
                    default:
                        value = "";
                }
            }
            formatter.add("Permitted Host List Network Side", value);

            // The bypassed and blocked lists go through getHostListName, which asks by a single id
            // and never yields null.
            String bypassedHostListName = getHostListName(networkingTopicDTO.getBypassedHostListId());
            formatter.add("Bypassed Host List", bypassedHostListName);

            String blockedHostListName = getHostListName(networkingTopicDTO.getBlockedHostListId());
            formatter.add("Blocked Host List", blockedHostListName);

            // The VLAN group is looked up by its local id in the same way as the host list. The
            // first returned group's name is used, and the name stays empty when there is no
            // match.
            Integer vlanGroupId = networkingTopicDTO.getVlanGroupId();
            String vlanGroupName = "";
            if(vlanGroupId != null) {
                VlanCatalogHelper vch = new VlanCatalogHelper();
                List<Integer> ids = new ArrayList<>();
                ids.add(vlanGroupId);
                Collection<VlanGroupEntity> coll = vch.getVlanGroupEntriesByLocalIds(ids);
                if (coll != null && !coll.isEmpty()) {
                    vlanGroupName = coll.iterator().next().getName();
                }
            }
            formatter.add("Vlan Group For Bypass", vlanGroupName);
        }
        // Tethering detection is logged whether or not filtering rules are on, and is true only
        // for code 1.
        formatter.add("Tethering Detection", (networkingTopicDTO.getTetherDetectState() != null && networkingTopicDTO.getTetherDetectState()== 1));
    }

    /**
     * Turns a null name from the catalog into an empty string, so the audit entry does not show
     * null.
     */
    private String getHostListName(Integer hostId) {
        HostCatalogHelper hostHelper = new HostCatalogHelper();
        String name = hostHelper.getHostNameById(hostId);
        return Optional.ofNullable(name).orElse("");
    }

    private void setDeviceIPProperties(Integer deviceId, DeviceIdentificationTopicDTO deviceIdentificationTopicDTO, StringFormatter formatter) {
        // Each address, mask and VLAN value is converted only when present. A null field logs null
        // instead of being passed to the NetAddr conversions.
        formatter.add("Out-of-band IP", deviceIdentificationTopicDTO.getIpAddressOutband() != null ? NetAddr.toIpv4Addr(deviceIdentificationTopicDTO.getIpAddressOutband()) : null);
        formatter.add("Out-of-band Network Mask", deviceIdentificationTopicDTO.getNetworkMaskOutband() != null ? NetAddr.maskBits2Ipv4Addr(deviceIdentificationTopicDTO.getNetworkMaskOutband()) : null);
        formatter.add("Out-of-band Default Gateway", deviceIdentificationTopicDTO.getGatewayOutband() != null ? NetAddr.toIpv4Addr(deviceIdentificationTopicDTO.getGatewayOutband()) : null);
        formatter.add("Out-of-band VLAN ID", deviceIdentificationTopicDTO.getVlanIdOutband() != null ? deviceIdentificationTopicDTO.getVlanIdOutband().toString() : null);
        formatter.add("Connection Control IP", deviceIdentificationTopicDTO.getIpAddressInband() != null ? NetAddr.toIpv4Addr(deviceIdentificationTopicDTO.getIpAddressInband()) : null);
        formatter.add("Connection Control Network Mask", deviceIdentificationTopicDTO.getNetworkMaskInband() != null ? NetAddr.maskBits2Ipv4Addr(deviceIdentificationTopicDTO.getNetworkMaskInband()) : null);
        formatter.add("Connection Control Default Gateway", deviceIdentificationTopicDTO.getGatewayInband() != null ? NetAddr.toIpv4Addr(deviceIdentificationTopicDTO.getGatewayInband()) : null);
        formatter.add("Connection Control VLAN ID", deviceIdentificationTopicDTO.getVlanIdInband() != null ? deviceIdentificationTopicDTO.getVlanIdInband().toString() : null);
        // Host and domain names are copied as given.
        formatter.add("Host Name", deviceIdentificationTopicDTO.getHost());
        formatter.add("Domain Name", deviceIdentificationTopicDTO.getDomainName());
        // A work server is logged only when ActionContext reports its change status as loggable. A
        // server whose status is not loggable adds no Primary or Secondary Server entry.
        if (deviceIdentificationTopicDTO.getPrimaryWorkServerDTO() != null && ActionContext.isLoggableStatus(deviceIdentificationTopicDTO.getPrimaryWorkServerDTO().getChangeStatus())) {
            formatter.add("Primary Server", deviceIdentificationTopicDTO.getPrimaryWorkServerDTO().getNetAddr());
        }
        if (deviceIdentificationTopicDTO.getSecondaryWorkServerDTO() != null && ActionContext.isLoggableStatus(deviceIdentificationTopicDTO.getSecondaryWorkServerDTO().getChangeStatus())) {
            formatter.add("Secondary Server", deviceIdentificationTopicDTO.getSecondaryWorkServerDTO().getNetAddr());
        }
        // Direct Access is true only for code 1.
        formatter.add("Direct Access", (deviceIdentificationTopicDTO.getDirectAccess() != null && deviceIdentificationTopicDTO.getDirectAccess() == 1));
    }

    private void setDeviceDateTopicDTO(Integer deviceId, DateTopicDTO dateTopicDTO, StringFormatter formatter) {
        // The time zone is logged as stored, without conversion.
        formatter.add("Timezone", dateTopicDTO.getTimeZone());
    }

    /**
     * Reports service activation settings. Several entries are added only for features the device
     * supports, checked per device id through DevicePropertyHelper, so deviceId must identify the
     * device for those checks.
     */
    private void setDeviceServiceActivation(Integer deviceId, DeviceCOCTopicDTO cocTopicDTO, StringFormatter formatter) {
        // The six timing and retry values are logged as returned, nulls included.
        formatter.add("Service Timeout", cocTopicDTO.getServiceTout());
        formatter.add("Service Period", cocTopicDTO.getServicePeriod());
        formatter.add("Service Retries", cocTopicDTO.getServiceRetries());
        formatter.add("Server Timeout", cocTopicDTO.getServerTout());
        formatter.add("Server Period", cocTopicDTO.getServerPeriod());
        formatter.add("Server Retries", cocTopicDTO.getServerRetries());
        formatter.add("Port Redirection", (cocTopicDTO.getPortRedirection() != null && cocTopicDTO.getPortRedirection() == 1));

        DevicePropertyHelper helper = new DevicePropertyHelper();

        // The passphrase is added only for devices that support captive portal encryption, and
        // even then only in masked form.
        boolean bIsCaptivePortalParamnessEncrypEnabled = helper.isSupported(deviceId, Property.captivePortalEncryption);
        if (bIsCaptivePortalParamnessEncrypEnabled) {
            formatter.add("Captive Portal Passphrase", maskSecret(cocTopicDTO.getCaptivePortalPassPhrase()));
        }

        boolean bIsCaptivePortalEnabled = helper.isSupported(deviceId, Property.captivePortalRedirectionTechnique);
        if (bIsCaptivePortalEnabled) {
            // Redirection codes 1 to 4 map to names. An unknown code logs null, while a null code
            // adds no entry at all.
            if (cocTopicDTO.getRedirectionTechnique() != null) {
                String val;
                switch (cocTopicDTO.getRedirectionTechnique()) {
                    case 1: val = "Default"; break;
                    case 2: val = "On Request"; break;
                    case 3: val = "On Reply"; break;
                    case 4: val = "On Reply Unidirectional"; break;
                    default: val = null; break;
                }
                formatter.add("Captive Portal Redirection", val);
            }
        }

        // VOIP data collection is true only for code 1 and does not depend on device support.
        formatter.add("VOIP Data Collection", (cocTopicDTO.getVoipReportsActivation() != null && cocTopicDTO.getVoipReportsActivation() == 1));

        boolean bIsSpSensorSupported = helper.isSupported(deviceId, Property.embeddedSensor);
        // When the sensor is supported but not available, SP Sensor logs false whatever the
        // activation code says. When it is not supported, no entry is added.
        if (bIsSpSensorSupported) {
            Boolean boolValue;
            if (cocTopicDTO.isEmbeddedSensorAvailable()) {
                boolValue = cocTopicDTO.getEmbeddedSensorActivation() != null && cocTopicDTO.getEmbeddedSensorActivation() == 1;
            } else {
                boolValue = false;
            }
            formatter.add("SP Sensor", boolValue);
        }
        // HDR generation has five outcomes: null gives "not defined", 1 gives "enabled", 2 gives
        // "disabled", 3 gives "disabled for blocked requests", and any other code gives an empty
        // string.
        String httpCdrEnableValue = "not defined";
        if (cocTopicDTO.getHttpCdrGenerationEnable() != null) {
            httpCdrEnableValue = cocTopicDTO.getHttpCdrGenerationEnable() == 1 ? "enabled" :
                    (cocTopicDTO.getHttpCdrGenerationEnable() == 2 ?  "disabled" :
                            (cocTopicDTO.getHttpCdrGenerationEnable() == 3 ?  "disabled for blocked requests" : ""));
        }
        formatter.add("HDR Generation", httpCdrEnableValue);
        // Both rate limits are logged as returned.
        formatter.add("HDR Generation Rate-Limit", cocTopicDTO.getHttpCdrGenerationRatePerSecond());
        // Compression code 2 logs GZIP; null and any other code log None. The VDR entry below uses
        // the same rule.
        formatter.add("HDR File Compression", cocTopicDTO.getHttpCdrGenerationCompressionType() != null && cocTopicDTO.getHttpCdrGenerationCompressionType() == 2 ? "GZIP" : "None");
        formatter.add("VDR Generation", (cocTopicDTO.getVdrGenerationEnable() != null && cocTopicDTO.getVdrGenerationEnable() == 1));
        formatter.add("VDR Generation Rate-Limit", cocTopicDTO.getVdrGenerationRatePerSecond());
        formatter.add("VDR File Compression", cocTopicDTO.getVdrGenerationCompressionType() != null && cocTopicDTO.getVdrGenerationCompressionType() == 2 ? "GZIP" : "None");

        // Dynamic grouping is logged only on devices that support it, and is true only for code 1.
        boolean bIsDynamicServiceGroupSupported = helper.isSupported(deviceId, Property.DynamicIntegratedServiceGroup);
        if (bIsDynamicServiceGroupSupported) {
            formatter.add("Dynamic Integrated Service Grouping", (cocTopicDTO.getIntegratedServiceDynamicGroupingEnable() != null && cocTopicDTO.getIntegratedServiceDynamicGroupingEnable() == 1));
        }
    }

    /**
     * Builds one Port entry per visible NIC in nicsFormatter and adds the whole list under NIC.
     * The collection is iterated directly, so it must not be null.
     */
    private void setDeviceNicCollection(Integer deviceId, Collection<NicTopicDTO> nicTopicCollection, StringFormatter formatter) {
        StringFormatter nicsFormatter = new StringFormatter();
        for (NicTopicDTO nicTopicDTO : nicTopicCollection) {
            boolean bVisible = true;
            // Port functions 4 to 7 are left out of the list entirely. The switch unboxes
            // getPortFunction(), so a null function would throw.
            switch (nicTopicDTO.getPortFunction()) {
                case 4: bVisible = false; break;
                case 5: bVisible = false; break;
                case 6: bVisible = false; break;
                case 7: bVisible = false; break;
            }
            if (!bVisible) {
                continue;
            }
        	StringFormatter sf = new StringFormatter();
        	sf.add("Name", nicTopicDTO.getLabel());
            String value = null;
            // Each of the option fields below is logged only when set. An unmapped code, such as
            // speed 6, still adds the entry, with a null value, because value is null before each
            // switch.
            if(nicTopicDTO.getSpeedOption() != null) {
                switch (nicTopicDTO.getSpeedOption()) {
                    case 1:
                        value = "Auto";
                        break;
                    case 2:
                        value = "10 Mbps";
                        break;
                    case 3:
                        value = "100 Mbps";
                        break;
                    case 4:
                        value = "1000 Mbps";
                        break;
                    case 5:
                        value = "10 Gbps";
                        break;
                    case 7:
                        value = "40 Gbps";
                        break;
                    case 8:
                        value = "100 Gbps";
                        break;
                    case 9:
                        value = "2.5 Gbps";
                        break;
                    case 10:
                        value = "5 Gbps";
                        break;
                    case 11:
                        value = "20 Gbps";
                        break;
                    case 12:
                        value = "25 Gbps";
                        break;
                    case 13:
                        value = "50 Gbps";
                        break;
                    case 14:
                        value = "56 Gbps";
                        break;
                    case 15:
                        value = "200 Gbps";
                        break;
                    case 16:
                        value = "400 Gbps";
                        break;
                    default:
                        break;
                }
                sf.add("Speed", value);
            }
            if(nicTopicDTO.getModeOption() != null) {
                value = null;
                switch (nicTopicDTO.getModeOption()) {
                    case 1:
                        value = "Auto";
                        break;
                    case 2:
                        value = "Full duplex";
                        break;
                    case 3:
                        value = "Half duplex";
                        break;
                    default:
                        break;
                }
                sf.add("Duplex Mode", value);
            }
            if (nicTopicDTO.getAction() != null) {
                value = null;
                switch (nicTopicDTO.getAction()) {
                    case 1:
                        value = "No action";
                        break;
                    case 2:
                        value = "Fail paired port";
                        break;
                    case 3:
                        value = "Fail all ports";
                        break;
                    case 4:
                        value = "Bypass device";
                        break;
                    default:
                        break;
                }
                sf.add("Action on Failure", value);
            }
            if (nicTopicDTO.getUsage() != null) {
                value = null;
                switch (nicTopicDTO.getUsage()) {
                    case 2:
                        value = "Network";
                        break;
                    case 3:
                        value = "External Switched Redirection";
                        break;
                    case 4:
                        value = "External Direct Redirection";
                        break;
                    case 5:
                        value = "Cloned (HA)";
                        break;
                    case 6:
                        value = "Media Swift Storage";
                        break;
                    case 7:
                        value = "Asymmetry";
                        break;
                    case 8:
                        value = "Management";
                        break;
                    case 9:
                        value = "System";
                        break;
                    case 15:
                        value = "VDC Expansion";
                        break;
                    case 16:
                        value = "LAG Member";
                        break;
                    case 17:
                        value = "Cluster";
                        break;
                    case 18:
                        value = "Access";
                        break;
                    default:
                }
                // Usage codes without a case, such as 1, log Port Usage with a null value.
                sf.add("Port Usage", value);
            }
            if(nicTopicDTO.getActiveLagMem() != null) {
                value = null;
                // Active LAG member code 1 logs ON and 2 logs OFF; other codes log null.
                switch (nicTopicDTO.getActiveLagMem()) {
                    case 1:
                        value = "ON";
                        break;
                    case 2:
                        value = "OFF";
                        break;
                    default: break;
                }
                sf.add("Active LAG member", value);
            }
            // Connected to LAG is added for every visible port, even when getLagName() is null.
            sf.add("Connected to LAG", nicTopicDTO.getLagName());
            nicsFormatter.add("Port", sf.toString());
        }
        // The NIC list is added even when every port was filtered out above.
        formatter.addArray("NIC", nicsFormatter.toString());
    }

    /**
     * Builds one LAG entry per group. getProp() must be non-null, since the distribution function
     * and minimum active ports are read from it.
     */
    private void setDeviceLagCollection(Integer deviceId, Collection<LagTopicDTO> lagTopicCollection, StringFormatter formatter) {
        StringFormatter lagsFormatter = new StringFormatter();
        for (LagTopicDTO lagTopicDTO : lagTopicCollection) {
        	StringFormatter sf = new StringFormatter();
        	sf.add("Name", lagTopicDTO.getLabel());
            String value = null;
            // A distribution function other than DISTR_FUNC_INT_EXT_VALUE is logged with a null
            // value. A null function adds no entry.
            if(lagTopicDTO.getProp().getDistributionFunction() != null) {
                if(lagTopicDTO.getProp().getDistributionFunction().equals(LagDTO.DISTR_FUNC_INT_EXT_VALUE)) {
                    value = "Internal & External IP";
                }
                sf.add("Distribution Function", value);
            }
            value = null;
            // Usage capability codes 3, 15 and 7 have labels; other codes log null, and a null
            // capability adds no entry.
            if(lagTopicDTO.getUsageCapability() != null) {
                switch (lagTopicDTO.getUsageCapability()) {
                    case 3:
                        value = "Indirect redirect";
                        break;
                    case 15:
                        value = "Vdc expansion";
                        break;
                    case 7:
                        value = "Asymmetry";
                        break;
                    default:
                        break;
                }
                sf.add("LAG Usage", value);
            }
            
            // A member list of exactly one id equal to 0 counts as no members, as does a null or
            // empty list. For example, [0] adds no Member Ports, while [0, 5] logs both ids.
            if (lagTopicDTO.getMemberIds() != null && lagTopicDTO.getMemberIds().size() > 0 &&
            		!(lagTopicDTO.getMemberIds().size() == 1 && lagTopicDTO.getMemberIds().get(0) == 0)) {
            	StringFormatter memberPortsFormatter = new StringFormatter();
            	for (Integer id : lagTopicDTO.getMemberIds()) {
            		// Each member is logged by its index first. If the label lookup for that index
            		// on this device throws, the label is left out and the loop moves on to the
            		// next member.
            		memberPortsFormatter.add("Interface Index from SNMP MIB", id);
            		try {
            			memberPortsFormatter.add("Interface Label", 
            					new DeviceHelper().findInterfaceLabelByInterfaceIdAndDeviceId(id, deviceId));
            		} catch (Exception e) {
					}
            	}
            	sf.addArray("Member Ports", memberPortsFormatter.toString());
                // Minimum Active Ports is logged only together with the member list.
                sf.add("Minimum Active Ports", lagTopicDTO.getProp().getMinActivePorts());
            }
            lagsFormatter.add("LAG", sf.toString());
        }
        formatter.addArray("Link Aggregation Groups", lagsFormatter.toString());
    }

    private void setEnterpriseServersTopicDTO(EnterpriseServersTopicDTO enterpriseServersTopicDTO, StringFormatter formatter) {
    	// A missing primary SMTP server logs "No SMTP Server" in place of the address, and its
    	// parameters are skipped.
    	WorkServerDTO primarySMTPServer = enterpriseServersTopicDTO.getSmtpPrimaryWorkServerDTO();
    	formatter.add("SMTP Server IP", primarySMTPServer != null ? primarySMTPServer.getNetAddr() : "No SMTP Server");
    	if (primarySMTPServer != null && primarySMTPServer.getWorkServerParams() != null) {
    		for (WorkServerParamDTO paramDTO : primarySMTPServer.getWorkServerParams()) {
    			// Parameters are matched by name, and other names are ignored. A switch on a
    			// String throws if getName() returns null.
    			switch (paramDTO.getName()) {
    				case "user":
    					formatter.add("SMTP User Name", paramDTO.getValue());
    					break;
    				case "password":
    					formatter.add("SMTP Password", maskSecret(paramDTO.getValue()));
    					break;
    				case "port":
    					formatter.add("SMTP Server Port", paramDTO.getValue());
    					break;
    				case "sender_email":
    					formatter.add("Email Dispatch Address", paramDTO.getValue());
    					break;
    				default:
    					break;
    			}

    		}
    	}
    	// Each allowed host is labelled by its change status: loggable statuses log as add/modify
    	// and the rest as delete, so deletions still appear. A null or empty list is logged as a
    	// fixed no-change message instead of a list.
    	Collection<HostAllowedDTO> allowedHosts = enterpriseServersTopicDTO.getAllowedHostDTOList();
    	if (allowedHosts != null && allowedHosts.size() > 0) {
    		StringFormatter outFormatter = new StringFormatter();
        	for (HostAllowedDTO hostAllowedDTO : allowedHosts) {
        		StringFormatter sf = new StringFormatter();
        		sf.add("Name", hostAllowedDTO.getName());
        		sf.add("IP", hostAllowedDTO.getNetAddress());
        		if(ActionContext.isLoggableStatus(hostAllowedDTO.getChangeStatus())){
        			outFormatter.add("Host {add/modify}", sf.toString());
        		} else {
        			outFormatter.add("Host {delete}", sf.toString());
        		}
        	}
        	// When the rendered list is empty text, the fixed "No Allowed Hosts" string is logged
        	// in its place. The syslog and remote lists below use the same fallback.
        	formatter.addArray("Allowed Hosts", 
        			outFormatter.toString().length() > 0 ? outFormatter.toString() : "No Allowed Hosts");
    	} else {
    		formatter.add("Allowed Hosts", "No Change In Allowed Hosts");
    	}

    	Collection<WorkServerDTO> syslogServers = enterpriseServersTopicDTO.getSyslogServerDTOList();
    	if (syslogServers != null && syslogServers.size() > 0) {
    		StringFormatter outFormatter = new StringFormatter();
    		for (WorkServerDTO workServerDTO : syslogServers) {
    			// The port is taken from the first parameter of each syslog server, whatever its
    			// name. Each server must have at least one parameter, or next() throws.
    			WorkServerParamDTO portDTO = workServerDTO.getWorkServerParams().iterator().next();
    			StringFormatter sf = new StringFormatter();
    			sf.add("IP", workServerDTO.getNetAddr());
    			sf.add("Port", portDTO.getValue());
    			if(ActionContext.isLoggableStatus(workServerDTO.getChangeStatus())){
        			outFormatter.add("Server {add/modify}", sf.toString());
        		} else {
        			outFormatter.add("Server {delete}", sf.toString());
        		}
    		}
    		formatter.addArray("Syslog Servers",
    				outFormatter.toString().length() > 0 ? outFormatter.toString() : "No Syslog Servers");
    	} else {
    		// With no syslog servers in the topic, the entry reads None rather than a no-change
    		// message.
    		formatter.add("Syslog Servers", "None");
    	}

    	Collection<RemoteNxEntity> remoteNxEntities = enterpriseServersTopicDTO.getRemoteNxEntityList();
    	if (remoteNxEntities != null && remoteNxEntities.size() > 0) {
    		StringFormatter outFormatter = new StringFormatter(); 
    		// Remote entries use the same add/modify or delete labelling, and their SSL value is
    		// logged as returned.
    		for (RemoteNxEntity remoteNxEntity : remoteNxEntities) {
    			StringFormatter sf = new StringFormatter();
    			sf.add("Name", remoteNxEntity.getName());
    			sf.add("Net Address", remoteNxEntity.getNetAddress());
    			sf.add("User Name", remoteNxEntity.getUserName());
    			sf.add("SSL", remoteNxEntity.getSsl());
    			if(ActionContext.isLoggableStatus(remoteNxEntity.getChangeStatus())){
            		outFormatter.add("Remote NX {add/modify}", sf.toString());
            	} else {
            		outFormatter.add("Remote NX {delete}", sf.toString());
            	}
    		}
    		formatter.addArray("Remote NXs", 
    				outFormatter.toString().length() > 0 ? outFormatter.toString() : "No Remote NXs");
    	} else {
    		formatter.add("Remote NXs", "No Change In Remote NXs");
    	}
    }
    
    
    private void setEnterpriseSnmpTopicDTO(EnterpriseSnmpTopicDTO enterpriseSnmpTopicDTO, StringFormatter formatter) {
    	formatter.add("SNMP v3 User Name", enterpriseSnmpTopicDTO.getSecurityName());
    	// getSecurityLevel() is unboxed by the switch, so it must be set. Levels other than 1 to 3
    	// add no Security Level entry.
    	switch (enterpriseSnmpTopicDTO.getSecurityLevel()) {
    		case 1: formatter.add("Security Level", "No Authentication, No Privacy"); break;
    		case 2: formatter.add("Security Level", "Authentication Only, No Privacy"); break;
    		case 3: formatter.add("Security Level", "Both Authentication and Privacy"); break;
    		default: break;
    	}
    	// Both passphrases go through maskSecret, so the audit text shows only whether each one
    	// was set.
    	formatter.add("Passphrase for Authentication", maskSecret(enterpriseSnmpTopicDTO.getAuthenticationPassphrase()));
    	formatter.add("Passphrase for Encription", maskSecret(enterpriseSnmpTopicDTO.getPrivacyPassphrase()));
        // A null or empty trap address logs a fixed text naming the current application server
        // address instead of a blank. The IPv6 entry uses the same rule.
        formatter.add("IPv4 Target for SNMP Traps", (
                enterpriseSnmpTopicDTO.getAsTrapIp() != null && !enterpriseSnmpTopicDTO.getAsTrapIp().isEmpty()) ?
                enterpriseSnmpTopicDTO.getAsTrapIp() : "Current Application Server IPv4");
        formatter.add("IPv6 Target for SNMP Traps", (
                enterpriseSnmpTopicDTO.getAsTrapIpv6() != null && !enterpriseSnmpTopicDTO.getAsTrapIpv6().isEmpty()) ?
                enterpriseSnmpTopicDTO.getAsTrapIpv6() : "Current Application Server IPv6");
    	formatter.add("SNMP Timeout(millisecs)", enterpriseSnmpTopicDTO.getTimeout());
    	formatter.add("Community", enterpriseSnmpTopicDTO.getSnmpAgentCommunity());
    	
    	// Only trap targets with a loggable status are listed; other targets are dropped rather
    	// than labelled as deletions. The port is the value of the last parameter named port, or
    	// an empty string when there is none.
    	Collection<WorkServerDTO> workServerList = enterpriseSnmpTopicDTO.getSnmpWorkServerDTOList();
        if (workServerList != null && workServerList.size() > 0) {
        	StringFormatter outFormatter = new StringFormatter();
        	for (WorkServerDTO workServerDTO : workServerList) {
        		if(ActionContext.isLoggableStatus(workServerDTO.getChangeStatus())){
        			StringFormatter sf = new StringFormatter();
        			sf.add("IP", workServerDTO.getNetAddr());
        			String port = "";
        			for (Iterator iter = workServerDTO.getWorkServerParams().iterator(); iter.hasNext();){
        				WorkServerParamDTO element = (WorkServerParamDTO) iter.next();
        				if (element.getName().equals("port")){
        					port = element.getValue();
        				}
        			}
        			sf.add("Port", port);
        			outFormatter.add("Target", sf.toString());
        		}
        	}
        	formatter.addArray("Trap Targets", outFormatter.toString());
        }
    }

    /**
     * Writes several sections by reusing one outFormatter: fill it, add its text to formatter
     * under the section name, then reset it. Dropping a reset would carry one section's entries
     * into the next. Working environment, domain type, sessions per subscriber and the PCC fields
     * are compared with equals, so their getters must not return null.
     */
    private void setEnterpriseSMP(EnterpriseMobileTopicDTO mobileTopicDTO, StringFormatter formatter) {
    	String workingEnvironment = null;
    	StringFormatter outFormatter = new StringFormatter();
    	// A working environment matching neither constant logs null; the domain type below works
    	// the same way.
    	if (mobileTopicDTO.getWorkingEnvironment().equals(EnterpriseMobileTopicDTO.WORKING_ENVIRONMENT_FIXED)) {
			workingEnvironment = "Static Subscribers";
		} else if (mobileTopicDTO.getWorkingEnvironment().equals(EnterpriseMobileTopicDTO.WORKING_ENVIRONMENT_MOBILE)) {
			workingEnvironment = "Floating Subscribers";
		}
    	outFormatter.add("Working Environment", workingEnvironment);
    	String domainType = null;
    	if (mobileTopicDTO.getDomainType().equals(EnterpriseMobileTopicDTO.DOMAIN_TYPE_IP_DOMAIN)) {
			domainType = "IP Domain";
		} else if (mobileTopicDTO.getDomainType().equals(EnterpriseMobileTopicDTO.DOMAIN_TYPE_SUBSCRIBER_DOMAIN)) {
			domainType = "Subscriber Domain";
		}
    	outFormatter.add("Domain Type", domainType);
    	outFormatter.add("Max Number of Subscribers", mobileTopicDTO.getMaxNumberSMPSubscr());
    	// The default service plan is shown by name when the lookup succeeds. If the lookup throws
    	// or returns null, the raw id is logged instead.
    	String defaultServicePlan = null;
    	try {
    		defaultServicePlan = new ServicePlanHelper().getServicePlanNameById(mobileTopicDTO.getDefaultServicePlan()); 
    	} catch (Exception e) {
		}
    	if(defaultServicePlan != null) {
            outFormatter.add("Default Service Plan", defaultServicePlan); 
    	} else {
    		outFormatter.add("Default Service Plan", mobileTopicDTO.getDefaultServicePlan());
    	}

    	// A null default captive portal logs None; otherwise its value is logged as text.
    	outFormatter.add("Default Captive Portal",
                mobileTopicDTO.getDefaultCaptivePortal() != null ? String.valueOf(mobileTopicDTO.getDefaultCaptivePortal()) : "None");
    	String value = null;
    	// Three session modes have labels; any other value logs null.
    	if (mobileTopicDTO.getSessionsPerSubscr().equals(EnterpriseMobileTopicDTO.MULTIPLE_IP_SESS_PER_SUBSCR)) {
			value = "Multiple IP/Session Per Subscriber";
		} else if (mobileTopicDTO.getSessionsPerSubscr().equals(EnterpriseMobileTopicDTO.SINGLE_IP_SESS_PER_SUBSCR)) {
			value = "Single IP/Session Per Subscriber";
		} else if (mobileTopicDTO.getSessionsPerSubscr().equals(EnterpriseMobileTopicDTO.SINGLE_IP_SESS_PER_APN)) {
			value = "Single IP/Session Per Subscriber APN";
		}
    	outFormatter.add("IPs/Sessions per Subscriber", value);
    	// getBlockNewSubscribers() is unboxed and compared with 0, so any nonzero code logs true.
    	outFormatter.add("Block Unregistered Subscribers", mobileTopicDTO.getBlockNewSubscribers() != 0);
    	outFormatter.add("IP Lease Time (sec)", mobileTopicDTO.getIpLeaseTime());
    	// The timeout trap is true only when the value equals SEND_TRAP_ON_TIMEOUT_ENABLED; null
    	// logs false.
    	outFormatter.add("Enable Timeout Trap", mobileTopicDTO.getSendTrapOnTimeout() != null
                && mobileTopicDTO.getSendTrapOnTimeout().equals(EnterpriseMobileTopicDTO.SEND_TRAP_ON_TIMEOUT_ENABLED));

    	// An inactivity time of 0 turns auto deletion off and omits the hours. For example, 48
    	// logs Auto Subscribers Deletion true and 48 hours. The getter result is unboxed into an
    	// int, so it must not return null.
    	int subsInactivityTime = mobileTopicDTO.getMaxSubInactivityTime();
    	boolean bAutoSubsDeletion = subsInactivityTime != 0;
    	outFormatter.add("Auto Subscribers Deletion", bAutoSubsDeletion);
    	if (bAutoSubsDeletion) {
    		outFormatter.add("Subscriber Inactivity Time(hours)", subsInactivityTime);
    	}

    	formatter.addArray("SMP General", outFormatter.toString());
    	outFormatter.reset(); 
    	
    	value = null;
        // The three PCC settings below each map two or three constants to labels and log null for
        // any other value.
        if (mobileTopicDTO.getPccPolicySource().equals(EnterpriseMobileTopicDTO.PCC_POLICY_SOURCE_RADIUS)) {
            value = "Default";
        } else if (mobileTopicDTO.getPccPolicySource().equals(EnterpriseMobileTopicDTO.PCC_POLICY_SOURCE_PCRF_GX)) {
            value = "PCRF-Gx";
        } else if (mobileTopicDTO.getPccPolicySource().equals(EnterpriseMobileTopicDTO.PCC_POLICY_SOURCE_CONDITIONAL_GX)) {
            value = "Conditional-Gx";
        }

        outFormatter.add("Policy Source (Radius)", value);
        value = null;
        if (mobileTopicDTO.getPccOnlineChargingManager().equals(EnterpriseMobileTopicDTO.PCC_ONLINE_CHARGING_MANAGER_OFF)) {
            value = "Off";
        } else if (mobileTopicDTO.getPccOnlineChargingManager().equals(EnterpriseMobileTopicDTO.PCC_ONLINE_CHARGING_MANAGER_OCS_GY)) {
            value = "OCS & GY";
        }
        outFormatter.add("Online charging manager", value);
        value = null;
        if (mobileTopicDTO.getPccOfflineChargingManager().equals(EnterpriseMobileTopicDTO.PCC_OFFLINE_CHARGING_MANAGER_OFF)) {
            value = "Off";
        } else if (mobileTopicDTO.getPccOfflineChargingManager().equals(EnterpriseMobileTopicDTO.PCC_OFFLINE_CHARGING_MANAGER_CDR)) {
            value = "CDR";
        }
        outFormatter.add("Billing Domain Communication", value);
        value = null;

        if (mobileTopicDTO.getPccSdrCollectionStatus().equals(EnterpriseMobileTopicDTO.PCC_SDR_COLLECTION_DISABLED)) {
            value = "Off";
        } else if (mobileTopicDTO.getPccSdrCollectionStatus().equals(EnterpriseMobileTopicDTO.PCC_SDR_COLLECTION_ENABLED)) {
            value = "On";
        }
        outFormatter.add("SDR Collection Status", value);
        
        // Dynamic Rule is true only for PCC_DYNAMIC_RULE_ENABLED; the getter must not return null.
        outFormatter.add("Dynamic Rule", mobileTopicDTO.getPccDynamicRule().equals(EnterpriseMobileTopicDTO.PCC_DYNAMIC_RULE_ENABLED));
        
        formatter.addArray("Policy And Charging", outFormatter.toString());
    	outFormatter.reset(); 
    	
        
    	// Adds one entry per session attribute, labelled by the attribute's own name, with four
    	// flags as values. The order follows the map's values().
    	for (SmpAttributeDTO smpAttributeDTO : mobileTopicDTO.getSmpAttributeMap().values()){
    		StringFormatter sf = new StringFormatter();
    		
    		sf.add("PCRF", smpAttributeDTO.isPCRF());
    		sf.add("OCS", smpAttributeDTO.isOCS());
    		sf.add("Billing Domain", smpAttributeDTO.isOFCS());
    		sf.add("SDR", smpAttributeDTO.isMobileReports());
    		outFormatter.add(smpAttributeDTO.getName(), sf.toString());
    	}
    	
    	formatter.addArray("Session Parameters", outFormatter.toString());
    	outFormatter.reset(); 
    	
    	outFormatter.add("CDR Time Interval Completion (min)", mobileTopicDTO.getPccCdrTimeInterval());
    	outFormatter.add("CDR Volume Closing Record (MB)", mobileTopicDTO.getPccCdrVolumeClosingRecord());
        outFormatter.add("CDR File Primary Path", mobileTopicDTO.getPccCdrFilesPath());
        outFormatter.add("CDR File Alternative Path", mobileTopicDTO.getPccCdrFilesPathAlternative());
        outFormatter.add("CDR File Closure Trigger (min)", mobileTopicDTO.getPccCdrFileLifetime());
        // The stored format id is turned into the enum constant's name. valueOfFileFormatId must
        // find a constant, since name() is called on its result.
        outFormatter.add("CDR File Format", CDRFileFormat.valueOfFileFormatId(mobileTopicDTO.getPccCdrFileFormat()).name());
        // Discard is Y only for the value 1, and the getter must not return null.
        outFormatter.add("CDR Zero Volume Record Discard",
                mobileTopicDTO.getPccCdrDiscardZeroRecords().equals(Integer.valueOf(1)) ?  "Y" : "N");
    	
        formatter.addArray("Billing Domain", outFormatter.toString());
    	outFormatter.reset(); 
    	

    	// Session update attributes follow the same layout as the session parameters, except that
    	// the fourth flag is labelled Reporting.
    	for (SmpSessionUpdatesAttributeEntity smpAttributeDTO : mobileTopicDTO.getSmpSessionUpdatesAttributeMap().values()){
    		StringFormatter sf = new StringFormatter();

    		sf.add("PCRF", smpAttributeDTO.getIsPCRF());
    		sf.add("OCS", smpAttributeDTO.getIsOCS());
    		sf.add("Billing Domain", smpAttributeDTO.getIsOFCS());
    		sf.add("Reporting", smpAttributeDTO.getIsMobileReports());
    		outFormatter.add(smpAttributeDTO.getName(), sf.toString());
    	}

        // The Sd flags are added to the same outFormatter as the attribute entries above, with no
        // reset in between, so they become part of the Session Updates Parameters section. Each
        // flag is true for any nonzero code.
        StringFormatter sd = new StringFormatter();
        sd.add("Sd Update RAT-Type",
                mobileTopicDTO.getRatType() != null && mobileTopicDTO.getRatType() != 0);
        sd.add("Sd Update User-Location",
                mobileTopicDTO.getUserLocation() != null && mobileTopicDTO.getUserLocation() != 0);
        sd.add("Sd Update PLMN", mobileTopicDTO.getPlmn() != null && mobileTopicDTO.getPlmn() != 0);
        sd.add("Sd Update RAI", mobileTopicDTO.getRai() != null && mobileTopicDTO.getRai() != 0);
        sd.add("Sd Update TAI", mobileTopicDTO.getTai() != null && mobileTopicDTO.getTai() != 0);
        outFormatter.add("Sd Updates", sd.toString());

        formatter.addArray("Session Updates Parameters", outFormatter.toString());

    	// Radius targets are written only when the list is non-empty. The reset sits inside this
    	// check, because outFormatter is not used again otherwise.
    	if (mobileTopicDTO.getSmpRadiusTargets() != null && mobileTopicDTO.getSmpRadiusTargets().size() >0 ) {  	
    		outFormatter.reset(); 
    		for (SmpRadiusTargetEntity smpRadiusTargetEntity : mobileTopicDTO.getSmpRadiusTargets()) {
    			StringFormatter sf = new StringFormatter();
    			sf.add("Name", smpRadiusTargetEntity.getName());
    			sf.add("Description", smpRadiusTargetEntity.getDescription());
    			if (smpRadiusTargetEntity.getTargetIps() != null && smpRadiusTargetEntity.getTargetIps().size() >0) {
    				StringFormatter targetIPFormatter = new StringFormatter();
    				for (SmpTargetIpEntity smpTargetIpEntity: smpRadiusTargetEntity.getTargetIps()) {
    					// Within a target, the IP, service plan, AVP and source IP sub-lists keep
    					// only entries with a loggable status; other entries are dropped.
    					if(ActionContext.isLoggableStatus(smpTargetIpEntity.getChangeStatus())){
    						targetIPFormatter.add("IP", smpTargetIpEntity.getNetAddress());
    					}
    				}
    				sf.addArray("Target IPs", targetIPFormatter.toString());
    			}
    			value = null;
    			// Load balancing 1 logs Round Robin and 2 logs Broadcast; anything else, including
    			// null, logs null.
    			if (smpRadiusTargetEntity.getLoadBalancing() != null) {
    				switch (smpRadiusTargetEntity.getLoadBalancing()) {
    					case 1: value = "Round Robin"; break;
				    	case 2: value = "Broadcast"; break;
						default: 
					}
    			}	
    			sf.add("Load Balancing", value);
    			// The radius secret is masked in the same way as the other passwords.
    			sf.add("Radius Secret", maskSecret(smpRadiusTargetEntity.getSecretKey()));
    			if (smpRadiusTargetEntity.getServicePlanFilterIds() != null && smpRadiusTargetEntity.getServicePlanFilterIds().size() >0) {
    				StringFormatter servicePlanFormatter = new StringFormatter();
    				for (SmpServicePlanFilterEntity smpServicePlanFilterEntity : smpRadiusTargetEntity.getServicePlanFilterIds()) {
    					if (ActionContext.isLoggableStatus(smpServicePlanFilterEntity.getChangeStatus())) {
    						servicePlanFormatter.add("ID", smpServicePlanFilterEntity.getServicePlanId());
    					}
    				}
    				sf.addArray("Filtering Service Plans", servicePlanFormatter.toString());
    			}
    	    	if (smpRadiusTargetEntity.getAvpFilters() != null && smpRadiusTargetEntity.getAvpFilters().size() >0) {
    	    		StringFormatter avpFilterOutputFormatter = new StringFormatter();
    	    		for (SmpAvpFilterEntity smpAvpFilterEntity : smpRadiusTargetEntity.getAvpFilters()) {
    	    			if (ActionContext.isLoggableStatus(smpAvpFilterEntity.getChangeStatus())) {
    	    				StringFormatter avpFilterFormatter = new StringFormatter();
    	    				avpFilterFormatter.add("Attribute Type", smpAvpFilterEntity.getAvpType());
    	    		    	avpFilterFormatter.add("Vendor ID", smpAvpFilterEntity.getAvpVendorId());
    	    	    		avpFilterFormatter.add("Vendor SubType", smpAvpFilterEntity.getAvpVendorSubtype());
    	    	    		avpFilterFormatter.add("AVP Value", smpAvpFilterEntity.getValue());
    	    	    		avpFilterOutputFormatter.add("Filter", avpFilterFormatter.toString());
    					}
    	    		}
    	    		sf.addArray("Filtering AVP", avpFilterOutputFormatter.toString());
    	    	}
    			
    			if (smpRadiusTargetEntity.getSourceIpFilters() != null && smpRadiusTargetEntity.getSourceIpFilters().size() >0) {
    				StringFormatter sourceIpOutputFormatter = new StringFormatter(); 
    				for (SmpSourceIpFilterEntity smpSourceIpFilterEntity: smpRadiusTargetEntity.getSourceIpFilters()) {
    					if (ActionContext.isLoggableStatus(smpSourceIpFilterEntity.getChangeStatus())) {
    						sourceIpOutputFormatter.add("IP", smpSourceIpFilterEntity.getNetAddress());
    					}
    				}
    				sf.addArray("Filtering Source IPs", sourceIpOutputFormatter.toString());
    			}
    			// Message structure flags are logged as returned, and only when the target has a
    			// message definition.
    			if (smpRadiusTargetEntity.getMessage() != null){
    				StringFormatter messageStructureOutputFormatter = new StringFormatter();
    				messageStructureOutputFormatter.add("MSISDN", smpRadiusTargetEntity.getMessage().getMsisdnFlag());
    				messageStructureOutputFormatter.add("IMSI", smpRadiusTargetEntity.getMessage().getImsiFlag());
    				messageStructureOutputFormatter.add("RAT", smpRadiusTargetEntity.getMessage().getRatFlag());
    				messageStructureOutputFormatter.add("Policy", smpRadiusTargetEntity.getMessage().getPolicyFlag());
    				sf.add("Messages Structure", messageStructureOutputFormatter.toString());
    			}
    			if (smpRadiusTargetEntity.getMessageTriggers() != null && smpRadiusTargetEntity.getMessageTriggers().size() >0) {
    				// start and stop become true when at least one loggable trigger matches the
    				// start or stop type id; other types are ignored. getMessageType() must not be
    				// null, since equals is called on it.
    				boolean start = false;
    				boolean stop = false;
    				for (SmpMessageTriggerEntity smpMessageTriggerEntity : smpRadiusTargetEntity.getMessageTriggers()) {
    					if (ActionContext.isLoggableStatus(smpMessageTriggerEntity.getChangeStatus())) {
    						Integer msgType = smpMessageTriggerEntity.getMessageType();
    						if (msgType.equals(TriggerMessageTypes.start.getTypeId())) {
    							start = true;
    						} else if (msgType.equals(TriggerMessageTypes.stop.getTypeId())) {
    							stop = true;
    						}
    					}
    				}
    				StringFormatter messageTriggersOutputFormatter = new StringFormatter();
    				messageTriggersOutputFormatter.add("Start Message", start);
    				messageTriggersOutputFormatter.add("Stop Message", stop);
    				sf.add("Messages Triggers", messageTriggersOutputFormatter.toString());
    			}
    			outFormatter.add("Target", sf.toString());
    		}
    		formatter.addArray("Radius Targets", outFormatter.toString());
    	}
    }
    
    /**
     * An interval of 3 logs Operational State false and nothing else. Any other value logs the
     * mode, export directory and time to keep, plus the interval: 0 gives every 30 seconds, 2
     * gives every hour, and 1 or any other value gives every 5 minutes. getInterval() must not be
     * null.
     */
    private void setAccountingTopicDTO(EnterpriseAccountingTopicDTO eAccountingTopic, StringFormatter formatter) {
    	formatter.add("Operational State", eAccountingTopic.getInterval().intValue() != 3);
    	if (eAccountingTopic.getInterval().intValue() != 3) {
    		String value = null;
    		// The mode is chosen by comparing the same interval value with the two accounting
    		// constants. A value matching neither constant logs null.
    		if (eAccountingTopic.getInterval().equals(EnterpriseAccountingTopicDTO.NX_ACCOUNTING)) {
    			value = "NetExplorer";
			} else if (eAccountingTopic.getInterval().equals(EnterpriseAccountingTopicDTO.LEGACY_ACCOUNTING)) {
				value = "Legacy";
			}
    		formatter.add("Mode", value);
        	formatter.add("Manager Export Directory", eAccountingTopic.getExportRootDir());
        	formatter.add("Manager Time to Keep", eAccountingTopic.getTimeToKeepFiles());
        	value = "Every 5 Minutes";
        	if (eAccountingTopic.getInterval().intValue() == 0){
        		value = "Every 30 Seconds";
        	}
        	if (eAccountingTopic.getInterval().intValue() == 1){
        		value = "Every 5 Minutes";
        	}
        	if (eAccountingTopic.getInterval().intValue() == 2){
        		value = "Every 1 Hour";
        	}
        	formatter.add("Manager Interval", value);    		
    	}
    }
    
    /**
     * Each setting logs true only when it equals TYPE_AUTOMATIC; null or any other type logs
     * false.
     */
    private void setProtocolUpdates(WuConfDTO wuConfDTO, StringFormatter formatter) {
    	formatter.add("Check for Updates",
                wuConfDTO.getCheckForUpdates() != null && wuConfDTO.getCheckForUpdates().equals(WuConfDTO.TYPE_AUTOMATIC));
    	formatter.add("Automatically Install New Updates",
                wuConfDTO.getAsInstallType() != null && wuConfDTO.getAsInstallType().equals(WuConfDTO.TYPE_AUTOMATIC));
    }
    
    private void setServiceProtector(EnterpriseSPTopicDTO spDTO, StringFormatter formatter) {
    	// The address and user name are logged as given, while the password is masked.
    	formatter.add("IP", spDTO.getIp());
    	formatter.add("User Name", spDTO.getUserName());
    	formatter.add("Password", maskSecret(spDTO.getPassword()));
    }

    private void setIntegratedService(EnterpriseAddedServicesTopicDTO wsTopic, StringFormatter formatter) {
        // Blacklist sources are listed only when at least one exists; each source string becomes
        // one entry.
        if(wsTopic.getOperatorSources() != null && wsTopic.getOperatorSources().size() > 0) {
            StringFormatter sf = new StringFormatter();
            for (String source : wsTopic.getOperatorSources()) {
                sf.add("Source", source);
            }
            formatter.addArray("Blacklist Sources", sf.toString());
        }
        // The schedule is shown as 24 divided by getUpdateServerBlacklistDownloads(), using
        // integer division: 4 gives "6", and 5 gives "4". Null or 0 logs N, which also keeps the
        // division from running with a zero divisor.
        formatter.add("Download Automatic Schedule",
                wsTopic.getUpdateServerBlacklistDownloads() != null && wsTopic.getUpdateServerBlacklistDownloads() > 0 ?
                        String.valueOf(24 / wsTopic.getUpdateServerBlacklistDownloads()) : "N");
        // A tracking rate is logged only when it is positive; otherwise N.
        formatter.add("Update Server Tracking Rate",
                wsTopic.getUpdateServerTrackingRate() != null && wsTopic.getUpdateServerTrackingRate() > 0 ?
                        String.valueOf(wsTopic.getUpdateServerTrackingRate()) : "N");
        formatter.add("Update Server Status Change SNMP Notification", (wsTopic.getIsStatusChangeNotify()!=null && wsTopic.getIsStatusChangeNotify()));
        // The timeout value is shown only when its enable code is positive; otherwise N.
        boolean isUpdatetimeOutEnable = wsTopic.getUpdateTimeoutEnable() != null && wsTopic.getUpdateTimeoutEnable() > 0;
        formatter.add("Snmp Notification when BLACKLIST File Update Interval Exceeds",
                isUpdatetimeOutEnable ? String.valueOf(wsTopic.getUpdateTimeout()) : "N");
        formatter.add("WebSafe Directory Path", wsTopic.getOperatorDirectory());

        String value = null;
        // Admin status, enforcement mode and URL monitoring mode each add their entry only when
        // set. An unmatched value logs null.
        if (wsTopic.getAdminStatus() != null) {
            if (wsTopic.getAdminStatus() == EnterpriseAddedServicesTopicDTO.ADMIN_STATUS_ENABLE) {
                value = "Enable";
            } else if (wsTopic.getAdminStatus() == EnterpriseAddedServicesTopicDTO.ADMIN_STATUS_DISABLE) {
                value = "Disable";
            }
            formatter.add("Admin Status", value);
        }

        if (wsTopic.getEnforcementMode() != null) {
            value = null;
            if (wsTopic.getEnforcementMode() == EnterpriseAddedServicesTopicDTO.ENFORCEMENT_MODE_POLICY_BASED) {
                value = "Policy Based";
            } else if (wsTopic.getEnforcementMode() == EnterpriseAddedServicesTopicDTO.ENFORCEMENT_MODE_GLOBAL) {
                value = "Global";
            }
            formatter.add("Enforcement Mode", value);
        }

        // The global service is resolved from its local id to a name, and only when an id is set.
        CocCatalogHelper cocHelper = new CocCatalogHelper();
        if(wsTopic.getTrafficServiceLocalId() != null){
            formatter.add("Global Service", cocHelper.getCocNameByLocalId(wsTopic.getTrafficServiceLocalId()));
        }

        if (wsTopic.getUrlMonitoringOpMode() != null) {
            value = null;
            if (wsTopic.getUrlMonitoringOpMode() == EnterpriseAddedServicesTopicDTO.OP_MODE_ENABLE) {
                value = "Always Enabled";
            } else if (wsTopic.getUrlMonitoringOpMode() == EnterpriseAddedServicesTopicDTO.OP_MODE_DISABLE) {
                value = "Always Disabled";
            } else if (wsTopic.getUrlMonitoringOpMode() == EnterpriseAddedServicesTopicDTO.OP_MODE_POLICY_BASED) {
                value = "Policy Based";
            }
            formatter.add("HTTP Monitoring Default Policy Action", value);
        }
    }
    
    /**
     * The working mode decides which branch runs. Standalone and PCRF share the bandwidth
     * monitoring fields, the two network quality modes get a nested congestion block, and CMTS
     * gets its own block. Disabled, or a mode matching none of them, logs only the Working Mode.
     * getNetAwarenessWorkingMode() must not be null for the label chain.
     */
    private void setNetAwarnessTopicDTO(EnterpriseNetAwarnessTopicDTO enterpriseNetAwarnessTopicDTO, StringFormatter formatter) {
    	String value = null;
    	if (enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_DISABLED)) {
			value = "Disabled";
		} else if (enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_STANDALONE)) {
			value = "Stand Alone";
		} else if (enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_PCRF)) {
			value = "PCRF Based";
		} else if (enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_CMTC)) {
			value = "CMTS";
		} else if (enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE)) {
			value = "Network Quality Based";
		} else if (enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE)) {
			value = "Mobile Network Quality Based";
		}
    	formatter.add("Working Mode", value);
    	
    	if (EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_STANDALONE.equals(enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode()) ||
    			EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_PCRF.equals(enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode())) {

    		formatter.add("Network Unit Auto Learning Mechanism", enterpriseNetAwarnessTopicDTO.isAutolearn());
    		formatter.add("Bandwidth Monitoring Interval", enterpriseNetAwarnessTopicDTO.getMonitoringInterval());
        	formatter.add("Measuring Interval while Clear", enterpriseNetAwarnessTopicDTO.getCongestionOnTimeSpan());
        	formatter.add("Measuring Interval while Congested", enterpriseNetAwarnessTopicDTO.getCongestionOffTimeSpan());
        	// Uploaded file contents are not logged, only whether a new file is attached, as File
        	// Uploaded or Not Changed. The other file entries below follow the same rule.
        	formatter.add("Cells Definition File", enterpriseNetAwarnessTopicDTO.getCellInfoFile() != null ? "File Uploaded" : "Not Changed");
        	
        	// Congestion service plan pairs are listed only in standalone mode, and only for rules
        	// with a loggable status.
        	if (EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_STANDALONE.equals(enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode()) && 
        			enterpriseNetAwarnessTopicDTO.getNetAwarnessRules() != null && enterpriseNetAwarnessTopicDTO.getNetAwarnessRules().size() >0) {
        		StringFormatter planListFormat = new StringFormatter();
        		for (NetAwarenessRuleEntity netAwarenessRuleEntity : enterpriseNetAwarnessTopicDTO.getNetAwarnessRules()) {
        			if (ActionContext.isLoggableStatus(netAwarenessRuleEntity.getChangeStatus())) {
        				StringFormatter sf = new StringFormatter();
        				sf.add("Service Plan Id", netAwarenessRuleEntity.getBasicServicePlanId());
        				sf.add("Congestion Service Plan Id", netAwarenessRuleEntity.getCongestionServicePlanId());
        				planListFormat.add("Service Plan", sf.toString());
        			}
        		}
        		formatter.addArray("Stand alone Congestion Service Plans", planListFormat.toString());
        	}
    	} else if (EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE.equals(enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode()) ||
    			EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE.equals(enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode())) {
    		StringFormatter qoeFormatter = new StringFormatter();
    		qoeFormatter.add("NetEnforcer Interfaces File",
                    enterpriseNetAwarnessTopicDTO.getNetworkInterfaceFile() != null ? "File Uploaded" : "Not Changed");
    		
    		// The update mode is shown as Distributed when the flag is true and as Global
    		// otherwise.
    		String dynamicBWupdateMode = enterpriseNetAwarnessTopicDTO.isDynamicBWupdateModeDistributed() ? "Distributed" : "Global";
    		qoeFormatter.addArray("Dynamic Bandwidth Update Mode", dynamicBWupdateMode);
    		
    		String devicesList = null;
    		// Devices whose change status is CHANGE_STATUS_DELETED are left out. If that leaves
    		// nothing, or the set is null or empty, the text is "No Devices".
    		Set<CdcDeviceDTO> cdcDevices = enterpriseNetAwarnessTopicDTO.getCdcDeviceDTOs();
    		if((cdcDevices != null) && (!cdcDevices.isEmpty())){
    			StringFormatter devices = new StringFormatter();
    			for(CdcDeviceDTO device : cdcDevices){
    				if(!DTOConstants.CHANGE_STATUS_DELETED.equals(device.getChangeStatus())) {
    					devices.add("Device", device.getDeviceName());
    				}
    			}
    			devicesList = devices.toString();
    			if(devicesList.isEmpty())
    				devicesList = "No Devices";
    		} else {
    			devicesList = "No Devices";
    		}
    		qoeFormatter.addArray("NetEnforcer/SG Devices for Congestion Control Updates", devicesList);
    		
    		StringFormatter detection = new StringFormatter();
    		// Detection settings nest two sub-blocks, the global baselines and the baseline time
    		// window, inside one Congestion Detection entry. The float baselines are turned into
    		// text with Float.toString.
    		detection.add("Congestion Detection Sensitivity Level", enterpriseNetAwarnessTopicDTO.getSensitivityLevel());
    		StringFormatter globalBaseline = new StringFormatter();
    		globalBaseline.add("Internal RTT baseline", enterpriseNetAwarnessTopicDTO.getInternalRttBaseline());
    		globalBaseline.add("Inbound Packet Drop baseline", Float.toString(enterpriseNetAwarnessTopicDTO.getInboundPacketDropBaseline()));
    		globalBaseline.add("Outbound Packet Drop baseline", Float.toString(enterpriseNetAwarnessTopicDTO.getOutboundPacketDropBaseline()));
    		detection.addArray("Congestion Detection Global Baselines", globalBaseline.toString());
    		StringFormatter acquiringBaseline = new StringFormatter();
    		acquiringBaseline.add("Acquiring Start Time", enterpriseNetAwarnessTopicDTO.getStartBaselineTimeInterval());
    		acquiringBaseline.add("Acquiring End Time", enterpriseNetAwarnessTopicDTO.getEndBaselineTimeInterval());
    		detection.addArray("Time Interval for Acquiring Baseline Values", acquiringBaseline.toString());
    		qoeFormatter.addArray("Congestion Detection", detection.toString());
    		
    		StringFormatter thresholds = new StringFormatter();
    		// Each threshold is written as its value, then " : ", then the method label; for
    		// example, a value of 50 gives "50 : " followed by the label. The threshold objects
    		// and their methods must be non-null.
    		thresholds.add("Internal RTT Congestion Threshold",
                    enterpriseNetAwarnessTopicDTO.getInternalRttCongestionThreashold().getIntValue() + " : "
                            + enterpriseNetAwarnessTopicDTO.getInternalRttCongestionThreashold().getMethod().getLabel());
            thresholds.add("Inbound Packet Drop Congestion Threshold",
                    enterpriseNetAwarnessTopicDTO.getInboundPacketDropCongestionThreashold().getFloatValue() + " : "
                            + enterpriseNetAwarnessTopicDTO.getInboundPacketDropCongestionThreashold().getMethod().getLabel());
            thresholds.add("Outbound Packet Drop Congestion Threshold",
                    enterpriseNetAwarnessTopicDTO.getOutboundPacketDropCongestionThreashold().getFloatValue() + " : "
                            + enterpriseNetAwarnessTopicDTO.getOutboundPacketDropCongestionThreashold().getMethod().getLabel());
            thresholds.add("Internal RTT Clearance Threshold",
                    enterpriseNetAwarnessTopicDTO.getInternalRttClearnaceThreashold().getIntValue() + " : "
                            + enterpriseNetAwarnessTopicDTO.getInternalRttClearnaceThreashold().getMethod().getLabel());
            thresholds.add("Inbound Packet Drop Clearance Threshold",
                    enterpriseNetAwarnessTopicDTO.getInboundPacketDropClearnaceThreashold().getFloatValue() + " : "
                            + enterpriseNetAwarnessTopicDTO.getInboundPacketDropClearnaceThreashold().getMethod().getLabel());
            thresholds.add("Outbound Packet Drop Clearance Threshold",
                    enterpriseNetAwarnessTopicDTO.getOutboundPacketDropClearnaceThreashold().getFloatValue() + " : "
                            + enterpriseNetAwarnessTopicDTO.getOutboundPacketDropClearnaceThreashold().getMethod().getLabel());
    		qoeFormatter.addArray("Congestion/Clearance Global Thresholds", thresholds.toString());
    		
    		StringFormatter control = new StringFormatter();
    		StringFormatter dynamicControlEnablement = new StringFormatter();

            // Each direction is enabled for any positive code; null and 0 log false.
            boolean isDynamicBandwidthInboundEnable = enterpriseNetAwarnessTopicDTO.getDynamicBandwidthInboundEnable() != null && enterpriseNetAwarnessTopicDTO.getDynamicBandwidthInboundEnable() > 0;
            boolean isDynamicBandwidthOutboundEnable = enterpriseNetAwarnessTopicDTO.getDynamicBandwidthOutboundEnable() != null && enterpriseNetAwarnessTopicDTO.getDynamicBandwidthOutboundEnable() > 0;
            dynamicControlEnablement.add("For Inbound Traffic", isDynamicBandwidthInboundEnable);
            dynamicControlEnablement.add("For Outbound Traffic", isDynamicBandwidthOutboundEnable);
    		
    		control.add("Dynamic Control Enablement", dynamicControlEnablement.toString());
    		StringFormatter sensitivity = new StringFormatter();
    		sensitivity.add("Updates Minimum Iterval", enterpriseNetAwarnessTopicDTO.getBwUpdatesMinimumInterval());
    		// ABSOLUTE sensitivity logs the integer change, and any other method logs the
    		// percentage as a float; each is followed by " : " and the method label. For example,
    		// absolute 10 gives "10 : " plus the label.
    		sensitivity.add("Increase/Decrease in each Bandwidth Update",
                    (SensitivityMethodEnum.ABSOLUTE == enterpriseNetAwarnessTopicDTO.getBwDynamicSensitivityMethod() ?
                            Integer.toString(enterpriseNetAwarnessTopicDTO.getBwUpdateChangeAbsolute()) :
                            Float.toString(enterpriseNetAwarnessTopicDTO.getBwUpdateChangePercentage())
                    ) + " : " +  enterpriseNetAwarnessTopicDTO.getBwDynamicSensitivityMethod().getLabel());
    		control.addArray("Sensitivity Level", sensitivity.toString());
    		StringFormatter lowerLimit = new StringFormatter();
    		lowerLimit.add("For Inbound Traffic", enterpriseNetAwarnessTopicDTO.getBwDynamicInboundLowerLimit());
    		lowerLimit.add("For Outbound Traffic", enterpriseNetAwarnessTopicDTO.getBwDynamicOutboundLowerLimit());
    		control.add("Dynamic Bandwidth Control Lower Limit", lowerLimit.toString());
    		qoeFormatter.addArray("Congestion Control", control.toString());
    		// The whole block is passed to the one-argument addArray, with no section name given
    		// in this call; the CMTS branch ends the same way.
    		formatter.addArray(qoeFormatter.toString());    		
    	} else if (EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_CMTC.equals(enterpriseNetAwarnessTopicDTO.getNetAwarenessWorkingMode())) {
    		StringFormatter cmts = new StringFormatter();
    		cmts.add("Channel Usage and Speed Updae Interval", enterpriseNetAwarnessTopicDTO.getCmtsChannelUpdateInterval());
    		cmts.add("CMTS Interface Inventory Updae Interval", enterpriseNetAwarnessTopicDTO.getCmtsInterfaceUpdateInterval());
    		cmts.add("Interface Congestion Clearance Interval", enterpriseNetAwarnessTopicDTO.getCmtsInterfaceClearanceInterval());
    		cmts.add("Congestion Threshold", enterpriseNetAwarnessTopicDTO.getCmtsCongestionThreshold());
    		cmts.add("Congestion Clearance Threshold", enterpriseNetAwarnessTopicDTO.getCmtsClearanceThreshold());
    		// The default action is Enforcement only when it equals ACTION_ENFORCEMENT; anything
    		// else, including null, logs Monitor only.
    		cmts.add("Default action of interface/s", 
    				EnterpriseNetAwarnessTopicDTO.ACTION_ENFORCEMENT.equals(enterpriseNetAwarnessTopicDTO.getCmtsDefaultEnforcementAction()) ? "Enforcement" : "Monitor only");
    		cmts.add("Interface Input CSV File", enterpriseNetAwarnessTopicDTO.getCmtsInfoFile() != null ? "File Uploaded" : "Not Changed");
    		
    		StringFormatter rules = new StringFormatter();
    		
    		// Get service plan names
    		Set<Integer> ids = new HashSet<>();
    		// Plan ids from all four fields of every rule go into a set, so each id is queried
    		// once in a single lookup. getCmtsRules() must not be null, since it is iterated here
    		// and again below.
    		for(CmtsRuleEntity rule : enterpriseNetAwarnessTopicDTO.getCmtsRules()){
    			ids.add(rule.getBasicServicePlanId());
    			ids.add(rule.getCongestionDownSPId());
    			ids.add(rule.getCongestionUpSPId());
    			ids.add(rule.getCongestionBothSPId());
    		}
    		Collection<Object[]> spIdsAndNames = new ServicePlanHelper().findNamesAndIdsByIds(ids);
    		Map<Integer, String> spIds2Names = new HashMap<Integer, String>();
    		Iterator<Object[]> iter = spIdsAndNames.iterator();
    		// Each returned row is read with the id at index 0 and the name at index 1; both casts
    		// must hold.
    		while (iter.hasNext()) {
    			Object[] id2name = iter.next();
    			spIds2Names.put((Integer) id2name[0], (String) id2name[1]);
    		}

    		for(CmtsRuleEntity rule : enterpriseNetAwarnessTopicDTO.getCmtsRules()){
    			
    			StringFormatter ruleFormatter = new StringFormatter();
    			// An id without a returned name logs null for that field.
    			ruleFormatter.add("Service Plan", spIds2Names.get(rule.getBasicServicePlanId()));
    			ruleFormatter.add("Service Plan for downstream only congestsion", spIds2Names.get(rule.getCongestionDownSPId()));
    			ruleFormatter.add("Service Plan for upstream only congestsion", spIds2Names.get(rule.getCongestionUpSPId()));
    			ruleFormatter.add("Service Plan for downstream and upstream congestsion", spIds2Names.get(rule.getCongestionBothSPId()));
    			rules.add("CMTS Rule", ruleFormatter.toString());
    		} 
    		cmts.addArray("Congestion Service Plans", rules.toString());
    		formatter.addArray(cmts.toString());
    	}
    	
    }

    private void setMobileReportsTopicDTO(EnterpriseMobileReportsTopicDTO enterpriseMobileReportsTopicDTO, StringFormatter formatter) {
    	// Each item is cast to WorkServerDTO, so every element of the SGSN list must be one. Only
    	// loggable items are listed.
    	if (enterpriseMobileReportsTopicDTO.getSgsnList() != null && enterpriseMobileReportsTopicDTO.getSgsnList().size() > 0) {
    		StringFormatter listFormatter = new StringFormatter();
        	for (Object sgsnObject : enterpriseMobileReportsTopicDTO .getSgsnList()) {
        		WorkServerDTO workServerDTO = (WorkServerDTO)sgsnObject;
        		if(ActionContext.isLoggableStatus(workServerDTO.getChangeStatus())){
	        		StringFormatter sf = new StringFormatter();
	            	sf.add("IP", workServerDTO.getNetAddr());
	            	sf.add("Description", workServerDTO.getDescription());
	        		listFormatter.add("List Item", sf.toString());
        		}
        	}
        	formatter.addArray("SGSN List", listFormatter.toString());
    	}
    }

   /**
    * Input Definitions are written only when an input record exists, and General is written every
    * time. Output profiles, filtering rules and output records each need a non-empty list.
    */
   private void setDataMediationTopicDTO(EnterpriseDMTopicDTO enterpriseDMTopicDTO, StringFormatter formatter) {
	   if (enterpriseDMTopicDTO.getDmInputRecord() != null) {
		   StringFormatter inputDefinitionsFormatter = new StringFormatter();
		   // The HDR and VDR buckets share setDmInputBucketEntity, each writing into its own
		   // formatter.
		   if (enterpriseDMTopicDTO.getDmInputRecord().getHdrInputEntity() != null) {
			   StringFormatter hdrFormatter = new StringFormatter();
			   DmInputBucketEntity dmInputBucketEntity = enterpriseDMTopicDTO.getDmInputRecord().getHdrInputEntity();
			   setDmInputBucketEntity(dmInputBucketEntity, hdrFormatter);
			   inputDefinitionsFormatter.add("HDR", hdrFormatter.toString());
		   }
		   if (enterpriseDMTopicDTO.getDmInputRecord().getVdrInputEntity() != null) {
			   StringFormatter vdrFormatter = new StringFormatter();
			   DmInputBucketEntity dmInputBucketEntity = enterpriseDMTopicDTO.getDmInputRecord().getVdrInputEntity();
			   setDmInputBucketEntity(dmInputBucketEntity, vdrFormatter);
			   inputDefinitionsFormatter.add("VDR", vdrFormatter.toString());
		   }
		   if (enterpriseDMTopicDTO.getDmInputRecord().getUdrInputEntities() != null && enterpriseDMTopicDTO.getDmInputRecord().getUdrInputEntities().size() >0) {
			   StringFormatter sf = new StringFormatter();
			   for (DmInputUdrEntity dmInputUdrEntity : enterpriseDMTopicDTO.getDmInputRecord().getUdrInputEntities()) {
				   if (ActionContext.isLoggableStatus(dmInputUdrEntity.getChangeStatus())) {
				   StringFormatter cpa = new StringFormatter();
					   // Each loggable charging application logs its id. The name is added only if
					   // the lookup succeeds; if it throws, the name is left out.
					   // getChargingApplicationId() must not be null, because intValue() is called
					   // on it.
					   cpa.add("Id", dmInputUdrEntity.getChargingApplicationId());
					   try {
							cpa.add("Name", new ChargingApplicationHelper().getNameById(
                                    dmInputUdrEntity.getChargingApplicationId().intValue()));
					   } catch (Exception e) {}
					   sf.add("Charging Application", cpa.toString());
				   }
			   }
			   StringFormatter applicationsFormatter = new StringFormatter();
			   applicationsFormatter.addArray("Monitored Applications", sf.toString());
			   inputDefinitionsFormatter.add("UDR",applicationsFormatter.toString());
		   }
		   // SDR and CMDR entries are always added inside Input Definitions, even when their
		   // values are null. Custom RADIUS parameters appear only when listed.
		   StringFormatter sdrFormatter = new StringFormatter();
		   sdrFormatter.add("SubSession Lifetime", enterpriseDMTopicDTO.getDmInputRecord().getSdrSubsessionLifetime());
		   if (enterpriseDMTopicDTO.getDmInputRecord().getSdrInputEntities() != null && enterpriseDMTopicDTO.getDmInputRecord().getSdrInputEntities().size() > 0 ) {
			   StringFormatter radiusParameterFormatter = new StringFormatter();
	           for (DmInputSdrEntity dmInputSdrEntity : enterpriseDMTopicDTO.getDmInputRecord().getSdrInputEntities()) {
	        	   if (ActionContext.isLoggableStatus(dmInputSdrEntity.getChangeStatus())) {
    	        	   StringFormatter sf = new StringFormatter();
    	        	   sf.add("Attribute", dmInputSdrEntity.getAttributeName());
    	        	   sf.add("Vendor ID", dmInputSdrEntity.getVendorId());
    	        	   sf.add("Vendor Attribute", dmInputSdrEntity.getVendorAttr());
    	        	   radiusParameterFormatter.add("RADIUS Parameter", sf.toString());
	        	   }
	           }
	           sdrFormatter.addArray("Custom RADIUS Parameters", radiusParameterFormatter.toString());
		   }
		   inputDefinitionsFormatter.add("SDR", sdrFormatter.toString());
	       StringFormatter cmdrFormatter = new StringFormatter();
	       cmdrFormatter.add("Time Interval Before Closure", enterpriseDMTopicDTO.getDmInputRecord().getCmdrFileClosureTimeInterval());
	       cmdrFormatter.add("Number of Records Before Closure", enterpriseDMTopicDTO.getDmInputRecord().getCmdrFileClosureRecords());
	       inputDefinitionsFormatter.add("CMDR", cmdrFormatter.toString());
	       formatter.addArray("Input Definitions", inputDefinitionsFormatter.toString());
	   }
       // General is written even when the input record is null, so every data mediation entry
       // contains it.
       StringFormatter generalFormatter = new StringFormatter();
       generalFormatter.add("Global Output Trigger Operation Time", enterpriseDMTopicDTO.getDmTimeoutTrigger());
       formatter.addArray("General", generalFormatter.toString());
       if(enterpriseDMTopicDTO.getDmProfileList() != null && enterpriseDMTopicDTO.getDmProfileList().size() > 0 ) {
    	   StringFormatter profileListFormatter = new StringFormatter();
    	   for (DmOutputProfileEntity dmOutputProfileEntity : enterpriseDMTopicDTO.getDmProfileList()) {
    		   // Only output profiles with a loggable status are listed, by name and description.
    		   if (ActionContext.isLoggableStatus(dmOutputProfileEntity.getChangeStatus())) {
    			   StringFormatter sf = new StringFormatter();
    			   sf.add("Name", dmOutputProfileEntity.getName());
    			   sf.add("Description", dmOutputProfileEntity.getDescription());
   			   		profileListFormatter.add("Output Profile", sf.toString());
   		   		}
    	   }
    	   formatter.addArray("Output Profiles", profileListFormatter.toString());
       }
       if (enterpriseDMTopicDTO.getDmInputFilteringRuleList()!=null && enterpriseDMTopicDTO.getDmInputFilteringRuleList().size()> 0 ) {
    	   StringFormatter sf = new StringFormatter();
    	   // The rule tree is rendered by setInputFilteringRuleList. The size check above matters,
    	   // because that method reads the first element without checking.
    	   setInputFilteringRuleList(enterpriseDMTopicDTO.getDmInputFilteringRuleList(), sf);
    	   formatter.add("Input Record Filtering Rules", sf.toString());
       }
       if (enterpriseDMTopicDTO.getDmOutputBucketList() != null && enterpriseDMTopicDTO.getDmOutputBucketList().size() > 0 ) {
    	   StringFormatter bucketListFormatter = new StringFormatter();
    	   for (DmOutputBucketEntity dmOutputBucketEntity : enterpriseDMTopicDTO.getDmOutputBucketList()) {
    		   // Each loggable bucket becomes one Output Record. Its sub-lists of filtering rules,
    		   // keys, roles and triggers each appear only when non-empty.
    		   if(ActionContext.isLoggableStatus(dmOutputBucketEntity.getChangeStatus())) {
    			   StringFormatter bucketFormatter = new StringFormatter();
    			   bucketFormatter.add("Name", dmOutputBucketEntity.getName());
    			   bucketFormatter.add("Description", dmOutputBucketEntity.getDescription());
    			   bucketFormatter.add("Version", dmOutputBucketEntity.getVersion());
    			   bucketFormatter.add("Output File Format", dmOutputBucketEntity.getFormatType());
    			   bucketFormatter.add("Cross Units", dmOutputBucketEntity.getCrossUnits());
    			   bucketFormatter.add("Consent Field 1", dmOutputBucketEntity.getConsentField1());
    			   bucketFormatter.add("Consent Field 2", dmOutputBucketEntity.getConsentField2());
    			   // Streams is added only when set, unlike the other bucket fields, which are
    			   // logged even when null.
    			   Integer streams = dmOutputBucketEntity.getStreams();
    			   if (streams != null) {
    				   bucketFormatter.add("Streams",streams);
        		   }
    			   if (dmOutputBucketEntity.getFilteringRuleEntities()!=null && dmOutputBucketEntity.getFilteringRuleEntities().size()>0 ) {
    				   StringFormatter sf = new StringFormatter();
    				   setInputFilteringRuleList(dmOutputBucketEntity.getFilteringRuleEntities(), sf);
    				   bucketFormatter.add("Input Record Filtering Rules", sf.toString());
    		       }
    			   if (dmOutputBucketEntity.getOutputKeyEntities() != null && dmOutputBucketEntity.getOutputKeyEntities().size() > 0) {
    				   StringFormatter keyListFormatter = new StringFormatter();
    				   for (DmOutputKeyEntity dmOutputKeyEntity : dmOutputBucketEntity.getOutputKeyEntities()) {
    					   if (ActionContext.isLoggableStatus(dmOutputKeyEntity.getChangeStatus())) {
    						   StringFormatter sf = new StringFormatter();
    						   sf.add("Name", dmOutputKeyEntity.getName());
    						   sf.add("Description", dmOutputKeyEntity.getDescription());
    						   StringFormatter fieldFormatter = new StringFormatter();
    						   // getDmOutputKeyFieldEntities() is iterated without a null check,
    						   // so every logged key must have a field collection.
    						   for (DmOutputKeyFieldEntity dmOutputKeyFieldEntity : dmOutputKeyEntity.getDmOutputKeyFieldEntities()) {
    			        		   if (ActionContext.isLoggableStatus(dmOutputKeyFieldEntity.getChangeStatus())) {
    			        			   fieldFormatter.add("Field", dmOutputKeyFieldEntity.getField());
    			        		   }
    						   }
    						   sf.addArray("Fields", fieldFormatter.toString());
    						   keyListFormatter.add("Output Key", sf.toString());
    					   }
    				   }
    				   bucketFormatter.addArray("Output Keys", keyListFormatter.toString());
    			   }
    			   if (dmOutputBucketEntity.getBucketRoleEntities() != null && dmOutputBucketEntity.getBucketRoleEntities().size() > 0) {
    				   StringFormatter roleListFormatter = new StringFormatter();
    				   for (DmBucketRoleEntity dmBucketRoleEntity : dmOutputBucketEntity.getBucketRoleEntities()) {
    					   if (ActionContext.isLoggableStatus(dmBucketRoleEntity.getChangeStatus())) {	 
    						   StringFormatter sf = new StringFormatter();
    						   sf.add("Bucket", dmBucketRoleEntity.getBucketType());
    						   // Is Primary is true only for DmRoleKeyEnum.PRIMARY.
    						   sf.add("Is Primary", dmBucketRoleEntity.getRole() == DmRoleKeyEnum.PRIMARY);
    						   roleListFormatter.add("Role", sf.toString());
    					   }	   
    				   }
    				   bucketFormatter.addArray("Role per Bucket Type", roleListFormatter.toString());
    			   }
    			   if (dmOutputBucketEntity.getTriggerEntities() != null && dmOutputBucketEntity.getTriggerEntities().size() > 0 ) {
    				   StringFormatter triggerListFormatter = new StringFormatter();
    				   for (DmOutputTriggerEntity dmOutputTriggerEntity : dmOutputBucketEntity.getTriggerEntities()) {
    					   if (ActionContext.isLoggableStatus(dmOutputTriggerEntity.getChangeStatus())) {
    						   StringFormatter sf = new StringFormatter();
    			        	   sf.add("Name", dmOutputTriggerEntity.getName());
    			        	   sf.add("Description", dmOutputTriggerEntity.getDescription());
    			        	   sf.add("Type", dmOutputTriggerEntity.getTriggerType());
    			        	   sf.add("Export Record on Trigger Occurrence", dmOutputTriggerEntity.isExportRecord());
    			        	   sf.add("Reset Persistence Fileds", dmOutputTriggerEntity.isResetPersistance());
    			        	   // The trigger type decides the subtype. DATA_DRIVEN entries are
    			        	   // cast to DmOutputDDTriggerEntity and log field, operator and
    			        	   // value; TIME_DRIVEN entries are cast to DmOutputTDTriggerEntity. A
    			        	   // trigger whose type and class disagree fails the cast.
    			        	   if (dmOutputTriggerEntity.getTriggerType() == TriggerTypeEnum.DATA_DRIVEN) {
    			        		   DmOutputDDTriggerEntity entity = (DmOutputDDTriggerEntity)dmOutputTriggerEntity;
    			        		   sf.add("Field", entity.getField());
    			        		   sf.add("Operator", entity.getOperator());
    			        		   sf.add("Value", entity.getValue());
    			        	   } else if (dmOutputTriggerEntity.getTriggerType() == TriggerTypeEnum.TIME_DRIVEN) {
    			        		   DmOutputTDTriggerEntity entity = (DmOutputTDTriggerEntity)dmOutputTriggerEntity;
    			        		   sf.add("Time Driven Type", entity.getTimeDrivenType());
    			        		   // The stored timeout is divided by 60 before logging; for
    			        		   // example, 300 logs 5.
    			        		   sf.add("Time Driven Timeout", entity.getTimeout()/60);
    			        	   }
    			        	   triggerListFormatter.add("Output Trigger",sf.toString());
    					   }
    				   }
    				   bucketFormatter.addArray("Output Triggers", triggerListFormatter.toString());
    			   }
    			   bucketListFormatter.add("Output Record", bucketFormatter.toString());
    		   } 
    	   }
    	   formatter.addArray("Output Records", bucketListFormatter.toString());
       }
   }
   /**
    * Writes one input bucket: its action name, the except rules with their key/value attributes,
    * and the attribute length overrides. Each list keeps only loggable entries.
    */
   private void setDmInputBucketEntity(DmInputBucketEntity dmInputBucketEntity, StringFormatter formatter) {
	   // A null action logs null instead of calling name().
	   formatter.add("All Data Action", dmInputBucketEntity.getAction() != null ? dmInputBucketEntity.getAction().name() : null);
	   if (dmInputBucketEntity.getFilterRuleEntities() != null && dmInputBucketEntity.getFilterRuleEntities().size() > 0) {
		   StringFormatter ruleListFormatter = new StringFormatter();
		   for (DmRuleEntity ruleEntity : dmInputBucketEntity.getFilterRuleEntities()) {
			   if (ActionContext.isLoggableStatus(ruleEntity.getChangeStatus())) {
				   StringFormatter ruleFormatter = new StringFormatter();
				   ruleFormatter.add("Name", ruleEntity.getName());
				   if (ruleEntity.getDmFilterAttrEntities() != null && ruleEntity.getDmFilterAttrEntities().size() >0 ) {
					   StringFormatter attributeListFormatter = new StringFormatter();
					   for (DmFilterAttrEntity dmFilterAttrEntity : ruleEntity.getDmFilterAttrEntities()) {
						   if (ActionContext.isLoggableStatus(dmFilterAttrEntity.getChangeStatus())) {
						   StringFormatter sf = new StringFormatter();
						   sf.add("Key", dmFilterAttrEntity.getKey());
						   sf.add("Value", dmFilterAttrEntity.getValue());
						   attributeListFormatter.add("Attribute", sf.toString());
						   }
					   }
						ruleFormatter.addArray("Attrubutes", attributeListFormatter.toString());
				   }
				   ruleListFormatter.add("Rule", ruleFormatter.toString());
			   }
		   }
		   formatter.addArray("Except Rules", ruleListFormatter.toString());
	   }
	   if (dmInputBucketEntity.getAttrOverrideEntities() != null && dmInputBucketEntity.getAttrOverrideEntities().size() > 0) {
		   StringFormatter attrOverrideListFormatter = new StringFormatter();
		   for( DmAttrOverrideEntity dmAttrOverrideEntity : dmInputBucketEntity.getAttrOverrideEntities()) {
			   if (ActionContext.isLoggableStatus(dmAttrOverrideEntity.getChangeStatus())) {
				   StringFormatter sf = new StringFormatter();
				   sf.add("Name", dmAttrOverrideEntity.getName());
				   sf.add("Length", dmAttrOverrideEntity.getLength());
				   attrOverrideListFormatter.add("Attribute", sf.toString());
			   }
		   }
		   formatter.addArray("Override Attribute Length", attrOverrideListFormatter.toString());
	   }
   }
   
   /**
    * Reads the rules as a three-level tree. The first element of list is the root and holds the
    * overall include or exclude action; the root's first child holds the operation; that child's
    * children are the rules listed. Only these first elements are read. list and the root's
    * children must be non-empty, or next() throws. Nothing is written when the root is not
    * loggable, and nothing past the action when the first child is not.
    */
   private void setInputFilteringRuleList(Collection<? extends DmInputFilteringRuleEntity> list, StringFormatter formatter) {
	   DmInputFilteringRuleEntity parentRuleEntity = list.iterator().next();
	   if (ActionContext.isLoggableStatus(parentRuleEntity.getChangeStatus())) {
		   // Any operation other than INCLUDE_ALL logs Exclude.
		   formatter.add("Action per All Rules", parentRuleEntity.getOperation() == InputFilteringOperationEnum.INCLUDE_ALL ? "Include" : "Exclude"); 
		   DmInputFilteringRuleEntity firstChildRuleEntity = parentRuleEntity.getChildRuleEntities().iterator().next();
		   if (ActionContext.isLoggableStatus(firstChildRuleEntity.getChangeStatus())) {
			   formatter.add("Operation", firstChildRuleEntity.getOperation().getLabel());
			   StringFormatter ruleListFormatter = new StringFormatter();
			   for( DmInputFilteringRuleEntity dmInputFilteringRuleEntity : firstChildRuleEntity.getChildRuleEntities()) {
				   if (ActionContext.isLoggableStatus(dmInputFilteringRuleEntity.getChangeStatus())) {
					   StringFormatter ruleFormatter = new StringFormatter();
					   setInputFilteringRuleEntity(dmInputFilteringRuleEntity, ruleFormatter);
					   ruleListFormatter.add("Rule", ruleFormatter.toString());
				   }
			   }
			   formatter.addArray("Filtering Rules", ruleListFormatter.toString());
		   }
	   }
   }
   /**
    * Logs a rule's name, operation label and loggable conditions. getOperation() and
    * getConditionEntities() must not be null.
    */
   private void setInputFilteringRuleEntity(DmInputFilteringRuleEntity dmInputFilteringRuleEntity, StringFormatter ruleFormatter) {
	   ruleFormatter.add("Name", dmInputFilteringRuleEntity.getName());
	   ruleFormatter.add("Operation", dmInputFilteringRuleEntity.getOperation().getLabel());
	   
	   StringFormatter conditionListFormatter = new StringFormatter();
	   
	   for( DmInputFilteringRuleConditionEntity ruleConditionEntity: dmInputFilteringRuleEntity.getConditionEntities()) {
		   if (ActionContext.isLoggableStatus(ruleConditionEntity.getChangeStatus())) {
			   StringFormatter sf = new StringFormatter();
			   sf.add("Name", ruleConditionEntity.getName());
			   sf.add("Bucket Type", ruleConditionEntity.getBucketType());
			   sf.add("Field", ruleConditionEntity.getField());
			   sf.add("Operator", ruleConditionEntity.getOperator());
			   sf.add("Value", ruleConditionEntity.getValue());
			   conditionListFormatter.add("Condition", sf.toString());
		   } 
	   }
	   ruleFormatter.addArray("Rule Conditions", conditionListFormatter.toString());
	   if (dmInputFilteringRuleEntity.getChildRuleEntities()!=null && dmInputFilteringRuleEntity.getChildRuleEntities().size()>0) {
	   }
   }
   	private void setEnterpriseGeneralTopicDTO(EnterpriseGeneralTopicDTO eGeneralTopicDTO, StringFormatter formatter) {
    	// Orthogonal Policy Enabled is true only when the value equals MULTI_POLICY_ENABLE; null
    	// logs false.
    	formatter.add("Orthogonal Policy Enabled",  (
                eGeneralTopicDTO.getMultiPolicyEnableValue() != null &&
                        eGeneralTopicDTO.getMultiPolicyEnableValue().equals(EnterpriseGeneralTopicDTO.MULTI_POLICY_ENABLE)));

    	// Only distribution groups with a loggable status are listed.
    	if (eGeneralTopicDTO.getPolicyDistributionGroups() != null && eGeneralTopicDTO.getPolicyDistributionGroups().size() > 0) {
    		StringFormatter listFormatter = new StringFormatter();
    		for (PolicyDistributionGroupEntity policyDistributionGroupEntity : eGeneralTopicDTO.getPolicyDistributionGroups()) {
    			if (ActionContext.isLoggableStatus(policyDistributionGroupEntity.getChangeStatus())) {
    				StringFormatter sf = new StringFormatter();
	    			sf.add("Name", policyDistributionGroupEntity.getName());
	    			sf.add("Description", policyDistributionGroupEntity.getDescription());
	    			listFormatter.add("Policy Distribution Group", sf.toString());
    			}
    		}
    		formatter.addArray("Policy Distribution Groups", listFormatter.toString());
    	}
    	formatter.add("Enabled NX Report", eGeneralTopicDTO.isEnableNXReports());
    }
   	
   	/**
   	 * Writes one entry per system, labelled add/modify or delete by its change status, so removed
   	 * systems are still listed with their details. The BI device found for each system drives the
   	 * type and deployment lookups.
   	 */
   	private void setEnterpriseCsTopicDTO(EnterpriseCsTopicDTO enterpriseCsTopicDTO, StringFormatter formatter) {
        if (enterpriseCsTopicDTO.getCsSystems() != null && enterpriseCsTopicDTO.getCsSystems().size() > 0) {
            DeviceHelper deviceHelper = new DeviceHelper();
            StringFormatter listFormatter = new StringFormatter();
            for (CsSystemEntity csSystemEntity : enterpriseCsTopicDTO.getCsSystems()) {
                StringFormatter sf = new StringFormatter();
                sf.add("Name", csSystemEntity.getName());

                String selectedBIName = null;
                Integer biDeviceId = null;
                // A system tied to a collector gets its BI device through CsUtils.getBiDeviceId.
                // Otherwise it belongs to a redundant group, whose name is shown and whose first
                // device is used for the property lookups below; the group must have at least one
                // device, or next() throws.
                if(csSystemEntity.getBiCollId() != null) {
                    biDeviceId = CsUtils.getBiDeviceId(csSystemEntity);
                    selectedBIName = deviceHelper.getUINameById(biDeviceId);
                }
                else {
                    RedundantHelper rh = new RedundantHelper();
                    RedundantUnitDTO ruDto = rh.getRedundantUnitByPrimaryKey(csSystemEntity.getBiGroupId());
                    selectedBIName = ruDto.getName();
                    Iterator<RedundantToDeviceDTO> devs = ruDto.getUnitToDevices().iterator();
                    biDeviceId = devs.next().getDeviceId();
                }
                sf.add("Selected BI", selectedBIName);
                // getCsDevicePropDTO must return a DTO for this device, since the server type and
                // deployment type are read from it without a null check.
                CsDevicePropDTO csDevicePropDTO = deviceHelper.getCsDevicePropDTO(biDeviceId);
                String biType = null;
                // Server type is checked only for collector-based systems, and a group always logs
                // BI-HA Group. An unmatched server or deployment type logs N/A.
                if(csSystemEntity.getBiCollId() != null) {
                    if (CsDevicePropDTO.ServerType.SERVER_TYPE_BI.getId().equals(csDevicePropDTO.getServerType())) {
                        biType = "BI";
                    } else if (CsDevicePropDTO.ServerType.SERVER_TYPE_BI_DW.getId().equals(csDevicePropDTO.getServerType())) {
                        biType = "BI-DW";
                    } else {
                        biType = "N/A";
                    }
                }
                else {
                    biType = "BI-HA Group";
                }
                sf.add("BI Type", biType);
                String deploymentTypeStr = null;
                if (CsDevicePropDTO.DeploymentType.DEPL_TYPE_SINGLE.getId().equals(csDevicePropDTO.getDeploymentType())) {
                    deploymentTypeStr = "Single node";
                } else if (CsDevicePropDTO.DeploymentType.DEPL_TYPE_CLUSTER.getId().equals(csDevicePropDTO.getDeploymentType())) {
                    deploymentTypeStr = "Cluster";
                } else {
                    deploymentTypeStr = "N/A";
                }
                sf.add("Deployment Type", deploymentTypeStr);

                //WSP Deployment Mode
                String wspDeploymentModeStr = "Enterprise";
                // A null mode keeps Enterprise, and a value matching neither ENTERPRISE nor
                // ENTERPRISE_EXTENDED logs ISP.
                if(csSystemEntity.getWspDeploymentMode() != null){
                    if (csSystemEntity.getWspDeploymentMode() == CsSystemEntity.WSPDeploymentMode.ENTERPRISE.getValue()){
                        wspDeploymentModeStr = "Enterprise";
                    }else if(csSystemEntity.getWspDeploymentMode() == CsSystemEntity.WSPDeploymentMode.ENTERPRISE_EXTENDED.getValue()){
                        wspDeploymentModeStr = "Enterprise-extended";
                    }else{
                        wspDeploymentModeStr = "ISP";
                    }
                }
                sf.add("WSP Deployment Mode", wspDeploymentModeStr);

                sf.add("Smart Data Export Only Mode", csSystemEntity.getSmartDataExportOnly());

                DmConfigHelper dmConfigHelper = new DmConfigHelper();
                String profileName = null;
                // A profile id is resolved by lookup. Without an id, the stored name is used, or
                // Default when that is null too.
                if(csSystemEntity.getDmOutputProfileId() != null) {
                    profileName = dmConfigHelper.getDmOutputProfileNameById(csSystemEntity.getDmOutputProfileId());
                } else {
                    profileName = (csSystemEntity.getDmOutputProfileName() != null)? csSystemEntity.getDmOutputProfileName() : "Default";
                }
                sf.add("DM Data Profile", profileName);
                setClearSeeSystemEtlGroups(csSystemEntity, sf);
                sf.add("Max Pending Extract Files", csSystemEntity.getMaxPendingFiles());
                String transportMethod = null;
                // getTransportMethod() must not be null; a method other than FTP or SFTP logs
                // null.
                if (csSystemEntity.getTransportMethod().equals(CsSystemEntity.TRANSPORT_METHOD_FTP)) {
                    transportMethod = "FTP";
                } else if (csSystemEntity.getTransportMethod().equals(CsSystemEntity.TRANSPORT_METHOD_SFTP)) {
                    transportMethod = "SFTP";
                }
                sf.add("Transfer Method", transportMethod);
                sf.add("User Name", csSystemEntity.getUserName());
                sf.add("Report Mode", csSystemEntity.getReportMode());
                setClearSeePrimeTimeConfiguration(csSystemEntity, sf);

                // SNMP destinations are labelled add/modify or delete by change status, the same
                // as the systems themselves.
                if (csSystemEntity.getSnmpIpEntities() != null && csSystemEntity.getSnmpIpEntities().size() >0 ) {
                    StringFormatter snmpFormatter = new StringFormatter();
                    for (WorkServerEntity workServerEntity : csSystemEntity.getSnmpIpEntities()) {
                        if (ActionContext.isLoggableStatus(workServerEntity.getChangeStatus())) {
                            snmpFormatter.add("Destination IP {add/modify}", workServerEntity.getNetAddress());
                        } else {
                            snmpFormatter.add("Destination IP {delete}", workServerEntity.getNetAddress());
                        }
                    }
                    sf.addArray("SNMP Alerts Destinations", snmpFormatter.toString());
                }
                
                if (csSystemEntity.getDataSourcesEntities() != null && csSystemEntity.getDataSourcesEntities().size() > 0) {
                	StringFormatter aggregationFormatter = new StringFormatter();
                	for (CsDataSourcesEntity csDataSourcesEntity : csSystemEntity.getDataSourcesEntities()) {
                		// Data sources of TYPE_NX_GENERATED are left out, as are sources whose
                		// status is not loggable. Both type values are unboxed, so getType() must
                		// be set.
                		if (ActionContext.isLoggableStatus(csDataSourcesEntity.getChangeStatus()) &&
                				csDataSourcesEntity.getType().intValue() != CsDataSourcesEntity.TYPE_NX_GENERATED.intValue()) {
                			StringFormatter dsFormatter = new StringFormatter();
                			dsFormatter.add("Name", csDataSourcesEntity.getName());
                			dsFormatter.add("Description", csDataSourcesEntity.getDescription());
                			if (csDataSourcesEntity.getLastUpload() != null) {
                				// The last upload is converted to a long for formatting; a result
                				// of -1 leaves Last Upload out.
                				long lastUpload = TimeUtil.getInstance().createUTCLongForUTCTimestamp(csDataSourcesEntity.getLastUpload());
                				if (lastUpload != -1) {
                					dsFormatter.add("Last Upload", 
                							TimeUtil.getInstance().formatByGivenPattern(lastUpload, "MMM dd yyyy  HH:mm"));
                				}
                			}
                			aggregationFormatter.add("Data File", dsFormatter.toString());
                		}
                	}
                	sf.addArray("External Data Files", aggregationFormatter.toString());
                }
                // Aggregations come last in each system entry, after the external data files.
                setClearSeeSystemAggregations(csSystemEntity, sf);

                if (ActionContext.isLoggableStatus(csSystemEntity.getChangeStatus())) {
                    listFormatter.add("ClearSee System {add/modify}", sf.toString());
                } else {
                    listFormatter.add("ClearSee System {delete}", sf.toString());
                }
            }
            formatter.addArray("ClearSee Systems", listFormatter.toString());
        }
    }

    /**
     * Lists each ETL group, labelled add/modify or delete by its change status, with its DW and DM
     * collectors resolved to device UI names.
     */
    private void setClearSeeSystemEtlGroups(CsSystemEntity csSystemEntity, StringFormatter formatter) {
        if (csSystemEntity.getEtlGroups() != null && csSystemEntity.getEtlGroups().size() > 0) {
            CollectorManagerHelper cmh = new CollectorManagerHelper();
            DeviceHelper dh = new DeviceHelper();
            StringFormatter listFormatter = new StringFormatter();
            for (CsEtlGroupEntity csEtlGroupEntity : csSystemEntity.getEtlGroups()) {
                StringFormatter sf = new StringFormatter();
                sf.add("Name", csEtlGroupEntity.getName());

                if (csEtlGroupEntity.getCsCollectorIds() != null && csEtlGroupEntity.getCsCollectorIds().size() > 0) {
                    StringFormatter dwS = new StringFormatter();
                    StringFormatter dmS = new StringFormatter();
                    for (CsEtlGroup2CollectorEntity csEtlGroup2CollectorEntity : csEtlGroupEntity.getCsCollectorIds()) {

                        // Each collector is looked up alone through a one-element set. The first
                        // device id returned is used, so the lookup must return at least one.
                        Set<Integer> set = new HashSet<Integer>();
                        set.add(csEtlGroup2CollectorEntity.getCollectorId());
                        Integer deviceId = cmh.findDeviceIdsByCollectorIds(set).iterator().next();
                        String uiName = dh.getUINameById(deviceId);

                        // Type 0 goes to the DW list, and type 1 goes to the DM list with its
                        // collection flag. Any other type is looked up but not logged. getType()
                        // must not be null.
                        if (csEtlGroup2CollectorEntity.getType().equals(0)) {
                            dwS.add("Name", uiName);
                        } else if (csEtlGroup2CollectorEntity.getType().equals(1)) {
                            StringFormatter dmFormatter = new StringFormatter();
                            dmFormatter.add("Name", uiName);
                            // Enable Data Collection is true only when the stored mode equals the
                            // CollectorEnableCollection id.
                            dmFormatter.add("Enable Data Collection",
                                    csEtlGroup2CollectorEntity.getEnableCollection()
                                            .equals(CollectorDTO.DmCollectionMode.CollectorEnableCollection.getId()));
                            dmS.add("DM", dmFormatter.toString());
                        }
                    }
                    if (!(dwS.toString().isEmpty())) sf.addArray("DWs", dwS.toString());
                    if (!(dmS.toString().isEmpty())) sf.addArray("DMs", dmS.toString());

                }
                sf.add("Collect Data From External DM Sources", csEtlGroupEntity.isExternalDmsEnabled());
                if (csEtlGroupEntity.getEtlToExternalDms() != null && csEtlGroupEntity.getEtlToExternalDms().size() > 0) {
                    for (ETLToExternalDMEntity entity : (Set<ETLToExternalDMEntity>) (Set) csEtlGroupEntity.getEtlToExternalDms()) {
                    }
                }
                if (ActionContext.isLoggableStatus(csEtlGroupEntity.getChangeStatus())) {
                    listFormatter.add("ETL Group {add/modify}", sf.toString());
                } else {
                    listFormatter.add("ETL Group {delete}", sf.toString());
                }
            }
            formatter.addArray("ETL Groups", listFormatter.toString());
        }
    }

    /**
     * Builds up to three sub-blocks, weekend days, prime time and working hours, reusing sf and
     * resetting it between them. A sub-block is added only when it has text, and the whole
     * configuration only when at least one sub-block was added. The label follows the time
     * indication's change status.
     */
    private void setClearSeePrimeTimeConfiguration(CsSystemEntity csSystemEntity, StringFormatter formatter) {
        if(csSystemEntity.getTimeIndication() != null){
            StringFormatter sf = new StringFormatter();
            StringFormatter listFormatter = new StringFormatter();
            if(csSystemEntity.getTimeIndication().getWeekendDays() != null && csSystemEntity.getTimeIndication().getWeekendDays().length() != 0) {
                // Weekend days are stored as comma-separated ordinals and shown as day names
                // shifted back by one: DayOfWeek.of(1) is MONDAY, and minus one gives SUNDAY, so
                // "1,7" logs "SUNDAY, SATURDAY". A value outside 1 to 7 makes DayOfWeek.of throw,
                // and a non-number makes parseInt throw; neither is caught here.
                String[] arr = csSystemEntity.getTimeIndication().getWeekendDays().split(",");
                int i = 0;
                StringBuilder sb = new StringBuilder();
                for (String ordinalStr : arr) {
                    if(i++ > 0) sb.append(", ");
                    Integer ordinal = Integer.parseInt(ordinalStr.trim());
                    sb.append(DayOfWeek.of(ordinal).minus(1));
                }
                sf.add("Days", sb.toString());
            }
            if(csSystemEntity.getTimeIndication().getWeekendActDate() != null && csSystemEntity.getTimeIndication().getWeekendActDate().length() != 0){
                sf.add("Activation Date", clearSeePrimeTimeActivationDate2String(csSystemEntity.getTimeIndication().getWeekendActDate()));
            }
            if(!(sf.toString().isEmpty())) listFormatter.add("Weekend Days", sf.toString());
            // The reset keeps the weekend entries out of the prime time sub-block.
            sf.reset();
            if(csSystemEntity.getTimeIndication().getBusyHoursWeekDays() != null && csSystemEntity.getTimeIndication().getBusyHoursWeekDays().length() != 0) {
                sf.add("Weekdays Prime Time", clearSeePrimeTimeHoursStr2Ranges(csSystemEntity.getTimeIndication().getBusyHoursWeekDays()));
            }
            if(csSystemEntity.getTimeIndication().getBusyHoursWeekend() != null && csSystemEntity.getTimeIndication().getBusyHoursWeekend().length() != 0) {
                sf.add("Weekend Prime Time", clearSeePrimeTimeHoursStr2Ranges(csSystemEntity.getTimeIndication().getBusyHoursWeekend()));
            }
            if(csSystemEntity.getTimeIndication().getBusyHoursActDate() != null && csSystemEntity.getTimeIndication().getBusyHoursActDate().length() != 0){
                sf.add("Activation Date", clearSeePrimeTimeActivationDate2String(csSystemEntity.getTimeIndication().getBusyHoursActDate()));
            }
            if(!(sf.toString().isEmpty())) listFormatter.add("Prime Time", sf.toString());
            // The reset keeps the prime time entries out of the working hours sub-block.
            sf.reset();
            if (csSystemEntity.getTimeIndication().getWorkHours() != null && csSystemEntity.getTimeIndication().getWorkHours().length() != 0) {
                sf.add("Hours", clearSeePrimeTimeHoursStr2Ranges(csSystemEntity.getTimeIndication().getWorkHours()));
            }
            if(csSystemEntity.getTimeIndication().getWorkHoursActDate() != null && csSystemEntity.getTimeIndication().getWorkHoursActDate().length() != 0){
                sf.add("Activation Date", clearSeePrimeTimeActivationDate2String(csSystemEntity.getTimeIndication().getWorkHoursActDate()));
            }
            if(!(sf.toString().isEmpty())) listFormatter.add("Working Hours", sf.toString());

            if(!(listFormatter.toString().isEmpty())) {
                if (ActionContext.isLoggableStatus(csSystemEntity.getTimeIndication().getChangeStatus())) {
                    formatter.add("Prime Time Configuration {add/modify}", listFormatter.toString());
                } else {
                    formatter.add("Prime Time Configuration {delete}", listFormatter.toString());
                }
            }
        }
    }

    /**
     * Turns a comma-separated list of hours 0 to 23 into hour ranges, merging runs of consecutive
     * values. Each range ends one hour after its last hour, and 24 is written as 0. For example,
     * "1,2,3,7,23" gives "1:00 - 4:00, 7:00 - 8:00, 23:00 - 0:00". Values are taken in the given
     * order, so "5,3" gives "5:00 - 6:00, 3:00 - 4:00".
     */
    private String clearSeePrimeTimeHoursStr2Ranges(String hoursStr) {
        try {
            String[] strArr = hoursStr.split(",");
            StringBuilder ranges = new StringBuilder();
            // start is -1 until the first hour is read. previousVal holds the hour before the
            // current one, to test whether the run continues.
            int previousVal = -1;
            int start = -1;
            int end = -1;

            for (int i = 0; i < strArr.length; i++) {
                int val = Integer.valueOf(strArr[i].trim());
                // An hour out of range throws ValidationException, which the catch below turns
                // into a logged RuntimeException, as it does any parse failure.
                if (val < 0 || val > 23) {
                    throw new ValidationException("Illegal hour number: " + val);
                }

                if (start == -1) {
                    start = val;
                    end = val + 1;

                    // A single-element list closes its only range here. Otherwise the range stays
                    // open for the next value.
                    if (i == strArr.length - 1) {       //last element
                        end = end == 24 ? 0 : end;
                        if (ranges.toString().length() > 0) {
                            ranges.append(", ");
                        }
                        ranges.append(start + ":00 - " + end + ":00");
                    }
                } else {
                    // A value one past the previous extends the current range; for example, after
                    // 1, the value 2 moves end to 3.
                    if (val == previousVal + 1) {
                        end = val + 1;

                        if (i == strArr.length - 1) {       //last element
                            int tempEnd = end;
                            tempEnd = tempEnd == 24 ? 0 : tempEnd;
                            if (ranges.toString().length() > 0) {
                                ranges.append(", ");
                            }
                            ranges.append(start + ":00 - " + tempEnd + ":00");
                        }
                    } else {
                        // A break in the run closes the current range and opens a new one at val.
                        // A repeated hour also counts as a break, so "5,5" gives "5:00 - 6:00,
                        // 5:00 - 6:00".
                        int tempEnd = end;
                        tempEnd = tempEnd == 24 ? 0 : tempEnd;
                        if (ranges.toString().length() > 0) {
                            ranges.append(", ");
                        }
                        ranges.append(start + ":00 - " + tempEnd + ":00");
                        start = val;
                        end = val + 1;

                        if (i == strArr.length - 1) {       //last element
                            int tempEnd2 = end;
                            tempEnd2 = tempEnd2 == 24 ? 0 : tempEnd2;
                            if (ranges.toString().length() > 0) {
                                ranges.append(", ");
                            }
                            ranges.append(start + ":00 - " + tempEnd2 + ":00");
                        }
                    }
                }
                previousVal = val;
            }
            return ranges.toString();
        } catch (Throwable t) {
            String msg = "Error in hoursStr2Ranges when trying to set hour ranges from string: " + hoursStr + ", because " + t.getMessage();
            LogUtils.info(getClass(), msg);
            throw new RuntimeException(msg);
        }
    }

    //convert from format of 2014-1-2 to format of 2 JANUARY 2014
    private String clearSeePrimeTimeActivationDate2String(String dateStr) {
        // The string must have at least three parts, and the month must be 1 to 12, or Month.of
        // throws. The day and year are passed through as text, so "2014-01-02" gives "02 JANUARY
        // 2014".
        String[] arr = dateStr.split("-");
        String year = arr[0];
        String month = arr[1];
        String day = arr[2];
        return day + " " + Month.of(Integer.parseInt(month)) + " " + year;
    }

    private void setClearSeeSystemAggregations(CsSystemEntity csSystemEntity, StringFormatter formatter) {
        if (csSystemEntity.getAggregationEntities() != null && csSystemEntity.getAggregationEntities().size() > 0) {

            // Entities are sorted by the first word of their name, so each bucket type forms one
            // run for the grouping loop below. The sort covers all entities, and the status filter
            // is applied afterwards.
            List<CsAggregationEntity> list = 
            		csSystemEntity.getAggregationEntities().stream().
            			sorted(new Comparator<CsAggregationEntity>() {
            				@Override
            				public int compare(CsAggregationEntity o1, CsAggregationEntity o2) {
            					String[] arr = o1.getName().split(" ");
			            		String bucketType1 = arr[0];
			            		arr = o2.getName().split(" ");
			            		String bucketType2 = arr[0];
            					return bucketType1.compareTo(bucketType2);
            				}
            			}).
            			collect(Collectors.toList());

            String currentBucketType = "";
            StringFormatter bucketTypeFormatter = new StringFormatter();
            StringFormatter listFormatter = new StringFormatter();
            for (CsAggregationEntity csAggregationEntity : list) {
            	if (ActionContext.isLoggableStatus(csAggregationEntity.getChangeStatus())) {
            		// Each loggable name must have at least two words: the first is the bucket
            		// type and the second the aggregation type. For example, "A Daily" gives
            		// bucket A with a Daily Aggregation entry.
            		String[] arr = csAggregationEntity.getName().split(" ");
            		String bucketType = arr[0];
            		String aggregationType = arr[1];
            		// On a new bucket type, the finished group is flushed to listFormatter and a
            		// fresh group starts with its Name. For example, sorted names "A Hourly", "A
            		// Daily", "B Daily" give two Bucket Type entries: A with two aggregations and
            		// B with one.
            		if (!bucketType.equals(currentBucketType)) {
            			currentBucketType = bucketType;
            			if (bucketTypeFormatter.toString().length() != 0) {
                			listFormatter.add("Bucket Type", bucketTypeFormatter.toString());
            			}
            			bucketTypeFormatter.reset();
            			bucketTypeFormatter.add("Name", bucketType);
            		}
            		StringFormatter retentionDelayFormatter = new StringFormatter();
            		retentionDelayFormatter.add("Data Retention", csAggregationEntity.getRetention());
            		retentionDelayFormatter.add("Delay", csAggregationEntity.getDelay());
            		bucketTypeFormatter.add(aggregationType + " Aggregation", retentionDelayFormatter.toString());
            	}
            }
            // the last bucket type group is still pending after the loop
            if (bucketTypeFormatter.toString().length() != 0) {
            	listFormatter.add("Bucket Type", bucketTypeFormatter.toString());
            }
            // Aggregations is added only when at least one loggable entity produced a group.
            if (listFormatter.toString().length() != 0) {
            	formatter.addArray("Aggregations", listFormatter.toString());
            }
        }
    }

    /**
     * Checks topics in the same order as extract and returns the mnemonic of the first one found,
     * so a context with several topics is classed by the earliest. Device and enterprise SNMP
     * topics both map to SNMP.
     */
    public TransactionMnemonic getTransactionMnemonic(ActionContext context) {
        ProductIDKeyTopicDTO pkeyTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), ProductIDKeyTopicDTO.class);
        if (pkeyTopicDTO != null) {
            return TransactionMnemonic.AOSLicense;
        }

        SnmpTopicDTO snmpTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), SnmpTopicDTO.class);
        if (snmpTopicDTO != null) {
            return TransactionMnemonic.SNMP;
        }

        SecurityTopicDTO securityTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), SecurityTopicDTO.class);
        if (securityTopicDTO != null) {
            return TransactionMnemonic.Security;
        }

        NetworkingTopicDTO networkingTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), NetworkingTopicDTO.class);
        if (networkingTopicDTO != null) {
            return TransactionMnemonic.Networking;
        }

        DeviceIdentificationTopicDTO deviceIdentificationTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), DeviceIdentificationTopicDTO.class);
        if (deviceIdentificationTopicDTO != null) {
            return TransactionMnemonic.IP;
        }

        DateTopicDTO dateTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), DateTopicDTO.class);
        if (dateTopicDTO != null) {
            return TransactionMnemonic.DateTime;
        }

        DeviceCOCTopicDTO cocTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), DeviceCOCTopicDTO.class);

        if (cocTopicDTO != null) {
            return TransactionMnemonic.ServiceActivation;
        }

        PortsTopicDTO portsTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), PortsTopicDTO.class);
        // A ports topic with neither NICs nor LAGs changed returns nothing here, and the checks
        // continue with the topics after it.
        if(portsTopicDTO != null) {
        	if (portsTopicDTO.isNicsChanged()) {
        		return TransactionMnemonic.NIC;
        	} else if (portsTopicDTO.isLagsChanged()){
        		return TransactionMnemonic.LAG;
        	}
        }
        
        EnterpriseServersTopicDTO enterpriseServersTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseServersTopicDTO.class);
        if(enterpriseServersTopicDTO != null) {
        	return TransactionMnemonic.Servers;
        }

        EnterpriseSnmpTopicDTO enterpriseSnmpTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseSnmpTopicDTO.class);
        if(enterpriseSnmpTopicDTO != null) {
        	return TransactionMnemonic.SNMP;
        }

        EnterpriseMobileTopicDTO mobileTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseMobileTopicDTO.class);
        if(mobileTopicDTO != null) {
        	return TransactionMnemonic.SMP;
        }

        EnterpriseAccountingTopicDTO eAccountingTopic = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseAccountingTopicDTO.class);
        if(eAccountingTopic != null) {
        	return TransactionMnemonic.NetAccounting;
        }

        WuConfDTO wuConfDTO = ParamsExtractorUtils.getParam(context.getParams(), WuConfDTO.class);
        if(wuConfDTO != null) {
        	return TransactionMnemonic.ProtocolUpdates;
        }

        EnterpriseSPTopicDTO spDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseSPTopicDTO.class);
        if(spDTO != null) {
            return TransactionMnemonic.ServiceProtector;
        }

        EnterpriseAddedServicesTopicDTO wsTopic = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseAddedServicesTopicDTO.class);
        if(wsTopic != null) {
            return TransactionMnemonic.IntegratedService;
        }

        EnterpriseNetAwarnessTopicDTO enterpriseNetAwarnessTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseNetAwarnessTopicDTO.class);
        if(enterpriseNetAwarnessTopicDTO != null) {
        	return TransactionMnemonic.NetAwareness;
        }

        EnterpriseMobileReportsTopicDTO enterpriseMobileReportsTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseMobileReportsTopicDTO.class);
        if(enterpriseMobileReportsTopicDTO != null) {
        	return TransactionMnemonic.MobileData;
        }

        EnterpriseDMTopicDTO enterpriseDMTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseDMTopicDTO.class);
        if(enterpriseDMTopicDTO != null) {
        	return TransactionMnemonic.DataMediation;
        }
        
        EnterpriseGeneralTopicDTO eGeneralTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseGeneralTopicDTO.class);
        if(eGeneralTopicDTO != null) {
        	return TransactionMnemonic.General;
        }
        
        EnterpriseCsTopicDTO enterpriseCsTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseCsTopicDTO.class);
        if(enterpriseCsTopicDTO != null) {
            return TransactionMnemonic.ClearSee;
        }
        
        // Unknown is returned when none of the topic types is present in the parameters.
        return TransactionMnemonic.Unknown;
    }
}
