/*
 * Holds one device entry of the QoE device list: its id, display name, network address, group name
 * and an edit state that starts as QoeState.CLEAN. The to* methods change that state in place and
 * return the same object so calls can be chained, and QoeDevicesTableModel reads the state to sort
 * entries into visible rows and deleted ones.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.qoe;

public class QoeDeviceDef{

	private Integer deviceId;
	private String deviceName;
	private String deviceNetAddr=null;
	private String deviceGroupName;
	private QoeState state = QoeState.CLEAN;
	
	/**
	 * Group used by the three-argument constructor and by the selection panel when its group field
	 * is blank or hidden.
	 */
	public static final String DEFAULT_DEVICE_GROUP_NAME="Default";

	public QoeDeviceDef(Integer deviceId, String deviceName, String deviceNetAddr, String devGroupName)
	{	
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.deviceNetAddr = deviceNetAddr;
		this.deviceGroupName = devGroupName;
	}
	
	public QoeDeviceDef(Integer deviceId, String deviceName, String deviceNetAddr)
	{
		this(deviceId, deviceName, deviceNetAddr, DEFAULT_DEVICE_GROUP_NAME);
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public QoeState getState() {
		return state;
	}

	public String getDeviceNetAddr() {
		return deviceNetAddr;
	}

	public void setDeviceNetAddr(String deviceNetAddr) {
		this.deviceNetAddr = deviceNetAddr;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			QoeDeviceDef cloned =  new QoeDeviceDef(	getDeviceId(),
									getDeviceName(), deviceNetAddr, getDeviceGroupName());
			cloned.cloneState(getState().cloneState());
			return cloned;
			
		} catch (Throwable e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
	}
	
	
	
	private void cloneState(QoeState state) {
		this.state = state;
		
	}

	public String getDeviceGroupName() {
		return deviceGroupName;
	}

	public void setDeviceGroupName(String deviceGroupName) {
		this.deviceGroupName = deviceGroupName;
	}
	
	 public QoeDeviceDef toDeleted()
	    {
	    	state = state.toDeleted();
	    	return this;
	    }
	    
	    public QoeDeviceDef toNew()
	    {
			// Unlike toDirty and toDeleted, this sets NEW outright instead of asking the current
			// state for its transition.
			state = QoeState.NEW;
	    	return this;
	    }
	    
	    public QoeDeviceDef toDirty()
	    {
	    	state = state.toDirty();
	    	return this;
	    }
	    
	    @Override
	    public String toString() {
	    	return getDeviceName();
	    }


}
