/*
 * Maps a RULE_DEF row holding a rule's name and action id. Its filter links are loaded eagerly and
 * saved and deleted along with it. The action object, the filter set and the quota plan id are
 * transient, so they are never written to RULE_DEF; only actionId, the name and the filter links
 * are stored. The action and filters still travel in JSON, while both ids are kept out of it.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="RULE_DEF")
@NamedQueries({
    // findByName returns a list, since nothing shown here makes NAME unique.
    @NamedQuery(name="RuleDefinitionEntity.findAll", query="SELECT c FROM RuleDefinitionEntity AS c"),
    @NamedQuery(name="RuleDefinitionEntity.findByName", query="SELECT c FROM RuleDefinitionEntity As c WHERE c.name = ?1"),
    @NamedQuery(name="RuleDefinitionEntity.findById", query="SELECT c FROM RuleDefinitionEntity As c WHERE c.id = ?1")
})
public class RuleDefinitionEntity extends CommonEntity {
	
	private static final long serialVersionUID = -6822605348691582599L;
	
	@JsonProperty("action")
	ActionDTO action;

	@JsonIgnore
	Integer actionId;

	// Null until loaded or set. This is the inverse side, so each link entity's ruleDefinition
	// property decides the stored foreign key.
	Set<RuleDefinitionToFilterEntity> ruleToFilters;
	
	// Starts as an empty set so callers can add filters without a null check. Being transient, it
	// is never filled from the database on load.
	Set<FilterDTO> filters = new HashSet<FilterDTO>();

	@JsonIgnore
	Integer quotaPlanId;
	
	// Maps the inherited name field to the NAME column.
	@Column(name = "NAME")
	public String getName() {
		return name;
	}
	
	@Transient
	public ActionDTO getAction() {
		return action;
	}

	public void setAction(ActionDTO action) {
		this.action = action;
	}

	@Column(name = "ACTION_ID")
	public Integer getActionId() {
		return actionId;
	}

	public void setActionId(Integer actionId) {
		this.actionId = actionId;
	}

	@Transient
	public Set<FilterDTO> getFilters() {
		return filters;
	}

	public void setFilters(Set<FilterDTO> filters) {
		this.filters = filters;
	}

	@OneToMany(cascade=CascadeType.ALL, fetch=FetchType.EAGER, mappedBy="ruleDefinition")
	@JsonIgnore
	public Set<RuleDefinitionToFilterEntity> getRuleToFilters() {
		return ruleToFilters;
	}

	public void setRuleToFilters(Set<RuleDefinitionToFilterEntity> ruleToFilters) {
		this.ruleToFilters = ruleToFilters;
	}

	@Transient
	public Integer getQuotaPlanId() {
		return quotaPlanId;
	}

	public void setQuotaPlanId(Integer quotaPlanId) {
		this.quotaPlanId = quotaPlanId;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The action counts only by its id, while the filter and link sets add the hashes of all
		// their elements. Hashing a loaded rule therefore hashes every linked filter entity.
		result = prime * result + ((action == null) || (action.getId() == null) ? 0 : action.getId().hashCode());
		result = prime * result + ((actionId == null) ? 0 : actionId.hashCode());
		result = prime * result + ((filters == null) ? 0 : filters.hashCode());
		result = prime * result + ((ruleToFilters == null) ? 0 : ruleToFilters.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((quotaPlanId == null) ? 0 : quotaPlanId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		RuleDefinitionEntity other = (RuleDefinitionEntity) obj;
		// A non-null action with a null id makes this rule unequal to every other instance, even
		// one holding the same action. Otherwise the other rule must also have an action, and its
		// id must match.
		if (action == null) {
			if (other.action != null) return false;
		} else if ((action.getId() == null) || ((other.action == null) && (action.getId() != null))) return false;
		else if (!action.getId().equals(other.action.getId())) 	return false;
		if (actionId == null) {
			if (other.actionId != null) return false;
		} else if (!actionId.equals(other.actionId)) return false;
		if (filters == null) {
			if (other.filters != null) return false;
		} else if (!filters.equals(other.filters)) return false;
		if (name == null) {
			if (other.name != null) return false;
		} else if (!name.equals(other.name)) return false;
		if (ruleToFilters == null) {
			if (other.ruleToFilters != null) return false;
		} else if (!ruleToFilters.equals(other.ruleToFilters)) return false;
		if (quotaPlanId == null) {
			if (other.quotaPlanId != null) return false;
		} else if (!quotaPlanId.equals(other.quotaPlanId)) return false;
		return true;
	}
	
	// Answers false for any argument, and equals in this class does not call it.
	protected boolean specificEquals(RuleDefinitionEntity obj) {
		return false;
	}

	// Returns null, as printSpecific below does too.
	protected Object printHeader() {
		return null;
	}

	protected Object printSpecific() {
		return null;
	}
}
