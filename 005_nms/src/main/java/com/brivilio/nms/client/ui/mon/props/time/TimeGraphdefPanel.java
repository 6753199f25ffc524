package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.QuotaType;
import com.brivilio.nms.monitor.common.StatisticType;

import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Time step of the graph definition panel; its layout and adjustor depend on whether the graph is
 * quota, 95 percentile, time of day or other.
 */
public class TimeGraphdefPanel extends GraphdefPanel
{
	
	private TimeGraphdefPanelMgr panelMgr ;

	
	private MonDateRangePanel dateRangePane = null;


	
	private JPanel quotaPanel = null;
	private JRadioButton monthlyQuotaRadioButt = null;
	private JRadioButton dailyQuotaRadioButt = null;
	
	boolean isQuotaGraph = false;
	boolean is95PercentileGraph = false;
	boolean isTODgraph = false;
	boolean isResolutionUserChoice = false;
	
	boolean isMobileGraph = false;
	
	boolean inWizardUse = false;
	
	
    boolean isInitialized = false;

    private TimeAdjustor timeAdjustor = null;
 

	@Override
	protected void initContent() throws MonClientException
	{
		
        // The flags must be set before createTimeAdjustor and setIsResolutionUserChoice, which
        // both read them.
        setIsQuotaGraph();
        setIs95PercentileGraph();
        setIsTODgraph();
        setIsMobileGraph();
        
        setIsResolutionUserChoice();
        
        createTimeAdjustor();

		MonTimeSelectionMgr timeSelectionsMgr =  MonTimeSelectionMgr.getInstance();
				
		// dateRangePane must exist before buildQuotaPanel, which passes it to the adjustor and
		// sets its resolution.
		dateRangePane = timeSelectionsMgr.getTimePanel(panelMgr.getAppType(), panelMgr.getGraphDef(), this);
		
		if(!isQuotaGraph)
		{
		  dateRangePane.setLocation(0,0);
		  
		  // Initialization of panel 
		  timeAdjustor.init(dateRangePane);
		  
		}
	    else
	    {
		   // build the quota panel   
		  buildQuotaPanel(); 
	      // Leaves room above for the quota panel, which is placed at y 5 and is 92 high.
	      dateRangePane.setLocation(0,100);
	      dateRangePane.setShowDateOnly(true); 
	      dateRangePane.setShowHourMode(false); 
	      dateRangePane.adjustMainPanelLengthForQuotaPanel(); 
	
		   
		}		
				
		dateRangePane.setVisible(true);
		dateRangePane.adjustWholePanelLength();
   
		// The inner height is at least 310, plus the quota panel height and a 5 gap for quota
		// graphs.
		int requiredInnerPanelsHeight = (dateRangePane.getHeight() < 310 ? 310 : dateRangePane.getHeight());
        

		
		if(isQuotaGraph)
		{ 
		 requiredInnerPanelsHeight += quotaPanel.getHeight() + 5;
		}
		
		
        this.setSize(getWidth(), (requiredInnerPanelsHeight + 0));
        add(dateRangePane);

	}

	// Restricted the input to this panel to be one from which we expect to get panel mgr of our type	
	@Override
	protected void setGraphdefPanelMgr(GraphdefPanelMgr graphdefPanelMgr)
	throws MonClientException {
		// Later code uses TimeGraphdefPanelMgr methods, so any other manager type is rejected
		// here.
		if (!(graphdefPanelMgr instanceof TimeGraphdefPanelMgr))
		{
			throw new MonClientException("panel manager is not of the right type");
			
		}
		
		this.panelMgr = (TimeGraphdefPanelMgr)graphdefPanelMgr;
	}
	
    private void setIsQuotaGraph()
    {
  	  // mark if it is a quota graph 
  	  isQuotaGraph = panelMgr.getGraphDef().getIsQuotaGraph();		
    }
    
    private void setIs95PercentileGraph()
    {
  	  // mark if it is a 95 percentile graph
  	  String graphName = panelMgr.getGraphDef().getGraphTemplate().getGraphTemplateName();
    
  	  // Throws if the template name is null.
  	  if(graphName.equals(GraphTemplateName.Percentile_95.getName()))
  	  {
  		is95PercentileGraph = true;
  	  }
    }
    
    private void setIsResolutionUserChoice()
    {
  	  // Only graphs that are not quota, 95 percentile or time of day let the user choose the
  	  // resolution.
  	  if(!isQuotaGraph && !is95PercentileGraph && !isTODgraph)
  	  {
  		  isResolutionUserChoice = true;
  	  }
  	  else
  	  {
  		isResolutionUserChoice = false;  // note - tod graph does not use the regular resolution selection panel
  	  }
    }
    
    
    private void setIsTODgraph()
    {
    
    	if (panelMgr.getGraphDef().getGraphTemplate().isTimeOfDayGraph())
    	{
    		isTODgraph = true;
    	}
    	else
    	{
    		isTODgraph = false;
    	}
    }
	
    private void setIsMobileGraph()
    {
    
    	isMobileGraph = panelMgr.getGraphDef().getGraphTemplate().isMobileGraph();
    }
    
	private void buildQuotaPanel()
	{
	    // build the quota panel   
		 quotaPanel = new JPanel(); 
		 quotaPanel.setLayout(null);
		 
		 TitledBorder titleBorder = BorderFactory.createTitledBorder(MonLabels.QUOTA_PERIOD);
		 titleBorder.setBorder(new EtchedBorder());
		 quotaPanel.setBorder(titleBorder);
		 quotaPanel.setSize(527, 92);
		 
		 
		 // Build and add the two selection radio buttons 
		 
		 ButtonGroup group = new ButtonGroup();
		 
		 monthlyQuotaRadioButt = new JRadioButton(MonLabels.MONTHLY);
		 dailyQuotaRadioButt = new JRadioButton(MonLabels.DAILY);
	     group.add(monthlyQuotaRadioButt);
	     group.add(dailyQuotaRadioButt);
	     quotaPanel.add(monthlyQuotaRadioButt);
	     monthlyQuotaRadioButt.setBounds(12, 23, 120, 22);
	     
	     // The adjustor is initialized here, between adding the two buttons, since the non-quota
	     // branch of initContent is skipped for quota graphs.
	     timeAdjustor.init(dateRangePane);  
	     
	     quotaPanel.add(dailyQuotaRadioButt);
	     dailyQuotaRadioButt.setBounds(12, 53, 120, 22);
	     
	    	     
	     //Set the selected radio button according to the graph def value 
	     QuotaType currentType = panelMgr.getQuotaType();
	     
	     // A null quota type selects monthly, so exactly one button is selected.
	     monthlyQuotaRadioButt.setSelected((currentType == null) ||  (currentType == QuotaType.MONTHLY)); // default - monthly 
	     dailyQuotaRadioButt.setSelected( currentType == QuotaType.DAILY);
	     
	     
			// * daily quota - adjust the date panel to it
	     if(dailyQuotaRadioButt.isSelected() )
	     {
	    	 ((QuotaAdjustor)timeAdjustor).adjustDatePanelToQuotaTypeChange();
	     }
	     
	     
	     // set the resolution as part of the quota panel
	     
	     if(getGraphdefPanelMgr().workGraphDef.getResolutionType() != null)
	     {
	    	 AggregationResType resType =  getGraphdefPanelMgr().workGraphDef.getResolutionType();
		     String resolutionStr = ResolutionParams.getInstance().getLabelForResAggrType(ModuleType.LONG_TERM, resType);

			    dateRangePane.setSelectedResolutionUnit(resolutionStr);
	    	 
	     }	     
	        
	     quotaPanel.setLocation(4, 5);
		 //* append the quota panel to the graph time panel 
		 this.add(quotaPanel);
	}
	
	@Override
	protected GraphdefPanelMgr getGraphdefPanelMgr()
	{
		return panelMgr;
	}
	
	//* adjust the date range panel to changes made in the graph definition
	@Override
	public void adjustToOutsideChanges()
	{		
		dateRangePane.adjustToOutsideChanges(panelMgr.getGraphDef());	
	}
	
	public void doFinalAdjust() 
	{
		// * adjust the UI part of the time graph 
		timeAdjustor.doFinalAdjust();
		
	}
	
	public void setDateRange(MonDateRange dateRange, Calendar startCal, 
			Calendar endCal)
	{
		// adjust the start and end cal according to existing types and pass to date range panel 
		timeAdjustor.setDateRange(dateRange, startCal, endCal);
		
	}	
	

	/**
	 * getPanelType
	 * 
	 * @return int - The constant for the type of this object .
	 */
	@Override
    public int getPanelType()
    {
        return 4;
    }
    /**
     * getPanelName
     * 
     * @return String - The name of this object .
     */
	@Override
    public String getPanelName()
    {
        return "DateTimePanel";
    }

    /**
     * getPanelTitle
     * 
     * @return String
     */
	@Override
    public String getPanelTitle()
    {
        return RptConsts.DATETYPE_PANEL_TITLE;
    }

    /**
     * getPanelSubtitle
     * 
     * @return String
     */
	@Override
    public String getPanelSubtitle()
    {
        return RptConsts.DATETYPE_PANEL_SUBTITLE;
    }
  
	@Override
    public boolean validatePanel(boolean bMuteError)
    {
    	// check the consistency 
        GraphDef graphDef = panelMgr.getGraphDef();
	    
        // Popularity graphs are passed to the date panel validation as a special case.
        boolean isPopularityGraph = 
            	graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Most_Popular_Protocols.getName()) ||
            	graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Protocols_Popularity_Distribution.getName()); 
        
        if(!dateRangePane.validatePanelForGraph(graphDef,isPopularityGraph , isInWizardUse()))
        {
        	return false;
        }
        
        // check live connection sorting criteria vs. time definition

        try
        {
        	MonDateRange dateRange = dateRangePane.getDateRangeFromPanel();
        	return doCheckLiveConnSortingCriteriaVsTimeDef(bMuteError, dateRange);
        
        }
        catch (Throwable t)
        {
        	LogUtils.error(getClass(),"problem in valiatePanel" , t);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), MonLabels.VALIDATION_PROBLEM);
			return false;
        }        
    }
    
    private boolean doCheckLiveConnSortingCriteriaVsTimeDef(boolean bMuteError, MonDateRange dateRange) throws Exception {

    	StatisticType sortingCriteria = null;

    	GraphDef graphDef = panelMgr.getGraphDef();
    	
    	if(graphDef instanceof WorkGraphDef)    
    	{
    		sortingCriteria = ((WorkGraphDef)graphDef).getSortingCriteria();
    		
    		// Only work definitions of the most selection type with a sorting criteria need the
    		// check; other definitions go on with a null criteria.
    		if(!((WorkGraphDef)graphDef).isMostSelectionType() ||  sortingCriteria == null )   // just the most report type is effected by it 
    		{
    			return true; // Other graphs will not be effected by this 
    		}	
        }
    	
    	// construct temporary def and pass it    
    	GraphDef utilDef = (GraphDef)graphDef.clone();

    	if(isQuotaGraph)    	{

    		utilDef.setQuotaType(monthlyQuotaRadioButt.isSelected() ? 	QuotaType.MONTHLY : QuotaType.DAILY);    		
    	}
    	// set the graph definition from the monitor date range obj.
        utilDef.setTimeIndicationsFromDateRangeObj(dateRange);
    	
    	return GraphOrientationPanel.checkLiveConnSortingCriteriaVsTimeDef(     	
	    	      Controller.getInstance().getFrame(),
	    	      graphDef.getAppType() ,
	    	      utilDef.getResolutionType(),
	    	      utilDef.getStartUTCTime(),
	    	      utilDef.getEndUTCTime(),
	    	      utilDef.getRelativeTimeUnit(),
	    	      utilDef.getRelativeTimeVal(), bMuteError, sortingCriteria, utilDef.getSubjectType());
		
	}
    
    
	/**
	 * Panel to Manager
	 */
	@Override
	public void panelToMgr() throws Exception
	{
		// * set time definition into panel Mgr 
		panelMgr.setDateRangeObj(dateRangePane.getDateRangeFromPanel());
		
		// Only quota graphs store a quota type; others keep the manager's current value.
		if(!isQuotaGraph)
		{
			return;
		}
		
		QuotaType quotaType = monthlyQuotaRadioButt.isSelected() ? QuotaType.MONTHLY : QuotaType.DAILY;
		panelMgr.setQuotaType(quotaType);
	}

	@Override
	public void flushPanel()
	{
		
		//* flush the main panel 
		this.removeAll();

		
		// * flush the dateRange panel 
		if(dateRangePane != null)
		{
			// The reference is dropped, so initContent must run again before other methods that
			// use dateRangePane.
			dateRangePane.removeAll();
			dateRangePane = null;
		}
		
		// * flush the quota panel 
		if(quotaPanel != null)
		{
			quotaPanel.removeAll();
			quotaPanel = null;
		}
		
		isInitialized = false;
	}
	
	// the current quota selection, null if not a quota graph
	public QuotaType getQuotaType()
	{
		if(!isQuotaGraph)
		{
			return null;
		}
		
		return monthlyQuotaRadioButt.isSelected() ? QuotaType.MONTHLY : QuotaType.DAILY;
	}	
	
	
	/**
	 * Order matters: a graph that is both quota and 95 percentile gets the quota adjustor. If no
	 * branch matches timeAdjustor stays null.
	 */
	private void createTimeAdjustor() 
	{
		if(isQuotaGraph)
		{
			timeAdjustor  = new QuotaAdjustor(panelMgr.getGraphDef(), this);
		}
		else if(is95PercentileGraph)
		{
			timeAdjustor  = new PercentileAdjustor(panelMgr.getGraphDef(), this);
		}
		else if(isResolutionUserChoice) 
		{
			timeAdjustor  = new TimeResolutionAdjustor(panelMgr.getGraphDef(), this);
		}
		else if(isTODgraph) 
		{
			timeAdjustor  = new TODgraphAdjustor(panelMgr.getGraphDef(), this);
		}
		
	}


	
	public boolean is95PercentileGraph()
	{
		return 	is95PercentileGraph;

	}
	
	public boolean isQuotaGraph()
	{
		return 	isQuotaGraph;

	}
	
	public boolean isTODgraph()
	{
		return 	isTODgraph;

	}
	
	protected JRadioButton getMonthlyQuotaRadioButt()
	{
		return 	monthlyQuotaRadioButt;

	}


	
    protected boolean isInitialized()
    {
		return isInitialized;
	}


	protected void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}
	
	protected TimeGraphdefPanelMgr  getPanelMgr()
	{
		return panelMgr;
	}

	public boolean isResolutionUserChoice()
	{
		return isResolutionUserChoice;
	}
	
	
	protected TimeAdjustor getTimeAdjustor()
	{
		return timeAdjustor;
		
	}
	
	public void setInWizardUse(boolean inWizardUse)
	{
		this.inWizardUse = inWizardUse;
	}
	
	public boolean isInWizardUse()
	{
		return inWizardUse;
	}
	
	public boolean isMobileGraph() {
		return isMobileGraph;
	}

}
