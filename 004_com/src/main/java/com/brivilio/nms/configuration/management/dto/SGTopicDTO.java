/*
 * Pairs a collection of BoardDTO with a collection of SensorDTO. Both start null, and the setters
 * keep the caller's collection object, so later changes to it show through the getters.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.SensorDTO;

import java.io.Serializable;
import java.util.Collection;

public class SGTopicDTO implements Serializable {
	/**
	 * A fixed serialization version. Changing it makes instances serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 2249211958257876678L;
	private Collection<BoardDTO> boards;
	private Collection<SensorDTO> sensors;

	public Collection<BoardDTO> getBoards() {
		return boards;
	}
	public void setBoards(Collection<BoardDTO> boards) {
		this.boards = boards;
	}
	public Collection<SensorDTO> getSensors() {
		return sensors;
	}
	public void setSensors(Collection<SensorDTO> sensors) {
		this.sensors = sensors;
	}


} // end of SGTopicDTO
