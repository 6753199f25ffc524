package com.brivilio.nms.client.ui.mon.graph.data;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.models.comparators.TODcomparator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds two copies of a graph's data: the back copy is filled from incoming results and the real
 * copy is what the drawer reads; the back copy's monitor coordinates the hand-over between them.
 */
public class GraphDataSource {

    GraphData graphData;
    GraphData backGraphData;
    boolean isCurrGraph;
    long fixGraphTimeScope;    // needed only for fix graph--
                               // in order to know which older data needs to be relevant for gap calculation
    String graphIndex;  // in MTF (the number of graph in list of opened graphs) -
                        // in CMTF, the index of charts (if more than 1 template invloved)
    ArrayList<StatisticType> percentageRelevantTypes;

    public GraphDataSource(boolean inIsCurrGraph, String inGraphIndex, ArrayList<StatisticType> inPercentageRelevantTypes) {
        this.graphData = null;
        this.backGraphData = null;
        this.isCurrGraph = false;
        this.fixGraphTimeScope = -1;
        this.graphIndex = "";
        this.percentageRelevantTypes = null;
        this.isCurrGraph = inIsCurrGraph;
        percentageRelevantTypes = inPercentageRelevantTypes;
        // Each GraphData gets its own clone of the type list, so changes made through one copy do
        // not reach the other.
        backGraphData = new GraphData(isCurrGraph, percentageRelevantTypes == null ? null : (ArrayList<StatisticType>) percentageRelevantTypes.clone());
        graphData = new GraphData(isCurrGraph, percentageRelevantTypes == null ? null : (ArrayList<StatisticType>) percentageRelevantTypes.clone());
        graphIndex = inGraphIndex;
    }

    public void resetData() {
        // The lock is on the old object, which is then replaced, so a thread that later locks
        // backGraphData may lock a different monitor than one still holding the old one.
        synchronized (backGraphData) {
            backGraphData.clean();
            backGraphData.notifyAll();    // wake a setBackData call still waiting on the old back copy
            backGraphData = null;
            backGraphData = new GraphData(isCurrGraph, percentageRelevantTypes == null ? null : (ArrayList<StatisticType>) percentageRelevantTypes.clone());
        }
    }

    public void sortBySamplesTimes(GraphDef graphDef) throws Exception {
        try {
            synchronized (backGraphData) {
                Map elementsDataMap = backGraphData.getElementsDataStore();
                if (elementsDataMap == null) {
                    return;
                }

                TODcomparator compTod = new TODcomparator(graphDef);

                Iterator i = elementsDataMap.entrySet().iterator();       // go through all the map (data for each element)
                while (i.hasNext()) {
                    Map.Entry entry = (Map.Entry) (i.next());
                    ElementData elemData = (ElementData) entry.getValue();

                    elemData.sortSamplesByTimes(graphDef, compTod);
                }
            }
        } catch (Throwable t) {
            // Only the message survives; the original exception type and stack trace are dropped.
            throw new Exception(t.getMessage());
        }
    }

    public void setBackData(MonitorElementResultDTO[] dataDTO) throws Exception {

        long testTime = System.currentTimeMillis();
        GraphData back = backGraphData;
        synchronized (back) {
            // A current graph is rebuilt whole each time, so it does not wait for the previous
            // data to be taken.
            if (isCurrGraph) {        // ********** CURRENT graph case (fixed size)
                setBackDataForCurrGraph(dataDTO);
            } else {                  // ********** CONTINUOUS graph case (dynamic size)

                // waiting untill backGraphData was copied for the real data by the graph screen drawer:
                while (!back.wasDataTaken && back == backGraphData) {
                    try {
                        LogUtils.info(this.getClass(), "in setBackData (graph no. " + graphIndex + "); waiting until wasDataTaken is true...(waiting on backGraphData)");
                        back.wait();    // wait untill data was taken
                        LogUtils.info(this.getClass(), "in setBackData (graph no. " + graphIndex + "); CONTINUE AFTER waiting on backGraphData)");
                    } catch (InterruptedException ie) {
                    }
                }
                if (back != backGraphData) {    // back copy was replaced by resetData; start again on the new one
                    setBackData(dataDTO);
                    return;
                }
                setBackDataForContGraph(dataDTO);
            }
            LogUtils.info(this.getClass(), "going to NOTIFY all waiter on backGraphData");
            // Wakes threads blocked on the back copy once new data is in.
            back.notifyAll();
        }
        LogUtils.info(this.getClass(), "setting backData took " + (System.currentTimeMillis() - testTime));
    }

    public void copyToRealData() throws Exception {

        try {
            long testTime = System.currentTimeMillis();
            // Because graphData is set to null just before, the first branch is always taken and
            // the else branch with its notify on graphData never runs.
            graphData = null;
            synchronized (backGraphData) {
                if (graphData == null) {
                    graphData = (GraphData) backGraphData.clone();
                } else {
                    synchronized (graphData) {
                        graphData = (GraphData) backGraphData.clone();
                        graphData.setDataSorted(false);    // doesn't matter when it's the first time (since datastore - which is the data structure 
                                                           // for the samples, which should be sorted, is still null
                        LogUtils.info(this.getClass(), "going to NOTIFY all waiter on graphData");
                        graphData.notifyAll();
                    }
                }
                LogUtils.info(this.getClass(), "in copyToRealData; backGraphData has been taken; setting wasDataTaken to true." +
                        "(graph no. " + graphIndex + ")");
                // Releases setBackData, which loops until this flag is true.
                backGraphData.wasDataTaken = true;    // inform the data getter that data has been taken and can move back
                LogUtils.info(this.getClass(), "going to NOTIFY all waiter on backGraphData");
                backGraphData.notifyAll();

                LogUtils.info(this.getClass(), "copyToRealData took " + (System.currentTimeMillis() - testTime));
            }
        } catch (Throwable t) {
            LogUtils.error(this.getClass(), "error when copyToRealData", t);
            throw new Exception(t.getMessage());
        }
    }

    public void setRealData(GraphData outData) throws Exception {

        try {
            LogUtils.info(this.getClass(), "going to set realData from outData");
            graphData = outData;
            // A data object handed in from outside is marked unsorted so it is sorted again before
            // use.
            graphData.setDataSorted(false);
            LogUtils.info(this.getClass(), "finished setting realData from outData");
        } catch (Throwable t) {
            LogUtils.error(this.getClass(), "error when setRealData", t);
            throw new Exception(t.getMessage());
        }
    }

    private void setBackDataForContGraph(MonitorElementResultDTO[] dataDTO) throws Exception {

        // Hints are recomputed for every update, so the old ones are cleared first.
        backGraphData.getDataHints().reset();    // prepare for calculating of dataHints

        if (backGraphData.getElementsDataStore() == null) {    // if it's first time data is being retrieved - build dataStore.. 
            LogUtils.info(this.getClass(), "building a new datastore; (graph no. " + graphIndex + ")");
            backGraphData.buildAndSetDataStore(dataDTO);
            return;
        }

        // OTHERWISE -  ONLY APPEND THE NEW DATA TO BACKDATA'S DATASTRUCT
        int indexBeforAppend = backGraphData.getCurrLastSampleIndex();
        try {
            backGraphData.appendNewData(dataDTO, getFixGraphTimeScope());
        } catch (Exception e) {
            LogUtils.info(this.getClass(), "truncating backdata to before-append state..");
            // Undoes a partial append so the back copy is left as it was before the call; the
            // exception is then rethrown to the caller.
            backGraphData.truncateToIndex(indexBeforAppend);
            throw e;    // rethrow..
        }
    }

    private void setBackDataForCurrGraph(MonitorElementResultDTO[] dataDTO) throws Exception {

        // The old store is dropped so each update replaces the data instead of adding to it.
        backGraphData.nullifyDataStore();
        backGraphData.buildAndSetDataStore(dataDTO);
    }

    public GraphData getGraphData() {
        if (graphData == null) {
            return null;
        }
        // Synchronizing only around the return gives no protection to the caller's later use of
        // the object.
        synchronized (graphData) {
            return graphData;
        }
    }

    public void clean() {
        synchronized (backGraphData) {
            backGraphData.clean();
            LogUtils.info(this.getClass(), "going to NOTIFY all waiter on backGraphData");
            // Wakes a setBackData call waiting for wasDataTaken so it does not stay blocked after
            // cleanup.
            backGraphData.notifyAll();    // just in case the dataSource was waiting for a copy of the backdata
        }
        // Fails with NullPointerException if graphData is already null, for instance after an
        // earlier clean().
        synchronized (graphData) {
            graphData.clean();
            LogUtils.info(this.getClass(), "going to NOTIFY all waiter on graphData");
            graphData.notifyAll(); // just in case the graphsurface was waiting for a copy of the realdata
        }
        graphData = null;
    }

    public long getFixGraphTimeScope() {
        return fixGraphTimeScope;
    }

    public void setFixGraphTimeScope(long inFixGraphTimeScope) {
        fixGraphTimeScope = inFixGraphTimeScope;
    }

    public GraphData getBackGraphData() {
        return backGraphData;
    }
}
