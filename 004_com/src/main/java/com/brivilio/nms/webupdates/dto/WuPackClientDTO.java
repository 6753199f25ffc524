package com.brivilio.nms.webupdates.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * A protocol pack as the clients show it: its counter and the description of its operations.
 */
public class WuPackClientDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private WuCounterDTO updateCounterDTO;
	/**
	 * getUpdatesDescription fills only the counter, so this can be null.
	 */
	private Collection<PackDescDTO> actionsDescription;

	public WuCounterDTO getUpdateCounterDTO() {
		return updateCounterDTO;
	}

	public void setUpdateCounterDTO(WuCounterDTO updateCounterDTO) {
		this.updateCounterDTO = updateCounterDTO;
	}

	public Collection<PackDescDTO> getActionsDescription() {
		return actionsDescription;
	}

	public void setActionsDescription(Collection<PackDescDTO> actionsDescription) {
		this.actionsDescription = actionsDescription;
	}

}
