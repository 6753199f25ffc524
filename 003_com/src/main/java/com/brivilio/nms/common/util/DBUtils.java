/*
 * Static JDBC and JPA helpers. The central routine finds a free integer id in a table column
 * within a range using SQL; the convenience overloads borrow a connection from JNDI and always
 * close it. Collector database URL, user and password are assembled per collector type from
 * CollectorDBCPFactory properties, and isReachable tests them with a short-lived driver
 * connection. The rest provide null-safe quiet closing, named typed queries with positional
 * parameters, and set differences between a previous and a current snapshot.
 */
package com.brivilio.nms.common.util;

import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPIdentifier;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPProperties;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.sql.DataSource;

public class DBUtils {

	public static final String SQL_CURRENT_UTC = "CURRENT UTC TIMESTAMP";



	/**
	 * Same as the five-argument form with adminConsideration false, so rows are not filtered on
	 * ADMIN.
	 */
	public static Integer getNextFreeID(String table, String column, int min, int max){
		return getNextFreeID(table, column, min, max, false);		
	}

	public static Integer getNextFreeID(String table, String column, int min, int max, boolean adminConsideration) {
		Connection connection = null;
		try {
			Context ctx = new InitialContext();
			// The connection comes from the JNDI data source and is closed in finally whether the
			// lookup, the query or the id search fails. Any failure is rethrown as
			// NMSServerException.
			DataSource dataSource = (DataSource) ctx.lookup("java:/AllotDS");
			connection = dataSource.getConnection();
			return getNextFreeID(connection, table, column, min, max, adminConsideration);
		} catch (Exception e) {
			throw new NMSServerException(e);
		} finally{
			closeQuietly(connection);
		}
	}


	/**
	 * Finds the lowest unused value of 'column' in 'table' within [min, max], reusing gaps left by deleted rows.
	 * Unsuitable Cases: If deleted entities are still referenced elsewhere, the reused ID may get mixed up:
	 * EXAMPLE:
	 * Host1 with ID 1,
	 * Host2 with ID 2,
	 * PacketCapture session WithHost Host1 (<-referencing Host1 as Host2) 
	 * Host3 (Host1 is Deleted from DB)
	 * The user will get ID 1 instead of 3 since PacketCapture session with HostID1 has reference!!
	 * @param connection
	 * @param table
	 * @param column
	 * @param min
	 * @param max
	 * @param adminConsideration
	 * @return next free ID, or -1 if none was found
	 */
	public static Integer getNextFreeID(Connection connection, String table, String column, int min, int max, boolean adminConsideration) {
		Integer freeID = null;
		Statement stmt = null;
		ResultSet rs = null;

		try{
			Object result = null;

			// The gap query takes every stored value v where v+1 is absent and v+1 lies in
			// [min,max], and returns the smallest such v+1. Example: values 1, 2 and 5 with range
			// [1,10] yield candidates 3 and 6, so the result is 3.
			StringBuffer find_gaps = new StringBuffer();
			find_gaps.append("SELECT MIN (" + column + " + 1) free_id " );
			find_gaps.append("FROM " + table + " " );
			find_gaps.append("WHERE NOT EXISTS (" );
			find_gaps.append("SELECT " + column + " FROM " + table + " t  WHERE t." + column + "=" + table + "."+column+" + 1" );
			// With adminConsideration, rows whose ADMIN is 3 do not count as occupying v+1, and
			// the outer filter below also excludes them as sources of v, so their ids are treated
			// as free.
			if (adminConsideration)
				find_gaps.append(" AND ADMIN <> 3");
			find_gaps.append(") AND " + column + " + 1 BETWEEN " + min + " AND " + max);
			if (adminConsideration)
				find_gaps.append(" AND ADMIN <> 3");

			stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(find_gaps.toString());
			// MIN over no rows still returns one row holding NULL, so result stays null when no
			// gap exists.
			if (rs.next()) {
				result = rs.getObject("free_id");
			}
			// Closed here because stmt and rs are reassigned below, and finally closes only the
			// last pair.
			closeQuietly(rs);
			closeQuietly(stmt);

			// The gap query only proposes v+1 for existing values, so min itself being unused is
			// detected by this fallback.
			if(result != null){
				freeID = ((Number) result).intValue();
			}else{
				//could not find free gap:
				//1) check for first element in the beginning (from min) --> and return -1 if it is taken
				String find_first = "SELECT MIN(" + column + ") min_id FROM " + table + " WHERE " + column + " <> -1 AND " + column + " >= ?";
				if (adminConsideration)
					find_first += " AND ADMIN <> 3";

				stmt = connection.prepareStatement(find_first, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				((PreparedStatement) stmt).setInt(1, min);
				rs = ((PreparedStatement) stmt).executeQuery();
				if (rs.next()) {
					result = rs.getObject("min_id");
				}
				closeQuietly(rs);
				closeQuietly(stmt);
				//2)---------
				if(result == null){
					//there is no gap but it might be a first record!
					String column_count = "SELECT COUNT(" + column + ") column_count FROM " + table + " WHERE " + column + " <> -1 AND " + column + " >= ?";
					if (adminConsideration)
						column_count += " AND ADMIN <> 3";

					stmt = connection.prepareStatement(column_count, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
					((PreparedStatement) stmt).setInt(1, min);
					rs = ((PreparedStatement) stmt).executeQuery();
					if (rs.next()) {
						result = rs.getObject("column_count");
					}
					closeQuietly(rs);
					closeQuietly(stmt);

					if (result != null && ((Number) result).intValue() == 0)
						freeID = new Integer(min);
					else
						freeID=new Integer(-1);
				} else if (((Number) result).intValue() <= min) {
					freeID = new Integer(-1);
				} else if (((Number) result).intValue() > min) {
					// Example: values 4 through 9 with range [2,9] have no gap, and min_id 4 > 2,
					// so 2 is returned.
					freeID = new Integer(min);
				}
			}

		}catch(Exception e){
			throw new NMSServerException(e);
		} finally{
			closeQuietly(rs);
			closeQuietly(stmt);
		}
		return freeID;
	}

	/**
	 * Builds prefix:ip:port?ServiceName=name plus any extra URL properties, taking the port and
	 * database name from the collector type. Example: prefix P, ip H, STC port 1, STC name S and
	 * properties x=1 give "P:H:1?ServiceName=S&x=1". A type outside the five cases appends neither
	 * port nor name.
	 */
	public static String getJdbcUrl(CollectorDBCPIdentifier identifier){
		CollectorDBCPProperties dbcpProperties = CollectorDBCPFactory.getProperties();
		StringBuffer jdbcUrl = new StringBuffer(dbcpProperties.getJdbcUrlPrefix());
		jdbcUrl.append(":");
		jdbcUrl.append(identifier.getCollectorIp());
		jdbcUrl.append(":");
		switch(identifier.getCollectorDBCPtype()){
		case STC : jdbcUrl.append(dbcpProperties.getStcPort()); break;
		case LTC : jdbcUrl.append(dbcpProperties.getLtcPort()); break;
		case SMF : jdbcUrl.append(dbcpProperties.getSmfPort()); break;
		case CFG : jdbcUrl.append(dbcpProperties.getCfgPort()); break;
		case ETC : jdbcUrl.append(dbcpProperties.getEtcPort()); break;
		}
		jdbcUrl.append("?ServiceName=");
		switch(identifier.getCollectorDBCPtype()){
		case STC : jdbcUrl.append(dbcpProperties.getStcDBName()); break;
		case LTC : jdbcUrl.append(dbcpProperties.getLtcDBName()); break;
		case SMF : jdbcUrl.append(dbcpProperties.getSmfDBName()); break;
		case CFG : jdbcUrl.append(dbcpProperties.getCfgDBName()); break;
		case ETC : jdbcUrl.append(dbcpProperties.getEtcDBName()); break;
		}

		if (dbcpProperties.getJdbcUrlProperties() != null && !dbcpProperties.getJdbcUrlProperties().isEmpty()) {
			// A & is prepended only when missing, so the extra properties are joined to
			// ServiceName by exactly one &.
			if (!dbcpProperties.getJdbcUrlProperties().startsWith("&"))
				jdbcUrl.append("&");
			jdbcUrl.append(dbcpProperties.getJdbcUrlProperties());
		}

		return jdbcUrl.toString();
	}

	/**
	 * Returns null for any type not listed.
	 */
	public static String getDBUser(CollectorDBCPIdentifier identifier){
		CollectorDBCPProperties dbcpProperties = CollectorDBCPFactory.getProperties();
		switch(identifier.getCollectorDBCPtype()){
		case STC : return dbcpProperties.getStcUser();
		case LTC : return dbcpProperties.getLtcUser();
		case SMF : return dbcpProperties.getSmfUser();
		case CFG : return dbcpProperties.getCfgUser();
		case ETC : return dbcpProperties.getEtcUser();
		default : return null;
		}
	}

	/**
	 * The password comes from the collector type itself, not from the DBCP properties that supply
	 * the URL and user.
	 */
	public static String getDBPassword(CollectorDBCPIdentifier identifier){
		return identifier.getCollectorDBCPtype().getDecryptedPassword();
	}


	/**
	 * Opens a real connection and closes it at once. Any failure, including loading or
	 * instantiating the configured driver class, returns false rather than throwing.
	 */
	public static boolean isReachable(String url, String user, String password){
		Connection connection = null;
		Driver driver = null;
		try{
			CollectorDBCPProperties collectorDBCPProperties = CollectorDBCPFactory.getProperties();
			driver = (Driver)Class.forName(collectorDBCPProperties.getDriverClass()).newInstance();
			// The driver is registered on each call and deregistered in finally, so repeated
			// checks do not pile up registrations. setLoginTimeout changes the DriverManager-wide
			// timeout.
			DriverManager.registerDriver(driver);
			DriverManager.setLoginTimeout(collectorDBCPProperties.getLoginTimeout());
			connection = DriverManager.getConnection(url, user, password);
			return true;
		}catch (Exception e){
			return false;
		} finally{
			closeQuietly(connection);
			if (driver != null) {
				try {
					DriverManager.deregisterDriver(driver);
				} catch (SQLException e) {
					//silence
				}
			}
		}
	}


	public static void setAutoCommit(Connection conn, boolean isAutoCommit) throws SQLException{
		if(conn != null)
			conn.setAutoCommit(isAutoCommit);
	}
	
	/**
	 * A null connection is a no-op, and SQLException is swallowed.
	 */
	public static void setAutoCommitQuietly(Connection conn, boolean isAutoCommit){
		try{
			setAutoCommit(conn, isAutoCommit);
		}catch (SQLException e){
			//silence
		}
	}

	public static void close(Connection conn) throws SQLException {
		if(conn != null)
			conn.close();
	}

	public static void close(ResultSet rs) throws SQLException {
		if(rs != null)
			rs.close();
	}

	public static void close(Statement stmt) throws SQLException {
		if(stmt != null)
			stmt.close();
	}

	public static void closeQuietly(Connection conn){
		try {
			close(conn);
		} catch (SQLException e) {
			//silence
		}
	}

	/**
	 * Closes in reverse order of creation (result set, statement, connection), each step ignoring
	 * nulls and SQL errors.
	 */
	public static void closeQuietly(Connection conn, Statement stmt, ResultSet rs){
		closeQuietly(rs);
		closeQuietly(stmt);
		closeQuietly(conn);
	}

	public static void closeQuietly(ResultSet rs){
		try {
			close(rs);
		} catch (SQLException e) {
			//silence
		}
	}

	public static void closeQuietly(Statement stmt){
		try {
			close(stmt);
		} catch (SQLException e) {
			//silence
		}
	}


	/**
	 * Arguments bind to positional parameters ?1, ?2 and so on, in the order given.
	 */
	public static <T> TypedQuery<T> getQuery(EntityManager manager, String queryName, Class<T> resultType, Object... params){
		TypedQuery<T> query = manager.createNamedQuery(queryName, resultType);
		for(int i=0;i<params.length;i++)
			query.setParameter(i+1, params[i]);
		return query;
	}
	
	public static <T> List<T> getQueryResults(EntityManager manager, String queryName, Class<T> resultType, Object... params){
		return getQuery(manager, queryName, resultType, params).getResultList();
	}
	
	/**
	 * Duplicates collapse by equals/hashCode, and list order is not kept.
	 */
	public static <T> Set<T> getResultSet(EntityManager manager, String queryName, Class<T> resultType, Object... params){
		List<T> queryResults = getQueryResults(manager, queryName, resultType, params);
		return new HashSet<>(queryResults);
	}
	
	/**
	 * JPA throws NoResultException or NonUniqueResultException unless exactly one row matches.
	 */
	public static <T> T getSingleResult(EntityManager manager, String queryName, Class<T> resultType, Object... params){
		return getQuery(manager, queryName, resultType, params).getSingleResult();
	}

	//***** Sets Operations *****//
	
	/**
	 * @return The set of elements which were not in previous set but existed in current set. E.g. [1,2,4]-[2,4,5] = [5]
	 */
	public static <E> Set<E> filterNewElements(Set<E> previous, Set<E> current){
		return getDifference(current, previous);
	}
	
	/**
	 * @return The set of elements which from previous set which were deleted in current set. E.g. [1,2,4]-[2,4,5] = [1]
	 */
	public static <E> Set<E> filterDeletedElements(Set<E> previous, Set<E> current) {
		return getDifference(previous, current);
	}
	
	/**
	 * @return subtraction(difference) set: A - B
	 */
	private static <E> Set<E> getDifference(Set<E> first, Set<E> second){
		return first.stream().filter(one -> !second.contains(one)).collect(Collectors.toSet());
	}
	
	/**
	 * For each element of current that has an equal in previous and that hasChanged reports as
	 * changed, applyChanges receives the previous and current instances, and the current instance
	 * is collected. Elements new in current are skipped because the lookup in previous returns
	 * null.
	 */
	public static <E> Set<E> filterUpdatedElements(Set<E> previous, Set<E> current, BiFunction<E,E,Boolean> hasChanged, BiConsumer<E,E> applyChanges) {
		//equal elements may be different objects, so the actual instances are looked up in each set
		Map<E,E> previousMap = setToMap(previous);
		Map<E,E> currentMap = setToMap(current);
		Set<E> updated = new HashSet<>();
		current.forEach(curr -> {
			E fromPrevious = previousMap.get(curr);
			E fromCurrent = currentMap.get(curr);
			if(fromPrevious != null && hasChanged.apply(fromPrevious, fromCurrent)) {
				applyChanges.accept(fromPrevious, fromCurrent);
				updated.add(fromCurrent);
			}
		});
		return updated;
	}
	
	/**
	 * An identity map, so get(x) returns the instance stored in the set that equals x. The merge
	 * function keeps the first value on a key collision.
	 */
	private static <E> Map<E, E> setToMap(Set<E> set){
		return set.stream()
				.collect(Collectors.toMap(Function.identity(), Function.identity(), (existing, replacement) -> existing, HashMap::new));
	}
}
