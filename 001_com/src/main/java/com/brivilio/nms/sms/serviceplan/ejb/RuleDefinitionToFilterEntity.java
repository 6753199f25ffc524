/*
 * JPA entity for RULE_DEF2FILTER: one row per filter of a rule definition, holding the filter as a
 * plain FILTER_ID integer rather than an association. Its id comes from the database identity
 * column. The link back to the rule definition holds the RULE_DEF_ID join column and is hidden
 * from both Jackson and Aegis serialization.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * Link of a rule definition to one of its filters (a FILTER row, held by id).
 */
@Entity
@Table(name = "RULE_DEF2FILTER")
public class RuleDefinitionToFilterEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer filterId;
	private RuleDefinitionEntity ruleDefinition;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "FILTER_ID")
	public Integer getFilterId() {
		return filterId;
	}

	public void setFilterId(Integer filterId) {
		this.filterId = filterId;
	}

	@ManyToOne
	@JoinColumn(name = "RULE_DEF_ID")
	@JsonIgnore
	@IgnoreProperty
	public RuleDefinitionEntity getRuleDefinition() {
		return ruleDefinition;
	}

	public void setRuleDefinition(RuleDefinitionEntity ruleDefinition) {
		this.ruleDefinition = ruleDefinition;
	}

	/**
	 * By filter id only: the rule hashes its links, so the rule itself is left out.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(filterId);
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument or another type returns false. Because hashCode uses only the filter id,
		// equal links always hash alike. Example: two unsaved links to filter 7, both with null
		// ids, are equal, so a hashed set keeps only one of them.
		if (!(obj instanceof RuleDefinitionToFilterEntity)) {
			return false;
		}
		RuleDefinitionToFilterEntity that = (RuleDefinitionToFilterEntity) obj;
		return Objects.equals(id, that.id) && Objects.equals(filterId, that.filterId);
	}
}
