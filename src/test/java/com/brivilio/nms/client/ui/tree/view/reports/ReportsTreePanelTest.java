/*
 * Checks how the reports tree panel places reports and folders that are added after a reload.
 * Every test starts from the tree that setUp builds. setUp static-mocks Controller.getInstance,
 * gives the panel an action repository whose every action has a name, and reloads one user-defined
 * root that holds one empty subfolder. Each test then calls reportsAdded or foldersAdded and
 * counts what the static getReports returns.
 */
package com.brivilio.nms.client.ui.tree.view.reports;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptDetailsDef;
import com.brivilio.nms.client.data.report.RptFolderDef;
import com.brivilio.nms.client.model.report.ReportsModel;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

public class ReportsTreePanelTest {

    /**
     * Kept so that tearDown can close it. A static mock left open stays registered on this thread,
     * and the next mockStatic of Controller there would fail.
     */
    private MockedStatic<Controller> controllers;
    private ReportsTreePanel panel;

    /** A tree holding the user-defined root with one empty subfolder, id 50. */
    @Before
    public void setUp() {
        controllers = Mockito.mockStatic(Controller.class);
        // Code that calls Controller.getInstance while the panel is built or reloaded gets a plain
        // mock.
        controllers.when(Controller::getInstance).thenReturn(mock(Controller.class));
        AbstractAction action = mock(AbstractAction.class);
        // On a mock, getValue returns null by default, so the action is given a name for any code
        // that reads Action.NAME.
        when(action.getValue(Action.NAME)).thenReturn("copy");
        ActionsRepositoryI actions = mock(ActionsRepositoryI.class);
        // Every lookup returns this same action, whatever key is asked for.
        when(actions.getAction(any())).thenReturn(action);
        // Only the reports model and the action repository are real arguments; the other three are
        // null.
        panel = new ReportsTreePanel(null, new ReportsModel(), actions, null, null);

        // Folder 50 names USER_DEFINED_ID as its parent, so it hangs under the user root. Both of
        // its child arrays are empty.
        ReportDef subfolder = new ReportDef(50, 1, ReportsTreePanel.USER_DEFINED_ID,
                new RptFolderDef("sub", null, null, new ReportDef[0], new ReportDef[0]));
        // The root uses USER_DEFINED_ID as its own id and -1 as its parent, and lists the
        // subfolder in its last child array.
        ReportDef userRoot = new ReportDef(ReportsTreePanel.USER_DEFINED_ID, 1, -1,
                new RptFolderDef("user", null, null, new ReportDef[0], new ReportDef[] {subfolder}));
        // After this reload, folder 50 exists before any test adds to it.
        panel.reportsReloaded(new ReportDef[] {userRoot});
    }

    @After
    public void tearDown() {
        controllers.close();
    }

    /**
     * Builds a report with the given id inside folder folderId; its other arguments are fixed.
     */
    private static ReportDef report(int id, int folderId) {
        return new ReportDef(id, 1, folderId, CmsObjType.REPORT, new RptDetailsDef(), null, null);
    }

    /** Two reports added at once into a subfolder each appear once. */
    @Test
    public void reportsAddedTogetherAppearOnce() {
        // Both reports name folder 50 and arrive in one call. A count of 2 means each of ids 7 and
        // 8 appears exactly once.
        panel.reportsAdded(new ReportDef[] {report(7, 50), report(8, 50)}, true);

        assertEquals(2, ReportsTreePanel.getReports().size());
    }

    /** A report or folder whose parent folder is not in the tree is skipped, not selected. */
    @Test
    public void additionsToAnUnknownFolderAreSkipped() {
        // Folder 99 is not in the tree, so this report has no parent.
        panel.reportsAdded(new ReportDef[] {report(7, 99)}, true);
        // Folder 60 names the same missing folder 99 as its parent.
        panel.foldersAdded(new ReportDef[] {new ReportDef(60, 1, 99, new RptFolderDef())}, true);

        // Reaching this line also shows that adding the folder did not throw.
        assertEquals(0, ReportsTreePanel.getReports().size());
    }
}
