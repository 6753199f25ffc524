/*
 * Turns the configuration CLI's arguments into calls on the WsNxServices web service and prints
 * what comes back. A handler that takes args first calls parse, which replaces the shared
 * commandLine field, and only then reads options. It reads them through helpers such as
 * getRequired, getInteger, getBoolean, getList and toEnum, which trim input and turn bad values
 * into ParseException before anything is sent. Most setters follow the same pattern: fetch the
 * current topic or object from the binding, change only the fields whose options were given, set a
 * changed flag or a NEW, UPDATED or DELETED change status, and send the object back. The binding
 * is created on first use and is then reused by every later call of the same parser.
 */
package com.brivilio.nms.webservices.cli.configuration;

import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.dto.UserRole;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.asymmetric.dto.AsymDeviceDTO;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;
import com.brivilio.nms.configuration.attribute.ejb.LoadBalancingTypes;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupMemberEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsRtFilterEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.ObfuscationEnum;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFieldOperatorEnum;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseExternalServerTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.netawr.dto.CellSectorDTO;
import com.brivilio.nms.configuration.netawr.dto.CmtsFilterStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusFilter;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerConsts;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.websafe.dto.BlackListCategoryDTO;
import com.brivilio.nms.websafe.dto.WebSafeRowDTO;
import com.brivilio.nms.websafe.ejb.WebSafeUserEntity;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Parses the configuration CLI's command line and carries each command out through WsNxServices.
 * ConfigurationCLI finds the command with parseCommand and calls the handler ConfigurationMethod
 * names for it, by reflection; a handler that fails throws, and the CLI prints the reason and the
 * help.
 */
public class ConfigurationCLIParser {

    private final ConfigurationOptionBuilder configurationOptionBuilder;
    /**
     * The option set every parse is checked against. A switch that is not defined here makes
     * GnuParser fail the parse with a ParseException.
     */
    private final Options options;
    /**
     * Holds the result of the last parse call, and every option helper reads this field. A handler
     * must therefore call parse before reading any option, and setRecordValues swaps this field
     * out for a while to read one field's options.
     */
    private CommandLine commandLine;
    /**
     * Null until getBinding first runs; after that, the same service object serves every call of
     * this parser.
     */
    private WsNxServices binding;

    public ConfigurationCLIParser() {
        configurationOptionBuilder = ConfigurationOptionBuilder.getInstance();
        options = configurationOptionBuilder.getOptions();
    }

    /**
     * The command is the first option, in ConfigurationMethod's order, that names a command; the
     * options beside it are its parameters.
     */
    public String parseCommand(String[] args) throws ParseException {
        // Fills commandLine, which is then used only to find the command; each handler parses its
        // args again itself.
        parse(args);
        for (ConfigurationMethod configurationMethod : ConfigurationMethod.values()) {
            if (commandLine.hasOption(configurationMethod.getCommandName())) {
                return configurationMethod.getCommandName();
            }
        }
        // Reached when no ConfigurationMethod command name is present, for example when only
        // parameter options were given.
        throw new ParseException("configuration command missing");
    }

    private CommandLine parse(String[] args) throws ParseException {
        // A new GnuParser is used on each call. Unknown options, or options missing their
        // argument, raise ParseException before any handler logic runs.
        commandLine = new GnuParser().parse(options, args);
        return commandLine;
    }

    /**
     * The web-service binding of the server the -Dserver property names, made on first use.
     */
    private WsNxServices getBinding() {
        if (binding == null) {
            // The server is read from the system property on first use only. Changing the property
            // afterwards does not move an existing binding.
            binding = new WsNxClient().getService(System.getProperty("server"));
        }
        return binding;
    }

    // ---------------------------------------------------------------- option values

    private String getRequired(String option) throws ParseException {
        String value = commandLine.getOptionValue(option);
        // A value made only of spaces counts as missing, so an option given as blank fails just
        // like an absent one.
        if (value == null || value.trim().length() == 0) {
            throw new ParseException("Missing mandatory option -" + option);
        }
        // Callers get the value without its leading and trailing spaces.
        return value.trim();
    }

    private Integer getInteger(String option) throws ParseException {
        String value = commandLine.getOptionValue(option);
        // An absent option gives null, which callers read as "not given". Only a value that is
        // present but not numeric is an error.
        if (value == null) {
            return null;
        }
        try {
            // Surrounding spaces are ignored: " 42 " becomes 42, while "4 2" or "42x" raise a
            // ParseException that names the option.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new ParseException("Option -" + option + " must be a number: " + value);
        }
    }

    private Integer getRequiredInteger(String option) throws ParseException {
        // Called only for its check. Because it throws on a missing or blank value, the getInteger
        // after it never returns null.
        getRequired(option);
        return getInteger(option);
    }

    private static boolean toBoolean(String option, String value) throws ParseException {
        // Matching ignores case and accepts three spellings for each side. "true", "enable" or
        // "on" give true; "false", "disable" or "off" give false; any other word is rejected.
        if ("true".equalsIgnoreCase(value) || "enable".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "disable".equalsIgnoreCase(value) || "off".equalsIgnoreCase(value)) {
            return false;
        }
        throw new ParseException("Option -" + option + " must be TRUE or FALSE: " + value);
    }

    private Boolean getBoolean(String option) throws ParseException {
        String value = commandLine.getOptionValue(option);
        // Returns null when the option is absent, so callers can tell "not given" apart from
        // false. The value is trimmed before it is matched.
        return value == null ? null : toBoolean(option, value.trim());
    }

    /**
     * The values of an option given as several words, or as one word with "," between them.
     */
    private List<String> getList(String option) {
        // Example: the words "a,b" and " c " give [a, b, c]. Empty pieces, such as the one in
        // "a,,b", are dropped. An absent option yields an empty list rather than null, and callers
        // are free to change it.
        List<String> result = new ArrayList<String>();
        String[] values = commandLine.getOptionValues(option);
        if (values != null) {
            for (String value : values) {
                for (String item : value.split(",")) {
                    if (item.trim().length() > 0) {
                        result.add(item.trim());
                    }
                }
            }
        }
        return result;
    }

    private static <T extends Enum<T>> T toEnum(Class<T> type, String option, String value) throws ParseException {
        // Matches a constant's name regardless of case. The error message lists every constant, so
        // the user sees the allowed words.
        for (T constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(value)) {
                return constant;
            }
        }
        throw new ParseException("Option -" + option + " must be one of " + Arrays.toString(type.getEnumConstants()) + ": " + value);
    }

    private DeviceTopologyDTO getDevice(String deviceName) throws ParseException {
        // Looks the device up by the name the user typed. A null answer becomes a "not found"
        // ParseException, so callers always receive a device.
        DeviceTopologyDTO device = getBinding().getDeviceByName(deviceName);
        if (device == null) {
            throw new ParseException("Device " + deviceName + " not found");
        }
        return device;
    }

    /**
     * Each line is trimmed and blank lines are skipped. Line order is kept, but indentation and
     * empty lines are lost. The reader is closed even when reading fails.
     */
    private static List<String> readLines(String fileName) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    lines.add(line.trim());
                }
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /**
     * A null or empty collection prints only the none message. Work servers are shown through
     * describe; every other item is shown through its toString.
     */
    private static void print(Collection<?> items, String none) {
        if (items == null || items.isEmpty()) {
            System.out.println(none);
            return;
        }
        for (Object item : items) {
            System.out.println(item instanceof WorkServerDTO ? describe((WorkServerDTO) item) : item);
        }
    }

    private static void printParameter(ParameterDTO parameter) {
        if (parameter == null) {
            System.out.println("No such parameter");
            return;
        }
        // Prints all four value kinds, because a parameter may hold its value in any of them. The
        // description is added only when it is set.
        System.out.println(parameter.getName() + " / " + parameter.getSubName() + ": int=" + parameter.getIntVal()
                + ", str=" + parameter.getStrVal() + ", date=" + parameter.getDateVal() + ", text=" + parameter.getTextVal()
                + (parameter.getDescription() == null ? "" : " (" + parameter.getDescription() + ")"));
    }

    // ---------------------------------------------------------------- websafe (added services)

    /**
     * The added-services topic of -setWebsafe: each option given is set and marked changed.
     */
    public EnterpriseAddedServicesTopicDTO parseAddedServices(String[] args) throws ParseException {
        parse(args);
        EnterpriseAddedServicesTopicDTO dto = new EnterpriseAddedServicesTopicDTO();
        // Each block is guarded by hasOption, so only the options that were given reach the DTO
        // and get their changed flag. Options that were left out keep the DTO's defaults and stay
        // unmarked.
        if (commandLine.hasOption(ConfigurationOptionBuilder.ADMIN_STATUS_OPTION)) {
            dto.setAdminStatus(getInteger(ConfigurationOptionBuilder.ADMIN_STATUS_OPTION));
            dto.setAdminStatusChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.ENFORCEMENT_MODE)) {
            dto.setEnforcementMode(getInteger(ConfigurationOptionBuilder.ENFORCEMENT_MODE));
            dto.setEnforcementModeChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.TRAFFIC_SERVICE_OPTION)) {
            dto.setTrafficServiceLocalId(getInteger(ConfigurationOptionBuilder.TRAFFIC_SERVICE_OPTION));
            dto.setTrafficServiceChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.ALL_SOURCES_OPTION)) {
            // Takes every word of the option exactly as given, without the comma splitting that
            // getList does.
            dto.setAllSources(commandLine.getOptionValues(ConfigurationOptionBuilder.ALL_SOURCES_OPTION));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.OPERATOR_SOURCES_OPTION)) {
            // These values are also passed word by word, without comma splitting.
            dto.setOperatorSources(Arrays.asList(commandLine.getOptionValues(ConfigurationOptionBuilder.OPERATOR_SOURCES_OPTION)));
            dto.setOperatorSourcesChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.UPDATE_SERVER_TRACKING_RATE_OPTION)) {
            dto.setUpdateServerTrackingRate(getInteger(ConfigurationOptionBuilder.UPDATE_SERVER_TRACKING_RATE_OPTION));
            dto.setUpdateServerTrackingRateChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.UPDATE_SERVER_BLACKLIST_DOWN_OPTION)) {
            dto.setUpdateServerBlacklistDownloads(getInteger(ConfigurationOptionBuilder.UPDATE_SERVER_BLACKLIST_DOWN_OPTION));
            dto.setUpdateServerBlacklistDownloadsChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.OPERATOR_DIRECTORY_OPTION)) {
            dto.setOperatorDirectory(commandLine.getOptionValue(ConfigurationOptionBuilder.OPERATOR_DIRECTORY_OPTION));
            dto.setOperatorDirectoryChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.URL_MONITORING_OP_MODE_OPTION)) {
            dto.setUrlMonitoringOpMode(getInteger(ConfigurationOptionBuilder.URL_MONITORING_OP_MODE_OPTION));
            dto.setUrlMonitoringOpModeChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SNMP_STAT_NOTIFY)) {
            // The value takes the toBoolean spellings, so "on" and "off" work here as well as TRUE
            // and FALSE.
            dto.setIsStatusChangeNotify(getBoolean(ConfigurationOptionBuilder.SNMP_STAT_NOTIFY));
            dto.setStatusChangeNotifyChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.UPDATE_TIMEOUT)) {
            dto.setUpdateTimeout(getInteger(ConfigurationOptionBuilder.UPDATE_TIMEOUT));
            dto.setUpdateTimeoutChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.UPDATE_TIMEOUT_ENABLE)) {
            dto.setUpdateTimeoutEnable(getInteger(ConfigurationOptionBuilder.UPDATE_TIMEOUT_ENABLE));
            dto.setUpdateTimeoutEnableChanged(true);
        }
        // The topic is returned rather than sent; the caller decides what to do with it.
        return dto;
    }

    // ---------------------------------------------------------------- alarms

    public void printAlarms() {
        // Takes no options, so there is no need to parse anything. A null or empty array prints
        // "No alarms".
        AlarmClientDTO[] alarms = getBinding().getAllAlarms();
        if (alarms == null || alarms.length == 0) {
            System.out.println("No alarms");
            return;
        }
        for (AlarmClientDTO alarm : alarms) {
            System.out.println("id=" + alarm.getId() + " device=" + alarm.getDeviceID() + " severity=" + alarm.getSeverity()
                    + " source=" + alarm.getSourceName() + " description=" + alarm.getDescription());
        }
    }

    /**
     * Connects an alarm (alert configuration) to an event action on a device, or on a tube when
     * -alarmTubeId is given.
     */
    public void buildAlarmDto(String[] args) throws ParseException {
        parse(args);
        // Both ids are mandatory for either target, so a missing one fails before the
        // tube-or-device choice is made.
        Integer eventActionId = getRequiredInteger(ConfigurationOptionBuilder.ALARM_EVENT_ACTION_ID);
        Integer alertConfigId = getRequiredInteger(ConfigurationOptionBuilder.ALARM_CONFIG_ID);
        // Optional; when the option is absent, params is sent as null.
        String params = commandLine.getOptionValue(ConfigurationOptionBuilder.ALARM_PARAMS);
        // The presence of the tube option chooses the tube target, and the device id option is
        // then never read.
        if (commandLine.hasOption(ConfigurationOptionBuilder.ALARM_TUBE_ID)) {
            Tube2Alert2ActionDTO dto = new Tube2Alert2ActionDTO();
            dto.setTubeId(getInteger(ConfigurationOptionBuilder.ALARM_TUBE_ID));
            dto.setAlertConfigId(alertConfigId);
            dto.setEventActionId(eventActionId);
            dto.setParams(params);
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            getBinding().updateTubeTCA(dto);
        } else {
            Device2Alert2ActionDTO dto = new Device2Alert2ActionDTO();
            // The device id is required only on this branch, so an alarm on a tube does not need
            // one.
            dto.setDeviceId(getRequiredInteger(ConfigurationOptionBuilder.ALARM_DEVICE_ID));
            dto.setAlertConfigId(alertConfigId);
            dto.setEventActionId(eventActionId);
            dto.setParams(params);
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            getBinding().updateDeviceTCA(dto);
        }
        System.out.println("Alarm set");
    }

    // ---------------------------------------------------------------- devices

    public void getDeviceInfo(String[] args) throws ParseException {
        parse(args);
        // The device is resolved by name first, so an unknown name stops the command before any
        // topic is fetched.
        DeviceTopologyDTO device = getDevice(getRequired(ConfigurationOptionBuilder.DEVICE_NAME));
        System.out.println("Device " + device.getUiName() + ": id=" + device.getId() + ", address=" + device.getNetAddress()
                + ", model=" + device.getModelType() + ", software=" + device.getSoftVersion());
        if (commandLine.hasOption(ConfigurationOptionBuilder.GET_SECURITY_OPTION)) {
            // The sections are independent of each other. Any mix of the security, ports and
            // general options prints each chosen section, in this order.
            printSecurity(getBinding().getDeviceSecurityTopic(device.getId()));
        }
        // NIC and LAG share one ports topic, so either option, or both, prints the whole topic
        // once.
        if (commandLine.hasOption(ConfigurationOptionBuilder.GET_NIC_OPTION) || commandLine.hasOption(ConfigurationOptionBuilder.GET_LAG_OPTION)) {
            System.out.println(getBinding().getPortsTopicDTO(device.getId()));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.GET_NE_GENERAL_OPTION)) {
            System.out.println(getBinding().getSGTopic(device.getId()));
        }
    }

    /**
     * A null topic prints a single line instead of failing. Allowed hosts are listed only when the
     * list exists.
     */
    private static void printSecurity(SecurityTopicDTO security) {
        if (security == null) {
            System.out.println("No security settings");
            return;
        }
        System.out.println("Security: consoleTelnetTimeout=" + security.getConsoleTelnetTimeout() + ", ping=" + security.getIsPingEnabled()
                + ", telnet=" + security.getIsTelnetEnabled() + ", http=" + security.getHttp() + ", ssh=" + security.getSsh()
                + ", ssl=" + security.getSsl() + ", unlimitedAccess=" + security.isUnLimitedAccess());
        if (security.getAllowedHosts() != null) {
            for (DeviceAccessListDTO host : security.getAllowedHosts()) {
                System.out.println("\tallowed host " + host.getNetAddr());
            }
        }
    }

    /**
     * -setDevice -deviceName: the device's licence (-setDeviceLicense -activationSerial) and its
     * security settings (-setSecurity with the security options).
     */
    public void setDeviceOptions(String[] args) throws ParseException {
        parse(args);
        DeviceTopologyDTO device = getDevice(getRequired(ConfigurationOptionBuilder.DEVICE_NAME));
        // Set by each section that runs. A call that names no section therefore ends in an error
        // rather than doing nothing silently.
        boolean done = false;
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_NE_LICENSE_OPTIONS)) {
            String key = getRequired(ConfigurationOptionBuilder.KEY_OPTION);
            // The licence is sent before any security change. A refused key stops the command, so
            // the security section never runs.
            if (!getBinding().setNELicense(device.getId(), device.getUiName(), key)) {
                throw new ParseException("The licence was not accepted by device " + device.getUiName());
            }
            done = true;
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_SECURITY_OPTIONS)) {
            // The current topic is fetched first so that fields left out keep their stored values.
            // Only the fields given below get a changed flag.
            SecurityTopicDTO security = getBinding().getDeviceSecurityTopic(device.getId());
            Integer value;
            // Each assignment inside a condition both reads the option and tests whether it is
            // present; null means the option was not given.
            if ((value = getInteger(ConfigurationOptionBuilder.CONSOLE_TELNET_TIMEOUT)) != null) {
                security.setConsoleTelnetTimeout(value);
                security.setConsoleTelnetTimeoutChanged(true);
            }
            if ((value = getInteger(ConfigurationOptionBuilder.IS_PING_ENABLED)) != null) {
                security.setIsPingEnabled(value);
                security.setPingEnabledChanged(true);
            }
            if ((value = getInteger(ConfigurationOptionBuilder.IS_TELNET_ENABLED)) != null) {
                security.setIsTelnetEnabled(value);
                security.setTelnetEnabledChanged(true);
            }
            if ((value = getInteger(ConfigurationOptionBuilder.HTTP)) != null) {
                security.setHttp(value);
                security.setHttpChanged(true);
            }
            if ((value = getInteger(ConfigurationOptionBuilder.SSH_ENABLED)) != null) {
                security.setSsh(value);
                security.setSshChanged(true);
            }
            if ((value = getInteger(ConfigurationOptionBuilder.SSL_ENABLED)) != null) {
                security.setSsl(value);
                security.setSslChanged(true);
            }
            if ((value = getInteger(ConfigurationOptionBuilder.LCD_ENABLED)) != null) {
                security.setLcdEnabled(value);
                security.setLcdEnabledChanged(true);
            }
            if ((value = getInteger(ConfigurationOptionBuilder.ENHANCED_TCP_SEC)) != null) {
                security.setEnhancedTcpSec(value);
                security.setEnhancedTcpSecChanged(true);
            }
            // The whole topic goes back in one call, after every given option has been applied.
            getBinding().setDeviceSecurityTopic(device.getId(), security);
            done = true;
        }
        if (!done) {
            throw new ParseException("Nothing to set on device " + device.getUiName());
        }
        System.out.println("Device " + device.getUiName() + " updated");
    }

    public void getDeviceSecurityTopic(String[] args) throws ParseException {
        parse(args);
        printSecurity(getBinding().getDeviceSecurityTopic(getDevice(getRequired(ConfigurationOptionBuilder.DEVICE_NAME)).getId()));
    }

    public void getDeviceAccessList(String[] args) throws ParseException {
        parse(args);
        // Prints the unrestricted-access flag, then one allowed host address per line.
        SecurityTopicDTO security = getBinding().getDeviceSecurityTopic(getDevice(getRequired(ConfigurationOptionBuilder.DEVICE_NAME)).getId());
        System.out.println("Unrestricted access: " + security.isUnLimitedAccess());
        if (security.getAllowedHosts() != null) {
            for (DeviceAccessListDTO host : security.getAllowedHosts()) {
                System.out.println(host.getNetAddr());
            }
        }
    }

    /**
     * Adds (-addIps) and removes (-deleteIps) addresses of the device's access list; with
     * -unrestrictedAccessAllowed every host may reach the device.
     */
    public void updateDeviceAccessList(String[] args) throws ParseException {
        parse(args);
        DeviceTopologyDTO device = getDevice(getRequired(ConfigurationOptionBuilder.DEVICE_NAME));
        SecurityTopicDTO security = getBinding().getDeviceSecurityTopic(device.getId());
        // A copy is edited, so the topic's own list is replaced only at the end. A null list
        // becomes an empty one.
        Collection<DeviceAccessListDTO> hosts = security.getAllowedHosts() == null ? new ArrayList<DeviceAccessListDTO>()
                : new ArrayList<DeviceAccessListDTO>(security.getAllowedHosts());
        // Hosts to delete are marked DELETED but kept in the list, so the server can see which
        // rows to remove.
        List<String> toDelete = getList(ConfigurationOptionBuilder.DELETE_IPS_PARAM);
        for (DeviceAccessListDTO host : hosts) {
            // remove both tests membership and drops the address, so whatever remains in toDelete
            // afterwards was not found. Example: with hosts a and b and "-deleteIps b,c", b is
            // marked and [c] remains, which fails below.
            if (toDelete.remove(host.getNetAddr())) {
                host.setStatus(DeviceDTOConstants.STATUS_DELETED);
            }
        }
        // This check runs before anything is sent, so one wrong address leaves the access list
        // unchanged.
        if (!toDelete.isEmpty()) {
            throw new ParseException("Not in the access list of " + device.getUiName() + ": " + toDelete);
        }
        // Each new address is appended with NEW status and the device's id.
        for (String ip : getList(ConfigurationOptionBuilder.ADD_IPS_PARAM)) {
            DeviceAccessListDTO host = new DeviceAccessListDTO();
            host.setDeviceId(device.getId());
            host.setNetAddr(ip);
            host.setStatus(DeviceDTOConstants.STATUS_NEW);
            hosts.add(host);
        }
        security.setAllowedHosts(hosts);
        security.setAllowedHostsChanged(true);
        // The flag follows the option's presence on every call. Leaving the option out sends
        // unrestricted access as false.
        security.setUnLimitedAccess(commandLine.hasOption(ConfigurationOptionBuilder.UNRESTRICTED_ACCESS_ALLOWED_PARAM));
        getBinding().setDeviceSecurityTopic(device.getId(), security);
        System.out.println("Access list of " + device.getUiName() + " updated");
    }

    public void removeAndSetDeviceConfiguration(String[] args) throws ParseException {
        parse(args);
        // The device is passed to the service by name, without a local lookup.
        getBinding().removeAndSetDeviceConfiguration(getRequired(ConfigurationOptionBuilder.DEVICE_NAME));
        System.out.println("Device configuration reloaded");
    }

    public void getNetUnitInterfaceStatus(String[] args) throws ParseException, IOException {
        parse(args);
        NetUnitStatusFilter filter = new NetUnitStatusFilter();
        // When the names option is absent, an empty list is passed.
        filter.setNetUnitNames(new ArrayList<String>(getList(ConfigurationOptionBuilder.NETUNIT_NAMES)));
        if (commandLine.hasOption(ConfigurationOptionBuilder.INBOUND_STATUS)) {
            // Status words are matched against the NetUnitStatus constants, ignoring case. An
            // unknown word fails before the service is called.
            filter.setInboundStatus(toEnum(com.brivilio.nms.configuration.netawr.enumeration.NetUnitStatus.class, ConfigurationOptionBuilder.INBOUND_STATUS,
                    commandLine.getOptionValue(ConfigurationOptionBuilder.INBOUND_STATUS)));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.OUTBOUND_STATUS)) {
            filter.setOutboundStatus(toEnum(com.brivilio.nms.configuration.netawr.enumeration.NetUnitStatus.class, ConfigurationOptionBuilder.OUTBOUND_STATUS,
                    commandLine.getOptionValue(ConfigurationOptionBuilder.OUTBOUND_STATUS)));
        }
        Collection<NetUnitStatusDTO> statuses = getBinding().getNetUnitInterfaceStatus(filter);
        List<String> lines = new ArrayList<String>();
        // The header is written only when the title option is given, and it always comes first.
        if (commandLine.hasOption(ConfigurationOptionBuilder.TITLE)) {
            lines.add("Net unit,Group,Inbound status,Outbound status");
        }
        if (statuses != null) {
            for (NetUnitStatusDTO status : statuses) {
                // Writes one comma-separated line per status, in the order the service returns
                // them.
                lines.add(status.getNetUnitName() + "," + status.getNetUnitGroupName() + "," + status.getInboundStatus() + ","
                        + status.getOutboundStatus());
            }
        }
        // Without the file option, the lines are printed to standard output.
        writeLines(lines, commandLine.getOptionValue(ConfigurationOptionBuilder.FILE));
    }

    /**
     * A null fileName prints each line. Otherwise the file is created or overwritten, closed even
     * on error, and a count is printed; for example, three lines give "3 lines written to
     * out.csv".
     */
    private static void writeLines(List<String> lines, String fileName) throws IOException {
        if (fileName == null) {
            for (String line : lines) {
                System.out.println(line);
            }
            return;
        }
        PrintWriter writer = new PrintWriter(new FileWriter(fileName));
        try {
            for (String line : lines) {
                writer.println(line);
            }
        } finally {
            writer.close();
        }
        System.out.println(lines.size() + " lines written to " + fileName);
    }

    // ---------------------------------------------------------------- parameters

    public void getAllParams() {
        // Needs no options. A null list prints nothing.
        List<ParameterDTO> parameters = getBinding().getAllParameters();
        if (parameters != null) {
            for (ParameterDTO parameter : parameters) {
                printParameter(parameter);
            }
        }
    }

    public void getParam(String[] args) throws ParseException {
        parse(args);
        // Both the name and the sub-name are mandatory. A parameter the server does not have
        // prints "No such parameter".
        printParameter(getBinding().getParameter(getRequired(ConfigurationOptionBuilder.PARAM_NAME),
                getRequired(ConfigurationOptionBuilder.PARAM_SUB_NAME)));
    }

    /**
     * Changes the values given (-setStringParam, -setIntegerParam, -setDateParam dd/MM/yyyy,
     * -setTextParam, -setDescriptionParam) of an existing parameter.
     */
    public void setParam(String[] args) throws ParseException {
        parse(args);
        // The stored parameter is read first so that values not given keep their stored content.
        ParameterDTO parameter = getBinding().getParameter(getRequired(ConfigurationOptionBuilder.PARAM_NAME),
                getRequired(ConfigurationOptionBuilder.PARAM_SUB_NAME));
        if (parameter == null) {
            throw new ParseException("Parameter " + commandLine.getOptionValue(ConfigurationOptionBuilder.PARAM_NAME) + "/"
                    + commandLine.getOptionValue(ConfigurationOptionBuilder.PARAM_SUB_NAME) + " does not exist");
        }
        // Any one value option is enough. With none, the call fails before anything is sent.
        boolean changed = false;
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_STRING_PARAM)) {
            parameter.setStrVal(commandLine.getOptionValue(ConfigurationOptionBuilder.SET_STRING_PARAM));
            changed = true;
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_INTEGER_PARAM)) {
            parameter.setIntVal(getInteger(ConfigurationOptionBuilder.SET_INTEGER_PARAM));
            changed = true;
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_DATE_PARAM)) {
            try {
                // The text is read as day/month/four-digit-year. Text that does not parse becomes
                // a ParseException naming the option.
                parameter.setDateVal(new SimpleDateFormat("dd/MM/yyyy").parse(commandLine.getOptionValue(ConfigurationOptionBuilder.SET_DATE_PARAM)));
            } catch (java.text.ParseException e) {
                throw new ParseException("Option -" + ConfigurationOptionBuilder.SET_DATE_PARAM + " must be a date dd/MM/yyyy");
            }
            changed = true;
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_TEXT_PARAM)) {
            parameter.setTextVal(commandLine.getOptionValue(ConfigurationOptionBuilder.SET_TEXT_PARAM));
            changed = true;
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_DESCRIPTION_PARAM)) {
            parameter.setDescription(commandLine.getOptionValue(ConfigurationOptionBuilder.SET_DESCRIPTION_PARAM));
            changed = true;
        }
        if (!changed) {
            throw new ParseException("No value to set");
        }
        // All changes go to the server in one setParameters call, and the local copy is then
        // printed as it was sent.
        getBinding().setParameters(parameter);
        printParameter(parameter);
    }

    public void setDmProfileEscapeChar(String[] args) throws ParseException {
        parse(args);
        // getRequired trims both values, so an escape character made only of spaces is rejected as
        // missing. The profile is passed by name and is not looked up here.
        getBinding().setDmProfileEscapeChar(getRequired(ConfigurationOptionBuilder.ESCAPE_CHAR),
                getRequired(ConfigurationOptionBuilder.PROFILE_NAME));
        System.out.println("Escape character set");
    }

    public void getDmGlobalTriggerTimeout() {
        printParameter(getBinding().getDmGlobalTriggerTimeout());
    }

    public void setDmGlobalTriggerTimeout(String[] args) throws ParseException {
        parse(args);
        // Must be present and numeric. Zero and negative values are rejected next, so 0 fails
        // while 1 passes.
        Integer interval = getRequiredInteger(ConfigurationOptionBuilder.INTERVAL);
        if (interval.intValue() <= 0) {
            throw new ParseException("Option -" + ConfigurationOptionBuilder.INTERVAL + " must be a positive number of minutes");
        }
        getBinding().setDmGlobalTriggerTimeout(interval);
        System.out.println("Trigger timeout set to " + interval);
    }

    public void getDmFieldExtension() {
        printParameter(getBinding().getDmFieldExtension());
    }

    public void setDmFieldExtension(String[] args) throws ParseException {
        parse(args);
        // The value is trimmed by getRequired before it is sent.
        getBinding().setDmFieldExtension(getRequired(ConfigurationOptionBuilder.SET_VALUE));
        System.out.println("Field extension set");
    }

    public void getDmEncryptionKey() {
        printParameter(getBinding().getDmEncryptionKey());
    }

    public void setDmEncryptionKey(String[] args) throws ParseException {
        parse(args);
        // The key is trimmed and sent. Only a confirmation is printed, never the key itself.
        getBinding().setDmEncryptionKey(getRequired(ConfigurationOptionBuilder.KEY_OPTION));
        System.out.println("Encryption key set");
    }

    public void getDataExportConfigFile() {
        ParameterDTO parameter = getBinding().getDataExportConfig();
        // Prints the stored text as it is, or a message when either the parameter or its text is
        // missing.
        System.out.println(parameter == null || parameter.getTextVal() == null ? "No data export configuration" : parameter.getTextVal());
    }

    /**
     * Stores the content of the file -filePath names as the data export configuration.
     */
    public void setDataConfigFile(String[] args) throws ParseException, IOException {
        parse(args);
        StringBuilder text = new StringBuilder();
        // The file path is mandatory. A file that cannot be opened raises an IOException from
        // FileReader.
        BufferedReader reader = new BufferedReader(new FileReader(getRequired(ConfigurationOptionBuilder.FILE_PATH)));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are kept untrimmed and each is ended with a newline. Blank lines survive,
                // and a file without a final newline gains one.
                text.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        // The whole file is read before the stored parameter is fetched, so a read error means
        // nothing is sent.
        ParameterDTO parameter = getBinding().getDataExportConfig();
        parameter.setTextVal(text.toString());
        getBinding().setDataExportConfig(parameter);
        System.out.println("Data export configuration set");
    }

    // ---------------------------------------------------------------- accounting

    private static final String ACCOUNTING = "Accounting";

    /**
     * Prints the four Accounting sub-parameters in a fixed order, each through printParameter.
     */
    public void getAccounting() {
        printParameter(getBinding().getParameter(ACCOUNTING, "mode"));
        printParameter(getBinding().getParameter(ACCOUNTING, "interval"));
        printParameter(getBinding().getParameter(ACCOUNTING, "time_to_keep_files"));
        printParameter(getBinding().getParameter(ACCOUNTING, "export_root_dir"));
    }

    /**
     * The accounting export: -mode, -interval, -timeToKeepFiles and -ExportRootDir.
     */
    public void setAccounting(String[] args) throws ParseException {
        parse(args);
        // The non-short-circuit |= makes every setIntParameter call run. With || instead, the
        // later options would be skipped as soon as one had been set.
        boolean changed = setIntParameter(ACCOUNTING, "mode", ConfigurationOptionBuilder.MODE);
        changed |= setIntParameter(ACCOUNTING, "interval", ConfigurationOptionBuilder.INTERVAL);
        changed |= setIntParameter(ACCOUNTING, "time_to_keep_files", ConfigurationOptionBuilder.TIME_TO_KEEP_FILES);
        if (commandLine.hasOption(ConfigurationOptionBuilder.EXPORT_ROOT_DIR)) {
            // Unlike the other three settings, the directory is a string value, trimmed by
            // getRequired.
            ParameterDTO parameter = getBinding().getParameter(ACCOUNTING, "export_root_dir");
            parameter.setStrVal(getRequired(ConfigurationOptionBuilder.EXPORT_ROOT_DIR));
            getBinding().setParameters(parameter);
            changed = true;
        }
        // Each value has already been sent on its own, so this error fires only when no accounting
        // option was given at all.
        if (!changed) {
            throw new ParseException("No accounting value to set");
        }
    }

    /**
     * Returns false without contacting the server when the option is absent. Otherwise it fetches
     * the named parameter, replaces its integer value and sends it at once, which costs one round
     * trip per option.
     */
    private boolean setIntParameter(String name, String subName, String option) throws ParseException {
        Integer value = getInteger(option);
        if (value == null) {
            return false;
        }
        ParameterDTO parameter = getBinding().getParameter(name, subName);
        parameter.setIntVal(value);
        getBinding().setParameters(parameter);
        return true;
    }

    // ---------------------------------------------------------------- syslog

    public void getSyslogEnabled() {
        printParameter(getBinding().getSyslogEnabled());
    }

    public void setSyslogEnabled(String[] args) throws ParseException {
        parse(args);
        // The value must be one of the toBoolean spellings; for example, "on" enables syslog and
        // "OFF" disables it.
        boolean enabled = toBoolean(ConfigurationOptionBuilder.IS_SYSLOG_ENABLED, getRequired(ConfigurationOptionBuilder.IS_SYSLOG_ENABLED));
        getBinding().setSyslogEnabled(enabled);
        System.out.println("Syslog " + (enabled ? "enabled" : "disabled"));
    }

    public void getSyslogConnections() {
        // Prints each connection through describe, which includes its parameters, such as the
        // port.
        Collection<WorkServerDTO> servers = getBinding().getSyslogConnections();
        if (servers == null || servers.isEmpty()) {
            System.out.println("No syslog connections");
            return;
        }
        for (WorkServerDTO server : servers) {
            System.out.println(describe(server));
        }
    }

    /**
     * The port used when an address gives none. It applies both to new servers and when matching
     * stored servers that carry no parameters.
     */
    private static final String SYSLOG_DEFAULT_PORT = "514";

    /**
     * Adds (-addSyslog) and removes (-removeSyslog) syslog servers, each given as address[:port]
     * (port 514 when none is given).
     */
    public void setSyslogConnections(String[] args) throws ParseException {
        parse(args);
        // Both lists may name several servers, separated by commas or given as separate words.
        List<String> toRemove = getList(ConfigurationOptionBuilder.REMOVE_SYSLOG);
        List<String> toAdd = getList(ConfigurationOptionBuilder.ADD_SYSLOG);
        if (toAdd.isEmpty() && toRemove.isEmpty()) {
            throw new ParseException("Give -" + ConfigurationOptionBuilder.ADD_SYSLOG + " or -" + ConfigurationOptionBuilder.REMOVE_SYSLOG);
        }
        // Only changed servers are collected: stored ones marked for deletion and new ones.
        // Untouched stored servers are not sent.
        List<WorkServerDTO> servers = new ArrayList<WorkServerDTO>();
        Collection<WorkServerDTO> current = getBinding().getSyslogConnections();
        if (current != null) {
            for (WorkServerDTO server : current) {
                // The value of the first work-server parameter is taken as the stored port. A
                // server with no parameters counts as port 514.
                String port = server.getWorkServerParams() == null || server.getWorkServerParams().isEmpty() ? SYSLOG_DEFAULT_PORT
                        : server.getWorkServerParams().iterator().next().getValue();
                // A removal may name address:port or the bare address, and address:port is tried
                // first. Example: a stored server h with port 514 matches both "h:514" and "h".
                // Because of ||, each server consumes at most one entry.
                if (toRemove.remove(server.getNetAddr() + ":" + port) || toRemove.remove(server.getNetAddr())) {
                    server.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    servers.add(server);
                }
            }
        }
        // Entries left over matched no stored server, and the command fails before anything is
        // sent.
        if (!toRemove.isEmpty()) {
            throw new ParseException("No syslog connection to " + toRemove);
        }
        for (String address : toAdd) {
            // Splits at the last colon. "h:1514" gives address h and port 1514; "h" gives port
            // 514; a colon in first position keeps the whole text as the address with port 514.
            int colon = address.lastIndexOf(':');
            WorkServerDTO server = new WorkServerDTO();
            server.setType(WorkServerConsts.SERVER_TYPE_SYSLOG);
            server.setNetAddr(colon > 0 ? address.substring(0, colon) : address);
            List<WorkServerParamDTO> params = new ArrayList<WorkServerParamDTO>();
            setServerParam(params, "port", colon > 0 ? address.substring(colon + 1) : SYSLOG_DEFAULT_PORT);
            server.setWorkServerParams(params);
            server.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            servers.add(server);
        }
        getBinding().setSyslogConnections(servers);
        System.out.println("Syslog connections set");
    }

    // ---------------------------------------------------------------- general, licence, capabilities

    public void getNXGeneral() {
        EnterpriseGeneralTopicDTO general = getBinding().getEnterpriseGeneralTopicDTO();
        System.out.println("Multi policy enable: " + general.getMultiPolicyEnableValue());
        System.out.println("NX reports enabled: " + general.isEnableNXReports());
    }

    public void setNXGeneral(String[] args) throws ParseException {
        parse(args);
        EnterpriseGeneralTopicDTO general = getBinding().getEnterpriseGeneralTopicDTO();
        boolean changed = false;
        // Only the options given are applied and flagged. Without either option, the call fails
        // before the topic is sent.
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_MULTIPOLICY_ENABLE)) {
            general.setMultiPolicyEnableValue(getInteger(ConfigurationOptionBuilder.SET_MULTIPOLICY_ENABLE));
            general.setMultiPolicyEnableValueChanged(true);
            changed = true;
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.ENABLE_VOIP_REPORTS)) {
            // Read with getBoolean, so the toBoolean spellings are accepted.
            general.setEnableNXReports(getBoolean(ConfigurationOptionBuilder.ENABLE_VOIP_REPORTS));
            general.setEnableNXReportsChanged(true);
            changed = true;
        }
        if (!changed) {
            throw new ParseException("No general value to set");
        }
        getBinding().setEnterpriseGeneralTopicDTO(general);
        System.out.println("General definitions set");
    }

    public void reloadProductCapabilities() {
        getBinding().reloadProductCapabilities();
        System.out.println("Product capabilities reloaded");
    }

    public void setNxLicense(String[] args) throws ParseException {
        parse(args);
        // The key is trimmed, and the service's answer is printed as returned.
        System.out.println(getBinding().setNxLicense(getRequired(ConfigurationOptionBuilder.KEY_OPTION)));
    }

    public void getNxLicense(String[] args) {
        System.out.println(getBinding().getNxLicense());
    }

    /**
     * The cell sectors whose name starts with -prefix, printed or written to -filePath.
     */
    public void fetchCellSectors(String[] args) throws ParseException, IOException {
        parse(args);
        // The prefix is mandatory. Without the cell-count option, 0 is passed.
        List<CellSectorDTO> cells = getBinding().fetchCellSectors(getRequired(ConfigurationOptionBuilder.PREFIX_OPTION),
                commandLine.hasOption(ConfigurationOptionBuilder.CELL_COUNT) ? getInteger(ConfigurationOptionBuilder.CELL_COUNT) : 0);
        List<String> lines = new ArrayList<String>();
        if (cells != null) {
            for (CellSectorDTO cell : cells) {
                lines.add(cell.getName() + "," + cell.getCellValue() + "," + cell.getSectorValue() + "," + cell.getCapacityIn() + ","
                        + cell.getCapacityOut());
            }
        }
        // Written to the file-path option's file, or printed when that option is absent.
        writeLines(lines, commandLine.getOptionValue(ConfigurationOptionBuilder.FILE_PATH_OPTION));
    }

    public void getReturnCodeDescription(String[] args) throws ParseException {
        parse(args);
        // The code must be numeric. An unknown code comes back as null and prints "Unknown return
        // code".
        NMSReturnCodeEnum code = getBinding().getNMSReturnCode(getRequiredInteger(ConfigurationOptionBuilder.RETURN_CODE));
        System.out.println(code == null ? "Unknown return code" : code.getCode() + ": " + code.getDescription());
    }

    public void dumpCache(String[] args) {
        getBinding().dumpCache();
        System.out.println("Cache dumped");
    }

    public void createFullSetup(String[] args) throws ParseException {
        parse(args);
        // Only the first device address is mandatory. Every other address is passed as null when
        // it is not given.
        getBinding().createFullSetup(getRequired(ConfigurationOptionBuilder.DEVICE_IP), commandLine.getOptionValue(ConfigurationOptionBuilder.DEVICE_IP1),
                commandLine.getOptionValue(ConfigurationOptionBuilder.SMP_IP), commandLine.getOptionValue(ConfigurationOptionBuilder.DM_IP),
                commandLine.getOptionValue(ConfigurationOptionBuilder.CS_BI_DW_IP), commandLine.getOptionValue(ConfigurationOptionBuilder.WSP_FILTER_IP),
                commandLine.getOptionValue(ConfigurationOptionBuilder.WSP_FILTER_IP1));
        System.out.println("Setup created");
    }

    public void setDatabasePassword(String[] args) throws ParseException {
        parse(args);
        // -setDatabasePassword SYSTEM_NAME PASSWORD
        String[] values = commandLine.getOptionValues(ConfigurationOptionBuilder.SET_DATABASE_PASSWORD);
        if (values == null || values.length != 2) {
            throw new ParseException("-" + ConfigurationOptionBuilder.SET_DATABASE_PASSWORD + " takes the system name and the password");
        }
        getBinding().setEncryptedDatabasePassword(values[0], values[1]);
        System.out.println("Database password set");
    }

    public void setGenericEvent(String[] args) throws ParseException {
        parse(args);
        // -setGenericEvent NAME [-severity N]
        getBinding().sendGenericEvent(getRequired(ConfigurationOptionBuilder.SET_CUSTOM_EVENT), getInteger(ConfigurationOptionBuilder.SEVERITY));
        System.out.println("Event sent");
    }

    // ---------------------------------------------------------------- proxy and work servers

    public void getProxyServer() {
        WorkServerDTO server = getBinding().getProxyServer();
        System.out.println(server == null ? "No proxy server" : describe(server));
    }

    /**
     * Starts with the address (empty when it is null), then adds name, description and each
     * parameter as name=value, in the order the parameter collection yields them.
     */
    private static String describe(WorkServerDTO server) {
        StringBuilder text = new StringBuilder(server.getNetAddr() == null ? "" : server.getNetAddr());
        if (server.getNetName() != null) {
            text.append(" name=").append(server.getNetName());
        }
        if (server.getDescription() != null) {
            text.append(" description=").append(server.getDescription());
        }
        if (server.getWorkServerParams() != null) {
            for (WorkServerParamDTO param : server.getWorkServerParams()) {
                text.append(' ').append(param.getName()).append('=').append(param.getValue());
            }
        }
        return text.toString();
    }

    /**
     * Applies the given options to server in place and returns the same object, so it serves both
     * new and fetched servers. Options left out keep the server's current values.
     */
    private WorkServerDTO buildServer(WorkServerDTO server, Integer type) throws ParseException {
        server.setType(type);
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_IP_ADDRESS)) {
            server.setNetAddr(getRequired(ConfigurationOptionBuilder.SET_IP_ADDRESS));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_NAME)) {
            server.setNetName(commandLine.getOptionValue(ConfigurationOptionBuilder.SET_NAME));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_DESCRIPTION)) {
            server.setDescription(commandLine.getOptionValue(ConfigurationOptionBuilder.SET_DESCRIPTION));
        }
        // Existing parameters are edited in the server's own collection. A new list is used only
        // when the server has none.
        Collection<WorkServerParamDTO> params = server.getWorkServerParams() == null ? new ArrayList<WorkServerParamDTO>()
                : server.getWorkServerParams();
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_PORT)) {
            // Stored as text. For example, "-setPort 8080" gives the parameter port=8080,
            // replacing any earlier port parameter.
            setServerParam(params, "port", String.valueOf(getInteger(ConfigurationOptionBuilder.SET_PORT)));
        }
        // -setParams name=value ...
        for (String param : getList(ConfigurationOptionBuilder.SET_PARAMS)) {
            // Splits at the first '=', so "a=b=c" gives name a and value "b=c". "=x" and "x" are
            // rejected because eq is then 0 or -1.
            int eq = param.indexOf('=');
            if (eq <= 0) {
                throw new ParseException("Option -" + ConfigurationOptionBuilder.SET_PARAMS + " takes name=value pairs: " + param);
            }
            setServerParam(params, param.substring(0, eq), param.substring(eq + 1));
        }
        server.setWorkServerParams(params);
        return server;
    }

    /**
     * Replaces the value of the first parameter with that name, or appends a new parameter.
     * Repeating a name therefore never creates a duplicate.
     */
    private static void setServerParam(Collection<WorkServerParamDTO> params, String name, String value) {
        for (WorkServerParamDTO param : params) {
            if (name.equals(param.getName())) {
                param.setValue(value);
                return;
            }
        }
        WorkServerParamDTO param = new WorkServerParamDTO();
        param.setName(name);
        param.setValue(value);
        params.add(param);
    }

    public void addProxyServer(String[] args) throws ParseException {
        parse(args);
        // Only one proxy server may exist, so a second add is refused before any other option is
        // read.
        if (getBinding().getProxyServer() != null) {
            throw new ParseException("A proxy server is already defined; use -" + ConfigurationOptionBuilder.UPDATE_PROXY_SERVER);
        }
        // Called for its check only: the address is mandatory when adding a proxy but optional
        // when updating one.
        getRequired(ConfigurationOptionBuilder.SET_IP_ADDRESS);
        WorkServerDTO server = buildServer(new WorkServerDTO(), WorkServerConsts.SERVER_TYPE_PROXY_SERVER);
        server.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        getBinding().setProxyServer(server);
        System.out.println("Proxy server added");
    }

    public void updateProxyServer(String[] args) throws ParseException {
        parse(args);
        WorkServerDTO server = getBinding().getProxyServer();
        if (server == null) {
            throw new ParseException("No proxy server is defined; use -" + ConfigurationOptionBuilder.ADD_PROXY_SERVER);
        }
        // The fetched proxy is changed in place, so fields not given keep their stored values.
        buildServer(server, WorkServerConsts.SERVER_TYPE_PROXY_SERVER);
        server.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        getBinding().setProxyServer(server);
        System.out.println("Proxy server updated");
    }

    /**
     * Needs no options; the stored proxy is sent back with DELETED status.
     */
    public void deleteProxyServer() throws ParseException {
        WorkServerDTO server = getBinding().getProxyServer();
        if (server == null) {
            throw new ParseException("No proxy server is defined");
        }
        server.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        getBinding().setProxyServer(server);
        System.out.println("Proxy server deleted");
    }

    /**
     * A work server of the type -setType gives, at -setIpAddress.
     */
    public void addWorkServer(String[] args) throws ParseException {
        parse(args);
        getRequired(ConfigurationOptionBuilder.SET_IP_ADDRESS);
        // The type must be a number. Together with the address, it is mandatory for a new work
        // server.
        WorkServerDTO server = buildServer(new WorkServerDTO(), getRequiredInteger(ConfigurationOptionBuilder.SET_TYPE));
        server.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        getBinding().addWorkServer(server);
        System.out.println("Work server added");
    }

    public void getAllWorkServer() {
        Collection<WorkServerDTO> servers = getBinding().getAllWorkServer();
        if (servers == null || servers.isEmpty()) {
            System.out.println("No work servers");
            return;
        }
        for (WorkServerDTO server : servers) {
            // Prints each server's numeric type before its description.
            System.out.println("type=" + server.getType() + " " + describe(server));
        }
    }

    // ---------------------------------------------------------------- enterprise SNMP and servers

    public void getEnterpriseSnmpTopic(String[] args) {
        EnterpriseSnmpTopicDTO snmp = getBinding().getEnterpriseSnmpTopicDTO();
        System.out.println("Timeout: " + snmp.getTimeout());
        System.out.println("Subagent community: " + snmp.getSnmpAgentCommunity());
        System.out.println("Trap receiver IPv4: " + snmp.getAsTrapIp());
        System.out.println("Trap receiver IPv6: " + snmp.getAsTrapIpv6());
        // Trap targets are work servers, so print shows them through describe.
        print(snmp.getSnmpWorkServerDTOList(), "No trap targets");
    }

    public void setEnterpriseSnmpTopic(String[] args) throws ParseException {
        parse(args);
        EnterpriseSnmpTopicDTO snmp = getBinding().getEnterpriseSnmpTopicDTO();
        boolean changed = false;
        if (commandLine.hasOption(ConfigurationOptionBuilder.SNMP_TIMEOUT)) {
            snmp.setTimeout(getInteger(ConfigurationOptionBuilder.SNMP_TIMEOUT));
            snmp.setTimeoutChanged(true);
            changed = true;
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SNMP_COMMUNITY)) {
            // When the community option is given, it is trimmed and must not be blank.
            snmp.setSnmpAgentCommunity(getRequired(ConfigurationOptionBuilder.SNMP_COMMUNITY));
            snmp.setSnmpAgentCommunityChanged(true);
            changed = true;
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SNMP_IP_TARGET_RECEIVER)) {
            snmp.setAsTrapIp(getRequired(ConfigurationOptionBuilder.SNMP_IP_TARGET_RECEIVER));
            snmp.setAsTrapIpChanged(true);
            changed = true;
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SNMP_IPV6_TARGET_RECEIVER)) {
            snmp.setAsTrapIpv6(getRequired(ConfigurationOptionBuilder.SNMP_IPV6_TARGET_RECEIVER));
            snmp.setAsTrapIpv6Changed(true);
            changed = true;
        }
        // Targets are added and deleted by address only.
        List<String> toAdd = getList(ConfigurationOptionBuilder.SNMP_TRAP_TARGETS_ADD);
        List<String> toDelete = getList(ConfigurationOptionBuilder.SNMP_TRAP_TARGETS_DELETE);
        if (!toAdd.isEmpty() || !toDelete.isEmpty()) {
            // changeServers returns the stored targets too, with deleted ones marked, so the whole
            // list is sent back.
            Collection<WorkServerDTO> targets = changeServers(snmp.getSnmpWorkServerDTOList(), toAdd, toDelete, WorkServerConsts.SERVER_TYPE_TRAP_TARGET);
            for (WorkServerDTO target : targets) {
                if (DTOConstants.CHANGE_STATUS_NEW.equals(target.getChangeStatus())) {
                    // Only new targets get default parameters. The community is read after the
                    // community option above has been applied, so a community set in the same call
                    // is the one used.
                    target.setWorkServerParams(trapTargetParams(snmp.getSnmpAgentCommunity()));
                }
            }
            snmp.setSnmpWorkServerDTOList(targets);
            snmp.setSnmpWorkServerDTOListChanged(true);
            changed = true;
        }
        if (!changed) {
            throw new ParseException("No SNMP value to set");
        }
        getBinding().setEnterpriseSnmpTopicDTO(snmp);
        System.out.println("Enterprise SNMP set");
    }

    /**
     * The parameters the client's trap target dialog gives a new target: its default port 162, the server's
     * traps_security_mode and, for SNMPv2c (1), the agent community, else the server's SNMPv3 settings.
     */
    private List<WorkServerParamDTO> trapTargetParams(String community) {
        List<WorkServerParamDTO> params = new ArrayList<WorkServerParamDTO>();
        setServerParam(params, "port", "162");
        // Each setting is a separate getParameter call to the server. The traps_security_mode
        // value decides which branch follows.
        Integer mode = getBinding().getParameter("ENTERPRISE_SNMP_TOPIC", "traps_security_mode").getIntVal();
        setServerParam(params, "traps_security_mode", String.valueOf(mode));
        // Comparing with Integer.valueOf(1).equals avoids unboxing, so a null mode goes to the
        // SNMPv3 branch instead of throwing.
        if (Integer.valueOf(1).equals(mode)) {
            setServerParam(params, "community", community);
        } else {
            setServerParam(params, "v3_snmp_security_name", getBinding().getParameter("ENTERPRISE_SNMP_TOPIC", "v3_snmp_security_name").getStrVal());
            setServerParam(params, "v3_security_level", "3");
            setServerParam(params, "v3_authentication_protocol", String.valueOf(getBinding().getParameter("ENTERPRISE_SNMP_TOPIC", "v3_authentication_protocol").getIntVal()));
            setServerParam(params, "v3_authentication_passphrase", getBinding().getParameter("ENTERPRISE_SNMP_TOPIC", "v3_authentication_passphrase").getStrVal());
            setServerParam(params, "v3_privacy_protocol", String.valueOf(getBinding().getParameter("ENTERPRISE_SNMP_TOPIC", "v3_privacy_protocol").getIntVal()));
            // The privacy passphrase parameter takes its value from the stored
            // v3_encryption_passphrase sub-parameter.
            setServerParam(params, "v3_privacy_passphrase", getBinding().getParameter("ENTERPRISE_SNMP_TOPIC", "v3_encryption_passphrase").getStrVal());
        }
        return params;
    }

    /**
     * The servers of a topic list with those at the addresses toDelete marked deleted and new ones
     * of the given type at the addresses toAdd.
     */
    @SuppressWarnings("unchecked")
    private static Collection<WorkServerDTO> changeServers(Collection<?> current, List<String> toAdd, List<String> toDelete, Integer type)
            throws ParseException {
        List<WorkServerDTO> servers = new ArrayList<WorkServerDTO>();
        // Works on a copy, so the caller's toDelete list is left unchanged. Addresses still in it
        // after the loop were not found.
        List<String> missing = new ArrayList<String>(toDelete);
        if (current != null) {
            for (WorkServerDTO server : (Collection<WorkServerDTO>) current) {
                // Every stored server is kept, and only those named for deletion are marked.
                // Example: stored a and b with toDelete [b, c] marks b, then fails on [c].
                if (missing.remove(server.getNetAddr())) {
                    server.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                }
                servers.add(server);
            }
        }
        // This check comes before any server is added, so a failed deletion creates nothing new.
        if (!missing.isEmpty()) {
            throw new ParseException("Not defined: " + missing);
        }
        for (String address : toAdd) {
            WorkServerDTO server = new WorkServerDTO();
            server.setType(type);
            server.setNetAddr(address);
            // New servers carry only type, address and NEW status; callers add parameters where
            // they need them.
            server.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            servers.add(server);
        }
        return servers;
    }

    public void getEnterpriseServersTopic(String[] args) {
        EnterpriseServersTopicDTO servers = getBinding().getEnterpriseServersTopicDTO();
        WorkServerDTO primary = servers.getSmtpPrimaryWorkServerDTO();
        System.out.println("SMTP primary server: " + (primary == null ? "none" : describe(primary)));
        print(servers.getSmtpWorkServerDTOList(), "No SMTP servers");
        print(servers.getAllowedHostDTOList(), "No allowed hosts");
    }

    public void setEnterpriseServersTopic(String[] args) throws ParseException {
        parse(args);
        EnterpriseServersTopicDTO servers = getBinding().getEnterpriseServersTopicDTO();
        List<String> toAdd = getList(ConfigurationOptionBuilder.SMTP_SERVER_IP_ADD);
        List<String> toDelete = getList(ConfigurationOptionBuilder.SMTP_SERVER_IP_DELETE);
        boolean changed = false;
        if (!toAdd.isEmpty() || !toDelete.isEmpty()) {
            // SMTP servers follow the same add-and-delete-by-address rules as trap targets.
            servers.setSmtpWorkServerDTOList(changeServers(servers.getSmtpWorkServerDTOList(), toAdd, toDelete, WorkServerConsts.SERVER_TYPE_SMTP));
            servers.setSmtpWorkServerDTOListChanged(true);
            changed = true;
        }
        // The primary server is marked only when one exists. The option alone, with no primary
        // defined, counts as no change.
        if (commandLine.hasOption(ConfigurationOptionBuilder.SMTP_PRIM_SRV_DELETE) && servers.getSmtpPrimaryWorkServerDTO() != null) {
            servers.getSmtpPrimaryWorkServerDTO().setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            servers.setSmtpPrimaryWorkServerDTOChanged(true);
            changed = true;
        }
        if (!changed) {
            throw new ParseException("No server value to set");
        }
        getBinding().setEnterpriseServersTopicDTO(servers);
        System.out.println("Enterprise servers set");
    }

    // ---------------------------------------------------------------- external authentication

    public void getExternalAuthentication() {
        EnterpriseExternalServerTopicDTO topic = getBinding().getEnterpriseExternalServerTopicDTO();
        System.out.println("External authentication enabled: " + topic.getExtAuthEnable());
        System.out.println("Client identifier: " + topic.getClientIdentifier());
        System.out.println("Request retries: " + topic.getRequestRetries());
        if (topic.getRadiusConfiguration() != null) {
            System.out.println("Radius request timeout: " + topic.getRadiusConfiguration().getRequestTimeout());
        }
        if (topic.getTacacsConfiguration() != null) {
            System.out.println("Tacacs request timeout: " + topic.getTacacsConfiguration().getRequestTimeout());
        }
        if (topic.getExtServerList() != null) {
            for (WorkServerDTO server : topic.getExtServerList()) {
                System.out.println("Server: " + describe(server));
            }
        }
    }

    /**
     * -enableExternalAuthentication TRUE/FALSE, -clientIdentifier, -requestRetries, the radius and
     * tacacs request timeouts, and servers added (-addServers) or removed (-deleteServers) by
     * address.
     */
    public void setExternalAuthentication(String[] args) throws ParseException {
        parse(args);
        EnterpriseExternalServerTopicDTO topic = getBinding().getEnterpriseExternalServerTopicDTO();
        if (commandLine.hasOption(ConfigurationOptionBuilder.ENABLE_EXTERNAL_AUTHENTICATION_OPTION)) {
            // The boolean is turned into the DTO's own enable or disable constant instead of being
            // stored as a boolean.
            topic.setExtAuthEnable(getBoolean(ConfigurationOptionBuilder.ENABLE_EXTERNAL_AUTHENTICATION_OPTION)
                    ? EnterpriseExternalServerTopicDTO.EXTERNAL_AUTH_ENABLE : EnterpriseExternalServerTopicDTO.EXTERNAL_AUTH_DISABLE);
            topic.setExtAuthEnableChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.CLIENT_IDENTIFIER_OPTION)) {
            topic.setClientIdentifier(commandLine.getOptionValue(ConfigurationOptionBuilder.CLIENT_IDENTIFIER_OPTION));
            topic.setClientIdentifierChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.REQUEST_RETRIES_OPTION)) {
            topic.setRequestRetries(getInteger(ConfigurationOptionBuilder.REQUEST_RETRIES_OPTION));
            topic.setRequestRetriesChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.RADIUS_REQUEST_TIMEOUT_OPTION)) {
            // A missing radius block is created so that a timeout can be set on a topic that has
            // none. The tacacs block below works the same way.
            EnterpriseExternalServerTopicDTO.RadiusConfiguration radius = topic.getRadiusConfiguration() == null
                    ? new EnterpriseExternalServerTopicDTO.RadiusConfiguration() : topic.getRadiusConfiguration();
            radius.setRequestTimeout(getInteger(ConfigurationOptionBuilder.RADIUS_REQUEST_TIMEOUT_OPTION));
            radius.setRequestTimeoutChanged(true);
            topic.setRadiusConfiguration(radius);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.TACACS_REQUEST_TIMEOUT_OPTION)) {
            EnterpriseExternalServerTopicDTO.TacacsConfiguration tacacs = topic.getTacacsConfiguration() == null
                    ? new EnterpriseExternalServerTopicDTO.TacacsConfiguration() : topic.getTacacsConfiguration();
            tacacs.setRequestTimeout(getInteger(ConfigurationOptionBuilder.TACACS_REQUEST_TIMEOUT_OPTION));
            tacacs.setRequestTimeoutChanged(true);
            topic.setTacacsConfiguration(tacacs);
        }
        List<String> toAdd = getList(ConfigurationOptionBuilder.ADD_EXTERNAL_SERVERS_OPTION);
        List<String> toDelete = getList(ConfigurationOptionBuilder.DELETE_EXTERNAL_SERVERS_OPTION);
        if (!toAdd.isEmpty() || !toDelete.isEmpty()) {
            // The combined list keeps the stored servers, marks the deleted ones and appends new
            // ones of the external-server type.
            topic.setExtServerList(new ArrayList<WorkServerDTO>(changeServers(topic.getExtServerList(), toAdd, toDelete,
                    EnterpriseExternalServerTopicDTO.EXT_SERVER_WORK_SERVER_TYPE)));
            topic.setExtServerListChanged(true);
        }
        // The topic is sent on every call, even when no option was given; only the fields given
        // carry a changed flag.
        getBinding().setEnterpriseExternalServerTopicDTO(topic);
    }

    // ---------------------------------------------------------------- net awareness, SMP

    public void getNetAwarenessTopic(String[] args) {
        EnterpriseNetAwarnessTopicDTO topic = getBinding().getNetAwarenessTopic();
        System.out.println("Working mode: " + topic.getNetAwarenessWorkingMode());
        System.out.println("Congestion time: " + topic.getCongestionOnTimeSpan());
        System.out.println("Clear time: " + topic.getCongestionOffTimeSpan());
        System.out.println("Interval time: " + topic.getMonitoringInterval());
    }

    public void setNetAwarenessTopic(String[] args) throws ParseException {
        parse(args);
        EnterpriseNetAwarnessTopicDTO topic = getBinding().getNetAwarenessTopic();
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_WORKING_MODE)) {
            // The working mode is stored as the ordinal of the matching workingModeOption
            // constant. The declaration order of that enum therefore defines the number sent, and
            // reordering its constants changes the stored values.
            topic.setNetAwarenessWorkingMode(toEnum(ConfigurationOptionBuilder.workingModeOption.class, ConfigurationOptionBuilder.SET_WORKING_MODE,
                    commandLine.getOptionValue(ConfigurationOptionBuilder.SET_WORKING_MODE)).ordinal());
            topic.setNetAwarenessWorkingModeChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_CONGESTION_TIME)) {
            topic.setCongestionOnTimeSpan(getInteger(ConfigurationOptionBuilder.SET_CONGESTION_TIME));
            topic.setCongestionOnTimeSpanChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_CLEAR_TIME)) {
            topic.setCongestionOffTimeSpan(getInteger(ConfigurationOptionBuilder.SET_CLEAR_TIME));
            topic.setCongestionOffTimeSpanChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_INTERVAL_TIME)) {
            topic.setMonitoringInterval(getInteger(ConfigurationOptionBuilder.SET_INTERVAL_TIME));
            topic.setMonitoringIntervalChanged(true);
        }
        // Sent on every call, whichever options were given.
        getBinding().setNetAwarenessTopic(topic);
    }

    public void getCmtasReportStatus(String[] args) throws ParseException, IOException {
        parse(args);
        CmtsFilterStatus filter = new CmtsFilterStatus();
        // An absent names option sends an empty list.
        filter.setCmtsNames(getList(ConfigurationOptionBuilder.CMTS_FILTER_NAMES));
        Collection<CmtsInterfaceStatus> statuses = getBinding().getCmtasReportStatus(filter);
        List<String> lines = new ArrayList<String>();
        if (statuses != null) {
            for (CmtsInterfaceStatus status : statuses) {
                // Writes one comma-separated line per interface status.
                lines.add(status.getCmtsName() + "," + status.getInterfaceName() + "," + status.getDirection() + ","
                        + status.getInterfaceUtilization() + "," + status.getInterfaceStatus());
            }
        }
        writeLines(lines, commandLine.getOptionValue(ConfigurationOptionBuilder.FILE));
    }

    public void getSmpTopic(String[] args) {
        EnterpriseMobileTopicDTO topic = getBinding().getSmpTopic();
        System.out.println("Working environment: " + topic.getWorkingEnvironment());
        System.out.println("Domain type: " + topic.getDomainType());
        System.out.println("Max subscribers per SMP: " + topic.getMaxNumberSMPSubscr());
        System.out.println("Default service plan: " + topic.getDefaultServicePlan());
        System.out.println("IP sessions per subscriber: " + topic.getSessionsPerSubscr());
        System.out.println("Block new subscribers: " + topic.getBlockNewSubscribers());
        System.out.println("IP lease time: " + topic.getIpLeaseTime());
        System.out.println("Inactivity time: " + topic.getMaxSubInactivityTime());
    }

    public void setSmpTopic(String[] args) throws ParseException {
        parse(args);
        EnterpriseMobileTopicDTO topic = getBinding().getSmpTopic();
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_WORKING_ENVIRONMENT)) {
            // Like the other enum options in this method, the value is the constant's ordinal, so
            // the enum's declaration order is part of the stored format.
            topic.setWorkingEnvironment(toEnum(ConfigurationOptionBuilder.workingEnvironmentOption.class, ConfigurationOptionBuilder.SET_WORKING_ENVIRONMENT,
                    commandLine.getOptionValue(ConfigurationOptionBuilder.SET_WORKING_ENVIRONMENT)).ordinal());
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_DOMAIN_TYPE)) {
            topic.setDomainType(toEnum(ConfigurationOptionBuilder.domainTypeOption.class, ConfigurationOptionBuilder.SET_DOMAIN_TYPE,
                    commandLine.getOptionValue(ConfigurationOptionBuilder.SET_DOMAIN_TYPE)).ordinal());
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_MAX_SUBS_PER_SMP)) {
            topic.setMaxNumberSMPSubscr(getInteger(ConfigurationOptionBuilder.SET_MAX_SUBS_PER_SMP));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_IP_SESSION_PER_SUBS)) {
            topic.setSessionsPerSubscr(toEnum(ConfigurationOptionBuilder.ipSessionPerSubsOption.class, ConfigurationOptionBuilder.SET_IP_SESSION_PER_SUBS,
                    commandLine.getOptionValue(ConfigurationOptionBuilder.SET_IP_SESSION_PER_SUBS)).ordinal());
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_BLOCK_NEW_SUBS)) {
            topic.setBlockNewSubscribers(toEnum(ConfigurationOptionBuilder.EnableDisableOption.class, ConfigurationOptionBuilder.SET_BLOCK_NEW_SUBS,
                    commandLine.getOptionValue(ConfigurationOptionBuilder.SET_BLOCK_NEW_SUBS)).ordinal());
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_IP_LEASE_TIME)) {
            topic.setIpLeaseTime(getInteger(ConfigurationOptionBuilder.SET_IP_LEASE_TIME));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_INACTIVITY_TIME)) {
            topic.setMaxSubInactivityTime(getInteger(ConfigurationOptionBuilder.SET_INACTIVITY_TIME));
        }
        // Called after every value has been applied and before the topic is sent.
        topic.setChanges();
        // The topic goes out together with the attribute topic and session-update attributes, both
        // freshly fetched, so those are sent back as stored.
        getBinding().setSmpTopic(topic, getBinding().getSmpAttributeTopic(), getBinding().getSmpSessionUpdatesAttributesFromTopic());
    }

    public void getSmpTargets() {
        Set<SmpRadiusTargetEntity> targets = getBinding().getSmpRadiusTargets();
        if (targets == null || targets.isEmpty()) {
            System.out.println("No radius targets");
            return;
        }
        for (SmpRadiusTargetEntity target : targets) {
            System.out.println(target.getId() + " " + target.getName() + (target.getDescription() == null ? "" : " " + target.getDescription()));
        }
    }

    /**
     * An exact, case-sensitive name match over targets fetched anew on each call; no match throws.
     */
    private SmpRadiusTargetEntity findSmpTarget(String name) throws ParseException {
        for (SmpRadiusTargetEntity target : getBinding().getSmpRadiusTargets()) {
            if (name.equals(target.getName())) {
                return target;
            }
        }
        throw new ParseException("Radius target " + name + " not found");
    }

    /**
     * The values of -addRadiusTargets / -updateRadiusTargets, in the order of the target's fields:
     * name [description [load balancing (none, roundRobin, broadcast) [secret key]]].
     */
    private void setSmpTargetValues(SmpRadiusTargetEntity target, String option) throws ParseException {
        // values[0] is the name, which the callers handle; only the later positions are applied
        // here.
        String[] values = commandLine.getOptionValues(option);
        // Example: "name desc roundRobin key" has four values and sets description, load balancing
        // and key. A fifth value is rejected.
        if (values.length > 4) {
            throw new ParseException("-" + option + " takes name [description [load balancing [secret key]]]");
        }
        if (values.length > 1) {
            target.setDescription(values[1]);
        }
        if (values.length > 2) {
            // The word is matched by name against the LoadBalancingTypes constants and stored as
            // that constant's type id.
            target.setLoadBalancing(toEnum(LoadBalancingTypes.class, option, values[2]).getTypeId());
        }
        if (values.length > 3) {
            target.setSecretKey(values[3]);
        }
    }

    public void addSmpTargets(String[] args) throws ParseException {
        parse(args);
        // The name is the option's first value, trimmed.
        String name = getRequired(ConfigurationOptionBuilder.ADD_SMP_TARGET);
        // Names must be unique. The check runs against the server's current targets before
        // anything is built.
        for (SmpRadiusTargetEntity target : getBinding().getSmpRadiusTargets()) {
            if (name.equals(target.getName())) {
                throw new ParseException("Radius target " + name + " already exists");
            }
        }
        SmpRadiusTargetEntity target = new SmpRadiusTargetEntity();
        target.setName(name);
        setSmpTargetValues(target, ConfigurationOptionBuilder.ADD_SMP_TARGET);
        target.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        // The service takes a set, so the single target is wrapped in a HashSet.
        getBinding().addSmpRadiusTargets(new HashSet<SmpRadiusTargetEntity>(Collections.singleton(target)));
        System.out.println("Radius target " + name + " added");
    }

    public void updateSmpTargets(String[] args) throws ParseException {
        parse(args);
        // The name locates the target and is also values[0], so this command cannot rename a
        // target.
        SmpRadiusTargetEntity target = findSmpTarget(getRequired(ConfigurationOptionBuilder.UPDATE_SMP_TARGET));
        setSmpTargetValues(target, ConfigurationOptionBuilder.UPDATE_SMP_TARGET);
        target.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        getBinding().updateSmpRadiusTargets(new HashSet<SmpRadiusTargetEntity>(Collections.singleton(target)));
        System.out.println("Radius target " + target.getName() + " updated");
    }

    public void deleteSmpTargets(String[] args) throws ParseException {
        parse(args);
        SmpRadiusTargetEntity target = findSmpTarget(getRequired(ConfigurationOptionBuilder.DELETE_SMP_TARGET));
        target.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        // Deletion goes through the update call, with DELETED change status.
        getBinding().updateSmpRadiusTargets(new HashSet<SmpRadiusTargetEntity>(Collections.singleton(target)));
        System.out.println("Radius target " + target.getName() + " deleted");
    }

    // ---------------------------------------------------------------- policy distribution groups

    public void getPolicyDistributionGroups(String[] args) {
        Collection<PolicyDistributionGroupEntity> groups = getBinding().getPolicyDistributionGroups();
        if (groups == null || groups.isEmpty()) {
            System.out.println("No policy distribution groups");
            return;
        }
        for (PolicyDistributionGroupEntity group : groups) {
            printGroup(group);
        }
    }

    private static void printGroup(PolicyDistributionGroupEntity group) {
        System.out.println(group.getName() + (group.getDescription() == null ? "" : " (" + group.getDescription() + ")"));
        if (group.getGroupDevices() != null) {
            for (PolicyDistributionGroupMemberEntity member : group.getGroupDevices()) {
                System.out.println("\tdevice id " + member.getDeviceId());
            }
        }
    }

    public void getPolicyDistributionGroup(String[] args) throws ParseException {
        parse(args);
        String name = getRequired(ConfigurationOptionBuilder.POLICY_DISTRIBUTION_GROUP_NAME);
        PolicyDistributionGroupEntity group = getBinding().getPolicyDistributionGroupByName(name);
        if (group == null) {
            throw new ParseException("Policy distribution group " + name + " not found");
        }
        printGroup(group);
    }

    /**
     * A group is added, changed or deleted by sending it, with its change status, in the general
     * topic's group list.
     */
    private void saveGroup(PolicyDistributionGroupEntity group, Integer changeStatus) {
        // The general topic is fetched fresh, and its group list is replaced by a one-element
        // list, so only this group travels with its status.
        EnterpriseGeneralTopicDTO general = getBinding().getEnterpriseGeneralTopicDTO();
        group.setChangeStatus(changeStatus);
        List<PolicyDistributionGroupEntity> groups = new ArrayList<PolicyDistributionGroupEntity>();
        groups.add(group);
        general.setPolicyDistributionGroups(groups);
        general.setPolicyDistributionGroupChanged(true);
        getBinding().setEnterpriseGeneralTopicDTO(general);
    }

    /**
     * Every name is resolved before validation, so an unknown device fails first.
     * validateDevicesForAddPolicyDistributionGroup then checks the whole list before any member is
     * built, and each member gets NEW status.
     */
    private Set<PolicyDistributionGroupMemberEntity> members(List<String> deviceNames) throws Exception {
        List<DeviceTopologyDTO> devices = new ArrayList<DeviceTopologyDTO>();
        for (String deviceName : deviceNames) {
            devices.add(getDevice(deviceName));
        }
        ConfigurationCLIUtils.validateDevicesForAddPolicyDistributionGroup(devices);
        Set<PolicyDistributionGroupMemberEntity> members = new HashSet<PolicyDistributionGroupMemberEntity>();
        for (DeviceTopologyDTO device : devices) {
            PolicyDistributionGroupMemberEntity member = new PolicyDistributionGroupMemberEntity();
            member.setDeviceId(device.getId());
            member.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            members.add(member);
        }
        return members;
    }

    public void addPolicyDistributionGroup(String[] args) throws Exception {
        parse(args);
        String name = getRequired(ConfigurationOptionBuilder.POLICY_DISTRIBUTION_GROUP_NAME);
        // Group names must be unique.
        if (getBinding().getPolicyDistributionGroupByName(name) != null) {
            throw new ParseException("Policy distribution group " + name + " already exists");
        }
        PolicyDistributionGroupEntity group = new PolicyDistributionGroupEntity();
        group.setName(name);
        group.setDescription(commandLine.getOptionValue(ConfigurationOptionBuilder.POLICY_DISTRIBUTION_GROUP_DESCRIPTION));
        // Device names come through getList, so they can be separated by commas or given as
        // separate words.
        group.setGroupDevices(members(getList(ConfigurationOptionBuilder.POLICY_DISTRIBUTION_GROUP_DEVICES)));
        saveGroup(group, DTOConstants.CHANGE_STATUS_NEW);
        System.out.println("Policy distribution group " + name + " added");
    }

    private PolicyDistributionGroupEntity findGroup(String name) throws ParseException {
        PolicyDistributionGroupEntity group = getBinding().getPolicyDistributionGroupByName(name);
        if (group == null) {
            throw new ParseException("Policy distribution group " + name + " not found");
        }
        return group;
    }

    public void deletePolicyDistributionGroup(String[] args) throws ParseException {
        parse(args);
        String name = getRequired(ConfigurationOptionBuilder.POLICY_DISTRIBUTION_GROUP_NAME);
        // The group must exist; it is sent with DELETED status through the general topic.
        saveGroup(findGroup(name), DTOConstants.CHANGE_STATUS_DELETED);
        System.out.println("Policy distribution group " + name + " deleted");
    }

    /**
     * Changes the description and adds (-addDevicesToPolicyDistributionGroup) or removes
     * (-removeDevicesFromPolicyDistributionGroup) member devices.
     */
    public void updatePolicyDistributionGroup(String[] args) throws Exception {
        parse(args);
        String name = getRequired(ConfigurationOptionBuilder.POLICY_DISTRIBUTION_GROUP_NAME);
        PolicyDistributionGroupEntity group = findGroup(name);
        if (commandLine.hasOption(ConfigurationOptionBuilder.POLICY_DISTRIBUTION_GROUP_DESCRIPTION)) {
            group.setDescription(commandLine.getOptionValue(ConfigurationOptionBuilder.POLICY_DISTRIBUTION_GROUP_DESCRIPTION));
        }
        Set<PolicyDistributionGroupMemberEntity> devices = group.getGroupDevices() == null ? new HashSet<PolicyDistributionGroupMemberEntity>()
                : new HashSet<PolicyDistributionGroupMemberEntity>(group.getGroupDevices());
        // the bean reads every member's change status; the stored ones stay as they are
        for (PolicyDistributionGroupMemberEntity member : devices) {
            member.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        }
        // Each name is resolved to a device id, and every member with that id is marked DELETED. A
        // device that is not in the group stops the command before anything is sent.
        for (String deviceName : getList(ConfigurationOptionBuilder.REMOVE_DEVICES_FROM_POLICY_DISTRIBUTION_GROUP)) {
            Integer id = getDevice(deviceName).getId();
            boolean removed = false;
            for (PolicyDistributionGroupMemberEntity member : devices) {
                if (id.equals(member.getDeviceId())) {
                    member.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    removed = true;
                }
            }
            if (!removed) {
                throw new ParseException("Device " + deviceName + " is not in group " + name);
            }
        }
        // New members are resolved and validated by members and are added, with NEW status, after
        // the removals.
        devices.addAll(members(getList(ConfigurationOptionBuilder.ADD_DEVICES_TO_POLICY_DISTRIBUTION_GROUP)));
        group.setGroupDevices(devices);
        saveGroup(group, DTOConstants.CHANGE_STATUS_UPDATED);
        System.out.println("Policy distribution group " + name + " updated");
    }

    // ---------------------------------------------------------------- data mediation output

    public void getDMOutputRecords(String[] args) {
        Collection<DmOutputBucketEntity> records = getBinding().getAllDMOutputRecords();
        if (records == null || records.isEmpty()) {
            System.out.println("No output records");
            return;
        }
        for (DmOutputBucketEntity record : records) {
            System.out.println(record.getName() + " version " + record.getVersion() + " format " + record.getFormatType());
        }
    }

    private DmOutputBucketEntity getRecord(String name) throws ParseException {
        DmOutputBucketEntity record = getBinding().getDMOutputRecordByName(name);
        if (record == null) {
            throw new ParseException("Output record " + name + " not found");
        }
        return record;
    }

    public void getDMOutputRecordDetails(String[] args) throws ParseException {
        parse(args);
        DmOutputBucketEntity record = getRecord(getRequired(ConfigurationOptionBuilder.NAME));
        System.out.println(record.getName() + " version " + record.getVersion() + " format " + record.getFormatType());
        System.out.println("Description: " + record.getDescription());
        System.out.println("Streams: " + record.getStreams() + ", cross units: " + record.getCrossUnits());
        System.out.println("CSV quotation marks: " + record.getCsvQuotationsMarks() + ", delimiter: " + record.getCsvDelimiterCharacter());
        // Fields and triggers are printed through their toString.
        print(record.getOutputFieldEntities(), "No fields");
        print(record.getTriggerEntities(), "No triggers");
    }

    public void addDMOutputRecord(String[] args) throws ParseException {
        parse(args);
        String name = getRequired(ConfigurationOptionBuilder.NAME);
        // Record names must be unique.
        if (getBinding().getDMOutputRecordByName(name) != null) {
            throw new ParseException("Output record " + name + " already exists");
        }
        DmOutputBucketEntity record = new DmOutputBucketEntity();
        record.setName(name);
        // Values, including any fields, are applied before the NEW status is set and the record is
        // sent.
        setRecordValues(record);
        record.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        getBinding().updateDMOutputRecord(record);
        System.out.println("Output record " + name + " added");
    }

    public void updateDMOutputRecord(String[] args) throws ParseException {
        parse(args);
        DmOutputBucketEntity record = getRecord(getRequired(ConfigurationOptionBuilder.NAME));
        setRecordValues(record);
        record.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        getBinding().updateDMOutputRecord(record);
        System.out.println("Output record " + record.getName() + " updated");
    }

    private void setRecordValues(DmOutputBucketEntity record) throws ParseException {
        if (commandLine.hasOption(ConfigurationOptionBuilder.DESCRIPTION)) {
            record.setDescription(commandLine.getOptionValue(ConfigurationOptionBuilder.DESCRIPTION));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.VERSION)) {
            record.setVersion(getInteger(ConfigurationOptionBuilder.VERSION));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.STREAMS)) {
            record.setStreams(getInteger(ConfigurationOptionBuilder.STREAMS));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.CROSS_UNITS)) {
            // The boolean options take the toBoolean spellings.
            record.setCrossUnits(getBoolean(ConfigurationOptionBuilder.CROSS_UNITS));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.CSV_QUOTATION_MARKS)) {
            record.setCsvQuotationsMarks(getBoolean(ConfigurationOptionBuilder.CSV_QUOTATION_MARKS));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.CSV_DELIMITER_CHAR)) {
            record.setCsvDelimiterCharacter(commandLine.getOptionValue(ConfigurationOptionBuilder.CSV_DELIMITER_CHAR));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.OUTPUT_BUCKET_CONSENT_FIELD_1)) {
            record.setConsentField1(commandLine.getOptionValue(ConfigurationOptionBuilder.OUTPUT_BUCKET_CONSENT_FIELD_1));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.OUTPUT_BUCKET_CONSENT_FIELD_2)) {
            record.setConsentField2(commandLine.getOptionValue(ConfigurationOptionBuilder.OUTPUT_BUCKET_CONSENT_FIELD_2));
        }
        // one field per -addFields, of the options given after it up to the next -addFields
        List<CommandLine.Builder> fields = new ArrayList<CommandLine.Builder>();
        // getOptions lists the options in command-line order, which is what lets each option be
        // assigned to the -addFields before it. Example: "-addFields -fieldName a -addFields
        // -fieldName b" gives two builders, holding "-fieldName a" and "-fieldName b".
        for (Option option : commandLine.getOptions()) {
            if (ConfigurationOptionBuilder.ADD_FIELDS.equals(option.getOpt())) {
                fields.add(new CommandLine.Builder());
            } else if (!fields.isEmpty()) {
                // Options that come before the first -addFields belong to the record and are
                // skipped here.
                fields.get(fields.size() - 1).addOption(option);
            }
        }
        // commandLine is swapped for each field's own line so that getRequired and the other
        // helpers read only that field's options. The finally block puts the full line back even
        // when a field fails.
        CommandLine line = commandLine;
        try {
            for (CommandLine.Builder field : fields) {
                commandLine = field.build();
                addRecordField(record);
            }
        } finally {
            commandLine = line;
        }
    }

    /**
     * -outputFields -addFields, each followed by its options: the field -fieldName, taking -sourceField of
     * the -bucketType bucket, after the record's fields; what is not given is as the client sets a new field
     * (copied, not obfuscated, exported).
     */
    private void addRecordField(DmOutputBucketEntity record) throws ParseException {
        DmOutputFieldEntity field = new DmOutputFieldEntity();
        // The field name is mandatory in each field's option group.
        field.setName(getRequired(ConfigurationOptionBuilder.FIELD_NAME));
        if (commandLine.hasOption(ConfigurationOptionBuilder.DM_BUCKET_TYPE)) {
            // Bucket types are matched by name against BucketTypeEnum, ignoring case.
            field.setSource(toEnum(BucketTypeEnum.class, ConfigurationOptionBuilder.DM_BUCKET_TYPE, getRequired(ConfigurationOptionBuilder.DM_BUCKET_TYPE)));
        }
        // The source field is optional and is null when absent.
        field.setField(commandLine.getOptionValue(ConfigurationOptionBuilder.DM_SOURCE_FIELD));
        // Without an operator option, the field copies its source.
        field.setOperator(commandLine.hasOption(ConfigurationOptionBuilder.OPERATOR)
                ? toEnum(OutputFieldOperatorEnum.class, ConfigurationOptionBuilder.OPERATOR, getRequired(ConfigurationOptionBuilder.OPERATOR)) : OutputFieldOperatorEnum.COPY);
        field.setObfuscation(commandLine.hasOption(ConfigurationOptionBuilder.OBFUSCATION)
                ? toEnum(ObfuscationEnum.class, ConfigurationOptionBuilder.OBFUSCATION, getRequired(ConfigurationOptionBuilder.OBFUSCATION)) : ObfuscationEnum.NO);
        // Export stays on unless the option says false. The three flags below stay off unless
        // their option says true.
        field.setExportEnable(!Boolean.FALSE.equals(getBoolean(ConfigurationOptionBuilder.EXPORT_ENABLE)));
        field.setPersistent(Boolean.TRUE.equals(getBoolean(ConfigurationOptionBuilder.PERSISTENT)));
        field.setExtend(Boolean.TRUE.equals(getBoolean(ConfigurationOptionBuilder.EXTENSION_MANDATORY)));
        field.setTextDecoding(Boolean.TRUE.equals(getBoolean(ConfigurationOptionBuilder.TEXT_DECODING)));
        // Appends to the record's own field set, creating one when the record has none.
        Set<DmOutputFieldEntity> fields = record.getOutputFieldEntities() == null ? new HashSet<DmOutputFieldEntity>() : record.getOutputFieldEntities();
        // The index is the field count before adding, so a record with three fields gives the new
        // one index 3. Fields added in one call thus get rising indexes in command-line order.
        field.setIndex(fields.size());
        field.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        fields.add(field);
        record.setOutputFieldEntities(fields);
        record.setOutputFieldEntitiesChanged(true);
    }

    public void deleteDMOutputRecord(String[] args) throws ParseException {
        parse(args);
        DmOutputBucketEntity record = getRecord(getRequired(ConfigurationOptionBuilder.NAME));
        // Deletion reuses updateDMOutputRecord with DELETED status.
        record.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        getBinding().updateDMOutputRecord(record);
        System.out.println("Output record " + record.getName() + " deleted");
    }

    public void getDMOutputProfiles(String[] args) {
        Collection<DmOutputProfileEntity> profiles = getBinding().getAllDmOutputProfileEntities();
        if (profiles == null || profiles.isEmpty()) {
            System.out.println("No output profiles");
            return;
        }
        for (DmOutputProfileEntity profile : profiles) {
            System.out.println(profile.getName() + " type " + profile.getType() + " version " + profile.getVersion());
        }
    }

    /**
     * Searches by exact name among all profiles fetched from the server; no match throws.
     */
    private DmOutputProfileEntity getProfile(String name) throws ParseException {
        Collection<DmOutputProfileEntity> profiles = getBinding().getAllDmOutputProfileEntities();
        if (profiles != null) {
            for (DmOutputProfileEntity profile : profiles) {
                if (name.equals(profile.getName())) {
                    return profile;
                }
            }
        }
        throw new ParseException("Output profile " + name + " not found");
    }

    public void getDMOutputProfileDetails(String[] args) throws ParseException {
        parse(args);
        DmOutputProfileEntity profile = getProfile(getRequired(ConfigurationOptionBuilder.PROFILE_NAME));
        System.out.println(profile.getName() + " type " + profile.getType() + " version " + profile.getVersion());
        System.out.println("Description: " + profile.getDescription());
        System.out.println("Escape character: " + profile.getEscapeChar());
        print(profile.getOutputBucketProfileEntities(), "No output records");
    }

    public void addDMOutputProfile(String[] args) throws ParseException {
        parse(args);
        String name = getRequired(ConfigurationOptionBuilder.PROFILE_NAME);
        // Profile names must be unique among all stored profiles.
        Collection<DmOutputProfileEntity> profiles = getBinding().getAllDmOutputProfileEntities();
        if (profiles != null) {
            for (DmOutputProfileEntity profile : profiles) {
                if (name.equals(profile.getName())) {
                    throw new ParseException("Output profile " + name + " already exists");
                }
            }
        }
        DmOutputProfileEntity profile = new DmOutputProfileEntity();
        profile.setName(name);
        profile.setDescription(commandLine.getOptionValue(ConfigurationOptionBuilder.PROFILE_DESCRIPTION));
        if (commandLine.hasOption(ConfigurationOptionBuilder.ESCAPE_CHAR)) {
            // Read untrimmed here, unlike in setDmProfileEscapeChar, which goes through
            // getRequired.
            profile.setEscapeChar(commandLine.getOptionValue(ConfigurationOptionBuilder.ESCAPE_CHAR));
        }
        profile.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        getBinding().updateDmOutputProfile(profile, false);
        System.out.println("Output profile " + name + " added");
    }

    public void updateDMOutputProfile(String[] args) throws ParseException {
        parse(args);
        DmOutputProfileEntity profile = getProfile(getRequired(ConfigurationOptionBuilder.PROFILE_NAME));
        if (commandLine.hasOption(ConfigurationOptionBuilder.PROFILE_DESCRIPTION)) {
            profile.setDescription(commandLine.getOptionValue(ConfigurationOptionBuilder.PROFILE_DESCRIPTION));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.ESCAPE_CHAR)) {
            profile.setEscapeChar(commandLine.getOptionValue(ConfigurationOptionBuilder.ESCAPE_CHAR));
        }
        profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        getBinding().updateDmOutputProfile(profile, true);
        System.out.println("Output profile " + profile.getName() + " updated");
    }

    public void deleteDMOutputProfile(String[] args) throws ParseException {
        parse(args);
        DmOutputProfileEntity profile = getProfile(getRequired(ConfigurationOptionBuilder.PROFILE_NAME));
        profile.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        getBinding().updateDmOutputProfile(profile, true);
        System.out.println("Output profile " + profile.getName() + " deleted");
    }

    public void addDMGlobalInputFilteringRuleSet(String[] args) throws ParseException, IOException {
        parse(args);
        StringBuilder xml = new StringBuilder();
        // readLines trims every line and drops blank ones before the text is rejoined with
        // newlines.
        for (String line : readLines(getRequired(ConfigurationOptionBuilder.FILE_PATH))) {
            xml.append(line).append('\n');
        }
        // The server turns the text into rule entities and the same service stores them; the file
        // is never parsed locally.
        getBinding().updateDmGlobalInputFilteringRuleEntities(getBinding().getInputFilteringRuleListFromXML(xml.toString()).getInputFilteringRuleEntities());
        System.out.println("Input filtering rules added");
    }

    public void getDMGlobalInputFilteringRule(String[] args) throws ParseException {
        parse(args);
        // A null answer prints a not-found message instead of failing.
        String xml = getBinding().getDmGlobalInputFilteringRuleXML(getRequired(ConfigurationOptionBuilder.RULE_NAME));
        System.out.println(xml == null ? "Input filtering rule not found" : xml);
    }

    public void deleteDMGlobalInputFilteringRule(String[] args) throws ParseException {
        parse(args);
        String name = getRequired(ConfigurationOptionBuilder.RULE_NAME);
        // Looked up by name first, so an unknown rule fails with a ParseException.
        com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity rule = getBinding().getDmInputFilteringRuleEntity(name);
        if (rule == null) {
            throw new ParseException("Input filtering rule " + name + " not found");
        }
        rule.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        // Sent as a one-element list with DELETED status.
        getBinding().updateDmGlobalInputFilteringRuleEntities(Collections.singletonList(rule));
        System.out.println("Input filtering rule " + name + " deleted");
    }

    // ---------------------------------------------------------------- analytics systems

    private CsSystemEntity getCsSystemEntity(String name) throws ParseException {
        // Searches all systems by exact name; no match throws.
        Collection<CsSystemEntity> systems = getBinding().getAllCSSystems();
        if (systems != null) {
            for (CsSystemEntity system : systems) {
                if (name.equals(system.getName())) {
                    return system;
                }
            }
        }
        throw new ParseException("Analytics system " + name + " not found");
    }

    public void getCsSystem(String[] args) throws ParseException {
        parse(args);
        Collection<CsSystemEntity> systems;
        // With a name, only that system is printed and an unknown name fails. Without one, every
        // system is listed.
        if (commandLine.hasOption(ConfigurationOptionBuilder.CS_SYSTEM_NAME)) {
            systems = Collections.singletonList(getCsSystemEntity(getRequired(ConfigurationOptionBuilder.CS_SYSTEM_NAME)));
        } else {
            systems = getBinding().getAllCSSystems();
        }
        if (systems == null || systems.isEmpty()) {
            System.out.println("No analytics systems");
            return;
        }
        for (CsSystemEntity system : systems) {
            System.out.println(system.getName() + ": transport " + system.getTransportMethod() + ", user " + system.getUserName()
                    + ", report mode " + system.getReportMode() + ", output profile " + system.getDmOutputProfileName());
        }
    }

    /**
     * The values given for an analytics system: -biHaGroupName (a redundant unit), -transportMethod,
     * -username, -password, -maxPendingExtractFiles and -reportMode.
     */
    private void setCsSystemValues(CsSystemEntity system) throws ParseException {
        if (commandLine.hasOption(ConfigurationOptionBuilder.BI_HA_GROUP_NAME)) {
            String groupName = getRequired(ConfigurationOptionBuilder.BI_HA_GROUP_NAME);
            Integer groupId = null;
            // The group name is matched against the redundant units. When several units share the
            // name, the last one wins.
            for (com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO unit : getBinding().getAllRedundantUnits()) {
                if (groupName.equals(unit.getName())) {
                    groupId = unit.getId();
                }
            }
            // An unknown group name fails before any value is applied to the system.
            if (groupId == null) {
                throw new ParseException("BI HA group " + groupName + " not found");
            }
            system.setBiGroupId(groupId);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.TRANSPORT_METHOD)) {
            system.setTransportMethod(getInteger(ConfigurationOptionBuilder.TRANSPORT_METHOD));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.USERNAME)) {
            system.setUserName(commandLine.getOptionValue(ConfigurationOptionBuilder.USERNAME));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.PASSWORD)) {
            // The password is passed exactly as typed.
            system.setPassword(commandLine.getOptionValue(ConfigurationOptionBuilder.PASSWORD));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SET_MAX_PENDING_EXTRACT_FILES)) {
            system.setMaxPendingFiles(getInteger(ConfigurationOptionBuilder.SET_MAX_PENDING_EXTRACT_FILES));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.CS_REPORT_MODE)) {
            system.setReportMode(commandLine.getOptionValue(ConfigurationOptionBuilder.CS_REPORT_MODE));
        }
    }

    /**
     * A system is added, changed or deleted by sending it, with its change status, in the
     * analytics-system topic.
     */
    private void saveCsSystem(CsSystemEntity system, Integer changeStatus) {
        // A new topic carries only this system, so no other system is sent.
        system.setChangeStatus(changeStatus);
        com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO topic = new com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO();
        List<CsSystemEntity> systems = new ArrayList<CsSystemEntity>();
        systems.add(system);
        topic.setCsSystems(systems);
        topic.setCsSystemsChanged(true);
        getBinding().setEnterpriseCsTopicDTO(topic);
    }

    public void createCsSystem(String[] args) throws ParseException {
        parse(args);
        String name = getRequired(ConfigurationOptionBuilder.CS_SYSTEM_NAME);
        // System names must be unique.
        Collection<CsSystemEntity> systems = getBinding().getAllCSSystems();
        if (systems != null) {
            for (CsSystemEntity system : systems) {
                if (name.equals(system.getName())) {
                    throw new ParseException("Analytics system " + name + " already exists");
                }
            }
        }
        CsSystemEntity system = new CsSystemEntity();
        system.setName(name);
        setCsSystemValues(system);
        saveCsSystem(system, DTOConstants.CHANGE_STATUS_NEW);
        System.out.println("Analytics system " + name + " created");
    }

    public void updateCsSystem(String[] args) throws ParseException {
        parse(args);
        CsSystemEntity system = getCsSystemEntity(getRequired(ConfigurationOptionBuilder.CS_SYSTEM_NAME));
        setCsSystemValues(system);
        saveCsSystem(system, DTOConstants.CHANGE_STATUS_UPDATED);
        System.out.println("Analytics system " + system.getName() + " updated");
    }

    public void deleteCsSystem(String[] args) throws ParseException {
        parse(args);
        CsSystemEntity system = getCsSystemEntity(getRequired(ConfigurationOptionBuilder.CS_SYSTEM_NAME));
        saveCsSystem(system, DTOConstants.CHANGE_STATUS_DELETED);
        System.out.println("Analytics system " + system.getName() + " deleted");
    }

    /**
     * -rtRules type:subType:instanceType:clientIp:key1:prefixLength,... added to the analytics
     * system -csSystemName names.
     */
    public void addRtFilters(String[] args) throws ParseException {
        parse(args);
        String csName = getRequired(ConfigurationOptionBuilder.CS_SYSTEM_NAME);
        List<CsRtFilterEntity> filters = new ArrayList<CsRtFilterEntity>();
        for (String rule : getList(ConfigurationOptionBuilder.CS_RT_RULES)) {
            // The -1 limit keeps trailing empty parts, so "T:S:::k:" still has six parts, with
            // empty instance type, client address and prefix length.
            String[] parts = rule.split(":", -1);
            if (parts.length != 6) {
                throw new ParseException("A rule is type:subType:instanceType:clientIp:key1:prefixLength: " + rule);
            }
            CsRtFilterEntity filter = new CsRtFilterEntity();
            // Type and subtype are enum names, matched ignoring case.
            filter.setRuleType(toEnum(CsRtFilterEntity.CsRtFilterType.class, ConfigurationOptionBuilder.CS_RT_RULES, parts[0]));
            filter.setRuleSubType(toEnum(CsRtFilterEntity.CsRtFilterSubType.class, ConfigurationOptionBuilder.CS_RT_RULES, parts[1]));
            try {
                // An empty instance type or prefix length is sent as null; any other value must be
                // an integer.
                filter.setInstanceType(parts[2].length() == 0 ? null : Integer.valueOf(parts[2]));
                filter.setPrefixLengthKey2(parts[5].length() == 0 ? null : Integer.valueOf(parts[5]));
            } catch (NumberFormatException e) {
                throw new ParseException("Instance type and prefix length must be numbers: " + rule);
            }
            filter.setClientIpAddress(parts[3]);
            filter.setInstanceKey1(parts[4]);
            filters.add(filter);
        }
        // The rule option must give at least one rule.
        if (filters.isEmpty()) {
            throw new ParseException("Missing mandatory option -" + ConfigurationOptionBuilder.CS_RT_RULES);
        }
        // The service's result is printed as it is returned.
        System.out.println("Result: " + getBinding().addRtFilters(csName, filters));
    }

    public void removeRtFilters(String[] args) throws ParseException {
        parse(args);
        String csName = getRequired(ConfigurationOptionBuilder.CS_SYSTEM_NAME);
        List<Integer> ids = new ArrayList<Integer>();
        // Each id must be numeric, and one bad id fails the whole command before anything is sent.
        for (String id : getList(ConfigurationOptionBuilder.CS_RT_RULE_IDS)) {
            try {
                ids.add(Integer.valueOf(id));
            } catch (NumberFormatException e) {
                throw new ParseException("Option -" + ConfigurationOptionBuilder.CS_RT_RULE_IDS + " takes rule ids: " + id);
            }
        }
        if (ids.isEmpty()) {
            throw new ParseException("Missing mandatory option -" + ConfigurationOptionBuilder.CS_RT_RULE_IDS);
        }
        System.out.println("Result: " + getBinding().removeRtFilters(csName, ids));
    }

    // ---------------------------------------------------------------- facebook traffic control

    public void getFacebookTrafficControlDTO(String[] args) {
        com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO dto = getBinding().getFacebookTrafficControlDTO();
        System.out.println("Vendor: " + dto.getVendorID());
        System.out.println("Carrier: " + dto.getCarrierID());
        System.out.println("API URL: " + dto.getFacebookApiUrl());
        System.out.println("Periodic update: " + dto.isPeriodicUpdate() + ", report: " + dto.isReport());
    }

    public void updateFacebookTrafficControlDTO(String[] args) throws ParseException {
        parse(args);
        com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO dto = getBinding().getFacebookTrafficControlDTO();
        // Only the options given are applied. The password, carrier and API URL also get changed
        // flags.
        if (commandLine.hasOption(ConfigurationOptionBuilder.VENDOR_PASSWORD)) {
            dto.setVendorPassword(commandLine.getOptionValue(ConfigurationOptionBuilder.VENDOR_PASSWORD));
            dto.setVendorPasswordChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.CARRIER_ID)) {
            dto.setCarrierID(commandLine.getOptionValue(ConfigurationOptionBuilder.CARRIER_ID));
            dto.setCarrierIDChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.FACEBOOK_API_URL)) {
            dto.setFacebookApiUrl(commandLine.getOptionValue(ConfigurationOptionBuilder.FACEBOOK_API_URL));
            dto.setFacebookApiUrlChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.PERIODIC_UPDATE)) {
            // The two switches take the toBoolean spellings.
            dto.setPeriodicUpdate(getBoolean(ConfigurationOptionBuilder.PERIODIC_UPDATE));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.REPORT)) {
            dto.setReport(getBoolean(ConfigurationOptionBuilder.REPORT));
        }
        // The DTO is sent on every call.
        getBinding().updateFacebookTrafficControlDTO(dto);
        System.out.println("Traffic control configuration set");
    }

    public void getFacebookRevisionConfigurationDTO(String[] args) throws ParseException {
        parse(args);
        System.out.println(getBinding().getFacebookRevisionConfiguration(getRequired(ConfigurationOptionBuilder.REVISION_CATEGORY)));
    }

    /**
     * Deploys the revision the server holds for -category; with -revision_id it must be that
     * revision.
     */
    public void updateDeployedFacebookRevision(String[] args) throws ParseException {
        parse(args);
        String category = getRequired(ConfigurationOptionBuilder.REVISION_CATEGORY);
        com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookRevisionConfigurationDTO configuration = getBinding()
                .getFacebookRevisionConfiguration(category);
        // A missing configuration and a configuration without a revision are both reported as no
        // revision.
        com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity revision = configuration == null ? null : configuration.getFbRevision();
        if (revision == null) {
            throw new ParseException("No revision for category " + category);
        }
        String revisionId = commandLine.getOptionValue(ConfigurationOptionBuilder.REVISION_ID);
        // The revision id option is a guard: deployment goes ahead only when it names the revision
        // the server holds, compared as exact text.
        if (revisionId != null && !revisionId.equals(revision.getRevisionID())) {
            throw new ParseException("The revision of category " + category + " is " + revision.getRevisionID() + ", not " + revisionId);
        }
        // The revision the service returns is the one printed.
        revision = getBinding().updateDeployedFacebookRevision(revision);
        System.out.println("Deployed revision " + revision.getRevisionID() + " of " + category);
    }

    public void setFacebookPollingTimeInterval(String[] args) throws ParseException {
        parse(args);
        // The interval must be present and numeric.
        getBinding().setFacebookPollingTimeInterval(getRequiredInteger(ConfigurationOptionBuilder.POLLING_TIME_INTERVAL));
        System.out.println("Polling time interval set");
    }

    // ---------------------------------------------------------------- NPP accounts and users

    private com.brivilio.nms.npp.dto.NppAccountDTO getNppAccount(String name) throws ParseException {
        com.brivilio.nms.npp.dto.NppAccountDTO account = getBinding().getNppAccountByName(name);
        if (account == null) {
            throw new ParseException("Account " + name + " not found");
        }
        return account;
    }

    private void setNppAccountValues(com.brivilio.nms.npp.dto.NppAccountDTO account) throws ParseException {
        if (commandLine.hasOption(ConfigurationOptionBuilder.NPP_ACCOUNT_DESCRIPTION)) {
            account.setDescription(commandLine.getOptionValue(ConfigurationOptionBuilder.NPP_ACCOUNT_DESCRIPTION));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.NPP_ACCOUNT_MAX_VC)) {
            // The max VC option sets the account's maxRules.
            account.setMaxRules(getInteger(ConfigurationOptionBuilder.NPP_ACCOUNT_MAX_VC));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.NPP_ACCOUNT_EMAIL)) {
            account.setEmail(commandLine.getOptionValue(ConfigurationOptionBuilder.NPP_ACCOUNT_EMAIL));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.NPP_ACCOUNT_ADMIN)) {
            account.setAdmin(getInteger(ConfigurationOptionBuilder.NPP_ACCOUNT_ADMIN));
        }
    }

    public void addNppAcount(String[] args) throws ParseException {
        parse(args);
        com.brivilio.nms.npp.dto.NppAccountDTO account = new com.brivilio.nms.npp.dto.NppAccountDTO();
        // Only the name is mandatory for a new account; the other values are set when given.
        account.setName(getRequired(ConfigurationOptionBuilder.NPP_ACCOUNT_NAME));
        setNppAccountValues(account);
        account.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        getBinding().addNppAccount(account);
        System.out.println("Account " + account.getName() + " added");
    }

    public void updateNppAcount(String[] args) throws ParseException {
        parse(args);
        com.brivilio.nms.npp.dto.NppAccountDTO account = getNppAccount(getRequired(ConfigurationOptionBuilder.NPP_ACCOUNT_NAME));
        setNppAccountValues(account);
        account.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        getBinding().updateNppAccount(account);
        System.out.println("Account " + account.getName() + " updated");
    }

    public void removeNppAcount(String[] args) throws ParseException {
        parse(args);
        com.brivilio.nms.npp.dto.NppAccountDTO account = getNppAccount(getRequired(ConfigurationOptionBuilder.NPP_ACCOUNT_NAME));
        account.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        // Removal goes through a list call, here holding the single account.
        getBinding().removeNppAccounts(new ArrayList<com.brivilio.nms.npp.dto.NppAccountDTO>(Collections.singletonList(account)));
        System.out.println("Account " + account.getName() + " deleted");
    }

    /**
     * Accepts either a UserRole constant name, in any case, or the role's id written as digits,
     * and returns the id.
     */
    private static Integer toRole(String role) throws ParseException {
        for (UserRole userRole : UserRole.values()) {
            if (userRole.name().equalsIgnoreCase(role) || String.valueOf(userRole.getId()).equals(role)) {
                return userRole.getId();
            }
        }
        throw new ParseException("Option -" + ConfigurationOptionBuilder.USER_ROLE + " must be one of " + Arrays.toString(UserRole.values()) + ": " + role);
    }

    /**
     * As the users dialog does: only the hash of a password is sent, and a new password clears
     * the initial-password flag.
     */
    private void setUserValues(SystemUserDTO user) throws ParseException {
        if (commandLine.hasOption(ConfigurationOptionBuilder.PASSWORD)) {
            // Only the hash produced by the client security manager is stored on the DTO.
            user.setPassword(SecurityUtils.getClientSecurityManager().hash(commandLine.getOptionValue(ConfigurationOptionBuilder.PASSWORD)));
            user.setPasswordInit(false);
            // The change time is set only together with a new password.
            user.setLastChange(new java.sql.Timestamp(System.currentTimeMillis()));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.USER_ROLE)) {
            user.setRole(toRole(commandLine.getOptionValue(ConfigurationOptionBuilder.USER_ROLE)));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.EMAIL)) {
            user.setEmail(commandLine.getOptionValue(ConfigurationOptionBuilder.EMAIL));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.PHONE)) {
            user.setPhone(commandLine.getOptionValue(ConfigurationOptionBuilder.PHONE));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.DESCRIPTION)) {
            user.setDescription(commandLine.getOptionValue(ConfigurationOptionBuilder.DESCRIPTION));
        }
    }

    private SystemUserDTO getUser(String name) throws ParseException {
        SystemUserDTO user = getBinding().getUserByName(name);
        if (user == null) {
            throw new ParseException("User " + name + " not found");
        }
        return user;
    }

    public void addUser(String[] args) throws ParseException {
        parse(args);
        SystemUserDTO user = new SystemUserDTO();
        user.setName(getRequired(ConfigurationOptionBuilder.NPP_USER_NAME));
        // Password and role are checked as mandatory first. setUserValues on its own would simply
        // skip them when absent.
        getRequired(ConfigurationOptionBuilder.PASSWORD);
        getRequired(ConfigurationOptionBuilder.USER_ROLE);
        setUserValues(user);
        // The service returns the stored user, whose name is then printed.
        user = getBinding().addUser(user);
        System.out.println("User " + user.getName() + " added");
    }

    public void updateUser(String[] args) throws ParseException {
        parse(args);
        SystemUserDTO user = getUser(getRequired(ConfigurationOptionBuilder.NPP_USER_NAME));
        setUserValues(user);
        getBinding().updateUser(user);
        System.out.println("User " + user.getName() + " updated");
    }

    public void deleteUser(String[] args) throws ParseException {
        parse(args);
        SystemUserDTO user = getUser(getRequired(ConfigurationOptionBuilder.NPP_USER_NAME));
        // The user is deleted by id, after the name lookup has confirmed the user exists.
        getBinding().deleteUser(user.getId());
        System.out.println("User " + user.getName() + " deleted");
    }

    public void getUsers(String[] args) {
        Collection<SystemUserDTO> users = getBinding().getUsers();
        if (users == null || users.isEmpty()) {
            System.out.println("No users");
            return;
        }
        for (SystemUserDTO user : users) {
            // The numeric role is turned back into a UserRole for display, and blocked users are
            // flagged.
            System.out.println(user.getName() + " role=" + UserRole.getUserRole(user.getRole()) + (user.getEmail() == null ? "" : " email=" + user.getEmail())
                    + (user.isBlocked() ? " blocked" : ""));
        }
    }

    // ---------------------------------------------------------------- asymmetry groups

    /**
     * A group of the devices -addAsymDevices (or the lines of -addAsymDevicesFile) name, each as
     * DEVICE:asymmetricEnable:dqosEnable with TRUE/FALSE values.
     */
    public void createAsymGroup(String[] args) throws ParseException, IOException {
        parse(args);
        String name = getRequired(ConfigurationOptionBuilder.ASYM_GROUP_NAME);
        // Group names must be unique, and the check runs before any device is resolved.
        if (getBinding().getGroupByName(name) != null) {
            throw new ParseException("Asymmetry group " + name + " already exists");
        }
        List<String> definitions = new ArrayList<String>();
        // A devices file takes precedence. Without one, the devices option is mandatory.
        if (commandLine.hasOption(ConfigurationOptionBuilder.ADD_ASYM_DEVICES_FILE)) {
            definitions.addAll(readLines(getRequired(ConfigurationOptionBuilder.ADD_ASYM_DEVICES_FILE)));
        } else {
            // Definitions in the option are separated by ';', as in "d1:true:off;d2:false:on".
            definitions.addAll(Arrays.asList(getRequired(ConfigurationOptionBuilder.ADD_ASYM_DEVICES).split(";")));
        }
        List<AsymDeviceDTO> devices = new ArrayList<AsymDeviceDTO>();
        for (String definition : definitions) {
            // Each definition must have exactly three ':'-separated parts. For example,
            // "d1:true:off" gives asymmetric 1 and dqos 0.
            String[] parts = definition.trim().split(":");
            if (parts.length != 3) {
                throw new ParseException("A device is <DEVICE NAME>:<Asymmetric Enable>:<DQOS Enable>: " + definition);
            }
            // The device name is resolved on the server, and its id, name and address are copied
            // into the group entry.
            DeviceTopologyDTO device = getDevice(parts[0]);
            AsymDeviceDTO asymDevice = new AsymDeviceDTO();
            asymDevice.setDevId(device.getId());
            asymDevice.setName(device.getUiName());
            asymDevice.setAsymNetAddr(device.getNetAddress());
            asymDevice.setAsymEnable(toBoolean(ConfigurationOptionBuilder.ADD_ASYM_DEVICES, parts[1]) ? 1 : 0);
            asymDevice.setdQoSEnable(toBoolean(ConfigurationOptionBuilder.ADD_ASYM_DEVICES, parts[2]) ? 1 : 0);
            devices.add(asymDevice);
        }
        AsymGroupDTO group = new AsymGroupDTO();
        // The group id comes from the server's next-id call before the group is created.
        group.setAsymGroupId(getBinding().getNextAsymGroupId());
        group.setName(name);
        group.setDescription(commandLine.getOptionValue(ConfigurationOptionBuilder.ASYM_GROUP_DESC));
        Boolean healthCheck = getBoolean(ConfigurationOptionBuilder.HEALTH_CHECK);
        // Health check is 1 only when the option says true; absent or false gives 0.
        group.setHealthCheckEnable(healthCheck != null && healthCheck ? 1 : 0);
        group.setDevices(devices);
        getBinding().createAsymGroups(Collections.singletonList(group));
        System.out.println("Asymmetry group " + name + " created");
    }

    public void deleteAsymGroup(String[] args) throws ParseException {
        parse(args);
        String name = getRequired(ConfigurationOptionBuilder.ASYM_GROUP_NAME);
        AsymGroupDTO group = getBinding().getGroupByName(name);
        if (group == null) {
            throw new ParseException("Asymmetry group " + name + " not found");
        }
        getBinding().deleteGroups(Collections.singletonList(group));
        System.out.println("Asymmetry group " + name + " deleted");
    }

    public void getAsymGroups(String[] args) {
        Collection<AsymGroupDTO> groups = getBinding().getAsymGroups();
        if (groups == null || groups.isEmpty()) {
            System.out.println("No asymmetry groups");
            return;
        }
        for (AsymGroupDTO group : groups) {
            System.out.println(group.getName() + (group.getDescription() == null ? "" : " (" + group.getDescription() + ")") + " health check "
                    + group.getHealthCheckEnable());
            if (group.getDevices() != null) {
                for (AsymDeviceDTO device : group.getDevices()) {
                    System.out.println("\t" + device.getName() + " asymmetric " + device.getAsymEnable() + " dqos " + device.getdQoSEnable());
                }
            }
        }
    }

    // ---------------------------------------------------------------- websafe users and lists

    private WebSafeUserEntity getWebSafeUser(String name) throws ParseException {
        WebSafeUserEntity user = getBinding().getWebSafeUserByName(name);
        if (user == null) {
            throw new ParseException("Websafe user " + name + " not found");
        }
        return user;
    }

    private void setWebSafeUserValues(WebSafeUserEntity user) throws ParseException {
        if (commandLine.hasOption(ConfigurationOptionBuilder.PASSWORD)) {
            user.setPassword(commandLine.getOptionValue(ConfigurationOptionBuilder.PASSWORD));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.USER_ROLE)) {
            // Here the role is a plain number, unlike system users, whose role goes through
            // toRole.
            user.setRole(getInteger(ConfigurationOptionBuilder.USER_ROLE));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.EMAIL)) {
            user.setEmail(commandLine.getOptionValue(ConfigurationOptionBuilder.EMAIL));
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.DESCRIPTION)) {
            user.setDescription(commandLine.getOptionValue(ConfigurationOptionBuilder.DESCRIPTION));
        }
    }

    public void addWebSafeUser(String[] args) throws ParseException {
        parse(args);
        WebSafeUserEntity user = new WebSafeUserEntity();
        user.setName(getRequired(ConfigurationOptionBuilder.NPP_USER_NAME));
        // The password is checked as mandatory for a new user.
        getRequired(ConfigurationOptionBuilder.PASSWORD);
        setWebSafeUserValues(user);
        getBinding().addWebSafeUser(user);
        System.out.println("Websafe user added");
    }

    public void updateWebSafeUser(String[] args) throws ParseException {
        parse(args);
        WebSafeUserEntity user = getWebSafeUser(getRequired(ConfigurationOptionBuilder.NPP_USER_NAME));
        setWebSafeUserValues(user);
        getBinding().updateWebSafeUser(user);
        System.out.println("Websafe user updated");
    }

    public void deleteWebSafeUser(String[] args) throws ParseException {
        parse(args);
        String name = getRequired(ConfigurationOptionBuilder.NPP_USER_NAME);
        // The name is resolved to an id first, so an unknown name fails.
        Integer id = getBinding().getWebSafeUserIdByName(name);
        if (id == null) {
            throw new ParseException("Websafe user " + name + " not found");
        }
        getBinding().deleteWebSafeUser(id);
        System.out.println("Websafe user deleted");
    }

    public void getWebSafeUsers(String[] args) {
        Collection<WebSafeUserEntity> users = getBinding().getWebSafeUsers();
        if (users == null || users.isEmpty()) {
            System.out.println("No websafe users");
            return;
        }
        for (WebSafeUserEntity user : users) {
            printWebSafeUser(user);
        }
    }

    private static void printWebSafeUser(WebSafeUserEntity user) {
        System.out.println(user.getName() + " role=" + user.getRole() + (user.getEmail() == null ? "" : " email=" + user.getEmail()));
    }

    public void getWebSafeAuthenticatedUser(String[] args) throws ParseException {
        parse(args);
        WebSafeUserEntity user = getBinding().getWebSafeAuthenticatedUser(getRequired(ConfigurationOptionBuilder.NPP_USER_NAME),
                getRequired(ConfigurationOptionBuilder.PASSWORD));
        // A null result means the name and password were not accepted.
        if (user == null) {
            throw new ParseException("Authentication failed");
        }
        printWebSafeUser(user);
    }

    private static void printRows(Collection<WebSafeRowDTO> rows) {
        if (rows == null || rows.isEmpty()) {
            System.out.println("The list is empty");
            return;
        }
        for (WebSafeRowDTO row : rows) {
            // Printed as comma-separated url, action, category and expiration.
            System.out.println(row.getUrl() + "," + row.getAction() + "," + row.getCategoryName() + "," + row.getExpirationDateStr());
        }
    }

    public void getBlackList(String[] args) throws ParseException {
        parse(args);
        printRows(getBinding().getBlackList(getRequired(ConfigurationOptionBuilder.WEB_SAVE_FILTER)));
    }

    public void getWhiteList(String[] args) throws ParseException {
        parse(args);
        printRows(getBinding().getWhiteList(getRequired(ConfigurationOptionBuilder.WEB_SAVE_FILTER)));
    }

    /**
     * The lines of -filename, each url[,action[,category]], as the rows of the list.
     */
    private List<WebSafeRowDTO> readRows() throws ParseException, IOException {
        List<WebSafeRowDTO> rows = new ArrayList<WebSafeRowDTO>();
        // Row numbers start at 1 and follow the file's non-blank lines, because readLines drops
        // blank ones.
        long rowNumber = 0;
        for (String line : readLines(getRequired(ConfigurationOptionBuilder.FILE_NAME_OPTION))) {
            // Example: "site,block,cat" gives url, action and category, while "site" alone sets
            // only the url.
            String[] parts = line.split(",");
            WebSafeRowDTO row = new WebSafeRowDTO();
            row.setRowNumber(++rowNumber);
            row.setUrl(parts[0].trim());
            if (parts.length > 1) {
                row.setAction(parts[1].trim());
            }
            if (parts.length > 2) {
                row.setCategoryName(parts[2].trim());
            }
            // When given, the same expiration text is set on every row.
            if (commandLine.hasOption(ConfigurationOptionBuilder.WEB_SAFE_EXP_DATE)) {
                row.setExpirationDateStr(commandLine.getOptionValue(ConfigurationOptionBuilder.WEB_SAFE_EXP_DATE));
            }
            rows.add(row);
        }
        return rows;
    }

    public void saveBlackList(String[] args) throws ParseException, IOException {
        parse(args);
        // The rows the service returns are printed.
        printRows(getBinding().saveBlackList(readRows(), getRequired(ConfigurationOptionBuilder.WEB_SAVE_FILTER)));
    }

    public void saveWhiteList(String[] args) throws ParseException, IOException {
        parse(args);
        printRows(getBinding().saveWhiteList(readRows(), getRequired(ConfigurationOptionBuilder.WEB_SAVE_FILTER)));
    }

    public void getBlackListCategories() {
        Collection<BlackListCategoryDTO> categories = getBinding().getBlackListCategories();
        if (categories == null || categories.isEmpty()) {
            System.out.println("No black list categories");
            return;
        }
        for (BlackListCategoryDTO category : categories) {
            System.out.println(category.getName() + " " + category.getAction() + (category.getRedirectUrl() == null ? "" : " " + category.getRedirectUrl()));
        }
    }

    /**
     * -name categories added to the black list categories.
     */
    public void addBlackListCategories(String[] args) throws ParseException {
        parse(args);
        // The stored categories are sent back with the new ones appended.
        List<BlackListCategoryDTO> categories = new ArrayList<BlackListCategoryDTO>(getBinding().getBlackListCategories());
        // Category names come through getList, so several may be given at once.
        for (String name : getList(ConfigurationOptionBuilder.NAME)) {
            BlackListCategoryDTO category = new BlackListCategoryDTO();
            category.setName(name);
            categories.add(category);
        }
        getBinding().saveBlackListCategories(categories);
        System.out.println("Black list categories saved");
    }

    /**
     * Reads the import file -filename as a -listType (BLACK_LIST/WHITE_LIST) list; black-list
     * entries without their own expiration get -expDate (dd/MM/yyyy), none when it is not given.
     */
    public void loadWebSafeImportFile(String[] args) throws ParseException, IOException {
        parse(args);
        com.brivilio.nms.websafe.dto.OperatorSource source = toEnum(com.brivilio.nms.websafe.dto.OperatorSource.class,
                ConfigurationOptionBuilder.WEB_SAVE_LIST_TYPE_FILE, getRequired(ConfigurationOptionBuilder.WEB_SAVE_LIST_TYPE_FILE));
        // Stays 0 when no date is given. Otherwise the date's milliseconds since the epoch, read
        // in the default time zone, are sent.
        long expDate = 0;
        if (commandLine.hasOption(ConfigurationOptionBuilder.WEB_SAFE_EXP_DATE)) {
            try {
                expDate = new SimpleDateFormat("dd/MM/yyyy").parse(getRequired(ConfigurationOptionBuilder.WEB_SAFE_EXP_DATE)).getTime();
            } catch (java.text.ParseException e) {
                throw new ParseException("Option -" + ConfigurationOptionBuilder.WEB_SAFE_EXP_DATE + " must be a date dd/MM/yyyy");
            }
        }
        // The file's lines go to the server trimmed and without blank lines.
        printRows(getBinding().loadWebSafeImportFile(readLines(getRequired(ConfigurationOptionBuilder.FILE_NAME_OPTION)), expDate, source));
    }

    public void setWebSafeBlackListDateTime(String[] args) throws ParseException {
        parse(args);
        // The format text is stored as the string value of WebSafe's black_list_date_time_format
        // parameter.
        ParameterDTO parameter = getBinding().getParameter("WebSafe", "black_list_date_time_format");
        parameter.setStrVal(getRequired(ConfigurationOptionBuilder.SET_WEBSAFE_DATE_TIME_OPTION));
        getBinding().setParameters(parameter);
        System.out.println("Date time format set");
    }

    public void setHttpMonitoring(String[] args) throws ParseException {
        parse(args);
        // Every call ends in this exception after parsing, so the CLI shows the message and its
        // help.
        throw new ParseException("-" + ConfigurationOptionBuilder.SET_HTTP_MONITORING + " is not offered by the server");
    }

    // ---------------------------------------------------------------- identifiers, snmp v3, remote NX

    /**
     * -add and -delete identifier names; -list_all prints them.
     */
    public void setNetworkDomainIdentifierNames(String[] args) throws ParseException {
        parse(args);
        List<String> current = new ArrayList<String>();
        Collection<com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity> identifiers = getBinding().getNetworkDomainIdentifierNames();
        if (identifiers != null) {
            for (com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity identifier : identifiers) {
                current.add(identifier.getName());
            }
        }
        // Listing returns before any change is made, even when add or delete options were also
        // given.
        if (commandLine.hasOption(ConfigurationOptionBuilder.LIST_ALL)) {
            print(current, "No identifiers");
            return;
        }
        // Changes are made on a copy, so the service gets both the stored names and the wanted
        // names.
        List<String> updated = new ArrayList<String>(current);
        for (String name : getList(ConfigurationOptionBuilder.DELETE)) {
            // Deleting a name that is not stored fails before anything is sent.
            if (!updated.remove(name)) {
                throw new ParseException("Identifier " + name + " not found");
            }
        }
        for (String name : getList(ConfigurationOptionBuilder.ADD)) {
            // A name that is already present is skipped, so repeating it does not duplicate it.
            if (!updated.contains(name)) {
                updated.add(name);
            }
        }
        // The service gets the old and new lists and returns the resulting names, which are
        // printed.
        print(getBinding().saveNetworkDomainIdentifierNames(current, updated), "No identifiers");
    }

    public void setSnmpClientUser(String[] args) throws ParseException {
        parse(args);
        EnterpriseSnmpTopicDTO snmp = getBinding().getEnterpriseSnmpTopicDTO();
        // The security name is mandatory; each other v3 value changes only when its option is
        // given.
        snmp.setSecurityName(getRequired(ConfigurationOptionBuilder.SNMPV3_SECURITY_NAME));
        snmp.setSecurityNameChanged(true);
        if (commandLine.hasOption(ConfigurationOptionBuilder.SNMPV3_SECURITY_LEVEL)) {
            snmp.setSecurityLevel(getInteger(ConfigurationOptionBuilder.SNMPV3_SECURITY_LEVEL));
            snmp.setSecurityLevelChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SNMPV3_AUTH_PASS)) {
            snmp.setAuthenticationPassphrase(commandLine.getOptionValue(ConfigurationOptionBuilder.SNMPV3_AUTH_PASS));
            snmp.setAuthenticationPassphraseChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SNMPV3_ENC_PASS)) {
            snmp.setPrivacyPassphrase(commandLine.getOptionValue(ConfigurationOptionBuilder.SNMPV3_ENC_PASS));
            snmp.setPrivacyPassphraseChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SNMPV3_AUTH_PROTOCOL)) {
            snmp.setAuthenticationProtocol(getInteger(ConfigurationOptionBuilder.SNMPV3_AUTH_PROTOCOL));
            snmp.setAuthenticationProtocolChanged(true);
        }
        if (commandLine.hasOption(ConfigurationOptionBuilder.SNMPV3_PRIV_PROTOCOL)) {
            snmp.setPrivacyProtocol(getInteger(ConfigurationOptionBuilder.SNMPV3_PRIV_PROTOCOL));
            snmp.setPrivacyProtocolChanged(true);
        }
        getBinding().setEnterpriseSnmpTopicDTO(snmp);
        System.out.println("SNMPv3 client user set");
    }

    /**
     * -remote_nxs name:address:user:password[:ssl] ...
     */
    private List<com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity> readRemoteNxs(boolean full) throws ParseException {
        List<com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity> result = new ArrayList<com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity>();
        for (String definition : getList(ConfigurationOptionBuilder.REMOTE_NXS)) {
            // Splits at every ':' and drops trailing empty parts. For example, "r1:h:u:p:true"
            // gives ssl 1, while "r1:h:u:" has only three parts.
            String[] parts = definition.split(":");
            // Adds and updates need at least name, address, user and password; deletions use only
            // the name.
            if (full && parts.length < 4) {
                throw new ParseException("A remote NX is name:address:user:password[:ssl]: " + definition);
            }
            com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity remoteNx = new com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity();
            remoteNx.setName(parts[0]);
            if (parts.length > 1) {
                remoteNx.setNetAddress(parts[1]);
            }
            // User and password are set only as a pair, when at least four parts exist.
            if (parts.length > 3) {
                remoteNx.setUserName(parts[2]);
                remoteNx.setPassword(parts[3]);
            }
            if (parts.length > 4) {
                remoteNx.setSsl(toBoolean(ConfigurationOptionBuilder.REMOTE_NXS, parts[4]) ? 1 : 0);
            }
            result.add(remoteNx);
        }
        // At least one definition must be given.
        if (result.isEmpty()) {
            throw new ParseException("Missing mandatory option -" + ConfigurationOptionBuilder.REMOTE_NXS);
        }
        return result;
    }

    public void addRemoteNxs(String[] args) throws ParseException {
        parse(args);
        List<com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity> remoteNxs = readRemoteNxs(true);
        for (com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity remoteNx : remoteNxs) {
            remoteNx.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        }
        // The list the server returns is printed.
        print(getBinding().modifyRemoteNxs(remoteNxs), "No remote NX added");
    }

    public void updateRemoteNxs(String[] args) throws ParseException {
        parse(args);
        List<com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity> remoteNxs = readRemoteNxs(true);
        for (com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity remoteNx : remoteNxs) {
            remoteNx.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        print(getBinding().modifyRemoteNxs(remoteNxs), "No remote NX updated");
    }

    public void deleteRemoteNxs(String[] args) throws ParseException {
        parse(args);
        List<String> names = new ArrayList<String>();
        for (com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity remoteNx : readRemoteNxs(false)) {
            names.add(remoteNx.getName());
        }
        // The names are looked up on the server. If fewer entities come back than names were
        // given, the command fails and nothing is deleted.
        Collection<com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity> remoteNxs = getBinding().getRemoteNxsByNames(names);
        if (remoteNxs == null || remoteNxs.size() != names.size()) {
            throw new ParseException("Not all of " + names + " are defined");
        }
        for (com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity remoteNx : remoteNxs) {
            remoteNx.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        }
        getBinding().modifyRemoteNxs(remoteNxs);
        System.out.println("Remote NX deleted");
    }
}
