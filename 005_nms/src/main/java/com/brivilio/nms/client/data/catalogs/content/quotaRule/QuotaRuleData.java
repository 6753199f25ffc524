/*
 * Mutable catalog entry for a quota rule holding three ids: the quota, a charge app and the plan
 * applied on quota completion. It reports the QUOTA_RULE catalog type, takes its icon from that
 * type and has no subtype.
 */
package com.brivilio.nms.client.data.catalogs.content.quotaRule;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

public class QuotaRuleData implements EntryDataI {

    private Integer quotaId;
    private Integer chargeAppId;
    private Integer planOnQuotaCompletionId;

    /**
     * The third argument is stored as planOnQuotaCompletionId.
     */
    public QuotaRuleData(Integer quotaId, Integer chargeAppId, Integer servicePlanId) {
        this.quotaId = quotaId;
        this.chargeAppId = chargeAppId;
        this.planOnQuotaCompletionId = servicePlanId;
    }

    @Override
    public String getIconIdentifier() {
        return CatalogType.QUOTA_RULE.getIconIdentifier();
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.QUOTA_RULE;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        // Quota rules have no subtype, so callers get null.
        return null;
    }

    @Override
    public EntryDataI asNew() {
        // There are no child items to re-id, so a new entry is just a copy of the three ids.
        return new QuotaRuleData(quotaId, chargeAppId, planOnQuotaCompletionId);
    }



    public Integer getQuotaId() {
        return quotaId;
    }

    public void setQuotaId(Integer quotaId) {
        this.quotaId = quotaId;
    }

    public Integer getChargeAppId() {
        return chargeAppId;
    }

    public void setChargeAppId(Integer chargeAppId) {
        this.chargeAppId = chargeAppId;
    }

    public Integer getPlanOnQuotaCompletionId() {
        return planOnQuotaCompletionId;
    }

    public void setPlanOnQuotaCompletionId(Integer planOnQuotaCompletionId) {
        this.planOnQuotaCompletionId = planOnQuotaCompletionId;
    }
}
