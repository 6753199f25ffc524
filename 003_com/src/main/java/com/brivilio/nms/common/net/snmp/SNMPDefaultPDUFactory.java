package com.brivilio.nms.common.net.snmp;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Target;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.util.PDUFactory;

/**
 * TableUtils calls this factory for every PDU it sends during table retrieval.
 */
public class SNMPDefaultPDUFactory implements PDUFactory {

    /**
     * Create PDU; only SNMPv3 targets get one, otherwise null
     */
    public PDU createPDU(Target target) {
        PDU request = null;
        // Non-v3 targets get null, which leaves TableUtils without a PDU to send.
        if (target.getVersion() == SnmpConstants.version3) {
            request = new ScopedPDU();

        }
        return request;
    }

    /**
     * Not supported; always returns null
     */
    public PDU createPDU(MessageProcessingModel arg0) {
        return null;
    }

}
