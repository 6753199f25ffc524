/*
 * Maps a filtering rule to DM_RULE, tied to its input bucket through INPUT_BUCKET_ID, and owns its
 * attribute conditions. The conditions are loaded with the rule and follow it on persist, merge
 * and remove. Equality uses only the rule's name and action label.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A filtering rule of an input bucket: its action label and the attribute conditions it matches.
 */
@Entity
@Table(name = "DM_RULE")
public class DmRuleEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String actionLabel;
	private DmInputBucketEntity dmInputBucketEntity;
	private Set<DmFilterAttrEntity> dmFilterAttrEntities = new HashSet<DmFilterAttrEntity>();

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

	@Column(name = "ACTION_LABEL")
	public String getActionLabel() {
		return actionLabel;
	}

	public void setActionLabel(String actionLabel) {
		this.actionLabel = actionLabel;
	}

	/**
	 * This is the owning side of the bucket link, so INPUT_BUCKET_ID is written from this
	 * reference.
	 */
	@ManyToOne
	@JoinColumn(name = "INPUT_BUCKET_ID")
	public DmInputBucketEntity getDmInputBucketEntity() {
		return dmInputBucketEntity;
	}

	public void setDmInputBucketEntity(DmInputBucketEntity dmInputBucketEntity) {
		this.dmInputBucketEntity = dmInputBucketEntity;
	}

	/**
	 * Each condition's dmRuleEntity reference holds the foreign key, so a condition must point
	 * back to this rule before saving, or it is stored with no rule.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dmRuleEntity")
	public Set<DmFilterAttrEntity> getDmFilterAttrEntities() {
		return dmFilterAttrEntities;
	}

	public void setDmFilterAttrEntities(Set<DmFilterAttrEntity> dmFilterAttrEntities) {
		this.dmFilterAttrEntities = dmFilterAttrEntities;
	}

	/**
	 * Id, bucket and conditions are ignored, so rules with the same name and label count as equal
	 * even in different buckets or with different conditions, and a hash set keeps only one.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmRuleEntity that = (DmRuleEntity) obj;
		return Objects.equals(name, that.name)
				&& Objects.equals(actionLabel, that.actionLabel);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, actionLabel);
	}
}
