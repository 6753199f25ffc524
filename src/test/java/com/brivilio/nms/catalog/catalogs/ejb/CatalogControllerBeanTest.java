/*
 * Tests CatalogControllerBean with a mocked EntityManager. exportToCsv is checked to write the
 * host catalog to a CSV file, named after the catalog's table, in the directory a system property
 * gives. getAllCatalogs is checked to fill the service plan entry with what a constructed
 * ServicePlanHelper returns. beanWith puts the mocked manager into the bean's private field.
 */
package com.brivilio.nms.catalog.catalogs.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class CatalogControllerBeanTest {

    @Test
    public void hostCatalogIsExportedToACsvFileNamedAfterItsTable() throws Exception {
        HostEntity host = new HostEntity();
        host.setName("branch");
        host.setDescription("edge hosts");
        Query query = mock(Query.class);
        when(query.getResultList()).thenReturn(Collections.singletonList(host));
        CatalogEntity catalog = new CatalogEntity();
        // The table name HOST gives the file name host.csv read back below.
        catalog.setTableName("HOST");
        EntityManager manager = mock(EntityManager.class);
        when(manager.createNamedQuery("HostEntity.findAll")).thenReturn(query);
        when(manager.find(CatalogEntity.class, Catalogs.ID_HOST_CATALOG)).thenReturn(catalog);
        CatalogControllerBean bean = beanWith(manager);
        File directory = Files.createTempDirectory("csv").toFile();
        // The property is cleared in finally, so a failing export cannot leave later tests in the
        // same JVM writing into this directory.
        System.setProperty(CatalogControllerBean.CSV_DIRECTORY_PROPERTY, directory.getPath());
        try {
            bean.exportToCsv(Collections.singletonList(Catalogs.ID_HOST_CATALOG));
        } finally {
            System.clearProperty(CatalogControllerBean.CSV_DIRECTORY_PROPERTY);
        }

        List<String> lines = Files.readAllLines(new File(directory, "host.csv").toPath(), StandardCharsets.UTF_8);
        // One header line plus one line for the single host.
        assertEquals(2, lines.size());
        // Only the start of the header is checked; more columns may follow lastChange.
        assertTrue(lines.get(0).startsWith("name,description,scope,lastChange,"));
        // The host was given no scope and is written as Global, and the field after it is empty.
        assertEquals("branch,edge hosts,Global,", lines.get(1));
    }

    @Test
    public void allCatalogsCarryTheServicePlansTheServicePlanBeanFillsIn() throws Exception {
        EntityManager manager = mock(EntityManager.class);
        // Every named query answers a Query mock whose unstubbed getResultList gives Mockito's
        // default empty list, so other catalogs come back empty.
        when(manager.createNamedQuery(anyString())).thenReturn(mock(Query.class));
        ServicePlanEntity plan = new ServicePlanEntity();
        // Every ServicePlanHelper built inside this block is a mock whose getServicePlanEntries
        // answers the single plan.
        try (MockedConstruction<ServicePlanHelper> helpers = mockConstruction(ServicePlanHelper.class,
                (helper, context) -> when(helper.getServicePlanEntries()).thenReturn(Collections.singletonList(plan)))) {
            Map<Integer, Collection> all = beanWith(manager).getAllCatalogs();

            // Copying into an ArrayList makes the comparison list equality, whatever collection
            // type the map holds.
            assertEquals(Collections.singletonList(plan), new ArrayList<Object>(all.get(Catalogs.ID_SERVICE_PLAN_CATALOG)));
        }
    }

    private static CatalogControllerBean beanWith(EntityManager manager) throws Exception {
        CatalogControllerBean bean = new CatalogControllerBean();
        Field field = CatalogControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        return bean;
    }
}
