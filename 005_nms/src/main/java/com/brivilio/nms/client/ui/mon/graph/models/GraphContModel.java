package com.brivilio.nms.client.ui.mon.graph.models;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.data.DataChangedHints;
import com.brivilio.nms.client.ui.mon.graph.data.DataObj;
import com.brivilio.nms.client.ui.mon.graph.data.ElementData;
import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLogUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.HoleValueChartDataModel;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Vector;

public class GraphContModel extends GraphModel implements HoleValueChartDataModel{
    
    boolean isComparator = false; //if true - as in continuity graphs, we need to check the correct sort of the collection if the root-model
                                //doesn't have the original comparator
    /**
     * Constructor to be used when its private data model.
     */
    public GraphContModel(UserInfoDef userInfoDef, GraphDataSource dataSource, GraphView graphView){
        super(userInfoDef,dataSource, graphView);  
    }
    
  
    /**
     * Required to implement ChartDataModel interface
     * @param index - in case of time plot, always read all amount of counters because each counter represents a time
     * @return  double[] x values for series of data
     */
    public double[] getXSeries(int index){
       // Returned when there is no data or no elements, so the chart always gets a one-point x
       // series and never null.
       double[] stam={0};    
       if (graphDataSource.getGraphData() == null){
           return stam;
       }
       SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
       if (subjectsMap == null) {
           return stam;
       }
       Iterator i=subjectsMap.entrySet().iterator();
       // Only the first element's samples give the x values, so every element is taken to share
       // the same sample times and the same sample count.
       if (i.hasNext()){  //we take the xSeries from the FIRST element.
           Map.Entry entry= (Map.Entry)i.next();
           ElementData elemData = (ElementData)entry.getValue();
           Vector samplesVec = elemData.getElementSamplesVec();
           int samplesNum = samplesVec.size();
           double[] timeArr = new double[samplesNum];
           for (int j=0;j<samplesNum; j++){
                ElementSample sample = (ElementSample) samplesVec.elementAt(j);
                // Seconds since the chart time base, taken from each sample's end time. With a
                // base of 1,000,000 ms and an end time of 1,060,000 ms the x value is 60.
                timeArr[j] =  (double)((sample.getSampleEndTime() - graphView.getChartTimeBaseUTCtime()) / (1000));
           }
           return timeArr;
       }
       return stam;

    }

    /** 
     * Required by ChartDataModel interface
     * get all samples for specific Y value - the series to be analyzed.
     * @param index - in class ContGraphModel, it should be pointer to the right series on the Y values,
     * such that this collection of values will be displayed against the x values
     * @return  double[] the series of Y value        
     */
    public double[] getYSeries(int index){
       SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
       if (subjectsMap == null || subjectsMap.isEmpty()) {
           MonLogUtil.log(logLevel, this.getClass(), "In getYSeries: data is currently null.");
           return null;
       } 
       // verifySort may replace the store, so the map is read again afterwards and not reused.
       if (isComparator){  //need to make sure all is sorted right. BTW, if the column change and its sorted by-then, won't enter
                           //to this check again.
          verifySort();
          subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
       }
       Set entrySet = subjectsMap.entrySet();
       Object[] entryArr = entrySet.toArray();
       // index is the position in the map's iteration order. After verifySort the store is read
       // again, so the order matches the sorted map. An index outside the element count throws.
       Map.Entry entryObj= (Map.Entry)entryArr[index];
       ElementData elemData = (ElementData)entryObj.getValue();
       Vector samplesVec = elemData.getElementSamplesVec();
       int samplesNum = samplesVec.size();
       double[] arr = new double[samplesNum];
       String displayUnit = userInfoDef.getUnits();
       for (int i=0;i<samplesNum;i++){           
            ElementSample sample = (ElementSample) samplesVec.elementAt(i); 
            DataObj dataObj = (DataObj) sample.getDataObjsMap().get(sample.getMonElem());
            if (dataObj == null){
                LogUtils.error(this.getClass(), "a null exception will occur because not found: " + sample.getMonElem().getDefiner().toString());
            }
            // Only the first counter is shown. When dataObj is null the error above is logged and
            // getValueForDisplay still receives null.
            arr[i] = getValueForDisplay(countersArr[0], displayUnit, dataObj);
       }
       return arr;
    }
    
    /**
     * get an array of sample for a specific element for a specific time-sample index.
     * @param index - the index to retrieve from the subjectsMap (collection of collections)
     * @param timeSampleIndex - the time-sample index of the interesting time-sample to get its data from the subjectsMap(collection of collections)
     * @return  double[] array of 1 sample
     */
         
    public double[] getYSeriesForTimeSample(int index, int timeSampleIndex){
       SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
       if (subjectsMap == null) {
           MonLogUtil.log(logLevel, this.getClass(), "In getYSeries: data is currently null.");
           return null;
       } 
       if (isComparator){  //need to make sure all is sorted right. BTW, if the column change and its sorted by-then, won't enter
                           //to this check again.
          verifySort();
          subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
       }
       Set entrySet = subjectsMap.entrySet();
       Object[] entryArr = entrySet.toArray();
       Map.Entry entryObj= (Map.Entry)entryArr[index];
       ElementData elemData = (ElementData)entryObj.getValue();
       Vector samplesVec = elemData.getElementSamplesVec();       
       // Always returns a single value. A missing sample or any failure in the lookup is logged
       // and yields 0, not an exception.
       double[] arr = new double[1];
       try 
       {
           ElementSample sample = (ElementSample) samplesVec.elementAt(timeSampleIndex); 
           DataObj dataObj = (DataObj) sample.getDataObjsMap().get(sample.getMonElem());
           String displayUnit = userInfoDef.getUnits();
           arr[0] = getValueForDisplay(countersArr[0], displayUnit, dataObj);
       }
       catch(Throwable e)
       {
           StringBuffer buff = new StringBuffer();
           buff.append(elemData.getMonElem().getDefiner().getName())
               .append(" ")
               .append(elemData.getMonElem().getDefiner().getPathName())
               .append(elemData.getMonElem().getDefiner().getComparisonStr()); 
           
           LogUtils.error(this.getClass(), "couldn't find time-sample at this time-index for element: " +
                   buff.toString() + "\n because " + e.getMessage() + "\n returning zero traffic instead." , e);
           arr[0] = 0;
       }
       return arr;
       
    }
    /**
     * get the time of specific time-sample (by the time-sample index) of any element
     * @param timeSampleIndex - the time-sample index of the interesting time-sample to get its data from the subjectsMap(collection of collections)
     * @param startOrEnd - options which time to return: sample start time or sample end time
     * @return  long - the start or end time(UTC format) of the sample
     */
         
    public long getTimeOfSpecificSample(int timeSampleIndex, String startOrEnd){
       SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
       if (subjectsMap == null) {
           MonLogUtil.log(logLevel, this.getClass(), "In getYSeries: data is currently null.");
           // -1 means no data, both here and when there are no elements. Callers such as the
           // subclass check for this value.
           return -1;
       } 

       Iterator i=subjectsMap.entrySet().iterator();
       if (i.hasNext()){  //we take the (all)xsamples we need from the FIRST element.
           Map.Entry entry= (Map.Entry)i.next();
           ElementData elemData = (ElementData)entry.getValue();
           Vector samplesVec = elemData.getElementSamplesVec();
                      
            // timeSampleIndex must be within the first element's sample count, otherwise elementAt
            // throws.
            ElementSample sample = (ElementSample) samplesVec.elementAt(timeSampleIndex); 
            // Any string other than "start" returns the end time. A null string throws.
            if (startOrEnd.equals("start")){
                return sample.getSampleStartTime();
            }
            else{
            	return sample.getSampleEndTime();
            }
       }
       
       return -1;

    }
    /**
     * find in the subjectsMap a time-index by its end sample time
     * @param sampleEndTime - time-sample of interest
     * @return  int - the time index
     */
    public int findSampleTimeIndexBySampleEndTime(long sampleEndTime){
        long[] times = getAllSamplesEndTime();
        int reqSampleIndex = -1;
        // A null array, meaning no data, falls through to the not-found result of -1.
        for (int i=0;times != null && i<times.length;i++){
            if (times[i] == sampleEndTime){
                reqSampleIndex = i;
                // The first match wins, so with duplicate end times the lowest index is returned.
                break;
            }
        }
        if (reqSampleIndex == -1){
            MonLogUtil.log(logLevel, this.getClass(), "ERROR!! required time was not found.");
        }
        return reqSampleIndex;
    }
     

    /**
     * To notify ChartDataView for changes
     * Please notice that we always broadcast the same event, also when other hints arrived: element added or removed.
     * The timing of this method should be very accurate so the chart init will be OK.
     * @throws MonClientException 
     */
    public void fireEventToChart() throws MonClientException{    
            DataChangedHints dataHints = graphDataSource.getGraphData().getDataHints();
            // The time base must be set before the x series is read, so that new data starts its x
            // axis at 0.
            if (dataHints.isNewDataStore() && !graphDataSource.getGraphData().isEmpty()){ //either we just got new data or we just set this class new data
                long firstSampleStartTime = getFirstSampleStartTime();
                graphView.setChartTimeBase(firstSampleStartTime);
            }
            
            //must be done soon after we get new data of new graph - so all the x axis will initially have start as 0.
            graphView.getChartPanel().adjustXaxisMin(getIsSingleYSample());                         

            // Both branches fire the same event, as the method doc notes. The split only keeps the
            // hints visible for later changes.
            if (dataHints.isDataStructureChanged() || dataHints.isNewDataStore()){
                if (graphView.isAllowChartEvent()){
                    support.fireChartDataEvent(12,0,0);
                }
            }
            else{ // just chnage data
                if (graphView.isAllowChartEvent()){
                    support.fireChartDataEvent(12,0,0);
                }
            } 
    }
    
    public long[] getAllSamplesEndTime(){
        // null means no data store. An empty store also returns null, because there is no first
        // element.
        long stam[] =null;
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if (subjectsMap == null) {
            return stam;
        } 
        if (isComparator){  //need to make sure all is sorted right. BTW, if the column change and its sorted by-then, won't enter
                            //to this check again.
           verifySort();
           subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        }
        Iterator i=subjectsMap.entrySet().iterator();
        if (i.hasNext()){  //we take the xSeries from the FIRST element.
           Map.Entry entry= (Map.Entry)i.next();
           ElementData elemData = (ElementData)entry.getValue();
           Vector samplesVec = elemData.getElementSamplesVec();
           int samplesNum = samplesVec.size();
           long[] timeArr = new long[samplesNum];
           for (int j=0;j<samplesNum; j++){
                ElementSample sample = (ElementSample) samplesVec.elementAt(j);
                timeArr[j] =  sample.getSampleEndTime();                    
           }
           return timeArr;
        }
        return stam;
    }
    
    public long[] getAllSamplesStartTime(){
        long stam[] =null;
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if (subjectsMap == null) {
            return stam;
        } 
        if (isComparator){  //need to make sure all is sorted right. BTW, if the column change and its sorted by-then, won't enter
                            //to this check again.
           verifySort();
           subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        }
        Iterator i=subjectsMap.entrySet().iterator();
        if (i.hasNext()){  //we take the xSeries from the FIRST element.
           Map.Entry entry= (Map.Entry)i.next();
           ElementData elemData = (ElementData)entry.getValue();
           Vector samplesVec = elemData.getElementSamplesVec();
           int samplesNum = samplesVec.size();
           long[] timeArr = new long[samplesNum];
           for (int j=0;j<samplesNum; j++){
                ElementSample sample = (ElementSample) samplesVec.elementAt(j);
                timeArr[j] =  sample.getSampleStartTime();                    
           }
           return timeArr;
        }
        return stam;
    }
    
    /**
     * -1 marks a point the chart skips. checkYSeriesForOptimalBytesUnit skips -1 for the same
     * reason, so a real value of -1 would also be dropped.
     */
    public double getHoleValue(){
        //Hole values represent points that are not real points and the value is ignored.
        return -1;
    }

    public boolean getIsSingleYSample(){
        int seriesNum = getNumSeries();
        for (int i=0;i<seriesNum;i++){
            // getYSeries returns null when the store is null, so this would throw in that state
            // unless getNumSeries is 0.
            double[] yValues = getYSeries(i);
            if (yValues.length != 1){
                return false;
            }
        }
        return true;
    }
    
    /*Also go through the list of Y-series and find if we need to work in Kbytes, Mbytes or Gbytes.
     */
    public String checkYSeriesForOptimalBytesUnit(){
        byte kbUnit = 1;
        byte mbUnit = 2;
        byte gbUnit = 3;
        byte optimalUnit = kbUnit;
        byte currentUnit = kbUnit;
        int seriesNum = getNumSeries();
        List<ChartDataViewSeries> dataViewSeries = graphView.getDataViewSeries();
        for (int serieIndex = 0 ; serieIndex<seriesNum ; serieIndex++){
            // An empty series list means no visibility filter is applied. A list shorter than
            // seriesNum throws when it is indexed.
            if (!dataViewSeries.isEmpty()){
                ChartDataViewSeries currSerie = dataViewSeries.get(serieIndex);
                if ((!currSerie.isIncluded()) || (!currSerie.isVisibleInLegend())){
                    continue; //coz this element is currently not on the chart - not visible/included.
                }  
            }
            
            
            // The unit is reset to Kb before each visible series. This happens before the values
            // are read for display.
            graphView.getGraphDef().getDisplayDef().setBytesUnit("Kb");  //default
            double[] values = getYSeries(serieIndex); //get all values within this series already for display purposes.
            for (int i =0 ; i<values.length ; i++){
                double value = values[i];
                if (value == -1){ //hole value
                    continue;
                }
                currentUnit = getOptimalUnitForValue(value);
                // Gb is the largest unit, so the search stops at the first value that needs it.
                if (currentUnit == gbUnit){
                    optimalUnit = gbUnit;
                    return getStrUnit(optimalUnit);
                }
                if (currentUnit == mbUnit){
                    optimalUnit = mbUnit;
                }
            }
        }
        return getStrUnit(optimalUnit);
    }
    
    public boolean isSingleTimeSample(){
    	
    	if (graphDataSource.getGraphData() == null){
            return false;
        }
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if (subjectsMap == null) {
            return false;
        }
        Iterator i=subjectsMap.entrySet().iterator();
        if (i.hasNext()){  //we take the xSeries from the FIRST element.
           Map.Entry entry= (Map.Entry)i.next();
           ElementData elemData = (ElementData)entry.getValue();
           Vector samplesVec = elemData.getElementSamplesVec();
           if (samplesVec.size() == 1){
        	   return true;
           }
           else{
        	   return false;
           }
        }
        return false;

    }
    
    
    /**
     * Need to verify the sort is OK only if sort came from Table (a column sort)
     */
    @Override
	protected void verifySort(){
        if (!isComparator){
            return;
        }
        
        // Sorting is skipped while the data reports itself already sorted, so repeated reads only
        // sort once after a change.
        if (graphDataSource.getGraphData().isDataSorted()){
            return;
        }
        //if data's comparator value didn't change since original time 
        //that means we need to check data robustly if its sorted right.
        graphDataSource.getGraphData().sortData(myComparator);
    }
    
    /*
     * Define the labels of the points: X series.
     */
    public String[] getPointLabels(){
        if (!graphView.getChartPanel().isTimeAxisBarChart()){
            // Labels are only given for time-axis bar charts. null lets the chart use its own
            // labels.
            return null;
        }
        
        String stam[]= {""};    
        if (graphDataSource.getGraphData() == null){
            return stam;
        }
        SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
        if (subjectsMap == null) {
            return stam;
        }
        // The axis format is set first, so the format read next is current.
        graphView.getChartPanel().setXAxisTimeFormat();

        String timeFormatStr = graphView.getChartPanel().getChart().getChartArea().getXAxis(0).getTimeFormat();
        SimpleDateFormat timeFormat;
        if (timeFormatStr.equals("")){
            AggregationResType res = graphView.getGraphDef().getResolutionType();
            // Resolution values up to 3 get an hour-and-minute format and coarser ones get a
            // month-and-day format. This applies only when the axis has no format of its own.
            if (res.getValue() <= 3){
                timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
            }
            else{
                timeFormat = new SimpleDateFormat("MMM dd", Locale.US);
            }
        }
        else{
            timeFormat = new SimpleDateFormat(timeFormatStr, Locale.US);
        }
        TimeUtil timeUtil = TimeUtil.getInstance();
        Iterator i=subjectsMap.entrySet().iterator();
        if (i.hasNext()){  //we take the xSeries from the FIRST element.
           Map.Entry entry= (Map.Entry)i.next();
           ElementData elemData = (ElementData)entry.getValue();
           Vector samplesVec = elemData.getElementSamplesVec();
           int samplesNum = samplesVec.size();
           String[] timeArr = new String[samplesNum];
           for (int j=0;j<samplesNum; j++){
                ElementSample sample = (ElementSample) samplesVec.elementAt(j);
                timeArr[j] =  timeUtil.formatByGivenDateFormat(sample.getSampleEndTime(), timeFormat);                    
           }
           return timeArr;
        }
        return stam;

    }

 
}
