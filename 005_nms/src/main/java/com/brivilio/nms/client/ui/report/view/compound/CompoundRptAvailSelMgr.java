/*
 * Builds the data behind the compound-report selection panel and then the panel itself. The
 * available reports are every report from ReportsTreePanel except compound ones, and the
 * pre-selected list holds report names. The panel's constructor reads both lists back from this
 * manager, so they must be filled before it is built. The current choice is read from the panel,
 * and the selection limit comes from the shared OpenGraphFlowMgr templates.
 */
package com.brivilio.nms.client.ui.report.view.compound;

import com.brivilio.nms.client.data.report.CompoundReportDef;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;

import java.util.ArrayList;

public class CompoundRptAvailSelMgr {

    // data
    ArrayList<String> preSelectedItems = null;
    /**
     * Filtered list of ReportDef objects rebuilt by initAvailableItems, so the panel never sees
     * nested compound reports.
     */
    ArrayList<ReportDef> availableItems = null;

    // panel
    CompoundRptAvailSelPanel reportsSelectionPanel = null;

    /**
     * The order matters: the panel's constructor calls getAvailableItems and getPreSelectedItems,
     * so both must already be set.
     */
    public CompoundRptAvailSelMgr(ArrayList<String> preSelectedReports) throws MonClientException {
        initAvailableItems();
        initPreSelectedItems(preSelectedReports);
        createReportsSelectionPanel();
    }

    private void initAvailableItems() throws MonClientException {
        availableItems = new ArrayList<ReportDef>();
        ArrayList<ReportDef> allReports = ReportsTreePanel.getReports();
        int size = allReports.size();
        for (int i=0; i<size; i++) {
            ReportDef reportDef = allReports.get(i);
            if (!(reportDef instanceof CompoundReportDef)) { //don't allow inner compound reports
                availableItems.add(reportDef);
            }
        }
    }

    /**
     * Keeps the caller's list reference as is; a null list is handled by the panel as no
     * pre-selection.
     */
    private void initPreSelectedItems(ArrayList preSelectedReports) {
        preSelectedItems = preSelectedReports;
    }

    protected void createReportsSelectionPanel() throws MonClientException {
        reportsSelectionPanel = new CompoundRptAvailSelPanel(this);
    }

    public CompoundRptAvailSelPanel getItemsPanel() {
        return reportsSelectionPanel;
    }

    public ArrayList<String> getPreSelectedItems() {
        return preSelectedItems;
    }

    /**
     * A non-null return makes the panel's validatePanel fail with this text as the warning; null
     * means no extra error.
     */
    public String getMgrValidationStr() {
        return null;

    }

    public ArrayList<ReportDef> getAvailableItems() {
        return availableItems;
    }

    /**
     * Delegates to the panel, so it only works once the constructor has finished.
     */
    public ArrayList<String> getSelectedItems() {
        return reportsSelectionPanel.getSelectedItems();
    }

    /**
     * A maximum of -1 means selections are unlimited.
     */
    protected boolean isSelectionNumLimited() {
        if (getMaxAllowedSelections() != -1) {
            return true;
        }
        return false;
    }

    /**
     * Read fresh on each call from the OpenGraphFlowMgr singleton's templates.
     */
    public int getMaxAllowedSelections() {
        return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
    }
}
