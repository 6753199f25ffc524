/*
 * Keeps one shared, id-ordered map of collectors that follows topology model events, so collector
 * names and ids can be looked up in both directions. Inserted and changed events add qualifying
 * collectors and removed events drop them by id, while structure-changed events do nothing. A
 * collector is stored only if its MD type is 0, 1, 7 or 10 and it is not a long-term collector.
 * The single instance is created lazily on the first getInstance call.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class CollectorsMapper implements TopologyModelListener {
        private static CollectorsMapper mapper = null;
	/**
	 * Keyed by collector id; the TreeMap keeps ids in ascending order, so iteration and name
	 * lookups run from the lowest id up.
	 */
	private TreeMap<Integer,Collector> collectors = null;
	private CollectorsMapper() {
		collectors = new TreeMap<Integer,Collector>();
	}
        public static CollectorsMapper getInstance() {
           if (mapper == null) 
              mapper =  new CollectorsMapper();
           return mapper;
        }
        /**
         * Returns the internal map itself, so later events are visible through the returned
         * reference.
         */
        public Map getCollectorsMap() {
             return collectors;
        }
        public Integer getCollectorId(String collectorName) {
            // The label "<system defined>" resolves to the default STM collector id, 1. A null
            // collectorName throws NullPointerException here.
            if (collectorName.equals("<system defined>")){
                return getDefaultStmCollectorId();
            }
	    // If no name matches, null is returned.
	    Iterator collectorsIter = collectors.keySet().iterator();
	    Integer key = null;
	    // Linear scan by name that returns the lowest id whose collector has exactly that name.
	    while (collectorsIter.hasNext()) {
	       key = (Integer)collectorsIter.next();
	       if (collectors.get(key).getName().equals(collectorName))
	          return key;
	    }
        
	    return null;
 	}
        public String getCollectorName(Integer collectorId){
            // Throws NullPointerException when the id is not in the map, because get returns null.
            return (collectors.get(collectorId)).getName();
        }
        
        public Collection getCollectors(){
            return collectors.values();
        }
	public void topologyElementChanged(TopologyModelEvent e) {
             setCollectors(e.getChildren());

        }
        public void topologyElementInserted(TopologyModelEvent e) {
             // Insert events whose path ends at a CollectorGroup add nothing; collectors in such
             // events are not recorded by this handler.
             if (e.getTopologyPath().getLastPathComponent() instanceof CollectorGroup) return;
             setCollectors(e.getChildren());

        }
        public void topologyElementRemoved(TopologyModelEvent e) {
            removeCollectors(e.getChildren());
        }
        public void topologyStructureChanged(TopologyModelEvent e) {
            
        }

        private void setCollectors(TopologyObjI[] objects) {

             for (int i=0; i<objects.length; i++) {
                 if (objects[i] instanceof Collector) {
                     Collector collector = (Collector)objects[i];
                     // For example, a collector with MD type 7 whose type is not
                     // TYPE_LONG_TERM_COLLECTOR is put under its id and replaces any earlier entry
                     // with that id. A collector with MD type 2 is skipped.
                     if ((collector.getMDType().equals( 0 ) || collector.getMDType().equals( 1 ) ||
                          collector.getMDType().equals( 7 )||
                         collector.getMDType().equals( 10 )
                         )   && collector.getType()!= Collector.TYPE_LONG_TERM_COLLECTOR
                       ) {
                         collectors.put(collector.getCollectorId(), collector);
                     }
                 }
             }

        }
        /**
         * Removal goes by id whatever the MD type, so removing a collector that was never stored
         * changes nothing.
         */
        private void removeCollectors(TopologyObjI[] objects) {
             for (int i=0; i<objects.length; i++) {
                 if (objects[i] instanceof Collector) {
                     Collector collector = (Collector)objects[i];
                     collectors.remove(collector.getCollectorId());
                 }
             }

        }
        /**
         * Return default STMs collector id
         */
        public Integer getDefaultStmCollectorId() {
            try {
                // The default STM collector id is the constant 1, boxed to Integer.
                return 1;
            } catch (Throwable t) {
                LogUtils.info(getClass(), "cannot return defaultStmCollectorId, because "+t.getMessage());
            }
 	    return null;
	}
        
}
