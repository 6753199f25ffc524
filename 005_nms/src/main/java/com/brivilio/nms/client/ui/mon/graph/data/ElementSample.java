/*
 * Stores one sampling interval of a monitored element: its start and end UTC times in milliseconds
 * and a TreeMap from each inner subject to the DataObj holding that subject's statistic values.
 * buildAndSetDataStore fills the map from server DTOs, and the total and sum methods walk every
 * DataObj in it. Each DataObj points back to its sample, so clone re-parents the copied data
 * objects to the new sample. setMonElem swaps the element subject and re-keys the map, and clean
 * releases the DataObj entries and drops the map.
 */
package com.brivilio.nms.client.ui.mon.graph.data;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

public class ElementSample implements Cloneable {

    
    long sampleStartTime ; //utc time
	long sampleEndTime ;   //utc time
	Subject monElem;
	/**
	 * Optional shared total object; it may be null and is cloned only when present.
	 */
	DataTotalObj totalObj = null;	
	
	/**
	 * Being a TreeMap, subjects are ordered and matched by compareTo, so two subjects that compare
	 * equal share one entry.
	 */
	SortedMap dataObjsMap ; //Subject owners as keys, DataObj as values.
	
	
	/**
	 * Also logs the interval; the subject's definer is read for the log text, so the subject must
	 * not be null.
	 */
	public ElementSample(long startTime,long endTime,Subject monElem,DataTotalObj totalObjs){
		this.sampleStartTime = startTime;
		this.sampleEndTime = endTime;
		this.monElem = monElem;
		this.totalObj=totalObjs;
		
		
		StringBuffer buff = new StringBuffer("building sample for: ").append(monElem.getDefiner().getComparisonStr()) 
				.append("\n sample start: " + TimeUtil.getInstance().formatByGivenPattern(startTime, "MMM dd HH:mm:ss"))  
				.append("\n sample end  : " + TimeUtil.getInstance().formatByGivenPattern(endTime, "MMM dd HH:mm:ss"));  
		LogUtils.debug(getClass(),buff.toString() );
		
	}
	
	/**
	 * Leaves the map null; clone calls createDataObjsMap itself before filling it.
	 */
	public ElementSample() {
	}

    /**
	 * Builds the dataObjsMap of this sample from the given statistics,
	 * keyed by a clone of each statistic's subject.
	 */
	public void buildAndSetDataStore(MonitorStatisticDTO [] monitorStatisticArr) throws Exception{
	    LogUtils.debug(getClass(),"building the dataObjsMap of the sample...");
		int arrNum = monitorStatisticArr.length;
			   
		// Each call starts a fresh map and replaces any earlier data; if two statistics carry
		// subjects that compare equal, the later DataObj replaces the earlier one.
		createDataObjsMap();
		
		for(int i = 0 ; i < arrNum;i++ )
		{
			MonitorStatisticDTO statDTO = monitorStatisticArr[i];
		
			// The cloned subject serves both as the map key and as owner of the new DataObj, which
			// also gets this sample as its parent.
			Subject objOwner = (Subject)statDTO.getSubject().clone();
			LogUtils.debug(getClass(),"inner server-objOwner is: " + 
                					   objOwner.getDefiner().getName() + " "  
										+objOwner.getDefiner().getPathName() + " "
										+objOwner.getDefiner().getComparisonStr());
			DataObj dataObj = new DataObj(objOwner,this);
			dataObj.setData(statDTO.getStatisticMap());
			
			
			
			dataObjsMap.put(objOwner,dataObj);
			
		}
	}
		
	private void createDataObjsMap() {
		dataObjsMap = new TreeMap();
		
	}

	public SortedMap getDataObjsMap(){
		return this.dataObjsMap ;
	}
			  
	/**
	 * Copies the times, subject, total and map. Each DataObj is cloned and re-pointed at the copy
	 * through setElemSampleParent, otherwise it would still refer to this sample. Any failure
	 * becomes CloneNotSupportedException.
	 */
	public Object clone() throws CloneNotSupportedException {
		
		try {
			
			Subject tmp_monElem = (Subject)this.monElem.clone();
			ElementSample clone_object = new ElementSample();
			
			clone_object.monElem = tmp_monElem;
			clone_object.sampleStartTime = this.sampleStartTime;
			clone_object.sampleEndTime = this.sampleEndTime;
			clone_object.totalObj = (totalObj == null) ? null : (DataTotalObj)totalObj.clone();
			
			clone_object.createDataObjsMap();
			SortedMap backMap = this.dataObjsMap;
			Iterator i = backMap.entrySet().iterator();
			Subject subject;
			while(i.hasNext()) 
			{
				Map.Entry entry = (Map.Entry)i.next();
				subject = (Subject) entry.getKey();
				Subject clonedObjOwner =  (Subject)subject.clone();
				DataObj dataObj = (DataObj) entry.getValue();
				DataObj clonedDataObj = (DataObj)dataObj.clone();
				clonedDataObj.setElemSampleParent(clone_object);
								
				clone_object.dataObjsMap.put(clonedObjOwner,clonedDataObj);
			}

			return clone_object;
		}
		catch(Exception ex 
		) {
			throw new CloneNotSupportedException(ex.getMessage());
		}
	}

	
	
	public Subject getMonElem() {
		return monElem;
	}

	/**
	 * Converts milliseconds to seconds, rounded to nearest: 1500 ms gives 2, and 1499 ms gives 1.
	 */
	public long getSampleEndTimeInSec() {
		return Math.round(((double)this.sampleEndTime/(double)1000)) ;
	}


	public long getSampleStartTime() {
		return sampleStartTime;
	}

	public long getSampleEndTime() {
		return sampleEndTime;
	}

	/**
	 * Rounded length in seconds plus one, counting both end points; start 0 and end 59000 ms give
	 * 59 + 1 = 60.
	 */
	public long getSampleLengthInSec(){
		return Math.round(((double)(sampleEndTime-sampleStartTime)/(double)1000)) + 1;
	}

    /**
     * Adds each DataObj's computed value for the type as a double, passing null as the second
     * argument; an empty map gives 0.
     */
    public double getInnerObjsSum(StatisticType statisticType) 
    {
        double sum = 0;
        Iterator i = dataObjsMap.values().iterator();
        while (i.hasNext()) {
            DataObj dataObj = (DataObj) i.next();            
            sum += dataObj.getComputedValue(statisticType, null);            
        }
        return sum;
    }
	
	
	
	/**
	 * Sets the values of all inner data objects to zero.
	 * */
	 protected void setValuesToZero(){
	        
	        Iterator i = (dataObjsMap.values()).iterator();
	        
	        while (i.hasNext()) 
	        {
	         
	            DataObj dataObj =  (DataObj) i.next();
	            dataObj.setValuesToZero();
	        }
	    }

	
	/**
	 * Changes the monElem of the sample, sets it as the owner of the inner
	 * data object that stands for it (same comparison string) and re-keys the
	 * dataObjsMap by the owners, so the other inner objects keep their own.
	 * */
	 public void setMonElem(Subject mon_elem){
	 	this.monElem = mon_elem;		
		Iterator i = dataObjsMap.entrySet().iterator();
		Map.Entry entry;
		DataObj obj;
		Vector newObjsVec = new Vector();
		while(i.hasNext())
		{
		    entry = (Map.Entry)i.next();
		    obj   = (DataObj)entry.getValue();
		    // Only the data object whose owner compares equal to the new subject takes it as
		    // owner; the others keep theirs.
		    if (obj.objOwner.compareTo(mon_elem) == 0)
		        obj.setObjOwner(mon_elem);
		    newObjsVec.addElement(obj);
		}
		
		// The map is cleared and refilled because TreeMap.put with an equal key keeps the old key
		// object, so the new subject would not otherwise become the key. Collecting into a vector
		// first avoids changing the map while iterating over it.
		dataObjsMap.clear();
		
		//inserting the dataObjs with the changed (new) objectOwners-monElems to dataObjsMap
		int size = newObjsVec.size();
		DataObj newObj;
		for(int counter = 0; counter < size; counter++){
		    newObj = (DataObj)newObjsVec.elementAt(counter);
			dataObjsMap.put(newObj.objOwner,newObj);
		}
	 }
	 
	    /**
	     * Adds every DataObj's calculation value for the type as BigDecimal values built from the
	     * string form; 0.1 and 0.2 give exactly 0.3. A null or empty map returns 0.
	     */
	    protected Number getSampleTotalForType(StatisticType counterNameID) {
	        BigDecimal value = new BigDecimal(0);
	        if ((dataObjsMap != null) && !(dataObjsMap.isEmpty())) {
	            
	            Number dataObjVal = null;
	            Iterator i = dataObjsMap.entrySet().iterator();
	            while (i.hasNext()) 
	            {
	                Map.Entry entry = (Map.Entry) i.next();
	                dataObjVal = ((DataObj)entry.getValue()).getCounterValueForCalc(counterNameID);
	                value = value.add(new BigDecimal(dataObjVal.toString()));
	            }	            
	            return value;
	        }
	        return value;
	    }

	 /**
	  * Cleans every DataObj, then empties and drops the map after clearing the subject and total
	  * references.
	  */
	 public void clean(){
	 	Iterator i ;
		this.monElem = null;
		this.totalObj = null;
		
		if(dataObjsMap != null){
			
			i = dataObjsMap.entrySet().iterator();
			//Releasing all the DataObj from the map.
			while(i.hasNext())
			{
				Map.Entry entry = (Map.Entry)i.next();
				((DataObj)entry.getValue()).clean(); 
			}				
				
			dataObjsMap.clear();
			dataObjsMap = null;
		}
		
		
	 }
	
}
