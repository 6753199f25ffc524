/*
 * Tests the line, pipe and VC lookups of TubeIdPath on secondary VC paths, with DataController's
 * singleton replaced by a mock that reports multi-policy support. The first test builds paths for
 * two devices and adds a new VC beside the first; that path and the added VC must both keep the
 * first path's line and pipe. The second reads the line, pipe and VC back from a path made by
 * createVcPath.
 */
package com.brivilio.nms.client.data.topology;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.model.topology.DataController;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

public class TubeIdPathTest {

    /** Secondary VCs of two devices keep their own line and pipe, also for a VC added beside them. */
    @Test
    public void secondaryVcPathsKeepTheirOwnLineAndPipe() {
        DataController dataController = mock(DataController.class);
        when(dataController.getIsMultiPolicySupported()).thenReturn(true);
        // The static mock lasts only for the try block, so DataController.getInstance returns the
        // mock while the paths are built and read.
        try (MockedStatic<DataController> controllers = Mockito.mockStatic(DataController.class)) {
            controllers.when(DataController::getInstance).thenReturn(dataController);

            TubeIdPath first = TubeIdPath.createSecVcPath(100, 16777217, 30, 7);
            // The second path is not kept; it is built only so the test can check that it leaves
            // the first path's line and pipe alone.
            TubeIdPath.createSecVcPath(200, 16777218, 40, 8);
            // The new VC is added under the first path's parent, so its line and pipe must come
            // from that same parent.
            TubeIdPath added = first.getParentPath().pathByAddingChild(new StatableObjId(9, State.NEW, CmsObjType.VC));

            assertEquals(16777217, first.getLineId().getId());
            assertEquals(30, first.getPipeId().getId());
            assertEquals(16777217, added.getLineId().getId());
            assertEquals(30, added.getPipeId().getId());
        }
    }

    /** A secondary VC path in the full layout gives its own line, pipe and VC. */
    @Test
    public void secondaryFullVcPathGivesItsLinePipeAndVc() {
        DataController dataController = mock(DataController.class);
        when(dataController.getIsMultiPolicySupported()).thenReturn(true);
        try (MockedStatic<DataController> controllers = Mockito.mockStatic(DataController.class)) {
            controllers.when(DataController::getInstance).thenReturn(dataController);

            TubeIdPath path = TubeIdPath.createVcPath(100, 16777217, 30, 7, -1);

            assertEquals(16777217, path.getLineId().getId());
            assertEquals(30, path.getPipeId().getId());
            assertEquals(7, path.getVcId().getId());
        }
    }
}
