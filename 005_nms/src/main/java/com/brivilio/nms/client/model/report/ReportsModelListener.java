package com.brivilio.nms.client.model.report;

import com.brivilio.nms.client.data.report.ReportDef;

/**
 * Every callback receives arrays; single-item changes arrive as one-element arrays.
 */
public interface ReportsModelListener {
    /**
     * This function is called when reports have been added.
     *
     * @param addedReports   the added reports.
     * @param bSelectInTree if true, added reports will be selected in reports tree
     */
    void reportsAdded(ReportDef[] addedReports, boolean bSelectInTree);

    /**
     * This function is called when reports are updated.
     *
     * @param updatedTemplate  the reports updated.
     */
    void reportsUpdated(ReportDef[] updatedTemplate);

    /**
     * This function is called when reports are deleted.
     *
     * @param reports  the reports deleted
     */
    void reportsDeleted(ReportDef[] reports);


    /**
     * This function is called when the reports are reloaded from the server.
     *
     * @param templates              the reloaded reports.
     */
    void reportsReloaded(ReportDef[] templates);

    /**
     * This function is called when a new folder is added.
     *
     * @param addedFolders   the added folders
     * @param bSelectInTree if true, added folders will be selected in reports tree
     */
    void foldersAdded(ReportDef[] addedFolders, boolean bSelectInTree);

    /**
     * This function is called when a folder is updated.
     *
     * @param updatedFolder  the folder updated.
     */
    void foldersUpdated(ReportDef[] updatedFolder);

    /**
     * This function is called when folders are deleted from the server.
     *
     * @param deletedFolders     the folders deleted
     */
    void foldersDeleted(ReportDef[] deletedFolders);

}
