/*
 * Serves the Clearsee MIB group from a FileSNMPDataManager that reads the Clearsee data file. The
 * constructor registers the KPI table with that manager and starts it, then builds a
 * ScalarFileListener on the same manager, so values written by SET land in the store that lookups
 * read from. register attaches this object to the group's scalars and KPI table, so the inherited
 * lookupEvent refreshes them on each read. unregister detaches the same objects and the change
 * listener, then stops the manager.
 */
package com.brivilio.nms.infra.snmp.listener;

import com.brivilio.nms.infra.snmp.mibs.AllotClearseeMib;
import com.brivilio.nms.infra.snmp.utils.FileSNMPDataManager;
import com.brivilio.nms.infra.snmp.utils.SNMPConstants;

import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOTable;

public class ClearseeMibFileBasedListener extends ProxyObjectLookupListener {

    private ScalarFileListener scalarListener;

    public ClearseeMibFileBasedListener() {
        super(new FileSNMPDataManager(SNMPConstants.CLEARSEE_DATA_FILE_NAME));
        // The base class rebuilds only tables whose OID was registered with the manager, so a
        // lookup of a table left out here would keep whatever rows it already had.
        registerTable(AllotClearseeMib.oidAlCsKpiEntry);
        ((FileSNMPDataManager) manager).startManager();
        // Shares the manager with the lookup path, so a value stored after a SET is the one later
        // reads return.
        scalarListener = new ScalarFileListener(manager);
    }

    @Override
    public void register(MOServer server, MOGroup group) {
        AllotClearseeMib clearseeGroup = (AllotClearseeMib) group;
        server.addLookupListener(this, clearseeGroup.getAlCsServerType());
        server.addLookupListener(this, clearseeGroup.getAlCsDeploymentType());
        server.addLookupListener(this, clearseeGroup.getAlCsCollectionMethod());
        server.addLookupListener(this, clearseeGroup.getAlCsHaMode());
        server.addLookupListener(this, clearseeGroup.getAlCsHaStatus());
        server.addLookupListener(this, clearseeGroup.getAlCsHaType());
        server.addLookupListener(this, clearseeGroup.getAlCsDbReplicationNumber());
        server.addLookupListener(this, clearseeGroup.getAlCsOperationMode());
        server.addLookupListener(this, clearseeGroup.getAlCsKpiEntry());
        server.addLookupListener(this, clearseeGroup.getAlCsErrorReason());
        server.addLookupListener(this, clearseeGroup.getAlCsSyncConfigRequest());
        // The only writable scalar of the group, so its SETs are written back to the data file.
        clearseeGroup.getAlCsSyncConfigRequest().addMOChangeListener(scalarListener);

        // The rows are rebuilt from the file on lookup, so the table is flagged volatile to keep
        // its contents out of the agent's persistent storage; other table implementations are left
        // as they are.
        if (clearseeGroup.getAlCsKpiEntry() instanceof DefaultMOTable) {
            ((DefaultMOTable) clearseeGroup.getAlCsKpiEntry()).setVolatile(true);
        }
    }

    /**
     * Detaches every object that register attached, and only then stops the manager that feeds
     * them.
     */
    @Override
    public void unregister(MOServer server, MOGroup group) {
        AllotClearseeMib clearseeGroup = (AllotClearseeMib) group;
        server.removeLookupListener(this, clearseeGroup.getAlCsServerType());
        server.removeLookupListener(this, clearseeGroup.getAlCsDeploymentType());
        server.removeLookupListener(this, clearseeGroup.getAlCsCollectionMethod());
        server.removeLookupListener(this, clearseeGroup.getAlCsHaMode());
        server.removeLookupListener(this, clearseeGroup.getAlCsHaStatus());
        server.removeLookupListener(this, clearseeGroup.getAlCsHaType());
        server.removeLookupListener(this, clearseeGroup.getAlCsDbReplicationNumber());
        server.removeLookupListener(this, clearseeGroup.getAlCsOperationMode());
        server.removeLookupListener(this, clearseeGroup.getAlCsErrorReason());
        server.removeLookupListener(this, clearseeGroup.getAlCsSyncConfigRequest());
        clearseeGroup.getAlCsSyncConfigRequest().removeMOChangeListener(scalarListener);
        server.removeLookupListener(this, clearseeGroup.getAlCsKpiEntry());

        ((FileSNMPDataManager) manager).stopManager();
    }
}
