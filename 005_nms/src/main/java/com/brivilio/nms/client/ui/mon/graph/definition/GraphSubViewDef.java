/*
 * Holds the chart settings of one sub-view and moves them to and from GraphSubViewDefsDTO.
 * setModelsType resolves a model name and then fills the allowed chart type codes and the selected
 * one; adjustByTimeOfDay may later swap between plain and time-of-day model types. getViewTitle
 * asks the OpenGraphFlowMgr templates on each call and keeps any title found. The DTO constructor
 * and getGraphSubViewDefsDTO copy state in opposite directions.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.reporting.common.graph.GraphModelType;
import com.brivilio.nms.reporting.dto.GraphSubViewDefsDTO;
import com.brivilio.nms.reporting.dto.UserInfoDefDTO;

import java.util.Vector;

/**
 * GraphSubViewDef contains definition of issues of some sub view in the main view.
 * It contain the following issuces: <br> 
 *   - Number of users definitions in the graph (std, modem, sip calls etc.)<br>
 *   - Number of Y axis.<br>
 *   - Titels of each realted axis.<br>
 *   - Titel of X axis. <br>
 *   - A vector of all possible types of graphs (Line, bars etc.) for this sub view.<br> 
 */
public class GraphSubViewDef {

	private String viewName = "";
	String viewTitle;
	UserInfoDef[] userInfoDefs;
	int numOfYAxis;
	int infoTypesNumOnFirstAxis;
	String [] yAxisTitles;
	String xAxisTitle;
	/**
	 * Starts as UNDEFINED and is replaced by setModelsType or setByDTO. clean() sets it to null,
	 * after which adjustByTimeOfDay and any call to getValue() on it throw NullPointerException.
	 */
	GraphModelType modelsType = GraphModelType.UNDEFINED;
	private Vector availableChartTypes;
	/**
	 * Set by initAvailableChartTypes to one of the codes in availableChartTypes;
	 * setCurrentChartType stores any int without checking it.
	 */
	private int currentChartType;

	public GraphSubViewDef() {}

	public GraphSubViewDef(GraphSubViewDefsDTO dto) {
		setByDTO(dto);
	}

	public int getInfoTypesNumOnFirstAxis() {
		return infoTypesNumOnFirstAxis;
	}

	public int getNumOfYAxis() {
		return numOfYAxis;
	}

	public UserInfoDef[] getUserInfoDefs() {
		return userInfoDefs;
	}

	public String getViewName() {
		return viewName;
	}

	public String getViewTitle() {
		// A template title, when found, overwrites the stored viewTitle, so later calls and
		// getGraphSubViewDefsDTO see it; with no match the stored value is returned unchanged.
		String title = OpenGraphFlowMgr.getInstance().getMonTemplates().getGraphViewTitleForGraphViewName(viewName);
		if (title != null)
			viewTitle =  title;
		return viewTitle;		
	}

	public String getViewTitle(GraphDef graphDef) {
		// Volume labels apply only when volume is requested and only to the three bandwidth view
		// names; every other case falls back to getViewTitle().
		if (!graphDef.isVolumeReq)
			return getViewTitle();
		if (viewName.equals("totalBandwidthView")) {
			return MonLabels.TOTAL_VOLUME;			
		}
		if (viewName.equals("inBandwidthView")) {
			return MonLabels.IN_VOLUME;			
		}
		if (viewName.equals("outBandwidthView")) {
			return MonLabels.OUT_VOLUME;			
		}
		return getViewTitle();		
	}

	public String getXAxisTitle() {
		return xAxisTitle;
	}

	public String[] getYAxisTitles() {
		return yAxisTitles;
	}

	public void setInfoTypesNumOnFirstAxis( int infoTypesNumOnFirstAxis) {
		this.infoTypesNumOnFirstAxis = infoTypesNumOnFirstAxis;
	}

	public void setNumOfYAxis( int numOfYAxis) {
		this.numOfYAxis = numOfYAxis;
	}

	public void setUserInfoDefs( UserInfoDef[] userInfoTypes) {
		this.userInfoDefs = userInfoTypes; 
	}

	public void setViewName( String viewName) {
		this.viewName = viewName; 
	}

	public void setViewTitle( String viewTitle) {
		this.viewTitle = viewTitle; 		
	}

	public void setXAxisTitle( String xAxisTitle) {
		this.xAxisTitle = xAxisTitle; 		
	}

	public void setYAxisTitles( String [] yAxisTitles) {
		this.yAxisTitles = yAxisTitles; 		
	}

	public GraphModelType getModelsType() {
		return modelsType;
	}

	public void setModelsType( String modelName, String graphTemplateName) throws MonClientException {

		// modelsType must be assigned before initAvailableChartTypes runs, because that method
		// switches on its code. An unknown name throws before either is touched.
		GraphModelType foundModel = GraphModelType.findByName(modelName);
		if (foundModel == null) {
			throw new MonClientException("models type is not a recognized type: " + modelName);
		} else {
			modelsType = foundModel;
		}

		initAvailableChartTypes(graphTemplateName);
	}

	public void clean() {
		modelsType = null;
		userInfoDefs = null;
		yAxisTitles = null;
	}

	private void initAvailableChartTypes(String graphTemplateName) throws MonClientException {
		availableChartTypes = new Vector();
		// Model codes 1 to 7, 9 and 10 are handled; any other, such as 8, reaches default and
		// throws.
		switch (modelsType.getValue()) {
		case 1:
		case 7:
			availableChartTypes.addElement(new Integer(0));
			availableChartTypes.addElement(new Integer(12));
			currentChartType = 12;
			// For codes 1 and 7 the default of 12 is overridden: statistics-like templates select
			// 0, the mobile session signaling template adds 9 and selects it, and mobile network
			// usage adds 9 but keeps 12. Past the statistics check, graphTemplateName must be
			// non-null because equals is called on it.
			if (MonUtil.getIsStatisticsLikeGraph(graphTemplateName)) {
				currentChartType = 0;
			} else {
				if (graphTemplateName.equals(GraphTemplateName.Mobile_Session_Signaling.getName())) {
					availableChartTypes.addElement(new Integer(9));
					currentChartType = 9;
				} 
				else if (graphTemplateName.equals(GraphTemplateName.Mobile_Network_Usage.getName())) {
					availableChartTypes.addElement(new Integer(9));
					currentChartType = 12;				}
			}
			break;
		case 2:
		case 9:
			availableChartTypes.addElement(new Integer(9));
			availableChartTypes.addElement(new Integer(11));
			currentChartType = 9;
			break;
		case 3:
		case 4:
			availableChartTypes.addElement(new Integer(10));
			availableChartTypes.addElement(new Integer(11));
			currentChartType = 10;
			break;
		case 5:
			availableChartTypes.addElement(new Integer(0));
			currentChartType = 0;
			break;
		case 6:
			availableChartTypes.addElement(new Integer(10));
			currentChartType = 10;
			break;
		case 10:
			availableChartTypes.addElement(new Integer(0));
			availableChartTypes.addElement(new Integer(9));
			availableChartTypes.addElement(new Integer(10));
			currentChartType = 9;

			break;
		default:
			throw new MonClientException("unrecognized model type: " + modelsType.getName());
		}
	}

	public int getCurrentChartType() {
		return currentChartType;
	}

	public void setCurrentChartType(int currentChartType) {
		this.currentChartType = currentChartType;		
	}

	public Vector getAvailableChartTypes() {
		return availableChartTypes;
	}

	public boolean isBytesSubView() {
		// Returns true at the first entry whose units field equals "bytes" exactly; an empty array
		// gives false, and userInfoDefs must be set first.
		for (int i = 0; i < userInfoDefs.length; i++) {
			if (userInfoDefs[i].units.equals("bytes"))
				return true;
		}
		return false;
	}

    /**
     * The idea is to determine where the "Rate" sub-view is relevant.
     * We need it for  Byte, conn/sec, PPS
     */
    public boolean isRateIssueRelevant() {
        boolean isRelevant = false;
        for (int i = 0; i < userInfoDefs.length; i++) {
            String units = userInfoDefs[i].getUnits();
            if (units.equals("bytes") ||
                    units.equals("conn/sec") ||
                    units.equals("PPS")) {
                isRelevant = true;
                break;
            }
        }
        return isRelevant;
    }

    protected GraphSubViewDefsDTO getGraphSubViewDefsDTO() {
		GraphSubViewDefsDTO dto = new GraphSubViewDefsDTO();
		// The Vector and array clones are shallow: the DTO gets its own containers but shares
		// their elements. Each UserInfoDef is converted to a fresh DTO.
		if (availableChartTypes != null) {
			dto.setAvailableChartTypes((Vector)availableChartTypes.clone());
		}
		dto.setCurrentChartType(currentChartType); 
		dto.setInfoTypesNumOnFirstAxis(infoTypesNumOnFirstAxis);
		dto.setModelsType(modelsType);
		dto.setNumOfYAxis(numOfYAxis);
		if (userInfoDefs != null) {
			UserInfoDefDTO [] infoDefDTOs = new UserInfoDefDTO [userInfoDefs.length];
			for(int i=0; i<userInfoDefs.length;i++) {
				infoDefDTOs[i] = userInfoDefs[i].getUserInfoDefDTO();
			}
			dto.setUserInfoDefs(infoDefDTOs);
		}
		// new String(...) throws on null, so viewName and viewTitle must be non-null here, unlike
		// the guarded axis titles.
		dto.setViewName(new String(viewName));
		dto.setViewTitle(new String(viewTitle));
		if (xAxisTitle != null) {
			dto.setXAxisTitle(new String(xAxisTitle));
		}
		if (yAxisTitles != null) {
			dto.setYAxisTitles(yAxisTitles.clone());
		}

		return dto;
	}

	private void setByDTO(GraphSubViewDefsDTO dto) {
		// Stores what the DTO getters return without cloning, unlike getGraphSubViewDefsDTO;
		// getUserInfoDefs() must be non-null because its length is read.
		availableChartTypes = dto.getAvailableChartTypes();
		currentChartType = dto.getCurrentChartType();
		infoTypesNumOnFirstAxis = dto.getInfoTypesNumOnFirstAxis();
		modelsType = dto.getModelsType();
		numOfYAxis = dto.getNumOfYAxis();
		UserInfoDefDTO [] infoDefDTOs = dto.getUserInfoDefs();
		userInfoDefs = new UserInfoDef [infoDefDTOs.length];
		for(int i=0; i<infoDefDTOs.length;i++) {
			userInfoDefs[i] = new UserInfoDef(infoDefDTOs[i]);
		}
		viewName = dto.getViewName();
		viewTitle = dto.getViewTitle();
		xAxisTitle = dto.getXAxisTitle();
		yAxisTitles = dto.getYAxisTitles();
	}

	public void adjustByTimeOfDay(boolean isTimeOfDayGraph) {
		// Code 1 becomes CONT_TOD with chart type reset to 12, and 5 becomes MULTIPLE_MODELS_TOD;
		// otherwise 7 becomes CONT and 8 becomes MULTIPLE_MODELS. availableChartTypes is not
		// rebuilt.
		if (isTimeOfDayGraph) {
			if (modelsType.getValue() == 1) { 
				modelsType = GraphModelType.CONT_TOD;
				currentChartType = 12;
			}
			if (modelsType.getValue() == 5) { 
				modelsType = GraphModelType.MULTIPLE_MODELS_TOD;
			}
		} else {
			if (modelsType.getValue() == 7) { 
				modelsType = GraphModelType.CONT;
			}
			if (modelsType.getValue() == 8) { 
				modelsType = GraphModelType.MULTIPLE_MODELS;
			}
		}

	}

}
