/*
 * Checks how an open report pane reacts to changes in a real ReportsModel. Before each test,
 * Controller.getInstance is replaced by a mock whose actions repository returns a mock action for
 * any id. Menu bars and toolbars are replaced by mocked constructions while the pane is built.
 * Each test creates a pane for report 7, changes the model, and then checks the pane's selection
 * or that no work pane was closed. tearDown closes every static and construction mock so that none
 * leaks into other tests.
 */
package com.brivilio.nms.client.ui.report.view;

import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.report.CRContentDef;
import com.brivilio.nms.client.data.report.CompoundReportDef;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptDetailsDef;
import com.brivilio.nms.client.data.report.RptFolderDef;
import com.brivilio.nms.client.model.report.ReportsModel;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.report.menus.ReportMenuBar;
import com.brivilio.nms.client.ui.report.menus.ReportToolbar;

import java.util.ArrayList;

import javax.swing.AbstractAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

public class ReportPaneTest {

    private MockedStatic<Controller> controllers;
    private MockedConstruction<ReportMenuBar> menuBars;
    private MockedConstruction<ReportToolbar> toolBars;
    /**
     * This mock is the one the closed-pane test verifies: every closeWorkPane call would land on
     * it.
     */
    private Controller controller = mock(Controller.class);
    /**
     * The model is real, so its updateReport and addReportFolder run their own code on the pane.
     */
    private ReportsModel model = new ReportsModel();

    @Before
    public void setUp() {
        controllers = Mockito.mockStatic(Controller.class);
        controllers.when(Controller::getInstance).thenReturn(controller);
        ActionsRepositoryI actions = mock(ActionsRepositoryI.class);
        // Any action id gives a mock action, so the pane's action lookups never return null.
        when(actions.getAction(any())).thenReturn(mock(AbstractAction.class));
        when(controller.getActionsRepository()).thenReturn(actions);
        // Menu bars and toolbars constructed by the pane become Mockito mocks until these scopes
        // are closed.
        menuBars = Mockito.mockConstruction(ReportMenuBar.class);
        toolBars = Mockito.mockConstruction(ReportToolbar.class);
    }

    @After
    public void tearDown() {
        // Each scope must be closed before the next test opens a new one on the same thread.
        toolBars.close();
        menuBars.close();
        controllers.close();
    }

    private static CompoundReportDef report(int id) {
        CRContentDef content = new CRContentDef();
        // An empty report list gives the content something to iterate over.
        content.setReports(new ArrayList());
        return new CompoundReportDef(id, 1, 2, CmsObjType.REPORT, new RptDetailsDef(), null, content);
    }

    /** Saving another report leaves the open pane on its own report. */
    @Test
    public void otherReportsUpdateLeavesThePanesReport() {
        CompoundReportDef own = report(7);
        ReportPane pane = new ReportPane(null, own, Boolean.TRUE, model, null);

        // Report 8 is a different id from the pane's report 7.
        model.updateReport(report(8));

        assertSame(own, pane.getSelection());
    }

    /** Reloading the pane's report from the server gives the pane the server's copy. */
    @Test
    public void reloadedCopyOfOwnReportIsTaken() {
        ReportPane pane = new ReportPane(null, report(7), Boolean.TRUE, model, null);
        // The copy has the same id 7 but is a different object, so assertSame proves the pane
        // switched to it.
        CompoundReportDef reloaded = report(7);

        model.updateReport(reloaded);

        assertSame(reloaded, pane.getSelection());
    }

    /** A pane whose tab the user closed no longer closes the report tab on folder changes. */
    @Test
    public void closedPaneIgnoresFolderChanges() {
        ReportPane pane = new ReportPane(null, report(7), Boolean.TRUE, model, null);
        // The pane is marked closed before the folder change, which is the case under test.
        pane.hasClosed();

        model.addReportFolder(new ReportDef(9, 1, 2, new RptFolderDef()), false);

        // No call with any arguments may reach closeWorkPane.
        verify(controller, never()).closeWorkPane(anyInt(), any());
    }
}
