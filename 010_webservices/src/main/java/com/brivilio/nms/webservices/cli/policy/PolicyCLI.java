/*
 * Carries out the policy tool's commands against the web service binding. main sets up transport
 * security and login, builds the binding from the server system property and hands the command
 * picked by PolicyCLIParser to run, which dispatches on its exact name. Tube commands find tubes
 * with findTube, change them in place and send them back through store, which clears temporary
 * filter ids and updates the device policy. Batch commands call run again with a sub-parser for
 * each -tubes or -filters value. Placement among siblings goes through place and placeRule on top
 * of the PolicyCLIUtils cost spreading, and charging rule commands work on the rules of one named
 * charging policy.
 */
package com.brivilio.nms.webservices.cli.policy;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleActionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleConditionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupMemberEntity;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.cli.ParseException;

/**
 * Command-line entry point of the policy tool. PolicyCLIParser picks the command; the tube,
 * filter, alarm, distribution and charging policy commands are carried out here and their result
 * printed to standard output. Any failure
 * prints the help with the reason and ends the process with status 1.
 */
public class PolicyCLI {

    /**
     * Exit status 0 comes only from the System.exit(0) call after run returns. The outer catch
     * takes every throwable, including the one rethrown after the help, so no stack trace is
     * printed and the finally block ends the process with status 1.
     */
    public static void main(String[] args) {
        try {
            // As in the other tools: custom certificates only in secure transport mode, and in
            // authentication mode a login with the RSA-encrypted password first.
            if (SecurityTransportManager.getInstance().isSecure()) {
                // A failure to load the certificates is only logged and does not stop the command.
                try {
                    SecurityUtils.getClientSecurityManager().loadCustomCertificates();
                } catch (Throwable e) {
                    LogUtils.error(PolicyCLI.class, "Cannot load local trust store for SSL comunication");
                }
            }
            if (SecurityUtils.isAuthenticationMode()) {
                // Credentials come from the user and password system properties, with the defaults
                // guest and password; the password is RSA-encrypted before authenticate receives
                // it.
                String username = System.getProperty("user", "guest");
                String password = SecurityUtils.getClientSecurityManager().encryptRSA(System.getProperty("password", "password"));
                SecurityUtils.authenticate(username, password);
            }
            // The same binding is given to the parser and to every command that run carries out.
            WsNxServices binding = new WsNxClient().getService(System.getProperty("server"));
            PolicyCLIParser parser = new PolicyCLIParser(args, binding);
            try {
                // Every missing object and every unknown command raises an exception inside run,
                // so all failures reach the catch below.
                run(parser.parseCommand(args), parser, binding);
            } catch (Throwable throwable) {
                // NMSServerException carries its own description; for other errors the message is
                // used, and a null message prints as "null" in the concatenation.
                String errorMessage = throwable instanceof NMSServerException
                        ? ((NMSServerException) throwable).getErrorDescription() : throwable.getMessage();
                PolicyOptionBuilder.getInstance().printHelp("Failed.  Reason: " + errorMessage);
                // Rethrown only to leave the inner block; the outer handler turns it into exit
                // status 1.
                throw throwable;
            }
            System.exit(0);
        } catch (Throwable e) {
        } finally {
            System.exit(1);
        }
    }

    /**
     * Each branch reads its own options from the parser, calls the binding and prints its result.
     * The batch branches call run again for each entry, so when an entry fails, the entries before
     * it have already been stored.
     */
    static void run(String command, PolicyCLIParser parser, WsNxServices binding) throws Exception {
        if ("listChargingPolicy".equals(command)) {
            String policyName = parser.checkAndResolveStringParam("chargingPolicyName");
            // Rules print in ascending cost, as rulesByCost orders them.
            for (ChargingPolicyRuleEntity rule : rulesByCost(binding.getAllChargingRuleByPolicy(policyName))) {
                System.out.println(PolicyCLIUtils.getChargingRuleAsString(rule));
            }
        } else if ("listChargingRule".equals(command)) {
            System.out.println(PolicyCLIUtils.getChargingRuleAsString(findRule(parser, binding)));
        } else if ("deleteChargingRule".equals(command)) {
            ChargingPolicyRuleEntity rule = findRule(parser, binding);
            binding.deleteChargingRule(rule.getId());
            System.out.println("Charging rule " + rule.getName() + " deleted");
        } else if ("addChargingRule".equals(command)) {
            addChargingRule(parser, binding);
        } else if ("updateChargingRule".equals(command)) {
            updateChargingRule(parser, binding);
        } else if ("listPolicy".equals(command)) {
            Integer deviceId = deviceId(parser, binding);
            // policyId is null when no policy name option is given, and that null is passed on to
            // getPolicy as is.
            for (TubeDTO line : binding.getPolicy(deviceId, policyId(parser, binding, deviceId), false)) {
                System.out.println(PolicyCLIUtils.getTubeAsString(line, false));
            }
        } else if ("listTube".equals(command)) {
            System.out.println(PolicyCLIUtils.getTubeAsString(findTube(parser, binding), false));
        } else if ("addTube".equals(command)) {
            addTube(parser, binding);
        } else if ("updateTube".equals(command)) {
            updateTube(parser, binding);
        } else if ("deleteTube".equals(command)) {
            TubeDTO tube = findTube(parser, binding);
            // A deletion is not a separate call: the tube is marked deleted and sent with a policy
            // update through store.
            tube.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            store(parser, binding, Collections.singletonList(tube));
            System.out.println("Tube " + tube.getName() + " deleted");
        } else if ("addTubes".equals(command) || "updateTubes".equals(command) || "deleteTubes".equals(command)) {
            // Each value of -tubes holds the options of one tube, as for the single-tube command.
            for (String tubeOptions : parser.checkAndResolveStringArrayParam("tubes")) {
                // Dropping the last character turns the plural command into the single one; for
                // example, "deleteTubes" has 11 characters and substring(0, 10) gives
                // "deleteTube". Each entry gets its own sub-parser, so it inherits the device and
                // policy options, and each entry is stored on its own.
                run(command.substring(0, command.length() - 1), subParser(parser, binding, tubeOptions), binding);
            }
        } else if ("addFilter".equals(command) || "addFilters".equals(command)) {
            TubeDTO tube = findTube(parser, binding);
            List<FilterDTO> filters = new ArrayList<FilterDTO>(Arrays.asList(tube.getFilters()));
            // A negative offset, as in -1, makes every new filter go at the end of the list.
            int offset = parser.checkAndResolveFilterIntParam("filterOffset");
            String[] filterOptions = "addFilter".equals(command) ? null : parser.checkAndResolveStringArrayParam("filters");
            // addFilter makes one pass with the main parser. addFilters makes one pass for each
            // -filters value, each with its own sub-parser.
            for (int i = 0; i < (filterOptions == null ? 1 : filterOptions.length); i++) {
                PolicyCLIParser filterParser = filterOptions == null ? parser : subParser(parser, binding, filterOptions[i]);
                FilterDTO filter = filterParser.parseFilterDto(PolicyCLIUtils.createDefaultFilter());
                // The i-th new filter goes at offset + i, so a batch keeps its order. For example,
                // with 3 filters and offset 1, two new filters land at 1 and 2, and the old
                // filters that were there move to 3 and 4. The bound is checked against the size
                // as it grows, so an offset equal to the old size appends every new filter.
                filters.add(offset < 0 || offset > filters.size() ? filters.size() : offset + i, filter);
            }
            // The tube's filter array is replaced as a whole, and store clears the ids of the
            // filters marked new before sending.
            tube.setFilters(filters.toArray(new FilterDTO[filters.size()]));
            tube.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            store(parser, binding, Collections.singletonList(tube));
            System.out.println("Filters of tube " + tube.getName() + " added");
        } else if ("deleteFilter".equals(command)) {
            TubeDTO tube = findTube(parser, binding);
            List<FilterDTO> filters = new ArrayList<FilterDTO>(Arrays.asList(tube.getFilters()));
            // findFilter returns an index, so this is remove(int) and drops that position. When no
            // filter matches, findFilter throws before anything is stored.
            filters.remove(findFilter(parser, tube));
            tube.setFilters(filters.toArray(new FilterDTO[filters.size()]));
            tube.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            store(parser, binding, Collections.singletonList(tube));
            System.out.println("Filter of tube " + tube.getName() + " deleted");
        } else if ("addAlarm".equals(command)) {
            TubeDTO tube = findTube(parser, binding);
            // The alarm is built from the alarm options alone and linked to the tube by its id. It
            // is sent on its own rather than through the tube's policy update.
            Tube2Alert2ActionDTO alarm = parser.parseTube2Alert2ActionDTO(null);
            alarm.setTubeId(tube.getId());
            binding.updateTubeTCA(alarm);
            System.out.println("Alarm added to tube " + tube.getName());
        } else if ("deleteAlarm".equals(command)) {
            TubeDTO tube = findTube(parser, binding);
            int alarmId = parser.checkAndResolveIntParam("alarmId");
            // Alarms are matched by id. The first match is marked deleted and sent, and the method
            // returns at once, so reaching the throw means that no alarm matched.
            for (Tube2Alert2ActionDTO alarm : tube.getTube2alert2actions()) {
                if (alarm.getId().intValue() == alarmId) {
                    alarm.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    binding.updateTubeTCA(alarm);
                    System.out.println("Alarm " + alarmId + " of tube " + tube.getName() + " deleted");
                    return;
                }
            }
            throw new ParseException("Alarm " + alarmId + " not found in tube " + tube.getName());
        } else if ("updateVCQosMultiple".equals(command)) {
            // The returned value is not used; the call is made only for its check of -actionQos,
            // and getQosId supplies the id.
            parser.checkAndResolveStringParam("actionQos");
            Integer qos = parser.getQosId(null);
            List<TubeDTO> vcs = new ArrayList<TubeDTO>();
            for (String tubeOptions : parser.checkAndResolveStringArrayParam("tubes")) {
                // Each -tubes value names one VC through a sub-parser. All the VCs get the same
                // QoS id and are sent together after the loop, so a tube that cannot be found
                // stops the command before anything is sent.
                TubeDTO vc = findTube(subParser(parser, binding, tubeOptions), binding);
                vc.getAction().setQos(qos);
                vc.getAction().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                vc.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                vcs.add(vc);
            }
            // The device and policy for the update come from the options of the whole command, not
            // from the VCs.
            Integer deviceId = deviceId(parser, binding);
            binding.updateTubesQos(vcs.toArray(new TubeDTO[vcs.size()]), deviceId, policyId(parser, binding, deviceId));
            System.out.println("QoS of " + vcs.size() + " VCs updated");
        } else if ("distributePolicy".equals(command)) {
            // The source is resolved first, so a missing source is reported before the destination
            // is looked up.
            DeviceTopologyDTO source = device(binding, parser.checkAndResolveStringParam("srcDeviceName"));
            binding.exportPolicy(device(binding, parser.checkAndResolveStringParam("destDeviceName")), source);
            // The destination is printed as it was given, not by its UI name.
            System.out.println("Policy of " + source.getUiName() + " distributed to " + parser.getParam("destDeviceName"));
        } else if ("distributePolicyToGroup".equals(command)) {
            DeviceTopologyDTO source = device(binding, parser.checkAndResolveStringParam("srcDeviceName"));
            String groupName = parser.checkAndResolveStringParam("destGroupName");
            PolicyDistributionGroupEntity group = binding.getPolicyDistributionGroupByName(groupName);
            if (group == null) {
                throw new ParseException("Policy distribution group " + groupName + " not found");
            }
            // As in the client's distribution, the source itself is not a target.
            for (PolicyDistributionGroupMemberEntity member : group.getGroupDevices()) {
                // Ids are compared with equals, because both sides are objects and == would
                // compare references.
                if (!member.getDeviceId().equals(source.getId())) {
                    // Each member device is fetched by id and exported separately, so a failure
                    // partway leaves the earlier members already updated.
                    binding.exportPolicy(binding.getDeviceById(member.getDeviceId()), source);
                }
            }
            System.out.println("Policy of " + source.getUiName() + " distributed to group " + groupName);
        } else if ("addServicePlanTube".equals(command) || "syncPolicyWithSp".equals(command)) {
            // syncPolicyWithSp reads no tube name and adds a tube only when the plan has none yet.
            // addServicePlanTube requires -servicePlaneTubeName and always adds a tube.
            addServicePlanTubes(parser, binding, new String[] {parser.checkAndResolveStringParam("servicePlanName")},
                    "syncPolicyWithSp".equals(command) ? null : parser.checkAndResolveStringParam("servicePlaneTubeName"),
                    "syncPolicyWithSp".equals(command));
        } else if ("addServicePlanTubes".equals(command)) {
            addServicePlanTubes(parser, binding, parser.checkAndResolveStringArrayParam("servicePlans"), null, false);
        } else if ("syncPolicyWithServicePlans".equals(command)) {
            // Without any -servicePlans option, every service plan on the server is synced by its
            // name; addServicePlanTubes looks each name up again.
            String[] planNames = parser.hasFieldsWithPrefix("servicePlans") ? parser.checkAndResolveStringArrayParam("servicePlans") : null;
            if (planNames == null) {
                ServicePlanEntity[] plans = binding.getServicePlans();
                planNames = new String[plans.length];
                for (int i = 0; i < plans.length; i++) {
                    planNames[i] = plans[i].getName();
                }
            }
            addServicePlanTubes(parser, binding, planNames, null, true);
        } else {
            // Any name not matched above ends here with a ParseException.
            throw new ParseException("Command " + command + " is not available in this version of policyCLI");
        }
    }

    /**
     * A new line, pipe (-tubeLineName) or VC (-tubeLineName, -tubePipeName) with the default filter
     * and action as the filter and action options change them; it takes the next free number among
     * its siblings and goes at -tubeOffset, by default last before the fallback.
     */
    private static void addTube(PolicyCLIParser parser, WsNxServices binding) throws Exception {
        String type = parser.checkAndResolveStringParam("tubeType");
        String name = parser.checkAndResolveStringParam("tubeName");
        // For a pipe or VC, findTube reads the parent from the same name options, and the device
        // comes from the parent rather than from the device options.
        TubeDTO parent = PolicyCLIUtils.TUBE_TYPE_LINE.equals(type) ? null : findTube(parser, binding);
        Integer deviceId = parent == null ? deviceId(parser, binding) : parent.getDeviceId();
        // The siblings of a line are the policy's top-level tubes; those of a pipe or VC are the
        // parent's children.
        TubeDTO[] siblings = parent == null ? binding.getPolicy(deviceId, policyId(parser, binding, deviceId), false) : parent.getChildTubes();
        TubeDTO tube = PolicyCLIUtils.createDefaultTube(parent, deviceId, type, false);
        int number = 0;
        // The new number is one above the highest among the siblings, in the field that matches
        // the type. For example, VC siblings 1, 2 and 5 give 6, and with no siblings the number is
        // 1. Any type that is not a line or a pipe counts as a VC.
        for (TubeDTO sibling : siblings) {
            number = Math.max(number, PolicyCLIUtils.TUBE_TYPE_LINE.equals(type) ? sibling.getLine()
                    : PolicyCLIUtils.TUBE_TYPE_PIPE.equals(type) ? sibling.getPipe() : sibling.getVc());
        }
        if (PolicyCLIUtils.TUBE_TYPE_LINE.equals(type)) {
            tube.setLine(number + 1);
        } else if (PolicyCLIUtils.TUBE_TYPE_PIPE.equals(type)) {
            tube.setPipe(number + 1);
        } else {
            tube.setVc(number + 1);
        }
        // The options are applied in turn to the default tube, its first filter (edited in place)
        // and its action.
        parser.parseTubeDto(tube);
        parser.parseFilterDto(tube.getFilters()[0]);
        parser.parseActionDTO(tube.getAction());
        // place can also return siblings whose cost it spread again, and all of them are stored in
        // one update.
        store(parser, binding, place(parser, tube, siblings));
        System.out.println("Tube " + name + " added");
    }

    private static void updateTube(PolicyCLIParser parser, WsNxServices binding) throws ParseException {
        TubeDTO tube = findTube(parser, binding);
        // The tube's own options are always applied; the action and the filter change only when an
        // option with that prefix is present.
        parser.parseTubeDto(tube);
        if (parser.hasFieldsWithPrefix("action")) {
            parser.parseActionDTO(tube.getAction());
        }
        // A -clientDevice option also selects a filter edit, so findFilter must then find a filter
        // by -filterId or -filterOffset.
        if (parser.hasFieldsWithPrefix("filter") || parser.hasFieldsWithPrefix("clientDevice")) {
            parser.parseFilterDto(tube.getFilters()[findFilter(parser, tube)]);
        }
        store(parser, binding, Collections.singletonList(tube));
        System.out.println("Tube " + tube.getName() + " updated");
    }

    /**
     * One VC for each service plan below pipe 1 of line 0x1000001 (PolicyCLIUtils.createVcTube),
     * in the policy -tubeDevicePolicyName, by default the secondary one; when syncing, only for
     * the plans that have none yet.
     */
    private static void addServicePlanTubes(PolicyCLIParser parser, WsNxServices binding, String[] planNames, String tubeName,
            boolean missingOnly) throws Exception {
        Integer deviceId = deviceId(parser, binding);
        String policyName = parser.checkAndResolvePolicyNameStringParam();
        // Without a policy name the secondary policy is used, whereas the other tube commands pass
        // a null policy id.
        Integer policyId = binding.getPolicyIdByName(deviceId, policyName == null ? PolicyHelper.SECONDARY : policyName);
        List<TubeDTO> tubes = new ArrayList<TubeDTO>();
        // The tree is flattened, so tubes at any depth count for planIds and for the search for
        // siblings.
        for (TubeDTO line : binding.getPolicy(deviceId, policyId, false)) {
            addWithChildren(line, tubes);
        }
        Set<Integer> planIds = new HashSet<Integer>();
        List<TubeDTO> siblings = new ArrayList<TubeDTO>();
        int vc = 0;
        for (TubeDTO tube : tubes) {
            // Collects the service plan ids of all existing tubes, so that a sync skips any plan
            // already used anywhere in the policy.
            planIds.add(tube.getServicePlanId());
            if (tube.getLine() == 0x1000001 && tube.getPipe() == 1 && tube.getVc() > 0) {
                siblings.add(tube);
                vc = Math.max(vc, tube.getVc());
            }
        }
        List<TubeDTO> added = new ArrayList<TubeDTO>();
        for (String planName : planNames) {
            ServicePlanEntity plan = binding.getServicePlanByName(planName);
            if (plan == null) {
                // An unknown plan stops the command before anything is stored, since updatePolicy
                // runs only after the loop.
                throw new ParseException("Service plan " + planName + " not found");
            }
            // With missingOnly, a plan that some tube already uses is skipped.
            if (missingOnly && planIds.contains(plan.getId())) {
                continue;
            }
            // Without a tube name, the tube takes its plan's name. Numbers go on from the highest
            // existing VC, so two plans added after VC 4 get 5 and 6.
            TubeDTO tube = PolicyCLIUtils.createVcTube(deviceId, tubeName == null ? planName : tubeName);
            tube.setVc(++vc);
            tube.setServicePlanId(plan.getId());
            // place returns the new tube and any sibling whose cost it spread again; the contains
            // check skips entries that are already collected.
            for (TubeDTO placed : place(parser, tube, siblings.toArray(new TubeDTO[siblings.size()]))) {
                if (!added.contains(placed)) {
                    added.add(placed);
                }
            }
            // Each new tube becomes a sibling for the next plan, so later tubes are placed
            // relative to it as well.
            siblings.add(tube);
            System.out.println("Tube " + tube.getName() + " of service plan " + planName + " added");
        }
        // All added and re-spread tubes go in one update. When every plan is already synced, no
        // call is made.
        if (!added.isEmpty()) {
            binding.updatePolicy(deviceId, policyId, withoutTemporaryIds(added));
        }
    }

    /**
     * Depth first, with each parent before its children; a null child array ends that branch.
     */
    private static void addWithChildren(TubeDTO tube, List<TubeDTO> tubes) {
        tubes.add(tube);
        if (tube.getChildTubes() != null) {
            for (TubeDTO child : tube.getChildTubes()) {
                addWithChildren(child, tubes);
            }
        }
    }

    /**
     * Gives the tube its cost at -tubeOffset among its siblings (by default last before the
     * fallback); returns it with the siblings whose cost was spread again.
     */
    private static List<TubeDTO> place(PolicyCLIParser parser, TubeDTO tube, TubeDTO[] siblings) throws Exception {
        // The first tube under a parent gets cost 1, and -tubeOffset is not read.
        if (siblings.length == 0) {
            tube.setCost(1);
            return new ArrayList<TubeDTO>(Collections.singletonList(tube));
        }
        int offset = parser.checkAndResolveIntParamWithoutReturn("tubeOffset");
        // An offset of -1 becomes siblings.length; for example, with 4 siblings adjustCost
        // receives 4. Any other offset is passed on as given.
        return new ArrayList<TubeDTO>(Arrays.asList(PolicyCLIUtils.adjustCost(tube, siblings, null, offset == -1 ? siblings.length : offset)));
    }

    /** The changed tubes go to the policy of the first one's device. */
    private static void store(PolicyCLIParser parser, WsNxServices binding, List<TubeDTO> tubes) throws ParseException {
        // The list must not be empty. The first tube's device picks the policy, and the policy id
        // comes from the options, null when no policy name is given.
        Integer deviceId = tubes.get(0).getDeviceId();
        binding.updatePolicy(deviceId, policyId(parser, binding, deviceId), withoutTemporaryIds(tubes));
    }

    /** New filters carry the tool's own counter as id; the server gives them theirs. */
    private static TubeDTO[] withoutTemporaryIds(List<TubeDTO> tubes) {
        // Children are collected so that new filters at any depth are cleared. Only the top-level
        // tubes are returned, and their children are reached through them.
        List<TubeDTO> all = new ArrayList<TubeDTO>();
        for (TubeDTO tube : tubes) {
            addWithChildren(tube, all);
        }
        for (TubeDTO tube : all) {
            // A tube whose filter array is null is treated as having no filters.
            for (FilterDTO filter : tube.getFilters() == null ? new FilterDTO[0] : tube.getFilters()) {
                if (DTOConstants.CHANGE_STATUS_NEW.equals(filter.getChangeStatus())) {
                    filter.setId(null);
                }
            }
        }
        return tubes.toArray(new TubeDTO[tubes.size()]);
    }

    private static Integer deviceId(PolicyCLIParser parser, WsNxServices binding) throws ParseException {
        // -tubeDeviceId takes precedence and is used without a device lookup; a non-numeric value
        // throws NumberFormatException, which main reports like any other error. Otherwise the
        // device name is required and looked up.
        if (parser.getParam("tubeDeviceId") != null) {
            return Integer.valueOf(parser.getParam("tubeDeviceId"));
        }
        return device(binding, parser.checkAndResolveStringParam("tubeDeviceName")).getId();
    }

    private static DeviceTopologyDTO device(WsNxServices binding, String name) throws ParseException {
        DeviceTopologyDTO device = binding.getDeviceByName(name);
        if (device == null) {
            throw new ParseException("Device " + name + " not found");
        }
        return device;
    }

    private static Integer policyId(PolicyCLIParser parser, WsNxServices binding, Integer deviceId) throws ParseException {
        String policyName = parser.checkAndResolvePolicyNameStringParam();
        // A null id stands for the absence of a policy name option, and callers pass it on as is.
        return policyName == null ? null : binding.getPolicyIdByName(deviceId, policyName);
    }

    /** The tube of -tubeId, or the one named by -tubeLineName [-tubePipeName [-tubeVcName]]. */
    private static TubeDTO findTube(PolicyCLIParser parser, WsNxServices binding) throws ParseException {
        TubeDTO tube;
        // -tubeId takes precedence and needs no device. Otherwise -tubeLineName is required, while
        // the pipe and VC names are passed as given, possibly null.
        if (parser.getParam("tubeId") != null) {
            tube = binding.getFullTubeDTO(Integer.valueOf(parser.getParam("tubeId")));
        } else {
            Integer deviceId = deviceId(parser, binding);
            tube = binding.getTubeByNames(deviceId, policyId(parser, binding, deviceId),
                    parser.checkAndResolveStringParam("tubeLineName"), parser.getParam("tubePipeName"), parser.getParam("tubeVcName"));
        }
        if (tube == null) {
            throw new ParseException("Tube not found");
        }
        return tube;
    }

    /** Index of the tube's filter of -filterId, or else at -filterOffset. */
    private static int findFilter(PolicyCLIParser parser, TubeDTO tube) throws ParseException {
        parser.validateFilterParams();
        int filterId = parser.checkAndResolveFilterIntParam("filterId");
        int offset = parser.checkAndResolveFilterIntParam("filterOffset");
        for (int i = 0; i < tube.getFilters().length; i++) {
            // Without -filterId (-1), the match is by position; for example, offset 2 returns 2
            // when the tube has at least three filters. Otherwise the match is by filter id. An
            // offset out of range or an unknown id ends in the ParseException below.
            if (filterId == -1 ? i == offset : tube.getFilters()[i].getId().intValue() == filterId) {
                return i;
            }
        }
        throw new ParseException("Filter " + (filterId == -1 ? "at offset " + offset : filterId) + " not found in tube " + tube.getName());
    }

    /**
     * A parser of one value of -tubes or -filters (options as on the command line), with the
     * device and policy options of the whole command.
     */
    private static PolicyCLIParser subParser(PolicyCLIParser parser, WsNxServices binding, String options) {
        // The value is split into arguments and the parent's device and policy options are
        // appended. Only these three options are copied, so the sub-parser sees no other option of
        // the whole command.
        List<String> args = new ArrayList<String>(Arrays.asList(PolicyCLIUtils.stringToParamArray.apply(options)));
        for (String name : new String[] {"tubeDeviceName", "tubeDeviceId", "tubeDevicePolicyName"}) {
            if (parser.getParam(name) != null) {
                args.add("-" + name);
                args.add(parser.getParam(name));
            }
        }
        return new PolicyCLIParser(args.toArray(new String[args.size()]), binding);
    }

    /**
     * A new rule has one condition (the service plans of -addConditionServicePlan) and the charging
     * plan of -actionChargingPlan ("No-Plan" by default); it goes at -chargingRuleOffset, by
     * default just before the policy's last rule.
     */
    private static void addChargingRule(PolicyCLIParser parser, WsNxServices binding) throws ParseException {
        String policyName = parser.checkAndResolveStringParam("chargingPolicyName");
        String ruleName = parser.checkAndResolveStringParam("chargingRuleName");
        // The policy must exist before any rule is built. The rules are then read, so that
        // placement works on their current costs.
        ChargingPolicyEntity policy = binding.getChargingPolicy(policyName);
        if (policy == null) {
            throw new ParseException("Charging policy " + policyName + " not found");
        }
        ChargingPolicyRuleEntity[] rules = binding.getAllChargingRuleByPolicy(policyName);
        ChargingPolicyRuleEntity rule = PolicyCLIUtils.createDefaultRule();
        rule.setName(ruleName);
        if (parser.getParam("description") != null) {
            rule.setDescription(parser.getParam("description"));
        }
        rule.setChargingPolicy(policy);
        CPRuleConditionEntity condition = new CPRuleConditionEntity();
        // The single condition starts with an empty plan set, which parseAddConditionForRule
        // fills.
        condition.setServicePlans(new HashSet<CPRuleCond2ServicePlanEntity>());
        parser.parseAddConditionForRule(condition);
        rule.setConditions(new HashSet<CPRuleConditionEntity>(Collections.singleton(condition)));
        rule.setAction(parser.parseActionForRule());
        // placeRule runs first and may already store other rules' new costs. The rule itself is
        // added afterwards, with its plans passed separately.
        placeRule(parser, binding, policyName, rule, rules);
        binding.addChargingRule(rule, servicePlansOf(condition));
        System.out.println("Charging rule " + ruleName + " added to charging policy " + policyName);
    }

    private static void updateChargingRule(PolicyCLIParser parser, WsNxServices binding) throws ParseException {
        String policyName = parser.checkAndResolveStringParam("chargingPolicyName");
        ChargingPolicyRuleEntity[] rules = binding.getAllChargingRuleByPolicy(policyName);
        ChargingPolicyRuleEntity rule = findRule(parser, rules);
        rule.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        if (parser.getParam("description") != null) {
            rule.setDescription(parser.getParam("description"));
        }
        // Only the first condition returned by the set's iterator is edited.
        CPRuleConditionEntity condition = rule.getConditions().iterator().next();
        if (parser.hasFieldsWithPrefix("addConditionServicePlan")) {
            parser.parseAddConditionForRule(condition);
        }
        if (parser.hasFieldsWithPrefix("removeConditionServicePlan")) {
            parser.parseRemoveConditionForRule(condition);
        }
        if (parser.hasFieldsWithPrefix("actionChargingPlan")) {
            CPRuleActionEntity action = parser.parseActionForRule();
            // Only the plan and its id are copied, and the rest of the existing action is kept.
            rule.getAction().setChargingPlan(action.getChargingPlan());
            rule.getAction().setChargingPlanID(action.getChargingPlanID());
        }
        if (parser.hasFieldsWithPrefix("chargingRuleOffset")) {
            // The rule is removed from the list, so the offset counts only among the remaining
            // rules.
            List<ChargingPolicyRuleEntity> others = new ArrayList<ChargingPolicyRuleEntity>(Arrays.asList(rules));
            others.remove(rule);
            placeRule(parser, binding, policyName, rule, others.toArray(new ChargingPolicyRuleEntity[others.size()]));
        }
        binding.updateChargingRule(rule, servicePlansOf(condition));
        System.out.println("Charging rule " + rule.getName() + " updated");
    }

    /**
     * Gives the rule its cost at the offset among the other rules; when the neighbours leave no
     * room and every cost is spread again, the other rules whose cost changed are stored first.
     */
    private static void placeRule(PolicyCLIParser parser, WsNxServices binding, String policyName,
            ChargingPolicyRuleEntity rule, ChargingPolicyRuleEntity[] others) throws ParseException {
        int offset = parser.checkAndResolveIntParamWithoutReturn("chargingRuleOffset");
        // -1 becomes the last index among the other rules; for example, with 5 other rules it
        // becomes 4. Valid offsets run from 0 to others.length - 1, so with no other rule every
        // offset is rejected.
        if (offset == -1) {
            offset = others.length - 1;
        }
        if (offset < 0 || offset >= others.length) {
            throw new ParseException("chargingRuleOffset must be from 0 to " + (others.length - 1));
        }
        List<ChargingPolicyRuleEntity> moved = new ArrayList<ChargingPolicyRuleEntity>();
        for (ChargingPolicyRuleEntity placed : PolicyCLIUtils.adjustRuleCost(rule, others, offset)) {
            // Only other rules that adjustRuleCost marked updated are sent. The rule being placed
            // is left out by the identity check and is stored by its caller.
            if (placed != rule && DTOConstants.CHANGE_STATUS_UPDATED.equals(placed.getChangeStatus())) {
                moved.add(placed);
            }
        }
        if (!moved.isEmpty()) {
            binding.updateAllChargingRuleForCost(moved.toArray(new ChargingPolicyRuleEntity[moved.size()]), policyName);
        }
    }

    private static ChargingPolicyRuleEntity findRule(PolicyCLIParser parser, WsNxServices binding) throws ParseException {
        // The policy name is required, and its rules are searched by rule name.
        return findRule(parser, binding.getAllChargingRuleByPolicy(parser.checkAndResolveStringParam("chargingPolicyName")));
    }

    private static ChargingPolicyRuleEntity findRule(PolicyCLIParser parser, ChargingPolicyRuleEntity[] rules) throws ParseException {
        String ruleName = parser.checkAndResolveStringParam("chargingRuleName");
        for (ChargingPolicyRuleEntity rule : rules) {
            // The first rule with exactly that name is returned.
            if (ruleName.equals(rule.getName())) {
                return rule;
            }
        }
        throw new ParseException("Charging rule " + ruleName + " not found");
    }

    private static List<ChargingPolicyRuleEntity> rulesByCost(ChargingPolicyRuleEntity[] rules) {
        // A copy is sorted, so the array from the binding is left unchanged. List.sort is stable,
        // so rules of equal cost keep the server's order.
        List<ChargingPolicyRuleEntity> sorted = new ArrayList<ChargingPolicyRuleEntity>(Arrays.asList(rules));
        sorted.sort(Comparator.comparingInt(ChargingPolicyRuleEntity::getCost));
        return sorted;
    }

    /**
     * The condition's service plans go beside the rule: SOAP writes object trees, so their links
     * back to the condition are left out and the server sets them again.
     */
    private static CPRuleCond2ServicePlanEntity[] servicePlansOf(CPRuleConditionEntity condition) {
        // This changes the condition's own entries, so after the call they no longer point back to
        // it.
        for (CPRuleCond2ServicePlanEntity servicePlan : condition.getServicePlans()) {
            servicePlan.setConditionEntity(null);
        }
        return condition.getServicePlans().toArray(new CPRuleCond2ServicePlanEntity[condition.getServicePlans().size()]);
    }
}
