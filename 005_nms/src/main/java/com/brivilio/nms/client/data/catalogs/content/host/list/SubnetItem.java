/*
 * Represents one IP subnet entry of a host list as an immutable value with a catalog id and a
 * life-cycle state, and tests whether an address string belongs to that subnet by masking. The
 * state transition methods return new items with the same id and subnet rather than changing this
 * one. Equality is decided by the subnet only.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpSubnet;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class SubnetItem implements HostListItemI {
	private final State state;
	private final IpSubnet ipSubnet;
	private final StatableObjId itemId;
	/**
	 * Set only by the four-argument constructor, so it is null on items built by the other
	 * constructor and on every copy the state methods return.
	 */
	private String listName;

	public SubnetItem(int itemId, State state, IpSubnet ipSubnet, String listName) {
		this(itemId, state, ipSubnet);
		this.listName = listName;
	}

	public SubnetItem(int itemId, State state, IpSubnet ipSubnet) {
		if (ipSubnet == null) {
			throw new NullPointerException("ip subnet cannot be null");
		}
		if (state == null) {
			throw new NullPointerException("life cycle state cannot be null");
		}

		this.itemId = new StatableObjId(itemId, state, CmsObjType.CATALOG_ENTRY);
		this.ipSubnet = ipSubnet;
		this.state = state;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SubnetItem)) return false;

		SubnetItem subnetItem = (SubnetItem) o;

		// Equality looks only at the subnet, and hashCode uses the subnet as well.
		if (!ipSubnet.equals(subnetItem.ipSubnet)) return false;

		return true;
	}

	public int hashCode() {
		// Combines the net and mask hashes with the multiplier 31, so items whose subnets have
		// equal net and mask get the same hash.
		return 31 * ipSubnet.getNet().hashCode() + ipSubnet.getMask().hashCode();
	}

	/// HostListItemI implementation
	public ItemType getItemType() {
		return ItemType.IP_SUBNET;
	}

	/// StatableI implementation
	public StatableObjId getStatableObjId() {
		return itemId;
	}

	public State getState() {
		return state;
	}

	public int getItemId() {
		return itemId.getId();
	}

	public String toString() {
		return ipSubnet.toString();
	}

	/**
	 * The copy goes through the three-argument constructor, so its list name is null.
	 */
	public StatableI toDeleted() {
		State state = this.state.toDeleted();
		return new SubnetItem(itemId.getId(), state, ipSubnet);
	}

	public StatableI toDirty() {
		State state = this.state.toDirty();
		return new SubnetItem(itemId.getId(), state, ipSubnet);
	}

	public StatableI asClean() {
		return new SubnetItem(itemId.getId(), State.CLEAN, ipSubnet);
	}

	public IpSubnet getIpSubnet() {
		return ipSubnet;
	}

	public String getListName() {
		return listName;
	}

	/**
	 * A string that Ip rejects with IllegalAddressException yields false. Otherwise the
	 * candidate's value is ANDed with the mask and compared with the net value; for example, with
	 * mask 0xFFFFFF00 and net 0x0A000000, the value 0x0A000007 masks to 0x0A000000 and matches,
	 * while 0x0A000107 masks to 0x0A000100 and does not.
	 */
	public boolean contains(String content) {
		Ip ipToCompare;
		try {
			ipToCompare = new Ip(content);
		} catch (IllegalAddressException e) {
			return false;
		}

		long l = ipToCompare.getInetAddress();
		long mask = ipSubnet.getMask().getInetAddress();
		long net = ipSubnet.getNet().getInetAddress();

		return net == (l & mask);
	}
}
