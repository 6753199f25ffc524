/*
 * Represents one device inside a routing map, identified by a catalog-entry id and carrying a
 * device id and name. Each state transition (dirty, deleted, clean, new) returns a new item with
 * the same id, device id and name, leaving this one unchanged since nothing here reassigns its
 * fields. Items sort by device name, and clone copies the fields into a new instance with the same
 * state.
 */
package com.brivilio.nms.client.data.catalogs.content.networkDomain;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public class RoutingMapDeviceItem implements  StatableI, Comparable, Cloneable{

	/**
	 * The same State is also wrapped in id, and both are final, so the two never disagree after
	 * construction.
	 */
	private final State					state;									// protocol state
	private final StatableObjId			id;
	Integer deviceId;
	String deviceName;

	public RoutingMapDeviceItem(int id, State state, Integer deviceId, String deviceName) {
		this.state = state;
		this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
		this.deviceId = deviceId;
		this.deviceName = deviceName;
	}

	public StatableObjId getStatableObjId() {
		return id;
	}

	public State getState() {
		return state;
	}

	public int getId() {
		return id.getId();
	}

	/**
	 * Orders alphabetically by device name; the argument must be a RoutingMapDeviceItem.
	 */
	public int compareTo(Object obj) {
		return deviceName.compareTo(((RoutingMapDeviceItem) obj).deviceName);
	}


	/**
	 * Only the state changes, through State.toDirty; toDeleted below works the same way with
	 * State.toDeleted.
	 */
	public StatableI toDirty() {
		State state = getState().toDirty();
		return new RoutingMapDeviceItem(getStatableObjId().getId(), state, getDeviceId(), getDeviceName());
	}


	public StatableI toDeleted() {
		State state = getState().toDeleted();
		return new RoutingMapDeviceItem(getStatableObjId().getId(), state,  getDeviceId(), getDeviceName());
	}


	public StatableI asClean() {
		return new RoutingMapDeviceItem(getStatableObjId().getId(), State.CLEAN, getDeviceId(), getDeviceName());
	}


	public StatableI asNew() {
		return new RoutingMapDeviceItem(getStatableObjId().getId(), State.NEW, getDeviceId(), getDeviceName());
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * Any failure while building the copy is rethrown as CloneNotSupportedException keeping only
	 * its message.
	 */
	public Object clone() throws CloneNotSupportedException {
		try {
			
			return new RoutingMapDeviceItem(getId(), this.state, this.deviceId, this.deviceName);
		} catch (Throwable e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
	}

	public String toString() {
		return " "+deviceName;
	}

}
