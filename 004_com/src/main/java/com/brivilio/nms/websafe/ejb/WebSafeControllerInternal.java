package com.brivilio.nms.websafe.ejb;

import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.websafe.dto.AuditBlackListCategoryDTO;
import com.brivilio.nms.websafe.dto.BlackListCategoryDTO;
import com.brivilio.nms.websafe.dto.OperatorSource;
import com.brivilio.nms.websafe.dto.WebSafeImportSaveMode;
import com.brivilio.nms.websafe.dto.WebSafePartResponse;
import com.brivilio.nms.websafe.dto.WebSafeRowDTO;
import com.brivilio.nms.websafe.enumeration.SourceDownloadStatus;
import com.brivilio.nms.websafe.enumeration.SourceStatus;
import com.brivilio.nms.websafe.enumeration.UpdateServerStatus;
import com.brivilio.nms.websafe.exception.WebSafeException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;

/**
 * Local controller of webSafe application.
 */
@Local
public interface WebSafeControllerInternal {

    /**
     * Lists the names of the external sources. Each name is an argument that
     * getSourceDownloadStatus and getSourceStatus accept.
     */
    Collection<String> getExternalSources() throws WebSafeException;
    Collection<String> getUSSources() throws WebSafeException;

    SourceDownloadStatus getSourceDownloadStatus(String sourceName) throws WebSafeException;

    SourceStatus getSourceStatus(String sourceName) throws WebSafeException;
    /**
     * Replaces the set of operator sources with the given collection of source names.
     */
    void setOperatorSources(Collection<String> sources) throws WebSafeException;

    UpdateServerStatus getUpdateServerStatus() throws WebSafeException;

	/**
	 * Returns the devices touched by the synchronization, so a caller can tell which network
	 * elements it reached.
	 */
	Collection<DeviceTopologyDTO> syncAll() throws WebSafeException;

    void syncNXLists() throws WebSafeException;

	Collection<DeviceTopologyDTO> syncWebsafePack() throws WebSafeException;

	/**
	 * Synchronizes only the given devices and returns a collection of the same element type, so
	 * its result can be fed back into another call.
	 */
	Collection<DeviceTopologyDTO> syncNEs(Collection<DeviceTopologyDTO> devices) throws WebSafeException;

	/**
	 * Single-device form of syncNEs for one topology entry.
	 */
	void syncNE(DeviceTopologyDTO device) throws WebSafeException;

	/**
	 * Callers can check this before a sync to learn whether the files it needs are present.
	 */
	boolean isRequiredFilesReady() throws WebSafeException;

	Collection<DeviceTopologyDTO> getAllSupportedNEs() throws WebSafeException;

	/**
	 * Count setting for blacklist downloads, given as a plain int with no range stated here.
	 */
	void setBlacklistDownloads(int blacklistDownloads) throws WebSafeException;

	/**
	 * Rate at which the update server is tracked, given as a plain int with no unit stated here.
	 */
	void setUpdateServerTrackingRate(int trackingRate) throws WebSafeException;
	/**
	 * Set update timeout (used for operator source handling)
	 *
	 * @param updateTimeout update timeout
	 * @throws WebSafeException
	 */
	void setUpdateTimeout(int updateTimeout) throws WebSafeException;

	/**
	 * User management works on WebSafeUserEntity records keyed by an Integer id. Lookups by name
	 * return either the id or the whole entity.
	 */
	Collection<WebSafeUserEntity> getUsers() throws WebSafeException;
	void deleteUser(Integer id) throws WebSafeException;
	Integer getUserIdByName(String userName) throws WebSafeException;
	WebSafeUserEntity getUserByName(String userName) throws WebSafeException;
	void updateUser(WebSafeUserEntity user) throws WebSafeException;
	WebSafeUserEntity addUser(WebSafeUserEntity user) throws WebSafeException;
	/**
	 * Returns the user that matches both the name and the password.
	 */
	WebSafeUserEntity getAuthenticatedUser(String userName, String password) throws WebSafeException;

	/**
	 * Returns the saved categories. Use the returned collection, not the input, after the call.
	 */
	Collection<BlackListCategoryDTO> saveBlackListCategories(Collection<BlackListCategoryDTO> categories) throws WebSafeException;
	Collection<BlackListCategoryDTO> getBlackListCategories() throws WebSafeException;
	/**
	 * A blacklist is always addressed by a filter name, so different filters keep separate row
	 * sets.
	 */
	Collection<WebSafeRowDTO> getBlackList(String blackListFilter) throws WebSafeException;
	/**
	 * Returns the rows as they stand after the save under the same filter.
	 */
	Collection<WebSafeRowDTO> saveBlackList(Collection<WebSafeRowDTO> rows, String blackListFilter) throws WebSafeException;

	/**
	 * With needValidation each row carries what is wrong with it in its error description.
	 */
	Collection<WebSafeRowDTO> loadWebSafeImportFile(Collection<String> lines, OperatorSource incomeSource, long expDate, boolean needValidation) throws WebSafeException;

	Collection<WebSafeRowDTO> getWhiteList(String filterName) throws WebSafeException;
	Collection<WebSafeRowDTO> saveWhiteList(Collection<WebSafeRowDTO> rows, String filterName) throws WebSafeException;

	/**
	 * Get warning page content
	 *
	 * @param type type (black or white list)
	 * @return content, encoded as Base64 string
	 */
	String getWarningPageContent(String type);

	/**
	 * Save warning page content
	 *
	 * @param type    type (black or white list)
	 * @param content content, encoded as Base64 string
	 * @return string that contains data after saving
	 */
	String saveWarningPageContent(String type, String content);

	/**
	 * Load (blacklist or whitelist) and save to temporary (imported) or non-temporary locations.
	 *
	 * @param lines            lines to import
	 * @param incomeSource     OperatorSource type, is distinguish between local and global
	 * @param expDate          expiration date for black list rows without one, when positive
	 * @param needValidation   whether the rows are validated
	 * @param filter           filter
	 * @param saveMode         import save mode
	 */
	void loadAndSaveWebSafeImportFile(Collection<String> lines, OperatorSource incomeSource, long expDate, boolean needValidation, String filter,
	                                  WebSafeImportSaveMode saveMode);

	/**
	 * Get black list size by filter
	 *
	 * @param blackListFilter filter
	 * @return black list size
	 */
	Integer getBlackListSize(String blackListFilter);

	/**
	 * Get white list size by filter
	 *
	 * @param whiteListFilter filter
	 * @return white list size
	 */
	Integer getWhiteListSize(String whiteListFilter);

	/**
	 * Get black list part by lines
	 *
	 * @param blackListFilter  filter
	 * @param startLine        start line
	 * @param httpResponseSize number of lines
	 * @return black list part, start line and end line
	 */
	WebSafePartResponse getBlackListPart(Integer startLine, String blackListFilter, Integer httpResponseSize);

	/**
	 * Get white list part by lines
	 *
	 * @param whiteListFilter  filter
	 * @param startLine        start line
	 * @param httpResponseSize number of lines
	 * @return white list part, start line and end line
	 */
	WebSafePartResponse getWhiteListPart(Integer startLine, String whiteListFilter, Integer httpResponseSize);

	/**
	 * Save blacklist by lines
	 *
	 * @param blackListFilter      filter
	 * @param rowsToSave           rows to save
	 * @param allEditedOrNewRows   all edited or new rows
	 * @param rowIdsToBeDeletedSet rows to delete
	 */
	void saveBlackList(String blackListFilter, Collection<WebSafeRowDTO> rowsToSave, Collection<WebSafeRowDTO> allEditedOrNewRows, Collection<Integer> rowIdsToBeDeletedSet);

	/**
	 * Save whitelist by lines
	 *
	 * @param whiteListFilter      filter
	 * @param rowsToSave           rows to save
	 * @param allEditedOrNewRows   all edited or new rows
	 * @param rowIdsToBeDeletedSet rows to delete
	 */
	void saveWhiteList(String whiteListFilter, Collection<WebSafeRowDTO> rowsToSave, Collection<WebSafeRowDTO> allEditedOrNewRows, Collection<Integer> rowIdsToBeDeletedSet);

	/**
	 * Get white list by lines and criteria
	 *
	 * @param whiteListFilter  filter
	 * @param criteria         criteria
	 * @param startLine        start line
	 * @param httpResponseSize number of lines
	 * @return part of white list by criteria and lines
	 */
	WebSafePartResponse getWhiteListByCriteriaAndLines(String whiteListFilter, String criteria, Integer startLine, Integer httpResponseSize);

	/**
	 * Get black list by lines and criteria
	 *
	 * @param blackListFilter  filter
	 * @param criteria         criteria
	 * @param startLine        start line
	 * @param httpResponseSize number of lines
	 * @return part of black list by criteria and lines
	 */
	WebSafePartResponse getBlackListByCriteriaAndLines(String blackListFilter, String criteria, Integer startLine, Integer httpResponseSize);

	/**
	 * Add a new web safe Ids by filter
	 *
	 * @param filterIds filterId
	 * @return error code
	 */
	boolean addNewFilterIds(String filterIds);

	/**
	 * Delete web safe Ids by filter
	 *
	 * @param filterIds filterId
	 * @return error code
	 */
	boolean deleteFilterIds(String filterIds );

	/**
	 * Update web safe Ids by filter
	 *
	 * @param filterId filterId to update
	 * @param filterName new filter name
	 * @return error code
	 */
	boolean updateFilterIds(String filterId, String filterName);

	/**
	 * Remove black list items and import items by file name
	 *
	 * @param lines                  lines of the file
	 * @param fileName               file name
	 * @return This returned Integer is not intended to be API intended, Only internally inside NMS code is used!
	 */
	Integer removeBlackListByFile(Collection<String> lines, String fileName, String filter);

	/**
	 * Remove white list items and import items by file name
	 *
	 * @param lines                  lines of the file
	 * @param fileName               file name
	 * @return This returned Integer is not intended to be API intended, Only internally inside NMS code is used!
	 */
	Integer removeWhiteListByFile(Collection<String> lines, String fileName, String filter);

	/**
	 * Remove expired black list items
	 *
	 * @param filter filter
	 * @return This returned Integer is not intended to be API intended, Only internally inside NMS code is used!
	 */
	Integer removeAllExpiredFromBlackList(String filter);

	 /**
	 * Load import black list by file name
	 *
	 * @param lines      lines of the file
	 * @param fileName   file name
	 * @return size of local imported black list
	 */
	String loadImportedBlackListByFile(Collection<String> lines, String fileName, String filter, Long expirationDate);

	/**
	 * Load import white list by file name
	 *
	 * @param lines      lines of the file
	 * @param fileName   file name
	 * @return size of local imported white list
	 */
	String loadImportedWhiteListByFile(Collection<String> lines, String fileName, String filter);

	/**
	 * Get black list by source
	 *
	 * @param source            source (local, temp, global)
	 * @param blackListFilterId filter
	 * @param startLine         start line
	 * @param httpResponseSize  number of lines
	 * @return part of black list by lines
	 */
	WebSafePartResponse getImportedBlackListPart(Integer startLine, String blackListFilterId, String source, Integer httpResponseSize);

	/**
	 * Get white list by source
	 *
	 * @param source            source (local, temp, global)
	 * @param whiteListFilterId filter
	 * @param startLine         start line
	 * @param httpResponseSize  number of lines
	 * @return part of white list by lines
	 */
	WebSafePartResponse getImportedWhiteListPart(Integer startLine, String whiteListFilterId, String source, Integer httpResponseSize);

	/**
	 * Save blacklist by source including rows id (primary key)
	 *
	 * @param blackListFilterId    filter
	 * @param source               source
	 * @param rowsToSave           rows to save
	 * @param allEditedOrNewRows   all edited or new rows
	 * @param rowIdsToBeDeletedSet rows to delete
	 */
	void saveImportedBlackListByLines(String blackListFilterId, String source, Collection<WebSafeRowDTO> rowsToSave, Collection<WebSafeRowDTO> allEditedOrNewRows, Collection<Integer> rowIdsToBeDeletedSet);

	/**
	 * Save whitelist by source including rows id (primary key)
	 *
	 * @param whiteListFilterId              filter
	 * @param source               source
	 * @param rowsToSave           rows to save
	 * @param allEditedOrNewRows   all edited or new rows
	 * @param rowIdsToBeDeletedSet rows to delete
	 */
	void saveImportedWhiteListByLines(String whiteListFilterId, String source, Collection<WebSafeRowDTO> rowsToSave, Collection<WebSafeRowDTO> allEditedOrNewRows, Collection<Integer> rowIdsToBeDeletedSet);

	/**
	 * Get part of imported white list by criteria and lines
	 *
	 * @param whiteListFilterId       filter id
	 * @param filter                  criteria
	 * @param source                  source import/local
	 * @param startLine               start line
	 * @param linesCount              number of lines
	 * @return part of white list by criteria and lines
	 */
	WebSafePartResponse getImportedWhiteListByCriteriaAndLines(String whiteListFilterId, String filter, String source, Integer startLine, Integer linesCount);

	/**
	 * Get part of imported black list by criteria and lines
	 *
	 * @param blackListFilterId       filter id
	 * @param filter                  criteria
	 * @param source                  source import/local
	 * @param startLine               start line
	 * @param linesCount              number of lines
	 * @return part of black list by criteria and lines
	 */
	WebSafePartResponse getImportedBlackListByCriteriaAndLines(String blackListFilterId, String filter, String source, Integer startLine, Integer linesCount);

	/**
	 * End edit imported BlackList (download to ND)
	 *
	 * @param blackListFilterId filter id
	 * @param source      operator source
	 * @param fileTypeButtonID id to file type to overwrite or patch
	 * @return true if task executed, false otherwise
	 */
	boolean endEditImportBlackList(String blackListFilterId, String source, WebSafeImportSaveMode fileTypeButtonID);

	/**
	 * End edit imported WhiteList (download to ND)
	 *
	 * @param blackListFilterId filter id
	 * @param source      operator source
	 * @param fileTypeButtonID id to file type to overwrite or patch
	 * @return true if task executed, false otherwise
	 */
	boolean endEditImportWhiteList(String blackListFilterId, String source, WebSafeImportSaveMode fileTypeButtonID);

	/**
	 * Merge black list for displaying the page
	 * @param blackListFilterId filter id
	 * @param source operator source
	 * @param criteria criteria
	 * @return Collection<WebSafeRowDTO>
	 */
	Collection<WebSafeRowDTO> getOperatorSourceList(String blackListFilterId, OperatorSource source, String criteria, boolean hasMore);


	/**
	 * Get imported black list (to be loaded)
	 */
	Collection<WebSafeRowDTO> getImportedSourceList(String importFilterID, String incomeSource, OperatorSource fileName);


	/**
	 * Builds the rows that remain for the given filter after the entries from the named file are
	 * removed from the listed filters, as viewed from the given source.
	 */
	Collection<WebSafeRowDTO> mergeRemovedRowsWhenRemoveListByFile(OperatorSource source, Collection<String> bListFiltersToRemove, String fileToRemoveBylist, String blackListFilterId);

	/**
	 * Distribute file by WebSafe daemon
	 * @param source operator source
	 * @param filterId by filter
	 */
	void distributeFile(OperatorSource source, String filterId);

	/**
	 * Provide File Map used in Import
	 *
	 * @return is imported file map
	 */
	Map<String, Set<String>> getImportedTempFileMap();

	/**
	 * Delete temporary imported files
	 */
	void deleteTemporaryImportedFiles();

	/**
	 * Remove duplicates form BlackList DB for current Filter selected and editing
	 */
	Integer removeDuplicatesFromBlackList(String currentSelectedFilter);

	/**
	 * Remove duplicates form WhiteList DB for current Filter selected and editing
	 */
	Integer removeDuplicatesFromWhiteList(String currentSelectedFilter);


	/**
	 * Empties the blacklist of the given filter only. The other filters are left as they are.
	 */
	void deleteAllFromBlackList(String currentSelectedFilter) throws WebSafeException;

	/**
	 * Empties the whitelist of the given filter only. The other filters are left as they are.
	 */
	void deleteAllFromWhiteList(String currentSelectedFilter) throws WebSafeException;

	/**
	 * Ends the current websafe session on the controller.
	 */
	void logout() throws WebSafeException;

	/**
	 * Merge categories without description for return of device topology
	 */
	Collection<AuditBlackListCategoryDTO> mergeCategories(Collection<BlackListCategoryDTO> dtos);

	/**
	 * When updating white/black list, client sends only new values of updated rows
	 *
	 * @param ignoreSource requires to show local for getOperatorSourceList when source = import.
	 * @param filterName filter name
	 * @param updatedRows updated rows
	 * @return old rows for updated rows
	 */
	Map<Integer, WebSafeRowDTO> getOldWebsafeRowsForUpdated(OperatorSource ignoreSource, String filterName, Collection<WebSafeRowDTO> updatedRows);
}
