package com.brivilio.nms.policy.ejb;

import static org.junit.Assume.assumeTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.configuration.parameter.FirstStartParameters;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.PolicyDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.dto.TubeGroupDTO;
import com.brivilio.nms.policy.dto.TubeGroupMemberDTO;
import com.brivilio.nms.policy.exception.PolicyException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;

import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.XMLMessageBuilder;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.webservices.cli.policy.PolicyCLIUtils;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * The policy bean over an in-memory database (Hibernate with H2, the same entities as the server).
 */
public class PolicyControllerBeanTest {

    /**
     * Device 7 is the only device the default stubs answer for.
     */
    private static final Integer DEVICE = 7;
    private SessionFactory factory;
    private EntityManager manager;
    private final PolicyControllerBean bean = new PolicyControllerBean();
    /** The device's software version is checked with the server's configuration: here every version is supported. */
    private MockedConstruction<ConfigurationHelper> configuration;
    /** Device 7 answers at 10.7.7.7; the policy posted to it does not arrive. */
    private MockedConstruction<DeviceHelper> devices;
    private MockedStatic<DeviceAwareHTTPSender> http;
    /** The device message is built empty (its converters read the catalogs of the server). */
    private MockedConstruction<XMLMessageBuilder> messages;
    private final DeviceAwareHTTPSender sender = Mockito.mock(DeviceAwareHTTPSender.class);

    @Before
    public void setUp() throws Exception {
        // Construction mocks apply to every helper the bean creates with new between setUp and
        // tearDown.
        configuration = Mockito.mockConstruction(ConfigurationHelper.class,
                (helper, context) -> Mockito.when(helper.isDeviceSoftwareVersionSupported(Mockito.any())).thenReturn(true));
        devices = Mockito.mockConstruction(DeviceHelper.class,
                (helper, context) -> Mockito.when(helper.getDeviceNetAddrById(DEVICE)).thenReturn("10.7.7.7"));
        messages = Mockito.mockConstruction(XMLMessageBuilder.class,
                (builder, context) -> Mockito.when(builder.buildXML(Mockito.anyCollection(), Mockito.any(Object[].class))).thenReturn(message()));
        http = Mockito.mockStatic(DeviceAwareHTTPSender.class);
        http.when(DeviceAwareHTTPSender::getInstance).thenReturn(sender);
        // Every post to device 7 throws; posts to any other device return null, Mockito's default.
        Mockito.when(sender.sendPost(Mockito.anyString(), Mockito.anyString(), Mockito.eq(DEVICE))).thenThrow(new CommunicationException("not sent"));
        // DB_CLOSE_DELAY=-1 keeps the named database alive while no connection is open.
        // create-drop builds the schema with the factory and drops it when the factory closes, so
        // each test starts empty.
        Configuration configuration = new Configuration()
                .setProperty("hibernate.connection.driver_class", "org.h2.Driver")
                .setProperty("hibernate.connection.url", "jdbc:h2:mem:policy;DB_CLOSE_DELAY=-1")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .setProperty("hibernate.hbm2ddl.auto", "create-drop");
        // Only these entities are mapped; a bean query on any other entity fails here.
        for (Class<?> entity : Arrays.asList(TubeEntity.class, ActionEntity.class, PolicyEntity.class, Policy2TubeEntity.class,
                FilterEntity.class, Tube2FilterEntity.class, Tube2Alert2ActionEntity.class, TubeGroupEntity.class, TubeGroupMemberEntity.class,
                Device2Alert2ActionEntity.class)) {
            configuration.addAnnotatedClass(entity);
        }
        factory = configuration.buildSessionFactory();
        // The session serves as the bean's EntityManager.
        manager = factory.openSession();
        // One transaction per test, rolled back in tearDown, so nothing a test writes outlasts it.
        manager.getTransaction().begin();
        Field field = PolicyControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
    }

    @After
    public void tearDown() {
        // All mocks are closed here; one left open makes the next test's mock of the same class
        // fail in this thread.
        configuration.close();
        devices.close();
        http.close();
        messages.close();
        // Rollback comes before the session closes; closing the factory then drops the schema.
        manager.getTransaction().rollback();
        manager.close();
        factory.close();
    }

    private static DeviceMessage message() {
        DeviceMessage message = new DeviceMessage();
        message.setType("request");
        return message;
    }

    private static TubeDTO tube(String name, int line, int pipe, int vc, TubeDTO... children) {
        TubeDTO tube = new TubeDTO();
        tube.setName(name);
        tube.setLine(line);
        tube.setPipe(pipe);
        tube.setVc(vc);
        tube.setAdmin(DTOConstants.ADMIN_ON);
        ActionDTO action = new ActionDTO();
        action.setQos(3);
        tube.setAction(action);
        tube.setChildTubes(children.length == 0 ? null : children);
        // Each tube is built as new, so the bean inserts it.
        tube.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        return tube;
    }

    private Collection<TubeDTO> store(TubeDTO... tubes) throws Exception {
        // Every call here passes null for the policy, which stores into the device's primary
        // policy.
        return bean.updatePolicy(DEVICE, null, Arrays.asList(tubes), false, false);
    }

    /** A line with a pipe and a VC is stored in the device's primary policy, sent to the device and read back as a tree. */
    @Test
    public void storesAndReadsTubeTree() throws Exception {
        // Tests that need the server run only with -Dnms.server set; otherwise they are skipped,
        // not failed.
        assumeTrue("calls the server: -Dnms.server=HOST", System.getProperty("nms.server") != null);
        TubeDTO vc = tube("web", 1, 1, 1);
        FilterDTO filter = new FilterDTO();
        filter.setService(12);
        vc.setFilters(new FilterDTO[] { filter });

        // A place is (line, pipe, VC), with 0 for a level the tube does not reach: office (1,0,0)
        // is a line, dept (1,1,0) a pipe and web (1,1,1) a VC.
        Collection<TubeDTO> lines = store(tube("office", 1, 0, 0, tube("dept", 1, 1, 0, vc)));

        // Only top-level lines come back; pipes and VCs are nested in them.
        assertEquals(1, lines.size());
        TubeDTO line = lines.iterator().next();
        assertEquals("dept", line.getChildTubes()[0].getName());
        TubeDTO storedVc = line.getChildTubes()[0].getChildTubes()[0];
        assertEquals("web", storedVc.getName());
        assertEquals(Integer.valueOf(3), storedVc.getAction().getQos());
        assertEquals(Integer.valueOf(12), storedVc.getFilters()[0].getService());
        assertEquals(Arrays.asList(1), bean.getAllVcIdsFromPipeFromLineFromDevice(DEVICE, null, 1, 1));
        assertEquals("web", bean.getTubeByNames(DEVICE, null, "office", "dept", "web").getName());
        // the skeleton (the tree's lines) keeps each line's filters and action
        TubeDTO skeletonLine = bean.getPolicy(DEVICE, null, true).iterator().next();
        // The skeleton drops children but keeps each line's filters and action.
        assertTrue(skeletonLine.getChildTubes() == null && skeletonLine.getFilters() != null && skeletonLine.getAction() != null);
        // the stored policy is sent to its device
        Mockito.verify(sender).sendPost(Mockito.anyString(), Mockito.contains("10.7.7.7"), Mockito.eq(DEVICE));
    }

    /** A condition added to a pipe comes with the client's temporary id, here another pipe's filter id: it is stored as a new filter. */
    @Test
    public void newFilterWithTakenIdLeavesOtherPipesFilter() throws Exception {
        assumeTrue("calls the server: -Dnms.server=HOST", System.getProperty("nms.server") != null);
        TubeDTO dept = tube("dept", 1, 1, 0);
        FilterDTO web = new FilterDTO();
        web.setService(12);
        dept.setFilters(new FilterDTO[] { web });
        TubeDTO lab = tube("lab", 1, 2, 0);
        store(tube("office", 1, 0, 0, dept, lab));
        FilterDTO mail = new FilterDTO();
        // The new filter carries web's id, as a client's temporary id can; its new status, not the
        // id, must make it an insert.
        mail.setId(web.getId());
        mail.setService(25);
        mail.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        lab.setFilters(new FilterDTO[] { mail });
        // Lab is marked updated so that its filters are processed.
        lab.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);

        bean.updatePolicy(DEVICE, null, Collections.singletonList(lab), false, false);

        // A null VC name reads the pipe itself.
        assertEquals(Integer.valueOf(12), bean.getTubeByNames(DEVICE, null, "office", "dept", null).getFilters()[0].getService());
        assertEquals(Integer.valueOf(25), bean.getTubeByNames(DEVICE, null, "office", "lab", null).getFilters()[0].getService());
    }

    /** A pipe needs its line, and two tubes may not take the same place. */
    @Test
    public void rejectsPipeWithoutLineAndTakenPlace() throws Exception {
        assumeTrue("calls the server: -Dnms.server=HOST", System.getProperty("nms.server") != null);
        expectRejected(tube("orphan", 2, 1, 0));
        store(tube("office", 1, 0, 0));
        // Place (1,0,0) is already taken by office.
        expectRejected(tube("copy", 1, 0, 0));
    }

    private void expectRejected(TubeDTO tube) throws Exception {
        try {
            store(tube);
            fail("stored " + tube.getName());
        } catch (PolicyException expected) {
            // The error names the refused tube.
            assertTrue(expected.getErrorDescription().contains(tube.getName()));
        }
    }

    private static TubeGroupMemberDTO member(int tubeId, Integer changeStatus) {
        TubeGroupMemberDTO member = new TubeGroupMemberDTO();
        member.setTubeId(tubeId);
        member.setChangeStatus(changeStatus);
        return member;
    }

    /** A monitoring-group edit as the client sends it: kept members untouched, added ones new, removed ones deleted by their tube. */
    @Test
    public void groupEditKeepsAddsAndRemovesMembers() throws Exception {
        // Group editing posts nothing to a device, so this test needs no server.
        TubeGroupDTO group = new TubeGroupDTO();
        group.setName("pipes");
        group.setTubeGroupMembers(new TubeGroupMemberDTO[] { member(1, DTOConstants.CHANGE_STATUS_NEW), member(2, DTOConstants.CHANGE_STATUS_NEW) });
        // The group read back from the add is what the update is applied to.
        group = bean.addTubeGroups(Collections.singleton(group)).iterator().next();
        // Members are matched by tube id: 1 kept, 2 removed, 3 added.
        group.setTubeGroupMembers(new TubeGroupMemberDTO[] { member(1, DTOConstants.CHANGE_STATUS_UNTOUCHED),
                member(2, DTOConstants.CHANGE_STATUS_DELETED), member(3, DTOConstants.CHANGE_STATUS_NEW) });
        bean.updateTubeGroups(Collections.singleton(group));

        // The query runs in the same open transaction, so it sees the bean's uncommitted writes.
        assertEquals(Arrays.asList(1, 3), manager.createQuery("SELECT m.tubeId FROM TubeGroupMemberEntity m ORDER BY m.tubeId").getResultList());
    }

    /** Deleting a line marks it and every tube below it deleted; they leave the policy. */
    @Test
    public void deletingLineDeletesItsTubes() throws Exception {
        assumeTrue("calls the server: -Dnms.server=HOST", System.getProperty("nms.server") != null);
        TubeDTO line = store(tube("office", 1, 0, 0, tube("dept", 1, 1, 0, tube("web", 1, 1, 1)))).iterator().next();
        line.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);

        // Nothing is left to return once the only line is deleted.
        assertTrue(bean.updatePolicy(DEVICE, null, Collections.singletonList(line), false, false).isEmpty());
        assertTrue(bean.getAllPipeIdsFromLineFromDevice(DEVICE, null, 1).isEmpty());
        // VC (1,1,1) is no longer active after its line is deleted.
        assertEquals(null, bean.getActiveTubeDTO(DEVICE, null, 1, 1, 1));
    }

    private static DeviceTopologyDTO device(int id) {
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setId(id);
        DeviceEventCounterDTO counters = new DeviceEventCounterDTO();
        // Both devices get the same zeroed counters, so source and target count as the same
        // version.
        counters.setWuCurrentCounter(0);
        counters.setWuCurrentMajorCounter(0);
        counters.setWuCurrentPatchCounter(0);
        device.setDeviceEventCounter(counters);
        return device;
    }

    /** A policy distributed to another device (8, same version) gets its own filters there: changing one leaves the source's. */
    @Test
    public void distributedPolicyHasItsOwnFilters() throws Exception {
        assumeTrue("calls the server: -Dnms.server=HOST", System.getProperty("nms.server") != null);
        TubeDTO line = tube("office", 1, 0, 0);
        FilterDTO web = new FilterDTO();
        web.setService(12);
        line.setFilters(new FilterDTO[] { web });
        store(line);
        VersionDTO version = new VersionDTO();
        version.setMajor(1);
        version.setMinor(0);
        // The earlier mock must be closed before a new one for the same class. The new one only
        // parses every version as 1.0, so isDeviceSoftwareVersionSupported now returns false.
        configuration.close();
        configuration = Mockito.mockConstruction(ConfigurationHelper.class,
                (helper, context) -> Mockito.when(helper.parseVersion(Mockito.any())).thenReturn(version));
        devices.close();
        // Only device 8 has an address now; device 7's lookup returns null.
        devices = Mockito.mockConstruction(DeviceHelper.class,
                (helper, context) -> Mockito.when(helper.getDeviceNetAddrById(8)).thenReturn("10.8.8.8"));

        bean.exportPolicy(device(DEVICE), device(8));
        // This is the copy of the filter on device 8's office line.
        FilterDTO copy = bean.getTubeByNames(8, null, "office", null, null).getFilters()[0];
        copy.setService(25);
        bean.updateFilterDTO(copy);

        // The source keeps service 12, so the export made new filter rows rather than sharing
        // them.
        assertEquals(Integer.valueOf(12), bean.getTubeByNames(DEVICE, null, "office", null, null).getFilters()[0].getService());
    }

    /** A device that answers the read of its policy with nothing keeps the policy stored for it. */
    @Test
    public void emptyAnswerToPolicyReadKeepsStoredPolicy() throws Exception {
        PolicyDTO stored = new PolicyDTO();
        stored.setName("0");
        bean.updatePolicyDtoByDeviceId(DEVICE, stored);
        // doReturn is used because when(...) would call sendPost, and the stub from setUp would
        // throw.
        Mockito.doReturn(null).when(sender).sendPost(Mockito.anyString(), Mockito.anyString(), Mockito.eq(DEVICE));
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setId(DEVICE);
        // Import reads parameters through ParameterHelper; for this call it gets the first-start
        // parameters.
        ParameterHelper firstStart = FirstStartParameters.helper(FirstStartParameters.read());
        try (MockedStatic<ParameterHelper> parameters = Mockito.mockStatic(ParameterHelper.class)) {
            parameters.when(ParameterHelper::getInstance).thenReturn(firstStart);
            bean.importPolicy(device, null);
        }

        // Device 7 still has exactly one policy.
        assertEquals(1, bean.getAllPoliciesByDeviceID(DEVICE).size());
    }

    /** A new device's default policy ends with its fallback line, so the policy tool places a first and a second line before it. */
    @Test
    public void defaultPolicyFallbackLineComesLast() throws Exception {
        assumeTrue("calls the server: -Dnms.server=HOST", System.getProperty("nms.server") != null);
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setId(DEVICE);
        // The default policy is stored, but the post to device 7 throws, so the call ends in
        // CommunicationException.
        try {
            bean.exportDefaultPolicy(device);
            fail("sent");
        } catch (CommunicationException notSent) {
            // stored, not sent: no device here
        }
        List<TubeDTO> lines = new ArrayList<TubeDTO>(bean.getPolicy(DEVICE, null, false));
        TubeDTO first = tube("office", 2, 0, 0);
        // Each new line is costed against the lines already there; first is added to the list so
        // that second is placed after it.
        PolicyCLIUtils.adjustCost(first, lines.toArray(new TubeDTO[0]), null, lines.size());
        lines.add(first);
        TubeDTO second = tube("lab", 3, 0, 0);
        PolicyCLIUtils.adjustCost(second, lines.toArray(new TubeDTO[0]), null, lines.size());

        // The costs rise in the order the lines were added and stay below Integer.MAX_VALUE.
        assertTrue(first.getCost() < second.getCost() && second.getCost() < Integer.MAX_VALUE);
    }
}
