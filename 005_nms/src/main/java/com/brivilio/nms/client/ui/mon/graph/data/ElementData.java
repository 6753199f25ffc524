/*
 * Collects, for one monitored subject, a time-ordered series of ElementSample objects built from
 * server sample DTOs, and answers questions across the whole series. addSamplesToElementSamplesVec
 * appends samples only if each end time is later than the last stored one. sortSamplesByTimes
 * reorders them with a time-of-day comparator, and getElemTotalForType and isStatisticTypeExist
 * read through each sample's DataObj map. The subject and DataTotalObj given at construction are
 * handed to every sample built. clone copies the whole structure deeply and clean releases it.
 */
package com.brivilio.nms.client.ui.mon.graph.data;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.models.comparators.TODcomparator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ElementData implements Cloneable{

	/**
	 * The monitored subject, passed as the owner element of every sample built by
	 * addSamplesToElementSamplesVec.
	 */
	Subject monElem =null;
	/**
	 * Holds ElementSample objects in the order they were appended; it stays null until the first
	 * sample is added and again after clean.
	 */
	Vector elementSamplesVec =null;  
	/**
	 * Optional shared total object that may be null; it is handed to each new sample and cloned
	 * along with this object.
	 */
	DataTotalObj totalObj = null;	

	public ElementData(Subject mon_elem){
		monElem = mon_elem;
	} 

	public ElementData(Subject mon_elem,DataTotalObj dataTotal) {
        this(mon_elem);
        totalObj = dataTotal;
    }

	public Vector getElementSamplesVec(){
		return elementSamplesVec;
	} 

	public Subject getMonElem(){
		return monElem;
	}  


	/**
	 * Samples are checked and appended one at a time, so if a later entry fails the time check,
	 * the entries before it stay in the vector when the exception is thrown.
	 */
	public void addSamplesToElementSamplesVec(MonitorStatisticSampleDTO [] MonitorStatisticSamples)throws Exception{
		int samplesNum = MonitorStatisticSamples.length;
		// an empty sample array is reported to the caller as an error
		if (samplesNum == 0)
		{
			throw new MonClientException("samples vector for this element is empty !") ;
		}
		for (int i = 0; i < samplesNum; i++) 
		{
			MonitorStatisticSampleDTO sampleDTO = MonitorStatisticSamples[i];

			// Each new end time is compared with the last stored sample, including samples
			// appended earlier in this same call; with a last end of 1000 ms, an end of 1000 is
			// rejected and 1001 is accepted.
			if ((elementSamplesVec ==null) || 
					(elementSamplesVec.isEmpty()) ||
					(newSampleLaterThanLastSample(sampleDTO.getEndUTCTime() ,(ElementSample)elementSamplesVec.lastElement())))
			{
				// samples must arrive in strictly increasing end-time order
			}
			else
			{
				long lastSampleTime =   ((ElementSample)elementSamplesVec.lastElement()).getSampleEndTime()  ;
				throw new MonClientException("new sample not later than last sample."
						+"\n last sample time: " + TimeUtil.getInstance().formatByLongPattern(lastSampleTime)  
						+"\n new sample time: " + TimeUtil.getInstance().formatByLongPattern(sampleDTO.getEndUTCTime())  );
			}

			// The sample receives this object's subject and total object, and its data store is
			// then filled from the DTO's statistic array.
			ElementSample elemSample = new ElementSample(sampleDTO.getStartUTCTime(),sampleDTO.getEndUTCTime(),monElem,totalObj);
			elemSample.buildAndSetDataStore(sampleDTO.getMonitorStatisticArray());
			if(elementSamplesVec == null)elementSamplesVec = new Vector();
			elementSamplesVec.addElement(elemSample);
		}

	}

	
	public void setMonElem(Subject mon_elem){
		monElem = mon_elem;
	}  


	/**
	 * Deep copy: the subject, the total object when present and each sample are cloned, so the
	 * copy shares no sample with this object. Any exception along the way is logged and rethrown
	 * as CloneNotSupportedException.
	 */
	public Object clone() throws CloneNotSupportedException {

		try {

			Subject tmp_monElem = (Subject)monElem.clone();
			DataTotalObj tmp_totalObj = (totalObj == null)? null :  (DataTotalObj)totalObj.clone();
			ElementData clone_object = new ElementData(tmp_monElem,tmp_totalObj);
			clone_object.elementSamplesVec = new Vector();

			int vecSize = elementSamplesVec.size();
			for (int i = 0; i < vecSize; i++) {
				ElementSample element = (ElementSample)elementSamplesVec.elementAt(i);
				ElementSample cloneSample = (ElementSample)element.clone();
				clone_object.elementSamplesVec.addElement(cloneSample);
			}

			return clone_object;
		}
		catch(Exception exception)
		{
			LogUtils.error(getClass(), "problem in ElementData clone, because " + exception.getMessage(), exception);
			throw new CloneNotSupportedException(exception.getMessage());
		}
	}


	/**
	 * True only when the new end time is strictly greater than the last sample's end time.
	 */
	private boolean newSampleLaterThanLastSample(long newSampleUTCendTime, ElementSample lastSample){
		boolean flag = true;
		
		if(newSampleUTCendTime <= lastSample.getSampleEndTime() ){
			flag = false;
		}
		return flag;
	}

	/**
	 * The comparator's time-zone offset is set from the first stored sample's end time before
	 * Collections.sort uses it; the vector is sorted in place.
	 */
	protected void sortSamplesByTimes(GraphDef graphDef, TODcomparator todCmptor) {
	    Vector samplesVec = this.getElementSamplesVec();
	    if (samplesVec != null) {
	        ElementSample eltSample = (ElementSample) samplesVec.elementAt(0);
	        long sampleTime = eltSample.getSampleEndTime();

	        todCmptor.setTzOffsetDif(sampleTime);
		    Collections.sort(samplesVec, todCmptor);
		}
	}

    /**
     * Sums each sample's total for the type as BigDecimal values built from the numbers' string
     * form, so sample totals 1.5 and 2 give exactly 3.5. Returns 0 when there are no samples.
     */
    protected Number getElemTotalForType(StatisticType counterNameID) {
        BigDecimal value = new BigDecimal(0);
        if ((elementSamplesVec != null) && !(elementSamplesVec.isEmpty())) {
            int samplesNum = elementSamplesVec.size();
            
            for (int i = 0; i < samplesNum; i++) {
                Number sampleTotal;
                sampleTotal = ((ElementSample)elementSamplesVec.elementAt(i)).getSampleTotalForType(counterNameID);
                value = value.add(new BigDecimal(sampleTotal.toString()));
            }    
            return value;
        }
        return value;
    }

    /**
     * Looks only at the first DataObj, in sorted map order, of the first sample. The type counts
     * as present when reading its counter value throws nothing, and as absent when anything is
     * thrown or there is no sample or data object.
     */
    protected boolean isStatisticTypeExist(StatisticType counterNameID) {
        if ((elementSamplesVec != null) && !(elementSamplesVec.isEmpty())) {
            ElementSample sample = (ElementSample)elementSamplesVec.elementAt(0);
            Map dataObjsMap = sample.getDataObjsMap();
            Iterator i = dataObjsMap.entrySet().iterator();
            if (i.hasNext()) {
                Map.Entry entry = (Map.Entry)i.next();
                DataObj dataObj = (DataObj)entry.getValue();
                try {
                    dataObj.getCounterDoubleValue(counterNameID);
                    return true;
                } catch (Throwable e) {
                    return false;
                }
            }
            return false;
        }
        return false;
    }

	
	/**
	 * Cleans every sample, clears the subject and total, and sets the vector back to null, so the
	 * getters return null afterwards.
	 */
	public void clean(){
		int i;
		int size;
		this.monElem = null;
		this.totalObj = null;
		if(elementSamplesVec != null){
			size = this.elementSamplesVec.size();
			ElementSample el_sample;
			for(i=0;i<size;i++){
				el_sample = (ElementSample)this.elementSamplesVec.get(i);
				el_sample.clean();
			}
			this.elementSamplesVec.clear();
			this.elementSamplesVec=null;
		}
	}

}
