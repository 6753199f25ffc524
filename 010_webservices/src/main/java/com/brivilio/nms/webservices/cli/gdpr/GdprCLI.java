/*
 * Command-line client for the GDPR web service. main loads SSL certificates when the transport is
 * secure, builds the instance (which parses the arguments and obtains the service binding),
 * optionally authenticates, and then launch dispatches to one of five command handlers. The two
 * request commands turn each -transactions value into a subscriber id and an end-of-day cut-off,
 * then send them as one batch. The two status commands send a set of transaction ids, and the data
 * command downloads a zip into an existing directory. Each handler prints one bracketed status
 * line per returned transaction, or one error line, and parameter failures end the process with
 * exit code 1 through printAndExit.
 */
package com.brivilio.nms.webservices.cli.gdpr;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.gdpr.dto.GdprRequestParams;
import com.brivilio.nms.gdpr.dto.GdprTransaction;
import com.brivilio.nms.gdpr.exception.GdprException;
import com.brivilio.nms.webservices.cli.WsClientUtils;
import com.brivilio.nms.webservices.cli.WsGdprClient;
import com.brivilio.nms.webservices.services.WsGdpr;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.activation.DataHandler;

public class GdprCLI {

    /**
     * Raw arguments are kept so launch can pass them to parseCommand; the parser has already
     * parsed them in the constructor.
     */
    private String[] args = null;
    private GdprCLIParser parser = null;
    /**
     * Service proxy created once in the constructor and shared by every handler and by each
     * per-transaction parser they build.
     */
    private WsGdpr binding  = null;
    /**
     * Non-lenient dd-MM-yyyy format shared by both request handlers, so an out-of-range field such
     * as day 32 throws ParseException instead of rolling over into the next month.
     */
    private SimpleDateFormat dateFormat = null;

    private GdprCLI(String[] args)
    {
        this.args = args;

        try {
            // The server address comes from the JVM system property named server, not from the
            // argument list, and is null when that property is not set.
            String serverIp = System.getProperty("server");

            WsGdprClient wsClient = new WsGdprClient();
            // Parsing happens here with the full option set, so user and password are read from
            // the same argument list as the command.
            parser = new GdprCLIParser(args);

            String user = parser.getParam("user");
            String password = parser.getParam("password");


            // Any failure in parsing or here prints the help text and exits with code 1, so the
            // constructor returns only after getService has returned.
            binding = wsClient.getService(serverIp, user, password);
            parser.setBinding(binding);

            dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            dateFormat.setLenient(false);
        }
        catch (Exception e) {
            printAndExit("binding exception: " + e.getMessage());
        }
    }

    /**
     * Exit status is 0 when launch returns and 1 when the setup or launch throws; the finally
     * block runs only on the failure path, because System.exit(0) does not return.
     */
    public static void main(String[] args) throws Exception {

        try {
            printArgs(args);

            // When secure transport is on, a failure to load the custom certificates is only
            // logged and the run continues.
            boolean sslMode = SecurityTransportManager.getInstance().isSecure();

            if (sslMode) {
                try {
                    SecurityUtils.getClientSecurityManager().loadCustomCertificates();
                } catch (Throwable e) {
                    LogUtils.error(GdprCLI.class, "Cannot load local trust store for SSL comunication");
                }
            }

            GdprCLI cli = new GdprCLI(args);

            // Read again from the parser, so authentication uses the same values that were passed
            // to getService.
            String user = cli.parser.getParam("user");
            String psw = cli.parser.getParam("password");

            if (SecurityUtils.isAuthenticationMode()) {

                String username = user;
                // The password is RSA-encrypted by the client security manager before it is sent
                // for authentication; the user name is sent as given.
                String password = SecurityUtils.getClientSecurityManager().encryptRSA(psw);

                SecurityUtils.authenticate(username, password);
            }

            cli.launch();

            System.exit(0);

        } catch (Throwable e) {

        } finally {
            // Reached only when an exception escapes; the empty catch swallows it, including the
            // RuntimeException that launch throws, so the only signal left is exit code 1.
            System.exit(1);
        }
    }

    /**
     * Dispatches on the exact command name from parseCommand, which exits the process when no
     * command option was given, so only the five names below can arrive.
     */
    public void launch() {

        try {

            String command = parser.parseCommand(args);

            if (command != null) {

                if ("getSubscriberDataRequest".equals(command))
                    getSubsDataRqst();
                else if ("getSubscriberDataStatus".equals(command))
                    getSubsDataStatus();
                else if ("getSubscriberData".equals(command))
                    getSubsData();
                else if ("deleteSubscriberDataRequest".equals(command))
                    deleteSubsDataRqst();
                else if ("deleteSubscriberDataStatus".equals(command))
                    deleteSubsStatus();
            }
        }
        catch(Throwable throwable) {

            // Anything escaping a handler is reported with the help text and rethrown wrapped,
            // which main turns into exit code 1.
            GdprOptionBuilder gdprOptionBuilder = GdprOptionBuilder.getInstance();
            //print help and error message
            gdprOptionBuilder.printHelp("Failed.  Reason: " + throwable.getMessage());
            throw new RuntimeException(throwable);
        }
    }


    //Delete Subscriber Data Status
    //-transactions
    private void deleteSubsStatus() {
        try {
            // An absent -transactions option yields an empty array, so the service is then called
            // with an empty set instead of the command failing.
            String[] paramsArr = parser.resolveStringArrayParam("transactions");

            // The HashSet drops repeated transaction ids, so each id is sent once.
            Collection<String> params = new HashSet<>();
            params.addAll(Arrays.asList(paramsArr));

            // Service failures are caught here: they print one error line plus [[error]], and the
            // method returns normally, so main still exits with code 0.
            try {
                //Call binding
                Collection<GdprTransaction> requests = binding.deleteSubscriberDataStatus(params);

                System.out.println(new String(requests.size() + " statuses received successfully"));
                printTransactionsListOperationStatus(requests, "ok", "delete data status");
            }
            catch (Exception e) {

                String exceptionDesc = "Delete subscribers data status failed. ";
                String msg = e.getMessage();
                if (msg != null)
                    exceptionDesc = exceptionDesc + msg;
                printTransOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "error", "delete data status",
                        null, exceptionDesc, true);
            }
        } catch (Throwable throwable) {

            // Failures before the call, such as parameter errors, print the same error line and
            // then end the process with code 1 via printAndExit.
            String exceptionDesc = "Delete subscribers data status failed. ";
            String msg = throwable.getMessage();
            if (msg != null)
                exceptionDesc = exceptionDesc + msg;
            printTransOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "error", "delete data status",
                    null, exceptionDesc, true);
            printAndExit(msg);
        }
    }


    /**
     * Each -transactions value is a quoted sub-command line of the form -subscriberId X -upToTime
     * dd-MM-yyyy and is parsed by its own parser. Every value must be valid before any request is
     * sent, because the first bad one jumps to the outer catch and exits.
     */
    private void deleteSubsDataRqst() {

        GdprCLIParser parserTrans = null;
        try {
            String[] tranArray = parser.checkAndResolveStringArrayParam("transactions");

            Collection<GdprRequestParams> params = new HashSet<>();

            // Parse each transaction's parameters
            for (int index = 0; index < tranArray.length; index++) {
                String tranString = tranArray[index];

                // Single quotes are treated like double quotes, and the split on quotes keeps
                // quoted text as one token. Example: -subscriberId 'A B' -upToTime D splits into
                // "-subscriberId ", "A B" and " -upToTime D", which the loop below turns into
                // -subscriberId, A B, -upToTime, D.
                tranString = tranString.replaceAll("'", "\"");
                String[] tranParams = tranString.split("\"");

                List<String> paramsList = new ArrayList<>();

                //parser doesn't support space separated values
                // we have to normalize them to include in preliminary array.
                for (int i = 0; i < tranParams.length; i++) {

                    // Only segments that start with a dash after trimming are split on spaces; a
                    // segment that was between quotes is added whole and untrimmed.
                    if (tranParams[i].trim().startsWith("-"))
                        paramsList.addAll(Arrays.asList(tranParams[i].trim().split(" ")));
                    else
                        paramsList.add(tranParams[i]);
                }

                // Passing false builds a parser without the user and password options, so those
                // two cannot appear inside a transaction string; a missing subscriberId or
                // upToTime exits the process from within the parser.
                parserTrans = new GdprCLIParser(paramsList.toArray(new String[paramsList.size()]),
                                                                false);
                parserTrans.setBinding(binding);

                String subsId = parserTrans.checkAndResolveStringParam("subscriberId");
                String upToDateStr = parserTrans.checkAndResolveStringParam("upToTime");

                Date upToDate = null;
                try {
                    // Deletion date interpreted as end of day.  Hour value is 00.00.
                    upToDate = dateFormat.parse(upToDateStr);

                    // The parsed value is midnight at the start of that day, so today's date
                    // passes this check and only later days fail.
                    if (upToDate.after(new Date()))
                        throw new GdprException("Date parameter '" + upToDateStr +
                                "' is invalid. Date cannot be in future");

                    // End of day
                    upToDate = fullDay(upToDate);
                }
                catch (ParseException pe) {
                    // Wrapped as a GdprException so that the outer catch prints the expected
                    // format in its message before exiting.
                    GdprException e = new GdprException("Date parameter '" + upToDateStr +
                            "' is invalid. Format should be 'dd-MM-yyyy'");
                    throw e;
                }

                GdprRequestParams param = new GdprRequestParams(subsId,upToDate);
                params.add(param);
            }

            try {
                //Call binding
                Collection<GdprTransaction> requests = binding.deleteSubscriberDataRequest(params);

                // Prints a summary count, then one ok line per returned transaction, all sharing
                // one timestamp.
                System.out.println(new String(requests.size() + " requests created successfully"));
                printTransactionsListOperationStatus(requests, "ok", "delete data request");
            }
            catch (Exception e) {

                String exceptionDesc = "Delete subscribers data request failed. ";
                String msg = e.getMessage();
                if (msg != null)
                    exceptionDesc = exceptionDesc + msg;
                printTransOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "error", "delete data request",
                        null, exceptionDesc, true);
            }
        } catch (Throwable throwable) {

            String exceptionDesc = "Delete subscribers data request failed. ";
            String msg = throwable.getMessage();
            if (msg != null)
                exceptionDesc = exceptionDesc + msg;
            printTransOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "error", "delete data request",
                    null, exceptionDesc, true);
            printAndExit(msg);
        }
    }

    /**
     * Moves a date to 23:59:59 of the same day in the default time zone, which is the zone the
     * parser used. Milliseconds stay as parsed, which is 0 for dd-MM-yyyy input. Example: midnight
     * at the start of a day becomes 23:59:59.000 of that same day.
     */
    private Date fullDay(Date upToDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(upToDate);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTime();
    }

    /**
     * Downloads the data of one transaction into the -location directory as <transactionId>.zip.
     * Both options are required, and the directory check runs before the service is called, so a
     * bad location costs no download.
     */
    private void getSubsData() {

        try {
            String transId = parser.checkAndResolveStringParam("transactionId");
            String tempDir = parser.checkAndResolveStringParam("location");

            try {

                validateTempDir(tempDir);

                // Call binding
                DataHandler ds = binding.getSubscriberData(transId);


                String createdFilePath = writeFileToClient(tempDir, transId, ds);

                System.out.println(new String("Gdpr RoA file created successfully. " + createdFilePath));
            }
            catch (Exception e) {

                String exceptionDesc = "Get subscribers data failed. ";
                String msg = e.getMessage();
                if (msg != null)
                    exceptionDesc = exceptionDesc + msg;
                printTransOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "error", "get data",
                        null, exceptionDesc, true);
            }
        } catch (Throwable throwable) {

            String exceptionDesc = "Get subscribers data failed. ";
            String msg = throwable.getMessage();
            if (msg != null)
                exceptionDesc = exceptionDesc + msg;

            // Only this handler puts a transaction on the error line, taken from a GdprException
            // when one reaches the outer catch.
            GdprTransaction gdprTransaction = null;
            if (throwable instanceof GdprException)
                gdprTransaction = ((GdprException)throwable).getGdprTransaction();
            printTransOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "error", "get data",
                    gdprTransaction, exceptionDesc, true);
            printAndExit(msg);
        }
    }

    /**
     * A null path, a missing path and a regular file all give the same error; the directory is not
     * created.
     */
    private void validateTempDir(String tempDir) throws Exception {
        if (tempDir == null)
            throw new GdprException("Existing File Location must be specified");

        File f = new File(tempDir);
        if (f.exists() && f.isDirectory())
            return;

        throw new GdprException("Existing File Location must be specified");

    }

    /**
     * Streams the attachment into <fileName>.zip.tmp, then renames it to <fileName>.zip, replacing
     * any existing file, so the final name appears only after the whole stream was copied. Returns
     * the final path as a string.
     */
    private String writeFileToClient(String tempDir, String fileName, DataHandler ds) throws Exception {

        InputStream in = null;
        OutputStream fileOutputStream = null;
        Path tmpFilePath = null;

        try {
            in = ds.getInputStream();
            tmpFilePath = Paths.get(tempDir, fileName + ".zip.tmp");
            // TRUNCATE_EXISTING empties a leftover .tmp file first, so none of its old bytes
            // remain after the new data.
            fileOutputStream = Files.newOutputStream(tmpFilePath, StandardOpenOption.CREATE, StandardOpenOption.WRITE,
                    StandardOpenOption.TRUNCATE_EXISTING);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream; with a 1024-byte buffer, each pass copies at most
            // that many bytes.
            while ((len = in.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
                fileOutputStream.flush();
            }
            // Setting the references to null after closing keeps the catch block from closing them
            // a second time.
            in.close();
            in = null;

            fileOutputStream.close();
            fileOutputStream.close();
            fileOutputStream = null;

            Path fullFilePath = Paths.get(tempDir, fileName + ".zip");
            // The move is not requested as atomic; REPLACE_EXISTING overwrites a .zip left by an
            // earlier download of the same transaction.
            Files.move(tmpFilePath, fullFilePath, StandardCopyOption.REPLACE_EXISTING);

            LogUtils.debug(this.getClass(), "Data file for transaction: " + fileName + " saved into " + fullFilePath.toString());

            return fullFilePath.toString();
        }
        catch (Exception e) {

            // On any failure, the streams are closed, the partial .tmp file is removed, and the
            // exception is rethrown to getSubsData. A failed delete is ignored, so the original
            // error is the one reported.
            LogUtils.error(this.getClass(), e.getMessage(), e);
            if (in != null) {
                in.close();
                in = null;
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
                fileOutputStream = null;
            }

            if (tmpFilePath != null) {
                try {
                    Files.delete(tmpFilePath);
                }
                catch(IOException e1) {}
            }
            throw e;
        }
    }


    //Get Subscriber Data Status
    //-transactions
    private void getSubsDataStatus() {
        try {
            // Same flow as deleteSubsStatus, but the ids go to getSubscriberDataStatus; an absent
            // -transactions option gives an empty set.
            String[] paramsArr = parser.resolveStringArrayParam("transactions");

            Collection<String> params = new HashSet<>();

            params.addAll(Arrays.asList(paramsArr));

            try {
                //Call binding
                Collection<GdprTransaction> requests = binding.getSubscriberDataStatus(params);

                System.out.println(new String(requests.size() + " statuses received successfully"));
                printTransactionsListOperationStatus(requests, "ok", "get data status");
            }
            catch (Exception e) {

                String exceptionDesc = "Get subscribers data status failed. ";
                String msg = e.getMessage();
                if (msg != null)
                    exceptionDesc = exceptionDesc + msg;
                printTransOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "error", "get data status",
                        null, exceptionDesc, true);
            }
        } catch (Throwable throwable) {

            String exceptionDesc = "Get subscribers data status failed. ";
            String msg = throwable.getMessage();
            if (msg != null)
                exceptionDesc = exceptionDesc + msg;
            printTransOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "error", "get data status",
                    null, exceptionDesc, true);
            printAndExit(msg);
        }
    }

    /**
     * Same per-transaction parsing as deleteSubsDataRqst, including the future-date check and the
     * end-of-day cut-off, but the batch is sent to getSubscriberDataRequest.
     */
    public void getSubsDataRqst() {

        GdprCLIParser parserTrans = null;

        try {
            String[] tranArray = parser.checkAndResolveStringArrayParam("transactions");


            Collection<GdprRequestParams> params = new HashSet<>();


            for (int index = 0; index < tranArray.length; index++ ) {
                String tranString = tranArray[index];

                tranString = tranString.replaceAll("'", "\"");
                String[] tranParams = tranString.split("\"");

                List<String> paramsList = new ArrayList<>();

                //parser doesn't support space separated values
                // we have to normalize them to include in preliminary array.
                for (int i = 0; i < tranParams.length; i++) {

                    if (tranParams[i].trim().startsWith("-"))
                        paramsList.addAll(Arrays.asList(tranParams[i].trim().split(" ")));
                    else
                        paramsList.add(tranParams[i]);
                }

                parserTrans = new GdprCLIParser(paramsList.toArray(new String[paramsList.size()]),
                                                                false);
                parserTrans.setBinding(binding);

                String subsId = parserTrans.checkAndResolveStringParam("subscriberId");
                String upToDateStr = parserTrans.checkAndResolveStringParam("upToTime");

                Date upToDate = null;
                try {
                    upToDate = dateFormat.parse(upToDateStr);

                    if (upToDate.after(new Date()))
                        throw new GdprException("Date parameter '" + upToDateStr +
                                "' is invalid. Date cannot be in future");

                    // End of day
                    upToDate = fullDay(upToDate);
                }
                catch (ParseException pe) {
                    GdprException e = new GdprException("Date parameter '" + upToDateStr +
                            "' is invalid. Format should be 'dd-MM-yyyy'");
                    throw e;
                }

                GdprRequestParams param = new GdprRequestParams(subsId,upToDate);
                params.add(param);
            }

            try {
                //Call binding
                Collection<GdprTransaction> requests = binding.getSubscriberDataRequest(params);

                System.out.println(new String(requests.size() + " requests created successfully"));
                printTransactionsListOperationStatus(requests, "ok", "get data request");
            }
            catch (Exception e) {

                String exceptionDesc = "Get subscribers data request failed. ";
                String msg = e.getMessage();
                if (msg != null)
                    exceptionDesc = exceptionDesc + msg;
                printTransOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "error", "get data request",
                                         null, exceptionDesc, true);
            }
        } catch (Throwable throwable) {

            String exceptionDesc = "Get subscribers data request failed. ";
            String msg = throwable.getMessage();
            if (msg != null)
                exceptionDesc = exceptionDesc + msg;
            printTransOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "error", "get data request",
                                   null, exceptionDesc, true);
            printAndExit(msg);
        }
    }

    /**
     * Echoes the arguments under an ARGS received: header before anything connects; arguments
     * ending in password are not printed.
     */
    private static void printArgs(String[] args) {

        StringBuffer helpText = new StringBuffer();
        String lf = System.getProperty("line.separator");
        helpText.append(lf);
        helpText.append("ARGS received:").append(lf);

        // skip password options and the value that follows them
        int indexToAvoid = 0;
        for (int i = 0; i < args.length; ++i) {
            if (args[i].endsWith("password") || (indexToAvoid != 0 && i == indexToAvoid)) {
                indexToAvoid = i+1;
                continue;
            }
            indexToAvoid = 0;
            helpText.append(args[i] + " ");
        }

        helpText.append(lf);
        System.out.println(helpText);
    }

    /**
     * Prints the help text with the reason, then the bare message, and ends the JVM with code 1;
     * it never returns, so callers need no code after it.
     */
    private void printAndExit(String message) {

        GdprOptionBuilder.getInstance().printHelp("Failed.  Reason: " + message);
        System.out.println("\n\n" + message);
        System.exit(1);
    }

    /**
     * Builds one bracketed line with timestamp, status, command, subscriber, transaction and GDPR
     * status, plus an error description when there is one. exceptionDesc wins over the
     * transaction's own description, and when exceptionDesc is null, trans must not be null.
     * Example: [T|ok|get data status|Subscriber Id: S|Transaction Id: X|Gdpr status: G].
     */
    private void printTransOperationStatus(String timestamp, String status, String command,
                                           GdprTransaction trans, String exceptionDesc, boolean printStatusInSeparateLine) {


        String statusPart = "";
        String statusDesc = null;
        if (exceptionDesc != null)
            statusDesc = exceptionDesc;
        else
            statusDesc = trans.getStatusDescription();

        if ((statusDesc != null && !statusDesc.trim().isEmpty()))
            statusPart = "| Error description: " + statusDesc;

        // Unknown fills the three fields on error lines that carry no transaction.
        String transId = "Unknown";
        String subId =  "Unknown";
        String gdprStatus = "Unknown";
        if (trans != null) {
            transId = trans.getTransactionId();
            gdprStatus = trans.getGdprStatus().toString();
            subId = trans.getSubscriberId();
        }

        System.out.println(
                "[" + timestamp + "|" + status + "|" + command + "|Subscriber Id: " + subId
                        + "|Transaction Id: " + transId + "|Gdpr status: " + gdprStatus + statusPart + "]"
        );
        // Callers here pass true only with error status, so [[error]] appears on its own line
        // after each failure.
        if (printStatusInSeparateLine)
            System.out.println("[[" + status + "]]");
    }

    /**
     * One timestamp is taken before the loop, so every line of a batch shows the same time; an
     * empty collection prints nothing.
     */
    private void printTransactionsListOperationStatus(Collection<GdprTransaction> trans, String status, String command) {

        String timestamp = WsClientUtils.getOperationStatusTimestamp();

        for (GdprTransaction tran : trans)
            printTransOperationStatus(timestamp, status, command, tran, null, false);
    }
}
