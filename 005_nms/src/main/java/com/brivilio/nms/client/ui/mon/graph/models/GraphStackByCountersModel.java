/*
 * Supplies chart data in which each counter in countersArr is one series and each stored element
 * is one point. getYSeries reads the latest sample of every element in the data store and converts
 * the chosen counter's value into the user's display unit. Point labels and the x-axis length come
 * from the GraphModel parent's own series, while series count and labels come from the counters.
 * Path, subject and optimal-unit queries give null, and the data source name is empty.
 */
package com.brivilio.nms.client.ui.mon.graph.models;

import com.brivilio.nms.client.ui.mon.graph.data.DataObj;
import com.brivilio.nms.client.ui.mon.graph.data.ElementData;
import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLogUtil;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.Vector;

public class GraphStackByCountersModel extends GraphModel
{

    public GraphStackByCountersModel(UserInfoDef userInfoDef, GraphDataSource graphDataSource, GraphView graphView)
    {
        super(userInfoDef, graphDataSource, graphView);
    }

    /**
     * Points are labelled with the parent class's series labels, since this class's own series are
     * the counters.
     */
    public String[] getPointLabels()
    {

        return super.getSeriesLabels();
    }

    /* for pie or bars there are no points- ignore the param 'serie' */
    public double[] getXSeries(int serie)
    {       
        // The length comes from GraphModel's series count, not this class's override, so x
        // positions line up with the points; for example, three points give {1, 2, 3}.
        double[] temp = new double[super.getNumSeries()];
        for (int i = 0; i < temp.length; i++)
            temp[i] = i+1;
        return temp;
    }

    public String getDataSourceName()
    {
        return "";
    }

    public int getNumSeries()
    {
        // One series per counter, and zero while countersArr has not been set.
        return countersArr == null ? 0 : countersArr.length;
    }
    public String[] getSeriesLabels()
    {                                
        Vector names = new Vector();

        // Labels follow countersArr order, so label i names the counter that getYSeries reads for
        // serie i.
        for (int i = 0; i < countersArr.length; i++)            
                names.addElement(countersArr[i].getName());

        return (String[]) names.toArray(
                                        new String[names.size()]);
    }

 
    public String getSeriesPath(int serieIndex)
    {
        return null;
    }
    

    public Subject getSeriesSubject(int serieIndex)
	{
		return null;
	}
    
    public double[] getYSeries(int serie)
    {
			
			SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();		
			if (subjectsMap == null)
			{
				return null;
			}
    			
			// One slot per point label, filled in the store's sorted key order, so the store must
			// hold no more elements than there are point labels.
			double[] result = new double[getPointLabels().length];
			int index = -1;
			String displayUnit = userInfoDef.getUnits();			
			Iterator i = subjectsMap.values().iterator();
			while (i.hasNext())
			{
				index++;
				ElementData  elementData = (ElementData) i.next();
				Vector samplesVec = elementData.getElementSamplesVec();
	            // Only the most recent sample of each element is used, and Vector.lastElement
	            // throws if the element has no samples.
	            ElementSample sample = (ElementSample) samplesVec.lastElement();            
	            SortedMap dataObjsMap = sample.getDataObjsMap();
	            // The value object is looked up by the element's own monitored element, the same
	            // key that produced the sample.
	            DataObj dataObj = (DataObj) dataObjsMap.get(
                                        elementData.getMonElem());
	            StatisticType counterType = getRequiredCounterByIndex(serie);
				MonLogUtil.log(logLevel, this.getClass(), "in StackByCountersModel getYseries: counter type is " + counterType.getName());
	            
				// The same counter, the one at index serie, is read from every element, so each
				// series holds one counter across all points.
				result[index] = getValueForDisplay( counterType, displayUnit, dataObj);
				MonLogUtil.log(logLevel, this.getClass(), "in StackByCountersModel getYseries: val is " + result[index]);
			}
			return result;
    }

	
    public String checkYSeriesForOptimalBytesUnit()
    {
		return null;
	}
	
	
	private StatisticType getRequiredCounterByIndex(int i)
	{
	   return countersArr[i];
	}

}
