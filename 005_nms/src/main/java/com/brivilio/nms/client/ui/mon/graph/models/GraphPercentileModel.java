/*
 * Builds legend labels and titles for percentile graphs on top of GraphCurrModel. The constructor
 * reads two flags from the graph template, whether it is a 95th-percentile graph and whether it is
 * the protocol percentile template, and these flags steer every later choice. Labels follow the
 * sorted order of the elements store. For plain percentile graphs each label gets the group member
 * count, read from counter 1 of the subject's last sample, and optionally the counter 0 value in
 * brackets. Protocol graphs instead append the same counts to the superclass labels.
 */
package com.brivilio.nms.client.ui.mon.graph.models;

import com.brivilio.nms.client.ui.mon.graph.data.DataObj;
import com.brivilio.nms.client.ui.mon.graph.data.ElementData;
import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonLogUtil;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.Subject;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Vector;

public class GraphPercentileModel extends GraphCurrModel
{
    /**
     * Set once in the constructor; when true, only the first subject in sorted order is labelled
     * and the data source name is the bare percentiles label.
     */
    boolean is95Percentile = false;
    /**
     * True only when the template name equals Percentile_Protocols; such graphs take their labels
     * from the superclass.
     */
    boolean isPercentileProtocols = false;

    public GraphPercentileModel(UserInfoDef userInfoDef, GraphDataSource dataSource, GraphView graphView)
    {
        super(userInfoDef, dataSource, graphView);
        is95Percentile = graphView.getGraphDef().getGraphTemplate().is95PercentileGraph();

        isPercentileProtocols = graphView.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Percentile_Protocols.getName());

        // Protocol graphs leave the comparator's display sorting as it was; all others sort by
        // PercentileOrder.
        if(!isPercentileProtocols)
            myComparator.setDisplaySortingFeatures("PercentileOrder");
    }

    public String[] getSeriesLabels()
    {
        if(isPercentileProtocols)
            return getSeriesLabelsForProtocols();

        MonLogUtil.log(logLevel, getClass(), "in getSeriesLabels");
        long testTime = System.currentTimeMillis();

        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if (subjectsMap == null)
        {
            MonLogUtil.log(logLevel, getClass(), "In getSeriesLabels: data is currently null.");
            return null;
        }

        // Sorting happens before reading entries, and the store is fetched again afterwards so
        // iteration and the later index lookups see the same sorted order.
        verifySort();

        if (subjectsMap.isEmpty())
        {
            MonLogUtil.log(logLevel, getClass(), "In getSeriesSubject: after verifySort, data is currently null.");
            return null;
        }

        boolean showValuesInLegends = graphView.getParentGraphObj().isShowValuesInLegends();

        Vector<String> values = null;
        Vector<Integer> counts = new Vector<Integer>();
        subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        int subjectsNum = subjectsMap.size();

        Vector<String> labels = new Vector<String>();

        // Position of the current subject in the sorted store; getPercentileGroupMembersCount uses
        // it to find the same entry again.
        int legendIndex = 0;

        if(showValuesInLegends)
        {
            values = new Vector<String>();
        }

        Iterator i = subjectsMap.entrySet().iterator();
        while(i.hasNext())
        {
            Map.Entry entry = (Map.Entry) i.next();

            Subject subject = (Subject) entry.getKey();
            String label = MonUtil.getNameByConventionForSerie(subject.getType(), subject.getDefiner(), "percentile");
            // Plain percentile branch: every subject gets a label, a member count and, when
            // enabled, a value.
            if(!is95Percentile) // percentiles
            {
                label = MonLabels.SIMPLE_PERCENTILES_LBL + " " + label;
                int count = getPercentileGroupMembersCount(legendIndex);
                counts.addElement(count);
                labels.addElement(label);

                legendIndex++;
                if(showValuesInLegends)
                {
                    ElementData elemData = (ElementData) entry.getValue();
                    double value = getElementValue(elemData);
                    values.addElement(value + "");
                }
            }
            else
            {
                MonLogUtil.log(logLevel, getClass(), "serie label: " + label);
                labels.addElement(label);
                if(showValuesInLegends)
                {
                    ElementData elemData = (ElementData) entry.getValue();
                    double value = getElementValue(elemData);
                    values.addElement(value + "");
                }
                // A 95th-percentile graph shows one series, so the loop stops after the first
                // subject and no counts are collected.
                break;
            }
        }

        // Label, value and count line up by index. Example: label "P x", value 12.5, count 40
        // gives "P x [12.5] (40)"; in 95th-percentile mode counts is empty, so only " [12.5]" is
        // added.
        if(showValuesInLegends)
        {
            int vecSize = labels.size();
            for(int labelIndex = 0; labelIndex < vecSize; labelIndex++)
            {
                String finalLabel = labels.elementAt(labelIndex);
                String addition =  " [" + values.elementAt(labelIndex) + "]";
                if(!counts.isEmpty())
                {
                    int count = counts.elementAt(labelIndex).intValue();
                    if(count >= 0)
                        addition = addition + " (" + count + ")";
                }
                labels.setElementAt(finalLabel + addition, labelIndex);
            }
        }
        else
        {
            // Without values only the count is appended, and a label is left as it is when the
            // count is negative.
            int vecSize = labels.size();
            for(int labelIndex = 0; labelIndex < vecSize; labelIndex++)
            {
                String finalLabel = labels.elementAt(labelIndex);
                String addition = "";
                if(!counts.isEmpty())
                {
                    int count = counts.elementAt(labelIndex).intValue();
                    if(count >= 0)
                    {
                        addition = " (" + count + ")";
                        labels.setElementAt(finalLabel + addition, labelIndex);
                    }
                }
            }
        }

        MonLogUtil.log(logLevel, getClass(), "out getSeriesLabels; took " + (System.currentTimeMillis() - testTime));

        // The array is sized to the number of subjects, so with three subjects in 95th-percentile
        // mode Vector.toArray returns the one label followed by null entries.
        return labels.toArray(new String[subjectsNum]);
    }

    /**
     * Appends each series' group member count to the superclass label, such as label "A" with
     * count 12 giving "A (12)"; returns null when the superclass has no labels.
     */
    public String[] getSeriesLabelsForProtocols()
    {
        MonLogUtil.log(logLevel, getClass(), "in getSeriesLabelsForProtocols");
        long testTime = System.currentTimeMillis();

        String[] regularLabels = super.getSeriesLabels();
        if(regularLabels == null)
            return null;

        String[] labels = new String[regularLabels.length];
        int count = 0;
        for(int legendIndex = 0; legendIndex < regularLabels.length; legendIndex++)
        {
            count = getPercentileGroupMembersCount(legendIndex);
            String countStr = count >= 0 ? " (" + count + ")" : "";
            String label = regularLabels[legendIndex] + countStr;
            MonLogUtil.log(logLevel, getClass(), "serie label: " + label);
            labels[legendIndex] = label;
        }

        MonLogUtil.log(logLevel, getClass(), "out getSeriesLabels; took " + (System.currentTimeMillis() - testTime));

        return labels;
    }

    /**
     * This model supplies no point labels.
     */
    public String[] getPointLabels()
    {
        return null;
    }

    /**
     * The title names what the bracketed counts mean. Example: the host average bandwidth type on
     * a non-protocol graph gives the percentiles label followed by " (" +
     * MonLabels.NUMBER_OF_HOSTS + ")"; other types use NUMBER_OF_SUBSCRIBERS.
     */
    public String getDataSourceName()
    {
        if(is95Percentile)
            return MonLabels.SIMPLE_PERCENTILES_LBL;

        String groupCountStr;
        if(userInfoDef.getUserInfoType().getValue() == UserInfoType.UserInfoTypeConstants.PERCENTILE_HOST_AVG_BANDWIDTH_VALUE)
            groupCountStr = MonLabels.NUMBER_OF_HOSTS;
        else
            groupCountStr = MonLabels.NUMBER_OF_SUBSCRIBERS;

        if(isPercentileProtocols)
            return MonLabels.PROTOCOL_SUBJECT_TYPE + " (" + groupCountStr + ")";

        return MonLabels.SIMPLE_PERCENTILES_LBL + " (" + groupCountStr + ")";
    }
	
	
	/**
	 * Any failure, such as a null store, an index past the entries or a subject with no samples,
	 * is printed and turns into a count of 0, so the legend still shows "(0)".
	 */
	public int getPercentileGroupMembersCount(int legendIndex)
	{
        // counter 1 holds the number of group members
        int counterIndex = 1;
        int count = 0;
        try
        {
            double[] retVal = getYSeriesForCounter(legendIndex, counterIndex);
            count = new Double(retVal[0]).intValue();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            count = 0;
        }
        return count;
	}	
	
    /**
     * Picks the entry at the given position of the sorted store, takes its last sample and the
     * DataObj stored under that sample's monitored element, and converts the selected counter for
     * display. The result always holds one value. Throws when the index is out of range or the
     * sample vector is empty, which the caller catches.
     */
    private double[] getYSeriesForCounter(int index, int counterIndex)
    {
        MonLogUtil.log(logLevel, getClass(), "In getYSeriesForCounter for counter number " + counterIndex);
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if (subjectsMap == null)
        {
            MonLogUtil.log(logLevel, getClass(), "In getYSeriesForCounter: data is currently null.");
            return null;
        }

        verifySort();
        subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        Set entrySet = subjectsMap.entrySet();
        Object[] entryArr = entrySet.toArray();
        Map.Entry entryObj = (Map.Entry) entryArr[index];

        ElementData elemData = (ElementData) entryObj.getValue();

        Vector samplesVec = elemData.getElementSamplesVec();
        ElementSample sample = (ElementSample) samplesVec.lastElement();


        MonLogUtil.log(logLevel, getClass(), "getting dataObj of: " + sample.getMonElem().getDefiner().getComparisonStr());

        DataObj dataObj = (DataObj) sample.getDataObjsMap().get(sample.getMonElem());
        Vector<Double> doubleObjsVec = new Vector();

        String displayUnit = userInfoDef.getUnits();
        // Counter 1 is a member count, so it is displayed in "number" units rather than the user's
        // chosen units.
        if(counterIndex == 1)
            displayUnit = "number";
        Double obj = new Double(getValueForDisplay(countersArr[counterIndex], displayUnit, dataObj));
        MonLogUtil.log(logLevel, getClass(), "in getYSeriesForCounter: for counter: " + countersArr[counterIndex] + ", val is " + obj.longValue());

        doubleObjsVec.addElement(obj);

        int num = doubleObjsVec.size();
        double[] arr = new double[num];
        for (int i = 0; i < num; i++)
        {
            arr[i] = doubleObjsVec.elementAt(i).doubleValue();
        }
        return arr;
    }

    public boolean isIs95Percentile()
    {
        return is95Percentile;
    }

    /**
     * Value of counter 0 from the element's last sample in the user's units; this is the figure
     * shown in brackets in the legend.
     */
    private double getElementValue(ElementData elemData)
    {
        Vector samplesVec = elemData.getElementSamplesVec();
        ElementSample sample = (ElementSample) samplesVec.lastElement();

        DataObj dataObj = (DataObj) sample.getDataObjsMap().get(sample.getMonElem());

        String displayUnit = userInfoDef.getUnits();

        return getValueForDisplay(countersArr[0], displayUnit, dataObj);
    }
}
