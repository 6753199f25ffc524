/*
 * Holds one IPv4 subnet (network address plus mask) as a domain entry, with an optional list name.
 * calculateRange turns the subnet into numeric begin and end addresses using Apache Commons Net
 * SubnetUtils and NetAddr, and stores them for getBeginIp and getEndIp. Both getters return null
 * until it runs. State changes and clone build items through the three-argument constructor, so
 * listName and the cached bounds do not carry over. contains always returns false, and every
 * subnet item is editable.
 */
package com.brivilio.nms.client.data.domain;

import com.brivilio.nms.client.common.address.IpSubnet;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;

import org.apache.commons.net.util.SubnetUtils;

public class DomainSubnetItem implements DomainItemI {

    private final State state;
    private final IpSubnet ipSubnet;
    private final StatableObjId itemId;
    private String listName;
    private Long beginIp;
    private Long endIp;

    public DomainSubnetItem(int itemId, State state, IpSubnet ipSubnet, String listName) {

        // Delegates first so the null checks and id setup run before listName is stored.
        this(itemId, state, ipSubnet);
        this.listName = listName;
    }

    public DomainSubnetItem(int itemId, State state, IpSubnet ipSubnet) {

        // Null subnet or state is rejected with NullPointerException; the id is wrapped with the
        // state and CmsObjType.COMMON.
        if (ipSubnet == null) {
            throw new NullPointerException("ip subnet cannot be null");
        }
        if (state == null) {
            throw new NullPointerException("life cycle state cannot be null");
        }
        this.itemId = new StatableObjId(itemId, state, CmsObjType.COMMON);
        this.ipSubnet = ipSubnet;
        this.state = state;
    }

    /**
     * Equality and hashCode both go by subnet only.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DomainSubnetItem)) {
            return false;
        }

        DomainSubnetItem subnetItem = (DomainSubnetItem) o;

        if (!ipSubnet.equals(subnetItem.ipSubnet)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines network and mask as 31 * net + mask, so the same network with different masks
        // usually hashes differently.
        return 31 * ipSubnet.getNet().hashCode() + ipSubnet.getMask().hashCode();
    }

    public ItemType getItemType() {
        return ItemType.IP_SUBNET;
    }

    public StatableObjId getStatableObjId() {
        return this.itemId;
    }

    public State getState() {
        return this.state;
    }

    public int getItemId() {
        return this.itemId.getId();
    }

    public String toString() {
        return ipSubnet.toString();
    }

    public DomainItemI toDeleted() {
        State state = this.state.toDeleted();
        // The copy shares this subnet object and keeps the id, but gets a null listName and no
        // cached bounds; toDirty, asClean and asNew behave the same way.
        return new DomainSubnetItem(itemId.getId(), state, ipSubnet);
    }

    public DomainItemI toDirty() {
        State state = this.state.toDirty();
        return new DomainSubnetItem(itemId.getId(), state, ipSubnet);
    }

    public StatableI asClean() {
        return new DomainSubnetItem(itemId.getId(), State.CLEAN, ipSubnet);
    }

    public StatableI asNew() {
        return new DomainSubnetItem(itemId.getId(), State.NEW, ipSubnet);
    }

    public IpSubnet getIpSubnet() {
        return ipSubnet;
    }

    @Override
    public String getListName() {
        return listName;
    }

    @Override
    public boolean contains(String content) {
        // Subnet items never report a match, unlike DomainRangeItem, which parses and compares the
        // text.
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }
    
    @Override
    public void calculateRange() {

        SubnetUtils subUtil = new SubnetUtils(ipSubnet.getNet().getIpString(), ipSubnet.getMask().getIpString());

        SubnetUtils.SubnetInfo info = subUtil.getInfo();

        // lowest and highest usable addresses of the subnet
        String low = info.getLowAddress();
        String high = info.getHighAddress();

        // The usable low and high addresses, not the network and broadcast addresses, become the
        // stored bounds; each call recomputes them.
        beginIp = NetAddr.toLongIpv4(low);
        endIp = NetAddr.toLongIpv4(high);

        // Logs the full SubnetInfo at debug level every time the bounds are recalculated.
        LogUtils.debug(getClass(), "Subnet details = " + info.toString());
    }

    @Override
    public Long getBeginIp() {
        return beginIp;
    }

    @Override
    public Long getEndIp() {
        return endIp;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        try {
            // A new IpSubnet is built from the same net and mask; any Throwable is rethrown as
            // CloneNotSupportedException with its message, and the copy has no listName.
            IpSubnet clonedSubnet = new IpSubnet(ipSubnet.getNet(), ipSubnet.getMask());
            return new DomainSubnetItem(this.getItemId(), this.state, clonedSubnet);
        } catch (Throwable e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }
}
