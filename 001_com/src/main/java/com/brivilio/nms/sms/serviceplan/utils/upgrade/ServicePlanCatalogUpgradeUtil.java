package com.brivilio.nms.sms.serviceplan.utils.upgrade;

public class ServicePlanCatalogUpgradeUtil {

	/*
	 * A batch utility that runs the service plan catalog upgrade
	 */
	public static void main(String[] args) {
		
		UpgradeServicePlanCatalogBatch batch = new UpgradeServicePlanCatalogBatch();
		batch.upgrade();
	}
}
