package com.brivilio.nms.reporting.dto;

import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;

import java.io.Serializable;

/**
 * <p>GraphTemplateDTO class interface defines the functionality for general graph info to it's consumers.
 *
 */
public class GraphTemplateDTO implements Serializable
{
	/**
	 * Each field starts at an explicit default, so a template built by the no-argument constructor
	 * and only partly set still reports a defined value for every flag and reference.
	 */
	private String					 graphTemplateName 				  = null;
	private String 					 graphTemplateDisplayName 		  = null;
	private SubjectType  			 graphSubjectType  				  = null;
	private boolean		 			 isFilterConf      				  = false;
	private boolean		 			 isScopeLimitersConf 			  = false;
	/**
	 * One of only two flags that default to true; a template that never calls setAnyConf reports
	 * isAnyConf() as true, unlike the other configuration flags.
	 */
	private boolean		 			 isAnyConf         				  = true;
	private boolean		 			 isAllInScopeConf           	  = false;
	private boolean		 			 isSubjectConf              	  = false;
	/**
	 * The other flag that defaults to true; callers that skip setScopeConf get scope configuration
	 * enabled.
	 */
	private boolean      			 isScopeConf     				  = true;
	private boolean		 			 isSortingCriteriaConf		  	  = false;
	private boolean		 			 isDistributorsConf   			  = false;
	private boolean		 			 isSplittersConf      			  = false;
	
	/**
	 * The array reference is stored and returned as is, so a caller that changes an element after
	 * setting or getting it changes this template's view too. It stays null until set.
	 */
	private FilterType[] 			 availableFilterTypes             = null;
	private boolean		 			 isContGraph					  = false;
	private boolean				 	 isMostActiveGraph 				  = false;
	/**
	 * Stored by reference like the other arrays; it is null rather than empty until
	 * setAvailableSubViewsDefs is called.
	 */
	private GraphSubViewDefsDTO[] 	 availableSubViewsDefs 			  = null;
	/**
	 * Kept as a plain name, so nothing here checks that it matches one of availableSubViewsDefs.
	 */
	private String					 defaultSubViewName			  	  = null;
	/**
	 * Nothing here ties defaultSortingCriteria to this array; the default may be absent from it or
	 * the array may be null.
	 */
	private StatisticType[] 		 availableSortingCriterias  	  = null;
	private StatisticType			 defaultSortingCriteria  		  = null;
	/**
	 * Its getter is isRequestAllOthers and its setter setRequestAllOthers, keeping the field name
	 * without an "is" prefix, unlike the flags around it.
	 */
	private boolean					 requestAllOthers				  = false;
	private boolean					 isTimeOfDayGraph  				  = false;
	/**
	 * Defaults to false, so sub-views are treated as always relevant only when a caller sets it.
	 */
	private boolean					 isAvailSubViewsAlwaysRelevant	  = false;

	/**
	 * @return Returns the availableFilterTypes.
	 */
	public FilterType[] getAvailableFilterTypes() 
	{    
		// Returns the stored array itself, or null when no filter types were set.
		return availableFilterTypes;
	}
	/**
	 * @param availableFilterTypes The availableFilterTypes to set.
	 */
	public void setAvailableFilterTypes(FilterType[] availableFilterTypes) 
	{
		this.availableFilterTypes = availableFilterTypes;
	}

	/**
	 * @return Returns the availableSortingCriterias.
	 */
	public StatisticType[] getAvailableSortingCriterias() 
	{
		return availableSortingCriterias;
	}
	/**
	 * @param availableSortingCriterias The availableSortingCriterias to set.
	 */
	public void setAvailableSortingCriterias(StatisticType[] availableSortingCriterias) 
	{
		this.availableSortingCriterias = availableSortingCriterias;
	}
	
	/**
	 * @return Returns the availableSubViewsDefs.
	 */
	public GraphSubViewDefsDTO[] getAvailableSubViewsDefs() 
	{
		return availableSubViewsDefs;
	}
	/**
	 * @param availableSubViewsDefs The availableSubViewsDefs to set.
	 */
	public void setAvailableSubViewsDefs(GraphSubViewDefsDTO[] availableSubViewsDefs) 
	{
		this.availableSubViewsDefs = availableSubViewsDefs;
	}
	
	/**
	 * @return Returns the defaultSortingCriteria.
	 */
	public StatisticType getDefaultSortingCriteria() 
	{
		return defaultSortingCriteria;
	}
	/**
	 * @param defaultSortingCriteria The defaultSortingCriteria to set.
	 */
	public void setDefaultSortingCriteria(StatisticType defaultSortingCriteria) 
	{
		this.defaultSortingCriteria = defaultSortingCriteria;
	}	
	
	/**
	 * @return Returns the defaultSubViewName.
	 */
	public String getDefaultSubViewName() 
	{
		return defaultSubViewName;
	}
	/**
	 * @param defaultSubViewName The defaultSubViewName to set.
	 */
	public void setDefaultSubViewName(String defaultSubViewName) 
	{
		this.defaultSubViewName = defaultSubViewName;
	}

	/**
	 * @return Returns the graphSubjectType.
	 */
	public SubjectType getGraphSubjectType() 
	{
		return graphSubjectType;
	}
	/**
	 * @param graphSubjectType The graphSubjectType to set.
	 */
	public void setGraphSubjectType(SubjectType graphSubjectType) 
	{
		this.graphSubjectType = graphSubjectType;
	}
	
	
	/**
	 * @return Returns the graphTemplateDisplayName.
	 */
	public String getGraphTemplateDisplayName() 
	{
		return graphTemplateDisplayName;
	}
	/**
	 * @param graphTemplateDisplayName The graphTemplateDisplayName to set.
	 */
	public void setGraphTemplateDisplayName(String graphTemplateDisplayName) 
	{
		this.graphTemplateDisplayName = graphTemplateDisplayName;
	}
	
	
	/**
	 * @return Returns the graphTemplateName.
	 */
	public String getGraphTemplateName() 
	{
		return graphTemplateName;
	}
	/**
	 * @param graphTemplateName The graphTemplateName to set.
	 */
	public void setGraphTemplateName(String graphTemplateName) 
	{
		this.graphTemplateName = graphTemplateName;
	}
	
	/**
	 * @return Returns the isAllInScopeConf.
	 */
	public boolean isAllInScopeConf() 
	{
		// Boolean getters drop the field's "is" prefix only in the setter name
		// (setAllInScopeConf), and the same pattern holds for every flag in this class.
		return isAllInScopeConf;
	}
	/**
	 * @param isAllInScopeConf The isAllInScopeConf to set.
	 */
	public void setAllInScopeConf(boolean isAllInScopeConf) 
	{
		this.isAllInScopeConf = isAllInScopeConf;
	}
	
	/**
	 * @return Returns the isAnyConf.
	 */
	public boolean isAnyConf() 
	{
		return isAnyConf;
	}
	/**
	 * @param isAnyConf The isAnyConf to set.
	 */
	public void setAnyConf(boolean isAnyConf) 
	{
		this.isAnyConf = isAnyConf;
	}	
	
	/**
	 * @return Returns the isContGraph.
	 */
	public boolean isContGraph() 
	{
		return isContGraph;
	}
	/**
	 * @param isContGraph The isContGraph to set.
	 */
	public void setContGraph(boolean isContGraph) 
	{
		this.isContGraph = isContGraph;
	}	
	
	/**
	 * @return Returns the isDistributorsConf.
	 */
	public boolean isDistributorsConf() 
	{
		return isDistributorsConf;
	}	
	/**
	 * @param isDistributorsConf The isDistributorsConf to set.
	 */
	public void setDistributorsConf(boolean isDistributorsConf) 
	{
		this.isDistributorsConf = isDistributorsConf;
	}	
	
	/**
	 * @return Returns the isFilterConf.
	 */
	public boolean isFilterConf() 
	{
		return isFilterConf;
	}
	/**
	 * @param isFilterConf The isFilterConf to set.
	 */
	public void setFilterConf(boolean isFilterConf) 
	{
		this.isFilterConf = isFilterConf;
	}	
	
	/**
	 * @return Returns the isMostActiveGraph.
	 */
	public boolean isMostActiveGraph() 
	{
		return isMostActiveGraph;
	}
	/**
	 * @param isMostActiveGraph The isMostActiveGraph to set.
	 */
	public void setMostActiveGraph(boolean isMostActiveGraph) 
	{
		this.isMostActiveGraph = isMostActiveGraph;
	}
	
	/**
	 * @return Returns the isScopeLimitersConf.
	 */
	public boolean isScopeLimitersConf() 
	{
		return isScopeLimitersConf;
	}
	/**
	 * @param isScopeLimitersConf The isScopeLimitersConf to set.
	 */
	public void setScopeLimitersConf(boolean isScopeLimitersConf) 
	{
		this.isScopeLimitersConf = isScopeLimitersConf;
	}	
	
	/**
	 * @return Returns the isSortingCriteriaConf.
	 */
	public boolean isSortingCriteriaConf() 
	{
		return isSortingCriteriaConf;
	}
	/**
	 * @param isSortingCriteriaConf The isSortingCriteriaConf to set.
	 */
	public void setSortingCriteriaConf(boolean isSortingCriteriaConf) 
	{
		this.isSortingCriteriaConf = isSortingCriteriaConf;
	}
	
	/**
	 * @return Returns the isSplittersConf.
	 */
	public boolean isSplittersConf() 
	{
		return isSplittersConf;
	}
	/**
	 * @param isSplittersConf The isSplittersConf to set.
	 */
	public void setSplittersConf(boolean isSplittersConf) 
	{
		this.isSplittersConf = isSplittersConf;
	}
	
	/**
	 * @return Returns the isSubjectConf.
	 */
	public boolean isSubjectConf() 
	{
		return isSubjectConf;
	}
	/**
	 * @param isSubjectConf The isSubjectConf to set.
	 */
	public void setSubjectConf(boolean isSubjectConf) 
	{
		this.isSubjectConf = isSubjectConf;
	}
	
	/**
	 * @return Returns the requestAllOthers.
	 */
	public boolean isRequestAllOthers() 
	{
		return requestAllOthers;
	}
	/**
	 * @param requestAllOthers The requestAllOthers to set.
	 */
	public void setRequestAllOthers(boolean requestAllOthers) 
	{
		this.requestAllOthers = requestAllOthers;
	}
	
	/**
	 * @return Returns the isTimeOfDayGraph.
	 */
	public boolean isTimeOfDayGraph() 
	{
		return isTimeOfDayGraph;
	}
	/**
	 * @param isTimeOfDayGraph The isTimeOfDayGraph to set.
	 */
	public void setTimeOfDayGraph(boolean isTimeOfDayGraph) 
	{
		this.isTimeOfDayGraph = isTimeOfDayGraph;
	}

	
	/**
	 * @return Returns the isAvailSubViewsAlwaysRelevant.
	 */
	public boolean isAvailSubViewsAlwaysRelevant() 
	{
		return isAvailSubViewsAlwaysRelevant;
	}
	/**
	 * @param isAvailSubViewsAlwaysRelevant The isAvailSubViewsAlwaysRelevant to set.
	 */
	public void setAvailSubViewsAlwaysRelevant(boolean isAvailSubViewsAlwaysRelevant) 
	{
		this.isAvailSubViewsAlwaysRelevant = isAvailSubViewsAlwaysRelevant;
	}
	
	/**
	 * @return Returns the isScopeConf.
	 */
	public boolean isScopeConf() 
	{
		return isScopeConf;
	}
	/**
	 * @param isScopeConf The isScopeConf to set.
	 */
	public void setScopeConf(boolean isScopeConf) 
	{
		this.isScopeConf = isScopeConf;
	}
	
	
}
