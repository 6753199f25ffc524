/*
 * A Callable that checks a statement's connection by running the configured validation query under
 * the configured timeout. It answers true only when the query returns at least one row.
 */
package com.brivilio.nms.common.enterprise.collector.connection;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.Callable;

public class TestOnBorrowTask implements Callable<Boolean>{
	
	private Statement stmt;
	
	public TestOnBorrowTask(Statement stmt) {
		this.stmt = stmt;
	}

	@Override
	public Boolean call() throws Exception {
		Boolean result = false;
		ResultSet rset = null;
		
		try { 
			// set the number of seconds the Statement object will wait for the database request to complete
			stmt.setQueryTimeout(CollectorDBCPFactory.getProperties().getValidationQueryTimeout());	
			rset = stmt.executeQuery(CollectorDBCPFactory.getProperties().getValidationQuery());
			// A missing result set or an empty one is raised as SQLException. It then takes the
			// same path as any other failure: logged, with false returned instead of an exception.
			if(rset == null || !rset.next()) {
				throw new SQLException("ValidationQuery didn't return a row");
			}
			result = true;
					 
		} catch (Exception e) {
			result = false;
			LogUtils.debug(getClass(), "CollectorDBCP-testOnBorrow() failed due to: " + e.getMessage());					    
		    return result;
		} finally {
			// The result set is closed on both outcomes. The statement itself stays open and
			// belongs to the caller.
			DBUtils.closeQuietly(rset);
			rset = null;
		}
		
		return result;
	}

}
