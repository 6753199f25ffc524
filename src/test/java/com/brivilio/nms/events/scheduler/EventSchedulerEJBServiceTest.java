/*
 * Runs the real event scheduler for two passes against real catalog and configuration beans, with
 * every other controller a Mockito mock. runTwoPasses seeds an in-memory H2 change log, registers
 * the beans and mocks in one map, and stubs the device lookups. Inside static and construction
 * mocks, ServiceLocator hands out those same controllers, DeviceAwareHTTPSender hands out one
 * recording mock, and each SNMPHelper answers according to the address it is asked. The two tests
 * differ only in what the missing-event analysis returns. They then check which change texts were
 * posted, which events were inserted and whether counters were updated, reading the same instances
 * back through controller.
 */
package com.brivilio.nms.events.scheduler;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogChangeLogEntity;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogController;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogControllerBean;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceController;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.ejb.ConfigurationController;
import com.brivilio.nms.configuration.management.ejb.ConfigurationControllerBean;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.management.ejb.PublicConfigurationController;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.ejb.EventController;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.persistence.EntityManager;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.snmp4j.smi.Integer32;

/**
 * Two passes of the event scheduler over Dev1 (127.0.0.9, answers the catalogs' last change request with
 * the change it was last sent) and Dev2 (127.0.0.12, does not answer), through the catalog and
 * configuration beans, the catalog change log on H2.
 */
public class EventSchedulerEJBServiceTest {

    /**
     * Maps each requested controller interface to the one instance the scheduler gets from the
     * locator and the assertions verify; JUnit creates a new test object per method, so each test
     * starts with an empty map.
     */
    private final Map<Class<?>, Object> controllers = new HashMap<Class<?>, Object>();
    /**
     * Device DTOs keyed by id; both the polled list and findDeviceByPrimaryKey read from here, so
     * the two always agree.
     */
    private final Map<Integer, DeviceDTO> devices = new HashMap<Integer, DeviceDTO>();

    /**
     * Across both passes, Dev1 is sent only the newer change, and only once: after the first post,
     * the sender stub makes Dev1 report change 2. Dev2 gets exactly one event, even though it
     * fails on both passes.
     */
    @Test
    public void theMissingCatalogChangeIsSentAndASilentDeviceIsMadeUnreachableOnce() throws Exception {
        DeviceAwareHTTPSender sender = runTwoPasses(true);
        verify(sender, times(1)).sendPost("change 2", "http://127.0.0.9:80/cgi-bin/ProvisionCli.exe", 1);
        verify(sender, never()).sendPost(eq("change 1"), any(String.class), any(Integer.class));
        verify(controller(EventController.class), times(1)).insertASEvent(argThat((ASEventDTO event) ->
                "1.0.0.3".equals(event.getEventTypeId()) && Integer.valueOf(2).equals(event.getDeviceId())));
        // Dev1 answered both polls, so no event of any type may name it.
        verify(controller(EventController.class), never()).insertASEvent(argThat((ASEventDTO event) ->
                Integer.valueOf(1).equals(event.getDeviceId())));
    }

    /**
     * With the analysis stubbed to false, no change text is posted and no event counter is written
     * for any device.
     */
    @Test
    public void aDeviceWhoseMissingEventAnalysisSaysStopGetsNothingMoreInItsPass() throws Exception {
        DeviceAwareHTTPSender sender = runTwoPasses(false);
        verify(sender, never()).sendPost(any(String.class), any(String.class), any(Integer.class));
        verify(controller(DeviceController.class), never()).updateDeviceEventCounterEntry(any());
    }

    /**
     * Builds the whole fixture, runs two passes inside the mocked statics and returns the sender
     * mock for verification; analysisGoesOn is what every analayzeMissingEvent call returns.
     */
    private DeviceAwareHTTPSender runTwoPasses(boolean analysisGoesOn) throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after connections close, and
        // hbm2ddl create rebuilds the table on each factory build, so every test starts from just
        // the two rows below.
        SessionFactory factory = new Configuration().addAnnotatedClass(CatalogChangeLogEntity.class)
                .setProperty("hibernate.connection.url", "jdbc:h2:mem:scheduler;DB_CLOSE_DELAY=-1")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").setProperty("hibernate.hbm2ddl.auto", "create")
                .buildSessionFactory();
        EntityManager manager = factory.createEntityManager();
        manager.getTransaction().begin();
        // Two rows are persisted in order and committed before the bean reads them.
        for (String text : new String[] { "change 1", "change 2" }) {
            CatalogChangeLogEntity change = new CatalogChangeLogEntity();
            change.setText(text);
            manager.persist(change);
        }
        manager.getTransaction().commit();
        // The bean is created with new here, so its private manager field is set by reflection to
        // the entity manager holding the two rows.
        CatalogControllerBean catalogs = new CatalogControllerBean();
        Field field = CatalogControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(catalogs, manager);
        controllers.put(CatalogController.class, catalogs);
        controllers.put(ConfigurationController.class, new ConfigurationControllerBean());

        // Both devices start in the reachable state.
        device(1, "Dev1");
        device(2, "Dev2");
        DeviceController deviceController = controller(DeviceController.class);
        // Each call builds fresh helpers for both devices, each with a stored reboot counter of 1,
        // equal to the one Dev1 reports over SNMP.
        when(deviceController.getActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance()).thenAnswer(invocation -> {
            Collection<EventSchedulerHelperDTO> polled = new ArrayList<EventSchedulerHelperDTO>();
            for (DeviceDTO device : devices.values()) {
                EventSchedulerHelperDTO helper = new EventSchedulerHelperDTO();
                helper.setDeviceDto(device);
                helper.setDeviceNetAddr(device.getId() == 1 ? "127.0.0.9" : "127.0.0.12");
                DeviceEventCounterDTO counters = new DeviceEventCounterDTO();
                counters.setSnmpRebootCounter(1);
                helper.setDeviceEventCounter(counters);
                polled.add(helper);
            }
            return polled;
        });
        // Looks the device up by the id the scheduler passes, only when the second argument is
        // false; other calls get Mockito's default null.
        when(deviceController.findDeviceByPrimaryKey(any(), eq(false))).thenAnswer(invocation -> devices.get(invocation.getArgument(0)));
        // Only device 1 has an address and a counter DTO stubbed; for other ids these calls return
        // null.
        when(deviceController.getDeviceNetAddrById(1)).thenReturn("127.0.0.9");
        when(deviceController.findDeviceEventCounterDTOByDeviceId(1)).thenReturn(new DeviceEventCounterDTO());
        // Every analysis call returns the flag, whatever the arguments are.
        when(controller(EventController.class).analayzeMissingEvent(any(), any(Integer.class), any(Boolean.class), any(), any()))
                .thenReturn(analysisGoesOn);
        ParameterDTO port = new ParameterDTO();
        port.setIntVal(80);
        when(controller(PublicConfigurationController.class).getParameter("HTTP", "PORT")).thenReturn(port);

        // The change number Dev1 reports. It starts at 1, so on the first pass Dev1 is behind the
        // newest logged change.
        AtomicInteger dev1Change = new AtomicInteger(1);
        DeviceAwareHTTPSender sender = mock(DeviceAwareHTTPSender.class);
        when(sender.sendPost(any(String.class), any(String.class), any(Integer.class))).thenAnswer(invocation -> {
            // Stores the number after "change ", so posting "change 2" sets it to 2, and Dev1 then
            // reports 2 on the next pass.
            dev1Change.set(Integer.parseInt(invocation.<String>getArgument(0).substring("change ".length())));
            return null;
        });
        ServiceLocator locator = mock(ServiceLocator.class);
        // The argument is the requested controller class, so the scheduler receives the same real
        // bean or mock that the test stubs and verifies.
        when(locator.getRemoteEJB3(any())).thenAnswer(invocation -> controller(invocation.getArgument(0)));
        // The static mocks and the construction mock last only until the end of this block; every
        // SNMPHelper built inside it is a mock with the stubs below.
        try (MockedStatic<ServiceLocator> locators = mockStatic(ServiceLocator.class);
                MockedStatic<DeviceAwareHTTPSender> senders = mockStatic(DeviceAwareHTTPSender.class);
                MockedConstruction<SNMPHelper> snmp = mockConstruction(SNMPHelper.class, (helper, context) -> {
                    when(helper.getRequest(eq("127.0.0.9"), anyList())).thenAnswer(invocation -> {
                        SNMPResponse response = new SNMPResponse();
                        // Built per request, so the second pass sees the value the first pass's
                        // post left in dev1Change.
                        response.getVarBinds().put(TopicDTOToSNMPConstants.catalogLastChangeRequest, new Integer32(dev1Change.get()));
                        response.getVarBinds().put(TopicDTOToSNMPConstants.snmpRebootCounter, new Integer32(1));
                        return response;
                    });
                    // Any get to Dev2, with any OID list, fails as unreachable on every pass.
                    when(helper.getRequest(eq("127.0.0.12"), anyList())).thenThrow(new DeviceUnReachableException("no answer"));
                })) {
            locators.when(ServiceLocator::getInstance).thenReturn(locator);
            senders.when(DeviceAwareHTTPSender::getInstance).thenReturn(sender);
            // Constructed and run inside the block, where both getInstance calls return the mocks.
            EventSchedulerEJBService scheduler = new EventSchedulerEJBService();
            scheduler.runPass();
            // The second pass is what the times(1) checks depend on: it must neither resend to
            // Dev1 nor repeat Dev2's event.
            scheduler.runPass();
        }
        // Closing the factory leaves the database in place, but the next factory's create step
        // rebuilds the table.
        factory.close();
        return sender;
    }

    /**
     * Registers a reachable device with an empty registration under the given id.
     */
    private void device(int id, String name) {
        DeviceDTO device = new DeviceDTO();
        device.setId(id);
        device.setUiName(name);
        device.setOperational(DeviceDataUpdatesDTO.DEVICE_STATE_REACHABLE);
        device.setDeviceRegistration(new DeviceRegistrationDTO());
        devices.put(id, device);
    }

    @SuppressWarnings("unchecked")
    private <T> T controller(Class<T> type) {
        // Creates a mock for a type the first time it is asked for and returns that same instance
        // afterwards, so stubs set before the run and verifies after it hit one object; real beans
        // put in earlier are returned as they are.
        return (T) controllers.computeIfAbsent(type, t -> mock(t));
    }
}
