/*
 * Child rule definition that sits under a parent rule definition and carries a sequence number, a
 * cost and a subscriber-quota flag. Equality and printing come from overriding the base class
 * hooks. The parent is held both as an object, which is hidden from JSON, and as an id, which is
 * what equality uses.
 */
package com.brivilio.nms.sms.serviceplan.dto;

import com.brivilio.nms.sms.serviceplan.ejb.RuleDefinitionEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.Transient;

@JsonInclude(JsonInclude.Include.NON_NULL)
public final class VcRuleDefinitionDTO extends RuleDefinitionEntity
{
  /**
   * Excluded from JSON, so a serialized VC rule names its parent only through
   * parentRuleDefinitionId.
   */
  @JsonIgnore
  private RuleDefinitionEntity parentRuleDefinition;
  private Integer parentRuleDefinitionId;
  private Integer seqNumber;
  private Integer cost;

  /**
   * Values 0 and 1 for subscriberQuota; both are public static fields that are not final.
   */
  public static Integer IncludeSubscriberQuota = 0;
  public static Integer ExcludeSubscriberQuota = 1;

  /**
   * New instances start with the include value, 0.
   */
  private Integer subscriberQuota = IncludeSubscriberQuota; // default

  
  /**
   * Transient to JPA and written to JSON under the key name_for_update; nameOfAction below follows
   * the same pattern with name_of_action.
   */
  @Transient
  @JsonProperty("name_for_update")
  private String nameForUpdate;
  
  
  @Transient
  @JsonProperty("name_of_action")
  private String nameOfAction;


  public Integer getSubscriberQuota()
  {
    return subscriberQuota;
  }

  public void setSubscriberQuota(Integer subscriberQuota)
  {
    this.subscriberQuota = subscriberQuota;
  }

  public Integer getParentRuleDefinitionId()
  {
    return parentRuleDefinitionId;
  }

  public void setParentRuleDefinitionId(Integer parentRuleDefinitionId)
  {
    this.parentRuleDefinitionId = parentRuleDefinitionId;
  }
  
  /**
   * @return Returns the seqNumber.
   */
  public Integer getSeqNumber() 
  {
    return seqNumber;
  }
  
  /**
   * @param seqNumber The seqNumber to set.
   */
  public void setSeqNumber(Integer seqNumber) 
  {
    this.seqNumber = seqNumber;
  }

  /**
   * @return Returns the cost.
   */
  public Integer getCost()
  {
    return cost;
  }
  
  /**
   * @param cost The cost to set.
   */
  public void setCost(Integer cost)
  {
    this.cost = cost;
  }

  /**
   * @return Returns the parentRuleDefinition.
   */
  public RuleDefinitionEntity getParentRuleDefinition()
  {
    return parentRuleDefinition;
  }
  
  /**
   * @param parentRuleDefinition The parentRuleDefinition to set.
   */
  public void setParentRuleDefinition(RuleDefinitionEntity parentRuleDefinition)
  {
    this.parentRuleDefinition = parentRuleDefinition;
  }

  /**
   * @return the nameForUpdate
   */
  @Transient
  public String getNameForUpdate() {
	return nameForUpdate;
  }

  /**
   * @param nameForUpdate the nameForUpdate to set
   */
  public void setNameForUpdate(String nameForUpdate) {
	this.nameForUpdate = nameForUpdate;
  }

  /**
   * @return the nameOfAction
   */
  @Transient
  public String getNameOfAction() {
	return nameOfAction;
  }

  /**
   * @param nameOfAction the nameOfAction to set
   */
  public void setNameOfAction(String nameOfAction) {
	this.nameOfAction = nameOfAction;
  }

  @Override
  protected boolean specificEquals(RuleDefinitionEntity otherRuleDefinition)
  {
    VcRuleDefinitionDTO otherVcRuleDef = (VcRuleDefinitionDTO)otherRuleDefinition;
    // Only seqNumber and parentRuleDefinitionId take part, each compared null-safely; cost,
    // subscriberQuota and the names are ignored. So two rules with sequence 2 under parent 5 are
    // equal even when one costs 10 and the other 20.
    return ((this.seqNumber == null) ? otherVcRuleDef.seqNumber == null : this.seqNumber.equals(otherVcRuleDef.seqNumber)) && 
           ((this.parentRuleDefinitionId == null) ? otherVcRuleDef.parentRuleDefinitionId == null : this.parentRuleDefinitionId.equals(otherVcRuleDef.parentRuleDefinitionId));
  }


  @Override
  protected Object printSpecific()
  {
    StringBuffer result = new StringBuffer();
    // Fields are joined with their labels, so an unset cost prints as null, e.g. "Sequence Number
    // : 2 Parent Rule Definition Id : 5 Cost : null SubscriberQuota : 0".
    result.append("Sequence Number : " + seqNumber);
    result.append(" Parent Rule Definition Id : " + parentRuleDefinitionId);
    result.append(" Cost : " + cost);
    result.append(" SubscriberQuota : " + subscriberQuota);
    return result;
  }

  @Override
  protected Object printHeader()
  {
    return "******** [VcRuleDefinitionDTO] ********";
  }
  
}
