/*
 * Maps a DM_FILTER_RULE row: a bucket type name, an integer action, and a set of attribute
 * conditions that is loaded eagerly and saved and removed together with the rule. Equality looks
 * only at the bucket type and the action.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A filtering rule of a bucket type: include or exclude (a DMFilteringAction id) the records
 * matching all its attribute conditions.
 */
@Entity
@Table(name = "DM_FILTER_RULE")
@NamedQueries({
	// The second query binds the bucket type name to :bucketType. The third binds a collection to
	// :ids and returns every rule whose id is not in it.
	@NamedQuery(name = "DmFilterRuleEntity.getAllFilterRuleEntities", query = "SELECT f FROM DmFilterRuleEntity f"),
	@NamedQuery(name = "DmFilterRuleEntity.getAllFilterRuleEntitiesByBucketTypeName", query = "SELECT f FROM DmFilterRuleEntity f WHERE f.bucketType = :bucketType"),
	@NamedQuery(name = "DmFilterRuleEntity.getNeedToDeletedFilterRuleEntities", query = "SELECT f FROM DmFilterRuleEntity f WHERE f.id NOT IN :ids")
})
public class DmFilterRuleEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String bucketType;
	private Integer action;
	// Starts as an empty HashSet, so a new rule has no conditions rather than null. setAttrList
	// can still replace it with null.
	private Set<FilteringAttrEntity> attrList = new HashSet<FilteringAttrEntity>();

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "BUCKET_TYPE")
	public String getBucketType() {
		return bucketType;
	}

	public void setBucketType(String bucketType) {
		this.bucketType = bucketType;
	}

	@Column(name = "ACTION")
	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	// FilteringAttrEntity owns this relation through its filteringRuleEntity property, so each
	// condition must point back to this rule for the link to be stored. CascadeType.ALL persists
	// and removes conditions along with the rule, and EAGER loads them with it.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "filteringRuleEntity")
	public Set<FilteringAttrEntity> getAttrList() {
		return attrList;
	}

	public void setAttrList(Set<FilteringAttrEntity> attrList) {
		this.attrList = attrList;
	}

	// Conditions are not compared, so two rules with the same bucket type and action are equal
	// whatever their attributes.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmFilterRuleEntity that = (DmFilterRuleEntity) obj;
		return Objects.equals(bucketType, that.bucketType)
				&& Objects.equals(action, that.action);
	}

	@Override
	public int hashCode() {
		return Objects.hash(bucketType, action);
	}
}
