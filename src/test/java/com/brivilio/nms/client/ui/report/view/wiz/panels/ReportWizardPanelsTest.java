package com.brivilio.nms.client.ui.report.view.wiz.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.report.view.ReportPane;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractAction;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

public class ReportWizardPanelsTest {

    /** On the last day of the month the report still runs at the time set, so that time is shown. */
    @Test
    public void lastDayOfMonthKeepsTheRunTimeShown() {
        // The spinner is searched among the panel's direct children only, so a spinner nested in a
        // sub-panel would fail with "no time spinner".
        MonthlySchedPanel panel = new MonthlySchedPanel();
        panel.setDay(100);

        for (Component c : panel.getComponents()) {
            if (c instanceof ReportTimeSpinner) {
                assertTrue(c.isVisible());
                // Only the first time spinner found is checked.
                return;
            }
        }
        throw new AssertionError("no time spinner");
    }

    /**
     * A Utilization template with scope and any-conf on goes DateTime, Scope, Display, Schedule
     * forward; Back on the schedule step returns to the display step.
     */
    @Test
    public void backFromScheduleRetracesTheScopeSteps() {
        GraphTemplate template = mock(GraphTemplate.class);
        when(template.isAnyConf()).thenReturn(true);
        when(template.isScopeConf()).thenReturn(true);
        when(template.getGraphTemplateName()).thenReturn(GraphTemplateName.Utilization.getName());
        GraphDef graphDef = mock(GraphDef.class);
        when(graphDef.getGraphTemplate()).thenReturn(template);
        PanelContainer container = new PanelContainer();

        // The lookup works from the container's current panel, so it is set before each call:
        // forward from id 4 here, back from id 7 below.
        container.showPanel(PanelUtils.panelIdToName(4));
        int next = PanelUtils.newLookupTransitionPanel(container, graphDef, true);
        container.showPanel(PanelUtils.panelIdToName(7));

        // These ids follow the step order PanelUtils gives a Utilization template with scope and
        // any-conf on; reordering those steps changes both expected values.
        assertEquals(10, next);
        assertEquals(11, PanelUtils.newLookupTransitionPanel(container, graphDef, false));
    }

    /** The report pane's details panel is as wide as the work area, less its margins, and as high. */
    @Test
    public void detailsPanelInReportPaneTakesWorkAreaWidth() {
        Controller controller = mock(Controller.class);
        when(controller.getWorkAreaSize()).thenReturn(new Dimension(1000, 600));
        ActionsRepositoryI actions = mock(ActionsRepositoryI.class);
        when(actions.getAction(any())).thenReturn(mock(AbstractAction.class));
        when(controller.getActionsRepository()).thenReturn(actions);
        // The static mock must be closed, or the next mockStatic of Controller on this thread
        // fails; the try block closes it.
        try (MockedStatic<Controller> controllers = Mockito.mockStatic(Controller.class)) {
            controllers.when(Controller::getInstance).thenReturn(controller);

            ReportDetailsPanel panel = new ReportDetailsPanel(mock(ReportPane.class), null, true);

            // 976 is the work-area width 1000 less 24 of margins; the height 600 is kept whole.
            assertEquals(new Dimension(976, 600), panel.getSize());
        }
    }
}
