package com.brivilio.nms.client.ui.asymmetry.def;

import com.brivilio.nms.configuration.asymmetric.dto.AsymPeerDTO;

/**
 * A link from a source device to one other member of the same group. Each pair of devices holds
 * two of these, one in each device's link map.
 */
public class AsyRemoteLinkDef implements Cloneable
{
	public static final byte HEALTH_UNKNOWN = 			AsymPeerDTO.HEALTH_CHECK_STATUS_NA.byteValue();
	public static final byte HEALTH_UP = 				AsymPeerDTO.HEALTH_CHECK_STATUS_UP.byteValue();
	public static final byte HEALTH_DOWN = 				AsymPeerDTO.HEALTH_CHECK_STATUS_DOWN.byteValue();

	// remoteAsyId= remote device in the group ; not the link port no. remote_asyId is equivalent to the remote's device_asy_id 
	int remoteAsyId = -1;
	
	// source_asyId = the device that this link belongs to; same remoteLink = {344, 23, 60} might be held in two source devices: in {164,23} and in {147, 60}
	int sourceDeviceAsyId = -1;	 
	int parentGroupAsyId = -1;
	
	int VLan;
	boolean oper = false;
	/**
	 * The link starts as unknown until a status is supplied through the full constructor.
	 */
	int healthStatus = HEALTH_UNKNOWN;
	
	// source's port no.
	int port;

	
	// this flag depends on the remote device asyEnabled, not on the local device asyEnabled.
	private boolean asyEnabled = true;
	
	// similarly, this flag just represents a state (yes/no/not-effective), but it can be different than the local device's distQosFlag or 
	// the remote device's distQosFlag.
	private Boolean distQoSEnabled = null;

	
	/**
	 * The port is left at 0 and the health status stays unknown. The VLan is 0 here, not
	 * getDefaultVLan, so callers must set it themselves.
	 */
	public AsyRemoteLinkDef(int parentGroupAsyId, int sourceDeviceAsyId, int remoteDeviceId )
	{
		this.parentGroupAsyId = parentGroupAsyId;
		this.sourceDeviceAsyId = sourceDeviceAsyId;
		this.remoteAsyId = remoteDeviceId;
		this.VLan = 0;
	}


	public AsyRemoteLinkDef( int parentGroupAsyId, int sourceDeviceAsyId, int remoteDeviceId, int VLan, boolean oper, int healthStatus, int port )
	{
		this.parentGroupAsyId = parentGroupAsyId;
		this.sourceDeviceAsyId = sourceDeviceAsyId;
		this.healthStatus = healthStatus;
		this.oper  = oper;
		this.port = port;
		
		this.remoteAsyId = remoteDeviceId;
		this.VLan = VLan;
	}


	/**
	 * calculates a new vlan, of a link, according to a table that was designed specifically for this criteria
	 */
	public static int getDefaultVLan( int parentGroupAsyId, int sourceDeviceAsyId, int remoteAsyId )
	{
		/*
		VLan to be set automatically according to the following algorithm:
			in devices 0-7:
			VLan = 128 + 8*source_dev_id + remote_dev_id
			in devices 8-31:
			VLan = 192 + 32*source_dev_id + remote_dev_id
			in devices 32-61:
			max_dev_id = max(source_dev_id,remote_dev_id)
			VLan = 192 + max_dev_id *max_dev_id + remote_dev_id + max_dev_id - source_dev_id
			in devices 62-*
			VLan = 0
		 */
		 boolean source8to31 = sourceDeviceAsyId >= 8 && sourceDeviceAsyId <= 31;
		 boolean remote8to31 = remoteAsyId >= 8 && remoteAsyId <= 31;

		 boolean source32to61 = sourceDeviceAsyId >= 32 && sourceDeviceAsyId <= 61;
		 boolean remote32to61 = remoteAsyId >= 32 && remoteAsyId <= 61;

		 boolean source62to = sourceDeviceAsyId >= 62;
		 boolean remote62to = remoteAsyId >= 62;

		 // devs 62-*
		 if( source62to || remote62to )
			 return 0;

		 // devs 32-61
		 if( source32to61 || remote32to61 )
		 {
			 int maxDeviceId = Math.max( sourceDeviceAsyId, remoteAsyId );
			 return 192 + ( maxDeviceId * maxDeviceId ) + remoteAsyId + maxDeviceId - sourceDeviceAsyId;
		 }

		 // devs 8-31
		 if( source8to31 || remote8to31 )
		 {
			 // With ids from 8 to 31 the result lies between 192 + 0 + 8 = 200 and 192 + 992 + 31
			 // = 1215.
			 return 192 + ( 32*sourceDeviceAsyId ) + remoteAsyId;
		 }

		 // devs 0-7
		 return 128 + ( 8*sourceDeviceAsyId ) + remoteAsyId;
	}


	/**
	 * This is a shallow copy. It is enough because every field is a primitive or an immutable
	 * Boolean.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		try
		{
			return super.clone();
		}
		catch (Throwable e)
		{
			throw new CloneNotSupportedException(e.getMessage());
		}
	}
	
	
	public int getVLan() {
		return VLan;
	}


	public void setVLan( int lan ) {
		this.VLan = lan;
	}


	public int getHealthStatus() {
		return healthStatus;
	}


	public boolean isOper() {
		return oper;
	}


	public int getParentGroupAsyId() {
		return parentGroupAsyId;
	}


	public int getRemoteAsyId() {
		return remoteAsyId;
	}


	public int getSourceDeviceAsyId() {
		return sourceDeviceAsyId;
	}


	public int getPort() {
		return port;
	}


	public void setPort(int port) {
		this.port = port;
	}


	public Boolean getDistQoSEnabled() {
		return distQoSEnabled;
	}


	public void setDistQoSEnabled(Boolean distQoSEnabled) {
		this.distQoSEnabled = distQoSEnabled;
	}


	public boolean isAsyEnabled() {
		return asyEnabled;
	}


	public void setAsyEnabled(boolean asyEnabled) {
		this.asyEnabled = asyEnabled;
	}
}
