/*
 * Adds an array of child TubeDTO objects to a DeviceDTO that is built from an id and a UI name,
 * both set through the inherited setters.
 */
package com.brivilio.nms.configuration.device.dto;

import com.brivilio.nms.policy.dto.TubeDTO;

public class NPPDeviceDTO extends DeviceDTO {

	private static final long serialVersionUID = 1L;
	
	private TubeDTO[] childTubes;
	
	/**
	 * The only constructor, so every instance needs an id and a name up front; childTubes stays
	 * null until setChildTubes is called.
	 */
	public NPPDeviceDTO(Integer id, String uiName){
		setId(id);
		setUiName(uiName);
	}
	
	public TubeDTO[] getChildTubes() {
		return childTubes;
	}
	
	public void setChildTubes(TubeDTO[] list) {
		this.childTubes = list;
	}

}
