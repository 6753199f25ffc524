/*
 * Static helpers that test a service plan's type, give its host group name and turn an SMS rule id
 * into the display name of a pipe or VC rule. getRuleName is the only one that fetches data,
 * looking up the plan by the host group encoded in the rule id.
 */
package com.brivilio.nms.sms.serviceplan.utils;

import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.dto.VcRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.Set;

public final class ServicePlanUtils {
	
	/**
	 * True only for TYPE_PIPE. The plan's type must not be null, or the equals call throws.
	 */
	public static boolean isPipeRuleShouldBeInMediation(ServicePlanEntity servicePlan) {
		return servicePlan.getType().equals(ServicePlanEntity.ServicePlanType.TYPE_PIPE);
	}
	
	// The host group name is the service plan name unchanged
	public static String getHostGroupNameForServicePlan(String servicePlanName) {
		return servicePlanName;
	}
	
	/**
	 * 
	* @Title: getRuleName
	* @Description: get rule name for alarm display
	* @param: smsRuleId
	* @return: String
	 */
	public static String getRuleName(Integer smsRuleId) {
		
		if( smsRuleId != null ) {
			// The rule id packs a host group id and a sequence number, which NMSUtils splits
			// apart; a null id skips this and returns null.
			int hostGroupId = NMSUtils.getHostGroupIdFromSmsRuleId(smsRuleId);		
			int sequenceNumber = NMSUtils.getSeqNumberFromSmsRuleId(smsRuleId);
			
			ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
			ServicePlanEntity servicePlan = servicePlanHelper.getServicePlanByHostGroup(hostGroupId);
			Set<PipeRuleDefinitionDTO> pipeRuleDefinitionDTOs = servicePlan.getPipeRuleDefinitions();
			if( pipeRuleDefinitionDTOs != null ) {
				for( PipeRuleDefinitionDTO pipeRuleDefinitionDTO : pipeRuleDefinitionDTOs ) {
					// Sequence 0 names the default pipe, so the first pipe the set yields is
					// returned without checking VC rules.
					if( sequenceNumber == 0 ) {// default pipe
						return pipeRuleDefinitionDTO.getName();
					}
					if( pipeRuleDefinitionDTO.getVcRuleDefinitions() != null ) {
						for( VcRuleDefinitionDTO vcRuleDefinitionDTO : pipeRuleDefinitionDTO.getVcRuleDefinitions() ) {
							// For any other sequence, every VC rule of every pipe is searched for
							// a matching sequence number, and no match gives null.
							if( vcRuleDefinitionDTO.getSeqNumber().intValue() == sequenceNumber ) {
								return vcRuleDefinitionDTO.getName();
							}
						}
					}
				}	
			}		
		}
		return null;
	}
}
