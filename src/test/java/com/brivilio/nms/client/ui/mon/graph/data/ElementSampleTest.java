/*
 * Checks that ElementSample.setMonElem, given a renamed element, keeps every entry of its
 * data-object map. The map holds a pipe subject and a protocol subject. After the rename, the map
 * must still have two entries, the pipe's DataObj must be owned by the new subject, and the
 * protocol's DataObj must be owned by the unchanged protocol subject.
 */
package com.brivilio.nms.client.ui.mon.graph.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.TreeMap;

import org.junit.Test;

public class ElementSampleTest {

    @Test
    public void renamingTheElementKeepsEveryInnerObject() {
        Subject pipe = new Subject(SubjectType.PIPE, new LinkDefiner(0, 1, 2, 3, 0, "old name"));
        Subject http = new Subject(SubjectType.PROTOCOL, new ProtocolDefiner(3, 80));
        ElementSample sample = new ElementSample();
        // A TreeMap finds keys through their ordering rather than equals, so the lookups below
        // depend on how Subject compares.
        sample.dataObjsMap = new TreeMap();
        sample.dataObjsMap.put(pipe, new DataObj(pipe, sample));
        sample.dataObjsMap.put(http, new DataObj(http, sample));

        Subject renamed = new Subject(SubjectType.PIPE, new LinkDefiner(0, 1, 2, 3, 0, "new name"));
        sample.setMonElem(renamed);

        assertEquals(2, sample.getDataObjsMap().size());
        assertSame(renamed, ((DataObj) sample.getDataObjsMap().get(renamed)).objOwner);
        assertSame(http, ((DataObj) sample.getDataObjsMap().get(http)).objOwner);
    }
}
