/*
 * Serves the VDO KPI table from a FileSNMPDataManager that reads the VDC data file. The
 * constructor registers the table and starts the manager. register attaches this object to that
 * table alone and flags it volatile. unregister detaches it and stops the manager. No scalars are
 * attached and no change listener is built, so nothing here writes back to the file.
 */
package com.brivilio.nms.infra.snmp.listener;

import com.brivilio.nms.infra.snmp.mibs.AllotVdoMib;
import com.brivilio.nms.infra.snmp.utils.FileSNMPDataManager;
import com.brivilio.nms.infra.snmp.utils.SNMPConstants;

import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOTable;

public class VDCMibFileBasedListener extends ProxyObjectLookupListener {

    public VDCMibFileBasedListener() {
        super(new FileSNMPDataManager(SNMPConstants.VDC_DATA_FILE_NAME));
        registerTable(AllotVdoMib.oidAlVdoKpiEntry);
        ((FileSNMPDataManager)manager).startManager();
    }

    @Override
    public void register(MOServer server, MOGroup group) {
        AllotVdoMib vcdGroup = (AllotVdoMib) group;

        server.addLookupListener(this, vcdGroup.getAlVdoKpiEntry());

        if (vcdGroup.getAlVdoKpiEntry() instanceof DefaultMOTable) {
            ((DefaultMOTable)vcdGroup.getAlVdoKpiEntry()).setVolatile(true);
        }
    }

    @Override
    public void unregister(MOServer server, MOGroup group) {

        AllotVdoMib vcdGroup = (AllotVdoMib) group;
        server.removeLookupListener(this, vcdGroup.getAlVdoKpiEntry());

        ((FileSNMPDataManager)manager).stopManager();
    }

}
