/*
 * Switches the bound graph's chart type to the stored integer code, fires a chart update and marks
 * the panel's current view wrapper as changed. Each instance is tied at construction to one
 * GraphObj and ignores the current selection.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Change the chart-view of a graph, from chart to gauge (meter)
 * to bar-chart
 */
public class ChangeChartTypeAction extends AppAbstractAction {

    String chartTypeLabel;
    int chartType;
    GraphObj graphObj;
    
	public ChangeChartTypeAction(String chartTypeLabel, int chartType, GraphObj selGraph) 
	{
		super(chartTypeLabel, true);
		this.chartTypeLabel = chartTypeLabel;
        this.chartType = chartType;
		this.graphObj = selGraph;
	}

	public ChangeChartTypeAction(String chartTypeLabel, int chartType, GraphObj selGraph, ImageIcon imageIcon) {
        super(chartTypeLabel, imageIcon, true);
        this.chartTypeLabel = chartTypeLabel;
        this.chartType = chartType;
        this.graphObj = selGraph;
    }
	
	public void actionPerformed(ActionEvent e) 
	{
	    // Outside the try, so an exception here propagates and the wrapper is not marked changed.
	    graphObj.getGraphView().updateChartType(chartType);
		try{
				// Only for type code 11 are values also shown in the legends.
				if(chartType == 11)
					graphObj.showValuesInLegends(true);
			
				boolean doAutomaticUnitCheck= false;
				graphObj.getGraphView().fireEventToChart(doAutomaticUnitCheck);
		}
		catch(Throwable t){
			t.printStackTrace();
		}
		// Runs whether or not the chart update threw.
		graphObj.getReportPanel().getCurrentViewWrapper().changeOccured();
	}

	public String getTooltip() {
		return null;
	}


	public void selectionChanged(ModuleMgrI moduleMgr) {
	}

	public void applicationBusy(boolean bBusy) {
	}
}
