/*
 * Turns the arguments of a policy command-line call into a command name, a map of raw option
 * values, and filled policy DTOs and charging-rule entities, using Apache Commons CLI. The
 * constructor parses the arguments against the shared PolicyOptionBuilder options, copies
 * non-command option values into params, then resolves every catalog name on the line in one call
 * through binding. Later parse methods read ids from that resolved array, so they work only after
 * construction succeeds. Parse or resolution failures print help and end the process with status
 * 1, while bad values met inside the parse methods throw PolicyException carrying a return code.
 */
package com.brivilio.nms.webservices.cli.policy;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleActionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleConditionEntity;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Each instance wraps exactly one parsed command line; every public method reads the commandLine,
 * params and identifiers fixed by the constructor, so one instance is needed per argument array.
 */
public class PolicyCLIParser {

    /**
     * Option definitions taken from the builder singleton; they decide which names the parser
     * accepts and whether each takes a value.
     */
    private Options options;
    /**
     * Static, so every constructor writes the same singleton into it and all instances share it;
     * printAndExit fetches the singleton again rather than reading this field.
     */
    private static PolicyOptionBuilder policyOptionBuilder;
    /**
     * Stays null until parseCommand picks a command.
     */
    private String command = null;
    CommandLineParser parser;
    CommandLine commandLine;
    /**
     * Maps each given non-command option name to its first value; built by parseAllParams and read
     * by getParam, getParams and parseActionForRule.
     */
    Hashtable params = null;
    /**
     * Catalog type and name pairs after binding has resolved them, so each entry carries an id; an
     * empty array when the line names no catalogs, and the sole source getIdForName searches.
     */
    CatalogIdentifier identifiers[] = null;
    /**
     * Remote service used for catalog name resolution, feature-toggle parameters, device and
     * feature checks, and service-plan and charging-plan lookups.
     */
    WsNxServices binding;

    /**
     * Steps run in a fixed order: parse the arguments, build params, then resolve catalog names;
     * resolution must come last because it reads commandLine, and every parse method that turns a
     * catalog name into an id depends on the identifiers it fills.
     */
    public PolicyCLIParser(String[] args, WsNxServices binding) {
        policyOptionBuilder = PolicyOptionBuilder.getInstance();
        options = policyOptionBuilder.getOptions();
        this.binding = binding;
        parser = new GnuParser();
        try {
            // GnuParser accepts options with a single leading dash and long names, matching the
            // option names checked throughout this class.
            commandLine = parser.parse(options, args);
            parseAllParams();
            resolveNames();
        } catch (ParseException e) {
            // A ParseException here, such as an unknown option or a missing required value, ends
            // the process before params or identifiers exist.
            printAndExit("PolicyCLIParser init failed");
        }

    }

    /**
     * The args parameter is not read; the choice comes from the command line parsed in the
     * constructor. Options are tested in a fixed order and the first one present wins, so a line
     * carrying both listTube and deleteTube yields "listTube". The chosen name is also kept in the
     * command field.
     */
    public String parseCommand(String[] args) throws ParseException {
        if (commandLine.hasOption("listTube"))
            command = "listTube";

        else if (commandLine.hasOption("listPolicy"))
            command = "listPolicy";
        else if (commandLine.hasOption("deleteTube"))
            command = "deleteTube";
        else if (commandLine.hasOption("updateTube"))
            command = "updateTube";
        else if (commandLine.hasOption("deleteFilter"))
            command = "deleteFilter";
        else if (commandLine.hasOption("deleteAlarm"))
            command = "deleteAlarm";
        else if (commandLine.hasOption("deleteAlarm"))
            command = "deleteAlarm";
        else if (commandLine.hasOption("addTube"))
            command = "addTube";
        else if (commandLine.hasOption("addFilter"))
            command = "addFilter";
        else if (commandLine.hasOption("addFilters"))
            command = "addFilters";
        else if (commandLine.hasOption("addAlarm"))
            command = "addAlarm";
        else if (commandLine.hasOption("updateVCQosMultiple")) {
            command = "updateVCQosMultiple";
        }
        else if (commandLine.hasOption("distributePolicy")) {
            command = "distributePolicy";
        }
        else if (commandLine.hasOption("addServicePlanTube")) {
            command = "addServicePlanTube";
        }
        else if (commandLine.hasOption("addTubes")) {
            command = "addTubes";
        }
        else if (commandLine.hasOption("updateTubes")) {
            command = "updateTubes";
        }
        else if (commandLine.hasOption("addServicePlanTubes")) {
            command = "addServicePlanTubes";
        }
        else if (commandLine.hasOption("deleteTubes")) {
            command = "deleteTubes";
        }
        else if (commandLine.hasOption("distributePolicyToGroup")) {
            command = "distributePolicyToGroup";
        }
        else if (commandLine.hasOption("syncPolicyWithSp")) {
            command = "syncPolicyWithSp";
        }
        else if (commandLine.hasOption("syncPolicyWithServicePlans")) {
            command = "syncPolicyWithServicePlans";
        }
        else if (commandLine.hasOption("addChargingRule")) {
            command = "addChargingRule";
        }
        else if (commandLine.hasOption("deleteChargingRule")) {
            command = "deleteChargingRule";
        }
        else if (commandLine.hasOption("updateChargingRule")) {
            command = "updateChargingRule";
        }
        else if (commandLine.hasOption("listChargingPolicy")) {
            command = "listChargingPolicy";
        }
        else if (commandLine.hasOption("listChargingRule")) {
            command = "listChargingRule";
        }
        else {
            // printAndExit ends the process, so a line with no recognised command never returns to
            // the caller.
            printAndExit("Parsing failed.  Reason: policy command missing");
        }
        return command;
    }

    /**
     * Every option whose short name starts with a command prefix is skipped, leaving only argument
     * options. For example "tubeName" is stored, while "addConditionServicePlan" starts with "add"
     * and is left out, which is why the charging-rule methods read it through commandLine rather
     * than from params.
     */
    private Hashtable parseAllParams() throws ParseException {
        params = new Hashtable();
        Option[] all = commandLine.getOptions();
        for (Option option : all) {
            String opt = option.getOpt();
            if (opt.startsWith("distributePolicy") || opt.startsWith("add") || opt.startsWith("delete") || opt.startsWith("list") || opt.startsWith("update") || opt.startsWith("help") || opt.startsWith("sync")) continue;
            // Only the first value is kept; options given several values need
            // checkAndResolveStringArrayParam instead.
            String value = commandLine.getOptionValue(opt);
            params.put(opt, value);
        }
        return params;
    }

    /**
     * Returns null when the option was not given or was filtered out as a command in
     * parseAllParams.
     */
    public String getParam(String param) {
        return (String) this.params.get(param);
    }

    /**
     * Values are concatenated in argument order with no separator, so values "ab" and "cd" give
     * "abcd".
     */
    public String getParams(String ... params) {
        return Arrays.stream(params)
                .map(this::getParam)
                .collect(Collectors.joining());
    }
    /**
     * A null tube becomes a new DTO marked NEW; a tube already marked NEW keeps that status, and
     * any other status becomes UPDATED so the change is sent as an edit. Only options present on
     * the line then overwrite fields, leaving the rest of an existing tube as it was. Numeric
     * options go through Integer.parseInt, so a value like "abc" for tubeId throws
     * NumberFormatException.
     */
    public TubeDTO parseTubeDto(TubeDTO tube) {
        if (tube == null) {
            tube = new TubeDTO();
            tube.setChangeStatus(DtoConstants.CHANGE_STATUS_NEW);
        } else {
            if (tube.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
                ;
            else {
                tube.setChangeStatus(DtoConstants.CHANGE_STATUS_UPDATED);
            }
        }
        if (commandLine.hasOption("tubeId")) {
            tube.setId(Integer.parseInt(commandLine.getOptionValue("tubeId")));
        }
        if (commandLine.hasOption("tubeDeviceId")) {
            tube.setDeviceId(Integer.parseInt(commandLine.getOptionValue("tubeDeviceId")));
        }
        if (commandLine.hasOption("tubeLineId")) {
            tube.setLine(Integer.parseInt(commandLine.getOptionValue("tubeLineId")));
        }
        if (commandLine.hasOption("tubePipeId")) {
            tube.setPipe(Integer.parseInt(commandLine.getOptionValue("tubePipeId")));
        }
        if (commandLine.hasOption("tubeVcId")) {
            tube.setVc(Integer.parseInt(commandLine.getOptionValue("tubeVcId")));
        }
        if (commandLine.hasOption("tubeName")) {
            tube.setName(commandLine.getOptionValue("tubeName"));
        }
        if (commandLine.hasOption("tubeExpand")) {
            tube.setExpand(Integer.parseInt(commandLine.getOptionValue("tubeExpand")));
        }
        if (commandLine.hasOption("description")) {
            tube.setDescription(commandLine.getOptionValue("description"));
        }
        return tube;
    }



    /**
     * The DTO must not be null, since its change status is read first. Each catalog option is
     * turned into an id through getIdForName, and a name missing from the resolved identifiers
     * throws PolicyException with an error code naming that catalog. Where a single item and a
     * group exclude each other, setting one clears the other, and the block that runs later wins
     * when both options are given.
     */
    public FilterDTO parseFilterDto(FilterDTO filterDto) {
        if (!filterDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
            filterDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        if (commandLine.hasOption("filterStatus")) {
            Integer val = Integer.parseInt(commandLine.getOptionValue("filterStatus"));
            // Only 0 and 1 are accepted; for example 2 or -1 throws ERR_ILLEGAL_FILTER_STATUS
            // before the DTO is touched.
            if ((val.intValue() > 1) || (val < 0)) {
                PolicyException e = new PolicyException("Illegal status value supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_ILLEGAL_FILTER_STATUS);
                throw e;
            }
            filterDto.setAdmin(val);
        }
        if (commandLine.hasOption("filterId")) {
            filterDto.setId(Integer.parseInt(commandLine.getOptionValue("filterId")));
        }
        if (commandLine.hasOption("filterDirection")) {
            String dir = commandLine.getOptionValue("filterDirection");
            // The match is case-sensitive: "int2ext" gives 1, "ext2int" gives 2, and any other
            // text, including "INT2EXT", leaves 0.
            Integer dirInt = 0;
            if (dir.equals("int2ext"))
                dirInt = 1;
            else if (dir.equals("ext2int"))
                dirInt = 2;
            filterDto.setDirection(dirInt);
        }
        if (commandLine.hasOption("filterExternalHost")) {
            Integer id = getIdForName(Catalogs.ID_HOST_CATALOG, commandLine.getOptionValue("filterExternalHost"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal External Host Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_EXTERNAL_HOST_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setHostExternal(id);
            }
        }
        // This group block runs after the external host block and clears the host, so a line
        // giving both ends with only the group set.
        if (commandLine.hasOption("filterExternalHostGroup")) {
            Integer id = getIdForName(Catalogs.ID_HOSTGROUP_CATALOG, commandLine.getOptionValue("filterExternalHostGroup"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal External Host Group Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_EXTERNAL_HOST_GROUP_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setHostGroupExternal(id);
                filterDto.setHostExternal(null);
            }
        }
        // Here the group block runs before the single-host block, so when both internal options
        // are given the host id is set after the group and both fields end up filled.
        if (commandLine.hasOption("filterInternalHostGroup")) {
            Integer id = getIdForName(Catalogs.ID_HOSTGROUP_CATALOG, commandLine.getOptionValue("filterInternalHostGroup"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Internal Host Group Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_INTERNAL_HOST_GROUP_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setHostGroupInternal(id);
                filterDto.setHostInternal(null);
            }
        }
        if (commandLine.hasOption("filterInternalHost")) {
            Integer id = getIdForName(Catalogs.ID_HOST_CATALOG, commandLine.getOptionValue("filterInternalHost"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Internal Host Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_INTERNAL_HOST_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else
                filterDto.setHostInternal(id);
        }
        if (commandLine.hasOption("filterService")) {
            Integer id = getIdForName(Catalogs.ID_SERVICE_CATALOG, commandLine.getOptionValue("filterService"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Service Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else
                filterDto.setService(id);
        }
        // Runs after filterService and clears it, so with both options only the service group
        // remains.
        if (commandLine.hasOption("filterServiceGroup")) {
            Integer id = getIdForName(Catalogs.ID_SERVICEGROUP_CATALOG, commandLine.getOptionValue("filterServiceGroup"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Service Group Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_GROUP_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setServiceGroup(id);
                filterDto.setService(null);
            }
        }
        if (commandLine.hasOption("filterTime")) {
            Integer id = getIdForName(Catalogs.ID_TIME_CATALOG, commandLine.getOptionValue("filterTime"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Time Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_TIME_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setTimeCatalog(id);
            }
        }
        if (commandLine.hasOption("filterTos")) {
            Integer id = getIdForName(Catalogs.ID_TOS_CATALOG, commandLine.getOptionValue("filterTos"));
            if (id == null) {
                PolicyException e = new PolicyException("Tos catalog name not found");
                e.setErrorCode(NMSReturnCodeEnum.ERR_TOS_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setTos(id);
            }
        }
        if (commandLine.hasOption("filterVlan")) {
            Integer id = getIdForName(Catalogs.ID_VLAN_CATALOG, commandLine.getOptionValue("filterVlan"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Vlan Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_VLAN_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else
                filterDto.setVlan(id);

        }
        if (commandLine.hasOption("filterGre")) {
            Integer id = getIdForName(Catalogs.ID_GRE_CATALOG, commandLine.getOptionValue("filterGre"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Gre Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_GRE_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setGre(id);
                filterDto.setVlan(null);
            }
        }
        if (commandLine.hasOption("filterVlanGroup")) {
            Integer id = getIdForName(Catalogs.ID_VLAN_GRP_CATALOG, commandLine.getOptionValue("filterVlanGroup"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Vlan Group Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_VLAN_GROUP_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setVlanGroup(id);
                filterDto.setVlan(null);
            }
        }
        if (commandLine.hasOption("filterGreGroup")) {
            Integer id = getIdForName(Catalogs.ID_GRE_GRP_CATALOG, commandLine.getOptionValue("filterGreGroup"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Gre Group Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_GRE_GROUP_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setGreGroup(id);
                filterDto.setVlan(null);
            }
        }
        if (commandLine.hasOption("filterGre")) {
            Integer id = getIdForName(Catalogs.ID_GRE_CATALOG, commandLine.getOptionValue("filterGre"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Gre Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_GRE_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setGre(id);
                filterDto.setVlan(null);
            }
        }
        // Interface port and interface group exclude each other; the group block runs next, so
        // with both options the group is kept and the port cleared.
        if (commandLine.hasOption("filterIfcPort")) {
            Integer id = getIdForName(Catalogs.ID_IFC_PORT_CATALOG, commandLine.getOptionValue("filterIfcPort"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Interface Port Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_IFC_PORT_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setIfcPort(id);
                if (filterDto.getIfcGroup() != null) {
                    filterDto.setIfcGroup(null);
                }
            }
        }

        if (commandLine.hasOption("filterIfcGroup")) {
            Integer id = getIdForName(Catalogs.ID_IFC_GRP_CATALOG, commandLine.getOptionValue("filterIfcGroup"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Interface Group Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_IFC_GROUP_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setIfcGroup(id);
                if (filterDto.getIfcPort() != null) {
                    filterDto.setIfcPort(null);
                }
            }
        }

        // Next-hop, destination and source AS-path options all resolve against the same autonomous
        // system catalog, so one catalog name can serve all three.
        if (commandLine.hasOption("filterNextHopAS")) {
            Integer id = getIdForName(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG, commandLine.getOptionValue("filterNextHopAS"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Next Hop Autonomous system Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_NEXT_HOP_AUTONOMOUS_SYSTEM_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setNextHopAS(id);
            }
        }

        if (commandLine.hasOption("filterDestinationAS")) {
            Integer id = getIdForName(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG, commandLine.getOptionValue("filterDestinationAS"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Destination Autonomous system Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_DESTINATION_AUTONOMOUS_SYSTEM_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setDestinationAS(id);
            }
        }

        if (commandLine.hasOption("filterSourceASPath")) {
            // The feature toggle is checked before the name lookup: a missing parameter, a null
            // integer value or any value other than 1 throws PolicyException, and this one carries
            // no error code.
            ParameterDTO parameter = binding.getParameter("FEATURE_TOGGLE", "sourceASPath");
            if (parameter == null || parameter.getIntVal() == null || parameter.getIntVal() != 1) {
                throw new PolicyException("Feature toggle for Source AS-path condition is disabled.");
            }

            Integer id = getIdForName(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG, commandLine.getOptionValue("filterSourceASPath"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Source AS-path Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_DESTINATION_AUTONOMOUS_SYSTEM_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setSourceASPath(id);
            }
        }

        if (commandLine.hasOption("filterUserSpecificService")) {
            Integer id = getIdForName(Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG, commandLine.getOptionValue("filterUserSpecificService"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal User Specific Service Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_USER_SPECIFIC_SERVICE_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setUserSpecificService(id);
            }
        }
        
        // Client device and client device group exclude each other; the group block runs after
        // this one, so with both options only the group stays set.
        if (commandLine.hasOption("clientDevice")) {
            Integer id = getIdForName(Catalogs.ID_CLIENT_DEVICE_CATALOG, commandLine.getOptionValue("clientDevice"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Client Device Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_CLIENT_DEVICE_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setClientDevice(id);
                filterDto.setClientDeviceGroup(null);
            }
        }
        
        if (commandLine.hasOption("clientDeviceGroup")) {
            Integer id = getIdForName(Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG, commandLine.getOptionValue("clientDeviceGroup"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Client Device Group Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_CLIENT_DEVICE_GROUP_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setClientDeviceGroup(id);
                filterDto.setClientDevice(null);
            }
        }

        if (commandLine.hasOption("filterQoeRule")) {
            Integer id = getIdForName(Catalogs.ID_QOE_RULE_DEF_CATALOG, commandLine.getOptionValue("filterQoeRule"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Qoe Rule Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_QOE_RULE_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setQoeRuleDef(id);
            }
        }

        // A numeric value is looked up by id and any other text by enum constant name after
        // upper-casing, so a lowercase name still matches. NumberUtils.isNumber also accepts
        // decimals, so "1.5" reaches Integer.parseInt and fails there. Every failure, including an
        // unknown id or name, is wrapped in one PolicyException with
        // ERR_CONGESTION_STATE_NAME_NOT_FOUND and the original message appended.
        if (commandLine.hasOption("filterCongestionState")) {
            String stateStr = commandLine.getOptionValue("filterCongestionState");
            CongestionStateEnum congestionState = null;
            try {
                if (NumberUtils.isNumber(stateStr)) {
                    congestionState = CongestionStateEnum.getById(Integer.parseInt(stateStr));
                    if (congestionState == null) {
                        throw new Exception("Invalid congestion state id : " + stateStr);
                    }
                } else {
                    congestionState = CongestionStateEnum.valueOf(stateStr.toUpperCase());
                }
                filterDto.setCongestionState(congestionState);
            } catch (Exception e) {
                PolicyException e1 = new PolicyException("Contestion state [" + stateStr + "] is invalid: " + e.getMessage());
                e1.setErrorCode(NMSReturnCodeEnum.ERR_CONGESTION_STATE_NAME_NOT_FOUND);
                throw e1;
            }
        }

        // Tethering depends on the device named by tubeDeviceName: the device is looked up by name
        // and its tethering feature checked through binding before the option value itself is
        // examined, so an unsupported device fails even when the value is valid.
        if (commandLine.hasOption("filterTethering")){
            
            String deviceName = commandLine.getOptionValue("tubeDeviceName");
            Integer deviceId = binding.getDeviceByName(deviceName).getId();
            if (!binding.isFeatureEnabled(deviceId, Property.tethering, EnforcerAttrTypes.Tethering)){
                PolicyException e = new PolicyException("Device "+deviceName+" not support tethering");
                e.setErrorCode(NMSReturnCodeEnum.ERR_DEVICE_NOT_SUPPORT_TETHERING);
                throw e;
            }
            String tetheringOption = commandLine.getOptionValue("filterTethering");
            // The starting 0 is always replaced, because every accepted case assigns a constant
            // and the default branch throws.
            Integer id = 0;
            // Matching is case-insensitive through toUpperCase, so "enable" and "Enable" both map
            // to TETHERING_ENABLE.
            switch (tetheringOption.toUpperCase()){
                case "IGNORE": id = DTOConstants.TETHERING_IGNORE;
                    break;
                case "ENABLE": id = DTOConstants.TETHERING_ENABLE;
                    break;
                case "DISABLE": id = DTOConstants.TETHERING_DISABLE;
                    break;
                default:
                    PolicyException e = new PolicyException("Illegal tethering option supplied");
                    e.setErrorCode(NMSReturnCodeEnum.ERR_INVALID_TETHERING_OPTION);
                    throw e;
            }
            filterDto.setTethering(id);
        }

        if (commandLine.hasOption("filterBGPCommunity")){
            Integer id = getIdForName(Catalogs.ID_BGP_COMMUNITY_CATALOG, commandLine.getOptionValue("filterBGPCommunity"));
            if (Objects.isNull(id)) {
                PolicyException e = new PolicyException("Illegal BGP Community Catalog name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_BGP_COMMUNITY_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                filterDto.setBgpCommunity(id);
            }
        }
        
        return filterDto;
    }

    /**
     * Like the other parse methods, only options present on the line overwrite fields; the alarm
     * action and the alert resolve against their own catalogs and throw PolicyException when the
     * name was not resolved.
     */
    public Tube2Alert2ActionDTO parseTube2Alert2ActionDTO(Tube2Alert2ActionDTO alarmDto) {
        if (alarmDto == null || alarmDto.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_NEW)) {
            alarmDto = new Tube2Alert2ActionDTO();
            alarmDto.setChangeStatus(DtoConstants.CHANGE_STATUS_NEW);
        } else {
            if (alarmDto.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_NEW))
                ;
            else
                alarmDto.setChangeStatus(DtoConstants.CHANGE_STATUS_UPDATED);
        }
        if (commandLine.hasOption("alarmId")) {
            alarmDto.setId(Integer.parseInt(commandLine.getOptionValue("alarmId")));
        }
        if (commandLine.hasOption("alarmParams")) {
            alarmDto.setParams(commandLine.getOptionValue("alarmParams"));
        }
        if (commandLine.hasOption("alarmAction")) {
            Integer id = getIdForName(Catalogs.ID_ACTION_CATALOG, commandLine.getOptionValue("alarmAction"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Alarm action name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_ALARM_ACTION_NAME_NOT_FOUND);
                throw e;
            } else {
                alarmDto.setEventActionId(id);
            }
        }
        if (commandLine.hasOption("alarmAlert")) {
            Integer id = getIdForName(Catalogs.ID_ALERT_CATALOG, commandLine.getOptionValue("alarmAlert"));
            if (id == null) {
                PolicyException e = new PolicyException("Illegal Alarm name supplied");
                e.setErrorCode(NMSReturnCodeEnum.ERR_ALARM_DEFINITION_NAME_NOT_FOUND);
                throw e;
            } else {
                alarmDto.setAlertConfigId(id);
            }
        }

        return alarmDto;
    }

    /**
     * Returns -1 when actionQos is absent, the resolved QoS catalog id when present, and throws
     * ERR_QOS_CATALOG_NAME_NOT_FOUND when the name did not resolve.
     */
    public Integer getQosId(ActionDTO actionDto) {
        Integer id = -1;
        if (commandLine.hasOption("actionQos")) {
            id = getIdForName(Catalogs.ID_QOS_CATALOG, commandLine.getOptionValue("actionQos"));
            if (id == null) {
                PolicyException e = new PolicyException("QoS catalog name not found");
                e.setErrorCode(NMSReturnCodeEnum.ERR_QOS_CATALOG_NAME_NOT_FOUND);
                throw e;
            }
        }
        return id;
    }

    /**
     * The DTO must not be null. After the numeric and catalog fields are overlaid, the service
     * options decide which one of local service, integrated service chain or integrated service
     * stays set; each block that sets one clears the other two.
     */
    public ActionDTO parseActionDTO(ActionDTO actionDto) {
        if (!actionDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            actionDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        if (commandLine.hasOption("actionId")) {
            actionDto.setId(Integer.parseInt(commandLine.getOptionValue("actionId")));
        }
        if (commandLine.hasOption("actionAccess")) {
            actionDto.setAccess(Integer.parseInt(commandLine.getOptionValue("actionAccess")));
        }
        if (commandLine.hasOption("actionReporting")) {
            actionDto.setReporting(Integer.parseInt(commandLine.getOptionValue("actionReporting")));
        }
        if (commandLine.hasOption("actionQos")) {
            Integer id = getIdForName(Catalogs.ID_QOS_CATALOG, commandLine.getOptionValue("actionQos"));
            if (id == null) {
                PolicyException e = new PolicyException("QoS catalog name not found");
                e.setErrorCode(NMSReturnCodeEnum.ERR_QOS_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                actionDto.setQos(id);
            }
        }
        if (commandLine.hasOption("actionTos")) {
            Integer id = getIdForName(Catalogs.ID_TOS_CATALOG, commandLine.getOptionValue("actionTos"));
            if (id == null) {
                PolicyException e = new PolicyException("ToS catalog name not found");
                e.setErrorCode(NMSReturnCodeEnum.ERR_TOS_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                actionDto.setTos(id);
            }
        }
        if (commandLine.hasOption("actionHhe")) {
            Integer id = getIdForName(Catalogs.ID_HTTP_HEADER_ENRICHMENT_CATALOG, commandLine.getOptionValue("actionHhe"));
            if (id == null) {
                PolicyException e = new PolicyException("HTTP header enrichment catalog name not found");
                e.setErrorCode(NMSReturnCodeEnum.ERR_HTTP_HEADER_ENRICHMENT_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                actionDto.setHhe(id);
            }
        }

        if (commandLine.hasOption("actionDos")) {
            Integer id = getIdForName(Catalogs.ID_DOS_CATALOG, commandLine.getOptionValue("actionDos"));
            if (id == null) {
                PolicyException e = new PolicyException("Dos catalog name not found");
                e.setErrorCode(NMSReturnCodeEnum.ERR_DOS_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                actionDto.setDos(id);
            }
        }

        if (commandLine.hasOption("actionLocalService") & commandLine.hasOption("actionIntegrServiceChain") & commandLine.hasOption("actionIntegrService")) {
            PolicyException e = new PolicyException("Illegal Syntax: should use or Local Service or Integrated Service or Integrated Service Chain, cannot proceed");
            e.setErrorCode(NMSReturnCodeEnum.ERR_CANT_USE_LOCAL_SERVICE_AND_INTEGRATED_SERVICE_AND_INTEGRATED_SERVICE_CHAIN);
            throw e;
        }

        // getOptionValue returns null for an absent option, so each flag is true only when its
        // option is present and equals "none" ignoring case.
        boolean isCoCGroupNone = (commandLine.getOptionValue("actionIntegrServiceChain") != null) && (commandLine.getOptionValue("actionIntegrServiceChain").equalsIgnoreCase("none"));
        boolean isCoCNone = (commandLine.getOptionValue("actionLocalService") != null) && (commandLine.getOptionValue("actionLocalService").equalsIgnoreCase("none"));
        boolean isVsNone = (commandLine.getOptionValue("actionIntegrService") != null) && (commandLine.getOptionValue("actionIntegrService").equalsIgnoreCase("none"));

        // "none" for any service option resets the action to local service 1
        if (isCoCGroupNone || isCoCNone || isVsNone) {
            actionDto.setVs(null);
            actionDto.setCoc(1);
            actionDto.setCocGroup(null);
            // Returning here skips the name lookups below, so "none" never has to be a catalog
            // name, and any other service option on the same line is ignored; for example
            // actionLocalService=none with actionIntegrService=X ends with coc 1 and no vs.
            return actionDto;
        }

        // The three service blocks run in the order local service, chain, integrated service, and
        // each clears the others, so with two of them given the later one wins; actionLocalService
        // with actionIntegrService ends with only vs set.
        if (commandLine.hasOption("actionLocalService")) {
            Integer id = getIdForName(Catalogs.ID_COC_CATALOG, commandLine.getOptionValue("actionLocalService"));
            if (id == null) {
                PolicyException e = new PolicyException("Local Service catalog name not found");
                e.setErrorCode(NMSReturnCodeEnum.ERR_LOCAL_SERVICE_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                actionDto.setCoc(id);
                actionDto.setCocGroup(null);
                actionDto.setVs(null);
            }
        }
        if (commandLine.hasOption("actionIntegrServiceChain")) {
            Integer id = getIdForName(Catalogs.ID_COC_GRP_CATALOG, commandLine.getOptionValue("actionIntegrServiceChain"));
            if (id == null) {
                PolicyException e = new PolicyException("Integrated Service Group catalog name not found");
                e.setErrorCode(NMSReturnCodeEnum.ERR_INTEGRATED_SERVICE_GROUP_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                actionDto.setCocGroup(id);
                actionDto.setCoc(null);
                actionDto.setVs(null);
            }
        }
        if (commandLine.hasOption("actionIntegrService")) {
            Integer id = getIdForName(Catalogs.ID_VS_CATALOG, commandLine.getOptionValue("actionIntegrService"));
            if (id == null) {
                PolicyException e = new PolicyException("Integrated Service catalog name not found");
                e.setErrorCode(NMSReturnCodeEnum.ERR_INTEGRATED_SERVICE_CATALOG_NAME_NOT_FOUND);
                throw e;
            } else {
                actionDto.setVs(id);
                actionDto.setCoc(null);
                actionDto.setCocGroup(null);
            }
        }
        return actionDto;
    }

    /**
     * Checks short names of the given options only; for example prefix "filter" is true when
     * filterId was given, and an empty prefix is true whenever any option was given.
     */
    public boolean hasFieldsWithPrefix(String prefix) {
        Option[] all = commandLine.getOptions();
        for (Option option : all) {
            if (option.getOpt().startsWith(prefix))
                return true;
        }
        return false;
    }

    /**
     * Returns every value of the option, unlike checkAndResolveStringParam which returns only the
     * first; a missing option ends the process through printAndExit.
     */
    public String[] checkAndResolveStringArrayParam(String param) throws ParseException {
        if (!commandLine.hasOption(param)) {
            printAndExit(param + " must be specified");
        }
        return commandLine.getOptionValues(param);
    }

    /**
     * printAndExit does not return normally, so the value is read only when the option is present.
     */
    public String checkAndResolveStringParam(String param) throws ParseException {
        if (!commandLine.hasOption(param)) {
            printAndExit(param + " must be specified");
        }
        return commandLine.getOptionValue(param);
    }

    /**
     * Unlike the other checkAndResolve methods, a missing policy name is not fatal: null is
     * returned and the caller decides; a present value has surrounding whitespace trimmed.
     */
    public String checkAndResolvePolicyNameStringParam() throws ParseException {
        String param = "tubeDevicePolicyName";
        if (!commandLine.hasOption(param)){
            return null;
        }
        return commandLine.getOptionValue(param).trim();
    }
    
     /**
      * A missing option ends the process, while a non-numeric value throws NumberFormatException
      * from Integer.parseInt.
      */
     public int checkAndResolveIntParam(String param) throws ParseException {
        if (!commandLine.hasOption(param)) {
            printAndExit(param + " must be specified");
        }
        return Integer.parseInt(commandLine.getOptionValue(param));
    }
     
    /**
     * Filter updates and deletes need filterId or filterOffset to locate the filter; with neither,
     * PolicyException carries ERR_FILTER_ID_OR_OFFSET_MUST_BE_SPECIFIED.
     */
    public void validateFilterParams () {
        if (! (commandLine.hasOption("filterId") || commandLine.hasOption("filterOffset"))) {
            PolicyException e = new PolicyException("Must be specified one of parameters: filterId or filterOffset");
            e.setErrorCode(NMSReturnCodeEnum.ERR_FILTER_ID_OR_OFFSET_MUST_BE_SPECIFIED);
            throw e;
        }
    }
    
    /**
     * Returns -1 as the absent marker, so callers cannot tell an absent option from an explicit
     * -1.
     */
    public int checkAndResolveFilterIntParam(String param) throws ParseException {
        if (commandLine.hasOption(param)) {
            return Integer.parseInt(commandLine.getOptionValue(param));
        }
        return -1;
    }
     
    /**
     * Behaves the same as checkAndResolveFilterIntParam: -1 when absent, otherwise the parsed
     * integer.
     */
    public int checkAndResolveIntParamWithoutReturn(String param) throws ParseException {
        if (!commandLine.hasOption(param)) {
           return -1;
        }
        return Integer.parseInt(commandLine.getOptionValue(param));
    }

    /**
     * Collects a catalog type and name pair for each catalog option on the line and resolves them
     * all in one remote call. Every option that a parse method passes to getIdForName must also be
     * added here with the same catalog type, otherwise the lookup finds nothing and the parse
     * method throws a name-not-found PolicyException even for a valid name.
     */
    private void resolveNames() {
        ArrayList namesList = new ArrayList();

        if (commandLine.hasOption("filterExternalHost")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_HOST_CATALOG, commandLine.getOptionValue("filterExternalHost")));
        }
        if (commandLine.hasOption("filterExternalHostGroup")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_HOSTGROUP_CATALOG, commandLine.getOptionValue("filterExternalHostGroup")));
        }
        if (commandLine.hasOption("filterInternalHostGroup")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_HOSTGROUP_CATALOG, commandLine.getOptionValue("filterInternalHostGroup")));
        }
        if (commandLine.hasOption("filterInternalHost")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_HOST_CATALOG, commandLine.getOptionValue("filterInternalHost")));
        }
        if (commandLine.hasOption("filterService")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_SERVICE_CATALOG, commandLine.getOptionValue("filterService")));
        }
        if (commandLine.hasOption("filterServiceGroup")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_SERVICEGROUP_CATALOG, commandLine.getOptionValue("filterServiceGroup")));
        }
        if (commandLine.hasOption("filterTime")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_TIME_CATALOG, commandLine.getOptionValue("filterTime")));
        }
        if (commandLine.hasOption("filterTos")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_TOS_CATALOG, commandLine.getOptionValue("filterTos")));
        }
        if (commandLine.hasOption("filterVlan")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_VLAN_CATALOG, commandLine.getOptionValue("filterVlan")));
        }
        if (commandLine.hasOption("filterVlanGroup")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_VLAN_GRP_CATALOG, commandLine.getOptionValue("filterVlanGroup")));
        }
        if (commandLine.hasOption("filterGre")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_GRE_CATALOG, commandLine.getOptionValue("filterGre")));
        }
        if (commandLine.hasOption("filterGreGroup")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_GRE_GRP_CATALOG, commandLine.getOptionValue("filterGreGroup")));
        }
        if (commandLine.hasOption("actionQos")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_QOS_CATALOG, commandLine.getOptionValue("actionQos")));
        }
        if (commandLine.hasOption("actionTos")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_TOS_CATALOG, commandLine.getOptionValue("actionTos")));
        }

        if (commandLine.hasOption("actionHhe")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_HTTP_HEADER_ENRICHMENT_CATALOG, commandLine.getOptionValue("actionHhe")));
        }

        if (commandLine.hasOption("actionDos")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_DOS_CATALOG, commandLine.getOptionValue("actionDos")));
        }

        if (commandLine.hasOption("alarmAction")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_ACTION_CATALOG, commandLine.getOptionValue("alarmAction")));
        }
        if (commandLine.hasOption("alarmAlert")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_ALERT_CATALOG, commandLine.getOptionValue("alarmAlert")));
        }
        if (commandLine.hasOption("actionLocalService")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_COC_CATALOG, commandLine.getOptionValue("actionLocalService")));
        }
        if (commandLine.hasOption("actionIntegrServiceChain")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_COC_GRP_CATALOG, commandLine.getOptionValue("actionIntegrServiceChain")));
        }
        if (commandLine.hasOption("actionIntegrService")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_VS_CATALOG, commandLine.getOptionValue("actionIntegrService")));
        }
        if (commandLine.hasOption("filterIfcPort")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_IFC_PORT_CATALOG, commandLine.getOptionValue("filterIfcPort")));
        }
        if (commandLine.hasOption("filterIfcGroup")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_IFC_GRP_CATALOG, commandLine.getOptionValue("filterIfcGroup")));
        }
        if (commandLine.hasOption("filterNextHopAS")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG, commandLine.getOptionValue("filterNextHopAS")));
        }
        if (commandLine.hasOption("filterDestinationAS")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG, commandLine.getOptionValue("filterDestinationAS")));
        }
        if (commandLine.hasOption("filterSourceASPath")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG, commandLine.getOptionValue("filterSourceASPath")));
        }
        if (commandLine.hasOption("filterUserSpecificService")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG, commandLine.getOptionValue("filterUserSpecificService")));
        }
        if (commandLine.hasOption("clientDevice")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_CLIENT_DEVICE_CATALOG, commandLine.getOptionValue("clientDevice")));
        }
        if (commandLine.hasOption("clientDeviceGroup")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG, commandLine.getOptionValue("clientDeviceGroup")));
        }
        if (commandLine.hasOption("filterQoeRule")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_QOE_RULE_DEF_CATALOG, commandLine.getOptionValue("filterQoeRule")));
        }

        if (commandLine.hasOption("filterBGPCommunity")) {
            namesList.add(new CatalogIdentifier(Catalogs.ID_BGP_COMMUNITY_CATALOG, commandLine.getOptionValue("filterBGPCommunity")));
        }

        // With no catalog options the remote call is skipped and identifiers becomes an empty
        // array, so getIdForName can still loop without a null check.
        if (namesList.size() == 0) {
            identifiers = new CatalogIdentifier[0];
            return;
        }

        try {
            identifiers = (CatalogIdentifier[]) namesList.toArray(new CatalogIdentifier[namesList.size()]);
            // The array returned by binding replaces the request array; getIdForName relies on its
            // entries carrying ids.
            identifiers = binding.resolveCatalogNames(identifiers);
        } catch (Exception e) {
            // Any failure of the remote resolution, whatever its type, ends the process with the
            // exception message.
            printAndExit("resolving catalogs names failed: " + e.getMessage());
        }
    }

    /**
     * Linear scan matching both catalog type and exact, case-sensitive name; the first match wins,
     * so the same name resolved for next-hop and destination AS returns one id. Returns null when
     * no entry matches, which callers turn into a PolicyException.
     */
    private Integer getIdForName(Integer type, String name) {
        for (CatalogIdentifier identifier : identifiers) {
            if ((identifier.getCatalogType().equals(type)) && (identifier.getName().equals(name))) {
                return identifier.getId();
            }
        }
        return null;
    }

    /**
     * Reads addConditionServicePlan as a comma-separated list of service plan names; a missing
     * option ends the process. Each name is turned into an id through binding and added as a new
     * link to the condition. Names are not trimmed, so "A, B" looks up " B". The entry "Any" stops
     * the loop and replaces all links with a single link whose plan id is 0.
     */
    public CPRuleConditionEntity parseAddConditionForRule(CPRuleConditionEntity conditionEntity) {
        CPRuleCond2ServicePlanEntity cond2ServicePlanEntity = new CPRuleCond2ServicePlanEntity();
        try {
            String servicePlans = checkAndResolveStringParam("addConditionServicePlan");
            String[] spForCondition = servicePlans.split(",");
            int servicePlanId = -1;
            // For "A,Any,B": A is resolved and linked, then Any sets the id to 0 and breaks, so B
            // is never looked up and the block after the loop replaces the set with one entry for
            // id 0.
            for (String sp : spForCondition) {
                if (sp.equals("Any")) {
                    servicePlanId = 0;
                    break;
                }
                servicePlanId = binding.getServicePlanIdByName(sp);
                // The duplicate check covers links already on the condition, including ones added
                // earlier in this same loop, so "A,A" fails on the second A with a ParseException.
                for (CPRuleCond2ServicePlanEntity servicePlan: conditionEntity.getServicePlans()) {
                    if (servicePlan.getServicePlanId().equals(servicePlanId))
                        throw new ParseException("Service id [" + servicePlanId + "] alredy exist.");
                }

                cond2ServicePlanEntity = new CPRuleCond2ServicePlanEntity();
                cond2ServicePlanEntity.setServicePlanId(servicePlanId);
                cond2ServicePlanEntity.setConditionEntity(conditionEntity);
                conditionEntity.getServicePlans().add(cond2ServicePlanEntity);
            }

            // The entity reused here is either the initial empty one, when Any comes first, or the
            // link created for the previous name, which is given id 0 and becomes the only member
            // of a new set.
            if (servicePlanId == 0) {
                cond2ServicePlanEntity.setServicePlanId(0);
                cond2ServicePlanEntity.setConditionEntity(conditionEntity);
                Set<CPRuleCond2ServicePlanEntity> servicePlanList = new HashSet<>();
                servicePlanList.add(cond2ServicePlanEntity);
                conditionEntity.setServicePlans(servicePlanList);
            }

            return conditionEntity;
        } catch (Exception e) {
            // Every failure, including a duplicate plan or a failed name lookup, ends the process
            // with the exception message followed by a fixed suffix.
            printAndExit(e.getMessage() + " Create condition for charging rule failed");
        }
        return conditionEntity;
    }

    /**
     * Reads removeConditionServicePlan as a comma-separated list; each name, or "Any" for id 0,
     * must match an existing link on the condition, otherwise a ParseException ends the process.
     * Names are processed in order, so a failure after the first name has already removed earlier
     * links from the condition object.
     */
    public CPRuleConditionEntity parseRemoveConditionForRule(CPRuleConditionEntity conditionEntity) {
        CPRuleCond2ServicePlanEntity cond2ServicePlanToDelete = null;
        try {
            String servicePlans = checkAndResolveStringParam("removeConditionServicePlan");
            String[] spForCondition = servicePlans.split(",");
            int servicePlanId;

            for (String sp : spForCondition) {
                // Reset for every name so a match left over from the previous name cannot be
                // removed a second time.
                cond2ServicePlanToDelete = null;
                if (sp.equals("Any")) {
                    servicePlanId = 0;
                }
                else {
                    servicePlanId = binding.getServicePlanIdByName(sp);
                }
                // The loop does not stop at the first match; if several links share the id, the
                // last one found is removed.
                for (CPRuleCond2ServicePlanEntity servicePlan: conditionEntity.getServicePlans()) {
                    if (servicePlan.getServicePlanId().equals(servicePlanId))
                        cond2ServicePlanToDelete = servicePlan;
                }
                if (cond2ServicePlanToDelete == null) {
                    throw new ParseException("Service id [" + servicePlanId + "] does not exist.");
                }
                conditionEntity.getServicePlans().remove(cond2ServicePlanToDelete);
            }
        } catch (Exception e) {
            printAndExit(e.getMessage() + " Create condition for charging rule failed");
        }
        return conditionEntity;
    }

    /**
     * Reads actionChargingPlan from params rather than commandLine and falls back to the plan
     * named "No-Plan" when it is absent. The plan entity comes from binding by name, and both the
     * entity and its id are set on a new action.
     */
    public CPRuleActionEntity parseActionForRule() {
        CPRuleActionEntity ruleActionEntity = new CPRuleActionEntity();
        ChargingPlanEntity chargingPlanEntity = new ChargingPlanEntity();
        String chargingPlanName = "No-Plan";
        if (params.containsKey("actionChargingPlan"))
            chargingPlanName = (String) params.get("actionChargingPlan");

        chargingPlanEntity = binding.getChargingPlanEntityByName(chargingPlanName);
        ruleActionEntity.setChargingPlan(chargingPlanEntity);
        ruleActionEntity.setChargingPlanID(chargingPlanEntity.getId());

        return ruleActionEntity;
    }

    /**
     * Prints the option help with the message, repeats the message on standard output, and exits
     * with status 1, so no caller code after a call to it runs.
     */
    private void printAndExit(String message) {
        PolicyOptionBuilder.getInstance().printHelp("Failed.  Reason: " + message);
        System.out.println("\n\nFailed.  Reason: " + message);
        System.exit(1);
    }
}
