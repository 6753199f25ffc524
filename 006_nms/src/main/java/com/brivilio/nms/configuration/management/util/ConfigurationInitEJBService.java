/*
 * Runs once when the application starts, as an eagerly created singleton. It logs the product
 * version, initializes product capabilities and patch numbers, and then initializes the protocol
 * library. Each stage has its own try block that catches Throwable and only logs it, so neither
 * stage can abort startup.
 */
package com.brivilio.nms.configuration.management.util;

import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.webupdates.client.WuHelper;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;
import javax.ejb.Startup;

@Singleton
@Startup
public class ConfigurationInitEJBService {

    @PostConstruct
    public void start() {

        LogUtils.info(this.getClass(), "Version: " + ConfigManager.getProperty("version", "product"));

        try {
            new DevicePropertyHelper().initializeProductCapabilities();
            // Skipped if capability initialization throws, because both calls share one try block.
            new WuHelper().updateCurrentAndBasePatchNumbersIfNeeded();
        } catch (Throwable e) {
            LogUtils.error(this.getClass(), "configuration init failed: " + e.getMessage(), e);
        }
        try {
            // The protocol library the service catalog and its clients look protocols up in.
            new ServiceCatalogHelper().initializeProtocolLibrary();
        } catch (Throwable e) {
            LogUtils.error(this.getClass(), "protocol library init failed: " + e.getMessage(), e);
        }

        LogUtils.info(this.getClass(), "Started.");
    }
}
