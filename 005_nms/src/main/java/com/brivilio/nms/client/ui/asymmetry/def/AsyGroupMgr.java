package com.brivilio.nms.client.ui.asymmetry.def;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.asymmetry.factory.AsyFactory;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.webupdates.dto.WuCounterDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Static helpers that keep an asymmetry group's device map and the per-device link maps
 * consistent, and that validate a group before it is used.
 */
public class AsyGroupMgr 
{

	public static void removeDeviceFromGroup(AsyGroupDef group, AsyDeviceDef asyDevice)
	{
		group.devices.remove(asyDevice.getDeviceAsyId());
	}

	public static void addDeviceToGroup(AsyGroupDef group, AsyDeviceDef asyDevice)
	{
		group.devices.put(asyDevice.getDeviceAsyId(), asyDevice);
	}

	/**
	 * Makes each device's links mirror the group: one link to every other member and none to
	 * non-members. Call it after adding or removing devices, because removeDeviceFromGroup and
	 * addDeviceToGroup touch only group.devices.
	 */
	public static void adjustGroupLinks(AsyGroupDef group)
	{
		// This is a live key view of group.devices, so the map must not change while this method
		// runs, or the iterators below fail.
		Set<Integer> groupDevicesIdSet = group.devices.keySet();
		Integer groupId = group.groupAsyId;

		Integer sourceDeviceId;
		AsyDeviceDef sourceDevice;
		Iterator i = group.devices.entrySet().iterator();
		while( i.hasNext() )
		{
			Map.Entry entry = (Map.Entry)i.next();
			sourceDeviceId = (Integer)entry.getKey();
			sourceDevice = (AsyDeviceDef)entry.getValue();

			SortedMap<Integer, AsyRemoteLinkDef> linksMap = sourceDevice.getLinks();

			Iterator setIt = groupDevicesIdSet.iterator();

			Integer remoteId;

			// add a link to every other group device that has none yet
			while( setIt.hasNext() )
			{
				remoteId = (Integer)setIt.next();
				
				if( sourceDeviceId.equals( remoteId ) )
					continue;
				
				if( !linksMap.containsKey( remoteId ) )
				{
					// A new link gets VLan 0, no port and default flags. Links that already exist
					// keep their settings.
					linksMap.put(remoteId, new AsyRemoteLinkDef(groupId.intValue(), sourceDeviceId.intValue(), remoteId.intValue()) );
				}
			}

			// drop links to devices that are no longer in the group
			Iterator linksIt = linksMap.entrySet().iterator();
			while( linksIt.hasNext() )
			{
				Map.Entry linkEntry = (Map.Entry)linksIt.next();
				Integer linkId = (Integer)linkEntry.getKey();
				
				if( !groupDevicesIdSet.contains( linkId ) )
				{
					// Removing through the iterator is the only safe way to delete while walking
					// the link map.
					linksIt.remove();
				}
			}
		}
	}
	
	/**
	 * set the device.isAsyEnabled & device.getDistQoSEnabled flags in the device links of this group.
	 * group devices info is retrieved from group.devices. links are in each group device.
	 * link.getRemoteAsyId() is actually AsyDeviceDef.deviceAsyId
	 * @param group
	 */
	public static void setAsyEnabledAndDistQosAtLinks(AsyGroupDef group)
	{	
		// In sim mode the links keep their default flags (asyEnabled true, distQoSEnabled null).
		if( AsyFactory.isSim )
			return;
		
		AsyDeviceDef sourceDevice;
		AsyDeviceDef deviceDefOfRemote;
		AsyRemoteLinkDef remote;
		Iterator i = group.devices.values().iterator();
		
		while( i.hasNext() )
		{
			sourceDevice = (AsyDeviceDef)i.next();

			Collection<AsyRemoteLinkDef> linksSet = sourceDevice.getLinks().values();
			Iterator linksIt = linksSet.iterator();
			while( linksIt.hasNext() )
			{
				remote = (AsyRemoteLinkDef)linksIt.next();
				Integer remoteAsyId = new Integer( remote.getRemoteAsyId() );

				// remote.getRemoteAsyId() == deviceDef.deviceAsyId of the remote !!
				deviceDefOfRemote = group.getDevices().get(remoteAsyId);
				
				// Fails with a NullPointerException if a link points at a device no longer in the
				// group, so run adjustGroupLinks first.
				remote.setAsyEnabled( deviceDefOfRemote.isAsyEnabled() );
				remote.setDistQoSEnabled( deviceDefOfRemote.getDistQoSEnabled() );
			}
		}
	}
	

	/**
	 *  validate group name for creation
	 * @param groupAsyId
	 * @param groupName
	 * @param groups
	 * @return the validated name
	 * @throws ValidationException
	 */

	public static String validateGroupName( int groupAsyId, String groupName, ArrayList<AsyGroupDef> groups) throws ValidationException
	{
		if( groupName == null || groupName.isEmpty() )
			throw new ValidationException( Msgi18n.getString("Asymmetry.AsyGroupMgr.GROUP_NAME_CANNOT_BE_EMPTY") );

		for (int i = 0; i < groups.size(); i++ ) 
		{
			// Matching is exact and case-sensitive. A group may keep its own name because an entry
			// with the same groupAsyId is skipped.
			if ( groups.get(i).groupName.equals(groupName) && groups.get(i).getGroupAsyId() != groupAsyId )
				throw new ValidationException( "'" + groupName + "': " + Msgi18n.getString("Asymmetry.AsyGroupMgr.GROUP_NAME_ALREADY_EXIST"));
		}

		return groupName;
	}


	public static void validateNumberOfDevices(AsyGroupDef groupDef) throws ValidationException
	{
		if (groupDef.getDevices().size() < 2)
			throw new ValidationException(Msgi18n.getString("Asymmetry.AsyGroupMgr.GROUP_MUST_INCLUDE_TWO_DEVICES"));
	}

	/**
	 * returns an ArrayList of device-inter issues. 
	 * any issue found throws a ValidationException, to stop the operation in which this is called from.
	 * but, a warning is just put in the ArrayList to be handled by caller (result not blocking).
	 * @param group
	 * @return the warnings
	 * @throws ValidationException
	 */
	public static ArrayList<String> validateInterDevicesIssues(AsyGroupDef group) throws ValidationException
	{
		// not checked in sim mode
		if (AsyFactory.isSim)
			return new ArrayList<String>();

		try 
		{
			AsyDeviceDef sourceDevice; 
			AsyDeviceDef remoteDevice;
			Iterator i = group.devices.values().iterator();
			Iterator remoteIt;

			while( i.hasNext() )
			{
				sourceDevice = (AsyDeviceDef)i.next();
				remoteIt = group.devices.values().iterator();

				while( remoteIt.hasNext() )
				{
					remoteDevice = (AsyDeviceDef)remoteIt.next();
					// Every pair is compared both ways, so the cost is n squared. Two entries with
					// different asy ids but the same CMS object id count as one real device added
					// twice.
					if ( sourceDevice.getDeviceAsyId() != remoteDevice.getDeviceAsyId() && 
							sourceDevice.getDevice().getCmsObjId().getId() == remoteDevice.getDevice().getCmsObjId().getId()  )
						throw new ValidationException(Msgi18n.getString("Asymmetry.AsyGroupMgr.GROUP_CANNOT_CONTAIN_TWICE_THE_SAME_DEVICE") + ": '" + sourceDevice.getDevice().getName() + "'");
				}
			}

			SortedMap<Integer, AsyDeviceRelevantVersions> deviceVersionsMap = AsyGroupMgr.getDeviceVersionsMap( group ) ;
			ArrayList<String> warnings = new ArrayList<String>();
			
			// A failed version lookup is only a warning, so the operation can still go on.
			if( deviceVersionsMap == null )
			{
				warnings.add( "Problem in getting Protocol Pack version of the group devices." );
				return warnings;
			}
			
			AsyDeviceRelevantVersions versionObj;
			String protocolPack = null;
			String asymVersion = null;
			boolean notSameProtocol = false;
			boolean notSameAsym = false;

			Iterator verIt = deviceVersionsMap.values().iterator();
			
			while( verIt.hasNext() )
			{
				versionObj = (AsyDeviceRelevantVersions)verIt.next();

				// The first device sets the reference versions. Every later device is compared
				// against that device, not against its neighbour.
				if( protocolPack == null && asymVersion == null )
				{
					protocolPack = versionObj.getProtocolPack();
					asymVersion = versionObj.getAsymmetryControl();
					continue;
				}
				
				if( !protocolPack.equals( versionObj.getProtocolPack() ) )
					notSameProtocol = true;

				if( !asymVersion.equals( versionObj.getAsymmetryControl() ) )
					notSameAsym = true;
				
				// The loop stops at the first mismatch, so a later mismatch of the other kind can
				// go unreported.
				if( notSameProtocol || notSameAsym )
					break;
			}
			
			if( notSameProtocol )
				warnings.add("Protocol Pack");

			if( notSameAsym )
				warnings.add("Asymmetry Control Version");

			return warnings;
		} 
		catch (Throwable t) 
		{
			// Throwable is caught so that any failure, such as a NullPointerException from a
			// device with no CMS id, reaches the caller as a ValidationException. A
			// ValidationException thrown above is rethrown unchanged.
			LogUtils.error( AsyGroupMgr.class, "Error while validaing group", t );
			if ( t instanceof ValidationException ) {
				throw (ValidationException) t;
			}
			throw new ValidationException("Error while validaing group; " + t.getMessage());
		}
	}


	/**
	 * if more than one device has DistQoS flag set, then all should have the same platform type
	 * (with an exception), otherwise the list returned here reflects it.
	 * this is a 'soft' validation - only in the client.
	 * @param group
	 * @return the warnings, or null if there are none
	 * @throws ValidationException
	 */
	public static ArrayList<String> validateSamePlatformForDistQoS(AsyGroupDef group) throws ValidationException
	{
		// not checked in sim mode
		if (AsyFactory.isSim)
			return null;

		try 
		{
			// A value of -1 means no DistQoS-enabled device has been seen yet. Devices whose flag
			// is not Boolean.TRUE are ignored.
			int platformType = -1;
			int currPlatformType = -1;
			String platformtypeLbl = null;
			
			AsyDeviceDef currDevice; 
			Iterator i = group.devices.values().iterator();
			
			int SIGMA_E14_id = DeviceModelType.SIGMA_E14.getModelTypeId();
			int SIGMA_E6_id = DeviceModelType.SIGMA_E6.getModelTypeId();
			int SG_T14_id = DeviceModelType.SG_T14.getModelTypeId();
			int SG_T6_id = DeviceModelType.SG_T6.getModelTypeId();
			String platformTypeOwnerDeviceName = null;
			boolean isPlatformTypeSigmaEorTera = false;
			
			while( i.hasNext() )
			{
				currDevice = (AsyDeviceDef) i.next();

				// This is a reference comparison with Boolean.TRUE. A Boolean that is true but not
				// the cached instance would be treated as disabled.
				if( Boolean.TRUE == currDevice.getDistQoSEnabled() )
				{
					currPlatformType = currDevice.getDevice().getModelType();
				
					if (platformType == -1)
					{
						// first time setting the var
						platformType = currPlatformType;
						platformTypeOwnerDeviceName = currDevice.getDevice().getName();
						
						DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(platformType);
						if (deviceModelType != null)
						{
							platformtypeLbl = (String) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.model_type_label);
						}
						else
						{
							throw new ValidationException("could not resolve device platform type for device: " + platformTypeOwnerDeviceName);
						}

						// If the first device is a Sigma E or T family model, any other model from
						// that family is accepted as a match.
						if (platformType == SIGMA_E6_id ||
							platformType == SIGMA_E14_id ||
							platformType == SG_T6_id ||
							platformType == SG_T14_id)
						{
							isPlatformTypeSigmaEorTera = true;
						}

						// Only the first DistQoS device sets the reference. Every later device is
						// compared with it, not with the previous device.
						continue;
					}

					if ( platformType != currPlatformType )
					{
						if ( isPlatformTypeSigmaEorTera && (currPlatformType == SIGMA_E6_id || currPlatformType == SIGMA_E14_id || 
															currPlatformType == SG_T6_id || currPlatformType == SG_T14_id) )
						{
							continue;
						}
												
						// force the same platform type 
						// EXCEPT for the special 'compatibility list'
						
						int SG9500_id = DeviceModelType.SG9500.getModelTypeId();
						int SG9100_id = DeviceModelType.SG9100.getModelTypeId();
						int SG9008_id = DeviceModelType.SG9008.getModelTypeId();
						int SSG400_id = DeviceModelType.SSG400.getModelTypeId();
						int SSG200_id = DeviceModelType.SSG200.getModelTypeId();
						int SG9700_id = DeviceModelType.SG9700.getModelTypeId();
						int SSG500_id = DeviceModelType.SSG500.getModelTypeId();
						int SSG600_id = DeviceModelType.SSG600.getModelTypeId();
						int SSG800_id = DeviceModelType.SSG800.getModelTypeId();
						
						// check the case where one of the two that does NOT match (platformType or currPlatformType) must be SG9500 or SG9700,
						// in addition to the other one which is SG_T6 or SG_T14
						boolean isOneOfThemSg9500or9700 = 	(platformType == SG_T6_id || platformType == SG_T14_id) && (currPlatformType == SG9500_id || currPlatformType == SG9700_id); 
						isOneOfThemSg9500or9700 |= 			(platformType == SG9500_id || platformType == SG9700_id ) && (currPlatformType == SG_T6_id || currPlatformType == SG_T14_id); 
						
						if (isOneOfThemSg9500or9700)
						{
							continue;
						}

						// both are SG9500/SG9700, or both are on the compatibility list
						boolean bothNotSg9500or9700 = 	(platformType == SG9500_id || platformType == SG9700_id) && (currPlatformType == SG9500_id || currPlatformType == SG9700_id); 
						// This is the compatibility list. Any two models from it may be mixed, and
						// SG9500 with SG9700 is also covered here.
						bothNotSg9500or9700 |= 			(platformType == SG9500_id || platformType == SG9100_id || platformType == SG9008_id || platformType == SSG400_id || platformType == SSG200_id || platformType == SSG500_id || platformType == SSG600_id || platformType == SSG800_id ) && 
														(currPlatformType == SG9500_id || currPlatformType == SG9100_id || currPlatformType == SG9008_id || currPlatformType == SSG400_id || currPlatformType == SSG200_id || currPlatformType == SSG500_id || currPlatformType == SSG600_id || currPlatformType == SSG800_id); 
						
						if (bothNotSg9500or9700)
						{
							continue;
						}

						// no match !!  
						//  ** return a 'soft' alert (which doesn't stop validation!) **

						ArrayList<String> warnings = new ArrayList<String>();
						String currDeviceName = currDevice.getDevice().getName();
						String currPlatformtypeLbl = null;
						
						DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(currPlatformType);
						if (deviceModelType != null)
						{
							currPlatformtypeLbl = (String) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.model_type_label);
						}
						else
						{
							throw new ValidationException("could not resolve device platform type for device: " + currDeviceName);
						}

						String msg = "Devices that are set to enforce distributed QoS must have the same platform type.\nDevices " + platformTypeOwnerDeviceName + " and " + currDeviceName + " do not have the same type.\n" +
									"(" + platformtypeLbl + ", " + currPlatformtypeLbl + ")";
						
						warnings.add( msg );
						// Only the first mismatch is reported, and the method returns at once. A
						// null result means no warnings.
						return warnings;
					}
				}
			}

			return null;
		} 
		catch (Throwable t) 
		{
			LogUtils.error( AsyGroupMgr.class, "Error while validaing group", t );
			if ( t instanceof ValidationException ) {
				throw (ValidationException) t;
			}
			throw new ValidationException("Error while validaing group; " + t.getMessage());
		}
		
	}


	/**
	 * get protocol pack, asym, versions for all of the group devices.
	 * @param group
	 * @return the versions by device asy id, or null on error
	 */
	public static SortedMap<Integer, AsyDeviceRelevantVersions> getDeviceVersionsMap( AsyGroupDef group )
	{
		try {
			SortedMap<Integer, AsyDeviceRelevantVersions> deviceVersionsMap = new TreeMap<Integer, AsyDeviceRelevantVersions>();
			
			DeviceHelper helper = new DeviceHelper();

			ArrayList<Integer> deviceIds = new ArrayList<Integer>();

			Iterator i = group.devices.values().iterator();
			while( i.hasNext() )
			{
				AsyDeviceDef deviceDef = (AsyDeviceDef)i.next();
				// Real device ids are collected in the same iteration order as the loop below, so
				// deviceIds.get(index) matches deviceDef.
				deviceIds.add( deviceDef.getDevice().getDeviceId() ); 
			}

			int index = 0;
			DeviceEventCounterDTO infoDto;
			WuCounterDTO counterDto;
			AsyDeviceRelevantVersions deviceVersionObj;

			Iterator it = group.devices.values().iterator();
			while( it.hasNext() )
			{
				AsyDeviceDef deviceDef = (AsyDeviceDef)it.next();

				infoDto = helper.findDeviceEventCounterDTOByDeviceId( deviceIds.get(index) );
				counterDto = new WuCounterDTO( infoDto.getWuBaseCounter() );
				// The protocol pack string is the base counter version followed by the current
				// counter, with no separator. For example, version 5 and counter 12 give "512".
				// The asymmetry control version is always "1", so only the protocol pack can
				// differ.
				deviceVersionObj = new AsyDeviceRelevantVersions("" + counterDto.getVersion() + infoDto.getWuCurrentCounter(), "1" );
				deviceVersionsMap.put( deviceDef.getDeviceAsyId(), deviceVersionObj );
				
				index++;
			}

			return deviceVersionsMap;

		} catch (Throwable t) {
			// The Throwable is not passed to the log. Callers get null and must treat it as an
			// unknown state.
			LogUtils.error( AsyGroupMgr.class, "Error while trying to get relevant versions for group devices, for group " + group.getGroupName() );
		}

		return null;
	}

	
	public static ArrayList<Device> getAvailableDevicesForGroup( AsyGroupDef group, ArrayList<AsyGroupDef> groups )
	{
		Device[] realDevices = Controller.getInstance().getDataController().getTopologyModel().getDevices();
		ArrayList<Device> inUseDevices = new ArrayList<Device>();

		// filter out all of those devices that are already in any group.
		// but can include devices that are in the caller group
		AsyGroupDef currentGroup;
		int groupsNum = groups.size();
		Iterator it;

		for(int i=0; i < groupsNum; i++) 
		{
			currentGroup = groups.get(i);
			// A null group means a new group, so devices in every existing group are excluded.
			// Otherwise the caller's own devices stay available.
			if( group == null || currentGroup.getGroupAsyId() != group.getGroupAsyId() )
			{
				it = currentGroup.devices.values().iterator();
				while( it.hasNext() )
				{
					AsyDeviceDef deviceDef = (AsyDeviceDef)it.next();
					inUseDevices.add( deviceDef.getDevice() );
				}
			}
		}

		Device device;
		ArrayList<Device> availableDevices = new ArrayList<Device>();
		
		for( int i=0; i < realDevices.length; i++ ) 
		{
			device = realDevices[i];
			if( device.isCapabilitySupported( Property.asymmetry ) && 
					( device.getRedundancyMode() == null || device.getRedundancyMode().intValue() != 4 ) && 
						!inUseDevices.contains(device) )
			{
				availableDevices.add(device);
			}
		}

		return availableDevices;
	}


	/** 
	 * finds the AsyGroup that holds a device with the given deviceId.
	 * @param groups
	 * @param realDeviceId
	 * @return the group if it is found; null otherwise
	 */
	public static AsyGroupDef findAsyGroupByRealDeviceId( ArrayList<AsyGroupDef> groups, int realDeviceId) 
	{
		AsyGroupDef group = null;
		Iterator it;
		Device device;
		boolean groupFound = false;

		if( groups == null )
			return null;
		
		for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) 
		{
			group = groups.get(groupIndex);
			it = group.devices.values().iterator();

			while( it.hasNext() )
			{
				AsyDeviceDef deviceDef = (AsyDeviceDef)it.next(); 
				device = deviceDef.getDevice();
				// The match is on the CMS object id, not on getDeviceId. The first group
				// containing that device wins.
				if ( device.getCmsObjId().getId() == realDeviceId ) 
				{
					groupFound = true;
					break;
				}
			}
			
			if( groupFound )
				break;
		}

		if( groupFound )
		{
			LogUtils.info( AsyGroupMgr.class, "AsyGroup " + group.getGroupName() + " was found for device id " + realDeviceId );
			return group;
		}
		else 
		{
			return null;
		}
	}

}
