/*
 * Loads, from the product_capability table, the first software version at which each Property
 * becomes available, grouped by platform (the version type parsed from a software version), and
 * answers whether a version supports a property or which properties a device's version supports.
 * initializeProductCapabilities must succeed before any query, since the queries read the map it
 * publishes. The map is built off to the side and swapped in whole through one volatile field, so
 * readers see either the old or the new table. reloadProductCapabilities rebuilds the table and
 * logs which entries were added or dropped.
 */
package com.brivilio.nms.configuration.productproperty.dto;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.util.VersionUtil;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.collections.CollectionUtils;

public class ProductPropertyDTOManager
{
	/**
	 * Shared singleton; the private constructor keeps this the only instance.
	 */
	public static final ProductPropertyDTOManager instance = new ProductPropertyDTOManager();
	private ProductPropertyDTOManager() { }

	/**
	 * True only when the platform lists a first version for the property and the given version
	 * compares at or after it. An unknown platform makes getProperty2firstVersionMap throw a
	 * ConfigurationException instead of returning false.
	 */
	public boolean isSupported(String softVersion, Property eProperty)
	{
		VersionDTO version = VersionUtil.parseVersion(softVersion);
		String platform = version.getVersionType();	
		EnumMap<Property, VersionDTO> firstVersions = getProperty2firstVersionMap(platform);
		boolean bSupported = false;
		VersionDTO firstVersion = firstVersions.get(eProperty);
		if (null != firstVersion && version.compareTo(firstVersion) >= 0)
			bSupported = true;
		return bSupported;
	}
	
	public EnumSet<Property> getAllProperties(Integer deviceId)
	{
		// The device's software version is looked up through DeviceHelper, then checked with the
		// same rule as isSupported.
		DeviceHelper dHelper = new DeviceHelper();
		String swVersion = dHelper.getSoftVersion(deviceId);
		return getAllProperties(swVersion);
	}
	
	private EnumSet<Property> getAllProperties(String swVersion)
	{
		VersionDTO version = VersionUtil.parseVersion(swVersion);
		String platform = version.getVersionType();	
		EnumMap<Property, VersionDTO> property2firstVersion = getProperty2firstVersionMap(platform);
		EnumSet<Property> propsSet = EnumSet.noneOf(Property.class);
		
		// Applies the isSupported test to each property the platform lists, so the result is empty
		// when none qualify.
		for (Map.Entry<Property, VersionDTO> entry : property2firstVersion.entrySet())
		{
			VersionDTO firstVersion = entry.getValue();
			if (null != firstVersion && version.compareTo(firstVersion) >= 0)
			{
				Property eProperty = entry.getKey();
				propsSet.add(eProperty);
			}
		}
		
		return propsSet;
	}

	private EnumMap<Property, VersionDTO> getProperty2firstVersionMap(String platform)
	{
		// Fails fast for a platform with no rows, rather than treating it as supporting nothing.
		EnumMap<Property, VersionDTO> firstVersions = platform2propertyToFirstVersion.get(platform);
		if (null == firstVersions)
			throw new ConfigurationException(
					"Product capabilities could not be found for version type: '" + platform + "'");
		return firstVersions;
	}
	
	/**
	 * Null until a load succeeds, and reset to null when a load fails. It is volatile so other
	 * threads see a newly published map.
	 */
	private volatile HashMap<String, EnumMap<Property, VersionDTO>> platform2propertyToFirstVersion = null;
	
	public void initializeProductCapabilities()
	{
		// Rows go into this local map and are published only after every row is read.
		HashMap<String, EnumMap<Property, VersionDTO>> loadedMap = new HashMap<String, EnumMap<Property, VersionDTO>>();
		Connection jdbcConn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		try {		
			// Get JNDI context	    
		    Context ctx = new InitialContext();
		    DataSource ds = (DataSource)ctx.lookup("java:/AllotDS");
		    
		    // Get database connection
		    jdbcConn = ds.getConnection();
			
		    stmt = jdbcConn.createStatement();
		    stmt.setFetchSize(1024);
		    
			// Only rows with bit_value = 1 are loaded.
			String sql = "select property_id, soft_version from product_capability " +
					     "where bit_value = 1 order by soft_version, property_id";
			rs = stmt.executeQuery(sql);
			while(rs.next()) {
				int propertyId = rs.getInt("property_id");
				String softVersion = rs.getString("soft_version");
				// A row whose property id or version cannot be resolved is logged and skipped, and
				// the remaining rows are still read.
				try {
					Property eProperty = Property.getProperty(propertyId);
					VersionDTO firstVersion = VersionUtil.parseVersion(softVersion);
					String platform = firstVersion.getVersionType();
					EnumMap<Property, VersionDTO> propertyToFirstVersion = loadedMap.get(platform);
					if (null == propertyToFirstVersion) {
						propertyToFirstVersion = new EnumMap<Property, VersionDTO>(Property.class);
						loadedMap.put(platform, propertyToFirstVersion);
					}
					// If a property appears twice for one platform, the row that sorts later by
					// soft_version replaces the earlier one and a warning is logged.
					VersionDTO oldValue = propertyToFirstVersion.put(eProperty, firstVersion);
					if (oldValue != null) {
						LogUtils.warn(this.getClass(), "duplicate property [" + eProperty
								+ "] definition row in product_capability table for platform: " + platform);}
				} catch(Exception e) {
					LogUtils.warn(this.getClass(), "Error finding property or version", e);
				}
			}
			platform2propertyToFirstVersion = loadedMap;
		} catch(Throwable e) {
			// Any failure in the query clears the table, so later queries fail until a load
			// succeeds; the cause is wrapped in a ConfigurationException.
			platform2propertyToFirstVersion = null;
			throw new ConfigurationException(e);
		} finally {
			// Close the connection, statement and result set. 
			DBUtils.closeQuietly(jdbcConn, stmt, rs);
		}
		
		LogUtils.info(this.getClass(), "initializeProductCapabilities completed.");
	}
	
	public void reloadProductCapabilities()
	{
	
		// The old map is captured before the reload replaces the field. If the reload throws, the
		// exception propagates and no differences are logged.
		HashMap<String, EnumMap<Property, VersionDTO>> oldMap = 
				platform2propertyToFirstVersion;
		initializeProductCapabilities();
		ArrayList<String> oldList = buildProductCapabilitiesList(oldMap);
		ArrayList<String> newList = buildProductCapabilitiesList(platform2propertyToFirstVersion);
		
		// CollectionUtils.subtract keeps the entries of the first list that are missing from the
		// second, so removed holds entries only in the old table and inserted holds entries only
		// in the new one.
		Collection<String> removed = CollectionUtils.subtract (oldList, newList );
		Collection<String> inserted = CollectionUtils.subtract(newList, oldList);
		
		if (removed.size() == 0 && inserted.size() == 0)
			LogUtils.info(this.getClass(), "Re-load had no effect. Product capabilities were not changed in DB.");
		
		for (String str : removed) 
			LogUtils.info(this.getClass(), "Removed: " + str);
		for (String str : inserted) 
			LogUtils.info(this.getClass(), "Inserted: " + str);
	}
	
	/**
	 * Flattens the table into strings of the form "version - NAME(id)". These strings are what
	 * reload compares, so a property whose first version changes shows up as both removed and
	 * inserted.
	 */
	private ArrayList<String> buildProductCapabilitiesList(
			HashMap<String, EnumMap<Property, VersionDTO>> map)
	{
		ArrayList<String> list = new ArrayList<String>(1000);
		
		for (Map.Entry<String, EnumMap<Property, VersionDTO>> platformEntry : 
			map.entrySet()) {
			EnumMap<Property, VersionDTO> enumMap = platformEntry.getValue();
			for (Map.Entry<Property, VersionDTO> propertyEntry : enumMap.entrySet()) {
				String swVersion = propertyEntry.getValue().getVersion();
				Property property = propertyEntry.getKey();
				String str = swVersion + " - " + property.name() + "(" + 
							property.getId() + ")";
				list.add(str);
			}
		}
		return list;
	}	
}
