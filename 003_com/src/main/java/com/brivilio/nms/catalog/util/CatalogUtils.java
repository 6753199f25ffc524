/*
 * Singleton helper for the catalog services, mostly checks and lookups against other subsystems.
 * The license checks each fetch a fresh license through AdminHelper: some throw when a feature is
 * missing or expired, and others return a boolean. Database work either goes through a JNDI
 * DataSource directly or through DBUtils to allocate a free local ID in a range. The range's upper
 * bound can come from a configured parameter via getMaxIdBasedOnLimit. The tryMethod overloads
 * pass calls on to NMSUtils with CatalogException::new as the exception constructor.
 */
package com.brivilio.nms.catalog.util;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.enterprise.util.XmlToDeviceUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.topology.exception.TopologyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * This class contains utilities used by the catalog services.
 */
public class CatalogUtils {	
	
	/*
	 * isSynch value is false for asynchronous request 
	 * and true for synchronous request
	 */
	public static final Integer ASYNCH_OPERATION = new Integer(0);
	public static final Integer SYNCH_OPERATION = new Integer(1);
	
	/**
	 * Column that getLocalId hands to DBUtils.getNextFreeID when searching a table for an unused
	 * ID.
	 */
	public static final String LOCAL_ID_COLUMN = "local_id";
	
	//Default maximum number of catalog entries
	public static final int DEFAULT_CATALOG_ENTRIES_LIMIT = 1024;

	/**
	 * Created eagerly when the class loads, and the private constructor stops other instances; the
	 * static methods below do not need it.
	 */
	private static CatalogUtils instance = new CatalogUtils();

	private CatalogUtils() {
		//Singleton
	}

	public static CatalogUtils getInstance() {		
		return instance;
	}

	/**
	 * Create, update and delete map to the new, updated and deleted change statuses. Any other
	 * action, including null, returns null, and a null argument is harmless because the constant
	 * is the receiver of equals.
	 */
	public Integer getStatusFromAction(Integer actionType){
		Integer result = null;
		if(DTOConstants.EVENT_ACTION_TYPE_CREATE.equals(actionType)){ 
		   return DTOConstants.CHANGE_STATUS_NEW;  
	  	}else if(DTOConstants.EVENT_ACTION_TYPE_UPDATE.equals(actionType)){
		     return DTOConstants.CHANGE_STATUS_UPDATED;
	  	}else if(DTOConstants.EVENT_ACTION_TYPE_DELETE.equals(actionType)){
		     return DTOConstants.CHANGE_STATUS_DELETED;
	    }
		return result;		
    }

	 /**
	  * Looks up the device's network address by ID and builds the full URL from it; topology and
	  * configuration exceptions propagate to the caller.
	  */
	 public String getDeviceUrl(Integer deviceId)throws TopologyException ,ConfigurationException{			 
		 	DeviceHelper dh = new DeviceHelper();
		 	return (XmlToDeviceUtils.getInstance()).getFullUrlStr(dh.getDeviceNetAddrById(deviceId));
			}

		private final String serverExpiredMsg = "Cannot change catalog - server license has expired, please insert a new license";

		/**
		 * Throws only when a license is present and expired; when no license is returned, the
		 * check passes silently.
		 */
		public void checkServerLicense() {

			AdminHelper admin = new AdminHelper();
			LicenseAdapter la = admin.getNewLicense();
			if (la != null) {
				boolean isExpired = la.isExpired();
				if (isExpired) {
					LicenseException e = new LicenseException(serverExpiredMsg);
					e.setErrorDescription(serverExpiredMsg);
					throw e;
				}
			}
		}
		
		/**
		 * Indicates whether Country Classification subscription is enabled.
		 * @return  <b>true</b> if the subscription is enabled; <b>false</b> otherwise.
		 */
		public static final boolean isCountryClassificationAvailable(){
			// Unlike checkServerLicense, a missing license here means the feature is unavailable,
			// so the method returns false.
			boolean result = false;
			AdminHelper adminHelper = new AdminHelper();
			LicenseAdapter licenseAdapter = adminHelper.getNewLicense();
			if(licenseAdapter != null) {
				if (licenseAdapter.isActive(NMSAttrTypes.CountryClassificationSubscr.getTypeId())) {
					result = true;
				}
			}
			return result;
		}
		private final String deviceVersionImproperMsg = "Cannot change policy - device version is not supported by this NetXplorer installation";
		
		public void checkDeviceProperVersion(Integer deviceID) {

			
			ConfigurationHelper configHelper = new ConfigurationHelper();
			// An unsupported software version for the device aborts the caller with a
			// PolicyException, even though this is catalog code.
			boolean isProper = configHelper.isDeviceSoftwareVersionSupported(deviceID);
			if (!isProper) {
				PolicyException e = new PolicyException(deviceVersionImproperMsg);
				e.setErrorDescription(deviceVersionImproperMsg);
				throw e;
			}
		}
		
	/**
	 * checks whether tac license exists
	 */
	public boolean isTacLicenseEnabled() {
		AdminHelper adminHelper = new AdminHelper();
		LicenseAdapter licenseAdapter = adminHelper.getNewLicense();
		boolean isTacLicenseEnabled = false;

		// The null check short-circuits, so a missing license yields false rather than a
		// NullPointerException.
		if (licenseAdapter != null && licenseAdapter.isActive(NMSAttrTypes.tacDeviceDB.getTypeId())) {
			isTacLicenseEnabled = true;
		}
		return isTacLicenseEnabled;
	}
	
	public void checkChargingLicense() {

		AdminHelper ah = new AdminHelper();
	    LicenseAdapter la = ah.getNewLicense();
		if (la != null) {			   
			// Either online or offline charging is enough to return normally. A missing license,
			// or neither option active, falls through to the exception.
			if (	(la.isActive(NMSAttrTypes.OnlineCharging.getTypeId())) ||
					(la.isActive(NMSAttrTypes.OfflineCharging.getTypeId()) ) )
				return;    //at least one charging option is enabled
		}    
		
		final String msg = "Charging Feature is not enabled. Not defined in license or license not exists.";
		LicenseException e = new LicenseException(msg);
		e.setErrorDescription(msg);
		throw e;
	}

	/**
	 * Get content keyId by its keyLocalID
	 */
	public Integer getContentKeyIdByLocalId(Integer keyLocalId) {

		// Every failure path returns this starting value, so the caller gets the local ID back
		// unchanged. For example, local ID 5 with no matching admin row returns 5. A null argument
		// fails at setInt, the exception is caught, and null is returned.
		Integer keyId = keyLocalId;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		StringBuilder sqlQuery = new StringBuilder();
		Connection conn = null;
		String dataSource = "java:/AllotDS";
		// Joins the content key to its application category and matches only categories with
		// ADMIN=1. Only the first matching row's ID is used.
		sqlQuery.append("SELECT ck.ID FROM CONTENT_KEY ck,APPL_2_KEY ak,APPL_CAT ac where ck.LOCAL_ID=? AND ck.ID=ak.KEY_ID AND ak.APPL_ID=ac.ID AND ac.ADMIN=1");

		try {
			Context ctx = new InitialContext();
			DataSource ds = (DataSource) ctx.lookup(dataSource);
			conn = ds.getConnection();
			if (conn != null) {
				pstmt = conn.prepareStatement(sqlQuery.toString());
				pstmt.setInt(1, keyLocalId);
				resultSet = pstmt.executeQuery();
				if (resultSet.next()) {
					keyId = resultSet.getInt("ID");
				}
			} else {
				LogUtils.error(getClass(),
						"Could not establish connection to send sql, returns keyLocalId-" + keyLocalId);
			}
		} catch (Exception ex) {
			// All exceptions, including a failed JNDI lookup, are logged and swallowed here, never
			// rethrown.
			LogUtils.error(this.getClass(), ex.getMessage(), ex);
			LogUtils.error(getClass(), "Could not find keyId by keyLocalId, returns keyLocalId-" + keyLocalId);
		} finally {

			// Runs on success and failure alike, so the connection, statement and result set are
			// released even after an exception.
			DBUtils.closeQuietly(conn, pstmt, resultSet);

		}

		return keyId;
	}
	
	public static Integer getLocalId(String tableName, int minLocalId, int maxLocalId) {
		Integer localId = DBUtils.getNextFreeID(tableName, LOCAL_ID_COLUMN, minLocalId, maxLocalId);
		// The code treats -1 as meaning no free value remains in the range, and it becomes a
		// CatalogException.
		if (localId.intValue() == -1) {
			StringBuffer description = new StringBuffer();
			description.append("No free ID in ").append(tableName)
					.append(", column ").append(LOCAL_ID_COLUMN)
					.append(". All ").append(maxLocalId).append(" IDs are in use.");
			CatalogException exception = new CatalogException(description.toString());
			throw exception;
		}
		return localId;
			
	} 
	
	public static int getMaxLimit(int defaultLimit, String paramName, String paramSubname) {
		ParameterHelper paramHelper = ParameterHelper.getInstance();
		// A parameter that is absent (null) makes the Optional empty, so the caller's default
		// limit is used instead.
		return Optional.ofNullable(paramHelper.getParameter(paramName, paramSubname))
					   .map(ParameterDTO::getIntVal)
					   .orElse(defaultLimit);
	}
	
	public static int getMaxIdBasedOnLimit(int defaultLimit, int minId, String paramName, String paramSubname) {
		int maxLimit = getMaxLimit(defaultLimit, paramName, paramSubname);
		// The range is inclusive, so it holds exactly maxLimit IDs. For example, minId 1 with the
		// default limit of 1024 gives a maximum of 1024, and minId 100 gives 1123.
		return minId + maxLimit - 1;
	}
	
	/**
	 * Each overload only adds CatalogException::new as the exception constructor and passes the
	 * argument, function and calling class straight through.
	 */
	public static <T, C> void tryMethod(Consumer<T> consumer, T arg, Class<C> callingClass) {
        NMSUtils.tryMethod(consumer, arg, CatalogException::new, callingClass);
    }
	
	public static <T, R, C> R tryMethod(Function<T, R> function, T arg, Class<C> callingClass) {
        return NMSUtils.tryMethod(function, arg, CatalogException::new, callingClass);
    }
	
	public static <R, C> R tryMethod(Supplier<R> supplier, Class<C> callingClass) {
        return NMSUtils.tryMethod(supplier, CatalogException::new, callingClass);
    }
}
