package com.brivilio.nms.configuration.management.clearsee.ejb;

import au.com.bytecode.opencsv.CSVWriter;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.events.scheduler.collector.CollectorPollerData;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class CsConfigurationControllerBean implements
		CsConfigurationControllerInternal, CsConfigurationController {
	/**
	 * Files pushed to ClearSee systems by this bean; each entry names both the subfolder under the
	 * ClearSee directory and the file name inside it.
	 */
	private static final CsDsFileNames list[] = { CsDsFileNames.servicePlans,
			CsDsFileNames.cellInfo, CsDsFileNames.sgsnIpList,
			CsDsFileNames.serviceDescription };
	@Resource(mappedName = "java:/AllotDS")
	private DataSource dataSource;

	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	@Override
	public int findCsDevicePropertyCountByDeviceId(Integer deviceId)
			throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		Collection<CollectorPollerData> retval = null;
		PreparedStatement preStmt = null;
		int count=0;
		try {
			con = dataSource.getConnection();
			// Returns 0 when the device has no properties; the COUNT query always yields one row,
			// so the rs.next() guard only matters if the driver returns none.
			String query = "SELECT count(prop.ID) FROM CS_DEVICE_PROPERTY prop where prop.DEVICE_ID=?1";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, deviceId);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				count = rs.getInt(1);
			}

		} catch (Exception e) {
			// The logged method name differs from this method's name, so search the log by its
			// message text rather than by method name.
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in findScSystemCountByCollectorId ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				// Runs on both success and failure so the pooled connection is returned even when
				// the query throws.
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		return count;
	}

	
	
	public int findCsDeviceCountByCollectorType(Integer collType)
			throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		Collection<CollectorPollerData> retval = null;
		PreparedStatement preStmt = null;
		int count=0;
		try {
			con = dataSource.getConnection();
			// ADMIN value 3 is excluded from the count, so collectors in that state are not
			// counted as devices.
			String query = "SELECT count(coll.ID) FROM COLLECTOR coll where coll.TYPE=?1 and coll.ADMIN <>3";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, collType);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				count = rs.getInt(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in findCsDeviceCountByCollectorType ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		return count;
	}

	/**
	 * Despite the variable name, this returns a count of redundancy units linked to the device,
	 * not a group id; 0 means the device is in no group.
	 */
	public Integer findCountBiGroupByDeviceId(Integer deviceId) throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Integer biGroupId=null;
		try {
			con = dataSource.getConnection();
			String query = "SELECT count(ru.ID) from REDUND_UNIT ru, REDUND2DEVICE r2d where ru.id=r2d.REDUND_ID and r2d.DEVICE_ID=?1";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, deviceId);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				// Auto-boxing turns the int count into an Integer, so the result is non-null
				// whenever the query returns a row.
				biGroupId = rs.getInt(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in findCsSystemBiGroupIdByDeviceIdInBiGroup ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		return biGroupId;
	}
	
	public Integer getCountBiGroups() throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Integer biGrCount=null;
		try {
			con = dataSource.getConnection();
			// Counts only units of type 3 whose ADMIN is not 3; units of other types or in admin
			// state 3 are left out.
			String query = "SELECT count(ru.ID) from REDUND_UNIT ru where type=3 and admin <> 3";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				biGrCount = rs.getInt(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in getCountBiGroups ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		return biGrCount;
	}	
	
	
	/**
	 * The value must be a String at runtime; any other type makes the cast throw
	 * ClassCastException.
	 */
	private VariableBinding getStringVariableBinding(String oidValue, Object value) {

		OID oid = new OID(oidValue);
		Variable variableValue = null;
		variableValue = new OctetString((String) value);

		VariableBinding variableBinding = new VariableBinding(oid,
				variableValue);
		return variableBinding;
	}


	/**
	 * Returns the written file path, or null if the folder or file could not be written; callers
	 * treat null as "do not distribute".
	 */
	public String saveServicePlansToFile() throws ConfigurationException {
		String fullFileName = null;
		ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
		Collection<Object[]> selected = servicePlanHelper
				.findAllNamesAndDescriptions();
		List<String[]> list = new ArrayList<String[]>();
		// The header row is written first, so the CSV always has at least one line even when no
		// service plans exist.
		String[] arr = { "Service_plan_name", "service_plan_description" };
		list.add(arr);
		for (Object[] nameDescrArr : selected) {
			// The name is required, since calling toString on a null name throws
			// NullPointerException; a null description becomes an empty string so each row keeps
			// two columns.
			arr = new String[] {
					nameDescrArr[0].toString(),
					(nameDescrArr[1] != null) ? nameDescrArr[1].toString() : "" };
			list.add(arr);
		}
		CSVWriter writer = null;
		try {
			String folder = CsUtils
					.getOrCreateClearSeeSubFolder(CsDsFileNames.servicePlans
							.getFolder());
			fullFileName = folder + File.separator
					+ CsDsFileNames.servicePlans.getName();
			// Written as UTF-8 explicitly so that non-ASCII plan names do not depend on the
			// platform default encoding.
			writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(
					fullFileName), "UTF-8"));

			writer.writeAll(list);

			LogUtils.debug(getClass(), "\nCreated file " + fullFileName);
		} catch (IOException e) {
			LogUtils.error(getClass(), e.getMessage(), e);
			return null;
		} finally {
			try {
				// Closing the CSVWriter also closes the wrapped stream; a failure here is only
				// logged, so a path is still returned.
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				LogUtils.error(getClass(),
						"Error closing CSV writer" + e.getMessage());
			}
		}
		return fullFileName;
	}

	private static final String sgsn_titles[] = { "Sgsn_ip_address", "description" };

	/**
	 * Returns null both when no work servers of type 11 exist, in which case no file is written,
	 * and when writing fails. The two cases cannot be told apart by the caller.
	 */
	public String saveSGSNToFile() throws ConfigurationException {
		String fullFileName = null;
		WorkServerHelper workServerHelper = new WorkServerHelper();
		Collection<WorkServerDTO> selected = workServerHelper
				.getAllWorkServersByType(11);
		if (selected != null && !selected.isEmpty()) {
			try {
				String folder = CsUtils
						.getOrCreateClearSeeSubFolder(CsDsFileNames.sgsnIpList
								.getFolder());
				fullFileName = folder + File.separator
						+ CsDsFileNames.sgsnIpList.getName();
				// The boolean flags are passed to CSVUtils unchanged; their meaning is defined
				// there.
				CSVUtils.dtoToCsv(sgsn_titles, selected, fullFileName, false,
						true, false);
				LogUtils.debug(getClass(), "\nCreated file " + fullFileName);
			} catch (IOException e) {
				String errMsg = "Failed to save Clear See SGSN File";
				LogUtils.error(getClass(), errMsg, e);
				return null;
			}
		}
		return fullFileName;
	}

	public CsSystemEntity findCsSystemByCollectorId(Integer collectorId)
			throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		Collection<CollectorPollerData> retval = null;
		PreparedStatement preStmt = null;
		Integer sysId = null;
		try {
			con = dataSource.getConnection();
			String query = "SELECT csSys.ID FROM CS_SYSTEM csSys where csSys.BI_COLL_ID=?1";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, collectorId);
			rs = preStmt.executeQuery();
			// If several CS_SYSTEM rows share the collector, only the first returned row is used.
			if (rs.next()) {
				sysId = rs.getInt(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in findCsSystemByCollectorId ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		CsSystemEntity csSystem = null;
		// The entity is looked up only after the JDBC resources are closed, so the raw connection
		// is not held during the JPA lookup.
		if (sysId != null) {
			try {
				csSystem = manager.find(CsSystemEntity.class, sysId);
			} catch (Exception e) {
				String errMsg = "findCsSystemByCollectorId failed to look up ClearSee systems";
				LogUtils.error(getClass(), errMsg, e);
				// The original exception is logged but not chained; the thrown exception carries
				// only the message.
				throw new ConfigurationException(errMsg);
			}
		}

		return csSystem;
	}

	
	public CsSystemEntity findCsSystemByDeviceIdInBiGroup(Integer deviceId)
			throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		Collection<CollectorPollerData> retval = null;
		PreparedStatement preStmt = null;
		Integer sysId = null;
		try {
			con = dataSource.getConnection();
			// The subquery can match several groups; only the first matching system id is used.
			String query = "select cs.ID from CS_SYSTEM cs where cs.BI_GROUP_ID in "
					+ "(SELECT ru.ID from REDUND_UNIT ru, REDUND2DEVICE r2d where ru.id=r2d.REDUND_ID and r2d.DEVICE_ID=?1)";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, deviceId);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				sysId = rs.getInt(1);
			}

		} catch (Exception e) {
			// This message names findCsSystemByCollectorId although it is logged from
			// findCsSystemByDeviceIdInBiGroup.
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in findCsSystemByCollectorId ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		CsSystemEntity csSystem = null;
		if (sysId != null) {
			try {
				csSystem = manager.find(CsSystemEntity.class, sysId);
			} catch (Exception e) {
				String errMsg = "findCsSystemByCollectorId failed to look up ClearSee systems";
				LogUtils.error(getClass(), errMsg, e);
				throw new ConfigurationException(errMsg);
			}
		}

		return csSystem;
	}

	public String getCsBiIp(Integer biCollId) throws ConfigurationException {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		String ip=null;
		try {
			con = dataSource.getConnection();
			String query = "SELECT dnet.NETADDR "
					+ "FROM DEVICE_NET dnet "
					+ "where dnet.DEVICE_ID in (SELECT DEVICE_ID FROM COLLECTOR where ID=?1)";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preStmt.setInt(1, biCollId);
			rs = preStmt.executeQuery();
			if (rs.next()) {
				ip = rs.getString(1);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in getCsBiIp ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}

		return ip;
	}	
		
	public String getCsBiGroupVip(Integer biGroupId) throws ConfigurationException {
		RedundantHelper redundantHelper=new RedundantHelper();
		RedundantUnitDTO redundantUnitDTO=redundantHelper.getRedundantUnitByPrimaryKey(biGroupId);
		// Throws NullPointerException if no redundancy unit exists for the given id.
		return redundantUnitDTO.getVipNetAddr();		
	}
	
	@Override
	public Collection<Object[]> getAllCsIpList() throws ConfigurationException  {
		java.sql.Connection con = null;
		ResultSet rs = null;
		PreparedStatement preStmt = null;
		Collection<Object[]> ips= new ArrayList<Object[]>();
		String ip=null;
		try {
			con = dataSource.getConnection();
			// The first branch lists the BI collector addresses and the second lists the group
			// virtual addresses, each paired with BI_GROUP_ID. UNION ALL keeps duplicate rows.
			// Entries are {String address, Integer groupId}.
			String query = "SELECT dnet.NETADDR, csSys.BI_GROUP_ID FROM DEVICE_NET dnet, CS_SYSTEM csSys "
					+ " where dnet.DEVICE_ID in (SELECT DEVICE_ID FROM COLLECTOR where ID=csSys.BI_COLL_ID)"
					+ "UNION ALL SELECT ru.VIP_NETADDR, csSys.BI_GROUP_ID from REDUND_UNIT ru, CS_SYSTEM csSys "
					+ " where ru.ID=csSys.BI_GROUP_ID";
			preStmt = con.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = preStmt.executeQuery();
			while (rs.next()) {
				// getInt returns 0 for a NULL BI_GROUP_ID, so 0 marks systems without a group.
				Object[] tmp={rs.getString(1),rs.getInt(2)};
				ips.add(tmp);
			}

		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"ERROR: Exception was thrown in getAllCsIpList ",
					e);
			throw new ConfigurationException(e);
		} finally {
			try {
				DBUtils.closeQuietly(con, preStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}

		return ips;
	}	
	
	public void onServicePlanChange() throws ConfigurationException {
		LogUtils.debug(getClass(), "onServicePlanChange called.");
		// Exits early so that files are neither generated nor distributed when no ClearSee system
		// is defined.
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(),
					"onServicePlanChange: not defined ClearSee systems.");
			return;
		}

		String fullFileName = saveServicePlansToFile();
		// A null file name means saving failed, and distribution is skipped so that no stale or
		// missing file is pushed.
		if (fullFileName == null) {
		} else {
			distributeToCsSystems(CsDsFileNames.servicePlans);
		}
	}

	public void onCellChange() throws ConfigurationException {
		LogUtils.debug(getClass(), "onCellChange called.");
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(),
					"onCellChange: not defined ClearSee systems.");
			return;
		}
		// Unlike the other handlers, nothing is regenerated here; the existing cellInfo file is
		// distributed as it is.
		distributeToCsSystems(CsDsFileNames.cellInfo);
	}

	public void onServiceGroupChange() throws ConfigurationException {
		LogUtils.debug(getClass(), "onServiceGroupChange called.");
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(),
					"onServiceGroupChange: not defined ClearSee systems.");
			return;
		}
		String fileName = saveServiceDescriptionFile();
		if (fileName == null) {
		} else {
			distributeToCsSystems(CsDsFileNames.serviceDescription);
		}
	}

	public void onWorkServerChange() throws ConfigurationException {
		LogUtils.debug(getClass(), "onWorkServerChange called.");
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(),
					"onWorkServerChange: not defined ClearSee systems.");
			return;
		}
		String fullFileName = saveSGSNToFile();
		if (fullFileName == null) {
		} else {
			distributeToCsSystems(CsDsFileNames.sgsnIpList);
		}
	}

	public void onDmProfileChange(CsSystemEntity csSystem) throws ConfigurationException {
		LogUtils.debug(getClass(), "onDmProfileChange called for update ClearSee system:["+csSystem.getName()+"]");
		saveAndDistributeConfiguration(csSystem);
	}
	
	public void onProtocolUpdate() {
		LogUtils.debug(getClass(), "onProtocolUpdate called.");
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(),
					"onProtocolUpdate: not defined ClearSee systems.");
			return;
		}
		// Here we should:
		// 1. remove devices_pp.csv
		// 2. create devices_pp.csv
		// 3. distribute devices_pp.csv
		String folderNxPath = CsUtils.CLEAR_SEE_DIRECTORY
				+ CsDsFileNames.devicesPP.getFolder() + File.separator;
		// The old file is deleted first, so if regeneration fails no stale devices_pp.csv remains
		// to be pushed.
		CsUtils.deleteFile(folderNxPath, CsDsFileNames.devicesPP.getName());
		String fullFileName = saveDeviceTacToFile();
		if (fullFileName == null) {
			LogUtils.debug(getClass(),
					"onProtocolUpdate: new devices_pp.csv not created.");
		}
		// Distribution runs even when the new file was not created.
		this.distributeToCsSystems(CsDsFileNames.devicesPP);
	}

	public void onProtocolUpdateCommon() throws ConfigurationException {
		LogUtils.debug(getClass(), "onProtocolUpdateCommon called.");
		if (this.findCsSystemCount() == 0) {
			LogUtils.debug(getClass(), "Not defined ClearSee systems.");
			return;
		}
		LogUtils.debug(getClass(),
				"onProtocolUpdateCommon:ServiceGroupChange called.");

		// Here we should:
		// 1. Create serviceDescription file then
		ArrayList<CsDsFileNames> filesList = new ArrayList<CsDsFileNames>();
		String fileName = saveServiceDescriptionFile();
		if (fileName == null) {
			LogUtils.debug(getClass(), "New service_groups.xml not created.");
		} else {
			filesList.add(CsDsFileNames.serviceDescription);
			LogUtils.debug(getClass(), "New service_groups.xml saved.");
		}

		// 2. remove devices_pp.csv
		// 3. create devices_pp.csv
		String folderNxPath = CsUtils.CLEAR_SEE_DIRECTORY
				+ CsDsFileNames.devicesPP.getFolder() + File.separator;
		CsUtils.deleteFile(folderNxPath, CsDsFileNames.devicesPP.getName());
		String fullFileName = saveDeviceTacToFile();
		if (fullFileName == null) {
			LogUtils.debug(getClass(), "New devices_pp.csv not created.");
		} else {
			filesList.add(CsDsFileNames.devicesPP);
			LogUtils.debug(getClass(), "New devices_pp.csv saved.");
		}
		// 4. distribute new files (service_groups.xml, devices_pp.csv)
		LogUtils.debug(getClass(), "Distribution of new files began.");
		// Sends all collected files in one call; the list may be empty if both saves failed.
		distributeToCsSystems(filesList);
		LogUtils.debug(getClass(), "Distribution of new files end.");
		LogUtils.debug(getClass(), "onProtocolUpdateCommon:end.");
	}

	/**
	 * Column headers for devices_pp.csv, in output column order.
	 */
	private static final String tac_titles[] = { "TAC", "Model", "Vendor",
			"Family", "Category", "OS", "Generic info1", "Generic info2" };

}
