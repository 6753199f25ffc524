/*
 * Table model for a stacked-bar graph. Its rows are the inner subjects under one selected outer
 * subject, column 0 lists those subjects, and each column c from 1 up reads the first model of
 * subViews[c-1]. setIndicatorIndexForTable must run first: it stores the selected subject and asks
 * the first subview's first model for that subject's data map. Every row, value and total lookup
 * then hands these two fields back to the model. clean() resets both fields along with the base
 * state.
 */
package com.brivilio.nms.client.ui.mon.graph.models.table;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphStackBarModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.props.elements.mobBitrateGrp.BitrateUtil;
import com.brivilio.nms.client.ui.mon.props.elements.mobDurationGrp.DurationUtil;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.SortedMap;
import java.util.Vector;

public class GraphTableStackBarModel extends GraphTableModel
{
    // Subject used as indicator for the Table,
    // set by setIndicatorIndexForTable()
    Subject indicatorIndexForTable = null;
        
    /**
     * Data map for the selected outer subject. It is fetched once in setDataObjsMapForOuter and
     * reused by every lookup, and it is null before that call or after clean().
     */
    SortedMap dataObjsMapForOuter = null;
    
	public GraphTableStackBarModel(GraphSubView[] subViews, GraphDataSource dataSource, GraphView graphView)
	{
		super(subViews, dataSource, graphView);		
	}
	
	public String getColumnName(int col)
	{
		if (col == 0)
		{
	        Vector models = subViews[0].getMyModels();
	        if (models == null)
	            return null;
	        
			// The first heading is the first model's data source name, or the generic name label
			// when that is null.
			String innerObjsType = ((GraphModel)models.elementAt(0)).getDataSourceName();
			
			if (innerObjsType == null)
			    return MonLabels.NAME;
			
			return innerObjsType;
		}
		else
		{
			String infoType = subViews[col - 1].getSubViewDefs().getViewTitle();
			String infoTypeDisplayStr = subViews[col - 1].getSubViewDefs().getViewTitle(parentView.getGraphDef());
	        // With no models the display title is returned as it is. Further down, the raw title
	        // from the first line is returned whenever the unit string is empty, and the display
	        // title plus unit only when a unit applies, e.g. "Title (Mb)".
	        Vector models = subViews[col - 1].getMyModels();
	        if (models == null)
	            return infoTypeDisplayStr;
			GraphModel model = (GraphModel)models.elementAt(0);
			String infoTypeUnit = model.getUserInfoDef().getUnits();// Mb,kb,sec,etc
			// The unit text depends on the graph's volume flag and its current bytes unit, so
			// headings follow a change of bytes unit.
			String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, parentView.getGraphDef().isVolumeReq(), 
					                                             parentView.getGraphDef().getDisplayDef().getBytesUnit());
			
			if (!displayUnitStr.equals(""))
			{
				infoType = infoTypeDisplayStr + " (" + displayUnitStr + ")";
			}
			return infoType;
		}
	}
	
	
	public int getRowCount()
	{
        Vector models = subViews[0].getMyModels();
        if (models == null)
            return 0;
        
		// The row count is the number of inner subjects under the selected outer subject, and 0
		// when the first subview has no models.
		return ((GraphStackBarModel)models.elementAt(0)).
		    getInnerObjsCountForOuterSubject(indicatorIndexForTable, dataObjsMapForOuter);
	}
		
	public Object getValueAt(int row, int col)
	{
		try
		{
		    if (col == 0)
		    {
	            Vector models = subViews[0].getMyModels();
	            
	            if (models == null)
	                return null;
	            
		        // Column 0 returns the Subject object itself, not a string.
		        Subject[] subjects = ((GraphStackBarModel)models.elementAt(0)).
		            getInnerObjsSubjectsForOuterSubject(indicatorIndexForTable, dataObjsMapForOuter);
		        
		        return subjects[row];
		    }
		    else
		    {
	            // A null model vector here raises an exception, which the catch below turns into a
	            // null cell.
	            Vector models = subViews[col - 1].getMyModels();
	            
	            double[] vals = ((GraphStackBarModel)models.elementAt(0)).
	                    getInnerObjValsForOuterSubject(indicatorIndexForTable, dataObjsMapForOuter);
	            
	            return new Double(vals[row]);
		    }
		}
		catch (Throwable t)
		{
			LogUtils.info(getClass(), "problem at getValueAt", t);
			return null;
		}
	}

	/**
	 * Builds the totals row. Column 0 gets a copy of the first subject renamed to the total label,
	 * and every other column gets the sum of its values.
	 */
	public Object getColumnTotal(int col)
	{
		if (col == 0)
		{
            Vector models = subViews[0].getMyModels();
            if (models == null)
                return null;

	        Subject[] subjects = ((GraphStackBarModel)models.elementAt(0)).
    	        getInnerObjsSubjectsForOuterSubject(indicatorIndexForTable, dataObjsMapForOuter);

	        // Create fake Total subject dynamically,
	        // cloned from the first subject
	        Subject fake = null;
	        try
	        {
	            // With no subjects, subjects[0] throws, the ignored exception leaves fake null,
	            // and the totals cell is empty.
	            fake = (Subject) subjects[0].clone();
    	        fake.getDefiner().setName(MonLabels.TOTAL_COLUMN_TITLE);
    	        fake.getDefiner().setPathName("");
	        }
	        catch (Exception ignored)
	        {
	        }
	        
	        return fake;
		}
		else
		{
	    	Vector models = subViews[col - 1].getMyModels();
	        double[] vals = ((GraphStackBarModel)models.elementAt(0)).
	        		                getInnerObjValsForOuterSubject(indicatorIndexForTable, dataObjsMapForOuter);
	        // For values 1.5, 2.5 and 3.0 the sum is 7.0, which is then passed through the first
	        // model's getSumForDisplay before boxing.
	        double sum = 0;
	        for (int i=0; i < vals.length; i++)
	        {
		        sum += vals[i];	
	        }
	        
	        return new Double(((GraphModel)models.elementAt(0)).getSumForDisplay(sum));
		}
	}
	
	public void setIndicatorIndexForTable(Object selListItem)
	{
		try
		{
			// A non-Subject item throws ClassCastException here, which is logged and leaves the
			// indicator null while the earlier data map stays as it was.
			indicatorIndexForTable = (Subject)selListItem;
			// This has to come after the indicator is stored, because the map is looked up for
			// that subject.
			setDataObjsMapForOuter();
		}
	    catch (Exception e)
        {
	    	LogUtils.error(getClass(), "error in setting indicator-index for table", e);
			indicatorIndexForTable = null;	
        }
	}			

	private void setDataObjsMapForOuter()
	{
		try
		{
            Vector models = subViews[0].getMyModels();
            if (models == null)
                return;
            
	        dataObjsMapForOuter = ((GraphStackBarModel)models.elementAt(0)).
	        getObjsMapForOuterSubject(indicatorIndexForTable);
		}
		catch (Throwable e)
		{
	    	// On failure the previous map stays in place and only the message is logged, at info
	    	// level.
	    	LogUtils.info(getClass(), "could not set dataObjsMapForOuter, because " + e.getMessage());			
		}			
    }
	
	public void clean()
	{
		super.clean();
		
		indicatorIndexForTable = null;
		dataObjsMapForOuter = null;
	}

	/*
	 * display name of the table's target subject
	 */
	protected String getTableTargetStr()
	{
		Subject subject = indicatorIndexForTable; 
		String path = null;
		String name = subject.getDefiner().getName();
		// For rule subjects the path is appended with commas turned into underscores: name "R1"
		// with path "a,b" gives "R1 (a_b)". A path of "Undefined", or one equal to the name, is
		// dropped.
		if (subject.getType().isRule())
		{
			path = subject.getDefiner().getPathName();
			path = path.replaceAll(",", "_");	
			if (path.equals("Undefined") || path.equals(name))
			{
				path = null;
			}				
		}
		if (path != null && !path.equals(""))
		{
			name = name + " (" + path + ")";
		}

        // Simple Percentiles subject
        if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.MOBILE_SUBSCRIBER_PERCENTILE_VALUE)
        {
        	name = MonLabels.SIMPLE_PERCENTILES_LBL + " " + name;
        }

        // special handling in case of Bytes subject
        if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE)
        {
        	// Bitrate and duration group subjects replace the whole name, including any path or
        	// prefix, with a range name built from the definer and the display bytes unit.
        	name = BitrateUtil.getRangeNameByByteUnit(subject.getDefiner(), 
                                                        parentView.getGraphDef().getDisplayDef().getBytesUnit());
        }
        // special handling in case of Duration subject
        if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE)
        {
        	name = DurationUtil.getRangeNameByTimeUnit(subject.getDefiner(), 
                                                        parentView.getGraphDef().getDisplayDef().getBytesUnit());
        }
		return name;
	}	
}
