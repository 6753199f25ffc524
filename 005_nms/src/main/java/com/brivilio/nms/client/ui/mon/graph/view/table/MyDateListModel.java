/*
 * Fills a list model with the sample end times, as Long values, of the first model of the first
 * sub-view, rebuilding the list on each setData call.
 */
package com.brivilio.nms.client.ui.mon.graph.view.table;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.models.GraphContModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;

import java.util.Vector;

public class MyDateListModel extends MyListModel {
	
	public MyDateListModel(GraphSubView[] subViews, GraphDataSource graphDataSource, GraphView parentView){
		super(subViews,graphDataSource,parentView);
		setData();
	}

	public void setData(){
		// Clearing first means every early return below leaves an empty list: no models, no first
		// element, a first element that is not a GraphContModel (the cast exception is caught), or
		// no times.
		removeAllElements();
		
		Vector models = subViews[0].getMyModels();
		if (models == null){
			return;
		}
		
		GraphContModel graphContModel;
		try{
			graphContModel = (GraphContModel)models.elementAt(0);
		}catch(Exception e){
			return;
		}
		
		long[] times = graphContModel.getAllSamplesEndTime();
		if (times == null){
			return;
		}
		
		for (int i=0; i<times.length; i++){
			addElement(new Long(times[i]));
		}		
	}	

	public void clean(){
		removeAllElements();
		graphDataSource = null;
		parentView = null;
		subViews=null;		
	}
}
