package com.brivilio.nms.client.ui.mon.graph.models;

import com.brivilio.nms.client.ui.mon.graph.data.ElementData;
import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.Vector;

public class GraphContModelTOD extends GraphContModel{
    TimeUtil timeUtil  = null;
    SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.US); 
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.US); 
    private boolean isTypicalDay = true;
    private Calendar utilCal;
    private long[] orgSamplesTimes = null;
    long tzOffsetDif = 0; //the difference between the client TZ and the site UTC offset at the time of the first sample time.
   // there is an assumption here that all samples are within this site TZ offset at this time ...
    
    
    /** 
     * Constructor to be used when its private data model.
     */
    public GraphContModelTOD(UserInfoDef userInfoDef, GraphDataSource dataSource, GraphView graphView){
        super(userInfoDef,dataSource, graphView);
        timeUtil = TimeUtil.getInstance();
        utilCal = timeUtil.getOrgDefaultTzCalendar();
        if (graphView.getGraphDef().isTypicalWeek()){
            isTypicalDay = false; 
        }
    }
    
  
    /** 
     * Required by ChartDataModel interface - done here for typical graph.
     this is SPECIFIC TO TYPICAL GRAPHS.
     * @param index - in case of time plot, always read all amount of counters because each counter represents a time
     * @return  double[] x values for series of data
     */
    public double[] getXSeries(int index){
       double[] stam={0};    
       if (graphDataSource.getGraphData() == null){
           return stam;
       }
       SortedMap subjectsMap = graphDataSource.getGraphData().getElementsDataStore();
       if (subjectsMap == null) {
           return stam;
       }
       Iterator i=subjectsMap.entrySet().iterator();
       if (i.hasNext()){  //we take the xSeries from the FIRST element.
           Map.Entry entry= (Map.Entry)i.next();
           ElementData elemData = (ElementData)entry.getValue();
           Vector samplesVec = elemData.getElementSamplesVec();
           int samplesNum = samplesVec.size();
           orgSamplesTimes = new long[samplesNum]; //keep it for later getPointLabels() method display.
           double[] xVals = new double[samplesNum]; 
           
           // The offset is worked out once, from the first sample, and applied to every sample.
           // This assumes none of the samples cross a change in the site's UTC offset.
           tzOffsetDif = setTzOffsetDif(((ElementSample)samplesVec.elementAt(0)).getSampleEndTime());

           if (isTypicalDay){
               final int calendarField = Calendar.HOUR_OF_DAY;
               for (int j=0;j<samplesNum; j++){
                    ElementSample sample = (ElementSample) samplesVec.elementAt(j);
                    long mlTime = sample.getSampleEndTime() + tzOffsetDif;
                    // The shifted times are kept so that getPointLabels can format the same
                    // instants as the x values.
                    orgSamplesTimes[j] = mlTime;
                    utilCal.setTimeInMillis(mlTime);                    
                    // A typical day uses the hour of day, 0 to 23, as the x value.
                    xVals[j] =  utilCal.get(calendarField);
               } 
               return xVals;
           }
           final long Day = 24*60; //minutes in 1 day 
           final long Hour = 60; //minutes in 1 hour
           //produce sequential values representing hours in day, then in another sequential days in week
           for (int j=0;j<samplesNum; j++){
                ElementSample sample = (ElementSample) samplesVec.elementAt(j);
                long mlTime = sample.getSampleEndTime() + tzOffsetDif;
                orgSamplesTimes[j] = mlTime;
                utilCal.setTimeInMillis(mlTime);                    
                // Minutes on a week scale. Monday at 14:00 gives 1440*2 + 60*14 = 3720, because
                // DAY_OF_WEEK for Monday is 2, so the values increase through the week starting
                // Sunday.
                xVals[j] =  Day * utilCal.get(Calendar.DAY_OF_WEEK) + Hour * utilCal.get(Calendar.HOUR_OF_DAY);
           }
           return xVals;
       }
       return stam;

    }
    
  /**
     * to give labels to the X-series points.
     */
    public String[] getPointLabels(){
    	// Filled only by getXSeries. Labels therefore exist only after the x series has been read,
    	// and they follow its latest data.
    	if (orgSamplesTimes == null){
            return null;
        }
        
        String[] xLabels = new String[orgSamplesTimes.length];
        for (int i=0,j=0; i<orgSamplesTimes.length;i++){
            String hourStr = timeUtil.formatByGivenDateFormat(orgSamplesTimes[i], hourFormat);
            if (isTypicalDay){
                xLabels[i] = hourStr;
            }
            else{//if its typical-week: only once in day show the day string,
                    //otherwise - nothing
                if (i % 24 == 0){
                    j = 0;
                } 
                if (j==12){
                    String dayStr = timeUtil.formatByGivenDateFormat(orgSamplesTimes[i], dayFormat);                
                    xLabels[i] =  "<html><center><font color=black size=-2><p>"+hourStr+"<p>"+dayStr+"</font></center></html>";
                }
                else{
                    xLabels[i] =  "";
                }
            }
            j++;
        }
        return xLabels;
    }
    
    
     public long setTzOffsetDif(long sampleTime){
        long currentOffset = timeUtil.getTzOffsetInDate(sampleTime); 
        // The site offset minus the client offset at that instant. Adding this to a time makes
        // client-zone calendar fields show site local time. For example, a site at +3h and a
        // client at +1h give +2h.
        return graphView.getGraphDef().getTzOffsetForTypicalGraph() - currentOffset;
    }

     public long[] getOrgSamplesTimes(){
        return orgSamplesTimes;
    }

    public long[] getAllSamplesEndTime(){
        // The parent's array is shifted in place and returned. A null result means there is no
        // data.
        long[] orgTimes = super.getAllSamplesEndTime();
        if (orgTimes == null){
            return null;
        }
        tzOffsetDif = setTzOffsetDif(orgTimes[0]);
        for (int i =0; i<orgTimes.length;i++){
            orgTimes[i] +=  tzOffsetDif;
        }
        return orgTimes;
    }
    
    public long getTimeOfSpecificSample(int timeSampleIndex, String startOrEnd){
    	long orgTime = super.getTimeOfSpecificSample(timeSampleIndex, startOrEnd);
    	if (orgTime == -1){
    		return -1;
    	}
    	// The offset is recomputed for this sample's own time, and it replaces the value
    	// getXSeries stored.
    	tzOffsetDif = setTzOffsetDif(orgTime);
    	
	    return (orgTime + tzOffsetDif);
	    
	 }
    
}
