/*
 * Maps one REPORT_DEF row to a bean whose JPA mapping sits on the getters, so the provider loads
 * and stores each column through its getter and setter pair, and any logic added to them runs on
 * every load and save. Each named query returns its rows in id order.
 */
package com.brivilio.nms.reporting.ejb;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One report definition of REPORT_DEF. The graph definition and the compound report content are
 * kept as the XML the DTO renders them to. A favorite-view entry (report type
 * ReportDTO.FAVORITE_VIEW_REPORT_TYPE) also carries its place in the user's view.
 */
@Entity
@Table(name = "REPORT_DEF")
@NamedQueries({
	// In Report.findVisibleToUser a row matches when it belongs to user ?1 or has no user, and its
	// type is not ?2. The explicit IS NULL test keeps untyped rows, because reportType <> ?2 is
	// not true for a null type in SQL. Report.findByIds binds a collection to :ids; the others
	// take positional parameters.
	@NamedQuery(name = "Report.findAll", query = "SELECT r FROM ReportEntity r ORDER BY r.id"),
	@NamedQuery(name = "Report.findByIds", query = "SELECT r FROM ReportEntity r WHERE r.id IN (:ids) ORDER BY r.id"),
	@NamedQuery(name = "Report.findByUser", query = "SELECT r FROM ReportEntity r WHERE r.userId = ?1 ORDER BY r.id"),
	@NamedQuery(name = "Report.findVisibleToUser", query = "SELECT r FROM ReportEntity r WHERE (r.userId = ?1 OR r.userId IS NULL) AND (r.reportType IS NULL OR r.reportType <> ?2) ORDER BY r.id"),
	@NamedQuery(name = "Report.findByUserAndType", query = "SELECT r FROM ReportEntity r WHERE r.userId = ?1 AND r.reportType = ?2 ORDER BY r.id"),
	@NamedQuery(name = "Report.findByFolder", query = "SELECT r FROM ReportEntity r WHERE r.folderId = ?1 ORDER BY r.id")
})
public class ReportEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String description;
	// A null owner makes the row visible to every user in Report.findVisibleToUser, but
	// Report.findByUser never returns it, since = ?1 is not true for null.
	private Integer userId;
	private Integer reportType;
	private String graphDef;
	private String compoundContent;
	private Date lastChange;
	private Integer entityType;
	// Matched only by equality in Report.findByFolder, so a row with a null folder is returned by
	// no folder query.
	private Integer folderId;
	private Integer graphNumber;
	private Float width;
	private Float height;

	// The database assigns the id on insert, so a new entity keeps a null id until that insert has
	// run.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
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

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "USER_ID")
	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	@Column(name = "REPORT_TYPE")
	public Integer getReportType() {
		return reportType;
	}

	public void setReportType(Integer reportType) {
		this.reportType = reportType;
	}

	// The TEXT column definition only takes effect when the schema is generated from these
	// mappings; it lets the XML grow past the default string column length.
	@Column(name = "GRAPH_DEF", columnDefinition = "TEXT")
	public String getGraphDef() {
		return graphDef;
	}

	public void setGraphDef(String graphDef) {
		this.graphDef = graphDef;
	}

	@Column(name = "CR_CONTENT", columnDefinition = "TEXT")
	public String getCompoundContent() {
		return compoundContent;
	}

	public void setCompoundContent(String compoundContent) {
		this.compoundContent = compoundContent;
	}

	// TIMESTAMP keeps the time of day as well as the date.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	@Column(name = "ENTITY_TYPE")
	public Integer getEntityType() {
		return entityType;
	}

	public void setEntityType(Integer entityType) {
		this.entityType = entityType;
	}

	@Column(name = "FOLDER_ID")
	public Integer getFolderId() {
		return folderId;
	}

	public void setFolderId(Integer folderId) {
		this.folderId = folderId;
	}

	@Column(name = "GRAPH_NUMBER")
	public Integer getGraphNumber() {
		return graphNumber;
	}

	public void setGraphNumber(Integer graphNumber) {
		this.graphNumber = graphNumber;
	}

	@Column(name = "WIDTH")
	public Float getWidth() {
		return width;
	}

	public void setWidth(Float width) {
		this.width = width;
	}

	@Column(name = "HEIGHT")
	public Float getHeight() {
		return height;
	}

	public void setHeight(Float height) {
		this.height = height;
	}
}
