/*
 * Maps a numeric catalog ID to a newly built controller bean that serves that catalog through the
 * CommonCatalogDTOManager interface. Callers get the one shared factory from getInstance and then
 * call getCatalogManager for each catalog they need. The factory keeps no state between calls, so
 * every call builds a new bean. Several bean classes serve both a catalog and its group
 * counterpart, and take the ID in their constructor to tell the two apart. An ID that matches no
 * branch yields null, which callers must handle.
 */
package com.brivilio.nms.catalog.common.dto;

import com.brivilio.nms.catalog.action.ejb.EventActionCatalogControllerBean;
import com.brivilio.nms.catalog.alert.ejb.AlertCatalogControllerBean;
import com.brivilio.nms.catalog.application.ejb.ApplicationCatalogControllerBean;
import com.brivilio.nms.catalog.auto.system.ejb.AutonomousSystemCatalogControllerBean;
import com.brivilio.nms.catalog.bgp.ejb.BGPCommunityCatalogControllerBean;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationControllerBean;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanControllerBean;
import com.brivilio.nms.catalog.coc.ejb.CocCatalogControllerBean;
import com.brivilio.nms.catalog.devicecatalog.ejb.ClientDeviceControllerBean;
import com.brivilio.nms.catalog.dos.ejb.DosCatalogControllerBean;
import com.brivilio.nms.catalog.gre.ejb.GreCatalogControllerBean;
import com.brivilio.nms.catalog.host.ejb.HostCatalogControllerBean;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentCatalogControllerBean;
import com.brivilio.nms.catalog.ifc.ejb.IfcCatalogControllerBean;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupControllerBean;
import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefCatalogControllerBean;
import com.brivilio.nms.catalog.qos.ejb.QosCatalogControllerBean;
import com.brivilio.nms.catalog.service.ejb.ServiceCatalogControllerBean;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnControllerBean;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogControllerBean;
import com.brivilio.nms.catalog.tos.ejb.TosCatalogControllerBean;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceControllerBean;
import com.brivilio.nms.catalog.vlan.ejb.VlanCatalogControllerBean;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainControllerBean;
import com.brivilio.nms.sms.quota.ejb.QuotaCatalogControllerBean;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanControllerBean;

public class CatalogManagerFactory {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same instance.
     */
    private static CatalogManagerFactory catalogManagerFactory = new CatalogManagerFactory();

    /**
     * Private so the static field holds the only instance.
     */
    private CatalogManagerFactory() {
    }

    public static CatalogManagerFactory getInstance() {
        return catalogManagerFactory;
    }

    /**
     * Compares catalogID with each Catalogs constant using equals, so a null catalogID throws
     * NullPointerException at the first test, and an ID that matches nothing leaves catalog null,
     * which is returned. The tests form seven separate chains, starting at the ACTION, ALERT, IFC
     * port, IFC group, charging application, charging plan and quota checks. Each chain runs even
     * after an earlier chain matched, and a later match replaces the bean assigned earlier.
     */
    public CommonCatalogDTOManager getCatalogManager(Integer catalogID) {
        CommonCatalogDTOManager catalog = null;

        // A standalone if, so the chain beginning with the alert check below is still evaluated
        // after it.
        if (catalogID.equals(Catalogs.ID_ACTION_CATALOG)) {
            catalog = new EventActionCatalogControllerBean();
        }
        if ( catalogID.equals(Catalogs.ID_ALERT_CATALOG) ) {
            catalog = new AlertCatalogControllerBean();
        }
        else if(catalogID.equals(Catalogs.ID_APPLICATION_CATALOG))  {
            catalog = new ApplicationCatalogControllerBean();
        }
        else if(catalogID.equals(Catalogs.ID_COC_CATALOG))  {
            // One class backs the COC, COC group and VS catalogs, and the ID passed in is what
            // distinguishes them.
            catalog = new CocCatalogControllerBean(catalogID);
        }
        else if(catalogID.equals(Catalogs.ID_COC_GRP_CATALOG))  {
            catalog = new CocCatalogControllerBean(catalogID);
        }
        else if(catalogID.equals(Catalogs.ID_VS_CATALOG))  {
            catalog = new CocCatalogControllerBean(catalogID);
        }
        else if(catalogID.equals(Catalogs.ID_DOS_CATALOG))  {
            catalog = new DosCatalogControllerBean();
        }
        else if(catalogID.equals(Catalogs.ID_HOST_CATALOG))  {
            // Host and host group share one bean class, told apart by the ID.
            catalog = new HostCatalogControllerBean(catalogID);
        }
        else if(catalogID.equals(Catalogs.ID_HOSTGROUP_CATALOG))  {
            catalog = new HostCatalogControllerBean(catalogID);
        }
        else if(catalogID.equals(Catalogs.ID_QOS_CATALOG))  {
            catalog = new QosCatalogControllerBean();
        }
        else if(catalogID.equals(Catalogs.ID_SERVICE_CATALOG))  {
            // Service and service group share one bean class, told apart by the ID.
            catalog = new ServiceCatalogControllerBean(catalogID);
        }
        else if(catalogID.equals(Catalogs.ID_SERVICEGROUP_CATALOG))  {
            catalog = new ServiceCatalogControllerBean(catalogID);
        }
        else if(catalogID.equals(Catalogs.ID_TIME_CATALOG))  {
            catalog = new TimeCatalogControllerBean();
        }
        else if(catalogID.equals(Catalogs.ID_TOS_CATALOG))  {
            catalog = new TosCatalogControllerBean();
        }
        else if(catalogID.equals(Catalogs.ID_HTTP_HEADER_ENRICHMENT_CATALOG))  {
            catalog = new HttpHeaderEnrichmentCatalogControllerBean();  
        }

        else if(catalogID.equals(Catalogs.ID_VLAN_CATALOG))  {
            // Passing the constant instead of catalogID gives the same value, since equals has
            // just matched it.
            catalog = new VlanCatalogControllerBean(Catalogs.ID_VLAN_CATALOG);  
        }
        else if(catalogID.equals(Catalogs.ID_VLAN_GRP_CATALOG))  {
            catalog = new VlanCatalogControllerBean(Catalogs.ID_VLAN_GRP_CATALOG); 
        }
        else if(catalogID.equals(Catalogs.ID_GRE_CATALOG))  {
            // GRE and GRE group share GreCatalogControllerBean, each passing its own constant.
            catalog = new GreCatalogControllerBean(Catalogs.ID_GRE_CATALOG);  
        }
        else if(catalogID.equals(Catalogs.ID_GRE_GRP_CATALOG))  {
            catalog = new GreCatalogControllerBean(Catalogs.ID_GRE_GRP_CATALOG); 
        }
        else if(catalogID.equals(Catalogs.ID_SERVICE_PLAN_CATALOG))  {
            catalog = new ServicePlanControllerBean();
        }
        // Starts a new if chain, so this test runs whatever the previous chain chose.
        if(catalogID.equals(Catalogs.ID_IFC_PORT_CATALOG))  {
            catalog = new IfcCatalogControllerBean(Catalogs.ID_IFC_PORT_CATALOG);
        }
        if(catalogID.equals(Catalogs.ID_IFC_GRP_CATALOG))  {
            catalog = new IfcCatalogControllerBean(Catalogs.ID_IFC_GRP_CATALOG);
        }
        if(catalogID.equals(Catalogs.ID_CHARGING_APPLICATION_CATALOG))  {
            catalog = new ChargingApplicationControllerBean();
        }
        if(catalogID.equals(Catalogs.ID_CHARGING_PLAN_CATALOG))  {
            catalog = new ChargingPlanControllerBean();
        }
        // The quota catalog uses the no-argument constructor, while the quota rule and quota plan
        // catalogs below pass their ID to the same class.
        if(catalogID.equals(Catalogs.ID_QUOTA_CATALOG))  {
                catalog = new QuotaCatalogControllerBean();
        }
        else if(catalogID.equals(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG)) {
            catalog = new AutonomousSystemCatalogControllerBean(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG);
        }
        else if(catalogID.equals(Catalogs.ID_SERVICE_PLAN_ADD_ON_CATALOG) ){
            catalog = new ServicePlanAddOnControllerBean(Catalogs.ID_SERVICE_PLAN_ADD_ON_CATALOG);
        }
        else if(catalogID.equals(Catalogs.ID_MONITORED_SERVICE_GROUP) ){
            catalog = new MonitoredServiceGroupControllerBean(Catalogs.ID_MONITORED_SERVICE_GROUP);
        }
        else if(catalogID.equals(Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG) ){
            catalog = new UserSpecificServiceControllerBean(Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG);
        }
        else if(catalogID.equals(Catalogs.ID_CLIENT_DEVICE_CATALOG) ){
            // Client device and client device group share ClientDeviceControllerBean, told apart
            // by the ID passed in.
            catalog = new ClientDeviceControllerBean(Catalogs.ID_CLIENT_DEVICE_CATALOG);
        }
        else if(catalogID.equals(Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG) ){
            catalog = new ClientDeviceControllerBean(Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG);
        }
        else if(catalogID.equals(Catalogs.ID_QUOTA_RULE_CATALOG) ){
            catalog = new QuotaCatalogControllerBean(Catalogs.ID_QUOTA_RULE_CATALOG);
        }
        else if(catalogID.equals(Catalogs.ID_QUOTA_PLAN_CATALOG) ){
            catalog = new QuotaCatalogControllerBean(Catalogs.ID_QUOTA_PLAN_CATALOG);
        }
        else if(catalogID.equals(Catalogs.ID_NETWORK_DOMAIN_CATALOG) ){
            catalog = new NetworkDomainControllerBean();
        }
        else if (catalogID.equals(Catalogs.ID_QOE_RULE_DEF_CATALOG)) {
            catalog = new QoeRuleDefCatalogControllerBean();
        }
        else if(catalogID.equals(Catalogs.ID_BGP_COMMUNITY_CATALOG)) {
            catalog = new BGPCommunityCatalogControllerBean();
        }

        return catalog;
    }
}
