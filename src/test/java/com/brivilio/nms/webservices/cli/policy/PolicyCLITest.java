/*
 * Runs PolicyCLI commands against a mocked WsNxServices binding and checks the objects it sends or
 * the ParseException it raises. run builds a PolicyCLIParser over the arguments and passes the
 * parsed command, the parser and the binding to PolicyCLI.run. deviceWithPolicy supplies device ne
 * with id 7 and a two-line policy, and the small builders below make the tubes, filters,
 * identifiers, group members and rules that the stubs return. Several tests read results from
 * stubbed objects afterwards, since the commands change them in place.
 */
package com.brivilio.nms.webservices.cli.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupMemberEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.cli.ParseException;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class PolicyCLITest {

    @Test
    public void newChargingRuleGoesBeforeTheLastRuleWithItsServicePlansBesideIt() throws Exception {
        WsNxServices binding = mock(WsNxServices.class);
        ChargingPolicyEntity policy = new ChargingPolicyEntity();
        policy.setId(1);
        when(binding.getChargingPolicy("Online")).thenReturn(policy);
        // Existing rules cost 100 and 300, so the new rule is expected at 200, midway between
        // them, without renumbering the others.
        when(binding.getAllChargingRuleByPolicy("Online")).thenReturn(new ChargingPolicyRuleEntity[] { rule(100), rule(300) });
        when(binding.getServicePlanIdByName("Gold")).thenReturn(3);
        ChargingPlanEntity plan = new ChargingPlanEntity();
        plan.setId(9);
        // The rule's action uses the plan named "No-Plan", so its id 9 shows up as the action's
        // charging plan.
        when(binding.getChargingPlanEntityByName("No-Plan")).thenReturn(plan);
        String[] args = { "-addChargingRule", "-chargingPolicyName", "Online", "-chargingRuleName", "r1",
                "-addConditionServicePlan", "Gold" };
        PolicyCLIParser parser = new PolicyCLIParser(args, binding);

        PolicyCLI.run(parser.parseCommand(args), parser, binding);

        ArgumentCaptor<ChargingPolicyRuleEntity> added = ArgumentCaptor.forClass(ChargingPolicyRuleEntity.class);
        ArgumentCaptor<CPRuleCond2ServicePlanEntity[]> plans = ArgumentCaptor.forClass(CPRuleCond2ServicePlanEntity[].class);
        verify(binding).addChargingRule(added.capture(), plans.capture());
        assertEquals("r1", added.getValue().getName());
        assertEquals(200, added.getValue().getCost());
        assertSame(policy, added.getValue().getChargingPolicy());
        assertEquals(9, added.getValue().getAction().getChargingPlanID());
        assertEquals(1, plans.getValue().length);
        assertEquals(3, plans.getValue()[0].getServicePlanId().intValue());
        // With room at 200, the costs of existing rules are not rewritten.
        verify(binding, never()).updateAllChargingRuleForCost(any(), eq("Online"));
    }

    /** With no room between its neighbours every cost is spread again: all rules keep their order and the added one stays new. */
    @Test
    public void newChargingRuleBetweenAdjacentCostsKeepsTheOrderOfAllRules() throws Exception {
        WsNxServices binding = mock(WsNxServices.class);
        when(binding.getChargingPolicy("Online")).thenReturn(new ChargingPolicyEntity());
        // Costs 1 and 2 have no integer between them.
        ChargingPolicyRuleEntity first = rule(1);
        ChargingPolicyRuleEntity last = rule(2);
        when(binding.getAllChargingRuleByPolicy("Online")).thenReturn(new ChargingPolicyRuleEntity[] { first, last });
        when(binding.getServicePlanIdByName("Gold")).thenReturn(3);
        when(binding.getChargingPlanEntityByName("No-Plan")).thenReturn(new ChargingPlanEntity());

        run(new String[] { "-addChargingRule", "-chargingPolicyName", "Online", "-chargingRuleName", "r1",
                "-addConditionServicePlan", "Gold" }, binding);

        ArgumentCaptor<ChargingPolicyRuleEntity> added = ArgumentCaptor.forClass(ChargingPolicyRuleEntity.class);
        verify(binding).addChargingRule(added.capture(), any());
        assertEquals(DTOConstants.CHANGE_STATUS_NEW, added.getValue().getChangeStatus());
        // Read after the call: had the costs stayed 1 and 2 no whole number could lie between, so
        // this depends on the rules' own objects being updated.
        assertTrue(first.getCost() < added.getValue().getCost() && added.getValue().getCost() < last.getCost());
    }

    @Test
    public void newLineTakesTheNextFreeNumberBeforeTheFallbackWithItsFilter() throws Exception {
        WsNxServices binding = deviceWithPolicy();
        // Name resolution answers service "http" with id 12 for any request.
        when(binding.resolveCatalogNames(any())).thenReturn(new CatalogIdentifier[] { identifier(Catalogs.ID_SERVICE_CATALOG, "http", 12) });
        String[] args = { "-addTube", "-tubeDeviceName", "ne", "-tubeType", "line", "-tubeName", "web", "-filterService", "http" };

        run(args, binding);

        ArgumentCaptor<TubeDTO[]> sent = ArgumentCaptor.forClass(TubeDTO[].class);
        // Policy updates go to device 7 with a null second argument, the same null as in the
        // getPolicy and getTubeByNames stubs.
        verify(binding).updatePolicy(eq(7), isNull(), sent.capture());
        TubeDTO line = sent.getValue()[0];
        assertEquals("web", line.getName());
        assertEquals(DTOConstants.CHANGE_STATUS_NEW, line.getChangeStatus());
        assertEquals(3, line.getLine().intValue());
        assertTrue(line.getCost() > 100);
        assertEquals(12, line.getFilters()[0].getService().intValue());
        // A new filter carries no id; only the service id 12 resolved from "http" is set.
        assertNull(line.getFilters()[0].getId());
        // The new line's first child tube is expected to be marked as fallback.
        assertTrue(line.getChildTubes()[0].getFallback());
    }

    @Test
    public void deletedFilterIsLeftOutOfTheUpdatedTube() throws Exception {
        WsNxServices binding = deviceWithPolicy();
        TubeDTO tube = line(1, 100);
        tube.setFilters(new FilterDTO[] { filter(5), filter(6) });
        // The tube is found by device 7 and its name, with the three null arguments matching
        // exactly.
        when(binding.getTubeByNames(7, null, "web", null, null)).thenReturn(tube);

        run(new String[] { "-deleteFilter", "-tubeDeviceName", "ne", "-tubeLineName", "web", "-filterId", "5" }, binding);

        verify(binding).updatePolicy(eq(7), isNull(), any());
        // The tube returned by the stub is changed in place, so its status and filters are read
        // from it directly.
        assertEquals(DTOConstants.CHANGE_STATUS_UPDATED, tube.getChangeStatus());
        assertEquals(1, tube.getFilters().length);
        // Filter 5 is dropped from the array outright rather than sent marked deleted.
        assertEquals(6, tube.getFilters()[0].getId().intValue());
    }

    @Test
    public void alarmIsAssignedToTheNamedTube() throws Exception {
        WsNxServices binding = deviceWithPolicy();
        when(binding.getTubeByNames(7, null, "web", null, null)).thenReturn(line(1, 100));
        // One resolution answers both the alert "high" (id 4) and the action "mail" (id 8).
        when(binding.resolveCatalogNames(any())).thenReturn(new CatalogIdentifier[] {
                identifier(Catalogs.ID_ALERT_CATALOG, "high", 4), identifier(Catalogs.ID_ACTION_CATALOG, "mail", 8) });

        run(new String[] { "-addAlarm", "-tubeDeviceName", "ne", "-tubeLineName", "web", "-alarmAlert", "high", "-alarmAction", "mail" }, binding);

        ArgumentCaptor<Tube2Alert2ActionDTO> alarm = ArgumentCaptor.forClass(Tube2Alert2ActionDTO.class);
        verify(binding).updateTubeTCA(alarm.capture());
        // Tube id 1 is the id line(1, ...) gave the named tube.
        assertEquals(1, alarm.getValue().getTubeId().intValue());
        assertEquals(4, alarm.getValue().getAlertConfigId().intValue());
        assertEquals(8, alarm.getValue().getEventActionId().intValue());
        assertEquals(DTOConstants.CHANGE_STATUS_NEW, alarm.getValue().getChangeStatus());
    }

    @Test
    public void groupDistributionExportsTheSourcePolicyToTheOtherMembers() throws Exception {
        WsNxServices binding = deviceWithPolicy();
        DeviceTopologyDTO target = new DeviceTopologyDTO();
        when(binding.getDeviceById(9)).thenReturn(target);
        PolicyDistributionGroupEntity group = new PolicyDistributionGroupEntity();
        // The group holds the source device 7 and device 9; only 9 is fetched as an export target.
        group.setGroupDevices(new HashSet<>(Arrays.asList(member(7), member(9))));
        when(binding.getPolicyDistributionGroupByName("g")).thenReturn(group);

        run(new String[] { "-distributePolicyToGroup", "-srcDeviceName", "ne", "-destGroupName", "g" }, binding);

        verify(binding).exportPolicy(target, binding.getDeviceByName("ne"));
        // The source's own id 7 is never looked up, so the source is not exported to itself.
        verify(binding, never()).getDeviceById(7);
    }

    @Test
    public void unknownTubeAndAlarmAreReported() throws Exception {
        WsNxServices binding = deviceWithPolicy();
        try {
            // No tube named "none" is stubbed, so the lookup answers null and the tool reports it.
            run(new String[] { "-updateTube", "-tubeDeviceName", "ne", "-tubeLineName", "none" }, binding);
            fail();
        } catch (ParseException e) {
            assertEquals("Tube not found", e.getMessage());
        }
        // The stubbed tube has an empty alarm array, so alarm 3 cannot be found.
        when(binding.getTubeByNames(7, null, "web", null, null)).thenReturn(line(1, 100));
        try {
            run(new String[] { "-deleteAlarm", "-tubeDeviceName", "ne", "-tubeLineName", "web", "-alarmId", "3" }, binding);
            fail();
        } catch (ParseException e) {
            assertEquals("Alarm 3 not found in tube web", e.getMessage());
        }
        // Neither failing command may send a policy update.
        verify(binding, never()).updatePolicy(any(), any(), any());
    }

    /**
     * The parser is built over the same array whose command it then parses.
     */
    private static void run(String[] args, WsNxServices binding) throws Exception {
        PolicyCLIParser parser = new PolicyCLIParser(args, binding);
        PolicyCLI.run(parser.parseCommand(args), parser, binding);
    }

    /** Device ne (id 7) whose policy has line 1 (cost 100) and the fallback line 2. */
    private static WsNxServices deviceWithPolicy() {
        WsNxServices binding = mock(WsNxServices.class);
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setId(7);
        when(binding.getDeviceByName("ne")).thenReturn(device);
        // The fallback line gets the highest possible int cost.
        TubeDTO fallback = line(2, Integer.MAX_VALUE);
        fallback.setFallback(true);
        // getPolicy is stubbed only for device 7, a null second argument and false.
        when(binding.getPolicy(7, null, false)).thenReturn(new TubeDTO[] { line(1, 100), fallback });
        return binding;
    }

    /**
     * Each line's id equals its number, on device 7 with pipe and vc 0, named "web", untouched and
     * with empty filter and alarm arrays so edits start from nothing.
     */
    private static TubeDTO line(int number, int cost) {
        TubeDTO tube = new TubeDTO();
        tube.setId(number);
        tube.setDeviceId(7);
        tube.setName("web");
        tube.setLine(number);
        tube.setPipe(0);
        tube.setVc(0);
        tube.setCost(cost);
        tube.setFallback(false);
        tube.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        tube.setFilters(new FilterDTO[0]);
        tube.setTube2alert2actions(new Tube2Alert2ActionDTO[0]);
        return tube;
    }

    private static FilterDTO filter(int id) {
        FilterDTO filter = new FilterDTO();
        filter.setId(id);
        filter.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        return filter;
    }

    /**
     * Sets the id as resolveCatalogNames would, for stubs that return identifiers directly.
     */
    private static CatalogIdentifier identifier(Integer type, String name, int id) {
        CatalogIdentifier identifier = new CatalogIdentifier(type, name);
        identifier.setId(id);
        return identifier;
    }

    private static PolicyDistributionGroupMemberEntity member(int deviceId) {
        PolicyDistributionGroupMemberEntity member = new PolicyDistributionGroupMemberEntity();
        member.setDeviceId(deviceId);
        return member;
    }

    /**
     * Only the cost is set; the rules differ in nothing else.
     */
    private static ChargingPolicyRuleEntity rule(int cost) {
        ChargingPolicyRuleEntity rule = new ChargingPolicyRuleEntity();
        rule.setCost(cost);
        return rule;
    }
}
