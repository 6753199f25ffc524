/*
 * JPA entity for table SMP_RADIUS_MSG holding four Boolean flags and the inverse side of a
 * one-to-one link to SmpRadiusTargetEntity. The target owns the MSG_ID join column. A lifecycle
 * callback stamps lastChange before each insert or update, while changeStatus is transient
 * bookkeeping. Equality and hashing use only id and the four flags.
 */
package com.brivilio.nms.configuration.attribute.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "SMP_RADIUS_MSG")
@NamedQueries({ @NamedQuery(name = "SmpRadiusMessage.findAll", query = "SELECT o FROM SmpRadiusMessageEntity o"), })
public class SmpRadiusMessageEntity implements Serializable {

	// Generated by a database identity column, so it stays null until the row is inserted.
	private Integer id;
	private SmpRadiusTargetEntity radiusTargetEntity;

	// A newly constructed message starts with all four flags true.
	private Boolean msisdnFlag = true;
	private Boolean imsiFlag = true;
	private Boolean ratFlag = true;
	private Boolean policyFlag = true;

	private Date lastChange;
	// Starts as untouched. It is never persisted, so a freshly loaded entity has this default
	// again.
	private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	// mappedBy "message" makes SmpRadiusTargetEntity.message the owning side. Setting only this
	// reference writes no foreign key. EAGER loads the target together with the message.
	@OneToOne(fetch = FetchType.EAGER, mappedBy = "message")
	public SmpRadiusTargetEntity getRadiusTargetEntity() {
		return radiusTargetEntity;
	}

	public void setRadiusTargetEntity(
			SmpRadiusTargetEntity radiusTargetEntity) {
		this.radiusTargetEntity = radiusTargetEntity;
	}

	@Column(name = "MSISDN_FLAG")
	public Boolean getMsisdnFlag() {
		return msisdnFlag;
	}

	public void setMsisdnFlag(Boolean msisdnFlag) {
		this.msisdnFlag = msisdnFlag;
	}

	@Column(name = "IMSI_FLAG")
	public Boolean getImsiFlag() {
		return imsiFlag;
	}

	public void setImsiFlag(Boolean imsiFlag) {
		this.imsiFlag = imsiFlag;
	}

	@Column(name = "RAT_FLAG")
	public Boolean getRatFlag() {
		return ratFlag;
	}

	public void setRatFlag(Boolean ratFlag) {
		this.ratFlag = ratFlag;
	}

	@Column(name = "POLICY_FLAG")
	public Boolean getPolicyFlag() {
		return policyFlag;
	}

	public void setPolicyFlag(Boolean policyFlag) {
		this.policyFlag = policyFlag;
	}

	// @Transient on the getter keeps the provider from mapping this property to a column.
	@Transient
	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	// Runs before both persist and update and overwrites any value passed to setLastChange. A
	// caller-set date therefore never reaches the database unchanged.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		this.lastChange = new Date(System.currentTimeMillis());
	}

	// Leaves out radiusTargetEntity, which keeps this method from calling back into
	// SmpRadiusTargetEntity.hashCode, since that method hashes message itself. lastChange and
	// changeStatus are also excluded.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result
				+ ((imsiFlag == null) ? 0 : imsiFlag.hashCode());
		result = prime * result
				+ ((msisdnFlag == null) ? 0 : msisdnFlag.hashCode());
		result = prime * result
				+ ((policyFlag == null) ? 0 : policyFlag.hashCode());
		result = prime * result
				+ ((ratFlag == null) ? 0 : ratFlag.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Uses getClass rather than instanceof, so only objects of exactly this class can be
		// equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SmpRadiusMessageEntity other = (SmpRadiusMessageEntity) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (imsiFlag == null) {
			if (other.imsiFlag != null) {
				return false;
			}
		} else if (!imsiFlag.equals(other.imsiFlag)) {
			return false;
		}
		if (msisdnFlag == null) {
			if (other.msisdnFlag != null) {
				return false;
			}
		} else if (!msisdnFlag.equals(other.msisdnFlag)) {
			return false;
		}
		if (policyFlag == null) {
			if (other.policyFlag != null) {
				return false;
			}
		} else if (!policyFlag.equals(other.policyFlag)) {
			return false;
		}
		if (ratFlag == null) {
			if (other.ratFlag != null) {
				return false;
			}
		} else if (!ratFlag.equals(other.ratFlag)) {
			return false;
		}
		return true;
	}

	// Prints id and flags only. The target is left out, so printing a target that contains this
	// message cannot loop back.
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SmpRadiusMessageEntity [id=").append(id)
				.append(", msisdnFlag=").append(msisdnFlag)
				.append(", imsiFlag=").append(imsiFlag).append(", ratFlag=")
				.append(ratFlag).append(", policyFlag=").append(policyFlag)
				.append("]");
		return builder.toString();
	}
}
