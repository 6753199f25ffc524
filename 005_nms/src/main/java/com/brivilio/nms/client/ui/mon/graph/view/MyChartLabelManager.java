/*
 * Builds the text of chart value labels. The y value of a point is formatted by the y axis, or
 * replaced by the axis label generator's output, and is padded with a space on each side. When the
 * first model of the current view is a percentile model, or the graph uses the mobile subscriber
 * volume percentiles template, the label becomes HTML with a count in parentheses on a second
 * line. Dwell labels appear only when the chart shows value labels, and each auto-label generation
 * asks the chart panel to reapply label visibility.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.models.GraphCurrModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphPercentileModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphStackBarModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCDefaultChartLabelManager;
import com.klg.jclass.chart.JCPieChartFormat;

public class MyChartLabelManager extends JCDefaultChartLabelManager {
	
	GraphView graphView;
	
	
	/**
	 * @param parentGraphView
	 */
	public MyChartLabelManager(GraphView parentGraphView) {
		super();
		this.graphView = parentGraphView;
	}
	
	
	
	
	public String createAutoLabelText(ChartDataView chartDataView,
																int seriesIndex, 
																int pointIndex) {
    ChartDataViewSeries series = null;
		if (seriesIndex >= 0) {
			series = chartDataView.getSeries(seriesIndex);
			// Points outside either the x or the y range of the series get a single-space label
			// instead of a value.
			if (pointIndex < 0 || pointIndex >= series.maxXIndex() || pointIndex >= series.maxYIndex()) {
				return " ";
			}
		}  
    
    StringBuffer labelBuffer = new StringBuffer();
    double yValue = 0.0;
    String text ="";
    JCAxis yAxis = chartDataView.getYAxis();

    // the "other" slice of a pie chart
    if (seriesIndex == -10 && chartDataView.getChartType() == 11) {
      text = ((JCPieChartFormat)chartDataView.getChartFormat()).getOtherLabel();
    }
    else {
    	if (series != null) {
	      yValue = series.getY(pointIndex);
	      text = yAxis.getNumberFormatter().localize((""+yValue));
    	}
    }
    
    // A label generator takes precedence over both the formatted value and the pie "other" label;
    // with no series, yValue is still 0.0 here.
    if(yAxis.getLabelGenerator() != null) {
      Object obj =yAxis.getLabelGenerator().makeLabel(yValue,yAxis.getPrecision());
      if (obj instanceof String) {
        text = (String)obj;
      } else {
        text = obj.toString();
      }
    }
    
    labelBuffer.append(" ");
    labelBuffer.append(text);
    labelBuffer.append(" ");
    
    GraphPercentileModel percentileModel = getPercentileModel();
    if (percentileModel != null) {
	    HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();
		displayStr.appendString(labelBuffer.toString());
	    // Example: outside 95th-percentile mode, a label " 42 " for a group of 7 members gets a
	    // break and then (7).
	    if (!percentileModel.isIs95Percentile() ) {
	    	displayStr.appendBreak();
	    	int groupCount = percentileModel.getPercentileGroupMembersCount(seriesIndex);
	    	displayStr.appendString("(" + groupCount + ")");
	    }
	    return displayStr.getText();
    } else if (this.graphView.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue()==GraphTemplateName.GraphTemplateNameConstants.Mobile_Subs_Volume_percentiles_VALUE) {
		HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();
		displayStr.appendString(labelBuffer.toString());
	    displayStr.appendBreak();
	    // If the first model is neither of the two types below, the label still gets the break but
	    // no count.
	    GraphModel model = (GraphModel)this.graphView.getCurrentView().getMyModels().elementAt(0);
	    if (model instanceof GraphCurrModel) {
	    	double[] usersSeries = ((GraphCurrModel)model).getYSeries(seriesIndex, 1);
	    	// The count comes from the first element of the array, truncated toward zero, so 12.9
	    	// shows as (12); the stack-bar branch below indexes by pointIndex instead.
	    	int usersCount = new Double(usersSeries[0]).intValue();
	    	displayStr.appendString("(" + usersCount + ")");
	    }
	    if (model instanceof GraphStackBarModel) {
	    	double[] usersSeries = ((GraphStackBarModel)model).getYSeries(seriesIndex, 1);
	    	int usersCount = new Double(usersSeries[pointIndex]).intValue();
	    	displayStr.appendString("(" + usersCount + ")");
	    }
		return displayStr.getText();
	} else {
		return labelBuffer.toString();
	}
    
	}
	

	public boolean locateCurrentDwellLabel(int x, int y) {
		// Returning false skips the library's dwell-label lookup entirely when the parent panel
		// has value labels turned off.
		if (!isShowValueLabels()) {
			return false;
		}
		else {
			return super.locateCurrentDwellLabel(x,y);
		} 
	}

	private boolean isShowValueLabels() {
		return ((MyChart)parentChart).isShowValueLabels();
	}
	
	
	private GraphPercentileModel getPercentileModel() {		
		Object obj = this.graphView.getCurrentView().getMyModels().elementAt(0);
		if (obj instanceof GraphPercentileModel) {
			return (GraphPercentileModel)obj;
		} else {
			return null;
		}
	}

	public void generateAutoLabels(ChartDataView cdv) {
		super.generateAutoLabels(cdv);
		if (this.graphView.chartPanel != null) {	//on init will be null
			this.graphView.chartPanel.handleDisplayOfChartValueLabels(this.graphView.getShowAllDwellLabels());
		}
	}
	
	
	

}
