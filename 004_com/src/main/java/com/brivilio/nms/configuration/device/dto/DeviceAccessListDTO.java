/*
 * Serializable access-list entry for a device. It holds a host name, a status that starts as
 * STATUS_CLEAN, and a network address kept either as a string or as an integer IPv4 value.
 */
package com.brivilio.nms.configuration.device.dto;

import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.io.Serializable;
import java.util.Objects;

public class DeviceAccessListDTO implements Serializable {
	private Integer id;

	private Integer ip;
	private String netAddr;
	private String hostName;
	private Integer status = DeviceDTOConstants.STATUS_CLEAN;
	private Integer deviceId;


	public DeviceAccessListDTO() {
	}
	public String getHostName() {
		return hostName;
	}

	public Integer getIp() {
		return ip;
	}

	public void setHostName(String string) {
		hostName = string;
	}

	public void setIp(Integer integer) {
		ip = integer;
	}



	@Override
	public String toString() {
		StringBuffer str = new StringBuffer("{");
		// Prints id, hostName, status and netAddr; ip and deviceId are omitted.
		str.append("id =" + id + " hostName=" + getHostName() + " status=" + getStatus() + " netAddr=" + getNetAddr());
		str.append('}');
		return str.toString();
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer integer) {
		status = integer;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer integer) {
		id = integer;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Falls back to converting the integer ip only when no string address is set, so an explicit
	 * netAddr takes priority.
	 */
	public String getNetAddr() {
		if ((netAddr == null) && (ip != null)) {
			return NetAddr.toIpv4Addr(ip.intValue());
		}
		return netAddr;
	}

	/**
	 * ConfigurationException is thrown without a throws clause, so it is unchecked. An invalid
	 * address leaves the previous value untouched.
	 */
	public void setNetAddr(String netAddr) {
		if (!NetAddr.isIpAddress(netAddr)) {
			throw new ConfigurationException("Invalid netaddress: " + netAddr);
		}
		this.netAddr = netAddr;
	}

	public IPAddress netAddrAsIpAddr() {
		return new IPAddress(this.getNetAddr());
	}

	/**
	 * Equality depends on IPAddress.equals, not on string comparison of the two addresses.
	 */
	public boolean hasSameNetaddress(String netaddress) {
		return Objects.equals(netAddrAsIpAddr(), new IPAddress(netaddress));
	}


}
