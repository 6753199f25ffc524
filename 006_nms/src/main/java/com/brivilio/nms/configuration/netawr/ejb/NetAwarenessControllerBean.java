/*
 * Serves the network-awareness units stored in NET_AWR_UNIT, which callers treat as cell sectors:
 * paged prefix searches, lookups by id, group or label, a bulk reload from a text file, and an
 * id-to-label map. Most reads use raw JDBC through the injected data source and map each row with
 * getCellSectorDTO. getCellInfo and getIdsToLabelsMap use JPA named queries instead. The two paged
 * sector searches then pass their rows to addCellSectorsStatusByIds, which replaces the stored
 * status with values reported by SMF devices, either through the device's config handler or
 * through a direct query to its collector database. Failures are logged and, in most public
 * methods, rethrown as ConfigurationException.
 */
package com.brivilio.nms.configuration.netawr.ejb;

import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.NetAwareWorkingMode;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetAwareUnitDto;
import com.brivilio.nms.configuration.netawr.dto.CellSectorDTO;
import com.brivilio.nms.configuration.netawr.dto.NetAwarenessDTOManager;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.topology.client.TopologyHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.sql.DataSource;

/**
 * REQUIRED means each business method joins the caller's container transaction or starts one. The
 * bean holds no client state between calls, only the two injected resources below.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class NetAwarenessControllerBean implements NetAwarenessController, NetAwarenessControllerInternal {

	/**
	 * Every raw JDBC query here draws its own connection from this pool and closes it in a finally
	 * block, so no connection outlives a call.
	 */
	@Resource(mappedName = "java:/AllotDS")
	private DataSource dataSource;
	/**
	 * Used only by the named queries in getCellInfo and getIdsToLabelsMap.
	 */
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	/**
	 * Delegates to a new NetAwarenessDTOManager. Any exception is logged and rethrown as
	 * ConfigurationException. When the cause is an NMSServerException, its error description is
	 * copied onto the new exception so the caller still sees it. Most public methods below wrap
	 * their failures the same way.
	 */
	public void setWorkingMode(int mode) throws ConfigurationException {
		try {
			NetAwarenessDTOManager dtoManager = new NetAwarenessDTOManager();
			dtoManager.setWorkingMode(mode);
		} catch (Exception e) {
			String errMsg = "ERROR: failed to set NetAwareness Working Mode"; //$NON-NLS-1$
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		}

	}

	/**
	 * Read-side counterpart of setWorkingMode, with the same delegation and the same wrapping of
	 * failures.
	 */
	public Boolean isNetAwareness() throws ConfigurationException {
		try {
			NetAwarenessDTOManager dtoManager = new NetAwarenessDTOManager();
			return dtoManager.isNetAwareness();
		} catch (Exception e) {
			String errMsg = "ERROR: failed to test isNetAwareness"; //$NON-NLS-1$
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		}
	}

	/**
	 * Returns one page of distinct group ids whose GROUP_ID starts with cellPrefix. Only cellValue
	 * is set on each DTO, and unlike the two sector searches, no status lookup follows.
	 */
	public Collection<CellSectorDTO> findCellsByWildcard(String cellPrefix, Integer offset, Integer count) throws ConfigurationException {
		try {

			List<CellSectorDTO> cellSectorDTOs = new ArrayList<CellSectorDTO>();
			// A null or negative offset, or a null, zero or negative count, returns an empty list
			// without touching the database. Offset 0 is valid and selects the first page.
			if (null == count || null == offset || 0 > offset || 0 >= count) {
				LogUtils.error(getClass(), "ERROR: count or offset param is invalid, offset: " + offset + " ,count:" + count);
				return cellSectorDTOs;
			}

			Connection connection = null;
			ResultSet rs = null;
			PreparedStatement pstmt = null;

			// A null prefix becomes empty, so the bound pattern is just "%", which matches every
			// non-null GROUP_ID.
			String cell = (cellPrefix == null) ? "" : cellPrefix; //$NON-NLS-1$
			StringBuffer qry = new StringBuffer();
			qry.append("SELECT * FROM "); //$NON-NLS-1$
			// DENSE_RANK starts at 1, so the outer filter RN > offset AND RN <= offset+count
			// selects positions offset+1 through offset+count. For example, offset 20 and count 10
			// return rows 21 to 30.
			qry.append("(SELECT DISTINCT GROUP_ID, DENSE_RANK() OVER (ORDER BY GROUP_ID"); //$NON-NLS-1$
			// DISTINCT collapses all units of one group into one row. DENSE_RANK gives equal
			// GROUP_IDs the same rank, so paging counts groups rather than units.
			qry.append(")"); //$NON-NLS-1$
			qry.append(" AS RN FROM NET_AWR_UNIT "); //$NON-NLS-1$
			// The prefix is bound as a parameter, but any % or _ inside it still acts as a LIKE
			// wildcard because nothing escapes it.
			qry.append("WHERE GROUP_ID LIKE ?) AS X "); //$NON-NLS-1$
			qry.append("WHERE RN > ? AND RN <= ?"); //$NON-NLS-1$

			try {
				int start = offset;
				// This is plain int addition, so an offset plus count above Integer.MAX_VALUE
				// wraps negative. The filter RN <= end then matches nothing and the page is empty.
				int end = start + count;

				connection = dataSource.getConnection();
				pstmt = connection.prepareStatement(qry.toString());
				pstmt.setString(1, cell + "%"); //$NON-NLS-1$
				pstmt.setInt(2, start);
				pstmt.setInt(3, end);

				rs = pstmt.executeQuery();

				while (rs.next()) {
					CellSectorDTO cellSectorDTO = new CellSectorDTO();
					cellSectorDTO.setCellValue(rs.getString("GROUP_ID")); //$NON-NLS-1$
					cellSectorDTOs.add(cellSectorDTO);
				}
			} catch (Exception e) {
				// A failure inside the query is logged and swallowed here. The caller receives the
				// rows read before the failure, not an exception.
				LogUtils.error(getClass(), "Exception was thrown " + e.getMessage(), e); //$NON-NLS-1$
			} finally {
				// Closed in reverse order of opening: result set, then statement, then connection.
				DBUtils.closeQuietly(rs);
				DBUtils.closeQuietly(pstmt);
				DBUtils.closeQuietly(connection);
			}
			return cellSectorDTOs;
		} catch (Exception e) {
			// Reached only by failures outside the inner try, since the inner catch absorbs query
			// errors.
			String errMsg = "ERROR: failed to look up Cells By Wildcard " + cellPrefix + ", " + offset + ", " + count; //$NON-NLS-1$ //$NON-NLS-2$
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		}
	}

	/**
	 * Pages over individual units rather than groups. ROW_NUMBER over GROUP_ID then UNIT_ID gives
	 * each matching row its own position, so offset 10 with count 5 returns rows 11 to 15 in that
	 * order. Each row is mapped in full, then its status is refreshed from the devices.
	 */
	public Collection<CellSectorDTO> findCellSectorsByWildcard(String cellPrefix, String sectorPrefix, Integer offset, Integer count)
			throws ConfigurationException {
		try {

			List<CellSectorDTO> cellSectorDTOs = new ArrayList<CellSectorDTO>();
			// Same guard as findCellsByWildcard: an invalid offset or count returns an empty list.
			if (null == count || null == offset || 0 > offset || 0 >= count) {
				LogUtils.error(getClass(), "ERROR: count or offset param is invalid, offset: " + offset + " ,count:" + count);
				return cellSectorDTOs;
			}
			Connection connection = null;
			ResultSet rs = null;
			PreparedStatement pstmt = null;

			String cell = (cellPrefix == null) ? "" : cellPrefix; //$NON-NLS-1$
			// A null sector prefix also becomes "%" after the append below, so it matches every
			// non-null UNIT_ID.
			String sector = (sectorPrefix == null) ? "" : sectorPrefix; //$NON-NLS-1$
			StringBuffer qry = new StringBuffer();
			qry.append("SELECT * FROM "); //$NON-NLS-1$
			qry.append("(SELECT *, ROW_NUMBER() OVER (ORDER BY GROUP_ID, UNIT_ID"); //$NON-NLS-1$
			qry.append(")"); //$NON-NLS-1$
			qry.append(" AS RN FROM NET_AWR_UNIT "); //$NON-NLS-1$
			// Rows with ID 0 or 1 never appear in a page. ID 1 is the id getDefaultNetAwareUnitDto
			// assigns to its placeholder unit.
			qry.append("WHERE GROUP_ID LIKE ? AND UNIT_ID LIKE ? AND ID<>1 AND ID<>0) AS X "); //$NON-NLS-1$
			qry.append("WHERE RN > ? AND RN <= ?"); //$NON-NLS-1$
			try {
				int start = offset;
				// The same int wrap applies: too large a sum gives an empty page.
				int end = start + count;

				connection = dataSource.getConnection();
				pstmt = connection.prepareStatement(qry.toString());
				pstmt.setString(1, cell + "%"); //$NON-NLS-1$
				pstmt.setString(2, sector + "%"); //$NON-NLS-1$
				pstmt.setInt(3, start);
				pstmt.setInt(4, end);

				rs = pstmt.executeQuery();

				while (rs.next()) {
					CellSectorDTO cellSectorDTO = getCellSectorDTO(rs);
					cellSectorDTOs.add(cellSectorDTO);
				}
			} catch (Exception e) {
				LogUtils.error(getClass(), "Exception was thrown " + e.getMessage(), e); //$NON-NLS-1$
			} finally {
				DBUtils.closeQuietly(rs);
				DBUtils.closeQuietly(pstmt);
				DBUtils.closeQuietly(connection);
			}

			// Called after the connection is closed, so the device calls do not hold a local
			// database connection. It replaces the STATUS values read from the table with values
			// reported by the SMF devices.
			this.addCellSectorsStatusByIds(cellSectorDTOs);

			return cellSectorDTOs;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up CellSectors By Wildcard " + cellPrefix + ", " + sectorPrefix + ", " + offset + ", " + count; //$NON-NLS-1$
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		}
	}

	/**
	 * Static, so callers need no bean instance. It asks the device property registry whether the
	 * device with this id declares netAwarenessReportStatusSupport. addCellSectorsStatusByIds uses
	 * the answer to choose between the config handler's status report and the JDBC fallback below.
	 */
	public static boolean isSMPSupportReportNetAwareUnitStatus(Integer smpId) {
		boolean isSupported = false;
		DevicePropertyHelper helper = new DevicePropertyHelper();
		isSupported = helper.isSupported(smpId, Property.netAwarenessReportStatusSupport);
		return isSupported;
	}

	/**
	 * Fallback status source for devices that do not report unit status themselves. It returns a
	 * map from unit id to status. Any failure is logged and rethrown, so the caller can move on to
	 * the next device.
	 */
	private Map<Integer, Integer> reportNetAwareUnitStatusJDBC(Collection<Integer> cellSectorIds, Integer deviceId, String smpNetAddr)
			throws Exception {
		LogUtils.debug(getClass(), "getNetAwareStatus smp ip:" + smpNetAddr);
		Map<Integer, Integer> NetAwareUnitStatus = new HashMap<Integer, Integer>();
		// Devices that declare IPv6MngSupport are asked through the config handler for the unit
		// entities, and each entity's status is read from it. Other devices are queried directly
		// through a pooled connection to their collector database.
		if (DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId)) {
			try {
				SMPConfigHandler smpConfigHandler = new SMPConfigHandler(smpNetAddr, new DeviceHelper().isEnforceSSLConnectionToDevice(deviceId));
				Collection<NetAwareUnitEntity> list = smpConfigHandler.getNetAwareUnits(cellSectorIds);
				// A null or empty reply leaves the map empty, which the caller treats as no result
				// from this device.
				if (list != null && list.size() > 0) {
					for (NetAwareUnitEntity netAwareUnitEntity : list) {
						NetAwareUnitStatus.put(netAwareUnitEntity.getId(), netAwareUnitEntity.getStatus());
					}
				}
			} catch (Exception e) {
				LogUtils.error(getClass(), "Exception was thrown " + e.getMessage(), e); //$NON-NLS-1$
				throw e;
			}
		} else {

			Connection connection = null;
			ResultSet rs = null;
			PreparedStatement pstmt = null;
			CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory.getInstance();

			// An empty id list would produce "IN ()", so the query is skipped and an empty map is
			// returned.
			if (cellSectorIds.size() > 0) {
				try {
					// One placeholder per id, joined by commas. Three ids give "IN (?,?,?)".
					String sql = "SELECT ID, STATUS FROM NET_AWR_UNIT WHERE ID in (" + String.join(",", Collections.nCopies(cellSectorIds.size(), "?"))
							+ ")";

					// The pool comes from a singleton factory and is keyed by the device address
					// and the SMF type.
					CollectorDBCP collectorDBCP = collectorDBCPFactory.getCollectorDBCP(smpNetAddr, CollectorDBCP.Type.SMF);

					connection = collectorDBCP.getConnection();
					pstmt = connection.prepareStatement(sql);

					int i = 1;
					for (Integer id : cellSectorIds) {
						// Ids are bound by position, starting at 1, in the collection's iteration
						// order.
						pstmt.setObject(i++, id, java.sql.Types.INTEGER);
					}

					rs = pstmt.executeQuery();

					while (rs.next()) {
						// getInt returns 0 for SQL NULL, so a null STATUS is stored as 0 rather
						// than as a missing entry.
						Integer id = rs.getInt("ID");
						Integer status = rs.getInt("STATUS");
						NetAwareUnitStatus.put(id, status);
					}
				} catch (Exception e) {
					LogUtils.error(getClass(), "Exception was thrown " + e.getMessage(), e);
					throw e;
				} finally {
					DBUtils.closeQuietly(rs);
					DBUtils.closeQuietly(pstmt);
					DBUtils.closeQuietly(connection);
				}
			}
		}
		return NetAwareUnitStatus;
	}

	/**
	 * Fills in live status for the given DTOs by asking each SMF device from the topology in turn.
	 * Each device gets the full id list. A device's reply is applied to every DTO, looking each
	 * one up by its internal id. The method stops early once one reply has as many entries as
	 * there are DTOs. A failure on one device is logged and the next device is tried.
	 */
	private void addCellSectorsStatusByIds(Collection<CellSectorDTO> cellSectorDTOs) {

		Collection<Integer> cellSectorIds = new ArrayList<Integer>();
		for (CellSectorDTO c : cellSectorDTOs) {
			Integer id = c.getInternalId();
			// DTOs without an internal id are left out of the request. If none has an id, no
			// device is contacted.
			if (null != id) {
				cellSectorIds.add(id);
			}
		}
		if (cellSectorIds.isEmpty()) {
			return;
		}

		TopologyHelper topologyHelper = new TopologyHelper();
		// A null result means there are no devices to ask, and the DTOs keep the status read from
		// the table.
		Collection<Integer> allSMFIds = topologyHelper.getTopologySMFsEntriesAndOper(1);
		if (allSMFIds != null) {
			DeviceHelper dh = new DeviceHelper();
			Map<Integer, Integer> cellSectorIdsStatus = null;
			for (Integer smfId : allSMFIds) {
				try {
					// By default the device's own address is used. The step below may swap it for
					// a redundant VIP.
					String netAddr = dh.getDeviceNetAddrById(smfId);
					Collection<RedundantUnitDTO> redundentUnits = (new RedundantHelper()).getRedundantUnitByDevice(smfId);

					if (redundentUnits != null && !redundentUnits.isEmpty()) {
						// use the VIP of the first redundant unit, if it has one
						String vip = redundentUnits.iterator().next().getVipNetAddr();
						netAddr = (vip != null) ? vip : netAddr;
					}

					// The property check decides whether the config handler reports status itself
					// or the JDBC fallback queries the device's database.
					if (isSMPSupportReportNetAwareUnitStatus(smfId)) {
						SMPConfigHandler smpConfigHandler = new SMPConfigHandler(netAddr, dh.isEnforceSSLConnectionToDevice(smfId));
						cellSectorIdsStatus = smpConfigHandler.reportNetAwareUnitStatus(cellSectorIds);
					} else {
						cellSectorIdsStatus = reportNetAwareUnitStatusJDBC(cellSectorIds, smfId, netAddr);
					}

					//update cell sector with status value
					if (null != cellSectorIdsStatus && !cellSectorIdsStatus.isEmpty()) {
						for (CellSectorDTO cellSectorDTO : cellSectorDTOs) {
							// The map is keyed by the internal ids sent above. Each DTO gets
							// whatever value its own id maps to.
							Integer status = cellSectorIdsStatus.get(cellSectorDTO.getInternalId());
							cellSectorDTO.setStatus(status);
						}

						// For example, 20 DTOs and 20 returned statuses end the loop here. If only
						// 15 come back, the next device is queried and its map is applied to the
						// DTOs in the same way.
						if (cellSectorIdsStatus.size() == cellSectorDTOs.size()) {
							LogUtils.debug(getClass(), "Cell status list from SMP is at the same size as the original list");
							return;
						}
					}
				} catch (Exception e) {
					// Errors from one device never reach the caller. They are logged and the loop
					// continues with the next device.
					LogUtils.error(getClass(), "Exception was thrown while trying to get status report: " + e.getMessage(), e);
				}
			}
		}

	}

	/**
	 * Like findCellSectorsByWildcard, but the second prefix is matched against LABEL instead of
	 * UNIT_ID, and the sort order depends on whether a cell prefix is given.
	 */
	public Collection<CellSectorDTO> getCellSectorsByWildcard2(String cellPrefix, String namePrefix, Integer offset, Integer count)
			throws ConfigurationException {
		try {

			List<CellSectorDTO> cellSectorDTOs = new ArrayList<CellSectorDTO>();
			if (null == count || null == offset || 0 > offset || 0 >= count) {
				LogUtils.error(getClass(), "ERROR: count or offset param is invalid, offset: " + offset + " ,count:" + count);
				return cellSectorDTOs;
			}

			Connection connection = null;
			ResultSet rs = null;
			PreparedStatement pstmt = null;

			String cell = (cellPrefix == null) ? "" : cellPrefix; //$NON-NLS-1$
			String name = (namePrefix == null) ? "" : namePrefix; //$NON-NLS-1$
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM "); //$NON-NLS-1$
			sql.append("(SELECT *, ROW_NUMBER() OVER (ORDER BY "); //$NON-NLS-1$
			// With no cell prefix, rows are sorted by label across all groups. With a prefix, they
			// are sorted by GROUP_ID first and by label within each group, so page boundaries
			// differ between the two cases.
			if (cell.isEmpty()) {
				sql.append("LABEL"); //$NON-NLS-1$
			} else {
				sql.append("GROUP_ID, LABEL"); //$NON-NLS-1$
			}
			sql.append(")"); //$NON-NLS-1$
			sql.append(" AS RN FROM NET_AWR_UNIT "); //$NON-NLS-1$
			// IDs 0 and 1 are excluded here too, matching findCellSectorsByWildcard.
			sql.append("WHERE GROUP_ID LIKE ? AND LABEL LIKE ? AND ID<>1 AND ID<>0) AS X "); //$NON-NLS-1$
			sql.append("WHERE RN > ? AND RN <= ?"); //$NON-NLS-1$

			try {
				int start = offset;
				// The same int wrap as the other searches: an offset plus count past
				// Integer.MAX_VALUE yields an empty page.
				int end = start + count;

				connection = dataSource.getConnection();
				pstmt = connection.prepareStatement(sql.toString());
				pstmt.setString(1, cell + "%"); //$NON-NLS-1$
				pstmt.setString(2, name + "%"); //$NON-NLS-1$
				pstmt.setInt(3, start);
				pstmt.setInt(4, end);

				rs = pstmt.executeQuery();

				while (rs.next()) {
					CellSectorDTO cellSectorDTO = getCellSectorDTO(rs);
					cellSectorDTOs.add(cellSectorDTO);
				}
			} catch (Exception e) {
				LogUtils.error(getClass(), "Exception was thrown " + e.getMessage(), e); //$NON-NLS-1$
			} finally {
				DBUtils.closeQuietly(rs);
				DBUtils.closeQuietly(pstmt);
				DBUtils.closeQuietly(connection);
			}

			// Status enrichment runs after the connection is closed, as in
			// findCellSectorsByWildcard.
			this.addCellSectorsStatusByIds(cellSectorDTOs);

			return cellSectorDTOs;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up CellSectors By Wildcard2 " + cellPrefix + ", " + namePrefix + ", " + offset + ", "
					+ count; //$NON-NLS-1$ //$NON-NLS-2$
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		}
	}

	/**
	 * Returns the one NET_AWR_UNIT row with this ID, or null when there is none. Status comes from
	 * the table, with no device lookup. A null internalId fails when unboxed by setInt, and that
	 * failure is wrapped as ConfigurationException like any other.
	 */
	public CellSectorDTO findCellSectorByInternalId(Integer internalId) throws ConfigurationException {
		CellSectorDTO cellSectorDTO = null;
		PreparedStatement prepareStmt = null;
		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = dataSource.getConnection();
			StringBuilder preparedSql = new StringBuilder("SELECT * FROM NET_AWR_UNIT WHERE ID=?"); //$NON-NLS-1$
			prepareStmt = conn.prepareStatement(preparedSql.toString());
			prepareStmt.setInt(1, internalId);
			rs = prepareStmt.executeQuery();
			// Only the first row is mapped. If several rows shared the ID, the rest would be
			// ignored.
			if (rs.next()) {
				cellSectorDTO = getCellSectorDTO(rs);
			}

			return cellSectorDTO;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up CellSectorDTOs by internalId " + internalId;
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		} finally {
			try {
				// The surrounding try logs anything closing throws, so a close failure neither
				// replaces the returned DTO nor hides the exception being thrown.
				DBUtils.closeQuietly(conn, prepareStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "Failed to close connection / prepared statement due to: " + e.getMessage());
			}
		}
	}

	/**
	 * Builds one placeholder per id: ids {5, 9} give "IN (?,?)", bound as 5 and then 9. Rows come
	 * back in database order, not input order. Ids with no row are simply absent, and no device
	 * status is fetched.
	 */
	public Collection<CellSectorDTO> findCellSectorsByInternalIds(Collection<Integer> internalIds) throws ConfigurationException {
		Collection<CellSectorDTO> cellSectorDTOs = new ArrayList<CellSectorDTO>();
		PreparedStatement prepareStmt = null;
		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = dataSource.getConnection();
			StringBuilder preparedSql = new StringBuilder("SELECT * FROM NET_AWR_UNIT WHERE ID IN ("); //$NON-NLS-1$
			for (int index = 0; index < internalIds.size(); index++) {
				if (index > 0) {
					preparedSql.append(","); //$NON-NLS-1$
				}
				preparedSql.append("?"); //$NON-NLS-1$
			}
			preparedSql.append(")"); //$NON-NLS-1$
			prepareStmt = conn.prepareStatement(preparedSql.toString());
			int index = 1;
			for (Iterator<Integer> i = internalIds.iterator(); i.hasNext();) {
				// Each element is unboxed to int, so a null element throws, and the catch below
				// wraps it.
				int id = i.next();
				prepareStmt.setInt(index, id);
				index++;
			}
			rs = prepareStmt.executeQuery();

			while (rs.next()) {
				CellSectorDTO cellSectorDTO = getCellSectorDTO(rs);
				cellSectorDTOs.add(cellSectorDTO);
			}
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up CellSectorDTOs by internalIds ";
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		} finally {
			try {
				DBUtils.closeQuietly(conn, prepareStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "Failed to close connection / prepared statement due to: " + e.getMessage());
			}
		}
		return cellSectorDTOs;
	}

	/**
	 * Exact match on GROUP_ID, returning every unit of one group. Unlike the paged searches, IDs 0
	 * and 1 are not filtered out.
	 */
	public Collection<CellSectorDTO> findCellSectorsByCell(String cell) throws ConfigurationException {
		Collection<CellSectorDTO> cellSectorDTOs = new ArrayList<CellSectorDTO>();
		PreparedStatement prepareStmt = null;
		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = dataSource.getConnection();
			StringBuilder preparedSql = new StringBuilder("SELECT * FROM NET_AWR_UNIT WHERE GROUP_ID=?"); //$NON-NLS-1$
			prepareStmt = conn.prepareStatement(preparedSql.toString());
			prepareStmt.setString(1, cell);
			rs = prepareStmt.executeQuery();

			while (rs.next()) {
				CellSectorDTO cellSectorDTO = getCellSectorDTO(rs);
				cellSectorDTOs.add(cellSectorDTO);
			}
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up CellSectorDTOs by cell " + cell;
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		} finally {
			try {
				DBUtils.closeQuietly(conn, prepareStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "Failed to close connection / prepared statement due to: " + e.getMessage());
			}
		}
		return cellSectorDTOs;
	}

	/**
	 * Same placeholder scheme as findCellSectorsByInternalIds, applied to GROUP_ID. A group listed
	 * twice gets two placeholders, but each row is still returned once, because IN matches a row
	 * at most once.
	 */
	public Collection<CellSectorDTO> findCellSectorsByCells(Collection<String> cells) throws ConfigurationException {
		Collection<CellSectorDTO> cellSectorDTOs = new ArrayList<CellSectorDTO>();
		PreparedStatement prepareStmt = null;
		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = dataSource.getConnection();
			StringBuilder preparedSql = new StringBuilder("SELECT * FROM NET_AWR_UNIT WHERE GROUP_ID IN ("); //$NON-NLS-1$
			for (int index = 0; index < cells.size(); index++) {
				if (index > 0) {
					preparedSql.append(","); //$NON-NLS-1$
				}
				preparedSql.append("?"); //$NON-NLS-1$
			}
			preparedSql.append(")"); //$NON-NLS-1$
			prepareStmt = conn.prepareStatement(preparedSql.toString());
			int index = 1;
			for (Iterator<String> i = cells.iterator(); i.hasNext();) {
				String cell = i.next();
				prepareStmt.setString(index, cell);
				index++;
			}
			rs = prepareStmt.executeQuery();

			while (rs.next()) {
				CellSectorDTO cellSectorDTO = getCellSectorDTO(rs);
				cellSectorDTOs.add(cellSectorDTO);
			}
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up CellSectorDTOs by cells " + cells;
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		} finally {
			try {
				DBUtils.closeQuietly(conn, prepareStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "Failed to close connection / prepared statement due to: " + e.getMessage());
			}
		}
		return cellSectorDTOs;
	}

	/**
	 * Maps the current row to a DTO, reading columns by name, so it works with any SELECT * over
	 * NET_AWR_UNIT. getInt returns 0 for SQL NULL, so missing capacities, rates, action or status
	 * come back as 0. LAST_CHANGE is the only column kept null when absent.
	 */
	private CellSectorDTO getCellSectorDTO(ResultSet rs) throws SQLException {
		CellSectorDTO cellSectorDTO = new CellSectorDTO();
		cellSectorDTO.setInternalId(rs.getInt("ID")); //$NON-NLS-1$
		cellSectorDTO.setName(rs.getString("LABEL")); //$NON-NLS-1$
		cellSectorDTO.setCellValue(rs.getString("GROUP_ID")); //$NON-NLS-1$
		cellSectorDTO.setSectorValue(rs.getString("UNIT_ID")); //$NON-NLS-1$
		// The null check comes first because the Timestamp cast and the UTC conversion both need a
		// value. A present timestamp becomes a long through TimeUtil.
		cellSectorDTO.setLastChange((rs.getObject("LAST_CHANGE") == null) ? null //$NON-NLS-1$
				: TimeUtil.getInstance().createUTCLongForUTCTimestamp((Timestamp) rs.getObject("LAST_CHANGE"))); //$NON-NLS-1$
		cellSectorDTO.setCapacityIn(rs.getInt("CAPACITY_IN")); //$NON-NLS-1$
		cellSectorDTO.setCapacityOut(rs.getInt("CAPACITY_OUT")); //$NON-NLS-1$
		cellSectorDTO.setInCongestionRate(rs.getInt("IN_CONGESTION_RATE")); //$NON-NLS-1$
		cellSectorDTO.setOutCongestionRate(rs.getInt("OUT_CONGESTION_RATE")); //$NON-NLS-1$
		cellSectorDTO.setInCongestionClearRate(rs.getInt("IN_CONGESTION_CLEAR_RATE")); //$NON-NLS-1$
		cellSectorDTO.setOutCongestionClearRate(rs.getInt("OUT_CONGESTION_CLEAR_RATE")); //$NON-NLS-1$
		cellSectorDTO.setAction(rs.getInt("ACTION")); //$NON-NLS-1$
		cellSectorDTO.setStatus(rs.getInt("STATUS")); //$NON-NLS-1$
		cellSectorDTO.setZone(rs.getString("ZONE"));
		cellSectorDTO.setRegion(rs.getString("REGION"));
		cellSectorDTO.setCity(rs.getString("CITY"));
		return cellSectorDTO;
	}

	/**
	 * Same placeholder scheme as the id lookup, matched against LABEL. Several rows may share a
	 * label, and each is returned.
	 */
	public Collection<CellSectorDTO> findCellSectorsByNames(Collection<String> names) throws ConfigurationException {
		Collection<CellSectorDTO> cellSectorDTOs = new ArrayList<CellSectorDTO>();
		PreparedStatement prepareStmt = null;
		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = dataSource.getConnection();
			StringBuilder sql = new StringBuilder("SELECT * FROM NET_AWR_UNIT WHERE LABEL IN("); //$NON-NLS-1$
			for (int index = 0; index < names.size(); index++) {
				if (index > 0) {
					sql.append(","); //$NON-NLS-1$
				}
				sql.append("?"); //$NON-NLS-1$
			}
			sql.append(")"); //$NON-NLS-1$
			prepareStmt = conn.prepareStatement(sql.toString());
			int index = 1;
			for (Iterator<String> i = names.iterator(); i.hasNext();) {
				String name = i.next();
				prepareStmt.setString(index, name);
				index++;
			}
			rs = prepareStmt.executeQuery();
			while (rs.next()) {
				CellSectorDTO cellSectorDTO = getCellSectorDTO(rs);
				cellSectorDTOs.add(cellSectorDTO);
			}
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up CellSectorDTOs by names ";
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		} finally {
			try {
				DBUtils.closeQuietly(conn, prepareStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "Failed to close connection / prepared statement due to: " + e.getMessage());
			}
		}
		return cellSectorDTOs;
	}

	/**
	 * A label may match several rows, which is why a collection is returned. Status comes from the
	 * table, not from the devices.
	 */
	public Collection<CellSectorDTO> findCellSectorsByName(String name) throws ConfigurationException {
		Collection<CellSectorDTO> cellSectorDTOs = new ArrayList<CellSectorDTO>();
		PreparedStatement prepareStmt = null;
		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = dataSource.getConnection();
			StringBuilder preparedSql = new StringBuilder("SELECT * FROM NET_AWR_UNIT WHERE LABEL=?"); //$NON-NLS-1$
			prepareStmt = conn.prepareStatement(preparedSql.toString());
			prepareStmt.setString(1, name);
			rs = prepareStmt.executeQuery();

			while (rs.next()) {
				CellSectorDTO cellSectorDTO = getCellSectorDTO(rs);
				cellSectorDTOs.add(cellSectorDTO);
			}
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up CellSectorDTOs by name " + name;
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		} finally {
			try {
				DBUtils.closeQuietly(conn, prepareStmt, rs);
			} catch (Exception e) {
				LogUtils.error(getClass(), "Failed to close connection / prepared statement due to: " + e.getMessage());
			}
		}
		return cellSectorDTOs;
	}

	/**
	 * Delegates to NetAwarenessDTOManager and wraps failures the same way as setWorkingMode.
	 */
	public Collection<CellSectorDTO> findAllCells() throws ConfigurationException {
		try {
			NetAwarenessDTOManager dtoManager = new NetAwarenessDTOManager();
			return dtoManager.getAllCells();
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up All Cells"; //$NON-NLS-1$
			LogUtils.error(getClass(), errMsg, e);
			ConfigurationException ce = new ConfigurationException(errMsg, e);
			if (e instanceof NMSServerException) {
				NMSServerException nse = (NMSServerException) e;
				String errorDesc = nse.getErrorDescription();
				ce.setErrorDescription(errorDesc);
			}
			throw ce;
		}
	}

	/**
	 * Replaces the whole NET_AWR_UNIT table with the contents of the text file at fullPath. The
	 * table is truncated first and then bulk-loaded. A SQLException in either step is logged and
	 * rethrown as a ConfigurationException.
	 */
	@Override
	public void saveAllCellToDbLoad(String fullPath) throws ConfigurationException {

		PreparedStatement prepareStmt = null;
		Connection conn = null;
		StringBuilder preparedSql = new StringBuilder();

		try {
			// Truncate
			preparedSql.append("TRUNCATE TABLE NET_AWR_UNIT");
			// The truncate runs on its own connection, which is closed before the load starts.
			conn = dataSource.getConnection();
			prepareStmt = conn.prepareStatement(preparedSql.toString());
			prepareStmt.execute();

			// The column list fixes the order of fields that each line of the file must follow.
			// STATUS and LAST_CHANGE are not in the list, so they are not read from the file.
			preparedSql = new StringBuilder();
			preparedSql.append("LOAD TABLE NET_AWR_UNIT ");
			preparedSql.append("(ID,GROUP_ID,UNIT_ID,LABEL,CAPACITY_IN,CAPACITY_OUT,IN_CONGESTION_RATE,OUT_CONGESTION_RATE,IN_CONGESTION_CLEAR_RATE,OUT_CONGESTION_CLEAR_RATE,ACTION,ZONE,REGION,CITY) ");
			// The path is spliced into the statement text, not bound as a parameter, so
			// toFileNameLiteral quotes it first.
			preparedSql.append("FROM ")
					.append(toFileNameLiteral(fullPath))
					.append(" FORMAT TEXT DEFAULTS ON ");
			preparedSql.append("WITH CHECKPOINT ON ");

			// Closes the truncate's statement and connection before opening new ones for the load.
			// The finally block then closes whichever pair is current.
			DBUtils.closeQuietly(prepareStmt);
			DBUtils.closeQuietly(conn);
			conn = dataSource.getConnection();
			prepareStmt = conn.prepareStatement(preparedSql.toString());
			prepareStmt.execute();

		} catch (SQLException e) {
			// Only SQLException is caught and wrapped here. Any other exception leaves the method
			// unwrapped.
			LogUtils.error(getClass(), "DB Error :" + e.getMessage(), e);
			throw new ConfigurationException("DB Error :" + e.getMessage(), e);
		} finally {
			try {
				DBUtils.closeQuietly(prepareStmt);
				DBUtils.closeQuietly(conn);
			} catch (Exception e) {
				LogUtils.error(getClass(), "Failed to close connection / prepared statment due to: " + e.getMessage());
			}
		}
	}

	/**
	 * Loads every unit through the JPA named query and converts each one to a DTO. A null or empty
	 * result gives an empty collection.
	 */
	public Collection<NetAwareUnitDto> getCellInfo() throws ConfigurationException {

		Collection<NetAwareUnitDto> netAwareUnitsDtos = new ArrayList<NetAwareUnitDto>();

		try {
			Query q = this.manager.createNamedQuery("NetAwareUnit.findAll");
			Collection<NetAwareUnitEntity> res = q.getResultList();

			if (res == null || res.isEmpty()) {
				return netAwareUnitsDtos;
			}

			return convertToNetAwareUnitDtos(res);
		} catch (NoResultException e) {
			// A NoResultException is logged at debug level, and the empty collection is returned
			// instead of an error.
			String msg = "Cell Info does not exist";
			LogUtils.debug(getClass(), msg);
		}

		return netAwareUnitsDtos;
	}

	/**
	 * Copies the entity fields one by one, keeping the result's iteration order, so output order
	 * follows the named query.
	 */
	private Collection<NetAwareUnitDto> convertToNetAwareUnitDtos(Collection<NetAwareUnitEntity> res) {
		Collection<NetAwareUnitDto> netAwareUnitsDtos = new ArrayList<NetAwareUnitDto>();

		for (NetAwareUnitEntity netAwareUnitEntity : res) {
			NetAwareUnitDto tmp = new NetAwareUnitDto();
			tmp.setAction(netAwareUnitEntity.getAction());
			tmp.setCapacityIn(netAwareUnitEntity.getCapacityIn());
			tmp.setCapacityOut(netAwareUnitEntity.getCapacityOut());
			tmp.setGroupID(netAwareUnitEntity.getGroupID());
			tmp.setId(netAwareUnitEntity.getId());
			tmp.setInCongestionClearRate(netAwareUnitEntity.getInCongestionClearRate());
			tmp.setInCongestionRate(netAwareUnitEntity.getInCongestionRate());
			tmp.setLabel(netAwareUnitEntity.getLabel());
			tmp.setOutCongestionClearRate(netAwareUnitEntity.getOutCongestionClearRate());
			tmp.setOutCongestionsRate(netAwareUnitEntity.getOutCongestionsRate());
			tmp.setStatus(netAwareUnitEntity.getStatus());
			tmp.setUnitID(netAwareUnitEntity.getUnitID());
			tmp.setZone(netAwareUnitEntity.getZone());
			tmp.setRegion(netAwareUnitEntity.getRegion());
			tmp.setCity(netAwareUnitEntity.getCity());

			netAwareUnitsDtos.add(tmp);
		}
		return netAwareUnitsDtos;
	}

	@Override
	public NetAwareUnitDto getDefaultNetAwareUnitDto() {
		NetAwareUnitDto unit = new NetAwareUnitDto();
		unit.setId(1);
		unit.setUnitID("def_unit");
		unit.setGroupID("def_group");
		unit.setLabel("undefined unit");
		unit.setCapacityIn(0);
		unit.setCapacityOut(0);
		unit.setOutCongestionsRate(0);
		unit.setInCongestionRate(0);
		unit.setOutCongestionClearRate(0);
		unit.setInCongestionClearRate(0);
		unit.setAction(0);
		unit.setStatus(0);
		return unit;
	}

	@Override
	public boolean isQoe() { 
		// Returns true only when the "Network Awareness" / "Working_mode" parameter holds an
		// integer equal to NET_AWARENESS_QOE or NET_AWARENESS_QOE_MOBILE. A missing parameter, a
		// missing value or any exception gives false.
		ParameterHelper parameterHelper = ParameterHelper.getInstance();
		try {
			ParameterDTO parameterDTO = parameterHelper.getParameter("Network Awareness", "Working_mode");
			return parameterDTO != null && parameterDTO.getIntVal() != null && 
					(parameterDTO.getIntVal().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE) || parameterDTO.getIntVal().equals(EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE_MOBILE));
		} catch (Exception e) {
			return false;
		}
	} 

	@Override
	public Map<Integer, String> getIdsToLabelsMap() {
		Map<Integer, String> ids2Labels = new HashMap<Integer, String>();
		// Reads the same Working_mode parameter that isQoe checks, but resolves it to a
		// NetAwareWorkingMode so the two QOE modes can be compared directly.
		NetAwareWorkingMode mode = NetAwareWorkingMode.getWorkModeById(ParameterHelper.getInstance().getParameter("Network Awareness", "Working_mode").getIntVal());
		if(mode == NetAwareWorkingMode.QOE || mode == NetAwareWorkingMode.QOE_MOBILE)
		{
			List<String[]> csvParserResult = new ArrayList<>();
			try {
				// When the file is absent, the parsed list stays empty and the method returns an
				// empty map.
				if (isNetUnitInterfaceFileExist()) {
					// The path is built from the server base directory system property, the cell
					// info directory constant and a fixed file name.
					String netUnitInterfaceFilePath = System.getProperty("jboss.server.base.dir") + ConfigurationDTOConstants.CELL_INFO_DIRECTORY + "net_unit_interface.csv";
					// try-with-resources closes the stream even when parsing throws.
					try (InputStream csvCellInfoInputStream = new BufferedInputStream(new FileInputStream(netUnitInterfaceFilePath))) {
						csvParserResult = CSVUtils.parseToCollectionOfStringArr(csvCellInfoInputStream, null);
					}
				}
			} catch (Exception e) {
				LogUtils.error(getClass(), "Problem reading input cell info data from Client", e);
				// The method declares no checked exceptions, so NMSServerException escapes here
				// unchecked, carrying the read or parse failure as its cause.
				throw new NMSServerException("Problem reading input cell info data from Client", e);
			}
			for(String[] line : csvParserResult){
				// Column 0 is parsed as the integer id and column 1 is taken as the label. A
				// repeated id keeps the label from its last line. A non-numeric id throws
				// NumberFormatException from here, outside the try above.
				ids2Labels.put(Integer.parseInt(line[0]), line[1]);
			}
		}
		else {
			// Each result row is an Object[] holding the id first and the label second, and is
			// cast accordingly.
			Collection<Object[]> idsAndLabels = (Collection<Object[]>)manager.createNamedQuery("NetAwareUnitEntity.findLabelsAndIds").getResultList();
			Iterator<Object[]> iter = idsAndLabels.iterator();
			while(iter.hasNext())
			{
				Object[] id2label = iter.next();
				ids2Labels.put((Integer)id2label[0], (String)id2label[1]);
			}
		}
		return ids2Labels;
	}
	
	/**
	 * isFile returns false both for a missing path and for a directory.
	 */
	private static boolean isNetUnitInterfaceFileExist() {
		return new File(ConfigurationDTOConstants.NET_UNIT_INTERFACE_FILE_PATH).isFile();
	}

	/**
	 * Turns a path into a single-quoted SQL string literal for the LOAD statement. One pair of
	 * surrounding quotes is removed so an already quoted path is not wrapped twice, then embedded
	 * quotes are doubled. For example, 'a'b' becomes a'b and then 'a''b', and null becomes ''.
	 */
	private static String toFileNameLiteral(String path) {
		String value = (path == null) ? "" : path; //$NON-NLS-1$
		// The length check keeps a lone quote from counting as both the opening and the closing
		// quote. It is doubled and wrapped instead, giving ''''.
		if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) { //$NON-NLS-1$ //$NON-NLS-2$
			value = value.substring(1, value.length() - 1);
		}
		return "'" + value.replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

}
