/*
 * JPA entity for one row of AUTONOMOUS_SYSTEM_ENTRY. It holds an autonomous system number and a
 * local id, and links to its owning AutonomousSystemEntity through the AUTONOMOUS_SYSTEM_ID join
 * column. The mapping annotations sit on the getters, so persistence goes through the accessors,
 * and the inherited name is marked transient for this entity. The getAll named query keeps only
 * items whose owner's admin value is not 3. Equality and hashing ignore the database id and use
 * the owner's name together with the AS number, so two unsaved items can already be told apart or
 * matched.
 */
package com.brivilio.nms.catalog.auto.system.dto;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * The Class AutonomousSystemItemEntity is a dto that holds all data related to a
 * autonomous system entry.
 */
@Entity
@Table(name = "AUTONOMOUS_SYSTEM_ENTRY")
@NamedQueries(value = {
        @NamedQuery(name = "AutonomousSystemItemEntity.getAll", query = "SELECT o FROM AutonomousSystemItemEntity o WHERE o.autonomousSystemEntity.admin <> 3")})
public class AutonomousSystemItemEntity extends CommonEntity {

	/** The serial version UID. */
	private static final long serialVersionUID = -3099704725782060194L;

	/** The owning autonomous system entity. */
	@NmsWebIgnore
	private AutonomousSystemEntity autonomousSystemEntity;

	/** The AutonomousSystemNumber. */
	private Integer autonomousSystemNumber;

	// Stored in the LOCAL_ID column through the mapping on getLocalId; it is a separate value from
	// the inherited id, and toString prints both.
	private Integer localId;

	/**
	 * Instantiates a new AutonomousSystemItemEntity.
	 */
	public AutonomousSystemItemEntity() {
		super();
	}

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer id) {
		this.localId = id;
	}

	@Column(name = "AUTONOMOUS_SYSTEM_NUMBER")
	public Integer getAutonomousSystemNumber() {
		return autonomousSystemNumber;
	}

	public void setAutonomousSystemNumber(Integer autonomousSystemNumber) {
		this.autonomousSystemNumber = autonomousSystemNumber;
	}

	// Many items can point to one owner; @IgnoreProperty keeps the owner out of CXF Aegis binding,
	// and the field carries @NmsWebIgnore for the web layer.
	@ManyToOne
	@JoinColumn(name = "AUTONOMOUS_SYSTEM_ID")
	@IgnoreProperty
	public AutonomousSystemEntity getAutonomousSystemEntity() {
		return this.autonomousSystemEntity;
	}

	public void setAutonomousSystemEntity(AutonomousSystemEntity autonomousSystemEntity) {
		this.autonomousSystemEntity = autonomousSystemEntity;
	}

	// @Transient stops the inherited name from being mapped for this entity; the value returned is
	// whatever mapNullValue gives for the name field.
	@Override
	@Transient
	public String getName() {
		return mapNullValue(name);
	}

	@Override
	public int hashCode() {
		// Built to agree with equals from the same two values: the owner's name and the AS number.
		// A missing owner, or an owner with a null name, adds 0, so such an item with number 65001
		// hashes to 31 * (31 * 1 + 0) + 65001.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((autonomousSystemEntity == null || autonomousSystemEntity.getName() == null) ? 0
				: autonomousSystemEntity.getName().hashCode());
		result = prime * result + ((autonomousSystemNumber == null) ? 0 : autonomousSystemNumber.hashCode());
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
		AutonomousSystemItemEntity other = (AutonomousSystemItemEntity) obj;
		// Owners are compared by name only. Items under two distinct owners that share a name and
		// an AS number are therefore equal, and two items with no owner are equal when their
		// numbers match.
		if (autonomousSystemEntity == null) {
			if (other.autonomousSystemEntity != null)
				return false;
		} else if (other.autonomousSystemEntity == null) {
			return false;
		} else if (autonomousSystemEntity.getName() == null) {
			if (other.autonomousSystemEntity.getName() != null)
				return false;
		} else if (!autonomousSystemEntity.getName().equals(other.autonomousSystemEntity.getName()))
			return false;
		// A null AS number matches only another null; otherwise Integer.equals compares the
		// values.
		if (autonomousSystemNumber == null) {
			if (other.autonomousSystemNumber != null)
				return false;
		} else if (!autonomousSystemNumber.equals(other.autonomousSystemNumber))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AutonomousSystemItemEntity ");
		builder.append("[id=");
		builder.append(id);
		builder.append(", localId=");
		builder.append(localId);
		builder.append(", autonomousSystemEntity id=");
		// Only the owner's id is printed, so the owner is not walked; "null" is printed when no
		// owner is set.
		builder.append(autonomousSystemEntity != null ? autonomousSystemEntity.getId() : "null");
		builder.append(", autonomousSystemNumber=");
		builder.append(autonomousSystemNumber);
		builder.append(", lastChange=");
		builder.append(lastChange);
		builder.append(", changeStatus=");
		builder.append(changeStatus);
		builder.append("]");
		return builder.toString();
	}
}
