package com.brivilio.nms.configuration.management.ejb;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;

import org.junit.Test;

/**
 * A change of a device's allowed hosts arrives as the OID of a row status cell; the bean takes
 * the host address out of that OID, for the IPv4-only table and for the table keyed by address
 * type.
 */
public class AllowedHostTrapOidTest {

    @Test
    public void hostAddressIsTakenFromTheRowIndexOfEitherTable() {
        ConfigurationControllerBean bean = new ConfigurationControllerBean();

        // IPv4-only table: the row index is just the four address octets, appended to the column
        // OID.
        String oldTableOid = TopicDTOToSNMPConstants.allowedHostsTableColumnRowStatus + ".10.1.2.3";
        assertEquals("10.1.2.3", bean.extractIpFromOid(oldTableOid));

        // Address-type table: the index starts with the address type, which must not end up in the
        // returned address.
        String newTableOid = TopicDTOToSNMPConstants.alACXRowStatus + "."
                + SNMPOidConstants.InetAddressTypeIPv4 + ".192.168.7.9";
        assertEquals("192.168.7.9", bean.extractIpFromOid(newTableOid));
    }
}
