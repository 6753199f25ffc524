/*
 * Wraps a TubeDTO behind the TubeDTODecorator interface and forwards each tube property getter and
 * setter straight to it, so the decorator holds no copy of the tube's state and reads always show
 * the DTO's current values. Beside the tube it keeps its own list of child decorators, separate
 * from the DTO's child-tube array, so callers can build a tree of decorators without touching the
 * DTO. Subclasses only add the tube type string. Calling setTube retargets all later forwarded
 * calls to the new DTO.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.Date;
import java.util.List;

/*
 * AbstractTubeDTODecorator implements all methods by delegation
 * to the wrapped tubeDTO; subclasses supply the tube type.
 */
public abstract class AbstractTubeDTODecorator implements TubeDTODecorator {
	
	/**
	 * Target of every forwarded call; if the constructor or setTube received null, each forwarded
	 * accessor throws NullPointerException, while getTube and the child decorator accessors keep
	 * working.
	 */
	protected TubeDTO tube = null;
	/**
	 * Raw list filled only through setChildDecorators; nothing here links it to
	 * tube.getChildTubes(), so the two can hold different children.
	 */
	protected List childDecorators = null;
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getChildDecorators()
	 */
	public List getChildDecorators() {
		// Returns the stored reference itself, so edits to the returned list change this
		// decorator's children.
		return childDecorators;
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setChildDecorators(java.util.List)
	 */
	public void setChildDecorators(List childDecorators) {
		// Keeps the caller's list rather than a copy; later edits to that list show through
		// getChildDecorators.
		this.childDecorators = childDecorators;
	}

	public AbstractTubeDTODecorator(TubeDTO tube) {
		// Holds the caller's DTO by reference, so every setter below mutates that same object and
		// any other holder of it sees the change.
		this.tube = tube;
	}
	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getTube()
	 */
	public TubeDTO getTube() {
		return tube;
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setTube(com.brivilio.nms.policy.dto.TubeDTO)
	 */
	public void setTube(TubeDTO dto) {
		// Swaps the wrapped DTO without touching childDecorators, so after a swap the child list
		// may still describe the previous tube.
		this.tube = dto;
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getAction()
	 */
	public ActionDTO getAction() {
		return tube.getAction();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getAlarmStatus()
	 */
	public Integer getAlarmStatus() {
		return tube.getAlarmStatus();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getChangeStatus()
	 */
	public Integer getChangeStatus() {
		// Read from the DTO on each call, so a value set through setChangeStatus, or directly on
		// the DTO, is seen at once.
		return tube.getChangeStatus();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getChildTubes()
	 */
	public TubeDTO[] getChildTubes() {
		// Returns the DTO's own child-tube array, which is unrelated to childDecorators.
		return tube.getChildTubes();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getDescription()
	 */
	public String getDescription() {
		return tube.getDescription();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getDeviceId()
	 */
	public Integer getDeviceId() {
		return tube.getDeviceId();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getExpand()
	 */
	public Integer getExpand() {
		return tube.getExpand();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getFallback()
	 */
	public Boolean getFallback() {
		return tube.getFallback();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getFilters()
	 */
	public FilterDTO[] getFilters() {
		return tube.getFilters();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getId()
	 */
	public Integer getId() {
		return tube.getId();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getLastChange()
	 */
	public Date getLastChange() {
		return tube.getLastChange();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getLine()
	 */
	public Integer getLine() {
		return tube.getLine();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getName()
	 */
	public String getName() {
		return tube.getName();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getPipe()
	 */
	public Integer getPipe() {
		return tube.getPipe();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getVc()
	 */
	public Integer getVc() {
		return tube.getVc();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setAction(com.brivilio.nms.policy.dto.ActionDTO)
	 */
	public void setAction(ActionDTO actionDTO) {
		// Forwards straight to the DTO; this decorator does no checking, so null or any other
		// value is passed on as given.
		tube.setAction(actionDTO);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setAlarmStatus(java.lang.Integer)
	 */
	public void setAlarmStatus(Integer alarmStatus) {
		tube.setAlarmStatus(alarmStatus);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setChangeStatus(java.lang.Integer)
	 */
	public void setChangeStatus(Integer changeStatus) {
		tube.setChangeStatus(changeStatus);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setChildTubes(com.brivilio.nms.policy.dto.TubeDTO[])
	 */
	public void setChildTubes(TubeDTO[] childTubes) {
		// Replaces the DTO's array only; childDecorators is left as it was, so both must be kept
		// in step by the caller when a tube tree is restructured.
		tube.setChildTubes(childTubes);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setDescription(java.lang.String)
	 */
	public void setDescription(String description) {
		tube.setDescription(description);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setDeviceId(java.lang.Integer)
	 */
	public void setDeviceId(Integer deviceId) {
		tube.setDeviceId(deviceId);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setExpand(java.lang.Integer)
	 */
	public void setExpand(Integer expand) {
		tube.setExpand(expand);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setFallback(java.lang.Boolean)
	 */
	public void setFallback(Boolean fallback) {
		tube.setFallback(fallback);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setFilters(com.brivilio.nms.policy.dto.FilterDTO[])
	 */
	public void setFilters(FilterDTO[] filters) {
		tube.setFilters(filters);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setId(java.lang.Integer)
	 */
	public void setId(Integer id) {
		// Changing the id here changes the wrapped DTO's id, which getId then returns; no other
		// state in the decorator depends on it.
		tube.setId(id);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setLastChange(java.util.Date)
	 */
	public void setLastChange(Date lastChange) {
		tube.setLastChange(lastChange);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setLine(java.lang.Integer)
	 */
	public void setLine(Integer line) {
		tube.setLine(line);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setName(java.lang.String)
	 */
	public void setName(String name) {
		tube.setName(name);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setPipe(java.lang.Integer)
	 */
	public void setPipe(Integer pipe) {
		tube.setPipe(pipe);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setVc(java.lang.Integer)
	 */
	public void setVc(Integer vc) {
		tube.setVc(vc);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getCost()
	 */
	public Integer getCost() {
		return tube.getCost();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setCost(java.lang.Integer)
	 */
	public void setCost(Integer cost) {
		// Forwarded unchanged; the decorator applies no range check to the cost.
		tube.setCost(cost);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#shortStr()
	 */
	public String shortStr() {
		// Text comes wholly from the DTO; the decorator adds nothing to it, not even its tube
		// type.
		return tube.shortStr();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getAdmin()
	 */
	public Integer getAdmin() {
		return tube.getAdmin();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setAdmin(java.lang.Integer)
	 */
	public void setAdmin(Integer admin) {
		tube.setAdmin(admin);
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getTube2Alert2Actions()
	 */
	public Tube2Alert2ActionDTO[] getTube2Alert2Actions() {
		// The DTO spells this accessor getTube2alert2actions with lower-case a's, so this method
		// maps the interface name onto it.
		return tube.getTube2alert2actions();
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#setTube2Alert2Actions(com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO[])
	 */
	public void setTube2Alert2Actions(Tube2Alert2ActionDTO[] tube2Alert2Actions) {
		// Same mapping for the setter, onto setTube2alert2actions.
		tube.setTube2alert2actions(tube2Alert2Actions);

	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#getTubeType()
	 */
	public abstract String getTubeType();

	/* (non-Javadoc)
	 * @see com.brivilio.nms.common.communication.TubeDTODecorator#toString()
	 */
	public String toString() {
		// Gives exactly the DTO's text, leaving out the tube type and the child decorators.
		return tube.toString();
	}
}
