/*
 * Shared contract letting chart panels embed, sync, refresh and release any scroller.
 */
package com.brivilio.nms.client.ui.mon.graph.view.scroller;

import javax.swing.JScrollBar;

public interface ChartScrollerIf {

	public JScrollBar getScroller();
	
	public void updateChartAxis();
	
	public void updateValuesIfNeeded();
	
	public void clean(); 
	
}
