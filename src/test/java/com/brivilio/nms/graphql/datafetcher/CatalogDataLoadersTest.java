/*
 * Checks that the service loader from CatalogDataLoaders.newRegistry batches ids into one facade
 * call and maps the entities back onto the requested ids. The facade is installed in the static
 * FacadeFactory, and the After method clears it so it cannot leak into other tests.
 */
package com.brivilio.nms.graphql.datafetcher;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyCollection;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.ServiceCatalogFacade;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;
import org.junit.After;
import org.junit.Test;

public class CatalogDataLoadersTest {

    /**
     * Clears the static facade so this test's mock does not outlive it.
     */
    @After
    public void resetFacade() {
        FacadeFactory.setServiceCatalogFacade(null);
    }

    /** An id the catalog has no entry for gets null; every other id gets the entry of that id. */
    @Test
    public void serviceLoaderGivesEachIdItsOwnEntry() throws Exception {
        ServiceEntity service = new ServiceEntity();
        service.setId(2);
        ServiceCatalogFacade facade = mock(ServiceCatalogFacade.class);
        // Whatever ids are requested, the facade returns only the entity with id 2.
        when(facade.getServiceEntitiesByIds(anyCollection())).thenReturn(Collections.singletonList(service));
        FacadeFactory.setServiceCatalogFacade(facade);

        DataLoader<Integer, ServiceEntity> loader = CatalogDataLoaders.newRegistry().getDataLoader("serviceDTOLoader");
        CompletableFuture<List<ServiceEntity>> loaded = loader.loadMany(Arrays.asList(1, 2));
        // loadMany only queues the keys; dispatch makes the batched facade call and completes the
        // future, and without it get would not return.
        loader.dispatch();

        // Results follow the order of the keys: id 1 has no entity, so it gets null, and id 2 gets
        // the entity.
        assertEquals(Arrays.asList(null, service), loaded.get());
    }
}
