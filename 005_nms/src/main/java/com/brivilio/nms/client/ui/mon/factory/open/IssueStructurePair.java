/*
 * Serves as a map key that combines an issue name with a structure mode, so a single map can hold
 * one value per pair. equals and hashCode both depend on the two fields, so pairs built from the
 * same values find the same entry.
 */
package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;

/**
 * class is used for creating a key for a HashMap which stores
 * information per issue (GraphIssueName) and per structure (GraphStructureMode)
 */
public class IssueStructurePair {
	GraphIssueName issueName = null;
	GraphStructureMode structure = null;

	
	public IssueStructurePair (GraphIssueName issueName, GraphStructureMode structure) {
		this.issueName = issueName;
		this.structure = structure;
	}

	public GraphIssueName getIssueName() {
		return issueName;
	}

	/**
	 * Changing a field of a pair that is already used as a map key changes its hash, and the entry
	 * can then no longer be found.
	 */
	public void setIssueName(GraphIssueName issueName) {
		this.issueName = issueName;
	}

	public GraphStructureMode getStructure() {
		return structure;
	}

	public void setStructure(GraphStructureMode structure) {
		this.structure = structure;
	}
	
    public boolean equals(Object that) {
		if (!(that instanceof IssueStructurePair)) return  false;
		IssueStructurePair thatPair = (IssueStructurePair) that;
		// The fields are compared with ==, so equality needs the same instances, as enum constants
		// are.
		if (issueName==thatPair.issueName && structure== thatPair.structure)
			return true;
		else 
			return false;
    }
	
	/**
	 * Uses the 17/37 scheme: result = 37*(37*17 + h(issue)) + h(structure) = 23273 + 37*h(issue) +
	 * h(structure). A null field throws NullPointerException here, so keys need both fields set.
	 */
	public int hashCode() {
		int result = 17;
		result = 37*result + issueName.hashCode();
		result = 37*result + structure.hashCode();
		return result;
	}	
	
}
