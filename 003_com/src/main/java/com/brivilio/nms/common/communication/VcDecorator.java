package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;

/**
 * Adapter for DTO classes, hides the difference between policy and template
 * ID's.
 */
public class VcDecorator extends AbstractTubeDTODecorator {

	/**
	 * C'tor
	 * 
	 * @param tube
	 *            the vc to decorate
	 */
	public VcDecorator(TubeDTO tube) {
		super(tube);
	}

	/**
	 * Type tag; like PipeDecorator, this class leaves isTemplate as inherited.
	 */
	public String getTubeType() {
		return "vc";
	}

	public void setTube2Alert2Actions(Tube2Alert2ActionDTO[] list) {
		tube.setTube2alert2actions(list);
	}

	public AlertEntity[] getTube2Alerts() {
		return tube.getTube2alerts();
	}

	public void setTube2Alerts(AlertEntity[] list) {
		tube.setTube2alerts(list);
	}

}
