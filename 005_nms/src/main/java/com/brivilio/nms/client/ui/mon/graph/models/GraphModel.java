/*
 * Adapts one graph's monitoring data to the chart library's data model. Series are the subject
 * keys of the data source's current sorted element store, and labels, counts, subjects and sample
 * times are read from that store on each call. Most readers call verifySort first and then fetch
 * the store again. Value helpers turn raw counters into display numbers: bytes become Kb volumes
 * or Kbit/sec rates, and then Mb or Gb, using kiloVal, a static divisor shared by every model.
 * clean must be the last call, because it nulls the references every reader uses.
 */
package com.brivilio.nms.client.ui.mon.graph.models;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.data.DataObj;
import com.brivilio.nms.client.ui.mon.graph.data.ElementData;
import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.models.comparators.MonComparator;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonLogUtil;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataSupport;
import com.klg.jclass.chart.LabelledChartDataModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.Vector;

/**
 * Listener handling for both the fire methods and getChartDataManager goes through the single
 * ChartDataSupport held in support.
 */
public abstract class GraphModel implements ChartDataModel,
                                            LabelledChartDataModel, ChartDataManageable {

    UserInfoDef userInfoDef = null;
    /**
     * Counters for the user info type, looked up once in the constructor.
     */
    StatisticType[] countersArr = null;
    GraphDataSource graphDataSource;
    GraphView graphView;
    /**
     * getChartDataManager returns this same object, and every fire method sends through it, so the
     * chart and the events share one instance.
     */
    ChartDataSupport support = new ChartDataSupport(this);
    /**
     * Level passed to every MonLogUtil.log call in this class.
     */
    int logLevel = 3;
    /**
     * Stays null unless a subclass assigns it, and while it is null setDisplayOrder does nothing.
     */
    MonComparator myComparator = null;
    /**
     * Divisor between byte units. It is static, so all models share it: each constructor reloads
     * it from the templates, and the static helpers load it lazily while it still holds -1.
     */
    public static int kiloVal = -1;
    boolean demo = false;

    /**
     * Unit codes that getOptimalUnitForValue returns and getStrUnit turns into text; UNDEFINED
     * maps to Kb there.
     */
    public final static byte UNDEFINED = 0;
    public final static byte KB_UNIT = 1;
    public final static byte MB_UNIT = 2;
    public final static byte GB_UNIT = 3;

    /**
     * Thresholds in Kb used by getOptimalUnitForValue: values from 5000 up choose Mb, and values
     * from 1000000 up choose Gb.
     */
    private final static double GB_RAF = 1000000.0;
    private final static double MB_RAF = 5000.0;

    /**
     * userInfoDef must be non-null, since its type is read here to pick the counters. Reading
     * kiloVal here also refreshes the value shared by every other model.
     */
    public GraphModel(UserInfoDef userInfoDef, GraphDataSource graphDataSource, GraphView graphView) {
        this.userInfoDef = userInfoDef;
        this.graphDataSource = graphDataSource;
        this.graphView = graphView;
        kiloVal = OpenGraphFlowMgr.getInstance().getMonTemplates().getBandKiloValue();
        countersArr = UserInfoType.getCountersForUserInfoType(userInfoDef.getUserInfoType());
    }

    /**
     * Tells chart listeners the data changed, but only when the view allows chart events;
     * otherwise nothing is sent.
     */
    public void fireEventToChart() throws MonClientException {
        if (graphView.isAllowChartEvent()) {
            support.fireChartDataEvent(12, 0, 0);
        }
    }

    /**
     * Sends the same event as fireEventToChart, under the same view check.
     */
    public void fireResetEventToChart() throws MonClientException {
        if (graphView.isAllowChartEvent()) {
            support.fireChartDataEvent(12, 0, 0);
        }
    }

    /**
     * newType goes in as the event's first argument, and the event is suppressed under the same
     * view check as the other fire methods.
     */
    public void fireChangeChartTypeEventToChart(int newType) throws MonClientException {
        if (graphView.isAllowChartEvent()) {
            support.fireChartDataEvent(14, newType, 0);
        }
    }

    //  ChartDataModel interface implemented methods:
    public String[] getSeriesLabels() {
        MonLogUtil.log(logLevel, this.getClass(), "in getSeriesLabels");
        long testTime = System.currentTimeMillis();

        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();

        // A null store means no data has arrived yet, and the chart then gets null labels.
        if (subjectsMap==null) {
            MonLogUtil.log(logLevel, this.getClass(), "In getSeriesLabels: data is currently null.");
            return null;
        }

        // verifySort is a hook that does nothing here; a subclass may reorder the store in it, so
        // the store is fetched again below before labels are built.
        verifySort();
        if (subjectsMap.isEmpty()) {
            MonLogUtil.log(logLevel, this.getClass(), "In getSeriesSubject: after verifySort, data is currently null.");
            return null;
        }
        subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        int subjectsNum = subjectsMap.size();
        Vector<String> labels = new Vector<String>();

        Subject subject = null; // used also outside of loop
        String label;
        String nameConvention = graphView.getCurrentNameConvention();
        Iterator i = subjectsMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            subject = (Subject)entry.getKey();
            label = MonUtil.getNameByConventionForSerie(subject.getType(), 
                                                        subject.getDefiner(), 
                                                        nameConvention,
                                                        graphView.getGraphDef());
            MonLogUtil.log(logLevel, this.getClass(), "serie label: " + label);
            labels.addElement(label);
        }
        
        // After the loop, subject holds the last key in map order, so only that subject's type
        // decides whether rule labels are checked for clashes.
        if (subject.getType().isRule()) {           
            if (nameConvention.equals("Name Only")) {
                // Identical short names would leave series indistinguishable. If any two labels
                // match, all of them are rebuilt with the longer Path from Pipe convention.
                boolean isSameName = checkSameName(labels,0);
                if (isSameName) {
                    labels.removeAllElements();
                    Iterator i1 = subjectsMap.entrySet().iterator();
                    while (i1.hasNext()) {
                        Map.Entry entry = (Map.Entry)i1.next();
                        subject = (Subject)entry.getKey();
                        // The rebuild stops at the first non-rule subject, so any later subjects
                        // get no label, and the slots for them in the returned array stay null.
                        if (!subject.getType().isRule())
                            break;
                        nameConvention = "Path from Pipe";
                        label = MonUtil.getNameByConventionForSerie(subject.getType(), subject.getDefiner(), nameConvention);
                        MonLogUtil.log(logLevel, this.getClass(), "serie label: " + label);
                        labels.addElement(label);
                    }
                }
            }
        }

        // For the Statistics template with a group selected, the computed labels are dropped, and
        // the one series is labelled with the group's target name.
        if (graphView.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Statistics.getName())) {
            if (graphView.getGraphDef().getGraphTreeSelectedItem().isGroup()) {
                String[] groupLabels = new String[1];
                groupLabels[0] = graphView.getGraphDef().getGraphTreeSelectedItem().getGraphTargetName();
                return groupLabels;

            }
        }

        MonLogUtil.log(logLevel, this.getClass(), "out getSeriesLabels; took " +
                       (System.currentTimeMillis() - testTime));

        // The array is sized to the store, so it holds exactly one label per subject unless the
        // rebuild above stopped early.
        return labels.toArray(new String[subjectsNum]);
    }

    public String[] getPointLabels() {
        // This model never provides labels for points.
        return null;
    }

    public String getDataSourceName() {
        // A Statistics graph of a group shows one group series, so its source name is blank.
        if (graphView.getGraphDef().getGraphTreeSelectedItem().isGroup() && graphView.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Statistics.getName())) {
            return "";
        } else {
                  // Only the first subject in map order sets the name. An empty store skips the
                  // loop and returns the empty string, while a null store returns null.
                  SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
          if(subjectsMap==null) {
              LogUtils.info(this.getClass(), "In getDataSourceName: data is currently null.");
              return null;
          }
          String label="";
          Subject subject = null;
          for (java.util.Iterator i = subjectsMap.keySet().iterator(); i.hasNext(); ) {
              subject = (Subject)i.next();
              SubjectType type = subject.getType();
              if (type.getValue() == SubjectType.SubjectTypeConstants.CONVERSATION_VALUE) {
                  label = MonLabels.CONVERSATION_INTERNAL_EXTERNAL_SUBJECT_TYPE;
              } else if (type.getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE) {
                  // Sectors get a longer name that adds the cell-to-sector form, unless the
                  // templates use the first layer only.
                  if (OpenGraphFlowMgr.getInstance().getMonTemplates().isFirstLayerOnly()) {
                       label = MonLabels.SECTOR_SUBJECT_TYPE; 
                    } else {
                       label = MonLabels.SECTOR_SUBJECT_TYPE+ " (" + MonLabels.CELL_SUBJECT_TYPE + ": " + MonLabels.SECTOR_SUBJECT_TYPE + ")";
                    }
                }
              else if (type.getValue() == SubjectType.SubjectTypeConstants.MOBILE_SUBSCRIBER_PERCENTILE_VALUE) {
                  String groupCountStr = MonLabels.LEGEND_SUBSCRIBERS_IN_GROUP;
                  label = MonLabels.SIMPLE_PERCENTILES_LBL+" ("+groupCountStr+")";
              }
                else if (type.getValue() == SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE) {
                  // Bitrate groups put the current bytes unit into the name as a byte unit, and
                  // duration groups format the same unit string as a time unit.
                  String unitSizeStr = getBytesUnitSize();
                  String displayUnitStr = MonUtil.getDisplayStrForUnit("bytes",false, unitSizeStr);
                  label = MonUtil.getLabelForTypeName(type.getName())+" ("+displayUnitStr+")";
              }
              else if (type.getValue() == SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE) {
                  String unitSizeStr = getBytesUnitSize();
                  String displayUnitStr = MonUtil.getDisplayStrForMiscUnit("time", unitSizeStr);
                  label = MonUtil.getLabelForTypeName(type.getName())+" ("+displayUnitStr+")";
              }
                else                
                label =MonUtil.getLabelForTypeName(type.getName());
              // only the first subject determines the label
              break;
          }
          return label;
          }
    }

    /**
     * Returns 0 for a missing or empty store, so the chart draws no series. Otherwise the count is
     * taken from the store fetched again after verifySort.
     */
    public int getNumSeries() {
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if(subjectsMap==null) {
            MonLogUtil.log(logLevel, this.getClass(), "In getNumSeries: data is currently null.");
            return 0;
        }
        verifySort();
        if (subjectsMap.isEmpty()) {
            MonLogUtil.log(logLevel, this.getClass(), "In getSeriesSubject: after verifySort, data is currently null.");
            return 0;
        }
        subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        return subjectsMap.size();
    }

    //  ChartManagable interface implemented methods:
    public ChartDataManager getChartDataManager() {
        return support;
    }

    /**
     * Releases the data source, view and listener support. Every later call that reads the store
     * or the view then dereferences null, so this must be the last call on the model.
     */
    public void clean() {
        graphDataSource = null;
        graphView = null;
        support = null;
        userInfoDef = null;
    }

    /**
     * Falls back to the back data when the current store is null or empty, and throws only when
     * both are. The result is the latest end time among each subject's last sample: last samples
     * ending at 100, 160 and 130 give 160. A subject with no samples makes lastElement throw
     * NoSuchElementException.
     */
    public long getLastSampleEndTime() throws MonClientException {
        long maxEndTime = -1;
        long currEndTime = -1;
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if (subjectsMap == null || subjectsMap.isEmpty()) {
            subjectsMap = graphDataSource.getBackGraphData().getElementsDataStore();
            if (subjectsMap == null || subjectsMap.isEmpty()) {
                throw new MonClientException("no data yet or data is empty"); 
            }
        }

        ElementData elemData;
        ElementSample sample = null;
        Iterator i = subjectsMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            elemData = (ElementData)entry.getValue();
            Vector samplesVec = elemData.getElementSamplesVec();
            sample = (ElementSample)samplesVec.lastElement();
            currEndTime = sample.getSampleEndTime();
            if (currEndTime > maxEndTime) {
                maxEndTime = currEndTime;
            }
        }
        return maxEndTime;
    }

    /**
     * Takes the same maximum as getLastSampleEndTime, but over the back data only, with no
     * fallback to the current store.
     */
    public long getBackDataLastSampleEndTime() throws MonClientException {
        long maxEndTime = -1;
        long currEndTime = -1;
        SortedMap subjectsMap = graphDataSource.getBackGraphData().getElementsDataStore();
        if (subjectsMap == null || subjectsMap.isEmpty()) {
            throw new MonClientException("no data yet or data is empty"); 
        }
        ElementData elemData;
        ElementSample sample = null;
        Iterator i = subjectsMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            elemData = (ElementData)entry.getValue();
            Vector samplesVec = elemData.getElementSamplesVec();
            sample = (ElementSample)samplesVec.lastElement();
            currEndTime = sample.getSampleEndTime();
            if (currEndTime > maxEndTime) {
                maxEndTime = currEndTime;
            }
        }
        return maxEndTime;
    }

    /**
     * Uses the same fallback as getLastSampleEndTime, but reads only the first subject in map
     * order and returns the start time of its last sample. Other subjects are not consulted.
     */
    public long getLastSampleStartTime() throws MonClientException {
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if (subjectsMap == null || subjectsMap.isEmpty()) {
            subjectsMap = graphDataSource.getBackGraphData().getElementsDataStore();
            if (subjectsMap ==null || subjectsMap.isEmpty()) {
                throw new MonClientException("no data yet or data is empty");
            }
        }
        ElementData elemData;
        ElementSample sample = null;
        Iterator i = subjectsMap.entrySet().iterator();
        // The store was checked non-empty above, so this branch always runs and sample is set
        // before it is used.
        if (i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            elemData = (ElementData)entry.getValue();
            Vector samplesVec = elemData.getElementSamplesVec();
            sample = (ElementSample)samplesVec.lastElement();
        }
        return sample.getSampleStartTime();
    }

    /**
     * Returns the end time of the first sample of the first subject only. Unlike the last-sample
     * methods, it has no back-data fallback.
     */
    public long getFirstSampleEndTime() throws MonClientException {
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if (subjectsMap == null || subjectsMap.isEmpty()) {
            throw new MonClientException("no data yet or data is empty");
        }
        ElementData elemData;
        ElementSample sample = null;
        Iterator i = subjectsMap.entrySet().iterator();
        if (i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            elemData = (ElementData)entry.getValue();
            Vector samplesVec = elemData.getElementSamplesVec();
            sample = (ElementSample)samplesVec.firstElement();
        }
        return sample.getSampleEndTime();
    }

    /**
     * Returns the earliest start time among each subject's first sample. The firstTime flag seeds
     * the minimum from the first subject, so the initial -1 never wins: starts of 200, 150 and 180
     * give 150.
     */
    public long getFirstSampleStartTime() throws MonClientException {
        long minStartTime = -1;
        long currStartTime = -1;
        boolean firstTime= true;
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if (subjectsMap == null || subjectsMap.isEmpty()) {
            throw new MonClientException("no data yet or data is empty"); 
        }
        ElementData elemData;
        ElementSample sample = null;
        Iterator i = subjectsMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            elemData = (ElementData)entry.getValue();
            Vector samplesVec = elemData.getElementSamplesVec();
            sample = (ElementSample)samplesVec.firstElement();
            currStartTime = sample.getSampleStartTime();
            if (firstTime) {
              firstTime =false;
             minStartTime = currStartTime;
            }
            if (currStartTime < minStartTime) {
              minStartTime = currStartTime;
            }
        }
        return minStartTime;
    }

    /**
     * value is taken as Kb. Kb, null and any other unit string return it unchanged. Mb divides by
     * kiloVal and Gb by kiloVal squared, and both round half up to 3 decimals. With a kiloVal of
     * 1000, 2500000 gives 2500.0 in Mb and 2.5 in Gb.
     */
    public static double getBytesByUnitvalue(double value, String bytesUnitSize) {
        if (kiloVal == -1) {
            kiloVal = OpenGraphFlowMgr.getInstance().getMonTemplates().getBandKiloValue();
        }
        if (bytesUnitSize == null) {
            return value;
        }
        if (bytesUnitSize.equals("Kb")) {
            return value;
        } else if (bytesUnitSize.equals("Mb")) {
            value = value / kiloVal;
            // BigDecimal is used for the HALF_UP rounding to three places; the result is turned
            // back into a double.
            BigDecimal bd = new BigDecimal(value);
            value = bd.setScale(3,RoundingMode.HALF_UP).doubleValue();
            return value;
        }
        else if (bytesUnitSize.equals("Gb")) {
            value =value/((kiloVal*kiloVal));
            BigDecimal bd = new BigDecimal(value);
            value = bd.setScale(3,RoundingMode.HALF_UP).doubleValue();
            return value;
        }
        return value;
    }

    /**
     * Rounds to one decimal, or to two when the unit is bytes and the bytes unit is not Kb. So
     * 3.14159 becomes 3.1, or 3.14 in Mb. userInfoDef.getUnits and the view's bytes unit must both
     * be non-null.
     */
    public double getSumForDisplay(double sum) {
        String displayUnit = userInfoDef.getUnits();
        if (!displayUnit.equals("bytes")) {
            sum = sum * 10;
            sum = Math.round(sum);
            sum = sum / 10;
        } else {
            String bytesUnitSize = graphView.getGraphDef().getDisplayDef().getBytesUnit();
            if (bytesUnitSize.equals("Kb")) {
                sum = sum * 10;
                sum = Math.round(sum);
                sum = sum / 10;
            } else {
                sum = sum * 100;
                sum = Math.round(sum);
                sum = sum / 100;
            }
        }

        return sum;
    }

    public String getBytesUnitSize() {
        return graphView.getGraphDef().getDisplayDef().getBytesUnit();
    }

    /**
     * A value of -1 from getComputedValue marks a missing value and is returned unchanged. Bytes
     * become a Kb volume when a volume is requested and a Kbit/sec rate otherwise. PPS, conn/sec
     * and number/sec become a volume or a per-second rate rounded to one decimal. Every other unit
     * passes through.
     */
    protected double getValueForDisplay(StatisticType statisticType, String displayUnit, DataObj dataObj) {
        double counterVal = dataObj.getComputedValue(statisticType, graphView);
        
        if (kiloVal == -1) {
            kiloVal = OpenGraphFlowMgr.getInstance().getMonTemplates().getBandKiloValue();
        }
        
        if (counterVal == -1) {
            return counterVal;
        }
        boolean isVolumeReq = graphView.getGraphDef().isVolumeReq();
        
        // alreadyAvg is always false here, so the volume branch depends on isVolumeReq alone.
        boolean alreadyAvg = false;
        if (displayUnit.equals("bytes")) {
            String bytesUnitSize = graphView.getGraphDef().getDisplayDef().getBytesUnit();
            if (isVolumeReq || alreadyAvg) {
                double value = counterVal;
                // The volume is bytes divided by kiloVal, rounded to one decimal: with a kiloVal
                // of 1000, 123456 bytes give 123.5.
                value = value / kiloVal;
                BigDecimal bd = new BigDecimal(value);
                value = bd.setScale(1,RoundingMode.HALF_UP).doubleValue();
                
                // Utilization models keep the Kb value; every other model converts it to the
                // chosen bytes unit.
                if (this instanceof GraphUtilizationModel) {
                    return value;
                }
                return getBytesByUnitvalue(value, bytesUnitSize);
            } else {
                // Calculate Kbit/sec
                double value = counterVal / dataObj.getElemSampleParent().getSampleLengthInSec();
                // Multiply by 8 to get bits
                value = value * 8;
                // Rates above kiloVal bits/sec keep one decimal in Kbit/sec, and smaller ones keep
                // three. With a kiloVal of 1000 and a 60 s sample, 750000 bytes give 100000
                // bits/sec, shown as 100.0, while 1500 bytes give 200 bits/sec, shown as 0.2.
                if (value>kiloVal) {
                    value = value / kiloVal;
                    BigDecimal bd = new BigDecimal(value);
                    value = bd.setScale(1,RoundingMode.HALF_UP).doubleValue();
                }
                else {
                    value = value / kiloVal;
                    BigDecimal bd = new BigDecimal(value);
                    value = bd.setScale(3,RoundingMode.HALF_UP).doubleValue();
                    
                }
                if (this instanceof GraphUtilizationModel) {
                    return value;
                }
                return getBytesByUnitvalue(value, bytesUnitSize);
            }
        } else if (displayUnit.equals("PPS") || displayUnit.equals("conn/sec") || displayUnit.equals("number/sec")) {
            if (isVolumeReq) {
                double value = counterVal;
                value = value * 10;
                value = Math.round(value);
                value = value / 10;
                return value;
            } else {
                // The rate is the count over the sample length, rounded to one decimal: 305
                // packets in a 60 s sample give 5.083, shown as 5.1.
                double value = counterVal / dataObj.getElemSampleParent().getSampleLengthInSec();
                value = value * 10;
                value = Math.round(value);
                value = value / 10;
                return value;
            }

        } else if (displayUnit.equals("number")) {
            return counterVal;
        } else if (displayUnit.equals("%")) {
            return counterVal;
        }
        return counterVal;
    }
    
    /**
     * Has the same branches as getValueForDisplay, but divides by a fixed 1000 where that method
     * uses kiloVal.
     */
    protected double old_getValueForDisplay(StatisticType statisticType, String displayUnit, DataObj dataObj) {
        double counterVal = dataObj.getComputedValue(statisticType, graphView);
        if (counterVal == -1) {
            return counterVal;
        }
        boolean isVolumeReq = graphView.getGraphDef().isVolumeReq();
        
        boolean alreadyAvg = false;
        if (displayUnit.equals("bytes")) {
            String bytesUnitSize = graphView.getGraphDef().getDisplayDef().getBytesUnit();
            if (isVolumeReq || alreadyAvg) {
                double value = counterVal;
                // Math.round(value / 100) / 10 equals value / 1000 rounded to one decimal, so
                // 123456 gives 123.5.
                value = Math.round(value / 100);
                value = value / 10;
                if (this instanceof GraphUtilizationModel) {
                    return value;
                }
                return getBytesByUnitvalue(value, bytesUnitSize);
            } else {
                // Calculate Kbit/sec
                double value = counterVal / dataObj.getElemSampleParent().getSampleLengthInSec();
                // Multiply by 8 to get bits
                value = value * 8;
                if (value>1000) {
                    value = Math.round(value / 100);
                    value = value / 10;
                }
                else {
                    // Rounds the bit rate to a whole number and then divides by 1000, giving
                    // Kbit/sec with three decimals: 250.6 bits/sec gives 0.251.
                    value = Math.round((value * 1000) / 1000);
                    value = value / 1000;
                }
                if (this instanceof GraphUtilizationModel) {
                    return value;
                }
                return getBytesByUnitvalue(value, bytesUnitSize);
            }
        } else if (displayUnit.equals("PPS") || displayUnit.equals("conn/sec") || displayUnit.equals("number/sec")) {
            if (isVolumeReq) {
                double value = counterVal;
                value = value * 10;
                value = Math.round(value);
                value = value / 10;
                return value;
            } else {
                double value = counterVal / dataObj.getElemSampleParent().getSampleLengthInSec();
                value = value * 10;
                value = Math.round(value);
                value = value / 10;
                return value;
            }

        } else if (displayUnit.equals("number")) {
            return counterVal;
        } else if (displayUnit.equals("%")) {
            return counterVal;
        }
        return counterVal;
    }

    /**
     * Maps a series index to the subject at that position in the store's key order, which is the
     * order getSeriesLabels uses. An index outside 0 to size-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Subject getSeriesSubject(int serieIndex) {
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();

        if (subjectsMap == null) {
            MonLogUtil.log(logLevel, this.getClass(), "In getSeriesSubject: data is currently null.");
            return null;
        }

        verifySort();
        if (subjectsMap.isEmpty()) {
            MonLogUtil.log(logLevel, this.getClass(), "In getSeriesSubject: after verifySort, data is currently null.");
            return null;
        } else {
            subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
            Object[] keys;
            // Checked again because the store fetched after verifySort may not be the one checked
            // above.
            if (subjectsMap.isEmpty()) {
                MonLogUtil.log(logLevel, this.getClass(), "In getSeriesSubject: after verifySort, data is currently null.");
                return null;
            } else {
                keys = subjectsMap.keySet().toArray();
                Subject serieSubject = (Subject)keys[serieIndex];
                return serieSubject;
            }
        }
    }
    
    public Subject[] getSeriesSubjects() {
        // A graph with no elements has no series; the chart reads an empty list, not null.
        Subject[] subjects = getSubjects();
        return (subjects == null) ? new Subject[0] : subjects;
    }
    
    public Subject[] getSubjects() {
        // Returns null, not an empty array, for a missing or empty store; otherwise the array is
        // filled from the key set in its sorted order.
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if (subjectsMap == null) {
            MonLogUtil.log(logLevel, this.getClass(), "In getSeriesSubject: data is currently null.");
            return null;
        }
        verifySort();
        if (subjectsMap.isEmpty()) {
            MonLogUtil.log(logLevel, this.getClass(), "In getSeriesSubject: after verifySort, data is currently null.");
            return null;
        }
        subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        Subject[] subjects = new Subject[subjectsMap.size()];
        subjects = (Subject[])(subjectsMap.keySet().toArray(subjects));
        return subjects;
    }

    public UserInfoDef getUserInfoDef() {
        return userInfoDef;
    }

    /**
     * Runs before each series read and does nothing here. A subclass that overrides it can reorder
     * the store, which the readers then fetch again.
     */
    protected void verifySort() {
    }

    public void setDisplayOrder(String displayOrder) {
        // Nothing changes until a comparator has been assigned.
        if (myComparator == null) {
            return;
        }
        myComparator.setDisplaySortingFeatures(displayOrder);
    }

    // returns true if any two names in the vector are equal
    protected boolean checkSameName(Vector<String> names,int index) {
        // Compares the name at index with every other entry, then recurses with index + 1, so
        // every pair is checked and the recursion depth equals the vector size. names must be
        // non-empty, or elementAt(0) throws. For [a, b, a] it returns true while index is 0.
        String name = names.elementAt(index);
        int size = names.size();
        for (int i = 0 ; i<size ; i++) {
            if (i== index) 
                continue;
            else {
                if (names.elementAt(i).equals(name)) {
                    return true;
                }
            }
        }
        if(++index<size) {
            return checkSameName(names,index);
        }
        else
        return false;
    }
    
    /**
     * Each concrete subclass must supply this unit check; getOptimalUnitForValue and getStrUnit
     * are the helpers here for picking a unit and naming it.
     */
    public abstract String checkYSeriesForOptimalBytesUnit();
    
    /**
     * Any code other than the three unit codes, UNDEFINED included, maps to Kb.
     */
    public static String getStrUnit(byte unit) {
        if (unit == KB_UNIT) 
            return "Kb";
        if (unit == MB_UNIT) 
            return "Mb";
        if (unit == GB_UNIT) 
            return "Gb";
        // not supposed to be 
        return "Kb";
    }

    /**
     * value is taken as Kb: 7000 gives MB_UNIT, 2000000 gives GB_UNIT, and 4999.9 gives KB_UNIT.
     */
    public static byte getOptimalUnitForValue(double value) {
        if (value>= GB_RAF)
            return GB_UNIT;
        if (value>= MB_RAF)
            return MB_UNIT;
        else
            return KB_UNIT;
    }
}
