/*
 * Orders quota rule action items by the display text of the catalog entry each one points to,
 * looked up through the catalogs model. The catalog type given at construction picks which id is
 * used: the quota rule id for QUOTA_RULE, the service plan id for SERVICE_PLAN.
 */
package com.brivilio.nms.client.ui.catalogs.views.quotaPlan.ruleActionInPlan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaRuleActionItem;
import com.brivilio.nms.client.model.topology.CatalogsModel;

import java.util.Comparator;

/**
 * Raw comparator: both arguments are cast to QuotaRuleActionItem, so any other element type fails
 * with a ClassCastException.
 */
public class RuleActionComparator implements Comparator {
    CatalogsModel catalogsModel;
    CatalogType catalogType;

    public RuleActionComparator(CatalogsModel catalogsModel, CatalogType catalogType) {
        this.catalogsModel = catalogsModel;
        this.catalogType = catalogType;
    }

    /**
     * If either lookup finds no entry the pair compares as equal, so items with unknown ids get no
     * defined order relative to their neighbours.
     */
    public int compare(Object o1, Object o2) {
        QuotaRuleActionItem item1 = (QuotaRuleActionItem) o1;
        QuotaRuleActionItem item2 = (QuotaRuleActionItem) o2;
        CatalogEntry entry1 = null;
        CatalogEntry entry2 = null;

        if (CatalogType.QUOTA_RULE == catalogType) {
            entry1 = catalogsModel.getCatalogEntry(catalogType, item1.getQuotaRuleId().intValue());
            // The second item is only looked up once the first one resolved, so a miss on the
            // first returns 0 without a second lookup.
            if (entry1 == null) {
                return 0;
            } else {
                entry2 = catalogsModel.getCatalogEntry(catalogType, item2.getQuotaRuleId().intValue());
                if (entry2 == null) {
                    return 0;
                }
            }
        } else if (CatalogType.SERVICE_PLAN == catalogType) {
            entry1 = catalogsModel.getCatalogEntry(catalogType, item1.getServicePlanId().intValue());
            if (entry1 == null) {
                return 0;
            } else {
                entry2 = catalogsModel.getCatalogEntry(catalogType, item2.getServicePlanId().intValue());
                if (entry2 == null) {
                    return 0;
                }
            }
        }
        // Case is ignored, so an entry shown as "alpha" sorts before one shown as "Beta".
        return String.CASE_INSENSITIVE_ORDER.compare(entry1.toString(), entry2.toString());
    }
}
