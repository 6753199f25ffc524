package com.brivilio.nms.reporting.dto;

import java.io.Serializable;

/**
 * A report shown in a user's favourite view: which graph of the report and its size in the view.
 */
public class ReportFavoriteDTO implements Serializable {

	/**
	 * Instances are serialized. Changing this value stops earlier serialized forms from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * For favorite-view entries, ReportControllerBean sets both the id and the report id to the
	 * report's own id.
	 */
	private Integer id;
	private Integer reportId;
	private Integer graphNumber;
	/**
	 * The width and height may be null. They are copied to the report entity as they are.
	 */
	private Float width;
	private Float height;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getReportId() {
		return reportId;
	}

	public void setReportId(Integer reportId) {
		this.reportId = reportId;
	}

	public Integer getGraphNumber() {
		return graphNumber;
	}

	public void setGraphNumber(Integer graphNumber) {
		this.graphNumber = graphNumber;
	}

	public Float getWidth() {
		return width;
	}

	public void setWidth(Float width) {
		this.width = width;
	}

	public Float getHeight() {
		return height;
	}

	public void setHeight(Float height) {
		this.height = height;
	}

}
