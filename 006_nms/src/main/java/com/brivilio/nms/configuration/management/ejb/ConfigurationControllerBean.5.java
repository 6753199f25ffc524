package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.device.client.HostAllowedHelper;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.ejb.PolicyDistributionGroupsControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.EnterpriseExternalServerTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileReportsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSPTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.WuConfDTO;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;
import com.brivilio.nms.configuration.netawr.ejb.CmtsControllerInternal;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.sms.netawarness.client.NetAwarenessRuleHelper;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;
import com.brivilio.nms.webupdates.ejb.WuControllerBean;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * This is a stateless bean. Every business method runs in a REQUIRED transaction, so it joins the
 * caller's transaction if there is one and starts a new one otherwise.
 */
@Stateless
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private ParameterControllerInternal parameterController;

    @EJB
    private DeviceControllerInternal deviceController;

    @EJB
    private CmtsControllerInternal cmtsController;

    @EJB
    private PolicyDistributionGroupsControllerInternal pdController;

    public EnterpriseExternalServerTopicDTO getEnterpriseExternalServerTopicDTO() throws ConfigurationException {
        EnterpriseExternalServerTopicDTO topic = new EnterpriseExternalServerTopicDTO();

        try {
            ParameterHelper paramHelper = ParameterHelper.getInstance();
            ParameterDTO param = paramHelper.getParameter("EXTERNAL_SERVER", "requestTimeout");

            param = paramHelper.getParameter("EXTERNAL_SERVER", "requestRetries");
            topic.setRequestRetries(param.getIntVal());

            param = paramHelper.getParameter("EXTERNAL_SERVER", "clientIdentifier");
            topic.setClientIdentifier(param.getStrVal());

            param = paramHelper.getParameter("EXTERNAL_SERVER", "external_auth_enable");
            topic.setExtAuthEnable(param.getIntVal());


            //radius group

            EnterpriseExternalServerTopicDTO.RadiusConfiguration radiusConfiguration =
                    new EnterpriseExternalServerTopicDTO.RadiusConfiguration();

            param = paramHelper.getParameter("EXTERNAL_SERVER_RADIUS", "requestTimeout");

            radiusConfiguration.setRequestTimeout(param.getIntVal());

            topic.setRadiusConfiguration(radiusConfiguration);


            //Tacacs group

            EnterpriseExternalServerTopicDTO.TacacsConfiguration tacacsConfiguration =
                    new EnterpriseExternalServerTopicDTO.TacacsConfiguration();

            param = paramHelper.getParameter("EXTERNAL_SERVER_TACACS", "requestTimeout");

            tacacsConfiguration.setRequestTimeout(param.getIntVal());

            topic.setTacacsConfiguration(tacacsConfiguration);

            // Ldap group
            EnterpriseExternalServerTopicDTO.LdapConfiguration ldapConfiguration =
                    new EnterpriseExternalServerTopicDTO.LdapConfiguration();

            // The group's parameters are copied into a TreeMap so they can be read as a sorted key
            // range by name.
            NavigableMap<String, ParameterDTO> ldapParameters =
                    new TreeMap<String, ParameterDTO>(paramHelper.getParameters("EXTERNAL_SERVER_LDAP"));
            // all parameters whose names start with "role_"
            SortedMap<String, ParameterDTO> rolesGroups =
                    ldapParameters.subMap("role_", "role_\uffff");
            // Each role parameter's int value becomes the map key and its string value becomes the
            // map value. Two role parameters with the same int value make toMap throw
            // IllegalStateException. A null string value makes it throw NullPointerException.
            // Either exception is caught below and reported as a ConfigurationException.
            Map<Integer, String> rolesToGroups = rolesGroups.values().stream()
                    .collect(Collectors.toMap(ParameterDTO::getIntVal, ParameterDTO::getStrVal));
            ldapConfiguration.setRolesToGroups(rolesToGroups);

            // If the LDAP group has no "context_users" parameter, get returns null. The call then
            // throws, and the whole topic load fails.
            ldapConfiguration.setContextUsers(ldapParameters.get("context_users").getStrVal());

            topic.setLdapConfiguration(ldapConfiguration);

            WorkServerHelper wsh = new WorkServerHelper();
            ArrayList<WorkServerDTO> array = (ArrayList)wsh.getAllWorkServersByType
                    (EnterpriseExternalServerTopicDTO.EXT_SERVER_WORK_SERVER_TYPE);
            if (array != null || !array.isEmpty()) {
                ArrayList<WorkServerDTO> arrToSet = new ArrayList<WorkServerDTO>();
                // Only work servers whose oper state equals ADMIN_ON are passed on to the topic.
                for (WorkServerDTO workServerDTO : array) {
                    if (workServerDTO.getOper().equals(DTOConstants.ADMIN_ON)) {
                        arrToSet.add(workServerDTO);
                    }
                }
                topic.setExtServerList(arrToSet);
            }

            return topic;
        } catch (Exception e) {
            String errorMsg = "ERROR in getEnterpriseExternalServerTopicDTO due to: " + e.getMessage();
            LogUtils.error(getClass(), errorMsg, e);
            ConfigurationException ce = new ConfigurationException(errorMsg);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    public EnterpriseMobileReportsTopicDTO getEnterpriseMobileReportsTopicDTO() throws ConfigurationException {
        EnterpriseMobileReportsTopicDTO eTopicDTO = new EnterpriseMobileReportsTopicDTO();

        try {
            WorkServerHelper helper = new WorkServerHelper();
            eTopicDTO.setSgsnList(helper.getAllWorkServersByType(new Integer(11)));

            ParameterHelper paramHelper = ParameterHelper.getInstance();
            ParameterDTO param = paramHelper.getParameter("STATISTICS_EXPORT", "sdrExportIndicator");
            eTopicDTO.setSdrExportIndicator(param.getIntVal());
            param = paramHelper.getParameter("STATISTICS_EXPORT", "sessionUsageExportIndicator");
            eTopicDTO.setSessionUsageExportIndicator(param.getIntVal());

            param = paramHelper.getParameter("STATISTICS_EXPORT", "vcStatisticExportIndicator");
            eTopicDTO.setVcStatisticExportIndicator(param.getIntVal());

	        param = paramHelper.getParameter("STATISTICS_EXPORT", "conversationExportIndicator");
	        eTopicDTO.setConversationExportIndicator(param.getIntVal());

            param = paramHelper.getParameter("STATISTICS_EXPORT", "targetFileHostIp");
            eTopicDTO.setTargetFileHostIp(param.getStrVal());

            return eTopicDTO;
        } catch (Exception ex) {
            String msg = "Exception was thrown in getEnterpriseMobileReportsTopicDTO to get from DB.";
            LogUtils.error(getClass(), "ERROR: " + msg, ex);
            throw new ConfigurationException(msg);
        }
    }

    public EnterpriseNetAwarnessTopicDTO getEnterpriseNetAwarnessTopicDTO() throws ConfigurationException {
        EnterpriseNetAwarnessTopicDTO enterpriseNetAwarnessTopicDTO = new EnterpriseNetAwarnessTopicDTO();
        try {
            ParameterHelper parameterHelper = ParameterHelper.getInstance();
            ParameterDTO parameterDTO = parameterHelper.getParameter("Network Awareness", "Enable learning");
            // "Enable learning" counts as off when the parameter is missing, when it has no int
            // value, or when the value is 0. Any other value, for example 1 or 2, turns learning
            // on.
            boolean isAutolearn = true;
            if (parameterDTO == null || parameterDTO.getIntVal() == null || parameterDTO.getIntVal().intValue() == 0) {
                isAutolearn = false;
            }
            enterpriseNetAwarnessTopicDTO.setAutolearn(isAutolearn);

            parameterDTO = parameterHelper.getParameter("Network Awareness", "Dynamic_BW_Update_mode");
            // This uses the same rule as autolearn: a missing value, a null value or 0 gives
            // false, and anything else gives true.
            boolean isDynamicBWupdateModeDistributed = true;
            if (parameterDTO == null || parameterDTO.getIntVal() == null || parameterDTO.getIntVal().intValue() == 0) {
                isDynamicBWupdateModeDistributed = false;
            }
            enterpriseNetAwarnessTopicDTO.setDynamicBWupdateModeDistributed(isDynamicBWupdateModeDistributed);

            parameterDTO = parameterHelper.getParameter("Network Awareness", "Monitoring_resolution");
            // The remaining Network Awareness parameters have no null check. A missing parameter
            // throws here and fails the whole topic through the catch below.
            enterpriseNetAwarnessTopicDTO.setMonitoringResolution(parameterDTO.getIntVal());

            parameterDTO = parameterHelper.getParameter("Network Awareness", "Congestion_On_time");
            enterpriseNetAwarnessTopicDTO.setCongestionOnTimeSpan(parameterDTO.getIntVal());

             parameterDTO = parameterHelper.getParameter("Network Awareness", "Congestion_Off_time");
            enterpriseNetAwarnessTopicDTO.setCongestionOffTimeSpan(parameterDTO.getIntVal());

            parameterDTO = parameterHelper.getParameter("Network Awareness", "Monitoring_interval");
            enterpriseNetAwarnessTopicDTO.setMonitoringInterval(parameterDTO.getIntVal());

            NetAwarenessRuleHelper naHelper = new NetAwarenessRuleHelper();
            Collection<NetAwarenessRuleEntity> netAwarnessRules = naHelper.getAllNetAwarnessRules();
            enterpriseNetAwarnessTopicDTO.setNetAwarnessRules(netAwarnessRules);

            parameterDTO = parameterHelper.getParameter("Network Awareness", "Working_mode");
            enterpriseNetAwarnessTopicDTO.setNetAwarenessWorkingMode(parameterDTO.getIntVal());

            // CMTS parameters + rules

            parameterDTO = parameterHelper.getParameter("Network Awareness", "CMTS_channel_interval");
            enterpriseNetAwarnessTopicDTO.setCmtsChannelUpdateInterval(parameterDTO.getIntVal());

            parameterDTO = parameterHelper.getParameter("Network Awareness", "CMTS_interface_interval");
            enterpriseNetAwarnessTopicDTO.setCmtsInterfaceUpdateInterval(parameterDTO.getIntVal());

            parameterDTO = parameterHelper.getParameter("Network Awareness", "CMTS_clearance_interval");
            enterpriseNetAwarnessTopicDTO.setCmtsInterfaceClearanceInterval(parameterDTO.getIntVal());

            parameterDTO = parameterHelper.getParameter("Network Awareness", "CMTS_congestion_on_threshold");
            enterpriseNetAwarnessTopicDTO.setCmtsCongestionThreshold(parameterDTO.getIntVal());

            parameterDTO = parameterHelper.getParameter("Network Awareness", "CMTS_congestion_off_threshold");
            enterpriseNetAwarnessTopicDTO.setCmtsClearanceThreshold(parameterDTO.getIntVal());

            parameterDTO = parameterHelper.getParameter("Network Awareness", "CMTS_Default_Enforcement_Action");
	        enterpriseNetAwarnessTopicDTO.setCmtsDefaultEnforcementAction(parameterDTO.getIntVal());

	        Collection<CmtsRuleEntity> cmtsRules = cmtsController.findAllCmtsRules();
            enterpriseNetAwarnessTopicDTO.setCmtsRules(cmtsRules);

            // getQoeData fills further fields on the same DTO. It runs after all the other fields
            // are set, so the DTO is complete only once it returns.
            getQoeData(enterpriseNetAwarnessTopicDTO);

            return enterpriseNetAwarnessTopicDTO;
        } catch (Exception ex) {
            String msg = "Exception was thrown in getEnterpriseNetAwarnessTopicDTO due to: " + ex.getMessage();
            LogUtils.error(this.getClass(), "ERROR: " + msg, ex);
            throw new ConfigurationException(msg);
        }
    }

    public EnterpriseServersTopicDTO getEnterpriseServersTopicDTO() throws ConfigurationException {
        EnterpriseServersTopicDTO enterpriseTopicDTO = new EnterpriseServersTopicDTO();
        try {
            WorkServerHelper wsHelper = new WorkServerHelper();
            enterpriseTopicDTO.setSmtpWorkServerDTOList(wsHelper.getAllWorkServersByType(new Integer(7)));
            enterpriseTopicDTO.setSmtpPrimaryWorkServerDTO(wsHelper.getServerForDeviceByTypeAndSeqOrder(new Integer(7), null, new Integer(1)));
            HostAllowedHelper ahh = new HostAllowedHelper();
            enterpriseTopicDTO.setAllowedHostDTOList(ahh.getAllowedHosts());

            Collection<WorkServerDTO> syslogServers=wsHelper.getAllWorkServersByType(new Integer(15));
            enterpriseTopicDTO.setSyslogServerDTOList(syslogServers);

            enterpriseTopicDTO.setRemoteNxEntityList(getRemoteNxEntities());

            return enterpriseTopicDTO;
        } catch (Exception ex) {
            String msg = "Exception was thrown in getEnterpriseServersTopicDTO due to: " + ex.getMessage();
            LogUtils.error(this.getClass(), "ERROR: " + msg, ex);
            throw new ConfigurationException(msg);
        }
    }

    /**
     * This method has no try/catch, so exceptions from the parameter lookups or the
     * distribution-group query reach the caller unwrapped.
     */
    public EnterpriseGeneralTopicDTO getEnterpriseGeneralTopicDTO() throws ConfigurationException {
        EnterpriseGeneralTopicDTO enterpriseGeneralTopicDTO = new EnterpriseGeneralTopicDTO();
        ParameterHelper paramHelper = ParameterHelper.getInstance();
        ParameterDTO paramDTO = paramHelper.getParameter("Policy", "OrthogonalPolicyEnabled");
        enterpriseGeneralTopicDTO.setMultiPolicyEnableValue(paramDTO.getIntVal());

        Collection<PolicyDistributionGroupEntity> groups = pdController.getPolicyDistributionGroups();
        enterpriseGeneralTopicDTO.setPolicyDistributionGroups(groups);

        ParameterDTO enableNXReportsParam = ParameterHelper.getInstance().getParameter("MONITOR", "enable_nx_reports");
        // NX reports count as enabled only when the stored value is exactly 1. A null value fails
        // when it is unboxed for the comparison.
        enterpriseGeneralTopicDTO.setEnableNXReports(enableNXReportsParam.getIntVal() == 1);

        return enterpriseGeneralTopicDTO;
    }


    /**
     * No exceptions are wrapped here. A missing SNMP parameter surfaces to the caller as a runtime
     * exception.
     */
    public EnterpriseSnmpTopicDTO getEnterpriseSnmpTopicDTO() {
        String paramName = ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME;
        EnterpriseSnmpTopicDTO enterpriseTopicDTO = new EnterpriseSnmpTopicDTO();

        ParameterDTO paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.SECURITY_NAME);
        enterpriseTopicDTO.setSecurityName(paramDTO.getStrVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.SECURITY_LEVEL);
        enterpriseTopicDTO.setSecurityLevel(paramDTO.getIntVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.AUTHENTICATION_PASSPHRASE);
        enterpriseTopicDTO.setAuthenticationPassphrase(paramDTO.getStrVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.PRIVACY_PASSPHRASE);
        enterpriseTopicDTO.setPrivacyPassphrase(paramDTO.getStrVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.AUTHENTICATION_PROTOCOL);
        enterpriseTopicDTO.setAuthenticationProtocol(paramDTO.getIntVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.PRIVACY_PROTOCOL);
        enterpriseTopicDTO.setPrivacyProtocol(paramDTO.getIntVal());

        // The trap address parameter carries two values: the string value is the IPv4 address and
        // the text value is the IPv6 address.
        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.AS_TRAP_IP);
        enterpriseTopicDTO.setAsTrapIp(paramDTO.getStrVal());
        enterpriseTopicDTO.setAsTrapIpv6(paramDTO.getTextVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, "timeout");
        enterpriseTopicDTO.setTimeout(paramDTO.getIntVal());

        //get snmp agent info
        paramName = "SNMP_AGENT";
        paramDTO = parameterController.findParameterByPrimaryKey(paramName, "request_timeout");
        enterpriseTopicDTO.setRequestTimeout(paramDTO.getIntVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, "agent_community");
        enterpriseTopicDTO.setSnmpAgentCommunity(paramDTO.getStrVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, "get_port");
        enterpriseTopicDTO.setSnmpAgentPort(paramDTO.getIntVal());

        WorkServerHelper wsh = new WorkServerHelper();
        Collection servers = wsh.getAllWorkServersByType(9);
        enterpriseTopicDTO.setSnmpWorkServerDTOList(servers);

        return enterpriseTopicDTO;
    }


    /**
     * This is the public entry point. It wraps every failure of the private loader into a
     * ConfigurationException that includes the cause's message.
     */
    public EnterpriseSPTopicDTO getEnterpriseSPDTO() throws ConfigurationException {
        try {
            return getEnterpriseSPTopicDTO();
        } catch (Exception ex) {
            String msg = "Exception was thrown in getEnterpriseSPDTO due to: " + ex.getMessage();
            LogUtils.error(this.getClass(), "ERROR: " + msg, ex);
            throw new ConfigurationException(msg);
        }
    }

    /**
     * This reads the portal address and credentials from the ESPHION_DETAILS parameter group. A
     * missing parameter throws NullPointerException, which the caller wraps.
     */
    private EnterpriseSPTopicDTO getEnterpriseSPTopicDTO() {
        String paramName = "ESPHION_DETAILS";
        EnterpriseSPTopicDTO spDTO = new EnterpriseSPTopicDTO();
        ParameterDTO paramDTO = parameterController.findParameterByPrimaryKey(paramName, "portal_ip");
        spDTO.setIp(paramDTO.getStrVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, "username_value");
        spDTO.setUserName(paramDTO.getStrVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, "password_value");
        spDTO.setPassword(paramDTO.getStrVal());
        return spDTO;
    }


    /**
     * This wraps getEnterpriseWuTopicDTO so that its failures reach callers as a
     * ConfigurationException.
     */
    public WuConfDTO getEnterpriseWuConfDTO() throws ConfigurationException {
        try {
            return getEnterpriseWuTopicDTO();
        } catch (Exception ex) {
            String msg = "Exception was thrown in getEnterpriseWuConfDTO due to: " + ex.getMessage();
            LogUtils.error(this.getClass(), "ERROR: " + msg, ex);
            throw new ConfigurationException(msg);
        }
    }

    /**
     * This is the unwrapped variant. Lookup failures escape as runtime exceptions. Install type
     * and update-check settings come from the WU conf group, while version and patch numbers come
     * from the WU_NAME group.
     */
    public WuConfDTO getEnterpriseWuTopicDTO() {
        String paramName = ConfigurationDTOConstants.WU_CONF_TOPIC_PARAM_NAME;
        WuConfDTO wuConfDTO = new WuConfDTO();

        ParameterDTO paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.WU_AS_INSTALL_TYPE);
        wuConfDTO.setAsInstallType(paramDTO.getIntVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.WU_DEVICE_INSTALL_TYPE);
        wuConfDTO.setDeviceInstallType(paramDTO.getIntVal());

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.WU_CHECK_FOR_UPDATES);
        wuConfDTO.setCheckForUpdates(paramDTO.getIntVal());

        paramDTO = parameterController.findParameterByPrimaryKey(ParameterServerConstants.WU_NAME, WuControllerBean.WU_AS_COUNTER);
        wuConfDTO.setAsWuVersion(paramDTO.getStrVal());

        paramDTO = parameterController.findParameterByPrimaryKey(ParameterServerConstants.WU_NAME, WuControllerBean.WU_BASE_AS_COUNTER);
        wuConfDTO.setAsBaseWuVersion(paramDTO.getStrVal());

        paramDTO = parameterController.findParameterByPrimaryKey(ParameterServerConstants.WU_NAME, "as_patch_number");
        wuConfDTO.setAsPatchNumber(paramDTO.getIntVal());

        paramDTO = parameterController.findParameterByPrimaryKey(ParameterServerConstants.WU_NAME, "as_base_patch_number");
        wuConfDTO.setAsBasePatchNumber(paramDTO.getIntVal());

        return wuConfDTO;
    }


    /**
     * The device id is resolved to its network address and the SNMP query is delegated to
     * getLicenseInfoByIp. An unknown id or an unreachable device produces a ConfigurationException
     * whose description names the device id.
     */
    public Collection<LicenseMonitoringDTO> getLicenseInfoById(Integer deviceId) throws ConfigurationException {
        try {
            String sIP = deviceController.getDeviceNetAddrById(deviceId);
            return getLicenseInfoByIp(sIP);
        } catch (Exception e) {
            String msg = "Exception was thrown in getLicenseInfoById for deviceId:[" + deviceId + "]";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            // The exception is built without a message, so the context is carried only in the
            // error description.
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(msg);
            throw ce;
        }
    }

    /**
     * This reads the license table from the device with a single SNMP bulk request. The raw rows
     * are then turned into license DTOs.
     */
    public Collection<LicenseMonitoringDTO> getLicenseInfoByIp(String ip) throws ConfigurationException {
        List results = null;
        try {
            SNMPHelper helper = new SNMPHelper();

            String sIP = ip;
            // The two trailing arguments are passed as null and are left to SNMPHelper's own
            // handling.
            results = helper.getBulkRequest(sIP, getLicenseInfoTableOIDs(), null, null);
            return getLicenseInfoFromSnmpTable(results);
        } catch (Exception e) {
            // The IP address is included in the description so that the failing device can be
            // identified from the log or from the caller.
            String msg = "ERROR: Exception was thrown in getLicenseInfoByIp, ip:[" + ip + "]";
            LogUtils.error(this.getClass(), msg, e);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(msg);
            throw ce;
        }
    }

}
