/*
 * Tests QosTranslator, which converts between client catalog entries and QosEntity objects. Two
 * tests take an enhanced both-pipe entry to an entity with entry2Dto, give the entity an id and
 * read it back with dto2entry. One checks the type, wire priority and minimum bandwidth, the other
 * expedited forwarding and drop precedence. The third converts two ignore entities in turn on one
 * translator and checks that the first result keeps its own destination port.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.qos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.DropPrecedence;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.ignore.IgnoreQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class QosTranslatorTest {

    @Test
    public void pipeQosWithAMinimumBandwidthGoesToTheEntityAndBack() throws Exception {
        QosTranslator translator = new QosTranslator();
        // One wire in both directions, with priority 32 and a minimum bandwidth of 1000; these are
        // the two values read back at the end.
        QosWire wire = new PipeWire(0, State.NEW, WireDirectionType.BOTH, 32, 1000L, null, false, null);
        CatalogEntry entry = new CatalogEntry(0, "gold pipe", "", AccessRights.READ_WRITE, State.NEW, 0L,
                new PipeQosData(QosType.BOTH_PIPE_ENH, AdmissionAction.ADMIT_BY_PRIORITY, new QosWire[] {wire}));

        QosEntity entity = (QosEntity) translator.entry2Dto(entry);
        // The entity is given id 6 before dto2entry, so the conversion back works on an entity
        // that has an id.
        entity.setId(6);
        PipeQosData back = (PipeQosData) translator.dto2entry(entity).getData();

        assertEquals(QosType.BOTH_PIPE_ENH, back.getQosType());
        QosWire[] wires = back.getWires();
        assertEquals(1, wires.length);
        assertEquals(32, wires[0].getPriority());
        // Long.valueOf makes assertEquals compare two Long objects rather than a long with a Long.
        assertEquals(Long.valueOf(1000L), wires[0].getMinBandwidth());
    }

    @Test
    public void enhancedPipeQosKeepsExpeditedForwardingAndDropPrecedence() throws Exception {
        QosTranslator translator = new QosTranslator();
        QosWire wire = new PipeWire(0, State.NEW, WireDirectionType.BOTH, 32, 1000L, null, false, null);
        PipeQosData data = new PipeQosData(QosType.BOTH_PIPE_ENH, AdmissionAction.ADMIT_BY_PRIORITY, new QosWire[] {wire});
        // Both settings are made after construction, because the constructor takes only the type,
        // the admission action and the wires.
        data.setExpeditedForwarding(true);
        data.setDropPrecedence(DropPrecedence.Low);

        QosEntity entity = (QosEntity) translator.entry2Dto(new CatalogEntry(0, "gold pipe", "", AccessRights.READ_WRITE, State.NEW, 0L, data));
        entity.setId(6);
        PipeQosData back = (PipeQosData) translator.dto2entry(entity).getData();

        assertTrue(back.isExpeditedForwarding());
        assertEquals(DropPrecedence.Low, back.getDropPrecedence());
    }

    @Test
    public void eachIgnoreEntryKeepsItsOwnPorts() throws Exception {
        QosTranslator translator = new QosTranslator();
        // Only the first result is kept. The second conversion runs on the same translator to
        // check that it does not change the port the first entry holds.
        CatalogEntry first = translator.dto2entry(ignoreEntity(1, 80));
        translator.dto2entry(ignoreEntity(2, 443));

        // Port 80 must still be there after the entity with port 443 has been converted.
        assertEquals(Integer.valueOf(80), ((QosData) first.getData()).getDestinationPort());
    }

    /**
     * Builds an ignore entity with entry2Dto on a separate translator, then sets the id and
     * destination port directly on the entity.
     */
    private static QosEntity ignoreEntity(int id, int port) throws Exception {
        QosEntity entity = (QosEntity) new QosTranslator().entry2Dto(new CatalogEntry(0, "ignore " + id, "",
                AccessRights.READ_WRITE, State.NEW, 0L, IgnoreQosData.INSTANCE));
        entity.setId(id);
        entity.setDestinationPort(port);
        return entity;
    }
}
