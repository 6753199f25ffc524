/*
 * Renders the chart into a cached off-screen ARGB image and copies that image to the screen on
 * each paint. The image is rebuilt only when the library reports a change or the local change flag
 * is set, and recalc sets that flag. During a rebuild, the vertical grid is shown or hidden by
 * line density when the graph's display settings ask for a grid. The header label text is then
 * refreshed from the parent panel.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCGrid;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;

public  class MyChart extends JCChart  {
	
	/**
	 * Cached rendering of the whole chart; it stays null until the first paint with a non-empty
	 * size.
	 */
	protected Image bi = null;
	
	/**
	 * When true, the next paint rebuilds bi; this class itself only ever sets it to true.
	 */
	protected boolean myChartChangedFlag = true;

	private GraphChartPanel parentPanel = null;

	
	int counter = 0;
 
	
	/**
	 * @param chartType - the chart type
	 */
	public MyChart(GraphChartPanel chartPanel, int chartType) {
		super(chartType);
		this.parentPanel = chartPanel;
	}
 
	
	
	public void recalc() {
		setMyChartChangedFlag(true);
		CellRendererPane rendererPane = null;
		rendererPane = getChartArea().getCellRendererPane();
		if (rendererPane != null) {
			rendererPane.removeAll();
		}
		
		super.recalc();
	}	
	
     
		
		 
	public void paint(Graphics g) {
		counter++;
				
		Dimension size = getSize();
		// A zero width or height would make the BufferedImage constructor throw, so nothing is
		// drawn.
		if (size.width ==0 || size.height==0) return;
				
		if (bi == null || isAnyChange()) {
			Boolean isShowGrid = parentPanel.parentView.graphDef.getDisplayDef().getShowGrid();
			if (isShowGrid!=null && isShowGrid) {
				handleGrid();
			}
			
			bi = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
			Graphics biGraphics = bi.getGraphics();
			biGraphics.setClip(0,0,size.width,size.height); 		
			super.paint(biGraphics);
			biGraphics.dispose();
			
			boolean forChartDisplay = true;
			String headerStr = this.parentPanel.constructChartHeaderStr(forChartDisplay);
			(((JLabel)this.getHeader()))
			.setText(headerStr);
		}
		g.drawImage(bi, 0, 0, this.getBackground(), this);
	}	
			
	private boolean isAnyChange() {
		return isChanged() || myChartChangedFlag;
	}
			

	public void setMyChartChangedFlag(boolean chartChanged) {
		myChartChangedFlag = chartChanged;
	}


	protected boolean isShowValueLabels() {
		return this.parentPanel.isShowValueLabels();
	}
	
	
	private void handleGrid() {
		JCGrid xGrid = this.getDataView(0).getXAxis().getGrid(0);
		double currAxisLength = xGrid.getStopValue() - xGrid.getStartValue();
		// Example: an axis from 0 to 1000 with spacing 10 gives 100 lines, so a plot narrower than
		// 150 pixels hides the vertical grid.
		double currNumOfVerticalGridLines = currAxisLength/(this.getDataView(0).getXAxis().getGridSpacing());
		// hide the vertical grid when its lines would be packed too densely
		if ((getChartArea().plotRect.width) < (currNumOfVerticalGridLines * 1.5)) {
			this.getDataView(0).getXAxis().setGridVisible(false);
		}
		else {
			this.getDataView(0).getXAxis().setGridVisible(true);
		}
	}
	

	
	
	
}
