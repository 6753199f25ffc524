/*
 * Command-line entry point that creates an UpgradeMonitoredServiceGroupCatalogBatch and runs its
 * upgrade once.
 */
package com.brivilio.nms.catalog.monitoredServiceGroup.utils.upgrade;

public class MonitoredServiceGroupCatalogUtil {
	
	public static void main(String[] args){
		UpgradeMonitoredServiceGroupCatalogBatch batch = new UpgradeMonitoredServiceGroupCatalogBatch();
		batch.upgrade();
	}
}
