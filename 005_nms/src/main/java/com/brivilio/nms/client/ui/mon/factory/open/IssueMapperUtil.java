/*
 * Translates between the graph-side issue names and the monitor-side issue types by matching their
 * names, and fills a caller-supplied map of per-issue flags keyed by issue and structure mode.
 * Both translation methods report every lookup failure as MonClientException, so callers handle a
 * single checked exception. initAllOthersFlagsMap only adds entries, so the caller creates the map
 * and decides when to fill it.
 */
package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;
import com.brivilio.nms.monitor.common.IssueType;

import java.util.Map;

public class IssueMapperUtil {
	
    /**
      * 
      * map GraphIssueName to the IssueType of the same name
      * @param issueName
     * @return the IssueType
     * @throws MonClientException 
     * 
     */  
    public static IssueType getIssueTypeForGraphIssueName(GraphIssueName issueName) throws MonClientException {
        try {           	
        	// The match is by exact name: a GraphIssueName whose getName() equals no IssueType
        	// name fails here and ends in the catch below.
        	return IssueType.valueOf(issueName.getName());    
        } catch (Throwable t) {
            // Every Throwable from the lookup becomes a MonClientException carrying only this
            // message; the original cause is not attached.
            throw new MonClientException("does not find an issue type for this graph issue name: " + issueName.getName());
        }    	
    }

	/**
	 * 
	 * get Graph issue name for this issue type
	 * @param issueType
	 * @return the GraphIssueName
	 * @throws MonClientException 
	 *
	 */ 
	public static GraphIssueName getGraphIssueNameForIssueType(IssueType issueType) throws MonClientException {
        try {            
        	// findByName signals "no match" by returning null rather than throwing, so the null
        	// check below is what turns a missing name into an error.
        	GraphIssueName graphIssueName = GraphIssueName.findByName(issueType.name());
        	if (graphIssueName == null) {
        		throw new MonClientException("does not find a graph issue name for this issue type: " + issueType);
        	}
        	return graphIssueName;
        } catch (Throwable t) {
        	// The catch also receives the MonClientException thrown just above, so it is rethrown
        	// unchanged instead of being wrapped a second time.
        	if (t instanceof MonClientException) {
        		throw (MonClientException) t;
        	}         	 
            // Any other failure is wrapped, and the original message is appended after the issue
            // type.
            throw new MonClientException("does not find a graph issue name for issue type " + issueType + "; " + t.getMessage());
        }    	
	}
	
	/**
	 * init the map of allOthers flag for each issue : for each issue, do we have 'All' graphDisplayElements or all issue elements.
	 * @param allOthersFlagsMap
	 */
	public static void initAllOthersFlagsMap(Map<IssueStructurePair, Boolean> allOthersFlagsMap) {
		// Each put uses a new IssueStructurePair, and IssueStructurePair compares its fields with
		// ==, so later lookups with equal pairs find these entries. A pair already in the map has
		// its flag overwritten. A pair not listed here has no entry, so get returns null for it.
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.Netenforcers, GraphStructureMode.PERIOD), true);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.Lines, GraphStructureMode.PERIOD), true);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.Pipes, GraphStructureMode.PERIOD), true);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.VCs, GraphStructureMode.PERIOD), true);
		// The host, conversation and subscriber issues are set to false; the others listed are set
		// to true.
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.Hosts, GraphStructureMode.PERIOD), false);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.Internal_Hosts, GraphStructureMode.PERIOD), false);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.External_Hosts, GraphStructureMode.PERIOD), false);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.Protocols, GraphStructureMode.PERIOD), true);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.Conversations, GraphStructureMode.PERIOD), false);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.Subscribers, GraphStructureMode.PERIOD), false);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.Service_Plan_Subscribers, GraphStructureMode.PERIOD), false);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.HTTP, GraphStructureMode.PERIOD), true);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.DOMAIN, GraphStructureMode.PERIOD), true);
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.Monitored_Service_Groups, GraphStructureMode.PERIOD), true);
		// Protocols is the only issue given an OVERTIME entry; every other entry is for PERIOD
		// mode.
		allOthersFlagsMap.put(new IssueStructurePair(GraphIssueName.Protocols, GraphStructureMode.OVERTIME), true);		
	}
	
}
