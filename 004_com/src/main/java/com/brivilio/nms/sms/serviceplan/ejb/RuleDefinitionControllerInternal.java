/*
 * Local EJB contract linking service plans to pipe rule definitions. It builds
 * plan-to-rule-definition links from a service plan, rebuilds pipe DTO sets from those links,
 * reconciles UI pipe rules against stored links, and resolves ids through quota plans.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;

import java.util.Collection;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface RuleDefinitionControllerInternal 
{
  Collection<PlanToRuleDefinitionEntity> createPlanToRuleDefinitions(ServicePlanEntity servicePlan);
  void updatePipeRuleDefs(Set<PipeRuleDefinitionDTO> pipeRuleDefsUI, Set<PlanToRuleDefinitionEntity> dbRuleList, ServicePlanEntity servicePlan, Integer servicePlanId);
  Set<PipeRuleDefinitionDTO> populatePipe(Collection<PlanToRuleDefinitionEntity> ruleDefinitions);
  void checkDuplicateNamesForAdd(ServicePlanEntity servicePlan);
  Collection<Integer> getIdsByQuotaPlanId(Integer quotaPlanId);
  Integer getPlan2DefIdByRuleDefId(Integer  ruleDefId);
  Collection<Integer> getServicePlanIdsByQuotaPlanIds(Collection<Integer> ids);
  Collection<Object[]> getSimpleServicePlansByQuotaPlanIds(Collection<Integer> ids);
}
