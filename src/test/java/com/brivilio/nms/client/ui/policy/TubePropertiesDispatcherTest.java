package com.brivilio.nms.client.ui.policy;

import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.DataController;

import javax.swing.JPanel;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class TubePropertiesDispatcherTest {

    /** Cancelling the insert dialog gives no tube back, so nothing counts as inserted. */
    @Test
    public void aCancelledInsertReturnsNoTube() throws Exception {
        Tube edited = mock(Tube.class);
        TubePropertiesDialog.Context context = mock(TubePropertiesDialog.Context.class, RETURNS_DEEP_STUBS);
        when(context.getTube().getCmsObjType()).thenReturn(CmsObjType.PIPE);
        // the modal dialog is closed with Cancel: its OK handler never runs
        try (MockedConstruction<TubePropertiesDialog> dialogs = mockConstruction(TubePropertiesDialog.class,
                (dialog, ctx) -> when(dialog.getData()).thenReturn(edited))) {
            assertNull(TubePropertiesDispatcher.insertTube(new JPanel(), context, mock(DataController.class), "0"));
        }
    }
}
