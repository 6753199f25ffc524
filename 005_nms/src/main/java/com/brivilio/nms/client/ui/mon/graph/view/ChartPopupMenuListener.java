/*
 * Popup listener that runs just before its popup shows. It focuses the report panel reached
 * through the chart panel's parent view and graph object, then asks the chart panel to prepare the
 * right-click popup for the stored source component. Cancel and hide events do nothing.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.brivilio.nms.client.ui.mon.factory.ReportPanel;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ChartPopupMenuListener implements PopupMenuListener {

	private JPopupMenu ownerPopup;
	private JComponent source;
	private GraphChartPanel graphChartPanel;
	
	public ChartPopupMenuListener (JPopupMenu ownerPopup, JComponent source, GraphChartPanel graphChartPanel){
		this.ownerPopup = ownerPopup;
		this.source = source;
		this.graphChartPanel = graphChartPanel;
	}
	
	
	public void popupMenuCanceled(PopupMenuEvent arg0) {
		
		
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
		
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
		ReportPanel reportPanel = graphChartPanel.parentView.parentGraphObj.getReportPanel();
		reportPanel.requestFocus();
		graphChartPanel.showRightClickPopup(reportPanel, ownerPopup, source);
		
	}


}
