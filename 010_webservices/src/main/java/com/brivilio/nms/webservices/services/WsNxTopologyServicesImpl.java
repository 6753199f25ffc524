package com.brivilio.nms.webservices.services;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.dto.LicenseAttrDTO;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.autonomoussystem.client.AutonomousSystemHelper;
import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.configuration.distributiongroups.client.PolicyDistributionGroupsHelper;
import com.brivilio.nms.configuration.logicalgroup.client.LogicalGroupHelper;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroup2DeviceEntity;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroup2PolicyDistGroupEntity;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroup2UnitEntity;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitNameTypePair;
import com.brivilio.nms.policy.chargingpolicy.client.ChargingPolicyHelper;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleConditionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.topology.dto.SGGroupChanges;
import com.brivilio.nms.topology.dto.SGGroupState;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.activation.DataSource;

/**
 * Server side of the topology operations of WsNxServices, each carried out through the helper
 * of the bean that owns it; WsNxServicesImpl.createService() dispatches to it.
 */
public class WsNxTopologyServicesImpl {

    // devices (TopologyCLI)

    public DeviceTopologyDTO addDevice(DeviceTopologyDTO device) {
        // The licence rule is checked before anything is created, so a refused device leaves the
        // topology unchanged.
        checkDeviceAddAllowed();
        return new TopologyHelper().createTopologyDevice(device);
    }

    /**
     * The client's rule for adding or importing a device (RegistrationKeyValidator): while no
     * server key is registered, no device is added once one exists.
     */
    static void checkDeviceAddAllowed() {
        // The first device may always be added: this refuses only when no server licence is
        // registered and at least one device is already stored, so an empty topology passes.
        if (new AdminHelper().getNewLicense() == null && !new TopologyHelper().getTopologyDeviceEntries().isEmpty()) {
            throw new LicenseException("No server license is registered: a further device cannot be added");
        }
    }

    public void deleteDevice(DeviceTopologyDTO device) {
        new TopologyHelper().removeTopologyDevice(device);
    }

    public List<DeviceTopologyDTO> getAllNeDevice() {
        // The helper's collection is copied into a new list to satisfy the List return type.
        return new ArrayList<DeviceTopologyDTO>(new TopologyHelper().getTopologyDeviceEntries());
    }

    public String getDeviceUINameById(Integer id) {
        return new TopologyHelper().getTopologyDevice(id).getUiName();
    }

    // mediation devices (collectors) and their groups

    public Collection<CollectorTopologyDTO> getAllTopologyCollectors() {
        return new TopologyHelper().getTopologyCollectorEntries();
    }

    /**
     * The collector with the given UI name, or null when there is none.
     */
    public CollectorTopologyDTO getMdDeviceByName(String deviceName) {
        for (CollectorTopologyDTO collector : getAllTopologyCollectors()) {
            // deviceName must not be null. Collectors with a null UI name never match. When names
            // repeat, the first in the helper's order is returned.
            if (deviceName.equals(collector.getUiName())) {
                return collector;
            }
        }
        return null;
    }

    public void addMdDevice(CollectorTopologyDTO mdDTO) {
        checkCollectorAddAllowed();
        new TopologyHelper().createTopologyCollector(mdDTO);
    }

    /**
     * The client's rule for adding a collector or a unit (RegistrationKeyValidator): while no
     * server key is registered, none is added once a collector exists.
     */
    static void checkCollectorAddAllowed() {
        // Units are gated by the number of collectors, not of units. While no server licence is
        // registered, a unit can still be added if no collector exists yet.
        if (new AdminHelper().getNewLicense() == null && !new TopologyHelper().getTopologyCollectorEntries().isEmpty()) {
            throw new LicenseException("No server license is registered: a further collector or unit cannot be added");
        }
    }

    public void updateMdDevice(CollectorTopologyDTO mdDTO) {
        new TopologyHelper().modifyTopologyCollector(mdDTO);
    }

    public void deleteMdDevice(CollectorTopologyDTO mdDTO) {
        new TopologyHelper().removeTopologyCollector(mdDTO);
    }

    /** The router's SMP groups are the smpUnitIds the tool set on it. */
    public void assignSmpRouterToSmpGroup(CollectorTopologyDTO mdDTO) {
        new TopologyHelper().modifyTopologyCollector(mdDTO);
    }

    public void addSmpGroup(TopologyUnitDTO topologyUnitDTO) {
        // The same rule as for collectors: this is refused without a server licence once any
        // collector exists.
        checkCollectorAddAllowed();
        new TopologyHelper().createTopologyUnit(topologyUnitDTO);
    }

    public void updateSmpGroup(TopologyUnitDTO topologyUnitDTO) {
        new TopologyHelper().modifyTopologyUnitDTO(topologyUnitDTO);
    }

    public void deleteSmpGroup(TopologyUnitDTO topologyUnitDTO) {
        new TopologyHelper().removeTopologyUnitDTO(topologyUnitDTO);
    }

    public void addBiHaGroup(TopologyUnitDTO unit) {
        checkCollectorAddAllowed();
        new TopologyHelper().createTopologyUnit(unit);
    }

    public void deleteBiHaGroup(TopologyUnitDTO unit) {
        new TopologyHelper().removeTopologyUnitDTO(unit);
    }

    public RedundantUnitDTO getRedundantUnitById(Integer id) {
        return new RedundantHelper().getRedundantUnitByPrimaryKey(id);
    }

    public Collection<CsSystemEntity> getAllCSSystems() {
        return new CsConfigHelper().getCsSystems();
    }

    // server licence

    public List<LicenseAttrDTO> getLicense() {
        // The attributes are copied into a new list to satisfy the List return type.
        return new ArrayList<LicenseAttrDTO>(serverLicense().getAttributes());
    }

    public Integer getLicenseVersion() {
        return serverLicense().getLicenseHeader().getKeyVersion();
    }

    private static LicenseAdapter serverLicense() {
        LicenseAdapter license = new AdminHelper().getNewLicense();
        // Failing here keeps getLicense and getLicenseVersion from dereferencing a missing
        // licence; callers get a LicenseException instead.
        if (license == null) {
            throw new LicenseException("No server license");
        }
        return license;
    }

    // service-gateway groups, addressed by name and device names

    public SGGroup getSGGroup(String name) {
        return new TopologyHelper().getSGGroupByName(name);
    }

    /**
     * The last argument is the name of the device whose policy the group enforces (null for none).
     */
    public SGGroup addSGGroup(String sgGroupName, String sgGroupDesc, Set<String> device, String type) {
        SGGroupState state = new SGGroupState();
        state.setName(sgGroupName);
        state.setDescription(sgGroupDesc);
        state.setDeviceIds(deviceIds(device));
        // When type is null, the group enforces no device's policy. Otherwise an unknown name
        // throws IllegalArgumentException before the helper is called.
        return new TopologyHelper().addSGGroup(state, type == null ? null : deviceId(type));
    }

    public SGGroup updateSGGroup(String oldSgGroupName, String newSgGroupName, String sgGroupDesc, Set<String> newDevSet,
            Map<String, Boolean> devToRemove, String deviceSrcName) {
        TopologyHelper helper = new TopologyHelper();
        SGGroupChanges changes = new SGGroupChanges();
        changes.setName(newSgGroupName);
        changes.setDescription(sgGroupDesc);
        changes.setAddedDeviceIds(deviceIds(newDevSet));
        // A null map leaves the deleted ids unset, not empty. Each value is that device's
        // retain-policy flag. If two names resolve to the same id, the later entry's flag wins.
        if (devToRemove != null) {
            Map<Integer, Boolean> removed = new HashMap<Integer, Boolean>();
            for (Map.Entry<String, Boolean> entry : devToRemove.entrySet()) {
                removed.put(deviceId(entry.getKey()), entry.getValue());
            }
            changes.setDeletedDeviceIdsToRetainPolicy(removed);
        }
        // The group is found by its old name, and the new name travels in changes. Every device
        // name has already been resolved by now, so an unknown device aborts the update before the
        // helper changes anything.
        return helper.updateSGGroup(helper.getSGGroupByName(oldSgGroupName).getId(), changes,
                deviceSrcName == null ? null : deviceId(deviceSrcName));
    }

    public void deleteSGGroup(String sgGroupName, Boolean isSsg) {
        TopologyHelper helper = new TopologyHelper();
        // A null isSsg is taken as false.
        helper.deleteSGGroup(helper.getSGGroupByName(sgGroupName).getId(), Boolean.TRUE.equals(isSsg));
    }

    public String getSGGroupNameById(Integer id) {
        return new PolicyDistributionGroupsHelper().getPolicyDistributionGroupNameById(id);
    }

    private static Set<Integer> deviceIds(Set<String> names) {
        Set<Integer> ids = new HashSet<Integer>();
        // A null set yields an empty set. Names that resolve to the same id collapse into one
        // entry.
        if (names != null) {
            for (String name : names) {
                ids.add(deviceId(name));
            }
        }
        return ids;
    }

    private static Integer deviceId(String name) {
        DeviceTopologyDTO device = new TopologyHelper().getDeviceByName(name);
        // One unknown name fails the whole call with IllegalArgumentException, so no partial group
        // change is made.
        if (device == null) {
            throw new IllegalArgumentException("Unknown device: " + name);
        }
        return device.getId();
    }

    // logical groups

    public Collection<LogicalGroupEntity> getLogicalGroups() {
        Collection<LogicalGroupEntity> groups = new LogicalGroupHelper().findAll();
        // The entities the helper returned are changed in place before they are handed to SOAP.
        for (LogicalGroupEntity group : groups) {
            withoutBackReferences(group);
        }
        return groups;
    }

    public LogicalGroupEntity getLogicalGroupByName(String name) {
        return withoutBackReferences(new LogicalGroupHelper().getByName(name));
    }

    /** SOAP (Aegis) writes object trees, so the members' links back to their group are dropped. */
    private static LogicalGroupEntity withoutBackReferences(LogicalGroupEntity group) {
        // An unknown name comes back as null untouched.
        if (group != null) {
            for (LogicalGroup2DeviceEntity member : group.getDevices()) {
                member.setLogicalGroup(null);
            }
            for (LogicalGroup2UnitEntity member : group.getUnits()) {
                member.setLogicalGroup(null);
            }
            for (LogicalGroup2PolicyDistGroupEntity member : group.getPolicyDistGroups()) {
                member.setLogicalGroup(null);
            }
        }
        return group;
    }

    /** The tool passes the group's name, its new name and description, then the lists to add and remove. */
    public void updateLogicalGroup(String name, String newName, String description, List<String> devicesToAdd,
            List<RedundantUnitNameTypePair> unitsToAdd, List<String> tagsToAdd, List<String> devicesToRemove,
            List<RedundantUnitNameTypePair> unitsToRemove, List<String> tagsToRemove) {
        new LogicalGroupHelper().updateLogicalGroup(name, newName, description, devicesToAdd, unitsToAdd, tagsToAdd,
                devicesToRemove, unitsToRemove, tagsToRemove);
    }

    // policy tool look-ups (PolicyCLIParser)

    public Integer getServicePlanIdByName(String servicePlanName) {
        return new ServicePlanHelper().getIDByName(servicePlanName);
    }

    /** The device supports the product property and its licence has the feature active. */
    public boolean isFeatureEnabled(Integer deviceId, Property property, EnforcerAttrTypes attrType) {
        LicenseAdapter license = new AdminHelper().getNewDeviceLicense(deviceId);
        // A device with no licence yields false rather than an exception. The licence is fetched
        // even when the property is unsupported.
        return new DevicePropertyHelper().isSupported(deviceId, property) && license != null
                && license.isActive(attrType.getTypeId());
    }

    // charging policy rules (PolicyCLI)

    public ChargingPolicyEntity getChargingPolicy(String name) {
        ChargingPolicyEntity policy = new ChargingPolicyHelper().getPolicyByName(name);
        checkChargingAllowed(policy);
        return policy;
    }

    /**
     * The client's rule for its charging policy editors (ChargingAvailability): the online policy
     * (type true) opens only while OnlineCharging is active in the server licence, the offline one
     * only with OfflineCharging. A policy that is not stored is left to the bean to refuse.
     */
    private static void checkChargingAllowed(ChargingPolicyEntity policy) {
        // Nothing is checked for a null policy. The caller then receives null, or fails on its
        // own.
        if (policy == null) {
            return;
        }
        // isType() true selects the online policy and its feature. Anything else selects the
        // offline one.
        NMSAttrTypes feature = policy.isType() ? NMSAttrTypes.OnlineCharging : NMSAttrTypes.OfflineCharging;
        LicenseAdapter license = new AdminHelper().getNewLicense();
        if (license == null || !license.isActive(feature.getTypeId())) {
            throw new LicenseException((license == null ? "No server license is registered"
                    : "The server license has no active " + feature) + ": the " + policy.getName()
                    + " charging policy cannot be read or changed");
        }
    }

    /** A rule is checked against the stored policy it names and the one that holds it now. */
    private static void checkChargingAllowed(ChargingPolicyRuleEntity rule) {
        // The policy is re-read by id, so the stored policy's type decides, not the one sent by
        // the client. A rule moved between policies must pass both checks. A new rule that names
        // no stored policy passes unchecked.
        if (rule.getChargingPolicy() != null && rule.getChargingPolicy().getId() != null) {
            checkChargingAllowed(new ChargingPolicyHelper().getPolicyByID(rule.getChargingPolicy().getId()));
        }
        if (rule.getId() != null) {
            checkChargingAllowed(policyOfRule(rule.getId()));
        }
    }

    /** The policy of the two the program names that holds the active rule; null when none does. */
    private static ChargingPolicyEntity policyOfRule(int ruleId) {
        // Only these two policies are searched. A rule held by any other policy gives null, and
        // the check on null then does nothing. Both policies are dereferenced, so both must be
        // stored.
        for (String name : new String[] {ChargingPolicyHelper.ONLINE_CHARGING, ChargingPolicyHelper.OFFLINE_CHARGING}) {
            ChargingPolicyEntity policy = new ChargingPolicyHelper().getAllPolicyTreeByName(name);
            for (ChargingPolicyRuleEntity rule : policy.getRules()) {
                // The Integer id is unboxed here, so a stored rule is expected to have an id.
                if (rule.getId() == ruleId) {
                    return policy;
                }
            }
        }
        return null;
    }

    /**
     * The policy's active rules. SOAP (Aegis) writes object trees, so the links back to the policy,
     * the rule and the condition, and the charging plans' application links, are left out.
     */
    public ChargingPolicyRuleEntity[] getAllChargingRuleByPolicy(String policyName) {
        ChargingPolicyEntity policy = new ChargingPolicyHelper().getAllPolicyTreeByName(policyName);
        // The check uses the policy as loaded, before any of its links are cleared below.
        checkChargingAllowed(policy);
        Set<ChargingPolicyRuleEntity> rules = policy.getRules();
        for (ChargingPolicyRuleEntity rule : rules) {
            // These links are cleared on the loaded entities themselves; the set is not copied.
            rule.setChargingPolicy(null);
            for (CPRuleConditionEntity condition : rule.getConditions()) {
                condition.setChargingPolicyRule(null);
                for (CPRuleCond2ServicePlanEntity servicePlan : condition.getServicePlans()) {
                    servicePlan.setConditionEntity(null);
                }
            }
            if (rule.getAction() != null && rule.getAction().getChargingPlan() != null) {
                rule.getAction().getChargingPlan().setChargingApplicationsList(null);
            }
        }
        // The array follows the set's iteration order.
        return rules.toArray(new ChargingPolicyRuleEntity[rules.size()]);
    }

    /** The service plans given beside the rule are those of its condition. */
    public void addChargingRule(ChargingPolicyRuleEntity rule_, CPRuleCond2ServicePlanEntity[] conditions) {
        // The check runs before withServicePlans changes the rule, so a refused rule is returned
        // untouched.
        checkChargingAllowed(rule_);
        new ChargingPolicyHelper().addRule(withServicePlans(rule_, conditions));
    }

    public void updateChargingRule(ChargingPolicyRuleEntity rule_, CPRuleCond2ServicePlanEntity[] conditions) {
        checkChargingAllowed(rule_);
        new ChargingPolicyHelper().updateRule(withServicePlans(rule_, conditions));
    }

    public void deleteChargingRule(int ruleId) {
        // The holding policy must be looked up before the rule is deleted; afterwards policyOfRule
        // would no longer find the rule.
        checkChargingAllowed(policyOfRule(ruleId));
        new ChargingPolicyHelper().deleteRule(ruleId);
    }

    public void updateAllChargingRuleForCost(ChargingPolicyRuleEntity[] array, String name) {
        // Every rule is checked before updatePolicy is called, so one refused rule leaves all of
        // them unchanged.
        for (ChargingPolicyRuleEntity rule : array) {
            checkChargingAllowed(rule);
        }
        new ChargingPolicyHelper().updatePolicy(Arrays.asList(array));
    }

    private static ChargingPolicyRuleEntity withServicePlans(ChargingPolicyRuleEntity rule,
            CPRuleCond2ServicePlanEntity[] servicePlans) {
        if (servicePlans != null) {
            // Only the condition the set's iterator yields first receives the plans. The rule must
            // have at least one condition, or next() throws NoSuchElementException. Plans that are
            // equal collapse in the HashSet. A null array leaves the condition's plans as they
            // were.
            rule.getConditions().iterator().next()
                    .setServicePlans(new HashSet<CPRuleCond2ServicePlanEntity>(Arrays.asList(servicePlans)));
        }
        return rule;
    }

    // device policies: the tube tree (PolicyCLI), through PolicyHelper; the last argument of
    // getPolicy is the helper's skeleton flag

    public TubeDTO[] getPolicy(Integer deviceId, Integer policyId, boolean isAdmin) {
        Collection<TubeDTO> lines = new PolicyHelper().getPolicy(deviceId, policyId, isAdmin);
        return lines.toArray(new TubeDTO[lines.size()]);
    }

    public Integer getPolicyIdByName(Integer deviceId, String name) {
        return new PolicyHelper().getPolicyIdByName(deviceId, name);
    }

    /** The tube named line (pipe and vc below it may be null); null when there is none. */
    public TubeDTO getTubeByNames(Integer deviceId, Integer policyId, String pipeId, String vcId, String tubeId) {
        return new PolicyHelper().getTubeByNames(deviceId, policyId, pipeId, vcId, tubeId);
    }

    public TubeDTO getFullTubeDTO(Integer tubeId) {
        return new PolicyHelper().getFullTubeDTO(tubeId);
    }

    public void updatePolicy(Integer deviceId, Integer policyId, TubeDTO[] tubeDTOs) {
        new PolicyHelper().updatePolicy(deviceId, policyId, Arrays.asList(tubeDTOs));
    }

    /** The tubes come with their new QoS in their actions. */
    public void updateTubesQos(TubeDTO[] tubesToUpdate, Integer deviceId, Integer policyId) {
        // This is the same write as updatePolicy. Only the parameter order differs: tubes come
        // first here.
        updatePolicy(deviceId, policyId, tubesToUpdate);
    }

    /** The policy of policyDeviceId goes to deviceId. */
    public void exportPolicy(DeviceTopologyDTO deviceId, DeviceTopologyDTO policyDeviceId) {
        // The helper takes the source device first, which is the reverse of this method's
        // parameter order.
        new PolicyHelper().exportPolicy(policyDeviceId, deviceId);
    }

    public DeviceTopologyDTO getDeviceById(Integer deviceId) {
        return new TopologyHelper().getTopologyDevice(deviceId);
    }

    // alarms of SMP devices (AlarmsCLI): kept by the alert catalog, as the client's TCA assignment does

    public void updateSmpDeviceTCA(Device2Alert2ActionDTO device2alert2ActionDTO) {
        new AlertCatalogHelper().updateDeviceTCA(device2alert2ActionDTO);
    }

    // autonomous-system files (Asra), named by the device address

    public void updateAutonomousSystemFile(DataSource file, String fileName) {
        new AutonomousSystemHelper().updateAutonomousSystemFile(file, fileName);
    }

    public void deleteAutonomousSystemFile(String fileName) {
        new AutonomousSystemHelper().deleteAutonomousSystemFile(fileName);
    }
}
