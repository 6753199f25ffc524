package com.brivilio.nms.configuration.management.ejb;

import static com.brivilio.nms.configuration.management.ejb.ConfigurationControllerBean.MachineLearningFields.*;
import static java.lang.Math.min;
import static java.lang.String.format;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toCollection;
import static java.util.stream.Collectors.toList;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.ConfigurationBusDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.client.EventBusMessagingHelper;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.util.FileUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.EnterpriseSPTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.WuConfDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.webupdates.ejb.WuControllerBean;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private ParameterControllerInternal parameterController;

    /**
     * Strips a UTF-8 BOM from the first cell so the first value compares equal to plain text. A
     * parse result made of one row with one empty cell is treated as an empty file and replaced by
     * an empty list.
     */
    private List<String[]> updateParserResult(List<String[]> csvParserResult) {
        if (!csvParserResult.isEmpty()) {
            String[] firstLine = csvParserResult.get(0);
            if (firstLine.length > 0) firstLine[0] = FileUtils.removeUTF8BOM(firstLine[0]);
        }
        if (csvParserResult.size() == 1) {
            String[] result = csvParserResult.get(0);
            if (result.length == 1 && result[0].isEmpty()) csvParserResult = new ArrayList<>();
        }
        return csvParserResult;
    }

    /**
     * Appends 12 commas so the line has the full column count. For example, "5,cellA" becomes
     * "5,cellA,,,,,,,,,,,,".
     */
    private String getCsFileLine(String idAndName) {
        String completingCommas = String.join("", Collections.nCopies(12, ","));
        return idAndName.concat(completingCommas);
    }

    enum MachineLearningFields {
        MODEL_IN_ID, MODEL_OUT_ID, CONGESTED_THRESHOLD, CLEARED_THRESHOLD, PRB_CAPACITY, FREQUENCY
    }

    /**
     * The checks run in this order on purpose. The mandatory check must come first so that
     * validateInRangeFields sees both thresholds ahead of PRB capacity. min() clamps the start of
     * the sublist, so a row shorter than firstIndex gives an empty list, which then fails the
     * mandatory check instead of throwing IndexOutOfBoundsException.
     */
    private void validateMachineLearningFields(List<String> fields, int firstIndex) {
        List<String> additionalFields = fields.subList(min(fields.size(), firstIndex), fields.size());
        validateMandatoryFields(additionalFields);
        validateStringFields(additionalFields);
        validateNumericFields(additionalFields);
        validateFrequency(additionalFields);
    }

    /**
     * Only non-empty values are counted, so a blank cell counts as missing. PRB_CAPACITY is left
     * out of the list, which makes it optional.
     */
    private void validateMandatoryFields(List<String> fields) {
        List<MachineLearningFields> mandatoryFields = asList(MODEL_IN_ID,
                MODEL_OUT_ID,
                CONGESTED_THRESHOLD,
                CLEARED_THRESHOLD,
                FREQUENCY);
        int expectedSize = mandatoryFields.size();
        long actualSize = getSelectedFields(fields, mandatoryFields).size();
        if (actualSize < expectedSize) {
            throw new ConfigurationException(format("Missing mandatory fields: %s are required.",
                    mandatoryFields));
        }
    }

    private void validateStringFields(List<String> fields) {
        int maxStrLength = 30;
        List<String> strFields = getSelectedFields(fields, asList(MODEL_IN_ID, MODEL_OUT_ID, FREQUENCY));
        strFields.forEach(str -> {
            if (str.length() > maxStrLength) {
                String m = "Invalid string: %s. Max permitted string length is %d characters.";
                throw new ConfigurationException(format(m, str, maxStrLength));
            }
        });
    }

    private void validateNumericFields(List<String> fields) {
        List<Integer> numericFields = getSelectedFields(fields, asList(CONGESTED_THRESHOLD, CLEARED_THRESHOLD, PRB_CAPACITY))
                .stream()
                .map(this::getNumericValue)
                .collect(toList());

        validateInRangeFields(numericFields);
    }

    /**
     * Parses with Integer.valueOf, so decimals such as "12.5", surrounding spaces and values
     * beyond the int range are all reported as non-numeric.
     */
    private Integer getNumericValue(String numericField) {
        try {
            Integer value = Integer.valueOf(numericField);
            return value;
        } catch (NumberFormatException e) {
            throw new ConfigurationException(format("Non numeric field value: %s", numericField));
        }
    }

    /**
     * Ranges are matched to values by position in the list, not by field name. The first two
     * values are taken as thresholds in [0-100] and the third as PRB capacity in [1-100000]. This
     * works because validateMandatoryFields has already ensured both thresholds are non-empty, so
     * any PRB value always lands third.
     */
    private void validateInRangeFields(List<Integer> fields) {
        int[] thresholdsRange = {0, 100};
        int[] prbRange = {1, 100000};
        List<int[]> ranges = Arrays.asList(thresholdsRange,
                thresholdsRange,
                prbRange);
        IntStream.range(0, fields.size()).forEach(i -> {
            int fieldValue = fields.get(i);
            int[] range = ranges.get(i);
            int min = range[0];
            int max = range[1];
            if (fieldValue < min || fieldValue > max) {
                String m = "Invalid value: %d. Must be in range of [%d-%d]";
                throw new ConfigurationException(format(m, fieldValue, min, max));
            }
        });
    }

    private enum FrequencyValues {
        L07, L09, L18, L21, L23, L26, L35
    }

    /**
     * The frequency is read by its ordinal within the machine-learning sublist. It is skipped when
     * the row is too short or the cell is empty, since presence is enforced by
     * validateMandatoryFields. The match is exact and case-sensitive against the FrequencyValues
     * names, so "l07" is rejected.
     */
    private void validateFrequency(List<String> fields) {
        int frequencyIndex = MachineLearningFields.FREQUENCY.ordinal();
        if (frequencyIndex < fields.size()) {
            String frequency = fields.get(frequencyIndex);
            if (!frequency.isEmpty()) {
                boolean isInvalid = Stream.of(FrequencyValues.values())
                        .map(Enum::toString)
                        .noneMatch(frequency::equals);
                if (isInvalid) {
                    String m = "Invalid value for frequency field: %s. Valid values are: %s";
                    throw new ConfigurationException(format(m, frequency, Arrays.toString(FrequencyValues.values())));
                }
            }
        }
    }

    /**
     * Keeps the values whose position in fields matches the ordinal of a selected enum constant,
     * in position order, and drops empty strings. For example, fields ["a","","70"] with
     * MODEL_IN_ID, MODEL_OUT_ID and CONGESTED_THRESHOLD selected gives ["a","70"]. Callers
     * therefore receive only non-empty values, and the result can be shorter than the selection.
     */
    private List<String> getSelectedFields(List<String> fields, List<MachineLearningFields> selected) {
        Set<Integer> selectedIndices = selected.stream()
                .map(Enum::ordinal)
                .collect(toCollection(HashSet::new));

        return IntStream.range(0, fields.size())
                .boxed().filter(selectedIndices::contains)
                .map(fields::get)
                .filter(field -> !field.isEmpty())
                .collect(toList());
    }

    /**
     * Records the given date as the last change time of the network interface file.
     */
    private void setNetworkInterfaceFileLastChange(Date date) {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("NetAwareness CDC", "NetworkInterfaceFile_Last_Change");
        dto.setDateVal(date);
        helper.modifyParameter(dto);
    }

    /**
     * Logs the message before throwing it, so the error is recorded even when the caller discards
     * the exception.
     */
    private void throwConfigurationException(String message) {
        LogUtils.error(this.getClass(), message);
        throw new ConfigurationException(message);
    }

    /**
     * Reads and writes fixed names under the server base directory. Failures are logged and the
     * path is still returned.
     */
    private String compressSMPFileToZipAndSaveToDisc() {
        String pathToDbFile = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY + "smp_cell_info_14_5_10.csv";
        String pathToZippedFile = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY + "cellInfoZipped.gzip";
        try {
            FileInputStream in = new FileInputStream(pathToDbFile);
            GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(pathToZippedFile));
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.finish();
            out.close();
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage());
        }
        return pathToZippedFile;
    }


    /**
     * Errors are only logged, and the zipped path is returned whether or not the file was written.
     * finish() flushes the gzip trailer before the stream is closed.
     */
    private String compressFileToZipAndSaveToDisc(String pathToDbFile, String pathToZippedFile) {
        FileInputStream in = null;
        GZIPOutputStream out = null;
        try {
            out = new GZIPOutputStream(new FileOutputStream(pathToZippedFile));
            in = new FileInputStream(pathToDbFile);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.finish();
                    out.close();
                }
            } catch (IOException e) {
                LogUtils.error(this.getClass(), e.getMessage());
            }
        }
        return pathToZippedFile;
    }

    @Override
    public void setEnterpriseSnmpTopicDTO(EnterpriseSnmpTopicDTO enterpriseTopicDTO) throws ConfigurationException {
        ParameterDTO paramDTO = null;
        String paramName = ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME;
        boolean dirty = false;

        // The security-level parameter is always looked up, but it is written only when its flag
        // is set.
        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.SECURITY_LEVEL);
        paramDTO.setIntVal(enterpriseTopicDTO.getSecurityLevel());
        if (enterpriseTopicDTO.isSecurityLevelChanged()) {
            parameterController.modifyParameter(paramDTO);
            dirty = true;
        }

        if (enterpriseTopicDTO.isSecurityNameChanged()) {
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.SECURITY_NAME);
            paramDTO.setStrVal(enterpriseTopicDTO.getSecurityName());
            parameterController.modifyParameter(paramDTO);
            dirty = true;
        }

        if (enterpriseTopicDTO.isAuthenticationPassphraseChanged()) {
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.AUTHENTICATION_PASSPHRASE);
            paramDTO.setStrVal(enterpriseTopicDTO.getAuthenticationPassphrase());
            parameterController.modifyParameter(paramDTO);
            dirty = true;
        }

        if (enterpriseTopicDTO.isPrivacyPassphraseChanged()) {
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.PRIVACY_PASSPHRASE);
            paramDTO.setStrVal(enterpriseTopicDTO.getPrivacyPassphrase());
            parameterController.modifyParameter(paramDTO);
            dirty = true;
        }

        if (enterpriseTopicDTO.isPrivacyProtocolChanged()) {
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.PRIVACY_PROTOCOL);
            paramDTO.setIntVal(enterpriseTopicDTO.getPrivacyProtocol());
            parameterController.modifyParameter(paramDTO);
            dirty = true;
        }

        if (enterpriseTopicDTO.isAuthenticationProtocolChanged()) {
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.AUTHENTICATION_PROTOCOL);
            paramDTO.setIntVal(enterpriseTopicDTO.getAuthenticationProtocol());
            parameterController.modifyParameter(paramDTO);
            dirty = true;
        }

        // IPv4 and IPv6 share one parameter: IPv4 goes in strVal and IPv6 in textVal. An empty
        // string is stored as null. This branch does not set dirty, so changing a trap address
        // alone does not remove SNMP users.
        if (enterpriseTopicDTO.isAsTrapIpChanged() || enterpriseTopicDTO.isAsTrapIpv6Changed()) {
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.AS_TRAP_IP);
            if (enterpriseTopicDTO.getAsTrapIp() != null && !enterpriseTopicDTO.getAsTrapIp().isEmpty())
                paramDTO.setStrVal(enterpriseTopicDTO.getAsTrapIp());
            else
                paramDTO.setStrVal(null);
            if (enterpriseTopicDTO.getAsTrapIpv6() != null && !enterpriseTopicDTO.getAsTrapIpv6().isEmpty())
                paramDTO.setTextVal(enterpriseTopicDTO.getAsTrapIpv6());
            else
                paramDTO.setTextVal(null);
            parameterController.modifyParameter(paramDTO);
        }

        if (enterpriseTopicDTO.isTimeoutChanged()) {
			/*
			* The timeout must be greater than 0 and not greater than 9999.
			* Otherwise an exception is thrown and the value is not saved.
			*/

            Integer timeout = enterpriseTopicDTO.getTimeout();

            if (timeout > Integer.valueOf(9999) || timeout <= Integer.valueOf(0)) {
                String msg = "Wrong timeout value:[" + timeout + "], should be more than 0 and less then 9999 (msec)";
                LogUtils.error(this.getClass(), msg);
                ConfigurationException ce = new ConfigurationException(msg);
                ce.setErrorDescription(msg);
                throw ce;
            }
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, "timeout");
            paramDTO.setIntVal(enterpriseTopicDTO.getTimeout());
            parameterController.modifyParameter(paramDTO);
            dirty = true;
        }

        // Runs only when a security or timeout setting was written. A failure here is logged and
        // turned into a ConfigurationException without the original cause.
        if (dirty) {
            SNMPHelper snmpHelper = new SNMPHelper();
            try {
                snmpHelper.removeUsers();
            } catch (Exception e) {
                LogUtils.error(this.getClass(), "ERROR: Exception was thrown when trying to remove snmp user with snmp helper in setEnterpriseSnmpTopicDTO");
                throw new ConfigurationException();
            }
        }

        paramName = "SNMP_AGENT";
        if (enterpriseTopicDTO.isSnmpAgentCommunityChanged()) {
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, "agent_community");
            paramDTO.setStrVal(enterpriseTopicDTO.getSnmpAgentCommunity());
            parameterController.modifyParameter(paramDTO);
        }

        if (enterpriseTopicDTO.isSnmpAgentPortChanged()) {
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, "get_port");
            paramDTO.setIntVal(enterpriseTopicDTO.getSnmpAgentPort());
            parameterController.modifyParameter(paramDTO);
        }

        if (enterpriseTopicDTO.isRequestTimeoutChanged()) {
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, "request_timeout");
            paramDTO.setIntVal(enterpriseTopicDTO.getRequestTimeout());
            parameterController.modifyParameter(paramDTO);
        }

        // Entries are handled in list order. Every entry that is not being deleted is validated
        // against the whole list. An updated server is deleted and then re-added with a null id,
        // so it is stored under a new id. Entries with any other change status are ignored.
        if (enterpriseTopicDTO.isSnmpWorkServerDTOListChanged()) {

            WorkServerHelper wsh = new WorkServerHelper();

            Collection srv_up = enterpriseTopicDTO.getSnmpWorkServerDTOList();
            for (Object obj : srv_up) {
                WorkServerDTO wsd = (WorkServerDTO) obj;

                if (!wsd.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
                    validateSnmpServerValues(wsd, enterpriseTopicDTO.getSnmpWorkServerDTOList());

                if (wsd.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                    validateServerExistence(wsd, enterpriseTopicDTO.getSnmpWorkServerDTOList());
                    wsh.deleteWorkServer(wsd.getId());
                    wsd.setId(null);
                    wsh.addWorkServer(wsd);

                } else if (wsd.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                    wsh.deleteWorkServer(wsd.getId());

                } else if (wsd.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    validateServerExistence(wsd, enterpriseTopicDTO.getSnmpWorkServerDTOList());
                    wsh.addWorkServer(wsd);
                }
            }
        }

        // Runs on every call, even when no flag was set.
        reloadSnmpAgent();

        handleEnterpriseSnmpTopicSubscription(enterpriseTopicDTO);
    }

    private void handleEnterpriseSnmpTopicSubscription(EnterpriseSnmpTopicDTO enterpriseTopicDTO) {
        boolean isSnmpServerConfigChanged = enterpriseTopicDTO.isAsTrapIpChanged()
                || enterpriseTopicDTO.isAsTrapIpv6Changed()
                || enterpriseTopicDTO.isSnmpAgentCommunityChanged()
                || enterpriseTopicDTO.isSnmpAgentPortChanged()
                || enterpriseTopicDTO.isRequestTimeoutChanged();

        boolean isSnmpClientConfigChanged = enterpriseTopicDTO.isSecurityLevelChanged()
                || enterpriseTopicDTO.isSecurityNameChanged()
                || enterpriseTopicDTO.isAuthenticationPassphraseChanged()
                || enterpriseTopicDTO.isPrivacyPassphraseChanged()
                || enterpriseTopicDTO.isPrivacyProtocolChanged()
                || enterpriseTopicDTO.isAuthenticationProtocolChanged()
                || enterpriseTopicDTO.isTimeoutChanged();

        boolean isSnmpTargetConfigChanged = enterpriseTopicDTO.isSnmpWorkServerDTOListChanged();

        // All three messages reuse and mutate the same DTO. resetChanges clears every flag and one
        // representative flag is then set, so each message carries a single category: targets,
        // server side or client side. Up to three messages can be sent. The caller's change flags
        // do not survive this method.
        if (isSnmpTargetConfigChanged) {
            enterpriseTopicDTO.resetChanges();
            enterpriseTopicDTO.setSnmpWorkServerDTOListChanged(true);
            EventBusMessagingHelper.getInstance().sendMessage(new ConfigurationBusDTO(enterpriseTopicDTO, Action.UPDATE));
        }
        if (isSnmpServerConfigChanged) {
            enterpriseTopicDTO.resetChanges();
            enterpriseTopicDTO.setAsTrapIpChanged(true);
            EventBusMessagingHelper.getInstance().sendMessage(new ConfigurationBusDTO(enterpriseTopicDTO, Action.UPDATE));
        }
        if (isSnmpClientConfigChanged) {
            enterpriseTopicDTO.resetChanges();
            enterpriseTopicDTO.setSecurityLevelChanged(true);
            EventBusMessagingHelper.getInstance().sendMessage(new ConfigurationBusDTO(enterpriseTopicDTO, Action.UPDATE));
        }
    }

    /**
     * portal_ip is always looked up, even when only the user name or password changed.
     */
    private void setEnterpriseSPTopicDTO(EnterpriseSPTopicDTO spDTO) throws ConfigurationException {
        ParameterDTO paramDTO = null;

        String paramName = "ESPHION_DETAILS";
        paramDTO = parameterController.findParameterByPrimaryKey(paramName, "portal_ip");

        if (spDTO.isIpChanged()) {
            paramDTO.setStrVal(spDTO.getIp());
            parameterController.modifyParameter(paramDTO);
        }

        if (spDTO.getUserNameChanged()) {
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, "username_value");
            paramDTO.setStrVal(spDTO.getUserName());
            parameterController.modifyParameter(paramDTO);
        }

        if (spDTO.getPasswordChanged()) {
            paramDTO = parameterController.findParameterByPrimaryKey(paramName, "password_value");
            paramDTO.setStrVal(spDTO.getPassword());
            parameterController.modifyParameter(paramDTO);
        }
    }

    /**
     * The three install settings are written unconditionally. Version and patch fields left null
     * are filled from the stored WU parameters before the DTO is broadcast, so subscribers always
     * receive them populated.
     */
    private void setEnterpriseWuTopicDTO(WuConfDTO wuConfDTO) throws ConfigurationException {
        ParameterDTO paramDTO = null;

        String paramName = ConfigurationDTOConstants.WU_CONF_TOPIC_PARAM_NAME;
        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.WU_AS_INSTALL_TYPE);
        paramDTO.setIntVal(wuConfDTO.getAsInstallType());
        parameterController.modifyParameter(paramDTO);

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.WU_DEVICE_INSTALL_TYPE);
        paramDTO.setIntVal(wuConfDTO.getDeviceInstallType());
        parameterController.modifyParameter(paramDTO);

        paramDTO = parameterController.findParameterByPrimaryKey(paramName, ConfigurationDTOConstants.WU_CHECK_FOR_UPDATES);
        paramDTO.setIntVal(wuConfDTO.getCheckForUpdates());
        parameterController.modifyParameter(paramDTO);

        if (wuConfDTO.getAsBaseWuVersion() == null) {
            paramDTO = parameterController.findParameterByPrimaryKey(ParameterServerConstants.WU_NAME, WuControllerBean.WU_BASE_AS_COUNTER);
            wuConfDTO.setAsBaseWuVersion(paramDTO.getStrVal());
        }

        if (wuConfDTO.getAsWuVersion() == null) {
            paramDTO = parameterController.findParameterByPrimaryKey(ParameterServerConstants.WU_NAME, WuControllerBean.WU_AS_COUNTER);
            wuConfDTO.setAsWuVersion(paramDTO.getStrVal());
        }

        if (wuConfDTO.getAsPatchNumber() == null) {
            paramDTO = parameterController.findParameterByPrimaryKey(ParameterServerConstants.WU_NAME, "as_patch_number");
            wuConfDTO.setAsPatchNumber(paramDTO.getIntVal());
        }

        if (wuConfDTO.getAsBasePatchNumber() == null) {
            paramDTO = parameterController.findParameterByPrimaryKey(ParameterServerConstants.WU_NAME, "as_base_patch_number");
            wuConfDTO.setAsBasePatchNumber(paramDTO.getIntVal());
        }

        EventBusMessagingHelper.getInstance().sendMessage(new ConfigurationBusDTO(wuConfDTO, Action.UPDATE));
    }

}
