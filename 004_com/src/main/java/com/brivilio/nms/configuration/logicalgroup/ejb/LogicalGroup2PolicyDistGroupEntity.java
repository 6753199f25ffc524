/*
 * Maps a LOGICAL_GROUP_2_POLICY_DIST_GROUP row pairing a policy distribution group id with its
 * LogicalGroupEntity through LOGICAL_GROUP_ID, using property access and the id inherited from
 * CommonDTO. The distribution group is held as a bare id, not a mapped relation, and equality
 * rests on that id alone.
 */
package com.brivilio.nms.configuration.logicalgroup.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A policy distribution group of a logical group.
 */
@Entity
@Table(name = "LOGICAL_GROUP_2_POLICY_DIST_GROUP")
public class LogicalGroup2PolicyDistGroupEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private Integer policyDistGroupId;
	private LogicalGroupEntity logicalGroup;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	/**
	 * A plain integer column: the provider does not check that a matching distribution group
	 * exists or load it.
	 */
	@Column(name = "POLICY_DIST_GROUP_ID")
	public Integer getPolicyDistGroupId() {
		return policyDistGroupId;
	}

	public void setPolicyDistGroupId(Integer policyDistGroupId) {
		this.policyDistGroupId = policyDistGroupId;
	}

	@ManyToOne
	@JoinColumn(name = "LOGICAL_GROUP_ID")
	public LogicalGroupEntity getLogicalGroup() {
		return logicalGroup;
	}

	public void setLogicalGroup(LogicalGroupEntity logicalGroup) {
		this.logicalGroup = logicalGroup;
	}

	/**
	 * Only policyDistGroupId counts, so rows with the same id are equal whatever their own id or
	 * logical group.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		LogicalGroup2PolicyDistGroupEntity that = (LogicalGroup2PolicyDistGroupEntity) obj;
		return Objects.equals(policyDistGroupId, that.policyDistGroupId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(policyDistGroupId);
	}
}
