/*
 * Writes scalar changes back to the data store once a SET has been applied. Only afterMOChange
 * does anything: it stores the new value's string form under the OID.
 */
package com.brivilio.nms.infra.snmp.listener;

import com.brivilio.nms.infra.snmp.utils.IDataStorage;

import org.snmp4j.agent.mo.MOChangeEvent;
import org.snmp4j.agent.mo.MOChangeListener;
import org.snmp4j.smi.Variable;

public class ScalarFileListener implements MOChangeListener {

    private IDataStorage  dataStore;

    public ScalarFileListener(IDataStorage dataStore) {
        this.dataStore = dataStore;
    }
    @Override
    public void beforePrepareMOChange(MOChangeEvent changeEvent) {

    }

    @Override
    public void afterPrepareMOChange(MOChangeEvent changeEvent) {

    }

    @Override
    public void beforeMOChange(MOChangeEvent changeEvent) {

    }

    @Override
    public void afterMOChange(MOChangeEvent changeEvent) {
        Variable var = changeEvent.getNewValue();
        // Null new values, and values equal to the old one, are not written, so a SET that changes
        // nothing does not touch the store.
        if (var != null &&
                (changeEvent.getOldValue() == null || !var.equals(changeEvent.getOldValue()))) {
            dataStore.setScalarValue(changeEvent.getOID(), var.toString());
        }
    }

}// end class
