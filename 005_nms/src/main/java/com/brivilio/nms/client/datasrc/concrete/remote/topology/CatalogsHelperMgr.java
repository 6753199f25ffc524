/*
 * Maps each catalog type to the helper wrapper that carries out the remote fetch, add, update and
 * delete calls for that catalog. A single instance, created lazily by getInstance, fills the map
 * once in its constructor, so every caller shares the same wrapper objects. Callers look up a
 * wrapper by CatalogType through getHelperWrapper, and a type with no registration is rejected
 * with an UnsupportedOperationException. The types registered here are the same ones
 * TranslatorsFactory registers, so a new catalog type needs an entry in both, or one of the two
 * lookups will throw.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.alert.AlertHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.alert_action.AlertActionHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.apptype.ApplicationHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.autoSystem.AutoSystemHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.chargApp.ChargAppHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.chargPlan.ChargPlanHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.coc.CocHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.dos.DosHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.host.HostHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.httpHeaderEnrich.HttpHeaderEnrichHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.ifc.IfcHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.networkDomain.NetworkDomainHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.predefRule.PredefRuleHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.qoeRule.QoeRuleHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.qos.QosHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.quota.QuotaHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.quotaPlan.QuotaPlanHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.quotaRule.QuotaRuleHeplerWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.service.ServiceHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.service_plan.ServicePlanHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.time.TimeHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.tos.TosHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.uss.UssHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.vlan.VlanHelperWrapper;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.websafeFilter.WebsafeFilterHelperWrapper;

import java.util.HashMap;
import java.util.Map;

class CatalogsHelperMgr {

    /**
     * Keyed by CatalogType with HelperWrapperI values; the field is a raw Map, so getHelperWrapper
     * casts on the way out. It is written only in the constructor, so once getInstance has
     * returned the table does not change.
     */
    private Map catalogType2helperWrapperMap = new HashMap<CatalogType, HelperWrapperI>();

    private static CatalogsHelperMgr mgr;

    /**
     * Synchronized on the class so two threads calling at once cannot both see null and build two
     * managers; the first call pays for creating every wrapper.
     */
    static synchronized CatalogsHelperMgr getInstance() {
        if (mgr == null) {
            mgr = new CatalogsHelperMgr();

        }

        return mgr;
    }

    /**
     * Private, so getInstance is the only way to get a manager. Each put creates one wrapper per
     * catalog type, and ENCAP is served by the Vlan wrapper. Putting the same type twice would
     * replace the earlier wrapper, as HashMap.put does.
     */
    private CatalogsHelperMgr() {

        catalogType2helperWrapperMap.put(CatalogType.HOST, new HostHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.SERVICE, new ServiceHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.TIME, new TimeHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.TOS, new TosHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.ENCAP, new VlanHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.COC, new CocHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.QUOTA, new QuotaHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.QUOTA_RULE, new QuotaRuleHeplerWrapper());
        catalogType2helperWrapperMap.put(CatalogType.QUOTA_PLAN, new QuotaPlanHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.SERVICE_PLAN, new ServicePlanHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.QOS, new QosHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.DOS, new DosHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.ALERT, new AlertHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.ALERT_ACTION, new AlertActionHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.APP_TYPE, new ApplicationHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.IFC, new IfcHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.CHARGING_APPLICATION, new ChargAppHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.CHARGING_PLAN, new ChargPlanHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.AUTO_SYSTEM, new AutoSystemHelperWrapper());

        catalogType2helperWrapperMap.put(CatalogType.HTTP_HEADER_ENRICHMENT, new HttpHeaderEnrichHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.USER_SPECIFIC_SERVICE, new UssHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.PREDEFINED_RULE, new PredefRuleHelperWrapper());

        catalogType2helperWrapperMap.put(CatalogType.NETWORK_DOMAIN, new NetworkDomainHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.QOE_RULE, new QoeRuleHelperWrapper());
        catalogType2helperWrapperMap.put(CatalogType.WEBSAFE_FILTERS, new WebsafeFilterHelperWrapper());


    }

    /**
     * Returns the shared wrapper for the type and never returns null. A type missing from the map
     * throws UnsupportedOperationException with the type's toString in angle brackets; a null type
     * also misses, since HashMap allows a null key lookup, and gives the message "<null> catalog
     * wrapper cannot be found".
     */
    public HelperWrapperI getHelperWrapper(CatalogType catalogType) {
        HelperWrapperI helperWrapper = (HelperWrapperI) catalogType2helperWrapperMap.get(catalogType);

        if (helperWrapper == null) {
            throw new UnsupportedOperationException("<" + catalogType + "> catalog wrapper cannot be found");
        }

        return helperWrapper;
    }

}
