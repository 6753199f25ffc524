/*
 * Chooses whether DataSourceClient sends host records as additions or deletions.
 */
package com.brivilio.nms.common.net.datasource;

enum DataSourceOperationType {
	Add, Delete
	
	
}
