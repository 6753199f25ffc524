/*
 * Migrates SMP domains from the old domain tables into routing maps in one pass over a JDBC
 * database. upgrade opens a connection from system properties and reads the default domain ID from
 * PARAM. It then loads each domain linked to a REDUND_UNIT row, writes ROUTING_MAP rows, copies IP
 * ranges and links devices to routing maps, and finally deletes the redund unit rows it consumed.
 * The inner classes carry rows between these steps, and all state lives in local collections
 * passed from step to step. Step order matters because the device step reads REDUND2DEVICE before
 * the delete step removes those rows.
 */
package com.brivilio.nms.sms.domain.utils.upgrade;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The script upgrade Network Domains to Routing Maps.
 */
public class UpgradeNetworkDomain {
	
	/** SMS machine IP/host */
	private String host = "localhost";
	/** DB port */
	private String port = "5432";
	/** SMS DB user name */
	private String user = System.getProperty("nms.db.user", "nms");
	/** SMS DB password */
	private String password = System.getProperty("nms.db.password", "nms");

	private static final String PARAM_TABLE = "PARAM";
	/**
	 * The *_OLD table names are concatenated into the SQL text of the loading and copying queries.
	 */
	private static final String IP_RANGE_OLD_TABLE = "IP_RANGE_OLD";
	private static final String SUBSCR_DOMAIN_OLD_TABLE = "SUBSCR_DOMAIN_OLD";
	private static final String DOMAIN2UNIT_OLD_TABLE = "DOMAIN2UNIT_OLD";
	
	static {
		// Load DRIVER
		try {
			// The driver class comes from nms.db.driver, with PostgreSQL as the default; a missing
			// class is only printed and the upgrade still goes on to connect.
			Class.forName(System.getProperty("nms.db.driver", "org.postgresql.Driver")); 
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
	}
	
	public void upgrade() {
		System.out.println("Start upgrade of Network Domains.");
		Connection conn = null;
		try {
			// Setting nms.db.url; by default the NMS database on this machine.
			String url = System.getProperty("nms.db.url", "jdbc:postgresql://" + host + ":" + port + "/nms");
			// create DB conn
			conn = DriverManager.getConnection(url, //
					user, //
					password);

			// Null when PARAM has no default-domain row, in which case no domain is flagged
			// default.
			Integer defaultSMPDomainId = getDefaultSMPDomainId(conn);
			System.out.println("Load SMP Domains which assigned to non-removed SMP Groups.");
			Collection<SMPDomainRedundUnit> domainList = loadAssignedSMPDomains(conn, defaultSMPDomainId);
			// With no assigned domains nothing is written or deleted, and only the end message
			// follows.
			if (domainList == null || domainList.size() == 0) {
				System.out.println("Non found assigned SMP Domains.");
			} else {
				System.out.println("Found " + domainList.size() + " assigned SMP Domains:" + "\n\n");
				int i = 0;
				for (SMPDomainRedundUnit smpDomainRedundUnit : domainList) {
					if (i++ > 0) {
						System.out.println("\n\n");
					}
					System.out.println(smpDomainRedundUnit);
				}

				System.out.println("\n\nStart insert " + domainList.size() + " routing maps.");
				insertRoutingMaps(conn, domainList);
				System.out.println("End insert " + domainList.size() + " routing maps.");

				System.out.println("\nStart insert ip ranges.");
				insertIPRanges(conn, domainList);
				System.out.println("End insert ip ranges.");
				
				// Groups domains by device unit so the device step can find every routing map that
				// may claim a device of that unit; the set keeps each redund unit ID once.
				Map<Integer, List<SMPDomainRedundUnit>> devUnitToRoutingMap = new HashMap<>();
				Set<Integer> redundInitIdToRemoveSet = new HashSet<>();
				for (SMPDomainRedundUnit smpDomainRedundUnit : domainList) {
					List<SMPDomainRedundUnit> routingMapList = devUnitToRoutingMap.get(smpDomainRedundUnit.getDevUnitId());
					if (routingMapList == null) {
						routingMapList = new ArrayList<>();
						devUnitToRoutingMap.put(smpDomainRedundUnit.getDevUnitId(), routingMapList);
					}
					routingMapList.add(smpDomainRedundUnit);
					
					// add REDUND_UNIT ID to remove
					for (Integer redundUnitIdToRemove : smpDomainRedundUnit.getRedundUnitIDList()) {
						redundInitIdToRemoveSet.add(redundUnitIdToRemove);
					}
				}
				
				System.out.println("\nStart insert devices for routing maps.");
				// Must run before removeOldRedundUnitRows, since it reads the REDUND2DEVICE and
				// REDUND_UNIT rows that the removal deletes.
				insertDevicesForRoutingMaps(conn, devUnitToRoutingMap);
				System.out.println("End insert devices for routing maps.");
				
				System.out.println("\nStart remove old rows from REDUND_UNIT.");
				removeOldRedundUnitRows(conn, redundInitIdToRemoveSet);
				System.out.println("End remove old rows from REDUND_UNIT.");
			}
			
			System.out.println("End upgrade of Network Domains.");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception was thrown, update service catalog will be aborted");
		} finally {
			// Closing is attempted on every path; a close failure is printed and swallowed.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads INT_VAL from the PARAM row named Domain/Default_Domain; only the first row is used if
	 * several match.
	 */
	private Integer getDefaultSMPDomainId(Connection conn) throws Exception {
		String sql = "SELECT INT_VAL FROM PARAM WHERE NAME = 'Domain' AND SUBNAME ='Default_Domain'";
		PreparedStatement ps = conn.prepareStatement(sql);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			// getInt returns 0 for SQL NULL, so a NULL INT_VAL yields 0 rather than null.
			return rs.getInt("INT_VAL");
		}
		return null;
	}
	
	/**
	 * Joins the old link table with the old domain table and REDUND_UNIT, drops rows whose domain
	 * or unit has ADMIN 3, and folds the rows into one SMPDomainRedundUnit per domain ID.
	 */
	private Collection<SMPDomainRedundUnit> loadAssignedSMPDomains(Connection conn, Integer defaultSMPDomainId) throws Exception {
		String sql = "SELECT d.ID DOMAIN_ID, d.NAME DOMAIN_NAME, d.DESCRIPTION DOMAIN_DESCR, d.TYPE DOMAIN_TYPE, d.ADMIN DOMAIN_ADMIN, " +
				" d.A_RIGHT DOMAIN_A_RIGHT, d.LAST_CHANGE DOMAIN_LAST_CHANGE, " +
				" ru.DEV_UNIT_ID DEV_UNIT_ID, ru.ID REDUND_UNIT_ID " +
				" FROM " + DOMAIN2UNIT_OLD_TABLE + " du, " + SUBSCR_DOMAIN_OLD_TABLE + " d, " + 
				" REDUND_UNIT ru " +
				" WHERE du.DOMAIN_ID = d.ID " +
				" AND du.UNIT_ID = ru.ID " +
				" AND d.ADMIN <> 3 " +
				" AND ru.ADMIN <> 3";
		Map<Integer, SMPDomainRedundUnit> map = new HashMap<>();
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				int domainID = rs.getInt("DOMAIN_ID");
				// A domain linked to several units yields several rows. The first row fills the
				// domain fields and the device unit, and later rows only append their REDUND_UNIT
				// ID, so a later row's DEV_UNIT_ID is ignored. Example: rows (domain 5, unit 11,
				// dev unit 7) and (domain 5, unit 12, dev unit 7) give one entry with devUnitId 7
				// and IDs [11, 12].
				SMPDomainRedundUnit domainUnit = map.get(domainID);
				if (domainUnit == null) {
					domainUnit = new SMPDomainRedundUnit();
					domainUnit.setDomainId(domainID);
					domainUnit.setDomainName(rs.getString("DOMAIN_NAME"));
					domainUnit.setDomainDescr(rs.getString("DOMAIN_DESCR"));
					domainUnit.setDomainType(rs.getInt("DOMAIN_TYPE"));
					domainUnit.setDomainAdmin(rs.getInt("DOMAIN_ADMIN"));
					domainUnit.setDomainAccessRight(rs.getInt("DOMAIN_A_RIGHT"));
					domainUnit.setDomainLastChange(rs.getDate("DOMAIN_LAST_CHANGE"));					
					domainUnit.setDevUnitId(rs.getInt("DEV_UNIT_ID"));
					// The null check comes first, so a missing default ID flags no domain.
					domainUnit.setDefault(defaultSMPDomainId != null && defaultSMPDomainId.equals(domainUnit.getDomainId()));
					map.put(domainID, domainUnit);
				}
				domainUnit.getRedundUnitIDList().add(rs.getInt("REDUND_UNIT_ID"));
			}
		} finally {
			ps.close();
		}
		// The order follows HashMap iteration, not the query's row order.
		return map.values();
	}
	
	/**
	 * Insert data to ROUTING_MAP
	 * @param conn
	 * @param domainList
	 * @throws Exception
	 */
	private void insertRoutingMaps(Connection conn, Collection<SMPDomainRedundUnit> domainList) throws Exception {
		// Each routing map reuses its domain's ID, so later steps can use a domain ID directly as
		// ROUTING_MAP_ID.
		String sql = "INSERT INTO ROUTING_MAP" + //
				"(ID, " + //
				"NAME, " + //
				"A_RIGHT, " + //
				"NETWORK_DOMAIN_ID, " + //
				"UNIT_ID, " + //
				"TYPE, " + //
				"ADMIN, " + //
				"DESCRIPTION, " + //
				"LAST_CHANGE, " + //
				"IS_DEFAULT) " + //
				" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (SMPDomainRedundUnit smpDomainRedundUnit: domainList) {
				ps.setInt(1, smpDomainRedundUnit.getDomainId()); // ID
				ps.setString(2, smpDomainRedundUnit.getDomainName()); // NAME
				ps.setInt(3, smpDomainRedundUnit.getDomainAccessRight()); // A_RIGHT
				// Every migrated routing map is placed under network domain 1.
				ps.setInt(4, 1); // NETWORK_DOMAIN_ID
				ps.setInt(5, smpDomainRedundUnit.getDevUnitId()); // UNIT_ID
				ps.setInt(6, smpDomainRedundUnit.getDomainType()); // TYPE
				ps.setInt(7, smpDomainRedundUnit.getDomainAdmin()); // ADMIN
				ps.setString(8, smpDomainRedundUnit.getDomainDescr()); // DESCRIPTION
				ps.setDate(9, smpDomainRedundUnit.getDomainLastChange()); // LAST_CHANGE
				ps.setInt(10, smpDomainRedundUnit.isDefault() ? 1 : 0); // IS_DEFAULT
				// Runs one insert per domain; an exception stops the loop with the earlier rows
				// already written.
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}
	}
	
	/**
	 * Insert data to IP_RANGE table
	 * @param conn
	 * @param domainList
	 * @throws Exception
	 */
	private void insertIPRanges(Connection conn, Collection<SMPDomainRedundUnit> domainList) throws Exception {
		// Has one slot per domain, but only non-default domains are stored, so slots left over for
		// a default domain stay null at the end.
		Integer[] array = new Integer[domainList.size()];
		int i = 0;
		for (SMPDomainRedundUnit smpDomainRedundUnit : domainList) {
			if (!smpDomainRedundUnit.isDefault()) {
				array[i++] = smpDomainRedundUnit.getDomainId();
			}
		}
		// The length equals the domain count, so this holds whenever any domain was loaded.
		if (array.length > 0) {
			// Copies the old ranges with their IDs and columns unchanged and turns the old
			// DOMAIN_ID into ROUTING_MAP_ID, which lines up because routing map IDs equal domain
			// IDs. There is one placeholder per array slot, e.g. three domains give IN (?,?,?).
			String sql = "INSERT INTO IP_RANGE" + //
					"(ID, " + //
					"TYPE, " + //
					"IP1, " + //
					"IP2, " + //
					"NET_MASK, " + //
					"LABEL, " + //
					"IPV6_FROM, " + //
					"IPV6_TO, " + //
					"ROUTING_MAP_ID) " + //
					" SELECT ID, " + //
					"TYPE, " + //
					"IP1, " + //
					"IP2, " + //
					"NET_MASK, " + //
					"LABEL, " + //
					"IPV6_FROM, " + //
					"IPV6_TO, " + //
					"DOMAIN_ID FROM " + IP_RANGE_OLD_TABLE + " WHERE DOMAIN_ID IN (" + String.join(",", Collections.nCopies(array.length, "?")) + ")";
			PreparedStatement ps = conn.prepareStatement(sql);
			try {
				int ind = 1;
				for (Integer id : array) {
					// Null slots bind as a typed SQL NULL, and NULL inside an IN list matches no
					// row, so only the non-default domains' ranges are copied.
					ps.setObject(ind++, id, java.sql.Types.INTEGER);
				}
				int count = ps.executeUpdate();
				System.out.println(count + " records inserted.");
			} finally {
				ps.close();
			}
		}
	}
	
	/**
	 * Insert devices for SMP Domains
	 * @param conn
	 * @param devUnitToRoutingMap
	 * @throws Exception
	 */
	private void insertDevicesForRoutingMaps(Connection conn, Map<Integer, List<SMPDomainRedundUnit>> devUnitToRoutingMap) throws Exception {
		// The dev unit IDs from the grouping map become the IN parameters.
		Integer[] array = devUnitToRoutingMap.keySet().toArray(new Integer[devUnitToRoutingMap.keySet().size()]);
		List<SMPRedund2Device> list = new ArrayList<>();
		if (array.length > 0) {
			// Fetches every device link of every REDUND_UNIT on those dev units whose ADMIN is not
			// 3, including units tied to no migrated domain; such rows are printed but get no
			// routing map.
			String sql = "SELECT rd.DEVICE_ID DEVICE_ID, ru.DEV_UNIT_ID DEV_UNIT_ID, ru.ID REDUND_UNIT_ID " +
					" FROM REDUND2DEVICE rd, REDUND_UNIT ru " +
					" WHERE rd.REDUND_ID = ru.ID " +
					" AND ru.ADMIN <> 3" +
					" AND DEV_UNIT_ID IN (" + String.join(",", Collections.nCopies(array.length, "?")) + ")";
			PreparedStatement ps = conn.prepareStatement(sql);
			int ind = 1;
			for (Integer id : array) {
				ps.setObject(ind++, id, java.sql.Types.INTEGER);
			}
			try {
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					SMPRedund2Device r2d = new SMPRedund2Device();
					r2d.setDeviceId(rs.getInt("DEVICE_ID"));
					r2d.setDevUnitId(rs.getInt("DEV_UNIT_ID"));
					r2d.setRedundUnitId(rs.getInt("REDUND_UNIT_ID"));
					list.add(r2d);
				}
			} finally {
				ps.close();
			}
		}
		
		int i = 0;
		StringBuilder sb = new StringBuilder();
		Map<String, List<RoutingMap2Device>> routingMapToDevicesMap = new HashMap<>();
		for (SMPRedund2Device r2d : list) {
			if (i++ > 0) {
				sb.append("\n");
			}
			sb.append(r2d);
			
			// Never null, because the query only returns dev units that are keys of this map.
			List<SMPDomainRedundUnit> routingMapList = devUnitToRoutingMap.get(r2d.getDevUnitId());
			// Scans the dev unit's domains in list order and gives the device to the first domain
			// whose unit list contains the row's redund unit; the outer break then stops, so one
			// link yields at most one RoutingMap2Device. Example: dev unit 7 with domain A (units
			// 11, 12) and domain B (unit 13), and row (device 50, unit 13), gives id 13, device 50
			// and B's ID.
			for (SMPDomainRedundUnit smpDomainRedundUnit : routingMapList) {
				Integer routingMapId = null;
				String routingMapName = null;
				for (Integer redundUnitId : smpDomainRedundUnit.getRedundUnitIDList()) {
					if (redundUnitId.equals(r2d.getRedundUnitId())) {
						routingMapId = smpDomainRedundUnit.getDomainId();
						routingMapName = smpDomainRedundUnit.getDomainName();
						break;
					}
				}
				if (routingMapId != null) {
					RoutingMap2Device routingMap2Device = new RoutingMap2Device();
					routingMap2Device.setId(r2d.getRedundUnitId());
					routingMap2Device.setDeviceId(r2d.getDeviceId());
					routingMap2Device.setRoutingMapId(routingMapId);
					// Keyed by routing map name to group the output messages; two maps with the
					// same name share one list, but each entry keeps its own routing map ID.
					List<RoutingMap2Device> l = routingMapToDevicesMap.get(routingMapName);
					if (l == null) {
						l = new ArrayList<>();
						routingMapToDevicesMap.put(routingMapName, l);
					}
					l.add(routingMap2Device);
					break;
				}
			}
		}
		System.out.println("Found " + list.size() + " assigned devices: " + "\n" + sb + "." + "\n");
		
		doInsertDevicesForRoutingMaps(conn, routingMapToDevicesMap);
	}
	
	/**
	 * Each RoutingMap2Device becomes one ROUTING_MAP2DEVICE row whose ID is the old redund unit
	 * ID, so a unit linked to several devices gives several rows with the same ID.
	 */
	private void doInsertDevicesForRoutingMaps(Connection conn, Map<String, List<RoutingMap2Device>> routingMapToDevicesMap) throws Exception {
		String sql = "INSERT INTO ROUTING_MAP2DEVICE" + //
				"(ID, " + //
				"DEVICE_ID, " + //
				"ROUTING_MAP_ID)" + //
				" VALUES (?, ?, ?)";
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (Map.Entry<String, List<RoutingMap2Device>> entry : routingMapToDevicesMap.entrySet()) {
				String routingMapName = entry.getKey();
				for (RoutingMap2Device routingMap2Device : entry.getValue()) {
					System.out.println("Insert " + routingMap2Device + " for routing map '" + routingMapName + "'.");
					ps.setInt(1, routingMap2Device.getId()); // ID
					ps.setInt(2, routingMap2Device.getDeviceId()); // DEVICE_ID
					ps.setInt(3, routingMap2Device.getRoutingMapId()); // ROUTING_MAP_ID
					ps.executeUpdate();
				}
			}
		} finally {
			ps.close();
		}
	}
	
	/**
	 * Remove old rows from REDUND2DEVICE and REDUND_UNIT tables.
	 * @param conn
	 * @param redundUnitIdList
	 * @throws Exception
	 */
	private void removeOldRedundUnitRows(Connection conn, Set<Integer> redundUnitIdList) throws Exception {
		// The same array, in the set's arbitrary order, binds both deletes below.
		Integer[] array = redundUnitIdList.toArray(new Integer[redundUnitIdList.size()]);
		if (array.length > 0) {
			// Link rows go first, so no REDUND2DEVICE row is left pointing at a REDUND_UNIT ID
			// deleted by the second statement.
			String sql = "DELETE FROM REDUND2DEVICE WHERE REDUND_ID IN (" + String.join(",", Collections.nCopies(array.length, "?")) + ")";
			System.out.println("Remove old records from REDUND2DEVICE table.");
			PreparedStatement ps = conn.prepareStatement(sql);
			try {
				int i = 1;
				for (Integer id : array) {
					ps.setObject(i++, id, java.sql.Types.INTEGER);
				}
				int count = ps.executeUpdate();
				System.out.println(count + " records removed.");
			} finally {
				ps.close();
			}
			
			sql = "DELETE FROM REDUND_UNIT WHERE ID IN (" + String.join(",", Collections.nCopies(array.length, "?")) + ")";
			System.out.println("Remove old records from REDUND_UNIT table.");
			ps = conn.prepareStatement(sql);
			try {
				int ind = 1;
				for (Integer id : array) {
					ps.setObject(ind++, id, java.sql.Types.INTEGER);
				}
				int count = ps.executeUpdate();
				System.out.println(count + " records removed.");
			} finally {
				ps.close();
			}
		}
	}

	/**
	 * Holds one migrated domain: its old columns, the device unit from its first link row, every
	 * linked REDUND_UNIT ID, and whether it is the default domain.
	 */
	private class SMPDomainRedundUnit {
		private Integer domainId;
		private String domainName;
		private String domainDescr;
		private Integer domainType;
		private Integer domainAdmin;
		private Integer domainAccessRight;
		private Date domainLastChange;
		private Integer devUnitId;
		/**
		 * Starts empty so loading can append without a null check.
		 */
		private List<Integer> redundUnitIDList = new ArrayList<>();
		private boolean isDefault;
		
		public Integer getDomainId() {
			return domainId;
		}
		public void setDomainId(Integer domainId) {
			this.domainId = domainId;
		}
		public String getDomainName() {
			return domainName;
		}
		public void setDomainName(String domainName) {
			this.domainName = domainName;
		}
		public String getDomainDescr() {
			return domainDescr;
		}
		public void setDomainDescr(String domainDescr) {
			this.domainDescr = domainDescr;
		}
		public Integer getDomainType() {
			return domainType;
		}
		public void setDomainType(Integer domainType) {
			this.domainType = domainType;
		}
		public Integer getDomainAdmin() {
			return domainAdmin;
		}
		public void setDomainAdmin(Integer domainAdmin) {
			this.domainAdmin = domainAdmin;
		}
		public Integer getDomainAccessRight() {
			return domainAccessRight;
		}
		public void setDomainAccessRight(Integer domainAccessRight) {
			this.domainAccessRight = domainAccessRight;
		}
		public Date getDomainLastChange() {
			return domainLastChange;
		}
		public void setDomainLastChange(Date domainLastChange) {
			this.domainLastChange = domainLastChange;
		}
		public Integer getDevUnitId() {
			return devUnitId;
		}
		public void setDevUnitId(Integer devUnitId) {
			this.devUnitId = devUnitId;
		}
		public boolean isDefault() {
			return isDefault;
		}
		public void setDefault(boolean isDefault) {
			this.isDefault = isDefault;
		}
		public List<Integer> getRedundUnitIDList() {
			return redundUnitIDList;
		}
		public void setRedundUnitIDList(List<Integer> redundUnitIDList) {
			this.redundUnitIDList = redundUnitIDList;
		}
		@Override
		public String toString() {
			// Joins the unit IDs with commas, e.g. [11, 12] prints as 11, 12.
			StringBuilder sb = new StringBuilder();
			int i = 0;
			for (Integer id : redundUnitIDList) {
				if (i++ > 0) {
					sb.append(", ");
				}
				sb.append(id);
			}
			return "SMPDomainRedundUnit [domainId=" + domainId + ", domainName=" + domainName + ", domainDescr="
					+ domainDescr + ", domainType=" + domainType + ", domainAdmin=" + domainAdmin
					+ ", domainAccessRight=" + domainAccessRight + ", domainLastChange=" + domainLastChange
					+ ", devUnitId=" + devUnitId + ", isDefault=" + isDefault
					+ ", redundUnitIDList=" + sb.toString() + "]";
		}
	}
	
	/**
	 * Holds one REDUND2DEVICE row joined with its unit's dev unit, used to match devices to
	 * domains.
	 */
	private class SMPRedund2Device {
		private Integer deviceId;
		private Integer devUnitId;
		private Integer redundUnitId;
		
		public Integer getDeviceId() {
			return deviceId;
		}
		public void setDeviceId(Integer deviceId) {
			this.deviceId = deviceId;
		}
		public Integer getDevUnitId() {
			return devUnitId;
		}
		public void setDevUnitId(Integer devUnitId) {
			this.devUnitId = devUnitId;
		}
		public Integer getRedundUnitId() {
			return redundUnitId;
		}
		public void setRedundUnitId(Integer redundUnitId) {
			this.redundUnitId = redundUnitId;
		}
		@Override
		public String toString() {
			return "SMPRedund2Device [deviceId=" + deviceId + ", devUnitId=" + devUnitId + ", redundUnitId="
					+ redundUnitId + "]";
		}
	}
	
	/**
	 * Its fields are int, so the Integer values passed in from SMPRedund2Device and the domain IDs
	 * are unboxed when set.
	 */
	private class RoutingMap2Device {
		private int id;
		private int routingMapId;
		private int deviceId;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getRoutingMapId() {
			return routingMapId;
		}

		public void setRoutingMapId(int routingMapId) {
			this.routingMapId = routingMapId;
		}

		public int getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(int deviceId) {
			this.deviceId = deviceId;
		}

		@Override
		public String toString() {
			return "RoutingMap2Device [id=" + id + ", routingMapId=" + routingMapId + ", deviceId=" + deviceId + "]";
		}
	}

	/**
	 * Runs the whole upgrade with settings taken only from system properties; the arguments are
	 * ignored.
	 */
	public static void main(String[] args) {
		UpgradeNetworkDomain upgradeNetworkDomain = new UpgradeNetworkDomain();
		upgradeNetworkDomain.upgrade();
	}
}
