package com.brivilio.nms.client.ui.mon.graph.models.table;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphPercentileModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;

import java.util.Vector;

/**
 *	The same as its parent, but for percentile graphs: adds a column with the number of
 * members in each percentile group (except for 95 percentile graphs)
 *
 */
public class GraphTablePercentileModel extends GraphTableModel {


	boolean is95Percentile = false;
	
	/**
	 * Reads the 95-percentile flag from the template after the super constructor has already
	 * filtered the sub views.
	 */
	public GraphTablePercentileModel(GraphSubView[] subViews, GraphDataSource dataSource, GraphView graphView) {
		super(subViews, dataSource, graphView);
		is95Percentile = graphView.getGraphDef().getGraphTemplate().is95PercentileGraph();
	}

	//the name of each value column is taken from its subview's model
	public String getColumnName(int col){
		if (col == 0) {
			return MonLabels.SIMPLE_PERCENTILES_LBL;
		}
		else {
			// The count column takes its name from the first sub view's model.
			String infoType = subViews[0].getSubViewDefs().getViewTitle();
			Vector models = subViews[0].getMyModels();
			if (models == null) {
				return infoType;
			}

			GraphModel model = (GraphModel) models.elementAt(0);
			if (col <= subViews.length) {
				model = (GraphModel) subViews[col - 1].getMyModels().elementAt(0);
				infoType = MonUtil.getLabelForUserInfoTypeName(model.getUserInfoDef().getUserInfoType().getName());
				String infoTypeUnit = model.getUserInfoDef().getUnits();
				String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, parentView.getGraphDef().isVolumeReq(), parentView.getGraphDef().getDisplayDef().getBytesUnit());
				if (!displayUnitStr.equals("")) {
					infoType = infoType + " (" + displayUnitStr + ")";
				}
				return infoType;
			} else if (col == subViews.length + 1) {
				String groupCountStr;
				// A user info type value of 28 labels the count column as hosts; any other value
				// labels it as subscribers.
				if (model.getUserInfoDef().getUserInfoType().getValue() == UserInfoType.UserInfoTypeConstants.PERCENTILE_HOST_AVG_BANDWIDTH_VALUE) {
					groupCountStr = MonLabels.LEGEND_HOSTS_IN_GROUP;
				} else {
					groupCountStr = MonLabels.LEGEND_SUBSCRIBERS_IN_GROUP;
				}
				return groupCountStr;
			} else {
				return "";
			}
		}
	}

	
	public int getColumnCount()
	{
		// With two sub views this gives 4 columns, the last being the group member count;
		// 95-percentile graphs have 3.
		if (!is95Percentile)
			return subViews.length + 2; //one extra for the "Subscribers in Percentile"
		else //in 95percentile there is no "subscribers in group"
			return super.getColumnCount();
	}
	
	public Object getValueAt(int row, int col)
	{
		// The last column is served from the percentile model, except in 95-percentile graphs where
		// no count column is shown.
		if (!is95Percentile && col == subViews.length + 1) { //number of things in the box (subscribers in percentile)
			Vector models = subViews[0].getMyModels();
			if (models == null) {
				return null;
			}

			GraphPercentileModel percentileModel = (GraphPercentileModel)models.elementAt(0);
			return percentileModel.getPercentileGroupMembersCount(row);
		}
		return super.getValueAt(row, col);
	}

}
