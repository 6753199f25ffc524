package com.brivilio.nms.configuration.userawr.utils;

import com.brivilio.nms.catalog.host.util.HostItemValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.FileUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.userawr.enumeration.UserAwarenessFileName;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Static helpers that check parsed user awareness .csv content and resolve the working folder;
 * every validator stops at the first bad line by throwing a ConfigurationException.
 */
public class UserAwarenessUtils {

    /**
     * Upper bound on lines in an exclude-IPs file, checked before any line is parsed; 51 lines
     * fail even if all are well formed.
     */
    public static final Integer MAX_IP_RANGES = 50;

    @SuppressWarnings("Duplicates")
    public static File getUserAwarenessFolder() {
        File folder = null;
        StringBuilder directory = new StringBuilder(150);
        directory.append(System.getProperty("jboss.server.base.dir")).append(File.separator);
        directory.append("nms-tmp").append(File.separator);
        boolean success = FileUtils.getDirectory(directory.toString());
        if (success == false) {
            LogUtils.debug(UserAwarenessUtils.class, directory.toString() + " directory creation failed");
        } else {
            // The subfolder is only attempted once the parent exists, and the failure is logged at
            // debug level only.
            directory.append("user_awareness").append(File.separator);
            success = FileUtils.getDirectory(directory.toString());
            if (success == false) {
                LogUtils.debug(UserAwarenessUtils.class, directory.toString() + " directory creation failed");
            } else {
                folder = new File(directory.toString());
            }
        }
        return folder;
    }

    /**
     * Method will return true if SMP support User Awareness
     *
     * @param smpId smpId which will be check
     * @return true if SMP support "User Awareness", else - false
     */
    public static boolean isSMPSupportUserAwareness(Integer smpId) {
        boolean isSupported = false;
        DevicePropertyHelper helper = new DevicePropertyHelper();
        isSupported = helper.isSupported(smpId, Property.smpUserAwareness);
        return isSupported;
    }

    /**
     * validate:
     * <ul>
     *  <li>Every line must have the number of elements defined for the file</li>
     *  <li>User name cannot be empty</li>
     *  <li>User name must be unique</li>
     * </ul>
     *
     * @param csvParserResult parsed lines of the .csv file
     * @param userAwarenessFileName the file type being validated
     * @return true if the content is valid, otherwise a ConfigurationException is thrown
     */
    public static boolean validateExcludeUsers(List<String[]> csvParserResult,
                                               UserAwarenessFileName userAwarenessFileName) {
        Set<String> userNameSet = new HashSet();
        final int userNameColumn = 0;
        int index = 1;
        StringBuilder errMsg = null;
        // A file with no content parses to one line holding one empty field; that single case
        // counts as valid and skips every other rule, including the element count.
        if ((csvParserResult.size() == 1) && (csvParserResult.get(0).length == 1) && csvParserResult.get(0)[0].isEmpty()) {
            LogUtils.debug(UserAwarenessUtils.class, "File is empty");
            return true;
        }
        for (String[] result : csvParserResult) {
            // The element count is checked first so the column reads below cannot go past the end
            // of the array.
            if (result.length != userAwarenessFileName.getNumberOfRecords()) {
                errMsg = new StringBuilder("Error at line ").append(index)
                        .append(", CSV Format error, line must have ")
                        .append(userAwarenessFileName.getNumberOfRecords())
                        .append(" elements");
                throwConfigurationException(errMsg.toString());
            }
            if (result[userNameColumn].isEmpty()) {
                errMsg = new StringBuilder("Error at line ").append(index)
                        .append(", CSV Format error, user name must contain value");
                throwConfigurationException(errMsg.toString());
            }
            // Names are compared exactly, so "bob" and "Bob" are both accepted.
            if (userNameSet.contains(result[userNameColumn])) {
                errMsg = new StringBuilder("Error at line ").append(index)
                        .append(", CSV Format error, user name must be unique");
                throwConfigurationException(errMsg.toString());
            }
            userNameSet.add(result[userNameColumn]);
            // Line numbers in messages start at 1 and only advance after a line passes, which
            // holds because any failure throws.
            index++;
        }
        return true;
    }

    /**
     * validate:
     * <ul>
     *  <li>The file cannot hold more than MAX_IP_RANGES lines</li>
     *  <li>Every line must have the number of elements defined for the file</li>
     *  <li>Ip range must be written as fromIP-toIP and be a valid range</li>
     * </ul>
     *
     * @param csvParserResult parsed lines of the .csv file
     * @param userAwarenessFileName the file type being validated
     * @return true if the content is valid, otherwise a ConfigurationException is thrown
     */
    public static boolean validateExcludeIps(List<String[]> csvParserResult,
                                             UserAwarenessFileName userAwarenessFileName) {
        final int rangeColumn = 0;

        int index = 1;
        StringBuilder errMsg = null;
        if ((csvParserResult.size() == 1) && (csvParserResult.get(0).length == 1) && csvParserResult.get(0)[0].isEmpty()) {
            LogUtils.debug(UserAwarenessUtils.class, "File is empty");
            return true;
        }

        // The limit is applied to the whole file up front, so the message reports the total count
        // rather than a line number.
        if (csvParserResult.size() > MAX_IP_RANGES) {
            errMsg = new StringBuilder("Error at file ").append(userAwarenessFileName.getFileName())
                    .append(" max number of ip ranges is: ").append(MAX_IP_RANGES)
                    .append(". Actual number of ip ranges: ").append(csvParserResult.size());
            throwConfigurationException(errMsg.toString());
        }

        for (String[] result : csvParserResult) {
            if (result.length != userAwarenessFileName.getNumberOfRecords()) {
                errMsg = new StringBuilder("Error at line ").append(index)
                        .append(", CSV Format error, line must have ")
                        .append(userAwarenessFileName.getNumberOfRecords())
                        .append(" elements");
                throwConfigurationException(errMsg.toString());
            }

            final String[] ipRange = result[rangeColumn].split("-");
            if (ipRange.length != 2) {
                errMsg = new StringBuilder("Error at line ").append(index)
                        .append(", CSV Format error, range format must be fromIp-toIp (i.e. 0.0.0.0-1.1.1.1)");
                throwConfigurationException(errMsg.toString());
            }

            // Each side is passed unchanged, so spaces around the '-' reach the range validator as
            // part of the address.
            boolean rangeResult = HostItemValidator.validateRange(ipRange[0], ipRange[1]);
            if (rangeResult == false) {
                errMsg = new StringBuilder("Error at line ").append(index)
                        .append(", CSV Format error, range is not valid");
                throwConfigurationException(errMsg.toString());
            }
            index++;
        }
        return true;
    }

    /**
     * validate:
     * <ul>
     *  <li>AD Group name cannot be empty and must be unique.</li>
     *  <li>Every line must have the number of elements defined for the file: AD group,Service Plan,Prio to Enforce</li>
     *  <li>Service plan name cannot be empty and must name an existing service plan</li>
     *  <li>Priority to enforce should be number in range [1-100]</li>
     * </ul>
     *
     * @param csvParserResult parsed lines of the .csv file
     * @param userAwarenessFileName the file type being validated
     * @return true if the content is valid, otherwise a ConfigurationException is thrown
     */
    public static boolean validateGroupMapping(List<String[]> csvParserResult,
                                               UserAwarenessFileName userAwarenessFileName) {
        Set<String> ADGroupsNameSet = new HashSet<String>();
        Set<String> servicePlansNameSet = new HashSet<String>();
        int index = 1;
        final int groupNameColumn = 0;
        final int servicePlanColumn = 1;
        final int priorityColumn = 2;
        Collection<String> servicePlanNames;
        if ((csvParserResult.size() == 1) && (csvParserResult.get(0).length == 1) && csvParserResult.get(0)[0].isEmpty()) {
            LogUtils.debug(UserAwarenessUtils.class, "File is empty");
            return true;
        }
        for (String[] result : csvParserResult) {
            if (result.length != userAwarenessFileName.getNumberOfRecords()) {
                throwConfigurationException("Error at line " + index + ", CSV Format error, line must have " + userAwarenessFileName.getNumberOfRecords() + " elements");
            }

            // Group name checks run in the order empty, then duplicate, and the name is recorded
            // only after both pass.
            if (result[groupNameColumn].isEmpty()) {
                throwConfigurationException("Error at line " + index + ", CSV Format error, active directory group name must contain value");
            }

            if (ADGroupsNameSet.contains(result[groupNameColumn])) {
                throwConfigurationException("Error at line " + index + ", CSV Format error, active directory group name must be unique");
            }
            ADGroupsNameSet.add(result[groupNameColumn]);
            if (result[servicePlanColumn].isEmpty()) {
                throwConfigurationException("Error at line " + index + ", CSV Format error, service plan name must contain value");
            }
            // Plan names are only collected here; whether they exist is checked once for the whole
            // file after the loop, so a bad plan name is reported after all per-line rules have
            // passed.
            servicePlansNameSet.add(result[servicePlanColumn]);
            // isNumber is checked first, and toInt yields 0 for text that is not an int, so it
            // fails the range check; for example "5" passes, while "0", "1.5" and "101" fail.
            if ((!NumberUtils.isNumber(result[priorityColumn])) ||
                    (NumberUtils.toInt(result[priorityColumn]) < 1)
                    || NumberUtils.toInt(result[priorityColumn]) > 100) {
                throwConfigurationException("Error at line " + index + ", CSV Format error"
                        + ", priority to enforce ["+ result[priorityColumn]
                        + "] should be number in range 1 - 100.");
            }

            index++;
        }

        servicePlanNames = null;
        // A lookup is made only when there are names to check, so an empty set leaves
        // servicePlanNames null.
        if (!servicePlansNameSet.isEmpty()) {
            servicePlanNames = new ServicePlanHelper().getServicePlansNamesByNames(servicePlansNameSet);
        }
        // Names that exist are removed before the message is built, so it lists only the missing
        // ones; for example, sending {A,B} and getting back [A] reports [B]. If the lookup returns
        // null, every name is listed.
        if ((servicePlanNames == null) || (servicePlansNameSet.size() != servicePlanNames.size())) {
            if (servicePlanNames != null) {
                servicePlansNameSet.removeAll(servicePlanNames);
            }
            throwConfigurationException("CSV Format error, service plan name must be valid. No Service Plans with Names: "
                    + Arrays.toString(servicePlansNameSet.toArray()));
        }
        return true;
    }

    /**
     * Logs at error level before throwing, so each rejected file leaves a log entry that matches
     * the message the caller receives.
     */
    private static void throwConfigurationException(String message) {
        LogUtils.error(UserAwarenessUtils.class, message);
        throw new ConfigurationException(message);
    }
}
