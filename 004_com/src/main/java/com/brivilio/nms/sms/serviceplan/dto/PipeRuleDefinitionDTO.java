/*
 * Pipe-level rule definition that holds an ordered array of VC rule definitions; its equality and
 * its printed form are built element by element from that array.
 */
package com.brivilio.nms.sms.serviceplan.dto;

import com.brivilio.nms.sms.serviceplan.ejb.RuleDefinitionEntity;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Arrays;

/**
 * This entity represents Rule Definitions hierarchy
 * It has a one-to-many relationship with the VcRuleDefinitionDTO
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class PipeRuleDefinitionDTO extends RuleDefinitionEntity
{
  private static final long serialVersionUID = -6555986163604998495L;
  /**
   * Starts as an empty array, so printing and equality work before the setter is called; the
   * setter stores the given array without copying it.
   */
  private VcRuleDefinitionDTO[] vcRuleDefinitions = {} ;

  /**
   * @return Returns the vcDefinitions.
   */
  public VcRuleDefinitionDTO[] getVcRuleDefinitions()
  {
    return vcRuleDefinitions;
  }

  /**
   * @param vcDefinitions The vcDefinitions to set.
   */
  public void setVcRuleDefinitions(VcRuleDefinitionDTO[] vcDefinitions)
  {
    this.vcRuleDefinitions = vcDefinitions;
  }

  @Override
  protected boolean specificEquals(RuleDefinitionEntity otherRuleDef)
  {
    PipeRuleDefinitionDTO otherPipeRuleDef = (PipeRuleDefinitionDTO)otherRuleDef;  
    // Order matters here: two arrays holding the same VC rules in a different order are unequal.
    return Arrays.asList(this.getVcRuleDefinitions()).equals(Arrays.asList(otherPipeRuleDef.getVcRuleDefinitions()));
  }
  
  
  @Override
  protected Object printSpecific()
  {
   StringBuffer result = new StringBuffer();
   // Appends each VC rule's string form back to back, with no separator between them.
   for (VcRuleDefinitionDTO vcRule : vcRuleDefinitions){
	   result.append(vcRule);
   }
   return result;
  }

  @Override
  protected Object printHeader()
  {
    return "******** [PipeRuleDefinitionDTO] ********";
  }
  

}
