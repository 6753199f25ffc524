/*
 * Lets a horizontal scroll bar pan a time x axis through a fixed-width window of seconds. The
 * constructor records the axis bounds and sizes the window as maxUnScrolledPoints times the graph
 * resolution, starting scrolled to the end. updateChartAxis turns the scroller value into axis
 * bounds. updateValuesIfNeeded lets the chart recompute its range and resets the scroller when
 * that range moved.
 */
package com.brivilio.nms.client.ui.mon.graph.view.scroller;

import com.brivilio.nms.client.ui.mon.graph.view.GraphChartPanel;
import com.klg.jclass.chart.JCAxis;

import javax.swing.JScrollBar;

public class TimeScroller implements ChartScrollerIf {
	
	JScrollBar chartScroller = null;
	GraphChartPanel chartPanel = null;
	JCAxis xAxis = null;
		
	int scrollerLengthVisible;
	
	int timeMin;
	int timeMax;
	
	int maxUnScrolledPoints;
	int graphResolutionInSeconds;
	
	public TimeScroller(GraphChartPanel chartPanel, JCAxis chartXaxis){
		
		this.chartPanel = chartPanel;
		this.xAxis = chartXaxis;
		
		maxUnScrolledPoints = chartPanel.getMaxUnScrolledPoints();
		// A -1 limit stops construction, since no window width can be derived from it.
		if (maxUnScrolledPoints == -1){
			throw new RuntimeException("maxUnScrolledPoints is currently -1; not creating scroller");
		}
						
		xAxis.setPlacement(1);
		xAxis.setMinIsDefault(false);
		xAxis.setMaxIsDefault(false);
		
		timeMin = (int)xAxis.getMin();
		timeMax = (int)xAxis.getMax();
		int timeLengthX  = timeMax - timeMin;
		
		graphResolutionInSeconds = new Double(chartPanel.getGraphResolutionInSeconds()).intValue();
		scrollerLengthVisible = maxUnScrolledPoints*graphResolutionInSeconds;
					
	    // The value starts at length minus window, at the latest times: range 1000..4600 with 60
	    // points of 30 s gives window 1800 and value 1800, showing 2800..4600.
	    chartScroller = new JScrollBar(JScrollBar.HORIZONTAL, (timeLengthX-scrollerLengthVisible), scrollerLengthVisible, 0, timeLengthX);
	    chartScroller.setUnitIncrement(graphResolutionInSeconds);
					    
	}
		
	public void updateChartAxis(){
		
		chartPanel.getChart().getLegend().setVisible(false);
		chartPanel.setChartBatched(true);
		
		double axisMin = timeMin+chartScroller.getValue();
		double axisMax = axisMin+scrollerLengthVisible;
		xAxis.setMin(axisMin);
		xAxis.setMax(axisMax);
		chartPanel.setChartBatched(false);
		chartPanel.getChart().getLegend().setVisible(true);
	}
	
	// if the axes have changed, but this scroller wasn't updated, it should now be updated
	public void updateValuesIfNeeded(){
		
		chartPanel.setChartBatched(true);
		
		// Turning the defaults back on in their own batch lets the chart recompute min and max
		// before they are compared below.
		xAxis.setMinIsDefault(true);
		xAxis.setMaxIsDefault(true);
		
		chartPanel.setChartBatched(false);
		
		chartPanel.setChartBatched(true);
		
		if ((xAxis.getMin() != timeMin) || (xAxis.getMax() != timeMax)){
			
			int currScrollerVal = chartScroller.getValue();
			int currScrollerTime = timeMin+currScrollerVal; // current time that is the start of visible-window
						
			timeMin = (int)xAxis.getMin();
			timeMax = (int)xAxis.getMax();
			int timeLengthX  = timeMax - timeMin;
			
			scrollerLengthVisible = chartPanel.getMaxUnScrolledPoints() * graphResolutionInSeconds;
			
			// the new amount in the scroller that should be before 'currScrollerTime' should be the difference in this:
			int newScrollerVal = currScrollerTime-timeMin;
			if (newScrollerVal < 0){
				newScrollerVal = 0;
			}
								
			// The scroller is put back at the end of the new range, with the window resized from
			// the panel's current point limit.
			chartScroller.setValues((timeLengthX-scrollerLengthVisible), scrollerLengthVisible, 0, timeLengthX);
		}
		
		chartPanel.setChartBatched(false);
	}

	public JScrollBar getScroller() {		
		return chartScroller;		
	}

	/**
	 * After this, getScroller returns null and the axis methods must not be called.
	 */
	public void clean() {		
		chartScroller = null;		
	}
	
}
