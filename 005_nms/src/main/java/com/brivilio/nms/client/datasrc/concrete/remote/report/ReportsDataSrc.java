/*
 * Gives the client one place to load, add, update and delete reports and report folders through
 * the reporting service. Each add or update converts the def to a DTO with ReportTranslator, sends
 * it through ReportHelper, and converts the DTO the helper returns back into a def. Deletion
 * expands each folder into all of its nested content, removes duplicate ids, deletes reports in
 * one batch and then folders one at a time. The deleted items are recorded in two lists that the
 * getters expose until the next delete call.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.report;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptFolderDef;
import com.brivilio.nms.reporting.client.ReportHelper;
import com.brivilio.nms.reporting.dto.FolderDTO;
import com.brivilio.nms.reporting.dto.ReportDTO;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ReportsDataSrc {

	private ReportHelper		reportHelper;
	private ReportTranslator	reportTranslator;
    /**
     * Filled by the last deleteReportsAndFolders call and cleared at the start of the next one.
     */
    private ArrayList<ReportDef> deletedReports = new ArrayList<ReportDef>();
    private ArrayList<ReportDef> deletedFolders = new ArrayList<ReportDef>();

	public ReportsDataSrc() {
		reportHelper	 = new ReportHelper();
		reportTranslator = new ReportTranslator();
	}

	public ReportDef reloadReport(Integer reportID) throws ReportingException {
		// The helper takes a list of ids, so the single id is wrapped in one.
		ArrayList l1 = new ArrayList();
		l1.add(reportID);
		Collection reports = reportHelper.getReportsByIds(l1);
		// Returns on the first element; an empty result falls through to the exception below.
		for (Iterator<ReportDTO> iterator = reports.iterator(); iterator.hasNext();) {
			ReportDTO reloadedReportDTO = iterator.next();
			return reportTranslator.dto2ReportDef( reloadedReportDTO );
        }
        throw new ReportingException("failed to fetch reloaded report");
    }

	// -----------------------------------------------------
	// getReportsVisibleToUser - Returns a Collection of the Reports visible to the given user
	public Collection getReportsVisibleToUser(Integer userId,boolean bFailOnError) throws ReportingException {
		// bFailOnError is passed through to the helper unchanged.
		return reportHelper.getReportsVisibleToUser(userId,bFailOnError);
	}

    // -----------------------------------------------------
    // getFoldersVisibleToUser - Returns a Collection of the Report Folders of the given user
    public Collection getFoldersVisibleToUser(Integer userId) throws ReportingException {
        ArrayList<Integer> users = new ArrayList<Integer>();
        users.add(userId);
        return reportHelper.getAllReportsFolders(users);
    }

    // -----------------------------------------------------
	// addReport - Add new entry to Report list defined by user (register Report)
	public ReportDef addReport(ReportDef report) throws ReportingException {

		try {
			// The result is built from the DTO the helper returns, not from the one sent.
			ReportDTO dto = reportTranslator.reportDef2Dto(report);
			ReportDTO addedDto = reportHelper.addReport(dto);
			return reportTranslator.dto2ReportDef(addedDto);
        } catch (Exception e) {
            // Only the message of the original exception is kept, not the exception itself.
            throw new ReportingException("Could not add report because " + e.getMessage());
        }
    }

    // -----------------------------------------------------
    // addReportFolder - Add new Report Folder
    public ReportDef addReportFolder(ReportDef folder) throws ReportingException {
        try {
            FolderDTO dto = reportTranslator.folder2Dto(folder);
            FolderDTO addedDto = reportHelper.addReportsFolder(dto);
            return reportTranslator.dto2FolderDef(addedDto);
        } catch (Exception e) {
            throw new ReportingException("Could not add report folder because " + e.getMessage());
        }
    }

    // -----------------------------------------------------
	// updateReport
	public ReportDef updateReport(ReportDef report) throws ReportingException {

		try {

			ReportDTO dto = reportTranslator.reportDef2Dto(report);
			ReportDTO resDTO = reportHelper.updateReport(dto);
			return reportTranslator.dto2ReportDef(resDTO);

		} catch (Exception e) {
			// Prints the stack trace and then rethrows with the message only.
			e.printStackTrace();
			throw new ReportingException("Could not update report because " + e.getMessage());
		}
	}

    // -----------------------------------------------------
	// updateReportFolder
	public ReportDef updateReportFolder(ReportDef report) throws ReportingException {

		try {

			FolderDTO dto = reportTranslator.folder2Dto(report);

			FolderDTO resDTO = reportHelper.updateReportsFolder(dto);
            return reportTranslator.dto2FolderDef(resDTO);

		} catch (Exception e) {
			e.printStackTrace();
			throw new ReportingException("Could not update report because " + e.getMessage());
        }
    }

    // -----------------------------------------------------
	// deleteReportsAndFolders - Delete the given reports and folders, including the folders' content
    // ----------------------------------------------------
    public void deleteReportsAndFolders(CmsObjI[] reports,boolean bMoveToHistory) throws ReportingException {

        // UniqueValList rejects ids it already holds, so an item reached both directly and through
        // a folder is deleted once.
        UniqueValList<Integer> delReportIds = new UniqueValList<Integer>();
        UniqueValList<Integer> delFolderIds = new UniqueValList<Integer>();
        deletedReports.clear();
        deletedFolders.clear();

        //when we delete folder we also need to traverse and delete its content
        for (int i = 0; i < reports.length; i++) {
            // Every element must be a ReportDef, because of this cast.
            ReportDef curReport = (ReportDef) reports[i];
            Integer IdToDelete = new Integer(reports[i].getCmsObjId().getId());
            if (curReport.getElementCmsObjType().equals(CmsObjType.REPORT_FOLDER)) {

                ArrayList<ReportDef> folderChildren = new ArrayList<ReportDef>();
                // For folder A holding report r1 and subfolder B holding report r2, the content
                // list is r1, r2, B, B, A; the repeated B is dropped by the unique id lists.
                getFolderContentToDelete(curReport, folderChildren);

                for (ReportDef cur : folderChildren) {
                    if (cur.getElementCmsObjType().equals(CmsObjType.REPORT_FOLDER)) {
                        if (delFolderIds.add(cur.getCmsObjId().getId()))
                            deletedFolders.add(cur);
                    } else {
                        if (delReportIds.add(cur.getCmsObjId().getId()))
                            deletedReports.add(cur);
                    }
                }
            } else {
                if (delReportIds.add(IdToDelete))
                    deletedReports.add(curReport);
            }
        }

        // The batch call is skipped when no report ids were collected.
        if (delReportIds.size() > 0)
            reportHelper.deleteReports(new ArrayList<Integer>(delReportIds), bMoveToHistory);

        // Folders are deleted after all reports, one call each, in collection order, so nested
        // folders come before their parents.
        for (int i = 0; i < delFolderIds.size(); i++) {
            reportHelper.deleteFolder(delFolderIds.get(i), bMoveToHistory);
        }
    }

    /**
     * Adds a folder's reports, then each subfolder's content followed by the subfolder itself,
     * then the folder last. Each subfolder is added twice, once by its own recursive call and once
     * here.
     */
    private void getFolderContentToDelete(ReportDef curFolder, ArrayList<ReportDef> res) {
        RptFolderDef def = curFolder.getRptFolderDef();
        ReportDef[] reports = def.getReports();
        ReportDef[] folders = def.getFolders();

        for (int i=0;i<reports.length;i++) {
            res.add(reports[i]);
        }

        for (int i=0;i<folders.length;i++) {
            getFolderContentToDelete(folders[i],res);
            res.add(folders[i]);
        }

        res.add(curFolder);
    }

    public ArrayList<ReportDef> getDeletedFolders() {

        // Returns the internal list itself, which the next delete call clears.
        return deletedFolders;
    }

    public ArrayList<ReportDef> getDeletedReports() {
        return deletedReports;
    }

    // List that ignores values it already contains
    private class UniqueValList<E> extends ArrayList<E> {

        public UniqueValList() {
            super();
        }

        /**
         * Only add(E) checks for duplicates, with a linear contains scan; other insert methods are
         * inherited unchanged.
         */
        @Override
        public boolean add(E e) {
            if (contains(e))
                return false;
            else
                return super.add(e);
        }
    }
}
