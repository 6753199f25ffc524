/*
 * Carries a device's COC IP address and network mask, both stored as Integers, together with an
 * InterfaceDTO, so that the device can be identified. It has only getters, setters and a toString.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.device.dto.InterfaceDTO;

import java.io.Serializable;

public class DeviceIdentificationHelperTopicDTO implements Serializable{
	private Integer cocIpAddress;
	private Integer cocNetworkMask;
	private InterfaceDTO interfaceDTO;
	
	public Integer getCocIpAddress() {
		return cocIpAddress;
	}
	public void setCocIpAddress(Integer cocIpAddress) {
		this.cocIpAddress = cocIpAddress;
	}
	public Integer getCocNetworkMask() {
		return cocNetworkMask;
	}
	public void setCocNetworkMask(Integer cocNetworkMask) {
		this.cocNetworkMask = cocNetworkMask;
	}
	public InterfaceDTO getInterfaceDTO() {
		return interfaceDTO;
	}
	public void setInterfaceDTO(InterfaceDTO interfaceDTO) {
		this.interfaceDTO = interfaceDTO;
	}
	
	/**
	 * Prints "{cocIpAddress=... cocNetworkMask=... interfaceDTO=... }". A null field prints as
	 * "null", and a set interface prints through its own toString.
	 */
	@Override
	public String toString() {
		final StringBuffer str = new StringBuffer("{");
    	str.append("cocIpAddress=" + getCocIpAddress() + " ");
    	str.append("cocNetworkMask=" + getCocNetworkMask() + " ");
    	str.append("interfaceDTO=" + getInterfaceDTO() + " ");
    	str.append('}');
    	return str.toString();
	}
	
	

}
