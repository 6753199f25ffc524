/*
 * Describes one sub-view of a graph as a serializable bean: its name and title, per-statistic user
 * info, axis layout and titles, model type and chart types. Each accessor only reads or writes its
 * own field, and arrays and the Vector are kept by reference.
 */
package com.brivilio.nms.reporting.dto;

import com.brivilio.nms.reporting.common.graph.GraphModelType;

import java.io.Serializable;
import java.util.Vector;

public class GraphSubViewDefsDTO implements Serializable {
	
	private String viewName;
	private String viewTitle;
	private UserInfoDefDTO[] userInfoDefs;
	private int numOfYAxis;
	/**
	 * Nothing here checks this against numOfYAxis or against the length of userInfoDefs; both ints
	 * start at 0.
	 */
	private int infoTypesNumOnFirstAxis;
	/**
	 * Not sized or checked against numOfYAxis; it stays null until set.
	 */
	private String[] yAxisTitles;
	private String xAxisTitle;
	/**
	 * Starts at UNDEFINED rather than null, so getModelsType stays non-null unless null is set
	 * explicitly.
	 */
	private GraphModelType modelsType = GraphModelType.UNDEFINED;
	private Vector availableChartTypes;
	/**
	 * Stays 0 until set. Nothing checks that it is among availableChartTypes, a raw Vector whose
	 * element type the compiler does not fix.
	 */
	private int currentChartType;
	
	public Vector getAvailableChartTypes() {
		return availableChartTypes;
	}

	public void setAvailableChartTypes(Vector availableChartTypes) {
		this.availableChartTypes = availableChartTypes;
	}

	public int getCurrentChartType() {
		return currentChartType;
	}

	public void setCurrentChartType(int currentChartType) {
		this.currentChartType = currentChartType;
	}

	public int getInfoTypesNumOnFirstAxis() {
		return infoTypesNumOnFirstAxis;
	}

	public void setInfoTypesNumOnFirstAxis(int infoTypesNumOnFirstAxis) {
		this.infoTypesNumOnFirstAxis = infoTypesNumOnFirstAxis;
	}

	public GraphModelType getModelsType() {
		return modelsType;
	}

	public void setModelsType(GraphModelType modelsType) {
		this.modelsType = modelsType;
	}

	public int getNumOfYAxis() {
		return numOfYAxis;
	}

	public void setNumOfYAxis(int numOfYAxis) {
		this.numOfYAxis = numOfYAxis;
	}

	public UserInfoDefDTO[] getUserInfoDefs() {
		return userInfoDefs;
	}

	public void setUserInfoDefs(UserInfoDefDTO[] userInfoDefs) {
		this.userInfoDefs = userInfoDefs;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getViewTitle() {
		return viewTitle;
	}

	public void setViewTitle(String viewTitle) {
		this.viewTitle = viewTitle;
	}

	public String getXAxisTitle() {
		return xAxisTitle;
	}

	public void setXAxisTitle(String axisTitle) {
		xAxisTitle = axisTitle;
	}

	public String[] getYAxisTitles() {
		return yAxisTitles;
	}

	public void setYAxisTitles(String[] axisTitles) {
		yAxisTitles = axisTitles;
	}
	
	

}
