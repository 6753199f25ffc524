/*
 * Tests how the topology and charging-policy operations of the service built by
 * WsNxServicesImpl.createService use the helpers they construct. Mockito's mockConstruction turns
 * each TopologyHelper, AdminHelper or ChargingPolicyHelper built inside a try block into a mock.
 * Any method a test does not stub returns Mockito's default, null or false, so an AdminHelper left
 * unstubbed supplies no licence. The first test checks that device names are turned into ids
 * before the call reaches the topology bean. The licence tests run every add or change that must
 * be refused, expect a LicenseException from each, and then check that no write method was called
 * on any helper built in the scope.
 */
package com.brivilio.nms.webservices.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.policy.chargingpolicy.client.ChargingPolicyHelper;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroupState;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class WsNxTopologyServicesImplTest {

    @Test
    public void sgGroupDevicesGoToTheTopologyBeanByIdAndUnknownDevicesAreRefused() {
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        // This device is found under the name "ne1", and its id 5 is what the bean should receive.
        device.setId(5);
        // This list holds the argument array of each addSGGroup call that reaches a helper.
        List<Object[]> added = new ArrayList<>();
        WsNxServices service = WsNxServicesImpl.createService();

        try (MockedConstruction<TopologyHelper> helpers = mockConstruction(TopologyHelper.class, (helper, context) -> {
            when(helper.getDeviceByName("ne1")).thenReturn(device);
            // The answer records the call and returns null, so the test can check the exact
            // objects the service passed.
            when(helper.addSGGroup(any(SGGroupState.class), any())).thenAnswer(call -> {
                added.add(call.getArguments());
                return null;
            });
        })) {
            // "ne1" is given both as the only member and as the last argument, and both should be
            // turned into id 5.
            service.addSGGroup("G1", "first", Collections.singleton("ne1"), "ne1");
            try {
                // getDeviceByName("ne2") is not stubbed and returns null, so the service must
                // refuse the group before it calls addSGGroup.
                service.addSGGroup("G2", null, Collections.singleton("ne2"), null);
                fail("a group of an unknown device must not be added");
            } catch (IllegalArgumentException e) {
                // The refusal must name the device it could not find.
                assertTrue(e.getMessage().contains("ne2"));
            }
        }

        // Only the G1 call reached the helper; the refused G2 call added nothing.
        assertEquals(1, added.size());
        SGGroupState state = (SGGroupState) added.get(0)[0];
        assertEquals("G1", state.getName());
        // The member names become ids: {"ne1"} becomes {5}.
        assertEquals(Collections.singleton(5), state.getDeviceIds());
        // The second argument, "ne1", is passed on as the id 5.
        assertEquals(5, added.get(0)[1]);
    }

    /** As in the client: with no server key registered, the tools' add of a further device is refused and nothing is added. */
    @Test
    public void furtherDeviceIsNotAddedWithoutServerKey() {
        // One existing device makes the new device a further one.
        DeviceTopologyDTO existing = new DeviceTopologyDTO();
        WsNxServices service = WsNxServicesImpl.createService();

        // AdminHelper is mocked with no stubbing, so every licence query it gets returns null or
        // false.
        try (MockedConstruction<AdminHelper> admins = mockConstruction(AdminHelper.class);
                MockedConstruction<TopologyHelper> helpers = mockConstruction(TopologyHelper.class,
                        (helper, context) -> when(helper.getTopologyDeviceEntries()).thenReturn(Collections.singletonList(existing)))) {
            try {
                service.addDevice(new DeviceTopologyDTO());
                fail("a further device must not be added without a server key");
            } catch (LicenseException expected) {
                // refused
            }
            // Every helper built in the scope is checked, however many the service created, and
            // none may have created a device.
            for (TopologyHelper helper : helpers.constructed()) {
                verify(helper, never()).createTopologyDevice(any(DeviceTopologyDTO.class));
            }
        }
    }

    /** As in the client: with no server key registered, the tools add no further collector or unit once a collector exists. */
    @Test
    public void furtherCollectorOrUnitIsNotAddedWithoutServerKey() {
        WsNxServices service = WsNxServicesImpl.createService();

        try (MockedConstruction<AdminHelper> admins = mockConstruction(AdminHelper.class);
                MockedConstruction<TopologyHelper> helpers = mockConstruction(TopologyHelper.class,
                        (helper, context) -> when(helper.getTopologyCollectorEntries()).thenReturn(Collections.singletonList(new CollectorTopologyDTO())))) {
            // Each of the three adds runs on its own and must throw a LicenseException on its own;
            // one refusal does not stand in for the others.
            for (Runnable add : new Runnable[] {() -> service.addMdDevice(new CollectorTopologyDTO()),
                    () -> service.addSmpGroup(new TopologyUnitDTO()), () -> service.addBiHaGroup(new TopologyUnitDTO())}) {
                try {
                    add.run();
                    fail("a further collector or unit must not be added without a server key");
                } catch (LicenseException expected) {
                    // refused
                }
            }
            // No helper may have created a collector or a unit.
            for (TopologyHelper helper : helpers.constructed()) {
                verify(helper, never()).createTopologyCollector(any(CollectorTopologyDTO.class));
                verify(helper, never()).createTopologyUnit(any(TopologyUnitDTO.class));
            }
        }
    }

    /** As in the client's online charging policy editor: without OnlineCharging in the server licence the tools change no rule of the online policy. */
    @Test
    public void onlineChargingRulesAreNotChangedWithoutOnlineChargingLicence() {
        ChargingPolicyEntity online = new ChargingPolicyEntity();
        online.setId(1);
        online.setName("online");
        // The type flag is set to true on the "online" policy, which owns rule 7.
        online.setType(true);
        ChargingPolicyRuleEntity rule = new ChargingPolicyRuleEntity();
        rule.setId(7);
        online.setRules(Collections.singleton(rule));
        ChargingPolicyEntity offline = new ChargingPolicyEntity();
        // The offline policy has an empty rule set, so its tree resolves to an empty policy.
        offline.setRules(Collections.emptySet());
        LicenseAdapter license = mock(LicenseAdapter.class);
        // Only OfflineCharging is reported as active. isActive for any other id, OnlineCharging
        // included, returns the default false.
        when(license.isActive(NMSAttrTypes.OfflineCharging.getTypeId())).thenReturn(true);
        WsNxServices service = WsNxServicesImpl.createService();

        // Each AdminHelper the service builds hands out the licence above.
        try (MockedConstruction<AdminHelper> admins = mockConstruction(AdminHelper.class,
                (admin, context) -> when(admin.getNewLicense()).thenReturn(license));
                MockedConstruction<ChargingPolicyHelper> helpers = mockConstruction(ChargingPolicyHelper.class, (helper, context) -> {
                    // These stubs let the service find a rule's policy by id 1 and find whole
                    // policy trees by name.
                    when(helper.getPolicyByID(1)).thenReturn(online);
                    when(helper.getAllPolicyTreeByName("online")).thenReturn(online);
                    when(helper.getAllPolicyTreeByName("offline")).thenReturn(offline);
                })) {
            ChargingPolicyRuleEntity added = new ChargingPolicyRuleEntity();
            // The new rule belongs to the online policy, so adding it falls under the licence
            // check.
            added.setChargingPolicy(online);
            // The four changes cover adding, updating, deleting rule 7 by id, and the bulk cost
            // update of the "online" policy.
            for (Runnable change : new Runnable[] {() -> service.addChargingRule(added, null),
                    () -> service.updateChargingRule(rule, null), () -> service.deleteChargingRule(7),
                    () -> service.updateAllChargingRuleForCost(new ChargingPolicyRuleEntity[] {rule}, "online")}) {
                try {
                    change.run();
                    fail("an online charging rule must not be changed without the OnlineCharging licence");
                } catch (LicenseException expected) {
                    // refused
                }
            }
            // None of the helper's write methods may have been called for any of the four changes.
            for (ChargingPolicyHelper helper : helpers.constructed()) {
                verify(helper, never()).addRule(any(ChargingPolicyRuleEntity.class));
                verify(helper, never()).updateRule(any(ChargingPolicyRuleEntity.class));
                verify(helper, never()).deleteRule(anyInt());
                verify(helper, never()).updatePolicy(any(Collection.class));
            }
        }
    }
}
