package com.brivilio.nms.common.enterprise.collector.connection;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * The pooled data source of one collector database (commons-dbcp); CollectorDBCP sets it up and
 * closes it.
 */
public class AllotDataSource extends BasicDataSource {
}
