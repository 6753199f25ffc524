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
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.cli.ParseException;

/**
 * Command-line entry point of the policy tool. PolicyCLIParser picks the command; the charging
 * policy commands are carried out here and their result printed to standard output. Any failure
 * prints the help with the reason and ends the process with status 1.
 */
public class PolicyCLI {

    public static void main(String[] args) {
        try {
            // As in the other tools: custom certificates only in secure transport mode, and in
            // authentication mode a login with the RSA-encrypted password first.
            if (SecurityTransportManager.getInstance().isSecure()) {
                try {
                    SecurityUtils.getClientSecurityManager().loadCustomCertificates();
                } catch (Throwable e) {
                    LogUtils.error(PolicyCLI.class, "Cannot load local trust store for SSL comunication");
                }
            }
            if (SecurityUtils.isAuthenticationMode()) {
                String username = System.getProperty("user", "guest");
                String password = SecurityUtils.getClientSecurityManager().encryptRSA(System.getProperty("password", "password"));
                SecurityUtils.authenticate(username, password);
            }
            WsNxServices binding = new WsNxClient().getService(System.getProperty("server"));
            PolicyCLIParser parser = new PolicyCLIParser(args, binding);
            try {
                run(parser.parseCommand(args), parser, binding);
            } catch (Throwable throwable) {
                String errorMessage = throwable instanceof NMSServerException
                        ? ((NMSServerException) throwable).getErrorDescription() : throwable.getMessage();
                PolicyOptionBuilder.getInstance().printHelp("Failed.  Reason: " + errorMessage);
                throw throwable;
            }
            System.exit(0);
        } catch (Throwable e) {
        } finally {
            System.exit(1);
        }
    }

    static void run(String command, PolicyCLIParser parser, WsNxServices binding) throws ParseException {
        if ("listChargingPolicy".equals(command)) {
            String policyName = parser.checkAndResolveStringParam("chargingPolicyName");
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
        } else {
            throw new ParseException("Command " + command + " is not available in this version of policyCLI");
        }
    }

    /**
     * A new rule has one condition (the service plans of -addConditionServicePlan) and the charging
     * plan of -actionChargingPlan ("No-Plan" by default); it goes at -chargingRuleOffset, by
     * default just before the policy's last rule.
     */
    private static void addChargingRule(PolicyCLIParser parser, WsNxServices binding) throws ParseException {
        String policyName = parser.checkAndResolveStringParam("chargingPolicyName");
        String ruleName = parser.checkAndResolveStringParam("chargingRuleName");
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
        condition.setServicePlans(new HashSet<CPRuleCond2ServicePlanEntity>());
        parser.parseAddConditionForRule(condition);
        rule.setConditions(new HashSet<CPRuleConditionEntity>(Collections.singleton(condition)));
        rule.setAction(parser.parseActionForRule());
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
        CPRuleConditionEntity condition = rule.getConditions().iterator().next();
        if (parser.hasFieldsWithPrefix("addConditionServicePlan")) {
            parser.parseAddConditionForRule(condition);
        }
        if (parser.hasFieldsWithPrefix("removeConditionServicePlan")) {
            parser.parseRemoveConditionForRule(condition);
        }
        if (parser.hasFieldsWithPrefix("actionChargingPlan")) {
            CPRuleActionEntity action = parser.parseActionForRule();
            rule.getAction().setChargingPlan(action.getChargingPlan());
            rule.getAction().setChargingPlanID(action.getChargingPlanID());
        }
        if (parser.hasFieldsWithPrefix("chargingRuleOffset")) {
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
        if (offset == -1) {
            offset = others.length - 1;
        }
        if (offset < 0 || offset >= others.length) {
            throw new ParseException("chargingRuleOffset must be from 0 to " + (others.length - 1));
        }
        List<ChargingPolicyRuleEntity> moved = new ArrayList<ChargingPolicyRuleEntity>();
        for (ChargingPolicyRuleEntity placed : PolicyCLIUtils.adjustRuleCost(rule, others, offset)) {
            if (placed != rule && DTOConstants.CHANGE_STATUS_UPDATED.equals(placed.getChangeStatus())) {
                moved.add(placed);
            }
        }
        if (!moved.isEmpty()) {
            binding.updateAllChargingRuleForCost(moved.toArray(new ChargingPolicyRuleEntity[moved.size()]), policyName);
        }
    }

    private static ChargingPolicyRuleEntity findRule(PolicyCLIParser parser, WsNxServices binding) throws ParseException {
        return findRule(parser, binding.getAllChargingRuleByPolicy(parser.checkAndResolveStringParam("chargingPolicyName")));
    }

    private static ChargingPolicyRuleEntity findRule(PolicyCLIParser parser, ChargingPolicyRuleEntity[] rules) throws ParseException {
        String ruleName = parser.checkAndResolveStringParam("chargingRuleName");
        for (ChargingPolicyRuleEntity rule : rules) {
            if (ruleName.equals(rule.getName())) {
                return rule;
            }
        }
        throw new ParseException("Charging rule " + ruleName + " not found");
    }

    private static List<ChargingPolicyRuleEntity> rulesByCost(ChargingPolicyRuleEntity[] rules) {
        List<ChargingPolicyRuleEntity> sorted = new ArrayList<ChargingPolicyRuleEntity>(Arrays.asList(rules));
        sorted.sort(Comparator.comparingInt(ChargingPolicyRuleEntity::getCost));
        return sorted;
    }

    /**
     * The condition's service plans go beside the rule: SOAP writes object trees, so their links
     * back to the condition are left out and the server sets them again.
     */
    private static CPRuleCond2ServicePlanEntity[] servicePlansOf(CPRuleConditionEntity condition) {
        for (CPRuleCond2ServicePlanEntity servicePlan : condition.getServicePlans()) {
            servicePlan.setConditionEntity(null);
        }
        return condition.getServicePlans().toArray(new CPRuleCond2ServicePlanEntity[condition.getServicePlans().size()]);
    }
}
