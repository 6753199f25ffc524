/*
 * Turns a service plan's pipe rules and their VC rules into QuotaDefSt rows, one per converted
 * rule. Each rule gets either the block quota and the block plan's host group or the unlimited
 * quota and the unlimited plan's host group, chosen by whether its application name is "Block
 * Service Plan". Pipe rules are converted, with sequence number 0, only for pipe-type plans when
 * includePipes is true. VC rules are always converted with their own sequence numbers.
 */
package com.brivilio.nms.sms.serviceplan.utils.mediator;

import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.dto.VcRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.ejb.RuleDefinitionEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public final class ServicePlanToRulesConverter {
	
    private final static String VC_LOW_CASE_PATTERN = "vc";
    
    private final static Integer UNLIMITED_QUOTA_ID = 1;
    
    private final static Integer UNLIMITED_SERVICE_PLAN_ID = 1;
    
    private final static Integer BLOCK_QUOTA_ID = 2;
    
    private final static Integer BLOCK_SERVICE_PLAN_ID = 2;

    /**
     * Looks up the quota and target host group through new helper instances on each call and
     * returns a single-element list.
     */
    private Collection<QuotaDefSt> getQuotaDefStOfRule(RuleDefinitionEntity ruleDto, Integer hostGroupId, Integer seqNumber) {
        
        String applName = ruleDto.getName();
        // For example "webvc" becomes "web", while "vc" alone is kept; pipe rule names are never
        // trimmed.
        if (applName != null && ruleDto instanceof VcRuleDefinitionDTO && applName.endsWith(VC_LOW_CASE_PATTERN) && !applName.equals(VC_LOW_CASE_PATTERN)) { //Actual application name doesn't have 'vc' at the end of its name.
            applName = applName.substring(0, applName.length() - 2);
        }
        
        final Collection<QuotaDefSt> result = new ArrayList<QuotaDefSt>(); 
        
        final QuotaHelper quotaHelper = new QuotaHelper();
        // set quota
        QuotaEntity quotaDto = null;
        Integer actionId = null;
        // The comparison uses the trimmed name, is case-sensitive, and is null-safe because the
        // literal is the receiver.
        if ("Block Service Plan".equals(applName)) {
            quotaDto = quotaHelper.getQuotaEntryById(BLOCK_QUOTA_ID);
            actionId = BLOCK_SERVICE_PLAN_ID;
        } else {
            quotaDto = quotaHelper.getQuotaEntryById(UNLIMITED_QUOTA_ID);
            actionId = UNLIMITED_SERVICE_PLAN_ID;
        }

        // get serviceplan
        final ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
        // The host group of the chosen plan becomes the action host group, stored later as
        // host_group_id.
        Integer nextHostGroup = servicePlanHelper.getServicePlanHostById(actionId);

        final Integer quotaExclude;
        // Only VC rules carry a subscriber quota; a null subscriber quota and every pipe rule
        // yield 0.
        if(ruleDto instanceof VcRuleDefinitionDTO) {
            final Integer subscriberQuota = ((VcRuleDefinitionDTO)ruleDto).getSubscriberQuota();
            if(subscriberQuota == null) {
                quotaExclude = 0;
            } else {
                quotaExclude = subscriberQuota;
            }
        } else {
            quotaExclude = 0;
        }
        
        final QuotaDefSt quotaDefSt = new QuotaDefSt(hostGroupId, seqNumber, quotaDto,
                        nextHostGroup, applName, quotaExclude);
        
        result.add(quotaDefSt);
        
        return result;
    }
    
    /**
     * Uses the plan's own rules, host group and type, and always includes pipe rules when the type
     * allows it.
     */
    public Collection<QuotaDefSt> convertServicePlanToRules(ServicePlanEntity servicePlanDto) {
        return convertServicePlanToRules(servicePlanDto.getPipeRuleDefinitions(), servicePlanDto.getHostGroupId(), servicePlanDto.getType(), true);
    }
    
    public Collection<QuotaDefSt> convertServicePlanToRules(Set<PipeRuleDefinitionDTO> pipeRuleDefinitions, Integer hostGroupId,
                    ServicePlanEntity.ServicePlanType servicePlanType, boolean includePipes) {
        final Collection<QuotaDefSt> allDefSt = new ArrayList<QuotaDefSt>();
        // Pipe rules get rows only for TYPE_PIPE plans; a null plan type throws
        // NullPointerException here.
        final boolean pipeInMediation = servicePlanType.equals(ServicePlanEntity.ServicePlanType.TYPE_PIPE);
        
        for (PipeRuleDefinitionDTO pipeRule : pipeRuleDefinitions) {
            if (pipeInMediation && includePipes) {
                final Collection<QuotaDefSt> quotaDefStColl = getQuotaDefStOfRule(pipeRule, hostGroupId, 0);
                allDefSt.addAll(quotaDefStColl);       
            }
            final VcRuleDefinitionDTO[] vcRulesDefinitions = pipeRule.getVcRuleDefinitions();
            // VC rules are converted for every pipe rule whatever the plan type or includePipes
            // value.
            for (VcRuleDefinitionDTO vcRule : vcRulesDefinitions) {
                final Collection<QuotaDefSt> quotaDefStColl = getQuotaDefStOfRule(vcRule, hostGroupId, vcRule.getSeqNumber());
                allDefSt.addAll(quotaDefStColl);                  
            }
        }
        return allDefSt;
    }

}
