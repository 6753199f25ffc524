/*
 * Connects report screens to the server through ReportsDataSrc and ReportsModel. Each change
 * method sends its change to the server first, then passes the server's result to the model, which
 * notifies its listeners. When the server call throws ReportingException, the exception leaves the
 * method before the model is called, so listeners never see that change. The lookup methods turn
 * server DTO collections into ReportDef arrays, and a reload hands the folders visible to a user
 * to the model as one array.
 */
package com.brivilio.nms.client.model.report;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.datasrc.concrete.remote.report.ReportTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.report.ReportsDataSrc;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.dto.FolderDTO;
import com.brivilio.nms.reporting.dto.ReportDTO;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.util.Collection;

public class ReportsDataController {
    private ReportsDataSrc reportsDataSrc;
    private ReportsModel reportsModel;

    public ReportsDataController(ReportsModel mdl) {
        reportsModel = mdl;

        // Each controller builds its own data source, and that object also holds the lists of
        // deleted items that the model reads back after a delete.
        reportsDataSrc = new ReportsDataSrc();
    }

    /**
     * Fetches a fresh copy by the report's object id and sends it down the model's update path, so
     * listeners get it through reportsUpdated.
     */
    public void reloadReport(ReportDef report) throws ReportingException {

        // Reloads the report from the server
        ReportDef reloadedReport = reportsDataSrc.reloadReport(new Integer(report.getCmsObjId().getId()));

        // Updates the model with the report aquired from the server
        reportsModel.updateReport(reloadedReport);
    }

    public void addReport(ReportDef report, boolean bSelectInTree) throws ReportingException {

        // Sends the report to the server
        ReportDef addedReport = reportsDataSrc.addReport(report);

        // Updates the model with the report aquired from the server
        reportsModel.addReport(addedReport, bSelectInTree);
    }

    public void addReportFolder(ReportDef folder, boolean bSelectInTree) throws ReportingException {

        // Sends the folder to the server
        ReportDef addedFolder = reportsDataSrc.addReportFolder(folder);

        // Updates the model with the folder aquired from the server
        reportsModel.addReportFolder(addedFolder, bSelectInTree);
    }

    public void updateReport(ReportDef report) throws ReportingException {

        // Updates the report on the server
        ReportDef updatedReport = reportsDataSrc.updateReport(report);

        // Updates the model with the report aquired from the server
        reportsModel.updateReport(updatedReport);
    }

    public void updateReportFolder(ReportDef folder) throws ReportingException {

        // Updates the folder on the server
        ReportDef updatedFolder = reportsDataSrc.updateReportFolder(folder);

        // Updates the model with the folder aquired from the server
        reportsModel.updateReportFolder(updatedFolder);
    }

    /**
     * The order matters: the model reads the deleted reports and folders from this same data
     * source, so those lists are only filled once the server call has finished.
     */
    public void deleteReportsAndFolders(CmsObjI[] objs, boolean bMoveToHistory) throws ReportingException {

        // Delete the reports and folders on the server
        reportsDataSrc.deleteReportsAndFolders(objs, bMoveToHistory);

        // Remove the reports and folders from the model
        reportsModel.deleteReportsAndFolders(reportsDataSrc);
	}

    /**
     * Each element is cast to ReportDTO and translated. If translation fails and bFailOnError is
     * false, a minimal definition fills that slot, so the result keeps one entry per element. For
     * example, three DTOs where the second fails give full, minimal, full.
     */
    public ReportDef[] getReportDefsVisibleToUser(Integer usetId, boolean bFailOnError) throws ReportingException {
        ReportDef[] arrReportDef = null;
        Collection reportsToUser = reportsDataSrc.getReportsVisibleToUser(usetId, bFailOnError);
        // A null collection from the server gives a null result, not an empty array.
        if (reportsToUser != null)
        {
            ReportTranslator reportTranslator = new ReportTranslator();
            Object[] oReports = reportsToUser.toArray();
            ReportDTO[] arrReportDTO = new ReportDTO[oReports.length];
            arrReportDef = new ReportDef[oReports.length];
            for (int i = 0; i < oReports.length; ++i)
            {
                try {
                    arrReportDTO[i] = (ReportDTO)oReports[i];
                    arrReportDef[i] = reportTranslator.dto2ReportDef(arrReportDTO[i]);
                }
                catch (ReportingException rex) {
                    if (bFailOnError)
                        throw rex;
                    arrReportDef[i] = reportTranslator.dto2MinimalReportDef(arrReportDTO[i]);
                }
            }
        }
        return arrReportDef;
    }

    /**
     * Works like the report lookup, but a failed folder translation always ends the call, so no
     * partly filled array is ever returned.
     */
    public ReportDef[] getFoldersVisibleToUser(Integer usetId) throws ReportingException {
        ReportDef[] arrReportDef = null;
        Collection foldersToUser = reportsDataSrc.getFoldersVisibleToUser(usetId);
        if (foldersToUser != null) {
            ReportTranslator reportTranslator = new ReportTranslator();
            Object[] oFolders = foldersToUser.toArray();
            FolderDTO[] arrFolderDTO = new FolderDTO[oFolders.length];
            arrReportDef = new ReportDef[oFolders.length];
            for (int i = 0; i < oFolders.length; ++i) {
                try {
                    arrFolderDTO[i] = (FolderDTO) oFolders[i];
                    LogUtils.info(getClass(), "doing ReportTranslator.dto2FolterDef... for " + arrFolderDTO[i].getName());
                    arrReportDef[i] = reportTranslator.dto2FolderDef(arrFolderDTO[i]);
                } catch (ReportingException rex) {
                    throw rex;
                }
            }
        }
        return arrReportDef;
    }
    
    /**
     * The reload sends only folder definitions to the model, which passes the array to each
     * listener through reportsReloaded.
     */
    private void reloadRealReports(Integer usetId, boolean bFailOnError) throws ReportingException {
        ReportDef[] folders = getFoldersVisibleToUser(usetId);
        reportsModel.reloadReports(folders);
    }

    public void reloadReports(Integer usetId, boolean bFailOnError) throws ReportingException {
        LogUtils.info(getClass(), "Starting to reload Reports info from server");

        // The completion message below is logged only when the reload ends without an exception.
        reloadRealReports(usetId, bFailOnError);

        LogUtils.info(getClass(), "Reload Reports info from server completed");
    }

}
