/*
 * Confirms and runs a rollback of the server or of the devices in the wizard data, following the
 * data's rollback type. updateView fills the version details pane and asks WuHelper for the
 * problems the rollback would cause, using one table model for the server and another that holds
 * the problems of each device. updateData starts RollbackThread, which does the rollback, stores
 * the results in the wizard data, sets dataUpdated and queues nextPhase. rolledBackDeviceIds and
 * deviceRollbackResults last as long as the page, so a retry after a failure skips devices already
 * rolled back and keeps their results.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.webupdates.client.WuHelper;
import com.brivilio.nms.webupdates.dto.WuLogDTO;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Shows what a rollback (of the server, or of the devices chosen) would change and the problems
 * it would cause; Next runs the rollback on a background thread and moves on when it is done. A
 * rollback of the server changes the catalogs, so it marks the web update completed.
 */
public class WebUpdatesRollbackConfirmPage extends JPanel implements WizPhaseI, WebUpdatesPageI {

    public static final String ID = "Web Updates Rollback Confirm Page";

    private WebUpdatesWizard wizard;
    private VersionDetailsPane pane = new VersionDetailsPane();
    private JTable problemsTable = new JTable();
    /**
     * Replaced by an error text if updateView fails; a later successful updateView does not set it
     * back.
     */
    private JLabel userMessageLabel = new JLabel("The rollback will undo the changes below.");
    private boolean dataUpdated = false;
    /**
     * IDs of devices rolled back by any run of RollbackThread, so a retry after a failure part way
     * through does not roll them back twice.
     */
    private List<Object> rolledBackDeviceIds = new ArrayList<Object>();
    /**
     * Results of all device rollbacks done so far, across retries; the wizard data gets a copy.
     */
    private List<WuLogDTO> deviceRollbackResults = new ArrayList<WuLogDTO>();

    public WebUpdatesRollbackConfirmPage(WebUpdatesWizard wizard) {
        super(new BorderLayout());
        this.wizard = wizard;
        setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, WebUpdatesConstants.PANEL_HEIGHT));

        HeaderPane header = new HeaderPane();
        header.setSubtitle(getPhaseTitle());
        add(header, BorderLayout.NORTH);

        JScrollPane detailsPane = pane.createVersionDetailsPane();
        JScrollPane problemsPane = new JScrollPane(problemsTable);
        problemsPane.setBorder(BorderFactory.createTitledBorder("Problems"));
        JPanel tables = new JPanel(new GridLayout(2, 1, 5, 5));
        tables.add(detailsPane);
        tables.add(problemsPane);

        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.add(userMessageLabel, BorderLayout.NORTH);
        mainPanel.add(tables, BorderLayout.CENTER);
        add(mainPanel, BorderLayout.CENTER);

        JPanel sep = new JPanel();
        sep.setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, 2));
        sep.setBorder(new EtchedBorder());
        add(sep, BorderLayout.SOUTH);
    }

    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return ID;
    }

    public String getPhaseTitle() {
        return "Rollback";
    }

    public void updateView(WizDataI data) {
        WebUpdatesWizData d = (WebUpdatesWizData) data;
        WuHelper wuHelper = new WuHelper();
        try {
            // The details tree is built for both rollback types; an exception here or in the
            // problem checks is logged and shown in the message label, and the table keeps its
            // previous model.
            pane.createTree(d);
            if (d.getRollbackType() == WebUpdatesWizData.RollbackType.SERVER) {
                Collection<ProblemsDTO> problems = wuHelper.checkServerRollback();
                // A null answer is shown as an empty table.
                problemsTable.setModel(new ProblemsTableModel(problems == null ? new ArrayList<ProblemsDTO>() : problems));
            } else {
                List<DeviceRollbackProblems> problems = new ArrayList<DeviceRollbackProblems>();
                // One check per selected device; e.g. two selected devices give two
                // DeviceRollbackProblems entries, even when a device has no problems.
                for (Device device : d.getSelectedDevices()) {
                    Collection<ProblemsDTO> deviceProblems = wuHelper.checkDeviceRollback(device.getDeviceId());
                    problems.add(new DeviceRollbackProblems(device,
                            deviceProblems == null ? new ArrayList<ProblemsDTO>() : deviceProblems));
                }
                problemsTable.setModel(new ProblemsDevicesTableModel(problems));
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed to get the rollback details", e);
            userMessageLabel.setText("Failed to get the rollback details: " + e.getMessage());
        }
    }

    /**
     * The first call starts the rollback on a thread and stays on the page; the thread moves the
     * wizard on when the rollback is done, and the next call returns true.
     */
    public boolean updateData(WizDataI data) {
        if (dataUpdated) {
            return true;
        }
        AppContext.getInstance().setBusy(true);
        wizard.setBusy(true);
        Thread thread = new Thread(new RollbackThread((WebUpdatesWizData) data));
        wizard.setCurThread(thread);
        thread.start();
        return false;
    }

    public void setWizard(WebUpdatesWizard wizard) {
        this.wizard = wizard;
    }

    /**
     * Runs on its own thread; the finally block resets the busy state, cursor, status line and the
     * wizard's thread whether the rollback succeeds or fails.
     */
    private class RollbackThread implements Runnable {
        private WebUpdatesWizData data;

        RollbackThread(WebUpdatesWizData data) {
            this.data = data;
        }

        public void run() {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Controller.getInstance().getStatusLine().writeCell(0, getPhaseTitle(), "", Images.getImageIcon("common/aniwait16.gif"));
            try {
                WuHelper wuHelper = new WuHelper();
                // A server rollback stores its results in the same field as a server
                // installation's results.
                if (data.getRollbackType() == WebUpdatesWizData.RollbackType.SERVER) {
                    data.setInstallToASresults(wuHelper.rollbackServer());
                    data.setWebUpdateCompleted(true);
                } else {
                    for (Device device : data.getSelectedDevices()) {
                        // E.g. devices 1, 2 and 3 with device 2 failing: device 1 is recorded and
                        // its results kept, the exception ends the loop, and the retry starts at
                        // device 2.
                        if (rolledBackDeviceIds.contains(device.getDeviceId())) {
                            continue;
                        }
                        List<WuLogDTO> deviceResults = wuHelper.rollbackDevice(device.getDeviceId());
                        // Recorded as soon as this device's rollback returns, before the next
                        // device is tried.
                        rolledBackDeviceIds.add(device.getDeviceId());
                        if (deviceResults != null) {
                            deviceRollbackResults.addAll(deviceResults);
                        }
                    }
                    // A copy, so the list in the wizard data does not change when a retry appends
                    // to deviceRollbackResults.
                    data.setInstallToDevicesResults(new ArrayList<WuLogDTO>(deviceRollbackResults));
                }
                // Reached only if every rollback call returned without throwing.
                dataUpdated = true;
            } catch (Exception e) {
                LogUtils.error(getClass(), "Rollback failed", e);
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "The rollback failed: " + e.getMessage());
            } finally {
                Controller.getInstance().clearAllStatusLines();
                AppContext.getInstance().setBusy(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                wizard.setBusy(false);
                wizard.setCurThread(null);
            }
            // Checked after the finally block, so the wizard is no longer busy when nextPhase
            // runs; after a failure the page stays and Next tries again.
            if (dataUpdated) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        wizard.nextPhase();
                    }
                });
            }
        }
    }
}
