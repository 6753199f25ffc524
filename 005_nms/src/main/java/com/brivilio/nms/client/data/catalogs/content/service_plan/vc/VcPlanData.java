/*
 * Plan data accepted only for the VC plan type. It keeps the PlanData fields and adds four VC
 * identifiers that start at 0. It answers the capability queries by passing its conditions or
 * actions to one PlanUtils helper each. asNew copies the plan fields but not the VC identifiers,
 * so those go back to 0 unless copyExistingVcIds is called with an older instance.
 */
package com.brivilio.nms.client.data.catalogs.content.service_plan.vc;

import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanActions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanQosType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.SpExcludedChargingApp;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.ui.catalogs.views.service_plan.PlanUtils;

import java.util.ArrayList;

public final class VcPlanData extends PlanData {
    /**
     * The four VC identifiers start at 0 and change only through their setters or
     * copyExistingVcIds; the constructor and asNew leave them at 0.
     */
    private Integer vcRuleDefId = 0;
    private Integer vcPlanToRuleDefId = 0;
    private Integer vcParentRuleDefId = 0;
    private Integer vcActionDtoId = 0;

    public VcPlanData(PlanType planType, Integer quotaPlanId, int subscribersGroup, ArrayList<PlanConditions> conditions, PlanActions actions, PlanQosType qosType, ArrayList<SpExcludedChargingApp> chargApps) {
        super(planType, quotaPlanId, subscribersGroup, conditions, actions, qosType, chargApps);
        // The check runs after super has already stored the values; any type other than
        // PlanType.VC throws IllegalArgumentException with the type's text as message, and a null
        // type fails at toString with NullPointerException.
        if (PlanType.VC != planType) {
            throw new IllegalArgumentException(planType.toString());
        }
    }

    @Override
    public String getIconIdentifier() {
        return "vcplan";
    }

    @Override
    public EntryDataI asNew() {
        // Builds a new instance from the getters' values; the four VC ids are not passed on, so
        // the result holds 0 for each.
        return new VcPlanData(getPlanType(), getQuotaPlanId(), getSubscribersGroup(), getConditions(), getActions(), getQosType(), getChargApps());
    }

    public Integer getVcActionDtoId() {
        return vcActionDtoId;
    }

    public void setVcActionDtoId(Integer vcActionDtoId) {
        this.vcActionDtoId = vcActionDtoId;
    }

    public Integer getVcParentRuleDefId() {
        return vcParentRuleDefId;
    }

    public void setVcParentRuleDefId(Integer vcParentRuleDefId) {
        this.vcParentRuleDefId = vcParentRuleDefId;
    }

    public Integer getVcPlanToRuleDefId() {
        return vcPlanToRuleDefId;
    }

    public void setVcPlanToRuleDefId(Integer vcPlanToRuleDefId) {
        this.vcPlanToRuleDefId = vcPlanToRuleDefId;
    }

    public Integer getVcRuleDefId() {
        return vcRuleDefId;
    }

    public void setVcRuleDefId(Integer vcRuleDefId) {
        this.vcRuleDefId = vcRuleDefId;
    }

    /**
     * Overwrites all four VC ids with oldData's values, the only way besides the setters to
     * restore them on an instance built by the constructor or asNew; oldData must be non-null.
     */
    public void copyExistingVcIds(final VcPlanData oldData) {
        vcRuleDefId = oldData.getVcRuleDefId();
        vcPlanToRuleDefId = oldData.getVcPlanToRuleDefId();
        vcParentRuleDefId = oldData.getVcParentRuleDefId();
        vcActionDtoId = oldData.getVcActionDtoId();
    }

    @Override
    public String toString() {
        return "VcPlanData{" +
                '}';
    }

    @Override
    public boolean hasBypassAccess() {
        // True only when the actions' access type equals AccessType.BYPASS; each remaining has*
        // check passes the conditions or the actions to one PlanUtils helper and returns its
        // answer.
        return getActions().getAccessType().equals(AccessType.BYPASS);
    }

    @Override
    public boolean hasEncapEntries() {
        return PlanUtils.containEncapExceptVlan(getConditions());
    }

    @Override
    public boolean hasIfcEntries() {
        return PlanUtils.containIfc(getConditions());
    }

    @Override
    public boolean hasNoIgnoreTethering() {
        return PlanUtils.containNoIgnoreTethering(getConditions());
    }

    @Override
    public boolean hasASDefined() {
        return PlanUtils.containASDefined(getConditions());
    }

    @Override
    public boolean hasNoIgnoreHttpHeaderEnrichment() {
        return PlanUtils.containsNoIgnoreHHE(getActions());
    }

    @Override
    public boolean hasHheWithReplaceAction() {
        return PlanUtils.containHheWithReplaceAction(getActions());
    }

    @Override
    public boolean hasUssEntries() {
        return PlanUtils.containNoAnyUss(getConditions());
    }

    @Override
    public boolean hasNotDefaultWebsafeEntries() {
        return PlanUtils.containNotDefaultWebsafeEntries(getActions());
    }

    @Override
    public boolean hasQoSPriority32() {
        return PlanUtils.containQosPriorityMore4(getActions());
    }
}
