/*
 * Carries one node of the reports tree. It holds the folder's own fields plus arrays of the report
 * DTOs and sub-folder DTOs inside it, so a whole subtree travels as one serializable object graph.
 */
package com.brivilio.nms.reporting.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A folder of reports: its parent folder, owner and access right, and the reports and folders it
 * holds.
 */
public class FolderDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	/**
	 * Id of the enclosing folder. The tree is linked both ways: upward by this id and downward by
	 * folderDTOs.
	 */
	private Integer parentId;
	/**
	 * Owner's user id. The report controller treats a null owner as a folder shown to every user.
	 */
	private Integer userId;
	private Integer accessRight;
	private Integer admin;
	private Date lastChange;
	/**
	 * The setters store the arrays as given and the getters return them as stored, so a caller
	 * that changes a returned array changes this folder's content.
	 */
	private ReportDTO[] reportDTOs;
	private FolderDTO[] folderDTOs;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	public ReportDTO[] getReportDTOs() {
		return reportDTOs;
	}

	public void setReportDTOs(ReportDTO[] reportDTOs) {
		this.reportDTOs = reportDTOs;
	}

	public FolderDTO[] getFolderDTOs() {
		return folderDTOs;
	}

	public void setFolderDTOs(FolderDTO[] folderDTOs) {
		this.folderDTOs = folderDTOs;
	}

}
