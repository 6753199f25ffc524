/*
 * Builds a DataLoader registry with five loaders keyed by integer id: three mapped loaders that
 * answer device, host and host group names, and two list loaders that answer service and
 * application entities. Each batch function runs its facade call synchronously through call, which
 * turns the result or the exception into an already completed stage. The list loaders pass the
 * facade's entries through inKeyOrder because a list batch must answer exactly one value per key,
 * in the order of the keys.
 */
package com.brivilio.nms.graphql.datafetcher;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.dataloader.DataLoaderFactory;
import org.dataloader.DataLoaderRegistry;

/**
 * The data loaders the catalog converters read names and entries through, by id, each batch in one
 * facade call. A new registry serves one request.
 */
public final class CatalogDataLoaders {

    private CatalogDataLoaders() {
    }

    public static DataLoaderRegistry newRegistry() {
        DataLoaderRegistry registry = new DataLoaderRegistry();
        // The device facade answers the names of all devices, and byKeys trims that map to the ids
        // of this batch; an id missing from a mapped loader's answer loads as null.
        registry.register("deviceUINameLoader", DataLoaderFactory.<Integer, String>newMappedDataLoader(ids -> call(() ->
                byKeys(FacadeFactory.getDeviceFacade().getIdsToNamesMap(), ids))));
        registry.register("hostNameLoader", DataLoaderFactory.<Integer, String>newMappedDataLoader(ids -> call(() ->
                FacadeFactory.getHostCatalogFacade().getHostNamesByIds(ids))));
        registry.register("hostGroupNameLoader", DataLoaderFactory.<Integer, String>newMappedDataLoader(ids -> call(() ->
                FacadeFactory.getHostCatalogFacade().getHostGroupNamesByIds(ids))));
        // The facade may find fewer entries than ids, or return them in another order, so
        // inKeyOrder aligns them; e.g. ids [7, 3] with only entry 3 found give [null, entry 3].
        registry.register("serviceDTOLoader", DataLoaderFactory.<Integer, ServiceEntity>newDataLoader(ids -> call(() ->
                inKeyOrder(FacadeFactory.getServiceCatalogFacade().getServiceEntitiesByIds(ids), ids))));
        registry.register("applicationDTOLoader", DataLoaderFactory.<Integer, ApplicationEntity>newDataLoader(ids -> call(() ->
                inKeyOrder(FacadeFactory.getApplicationCatalogFacade().getApplicationEntitiesByIds(ids), ids))));
        return registry;
    }

    /**
     * A failing facade call completes the stage exceptionally instead of throwing out of the batch
     * function, so the loads of that batch fail through their futures.
     */
    private static <T> CompletionStage<T> call(Callable<T> batch) {
        try {
            return CompletableFuture.completedFuture(batch.call());
        } catch (Exception e) {
            CompletableFuture<T> failed = new CompletableFuture<>();
            failed.completeExceptionally(e);
            return failed;
        }
    }

    private static Map<Integer, String> byKeys(Map<Integer, String> names, Set<Integer> ids) {
        // Ids whose name is null are left out, because Collectors.toMap rejects null values; such
        // ids then load as null.
        return ids.stream().filter(id -> names.get(id) != null).collect(Collectors.toMap(Function.identity(), names::get));
    }

    /**
     * The entries a facade found, in the order of the ids asked for (null for an id with no entry).
     */
    private static <T extends CommonDTO> List<T> inKeyOrder(Collection<T> entries, List<Integer> ids) {
        List<T> result = new ArrayList<>(ids.size());
        for (Integer id : ids) {
            T found = null;
            // Linear search for each id; when several entries share an id, the first one wins.
            for (T entry : entries) {
                if (id.equals(entry.getId())) {
                    found = entry;
                    break;
                }
            }
            result.add(found);
        }
        return result;
    }
}
