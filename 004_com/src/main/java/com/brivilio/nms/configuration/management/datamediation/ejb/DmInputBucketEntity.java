/*
 * Maps one DM_INPUT_BUCKET row to an object holding a bucket type, an action and two child
 * collections: attribute overrides and filter rules. The child side owns each collection through
 * its dmInputBucketEntity reference, so a child is linked to this bucket only when that reference
 * is set. Saving or removing the bucket cascades to whatever the sets hold. Two unmapped flags let
 * callers mark which child set was edited. Equality and hashing use the mapped values and the
 * child sets, not the id.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmActionInputBucketEnum;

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
import javax.persistence.Transient;

@Entity
@Table(name = "DM_INPUT_BUCKET")
@NamedQueries({
		// The second query takes the id as positional parameter 1 and yields at most one row,
		// since ID is the key.
		@NamedQuery(name = "DmInputBucketEntity.getAllInputBucketEntities", query = "SELECT c FROM DmInputBucketEntity c"),
		@NamedQuery(name = "DmInputBucketEntity.getDmInputBucketEntityById", query = "SELECT c FROM DmInputBucketEntity c WHERE c.id=?1"), })
public class DmInputBucketEntity extends CommonDTO {

	/**
	 * generated serial version UID
	 */
	private static final long serialVersionUID = 1L;
	private BucketTypeEnum bucketType;
	private DmActionInputBucketEnum action;
	private Set<DmAttrOverrideEntity> attrOverrideEntities;
	private Set<DmRuleEntity> filterRuleEntities;
	// The getters mark these flags @Transient, so they are never stored or loaded and are false on
	// every instance read from the database.
	private boolean isAttrOverrideEntitiesChanged;
	private boolean isRuleEntitiesChanged;

	// Because @Id sits on a getter, the provider uses property access, so mapping annotations here
	// must stay on getters; the database assigns ID on insert.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "BUCKET_TYPE")
	public BucketTypeEnum getBucketType() {
		return bucketType;
	}

	public void setBucketType(BucketTypeEnum bucketType) {
		this.bucketType = bucketType;
	}

	@Column(name = "ACTION")
	public DmActionInputBucketEnum getAction() {
		return action;
	}

	public void setAction(DmActionInputBucketEnum action) {
		this.action = action;
	}

	// Eager fetch loads both child sets with the bucket, and cascade ALL carries persist, merge
	// and remove to each child in the set.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dmInputBucketEntity")
	public Set<DmAttrOverrideEntity> getAttrOverrideEntities() {
		return attrOverrideEntities;
	}

	public void setAttrOverrideEntities(Set<DmAttrOverrideEntity> attrOverrideEntities) {
		this.attrOverrideEntities = attrOverrideEntities;
	}

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dmInputBucketEntity")
	public Set<DmRuleEntity> getFilterRuleEntities() {
		return filterRuleEntities;
	}

	public void setFilterRuleEntities(Set<DmRuleEntity> filterRuleEntities) {
		this.filterRuleEntities = filterRuleEntities;
	}

	@Transient
	public boolean isAttrOverrideEntitiesChanged() {
		return isAttrOverrideEntitiesChanged;
	}

	public void setAttrOverrideEntitiesChanged(boolean isAttrOverrideEntitiesChanged) {
		this.isAttrOverrideEntitiesChanged = isAttrOverrideEntitiesChanged;
	}

	@Transient
	public boolean isRuleEntitiesChanged() {
		return isRuleEntitiesChanged;
	}

	public void setRuleEntitiesChanged(boolean isRuleEntitiesChanged) {
		this.isRuleEntitiesChanged = isRuleEntitiesChanged;
	}


	// Id and flags are left out while the child sets are folded in; with every field null the
	// result is 31^4 = 923521.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((attrOverrideEntities == null) ? 0 : attrOverrideEntities.hashCode());
		result = prime * result + ((action == null) ? 0 : action.hashCode());
		result = prime * result + ((bucketType == null) ? 0 : bucketType.hashCode());
		result = prime * result + ((filterRuleEntities == null) ? 0 : filterRuleEntities.hashCode());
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
		DmInputBucketEntity other = (DmInputBucketEntity) obj;
		if (attrOverrideEntities == null) {
			if (other.attrOverrideEntities != null)
				return false;
		} else if (!attrOverrideEntities.equals(other.attrOverrideEntities))
			return false;
		if (action == null) {
			if (other.action != null)
				return false;
		} else if (!action.equals(other.action))
			return false;
		// Bucket type is compared by reference with != while action goes through equals; a null on
		// only one side gives false either way.
		if (bucketType != other.bucketType)
			return false;
		if (filterRuleEntities == null) {
			if (other.filterRuleEntities != null)
				return false;
		} else if (!filterRuleEntities.equals(other.filterRuleEntities))
			return false;
		return true;
	}

}
