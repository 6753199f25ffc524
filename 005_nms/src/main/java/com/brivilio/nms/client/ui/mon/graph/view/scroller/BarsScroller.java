/*
 * Drives a horizontal scroll bar over a stacked bar chart's x axis, where scroller units are bar
 * indexes. init sizes the bar from the panel's bar count and shows it only when not all bars fit.
 * It then calls updateChartAxis, which moves the axis window to the scroller value.
 * updateValuesIfNeeded simply reruns init.
 */
package com.brivilio.nms.client.ui.mon.graph.view.scroller;

import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.view.GraphChartPanel;
import com.klg.jclass.chart.JCAxis;

import javax.swing.JScrollBar;

public class BarsScroller implements ChartScrollerIf {
	
	JScrollBar chartScroller = null;
	GraphChartPanel chartPanel = null;
	JCAxis xAxis = null;
			
	int barsMin;
	int barsMax;
	int scrollerLengthVisible;
	int prefVisibleBarsNum = -1;
	
	public BarsScroller(GraphChartPanel chartPanel, JCAxis chartXaxis){		
		this.chartPanel = chartPanel;
		this.xAxis = chartXaxis;
		prefVisibleBarsNum = OpenGraphFlowMgr.getInstance().getMonTemplates().getUnscrolledBarsNum();
		chartScroller = new JScrollBar(JScrollBar.HORIZONTAL);
		chartScroller.setVisible(false);
	}	

	public void init(){
		
		xAxis.setPlacement(1);
		xAxis.setMinIsDefault(false);
		xAxis.setMaxIsDefault(false);
		xAxis.setOriginIsDefault(false);
		xAxis.setOrigin(0);
		barsMin = 0;
		barsMax = chartPanel.getAllBarsNumForStackBarGraph();		
		int barsLengthX  = barsMax - barsMin;		
		// barsLengthX equals barsMax here, so this is about prefVisibleBarsNum: 10 preferred of 40
		// bars gives ceil(0.25*40)=10; with 0 bars the product is NaN, the cast gives 0, and the
		// bar stays hidden.
		scrollerLengthVisible = (int) Math.ceil(((float)prefVisibleBarsNum/(float)barsMax)*barsLengthX);
		chartScroller.setValues(0, scrollerLengthVisible, 0, barsLengthX);
		chartScroller.setBlockIncrement(3);
		if (chartScroller.getVisibleAmount() >= chartScroller.getMaximum()){
			chartScroller.setVisible(false);
		}else{
			chartScroller.setVisible(true);
		}
		
		updateChartAxis();	
	}
	
	public JScrollBar getScroller(){
		return chartScroller;		
	}

	public void updateChartAxis() {
		
		chartPanel.getChart().getLegend().setVisible(false);
		chartPanel.getChart().setBatched(true);
		
		double axisMin = chartScroller.getValue();
		// The window ends one past the visible count: value 5 with 10 visible sets the axis to
		// 5..16.
		double axisMax = axisMin+scrollerLengthVisible+1;
		xAxis.setMin(axisMin);
		xAxis.setMax(axisMax);
		
		chartPanel.getChart().setBatched(false);		
		chartPanel.getChart().getLegend().setVisible(true);
	}
	
	public void updateValuesIfNeeded(){
		
		init();
	}

	public void clean() {
		
	}
	
}
