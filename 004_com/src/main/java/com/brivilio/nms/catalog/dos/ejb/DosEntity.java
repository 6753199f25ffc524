/*
 * JPA entity for a row of the DOS_CAT table, building on the id, name, lastChange and changeStatus
 * fields of CommonEntity. Its named queries mostly hide rows by their admin value. Equality and
 * hashing depend only on maxCER, maxCon and violationAction.
 */
package com.brivilio.nms.catalog.dos.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "DOS_CAT")
@NamedQueries(value = {
		@NamedQuery(name = "DosEntity.findAll", query = "SELECT c FROM DosEntity c WHERE c.admin <> 3"),
		@NamedQuery(name = "DosEntity.findByName", query = "SELECT c FROM DosEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "DosEntity.getByIds", query = "SELECT c FROM DosEntity c WHERE c.id in(:idList) AND c.admin <> 3"),
		@NamedQuery(name = "DosEntity.getIDByName", query = "SELECT c.id FROM DosEntity c WHERE c.name = ?1 AND c.admin <> ?2"),
		@NamedQuery(name = "DosEntity.findDosByLocalId", query = "SELECT c FROM DosEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "DosEntity.getNameById", query = "SELECT c.name FROM DosEntity c WHERE c.id = ?1 AND c.admin <> 3") })
public class DosEntity extends CommonEntity {

	private static final long serialVersionUID = -5645072975686313877L;

	// These defaults hold until a setter replaces them; the column annotations sit on the getters
	// below, not on these package-private fields.
	Integer admin = new Integer(1);
	Integer maxCon = new Integer(-1);
	Integer maxCER = new Integer(-1);
	Integer accessRight = new Integer(3);
	Integer violationAction;
	Integer localId;
	String description;

	// Overridden only to attach the NAME column mapping; it returns the inherited name field.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return this.name;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Column(name = "MAX_CONN")
	public Integer getMaxCon() {
		return maxCon;
	}

	public void setMaxCon(Integer maxCon) {
		this.maxCon = maxCon;
	}

	@Column(name = "MAX_CER")
	public Integer getMaxCER() {
		return maxCER;
	}

	public void setMaxCER(Integer maxCER) {
		this.maxCER = maxCER;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "VIOLATION_ACTION")
	public Integer getViolationAction() {
		return violationAction;
	}

	public void setViolationAction(Integer violationAction) {
		this.violationAction = violationAction;
	}

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// Hashes the same three fields that equals compares. With the defaults (-1, -1, null) the
	// steps are 31*1-1 = 30, then 31*30-1 = 929, then 31*929+0 = 28799. Because id and name are
	// ignored, distinct rows with equal values collide in sets and maps.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((maxCER == null) ? 0 : maxCER.hashCode());
		result = prime * result + ((maxCon == null) ? 0 : maxCon.hashCode());
		result = prime * result + ((violationAction == null) ? 0 : violationAction.hashCode());
		return result;
	}

	// Two objects are equal when maxCER, maxCon and violationAction are each both null or equal.
	// admin, localId, id and name play no part, and because getClass is compared, a subclass
	// instance never equals a DosEntity.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DosEntity other = (DosEntity) obj;
		if (maxCER == null) {
			if (other.maxCER != null)
				return false;
		} else if (!maxCER.equals(other.maxCER))
			return false;
		if (maxCon == null) {
			if (other.maxCon != null)
				return false;
		} else if (!maxCon.equals(other.maxCon))
			return false;
		if (violationAction == null) {
			if (other.violationAction != null)
				return false;
		} else if (!violationAction.equals(other.violationAction))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DosEntity [admin=");
		builder.append(admin);
		builder.append(", maxCon=");
		builder.append(maxCon);
		builder.append(", maxCER=");
		builder.append(maxCER);
		builder.append(", accessRight=");
		builder.append(accessRight);
		builder.append(", violationAction=");
		builder.append(violationAction);
		builder.append(", localId=");
		builder.append(localId);
		builder.append(", description=");
		builder.append(description);
		builder.append(", lastChange=");
		builder.append(lastChange);
		builder.append(", id=");
		builder.append(id);
		builder.append(", name=");
		builder.append(name);
		builder.append(", changeStatus=");
		builder.append(changeStatus);
		builder.append("]");
		return builder.toString();
	}

}
