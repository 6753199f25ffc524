/*
 * Holds one graph template for the monitoring client: its names, subject type, filter and sorting
 * choices, sub-view definitions, and a set of boolean flags copied to and from the DTO. A template
 * is filled either through setters or from a GraphTemplateDTO via setByDTO. clone goes through
 * getGraphTemplateDTO and back, so the copy gets newly built sub-view objects. Lookups and bulk
 * updates all walk availableSubViewsDefs, so that array must be set before they are called. The
 * classification methods compare graphTemplateName with GraphTemplateName names or prefixes and
 * need it non-null.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphUtil;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.reporting.common.graph.GraphModelType;
import com.brivilio.nms.reporting.dto.GraphSubViewDefsDTO;
import com.brivilio.nms.reporting.dto.GraphTemplateDTO;

import java.util.Vector;

public class GraphTemplate implements GraphTemplateIf , Cloneable {

    /**
     * Resolved from the inner name by setGraphTemplateNameAndEnum, or assigned directly;
     * setGraphTemplateName alone leaves it unchanged.
     */
    private GraphTemplateName graphTemplateNameEnum = null;

    //graph name (kept in line with graphTemplateNameEnum inner name)
    private String graphTemplateName = null;
    private String graphTemplateDisplayName = null; //name to be displayed in the GUI

    //available sub view definitions
    private GraphSubViewDef[] availableSubViewsDefs = null;

    //type of subject: Service Plan, P2P,.....
    private SubjectType graphSubjectType = null;

    private FilterType[] availableFilterTypes = null; //for this kind of graph;


    //is it Most Active graph
    private boolean isWholePeriodGraph = false;

    //is it Cont Graph or not
    private boolean isContGraph = false;

    // is it Graph of a Typical Time of Day for some of the other Graphs
    private boolean isTimeOfDayGraph = false;

    private String defaultSubViewName = null;

    private StatisticType[] availableSortingCriterias = null;

    private StatisticType defaultSortingCriteria = null;

    /**
     * Carried through the DTO both ways and read by getGraphTemplateDTO through its getter.
     */
    private boolean requestAllOthers = false;
    
    /**
     * isAnyConf and isScopeConf default to true and the other flags default to false; each one is
     * copied both ways by getGraphTemplateDTO and setByDTO.
     */
    private boolean isFilterConf = false;
    private boolean isScopeLimitersConf = false;
    private boolean isAnyConf = true;
    private boolean isAllInScopeConf = false;
    private boolean isSubjectConf = false;
    private boolean isScopeConf = true;
    private boolean isSortingCriteriaConf = false;
    private boolean isDistributorsConf = false;
    private boolean isSplittersConf = false;
    private boolean isAvailSubViewsAlwaysRelevant = false;

    /**
     * Leaves every array null, so findSubViewByName, getRelevantSubViews and the sub-view loops
     * throw NullPointerException until setAvailableSubViewsDefs is called.
     */
    public GraphTemplate() {
    }

    /**
     * The DTO must carry a non-null sub-view array, because setByDTO reads its length.
     */
    public GraphTemplate(GraphTemplateDTO dto)  {
        setByDTO(dto);
    }

    /**
     * Returns the given criterion unchanged, so the default view for a sorting criterion is that
     * same StatisticType; null in gives null out.
     */
    public static StatisticType getDefaultViewNameForSortingCriteria( StatisticType sortingCriteria) {
       StatisticType defaultViewName = null;
        
        defaultViewName = sortingCriteria; 
        
        return defaultViewName;
    }

    /**
     * Looks up each name, keeps matches in input order and drops unknown names; for example, names
     * {"A","X"} where only A is defined give a one-element array holding A. It throws only when
     * nothing matches, which includes an empty input array.
     */
    public GraphSubViewDef[] getRelevantSubViews (String[] relevantNames) throws MonClientException {
        int relevantNum = relevantNames.length;
        Vector subViews = new Vector();

        for (int i = 0; i < relevantNum; i++) {
            GraphSubViewDef subView  = findSubViewByName( relevantNames[i]);
            if ( subView != null) {
                subViews.addElement(subView);
            }
        }
        if ( subViews.isEmpty()) {
            StringBuffer buff = new StringBuffer();
            for ( int i = 0 ; i < relevantNames.length; i++) {
                // Every name, the last one included, is followed by ", " in the exception message.
                buff.append(relevantNames[i]).append(", ");
            }
            throw new MonClientException("could not find any subViews for these names:\n" + buff.toString() );
        }
        return (GraphSubViewDef[]) subViews.toArray( new GraphSubViewDef[ subViews.size()]);
    }
    /**
     * Linear search that returns the first sub-view whose view name equals the given one, or null
     * when none does.
     */
    public GraphSubViewDef findSubViewByName( String name) {
        int availableNum = availableSubViewsDefs.length;

        for (int i = 0; i < availableNum; i++) {
            if (availableSubViewsDefs[i].getViewName().equals(name)) {
                return availableSubViewsDefs[i];
            }
        }
        return null;
    }

    @Override
    public FilterType[] getAvailableFilterTypes() {
        return availableFilterTypes;
    }

    @Override
    public StatisticType[] getAvailableSortingCriterias() {
        return availableSortingCriterias;
    }

    @Override
    public StatisticType getDefaultSortingCriteria() {
        return defaultSortingCriteria;
    }

    @Override
    public GraphSubViewDef[] getAvailableSubViewsDefs() {
        return availableSubViewsDefs;
    }

    @Override
    public String getGraphTemplateName() {
        return graphTemplateName;
    }

    /**
     * Backed by isWholePeriodGraph, which the DTO carries as its most-active-graph flag.
     */
    @Override
    public boolean isPeriodGraph() {
        return isWholePeriodGraph;
    }

    @Override
    public SubjectType getGraphSubjectType() {
        return graphSubjectType;
    }
    public void setAvailableFilterTypes(FilterType[] types) {
        availableFilterTypes = types;
    }

    public void setAvailableSortingCriterias(StatisticType[] types) {
        availableSortingCriterias = types;
    }

    public void setDefaultSortingCriteria(StatisticType type) {
        defaultSortingCriteria = type;
    }

    public void setAvailableSubViewsDefs(GraphSubViewDef[] defses) {
        availableSubViewsDefs = defses;
    }

    /**
     * Sets only the enum; graphTemplateName and the display name keep their values.
     */
    public void setGraphTemplateEnum(GraphTemplateName enumName) {
        graphTemplateNameEnum  = enumName;
    }
    /**
     * Sets the inner name and re-resolves the enum from it through OpenGraphUtil, so the two stay
     * in step.
     */
    public void setGraphTemplateNameAndEnum(String string) {
        graphTemplateName = string;
        setGraphTemplateEnumByString(string);
    }


    public void setPeriodGraph(boolean b) {
        isWholePeriodGraph = b;
    }

    public void setGraphSubjectType(SubjectType type) {
        graphSubjectType = type;
    }

    /**
     * @return Returns the isAllInScopeConf.
     */
    public boolean isAllInScopeConf() {
        return isAllInScopeConf;
    }
    /**
     * @return Returns the isAnyConf.
     */
    public boolean isAnyConf() {
        return isAnyConf;
    }
    /**
     * @return Returns the isDistributorsConf.
     */
    public boolean isDistributorsConf() {
        return isDistributorsConf;
    }
    /**
     * @return Returns the isFilterConf.
     */
    public boolean isFilterConf() {
        return isFilterConf;
    }
    /**
     * @return Returns the isScopeLimitersConf.
     */
    public boolean isScopeLimitersConf() {
        return isScopeLimitersConf;
    }
    /**
     * @return Returns the isSortingCriteriaConf.
     */
    public boolean isSortingCriteriaConf() {
        return isSortingCriteriaConf;
    }
    /**
     * @return Returns the isSplittersConf.
     */
    public boolean isSplittersConf() {
        return isSplittersConf;
    }
    /**
     * @return Returns the isSubjectConf.
     */
    public boolean isSubjectConf() {
        return isSubjectConf;
    }
    /**
     * @param b The isAllInScopeConf to set.
     */
    public void setAllInScopeConf(boolean b) {
        isAllInScopeConf = b;
    }
    /**
     * @param b The isAnyConf to set.
     */
    public void setAnyConf(boolean b) {
        isAnyConf = b;
    }
    /**
     * @param b The isDistributorsConf to set.
     */
    public void setDistributorsConf(boolean b) {
        isDistributorsConf = b;
    }
    /**
     * @param b The isFilterConf to set.
     */
    public void setFilterConf(boolean b) {
        isFilterConf = b;
    }
    /**
     * @param b The isScopeLimitersConf to set.
     */
    public void setScopeLimitersConf(boolean b) {
        isScopeLimitersConf = b;
    }
    /**
     * @param b The isSortingCriteriaConf to set.
     */
    public void setSortingCriteriaConf(boolean b) {
        isSortingCriteriaConf = b;
    }
    /**
     * @param b The isSplittersConf to set.
     */
    public void setSplittersConf(boolean b) {
        isSplittersConf = b;
    }
    /**
     * @param b The isSubjectConf to set.
     */
    public void setSubjectConf(boolean b) {
        isSubjectConf = b;
    }



    /**
     * @return Returns the defaultSubViewName.
     */
    public String getDefaultSubViewName() {
        return defaultSubViewName;
    }
    /**
     * @param string The defaultSubViewName to set.
     */
    public void setDefaultSubViewName(String string) {
        defaultSubViewName = string;
    }

    /**
     * @param newModelType
     */
    public void setAllSubViewsModelType(GraphModelType newModelType, String graphTemplateName) throws MonClientException {
        // Passes the model type's name to every sub-view along with the given template name, which
        // need not equal this template's own name.
        GraphSubViewDef[] subViews = this.getAvailableSubViewsDefs();
        for ( int i =0; i < subViews.length; i++) {
            subViews[i].setModelsType( newModelType.getName(), graphTemplateName);
        }
    }
    
    
    
    
    
    /**
     * Clears the names and sub-views but keeps the flags, filter types, sorting criteria and
     * subject type. Afterwards getGraphTemplateDTO throws on the null names, and clone reports
     * that as CloneNotSupportedException.
     */
    public void clean() {
        availableSubViewsDefs = null;
        defaultSubViewName = null;
        graphTemplateName = null;
        graphTemplateNameEnum = null;
        graphTemplateDisplayName = null;
        
    }

    /**
     * @return Returns the isContGraph.
     */
    @Override
    public boolean isContGraph() {
        return isContGraph;
    }
    /**
     * @param b The isContGraph to set.
     */
    public void setContGraph(boolean b) {
        isContGraph = b;
    }



    /**
     * @return Returns the graphTemplateDisplayName.
     */
    public String getGraphTemplateDisplayName() {
        // With the time-of-day flag set, the stored name is returned with MonLabels.TYPICAL_TIME
        // and a space in front. The field itself never holds the prefix, so the DTO and
        // getMainFeatures use the bare name.
        if(!isTimeOfDayGraph){
            return graphTemplateDisplayName;
        } else {
            return MonLabels.TYPICAL_TIME +" " + graphTemplateDisplayName;
        }
    }
    /**
     * @param graphTemplateDisplayName The graphTemplateDisplayName to set.
     */
    public void setGraphTemplateDisplayName(String graphTemplateDisplayName) {
        this.graphTemplateDisplayName = graphTemplateDisplayName;

    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // transform the template to DTO and then create a new one based on the DTO
    	try {
    		// Any exception from building or reading the DTO, such as a null name, is rethrown as
    		// CloneNotSupportedException with the same message.
    		GraphTemplateDTO dto = getGraphTemplateDTO();
    		GraphTemplate clonedTemplate = new GraphTemplate( dto);
    		return clonedTemplate;
    	} catch ( Exception e) {
    		throw new CloneNotSupportedException( e.getMessage());
    	}
    }
    /**
     * Method for transforming the template into DTO
     */
    protected GraphTemplateDTO getGraphTemplateDTO() {
    	// The filter and sorting arrays are cloned only when non-null, but their elements are
    	// shared. Each sub-view converts itself to its own DTO. The three name strings are copied
    	// with new String, which throws NullPointerException if any of them is null.
    	GraphTemplateDTO dto = new  GraphTemplateDTO();
    	
    	dto.setAllInScopeConf( isAllInScopeConf); 
    	dto.setAnyConf( isAnyConf);
        if ( availableFilterTypes != null) {
        	dto.setAvailableFilterTypes( availableFilterTypes.clone());
        }
        if ( availableSortingCriterias != null) {
        	dto.setAvailableSortingCriterias(availableSortingCriterias.clone());
        }
        if ( availableSubViewsDefs != null) {
        	GraphSubViewDefsDTO[] subViewDefsDTOs = new GraphSubViewDefsDTO[ availableSubViewsDefs.length];
            for ( int i = 0; i < availableSubViewsDefs.length; i++) {
            	subViewDefsDTOs[i] = availableSubViewsDefs[i].getGraphSubViewDefsDTO();
            }
            dto.setAvailableSubViewsDefs(subViewDefsDTOs);
        }
        dto.setContGraph( isContGraph);
        dto.setDefaultSortingCriteria( defaultSortingCriteria);
        dto.setDefaultSubViewName(new String( defaultSubViewName));
        dto.setDistributorsConf( isDistributorsConf);
        dto.setFilterConf( isFilterConf);
        dto.setGraphSubjectType(graphSubjectType);
        dto.setGraphTemplateDisplayName(new String(graphTemplateDisplayName));
        dto.setGraphTemplateName(new String(graphTemplateName));
        dto.setRequestAllOthers(isRequestAllOthers());
        // The whole-period flag is stored in the DTO under its most-active-graph setter.
        dto.setMostActiveGraph(isWholePeriodGraph);
        dto.setScopeLimitersConf(isScopeLimitersConf);
        dto.setSortingCriteriaConf(isSortingCriteriaConf);
        dto.setSplittersConf(isSplittersConf);
        dto.setSubjectConf(isSubjectConf);
        dto.setScopeConf(isScopeConf);
        dto.setTimeOfDayGraph(isTimeOfDayGraph);
        dto.setAvailSubViewsAlwaysRelevant(isAvailSubViewsAlwaysRelevant());
    	return dto;
    }
    /**
     *  Method for setting the template by DTO
     */
    protected void setByDTO(GraphTemplateDTO dto) {
    	// The filter and sorting arrays are taken as the DTO's own references, while sub-views are
    	// rebuilt as new GraphSubViewDef objects from their DTOs.
    	availableFilterTypes = dto.getAvailableFilterTypes();
    	availableSortingCriterias = dto.getAvailableSortingCriterias();
    	GraphSubViewDefsDTO[] subViewDefsDTOs = dto.getAvailableSubViewsDefs();
        // A null sub-view array in the DTO throws NullPointerException here, before any later
        // field is assigned.
        availableSubViewsDefs = new GraphSubViewDef[ subViewDefsDTOs.length];
        for ( int i = 0; i < subViewDefsDTOs.length; i++) {
        	availableSubViewsDefs[i] = new GraphSubViewDef(subViewDefsDTOs[i]);
        }
    	defaultSortingCriteria = dto.getDefaultSortingCriteria();
    	defaultSubViewName = dto.getDefaultSubViewName();
    	
    	graphSubjectType = dto.getGraphSubjectType();
    	graphTemplateDisplayName = dto.getGraphTemplateDisplayName();
    	// The enum is not carried in the DTO; it is resolved again from the name.
    	setGraphTemplateNameAndEnum( dto.getGraphTemplateName());
    	requestAllOthers = dto.isRequestAllOthers();
    	isAllInScopeConf = dto.isAllInScopeConf();
    	isAnyConf = dto.isAnyConf();
    	isContGraph = dto.isContGraph();
    	isDistributorsConf = dto.isDistributorsConf();
    	isFilterConf = dto.isFilterConf();
    	isWholePeriodGraph = dto.isMostActiveGraph();
    	isScopeLimitersConf = dto.isScopeLimitersConf();
    	isSortingCriteriaConf = dto.isSortingCriteriaConf();
    	isSplittersConf = dto.isSplittersConf();
    	isSubjectConf = dto.isSubjectConf();
    	isScopeConf = dto.isScopeConf();
        // Assigned directly, not through setTimeOfDayGraph, so the sub-views are not adjusted
        // again; they keep the state they had in their DTOs.
        isTimeOfDayGraph = dto.isTimeOfDayGraph();
        isAvailSubViewsAlwaysRelevant = dto.isAvailSubViewsAlwaysRelevant();
        
    }
    
    

    /**
     * @return Returns the requestAllOthers.
     */
    public boolean isRequestAllOthers() {
        return requestAllOthers;
    }
    /**
     * @param requestAllOthers The requestAllOthers to set.
     */
    public void setRequestAllOthers(boolean requestAllOthers) {
        this.requestAllOthers = requestAllOthers;
    }
    /**
     * @return Returns the isTimeOfDayGraph.
     */
    public boolean isTimeOfDayGraph() {
        return isTimeOfDayGraph;
    }
    /**
     * @param isTimeOfDayGraph The isTimeOfDayGraph to set.
     */
    public void setTimeOfDayGraph(boolean isTimeOfDayGraph) {
        // Stores the flag first and then asks every sub-view to adjust itself to it. The sub-view
        // array must already be set, or the loop throws NullPointerException.
        this.isTimeOfDayGraph = isTimeOfDayGraph;
        GraphSubViewDef[] subViewDefs = getAvailableSubViewsDefs();
        for(int i = 0; i < subViewDefs.length; i++){
            subViewDefs[i].adjustByTimeOfDay(isTimeOfDayGraph);
        }
    }
    
    /**
     * Gives every available sub-view the same current chart type.
     */
    public void updateAllSubViewsChartType ( int chartType) {
        GraphSubViewDef[] subViews = this.getAvailableSubViewsDefs();
        for ( int i =0; i < subViews.length; i++) {
            subViews[i].setCurrentChartType( chartType);
        }
    }

	/**
	 * @param graphName
	 */
	public static boolean isPopularityGraph(String graphName) {
		// True when the name equals any of the listed GraphTemplateName popularity names,
		// otherwise false; a null name throws NullPointerException.
		if (graphName.equals(
				GraphTemplateName.Protocols_Popularity_Distribution.getName()) ||
			graphName.equals(
				GraphTemplateName.Most_Popular_Protocols.getName()) ||
			graphName.equals(
				GraphTemplateName.Average_Protocols_Popularity_Distribution.getName()) ||
			graphName.equals(
				GraphTemplateName.Average_Most_Popular_Protocols.getName()) ||
			graphName.equals(
				GraphTemplateName.Pipes_Popularity_Distribution.getName()) ||
			graphName.equals(
				GraphTemplateName.Most_Popular_Pipes.getName()) ||
			graphName.equals(
				GraphTemplateName.Virtual_Channels_Popularity_Distribution.getName()) ||
			graphName.equals(
				GraphTemplateName.Most_Popular_Virtual_Channels.getName()) ||
			graphName.equals(
				GraphTemplateName.Service_Plans_Popularity_Distribution.getName()) ||
			graphName.equals(
				GraphTemplateName.Most_Popular_Service_Plans.getName()) ||
			graphName.equals(
				GraphTemplateName.A_Service_Plan_Popularity_Analysis.getName()) ||
			graphName.equals(
				GraphTemplateName.Protocols_Popularity_Distribution.getName())) 
			return true;
		
		return false;
	}

	/**
	 * Narrower than isPopularityGraph: it matches only the two service-plan names and reads this
	 * template's inner name.
	 */
	public boolean isSPsPopularityGraph() {
		if ( graphTemplateName.equals( GraphTemplateName.Service_Plans_Popularity_Distribution.getName()) ||
				graphTemplateName.equals( GraphTemplateName.Most_Popular_Service_Plans.getName()) ) {
			return true;
		}
		return false;
	}

	/**
	 * Matches three percentile names; is95PercentileGraph below accepts only Percentile_95 out of
	 * these.
	 */
	public boolean isPercentileGraph() {
		if ( graphTemplateName.equals(GraphTemplateName.Percentile_95.getName()) ||
                graphTemplateName.equals(GraphTemplateName.Percentile_Bandwidth_Usage.getName()) ||
                graphTemplateName.equals(GraphTemplateName.Percentile_Protocols.getName())) { 
			return true;
		}
		return false;
	}
    public boolean is95PercentileGraph() {
        if ( graphTemplateName.equals(GraphTemplateName.Percentile_95.getName())) { 
            return true;
        }
        return false;
    }
	/**
	 * @return whether the graph template name starts with "Mobile_".
	 */
	public boolean isMobileGraph() {
		// A case-sensitive prefix test on the inner name, not on the display name.
		if (graphTemplateName.startsWith("Mobile_"))
			return true;
		else
			return false;
	}
	
	/**
	 * @return Returns isAutoSystemGraph
	 */
	public boolean isAutoSystemGraph() {
		// Same prefix test as isMobileGraph, with the "AutoSystem_" prefix.
		if (graphTemplateName.startsWith("AutoSystem_"))
			return true;
		else
			return false;		
	}
	
	/**
	 * True only for the Most_Active_Domain_Names template.
	 */
	public boolean isHttpGraph(){
	    if (graphTemplateName.equals(GraphTemplateName.Most_Active_Domain_Names.getName())){
	    		return true;
	    } else {
	    		return false;
	    }
	    
	}
	/**
	 * @param graphTemplateName The graphTemplateName to set.
	 */
	public void setGraphTemplateName(String graphTemplateName) {
		// Sets only the string and does not update the enum; setGraphTemplateNameAndEnum keeps
		// both in step.
		this.graphTemplateName = graphTemplateName;
	}


	/**
	 * @param graphNameStr
	 */
	private void setGraphTemplateEnumByString(String graphNameStr) {
		// The result is whatever OpenGraphUtil maps the name to, with no further check.
		graphTemplateNameEnum = OpenGraphUtil.getGraphTemplateNameForName( graphNameStr);
	}

    /**
     * @return Returns the graphTemplateNameEnum.
     */
    public GraphTemplateName getGraphTemplateNameEnum() {
        return graphTemplateNameEnum;
    }
    
    
	/**
	 * Sets the enum, inner name and display name from the given template name.
	 * @param templateName
	 */
	public void setAllNamesByTemplateName( GraphTemplateName templateName) {
		// All three names come from the enum. The stored display name has no time-of-day prefix,
		// which getGraphTemplateDisplayName adds when it reads it.
		this.graphTemplateNameEnum = templateName;
		this.graphTemplateName = templateName.getName();
		this.graphTemplateDisplayName= templateName.getGraphDisplayName();	
	}
	
	/**
	 * Short description of the template's main features.
	 */
	public String getMainFeatures() {
		// Uses the raw display name, not the prefixed getter. A whole-period, non-cont template
		// named X gives "template name: X  isPeriod: true  isCont: false".
		StringBuffer buff = new StringBuffer();
		buff.append("template name: " + graphTemplateDisplayName + "  ");
		buff.append("isPeriod: " + isWholePeriodGraph + "  ");
		buff.append("isCont: " + isContGraph );
		return buff.toString();
		
	}
    /**
     * @return Returns the isAvailSubViewsAlwaysRelevant.
     */
    public boolean isAvailSubViewsAlwaysRelevant() {
        return isAvailSubViewsAlwaysRelevant;
    }
    /**
     * @param isAvailSubViewsAlwaysRelevant The isAvailSubViewsAlwaysRelevant to set.
     */
    public void setAvailSubViewsAlwaysRelevant(boolean isAvailSubViewsAlwaysRelevant) {
        this.isAvailSubViewsAlwaysRelevant = isAvailSubViewsAlwaysRelevant;
    }

	/**
	 * @return Returns the isScopeConf.
	 */
	public boolean isScopeConf() {
		return isScopeConf;
	}

	/**
	 * @param isScopeConf The isScopeConf to set.
	 */
	public void setScopeConf(boolean isScopeConf) {
		this.isScopeConf = isScopeConf;
	}
}
