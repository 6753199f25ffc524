/*
 * Holds one translator per catalog type that turns CatalogEntry objects into the DTOs used on the
 * remote side and back again. A lazily created singleton builds the whole table in its private
 * constructor, and getTranslator hands out the shared instance for a type or rejects an unknown
 * type. Its key set matches the one in CatalogsHelperMgr, so every type with a translator here
 * also has a helper wrapper there. Adding a catalog type means registering it in both places.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.alert.AlertTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.alert_action.AlertActionTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.apptype.AppTypeTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.autoSystem.AutonomousSystemTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.chargApp.ChargAppTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.chargPlan.ChargPlanTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.coc.CocTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.dos.DosTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.host.HostTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.httpHeaderEnrich.HttpHeaderEnrichTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.ifc.IfcTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.networkDomain.NetworkDomainTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.predefRule.PredefruleTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.qoeRule.QoeRuleTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.qos.QosTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.quota.QuotaTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.quotaPlan.QuotaPlanTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.quotaRule.QuotaRuleTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.service.ServiceTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.service_plan.ServicePlanTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.time.TimeTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.tos.TosTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.uss.UssTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.vlan.VlanTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.websafeFilter.WebsafeFilterTranslator;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

public class TranslatorsFactory {

    private static TranslatorsFactory translatorsFactory;
    /**
     * Raw map from CatalogType to EntryTranslatorI, written only by the constructor. Each
     * translator is shared by all callers of getTranslator, so any state one keeps between calls
     * is seen by every caller.
     */
    private Map catalogType2TranslatorMap = new HashMap();

    /**
     * Synchronized so concurrent first calls still create a single factory; every later call
     * returns that same object.
     */
    public static synchronized TranslatorsFactory getInstance() {
        if (translatorsFactory == null) {
            translatorsFactory = new TranslatorsFactory();
        }
        return translatorsFactory;
    }

    /**
     * Registers one translator per catalog type, with the same keys as CatalogsHelperMgr's
     * constructor. ENCAP is handled by the Vlan translator. The order of the puts has no effect on
     * lookups.
     */
    private TranslatorsFactory() {

        catalogType2TranslatorMap.put(CatalogType.HOST, new HostTranslator());
        catalogType2TranslatorMap.put(CatalogType.SERVICE, new ServiceTranslator());
        catalogType2TranslatorMap.put(CatalogType.TIME, new TimeTranslator());
        catalogType2TranslatorMap.put(CatalogType.TOS, new TosTranslator());
        catalogType2TranslatorMap.put(CatalogType.ENCAP, new VlanTranslator());
        catalogType2TranslatorMap.put(CatalogType.QOS, new QosTranslator());
        catalogType2TranslatorMap.put(CatalogType.COC, new CocTranslator());
        catalogType2TranslatorMap.put(CatalogType.QUOTA, new QuotaTranslator());
        catalogType2TranslatorMap.put(CatalogType.QUOTA_RULE, new QuotaRuleTranslator());
        catalogType2TranslatorMap.put(CatalogType.QUOTA_PLAN, new QuotaPlanTranslator());
        catalogType2TranslatorMap.put(CatalogType.SERVICE_PLAN, new ServicePlanTranslator());
        catalogType2TranslatorMap.put(CatalogType.DOS, new DosTranslator());
        catalogType2TranslatorMap.put(CatalogType.ALERT, new AlertTranslator());
        catalogType2TranslatorMap.put(CatalogType.ALERT_ACTION, new AlertActionTranslator());
        catalogType2TranslatorMap.put(CatalogType.APP_TYPE, new AppTypeTranslator());
        catalogType2TranslatorMap.put(CatalogType.IFC, new IfcTranslator());
        catalogType2TranslatorMap.put(CatalogType.CHARGING_APPLICATION, new ChargAppTranslator());
        catalogType2TranslatorMap.put(CatalogType.CHARGING_PLAN, new ChargPlanTranslator());
        catalogType2TranslatorMap.put(CatalogType.AUTO_SYSTEM, new AutonomousSystemTranslator());

        catalogType2TranslatorMap.put(CatalogType.HTTP_HEADER_ENRICHMENT, new HttpHeaderEnrichTranslator());
        catalogType2TranslatorMap.put(CatalogType.USER_SPECIFIC_SERVICE, new UssTranslator());
        catalogType2TranslatorMap.put(CatalogType.PREDEFINED_RULE, new PredefruleTranslator());

        catalogType2TranslatorMap.put(CatalogType.NETWORK_DOMAIN, new NetworkDomainTranslator());
        catalogType2TranslatorMap.put(CatalogType.QOE_RULE, new QoeRuleTranslator());
        catalogType2TranslatorMap.put(CatalogType.WEBSAFE_FILTERS, new WebsafeFilterTranslator());

    }

    /**
     * Returns the shared translator for the type. An unregistered type throws the unchecked
     * UnsupportedOperationException with the type's toString as its message; nothing in this
     * method raises the declared DataSrcException.
     */
    public EntryTranslatorI getTranslator(CatalogType catalogType) throws DataSrcException {

        EntryTranslatorI entryTranslator = (EntryTranslatorI) catalogType2TranslatorMap.get(catalogType);

        if (entryTranslator == null)
            throw new UnsupportedOperationException(catalogType.toString());

        return entryTranslator;
    }


}
