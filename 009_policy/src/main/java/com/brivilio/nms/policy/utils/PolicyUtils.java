/*
 * Stateless helper for policy changes, reached through one instance that is built when the class
 * loads. It rejects changes when the server license has expired or a device's software version is
 * unsupported. It asks the device-property service whether devices support a property, and it
 * checks that a policy may be copied from one device to another. Each JDBC method looks up the
 * same data source, runs one prepared query and closes the connection, statement and result set in
 * a finally block. The QoS and bandwidth queries are chosen by a tube level of "line", "pipe" or
 * "vc", the same strings that getTubeType derives from a tube's line, pipe and VC numbers.
 */
package com.brivilio.nms.policy.utils;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.ejb.PolicyControllerBean;
import com.brivilio.nms.policy.ejb.TubeEntity;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class PolicyUtils {
	/**
	 * Created at class load, and with the private constructor it is the only instance. The class
	 * has no mutable fields, so callers share only the constant SQL strings.
	 */
	private static PolicyUtils instance = new PolicyUtils();
	
	/**
	 * Returns the device IDs of tubes that use a given action. Rows whose device ADMIN value is 3,
	 * and the device with ID 1, are left out, so those devices never affect isSupportProperty.
	 */
	private final static String ACTION_SQL = "SELECT t.DEVICE_ID \"DeviceID\" FROM  TUBE t, DEVICE d " +
			"where t.ACTION_ID=?  and d.ID = t.DEVICE_ID and d.ADMIN != 3 and d.ID != 1";

	/**
	 * Works like ACTION_SQL but reaches tubes through the TUBE2FILTER link table, so a device with
	 * several tubes using the filter is returned once per tube.
	 */
	private final static String SQL = "SELECT t.DEVICE_ID \"DeviceID\" FROM TUBE2FILTER t2f , TUBE t, DEVICE d " +
		"where t2f.FILTER_ID=? and t2f.TUBE_ID = t.ID and d.ID = t.DEVICE_ID and d.ADMIN != 3 and d.ID != 1";
	
	private PolicyUtils() {}
	
	public static PolicyUtils getInstance(){
		return instance;
	}
	
	/**
	 * Returns normally unless the license reports itself expired. LicenseException is thrown
	 * without a throws clause, so callers receive it as an unchecked exception.
	 */
	public void checkServerLicense() {
		String serverExpiredMsg = "Cannot change policy - server license has expired, please insert a new license";
		AdminHelper admin = new AdminHelper();
		LicenseAdapter license = admin.getNewLicense();
		boolean isExpired = false;

		// A missing license is treated as not expired, so only a license present and expired stops
		// the change with ERR_SERVER_LICENSE_EXPIRED.
		if(license != null){
			isExpired = license.isExpired();
		}
		if(isExpired){
			LicenseException e = new LicenseException(serverExpiredMsg);
			e.setErrorCode(NMSReturnCodeEnum.ERR_SERVER_LICENSE_EXPIRED);
			throw e;
		}	
	}

	/**
	 * Leaves the support decision to ConfigurationHelper and turns a false answer into a
	 * PolicyException with ERR_DEVICE_VERSION_NOT_SUPPORTED. The same text is used for the message
	 * and the description.
	 */
	public void checkDeviceProperVersion(Integer deviceID) {
		String deviceVersionImproperMsg = "Cannot change policy - device version is not supported by this NetXplorer " +
				"installation";
		
		ConfigurationHelper configHelper = new ConfigurationHelper();
		boolean isProper = configHelper.isDeviceSoftwareVersionSupported(deviceID);
		
		if(!isProper){
			PolicyException e = new PolicyException(deviceVersionImproperMsg);
			e.setErrorDescription(deviceVersionImproperMsg);
			e.setErrorCode(NMSReturnCodeEnum.ERR_DEVICE_VERSION_NOT_SUPPORTED);
			throw e;
		}		
	}
	
	/**
	 * Check if every device using an action in Global policy supports the property.
	 * 
	 * @param action
	 * @param prop
	 * @return
	 */
	public boolean isSupportProperty(ActionDTO action,Property prop){
		
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		Integer deviceID = null;
		
		// Starts as true, so an action used by no qualifying tube counts as supported.
		boolean result = true;
		
		try {
			Context ctx = new InitialContext();
			DataSource ds = (DataSource)ctx.lookup("java:/AllotDS");
			
			con = ds.getConnection();
			stmt = con.prepareStatement(ACTION_SQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			stmt.setInt(1, action.getId());
			rs = stmt.executeQuery();
			
			// Stops at the first device that lacks the property. The finally block still closes
			// the JDBC resources on that early return.
			while (rs.next()){
				deviceID = rs.getInt("DeviceID");
				if (deviceID == null)
					throw new PolicyException("device id of action: " + action.getId() + " cannot be null");
				
				//!!! Check if the device support the given prop.
				//!!! We assume that action is invalid if one of device which the action points to does not support the given prop.
				DevicePropertyHelper helper = new DevicePropertyHelper();
				// A null capability from the device-property service is how an unsupported
				// property shows up here.
				ProductCapabilityDTO dto = helper.getProperty(deviceID, prop);
				if(dto == null){
					result = false;
					return result;
				}				
			}
			
		}
		catch (Exception e) {
			PolicyException ex = new PolicyException("Error checking if the action is in use by " + prop.name() + " supported device");
			ex.setErrorDescription("Error checking if the action is in use by " + prop.name() + " supported device");
			
			LogUtils.error(getClass(), "Error checking if the action is in use by " + prop.name() + " supported device");
			
			throw ex;			
		}
		finally {
			// Cleanup failures are logged and swallowed, so they never replace the method's result
			// or the exception already being thrown.
			try{
				DBUtils.closeQuietly(con, stmt, rs);
			}
			catch(Exception e){
				LogUtils.error(PolicyControllerBean.class, "error deallocating DB resources", e);
			}			
		}		
		
		return result;
	}
	
	/**
	 * Check if every device using the filter in global policy supports the property.
	 * 
	 * @param filter
	 * @param prop
	 * @return
	 */
	public boolean isSupportProperty(FilterDTO filter,Property prop){
		
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		Integer deviceID = null;
		
		// Follows the same rules as the action variant: it is true when no tube uses the filter,
		// false at the first device without the property, and any error becomes a generic
		// PolicyException.
		boolean result = true;
		
		try {
			Context ctx = new InitialContext();
			DataSource ds = (DataSource)ctx.lookup("java:/AllotDS");
			
			con = ds.getConnection();
			stmt = con.prepareStatement(SQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			stmt.setInt(1, filter.getId());
			rs = stmt.executeQuery();
			
			while (rs.next()){
				deviceID = rs.getInt("DeviceID");
				if (deviceID == null)
					throw new PolicyException("device id of filter: " + filter.getId() + " cannot be null");
				
				//!!! Check if the device support the given prop.
				//!!! We assume that filter is invalid if one of device which the filter points to does not support the given prop.
				DevicePropertyHelper helper = new DevicePropertyHelper();
				ProductCapabilityDTO dto = helper.getProperty(deviceID, prop);
				if(dto == null){
					result = false;
					return result;
				}				
			}
			
		}
		catch (Exception e) {
			PolicyException ex = new PolicyException("Error checking if the filter is in use by " + prop.name() + " supported device");
			ex.setErrorDescription("Error checking if the filter is in use by " + prop.name() + " supported device");
			
			LogUtils.error(getClass(), "Error checking if the filter is in use by " + prop.name() + " supported device");
			
			throw ex;			
		}
		finally {
			try{
				DBUtils.closeQuietly(con, stmt, rs);
			}
			catch(Exception e){
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}			
		}		
		
		return result;		
	}
	
	/**
	 * Checks a single device. It is true exactly when the device-property service returns a
	 * capability for the device and property, and it opens no database connection.
	 */
	public boolean isDeviceSupportProperty(Integer deviceId,Property property){
		boolean result = true;
		DevicePropertyHelper helper = new DevicePropertyHelper();
		ProductCapabilityDTO dto = helper.getProperty(deviceId, property);
		if(dto == null){
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Counts line-level tubes (LINE above 0, PIPE and VC 0) on a device whose action uses a given
	 * QoS. Only tubes linked with admin 1 to a policy of that same device are counted. Parameters
	 * are bound as device, QoS id, device.
	 */
	private final String lineQosCountStatement =
		"select count(ac.qos) from ACTIONS ac, TUBE tb " +
			"where tb.device_id=? and ac.id=tb.ACTION_ID and tb.LINE>0 and tb.PIPE =0 and tb.VC=0 and ac.qos=? " +
				"and exists (" +
					"select 1 from policy2tube p2t where tb.id=p2t.tube_id and p2t.admin=1 and p2t.POLICY_ID in " +
					"(select id from policy plc where plc.device_id=?))";
	
	/**
	 * Pipe-level form of the count, covering tubes in one line with PIPE above 0 and VC 0.
	 * Parameters are bound as device, line, QoS id, device.
	 */
	private final String pipeQosCountStatement =
		"select count(ac.qos) from ACTIONS ac, TUBE tb " +
			"where tb.device_id=? and ac.id=tb.ACTION_ID and tb.LINE=? and tb.PIPE >0 and tb.VC=0 and ac.qos=? " +
				"and exists (" +
					"select 1 from policy2tube p2t where tb.id=p2t.tube_id and p2t.admin=1 and p2t.POLICY_ID in " +
					"(select id from policy plc where plc.device_id=?))";

	
	/**
	 * VC-level form of the count, covering tubes in one line and pipe with VC above 0. Parameters
	 * are bound as device, line, pipe, QoS id, device.
	 */
	private final String vcQosCountStatement =
		"select count(ac.qos) from ACTIONS ac, TUBE tb " +
			"where tb.device_id=? and ac.id=tb.ACTION_ID and tb.LINE=? and tb.PIPE = ? and tb.VC>0 and ac.qos=? " +
				"and exists (" +
					"select 1 from policy2tube p2t where tb.id=p2t.tube_id and p2t.admin=1 and p2t.POLICY_ID in " +
					"(select id from policy plc where plc.device_id=?))";	

	/**
	 * Returns how many tubes of the given level on the device use QoS id; tube supplies the line
	 * and pipe numbers for the pipe and vc queries. An unknown tubeType or a null deviceId gives
	 * 0, and lookup or query errors become a PolicyException.
	 */
	public int countSameQos(Integer id, Integer deviceId, TubeDTO tube, String tubeType) {
		
		Integer count = new Integer(0);
		String fullStatement=getBwQosCounterStatement(tubeType);
		LogUtils.debug(this.getClass(), "countSameQos statement=" +fullStatement);
		if (fullStatement==null)
		{
			LogUtils.error(this.getClass(), "countSameQos statement=null");
			return 0;
		}
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;		
		
		try {
			Context ctx = new InitialContext();
			DataSource ds = (DataSource)ctx.lookup("java:/AllotDS");
			
			con = ds.getConnection();
			stmt = con.prepareStatement(fullStatement, ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// This check comes after the connection is opened. The early return still passes
			// through finally, which closes the connection.
			if (deviceId==null)
			{
				LogUtils.error(PolicyUtils.class, "countSameQos: deviceId=null");
				return 0;				
			}
			stmt.setInt(1,deviceId );			
			if(null!=tube && tubeType.equals("line")){
				stmt.setInt(2, id);
				stmt.setInt(3, deviceId);
			}
			if(null!=tube && tubeType.equals("pipe")){
				stmt.setInt(2, tube.getLine());
				stmt.setInt(3, id);
				stmt.setInt(4, deviceId);
			}
			if(null!=tube && tubeType.equals("vc")){
				stmt.setInt(2, tube.getLine());
				stmt.setInt(3, tube.getPipe());
				stmt.setInt(4, id);
				stmt.setInt(5, deviceId);
			}
			
			rs = stmt.executeQuery();
			
			// COUNT returns a single row, so one call to next() reads it. The 0 default remains
			// only if no row comes back.
			if (rs.next()) {
				count= rs.getInt(1);
			}
		}
		catch(Exception e){
			PolicyException ex = new PolicyException("Error requesting BW% values");
			ex.setErrorDescription("Error requesting counter of BW% Qos occurences: " + e.getMessage());
			String causeMsg = (e.getCause() != null) ? e.getCause().getMessage() : "";
			LogUtils.error(getClass(), causeMsg+ "Error requesting BW% Qos occurences: "+e.getMessage());
			throw ex;
		}
		finally
		{
			try{
				DBUtils.closeQuietly(con, stmt, rs);
			}
			catch(Exception e){
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		return count;
	}
	
	/**
	 * Maps the tube level to one of the three count queries. Any other value, including null, is
	 * logged and gives null, which countSameQos turns into a result of 0.
	 */
	private String getBwQosCounterStatement(String tubeType)
	{
		String stat=null;
		if (tubeType!=null && tubeType.equals("line"))
			stat=lineQosCountStatement;
		else if (tubeType!=null && tubeType.equals("pipe"))
			stat=pipeQosCountStatement;
		else if (tubeType!=null && tubeType.equals("vc"))
			stat=vcQosCountStatement;
		else
			LogUtils.error(this.getClass(), "getBwQosCounterStatement: Tube type not defined for request BW%");
		
		return stat;
	}
	
	/**
	 * Sums MAX_BW_PERCENT per direction over the QoS wires used by qualifying tubes of the given
	 * level, leaving out qosIdPrevious. It returns a three-slot list indexed by DIRECTION. An
	 * unknown tubeType returns null but a null deviceId returns the all-zero list, so callers must
	 * handle both.
	 */
	public ArrayList<Integer> countBandwidthPercent(Integer qosIdPrevious, Integer deviceId, TubeDTO tube, String tubeType) throws PolicyException {
		
		// The slots are filled with 0 first, so a direction with no rows still reads 0 and set()
		// below has a slot to replace. For example, rows (40, 0) and (25, 1) give [40, 25, 0].
		ArrayList<Integer> resultSums = new ArrayList<Integer>(3);
		for (int i=0;i<3;i++)
			resultSums.add(new Integer(0));
		
		String fullStatement=getBWCounterStatement(tubeType);
		LogUtils.debug(this.getClass(), "countBandwidthPercent statement=" +fullStatement);
		if (fullStatement==null)
		{
			LogUtils.error(this.getClass(), "countBandwidthPercent statement=null");
			return null;
		}
		
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;		
		
		try {
			Context ctx = new InitialContext();
			DataSource ds = (DataSource)ctx.lookup("java:/AllotDS");
			//
			// 1 qosIdPrevious - qos excluded from the sum
			// 2 deviceID
			// 3 deviceID for LINE selection; tube.getLine for PIPE and VC selection
			// 4 deviceID for PIPE selection; tube.getPipe for VC selection
			// 5 deviceID for VC selection
			
			con = ds.getConnection();
			stmt = con.prepareStatement(fullStatement, ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			if (qosIdPrevious!=null)
				stmt.setInt(1, qosIdPrevious);
			if (deviceId==null)
			{
				LogUtils.error(PolicyUtils.class, "countBandwidthPercent:  deviceId=null");
				return resultSums;
			}
		
			if(null!=tube && tubeType.equals("line")){
				stmt.setInt(2, deviceId);
				stmt.setInt(3, deviceId);
			}
			if(null!=tube && tubeType.equals("pipe")){
				stmt.setInt(2, deviceId);
				stmt.setInt(3, tube.getLine());
				stmt.setInt(4, deviceId);
			}
			if(null!=tube && tubeType.equals("vc")){
				stmt.setInt(2, deviceId);
				stmt.setInt(3, tube.getLine());
				stmt.setInt(4, tube.getPipe());
				stmt.setInt(5, deviceId);
			}
			
			rs = stmt.executeQuery();
			
			// Each row holds one direction. A DIRECTION outside 0 to 2 makes set() throw
			// IndexOutOfBoundsException, which the catch below turns into a PolicyException.
			// getInt reads a NULL sum as 0.
			while (rs.next()) {
				Integer percent = rs.getInt(1);
				Integer dir = rs.getInt(2);
				if (percent!=null)
					resultSums.set(dir, percent);
			}
		}
		catch(Exception e){
			
			PolicyException ex = new PolicyException("Error requesting BW% values");
			ex.setErrorDescription("Error requesting BW% values: " + e.getMessage());
			String causeMsg = (e.getCause() != null) ? e.getCause().getMessage() : "";
			LogUtils.error(getClass(), causeMsg+ "Error requesting BW% values: "+e.getMessage());
			throw ex;
		}
		finally
		{
			try{
				DBUtils.closeQuietly(con, stmt, rs);
			}
			catch(Exception e){
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		return resultSums;
	}	

	/**
	 * Because the tube join sits inside EXISTS, each QOS_WIRE row is summed once, however many
	 * qualifying tubes use its QoS. Parameters are bound as excluded QoS id, device, device.
	 */
	private final String lineStatement="select SUM(qw.MAX_BW_PERCENT) SUM_PERC,qw.DIRECTION from QOS_WIRE qw " +
			"where EXISTS (" +
				"SELECT 1 from ACTIONS ac, TUBE tb " +
					"where qw.QOS_ID=ac.QOS and qw.QOS_ID <>? and tb.device_id=? and ac.id=tb.ACTION_ID and tb.LINE>0 and  tb.PIPE = 0 and tb.VC=0 " +
							"and exists (" +
								"select 1 from policy2tube p2t where tb.id=p2t.tube_id and p2t.admin=1 and p2t.POLICY_ID in " +
								"(select id from policy plc where plc.device_id=?))" +
			") group by qw.DIRECTION";

	/**
	 * Pipe-level form of the sum, covering one line. Parameters are bound as excluded QoS id,
	 * device, line, device.
	 */
	private final String pipeStatement="select SUM(qw.MAX_BW_PERCENT) SUM_PERC,qw.DIRECTION from QOS_WIRE qw " +
			"where EXISTS (" +
				"SELECT 1 from ACTIONS ac, TUBE tb " +
					"where qw.QOS_ID=ac.QOS and qw.QOS_ID <>? and tb.device_id=? and ac.id=tb.ACTION_ID and tb.LINE=? and tb.PIPE > 0 and tb.VC=0 " +
							"and exists (" +
								"select 1 from policy2tube p2t where tb.id=p2t.tube_id and p2t.admin=1 and p2t.POLICY_ID in " +
								"(select id from policy plc where plc.device_id=?))" +
			") group by qw.DIRECTION ";

	/**
	 * VC-level form of the sum, covering one line and pipe. Parameters are bound as excluded QoS
	 * id, device, line, pipe, device.
	 */
	private final String vcStatement="select SUM(qw.MAX_BW_PERCENT) SUM_PERC,qw.DIRECTION from QOS_WIRE qw " +
	"where EXISTS (" +
		"SELECT 1 from ACTIONS ac, TUBE tb " +
			"where qw.QOS_ID=ac.QOS and qw.QOS_ID <>? and tb.device_id=? and ac.id=tb.ACTION_ID and tb.LINE=? and tb.PIPE = ? and tb.VC>0 " +
					"and exists (" +
						"select 1 from policy2tube p2t where tb.id=p2t.tube_id and p2t.admin=1 and p2t.POLICY_ID in " +
						"(select id from policy plc where plc.device_id=?))" +
	") group by qw.DIRECTION";

	/**
	 * These are the same strings that getPolicyNameByLineId returns.
	 */
	public static final String PRIMARY = "0";
	public static final String SECONDARY = "1";
	
	/**
	 * Uses the same mapping as getBwQosCounterStatement but points to the bandwidth sum queries. A
	 * null result makes countBandwidthPercent return null.
	 */
	private String getBWCounterStatement(String tubeType)
	{
		String stat=null;
		if (tubeType!=null && tubeType.equals("line"))
			stat=lineStatement;
		else if (tubeType!=null && tubeType.equals("pipe"))
			stat=pipeStatement;
		else if (tubeType!=null && tubeType.equals("vc"))
			stat=vcStatement;
		else
			LogUtils.error(this.getClass(), "getBWCounterStatement: Tube type not defined for request BW%");
		
		return stat;
	}
	public String getTubeType(TubeEntity tube)
	{
		
		Integer zeroReference= new Integer(0);
		String tubeType=null;
		
		if(!tube.getLine().equals(zeroReference) && tube.getPipe().equals(zeroReference) && tube.getVc().equals(zeroReference))
			tubeType="line";
		else if(!tube.getLine().equals(zeroReference) && !tube.getPipe().equals(zeroReference) && tube.getVc().equals(zeroReference))
			tubeType="pipe";
		else if(!tube.getLine().equals(zeroReference) && !tube.getPipe().equals(zeroReference) && !tube.getVc().equals(zeroReference))
			tubeType="vc";
		else
			tubeType="";
		
		return tubeType;
	}
	
	//enable or disable policy entry points to NPP
	public boolean isNppExportEnabled(){
		
		// Export is on only when the NPP tubeExportEnabled parameter exists and its integer value
		// is exactly 1. A missing parameter or any other value means off.
		ParameterDTO nppExportEnabled = ParameterHelper.getInstance().getParameter("NPP", "tubeExportEnabled");
		if (nppExportEnabled != null){
			return (nppExportEnabled.getIntVal() == 1);
		}
		
		return false;
	}
	
	
	//Validates that a policy can be distributed from src device to dst device:
	//same protocol pack, compatible version type and version.
	public void validateDistribution(DeviceTopologyDTO src, DeviceTopologyDTO dst) {
		// The Policy distribute_full_validation parameter sets how deep the check goes. A non-zero
		// value adds the version-type check and compares versions without the type; otherwise only
		// major and minor versions are compared.
		boolean isDeepValidate = false;
		ParameterDTO paramDTO =  ParameterHelper.getInstance().getParameter("Policy", "distribute_full_validation"); 
		if(paramDTO!= null){
			isDeepValidate = paramDTO.getIntVal() != 0;
		}	
		DeviceHelper dh = new DeviceHelper();
		ConfigurationHelper ch = new ConfigurationHelper();
		boolean isSrcAllowed = false;
		boolean isDstAllowed = false;
		// Both versions are read and parsed before any check runs, so lookup or parse failures
		// surface even when src and dst are the same device.
		String srcVerStr = dh.getSoftVersion(src.getId());
		String dstVerStr = dh.getSoftVersion(dst.getId());
		VersionDTO srcVerDTO = ch.parseVersion(srcVerStr);
		VersionDTO dstVerDTO = ch.parseVersion(dstVerStr);
		
		// The protocol-pack counters (major, current and patch) are compared only between
		// different devices. Any mismatch stops distribution before the version checks.
		if (!src.getId().equals(dst.getId())) {
			if ((!src.getDeviceEventCounter().getWuCurrentMajorCounter().equals(dst.getDeviceEventCounter().getWuCurrentMajorCounter())) ||
					(!src.getDeviceEventCounter().getWuCurrentCounter().equals(dst.getDeviceEventCounter().getWuCurrentCounter())) ||
					(!src.getDeviceEventCounter().getWuCurrentPatchCounter().equals(dst.getDeviceEventCounter().getWuCurrentPatchCounter()))) {				
				throwDistributionError("Cannot distribute policy to device with different prtocol pack!");
			}
		}
		
		int compareToInt = 0;
		if(isDeepValidate){
			// SGSE and SGT version types are interchangeable: when both sides contain one of them
			// the type check is skipped, otherwise the types must match exactly.
			if(srcVerDTO.getVersionType().contains("SGSE") || srcVerDTO.getVersionType().contains("SGT")){
				isSrcAllowed = true;
			}
			
			if(dstVerDTO.getVersionType().contains("SGSE") || dstVerDTO.getVersionType().contains("SGT")){
				isDstAllowed = true;				
			}
			
			if(isSrcAllowed && isDstAllowed){
				//Nothing. Both devices are SGSE/SGT, so the version type may differ
			} else if (!srcVerDTO.getVersionType().equals(dstVerDTO.getVersionType())){
				throwDistributionError("Cannot distribute policy to device with different version type");
			} 	
			
			compareToInt = srcVerDTO.compareNotIncludingVersionType(dstVerDTO);
			
		} else {
			compareToInt = srcVerDTO.compareMajorAndMinorOnly(dstVerDTO);
		}

		// Only a positive comparison result rejects the distribution, and zero or negative passes.
		// The message names the comparison that was used.
		if(compareToInt > 0){
			if(isDeepValidate){
				throwDistributionError("Cannot distribute policy to device with different version or build");
			} else {
				throwDistributionError("Cannot distribute policy to device with different major and minor version");
			}
		} 

	}
	
	/**
	 * The message and the description carry the same text, so callers that read either one get it.
	 */
	private void throwDistributionError(String errMsg){
		PolicyException ex = new PolicyException(errMsg);
		ex.setErrorDescription(errMsg);					
		throw ex;
		
	}	
	
	//to compare two devices topology DT
	public boolean same(DeviceTopologyDTO src,DeviceTopologyDTO dst)
	{
		// Reference equality is tried first, so two nulls or the same object count as the same
		// without calling equals. A null src with a different dst throws NullPointerException.
		boolean result = false;
		if (src==dst)
		{
			result = true;
		}else{
			if(src.equals(dst)){
				result = true;
			}
		}
		return result;
			
	}	

	//to compare two devices, using only device ID
	public boolean sameId(Integer src,Integer dst)
	{
		boolean result = false;
		// For Integer, == compares references and matches only the same object, so equals decides
		// the remaining cases. Two nulls return true.
		if (src==dst)
		{
			result = true;
		}else{
			if(src.equals(dst)){
				result = true;
			}
		}
		return result;
			
	}	
	
	//create statement for actions count
	public String getStatement(String pointerOriginCatalogName, int countType, Integer deviceId)
	{
		// Resolves the origin name to a SQL suffix, then wraps it with the prefix and suffix
		// fragments for countType as listed below. Types 3 and 4 switch to device-specific
		// fragments when deviceId is non-null, though deviceId itself is not added to the text. A
		// countType outside 1 to 8 returns null.
		String fullStatement=null;
		String statementCatalogOrigin=null;
		
		/*
		 * 1 - action object
		 * 2 - action active count
		 * 3 - filter object
		 * 4 - filter active count
		 * 5 - device SNMP trap
		 * 6 - tube SNMP trap
		 * 7 - device Action
		 * 8 - tube Action
		 * */
		
		if (pointerOriginCatalogName.equals(PolicyConstants.QOS_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.QOS_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.COC_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.COC_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.COC_GROUP_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.COC_GROUP_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.VIRTUAL_SERVICE_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.VIRTUAL_SERVICE_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.TOS_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.TOS_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.HTTP_HEADER_ENRICHMENT_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.HTTP_HEADER_ENRICHMENT_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.DOS_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.DOS_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.VLAN_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.VLAN_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.VLAN_GROUP_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.VLAN_GROUP_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.GRE_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.GRE_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.GRE_GROUP_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.GRE_GROUP_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.IFC_PORT_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.IFC_PORT_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.IFC_GROUP_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.IFC_GROUP_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.TIME_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.TIME_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.SERVICE_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.SERVICE_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.SERVICE_GROUP_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.SERVICE_GROUP_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.HOST_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.HOST_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.HOST_GROUP_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.HOST_GROUP_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.DEVICE_ALERT_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.DEVICE_ALERT_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.TUBE_ALERT_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.TUBE_ALERT_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.DEVICE_ACTION_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.DEVICE_ACTION_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.TUBE_ACTION_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.TUBE_ACTION_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.AUTONOMOUS_SYSTEM_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.AUTONOMOUS_SYSTEM_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.BGP_COMMUNITY_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.BGP_COMMUNITY_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.USER_SPECIFIC_SERVICE_ORIGIN_NAME)) 
			statementCatalogOrigin=PolicyConstants.USER_SPECIFIC_SERVICE_ORIGIN_SUFFIX;	
		else if (pointerOriginCatalogName.equals(PolicyConstants.CLIENT_DEVICE_ORIGIN_NAME)) 
			statementCatalogOrigin=PolicyConstants.CLIENT_DEVICE_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.CLIENT_DEVICE_GROUP_ORIGIN_NAME)) 
			statementCatalogOrigin=PolicyConstants.CLIENT_DEVICE_GROUP_ORIGIN_SUFFIX;
		else if (pointerOriginCatalogName.equals(PolicyConstants.QOE_RULE_DEF_ORIGIN_NAME))
			statementCatalogOrigin=PolicyConstants.QOE_RULE_DEF_ORIGIN_SUFFIX;

		
		
		if (countType==1)
		{
			fullStatement=PolicyConstants.ACTIONS_STATEMENT_PREFIX+statementCatalogOrigin;
		}
		else if (countType==2)
		{
			fullStatement=PolicyConstants.ACTIONS_ACTIVE_COUNT_STATEMENT_PREFIX+statementCatalogOrigin+PolicyConstants.ACTIONS_ACTIVE_COUNT_STATEMENT_SUFFIX;			
		}
		else if (countType==3)
		{
			if (deviceId==null)
				fullStatement=PolicyConstants.FILTER_STATEMENT_PREFIX+statementCatalogOrigin;	
			else
				fullStatement=PolicyConstants.FILTER_DEVICE_SPECIFIC_STATEMENT_PREFIX+statementCatalogOrigin+PolicyConstants.FILTER_DEVICE_SPECIFIC_STATEMENT_SUFFIX;
		}
		else if (countType==4)
		{
			if (deviceId==null)
				fullStatement=PolicyConstants.FILTER_ACTIVE_COUNT_STATEMENT_PREFIX+statementCatalogOrigin+PolicyConstants.FILTER_ACTIVE_COUNT_STATEMENT_SUFFIX;
			else
				fullStatement=PolicyConstants.FILTER_ACTIVE_COUNT_STATEMENT_PREFIX+statementCatalogOrigin+PolicyConstants.FILTER_DEVICE_SPECIFIC_ACTIVE_COUNT_STATEMENT_SUFFIX;
		}
		else if (countType==5)
		{
			fullStatement=PolicyConstants.DEVICE_ALERT_STATEMENT_PREFIX+statementCatalogOrigin+PolicyConstants.DEVICE_ON_SUFFIX;
		}
		else if (countType==6)
		{
			// Tube alerts and tube actions ignore the resolved origin suffix and always use their
			// own fixed fragments.
			fullStatement=PolicyConstants.TUBE_ALERT_STATEMENT_PREFIX+PolicyConstants.TUBE_ALERT_ORIGIN_SUFFIX+PolicyConstants.TUBE_ALERT_STATEMENT_END;
		}
		else if (countType==7)
		{
			fullStatement=PolicyConstants.DEVICE_ACTION_STATEMENT_PREFIX+statementCatalogOrigin+PolicyConstants.DEVICE_ON_SUFFIX;
		}
		else if (countType==8)
		{
			fullStatement=PolicyConstants.TUBE_ACTION_STATEMENT_PREFIX+PolicyConstants.TUBE_ACTION_ORIGIN_SUFFIX+PolicyConstants.TUBE_ACTION_STATEMENT_END;
		}
		return fullStatement;
	}
	

	public String getPolicyNameByLineId(int lineId) {
		// The arithmetic shift keeps the top eight bits with sign extension. For example,
		// 0x01000005 gives 1 and so "1", 0x00000005 gives 0, and 0x02000000 or any negative ID
		// falls to the default "0".
		int index = lineId >> 24;
		
		String result = null;
		
		switch(index){
		case 0:
			result = "0";
			break;
		case 1:
			result = "1";
			break;
		default:
			result = "0";
		}
		
		return result;
		
	}
}
