/*
 * Exposes the catalog operations by handing each argument to a helper for its catalog area. Every
 * public method except getPorts builds a new helper for the call; getPorts calls a static helper
 * method. The class holds no fields, so calls need no order. Array arguments are wrapped with
 * Arrays.asList before they reach the helpers, and returned collections become arrays through
 * toArray, which answers an empty array for a null result. Collection and List values pass
 * straight through. Name-to-id lookups either delegate or fetch the entity and read its id. A few
 * methods do more: isQuotaAvilable checks licence features, two methods flatten charging link
 * lists, and saveNetworkDomainIdentifierNames merges old and new identifier names into one change
 * set.
 */
package com.brivilio.nms.webservices.services;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.catalog.action.client.EventActionCatalogHelper;
import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.auto.system.client.AutonomousSystemCatalogHelper;
import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.bgp.client.BGPCommunityCatalogHelper;
import com.brivilio.nms.catalog.bgp.ejb.BGPCommunityEntity;
import com.brivilio.nms.catalog.charging.ca.client.ChargingApplicationHelper;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplication2ServiceEntity;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.client.ChargingPlanHelper;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlan2ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.devicecatalog.client.ClientDeviceHelper;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceGroupEntity;
import com.brivilio.nms.catalog.dos.client.DosCatalogHelper;
import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.brivilio.nms.catalog.gre.client.GreCatalogHelper;
import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupEntity;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.client.HttpHeaderEnrichmentCatalogHelper;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.catalog.ifc.client.IfcCatalogHelper;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.catalog.mobile.client.MobileHelper;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.client.MonitoredServiceGroupHelper;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;
import com.brivilio.nms.catalog.qoerule.client.QoeRuleDefCatalogHelper;
import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefEntity;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.serviceplanaddon.client.ServicePlanAddOnHelper;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnEntity;
import com.brivilio.nms.catalog.time.client.TimeCatalogHelper;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.tos.client.TosCatalogHelper;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.brivilio.nms.catalog.userspecificservice.client.UserSpecificServiceHelper;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.brivilio.nms.catalog.vlan.client.VlanCatalogHelper;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;
import com.brivilio.nms.sms.domain.ejb.Plane;
import com.brivilio.nms.sms.domain.ejb.ValueType;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.websafe.client.WebsafeFilterCatalogHelper;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server side of the catalog operations of WsNxServices, each carried out through the helper
 * of the bean that owns it; WsNxServicesImpl.createService() dispatches to it.
 */
public class WsNxCatalogServicesImpl {

    /**
     * A null collection gives back the caller's zero-length array. Otherwise Collection.toArray
     * makes an array of the same runtime type: three entries with a ServicePlanEntity[0] give a
     * new ServicePlanEntity[3], and an empty collection returns the given array itself.
     */
    private static <T> T[] toArray(Collection<T> entries, T[] empty) {
        return entries == null ? empty : entries.toArray(empty);
    }

    // service plans (ServicePlanWSClient, QuotaPlanWSClient, QuotaRuleWSClient, PolicyCLI)

    public ServicePlanEntity[] getServicePlans() {
        // A null answer from the helper becomes an empty array, so callers of the array-returning
        // getters never receive null.
        return toArray(new ServicePlanHelper().getServicePlanEntries(), new ServicePlanEntity[0]);
    }

    public ServicePlanEntity[] getServicePlansByIds(Integer[] ids) {
        // Arrays.asList throws NullPointerException for a null ids array before the helper is
        // reached. Otherwise the helper gets a fixed-size list backed by the array, where adding
        // or removing throws UnsupportedOperationException.
        return toArray(new ServicePlanHelper().getServicePlansByIds(Arrays.asList(ids)), new ServicePlanEntity[0]);
    }

    public void addServicePlans(ServicePlanEntity[] servicePlans) {
        // The entries reach the helper in array order; update and delete below wrap their arrays
        // the same way.
        new ServicePlanHelper().addServicePlanEntries(Arrays.asList(servicePlans));
    }

    public void updateServicePlans(ServicePlanEntity[] servicePlans) {
        // Passes the same fixed-size list view as add, so the helper sees the caller's array
        // elements, not copies of the array.
        new ServicePlanHelper().updateServicePlanEntries(Arrays.asList(servicePlans));
    }

    public void deleteServicePlans(ServicePlanEntity[] servicePlans) {
        new ServicePlanHelper().deleteServicePlanEntries(Arrays.asList(servicePlans));
    }

    // service plan add-ons

    public ServicePlanAddOnEntity[] getServicePlanAddOnEntriesByIds(Integer[] ids) {
        // Lookup by ids takes an array, but the add, update and delete calls below take
        // collections and pass them on unchanged, null included.
        return toArray(new ServicePlanAddOnHelper().getServicePlanAddOnEntriesByIds(Arrays.asList(ids)),
                new ServicePlanAddOnEntity[0]);
    }

    public void addServicePlanAddOnEntries(Collection<ServicePlanAddOnEntity> servicePlanAddOns) {
        // No wrapping here: the collection object from the caller is the one the helper receives.
        new ServicePlanAddOnHelper().addServicePlanAddOnEntries(servicePlanAddOns);
    }

    public void updateServicePlanAddOnEntries(Collection<ServicePlanAddOnEntity> servicePlanAddOns) {
        new ServicePlanAddOnHelper().updateServicePlanAddOnEntries(servicePlanAddOns);
    }

    public void deleteServicePlanAddOnEntries(Collection<ServicePlanAddOnEntity> servicePlanAddOns) {
        new ServicePlanAddOnHelper().deleteServicePlanAddOnEntries(servicePlanAddOns);
    }

    // quota, quota plans, quota rules

    /**
     * The quota catalog needs the subscriber-management features (any of tiered services, tiered
     * services Gx, volume reporting, subscriber monitoring) and quota management active in the
     * server licence, as the desktop's catalog views require.
     */
    public boolean isQuotaAvilable() {
        // The licence is fetched on every call; a null licence makes the answer false without any
        // feature check.
        LicenseAdapter license = new AdminHelper().getNewLicense();
        // The null check short-circuits before any isActive call. One of the four features must be
        // active and quota management must be active as well: volume reporting plus quota
        // management gives true, while tiered services alone gives false.
        return license != null && (license.isActive(NMSAttrTypes.TieredServices.getTypeId())
                || license.isActive(NMSAttrTypes.TieredServicesGx.getTypeId())
                || license.isActive(NMSAttrTypes.VolumeReporting.getTypeId())
                || license.isActive(NMSAttrTypes.subscriberMonitoring.getTypeId()))
                && license.isActive(NMSAttrTypes.QuotaManagement.getTypeId());
    }

    public QuotaEntity[] getQuotaEntries() {
        // Quota entries come back as an array, with null turned into an empty array, unlike quota
        // plans and rules, which are returned as the helper's collections.
        return toArray(new QuotaHelper().getQuotaEntries(), new QuotaEntity[0]);
    }

    public QuotaEntity[] getQuotaEntriesByIds(Integer[] ids) {
        // The ids array is wrapped as a fixed-size list before the lookup.
        return toArray(new QuotaHelper().getQuotaEntriesByIds(Arrays.asList(ids)), new QuotaEntity[0]);
    }

    public void addQuotaEntries(QuotaEntity[] quotaEntries) {
        // Entries are wrapped in array order; a null array throws NullPointerException here.
        new QuotaHelper().addQuotaEntries(Arrays.asList(quotaEntries));
    }

    public void updateQuotaCatalogEntries(QuotaEntity[] quotaEntries) {
        // Update goes to the helper's updateQuotaEntries, whatever the catalog wording of this
        // method's name.
        new QuotaHelper().updateQuotaEntries(Arrays.asList(quotaEntries));
    }

    public void deleteQuotaCatalogEntries(QuotaEntity[] quotaEntries) {
        // Deletion receives the same array-backed list view as update.
        new QuotaHelper().deleteQuotaEntries(Arrays.asList(quotaEntries));
    }

    public Collection<QuotaPlanEntity> getQuotaPlans() {
        // Returned exactly as the helper gives it, with no empty fallback.
        return new QuotaHelper().getQuotaPlans();
    }

    public Collection<QuotaPlanEntity> getQuotaPlansByIds(Integer[] ids) {
        // Only the ids are wrapped; the result collection is passed through unchanged.
        return new QuotaHelper().getQuotaPlansByIds(Arrays.asList(ids));
    }

    public void addQuotaPlans(Collection<QuotaPlanEntity> quotaPlans) {
        new QuotaHelper().addQuotaPlans(quotaPlans);
    }

    public void updateQuotaPlans(Collection<QuotaPlanEntity> quotaPlans) {
        new QuotaHelper().updateQuotaPlans(quotaPlans);
    }

    public void deleteQuotaPlans(Collection<QuotaPlanEntity> quotaPlans) {
        new QuotaHelper().deleteQuotaPlans(quotaPlans);
    }

    public Collection<QuotaRuleEntity> getQuotaRules() {
        // Like the plans, rules go out as the helper's collection, not as an array.
        return new QuotaHelper().getQuotaRules();
    }

    public Collection<QuotaRuleEntity> getQuotaRulesByIds(Integer[] ids) {
        // The ids array is wrapped as a list for the rule lookup.
        return new QuotaHelper().getQuotaRulesByIds(Arrays.asList(ids));
    }

    public void addQuotaRules(Collection<QuotaRuleEntity> rules) {
        // The rule collection reaches the helper as the caller sent it.
        new QuotaHelper().addQuotaRules(rules);
    }

    public void updateQuotaRules(Collection<QuotaRuleEntity> rules) {
        new QuotaHelper().updateQuotaRules(rules);
    }

    public void deleteQuotaRules(Collection<QuotaRuleEntity> rules) {
        new QuotaHelper().deleteQuotaRules(rules);
    }

    // services, service groups, applications

    public Collection<ServiceEntity> getServiceCatalogEntries() {
        // The service catalog returns collections, so none of the service or group getters use the
        // empty-array fallback.
        return new ServiceCatalogHelper().getServiceEntities();
    }

    public Collection<ServiceEntity> getServiceEntriesByIds(Integer[] ids) {
        // Uses the same helper lookup as getServiceDataByIds below, so both methods give the same
        // result for the same ids.
        return new ServiceCatalogHelper().getServiceEntitiesByIds(Arrays.asList(ids));
    }

    public Collection<ServiceEntity> getServiceDataByIds(Integer[] serviceIds) {
        // Same call as getServiceEntriesByIds; only the parameter name differs.
        return new ServiceCatalogHelper().getServiceEntitiesByIds(Arrays.asList(serviceIds));
    }

    public Collection<ServiceEntity> getServicesByNames(Collection<String> serviceNames) {
        // The names collection is handed over unchanged.
        return new ServiceCatalogHelper().getServiceEntitiesByNames(serviceNames);
    }

    public Integer getServiceIdByName(String serviceName) {
        // The helper's answer is returned as is, including for a name it does not know.
        return new ServiceCatalogHelper().getServiceIdByName(serviceName);
    }

    public void addServiceCatalogEntries(Collection<ServiceEntity> services, ServiceGroupEntity serviceGroup) {
        // The group goes to the helper together with the services being added.
        new ServiceCatalogHelper().addServiceCatalogEntities(services, serviceGroup);
    }

    public void updateServiceCatalogEntries(Collection<ServiceEntity> services) {
        // The service collection is passed unchanged, as it is for delete and revert.
        new ServiceCatalogHelper().updateServiceCatalogEntities(services);
    }

    public void deleteServiceCatalogEntries(Collection<ServiceEntity> services) {
        new ServiceCatalogHelper().deleteServiceCatalogEntities(services);
    }

    public void revertServiceEntryToDefault(Collection<ServiceEntity> serviceEntities) {
        // Each given entity goes to the helper's revert-to-default call in one batch.
        new ServiceCatalogHelper().revertServiceEntitiesToDefault(serviceEntities);
    }

    public Integer getContentKeyID(Integer appId, String contentKeyName) {
        // The key id depends on both the application id and the key name.
        return new ServiceCatalogHelper().getContentKeyID(appId, contentKeyName);
    }

    public Integer getContentKeyLocalID(Integer contentKeyId) {
        // Maps a content key id to its local id through the helper.
        return new ServiceCatalogHelper().getContentKeyLocalID(contentKeyId);
    }

    public Integer getContentValueID(Integer contentKeyId, String contentValueName, String appName) {
        // A value is found by its key id, its value name and the application name together.
        return new ServiceCatalogHelper().getContentValueID(contentKeyId, contentValueName, appName);
    }

    public Collection<ServiceGroupEntity> getServiceGroups() {
        // All service groups, as a collection.
        return new ServiceCatalogHelper().getServiceGroupEntities();
    }

    public Collection<ServiceGroupEntity> getServiceGroupsByIds(Integer[] ids) {
        // The ids array is wrapped before the group lookup.
        return new ServiceCatalogHelper().getServiceGroupEntitiesByIds(Arrays.asList(ids));
    }

    public Integer getServiceGroupIdByName(String serviceGroupName) {
        // Group id by name, returned as the helper gives it.
        return new ServiceCatalogHelper().getServiceGroupIdByName(serviceGroupName);
    }

    public void addServiceGroups(Collection<ServiceGroupEntity> serviceGroups) {
        new ServiceCatalogHelper().addServiceGroupEntities(serviceGroups);
    }

    public void updateServiceGroups(Collection<ServiceGroupEntity> serviceGroups) {
        new ServiceCatalogHelper().updateServiceGroupEntities(serviceGroups);
    }

    public void deleteServiceGroups(Collection<ServiceGroupEntity> serviceGroups) {
        new ServiceCatalogHelper().deleteServiceGroupEntities(serviceGroups);
    }

    public void revertAllServiceGroupsToDefault() {
        // Takes no arguments: the revert covers every service group at once.
        new ServiceCatalogHelper().revertAllServiceGroupEntitiesToDefault();
    }

    public Collection<ApplicationEntity> getApplicationEntitiesByIds(Integer[] ids) {
        // Application lookup by ids, with the array wrapped as a list.
        return new ApplicationCatalogHelper().getApplicationEntitiesByIds(Arrays.asList(ids));
    }

    // monitored service groups

    public Collection<MonitoredServiceGroupEntity> getMonitoredServiceGroupEntries() {
        // Returns the helper's collection of monitored service groups unchanged.
        return new MonitoredServiceGroupHelper().getMonitoredServiceGroupEntries();
    }

    public MonitoredServiceGroupEntity[] getMonitoredServiceGroupEntriesByIds(Collection<Integer> ids) {
        // Takes ids as a collection and needs no wrapping, but the result still becomes an array,
        // empty when the helper returns null.
        return toArray(new MonitoredServiceGroupHelper().getMonitoredServiceGroupEntriesByIds(ids),
                new MonitoredServiceGroupEntity[0]);
    }

    public void addMonitoredServiceGroupEntries(Collection<MonitoredServiceGroupEntity> monitoredServiceGroups) {
        // The caller's collection is passed on; update and delete below do the same.
        new MonitoredServiceGroupHelper().addMonitoredServiceGroupEntries(monitoredServiceGroups);
    }

    public void updateMonitoredServiceGroupEntries(Collection<MonitoredServiceGroupEntity> monitoredServiceGroups) {
        new MonitoredServiceGroupHelper().updateMonitoredServiceGroupEntries(monitoredServiceGroups);
    }

    public void deleteMonitoredServiceGroupEntries(Collection<MonitoredServiceGroupEntity> monitoredServiceGroups) {
        new MonitoredServiceGroupHelper().deleteMonitoredServiceGroupEntries(monitoredServiceGroups);
    }

    public Integer getGroupMemberIdByServiceId(Integer serviceId) {
        // A service with no group member gives null instead of throwing, because the id is read
        // only from a non-null member.
        MonitoredServiceGroupMemberEntity member = new MonitoredServiceGroupHelper().getGroupMemberByServiceId(serviceId);
        return member == null ? null : member.getId();
    }

    public void revertMonitoredServiceMembersToDefault(Collection<MonitoredServiceGroupMemberEntity> memberEntities) {
        // Reverts exactly the member entities passed in.
        new MonitoredServiceGroupHelper().revertMonitoredServiceMemberToDefault(memberEntities);
    }

    public void revertAllMonitoredServiceGroupToDefault() {
        // Applies the revert to all monitored service groups, with no selection.
        new MonitoredServiceGroupHelper().revertAllMonitoredServiceGroupToDefault();
    }

    // charging applications and charging plans

    public ChargingApplicationEntity[] getChargingApplicationEntries() {
        // The helper's catalog entries become an array, empty if null.
        return toArray(new ChargingApplicationHelper().getCACatalogEntries(), new ChargingApplicationEntity[0]);
    }

    public ChargingApplicationEntity getChargingApplicationEntityByName(String name) {
        // Returns the helper's entity for the name unchanged.
        return new ChargingApplicationHelper().getByName(name);
    }

    public Integer getChargingAppIdByName(String name) {
        // Fetches the whole entity and reads its id; an unknown name gives null.
        ChargingApplicationEntity app = new ChargingApplicationHelper().getByName(name);
        return app == null ? null : app.getId();
    }

    /**
     * The service links of every charging application, as each application entry carries them.
     */
    public ChargingApplication2ServiceEntity[] getChargingApp2ServiceEntities() {
        // Flattens each application's service links into one list in iteration order, skipping
        // applications whose list is null: links of sizes 2, null and 1 give an array of 3. The
        // helper's collection itself must not be null, or the for-each throws
        // NullPointerException.
        List<ChargingApplication2ServiceEntity> links = new ArrayList<ChargingApplication2ServiceEntity>();
        for (ChargingApplicationEntity app : new ChargingApplicationHelper().getCACatalogEntries()) {
            if (app.getApplicationServicesList() != null) {
                links.addAll(app.getApplicationServicesList());
            }
        }
        return links.toArray(new ChargingApplication2ServiceEntity[0]);
    }

    public ChargingApplication2ServiceEntity[] getChargingApp2ServiceEntitiesByName(String name) {
        // The links for one name come straight from the helper, with null turned into an empty
        // array.
        return toArray(new ChargingApplicationHelper().getAllServicesByCatalogName(name), new ChargingApplication2ServiceEntity[0]);
    }

    public void addChargingApplicationEntries(ChargingApplicationEntity[] chargingApplications) {
        // Adding uses the helper's addCACatalogs with the wrapped array.
        new ChargingApplicationHelper().addCACatalogs(Arrays.asList(chargingApplications));
    }

    public void updateChargingApplicationEntries(ChargingApplicationEntity[] chargingApplications) {
        // Update maps to the helper's updateCatalog.
        new ChargingApplicationHelper().updateCatalog(Arrays.asList(chargingApplications));
    }

    public void deleteChargingApplicationEntries(ChargingApplicationEntity[] chargingApplications) {
        // Delete maps to the helper's removeCatalog.
        new ChargingApplicationHelper().removeCatalog(Arrays.asList(chargingApplications));
    }

    public ChargingPlanEntity[] getChargingPlanEntries() {
        // All charging plans, empty array for a null result.
        return toArray(new ChargingPlanHelper().getAllCatalogEntries(), new ChargingPlanEntity[0]);
    }

    public ChargingPlanEntity getChargingPlanEntityByName(String name) {
        // Returns the helper's plan for the name unchanged.
        return new ChargingPlanHelper().getByName(name);
    }

    /**
     * The application links of every charging plan, as each plan entry carries them.
     */
    public ChargingPlan2ChargingApplicationEntity[] getChargingPlan2AppEntities() {
        // Same flattening as for applications: each plan's application links are collected in
        // order, and plans with a null list add nothing.
        List<ChargingPlan2ChargingApplicationEntity> links = new ArrayList<ChargingPlan2ChargingApplicationEntity>();
        for (ChargingPlanEntity plan : new ChargingPlanHelper().getAllCatalogEntries()) {
            if (plan.getChargingApplicationsList() != null) {
                links.addAll(plan.getChargingApplicationsList());
            }
        }
        return links.toArray(new ChargingPlan2ChargingApplicationEntity[0]);
    }

    public ChargingPlan2ChargingApplicationEntity[] getChargingPlan2AppEntitieaByName(String name) {
        // One helper serves both steps: the plan is found by name, then its assigned applications
        // are looked up by the plan's id.
        ChargingPlanHelper helper = new ChargingPlanHelper();
        ChargingPlanEntity plan = helper.getByName(name);
        // An unknown name answers an empty array without making the second lookup.
        return plan == null ? new ChargingPlan2ChargingApplicationEntity[0]
                : toArray(helper.getAllApplicationsAssignedToChargingPlanById(plan.getId()), new ChargingPlan2ChargingApplicationEntity[0]);
    }

    public void addChargingPlanEntries(ChargingPlanEntity[] chargingPlans) {
        // Plan arrays are wrapped in order for add, update and delete alike.
        new ChargingPlanHelper().addCatalogEntries(Arrays.asList(chargingPlans));
    }

    public void updateChargingPlanEntries(ChargingPlanEntity[] chargingPlans) {
        new ChargingPlanHelper().updateCatalogEntries(Arrays.asList(chargingPlans));
    }

    public void deleteChargingPlanEntries(ChargingPlanEntity[] chargingPlans) {
        new ChargingPlanHelper().deleteCatalogEntries(Arrays.asList(chargingPlans));
    }

    // hosts and host groups

    public Integer getHostIdByName(String hostName) {
        // Resolves the id through the host entity; null when no host has that name.
        HostEntity host = new HostCatalogHelper().findHostByName(hostName);
        return host == null ? null : host.getId();
    }

    public Collection<HostEntity> getHostsByNames(List<String> hostNames) {
        // The names list goes to the helper unchanged.
        return new HostCatalogHelper().getHostsCatalogByNames(hostNames);
    }

    public HostGroupEntity[] getHostGroupByIds(Integer[] ids) {
        // The group lookup by ids returns an array, empty for a null result.
        return toArray(new HostCatalogHelper().getHostGroupsByIds(Arrays.asList(ids)), new HostGroupEntity[0]);
    }

    public Integer getHostGroupIdByName(String hostGroupName) {
        // Reads the id from the group found by name; null when there is none.
        HostGroupEntity group = new HostCatalogHelper().findGroupByName(hostGroupName);
        return group == null ? null : group.getId();
    }

    public Collection<HostGroupEntity> getHostGroupsByNames(List<String> hostNames) {
        // Group lookup by a list of names, passed unchanged.
        return new HostCatalogHelper().getHostGroupsCatalogByNames(hostNames);
    }

    public void addHostGroups(HostGroupEntity[] hostGroups) {
        // The helper receives the wrapped array plus the flag true, as update and delete below
        // also pass.
        new HostCatalogHelper().addHostGroups(Arrays.asList(hostGroups), true);
    }

    public void updateHostGroups(HostGroupEntity[] hostGroups) {
        new HostCatalogHelper().updateHostGroups(Arrays.asList(hostGroups), true);
    }

    public void deleteHostGroups(HostGroupEntity[] hostGroups) {
        new HostCatalogHelper().deleteHostGroups(Arrays.asList(hostGroups), true);
    }

    // service activation (COC), service activation groups, virtual services

    public CocEntity[] getCocCatalogEntries() {
        // All service activation entries, empty array for null.
        return toArray(new CocCatalogHelper().getCocCatalogEntries(), new CocEntity[0]);
    }

    public CocEntity[] getCocEntriesByIds(Integer[] ids) {
        // The ids array is wrapped before the lookup.
        return toArray(new CocCatalogHelper().getCocEntriesByIds(Arrays.asList(ids)), new CocEntity[0]);
    }

    public CocEntity getCocEntryByName(String name) {
        // Returns the entry found by name as the helper gives it.
        return new CocCatalogHelper().getCocByName(name);
    }

    public Integer getCocIdByName(String cocName) {
        // Id by name, delegated without a null check here.
        return new CocCatalogHelper().getCocIdByName(cocName);
    }

    public void addCocCatalogEntries(CocEntity[] cocCatalogEntries) {
        // Entry arrays are wrapped in order for add, update and delete.
        new CocCatalogHelper().addCocCatalogEntries(Arrays.asList(cocCatalogEntries));
    }

    public void updateCocCatalogEntries(CocEntity[] cocCatalogEntries) {
        new CocCatalogHelper().updateCocCatalogEntries(Arrays.asList(cocCatalogEntries));
    }

    public void deleteCocCatalogEntries(CocEntity[] cocCatalogEntries) {
        new CocCatalogHelper().deleteCocCatalogEntries(Arrays.asList(cocCatalogEntries));
    }

    public CocGroupEntity[] getCocGroupCatalogEntries() {
        // Group entries follow the same array pattern as the entries themselves.
        return toArray(new CocCatalogHelper().getCocGroupCatalogEntries(), new CocGroupEntity[0]);
    }

    public CocGroupEntity[] getCocGroupEntriesByIds(Integer[] ids) {
        // Group lookup by ids, wrapped as a list.
        return toArray(new CocCatalogHelper().getCocGroupEntriesByIds(Arrays.asList(ids)), new CocGroupEntity[0]);
    }

    public Integer getCocGroupIdByName(String cocGroupName) {
        // Group id by name, as the helper answers.
        return new CocCatalogHelper().getCocGroupIdByName(cocGroupName);
    }

    public void addCocGroupCatalogEntries(CocGroupEntity[] cocGroupCatalogEntries) {
        // Group writes wrap the array before delegating.
        new CocCatalogHelper().addCocGroupCatalogEntries(Arrays.asList(cocGroupCatalogEntries));
    }

    public void updateCocGroupCatalogEntries(CocGroupEntity[] cocGroupCatalogEntries) {
        new CocCatalogHelper().updateCocGroupCatalogEntries(Arrays.asList(cocGroupCatalogEntries));
    }

    public void deleteCocGroupCatalogEntries(CocGroupEntity[] cocGroupCatalogEntries) {
        new CocCatalogHelper().deleteCocGroupCatalogEntries(Arrays.asList(cocGroupCatalogEntries));
    }

    public VirtualServiceEntity[] getVsCatalogEntries() {
        // Virtual services come from the same helper as the service activation entries.
        return toArray(new CocCatalogHelper().getVsCatalogEntries(), new VirtualServiceEntity[0]);
    }

    public VirtualServiceEntity[] getVsEntriesByIds(Integer[] ids) {
        // The ids array is wrapped as a fixed-size list.
        return toArray(new CocCatalogHelper().getVsEntriesByIds(Arrays.asList(ids)), new VirtualServiceEntity[0]);
    }

    public Integer getVsIdByName(String vs) {
        // Virtual service id by name, delegated.
        return new CocCatalogHelper().getVsIdByName(vs);
    }

    public void addVsCatalogEntries(VirtualServiceEntity[] vsCatalogEntry) {
        // Virtual service arrays are wrapped for add, update and delete.
        new CocCatalogHelper().addVsCatalogEntries(Arrays.asList(vsCatalogEntry));
    }

    public void updateVsCatalogEntries(VirtualServiceEntity[] vsCatalogEntry) {
        new CocCatalogHelper().updateVsCatalogEntries(Arrays.asList(vsCatalogEntry));
    }

    public void deleteVsCatalogEntries(VirtualServiceEntity[] vsCatalogEntry) {
        new CocCatalogHelper().deleteVsCatalogEntries(Arrays.asList(vsCatalogEntry));
    }

    // QoS, TOS, DoS, QoE rules

    public QosEntity[] getQosCatalogEntries() {
        // All QoS entries, empty array for null.
        return toArray(new QosCatalogHelper().getQosCatalogEntries(), new QosEntity[0]);
    }

    public QosEntity[] getQosEntriesByIds(Integer[] ids) {
        // QoS lookup by ids with the array wrapped.
        return toArray(new QosCatalogHelper().getQosEntriesByIds(Arrays.asList(ids)), new QosEntity[0]);
    }

    public Integer getQosIdByName(String qos) {
        // QoS id by name, delegated.
        return new QosCatalogHelper().getQosIdByName(qos);
    }

    public void addQosCatalogEntries(QosEntity[] qosEntries) {
        // Add and delete take arrays, but update below takes a collection.
        new QosCatalogHelper().addQosCatalogEntries(Arrays.asList(qosEntries));
    }

    public void updateQosCatalogEntries(Collection<QosEntity> qosEntries) {
        // The collection is passed on unchanged, so a null here reaches the helper instead of
        // failing in Arrays.asList.
        new QosCatalogHelper().updateQosCatalogEntries(qosEntries);
    }

    public void deleteQosCatalogEntries(QosEntity[] qosEntries) {
        // Delete wraps the array like add does.
        new QosCatalogHelper().deleteQosCatalogEntries(Arrays.asList(qosEntries));
    }

    public TosEntity[] getTosCatalogEntries() {
        // All TOS entries, empty array for null.
        return toArray(new TosCatalogHelper().getTosCatalogEntries(), new TosEntity[0]);
    }

    public TosEntity[] getTosEntriesByIds(Integer[] ids) {
        return toArray(new TosCatalogHelper().getTosEntriesByIds(Arrays.asList(ids)), new TosEntity[0]);
    }

    public Integer getTosIdByName(String tos) {
        // The TOS helper's method for this is getIDByName.
        return new TosCatalogHelper().getIDByName(tos);
    }

    public void addTosCatalogEntries(TosEntity[] tosEntries) {
        // TOS arrays are wrapped for add, update and delete.
        new TosCatalogHelper().addTosCatalogEntries(Arrays.asList(tosEntries));
    }

    public void updateTosCatalogEntries(TosEntity[] tosEntries) {
        new TosCatalogHelper().updateTosCatalogEntries(Arrays.asList(tosEntries));
    }

    public void deleteTosCatalogEntries(TosEntity[] tosEntries) {
        new TosCatalogHelper().deleteTosCatalogEntries(Arrays.asList(tosEntries));
    }

    public DosEntity[] getDosCatalogEntries() {
        // All DoS entries, empty array for null.
        return toArray(new DosCatalogHelper().getDosCatalogEntries(), new DosEntity[0]);
    }

    public DosEntity[] getDosEntriesByIds(Integer[] ids) {
        return toArray(new DosCatalogHelper().getDosEntriesByIds(Arrays.asList(ids)), new DosEntity[0]);
    }

    public Integer getDosIdByName(String dos) {
        // DoS id by name, delegated.
        return new DosCatalogHelper().getDosIdByName(dos);
    }

    public void addDosCatalogEntries(DosEntity[] DosCatalogEntries) {
        // DoS arrays are wrapped in order before each write.
        new DosCatalogHelper().addDosCatalogEntries(Arrays.asList(DosCatalogEntries));
    }

    public void updateDosCatalogEntries(DosEntity[] dosCatalogEntries) {
        new DosCatalogHelper().updateDosCatalogEntries(Arrays.asList(dosCatalogEntries));
    }

    public void deleteDosCatalogEntries(DosEntity[] DosCatalogEntries) {
        new DosCatalogHelper().deleteDosCatalogEntries(Arrays.asList(DosCatalogEntries));
    }

    public Collection<QoeRuleDefEntity> getQoeRuleDefCatalogEntries() {
        // QoE rule definitions use collections throughout; no array conversion applies.
        return new QoeRuleDefCatalogHelper().getQoeRuleDefCatalogEntries();
    }

    public Collection<QoeRuleDefEntity> getQoeRuleDefEntriesByIds(Collection<Integer> ids) {
        // The ids collection is passed through unchanged.
        return new QoeRuleDefCatalogHelper().getQoeRuleDefEntriesByIds(ids);
    }

    public Integer getQoeRuleDefIdByName(String name) {
        return new QoeRuleDefCatalogHelper().getQoeRuleDefIdByName(name);
    }

    public Collection<QoeRuleDefEntity> addQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> qoeRuleDefs) {
        // Add and update return whatever collection the helper answers.
        return new QoeRuleDefCatalogHelper().addQoeRuleDefCatalogEntries(qoeRuleDefs);
    }

    public Collection<QoeRuleDefEntity> updateQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> qoeRuleDefs) {
        return new QoeRuleDefCatalogHelper().updateQoeRuleDefCatalogEntries(qoeRuleDefs);
    }

    public void deleteQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> qoeRuleDefs) {
        // Delete returns nothing, unlike add and update.
        new QoeRuleDefCatalogHelper().deleteQoeRuleDefCatalogEntries(qoeRuleDefs);
    }

    // time, VLAN, GRE, interfaces

    public TimeCatalogEntryEntity[] getTimeCatalogEntries() {
        // All time entries, empty array for null.
        return toArray(new TimeCatalogHelper().getTimeCatalogEntries(), new TimeCatalogEntryEntity[0]);
    }

    public TimeCatalogEntryEntity[] getTimeEntriesByIds(Integer[] ids) {
        // The ids array is wrapped for the time lookup.
        return toArray(new TimeCatalogHelper().getTimeEntriesByIds(Arrays.asList(ids)), new TimeCatalogEntryEntity[0]);
    }

    public Integer getTimeIdByName(String timeName) {
        // Reads the id from the entry found by name; null when the name is unknown.
        TimeCatalogEntryEntity time = new TimeCatalogHelper().getByName(timeName);
        return time == null ? null : time.getId();
    }

    public void addTimeCatalogEntries(TimeCatalogEntryEntity[] timeEntities) {
        // Time entry arrays are wrapped in order for each write.
        new TimeCatalogHelper().addTimeCatalogEntries(Arrays.asList(timeEntities));
    }

    public void updateTimeCatalogEntries(TimeCatalogEntryEntity[] timeEntities) {
        new TimeCatalogHelper().updateTimeCatalogEntries(Arrays.asList(timeEntities));
    }

    public void deleteTimeCatalogEntries(TimeCatalogEntryEntity[] timeEntities) {
        new TimeCatalogHelper().deleteTimeCatalogEntries(Arrays.asList(timeEntities));
    }

    public VlanEntity[] getvlanCatalogEntries() {
        // All VLAN entries, empty array for null.
        return toArray(new VlanCatalogHelper().getVlanCatalogEntries(), new VlanEntity[0]);
    }

    public VlanEntity[] getVlanEntriesByIds(Integer[] ids) {
        return toArray(new VlanCatalogHelper().getVlanEntriesByIds(Arrays.asList(ids)), new VlanEntity[0]);
    }

    public Integer getVlanIdByName(String vlanName) {
        // VLAN id by name, delegated.
        return new VlanCatalogHelper().getVlanIdByName(vlanName);
    }

    public void addVlanCatalogEntries(VlanEntity[] vlanCatalogEntries) {
        // VLAN arrays are wrapped for add, update and delete.
        new VlanCatalogHelper().addVlanCatalogEntries(Arrays.asList(vlanCatalogEntries));
    }

    public void updateVlanCatalogEntries(VlanEntity[] vlanCatalogEntries) {
        new VlanCatalogHelper().updateVlanCatalogEntries(Arrays.asList(vlanCatalogEntries));
    }

    public void deleteVlanCatalogEntries(VlanEntity[] vlanCatalogEntries) {
        new VlanCatalogHelper().deleteVlanCatalogEntries(Arrays.asList(vlanCatalogEntries));
    }

    public VlanGroupEntity[] getVlanGroupCatalogEntries() {
        // VLAN groups follow the same array pattern.
        return toArray(new VlanCatalogHelper().getVlanGroupCatalogEntries(), new VlanGroupEntity[0]);
    }

    public VlanGroupEntity[] getVlanGroupEntriesByIds(Integer[] ids) {
        return toArray(new VlanCatalogHelper().getVlanGroupEntriesByIds(Arrays.asList(ids)), new VlanGroupEntity[0]);
    }

    public Integer getVlanGroupIdByName(String vlanGroupName) {
        // VLAN group id by name, delegated.
        return new VlanCatalogHelper().getVlanGroupIdByName(vlanGroupName);
    }

    public void addVlanGroupCatalogEntries(VlanGroupEntity[] vlanGroupCatalogEntries) {
        // VLAN group arrays are wrapped before each write.
        new VlanCatalogHelper().addVlanGroupCatalogEntries(Arrays.asList(vlanGroupCatalogEntries));
    }

    public void updateVlanGroupCatalogEntries(VlanGroupEntity[] vlanGroupCatalogEntries) {
        new VlanCatalogHelper().updateVlanGroupCatalogEntries(Arrays.asList(vlanGroupCatalogEntries));
    }

    public void deleteVlanGroupCatalogEntries(VlanGroupEntity[] vlanGroupCatalogEntries) {
        new VlanCatalogHelper().deleteVlanGroupCatalogEntries(Arrays.asList(vlanGroupCatalogEntries));
    }

    public GreEntity[] getGreCatalogEntries() {
        // All GRE entries, empty array for null.
        return toArray(new GreCatalogHelper().getGreCatalogEntries(), new GreEntity[0]);
    }

    public GreEntity[] getGreEntriesByIds(Integer[] ids) {
        return toArray(new GreCatalogHelper().getGreEntriesByIds(Arrays.asList(ids)), new GreEntity[0]);
    }

    public Integer getGreIdByName(String greName) {
        // GRE id by name, delegated.
        return new GreCatalogHelper().getGreIdByName(greName);
    }

    public void addGreCatalogEntries(GreEntity[] greCatalogEntries) {
        // GRE arrays are wrapped for add, update and delete.
        new GreCatalogHelper().addGreCatalogEntries(Arrays.asList(greCatalogEntries));
    }

    public void updateGreCatalogEntries(GreEntity[] greCatalogEntries) {
        new GreCatalogHelper().updateGreCatalogEntries(Arrays.asList(greCatalogEntries));
    }

    public void deleteGreCatalogEntries(GreEntity[] greCatalogEntries) {
        new GreCatalogHelper().deleteGreCatalogEntries(Arrays.asList(greCatalogEntries));
    }

    public GreGroupEntity[] getGreGroupCatalogEntries() {
        // GRE groups as an array, empty for null.
        return toArray(new GreCatalogHelper().getGreGroupCatalogEntries(), new GreGroupEntity[0]);
    }

    public GreGroupEntity[] getGreGroupEntriesByIds(Integer[] ids) {
        return toArray(new GreCatalogHelper().getGreGroupEntriesByIds(Arrays.asList(ids)), new GreGroupEntity[0]);
    }

    public Integer getGreGroupIdByName(String greGroupName) {
        return new GreCatalogHelper().getGreGroupIdByName(greGroupName);
    }

    public void addGreGroupCatalogEntries(GreGroupEntity[] greGroupCatalogEntries) {
        // GRE group arrays are wrapped for add and update.
        new GreCatalogHelper().addGreGroupCatalogEntries(Arrays.asList(greGroupCatalogEntries));
    }

    public void updateGreGroupCatalogEntries(GreGroupEntity[] greGroupCatalogEntries) {
        new GreCatalogHelper().updateGreGroupCatalogEntries(Arrays.asList(greGroupCatalogEntries));
    }

    @SuppressWarnings("unchecked")
    public IfcPortEntity[] getIfcPortCatalogEntries() {
        // Interface ports as an array, empty for null.
        return toArray(new IfcCatalogHelper().getIfcPortCatalogEntries(), new IfcPortEntity[0]);
    }

    @SuppressWarnings("unchecked")
    public IfcPortEntity[] getIfcPortEntriesByIds(Integer[] ids) {
        // The ids array is wrapped for the port lookup.
        return toArray(new IfcCatalogHelper().getIfcPortEntriesByIds(Arrays.asList(ids)), new IfcPortEntity[0]);
    }

    public void addIfcPortCatalogEntries(IfcPortEntity[] ifcPort) {
        // Port arrays are wrapped for each write.
        new IfcCatalogHelper().addIfcPortCatalogEntries(Arrays.asList(ifcPort));
    }

    public void updateIfcPortCatalogEntries(IfcPortEntity[] ifcPort) {
        new IfcCatalogHelper().updateIfcPortCatalogEntries(Arrays.asList(ifcPort));
    }

    public void deleteIfcPortCatalogEntries(IfcPortEntity[] ifcPort) {
        new IfcCatalogHelper().deleteIfcPortCatalogEntries(Arrays.asList(ifcPort));
    }

    public IfcGroupEntity[] getIfcGroupCatalogEntries() {
        // Interface groups as an array, empty for null.
        return toArray(new IfcCatalogHelper().getIfcGroupCatalogEntries(), new IfcGroupEntity[0]);
    }

    @SuppressWarnings("unchecked")
    public IfcGroupEntity[] getIfcGroupEntriesByIds(Integer[] ids) {
        return toArray(new IfcCatalogHelper().getIfcGroupEntriesByIds(Arrays.asList(ids)), new IfcGroupEntity[0]);
    }

    public Integer getIfcGroupIdByName(String name) {
        // Reads the id from the group found by name; null when there is none.
        IfcGroupEntity group = new IfcCatalogHelper().getIfcGroupByName(name);
        return group == null ? null : group.getId();
    }

    public void addIfcGroupCatalogEntries(IfcGroupEntity[] ifcGroup) {
        new IfcCatalogHelper().addIfcGroupCatalogEntries(Arrays.asList(ifcGroup));
    }

    public void updateIfcGroupCatalogEntries(IfcGroupEntity[] ifcGroup) {
        new IfcCatalogHelper().updateIfcGroupCatalogEntries(Arrays.asList(ifcGroup));
    }

    public void deleteIfcGroupCatalogEntries(IfcGroupEntity[] ifcGroup) {
        // Delete maps to the helper's deleteIfcGroupEntries.
        new IfcCatalogHelper().deleteIfcGroupEntries(Arrays.asList(ifcGroup));
    }

    public InterfaceDTO[] getPorts(Integer deviceId) {
        // Static call whose result is returned without the empty-array fallback.
        return IfcCatalogHelper.getPorts(deviceId);
    }

    // devices of the service activation catalog (ServiceActivationWSClient)

    @SuppressWarnings("unchecked")
    public InterfaceDTO[] getRedirectInterfacesByDeviceId(Integer deviceId) throws ConfigurationException {
        // ConfigurationException from the helper passes straight to the caller; a null result
        // becomes an empty array.
        return toArray(new DeviceHelper().getRedirectInterfacesByDeviceId(deviceId), new InterfaceDTO[0]);
    }

    public boolean isSupportedProperty(Integer deviceId, String property) {
        // Property.valueOf needs the exact enum constant name: an unknown name throws
        // IllegalArgumentException and a null one throws NullPointerException.
        return new DevicePropertyHelper().isSupported(deviceId, Property.valueOf(property));
    }

    // header enrichment, client devices, user specific services

    public HttpHeaderEnrichmentEntity[] getHheCatalogEntries() {
        // Header enrichment entries as an array, empty for null.
        return toArray(new HttpHeaderEnrichmentCatalogHelper().getHttpHeaderEnrichmentCatalogEntries(),
                new HttpHeaderEnrichmentEntity[0]);
    }

    public HttpHeaderEnrichmentEntity[] getHheEntriesByIds(Integer[] ids) {
        // The ids array is wrapped for the lookup.
        return toArray(new HttpHeaderEnrichmentCatalogHelper().getHttpHeaderEnrichmentEntriesByIds(Arrays.asList(ids)),
                new HttpHeaderEnrichmentEntity[0]);
    }

    public Integer getHheIdByName(String name) {
        // Id by name through the helper's getIDByName.
        return new HttpHeaderEnrichmentCatalogHelper().getIDByName(name);
    }

    public void addHheCatalogEntries(HttpHeaderEnrichmentEntity[] hheEntries) {
        // Header enrichment arrays are wrapped for add, update and delete.
        new HttpHeaderEnrichmentCatalogHelper().addHttpHeaderEnrichmentCatalogEntries(Arrays.asList(hheEntries));
    }

    public void updateHheCatalogEntries(HttpHeaderEnrichmentEntity[] hheEntries) {
        new HttpHeaderEnrichmentCatalogHelper().updateHttpHeaderEnrichmentCatalogEntries(Arrays.asList(hheEntries));
    }

    public void deleteHheCatalogEntries(HttpHeaderEnrichmentEntity[] hheEntries) {
        new HttpHeaderEnrichmentCatalogHelper().deleteHttpHeaderEnrichmentCatalogEntries(Arrays.asList(hheEntries));
    }

    public Collection<ClientDeviceEntity> getClientDeviceEntries() {
        // Client devices come back as the helper's collection.
        return new ClientDeviceHelper().getDeviceEntries();
    }

    public ClientDeviceEntity[] getClientDeviceEntriesByIds(Collection<Integer> ids) {
        // Lookup by an ids collection, answered as an array that is empty for null.
        return toArray(new ClientDeviceHelper().getClientDeviceEntriesByIds(ids), new ClientDeviceEntity[0]);
    }

    public Integer getClientDeviceIdByName(String name) {
        // Client device id by name, delegated.
        return new ClientDeviceHelper().getClientDeviceIdByName(name);
    }

    public Collection<ClientDeviceGroupEntity> getClientDeviceGroupEntries() {
        // Client device groups as the helper's collection.
        return new ClientDeviceHelper().getClientDeviceGroupEntries();
    }

    public ClientDeviceGroupEntity[] getClientDeviceGroupEntriesByIds(Collection<Integer> ids) {
        // Group lookup by ids, answered as an array.
        return toArray(new ClientDeviceHelper().getClientDeviceGroupEntriesByIds(ids), new ClientDeviceGroupEntity[0]);
    }

    public void addClientDeviceGroupEntries(Collection<ClientDeviceGroupEntity> clientDeviceGroups) {
        // Group collections are passed unchanged for add, update and delete.
        new ClientDeviceHelper().addClientDeviceGroupEntries(clientDeviceGroups);
    }

    public void updateClientDeviceGroupEntries(Collection<ClientDeviceGroupEntity> clientDeviceGroups) {
        new ClientDeviceHelper().updateClientDeviceGroupEntries(clientDeviceGroups);
    }

    public void deleteClientDeviceGroupEntries(Collection<ClientDeviceGroupEntity> clientDeviceGroups) {
        new ClientDeviceHelper().deleteClientDeviceGroupEntries(clientDeviceGroups);
    }

    public Collection<UserSpecificServiceEntity> getUserSpecificServiceEntities() {
        // User specific services are only read here: full list, entity by name and id by name.
        return new UserSpecificServiceHelper().getUserSpecificServiceCatalogEntries();
    }

    public UserSpecificServiceEntity getUserSpecificServiceByName(String name) {
        return new UserSpecificServiceHelper().getUserSpecificServiceByName(name);
    }

    public Integer getUserSpecificServiceIdByName(String name) {
        return new UserSpecificServiceHelper().getUserSpecificServiceIdByName(name);
    }

    // autonomous systems, BGP communities, network domains

    public List<AutonomousSystemEntity> getAllAutonomousSystemEntries() {
        // Copying into a new ArrayList gives a List the caller may change; a null helper result
        // would throw NullPointerException in the constructor.
        return new ArrayList<AutonomousSystemEntity>(new AutonomousSystemCatalogHelper().getAutonomousSystemCatalogEntries());
    }

    public AutonomousSystemEntity getAutonomousSystemEntryByName(String name) {
        // Entity by name, returned unchanged.
        return new AutonomousSystemCatalogHelper().getByName(name);
    }

    public Integer getAutonomousSystemIdByName(String name) {
        // Id by name through the helper's getIDByName.
        return new AutonomousSystemCatalogHelper().getIDByName(name);
    }

    public void addAutonomousSystemEntries(List<AutonomousSystemEntity> systems) {
        // System lists are passed unchanged for add and update.
        new AutonomousSystemCatalogHelper().addAutonomousSystemEntries(systems);
    }

    public void updateAutonomousSystemEntries(List<AutonomousSystemEntity> systems) {
        new AutonomousSystemCatalogHelper().updateAutonomousSystemEntries(systems);
    }

    public void deleteAutonomousSystemEntries(List<AutonomousSystemEntity> systems) {
        // Delete goes to the helper's deleteAutonomousSystemCatalogEntries.
        new AutonomousSystemCatalogHelper().deleteAutonomousSystemCatalogEntries(systems);
    }

    public List<BGPCommunityEntity> getAllBGPCommunityEntries() {
        // All BGP communities, as the helper's list.
        return new BGPCommunityCatalogHelper().findAll();
    }

    public BGPCommunityEntity getBGPCommunityEntryByName(String name) {
        return new BGPCommunityCatalogHelper().findByName(name);
    }

    public Integer getBGPCommunityIdByName(String name) {
        // Reads the id from the community found by name; null when there is none.
        BGPCommunityEntity community = new BGPCommunityCatalogHelper().findByName(name);
        return community == null ? null : community.getId();
    }

    public void addBGPCommunityEntries(List<BGPCommunityEntity> communities) {
        // Add and update both go to the helper's save call.
        new BGPCommunityCatalogHelper().save(communities);
    }

    public void updateBGPCommunityEntries(List<BGPCommunityEntity> communities) {
        new BGPCommunityCatalogHelper().save(communities);
    }

    public void deleteBGPCommunityEntries(List<BGPCommunityEntity> communities) {
        // Deletes the given communities in one call.
        new BGPCommunityCatalogHelper().delete(communities);
    }

    public Collection<NetworkDomainEntity> getAllNetworkDomains() {
        // All network domains as the helper's collection.
        return new NetworkDomainHelper().findAll();
    }

    public Collection<NetworkDomainEntity> getNetworkDomainsByIds(Integer[] ids) {
        // The ids array is wrapped for the domain lookup.
        return new NetworkDomainHelper().getNetworkDomainEntitiesByIds(Arrays.asList(ids));
    }

    public Collection<NetworkDomainIdentifierEntity> getNetworkDomainIdentifierNames() {
        // Returns identifier entities, not just their names.
        return new NetworkDomainHelper().getAllNetworkDomainIdentifierEntities();
    }

    /**
     * Saves the identifier names as the network domain identifiers dialog does: the names read
     * before (origIdentifiers) and missing from the new names are deleted, the new names are added (control plane, text values)
     * and the rest stay. Answers the names stored afterwards; the identifiers the bean refused
     * (built-in or assigned ones, duplicates) are an error naming them.
     */
    @SuppressWarnings("unchecked")
    public List<String> saveNetworkDomainIdentifierNames(List<String> origIdentifiers, List<String> updateIdentifiers) {
        NetworkDomainHelper helper = new NetworkDomainHelper();
        List<NetworkDomainIdentifierEntity> identifiers = new ArrayList<NetworkDomainIdentifierEntity>();
        List<String> stored = new ArrayList<String>();
        // Every stored identifier joins the change set and its name is recorded. It is marked
        // deleted only if it was in origIdentifiers and is absent from updateIdentifiers. With
        // stored a, b, c, orig [a, b] and update [b, d], a is deleted while b and c stay
        // untouched; c stays because it was never in orig.
        for (NetworkDomainIdentifierEntity identifier : helper.getAllNetworkDomainIdentifierEntities()) {
            boolean dropped = origIdentifiers.contains(identifier.getName()) && !updateIdentifiers.contains(identifier.getName());
            identifier.setChangeStatus(dropped ? DTOConstants.CHANGE_STATUS_DELETED : DTOConstants.CHANGE_STATUS_UNTOUCHED);
            identifiers.add(identifier);
            stored.add(identifier.getName());
        }
        // Only names not already stored become new entries, so in the example only d is added and
        // b is not created twice.
        for (String name : updateIdentifiers) {
            if (!stored.contains(name)) {
                NetworkDomainIdentifierEntity identifier = new NetworkDomainIdentifierEntity();
                // New identifiers are marked new and set to control plane, text values and
                // removable.
                identifier.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                identifier.setName(name);
                identifier.setPlane(Plane.control);
                identifier.setValueType(ValueType.text);
                identifier.setIsRemovable(true);
                identifiers.add(identifier);
            }
        }
        // The helper answers a map holding an exceptions list of messages and an entities list.
        Map<String, List> outcome = helper.updateNetworkDomainIdentifierEntities(identifiers);
        List<String> exceptions = outcome.get("exceptions");
        // Any refusal message turns the whole call into an IllegalArgumentException whose messages
        // are joined by newlines; no names are returned then.
        if (exceptions != null && !exceptions.isEmpty()) {
            throw new IllegalArgumentException(String.join("\n", exceptions));
        }
        List<String> names = new ArrayList<String>();
        // The answer lists the names of the entities the helper reports, in the helper's order.
        for (NetworkDomainIdentifierEntity identifier : (List<NetworkDomainIdentifierEntity>) outcome.get("entities")) {
            names.add(identifier.getName());
        }
        return names;
    }

    public void addNetworkDomains(Collection<NetworkDomainEntity> networkDomains) {
        // Add and update pass the flag true along with the domains.
        new NetworkDomainHelper().addNetworkDomainEntities(networkDomains, true);
    }

    public void updateNetworkDomains(Collection<NetworkDomainEntity> networkDomains) {
        new NetworkDomainHelper().updateNetworkDomainEntities(networkDomains, true);
    }

    public void deleteNetworkDomains(Collection<NetworkDomainEntity> networkDomains) {
        // Delete passes only the domains, with no flag.
        new NetworkDomainHelper().deleteNetworkDomainEntities(networkDomains);
    }

    // alerts and event actions

    public AlertEntity[] getAlertEntriesByIds(Integer[] ids) {
        // Alert lookup by ids, with an empty array for null.
        return toArray(new AlertCatalogHelper().getAlertEntriesByIds(Arrays.asList(ids)), new AlertEntity[0]);
    }

    public AlertCounterEntity[] getAlertCounterEntriesByOIds(String[] trapNames) {
        // The trap names array is wrapped and used as the key list for the counter lookup.
        return toArray(new AlertCatalogHelper().getAlertCounterEntriesByOIds(Arrays.asList(trapNames)), new AlertCounterEntity[0]);
    }

    public void addAlertCatalogEntries(AlertEntity[] alerts) {
        // Add and delete take arrays, but update below takes a collection.
        new AlertCatalogHelper().addAlertCatalogEntries(Arrays.asList(alerts));
    }

    public void updateAlertCatalogEntries(Collection<AlertEntity> alerts) {
        // The alert collection is passed on unchanged.
        new AlertCatalogHelper().updateAlertCatalogEntries(alerts);
    }

    public void deleteAlertCatalogEntries(AlertEntity[] alerts) {
        new AlertCatalogHelper().deleteAlertCatalogEntries(Arrays.asList(alerts));
    }

    public EventActionEntity[] getActionCatalogEntries() {
        // All event actions, empty array for null.
        return toArray(new EventActionCatalogHelper().getEventActionCatalogEntries(), new EventActionEntity[0]);
    }

    public EventActionEntity[] getEventActionEntriesByIds(Integer[] ids) {
        // The ids array is wrapped for the action lookup.
        return toArray(new EventActionCatalogHelper().getEventActionEntriesByIds(Arrays.asList(ids)), new EventActionEntity[0]);
    }

    public void addEventActionCatalogEntries(EventActionEntity[] actions) {
        // Action arrays are wrapped for add and delete.
        new EventActionCatalogHelper().addEventActionCatalogEntries(Arrays.asList(actions));
    }

    public void deleteEventActionCatalogEntries(EventActionEntity[] actions) {
        new EventActionCatalogHelper().deleteEventActionCatalogEntries(Arrays.asList(actions));
    }

    // websafe filters, mobile devices

    public Set<WebsafeFilterEntity> getWebsafeFilters() {
        // Websafe filters are returned as the helper's set.
        return new WebsafeFilterCatalogHelper().get();
    }

    public WebsafeFilterEntity getWebsafeFilter(String name) {
        // A single filter is looked up by its name.
        return new WebsafeFilterCatalogHelper().get(name);
    }

    public WebsafeFilterEntity addWebsafeFilter(WebsafeFilterEntity filter) {
        // Add and update return the entity the helper gives back.
        return new WebsafeFilterCatalogHelper().add(filter);
    }

    public WebsafeFilterEntity updateWebsafeFilter(WebsafeFilterEntity filter) {
        return new WebsafeFilterCatalogHelper().update(filter);
    }

    public void deleteWebsafeFilter(String name) {
        // Deletion identifies the filter by name alone.
        new WebsafeFilterCatalogHelper().delete(name);
    }

    public void updateMobileDeviceDB(MobileEntity[] mobiles) {
        // The whole mobile array goes to the helper's replaceCatalogEntries as one list.
        new MobileHelper().replaceCatalogEntries(Arrays.asList(mobiles));
    }
}
