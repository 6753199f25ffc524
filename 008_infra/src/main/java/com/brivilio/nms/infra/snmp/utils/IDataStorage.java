package com.brivilio.nms.infra.snmp.utils;

import java.util.Map;

import org.snmp4j.smi.OID;

public interface IDataStorage {
    String getScalarValue(OID scalarOid);

    void setScalarValue(OID scalarOid, String value);

    Map<OID, Map<Integer, String>> getTable(OID tableOid);

    void registerTable(OID tableOid);

    boolean isRegisteredTable(OID tableOid);

    /**
     * This method must return last time of updated data. Every time when data changed then it must update.
     *
     * @return long which describe time of last update.
     */
    long lastUpdateTime();
}
