/*
 * Abstract base for Swing list models that fill themselves from a graph's sub-views: it stores the
 * sub-views, data source and parent view, and subclasses rebuild the items in setData and drop
 * these references in clean.
 */
package com.brivilio.nms.client.ui.mon.graph.view.table;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;

import javax.swing.DefaultListModel;

public abstract class MyListModel extends DefaultListModel {
	
	GraphSubView[] subViews;
	GraphDataSource graphDataSource;
	GraphView parentView;
			
	public MyListModel(GraphSubView[] subViews, GraphDataSource graphDataSource, GraphView graphView){
		this.subViews = subViews;
		this.graphDataSource = graphDataSource;
		this.parentView = graphView;
	}
	
	public abstract void setData();
	
	public abstract void clean();
	
}
