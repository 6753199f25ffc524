/*
 * Exercises WebSafeControllerBean built with new, with a mocked entity manager, filter catalog and
 * topology controller injected by reflection. Each test gets a fresh bean and a fresh temporary
 * directory, which the mocked catalog reports as its default directory. The tests cover editing
 * and paging the black and white lists, importing list files and saving them when an edit ends,
 * user storage and authentication, sending lists to network elements, and removing expired
 * imports.
 */
package com.brivilio.nms.websafe.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.events.client.WebSafeEventHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import com.brivilio.nms.websafe.device.WebSafeDeviceChannel;
import com.brivilio.nms.websafe.dto.WebSafeImportSaveMode;
import com.brivilio.nms.websafe.dto.WebSafeRowDTO;
import com.brivilio.nms.websafe.exception.WebSafeException;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

public class WebSafeControllerBeanTest {

    /**
     * JUnit builds a new instance per test, so the bean and these mocks are fresh in each test.
     */
    private final WebSafeControllerBean bean = new WebSafeControllerBean();
    private final EntityManager manager = mock(EntityManager.class);
    private final WebsafeFilterCatalogControllerInternal filters = mock(WebsafeFilterCatalogControllerInternal.class);
    private final TopologyControllerInternal topology = mock(TopologyControllerInternal.class);
    private File directory;

    /** The rows' date format comes from the parameters, read once. */
    @BeforeClass
    public static void dateFormat() {
        ParameterHelper helper = mock(ParameterHelper.class);
        when(helper.getWebSafeDateTimeFormat()).thenReturn("dd-MM-yyyy HH:mm:ss");
        // getInstance is stubbed only inside this try. Reading WebSafeRowDTO.FORM here, before any
        // test touches the class, makes it initialize while the stub is active.
        try (MockedStatic<ParameterHelper> parameters = mockStatic(ParameterHelper.class)) {
            parameters.when(ParameterHelper::getInstance).thenReturn(helper);
            assertEquals(WebSafeRowDTO.FORM, WebSafeRowDTO.FORM);
        }
    }

    @Before
    public void setUp() throws Exception {
        directory = Files.createTempDirectory("websafe").toFile();
        // The directory is handed back with a trailing separator, ready for file names to be
        // appended.
        when(filters.getDefaultDirectory()).thenReturn(directory.getPath() + File.separator);
        inject("manager", manager);
        inject("filterCatalog", filters);
        inject("topologyController", topology);
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so the devices directory set by the sync test
        // is cleared after every test.
        System.clearProperty(WebSafeDeviceChannel.DEVICES_DIRECTORY_PROPERTY);
    }

    private void inject(String name, Object value) throws Exception {
        Field field = WebSafeControllerBean.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }

    /**
     * Rows start without an id; the assertions below show the bean numbering them when saved.
     */
    private static WebSafeRowDTO row(String url, String action) {
        WebSafeRowDTO row = new WebSafeRowDTO();
        row.setUrl(url);
        row.setAction(action);
        return row;
    }

    /** Rows added, edited and deleted by id are kept in the filter's list, which is read back by pages. */
    @Test
    public void blackListEditsByIdAndPages() {
        // The list is saved under "Default" and read back under "" here and under "default" below,
        // and all three reach the same list. Ids come out as 1, 2 and 3 in list order.
        bean.saveBlackList(Arrays.asList(row("a.com", "Block"), row("b.com", "Monitor"), row("c.com", "Block")), "Default");
        List<WebSafeRowDTO> saved = new ArrayList<>(bean.getBlackList(""));
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(saved.get(0).getId(), saved.get(1).getId(), saved.get(2).getId()));

        WebSafeRowDTO edited = saved.get(1);
        edited.setAction("Redirect");
        edited.setRedirectUrl("http://warn");
        // The arguments are filter, added, edited and deleted ids. d.com is added, row 2 (b.com)
        // becomes a redirect, and row 1 (a.com) is deleted, leaving ids 2, 3 and 4.
        bean.saveBlackList("default", Collections.singletonList(row("d.com", "Block")), Collections.singletonList(edited), Collections.singletonList(1));

        // The list is now b.com, c.com, d.com. Asking from 2 returns c.com then d.com, so the
        // first argument counts rows from 1. d.com got id 4, not the freed id 1.
        List<WebSafeRowDTO> page = new ArrayList<>(bean.getBlackListPart(2, "default", 5).getRows());
        assertEquals(Integer.valueOf(3), bean.getBlackListSize("default"));
        assertEquals("c.com", page.get(0).getUrl());
        assertEquals(Integer.valueOf(4), page.get(1).getId());
        WebSafeRowDTO redirected = bean.getBlackList("default").iterator().next();
        assertEquals("Redirect", redirected.getAction());
        assertEquals("http://warn", redirected.getRedirectUrl());
    }

    /** An edit of a row that is no longer in the list is refused. */
    @Test(expected = WebSafeException.class)
    public void editOfMissingRowRefused() {
        // Id 9 was never saved, since each test starts with an empty list. Added and deleted are
        // null, and only a WebSafeException lets the test pass.
        WebSafeRowDTO gone = row("x.com", "Block");
        gone.setId(9);
        bean.saveWhiteList("default", null, Collections.singletonList(gone), null);
    }

    /** A user is stored with a hashed password and authenticated only with the right one. */
    @Test
    @SuppressWarnings("unchecked")
    public void usersHashedAndAuthenticated() {
        TypedQuery<WebSafeUserEntity> byName = mock(TypedQuery.class);
        when(manager.createNamedQuery("WebSafeUser.findByName", WebSafeUserEntity.class)).thenReturn(byName);
        // setParameter returns the same query so the bean can chain it. The empty result means the
        // name is not taken yet.
        when(byName.setParameter(anyInt(), any())).thenReturn(byName);
        when(byName.getResultList()).thenReturn(Collections.emptyList());
        WebSafeUserEntity user = new WebSafeUserEntity();
        user.setName("op");
        user.setPassword("secret");
        user.setRole(1);

        WebSafeUserEntity added = bean.addUser(user);
        verify(manager).persist(added);
        // The stored password differs from the one given, which is how the test sees it was
        // hashed.
        assertNotEquals("secret", added.getPassword());

        // From here the name lookup finds the added user. Authentication checks passwords against
        // its stored hash, and adding the same name is refused.
        when(byName.getResultList()).thenReturn(Collections.singletonList(added));
        assertSame(added, bean.getAuthenticatedUser("op", "secret"));
        assertNull(bean.getAuthenticatedUser("op", "wrong"));
        try {
            bean.addUser(user);
            fail("a second user of the same name was added");
        } catch (WebSafeException expected) {
        }
    }

    /** An imported file waits under its id; ending its edit appends it (a known url replaces its row) and sends the list. */
    @Test
    public void importAppendedAtEndOfEdit() {
        bean.saveBlackList(Arrays.asList(row("a.com", "Monitor"), row("b.com", "Monitor")), "default");
        // WebSafeEventHelper is mocked only within this block, which covers the event sent when
        // the edit ends.
        try (MockedConstruction<WebSafeEventHelper> events = mockConstruction(WebSafeEventHelper.class)) {
            // Both spacings around the comma are accepted. The b.com line matches a stored url and
            // c.com is new; the last argument is passed as null.
            String id = bean.loadImportedBlackListByFile(Arrays.asList("b.com ,Block", "c.com, Block"), "list.txt", "default", null);
            assertEquals(Integer.valueOf(2), bean.getImportedBlackListPart(1, "default", id, 10).getTotalSize());
            assertTrue(bean.getImportedTempFileMap().get(WebsafeFilterEntity.DEFAULT_FILTER_NAME).contains(id));

            assertTrue(bean.endEditImportBlackList("default", id, WebSafeImportSaveMode.append));

            verify(events.constructed().get(0)).generateBlackListUpdatedEvent("default");
            // Ending the same import again returns false, since the first end already used it up.
            assertFalse(bean.endEditImportBlackList("default", id, WebSafeImportSaveMode.append));
        }
        List<WebSafeRowDTO> list = new ArrayList<>(bean.getBlackList("default"));
        // Three rows: a.com unchanged, b.com now Block but still at index 1 with id 2, and c.com
        // appended last.
        assertEquals(3, list.size());
        assertEquals("Block", list.get(1).getAction());
        assertEquals(Integer.valueOf(2), list.get(1).getId());
        assertEquals("c.com", list.get(2).getUrl());
    }

    /** An imported line with an unknown action keeps its import from being saved into the list. */
    @Test
    public void invalidImportNotSaved() {
        // Explode is not a known action, so the import loads but cannot be saved.
        String id = bean.loadImportedBlackListByFile(Collections.singletonList("a.com ,Explode"), "bad.txt", "default", null);
        try {
            bean.endEditImportBlackList("default", id, WebSafeImportSaveMode.overwrite);
            fail("an invalid import was saved");
        } catch (WebSafeException expected) {
        }
        assertEquals(Integer.valueOf(0), bean.getBlackListSize("default"));
    }

    /** A network element that is up receives the lists; one that is down is reported back as failed. */
    @Test
    public void syncSendsListsToElementsThatAreUp() throws Exception {
        File devices = Files.createTempDirectory("devices").toFile();
        // Each element's files go under this directory, in a folder named by its address, as the
        // last checks show.
        System.setProperty(WebSafeDeviceChannel.DEVICES_DIRECTORY_PROPERTY, devices.getPath());
        bean.saveWhiteList(Collections.singletonList(row("good.com", null)), "default");
        DeviceTopologyDTO up = new DeviceTopologyDTO();
        up.setId(1);
        up.setNetAddress("10.0.0.1");
        // Operational 1 marks the element that is up and 2 the one that is down.
        up.setOperational(1);
        DeviceTopologyDTO down = new DeviceTopologyDTO();
        down.setId(2);
        down.setNetAddress("10.0.0.2");
        down.setOperational(2);
        when(topology.getTopologyDeviceIdsByProductProperty(Property.websafe)).thenReturn(Arrays.asList(1, 2));
        // Both devices come back for any id list, so the bean's own checks decide which one
        // receives the lists.
        when(topology.getTopologyDevices(any())).thenReturn(Arrays.asList(up, down));

        try (MockedStatic<DevicePropertyHelper> properties = mockStatic(DevicePropertyHelper.class)) {
            // With DevicePropertyHelper's static methods returning Mockito defaults, syncAll
            // returns only the element it could not reach.
            assertEquals(Collections.singletonList(down), new ArrayList<>(bean.syncAll()));
        }
        // The up element got a white-list file in its address folder; the down one got no folder
        // at all.
        assertTrue(new File(devices, "10.0.0.1/operator_wl.url").isFile());
        assertFalse(new File(devices, "10.0.0.2").exists());
    }

    /** The cleaner removes the imported files older than the parameter's days and keeps the newer ones. */
    @Test
    public void cleanerRemovesOnlyExpiredImports() throws Exception {
        ParameterControllerInternal parameters = mock(ParameterControllerInternal.class);
        ParameterDTO days = new ParameterDTO();
        days.setIntVal(2);
        when(parameters.findParameterByPrimaryKey("WebSafe", "websafe_imp_files_days_exp")).thenReturn(days);
        inject("parameterController", parameters);
        String fresh = bean.loadImportedWhiteListByFile(Collections.singletonList("new.com"), "new.txt", "default");
        String old = bean.loadImportedWhiteListByFile(Collections.singletonList("old.com"), "old.txt", "default");
        // Three days is 259,200,000 ms, past the 2-day expiry set above; the long literal keeps
        // the product in long.
        long threeDaysAgo = System.currentTimeMillis() - 3L * 24 * 3600 * 1000;
        // The old import's files are those whose names start with its id. setLastModified returns
        // false if the time could not be set.
        for (File file : new File(directory, WebSafeControllerBean.IMPORT_DIRECTORY).listFiles((dir, name) -> name.startsWith(old))) {
            assertTrue(file.setLastModified(threeDaysAgo));
        }

        bean.deleteTemporaryImportedFiles();

        // Only the fresh import's id remains. White-list imports are kept under the same default
        // filter name as black-list ones.
        assertEquals(Collections.singleton(fresh), bean.getImportedTempFileMap().get(WebsafeFilterEntity.DEFAULT_FILTER_NAME));
    }
}
