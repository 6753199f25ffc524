/*
 * Serves blacklist operations to the Ext Direct client: paging and searching the list, saving grid
 * edits, staging and committing imported files, bulk removals, distribution, and blacklist
 * categories. Each method builds a fresh WebSafeHelper and forwards the request. On any Throwable
 * it logs the failure and rethrows a plain Exception carrying only the message, through the
 * inherited getCauselessException. Imported files go through a staging flow: loadImportedFile
 * returns a UUID, and the paging and save methods work on that staged copy when they are given the
 * UUID. completeImportFileSaving then ends the session in the chosen save mode. Saved categories
 * are returned with usage flags computed from every filter's blacklist.
 */
package com.brivilio.nms.websafe.client.web.facade;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.websafe.client.WebSafeHelper;
import com.brivilio.nms.websafe.client.WebsafeFilterCatalogHelper;
import com.brivilio.nms.websafe.dto.BlackListAction;
import com.brivilio.nms.websafe.dto.BlackListCategoryDTO;
import com.brivilio.nms.websafe.dto.ListImportLine;
import com.brivilio.nms.websafe.dto.OperatorSource;
import com.brivilio.nms.websafe.dto.WebSafeImportSaveMode;
import com.brivilio.nms.websafe.dto.WebSafePartResponse;
import com.brivilio.nms.websafe.dto.WebSafeRowDTO;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.axis.utils.StringUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;

@DirectAction(action = "BlackListFacade")
public class BlackListFacade extends CommonListWebSafeFacade {

    /*
     * This function returns a part of the BlackLists table, according to the requested parameters:
     * beginIndex, limit, filter & searchCriteria (if specified)
     */
    @DirectMethod
    public WebSafePartResponse getBlackListWithParams(Map<String, String> params) throws Exception {
        try {
            // The client's begin index is shifted up by one before it reaches the helper, so a
            // client value of 0 is passed on as 1. Both values go through toT, which throws on a
            // missing parameter, so beginIndex and limit must both be present.
            Integer beginIndex = toT(params.get("beginIndex"), Integer.class) + 1;
            Integer limit = toT(params.get("limit"), Integer.class);
            String filter = params.get("filter");
            // A missing filter becomes the empty string rather than null. Unlike the save methods,
            // no default filter name is substituted here.
            if (filter == null) {
                filter = "";
            }
            String searchCriteria = params.get("searchCriteria");
            // Empty search criteria and an empty uuid are turned into null, so the branch below
            // treats them the same as absent values.
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                searchCriteria = null;
            }
            String uuid = params.get("uuid");
            if (uuid == null || uuid.isEmpty()) {
                uuid = null;
            }
            WebSafeHelper helper = new WebSafeHelper();
            // Search criteria take precedence over the uuid. With both given, the search runs and
            // the staged import is ignored; with neither, a part of the stored list is read.
            return (searchCriteria != null) ? helper.getBlackListByCriteriaAndLines(filter, searchCriteria, beginIndex, limit)
                    : (uuid != null) ? helper.getImportedBlackListPart(beginIndex, filter, uuid, limit)
                    : helper.getBlackListPart(beginIndex, filter, limit);
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in getBlackListWithParams, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /**
     * Reads the full blacklist of one filter and turns a null helper result into an empty list, so
     * callers such as updateWithBLusage can iterate without a null check. Rows are logged one by
     * one only when isLogPrint is set.
     */
    public Collection<WebSafeRowDTO> getBlackList(String filter, boolean isLogPrint) throws Exception {
        LogUtils.info(getClass(), "in getBlackList() filter=" + filter);
        try {
            Collection<WebSafeRowDTO> result = null;
            WebSafeHelper helper = new WebSafeHelper();
            result = helper.getBlackList(filter);
            if (result == null) {
                result = new ArrayList<>();
            }
            logResult(result, isLogPrint);
            return result;
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in getBlackList, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /*
     * Saves the blacklist of the filter from the given import file lines.
     */
    public Collection<WebSafeRowDTO> saveBlackList(String filter, boolean isLogPrint,
            ArrayList<ListImportLine> importFileLines) throws Exception {
        // An empty or null filter is saved under Default, so saveBlackListReal never sees an empty
        // name from this path.
        if (StringUtils.isEmpty(filter)) {
            filter = "Default";
        }
        // importFileLines must not be null. With no lines, an empty collection is saved. Otherwise
        // the lines are parsed without validation, with an expiry of -1 and a fixed label used
        // only for logging, and the parse throws if it yields no rows.
        if (importFileLines.isEmpty()) {
            return saveBlackListReal(filter, isLogPrint, new ArrayList<>());
        } else {
            Collection<WebSafeRowDTO> entries = getImportFileContent(importFileLines, OperatorSource.BLACK_LIST, "forSaveBlackList", isLogPrint, -1, false);

            return saveBlackListReal(filter, isLogPrint, entries);
        }
    }

    /*    
     * saveBlackList is invoked when saving a BlackList table after editing/deleting/adding records.
     */
    @DirectMethod
    public boolean saveBlackList(String filter, String uuid, Collection<WebSafeRowDTO> newRecords,
            Collection<WebSafeRowDTO> updatedRecords, Collection<WebSafeRowDTO> deletedRecords) throws Exception {
        // An empty filter becomes Default. When uuid is empty the edits go to the stored
        // blacklist; otherwise they go to the staged import identified by uuid.
        if (StringUtils.isEmpty(filter)) {
            filter = "Default";
        }
        // Each group stays null when its input is null or empty, so the helper receives null
        // rather than an empty collection for a group with no changes.
        Collection<WebSafeRowDTO> newRecordsToSend = null, updatedRecordsToSend = null;
        Collection<Integer> deletedRecordsToSend = null;
        if (newRecords != null && !newRecords.isEmpty()) {
            // putOperatorSource tags the caller's own records in place with BLACK_LIST and returns
            // the same collection.
            newRecordsToSend = putOperatorSource(newRecords, OperatorSource.BLACK_LIST);
        }
        if (updatedRecords != null && !updatedRecords.isEmpty()) {
            updatedRecordsToSend = putOperatorSource(updatedRecords, OperatorSource.BLACK_LIST);
        }
        if (deletedRecords != null && !deletedRecords.isEmpty()) {
            Collection<WebSafeRowDTO> tempCollection = putOperatorSource(deletedRecords, OperatorSource.BLACK_LIST);
            // Deleted rows are reduced to their ids, so only ids reach the helper. For two deleted
            // rows with ids 4 and 9, the helper gets [4, 9].
            deletedRecordsToSend = tempCollection.stream().map(r -> r.getId()).collect(Collectors.toList());
        }
        try {
            WebSafeHelper webSafeHelper = new WebSafeHelper();
            if (StringUtils.isEmpty(uuid)) {
                webSafeHelper.saveBlackList(filter, newRecordsToSend, updatedRecordsToSend, deletedRecordsToSend);
            } else {
                webSafeHelper.saveImportedBlackListByLines(filter, uuid, newRecordsToSend, updatedRecordsToSend, deletedRecordsToSend);
            }
            return true;
        } catch (Throwable t) {
            // The logged operation name uses the same uuid test as the branch above, so failures
            // of the staged save are reported as saveImportedBlackList.
            LogUtils.error(getClass(), "Error in " + ((StringUtils.isEmpty(uuid)) ? "saveBlackList" : "saveImportedBlackList") + ", because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /*
     * completeImportFileSaving concludes the saving of an imported blacklist according to the given save mode.
     */
    @DirectMethod
    public boolean completeImportFileSaving(String saveMode, String uuid, String filter) throws Exception {
        LogUtils.debug(getClass(), "completeImportFileSaving called, saveMode=" + saveMode + ", filter=" + filter);
        try {
            // The save mode is lowercased before Enum.valueOf, which matches names exactly, so
            // only constants declared in lower case can be selected. An unknown or null mode
            // throws and is rethrown as a message-only Exception. The helper's boolean is returned
            // unchanged.
            WebSafeImportSaveMode mode = Enum.valueOf(WebSafeImportSaveMode.class, saveMode.toLowerCase());
            return new WebSafeHelper().endEditImportBlackList(filter, uuid, mode);
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in completeImportFileSaving, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /*
     * loadImportedFile loads the lines of the import file for the filter.
     * The return value (UUID) is used to retrieve the imported parts.
     */
    @DirectMethod
    public String loadImportedFile(String dataString, String fileName, long expDate, String filter) throws Exception {
        LogUtils.debug(getClass(), "loadImportedFile called, fileName=" + fileName + ", filter=" + filter);
        try {
            // The uploaded text arrives as one string and is split into lines before staging. An
            // expiry of -1 is sent to the helper as null; any other value is boxed and passed
            // through.
            InputStream targetStream = IOUtils.toInputStream(dataString);
            List<String> collection = IOUtils.readLines(targetStream, StandardCharsets.UTF_8);
            targetStream.close();
            return new WebSafeHelper().loadImportedBlackListByFile(collection, fileName, filter, (expDate == -1) ? null : new Long(expDate));
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in loadImportedFile, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /*
     * removeByFile removes the entries that are in the given file from the blacklist of the filter.
     */
    @DirectMethod
    public Integer removeByFile(String dataString, String fileName, String filter) throws Exception {
        try {
            // Splits the uploaded text into lines the same way loadImportedFile does, and returns
            // whatever Integer the helper reports for the removal.
            InputStream targetStream = IOUtils.toInputStream(dataString);
            List<String> collection = IOUtils.readLines(targetStream, StandardCharsets.UTF_8);
            targetStream.close();
            return new WebSafeHelper().removeBlackListByFile(collection, fileName, filter);
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in removeByFile, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /*
     * removeAllExpired removes all the expired blacklist entries of the filter.
     */
    @DirectMethod
    public Integer removeAllExpired(String filter) throws Exception {
        try {
            // Returns the helper's Integer as is. The filter is passed unchanged, with no default
            // substituted for an empty name.
            return new WebSafeHelper().removeAllExpiredFromBlackList(filter);
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in removeAllExpired, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /*
     * deleteAll deletes all the blacklist entries of the filter.
     */
    @DirectMethod
    public boolean deleteAll(String filter) throws Exception {
        try {
            // Returns true only when the helper call completes. Any failure surfaces as an
            // exception, never as false.
            new WebSafeHelper().deleteAllFromBlackList(filter);
            return true;
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in deleteAll, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /*
     * doDistribute distributes the blacklist of the filter.
     */
    @DirectMethod
    public void doDistribute(String filter) throws Exception {
        try {
            // Empty filter names are replaced with default before distribution.
            if (StringUtils.isEmpty(filter)) {
                filter = "default";
            }
            new WebSafeHelper().distributeFile(OperatorSource.BLACK_LIST, filter);
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in doDistribute(), because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /**
     * Saves the given entries as the blacklist of a filter and returns the helper's result.
     * Entries are logged before the save and the result after it, both only when isLogPrint is
     * set. The summary log line is written either way.
     */
    public Collection<WebSafeRowDTO> saveBlackListReal(String filter, boolean isLogPrint, Collection<WebSafeRowDTO> blackListEntries) throws Exception {
        LogUtils.info(getClass(), "in saveBlackList()");
        try {
            logSaveList(blackListEntries, isLogPrint);

            // Callers coming through saveBlackList have already replaced an empty filter with
            // Default, so this fallback applies only to direct callers.
            if (StringUtils.isEmpty(filter)) {
                filter = "default";
            }
            Collection<WebSafeRowDTO> result = null;
            WebSafeHelper helper = new WebSafeHelper();
            result = helper.saveBlackList(blackListEntries, filter);

            logResult(result, isLogPrint);

            return result;
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in saveBlackList, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /**
     * Returns the blacklist categories, or a fixed test set when isTest is true. Unlike
     * saveCategories, this method does not pass the categories through updateWithBLusage, so their
     * usage flags are whatever the helper sets.
     */
    @DirectMethod
    public Collection<BlackListCategoryDTO> getCategories(boolean isTest, boolean isLogPrint) throws Exception {
        LogUtils.info(getClass(), "in getCategories()");
        LogUtils.info(getClass(), "in getCategories(); isTest=" + isTest);
        try {

            Collection<BlackListCategoryDTO> result = null;
            WebSafeHelper helper = new WebSafeHelper();
            // Test mode returns five synthetic categories without calling the helper. They are
            // named category-1 to category-5, and each has the Redirect action and a redirect URL
            // built from the same number.
            if (isTest) {
                Collection<BlackListCategoryDTO> cats = new ArrayList<>();
                for (int i = 0; i < 5; i++) {

                    BlackListCategoryDTO category = new BlackListCategoryDTO();
                    category.setName("category-" + (i + 1));
                    category.setAction(BlackListAction.Redirect);
                    category.setRedirectUrl("http://category-" + (i + 1) + ".com");
                    cats.add(category);
                }
                return cats;
            }

            result = helper.getBlackListCategories();
            LogUtils.info(getClass(), "**** Returning result from Categories file following getCategories: (GET)");
            if (isLogPrint) {
                // Categories are logged one by one only when isLogPrint is set.
                for (Iterator<BlackListCategoryDTO> iterator = result.iterator(); iterator.hasNext();) {
                    BlackListCategoryDTO dto = iterator.next();
                    LogUtils.info(getClass(), "file category: " + dto.toString());

                }
            }
            return result;

        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in getCategories, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }

    }

    /**
     * Sets usedInBlacklist to true on each category whose name appears as the category of any row
     * in any filter's blacklist; this method never clears a flag. The copied list holds the same
     * DTO objects, so the caller's elements are marked too. Example: categories A and B, with one
     * filter whose rows name only A, leave A flagged and B unchanged.
     */
    private Collection<BlackListCategoryDTO> updateWithBLusage(Collection<BlackListCategoryDTO> col) {
        Collection<BlackListCategoryDTO> res = new ArrayList<>(col);
        try {
            WebsafeFilterCatalogHelper helper = new WebsafeFilterCatalogHelper();
            Set<WebsafeFilterEntity> filters = helper.get();
            // The blacklist of each filter is fetched inside the category loop, once for every
            // category and filter pair. With no filters, nothing is flagged.
            for (BlackListCategoryDTO cat : res) {
                if (CollectionUtils.isNotEmpty(filters)) {
                    for (WebsafeFilterEntity filterEntity : filters) {
                        Collection<WebSafeRowDTO> bl = getBlackList(filterEntity.getName(), false);
                        if (inBl(bl, cat.getName())) {
                            cat.setUsedInBlacklist(true);
                        }
                    }
                }
            }
            return res;
        } catch (Throwable t) {
            // Any failure, even partway through the loops, returns the list with whatever flags
            // were already set instead of propagating.
            return res;
        }
    }

    /**
     * Returns false for a null or empty blacklist. catName must be non-null because equals is
     * called on it, and rows with a null category name never match.
     */
    private boolean inBl(Collection<WebSafeRowDTO> bl, String catName) {
        if (CollectionUtils.isNotEmpty(bl)) {
            for (WebSafeRowDTO dto : bl) {
                if (catName.equals(dto.getCategoryName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Saves the categories and returns them with usage flags. When isTest is true, the input is
     * returned unchanged after optional logging and nothing is saved.
     */
    @DirectMethod
    public Collection<BlackListCategoryDTO> saveCategories(boolean isTest, boolean isLogPrint, Collection<BlackListCategoryDTO> categories) throws Exception {
        try {
            Collection<BlackListCategoryDTO> result = null;
            WebSafeHelper helper = new WebSafeHelper();

            if (isLogPrint) {
                for (Iterator<BlackListCategoryDTO> iterator = categories.iterator(); iterator.hasNext();) {
                    BlackListCategoryDTO dto = iterator.next();
                    LogUtils.debug(getClass(), "category to save: " + dto.toString());
                }
            }

            if (isTest) {
                return categories;
            }

            result = helper.saveBlackListCategories(categories);
            LogUtils.info(getClass(), "**** Returning result from Categories file  following saveCategories (SAVE): ");
            if (isLogPrint) {
                for (Iterator<BlackListCategoryDTO> iterator = result.iterator(); iterator.hasNext();) {
                    BlackListCategoryDTO dto = iterator.next();
                    LogUtils.info(getClass(), "file category: " + dto.toString());
                }
            }
            // Usage flags are added only to a non-empty result; a null or empty result is returned
            // as is.
            if (CollectionUtils.isNotEmpty(result)) {
                result = updateWithBLusage(result);
            }
            return result;
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in saveCategories, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /**
     * Delegates to the helper with no try block, so failures reach the client as thrown, without
     * the message-only rewrapping used by the other methods.
     */
    @DirectMethod
    public void logout() {
        WebSafeHelper helper = new WebSafeHelper();
        helper.logout();
    }

    /**
     * Parses import lines for the client. This path always requests validation, while the
     * file-based saveBlackList path parses with validation off and a fixed label.
     */
    @DirectMethod
    public Collection<WebSafeRowDTO> getImportFileContent(ArrayList<ListImportLine> importFileLines, String fileName,
            boolean isLogPrint, long expDate) throws Exception {
        return super.getImportFileContent(importFileLines, OperatorSource.BLACK_LIST, fileName, isLogPrint, expDate, true);
    }
}
