package com.brivilio.nms.client.model.report;

import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.datasrc.concrete.remote.report.ReportsDataSrc;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no report data itself; it only forwards changes to registered listeners, wrapping single
 * items in one-element arrays.
 */
public class ReportsModel {
    //The list which maintains all the added listeners
    private List listListeners = new ArrayList();

    /**
     * A new one-element array is built per listener, so one listener changing its array cannot
     * affect another.
     */
    public void addReport(ReportDef addedReport, boolean bSelectInTree) {
        //Iterate thru all listeners and notify
        //that a report has been added.
        for (int i = 0; i < listListeners.size(); i++) {
            ReportsModelListener listener =
                    (ReportsModelListener) listListeners.get(i);
            //Execute a callback:
            ReportDef[] reports = new ReportDef[1];
            reports[0] = addedReport;
            listener.reportsAdded(reports, bSelectInTree);
        }
    }

    public void addReportFolder(ReportDef addedFolder, boolean bSelectInTree) {
        //Iterate thru all listeners and notify
        //that a folder has been added.
        for (int i = 0; i < listListeners.size(); i++) {
            ReportsModelListener listener =
                    (ReportsModelListener) listListeners.get(i);
            //Execute a callback:
            ReportDef[] reports = new ReportDef[1];
            reports[0] = addedFolder;
            listener.foldersAdded(reports, bSelectInTree);
        }
    }

    public void updateReport(ReportDef updatedReport) {
        //Iterate thru all listeners and notify
        //that a report has been updated.
        for (int i = 0; i < listListeners.size(); i++) {
            ReportsModelListener listener =
                    (ReportsModelListener) listListeners.get(i);
            //Execute a callback:
            ReportDef[] reports = new ReportDef[1];
            reports[0] = updatedReport;
            listener.reportsUpdated(reports);
        }
    }

    public void updateReportFolder(ReportDef updatedReportFolder) {
        //Iterate thru all listeners and notify
        //that a folder has been updated.
        for (int i = 0; i < listListeners.size(); i++) {
            ReportsModelListener listener =
					(ReportsModelListener) listListeners.get(i);
            //Execute a callback:
            ReportDef[] reports = new ReportDef[1];
            reports[0] = updatedReportFolder;
            listener.foldersUpdated(reports);
        }
    }

    /**
     * Reads the deleted items the data source kept from the last delete call; the lists must hold
     * ReportDef objects or the casts fail.
     */
    public void deleteReportsAndFolders(ReportsDataSrc reportDataSrc) {
        ArrayList deletedReports = reportDataSrc.getDeletedReports();
        ArrayList deletedFolders = reportDataSrc.getDeletedFolders();

        //Iterate over all listeners and notify
        //that reports and folders have been deleted.
        for (int i = 0; i < listListeners.size(); i++) {
            ReportsModelListener listener =
                    (ReportsModelListener)listListeners.get(i);
            // convert arrayLists of deleted Reports and Folders to arrays
            ReportDef[] reports = new ReportDef[deletedReports.size()];
            ReportDef[] folders = new ReportDef[deletedFolders.size()];
            for (int j = 0; j < deletedReports.size(); ++j)
                reports[j] = (ReportDef)(deletedReports.get(j));
            for (int j = 0; j < deletedFolders.size(); ++j)
                folders[j] = (ReportDef)(deletedFolders.get(j));
            //Execute a callback:
            listener.reportsDeleted(reports);
            // Reports are always reported before folders, and both callbacks fire even when a list
            // is empty.
            listener.foldersDeleted(folders);
        }
    }

    /**
     * The folder array may be null when the server returned nothing.
     */
    public void reloadReports(ReportDef[] folders) {
        //Iterate over all listeners and notify
        //that reports have been reloaded.
        for (int i = 0; i < listListeners.size(); i++) {
            ReportsModelListener listener =
                    (ReportsModelListener) listListeners.get(i);
            //Execute a callback:
            listener.reportsReloaded(folders);
        }
    }

    /**
     * No duplicate check: registering the same listener twice makes it receive every event twice.
     */
    public void addReportsModelListener(ReportsModelListener listener) {
        listListeners.add(listener);
    }

    public void removeReportsModelListener(ReportsModelListener listener) {
        listListeners.remove(listener);
    }

}
