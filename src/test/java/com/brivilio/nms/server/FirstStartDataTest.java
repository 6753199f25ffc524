/*
 * Integration checks against a running server, reading the data loaded at first start through the
 * same helpers, translators and parsers the program uses and asserting on what comes back. The
 * class setup reuses ServerRemoteCallTest.server, so without a host set every test is skipped.
 * Most tests only read data. The device test creates a device and a logical group on the server
 * and removes both again.
 */
package com.brivilio.nms.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.apptype.AppTypeTranslator;
import com.brivilio.nms.client.model.topology.AppTypesDictionary;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.CmtsAction;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.logicalgroup.client.LogicalGroupHelper;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.chargingpolicy.client.ChargingPolicyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.webservices.cli.policy.PolicyCLIParser;
import com.brivilio.nms.webservices.services.WsNxServicesImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The first-start data the server loads, read back the way the program reads it: what the
 * configuration read, the server's URL filtering settings, the primary service editor, the Net Awareness
 * panel, the long-term graphs and a logical group of the first device added need.
 * Runs only with -Dnms.server=HOST, as ServerRemoteCallTest.
 */
public class FirstStartDataTest {

    @BeforeClass
    public static void server() {
        // Uses the same host check and JNDI settings as ServerRemoteCallTest; a failed assumption
        // here skips the whole class.
        ServerRemoteCallTest.server();
    }

    @Test
    public void noDeviceLineHasCaptivePortalEncryption() {
        DevicePropertyHelper properties = new DevicePropertyHelper();
        // For this device version string, webUpdates must be supported and captivePortalEncryption
        // must not.
        String version = "Version AOS.SG9500.17.1.0 build 100";
        assertTrue(properties.isSupported(version, Property.webUpdates));
        assertFalse(properties.isSupported(version, Property.captivePortalEncryption));
    }

    @Test
    public void webSafeTrafficServiceNamesAWebSafeEntry() {
        // The local id that the WebSafe traffic_service_local_id parameter holds must appear as
        // the second field of at least one WebSafe COC catalog entry.
        Integer localId = ParameterHelper.getInstance().getParameter("WebSafe", "traffic_service_local_id").getIntVal();
        boolean named = false;
        for (Object[] entry : new CocCatalogHelper().getCocCatalogEntriesByServerType(CocEntity.COC_SERVICE_TYPE_WEBSAFE)) {
            // The |= keeps named true once any entry matches, so the order of entries does not
            // matter.
            named |= localId.equals(entry[1]);
        }
        assertTrue(named);
    }

    @Test
    public void genericApplicationTypesAreInTheDictionary() throws Exception {
        List<CatalogEntry> entries = new ArrayList<CatalogEntry>();
        // Each stored application is translated as the client would do it, then served through a
        // mocked CatalogsModel so that AppTypesDictionary is built from the server's data.
        for (ApplicationEntity application : new ApplicationCatalogHelper().getAllApplicationEntities()) {
            entries.add(new AppTypeTranslator().dto2entry(application));
        }
        CatalogsModel catalogs = mock(CatalogsModel.class);
        when(catalogs.getCatalogEntries(CatalogType.APP_TYPE)).thenReturn(entries.toArray(new CatalogEntry[0]));
        AppTypesDictionary types = new AppTypesDictionary(catalogs);
        // Each generic type, namely all, TCP, UDP, other IP and non-IP, must be found and carry
        // its matching flag.
        assertTrue(((AppTypeData) types.getAll().getData()).isAllService());
        assertTrue(((AppTypeData) types.getTcp().getData()).isTcpSupported());
        assertTrue(((AppTypeData) types.getUdp().getData()).isUdpSupported());
        assertTrue(((AppTypeData) types.getIp().getData()).isOtherIpSupprted());
        assertTrue(((AppTypeData) types.getNoneIp().getData()).isNoneIpSupported());
    }

    @Test
    public void netAwarenessPanelShowsTheDefaultCmtsAction() throws Exception {
        // The stored default CMTS enforcement action must map to a CmtsAction value; a value with
        // no match gives null and fails.
        assertNotNull(CmtsAction.getEnumByValue(new ConfigurationHelper().getEnterpriseNetAwarnessTopicDTO().getCmtsDefaultEnforcementAction()));
    }

    @Test
    public void longTermGraphsAreOpenOnTheFullServer() {
        // The standalone parameter must hold 0 on a full server.
        assertEquals(Integer.valueOf(0), ParameterHelper.getInstance().isStandaloneForGui().getIntVal());
    }

    @Test
    public void chargingRuleTakesTheBuiltInNoPlan() {
        // With no CLI arguments, the parsed rule action must already carry a charging plan id
        // above 0.
        assertTrue(new PolicyCLIParser(new String[0], WsNxServicesImpl.createService()).parseActionForRule().getChargingPlanID() > 0);
    }

    @Test
    public void theFirstDeviceAddedIsNotTakenForTheBuiltInCollector() throws Exception {
        // A made-up device on a loopback address, which the logical group below refers to by its
        // UI name.
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setUiName("FirstAdded");
        device.setNetAddress("127.0.0.98");
        device.setMdType(0);
        device.setDeviceType(0);
        device.setAdministrator(0);
        device.setSsl(false);
        Integer id = new DeviceHelper().createTopologyDeviceDTO(device).getId();
        // The finally block removes the device even when a group call throws. The test passes if
        // neither group call throws.
        try {
            LogicalGroupHelper groups = new LogicalGroupHelper();
            groups.addLogicalGroup("FirstAddedGroup", null, Collections.singletonList("FirstAdded"), null, null);
            groups.deleteLogicalGroup("FirstAddedGroup");
        } finally {
            new DeviceHelper().removeTopologyDeviceDTO(id);
        }
    }

    @Test
    public void chargingPoliciesTheProgramNamesAreThere() {
        ChargingPolicyHelper policies = new ChargingPolicyHelper();
        // The tree named ONLINE_CHARGING must report isType true and the one named
        // OFFLINE_CHARGING false.
        assertTrue(policies.getAllPolicyTreeByName(ChargingPolicyHelper.ONLINE_CHARGING).isType());
        assertFalse(policies.getAllPolicyTreeByName(ChargingPolicyHelper.OFFLINE_CHARGING).isType());
    }
}
