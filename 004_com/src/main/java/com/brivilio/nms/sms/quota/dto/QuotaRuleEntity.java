/*
 * Maps a quota rule row of QUOTA_RULE_CAT as a JPA entity with its mappings on the getters, and
 * the same class serves as the JSON shape of a quota rule. The quota, action service plan and
 * charging application are stored as bare ids that Jackson ignores, and the transient name fields
 * carry what clients see instead. Named queries find rules by name, id list, quota, service plan
 * or charging application. Equality and hashing use only the id and the three foreign ids.
 */
package com.brivilio.nms.sms.quota.dto;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "QUOTA_RULE_CAT")
@NamedQueries({
	  // Name lookups return one entry per matching row. findByIds binds a collection to :idList,
	  // and each of the other queries takes a single positional ?1 value.
	  @NamedQuery(name = "QuotaRuleEntity.findAll", query = "SELECT c FROM QuotaRuleEntity c"),
	  @NamedQuery(name = "QuotaRuleEntity.findByName", query = "SELECT c FROM QuotaRuleEntity c WHERE c.name = ?1"),
	  @NamedQuery(name = "QuotaRuleEntity.getIDByName", query = "SELECT c.id FROM QuotaRuleEntity c WHERE c.name = ?1"),
	  @NamedQuery(name = "QuotaRuleEntity.findByIds", query = "SELECT c FROM QuotaRuleEntity c WHERE c.id in (:idList)"),
	  @NamedQuery(name = "QuotaRuleEntity.getIdsByServicePlanId", query = "SELECT c.id FROM QuotaRuleEntity c WHERE c.actionServicePlanId = ?1"),
	  @NamedQuery(name = "QuotaRuleEntity.getIdsByChargingAppId", query = "SELECT c.id FROM QuotaRuleEntity c WHERE c.chargingAppId = ?1"),
	  @NamedQuery(name = "QuotaRuleEntity.findByQuotaId", query = "SELECT c FROM QuotaRuleEntity c WHERE c.quotaId = ?1")
})
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QuotaRuleEntity extends CommonEntity{
  
	private static final long serialVersionUID = -2972278220828330144L;
@JsonIgnore
  private Integer quotaId;
  
  // A bare @JsonInclude defaults to ALWAYS, which overrides the class-level NON_NULL rule, so
  // quota_catalog_name is written even when it is null.
  @JsonInclude
  @Transient
  @JsonProperty(value="quota_catalog_name")
  @Schema(example = "New quota catalog", name="quota_catalog_name", description = "Name of quota catalog")
  private String quotaCatalogName;
  
  @JsonIgnore
  private Integer actionServicePlanId;
  @JsonIgnore
  private Integer chargingAppId;
  
  // The same override applies here, so charging_app_name is always written.
  @JsonInclude
  @Transient
  @JsonProperty(value="charging_app_name")
  @Schema(example = "New charging application", name = "charging_app_name", description="Name of charging app name")
  private String chargingAppName;
  
  // Defaults to an empty string, so under NON_NULL a new rule still emits description unless it is
  // explicitly set to null.
  @Schema(example = "Description of quota rule", name = "description", description = "Description")
  private String description ="";
  // Starts as DTOConstants.ACCESS_RIGHT_PROVISIONING_USER and is stored in A_RIGHT. Because it is
  // hidden from JSON, only Java code can change it.
  @JsonIgnore
  private Integer accessRight = DTOConstants.ACCESS_RIGHT_PROVISIONING_USER;

  // Overridden only to bind the inherited name to the NAME column.
  @Override
  @Column(name = "NAME")
  public String getName() {
      return name;
  }
  
  @Column(name = "QUOTA_ID")
  public Integer getQuotaId() {
    return quotaId;
  }

  @Transient
  public String getQuotaCatalogName() {
    return quotaCatalogName;
  }

  public void setQuotaCatalogName(String quotaCatalogName) {
    this.quotaCatalogName = quotaCatalogName;
  }

  public void setQuotaId(Integer quotaId) {
    this.quotaId = quotaId;
  }

  @Column(name = "ACTION_SERVICE_PLAN_ID")
  public Integer getActionServicePlanId() {
    return actionServicePlanId;
  }

  public void setActionServicePlanId(Integer actionServicePlanId) {
    this.actionServicePlanId = actionServicePlanId;
  }

  @Column(name = "CHARGING_APP_ID")
  public Integer getChargingAppId() {
    return chargingAppId;
  }

  @Transient
  public String getChargingAppName() {
    return chargingAppName;
  }

  public void setChargingAppName(String chargingAppName) {
    this.chargingAppName = chargingAppName;
  }

  public void setChargingAppId(Integer chargingAppId) {
    this.chargingAppId = chargingAppId;
  }

  @Column(name = "DESCRIPTION")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Column(name = "A_RIGHT")
  public Integer getAccessRight() {
      return accessRight;
  }

  public void setAccessRight(Integer accessRight) {
      this.accessRight = accessRight;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Two rules hash equal when their id and three foreign ids match, with nulls counting as 0.
    result = prime * result + ((chargingAppId == null) ? 0 : chargingAppId.hashCode());
    result = prime * result + ((id == null) ? 0 : id.hashCode());
    result = prime * result + ((actionServicePlanId == null) ? 0 : actionServicePlanId.hashCode());
    result = prime * result + ((quotaId == null) ? 0 : quotaId.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    QuotaRuleEntity other = (QuotaRuleEntity) obj;
    // Name, description and access right are ignored. Two unsaved rules with a null id and the
    // same quota, service plan and charging app ids are therefore equal, and a HashSet keeps only
    // one of them.
    if (chargingAppId == null) {
      if (other.chargingAppId != null)
        return false;
    } else if (!chargingAppId.equals(other.chargingAppId))
      return false;
    if (id== null) {
      if (other.id!= null)
        return false;
    } else if (!id.equals(other.id))
      return false;
    if (actionServicePlanId == null) {
      if (other.actionServicePlanId != null)
        return false;
    } else if (!actionServicePlanId.equals(other.actionServicePlanId))
      return false;
    if (quotaId == null) {
      if (other.quotaId != null)
        return false;
    } else if (!quotaId.equals(other.quotaId))
      return false;
    return true;
  }

  // Leaves out id and name and prints description as stored, so a rule never given one shows
  // "description=]".
  @Override
  public String toString() {
    return "QuotaRuleEntity [quotaId=" + quotaId + ", actionServicePlanId=" + actionServicePlanId + ", chargingAppId="
        + chargingAppId + ", description=" + description + "]";
  }
  
 
}
