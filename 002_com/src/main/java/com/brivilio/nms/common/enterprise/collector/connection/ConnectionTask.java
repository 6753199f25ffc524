/*
 * A Callable that borrows a connection from a data source, so the borrow can run on another
 * thread. A borrow that took at least the configured login timeout yields null instead of a
 * connection, and callers must handle that.
 */
package com.brivilio.nms.common.enterprise.collector.connection;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;

import java.sql.Connection;
import java.util.concurrent.Callable;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.lang.ClassUtils;

public class ConnectionTask implements Callable<Connection> {
	
	private DataSource dataSource;
	
	public ConnectionTask(DataSource dataSource) throws CollectorDBCPException {
		super();

		this.dataSource = dataSource;
	}
	
	@Override
	public Connection call() throws CollectorDBCPException {
		return getConnection();
	}
	
	public Connection getConnection() throws CollectorDBCPException {
		
		// A connection obtained after the login timeout has elapsed is closed and discarded
		Connection con = null;
		long startTime = System.currentTimeMillis();
		try {
			
			con = dataSource.getConnection();
			
		} catch(Exception ex) {
			LogUtils.debug(getClass(), "CollectorDBCP-getConnection() failed due to: " + ex.getMessage());
			// con is still null here, because getConnection threw before it was assigned.
			DBUtils.closeQuietly(con);
			throw new CollectorDBCPException(ex);
		} finally {
			long elapsedTime = System.currentTimeMillis() - startTime;
			// The timeout is in seconds and the elapsed time in milliseconds. For example, a 10 s
			// timeout gives a 10000 ms limit, so a borrow taking 10000 ms or more is closed and
			// null is returned.
			if(elapsedTime >= CollectorDBCPFactory.getProperties().getLoginTimeout() * 1000) {
				LogUtils.debug(getClass(), "CollectorDBCP-getConnection() timeout. Forcing connection to close");
				DBUtils.closeQuietly(con);
				con = null;
			}
		}
		return con;
	}	
	
	@Override
	public String toString() {
		// The URL is shown only for a BasicDataSource. Any other source shows just the class name.
		String shortName = ClassUtils.getShortClassName(getClass());		

		StringBuffer sb = new StringBuffer(shortName);
		if(dataSource instanceof BasicDataSource) {	
			BasicDataSource bds = (BasicDataSource) dataSource;
			sb.append("{"); 			
			sb.append(bds.getUrl());   
			sb.append("}");		
		}
		return sb.toString();
	}

}
