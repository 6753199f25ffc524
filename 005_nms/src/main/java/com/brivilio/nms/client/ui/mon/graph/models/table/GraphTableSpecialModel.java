/*
 * Extends the monitor graph table so that, when the graph template's enum value is 206, one extra
 * column is added after the parent's subject and value columns. Its name and cells are served for
 * column index 3, and every other column or template falls through to GraphTableModel.
 */
package com.brivilio.nms.client.ui.mon.graph.models.table;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.models.GraphCurrModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.util.Vector;

public class GraphTableSpecialModel extends GraphTableModel
{
	private int templateNameValue = -1;
	
	public GraphTableSpecialModel(GraphSubView[] subViews, GraphDataSource dataSource, GraphView graphView) {
		super(subViews, dataSource, graphView);
		// Read once after super has set parentView; this value decides all three overrides below.
		templateNameValue = parentView.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue();
	}

	public int getColumnCount()
	{
		if (templateNameValue == 206){
			// Example: two sub views give 4 columns, so index 3 is the extra one.
			return subViews.length + 2; //one extra for the "subscribers" 
		}
		return super.getColumnCount(); //regularly, + 1
	}
	
	public String getColumnName(int col) {
		if (templateNameValue == 206 && col == 3){
			return MonLabels.LEGEND_SUBSCRIBERS_IN_GROUP;
		}
		return super.getColumnName(col);
	}
	
	public Object getValueAt(int row, int col)
	{
		if (templateNameValue == 206 && col == 3){
			Vector models = subViews[0].getMyModels();
			if (models == null) {
				return null;
			}
			GraphCurrModel currModel = (GraphCurrModel) models.elementAt(0);
			// A null model vector above yields an empty cell instead of reaching this cast.
			return currModel.getYSeries(row, 1)[0];
		}
		return super.getValueAt(row, col);
	}

}
