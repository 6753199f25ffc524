/*
 * Local business interface for managing reports and their folders. It covers reading reports by
 * id, by user visibility or ownership, or by scheduled due time; adding, updating and deleting
 * reports; storing per-user favorite views; and folder lookup, creation, update and deletion.
 * Every method declares ReportingException except deleteUserFavoriteView and deleteReportsForUser.
 */
package com.brivilio.nms.reporting.ejb;

import com.brivilio.nms.reporting.dto.FolderDTO;
import com.brivilio.nms.reporting.dto.ReportDTO;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.sql.Timestamp;
import java.util.Collection;

import javax.ejb.Local;

@Local
public interface ReportControllerInternal {

	public Collection<ReportDTO> getAllReports(boolean forExport) throws ReportingException;
	
	public Collection<ReportDTO> getReportsByIds(Collection<Integer> reportIds) throws ReportingException;
	
	public Collection<ReportDTO> getReportsVisibleToUser(Integer userId, boolean forExport) throws ReportingException;
	
	public Collection<ReportDTO> getReportsOwnedByUser(Integer userId, boolean forExport) throws ReportingException;
	
	/**
	 * The timestamp is the reference time used to decide which scheduled reports are due.
	 */
	public Collection<ReportDTO> getDueScheduledReports(Timestamp baseTime) throws ReportingException;
	
	public ReportDTO addReport(ReportDTO report) throws ReportingException;
	
	public ReportDTO updateReport(ReportDTO report) throws ReportingException;
	
	/**
	 * Deletes all reports whose ids are given, carrying the same forExport flag as the list
	 * queries.
	 */
	public void deleteReports(Collection<Integer> reportIds,boolean forExport) throws ReportingException;
	
	/**
	 * Stores the given report collection as the favorite view of one user, which getFavoriteView
	 * reads back.
	 */
	public void saveFavoriteView(Collection<ReportDTO> reportViewCol, Integer userId) throws ReportingException;
	
	public Collection<ReportDTO> getFavoriteView(Integer userId) throws ReportingException;
	
	public void deleteUserFavoriteView(Integer userId);
	
	public void deleteReportsForUser(Integer userId);
	
	public Collection<FolderDTO> getAllReportsFolders(Collection<Integer> folderIds)  throws ReportingException;
	
	public FolderDTO updateReportsFolder(FolderDTO folderDto) throws ReportingException;
	
	public FolderDTO getReportsFolderByPk(Integer folderId) throws ReportingException;
	
	public void deleteFolder(Integer folderId, boolean forExport) throws ReportingException;
	
	public FolderDTO addReportsFolder(FolderDTO folderDto) throws ReportingException;
}
