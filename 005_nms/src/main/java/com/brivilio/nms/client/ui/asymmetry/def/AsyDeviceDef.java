/*
 * Holds one device's asymmetry settings: its own asy id, the id of the group it sits in, the
 * topology Device, an optional asy Ip, two enable flags, and its remote links keyed by remote asy
 * id. AsyGroupDef keeps these in its devices map and clones each one when the group is cloned.
 * AsyDeviceMgr reads the links map to check whether any link is saved. clone gives a copy whose Ip
 * and links map are its own, while the Device object stays shared with the original.
 */
package com.brivilio.nms.client.ui.asymmetry.def;

import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.data.topology.Device;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class AsyDeviceDef implements Cloneable {

	private int deviceAsyId = -1;

	private int parentGroupAsyId = -1;

	private Device device = null;

	private Ip deviceAsyIP = null; // AsyIP
	
	private boolean asyEnabled = true;	
		
	/**
	 * Being a Boolean, this has a third, unset state besides true and false, and clone passes that
	 * null state on unchanged.
	 */
	private Boolean distQoSEnabled = null; // can be null	

	/**
	 * A TreeMap, so iteration visits links in ascending remote asy id order, both here and in
	 * AsyDeviceMgr.
	 */
	private SortedMap<Integer, AsyRemoteLinkDef> links;

	public AsyDeviceDef(int parentAsyId, int asyId, Device device) {
		super();
		deviceAsyId = asyId;
		parentGroupAsyId = parentAsyId;
		this.device = device;
		links = new TreeMap<Integer,AsyRemoteLinkDef>();
	}


	/**
	 * The links map is stored as given, not copied, so later changes the caller makes to it show
	 * up here; a null map makes clone fail.
	 */
	public AsyDeviceDef(int parentGroupAsyId, int asyId, Device device,
			SortedMap<Integer, AsyRemoteLinkDef> links, boolean asyEnabled,
			Boolean dQoSEnabled, Ip deviceAsyIP) {
		super();
		this.parentGroupAsyId = parentGroupAsyId;
		this.deviceAsyId = asyId;
		this.device = device;
		this.links = links;
		this.asyEnabled = asyEnabled;
		this.distQoSEnabled = dQoSEnabled;
		this.deviceAsyIP = deviceAsyIP;
	}

	public boolean isAsyEnabled() {
		return asyEnabled;
	}


	public void setAsyEnabled(boolean asyEnabled) {
		this.asyEnabled = asyEnabled;
	}


	public Boolean getDistQoSEnabled() {
		return distQoSEnabled;
	}


	public void setDistQoSEnabled(Boolean distQoSEnabled) {
		this.distQoSEnabled = distQoSEnabled;
	}

	public int getDeviceAsyId() {
		return deviceAsyId;
	}

	public void setDeviceAsyId(int deviceAsyId) {
		this.deviceAsyId = deviceAsyId;
	}

	public Ip getDeviceAsyIP() {
		return deviceAsyIP;
	}

	public void setDeviceAsyIP(Ip deviceAsyIP) {
		this.deviceAsyIP = deviceAsyIP;
	}
	
	public int getParentGroupAsyId() {
		return parentGroupAsyId;
	}

	public void setParentGroupAsyId(int parentGroupAsyId) {
		this.parentGroupAsyId = parentGroupAsyId;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * Returns the live map, so callers that add or remove entries change this definition directly.
	 */
	public SortedMap<Integer, AsyRemoteLinkDef> getLinks() {
		return links;
	}

	@Override
	public String toString() {
		// Yields null when no Device is attached, so any list that renders this object must cope
		// with a null label.
		if (device != null)
			return device.getName();
		else
			return null;	
	}


	
	public void setDevice(Device device) {
		this.device = device;
	}



	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			Integer remoteAsyId;

			// Built through the constructor, so the copy points at the same Device object, while
			// the Ip is rebuilt from its string so the two objects do not share it.
			AsyDeviceDef cloned = new AsyDeviceDef(parentGroupAsyId, deviceAsyId, device);
			if (deviceAsyIP!=null)
				cloned.setDeviceAsyIP(new Ip(deviceAsyIP.getIpString()));
			cloned.setAsyEnabled(isAsyEnabled());			
			cloned.setDistQoSEnabled(getDistQoSEnabled());

			
			// Each link is replaced by its own clone under the same remote asy id key, so edits to
			// the copy's map do not reach the original's map.
			cloned.links = new TreeMap<Integer,AsyRemoteLinkDef>();

			Iterator i = links.entrySet().iterator();

			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry) i.next();
				remoteAsyId = (Integer) entry.getKey();
				AsyRemoteLinkDef clonedLink = (AsyRemoteLinkDef)((AsyRemoteLinkDef) entry.getValue()).clone();
				cloned.links.put(remoteAsyId, clonedLink);				
			}

			return cloned;

		} catch (Throwable e) {
			// Any failure, including a failing link clone or a null links map, surfaces as
			// CloneNotSupportedException carrying only the original message.
			throw new CloneNotSupportedException(e.getMessage());
		}

	}
	
}
