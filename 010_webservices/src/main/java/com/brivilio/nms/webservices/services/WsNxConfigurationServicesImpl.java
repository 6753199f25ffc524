/*
 * Exposes configuration operations as plain methods that each obtain a helper, either the
 * ParameterHelper singleton or a freshly constructed helper of the owning area, and forward the
 * call, so the class keeps no state between calls beyond one string constant. Most methods pass
 * arguments and answers through unchanged. Some reshape data on the way. Collections read are
 * copied into new mutable lists or sets, with null turned into an empty one; SMP attribute arrays
 * become name-keyed maps; single items are wrapped into one-element lists; and group members lose
 * their back-references before groups are returned. Data mediation parameter setters read the
 * stored parameter first, change one value on it and write that same DTO back, so its other fields
 * are kept.
 */
package com.brivilio.nms.webservices.services;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.syslog.SyslogUtils;
import com.brivilio.nms.configuration.asymmetric.client.AsymHelper;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.configuration.distributiongroups.client.PolicyDistributionGroupsHelper;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupMemberEntity;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookRevisionConfigurationDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsRtFilterEntity;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DmGlobalInputFilteringRuleListDTO;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseExternalServerTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SGTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.SmpAttributeDTO;
import com.brivilio.nms.configuration.netawr.client.CmtsHelper;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.netawr.dto.CellSectorDTO;
import com.brivilio.nms.configuration.netawr.dto.CmtsFilterStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusFilter;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.remotenx.client.RemoteNxHelper;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerConsts;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.npp.client.NppHelper;
import com.brivilio.nms.npp.dto.NppAccountDTO;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.websafe.client.WebSafeHelper;
import com.brivilio.nms.websafe.dto.BlackListCategoryDTO;
import com.brivilio.nms.websafe.dto.OperatorSource;
import com.brivilio.nms.websafe.dto.WebSafeRowDTO;
import com.brivilio.nms.websafe.ejb.WebSafeUserEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server side of the configuration operations of WsNxServices, each carried out through the helper
 * of the bean that owns it; WsNxServicesImpl.createService() dispatches to it.
 */
public class WsNxConfigurationServicesImpl {

    // parameters (ConfigurationCLI -getAllParams / -getParam / -setParam, accounting, websafe date format)

    public List<ParameterDTO> getAllParameters() {
        // The helper's list is returned as is, with no null-to-empty conversion such as the work
        // server getters apply.
        return ParameterHelper.getInstance().getAllParameters();
    }

    public ParameterDTO getParameter(String parameterName, String section) {
        // No null check is made here, unlike getDmTopicParameter, so a missing parameter reaches
        // the caller as whatever the helper answers.
        return ParameterHelper.getInstance().getParameter(parameterName, section);
    }

    public void setParameters(ParameterDTO newValues) {
        // The DTO is written exactly as the caller built it, with no prior read of the stored
        // parameter, so the caller supplies every field it wants kept.
        ParameterHelper.getInstance().modifyParameter(newValues);
    }

    // data mediation globals, kept as parameters of the DM enterprise topic

    private static final String DM_FIELD_EXTENSION_SUBNAME = "dmFieldExtention";

    /**
     * Shared lookup for all data mediation globals: the DM topic name goes in as the first
     * argument and the sub-name as the second, and an absent parameter stops the call with an
     * IllegalStateException instead of letting a setter run on null.
     */
    private static ParameterDTO getDmTopicParameter(String subName) {
        ParameterDTO parameter = ParameterHelper.getInstance().getParameter(ParameterHelper.DM_ENTERPRISE_TOPIC_NAME, subName);
        if (parameter == null) {
            // The message names both keys, for example "No <topic>/dmFieldExtention parameter" for
            // the field extension lookup.
            throw new IllegalStateException("No " + ParameterHelper.DM_ENTERPRISE_TOPIC_NAME + "/" + subName + " parameter");
        }
        return parameter;
    }

    public ParameterDTO getDmGlobalTriggerTimeout() {
        return getDmTopicParameter(ParameterHelper.DM_TIMEOUT_TRIGGER_SUBNAME);
    }

    public void setDmGlobalTriggerTimeout(Integer timeout) {
        // The stored parameter is read first so that only its int value changes and the rest of
        // the DTO goes back as it was; a null timeout is passed to setIntVal unchanged.
        ParameterDTO parameter = getDmTopicParameter(ParameterHelper.DM_TIMEOUT_TRIGGER_SUBNAME);
        parameter.setIntVal(timeout);
        ParameterHelper.getInstance().modifyParameter(parameter);
    }

    public ParameterDTO getDmFieldExtension() {
        return getDmTopicParameter(DM_FIELD_EXTENSION_SUBNAME);
    }

    public void setDmFieldExtension(String extension) {
        // Same read-modify-write as the trigger timeout, here changing only the string value.
        ParameterDTO parameter = getDmTopicParameter(DM_FIELD_EXTENSION_SUBNAME);
        parameter.setStrVal(extension);
        ParameterHelper.getInstance().modifyParameter(parameter);
    }

    /**
     * The DM enterprise topic parameter that holds the data mediation encryption key, named by a
     * value of the server's security vault; a server without that vault entry has no such parameter.
     */
    private static ParameterDTO getDmEncryptionKeyParameter() {
        // The sub-name comes from a constant that can be null; checking it before the lookup gives
        // a specific error rather than a lookup with a null sub-name.
        if (ParameterServerConstants.DM_ENCRYPTION_KEY == null) {
            throw new IllegalStateException("The data mediation encryption key is not set up: the security vault of the server"
                    + " holds no ParameterServerConstants.DM_ENCRYPTION_KEY value");
        }
        return getDmTopicParameter(ParameterServerConstants.DM_ENCRYPTION_KEY);
    }

    public ParameterDTO getDmEncryptionKey() {
        // When the key was written through setDmEncryptionKey, the string value of this parameter
        // is the encrypted form, not the key as it was given.
        return getDmEncryptionKeyParameter();
    }

    /**
     * Stores the key encrypted by the server, as the data mediation configuration reads it.
     */
    public void setDmEncryptionKey(String key) {
        // The parameter is looked up before encrypting, so a missing vault entry or parameter
        // fails before any encryption work is done.
        ParameterDTO parameter = getDmEncryptionKeyParameter();
        // Only the encrypted text is stored; the plain key passed in is not kept anywhere by this
        // method.
        parameter.setStrVal(com.brivilio.nms.infra.security.SecurityManager.getInstance().encrypt(key));
        ParameterHelper.getInstance().modifyParameter(parameter);
    }

    /**
     * The password of a collector database (system STC, LTC, SMF, CFG or ETC), stored encrypted by
     * the server.
     */
    public void setEncryptedDatabasePassword(String systemName, String password) {
        // Enum.valueOf needs an exact, case-sensitive constant name: "STC" matches, "stc" throws
        // IllegalArgumentException, and a null name throws NullPointerException. The password is
        // encrypted before the constant's setter sees it.
        CollectorDBCP.Type.valueOf(systemName).setEncryptedPassword(
                com.brivilio.nms.infra.security.SecurityManager.getInstance().encrypt(password));
    }

    public ParameterDTO getDataExportConfig() {
        // Read through the same fail-fast lookup as the other DM globals, so a missing export
        // parameter raises IllegalStateException.
        return getDmTopicParameter(ParameterHelper.DM_DATA_EXPORT_CONFIG_SUBNAME);
    }

    public void setDataExportConfig(ParameterDTO newValues) {
        // Written through the same generic call as setParameters, with no read of the stored
        // parameter and no change to the DTO.
        ParameterHelper.getInstance().modifyParameter(newValues);
    }

    // syslog

    public ParameterDTO getSyslogEnabled() {
        // Answers the syslog switch as a parameter DTO rather than a boolean, while the setter
        // below takes a plain boolean.
        return SyslogUtils.getInstance().getSyslogEnabled();
    }

    public void setSyslogEnabled(boolean enabled) {
        SyslogUtils.getInstance().setSyslogEnabled(enabled);
    }

    @SuppressWarnings("unchecked")
    public Collection<WorkServerDTO> getSyslogConnections() {
        // The helper returns a raw collection, hence the unchecked suppression; only work servers
        // of the syslog type are read.
        Collection<WorkServerDTO> servers = new WorkServerHelper().getAllWorkServersByType(WorkServerConsts.SERVER_TYPE_SYSLOG);
        // A null answer becomes an empty list, and a non-null one is copied, so the caller always
        // gets a mutable list of its own.
        return servers == null ? new ArrayList<WorkServerDTO>() : new ArrayList<WorkServerDTO>(servers);
    }

    public void setSyslogConnections(List<WorkServerDTO> servers) {
        // The whole list given is handed to the helper in one call.
        new WorkServerHelper().updateSyslogServers(servers);
    }

    // proxy and work servers

    /**
     * The one proxy server (work server of the proxy type), or null when none is defined.
     */
    @SuppressWarnings("unchecked")
    public WorkServerDTO getProxyServer() {
        // Reads through WorkServerHelper by type, while setProxyServer below writes through
        // ConfigurationHelper.
        Collection<WorkServerDTO> servers = new WorkServerHelper().getAllWorkServersByType(WorkServerConsts.SERVER_TYPE_PROXY_SERVER);
        // With several proxy-type servers, the one returned is whichever the helper's collection
        // iterates first; null and empty both yield null.
        return servers == null || servers.isEmpty() ? null : servers.iterator().next();
    }

    public void setProxyServer(WorkServerDTO server) {
        new ConfigurationHelper().setProxyServer(server);
    }

    public void addWorkServer(WorkServerDTO server) {
        // The DTO goes to the helper unchanged; nothing is returned, so any id the helper assigns
        // is not reported back here.
        new WorkServerHelper().addWorkServer(server);
    }

    @SuppressWarnings("unchecked")
    public Collection<WorkServerDTO> getAllWorkServer() {
        // Unlike the syslog and proxy getters, servers of every type are read.
        Collection<WorkServerDTO> servers = new WorkServerHelper().getAllWorkServers();
        // Same null-to-empty and copy handling as getSyslogConnections.
        return servers == null ? new ArrayList<WorkServerDTO>() : new ArrayList<WorkServerDTO>(servers);
    }

    // enterprise topics; a topic set alone in a ConfigurationDTO with no device is saved system-wide

    private static void setEnterpriseConfiguration(ConfigurationDTO configuration) {
        // Used by the general, servers and net awareness setters; the SNMP, external server and
        // mobile topics are saved through their own helper calls instead.
        new ConfigurationHelper().setConfiguration(null, configuration);
    }

    public EnterpriseGeneralTopicDTO getEnterpriseGeneralTopicDTO() {
        // The topic is read fresh from the helper on each call.
        EnterpriseGeneralTopicDTO topic = new ConfigurationHelper().getEnterpriseGeneralTopicDTO();
        // Back-references are removed in place on the topic's own group collection, so the
        // returned value of withoutBackReferences is not needed here.
        withoutBackReferences(topic.getPolicyDistributionGroups());
        return topic;
    }

    public void setEnterpriseGeneralTopicDTO(EnterpriseGeneralTopicDTO enterpriseGeneralTopicDTO) {
        // A new ConfigurationDTO is built for each save and only the general topic is set on it.
        ConfigurationDTO configuration = new ConfigurationDTO();
        configuration.setEnterpriseGeneralTopicDTO(enterpriseGeneralTopicDTO);
        setEnterpriseConfiguration(configuration);
    }

    public EnterpriseSnmpTopicDTO getEnterpriseSnmpTopicDTO() {
        // Passed through as read; unlike the general topic, no groups are stripped.
        return new ConfigurationHelper().getEnterpriseSnmpTopicDTO();
    }

    public void setEnterpriseSnmpTopicDTO(EnterpriseSnmpTopicDTO config) {
        new ConfigurationHelper().setEnterpriseSnmpTopicDTO(config);
    }

    public EnterpriseServersTopicDTO getEnterpriseServersTopicDTO() {
        return new ConfigurationHelper().getEnterpriseServersTopicDTO();
    }

    public void setEnterpriseServersTopicDTO(EnterpriseServersTopicDTO serversTopicDTO) {
        // Same single-topic wrapper as setEnterpriseGeneralTopicDTO, carrying only the servers
        // topic.
        ConfigurationDTO configuration = new ConfigurationDTO();
        configuration.setEnterpriseServersTopicDTO(serversTopicDTO);
        setEnterpriseConfiguration(configuration);
    }

    public EnterpriseExternalServerTopicDTO getEnterpriseExternalServerTopicDTO() {
        return new ConfigurationHelper().getEnterpriseExternalServerTopicDTO();
    }

    public void setEnterpriseExternalServerTopicDTO(EnterpriseExternalServerTopicDTO externalServersTopicDTO) {
        // Saved by a dedicated helper call rather than through setEnterpriseConfiguration.
        new ConfigurationHelper().setEnterpriseExternalServerTopicDTO(externalServersTopicDTO);
    }

    public EnterpriseNetAwarnessTopicDTO getNetAwarenessTopic() {
        return new ConfigurationHelper().getEnterpriseNetAwarnessTopicDTO();
    }

    public void setNetAwarenessTopic(EnterpriseNetAwarnessTopicDTO netAwarenessTopicDTO) {
        // Only the net awareness topic is set on the new configuration, which is then saved with
        // no device.
        ConfigurationDTO configuration = new ConfigurationDTO();
        configuration.setEnterpriseNetAwarnessTopicDTO(netAwarenessTopicDTO);
        setEnterpriseConfiguration(configuration);
    }

    // SMP topic: the attribute and session-update maps travel beside the topic as lists

    public EnterpriseMobileTopicDTO getSmpTopic() {
        // Each of the three SMP getters reads the mobile topic anew, so calling all three makes
        // three reads.
        EnterpriseMobileTopicDTO topic = new ConfigurationHelper().getEnterpriseMobileTopicDTO();
        // Both maps are cleared on the returned topic; callers fetch them through
        // getSmpAttributeTopic and getSmpSessionUpdatesAttributesFromTopic, and setSmpTopic
        // rebuilds them.
        topic.setSmpAttributeMap(null);
        topic.setSmpSessionUpdatesAttributeMap(null);
        return topic;
    }

    public SmpAttributeDTO[] getSmpAttributeTopic() {
        Map<String, SmpAttributeDTO> attributes = new ConfigurationHelper().getEnterpriseMobileTopicDTO().getSmpAttributeMap();
        // A null map gives a zero-length array. Otherwise the array is sized to the map and its
        // order follows the map's value iteration, so callers cannot rely on any ordering.
        return attributes == null ? new SmpAttributeDTO[0] : attributes.values().toArray(new SmpAttributeDTO[attributes.size()]);
    }

    public Collection<SmpSessionUpdatesAttributeEntity> getSmpSessionUpdatesAttributesFromTopic() {
        Map<String, SmpSessionUpdatesAttributeEntity> attributes = new ConfigurationHelper().getEnterpriseMobileTopicDTO()
                .getSmpSessionUpdatesAttributeMap();
        // The values are copied into a new list, so changes the caller makes do not reach the
        // topic's map.
        return attributes == null ? new ArrayList<SmpSessionUpdatesAttributeEntity>()
                : new ArrayList<SmpSessionUpdatesAttributeEntity>(attributes.values());
    }

    public void setSmpTopic(EnterpriseMobileTopicDTO enterpriseSMPTopicDTO, SmpAttributeDTO[] attributeTopic,
            Collection<SmpSessionUpdatesAttributeEntity> sessionUpdateAttributes) {
        // Attributes are keyed by getName, so duplicate names collapse: an array named a, b, a
        // yields a two-entry map holding the second a. A null array yields an empty map, not null.
        Map<String, SmpAttributeDTO> attributes = new HashMap<String, SmpAttributeDTO>();
        if (attributeTopic != null) {
            for (SmpAttributeDTO attribute : attributeTopic) {
                attributes.put(attribute.getName(), attribute);
            }
        }
        // Session-update attributes are keyed by name in the same way, with later duplicates
        // replacing earlier ones.
        Map<String, SmpSessionUpdatesAttributeEntity> sessionUpdates = new HashMap<String, SmpSessionUpdatesAttributeEntity>();
        if (sessionUpdateAttributes != null) {
            for (SmpSessionUpdatesAttributeEntity attribute : sessionUpdateAttributes) {
                sessionUpdates.put(attribute.getName(), attribute);
            }
        }
        // The caller's topic object is changed in place: both its maps are replaced by the rebuilt
        // ones before it is saved.
        enterpriseSMPTopicDTO.setSmpAttributeMap(attributes);
        enterpriseSMPTopicDTO.setSmpSessionUpdatesAttributeMap(sessionUpdates);
        new ConfigurationHelper().setEnterpriseMobileTopicDTO(enterpriseSMPTopicDTO);
    }

    // device topics

    public SecurityTopicDTO getDeviceSecurityTopic(Integer deviceId) {
        // Read for the given device; no null device case is handled here.
        return new ConfigurationHelper().getSecurityTopicDTO(deviceId);
    }

    public void setDeviceSecurityTopic(Integer deviceId, SecurityTopicDTO securityTopicDTO) {
        // Unlike the enterprise setters, the device id is passed along, so the security topic is
        // saved for that device instead of system-wide.
        ConfigurationDTO configuration = new ConfigurationDTO();
        configuration.setSecurityTopicDTO(securityTopicDTO);
        new ConfigurationHelper().setConfiguration(deviceId, configuration);
    }

    public PortsTopicDTO getPortsTopicDTO(Integer deviceId) {
        // Passed through as the helper answers it; there is no setter for this topic here.
        return new ConfigurationHelper().getPortsTopicDTO(deviceId);
    }

    public SGTopicDTO getSGTopic(Integer deviceId) {
        return new ConfigurationHelper().getSGTopicDTO(deviceId);
    }

    public void removeAndSetDeviceConfiguration(String deviceName) {
        // The device is identified by name here, not by id as in the other device topic methods.
        new ConfigurationHelper().removeAndSetDeviceConfigurationViaCli(deviceName);
    }

    // policy distribution groups

    /**
     * The members' references back to their group are dropped, for the group and its members
     * would otherwise be written into each other without end; the bean ties members arriving
     * without one to their group again.
     */
    private static Collection<PolicyDistributionGroupEntity> withoutBackReferences(Collection<PolicyDistributionGroupEntity> groups) {
        // Works in place and tolerates a null collection, null groups and groups with no member
        // list; the same collection is returned so calls can be chained.
        if (groups != null) {
            for (PolicyDistributionGroupEntity group : groups) {
                if (group != null && group.getGroupDevices() != null) {
                    for (PolicyDistributionGroupMemberEntity member : group.getGroupDevices()) {
                        // Only the member's group link is cleared; the group's member list itself
                        // is left as it is.
                        member.setPolicyDistributionGroup(null);
                    }
                }
            }
        }
        return groups;
    }

    public Collection<PolicyDistributionGroupEntity> getPolicyDistributionGroups() {
        // Each group read has its members' back-references cleared before it leaves this class.
        return withoutBackReferences(new PolicyDistributionGroupsHelper().getPolicyDistributionGroups());
    }

    public PolicyDistributionGroupEntity getPolicyDistributionGroupByName(String name) {
        PolicyDistributionGroupEntity group = new PolicyDistributionGroupsHelper().getPolicyDistributionGroupByName(name);
        // If the helper answers null, the singleton list holds null, which withoutBackReferences
        // skips, so null is returned unchanged.
        withoutBackReferences(Collections.singletonList(group));
        return group;
    }

    // data mediation output records and profiles

    public Collection<DmOutputBucketEntity> getAllDMOutputRecords() {
        return new DmConfigHelper().getAllDmOutputBucketEntities();
    }

    public DmOutputBucketEntity getDMOutputRecordByName(String name) {
        // The helper answers a collection for a name; the first element is taken, and null or
        // empty gives null.
        Collection<DmOutputBucketEntity> records = new DmConfigHelper().getDmOutputBucketEntityByName(name);
        return records == null || records.isEmpty() ? null : records.iterator().next();
    }

    public void updateDMOutputRecord(DmOutputBucketEntity record) {
        // The single record is wrapped in a new list because the helper updates records in
        // batches.
        List<DmOutputBucketEntity> records = new ArrayList<DmOutputBucketEntity>();
        records.add(record);
        new DmConfigHelper().updateDmOutputBucketEntities(records);
    }

    /**
     * Saves the profile as the command-line tools do (upd: also sends the data mediation
     * configuration to the units using it).
     */
    public void updateDmOutputProfile(DmOutputProfileEntity dmOutputProfileEntity, boolean upd) {
        List<DmOutputProfileEntity> profiles = new ArrayList<DmOutputProfileEntity>();
        profiles.add(dmOutputProfileEntity);
        // The middle flag is true in this method and in setDmProfileEscapeChar; only upd varies
        // between callers.
        new DmConfigHelper().updateOutputDmProfileEntities(profiles, true, upd);
    }

    public void setDmProfileEscapeChar(String escapingCharacter, String dmProfileName) {
        DmConfigHelper helper = new DmConfigHelper();
        // Every profile matching the name is updated, not only the first; an unknown name throws
        // IllegalArgumentException before anything is saved.
        Collection<DmOutputProfileEntity> profiles = helper.getDmOutputProfileEntityByName(dmProfileName);
        if (profiles == null || profiles.isEmpty()) {
            throw new IllegalArgumentException("Output profile " + dmProfileName + " not found");
        }
        for (DmOutputProfileEntity profile : profiles) {
            profile.setEscapeChar(escapingCharacter);
            // Each profile is marked as updated before the batch is saved.
            profile.setChangeStatus(com.brivilio.nms.catalog.common.dto.DTOConstants.CHANGE_STATUS_UPDATED);
        }
        // Saved with the last flag set, as updateDmOutputProfile does with upd true.
        helper.updateOutputDmProfileEntities(profiles, true, true);
    }

    public DmInputFilteringRuleEntity getDmInputFilteringRuleEntity(String name) {
        // All global rules are read and scanned in order; the first rule whose name matches
        // exactly, with case counting, wins.
        Collection<DmInputFilteringRuleEntity> rules = new DmConfigHelper().getAllGlobalInputFilteringRuleEntities();
        if (rules != null) {
            for (DmInputFilteringRuleEntity rule : rules) {
                // Calling equals on name means a null name throws NullPointerException once there
                // is at least one rule, but returns null when there are none.
                if (name.equals(rule.getName())) {
                    return rule;
                }
            }
        }
        return null;
    }

    public void updateDmGlobalInputFilteringRuleEntities(Collection<DmInputFilteringRuleEntity> inFilteringRules) {
        new DmConfigHelper().updateDmGlobalInputFilteringRuleEntities(inFilteringRules);
    }

    /**
     * The rules of an input filtering file, in the XML the data mediation units are sent
     * (globalInputRules); the rules read are new ones.
     */
    public DmGlobalInputFilteringRuleListDTO getInputFilteringRuleListFromXML(String xmlStr) {
        // The cast assumes the XML maps to a rule list; XML of another type fails here with a
        // ClassCastException.
        DmGlobalInputFilteringRuleListDTO list = (DmGlobalInputFilteringRuleListDTO) XMLMappingManager.getInstance().fromXML(xmlStr);
        // Every parsed rule is marked with the new change status before the list is returned.
        for (DmInputFilteringRuleEntity rule : list.getInputFilteringRuleEntities()) {
            rule.setChangeStatus(com.brivilio.nms.catalog.common.dto.DTOConstants.CHANGE_STATUS_NEW);
        }
        return list;
    }

    /**
     * The named global input filtering rule in that XML, or null when there is no such rule.
     */
    public String getDmGlobalInputFilteringRuleXML(String name) {
        DmInputFilteringRuleEntity rule = getDmInputFilteringRuleEntity(name);
        if (rule == null) {
            return null;
        }
        // The result holds at most the one named rule, never the whole rule set.
        DmGlobalInputFilteringRuleListDTO list = new DmGlobalInputFilteringRuleListDTO();
        list.setInputFilteringRuleEntities(Collections.singletonList(rule));
        return XMLMappingManager.getInstance().toXML(list, true);
    }

    // SMP radius targets

    public Set<SmpRadiusTargetEntity> getSmpRadiusTargets() {
        Collection<SmpRadiusTargetEntity> targets = new ConfigurationHelper().getSmpRadiusTargets();
        // Copied into a new HashSet, so targets equal to each other collapse into one, and a null
        // answer gives an empty set.
        return targets == null ? new HashSet<SmpRadiusTargetEntity>() : new HashSet<SmpRadiusTargetEntity>(targets);
    }

    public void addSmpRadiusTargets(Set<SmpRadiusTargetEntity> radiusTargets) {
        // Adding and updating go through the same helper call, so addSmpRadiusTargets and
        // updateSmpRadiusTargets behave alike.
        new ConfigurationHelper().updateSmpRadiusTargets(radiusTargets);
    }

    public void updateSmpRadiusTargets(Set<SmpRadiusTargetEntity> radiusTargets) {
        new ConfigurationHelper().updateSmpRadiusTargets(radiusTargets);
    }

    // Analytics systems (ConfigurationCLI -createCsSystem / -updateCsSystem / -deleteCsSystem)

    public void setEnterpriseCsTopicDTO(EnterpriseCsTopicDTO enterpriseTopicDTO) {
        // Create, update and delete of a system all go through this one setter.
        new CsConfigHelper().setEnterpriseCsTopicDTO(enterpriseTopicDTO);
    }

    // Analytics-system real-time filters; the answer is the SUCCESS return code once they are stored

    public Integer addRtFilters(String aggregationName, Collection<CsRtFilterEntity> lst) {
        new CsConfigHelper().addRtFilters(aggregationName, lst);
        // The SUCCESS code is returned only after the helper call comes back normally; a failure
        // reaches the caller as an exception, never as another code from here.
        return NMSReturnCodeEnum.SUCCESS.getCode();
    }

    public Integer removeRtFilters(String aggregationName, Collection<Integer> lst) {
        new CsConfigHelper().removeRtFilters(aggregationName, lst);
        // Filters are removed by their integer ids within the named aggregation; the same SUCCESS
        // handling as addRtFilters applies.
        return NMSReturnCodeEnum.SUCCESS.getCode();
    }

    // licences: the key given is validated and stored by the licence code, which refuses a key it
    // does not accept

    /**
     * Registers the server licence as the server registration dialog does; answers the licence
     * registered.
     */
    public String setNxLicense(String nxLicense) {
        AdminHelper helper = new AdminHelper();
        // The licence is stored first, then read back from the same helper, so the text answered
        // is what the licence code accepted and not simply the input echoed.
        helper.setNewLicense(nxLicense);
        return helper.getNewLicense().printLicense();
    }

    /**
     * The server licence (device type;serial number;key version;marketing version;expiry), or
     * null when none is registered.
     */
    public String getNxLicense() {
        LicenseAdapter license = new AdminHelper().getNewLicense();
        // A null licence maps to a null answer instead of calling printLicense on it.
        return license == null ? null : license.printLicense();
    }

    /**
     * Sets the activation key of the device as its product topic does; the configuration bean
     * validates it against the device and the server licence before it is sent and stored.
     */
    public boolean setNELicense(Integer deviceId, String name, String nxLicense) {
        ProductIDKeyTopicDTO topic = new ProductIDKeyTopicDTO();
        topic.setActivationKey(nxLicense);
        // The changed flag is set alongside the key so the topic carries the key as a change.
        topic.setActivationKeyChanged(true);
        ConfigurationDTO configuration = new ConfigurationDTO();
        configuration.setProductIDKeyTopicDTO(topic);
        new ConfigurationHelper().setConfiguration(deviceId, configuration);
        // True is returned once setConfiguration returns normally; a refused key ends the call
        // with an exception instead of false.
        return true;
    }

    // network awareness

    /**
     * The cell sectors whose name starts with location, at most cellType of them (the count the
     * tools send; 0: all).
     */
    public List<CellSectorDTO> fetchCellSectors(String location, int cellType) {
        // A positive cellType is the limit, for example 5 gives at most five sectors; 0 or a
        // negative value passes Integer.MAX_VALUE, which in practice means no limit.
        CellSectorDTO[] cells = new NetAwarenessHelper().getCellSectorsByWildcard2(null, location, 0,
                cellType > 0 ? cellType : Integer.MAX_VALUE);
        // A null array gives an empty list, and otherwise the array is copied into a new, mutable
        // ArrayList.
        return cells == null ? new ArrayList<CellSectorDTO>() : new ArrayList<CellSectorDTO>(Arrays.asList(cells));
    }

    // system

    public void reloadProductCapabilities() {
        new DevicePropertyHelper().reloadProductCapabilities();
    }

    public NMSReturnCodeEnum getNMSReturnCode(int returnCode) {
        // The code is resolved by the helper, so any mapping of integers to return codes lives
        // there, not in this class.
        return new ConfigurationHelper().getNMSReturnCode(returnCode);
    }

    public void dumpCache() {
        new ConfigurationHelper().dumpCache();
    }

    public void createFullSetup(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
        new ConfigurationHelper().createFullSetup(s, s1, s2, s3, s4, s5, s6);
    }

    public Collection<NetUnitStatusDTO> getNetUnitInterfaceStatus(NetUnitStatusFilter filter) {
        return new ConfigurationHelper().getNetUnitInterfaceStatus(filter);
    }

    public Collection<CmtsInterfaceStatus> getCmtasReportStatus(CmtsFilterStatus cmtsFilterStatus) {
        return new CmtsHelper().getCmtsInterfaceStatus(cmtsFilterStatus);
    }

    /**
     * Connects an alarm to an event action on a tube (ConfigurationCLI -setAlarm -alarmTubeId).
     */
    public void updateTubeTCA(Tube2Alert2ActionDTO tube2alert2ActionDTO) {
        new PolicyHelper().updateTubeTCA(tube2alert2ActionDTO);
    }

    /**
     * Raises the generic event (ConfigurationCLI -setGenericEvent NAME -severity N) with the name
     * as its message and the severity given.
     */
    public void sendGenericEvent(String eventName, Integer eventId) {
        ASEventDTO event = new ASEventDTO();
        event.setEventTypeId(ASEventDTO.GENERIC_EVENT);
        event.addVarToMap(ASEventDTO.PARAM_MESSAGE, eventName);
        if (eventId != null) {
            event.addVarToMap(ASEventDTO.GENERIC_EVENT_SEVERITY, eventId);
        }
        // No severity entry is added when eventId is null; otherwise eventId carries the severity
        // value in the event's variable map.
        new EventHelper().insertASEvent(event);
    }

    // facebook traffic control

    public FacebookTrafficControlDTO getFacebookTrafficControlDTO() {
        return new ConfigurationHelper().getFacebookTrafficControlDTO();
    }

    public void updateFacebookTrafficControlDTO(FacebookTrafficControlDTO tcDTO) {
        new ConfigurationHelper().updateFacebookTrafficControlDTO(tcDTO);
    }

    public FacebookRevisionConfigurationDTO getFacebookRevisionConfiguration(String revisionName) {
        return new ConfigurationHelper().getFacebookRevisionConfigurationDTO(revisionName);
    }

    public FacebookRevisionEntity updateDeployedFacebookRevision(FacebookRevisionEntity revisionDeployed) {
        // The entity answered by the helper is returned, which may not be the same object as the
        // one passed in.
        return new ConfigurationHelper().updateDeployedFacebookRevision(revisionDeployed);
    }

    public void setFacebookPollingTimeInterval(Integer facebookPollingTimerInterval) {
        new ConfigurationHelper().setFacebookPollingTimeInterval(facebookPollingTimerInterval);
    }

    // system users

    public SystemUserDTO addUser(SystemUserDTO user) {
        // The user DTO the helper answers is returned, not the one passed in.
        return new AdminHelper().addUser(user);
    }

    public void updateUser(SystemUserDTO user) {
        new AdminHelper().updateUser(user);
    }

    public void deleteUser(Integer userId) {
        new AdminHelper().deleteUser(userId);
    }

    public Collection<SystemUserDTO> getUsers() {
        // Passed through as the helper answers it, without the null-to-empty conversion used for
        // work servers.
        return new AdminHelper().getUsers();
    }

    public SystemUserDTO getUserByName(String name) {
        return new AdminHelper().getUserByName(name);
    }

    // websafe users and lists

    public Collection<WebSafeUserEntity> getWebSafeUsers() {
        return new WebSafeHelper().getUsers();
    }

    public WebSafeUserEntity getWebSafeUserByName(String name) {
        return new WebSafeHelper().getUserByName(name);
    }

    public Integer getWebSafeUserIdByName(String userName) {
        return new WebSafeHelper().getUserIdByName(userName);
    }

    public WebSafeUserEntity addWebSafeUser(WebSafeUserEntity user) {
        return new WebSafeHelper().addUser(user);
    }

    public void updateWebSafeUser(WebSafeUserEntity user) {
        new WebSafeHelper().updateUser(user);
    }

    public void deleteWebSafeUser(Integer userId) {
        new WebSafeHelper().deleteUser(userId);
    }

    public WebSafeUserEntity getWebSafeAuthenticatedUser(String userName, String password) {
        // The name and password are passed to the helper unchanged, and its answer is returned as
        // is.
        return new WebSafeHelper().getWebSafeAuthenticatedUser(userName, password);
    }

    public Collection<WebSafeRowDTO> getBlackList(String listName) {
        return new WebSafeHelper().getBlackList(listName);
    }

    public Collection<WebSafeRowDTO> getWhiteList(String aListName) {
        return new WebSafeHelper().getWhiteList(aListName);
    }

    public Collection<WebSafeRowDTO> saveBlackList(Collection<WebSafeRowDTO> rows, String listName) {
        // The helper's answer for the saved rows is returned instead of the input collection.
        return new WebSafeHelper().saveBlackList(rows, listName);
    }

    public Collection<WebSafeRowDTO> saveWhiteList(Collection<WebSafeRowDTO> rows, String aListName) {
        return new WebSafeHelper().saveWhiteList(rows, aListName);
    }

    public Collection<BlackListCategoryDTO> getBlackListCategories() {
        return new WebSafeHelper().getBlackListCategories();
    }

    public Collection<BlackListCategoryDTO> saveBlackListCategories(Collection<BlackListCategoryDTO> aCategories) {
        return new WebSafeHelper().saveBlackListCategories(aCategories);
    }

    /**
     * The rows of the import file; the long the tools send is the expiration date the bean gives
     * black-list entries that have none (0: none).
     */
    public Collection<WebSafeRowDTO> loadWebSafeImportFile(Collection<String> importFile, long importId, OperatorSource operatorSource) {
        // The helper takes the operator source before the import id, so these two arguments are
        // swapped relative to this method's own order.
        return new WebSafeHelper().loadWebSafeImportFile(importFile, operatorSource, importId);
    }

    // asymmetry groups

    public Collection<AsymGroupDTO> getAsymGroups() {
        return new AsymHelper().getGroups();
    }

    public AsymGroupDTO getGroupByName(String name) {
        return new AsymHelper().getGroupByName(name);
    }

    public void createAsymGroups(Collection<AsymGroupDTO> groups) {
        new AsymHelper().createGroups(groups);
    }

    public void deleteGroups(Collection<AsymGroupDTO> groups) {
        new AsymHelper().deleteGroups(groups);
    }

    public int getNextAsymGroupId() {
        // The id comes straight from the helper on each call; this class does not cache or reserve
        // it.
        return new AsymHelper().getNextAsymGroupId();
    }

    // NPP accounts

    public NppAccountDTO getNppAccountByName(String accountName) {
        return new NppHelper().findAccountByName(accountName);
    }

    public NppAccountDTO addNppAccount(NppAccountDTO accountToAdd) {
        return new NppHelper().addAccount(accountToAdd);
    }

    public NppAccountDTO updateNppAccount(NppAccountDTO npp) {
        return new NppHelper().updateAccount(npp);
    }

    /**
     * The parameter is typed as ArrayList, so callers must pass that concrete list type.
     */
    public void removeNppAccounts(ArrayList<NppAccountDTO> accountsToRemove) {
        new NppHelper().deleteAccounts(accountsToRemove);
    }

    // remote NX servers

    public Collection<RemoteNxEntity> getRemoteNxsByNames(Collection<String> remoteNxNames) {
        return new RemoteNxHelper().getRemoteNxsByNames(remoteNxNames);
    }

    public Collection<RemoteNxEntity> modifyRemoteNxs(Collection<RemoteNxEntity> remoteNxs) {
        // The helper's collection is returned, which may hold different objects from those passed
        // in.
        return new RemoteNxHelper().modifyRemoteNxs(remoteNxs);
    }
}
