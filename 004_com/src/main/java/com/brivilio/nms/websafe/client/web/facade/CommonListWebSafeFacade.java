/*
 * Holds the helpers shared by the list facades: a small value converter for request parameters,
 * parsing of import lines into rows through WebSafeHelper, tagging rows with an operator source,
 * optional row logging, and conversion of any Throwable into a plain Exception that carries only a
 * message. getImportFileContent drives the import path. It takes the raw strings out of the line
 * objects, has the helper parse them, rejects an empty outcome, and logs the rows.
 */
package com.brivilio.nms.websafe.client.web.facade;

import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.websafe.client.WebSafeHelper;
import com.brivilio.nms.websafe.dto.ListImportLine;
import com.brivilio.nms.websafe.dto.OperatorSource;
import com.brivilio.nms.websafe.dto.WebSafeRowDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CommonListWebSafeFacade {

    // use of T static function for simple conversions (should be used only when the source variable and result type are 
    // simple and do not require a specific private function to be invoked for conversion.
    public static <T> T toT(Object value, Class<T> cls) {
        // Converts by the runtime type of value. A Double becomes a String, an Integer (truncated,
        // so 3.9 gives 3) or a Long. A String becomes a String or a Boolean, where "true" in any
        // letter case gives true and anything else gives false. Every other pair falls through to
        // cls.cast, which throws ClassCastException unless value already is a cls. value must be
        // non-null because getClass is called on it.
        switch (value.getClass().getSimpleName()) {
            case "Double":
                switch (cls.getSimpleName()) {
                    case "String":
                        return cls.cast(String.valueOf((Double) value));
                    case "Integer":
                        return cls.cast(((Double) value).intValue());
                    case "Long":
                        return cls.cast(((Double) value).longValue());
                }
                break;
            case "String":
                switch (cls.getSimpleName()) {
                    case "String":
                        return cls.cast(value);
                    case "Boolean":
                        return cls.cast(Boolean.valueOf((String) value));
                }
                break;
        }

        return cls.cast(value);
    }

    /**
     * Shared import parse for the list facades. Any failure, including the empty-result exception
     * from importRows, is logged and rethrown as a message-only Exception.
     */
    public Collection<WebSafeRowDTO> getImportFileContent(ArrayList<ListImportLine> importFileLines,
            OperatorSource operatorSource, String fileName, boolean isLogPrint, long expDate, boolean needValidation) throws Exception {
        LogUtils.info(getClass(), "in getImportFileContent()");
        try {

            ArrayList<String> importLines = getImportLinesList(importFileLines, fileName, isLogPrint);

            Collection<WebSafeRowDTO> result = null;

            result = importRows(importLines, operatorSource, expDate, needValidation);

            logResult(result, isLogPrint);

            return result;

        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in getImportFileContent, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    private Collection<WebSafeRowDTO> importRows(ArrayList<String> importLines, OperatorSource operatorSource, 
            long expDate, boolean needValidation) throws Exception {
        Collection<WebSafeRowDTO> result = null;
        WebSafeHelper helper = new WebSafeHelper();
        result = helper.loadWebSafeImportFile(importLines, operatorSource, expDate, needValidation);
        // A null or empty parse result is treated as a failed import, so callers never receive an
        // empty collection from here.
        if (result == null || result.isEmpty()) {
            throw new Exception("empty result following import file");
        }
        return result;
    }

    protected Collection<WebSafeRowDTO> putOperatorSource(Collection<WebSafeRowDTO> records, OperatorSource opSource) {
        // Sets the source on each record in place, in parallel, and returns the same collection so
        // callers can chain it. records must not be null.
        records.parallelStream().forEach(rec -> rec.setOperatorSource(opSource));
        return records;
    }

    /**
     * Entries are logged only when isLogPrint is set. The collection is read only in that case, so
     * it may be null when logging is off.
     */
    protected void logSaveList(Collection<WebSafeRowDTO> whiteListEntries, boolean isLogPrint) {
        if (isLogPrint) {
            for (Iterator<WebSafeRowDTO> iterator = whiteListEntries.iterator(); iterator.hasNext();) {
                WebSafeRowDTO dto = iterator.next();
                LogUtils.info(getClass(), "category to save: " + dto.toString());
            }
        }
    }

    /**
     * The summary line is always written. The per-row loop runs only when isLogPrint is set, and
     * then it needs a non-null result.
     */
    protected void logResult(Collection<WebSafeRowDTO> result, boolean isLogPrint) {
        LogUtils.info(getClass(), "**** Returning result from import file following getImportFileContent");
        if (isLogPrint) {
            for (Iterator<WebSafeRowDTO> iterator = result.iterator(); iterator.hasNext();) {
                WebSafeRowDTO dto = iterator.next();
                LogUtils.info(getClass(), "import file dto entry: " + dto.toString());
            }
        }
    }

    /**
     * Extracts the raw string of each line object and keeps file order. The file name is used only
     * for the log line.
     */
    private ArrayList<String> getImportLinesList(ArrayList<ListImportLine> importFileLines, String fileName,
            boolean isLogPrint) {
        LogUtils.info(getClass(), "import file " + fileName);
        ArrayList<String> importLines = new ArrayList<>();

        for (Iterator<ListImportLine> iterator = importFileLines.iterator(); iterator.hasNext();) {
            ListImportLine lineObj = iterator.next();
            importLines.add(lineObj.getImportLineStr());
            if (isLogPrint) {
                LogUtils.info(getClass(), lineObj.getImportLineStr());
            }
        }
        return importLines;
    }

    /**
     * Builds a new Exception holding only the message, taken from the error description for
     * NMSServerException and from getMessage otherwise. Setting the cause to null leaves no
     * chained cause, so only the message goes back to the client.
     */
    protected Exception getCauselessException(Throwable e) {
        String myMessage;
        if (e instanceof NMSServerException) {
            myMessage = ((NMSServerException) e).getErrorDescription();
        } else {
            myMessage = e.getMessage();
        }
        Exception adjustedException = new Exception(myMessage);
        adjustedException.initCause(null);
        return adjustedException;
    }

}
