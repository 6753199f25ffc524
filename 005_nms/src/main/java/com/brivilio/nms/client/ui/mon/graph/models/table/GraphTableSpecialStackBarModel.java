/*
 * Changes the stack-bar table only when the graph's template value is 206, which is read once at
 * construction and cached. In that case the table reports subViews.length + 2 columns, and column
 * 3 gets its own heading label and values. Every other column, and every call for other templates,
 * goes straight to the parent stack-bar table.
 */
package com.brivilio.nms.client.ui.mon.graph.models.table;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.models.GraphStackBarModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Vector;

/*
 * For graph template 206 the table displays an additional column (col 3)
 * with the subscribers in group values.
 */
public class GraphTableSpecialStackBarModel extends GraphTableStackBarModel
{
    private int templateNameValue = -1;
    
	public GraphTableSpecialStackBarModel(GraphSubView[] subViews, GraphDataSource dataSource, GraphView graphView)
	{
		super(subViews, dataSource, graphView);		
		templateNameValue = parentView.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue();
	}
			
	public int getColumnCount()
	{
		if (templateNameValue == 206)
		{        
			// Column 0 holds names and columns 1..n hold the subviews, so with 2 subviews this
			// returns 4 columns and the extra column falls at index 3.
			return subViews.length + 2;
		}
		else
		{
			return super.getColumnCount();
		}
	}
		
	public Object getValueAt(int row, int col)
	{
		if (templateNameValue == 206)
		{
		    if (col == 3)
		    {
	            try
	            {
	                Vector models = subViews[0].getMyModels();
	                if (models == null)
	                    return null;
	                
	                // Uses the same indicator subject and outer data map as the parent's value
	                // columns; the only difference from the base call is the trailing argument 1.
	                double[] vals = ((GraphStackBarModel)models.elementAt(0)).
	                        getInnerObjValsForOuterSubject(indicatorIndexForTable, dataObjsMapForOuter, 1);
	                
	                return new Double(vals[row]);
	            }
	            catch (Throwable t)
	            {
	                LogUtils.info(getClass(), "problem at getValueAt", t);
	                return null;
	            }
		    }
	        else
	        {
	        	// other columns go to the base ancestor
	            return super.getValueAt(row, col);
	        }			
		}
		else
		{
		    return super.getValueAt(row, col);
		}
	}
	
	public String getColumnName(int col)
	{
		if (templateNameValue == 206)
		{
		    if (col == 3)
		    {
				return MonLabels.LEGEND_SUBSCRIBERS_IN_GROUP;		    	
		    }
		    else
		    {
		    	// other columns go to the base ancestor
		        return super.getColumnName(col);
		    }			
		}
		else
		{
		    return super.getColumnName(col);
		}
	}
		
}
