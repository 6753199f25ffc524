/*
 * Describes one port rule made of an id, a port, a port type, a direction and a steering mode,
 * plus a state. toDirty, toDeleted, asClean and asNew each return a new rule with the same fields
 * and only a different state. The class offers two ways to compare rules. isSame compares only
 * portType, tcpPort and direction, while equals and hashCode use all six fields, including id,
 * state and steeringMode.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public class L4PortRule implements StatableI {
	private Integer id=null;
	private Integer tcpPort=null;
	private Integer portType=null;
	private Integer direction=null;
	private Integer steeringMode=null;
	private State state;
	
	public L4PortRule(Integer id, Integer tcpPort, Integer portType, Integer direction, Integer steeringMode, State state) {
		super();
		this.id = id;
		this.tcpPort = tcpPort;
		this.portType = portType;
		this.direction = direction;
		this.steeringMode = steeringMode;
		this.state = state;
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public StatableObjId getStatableObjId() {
		// Creates a new StatableObjId on every call, from the current id and state with
		// CmsObjType.COMMON. The result is never cached.
		return new StatableObjId(id, state, CmsObjType.COMMON);		
	}

	@Override
	public StatableI toDirty() {
		// The local variable hides the state field. getState() must be non-null here.
		State state = getState().toDirty();
		return new L4PortRule(id, tcpPort, portType, direction, steeringMode, state);		
	}

	@Override
	public StatableI toDeleted() {
		State state = getState().toDeleted();
		return new L4PortRule(id, tcpPort, portType, direction, steeringMode, state);		
	}

	@Override
	public StatableI asClean() {
		State state = State.CLEAN;
		return new L4PortRule(id, tcpPort, portType, direction, steeringMode, state);
	}
	
	/**
	 * Keeps the same id and only resets the state to State.NEW.
	 */
	public L4PortRule asNew() {
		State state = State.NEW;
		return new L4PortRule(id, tcpPort, portType, direction, steeringMode, state);
	}
	
	public Integer getId() {
		return id;
	}

	public Integer getTcpPort() {
		return tcpPort;
	}

	public Integer getDirection() {
		return direction;
	}
	
	public Integer getSteeringMode() {
		return steeringMode;
	}
	
	/**
	 * This rule's portType, tcpPort and direction must be non-null, and so must r, or the equals
	 * calls throw NullPointerException. For example, two rules on port 80 with the same type and
	 * direction but different steering modes or ids are the same by this check, yet they are not
	 * equal.
	 */
	public boolean isSame(L4PortRule r) {
		if (!portType.equals(r.portType)) {
			return false;
		}
		if (!tcpPort.equals(r.tcpPort)) {
			return false;
		}
		if (!direction.equals(r.direction)) {
			return false;
		}
		return true;
	}

	public Integer getPortType() {
		return portType;
	}

	/**
	 * Covers the same six fields as equals, and each null field adds 0, so equal rules always get
	 * equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((direction == null) ? 0 : direction.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((portType == null) ? 0 : portType.hashCode());
		// Because state is part of the hash and of equality, the same rule in CLEAN and DIRTY
		// states counts as two different keys in a hash-based collection.
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		result = prime * result + ((tcpPort == null) ? 0 : tcpPort.hashCode());
		result = prime * result + ((steeringMode == null) ? 0 : steeringMode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		L4PortRule other = (L4PortRule) obj;
		if (direction == null) {
			if (other.direction != null)
				return false;
		} else if (!direction.equals(other.direction))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (portType == null) {
			if (other.portType != null)
				return false;
		} else if (!portType.equals(other.portType))
			return false;
		if (state == null) {
			if (other.state != null)
				return false;
		} else if (!state.equals(other.state))
			return false;
		if (tcpPort == null) {
			if (other.tcpPort != null)
				return false;
		} else if (!tcpPort.equals(other.tcpPort))
			return false;
		if (steeringMode == null) {
			if (other.steeringMode != null)
				return false;
		} else if (!steeringMode.equals(other.steeringMode))
			return false;
		return true;
	}
	
}
