/*
 * One-row table for a utilization graph that shows, for each bar, its measured value and that
 * value as a rounded percentage of the bar's maximum. All data comes from the first model of the
 * first subview. Its isIn/isOut flags decide the layout: an in model fills in columns 0–1 and out
 * columns 2–3, while an out model fills only columns 0–1. checkTableValuesForOptimalBytesUnit
 * reads the value columns with the display bytes unit set to Kb, then leaves the chosen unit in
 * the graph's display definition, which column headings read.
 */
package com.brivilio.nms.client.ui.mon.graph.models.table;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphUtilizationModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphSubView;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;

public class GraphTableUtilizationModel extends GraphTableModel
{
	/**
	 * Label for the first bar, recomputed on every getColumnName call from the model's half-duplex
	 * flag, together with halfDuplex.
	 */
	String inBarLabel = null;
	
	boolean halfDuplex = false;
	
	public GraphTableUtilizationModel(GraphSubView[] subViews, GraphDataSource dataSource, GraphView graphView)
	{
		super(subViews, dataSource, graphView);		
	}
	
	public int getColumnCount()
	{
        Vector models = subViews[0].getMyModels();
        if (models == null)
            return 0;
		// two columns per bar: value and percent of max
		return (2 * ((GraphUtilizationModel)models.elementAt(0)).getNumOfBars());
	}

	public int getRowCount()
	{
        Vector models = subViews[0].getMyModels();
        if (models == null)
            return 0;
		// There is always exactly one row once a model exists.
		return 1;
	}
	
	/**
	 * Mb divides once by kiloVal and Gb divides by kiloVal squared, both rounded to three decimals
	 * half-up; Kb and any other unit string return the value unchanged.
	 */
	private double getRightUnitVal(double value, String bytesUnitSize)
	{
		if (bytesUnitSize.equals("Kb"))
		{
			return value; // value is already in Kb
		}
		if (bytesUnitSize.equals("Mb"))
		{
			value = value / GraphModel.kiloVal;
			// new BigDecimal(double) takes the exact binary value, so the half-up rounding works
			// on that exact number.
			BigDecimal bd = new BigDecimal(value);
			value = bd.setScale(3,RoundingMode.HALF_UP).doubleValue();
			return value;
		}
		if (bytesUnitSize.equals("Gb"))
		{
			value = value / (GraphModel.kiloVal * GraphModel.kiloVal);
			BigDecimal bd = new BigDecimal(value);
			value = bd.setScale(3,RoundingMode.HALF_UP).doubleValue();
			return value;
		}
		// default
		return value;
	}
	
	public Object getValueAt(int row, int col)
	{
        Vector models = subViews[0].getMyModels();
        if (models == null)
            return null;
		
		GraphUtilizationModel model = 
			(GraphUtilizationModel)models.elementAt(0);
		
		// Values are converted with the model's own bytes unit size, not the display definition's.
		String bytesUnitSize = model.getBytesUnitSize();
		
		if (model.isIn())
		{
			if (col == 0)
			{
				return new Double(getRightUnitVal(model.getRealDataIn(), bytesUnitSize));							
			}
			else if (col == 1)
			{
				double bVal = model.getRealDataIn();
				float inMax = model.getInMax();
				// Percentages use the raw value before unit conversion, so the unit has no effect:
				// 750 over a maximum of 1000 gives 75.0, rounded to 75.
				int inPercent = Math.round((float) ((bVal * 100) / inMax));
				return new Integer(inPercent);				
			}			
			else if (col == 2)
			{
				return new Double(getRightUnitVal(model.getRealDataOut(), bytesUnitSize));
			}
			else if (col == 3)
			{
				double bVal = model.getRealDataOut();
				float outMax = model.getOutMax();
				int outPercent = Math.round((float) ((bVal * 100) / outMax));
				return new Integer(outPercent);				
			}			
			else
			{
				return null;
			}
		}
		else if (model.isOut())
		{
			if (col == 0)
			{
				return new Double(getRightUnitVal(model.getRealDataOut(), bytesUnitSize));
			}
			else if (col == 1)
			{
				double bVal = model.getRealDataOut();
				float outMax = model.getOutMax();
				int outPercent = Math.round((float) ((bVal * 100) / outMax));
				return new Integer(outPercent);				
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}
	
	public String getColumnName(int col)
	{
        Vector models = subViews[0].getMyModels();
     	if (models == null)
        	return null;
		
		GraphUtilizationModel model = 
			(GraphUtilizationModel)models.elementAt(0);

		String infoTypeUnit = model.getUserInfoDef().getUnits();// Mb,kb,sec,etc
		String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, parentView.getGraphDef().isVolumeReq(), 
                                                             parentView.getGraphDef().getDisplayDef().getBytesUnit());
		
		halfDuplex = model.isHalfDuplex();
		// For a half-duplex model the first bar is labelled as total bandwidth; otherwise it is
		// labelled as in bandwidth.
		inBarLabel = halfDuplex ? 
				MonLabels.TOTAL_BANDWIDTH_USER_INFOTYPE :  MonLabels.IN_BANDWIDTH_USER_INFOTYPE;
		
		if (model.isIn())
		{
			if (col == 0)
			{
				return inBarLabel + " (" + displayUnitStr + ")";				
			}
			else if (col == 1)
			{
				return inBarLabel + " (" + MonLabels.PERCENT_OF_MAX + ")"; 
			}
			else if (col == 2)
			{
				return MonLabels.OUT_BANDWIDTH_USER_INFOTYPE + " (" + displayUnitStr + ")";				
			}
			else if (col == 3)
			{
				return MonLabels.OUT_BANDWIDTH_USER_INFOTYPE + " (" + MonLabels.PERCENT_OF_MAX + ")"; 
			}
			else
			{
				return null;
			}
		}
		else if (model.isOut())
		{
			if (col == 0)
			{
				return MonLabels.OUT_BANDWIDTH_USER_INFOTYPE + " (" + displayUnitStr + ")";				
			}
			else if (col == 1)
			{
				return MonLabels.OUT_BANDWIDTH_USER_INFOTYPE + " (" + MonLabels.PERCENT_OF_MAX + ")"; 
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}


	public JPanel getMinMaxPanel()
    {
        Vector models = subViews[0].getMyModels();
        if (models == null)
            return null;
        
        GraphUtilizationModel model = 
                (GraphUtilizationModel)models.elementAt(0);
        return model.getMinMaxPanel();
    }
  

	/**
	 * Returns true only if some sampled value is above zero. In that case the display bytes unit
	 * is set to the largest unit any value needs; otherwise the unit in place before the check is
	 * restored.
	 */
	public boolean checkTableValuesForOptimalBytesUnit()
	{
		final byte kbUnit = 1;
		final byte mbUnit = 2;
		final byte gbUnit = 3;

		byte optimalUnit = kbUnit;
		byte currentUnit = kbUnit;
		double orgValue = 0.0;
		int col;

		ArrayList<Integer> relevantCols;
		int rowsNum, row, i;
		boolean realChecking = false;
		String beforeCheckBytesUnit;

		rowsNum = getRowCount();
		beforeCheckBytesUnit = parentView.getGraphDef().getDisplayDef().
				getBytesUnit();

		for(row=0;row < rowsNum ;row++)
		{
			parentView.getGraphDef().getDisplayDef().setBytesUnit("Kb");
			relevantCols = getRelevantColsForAutomaticUnitCheck();
			for (i=0;i < relevantCols.size();i++)
			{
				col = relevantCols.get(i).intValue();
				// Columns 0 and 2 are value columns, and those return Double, so the cast matches
				// them.
				orgValue = (Double)getValueAt(row, col);
				if (orgValue > 0.0)
				{
					realChecking = true;
				}
				currentUnit = GraphModel.getOptimalUnitForValue(orgValue);
			    // Gb is the largest unit, so the first Gb value ends the scan at once. Mb only
			    // raises optimalUnit, which never drops back to Kb.
			    if (currentUnit == gbUnit)
			    {
				    optimalUnit = gbUnit;
				    parentView.getGraphDef().getDisplayDef().
						    setBytesUnit(GraphModel.getStrUnit(optimalUnit));
				    return realChecking;
			    }
			    else
			    {
			        if (currentUnit == mbUnit)
			        {
			    	    optimalUnit = mbUnit;
			        }
			    }
			}
		}

		// If every value was zero, for example 0.0 and 0.0, the unit saved before the loop is put
		// back and false is returned.
		if (realChecking)
		{
	        parentView.getGraphDef().getDisplayDef().
	        		       setBytesUnit(GraphModel.getStrUnit(optimalUnit));				
	        return true;
		}
		else
		{	
			parentView.getGraphDef().getDisplayDef().setBytesUnit(beforeCheckBytesUnit);
			return false;
		}
	}

	protected ArrayList<Integer> getRelevantColsForAutomaticUnitCheck()
	{
		int colsNum = getColumnCount();
		ArrayList<Integer> relevantCols = new ArrayList<Integer>();
		
		// The column with values 
		relevantCols.add(new Integer(0));
		
		// if it's two bars, also consider the out-bandwidth value column
		if (colsNum == 4)
		{
			relevantCols.add(new Integer(2));
		}
		return relevantCols;
	}
}
