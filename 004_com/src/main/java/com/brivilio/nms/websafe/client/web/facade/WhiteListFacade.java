/*
 * Remote-callable operations on the white list: paged reads, saving edited rows, bulk deletion,
 * distribution, and loading or removing entries from uploaded text files. Each method builds a
 * fresh WebSafeHelper and delegates to it after normalizing its parameters, for example turning
 * empty strings into null or an empty filter into "default". When a uuid is supplied, reads and
 * saves work on the imported data identified by it. completeImportFileSaving ends that import edit
 * with a save mode. Failures are logged and rethrown through the superclass's
 * getCauselessException, except in getImportFileContent, which adds no handling of its own.
 */
package com.brivilio.nms.websafe.client.web.facade;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.websafe.client.WebSafeHelper;
import com.brivilio.nms.websafe.dto.ListImportLine;
import com.brivilio.nms.websafe.dto.OperatorSource;
import com.brivilio.nms.websafe.dto.WebSafeImportSaveMode;
import com.brivilio.nms.websafe.dto.WebSafePartResponse;
import com.brivilio.nms.websafe.dto.WebSafeRowDTO;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.axis.utils.StringUtils;
import org.apache.commons.io.IOUtils;

@DirectAction(action = "WhiteListFacade")
public class WhiteListFacade extends CommonListWebSafeFacade {

    @DirectMethod
    public WebSafePartResponse getWhiteListWithParams(Map<String, String> params) throws Exception {
        try {
            // The client's index is shifted up by one before it reaches the helper, so a
            // beginIndex of "0" arrives as 1.
            Integer beginIndex = toT(params.get("beginIndex"), Integer.class) + 1;
            Integer limit = toT(params.get("limit"), Integer.class);
            String filter = params.get("filter");
            // A missing filter becomes an empty string here, whereas doDistribute and
            // saveWhiteList substitute "default" for an empty filter.
            if (filter == null) {
                filter = "";
            }
            String searchCriteria = params.get("searchCriteria");
            // Empty strings are turned into null so that the branch below treats them the same as
            // absent parameters.
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                searchCriteria = null;
            }
            String uuid = params.get("uuid");
            if (uuid == null || uuid.isEmpty()) {
                uuid = null;
            }

            WebSafeHelper helper = new WebSafeHelper();
            WebSafePartResponse readFromWebSafeList;
            // Search criteria take precedence over uuid, and uuid over plain paging. If both
            // criteria and a uuid are sent, the criteria search runs and the uuid is ignored.
            if (searchCriteria != null) {
                readFromWebSafeList = helper.getWhiteListByCriteriaAndLines(filter, searchCriteria, beginIndex, limit);
            } else if (uuid != null) {
                readFromWebSafeList = helper.getImportedWhiteListPart(beginIndex, filter, uuid, limit);
            } else {
                readFromWebSafeList = helper.getWhiteListPart(beginIndex, filter, limit);
            }

            return readFromWebSafeList;
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in getWhiteListWithParams, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    @DirectMethod
    public boolean deleteAll(String filter) throws Exception {
        // The filter goes to the helper exactly as received, with no "default" substitution.
        LogUtils.info(getClass(), "deleteAll called, filter=" + filter);
        try {
            new WebSafeHelper().deleteAllFromWhiteList(filter);
            return true;
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in deleteAll, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    @DirectMethod
    public void doDistribute(String filter) throws Exception {
        try {
            // Both a null and an empty filter fall back to "default".
            if (StringUtils.isEmpty(filter)) {
                filter = "default";
            }

            new WebSafeHelper().distributeFile(OperatorSource.WHITE_LIST, filter);
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in doDistribute(), because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    @DirectMethod
    public boolean saveWhiteList(String filter,
                                 String uuid,
                                 Collection<WebSafeRowDTO> newRecords,
                                 Collection<WebSafeRowDTO> updatedRecords,
                                 Collection<WebSafeRowDTO> deletedRecords) throws Exception {
        if (StringUtils.isEmpty(filter)) {
            filter = "default";
        }

        // Each collection stays null when its input is null or empty, so the helper receives null
        // rather than an empty collection.
        Collection<WebSafeRowDTO> newRecordsToSend = null;
        if (newRecords != null && !newRecords.isEmpty()) {
            newRecordsToSend = super.putOperatorSource(newRecords, OperatorSource.WHITE_LIST);
        }

        Collection<WebSafeRowDTO> updatedRecordsToSend = null;
        if (updatedRecords != null && !updatedRecords.isEmpty()) {
            updatedRecordsToSend = super.putOperatorSource(updatedRecords, OperatorSource.WHITE_LIST);
        }

        Collection<Integer> deletedRecordsToSend = null;
        if (deletedRecords != null && !deletedRecords.isEmpty()) {
            Collection<WebSafeRowDTO> tempCollection = super.putOperatorSource(deletedRecords, OperatorSource.WHITE_LIST);
            // Only the ids of deleted rows are sent. This preparation runs before the try block,
            // so failures here are not logged by the catch below.
            deletedRecordsToSend = tempCollection.stream().map(r -> r.getId()).collect(Collectors.toList());
        }

        try {
            WebSafeHelper websafeHelper = new WebSafeHelper();
            // Without a uuid the rows are saved to the live white list. With one, they go into the
            // imported data for that uuid.
            if (StringUtils.isEmpty(uuid)) {
                websafeHelper.saveWhiteList(filter, newRecordsToSend, updatedRecordsToSend, deletedRecordsToSend);
            } else {
                websafeHelper.saveImportedWhiteListByLines(
                        filter,
                        uuid,
                        newRecordsToSend,
                        updatedRecordsToSend,
                        deletedRecordsToSend);
            }

            return true;
        } catch (Throwable t) {
            LogUtils.error(
                    getClass(),
                    "Error in saveWhiteList, because " + t.getMessage(),
                    t);
            throw getCauselessException(t);
        }
    }

    @DirectMethod
    public boolean completeImportFileSaving(String saveMode,
                                            String uuid,
                                            String filter) throws Exception {
        LogUtils.debug(getClass(), "completeImportFileSaving called, saveMode=" + saveMode + ", filter=" + filter);
        try {
            // valueOf needs an exact constant name, so the lowercased text must match one. A null
            // saveMode throws NullPointerException and an unknown one throws
            // IllegalArgumentException, and both are caught below.
            return new WebSafeHelper()
                    .endEditImportWhiteList(filter, uuid, WebSafeImportSaveMode.valueOf(saveMode.toLowerCase()));
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in completeImportFileSaving, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    @DirectMethod
    public String loadImportedFile(String dataString,
                                   String fileName,
                                   String filter)
            throws Exception {
        LogUtils.debug(getClass(), "loadImportedFile called, fileName=" + fileName + ", filter=" + filter);

        try {
            // The uploaded text is read back as UTF-8 and split into lines on line terminators,
            // and those lines are what the helper receives.
            InputStream targetStream = IOUtils.toInputStream(dataString, StandardCharsets.UTF_8);
            List<String> collection = IOUtils.readLines(targetStream, StandardCharsets.UTF_8);
            targetStream.close();
            return new WebSafeHelper()
                    .loadImportedWhiteListByFile(collection, fileName, filter);
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in loadImportedFile, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    @DirectMethod
    public Integer removeByFile(String dataString, String fileName, String filter) throws Exception {
        try {
            // This uses the same line splitting as loadImportedFile. The lines are handed to the
            // removal call, and its Integer result is returned unchanged.
            InputStream targetStream = IOUtils.toInputStream(dataString, StandardCharsets.UTF_8);
            List<String> collection = IOUtils.readLines(targetStream, StandardCharsets.UTF_8);
            targetStream.close();
            return new WebSafeHelper().removeWhiteListByFile(collection, fileName, filter);
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in removeByFile, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    @DirectMethod
    public Collection<WebSafeRowDTO> getImportFileContent(ArrayList<ListImportLine> importFileLines,
                                                          String fileName,
                                                          boolean isLogPrint,
                                                          long expDate) throws Exception {
        // The call is delegated with the WHITE_LIST source and fixed values for the last two
        // arguments. No logging or exception wrapping is done here.
        return super.getImportFileContent(importFileLines, OperatorSource.WHITE_LIST, fileName, isLogPrint, -1L, true);
    }
}
