/*
 * Maps one REPORT_FOLDER row with its mapping on the getters. Folders link to their parent through
 * parentId, and the named queries read a folder's direct children in id order and the highest id
 * in use.
 */
package com.brivilio.nms.reporting.ejb;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A folder of the reports tree (REPORT_FOLDER). The two roots the client expects have the fixed ids
 * 1 (system folder) and 2 (user-defined folder), so ids are assigned by the controller, not by the
 * database.
 */
@Entity
@Table(name = "REPORT_FOLDER")
@NamedQueries({
	// ReportFolder.findChildren compares parentId = ?1, which is never true for a null parent, so
	// folders without a parent are never listed as anyone's children. ReportFolder.findMaxId
	// yields null, not 0, when the table has no rows.
	@NamedQuery(name = "ReportFolder.findChildren", query = "SELECT f FROM ReportFolderEntity f WHERE f.parentId = ?1 ORDER BY f.id"),
	@NamedQuery(name = "ReportFolder.findMaxId", query = "SELECT MAX(f.id) FROM ReportFolderEntity f")
})
public class ReportFolderEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private Integer parentId;
	private Integer userId;
	private Integer accessRight;
	private Integer admin;
	private Date lastChange;

	// There is no @GeneratedValue, so the id must be set before persist, and two folders with the
	// same id cannot both be stored.
	@Id
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "PARENT_ID")
	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	@Column(name = "USER_ID")
	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}
}
