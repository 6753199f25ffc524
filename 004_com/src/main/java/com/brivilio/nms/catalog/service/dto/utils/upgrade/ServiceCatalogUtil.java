/*
 * Command-line entry point that creates one UpgradeServiceCatalogBatch15_1 and runs its upgrade.
 */
package com.brivilio.nms.catalog.service.dto.utils.upgrade;

public class ServiceCatalogUtil {

    public static void main(String[] args) {
        UpgradeServiceCatalogBatch15_1 batch = new UpgradeServiceCatalogBatch15_1();
        batch.upgrade();
    }
}
