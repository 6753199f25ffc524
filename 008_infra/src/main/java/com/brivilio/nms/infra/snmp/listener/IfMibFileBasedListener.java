/*
 * Serves IF-MIB scalars and tables from a FileSNMPDataManager that reads the interface data file.
 * The constructor registers the five interface tables with the manager and starts it. register
 * attaches this object to three scalars and those five tables, so the inherited lookupEvent
 * refreshes them from the file on read, and it flags each table volatile. unregister detaches the
 * same eight objects and stops the manager.
 */
package com.brivilio.nms.infra.snmp.listener;

import com.brivilio.nms.infra.snmp.mibs.IfMib;
import com.brivilio.nms.infra.snmp.utils.FileSNMPDataManager;
import com.brivilio.nms.infra.snmp.utils.SNMPConstants;

import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOTable;

public class IfMibFileBasedListener extends ProxyObjectLookupListener {

    private ScalarFileListener scalarListener;

    public IfMibFileBasedListener() {
        super(new FileSNMPDataManager(SNMPConstants.ASP_IF_DATA_FILE_NAME));
        // A table has to be registered for handleTable to rebuild it; the scalars need no
        // registration because they are read by OID on each lookup.
        registerTable(IfMib.oidIfEntry);
        registerTable(IfMib.oidIfXEntry);
        registerTable(IfMib.oidIfStackEntry);
        registerTable(IfMib.oidIfTestEntry);
        registerTable(IfMib.oidIfRcvAddressEntry);
        ((FileSNMPDataManager)manager).startManager();
        scalarListener = new ScalarFileListener(manager);

    }

    @Override
    public void register(MOServer server, MOGroup group) {
        IfMib ifMib = (IfMib) group;
        server.addLookupListener(this, ifMib.getIfNumber());
        server.addLookupListener(this, ifMib.getIfTableLastChange());
        server.addLookupListener(this, ifMib.getIfStackLastChange());
        server.addLookupListener(this, ifMib.getIfEntry());
        server.addLookupListener(this, ifMib.getIfXEntry());
        server.addLookupListener(this, ifMib.getIfStackEntry());
        server.addLookupListener(this, ifMib.getIfTestEntry());
        server.addLookupListener(this, ifMib.getIfRcvAddressEntry());

        // Each table is checked separately because a getter may return a table that is not a
        // DefaultMOTable; such tables keep their default persistence.
        if (ifMib.getIfEntry() instanceof DefaultMOTable) {
            ((DefaultMOTable) ifMib.getIfEntry()).setVolatile(true);
        }
        if (ifMib.getIfXEntry() instanceof DefaultMOTable) {
            ((DefaultMOTable) ifMib.getIfXEntry()).setVolatile(true);
        }
        if (ifMib.getIfStackEntry() instanceof DefaultMOTable) {
            ((DefaultMOTable) ifMib.getIfStackEntry()).setVolatile(true);
        }
        if (ifMib.getIfTestEntry() instanceof DefaultMOTable) {
            ((DefaultMOTable) ifMib.getIfTestEntry()).setVolatile(true);
        }
        if (ifMib.getIfRcvAddressEntry() instanceof DefaultMOTable) {
            ((DefaultMOTable) ifMib.getIfRcvAddressEntry()).setVolatile(true);
        }
    }

    /**
     * Stops the manager only after every lookup listener is removed, so no lookup reaches a
     * stopped store.
     */
    @Override
    public void unregister(MOServer server, MOGroup group) {
        IfMib ifMib = (IfMib) group;
        server.removeLookupListener(this, ifMib.getIfNumber());
        server.removeLookupListener(this, ifMib.getIfTableLastChange());
        server.removeLookupListener(this, ifMib.getIfStackLastChange());
        server.removeLookupListener(this, ifMib.getIfEntry());
        server.removeLookupListener(this, ifMib.getIfXEntry());
        server.removeLookupListener(this, ifMib.getIfStackEntry());
        server.removeLookupListener(this, ifMib.getIfTestEntry());
        server.removeLookupListener(this, ifMib.getIfRcvAddressEntry());

        ((FileSNMPDataManager)manager).stopManager();
    }

}// end class
