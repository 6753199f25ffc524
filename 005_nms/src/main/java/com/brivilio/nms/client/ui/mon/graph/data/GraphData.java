/*
 * Holds the per-element sample series behind one monitoring graph, kept in a SortedMap keyed by
 * Subject. buildAndSetDataStore creates the map from a full result array and sums per-type totals
 * through one shared DataTotalObj. appendNewData merges later results into that map, padding new
 * or short elements with zero samples so every series follows the time axis of an existing
 * element, then drops the oldest samples once the span exceeds the time scope. sortData re-sorts
 * the shown map from orgMap, a copy taken on the first sort, and showAllOthersElem removes or
 * restores the all-others element; both lock on this instance.
 */
package com.brivilio.nms.client.ui.mon.graph.data;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.models.comparators.MonComparator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

public class GraphData implements Cloneable {
    /**
     * The map the graph shows: a natural-order TreeMap until sortData replaces it with a
     * comparator-ordered one; null before the first build, after nullifyDataStore and after clean.
     */
    private SortedMap elementsDataMap = null;
    /**
     * Stays null until the first sortData call; showAllOthersElem(true) reads it, so that call
     * needs a sort to have run first.
     */
    private SortedMap orgMap = null;  //relevant for 'show/hide all others'
    boolean isCurrGraph = false;
    private ArrayList<StatisticType> percentageRelevantTypes = null;
    public boolean wasDataTaken = true;

    /**
     * buildAndSetDataStore sets isNewDataStore and appendNewData sets isDataStructureChanged when
     * an element is added; clone copies these flags through setHints.
     */
    DataChangedHints dataHints = null;
    /**
     * While true, sortData returns at once; setDataSorted(false) lets the next call sort again.
     */
    boolean isDataSorted = false;

    public GraphData(boolean isCurrent, ArrayList<StatisticType> percentageRelevantTypes) {
        isCurrGraph = isCurrent;
        dataHints = new DataChangedHints();
        this.percentageRelevantTypes = percentageRelevantTypes;
    }

    private void createElementsDataMap() {
        elementsDataMap = new TreeMap();
    }

    /**
     * Replaces the whole store. Every element must carry the same number of samples; on a mismatch
     * a MonClientException is thrown and the new map keeps only the elements before the failing
     * one.
     */
    public void buildAndSetDataStore(MonitorElementResultDTO[] dataDTO) throws Exception {
       LogUtils.info(getClass(), "\nbuilding now the local datastore...");
       createElementsDataMap();
       dataHints.isNewDataStore = true;
       // -1 means no element has been read yet, so the first element sets the expected sample
       // count.
       int newSamplesNum = -1;
       // A single DataTotalObj is handed to every ElementData built in this call, so all of them
       // share the same totals.
       DataTotalObj myTotal = new DataTotalObj();
       for (int i=0; i<dataDTO.length; i++) {
           MonitorElementResultDTO elementResult = dataDTO[i];
           // The map key is a clone, not the subject object held by the DTO.
           Subject monElem = (Subject)elementResult.getSubject().clone();
           ElementData elemData = new ElementData(monElem, myTotal);

           StringBuffer buff = new StringBuffer("building for element: name = ").append(monElem.getDefiner().getName()).
             append(" path = ").append(monElem.getDefiner().getPathName()).append(" id = "+monElem.getDefiner().getComparisonStr());
           LogUtils.debug(getClass(), buff.toString());
           MonitorStatisticSampleDTO[] samples = elementResult.getMonitorStatisticSampleArray();
           if (newSamplesNum != -1 && (samples.length != newSamplesNum))
               throw new MonClientException("arriving samples do not have same number of samples: \n previous element samples number: "+newSamplesNum+
                      "\n this element samples number: "+samples.length+", " +
                    		  "element: "+elemData.getMonElem().getDefiner().getComparisonStr());
           newSamplesNum = samples.length;

           elemData.addSamplesToElementSamplesVec(samples);
           // The total's keys are set once, after the first element's samples are added, from
           // percentageRelevantTypes or from an empty list.
           if (i==0)
              checkPercentageIssue(myTotal);  //only for the first element
           // Example: two ordinary elements whose totals for one type are 10 and 20 add up to 30
           // through addValToTotal, while an all-others element's total is kept apart through
           // setAllOthersBandwidth; calcTotalWithAllOthers runs once after the loop, when every
           // element has been counted.
           if (myTotal.isRelevant()) {
                ArrayList<StatisticType> keyTypes = myTotal.getKeys();
                for (int k=0; k<keyTypes.size(); k++) {
                    StatisticType currCounter = keyTypes.get(k);
                    if (!elemData.monElem.getDefiner().isAllOthers())
                       myTotal.addValToTotal(currCounter, elemData.getElemTotalForType(currCounter));
                       else
                      myTotal.setAllOthersBandwidth(currCounter, elemData.getElemTotalForType(currCounter));
                    if (i==dataDTO.length-1)
                       LogUtils.info(getClass(), "Total for "+currCounter.getName()+" is: "+myTotal.getTotal(currCounter).toString());
                }
           }
           elementsDataMap.put(monElem,elemData);
       }


       if (myTotal.isRelevant())
           myTotal.calcTotalWithAllOthers();
    }

    /**
     * Merges a new batch into the existing store. Elements are matched by Subject first and then
     * by comparison string. New elements get zero samples for the earlier time steps, and elements
     * missing from the batch get zero samples for the new ones. Afterwards the oldest steps are
     * trimmed against graphTimeScope.
     */
    public void appendNewData(MonitorElementResultDTO[] dataDTO, long graphTimeScope) throws Exception {
        boolean existingElem = true;
        int currentTimeVecLength = -1;
        Vector classicTimeVec = null;
        int newSamplesNum = -1;
        Vector previousTimeVec = null;
        // previousTimeVec is always null at this point, so this block always runs. It takes a
        // clone of the first mapped element's samples before any new samples are appended, giving
        // the time axis as it stood before this call. If the map is empty it stays null.
        if (previousTimeVec==null) { //takes the first count sample vector for any element as previous
           Iterator i = elementsDataMap.entrySet().iterator();
           if (i.hasNext()) {
              Map.Entry entry = (Map.Entry) i.next();
              ElementData firstElemData = (ElementData) entry.getValue();
              ElementData clonedElem = (ElementData) firstElemData.clone();
              previousTimeVec = clonedElem.getElementSamplesVec();
           }
        }
        for (int i=0; i<dataDTO.length; i++) {
            MonitorElementResultDTO elementResult = dataDTO[i];
            Subject arrivingSubject = elementResult.getSubject();
            MonitorStatisticSampleDTO[] samples = elementResult.getMonitorStatisticSampleArray();
            // The lookup uses the map's current ordering: the sort comparator after sortData,
            // natural order otherwise.
            ElementData elemData = (ElementData) elementsDataMap.get(arrivingSubject);
            existingElem = true;
            if (elemData == null) {
                 // A failed lookup can still be an already known element whose name changed; that
                 // method finds it by comparison string and re-keys it.
                 elemData = handleNameChangeIfExist(arrivingSubject);
                 if (elemData==null) {
                    // A truly new element goes into both the shown map and orgMap, so a later
                    // re-sort from orgMap still includes it. previousTimeVec is non-null only when
                    // the map already held an element.
                    existingElem = false;
    		        Subject monElem = (Subject)elementResult.getSubject().clone();
    		        elemData = new ElementData(monElem);
                    elementsDataMap.put(monElem,elemData);
                    if (orgMap != null)
                       orgMap.put(monElem,elemData);
                    dataHints.isDataStructureChanged = true;
                    LogUtils.info(getClass(), "A new element (did not exist before): "+elemData.getMonElem().getDefiner().getName()+" "+elemData.getMonElem().getDefiner().getComparisonStr());
                    //now we'll build all zero samples for this new element, for all time vec
                    completeZeroSamplesAtStart(elemData,samples, previousTimeVec);
                 }
            }
            // The same-count rule of buildAndSetDataStore applies per batch, and it is checked
            // after a new element has already been added to the maps.
            if (newSamplesNum != -1 && (samples.length != newSamplesNum))
                throw new MonClientException("arriving samples do not have same number of samples: \n previous element samples number: "+newSamplesNum+
                       "\n this element samples number: "+samples.length+", " +
                     		  "element: "+elemData.getMonElem().getDefiner().getComparisonStr());
            newSamplesNum = samples.length;
            elemData.addSamplesToElementSamplesVec(samples);
            // The reference axis comes from the first element in the batch that already existed,
            // snapshotted after its new samples are appended. Example: an old length of 10 plus 2
            // new samples gives 12. A new element gets 10 zeros plus its 2 samples, also 12.
            if (currentTimeVecLength==-1 && existingElem) {
               //this prevent issues of time sync when new element
               //will have an empty vector and then timing test will be unequal
               ElementData fixElem = (ElementData)elemData.clone();
               classicTimeVec = fixElem.getElementSamplesVec();
               currentTimeVecLength = classicTimeVec.size();
            }
        }

        //the timing vector is taken from the first existing element;
        //we now need to bring the shorter vectors to the same length

        Iterator i = elementsDataMap.entrySet().iterator();
        // Elements absent from this batch are still at the old length (10 in the example) and get
        // zero samples for the missing steps. If no existing element arrived, currentTimeVecLength
        // stays -1 and nothing is padded.
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            ElementData testedElemData = (ElementData) entry.getValue();
            if (testedElemData.getElementSamplesVec().size() < currentTimeVecLength) {
               completeZeroSamplesAtEnd(testedElemData, classicTimeVec);
            }
        }

        // Trimming is judged by the first element in map order only, because after padding all
        // vectors are expected to share one time axis.
        Iterator i1 = elementsDataMap.entrySet().iterator();
           if (i1.hasNext()) {
             Map.Entry entry = (Map.Entry) i1.next();
             ElementData  elem = (ElementData) entry.getValue();
             LogUtils.info(getClass(), "will trim now if necessary...");
             doTrimmingForAll(elem, graphTimeScope);
        }
    }

    /**
     * Example: six samples of length 60 covering 0..360 with scope 300 give a span of 360, so
     * index 0 is removed from every element. The span becomes 300, which no longer exceeds the
     * scope, and the loop stops.
     */
    private void doTrimmingForAll(ElementData firstElem, long graphTimeScope) {
        Vector firstElemVec = firstElem.getElementSamplesVec();
        boolean trimDone = false;
        while ((((ElementSample)firstElemVec.lastElement()).getSampleEndTime() - ((ElementSample)firstElemVec.firstElement()).getSampleStartTime()) > graphTimeScope) {
            LogUtils.info(getClass(), "first elem end minus start is bigger than required scope, so trimming:");
            trimDone = true;
            Iterator i = elementsDataMap.entrySet().iterator();
            while (i.hasNext()) {
               Map.Entry entry = (Map.Entry) i.next();
               ElementData elem = (ElementData) entry.getValue();
               // Index 0 is dropped from every element, not just the first, so that all series
               // keep the same length and alignment.
               elem.elementSamplesVec.removeElementAt(0);
               LogUtils.info(getClass(), "done trim for "+elem.getMonElem().getDefiner().getName());
            }
        }
        if (!trimDone)
           LogUtils.info(getClass(), "trim was not done for this cycle");
    }

    /**
     * Since the element has less samples than the given time vector -
     * appending zero samples to it for the difference
     * @param elemData
     * @param classicTimeVec
     * @throws Exception
     */
    private void completeZeroSamplesAtEnd(ElementData elemData, Vector classicTimeVec) throws Exception {
            LogUtils.info(getClass(), "completing zero samples for "+elemData.monElem.getDefiner().getName()+" "+elemData.monElem.getDefiner().getComparisonStr());
            // Padding starts at the element's current length and takes its times from the
            // reference vector. Example: current length 10 and reference length 12 add two zero
            // samples, timed like reference positions 10 and 11.
            int startIndex = elemData.getElementSamplesVec().size();
            LogUtils.info(getClass(), "element has currently "+startIndex+" samples.");
            int size = classicTimeVec.size();
            LogUtils.info(getClass(), "should have "+size+" samples.");

            ElementSample sample = null;
            // The template is the element's own first sample, cloned and zeroed, so the padding
            // has that element's statistic layout; this needs the element to already hold at least
            // one sample.
            ElementSample myElemSample = (ElementSample) ((ElementSample)elemData.elementSamplesVec.elementAt(0)).clone();
            myElemSample.setValuesToZero();
            for (int i=startIndex; i<size; i++) {
                sample = (ElementSample) classicTimeVec.elementAt(i);
               ElementSample cloned = (ElementSample) myElemSample.clone();
               cloned.sampleStartTime = sample.getSampleStartTime();
               cloned.sampleEndTime = sample.getSampleEndTime();
               elemData.elementSamplesVec.addElement(cloned);
               LogUtils.info(getClass(), "a zero sample was added; sample start: "+TimeUtil.getInstance().formatByLongPattern(cloned.sampleStartTime)+" sample end: "+
                     TimeUtil.getInstance().formatByLongPattern(cloned.sampleEndTime));
           }
    }

    /**
     * Rebuilds a new element's vector as one zero sample for each step of previousTimeVec, with
     * the same start and end times. The loop in appendNewData then appends the arriving samples
     * after these zeros.
     */
    private void completeZeroSamplesAtStart(ElementData elemData, MonitorStatisticSampleDTO[] samples, Vector previousTimeVec) throws Exception {
        LogUtils.info(getClass(), "completing zero samples for "+elemData.monElem.getDefiner().getName()+" "+elemData.monElem.getDefiner().getComparisonStr());
        int size = previousTimeVec.size();
        LogUtils.info(getClass(), "should have "+size+" samples.");
        // The new element has no samples yet, so a throwaway ElementData is filled from the
        // arriving samples only to provide a sample shape to zero.
        ElementData temp = new ElementData((Subject)elemData.getMonElem().clone());
        //a temp element is built from the arriving samples only to get a sample template to zero
        temp.addSamplesToElementSamplesVec(samples);

        ElementSample myElemSample = (ElementSample)temp.getElementSamplesVec().elementAt(0);
        myElemSample.setValuesToZero();
        // Whatever the vector held before is discarded.
        elemData.elementSamplesVec = new Vector();
        for (int i=0; i<size; i++) {
           ElementSample sample = (ElementSample) previousTimeVec.elementAt(i);
           ElementSample cloned = (ElementSample) myElemSample.clone();
           cloned.sampleStartTime = sample.getSampleStartTime();
           cloned.sampleEndTime = sample.getSampleEndTime();
           elemData.elementSamplesVec.addElement(cloned);
       }

    }




    /**
     * Returns the live map, so callers' changes affect this instance directly.
     */
    public SortedMap getElementsDataStore() {
       return elementsDataMap;
    }

    public void nullifyDataStore() {
       elementsDataMap = null;
    }

    /**
     * Builds a new instance with a cloned type list, copied hints and a clone of every key and
     * value. orgMap and isDataSorted are not carried over, so the copy starts unsorted. Any
     * failure is turned into a CloneNotSupportedException, and a null store yields null.
     */
    public Object clone() throws CloneNotSupportedException {
        try {
            GraphData clonedData = new GraphData(isCurrGraph, percentageRelevantTypes==null? null:(ArrayList)percentageRelevantTypes.clone());
            clonedData.dataHints.setHints(dataHints);
            // The copy's map uses natural key order even when this instance's map was
            // comparator-sorted.
            clonedData.createElementsDataMap();
            SortedMap backMap = elementsDataMap;
            if (backMap==null) {
               LogUtils.info(getClass(), "cannot clone backMap, because it's null");
               return null;
            }
            LogUtils.info(getClass(), "going to clone backData");
            Iterator i = backMap.entrySet().iterator();
            while (i.hasNext()) {
               Map.Entry entry = (Map.Entry) i.next();
               Subject subject = (Subject) entry.getKey();
               Subject clonedSubject = (Subject) subject.clone();
               ElementData elemData = (ElementData) entry.getValue();
               ElementData clonedElemData = (ElementData) elemData.clone();
               clonedData.elementsDataMap.put(clonedSubject, clonedElemData);
            }
            return  clonedData;

        }
        catch(Throwable e) {
                LogUtils.error(getClass(), "problem in backData clone, because "+e.getLocalizedMessage(), e);
                throw new CloneNotSupportedException(e.getMessage());
        }

    }

    /**
     * Data is sorted once, until the sorted flag is reset
     * @param myComparator
     */
    public void sortData(MonComparator myComparator) {
       // Locks on this instance, the same lock showAllOthersElem takes.
       synchronized (this) {
          try {
            if (isDataSorted)
               return;
            long testTime = System.currentTimeMillis();
            LogUtils.info(getClass(), "sorting..."+System.currentTimeMillis());
            // orgMap is a copy of the data taken on the first sort, in natural key order; later
            // sorts re-sort from it, and elements that appear later are also added to it.
            if (orgMap==null) {
                LogUtils.info(getClass(), "creating orgMap...");
                orgMap = cloneDataMap();
                LogUtils.info(getClass(),"finished creating orgMap...took "+(System.currentTimeMillis()-testTime));
            }
    	    // The comparator receives this instance before the TreeMap starts using it.
    	    myComparator.setGraphData(this);
            // Under TreeMap rules, keys the comparator ranks as equal replace each other, so such
            // elements end up as a single entry.
            SortedMap newMap=new TreeMap(myComparator);
            Iterator i = orgMap.entrySet().iterator();
            while (i.hasNext()) {
               Map.Entry entry = (Map.Entry) i.next();
               Subject monElem = (Subject) entry.getKey();
               ElementData elemData = (ElementData) entry.getValue();
               // The new map holds the very key and value objects of orgMap, so after a sort both
               // maps share each ElementData, and samples appended later through the shown map are
               // visible through orgMap too.
               newMap.put(monElem,elemData);
            }
            // Since the map is rebuilt from orgMap, entries removed from the shown map but still
            // present in orgMap reappear.
            elementsDataMap = newMap;
            isDataSorted = true;
            LogUtils.info(getClass(),"finished sorting...took "+(System.currentTimeMillis()-testTime));
        } catch(Exception e){
        	// Marking the data sorted even on failure keeps the previous map shown and stops later
        	// calls from retrying.
        	isDataSorted = true; //so will not be called again
        	LogUtils.debug(getClass(), "could not sort data, because "+e.getMessage(), e);
        }
       }
    }

    public DataChangedHints getDataHints() {
       return dataHints;
    }

    /**
     * Cleans every ElementData in both maps and then nulls both maps and the hints. After this,
     * getDataHints returns null, and methods that iterate elementsDataMap need
     * buildAndSetDataStore to run first.
     */
    public void clean() {
          if (elementsDataMap != null) {
             Iterator i = elementsDataMap.entrySet().iterator();
             while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                ElementData elemData = (ElementData) entry.getValue();
                elemData.clean();
             }
             elementsDataMap.clear();
             elementsDataMap = null;
          }
          dataHints = null;
          if (orgMap != null) {
             Iterator i = orgMap.entrySet().iterator();
             while (i.hasNext()) {
                 Map.Entry entry = (Map.Entry) i.next();
                 ElementData elemData = (ElementData) entry.getValue();
                 elemData.clean();
             }
             orgMap.clear();
             orgMap = null;
          }
   }

    public boolean isEmpty() {
       if (elementsDataMap==null || elementsDataMap.isEmpty())
          return true;
       return false;
    }

    public boolean isDataSorted() {
        return isDataSorted;
    }

    public void setDataSorted(boolean isDataSorted) {
        this.isDataSorted = isDataSorted;
    }

    /**
     * Produces a natural-order TreeMap holding clones of each key and value; sortData uses it once
     * to seed orgMap.
     */
    private SortedMap cloneDataMap() throws Exception {
        SortedMap clonedMap = new TreeMap();
        Iterator i = elementsDataMap.entrySet().iterator();
        while (i.hasNext()) {
           Map.Entry entry = (Map.Entry) i.next();
           Subject subject = (Subject) entry.getKey();
           Subject clonedSubject = (Subject) subject.clone();
           ElementData elemData = (ElementData) entry.getValue();
           ElementData clonedElemData = (ElementData) elemData.clone();
           clonedMap.put(clonedSubject, clonedElemData);
        }
        return  clonedMap;
    }

    public SortedMap getOrgMap() {
        return orgMap;
    }


    /**
     * Use to make the all others item not visible - and then to be visible again
     * (it is taken back from the original map).
     * We do synchronized here because samples can arrive in the middle of this.
     * @param show
     */
    public void showAllOthersElem(boolean show) {
    	// Showing copies the first all-others entry from orgMap into the shown map. Hiding removes
    	// the first all-others key from the shown map.
    	synchronized (this) {
	    	  SortedMap map = getElementsDataStore();  //we're working on the shown map
			  if (show) {
			     SortedMap orgMap = getOrgMap();
			     Iterator j = orgMap.entrySet().iterator();
			     while (j.hasNext()) {
			   	    Map.Entry entry = (Map.Entry) j.next();
			   	    Subject orgElem = (Subject) entry.getKey();
			   	    if (orgElem.getDefiner().isAllOthers()) {
			   	       ElementData elemData = (ElementData) entry.getValue();
			   	        map.put(orgElem, elemData);
			   		    break;
		     	    }
			    }
			  }
			  else {  //hide
			     Iterator i = map.keySet().iterator();
	             while (i.hasNext()){
	            	Subject monElem = (Subject) i.next();
	            	if (monElem.getDefiner().isAllOthers()){
	            		// The loop breaks right after map.remove, so the key-set iterator is never
	            		// advanced after the map is changed directly, which would otherwise raise
	            		// ConcurrentModificationException.
	            		map.remove(monElem);
	            		break;
	            	}
	             }
			  }
    	}
    }

    /**
     * Returned is the index of the last sample of this graph data
     * @return
     */
    public int getCurrLastSampleIndex() {
        // Read from the first element in map order, relying on all vectors having equal length. An
        // empty map returns 0, the same value as a single-sample element.
        Iterator i = elementsDataMap.entrySet().iterator();
        if (i.hasNext()) {
           Map.Entry entry = (Map.Entry) i.next();
           ElementData elemData = (ElementData) entry.getValue();
           return elemData.getElementSamplesVec().size()-1;
        }
        return 0;
    }

    /**
     * Removes all samples after the given index, for every element
     * @param givenIndex
     */
    public void truncateToIndex(int givenIndex) {
    	// Removes samples from the end downward so the remaining indexes stay valid. Example:
    	// givenIndex 4 with 7 samples removes indexes 6 and 5 and keeps 0..4. A negative index
    	// empties every vector.
    	Iterator i = elementsDataMap.entrySet().iterator();
        while (i.hasNext()) {
           Map.Entry entry = (Map.Entry) i.next();
           ElementData elemData = (ElementData) entry.getValue();
           Vector samples =  elemData.getElementSamplesVec();
           int j=samples.size()-1;
           while (j>givenIndex) {
              samples.removeElementAt(j);
              j--;
           }
        }
    }

    /**
     * Linear scan for an existing key whose comparison string equals the arriving one, used when
     * the map lookup by Subject failed. A match is re-keyed under the arriving subject itself, not
     * a clone, and each of its samples is pointed at that subject. orgMap is not touched here.
     */
    private ElementData handleNameChangeIfExist(Subject arrivingSubject) {
              Subject foundElem = null;
              boolean nameChange = false;
              String arrivingElemStr = arrivingSubject.getDefiner().getComparisonStr();
              Iterator i = elementsDataMap.entrySet().iterator();
              while (i.hasNext()) {
                 Map.Entry entry = (Map.Entry) i.next();
                 Subject elemSubject = (Subject) entry.getKey();
                 if (elemSubject.getDefiner().getComparisonStr().equals(arrivingElemStr)) {
                    foundElem = elemSubject;
                    nameChange = true;
                    break;
                 }
              }
              if (!nameChange)
                  return null;
              String lineSeparator = System.getProperty("line.separator");
              LogUtils.info(getClass(), "Detecting a name change in element: "+foundElem.getDefiner().getName()+", "+foundElem.getDefiner().getComparisonStr()+lineSeparator+
                      "new name is: "+arrivingSubject.getDefiner().getName());

              //need to change new name for element in previous data
              LogUtils.info(getClass(), "changing to new name in all previous data..");
              // Removal has to come before the put: the key's position in the TreeMap depends on
              // its current subject, so the entry is reinserted under the new subject rather than
              // changed in place.
              ElementData orgElem = (ElementData) elementsDataMap.remove(foundElem);
              if (orgElem==null)
                  return null;
              orgElem.setMonElem(arrivingSubject);
              Vector samples = orgElem.getElementSamplesVec();
              int size = samples.size();
              for (int i1=0; i1<size; i1++) {
                 ElementSample sample = (ElementSample)samples.elementAt(i1);
                 sample.setMonElem(arrivingSubject);
              }
              //finally put back the data with the new name (should appear in same place due to same comparison str)
              elementsDataMap.put(orgElem.getMonElem(), orgElem);
              //return the element data as it appears now in the new dataMap;
              return (ElementData) elementsDataMap.get(arrivingSubject);
    }

    /**
     * Sets the total's key types to the configured percentage types, or to an empty list when none
     * were given.
     */
    private void checkPercentageIssue(DataTotalObj myTotalObj) {
        ArrayList<StatisticType> keysArr = new ArrayList<StatisticType>();
        if (percentageRelevantTypes!=null)
            keysArr = percentageRelevantTypes;
        myTotalObj.initKeys(keysArr);


    }


}
