package com.brivilio.nms.topology.util.smfdto.distributer;

import com.brivilio.nms.topology.util.smfdto.SmfTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A create, modify or remove-all step over rows of SMF tables. For REMOVE_ALL the row given only
 * names the table to clear.
 */
public class SmfTableProcess extends SmfProcess {

    private final Collection<SmfTable> smfTables;

    public SmfTableProcess(Process process, SmfTable smfTable) {
        super(process);
        // A one-element list that cannot be changed afterwards.
        this.smfTables = Collections.singletonList(smfTable);
    }

    public SmfTableProcess(Process process, Collection<? extends SmfTable> smfTables) {
        super(process);
        // Copied, so later changes to the caller's collection do not alter this step.
        this.smfTables = new ArrayList<SmfTable>(smfTables);
    }

    public Collection<SmfTable> getSmfTables() {
        return smfTables;
    }
}
