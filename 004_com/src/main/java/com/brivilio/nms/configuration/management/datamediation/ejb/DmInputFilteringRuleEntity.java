/*
 * Maps a DM_INPUT_FILTERING_RULE row holding an operation, a set of conditions and a tree of child
 * rules linked through a parent reference. Subclasses share the table under single-table
 * inheritance and are told apart by DISCRIMINATOR_TYPE, which is also exposed read-only so queries
 * can filter on it. The other side owns both the child set and the condition set, so a link is
 * stored only when the child's parent or the condition's rule reference is set. Each new instance
 * gets a random UUID name, which, together with the operation, drives equality.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.configuration.management.datamediation.util.InputFilteringOperationEnum;

import java.util.Set;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "DISCRIMINATOR_TYPE")
@Table(name = "DM_INPUT_FILTERING_RULE")
@NamedQueries({
	// Returns only rows stored with the discriminator 'DmInputFilteringRuleEntity' and no parent,
	// that is top-level rules of this base type; subclass rows and nested rules are left out.
	@NamedQuery(name = "DmInputFilteringRuleEntity.getAllGlobalInputFilteringRuleEntities", query = "SELECT c FROM DmInputFilteringRuleEntity c WHERE c.discriminatorType = 'DmInputFilteringRuleEntity' AND c.parentFilteringRuleEntity IS NULL"),
	@NamedQuery(name = "DmInputFilteringRuleEntity.getDmInputFilteringRuleEntityById", query = "SELECT c FROM DmInputFilteringRuleEntity c WHERE c.id=?1"), })
public class DmInputFilteringRuleEntity extends CommonDTO {
	/**
	 * generated serial version UID
	 */
	private static final long serialVersionUID = 1L;
	protected InputFilteringOperationEnum operation;
	protected String discriminatorType;
	protected Set<DmInputFilteringRuleConditionEntity> conditionEntities;
	protected Set<DmInputFilteringRuleEntity> childRuleEntities;
	protected DmInputFilteringRuleEntity parentFilteringRuleEntity;
	private boolean isConditionEntitiesChanged;
	private boolean isChildRuleEntitiesChanged;
	
	// Gives every new rule a distinct name before it has an id, so two fresh rules with the same
	// operation do not count as equal in a set.
	public DmInputFilteringRuleEntity() {
		name = UUID.randomUUID().toString();
	}
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "NAME")
	@Override
	public String getName() {
		return name;
	}
	
	@Column(name = "OPERATION")
	public InputFilteringOperationEnum getOperation() {
		return operation;
	}

	public void setOperation(InputFilteringOperationEnum operation) {
		this.operation = operation;
	}

	// Read-only mapping of the discriminator column: the provider writes that column itself, so
	// calling the setter changes nothing in the database.
	@Column(name = "DISCRIMINATOR_TYPE", insertable = false, updatable = false)
	public String getDiscriminatorType() {
		return discriminatorType;
	}

	public void setDiscriminatorType(String discriminatorType) {
		this.discriminatorType = discriminatorType;
	}

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dmInputFilteringRuleEntity")
	public Set<DmInputFilteringRuleConditionEntity> getConditionEntities() {
		return conditionEntities;
	}

	public void setConditionEntities(Set<DmInputFilteringRuleConditionEntity> conditionEntities) {
		this.conditionEntities = conditionEntities;
	}

	// Eager fetch on this self-reference loads the whole subtree under a rule at once, and cascade
	// ALL carries persist and remove down every level.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "parentFilteringRuleEntity")
	public Set<DmInputFilteringRuleEntity> getChildRuleEntities() {
		return childRuleEntities;
	}

	public void setChildRuleEntities(Set<DmInputFilteringRuleEntity> childRuleEntities) {
		this.childRuleEntities = childRuleEntities;
	}

	@ManyToOne
	@JoinColumn(name = "PARENT_FILTERING_RULE_ID")
	public DmInputFilteringRuleEntity getParentFilteringRuleEntity() {
		return parentFilteringRuleEntity;
	}

	public void setParentFilteringRuleEntity(DmInputFilteringRuleEntity parentFilteringRuleEntity) {
		this.parentFilteringRuleEntity = parentFilteringRuleEntity;
	}
	
	@Transient
	public boolean isConditionEntitiesChanged() {
		return isConditionEntitiesChanged;
	}

	public void setConditionEntitiesChanged(boolean isConditionEntitiesChanged) {
		this.isConditionEntitiesChanged = isConditionEntitiesChanged;
	}

	@Transient
	public boolean isChildRuleEntitiesChanged() {
		return isChildRuleEntitiesChanged;
	}

	public void setChildRuleEntitiesChanged(boolean isChildRuleEntitiesChanged) {
		this.isChildRuleEntitiesChanged = isChildRuleEntitiesChanged;
	}

	// Leaves the parent out, so a child's hash stays the same while it sits in its parent's child
	// set and the parent is saved and gets its id; equals still compares the parent's id.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((operation == null) ? 0 : operation.hashCode());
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
		// Checks operation, parent id and name; hashCode uses name and operation only.
		DmInputFilteringRuleEntity other = (DmInputFilteringRuleEntity) obj;
		if (operation != other.operation)
			return false;
		// If this rule's parent has no id yet, the parent check passes whatever the other side
		// holds; if the parent has id 5, the other's parent must exist and also have id 5,
		// compared with Integer.equals.
		if (parentFilteringRuleEntity == null) {
			if (other.parentFilteringRuleEntity != null)
				return false;
		} else if (parentFilteringRuleEntity.getId() != null && (other.parentFilteringRuleEntity == null || !(parentFilteringRuleEntity.getId().equals(other.parentFilteringRuleEntity.getId()))))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	
}
