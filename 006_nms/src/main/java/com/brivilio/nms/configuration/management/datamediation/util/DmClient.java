/*
 * Declares how file catalogs reach DM devices: one call sends a single catalog to one address, and
 * two overloads sync catalogs, chosen by catalog type or by file name, to a list of device IDs.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalog;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;

import java.util.List;

public interface DmClient {
    void putFileCatalog(String ip, boolean ssl, DmFileCatalog<?> dmFileCatalog);
    void syncFileCatalogs(List<Integer> dmIDs, DmFileCatalogType... dmFileCatalogTypes);
    void syncFileCatalogs(List<Integer> dmIDs, String... fileNames);
}
