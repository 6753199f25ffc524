/*
 * Builds and drives one monitoring graph's display. From a graph definition it picks the relevant
 * sub-view definitions, creates one sub-view with its models for each, and attaches the default
 * sub-view's models to a chart panel. The update methods change order, bytes unit, naming, chart
 * type or current sub-view; each writes the display definition and models, then refires events to
 * the chart and, where one exists, the table. The table panel is built lazily for a non-chart
 * display mode and released when the chart mode is requested again. The constructor only sets
 * views and axes; fireEventToChart pushes data, and its first call also sets series features and
 * the chart header.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.data.GraphData;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.OvertimeGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.models.GraphContModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphCurrModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphUtilizationModel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.mon.util.quota.MonQuotaUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.reporting.common.export.TableExportData;
import com.brivilio.nms.reporting.common.graph.GraphModelType;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class GraphView
{
	/**
	 * One sub-view per relevant sub-view definition, in the order getRelevantGraphSubViewsDefs
	 * returns them; the first model of index 0 feeds every table panel, whichever sub-view is
	 * current.
	 */
	GraphSubView[] graphViews;
	/**
	 * Sub-view whose models are attached to the chart's data views; assigned only through
	 * setCurrentView (or the constructor) and set to null by clean.
	 */
	GraphSubView currentView;
	
	GraphChartPanel chartPanel;
	GraphTablePanel tablePanel;
	
	GraphDef graphDef;
	GraphObj parentGraphObj;
	
	/**
	 * Stays -1 until setChartTimeBase runs; then holds the raw UTC milliseconds that were turned
	 * into the x-axis time base.
	 */
	long chartTimeBaseUTCtime = -1L;
	
	/**
	 * Gates the one-time work in fireEventToChart (series features, header, quota sub-view check);
	 * cleared the first time that method gets past its model loop.
	 */
	private boolean isFirstFire = true;
	
	/**
	 * Holds the internal order name, e.g. "AlphabeticOrder" or a statistic type name, never the
	 * menu label; may stay null for non-period graphs with no stored display order.
	 */
	String currentGraphOrder = null;
	String currentNameConvention = null;	
	
	Color mobileForegroundColor = new Color(63,63,244);
	Color mobileBorderHighlightColor = new Color(153,153,255);
	

	/**
	 * Becomes true only through setGuiEventFired and is passed to each table panel built after
	 * that.
	 */
	boolean isGui = false;
	
	
	/**
	 * The order of steps matters: models must exist before the default view is chosen and
	 * attached, and the chart panel must exist before setCurrentView, which works through
	 * chartPanel.
	 */
	public GraphView(GraphDef graphDef, GraphObj parent) throws MonClientException
	{
		this.graphDef = graphDef;
		this.parentGraphObj = parent;
		// An empty result here leaves graphViews empty, and getDefaultCurrentView then fails with
		// ArrayIndexOutOfBoundsException on graphViews[0].
		GraphSubViewDef[] graphViewsDefs = getRelevantGraphSubViewsDefs(graphDef);
		graphViews = new GraphSubView[graphViewsDefs.length];
		for (int i=0; i<graphViewsDefs.length; i++)
		{
			graphViews[i] = new GraphSubView(graphViewsDefs[i]);
		}
		
		// Also fixes currentGraphOrder and currentNameConvention before any model is created.
		addModelsToGraphViews();
				
		GraphSubView  defaultSubView = getDefaultCurrentView();
		currentView = defaultSubView;
		
		boolean testNoChart = false;
		if (testNoChart)
		{
			currentView = defaultSubView;
			return;
		}
		
		// Built from the default view's definition, so it is ready before setCurrentView calls
		// chartPanel.setView.
		this.createChartPanel(defaultSubView.subViewDefs);
		
		setCurrentView(defaultSubView);
		//at this stage no events are fired to the chart; only the view and axes are set.
	}
	

	
	/**
	 * Utilization templates get a UtilizationChartPanel; every other template first goes through
	 * adjustPeriodGraphChartType, which may rewrite the chart type on the template's sub-view
	 * definitions, so it has to run before GraphChartPanel reads subView.
	 */
	private void createChartPanel(GraphSubViewDef subView) throws MonClientException
	{
		if (graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName()))
		{
			chartPanel = new UtilizationChartPanel(subView, this);
			return;
		}
		
		else 
		{
			adjustPeriodGraphChartType(graphDef); //plain period graphs are shown as summary bars.
			
			chartPanel = new GraphChartPanel(subView, this);
			
			
			return;
		}
	}
	
	/**
	 * Builds the table with table display needed, so a background column refresh may start; the
	 * returned panel is kept in tablePanel until chart mode or clean releases it.
	 */
	private void createTablePanel()
	{
		boolean isTableDisplayNeeded = true;
		
		tablePanel = getMyTablePanel(isTableDisplayNeeded);
		
		// Only in display mode 2 and only when the parent already reports the graph busy is the
		// busy state widened to the menu as well.
		if (2 == graphDef.getChartTableDisplayMode() && parentGraphObj.isGraphBusy())
		   	parentGraphObj.setGraphAndMenuBusy(true); //set busy while opening the table
	}
		
	/**
	 * Always takes its model from graphViews[0], not from the current view. When the table is
	 * needed, the chart event has not fired yet and charts are allowed, it starts a thread that
	 * waits for graph data and then refreshes the column structure. The panel is built on the
	 * calling thread either way and is not stored here; the caller owns it.
	 */
	private GraphTablePanel getMyTablePanel(boolean isTableDisplayNeeded)
	{
		LogUtils.info(getClass(), "in getMyTablePanel");
		final GraphTablePanel myTablePanel = new GraphTablePanel(this);
		
		final GraphModel graphModel = (GraphModel)(graphViews[0].getMyModels().elementAt(0));
		
		
		if (isTableDisplayNeeded && (!parentGraphObj.isChartEventWasFired()) && isAllowChartEvent())
		{
				//wait in a separate thread until the chart has data, then refresh the table structure (column names).
				LogUtils.info(getClass(), "in getMyTablePanel; since chartEvent not yet fired, creating a new thread that will wait for chart to have data and" +
							  " then will fire a table structure event.");
				// The wait blocks, so it runs off the event thread; the table update is handed
				// back through invokeLater because Swing components must be changed on the event
				// dispatch thread.
				Thread newThread = new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							parentGraphObj.getReportPanel().waitUntilGraphContainsData();
							
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									try
									{
										LogUtils.info(getClass(),"firing tableStructureChange event...");
				                		// Passes true as the automatic unit check, so column
				                		// headers follow the unit chosen once data exists.
				                		myTablePanel.fireTableStructureChanged(graphModel, true);
									}
									catch(Throwable t)
									{
										LogUtils.info(getClass(), "could not update colomns names, because " + t.getMessage());
									}
								}
							});
						}
						catch (Exception e)
						{
							// A message starting with the given prefix is logged at info level,
							// any other failure as an error; in both cases the thread ends without
							// touching the table.
							if (e.getMessage() != null && e.getMessage().startsWith("do not handle as error"))
							{
								LogUtils.info(getClass(), "in getMyTablePanel, in waitUntil thread: " + e.getMessage());
							}
							
							else
							{
								LogUtils.error(getClass(), "in getMyTablePanel, in waitUntil thread: " + e.getMessage(), e);
							}
							return;
						}
					}
				});
				
				newThread.start();
		}
		
		LogUtils.info(getClass(), "in getMyTablePanel: going to build table panel.");
		long testTime = System.currentTimeMillis();
		// This runs while the waiting thread may still be pending, so its structure-change event
		// can arrive after the build has finished.
		myTablePanel.buildPanel(graphModel, graphViews, parentGraphObj.getGraphDataSource(), isGui);
		LogUtils.info(getClass(), "has done building tablePanel; took " + (System.currentTimeMillis() - testTime));
		
		return myTablePanel;
	}
	
	/**
	 * Keeps data view 0 and removes every other view from the highest index down, so removals do
	 * not shift the indices still to be visited; each removed view's source is cleared first.
	 * Model i then goes into view i, adding a view for each i above 0. Example: two views on the
	 * chart and three models in the sub-view gives view 1 removed, view 0 reused, views 1 and 2
	 * added. With no models, view 0 keeps its previous source.
	 */
	protected void attacheCurrentViewModels()
	{
		  JCChart chart = chartPanel.getChart();
		  int chartViewsNum = chart.getDataView().size();
		  if(chartViewsNum >1)
		  {
			for (int i = chartViewsNum-1;  i>= 1; i--)
			{
				 ChartDataView view = chart.getDataView(i);
				 view.setDataSource(null);
				 chart.removeDataView(i);
			}
		  }
		  
		  Vector relevantModels = currentView.getMyModels(); 
		  int modelsNum = relevantModels.size();
		  for (int i=0; i<modelsNum; i++)
		  {
		  	if (i > 0)
		  	{
		  		chartPanel.getChart().addDataView(i);
		  	}
		  	GraphModel model = (GraphModel)relevantModels.elementAt(i);
		  	chartPanel.getChart().getDataView(i).setDataSource(model);
		  	
		  	// Utilization models are left without automatic labels; all other model types get
		  	// them.
		  	if(!(model instanceof GraphUtilizationModel))
		  	{
		  		chartPanel.getChart().getDataView(i).setAutoLabel(true);
		  	}
		  }
		  
		  chartPanel.setColorsForAdditionalViews();
	}

	
	/**
	 * Mode 1 returns the chart and discards any table panel, so the next table request rebuilds
	 * it; any other mode builds the table on its first request and reuses it afterwards.
	 */
	public JPanel getDisplayPanel(int displayMode)
	{
		if (displayMode == 1)
		{
			if (tablePanel != null) //release it
			{
				tablePanel.clean();
				tablePanel = null;
			}
			
			return chartPanel;
		}

		else
		{
		    if (tablePanel == null) //first time
			{
				createTablePanel();
			}
		    
			return tablePanel;
		}
	}
	
	/**
	 * Follows the same table lifecycle as getDisplayPanel, but only mode 1 returns a component
	 * (the chart itself); other modes make sure the table exists and return null.
	 */
	public JComponent getInnermostPanel(int displayMode)
	{
		if (displayMode == 1)
		{
			if (tablePanel != null) //release it
			{
				tablePanel.clean();
				tablePanel = null;
			}
			
			return chartPanel.getChart();
		}

		else
		{
		    if (tablePanel == null) //first time
			{
				createTablePanel();
			}
		    
			return null;
		}
	}
	
	
	/**
	 * Same table lifecycle as getDisplayPanel; returns the inner components of whichever panel the
	 * mode selects.
	 */
	public JComponent[] getAllInnerPanels(int displayMode)
	{
		if (displayMode == 1)
		{
			if (tablePanel != null) //release it
			{
				tablePanel.clean();
				tablePanel = null;
			}
			
			return chartPanel.getAllInnerJcomps();
		}

		else
		{
		    if (tablePanel == null) //first time
			{
				createTablePanel();
			}
		    
			return tablePanel.getAllInnerJcomps();
		}
	}
	
	public GraphChartPanel getChartPanel()
	{
		return chartPanel;
	}
	
	public GraphTablePanel getTablePanel()
	{
		return tablePanel;
	}
	
	/**
	 * Linear search on view titles; the first match wins if titles repeat, and null means no
	 * sub-view has that title.
	 */
	public GraphSubView getSubViewByViewTitle(String title)
	{
		for (int i=0; i<graphViews.length; i++)
		{
			if (graphViews[i].subViewDefs.getViewTitle().equals(title))
				return graphViews[i];
		}
		
		return null;
	}
	
	/**
	 * Matches the template's default sub-view name against view names, not titles. Example: views
	 * A and B with default "B" gives B; default "C" falls back to A. A single view is returned
	 * without consulting the template.
	 */
	private GraphSubView getDefaultCurrentView()
	{
		if (graphViews.length == 1) return graphViews[0];
		
		String defaultViewName = graphDef.getGraphTemplate().getDefaultSubViewName();
		
		for (int i=0; i<graphViews.length; i++)
		{
			if (graphViews[i].subViewDefs.getViewName().equals(defaultViewName))
				return graphViews[i];
		}
		
		return graphViews[0]; //bottom-line back-up
	}
	
	/**
	 * Sets the view on the chart panel first (axes), then attaches the models, then sends the
	 * chart type stored for this sub-view to those models; no data event is fired here.
	 */
	private void setCurrentView(GraphSubView requiredView) throws MonClientException
	{
		currentView = requiredView;
		chartPanel.setView(requiredView.subViewDefs);
		
		attacheCurrentViewModels();
		
		fireChangeChartTypeEventToChart(chartPanel.getSubViewCurrentChartType(requiredView.subViewDefs));
	
		// A non-scrollable view drops any scroller left over from the previous view.
		if (!currentView.isModelScrollable())
		{
			if (chartPanel.getScroller() != null) 
				chartPanel.removeScroller();
		}
	}

	/**
	 * After switching and firing data with the unit check, the view name is written back as the
	 * template's default so getDefaultCurrentView picks it next time. Failures are only logged;
	 * currentView may already have changed when setCurrentView throws part way.
	 */
	public void updateCurrentChartView(GraphSubView requiredView)
	{
		try
		{
			setCurrentView(requiredView);
			boolean doAutomaticUnitCheck = true;
			fireEventToChart(doAutomaticUnitCheck);
			graphDef.getGraphTemplate().setDefaultSubViewName(requiredView.getSubViewDefs().getViewName());
			
			graphDef.initDisplayOpenBy();
		}
		
		catch (Exception e)
		{
			LogUtils.error(getClass(), e.getMessage(), e);
		}
	}

	/**
	 * The alphabetic label maps to "AlphabeticOrder"; any other label is resolved to a
	 * UserInfoType, then to its sorting statistic type, whose name is returned. MonClientException
	 * is thrown when no statistic type matches.
	 */
	public String getOrderNameForOrderLabel(String orderStr) throws Exception
	{
		String orderName = null;
		
		if (orderStr.equals(MonLabels.ALPHABETIC_ORDER_STR))
		{
			orderName = "AlphabeticOrder";
		}
						
		else
		{
			UserInfoType userInfoType = UserInfoType.getUserInfoTypeForStr(orderStr);
			StatisticType statisticType = MonUtil.getStatisticTypeForSortingCriteriaInfoType(userInfoType);
			if (statisticType == null)
			{
				throw new MonClientException("could not update graphView current display-order, because no statisticType found for" +
						" this label: " + orderStr);
			}
			orderName = statisticType.getName();
		}
		
		return orderName;
	}
	
	/**
	 * The order is written to the field, the display definition and every model of every sub-view,
	 * not only the current one, so a later view switch keeps it.
	 */
	public void updateGraphOrder(String orderInfoTypeName) throws Exception
	{
		String orderName = getOrderNameForOrderLabel(orderInfoTypeName);
		
		currentGraphOrder = orderName;
		
		graphDef.getDisplayDef().setDisplayOrder(orderName);
		
		for (int i=0; i<graphViews.length; i++)
		{
			Vector models = graphViews[i].getMyModels();
			
			int size = models.size();
			
			for (int j=0; j<size; j++)
			{
				(((GraphModel)models.elementAt(j))).setDisplayOrder(orderName);
			}	
		}
		
		//notify all waiting;
		GraphData graphData = parentGraphObj.getGraphDataSource().getGraphData();
		
		// notifyAll needs graphData's monitor, and the unsorted flag is set inside the same block
		// so woken waiters see it.
		synchronized (graphData)
		{
			graphData.setDataSorted(false);
			LogUtils.info(getClass(), "going to NOTIFY all waiter on graphData");
			graphData.notifyAll();
		}
		
		// Reordering leaves the values unchanged, so the bytes unit is not recomputed.
		boolean doAutomaticUnitCheck = false;
		fireEventToChart(doAutomaticUnitCheck);
		
		// When all-others is hidden, showing all series then hiding all-others again refreshes
		// colors and removes the all-others entry after the reorder.
		if (!getGraphDef().getDisplayDef().isShowAllOthers())
		{
			chartPanel.showAllSeries(true); //refreshing colors in chart; removing allOthers from legend/calculated parts
			chartPanel.showAllOthers(false);
		}

		
		fireEventToTableIfExists(doAutomaticUnitCheck);
	}

	/**
	 * A fixed label turns off the automatic unit and resets the chart view so the axis shows that
	 * unit; the automatic label leaves the unit choice to the checked fire below, which resets the
	 * view itself. The table, when present, has its structure rebuilt with the unit check.
	 */
	public void updateBytesUnit(String bytesUnitLabel) throws Exception
	{
		if (!bytesUnitLabel.equals(MonLabels.AUTOMATIC))
		{
			String bytesUnit = MonUtil.getBytesUnitNameForBytesUnitLabel(bytesUnitLabel);
			graphDef.getDisplayDef().setBytesUnit(bytesUnit);
			graphDef.getDisplayDef().setAutomaticUnit(false);
			
			chartPanel.setView(currentView.subViewDefs);
		}

		else
		{
			graphDef.getDisplayDef().setAutomaticUnit(true);
		}
		
		boolean doAutomaticUnitCheck = true;
		fireEventToChart(doAutomaticUnitCheck);

		if (tablePanel == null) return;
		
		GraphModel graphModel = (GraphModel)(graphViews[0].getMyModels().elementAt(0));
		tablePanel.fireTableStructureChanged(graphModel, doAutomaticUnitCheck);
	}
	
	/**
	 * Only the ALL_THE_TIME label enables the option; any other label disables it. Labels are then
	 * shown only for chart types 9 and 11, as getShowAllDwellLabels decides.
	 */
	public void updateShowValueInChart(String showValueOptionLabel) throws Exception
	{
		boolean showChartValuesAllTheTime = false;
		
		if (showValueOptionLabel.equals(MonLabels.ALL_THE_TIME))
			showChartValuesAllTheTime = true;
		
		graphDef.getDisplayDef().setShowChartValuesAllTheTime(showChartValuesAllTheTime);
		
		chartPanel.handleDisplayOfChartValueLabels(getShowAllDwellLabels());
	}
	
	/**
	 * The label is mapped to a convention name and stored; the x-axis rotation is readjusted for
	 * the current chart type, graph data is marked unsorted with waiters woken, and chart and
	 * table are refired without a unit check.
	 */
	public void updateNameConvention(String nameConventionLabel) throws Exception
	{
		currentNameConvention = MonUtil.getNameCnvtNameForNameCnvtLabel(nameConventionLabel);
		
		graphDef.getDisplayDef().setNameConvention(currentNameConvention);
		
		chartPanel.adjustXaxisRotation(currentView.getSubViewDefs().getCurrentChartType());
		
		GraphData graphData = parentGraphObj.getGraphDataSource().getGraphData();
		
		synchronized (graphData)
		{
			graphData.setDataSorted(false);
			graphData.notifyAll();
		}
		
		boolean doAutomaticUnitCheck = false;
		
		fireEventToChart(doAutomaticUnitCheck);
		
		fireEventToTableIfExists(doAutomaticUnitCheck);
	}
	
	
	/**
	 * The new type goes to the current models, the panel and the current view, then to every other
	 * sub-view whose models type value is neither 5 nor 8; those two keep their own chart type.
	 * Failures are only logged.
	 */
	public void updateChartType(int chartType)
	{
		try
		{
			fireChangeChartTypeEventToChart(chartType);
			
			chartPanel.adjustToChartType(currentView.subViewDefs.getModelsType(), chartType);
			
			currentView.subViewDefs.setCurrentChartType(chartType);
			
			for (int i = 0; i < graphViews.length; i++)
			{
				if (graphViews[i].getSubViewDefs().getModelsType().getValue()!=5 &&
					graphViews[i].getSubViewDefs().getModelsType().getValue()!=8)
				{
					graphViews[i].subViewDefs.setCurrentChartType(chartType);
				}
			}
		}
		
		catch (Exception e)
		{
			LogUtils.error(getClass(), e.getMessage(), e);
		}
	}	
	
	/**
	 * Does nothing without a table or when the report panel disallows chart events; the event
	 * always uses graphViews[0]'s first model and index 0.
	 */
	public void fireEventToTableIfExists(boolean doAutomaticCheck)
	{
		if (tablePanel == null) return;
		
		if (!isAllowChartEvent()) return;
		
		LogUtils.info(getClass(), "in fireEventToTableIfExists");
		long testTime = System.currentTimeMillis();
		
		GraphModel graphModel = (GraphModel)(graphViews[0].getMyModels().elementAt(0));
		tablePanel.fireTableDataEvent(0, graphModel, doAutomaticCheck);
		
		LogUtils.info(getClass(), "out fireEventToTableIfExists; took " + (System.currentTimeMillis() - testTime));
	}
	
	/**
	 * Asks the current view's first model for the best unit from its y series; on any Throwable
	 * the unit falls back to "Kb".
	 */
	private void doOptimalBytesUnitDecision()
	{
		LogUtils.info(getClass(),"doing optimal bytes-unit decision... ");
		
		try
		{
			String optimalUnit = ((GraphModel)currentView.getMyModels().elementAt(0)).checkYSeriesForOptimalBytesUnit();
			
			graphDef.getDisplayDef().setBytesUnit(optimalUnit);
		}
		
		catch(Throwable t)
		{
			LogUtils.error(getClass(),"problem in doOptimalBytesUnitDecision; setting unit to KB.", t);
			graphDef.getDisplayDef().setBytesUnit("Kb");
		}
	}
	
	/**
	 * Acts only when the display definition is on automatic unit and the current view holds bytes;
	 * after choosing, setView redraws the axes in the new unit. Any Throwable is logged and the
	 * existing unit is kept.
	 */
	private void doAutomaticUnitCheck()
	{
		try
		{
			long time = System.currentTimeMillis();
			LogUtils.info(getClass(), "starting doAutomaticUnitCheck...");
			
			if (!graphDef.getDisplayDef().isAutomaticUnit()) 
				return;
			
			if (!isCurrViewBytesType()) 
				return;
			
			doOptimalBytesUnitDecision();
			
			chartPanel.setView(currentView.subViewDefs);
			
			LogUtils.info(getClass(), "finished doAutomaticUnitCheck. took "+ (System.currentTimeMillis()-time));
			
			return;
		}
		
		catch(Throwable t)
		{
			LogUtils.error(getClass(),"problem in doing automaticUnitCheck. continue with default unit.", t);
			return;
		}
	}
	
	/**
	 * For quota-in-SP graphs the first call may switch sub-view through
	 * checkSubViewRelevanceChange, which reaches this method again through updateCurrentChartView
	 * while isFirstFire is still true. That nested call finds the chosen view relevant, finishes
	 * the first-fire setup and clears the flag, so the outer call then skips the header block.
	 */
	public void fireEventToChart(boolean doAutomaticUnitCheck) throws MonClientException
	{
		if (graphDef.getSubjectType().isQuotaInSP())
		{
			if (isFirstFire)
			{
				//make sure the current sub-view has visible series before the first fire.
				checkSubViewRelevanceChange();
			}	
			
			getChartPanel().handleSeriesVisibilityByQuotaDirection();
		}
		
		// Returns without firing anything when no chart panel is present.
		if(chartPanel==null){
			return;
		}
		
		if (doAutomaticUnitCheck)
		{
			doAutomaticUnitCheck();
		}
		
		// The panel is told before any model fires, so it can prepare for the incoming data.
		chartPanel.chartEventIsAboutToBeFired();
		
		
		Vector activeModels = currentView.getMyModels();
		
		int activeModelsNum = activeModels.size();
		
		
		// Only the current sub-view's models fire; models of other sub-views receive data only
		// once their view becomes current.
		for (int i=0; i<activeModelsNum; i++)
		{
			 ((GraphModel)activeModels.elementAt(i)).fireEventToChart();
		
		}
		
		chartPanel.setXAxisTimeFormat();
		
		// One-time setup runs after the first data exists: series features, a second quota
		// visibility pass, and the header text.
		if (this.isFirstFire)
		{
			isFirstFire = false;
			chartPanel.setChartSeriesFeatures();
		
			if (graphDef.getSubjectType().isQuotaInSP())
			{
				getChartPanel().handleSeriesVisibilityByQuotaDirection();
			}
			
			//take care of setting header for anything but setSelectedGraphData;
			String str = getChartPanel().constructChartHeaderStr(true);
			((JLabel)getChartPanel().getChart().getHeader()).setText(str);
		}
		
		// Only for non-continuous graphs on a regular chart panel: models type value 3 is treated
		// as a stack bar and keeps all-others shown; other types hide all-others when the display
		// definition says so.
		if (!parentGraphObj.isContGraph() && !(chartPanel instanceof UtilizationChartPanel))
		{
			boolean isStackBar = false;
			GraphModelType modelType = getCurrentView().subViewDefs.getModelsType();
			if(modelType.getValue()==3)
			{
				isStackBar = true;
			}
			
		  	//for stackBar-graph we DO display others, for all others.
		  	if (!isStackBar && !getGraphDef().getDisplayDef().isShowAllOthers())
			{
				getChartPanel().showAllSeries(true); //refreshing colors in chart; removing allOthers from legend/calculated parts
				getChartPanel().showAllOthers(false);
			}
		}
		
		// Utilization panels get their footer from the parent instead of colors from the cache.
		if (chartPanel instanceof UtilizationChartPanel)
		{
			chartPanel.setChartFooter(parentGraphObj.getCurrChartFooter());
		}
		
		if(!(chartPanel instanceof UtilizationChartPanel))
		{
			chartPanel.setColorsFromCache();
		}
		
		// Marks the chart for repaint and ends batch mode, so the chart applies the queued changes
		// together.
		chartPanel.setChartChangedForRepaint(true);
		chartPanel.setChartBatched(false);
	}
	
	
	/**
	 * Model type-change events are wrapped between batching on and off so the chart applies them
	 * as one change; only the current sub-view's models are told.
	 */
	public void fireChangeChartTypeEventToChart(int newType) throws MonClientException
	{
		chartPanel.setChartBatched(true);
		
		Vector activeModels = currentView.getMyModels();
		
		int activeModelsNum = activeModels.size();
		
		for (int i=0; i<activeModelsNum; i++)
		{
			 ((GraphModel)activeModels.elementAt(i)).fireChangeChartTypeEventToChart(newType);
		}
		
		chartPanel.setChartChangedForRepaint(true);
		chartPanel.setChartBatched(false);
	}


	public GraphSubView[] getGraphViews()
	{
		return graphViews;
	}
	
	public GraphSubView getCurrentView()
	{
		return currentView;
	}
	
	/**
	 * Period graphs with no stored order default to the sorting criteria name for most-selection
	 * graphs (held in the field only), or to "AlphabeticOrder", which is also written to the
	 * display definition. Non-period graphs keep a null order. "Name Only" is the default naming
	 * convention, again kept only in the field.
	 */
	private void addModelsToGraphViews() throws MonClientException
	{
		currentGraphOrder = graphDef.getDisplayDef().getDisplayOrder();
		
		if (currentGraphOrder == null && graphDef instanceof PeriodGraphDef)//for periodgraphs a different default setting is required
		{
			if (graphDef.isMostSelectionType())
			{
				currentGraphOrder = graphDef.getSortingCriteria().getName();
			}
			
			else
			{
				graphDef.getDisplayDef().setDisplayOrder("AlphabeticOrder"); //default is alphabetic
				currentGraphOrder = graphDef.getDisplayDef().getDisplayOrder();
			}
		}
		
		currentNameConvention = graphDef.getDisplayDef().getNameConvention();
		if (currentNameConvention == null)
			currentNameConvention = "Name Only";
		
		
		for (int i=0; i<graphViews.length; i++)
		{
			// Every sub-view gets its models from the same graph data source and receives this
			// view.
			graphViews[i].createModels(parentGraphObj.getGraphDataSource(),this);
		}	
	}

	/**
	 * Sets the time zone of x-axis 0 to the default zone from TimeUtil before the time base, then
	 * converts the UTC milliseconds to a client date for the axis and keeps the raw value for
	 * getChartTimeBaseUTCtime.
	 */
	public void setChartTimeBase(long firstTime)
	{
		TimeUtil monFormat = TimeUtil.getInstance();
		this.chartPanel.getChart().getChartArea().getXAxis(0).setTimeZone(monFormat.getOrgDefaultTZ());
		
		LogUtils.info(getClass(),"chart time base was set to " + monFormat.getClientDateForUtcTime(firstTime));
		this.chartPanel.getChart().getChartArea().getXAxis(0).setTimeBase(monFormat.getClientDateForUtcTime(firstTime));
		chartTimeBaseUTCtime = firstTime;
	}

	/**
	 * After this the view cannot be used again: any method that reads chartPanel, graphDef,
	 * graphViews or parentGraphObj throws NullPointerException.
	 */
	public void clean()
	{
		chartPanel.clean();
		chartPanel = null;
		
		currentView = null;
		 
		graphDef.clean();
		graphDef = null;
		
		for (int i=0; i<graphViews.length; i++)
		{
			graphViews[i].clean();
		}
		
		graphViews = null;
		
		if (tablePanel != null)
		{
			tablePanel.clean();
			tablePanel = null;
		}
		
		parentGraphObj = null;
	}
	
	/**
	 * First-level short-term resolution without the dropped-connections restriction returns every
	 * available definition unfiltered, quota handling included. Otherwise liveConnsView is dropped
	 * unless the subject is HTTP type, and droppedConnsView is dropped under the restriction.
	 * Example: views A, liveConnsView and droppedConnsView, not first-level, not HTTP, restricted,
	 * gives A alone.
	 */
	private static GraphSubViewDef[] getRelevantSubViewsDefsForClassicOverTime
											(boolean isShortTermFirstLevelRes, boolean isShortTerm30Sec, boolean isShortTermSecondLevelRes,
											 boolean isShortTerm5Min, boolean isHttpType, GraphDef graphDef) 
											 												throws MonClientException
	{
		GraphTemplate template = graphDef.getGraphTemplate();
		
		GraphDefUtil graphDefUtil = new GraphDefUtil();
		
		Vector tempVec = new Vector(); 
    	
		GraphSubViewDef[] subViewDefs = template.getAvailableSubViewsDefs();
		
		if (isShortTermFirstLevelRes && !graphDefUtil.isDroppedConnsRestriction(graphDef, graphDef.isPeriodGraphDef()))
	   	{
			return subViewDefs; //happy to short-circuit here, no more filtering needed.
		}
		
		//strip any liveConns view except if it is httpData;
		if (!isShortTermFirstLevelRes)
		{
			for (int i=0; i<subViewDefs.length; i++)
			{
				if (isHttpType)
					tempVec.addElement(subViewDefs[i]);
				
				else
				{
					if ((!subViewDefs[i].getViewName().equals("liveConnsView")))
							tempVec.addElement(subViewDefs[i]);
				}
			}	
				
			subViewDefs = (GraphSubViewDef[])tempVec.toArray(new GraphSubViewDef[tempVec.size()]);
			tempVec = new Vector();
		}
		
		//handleDroppedConnsRestriction
		if (graphDefUtil.isDroppedConnsRestriction(graphDef, graphDef.isPeriodGraphDef()))
		{
			for (int i=0; i<subViewDefs.length; i++)
			{
				if ((!subViewDefs[i].getViewName().equals("droppedConnsView")))
						tempVec.addElement(subViewDefs[i]);
			}	
				
			subViewDefs = (GraphSubViewDef[])tempVec.toArray(new GraphSubViewDef[tempVec.size()]);
			tempVec = new Vector();
		}
		
		// Quota graphs that are not quota analysis graphs replace the whole filtered result with
		// definitions derived from their statistic types.
		if(graphDef.getIsQuotaGraph() && !graphDef.getIsQuotaAnalysisGraph())
		{
			subViewDefs = getSubviewDefsByStatisticTypes(graphDef);
		}
		
		return subViewDefs;
	}
	
	
	/**
	 * Works on sub-view names available for the sorting criteria, filters them, and only then asks
	 * the template for the matching definitions.
	 */
	private static GraphSubViewDef[] getRelevantSubViewsDefsForMostSelection
												(boolean isShortTermFirstLevelRes, boolean isShortTerm30Sec, boolean isShortTermSecondLevelRes,
												 boolean isShortTerm5Min, boolean isHttpType, GraphDef graphDef)
												 												throws MonClientException
	{
		GraphTemplate template = graphDef.getGraphTemplate();
		
		GraphDefUtil graphDefUtil = new GraphDefUtil();
		
		Vector tempVec = new Vector(); 
		
		StatisticType sortingCriteria = graphDef.getSortingCriteria();
		
		String[] relevantSubViewsNames = GraphTemplateUtil.getAvailableSubViewsNamesForSortingCriteria
				(sortingCriteria, graphDef.getGraphTemplate());
		
		//strip any liveConns view except if it is httpData;
	  	if (!isShortTermFirstLevelRes || !isShortTerm30Sec) //here filtering for 5-min and second-level-res; what ever displayDef says. 
	   	{
	  		tempVec = new Vector();
	  			  		
	  		for (int i=0; i<relevantSubViewsNames.length; i++)
		   	{
		   		if (isHttpType)
		   			tempVec.addElement(relevantSubViewsNames[i]);
		   		
		   		else
		   		{
					if (!(relevantSubViewsNames[i].equals("liveConnsView")))
							tempVec.addElement(relevantSubViewsNames[i]);
		   		}
		   	}
			  		
			relevantSubViewsNames = (String[])tempVec.toArray(new String[tempVec.size()]);
	   	}
	   	
	   	//handleDroppedConnsRestriction
		if (graphDefUtil.isDroppedConnsRestriction(graphDef, graphDef.isPeriodGraphDef()))
		{
			tempVec = new Vector();
			
			for (int i=0; i<relevantSubViewsNames.length; i++)
			{
				if ((!relevantSubViewsNames[i].equals("droppedConnsView"))) 
						tempVec.addElement(relevantSubViewsNames[i]);
			}	
				
			relevantSubViewsNames = (String[])tempVec.toArray(new String[tempVec.size()]);
		}
		
		return template.getRelevantSubViews(relevantSubViewsNames);			
	}
	
	/**
	 * Chooses one of three filtering paths. Classic over-time applies unless the graph is
	 * most-selection or a period graph, and Utilization templates are forced onto it. Otherwise a
	 * most-selection graph or any sorting criteria picks the name-based path. Example: a
	 * non-utilization period graph with sorting criteria takes the most-selection path.
	 */
	public static GraphSubViewDef[] getRelevantGraphSubViewsDefs(GraphDef graphDef) throws MonClientException
	{
		GraphTemplate template = graphDef.getGraphTemplate();
		
		GraphDefUtil graphDefUtil = new GraphDefUtil();
		
		Vector tempVec = new Vector(); 
    	
		boolean isShortTermFirstLevelRes = graphDef.isShortTermFirstLevelRes();
		boolean isShortTerm30Sec = graphDef.isShortTerm30Sec();
		boolean isShortTermSecondLevelRes = graphDef.isShortTermSecondLevelRes();
		boolean isShortTerm5Min = graphDef.isShortTerm5Min();
		boolean isHttpType = false;

		// Only a domain-name subject counts as HTTP type, which is what keeps liveConnsView in the
		// result.
		if (graphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.DOMAIN_NAME_VALUE)
		{	
		   isHttpType = true;
		}
		
		boolean isClassicOvertime = true;
		
		if (graphDef.isMostSelectionType())
		{
			isClassicOvertime = false;
		}
		
		if (graphDef.isPeriodGraphDef())
		{
			isClassicOvertime = false;
		}
		
		//utilization graphs always take the classic over-time path.
		if (isClassicOvertime || template.getGraphTemplateName().equals(GraphTemplateName.Utilization.getName()))
	  	{
			return getRelevantSubViewsDefsForClassicOverTime(isShortTermFirstLevelRes, isShortTerm30Sec, isShortTermSecondLevelRes, 
														isShortTerm5Min, isHttpType, graphDef);
	  	}
		
		else if (graphDef.isMostSelectionType() || graphDef.getSortingCriteria() != null)
	   		{
	  			return getRelevantSubViewsDefsForMostSelection(isShortTermFirstLevelRes, isShortTerm30Sec, isShortTermSecondLevelRes, 
														isShortTerm5Min, isHttpType, graphDef);
			}
				
		else
	    { //period graphs without sorting criteria use this part.
	    	
			// Applies the same two filters as the most-selection path, but to definitions rather
			// than names.
			GraphSubViewDef[] subViewDefs = template.getAvailableSubViewsDefs();
	    	
	    	//strip any liveConns view except if it is httpData;
	    	if (!isShortTermFirstLevelRes || !isShortTerm30Sec) //here filtering for 5-min and second-level-res; what ever displayDef says.
	    	{
	    		tempVec = new Vector();
		    	
		    	for (int i=0; i<subViewDefs.length; i++)
		    	{
					if (isHttpType)
						tempVec.addElement(subViewDefs[i]);
					
					else
					{
						if ((!subViewDefs[i].getViewName().equals("liveConnsView")))
									tempVec.addElement(subViewDefs[i]);
					}
		    	}	
		    	
		    	subViewDefs = (GraphSubViewDef[])tempVec.toArray(new GraphSubViewDef[tempVec.size()]);
	    	}
	    				
	    	//handleDroppedConnsRestriction
			if(graphDefUtil.isDroppedConnsRestriction(graphDef, graphDef.isPeriodGraphDef()))
			{
				tempVec = new Vector();
		    	
		    	for (int i=0; i<subViewDefs.length; i++)
		    	{
					if ((!subViewDefs[i].getViewName().equals("droppedConnsView")))
								tempVec.addElement(subViewDefs[i]);
		    	}	
		    	
		    	subViewDefs = (GraphSubViewDef[])tempVec.toArray(new GraphSubViewDef[tempVec.size()]);
			}
			
			return subViewDefs;
	    }
	}

	/**
	 * Builds the union of sub-view names over all statistic types, in first-seen order and without
	 * duplicates; a type whose lookup throws is logged and skipped. Example: S1 giving a, b and S2
	 * giving b, c yields a, b, c.
	 */
	private static GraphSubViewDef[] getSubviewDefsByStatisticTypes(GraphDef graphDef) throws MonClientException
	{
		StatisticType[] statisticTypes = graphDef.getStatisticTypeList();
		Vector tempVec = new Vector();
		
		for(int i=0; i<statisticTypes.length; ++i)
		{
			try
			{
				String[] subViewsNames = GraphTemplateUtil.getAvailableSubViewsNamesForSortingCriteria(statisticTypes[i], 
																										graphDef.getGraphTemplate());
				for(int j=0; j<subViewsNames.length; ++j)
				{
					if(!tempVec.contains(subViewsNames[j]))
						tempVec.add(subViewsNames[j]);
				}
			}
			catch(Exception e)
			{
				LogUtils.info(GraphView.class, "could not find subViewDef by this sortingCriteria.");
			}
		}// end for
		
		String[] relevantSubViewsNames = (String[])tempVec.toArray(new String[tempVec.size()]);

		return graphDef.getGraphTemplate().getRelevantSubViews(relevantSubViewsNames);
	}

	public long getChartTimeBaseUTCtime()
	{
		return chartTimeBaseUTCtime;
	}

	public GraphDef getGraphDef()
	{
		return graphDef;
	}

	public String getCurrChartFooter() throws MonClientException
	{
		return parentGraphObj.getCurrChartFooter();
	}
	
	public String getCurrChartFooterStart() throws MonClientException
	{
		return parentGraphObj.getCurrChartFooterStart();
	}
	
	public String getCurrChartFooterEnd() throws MonClientException
	{
		return parentGraphObj.getCurrChartFooterEnd();
	}
	
	/**
	 * Uses a temporary table panel built without the background refresh and never stored in
	 * tablePanel; it is cleaned once the export data is taken.
	 */
	public TableExportData[] getTableExportData()
	{
		boolean isTableDisplayNeeded = false;
		
		GraphTablePanel myTablePanel = getMyTablePanel(isTableDisplayNeeded);
		
		LogUtils.info(getClass(), "going to do getTableExportData");
		long testTime = System.currentTimeMillis();
		
		// The unit is read before export and written back after it, so any unit change made during
		// export does not last.
		String currentBytesUnit = graphDef.getDisplayDef().getBytesUnit();
		TableExportData[] tableData = myTablePanel.getTableExportData();
		graphDef.getDisplayDef().setBytesUnit(currentBytesUnit);
		
		fireEventToTableIfExists(true);
		
		LogUtils.info(getClass(), "**** has done getTableExportData; took " + (System.currentTimeMillis() - testTime));
		
		myTablePanel.clean();
		
		return tableData;
	}
	
	public String getCurrentGraphOrder()
	{
		return currentGraphOrder;
	}
	
	public String getCurrentNameConvention()
	{
		return currentNameConvention;
	}
	
	public boolean getShowFullXnameInStackBar()
	{
		return graphDef.getDisplayDef().isShowFullXnamesInStackBars();
	}
	
	/**
	 * Already-built tables are told directly; tables built later receive the flag through
	 * buildPanel.
	 */
	public void setGuiEventFired()
	{
		isGui = true;
		
		if (tablePanel != null)
			tablePanel.setIsGui(true);
	}	
	
	public boolean isCurrViewBytesType()
	{
		return currentView.subViewDefs.isBytesSubView();
	}
	
	public String getReportName()
	{
		return parentGraphObj.getReportName();
	}
	
	public boolean isAllowChartEvent()
	{
		return parentGraphObj.getReportPanel().isAllowChart();	
	}
	
	public GraphObj getParentGraphObj()
	{
		return parentGraphObj;
	}
	
	public boolean isFirstFire()
	{
		return isFirstFire;
	}
	
	/**
	 * Returns only the series of data view 0, not those of views added for extra models.
	 */
	public List<ChartDataViewSeries> getDataViewSeries()
	{
		return getChartPanel().getChart().getDataView(0).getSeries();
	}
	
	/**
	 * Switches to chart type 0 only when all checks pass: type not already 0 or 9, an over-time
	 * definition, neither the Statistics nor the VOIP_Minutes_of_Use template, models type value
	 * not 10, and a first model that is a continuous model with a single time sample. Any
	 * Throwable is printed and swallowed.
	 */
	public void shiftToLineTypeIfNecessary()
	{
		try
		{
			if (currentView.getSubViewDefs().getCurrentChartType() == 0)
				return;
			
			if (!(graphDef instanceof OvertimeGraphDef)) return;
			
			if (graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Statistics.getName()))
				return;
			
			if (graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.VOIP_Minutes_of_Use.getName()))
				return;
			
			if (currentView.getSubViewDefs().getModelsType().getValue() == 10)
				return;
			
			if (currentView.getSubViewDefs().getCurrentChartType() == 9)
				return;
			
			GraphModel model = (GraphModel)getCurrentView().getMyModels().elementAt(0);
			
			if (model instanceof GraphContModel)
			{
				if (((GraphContModel)model).isSingleTimeSample())
				{
					updateChartType(0);
				}
			}
		}
		
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	/**
	 * Acts only on chart type 11 with a current-value first model; series hidden from the legend
	 * are skipped. If no visible series has a first y value above zero, the type becomes 9.
	 * Example: visible first values 0 and 0 give 9; 0 and 3 leave 11. No series means no change.
	 */
	public void shiftToBarTypeIfNecessary()
	{
		try
		{
			if (currentView.getSubViewDefs().getCurrentChartType() != 11)
				return;
			
			GraphModel model = (GraphModel)getCurrentView().getMyModels().elementAt(0);
			
			if (!(model instanceof GraphCurrModel))
				return;
			
			boolean isOnlyZeros = true;
			ChartDataView dataView = chartPanel.getChart().getDataView(0);
			
			int num = dataView.getSeries().size();
			
			if (num == 0) return;
			
			for (int i=0; i<num; i++)
			{
				ChartDataViewSeries serie = dataView.getSeries(i);
				
				if (!serie.isVisibleInLegend()) 
					continue;
				if (serie.getY(0)>0)
				{
					isOnlyZeros = false;
					break;
				}
			}
			
			if (isOnlyZeros)
			{
				updateChartType(9);
			}
		}
		
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	/**
	 * False for every chart type except 9 and 11; for those two the display definition's setting
	 * decides.
	 */
	protected boolean getShowAllDwellLabels()
	{
		int currentChartType = currentView.getSubViewDefs().getCurrentChartType();
		if (currentChartType != 9 && currentChartType != 11)
			return false;
		
		return graphDef.getDisplayDef().isShowChartValuesAllTheTime();
	}
	
	/**
	 * The dialog is modal, so setVisible blocks the caller until the dialog closes.
	 */
	public void openGraphErrorLog()
	{
		GraphLogDlg logDlg = new GraphLogDlg(parentGraphObj);
		AppUtils.centerDialog(logDlg);
		logDlg.setModal(true);
		logDlg.setVisible(true);
	}
	
	
	/**
	 * Series subjects come from the current view's first model. The view stays when any subject's
	 * quota direction matches the view's, or when it is spRegisteredSubscribersView. Otherwise the
	 * other views are scanned in order and the first one meeting the same test becomes current;
	 * with none, nothing changes. Errors are logged.
	 */
	private void checkSubViewRelevanceChange()
	{
		if (!(graphDef.getSubjectType().isQuotaInSP())) return;
		
		try
		{
			int quotaDirectionVal = MonQuotaUtil.getQuotaViewQuotaDirection(currentView).getValue();
			
			boolean isRegisteredSubsView = false;
			if (currentView.subViewDefs.getViewName().equals("spRegisteredSubscribersView"))
				isRegisteredSubsView = true;
			
			Subject[] seriesSubjects = ((GraphModel)currentView.getMyModels().elementAt(0)).getSubjects();
			
			for (int j=0; j<seriesSubjects.length; j++)
			{
				QuotaInSpDefiner definer = ((QuotaInSpDefiner)seriesSubjects[j].getDefiner());
				
				if (definer.getInfo().getQuotaDefiner().getQuotaDirection().getValue() == quotaDirectionVal || isRegisteredSubsView) 
					return; //no need to check anything here.
			}
			
			//no visible series in the current sub-view; look for another sub-view.
			boolean hasVisibleSeries = false;
			int i = 0;
			GraphSubView[] views = getGraphViews();
			// After the inner break sets the flag, the outer loop still increments i before its
			// condition stops it. Example: a match at index 2 leaves i at 3, which the decrement
			// below turns back to 2.
			for (i = 0; (i < views.length) && (!hasVisibleSeries); i++)
			{
				if (views[i].subViewDefs.getViewName().equals(currentView.subViewDefs.getViewName()))
				{
					continue;
				}
				
				else
				{
					quotaDirectionVal = MonQuotaUtil.getQuotaViewQuotaDirection(views[i]).getValue();
					
					isRegisteredSubsView = false;
					if (views[i].subViewDefs.getViewName().equals("spRegisteredSubscribersView"))
						isRegisteredSubsView = true;
					
					for (int j=0; j<seriesSubjects.length; j++)
					{
						QuotaInSpDefiner definer = ((QuotaInSpDefiner)seriesSubjects[j].getDefiner());
						
						if (definer.getInfo().getQuotaDefiner().getQuotaDirection().getValue() == quotaDirectionVal || isRegisteredSubsView)
						{
							hasVisibleSeries = true;
							break;
						}
					}
				}
			}
			
			if (!hasVisibleSeries) return;
			
			i--; //went one too many
			GraphSubView chosenView = views[i];
			LogUtils.info(getClass(), "going to shift to visible-series view: " + chosenView.getSubViewDefs().getViewTitle() + "...");
			
			updateCurrentChartView(chosenView);
		}
		
		catch (Throwable e)
		{
			LogUtils.error(getClass(), "did not succeed in doing subViewRelevanceChangese for quota-in-sp graphs, because " + 
						   e.getMessage(), e);
		}
	}
	
	/**
	 * True when display mode is 2 and the template requests all-others; otherwise the display
	 * definition's flag; on any Throwable it logs and returns true.
	 */
	public boolean considerAllOthersForPercentageDisplay()
	{
		try
		{
			if (graphDef.getChartTableDisplayMode() == 2 && (graphDef.getGraphTemplate().isRequestAllOthers()))
				return true;
			
			return graphDef.getDisplayDef().isShowAllOthers(); 
		}
		
		catch (Throwable t)
		{
			LogUtils.error(getClass(),"error in considerAllOthersForPercentageDisplay", t);
		}
		
		return true;
	}

	public Color getMobileForegroundColor()
	{
		return mobileForegroundColor;
	}

	public Color getMobileBorderHighlightColor()
	{
		return mobileBorderHighlightColor;
	}
	
	/**
	 * Only period definitions are touched, and neither most-selection graphs nor the three mobile
	 * templates named below. When neither distributor nor splitter type is set, chart type 11 is
	 * written to each definition the template returns and values are shown in legends.
	 */
	private void adjustPeriodGraphChartType(GraphDef graphDef)
	{
		if (!(graphDef instanceof PeriodGraphDef)) return;
		
		PeriodGraphDef periodGraphDef = (PeriodGraphDef)graphDef;
		
		boolean isPeriodSpecificButNotPie = false;
		
		if (periodGraphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Subs_Volume_percentiles_VALUE ||
				periodGraphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Bitrate_Ranges_VALUE ||
				periodGraphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Duration_Ranges_VALUE)
		{
				isPeriodSpecificButNotPie = true;
		}
		
		if (!periodGraphDef.isMostSelectionType() && !isPeriodSpecificButNotPie)
		{
			if (periodGraphDef.getDistributorType() == null && periodGraphDef.getSplitterType() == null)
			{
				GraphSubViewDef[] subViewDefs = periodGraphDef.getGraphTemplate().getAvailableSubViewsDefs();
				
				for (int i=0; i<subViewDefs.length; i++)
				{
					subViewDefs[i].setCurrentChartType(11);
				}
				
				periodGraphDef.getDisplayDef().setShowValuesInLegends(true);
			}
		}
	}
}
