/*
 * Carries one route entry for a device: destination, mask, gateway, interface id and destination
 * type, set either all at once through the full constructor or one by one through setters.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RouteDTO implements Serializable {

	private Integer deviceId;
	/**
	 * The destination, mask and gateway addresses are held as Integer values, not as text, so any
	 * conversion to a readable address happens in the code that uses them.
	 */
	private Integer ip;
	private Integer netMask;
	private Integer gatewayIp;
	private Integer ipIfId;
	private Integer destType;

	/**
	 * The empty constructor leaves every field null.
	 */
	public RouteDTO() {
	}

	public RouteDTO(Integer deviceId, Integer ip, Integer netMask,
			Integer gatewayIp, Integer ipIfId, Integer destType) {
		super();
		this.deviceId = deviceId;
		this.ip = ip;
		this.netMask = netMask;
		this.gatewayIp = gatewayIp;
		this.ipIfId = ipIfId;
		this.destType = destType;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getDestType() {
		return destType;
	}

	public void setDestType(Integer destType) {
		this.destType = destType;
	}

	public Integer getGatewayIp() {
		return gatewayIp;
	}

	public void setGatewayIp(Integer gatewayIp) {
		this.gatewayIp = gatewayIp;
	}

	public Integer getIp() {
		return ip;
	}

	public void setIp(Integer ip) {
		this.ip = ip;
	}

	public Integer getIpIfId() {
		return ipIfId;
	}

	public void setIpIfId(Integer ipIfId) {
		this.ipIfId = ipIfId;
	}

	public Integer getNetMask() {
		return netMask;
	}

	public void setNetMask(Integer netMask) {
		this.netMask = netMask;
	}

	/**
	 * Writes each field as name=value on its own line, reading through the getters; null fields
	 * print as "null".
	 */
	public String toString() {
		StringBuffer str = new StringBuffer("{");
		str.append("deviceId=" + getDeviceId() + "\n");
		str.append("ip=" + getIp() + "\n");
		str.append("netMask=" + getNetMask() + "\n");
		str.append("gatewayIp=" + getGatewayIp() + "\n");
		str.append("ipIfId=" + getIpIfId() + "\n");
		str.append("destType=" + getDestType() + "\n");
		return str.toString();
	}
}
