/*
 * Tests how PolicyChangeList compresses queued changes for a line that has not been saved yet. An
 * INSERT followed by an UPDATE of that line must come out as a single INSERT. In one test the two
 * changes use separate node objects, the second in NEW_DIRTY, and the kept insert must carry the
 * edited state. In the other, one node that is already NEW_DIRTY is queued twice.
 */
package com.brivilio.nms.client.data.policy;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.TubeIdPath;

import java.util.List;

import org.junit.Test;

public class PolicyChangeListTest {

    /**
     * Shorthand for a line whose fallback flag is set.
     */
    private static Line fallbackLine(TubeIdPath path, State state) {
        return line(path, state, true);
    }

    /**
     * Every line gets a new default filter and action and no alert rules, so only the path, the
     * state and the fallback flag differ between tests.
     */
    private static Line line(TubeIdPath path, State state, boolean fallback) {
        return new Line("Fallback", 1, path, true, AccessRights.READ_ONLY, fallback, Integer.MAX_VALUE, state,
                ExpandMode.DO_NOT_EXPAND, new Filter[] {TopologyUtils.createDefaultFilter(State.NEW)},
                TopologyUtils.createDefaultAction(CmsObjType.LINE, State.NEW), new AlertRule[0], "");
    }

    /** A new fallback line that is then edited before saving is sent as one insert. */
    @Test
    public void editedNewFallbackLineIsInsertedOnce() {
        TubeIdPath path = new TubeIdPath(new StatableObjId(100, State.CLEAN, CmsObjType.DEVICE))
                .pathByAddingChild(new StatableObjId(5, State.NEW, CmsObjType.LINE));
        PolicyChangeList changes = new PolicyChangeList(null);
        changes.add(new PolicyChange(ChangeType.INSERT, new PolicyDataNode(fallbackLine(path, State.NEW))));
        // A second node object for the same path, now NEW_DIRTY, stands for the edit made after
        // the insert was queued.
        changes.add(new PolicyChange(ChangeType.UPDATE, new PolicyDataNode(fallbackLine(path, State.NEW_DIRTY))));

        List<PolicyChange> compressed = changes.getCompressedChanges();

        assertEquals(1, compressed.size());
        assertEquals(ChangeType.INSERT, compressed.get(0).getChangeType());
        // The single INSERT must carry the later, edited line, so the UPDATE's data has to end up
        // in the kept change.
        assertEquals(State.NEW_DIRTY, compressed.get(0).getPolicyDataNode().getTube().getState());
    }

    /** A new line that is already edited when the changes are compressed is still sent as one insert. */
    @Test
    public void editedNewLineIsInsertedOnce() {
        TubeIdPath path = new TubeIdPath(new StatableObjId(100, State.CLEAN, CmsObjType.DEVICE))
                .pathByAddingChild(new StatableObjId(6, State.NEW, CmsObjType.LINE));
        // Unlike the test above, one node object is shared by both changes, and it is a plain line
        // rather than a fallback line.
        PolicyDataNode node = new PolicyDataNode(line(path, State.NEW_DIRTY, false));
        PolicyChangeList changes = new PolicyChangeList(null);
        changes.add(new PolicyChange(ChangeType.INSERT, node));
        changes.add(new PolicyChange(ChangeType.UPDATE, node));

        List<PolicyChange> compressed = changes.getCompressedChanges();

        assertEquals(1, compressed.size());
        assertEquals(ChangeType.INSERT, compressed.get(0).getChangeType());
    }
}
