/*
 * Value holder for the addresses chosen in the create-full-system form, filled by the constructor
 * and read through getters. Values the user left blank, or that could not be configured, arrive as
 * null.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.createSystem;

public class SystemIpsObj {
	String deviceIp;
	String secondDeviceIp;
	String smpIp;
	String dmIp;
	String bidwIp;
	String wspIp;
	String secondWspIp;
	
	
	/**
	 * The argument order differs from the getter names: the two WSP values come last, after the BI
	 * value.
	 */
	public SystemIpsObj(String deviceIp,String secondDeviceIp, String smpIp, String dmIp, String bidwIp, String wspIp, String secondWspIp) {
		this.deviceIp = deviceIp;
		this.secondDeviceIp = secondDeviceIp;
		this.smpIp = smpIp;
		this.dmIp = dmIp;
		this.bidwIp = bidwIp;
		this.wspIp = wspIp;
		this.secondWspIp = secondWspIp;
	}

	public String getDeviceIp() {
		return deviceIp;
	}
	
	public String getSecondDeviceIp() {
		return secondDeviceIp;
	}

	public String getSmpIp() {
		return smpIp;
	}


	public String getDmIp() {
		return dmIp;
	}

	
	public String getBidwIp() {
		return bidwIp;
	}

	
	public String getWspIp() {
		return wspIp;
	}
	
	public String getSecondWspIp() {
		return secondWspIp;
	}
	
}
