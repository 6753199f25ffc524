/*
 * Turns the latest in/out utilization reading of a single element into stacked-bar data, splitting
 * each direction's bar into five segments: below min, regular, above the critical point, above
 * max, and the remaining room up to scope. initModel must run first; it copies thresholds and
 * direction flags from a UtilizationChartPanel and picks the bar mode. Each getYSeries call then
 * re-reads the first element's latest sample in setRealData, splits it with setDataValues, and
 * returns the asked category's segment for each bar. In half-duplex mode a single total counter is
 * used in place of in and out. getMinMaxPanel renders the max and optional min thresholds as HTML
 * labels, using the chart panel's unit conversion.
 */
package com.brivilio.nms.client.ui.mon.graph.models;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.data.DataObj;
import com.brivilio.nms.client.ui.mon.graph.data.ElementData;
import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.graph.view.UtilizationChartPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonLogUtil;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.Subject;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class GraphUtilizationModel extends GraphStackBarModel
{
    static final int IN_DIRECTION = 1;
    static final int OUT_DIRECTION = 2;

    /**
     * Bar layouts chosen by initModel from isIn and isOut; MODE_NONE yields no bars and null point
     * labels.
     */
    static final int MODE_ONLY_IN = 1;
    static final int MODE_ONLY_OUT = 2;
    static final int MODE_BOTH_IN_OUT = 3;
    static final int MODE_NONE = 4;

    /**
     * One label per series, in the same order as the array built by setDataValues: below min,
     * regular, critical, above max, and the empty remainder.
     */
    static String[] categories = {
                                 MonLabels.BELOW_MIN,
                                 MonLabels.REGULAR,
                                 MonLabels.ABOVE_90_PERCENT,
                                 "red",
                                 "white"};

    /**
     * Stays -1 until initModel copies the values from the chart panel.
     */
    float inMin = -1;
    float inMax = -1;

    float outMin = -1;
    float outMax = -1;

    /**
     * Min values used only for display; -1 means no minimum is set, which is what isInMin and
     * isOutMin test.
     */
    float inMinForMinMaxPanel = -1;
    float outMinForMinMaxPanel = -1;

    int inCriticPoint = -1;
    int outCriticPoint = -1;
    boolean isIn = false;
    boolean isOut = false;
    boolean halfDuplex = false;
    int elementsMode = -1;
    boolean isInMin = false;
    boolean isOutMin = false;
    /**
     * Latest readings in display units, overwritten on every setRealData call.
     */
    double realDataIn = 0.0;
    double realDataOut = 0.0;

    int scopeIn;
    int scopeOut;

    double belowMinVal;
    double aboveMinVal;
    double above90Val;
    double aboveMaxVal;

    /**
     * Five segment values per direction, rebuilt on every getYSeries call.
     */
    double[] inValues = null;
    double[] outValues = null;

    public GraphUtilizationModel(UserInfoDef userInfoDef, GraphDataSource dataSource,
                                 GraphView graphView) throws MonClientException
    {
        super(userInfoDef, dataSource, graphView);
    }

    /**
     * One label per bar, matching getNumOfBars; in half duplex the single bar is labelled as the
     * total.
     */
    public String[] getPointLabels()
    {
        switch (elementsMode)
        {
            case MODE_ONLY_IN:
                {
                    String[] labels = new String[1];
                    labels[0] = halfDuplex ? MonLabels.TOTAL_DIRECTION : MonLabels.IN_DIRECTION;
                    return labels;
                }
            case MODE_ONLY_OUT:
                {
                    String[] labels = new String[1];
                    labels[0] = MonLabels.OUT_DIRECTION;
                    return labels;
                }
            case MODE_BOTH_IN_OUT:
                {
                    String[] labels = new String[2];
                    labels[0] = MonLabels.IN_DIRECTION;
                    labels[1] = MonLabels.OUT_DIRECTION;

                    return labels;
                }
            default:
                return null;
        }
    }

    /**
     * Gives the fixed five categories once the store exists, and null before that.
     */
    public String[] getSeriesLabels()
    {
        SortedMap subjectsMap = graphDataSource.getGraphData().
                getElementsDataStore();
        if (subjectsMap == null)
        {
            return null;
        }

        return categories;
    }

    public int getNumSeries()
    {
        SortedMap subjectsMap = graphDataSource.getGraphData().
                getElementsDataStore();
        if (subjectsMap == null)
        {
            return 0;
        }

        // This is five whenever the store exists.
        return getSeriesLabels().length;
    }

    public double[] getXSeries(int serie)
    {
        // One 1-based x position per bar; there are none before initModel has set a mode.
        double[] temp = new double[getNumOfBars()];
        for (int i = 0; i < temp.length; i++)
        {
            temp[i] = i + 1;
        }
        return temp;
    }

    public double[] getYSeries(int serie)
    {
        // This method return the value of bar to display
        // serie - index of one of the 5 categories

        boolean isData = setRealData();
        if (isData == false)
        {
            return null;
        }
        // Splits the fresh readings with the thresholds copied in initModel, so initModel must
        // have run before this.
        setDisplayValues();

        if (elementsMode == MODE_BOTH_IN_OUT)
        {
            // With both directions, slot 0 holds the out value and slot 1 holds the in value.
            double[] result = new double[2];
            result[1] = inValues[serie];
            result[0] = outValues[serie];

            return result;
        }

        if (elementsMode == MODE_ONLY_IN)
        {
            double[] result = new double[1];
            result[0] = inValues[serie];
            return result;
        }

        if (elementsMode == MODE_ONLY_OUT)
        {
            double[] result = new double[1];
            result[0] = outValues[serie];
            return result;
        }

        // Reached for MODE_NONE, or when the mode is still -1 before initModel.
        return null;
    }

    public String getDataSourceName()
    {
        return MonLabels.LEVELS_STR;
    }

    /**
     * Must run before the chart asks for labels or series; until then elementsMode stays -1, so
     * labels are null and there are no bars.
     */
    public void initModel(UtilizationChartPanel utilPanel)
    {
        setMinMaxScope(utilPanel);
        if (isIn && isOut)
        {
            elementsMode = MODE_BOTH_IN_OUT;
        } else if (isIn && !isOut) {
            elementsMode = MODE_ONLY_IN;
        } else if (!isIn && isOut) {
            elementsMode = MODE_ONLY_OUT;
        } else {
            elementsMode = MODE_NONE;
        }
    }

    private void setMinMaxScope(UtilizationChartPanel utilPanel)
    {
        inMin = utilPanel.getInMin();
        inMax = utilPanel.getInMax();
        outMin = utilPanel.getOutMin();
        outMax = utilPanel.getOutMax();

        inMinForMinMaxPanel = utilPanel.getInMinForMinMaxPanel();
        outMinForMinMaxPanel = utilPanel.getOutMinForMinMaxPanel();

        isIn = utilPanel.isIn();
        isOut = utilPanel.isOut();

        halfDuplex = utilPanel.isHalfDuplex();

        // The -1 sentinel from the panel means no minimum is configured.
        isInMin = inMinForMinMaxPanel != -1;
        isOutMin = outMinForMinMaxPanel != -1;

        scopeIn = utilPanel.getScopeIn();
        scopeOut = utilPanel.getScopeOut();
        inCriticPoint = utilPanel.getInCriticPoint();
        outCriticPoint = utilPanel.getOutCriticPoint();
    }

    /**
     * Reads only the first entry of the store, so a non-null store must hold at least one element.
     * Returns false only when the store is null.
     */
    private boolean setRealData()
    {
        SortedMap subjectsMap = graphDataSource.getGraphData().
                getElementsDataStore();
        if (subjectsMap == null)
        {
            MonLogUtil.log(logLevel, this.getClass(),
                           "In getYSeries: data is currently null.");
            return false;
        }
        Set entrySet = subjectsMap.entrySet();
        Object[] entryArr = entrySet.toArray();
        Map.Entry entryObj = (Map.Entry) entryArr[0];

        ElementData elemData = (ElementData) entryObj.getValue();
        Vector samplesVec = elemData.getElementSamplesVec();
        ElementSample sample = (ElementSample) samplesVec.lastElement();
        MonLogUtil.log(logLevel, this.getClass(),
                       "getting dataObj of: " + sample.getMonElem().getDefiner().
                       getComparisonStr());
        DataObj dataObj = (DataObj) sample.getDataObjsMap().get(sample.getMonElem());

        String displayUnit = userInfoDef.getUnits();
        // Full duplex reads counters 0 and 1 for in and out. Half duplex reads counter 2 into
        // realDataIn only and leaves realDataOut unchanged.
        if (!halfDuplex)
        {
            realDataIn = getValueForDisplay(countersArr[0], displayUnit, dataObj);
            realDataOut = getValueForDisplay(countersArr[1], displayUnit, dataObj);
        } else {
            realDataIn = getValueForDisplay(countersArr[2], displayUnit, dataObj);
        }

        return true;
    }

    private void setDisplayValues()
    {
        // Fresh zero arrays mean an inactive direction yields zeros rather than stale segments.
        inValues = new double[5];
        outValues = new double[5];

        if (halfDuplex)
        {
            // Half duplex fills only the in bar, using the total value.
            inValues = setDataValues(realDataIn, inMax, inMin, inCriticPoint, scopeIn);
            return;
        }
        if (isIn)
            inValues = setDataValues(realDataIn, inMax, inMin, inCriticPoint, scopeIn);
        if (isOut)
            outValues = setDataValues(realDataOut, outMax, outMin, outCriticPoint, scopeOut);
    }

    /**
     * Splits a value into five stacked segments that fill the bar up to scope. For example, with
     * min 10, criticPoint 90, max 95 and scope 100, a value of 92 gives {0, 90, 2, 0, 8}. A value
     * of 120 is clipped to 100 and gives {0, 90, 5, 5, 0}.
     */
    protected double[] setDataValues(double bandwidth, float max, float min, int criticPoint, int scope)
    {
        double i = bandwidth;
        double belowMin = 0;
        double regular = 0;
        double critical = 0;
        double red = 0;
        double white = 0;

        // Clipping keeps the bar within scope, so the white remainder is never negative in the
        // ordered case.
        if ( i > scope)   // if bandwidth > scope (e.g. 120  >  100%) => i = scope
        	i = scope;

        // These are independent ifs, not else-ifs. With min <= criticPoint <= max exactly one
        // applies, and the first four segments add up to i.
        if (i <= min)
        {
            belowMin = i;
        }
        if (i > min && i <= criticPoint)
        {
            regular = i;
        }
        if (i > criticPoint && i <= max)
        {
            regular = criticPoint;
            critical = i - criticPoint;
        }
        if (i > max)
        {
            regular = criticPoint;
            critical = max - criticPoint;
            red = i - max;
        }
        white = scope - (belowMin + regular + critical + red);

        double[] temp =
                {
                belowMin, regular, critical, red, white};

        return temp;
    }


    /**
     * Bar count by mode, 0 before initModel or in MODE_NONE.
     */
    public int getNumOfBars()
    {
        switch (elementsMode)
        {
            case MODE_ONLY_IN:
            case MODE_ONLY_OUT:
                return 1;

            case MODE_BOTH_IN_OUT:
                return 2;

            default:
                return 0;
        }
    }

    // GETTERS SECTION
    public int getInCriticPoint()
    {
        return this.inCriticPoint;
    }

    public float getInMax()
    {
        return this.inMax;
    }

    public float getInMin()
    {
        return this.inMin;
    }

    public boolean isIn()
    {
        return this.isIn;
    }
    public boolean isInMin()
    {
        return this.isInMin;
    }

    public boolean isOut()
    {
        return this.isOut;
    }
    public boolean isOutMin()
    {
        return this.isOutMin;
    }
    
    public int getOutCriticPoint()
    {
        return this.outCriticPoint;
    }

    public float getOutMax()
    {
        return this.outMax;
    }
    public float getOutMin()
    {
        return this.outMin;
    }

    public double getRealDataIn()
    {
        return this.realDataIn;
    }

    public double getRealDataOut()
    {
        return this.realDataOut;
    }

    public int getScopeIn()
    {
        return this.scopeIn;
    }
    public int getScopeOut()
    {
        return this.scopeOut;
    }   
    /**
     * Categories have no subject of their own.
     */
    public Subject getSeriesSubject(int serieIndex)
	{
		return null;
	}


	/**
	 * Every bar maps to the parent's first series subject, since all bars come from the same
	 * element.
	 */
	public Subject getPointLabelSubject(int pointIndex)
	{		
    		return super.getSeriesSubject(0);
	}
	

    /**
     * Builds a panel of threshold labels. It casts the view's chart panel to
     * UtilizationChartPanel, which must be its real type, and uses that panel to convert each
     * threshold into the chosen bytes unit.
     */
    public JPanel getMinMaxPanel()
    {
        JPanel minMaxPanel = new JPanel();
        minMaxPanel.setLayout(new BorderLayout(0, 0));
        String infoTypeUnit = getUserInfoDef().getUnits();
        String bytesUnitSize = graphView.getGraphDef().getDisplayDef().getBytesUnit();
        String displayUnitStr = MonUtil.getDisplayStrForUnit(infoTypeUnit, 
        				graphView.getGraphDef().isVolumeReq(), bytesUnitSize);
        					
     		UtilizationChartPanel chartPanel = (UtilizationChartPanel) graphView.getChartPanel();
     		
        HtmlStringBuffer displayStrMax = GuiUtils.createHtmlStringBuffer();
        HtmlStringBuffer displayStrMin = null;
        if (isIn)
        {
        	String inMaxStr = halfDuplex ? MonLabels.TOTAL_MAX + ": " : MonLabels.IN_MAX + ": ";
			String inMaxValStr = "" + chartPanel.getRightUnitVal(inMax, bytesUnitSize);    		
        		// This local string shadows the float field inMax; the field itself was read on
        		// the line above.
        		String inMax = inMaxStr + inMaxValStr + " " + displayUnitStr;
            displayStrMax.appendString(inMax);
        }
        if (isOut)
        {
        		String outMaxValStr = "" + chartPanel.getRightUnitVal(outMax, bytesUnitSize);
            String outMax = MonLabels.OUT_MAX + ": " + outMaxValStr + " " + displayUnitStr;
            if (isIn)
            {
                displayStrMax.appendBreak(); // to display the string of outMax in new row
            }
            displayStrMax.appendString(outMax);
        }
        
        // displayStrMin stays null when no minimum is set, which selects the single-label layout
        // below.
        if ( isInMin || isOutMin )
        		displayStrMin = GuiUtils.createHtmlStringBuffer();

        // A direction's min is shown only when that direction is active and has a minimum.
        if (isIn && isInMin)
        {
        		String inMinStr = halfDuplex ? MonLabels.TOTAL_MIN + ": " : MonLabels.IN_MIN + ": ";
			String inMinValStr = "" + chartPanel.getRightUnitVal(inMinForMinMaxPanel, bytesUnitSize);    		
        		String inMin = inMinStr + inMinValStr  + " " + displayUnitStr;
            displayStrMin.appendString(inMin);
        }
        if (isOut && isOutMin)
        {
            if (isIn)
            {
                displayStrMin.appendBreak(); // to display the string of outMin in new row
            }
            String outMinValStr = "" + chartPanel.getRightUnitVal(outMinForMinMaxPanel, bytesUnitSize);
            String outMin = MonLabels.OUT_MIN + ": " + outMinValStr  + " " + displayUnitStr;
            displayStrMin.appendString(outMin);
        }

        JLabel maxLabel = displayStrMax == null ? null : 
        		new JLabel(displayStrMax.getText());

        JLabel minLabel = displayStrMin == null ? null : 
        		new JLabel(displayStrMin.getText());

        // empty border ( top, left, bottom, right )
        Border emptyBorder = BorderFactory.createEmptyBorder(3, 5, 3, 5);
        // With only max values, the max label sits on the east edge. With mins, max takes the
        // center and min takes the east edge.
        if (minLabel == null)
        {
        		maxLabel.setBorder(emptyBorder);
        		minMaxPanel.add(maxLabel, BorderLayout.EAST); 
        }
        else
        {
		maxLabel.setBorder(emptyBorder);
		minMaxPanel.add(maxLabel, BorderLayout.CENTER);
		minLabel.setBorder(emptyBorder);
		minMaxPanel.add(minLabel, BorderLayout.EAST);	
        }
        
        

        return minMaxPanel;
    }
    
    
    public boolean isHalfDuplex()
    {
        return this.halfDuplex;
    }
}
