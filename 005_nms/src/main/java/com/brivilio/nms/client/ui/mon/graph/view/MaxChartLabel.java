/*
 * Chart label that also stores a float maximum in kilobytes for its owner to read and update.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.klg.jclass.chart.JCChartLabel;

@SuppressWarnings("serial")
public class MaxChartLabel extends JCChartLabel {

	float maxInKb = -1;
	
	public MaxChartLabel(String content) {		
		super(content);
		
	}

	protected float getMaxInKb() {
		return maxInKb;
	}

	protected void setMaxInKb(float maxInKb) {
		this.maxInKb = maxInKb;
	}
	
	
}
