/*
 * Polls a trap folder on a background thread and turns each matching text file into SNMP
 * notifications sent through the running subagent. run wakes every five seconds and calls
 * handleTrapFiles. That method lists readable files whose names contain the trap marker and end in
 * the suffix, oldest first. It reads each file as properties that map a trap method name to a
 * semicolon-separated parameter list, calls sendTrap for each entry, then deletes the file.
 * sendTrap finds the MIB class from the file-name prefix, looks up the trap method and each
 * parameter's OID constant by reflection, converts values by their declared type, and invokes the
 * method.
 */
package com.brivilio.nms.infra.snmp.trap;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.snmp.subagent.SnmpSubagent;
import com.brivilio.nms.infra.snmp.utils.SNMPConstants;
import com.brivilio.nms.infra.util.PropertiesReader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class TrapSender implements Runnable {
    /**
     * Pause between folder passes; a pass itself drains the folder before sleeping.
     */
    public static final int SLEEP_BETWEEN_TRAPS_MILLISECONDS = 5000;
    /**
     * A file qualifies only if its name contains this marker and ends with FILE_NAME_SUFFIX; the
     * text before the first marker is the MIB class name.
     */
    public static final String FILE_NAME_PART = ".trap.";
    public static final String FILE_NAME_SUFFIX = ".txt";

    /**
     * Appended to every trap after the file's parameters and bound to Integer32 0; the next
     * constant is appended after it and bound to 1.
     */
    public static final OID oidTrapVarAlPrevCounter = new OID(new int[]{1, 3, 6, 1, 4, 1, 2603, 5, 2, 201, 0});
    public static final OID oidTrapVarAlNextCounter = new OID(new int[]{1, 3, 6, 1, 4, 1, 2603, 5, 2, 202, 0});

    /**
     * Directory scanned on each pass; when it is missing or not a directory the pass does nothing
     * apart from a debug log.
     */
    private String trapsFolder;

    public TrapSender() {
        // The default folder comes from SNMPConstants, whose static initializer creates it on
        // non-Windows hosts when that class loads.
        this(SNMPConstants.DEFAULT_TRAPS_FOLDER);
    }

    public TrapSender(String trapsFolder) {
        this.trapsFolder = trapsFolder;
        LogUtils.info(getClass(), "TrapSender is initialized");
    }

    @Override
    public void run() {
        LogUtils.info(getClass(), "TrapSender thread is running");
        try {
            // Runs until the thread is interrupted, normally while sleeping; any other exception
            // from a pass ends the thread after logging, with no retry.
            while (true) {
                handleTrapFiles();
                Thread.sleep(SLEEP_BETWEEN_TRAPS_MILLISECONDS);
            }
        } catch (InterruptedException ie) {
            LogUtils.info(getClass(), "TrapSender is interrupted");
        } catch (Exception e) {
            LogUtils.info(getClass(), "TrapSender - caught Exception: ", e);
        }
    }

    /**
     * Synchronized on this instance, so two threads running the same TrapSender never process a
     * listing at the same time.
     */
    private synchronized void handleTrapFiles() throws Exception {
        File dir = new File(trapsFolder);
        if (!(dir.isDirectory() && dir.exists())) {
            if (LogUtils.isDebugEnabled(getClass())) {
                LogUtils.debug(getClass(), trapsFolder + " does not exist or is not a directory");
            }
            return;
        }
        // Re-lists the folder until it is empty or a file cannot be deleted, so files written
        // during a pass are sent before the next sleep.
        while (true) {
            File[] files = calculateTrapFiles(dir);
            if (files == null || files.length == 0) {
                return;
            }
            // Set when a file from this listing stays on disk; the pass then stops instead of
            // relisting, because the undeletable file would be listed and resent at once, and it
            // is resent on the next wake-up instead.
            boolean deleteFailed = false;
            for (File file : files) {
                // the file name is like: AL_SMIv2.trap.84553fv6g.txt
                String fileName = file.getName();
                int dotTrapIndex = fileName.indexOf(FILE_NAME_PART);
                if (dotTrapIndex < 0) {
                    if (LogUtils.isDebugEnabled(getClass())) {
                        LogUtils.debug(getClass(), "Illegal trap file name" + " - " + fileName);
                    }
                    continue;
                }
                // For AL_SMIv2.trap.84553fv6g.txt the marker starts at index 8, so the MIB name is
                // AL_SMIv2.
                String mibName = fileName.substring(0, dotTrapIndex);

                PropertiesReader propReader = new PropertiesReader(file.getAbsolutePath());
                Set<String> trapNameSet = propReader.getPropertyNames();

                // Each property key is a trap method name on the MIB class and its value is the
                // parameter list for that one call.
                for (String trapName : trapNameSet) {
                    String trapParams = propReader.getParam(trapName);
                    // trapParams is like:
                    // alDeviceUptime,35274345,TimeTicks;
                    // alDeviceDateAndTime,07 DF 08 16 11 23 23 00,OCTET STRING;
                    // userGroupId,0,Integer
                    String[] paramsArray = trapParams.split(";");
                    // split drops trailing empty strings, so a final semicolon adds no empty
                    // parameter.
                    sendTrap(mibName, trapName, paramsArray);
                }

                LogUtils.info(getClass(), "Deleting file " + file.getName());
                // The file is deleted whether or not its traps were sent, because sendTrap logs
                // and swallows every failure.
                if (!file.delete()) {
                    LogUtils.info(getClass(), "Could not delete file " + file.getName());
                    deleteFailed = true;
                }
            }
            if (deleteFailed) {
                return;
            }
        }
    }

    /**
     * Returns null rather than an empty array when nothing qualifies, and passes on the null from
     * listFiles on an I/O error; the caller treats both as nothing to do. Matching files are
     * sorted by modification time, oldest first, so traps go out in the order they were written;
     * ties keep the listFiles order, which the platform does not define.
     */
    private File[] calculateTrapFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            List<File> list = new ArrayList<>();
            for (File file : files) {
                if (file.isFile() && file.canRead()
                        && file.getName().contains(FILE_NAME_PART)
                        && file.getName().endsWith(FILE_NAME_SUFFIX)) {
                    list.add(file);
                }
            }
            if (list.size() <= 0) {
                return null;
            }
            files = list.toArray(new File[list.size()]);
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.valueOf(f1.lastModified()).compareTo(Long.valueOf(f2.lastModified()));
                }
            });
        }
        return files;
    }

    /**
     * Null arguments or a missing subagent end the call with no send. A malformed parameter or
     * unknown type drops the whole trap, since the binding array must be complete before the
     * method is invoked; reflection and parsing errors are logged, not thrown.
     */
    public void sendTrap(String mibName, String trapName, String[] params) {
        if (mibName == null || trapName == null || params == null) {
            return;
        }
        SnmpSubagent agent = SnmpSubagent.getInstance();
        if (agent == null) {
            LogUtils.info(getClass(), "SnmpSubagent is not running - can't send traps");
            return;
        }
        try {
            Object mibObject = agent.getMib("com.brivilio.nms.infra.snmp.mibs." + mibName);
            // The trap method must be public and take exactly an originator, a context and a
            // binding array; otherwise the NoSuchMethodException is logged by its own handler
            // below.
            Method trapMethod = mibObject.getClass().getMethod(trapName, NotificationOriginator.class, OctetString.class, VariableBinding[].class);

            // Two extra slots hold the fixed counter bindings added after the loop, so for three
            // parameters the array has five entries and the counters sit at indexes 3 and 4.
            VariableBinding[] vbs = new VariableBinding[params.length + 2];
            for (int i = 0; i < params.length; i++) {
                // a parameter is like: alVirtualLinkId,1,Integer32
                String[] keyValueType = params[i].split(",");
                // Each parameter must be exactly name,value,type; a value that itself contains a
                // comma splits into more parts and fails this check.
                if (keyValueType == null || keyValueType.length != 3) {
                    if (LogUtils.isDebugEnabled(getClass())) {
                        LogUtils.debug(getClass(), "Illegal trap parameter" + " - " + Arrays.toString(keyValueType));
                    }
                    return;
                }

                // An empty name makes substring throw, which the outer catch logs as a failed
                // send.
                String firstLetter = keyValueType[0].substring(0, 1);
                String upperFirstLetter = firstLetter.toUpperCase();
                // for example: "alVirtualLinkId" -> "oidAlVirtualLinkId"
                String oidName = "oid" + keyValueType[0].replaceFirst(firstLetter, upperFirstLetter);
                // getField finds only public fields; a missing constant throws
                // NoSuchFieldException, handled by the generic catch.
                Field oidField = mibObject.getClass().getField(oidName);
                OID oid = (OID) oidField.get(oidField);

                Variable variable = null;
                String type = keyValueType[2];
                String value = keyValueType[1];

                // Type names match without regard to case, so Integer, INTEGER and integer32 are
                // all accepted.
                switch (type.toUpperCase()) {
                    case "INTEGER":
                    case "INTEGER32":
                        variable = new Integer32(Integer.parseInt(value));
                        break;

                    case "OCTET STRING":
                    case "BITS":
                        // Only two or more space-separated hex byte pairs are decoded as bytes: 0A
                        // 1B becomes two bytes, while a lone 0A is kept as two-character text.
                        if (value.matches("[0-9A-Fa-f]{2}( [0-9A-Fa-f]{2})+")) {
                            variable = OctetString.fromHexString(value, ' ');
                        } else {
                            variable = new OctetString(value);
                        }
                        break;

                    case "IPADDRESS":
                        variable = new IpAddress(value);
                        break;

                    case "UNSIGNED32":
                        // The value is parsed as a signed int, so text above 2147483647 throws and
                        // drops the trap.
                        variable = new UnsignedInteger32(Integer.parseInt(value));
                        break;

                    case "COUNTER64":
                        variable = new Counter64(Long.parseLong(value));
                        break;

                    case "COUNTER32":
                        variable = new Counter32(Long.parseLong(value));
                        break;

                    case "GAUGE32":
                        variable = new Gauge32(Long.parseLong(value));
                        break;

                    case "TIMETICKS":
                        variable = new TimeTicks(Long.parseLong(value));
                        break;

                    case "OBJECT IDENTIFIER":
                    case "OID":
                        variable = new OID(value);
                        break;

                    default:
                        LogUtils.info(getClass(), "Variable type " + type + " is not recognized");
                        return;
                }
                vbs[i] = new VariableBinding(oid, variable);
            }

            vbs[vbs.length - 2] = new VariableBinding(oidTrapVarAlPrevCounter, new Integer32(0));
            vbs[vbs.length - 1] = new VariableBinding(oidTrapVarAlNextCounter, new Integer32(1));

            LogUtils.info(getClass(), "Sending " + trapName);
            // The subagent's originator is passed along with an empty context name.
            trapMethod.invoke(mibObject, new Object[]{agent.getSubagent(), new OctetString(), vbs});
        } catch (NoSuchMethodException e) {
            LogUtils.error(getClass(), "Failed sending trap " + trapName + " with the mib " + mibName + ". The trap does not defined in NMSInfra. Please contact to NMSInfra team to add the trap into infra library.");
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed sending trap " + trapName + " with the mib " + mibName, e);
        }
    }

}
