package com.brivilio.nms.client.ui.mon.graph.models.table;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.models.GraphCurrModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphTablePanel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.PercentileType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.reporting.common.export.TableExportData;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/**
 * Table model over graph sub views: column 0 holds the subjects taken from the first sub view's
 * first model, and column N holds sub view N-1. Rows are the series of that first model.
 */
public class GraphTableModel extends AbstractTableModel
{

	GraphSubView[] subViews = null;
	GraphDataSource dataSource = null;
	GraphView parentView = null;
	int indicatorIndexForTable = -1;
	
	public GraphTableModel(GraphSubView[] subViews, GraphDataSource dataSource, GraphView graphView)
	{
		super();
		this.subViews = subViews;
		
		// Runs before any column is counted, so the Packets In/Out views never get a column. After
		// this subViews is never null if a non-null array was passed in.
		removePacketsInOut();

		this.dataSource = dataSource;
		parentView = graphView;
	}

	//drops the Packets_In/Out sub views (of all types) from the table
	private void removePacketsInOut(){
		if (subViews != null){
			ArrayList<GraphSubView> tmpViews = new ArrayList<GraphSubView>();
			for (GraphSubView view : subViews){
				// Views with no defs or no title are dropped too, not only the Packets In/Out
				// ones.
				if (view.getSubViewDefs() != null && view.getSubViewDefs().getViewTitle() != null){
					String infoTypeDisplayStr = view.getSubViewDefs().getViewTitle();
					if (infoTypeDisplayStr.startsWith(MonLabels.PACKETS_IN_VIEW_TITLE) || infoTypeDisplayStr.startsWith(MonLabels.PACKETS_OUT_VIEW_TITLE)){
						continue;
					}
					tmpViews.add(view);
				}
			}
			// The array is replaced, so the caller's array is left as it was.
			subViews = tmpViews.toArray(new GraphSubView[tmpViews.size()]);
		}
	}
	
	public int getColumnCount()
	{
		// One column more than the sub views, for the subjects in column 0. An empty sub view
		// array gives a single column.
		return subViews.length + 1;
	}

	public int getRowCount()
	{
		// Every sub view is taken to have the same series count as the first one; with no sub
		// views the count is 0.
		Vector models = subViews.length == 0 ? null : subViews[0].getMyModels();
		if (models == null)
		{
			return 0;
		}

		return ( (GraphModel) models.elementAt(0)).getNumSeries();
	}

	/**
	 * Any failure while reading a cell, such as a missing model or a row past the end, is logged
	 * and shows as an empty (null) cell.
	 */
	public Object getValueAt(int row, int col)
	{
		try
		{
			if (col == 0)
			{ // extract the correct item (item 0) from a subjects column

				Vector models = subViews[0].getMyModels();
				if (models == null) {
					return null;
				}

				Subject subjects[] =  ( (GraphModel) models.elementAt(0)).getSubjects();
				return subjects[row];
			}
			else
			{

				// get the proper value for the display.
				Vector models = subViews[col - 1].getMyModels();
				double []values = ( (GraphModel) models.elementAt(0)).getYSeries(row);
				// The table shows only the last point of each series, so with y values {4.0, 7.5}
				// the cell is 7.5.
				return new Double(values[values.length - 1]);
			}
		} catch (Throwable t){
			LogUtils.info(this.getClass(), "problem at getValueAt", t);
			System.out.println("in graphtableModel catch");
			return null;
		}
	}

	/** 
	 * gets the total value for the column.
	 * WE ASSUME THE TOTAL ATTRIBUTE IS AT LOC 0 IN MODELS!!!!
	 * @param col
	 * @return a "Total" subject for column 0, otherwise the column sum
	 */
	public Object getColumnTotal(int col)
	{
		// Column 0 gives a copy of the first subject renamed "Total" with an empty path, so the
		// original subject is left unchanged. If the copy fails, null is returned.
		if (col == 0){
			Vector models = subViews[0].getMyModels();
			if (models == null)
				return null;

			Subject subjects[] =  ( (GraphModel) models.elementAt(0)).getSubjects();
			Subject fake = null;
			try {
				fake = (Subject)subjects[0].clone();
				fake.getDefiner().setName("Total");
				fake.getDefiner().setPathName("");
			} catch (Exception e){
				
			}
			return fake;
		}
		else{
			Vector models = subViews[col - 1].getMyModels();
			// Only current-value models have a column sum; any other model gives 0 as its total.
			if (models.elementAt(0) instanceof GraphCurrModel){
				return new Double(((GraphCurrModel)models.elementAt(0)).getAllSeriesSum());
			}else{
				return new Double(0);
			}
		}
	}

	public String getColumnName(int col)
	{
		if (col == 0)
		{
			Vector models = subViews.length == 0 ? null : subViews[0].getMyModels();
			if (models == null)
			{
				return MonLabels.NAME;
			}

			Subject subjects[] =  ( (GraphModel) models.elementAt(0)).getSubjects();
			if (subjects == null)
			{
				return MonLabels.NAME;
			}

			SubjectType subjectType = subjects[0].getType();
			String subjectName = MonUtil.getLabelForTypeName(subjectType.getName());
			
			// Subject type values 203 and 204 add a unit to the heading. Type 204 also reads the
			// bytes unit setting for its time unit.
			if(subjectType.getValue() == SubjectType.SubjectTypeConstants.CONVERSATION_VALUE)
			{
				return MonLabels.CONVERSATION_INTERNAL_EXTERNAL_SUBJECT_TYPE;
			}
			else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE)
			{
				String bytesUnitSize = parentView.getGraphDef().getDisplayDef().getBytesUnit();
				String displayUnitStr = MonUtil.getDisplayStrForUnit("bytes", false, bytesUnitSize);
				return subjectName + " (" + displayUnitStr + ")" ;
			}
			else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE)
			{
				String timeUnitSize = parentView.getGraphDef().getDisplayDef().getBytesUnit();
				String displayUnitStr = MonUtil.getDisplayStrForMiscUnit("time", timeUnitSize);
				return subjectName + " (" + displayUnitStr + ")" ;
			}
			else
			{
				return subjectName;
			}
		}
		else
		{
			String infoType = subViews[col - 1].getSubViewDefs().getViewTitle();
			String infoTypeDisplayStr = subViews[col - 1].getSubViewDefs().getViewTitle(this.parentView.getGraphDef());
			Vector models = subViews[col - 1].getMyModels();
			if (models == null)
			{
				return infoTypeDisplayStr;
			}

			GraphModel model = (GraphModel) models.elementAt(0);
			String infoTypeUnit = model.getUserInfoDef().getUnits();
			// The unit text follows the graph's volume flag and its current bytes unit. When the
			// unit text is empty, the plain view title is used without a unit.
			String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, parentView.getGraphDef().isVolumeReq(), parentView.getGraphDef().getDisplayDef().getBytesUnit());
			if (!displayUnitStr.equals(""))
			{
				infoType = infoTypeDisplayStr + " (" + displayUnitStr + ")";
			}
			return infoType;
		}
	}
	
	public String getFooterLabelStart() {
		try {
			return parentView.getCurrChartFooterStart();
		} catch (MonClientException e){
			LogUtils.info(this.getClass(), "problem in getting chart footer. " + e);
			return "";
		}
	}

	public String getFooterLabelEnd() {
		try {
			return parentView.getCurrChartFooterEnd();
		} catch (MonClientException e){
			LogUtils.info(this.getClass(), "problem in getting chart footer. " + e);
			return "";
		}
	}

	public String getFooterLabelText() {
		try {
			return parentView.getCurrChartFooter();
		} catch (MonClientException e){
			LogUtils.info(this.getClass(), "problem in getting chart footer. " + e);
			return "";
		}
	}
	
	/**
	 * Gives the same values as getFooterLabelStart and getFooterLabelEnd; only the log text
	 * differs.
	 */
	public String getTableTimeStart() 
	{
		try 
		{
			return parentView.getCurrChartFooterStart();
		} 
		catch (MonClientException e)
		{
			LogUtils.info(this.getClass(), "problem in getting chart footer start. " + e);
			return "";
		}
	}

	public String getTableTimeEnd() 
	{
		try 
		{
			return parentView.getCurrChartFooterEnd();
		} 
		catch (MonClientException e)
		{
			LogUtils.info(this.getClass(), "problem in getting chart footer end. " + e);
			return "";
		}
	}

	/**
	 * Currently does nothing.
	 * @param selListItem
	 */
	public void setIndicatorIndexForTable(Object selListItem){
	}
	
	
	public void clean() {
		dataSource = null;
		parentView = null;
		subViews = null;
	}

	/**
	 * Builds a plain copy of the table for export. Subjects become name strings; other cells take
	 * the text the table's renderer shows, so symbols and units match the screen.
	 */
	public TableExportData getTableExportData(GraphTablePanel graphTablePanel)
	{
		LogUtils.debug(this.getClass(), "in tableModel getTableExportData");
		long testTime = System.currentTimeMillis();
		String specialNameForExportTable = null;
		boolean isFirstLayerOnly = false;
		boolean isFirstLayerOnlyInit = false;
		int colNum = getColumnCount();
		int rowNum = getRowCount();
		String []colNames= new String[colNum];
		for (int col = 0; col < colNum; ++col)
			colNames[col] = getColumnName(col);
		DefaultTableModel defaultModel = new DefaultTableModel(colNames, rowNum);
		for (int row = 0; row < rowNum; ++row){
			for (int col = 0; col < colNum; ++col){
				// getValueAt is overridden in subclasses, so the export sees the same shifted or
				// extra cells as the screen.
				Object obj = getValueAt(row, col); //the actual value from the tableModel; important - see below  
				
				if (obj instanceof Subject){
		            specialNameForExportTable = MonUtil.getSpecialNameForExportTable((Subject)obj, parentView.getGraphDef());
					if (specialNameForExportTable != null) {
						obj = specialNameForExportTable;
						defaultModel.setValueAt(obj, row, col);	
						continue;
					}
					MonitorDefiner definer = ((Subject)obj).getDefiner();
	                String path = definer.getPathName();
		            String name = definer.getName();
		            // A path of "Undefined", or one equal to the name, leaves only the name.
		            if (path.equals("Undefined") || path.equals(name)) {
		            	obj = name;
		            } else {
		            	path = definer.getPathName();
		            	SubjectType subjectType = ((Subject)obj).getType();
			            
		            	if (path == null || path.equals("")) {
			            } else {
			            	if ((subjectType.getValue() == SubjectType.SubjectTypeConstants.QUOTA_IN_SP_VALUE) || (subjectType.getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE)) {	
			            		if (subjectType.getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE){
			            			// isFirstLayerOnly is read from the templates once per export
			            			// and reused for the remaining type 101 rows.
			            			if (!isFirstLayerOnlyInit){
			            				isFirstLayerOnly = OpenGraphFlowMgr.getInstance().getMonTemplates().isFirstLayerOnly();
			            				isFirstLayerOnlyInit = true;
			            			}
			            			if (!isFirstLayerOnly)
			            				name = definer.getPathName();
			            		}else
			            			name = definer.getPathName();
			            		
			            	} else {
			            		name = name + " (" + definer.getPathName() + ")";
			            	}
			            }
		            	if (subjectType.getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE)
		            		name = name.replaceAll(":", ";");
		            	// Commas become underscores, and for type 101 colons become semicolons, so
		            	// the text cannot add extra fields in the exported output.
		            	obj= name.replaceAll(",", "_");
		            } 
		            //special case for a GraphTablePercentileModel - the name is taken from the boxes at the same row, not from the first column's row name
		            if (this instanceof GraphTablePercentileModel) {
		            	Subject subject = ((Subject)this.getValueAt(row, col));
		            	String label = MonUtil.getNameByConventionForSerie(subject.getType(), subject.getDefiner(), "Path from Device");
		            	if (subject.getDefiner() instanceof PercentileDefiner && ((PercentileDefiner)subject.getDefiner()).getPercentileType().getValue() != PercentileType.PERCENTILE_95_VALUE)
		            		label = MonLabels.SIMPLE_PERCENTILES_LBL + " " + label;
		            	obj = label;
		            }
				} else {
					// some measures can be represented in the table in a complicated way, with symbols etc.
					// so we check the table, not the model, and take the text that appears there (the renderer takes care of the representation)
					JTable table = graphTablePanel.getMyTable();
					try {
						// Assumes the renderer is a JLabel. Any other renderer, or an error, falls
						// back to the raw model value.
						JLabel label = (JLabel)table.getCellRenderer(row, col).getTableCellRendererComponent(table, this.getValueAt(row, col), false, false, row, col);
						obj = label.getText();
					} catch (Throwable t){
						LogUtils.error(this.getClass(), "problem in getTableExportData; setting simple values...", t);
						obj = getValueAt(row, col);
					}
				}
	
				defaultModel.setValueAt(obj, row, col);
				
			}
		}
		
		String timeStr = getFooterLabelText();
		String timeStartStr = getFooterLabelStart();
		String timeEndStr = getFooterLabelEnd();
		
		// The continuous model gets a second try at the footer when the first one came back empty.
		if (timeStr.equals("") && (this instanceof GraphTableContModel)){
			try{
				timeStr = parentView.getCurrChartFooter();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
		String tableTargetStr = getTableTargetStr();
		LogUtils.debug(this.getClass(), "out tableModel getTableExportData, before doing new tableExportData; took " + (System.currentTimeMillis() - testTime));
		return new TableExportData(defaultModel, timeStr, timeStartStr, timeEndStr, tableTargetStr);
	}
	
	/**
	 * 
	 * The default table model here is Monitor - so the target of the table is the name of the report
	 * 	 
	 */
	protected String getTableTargetStr(){
		return parentView.getReportName();
	}

	/**
	 * @return the subViews
	 */
	public GraphSubView[] getSubViews() {
		return subViews;
	}
	
	/**
	 * checks the actual values and sets the optimal bytes unit;
	 * returns false and restores the previous unit if no positive value was found.
	 * @return whether a positive value was checked
	 */
	public boolean checkTableValuesForOptimalBytesUnit(){
		// The unit is set to "Kb" before each read so the values are compared on one base; the
		// first GB value returns at once with GB set.
		final byte kbUnit = 1, mbUnit = 2, gbUnit = 3;
		byte optimalUnit = kbUnit, currentUnit = 0;
		int rowsNum = getRowCount();
		
		ArrayList<Integer> relevantCols = getRelevantColsForAutomaticUnitCheck();
		String beforeCheckBytesUnit = parentView.getGraphDef().getDisplayDef().getBytesUnit();
		boolean realChecking = false;
			for (int row = 0; row < rowsNum; ++row){
				getValueAt(row, 0); //called for its effect on the model before the value columns are read
				parentView.getGraphDef().getDisplayDef().setBytesUnit("Kb");
				for (int i = 0; i<relevantCols.size(); ++i){
					int col = relevantCols.get(i);
					try{
						double orgValue = ((Double)getValueAt(row,col)).doubleValue();
						if (orgValue > 0)
							realChecking = true;
						currentUnit = GraphModel.getOptimalUnitForValue(orgValue);
					} catch (Throwable t){
					}
					if (currentUnit == gbUnit){
						optimalUnit = gbUnit;
						parentView.getGraphDef().getDisplayDef().setBytesUnit(GraphModel.getStrUnit(optimalUnit));
						return realChecking;
					} else if (currentUnit == mbUnit){
						optimalUnit = mbUnit;
					}
				}
			}
		// realChecking is true only if at least one positive value was seen. With all zeros or an
		// empty table, the unit is restored and false is returned.
		if (realChecking){
			parentView.getGraphDef().getDisplayDef().setBytesUnit(GraphModel.getStrUnit(optimalUnit));
			return true;
		} else { //this means that we didn't look at any number...so return the unit like before:
			parentView.getGraphDef().getDisplayDef().setBytesUnit(beforeCheckBytesUnit);
			return false;
		}
	}
	
	/**
	 * puts all the cols that we should check to automatically colnvert the display unit to optimal unit
	 * The indexes should be the indexes of the table (and the views), so if the col should only be considered to decide automatically 
	 * upon kb/mb/gb, and should not displayed in the report, the model's getValueAt should be able to get it!
	 * the col num '0' is not relevant here (always subjects)
	 * 
	 */
	protected ArrayList<Integer> getRelevantColsForAutomaticUnitCheck(){
		ArrayList<Integer> cols = new ArrayList<Integer>();
		for (int i=0; i<subViews.length; ++i){
			if (subViews[i].getSubViewDefs().isBytesSubView()){
				cols.add(new Integer(i+1)); //plus one because the table has the subjects in col0
			}
		}
		return cols;
	}
	
}
