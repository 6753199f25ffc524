/*
 * Holds an immutable server of a VLAN-redirection entry: an address, a VLAN id, a local id and an
 * edit state, with a StatableObjId built from the id and state. Each state transition returns a
 * new instance that keeps every other field. equals and hashCode use only the VLAN id and the
 * address. So two servers with the same address on VLAN 10, one NEW and one DIRTY with different
 * ids, compare equal.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class VlanCocServer implements StatableI
{
    private final StatableObjId statableObjId;
    private final int localId;
    private final State state;
    private final AddressI address;
    private final int vlanId;


    public  static final int MAX_TRACKING_INTERVAL_TIMEOUT = 3600;
    /**
     * 4095 is the largest value a 12-bit 802.1Q VLAN id field can hold.
     */
    public static final int MAX_VLAN_ID = 4095;

    /**
     * Throws NullPointerException when state or address is null. The other arguments are stored as
     * given.
     */
    public VlanCocServer(int id, int localId, State state, AddressI address,int vlanId)
    {
        if(state == null)
        {
            throw new NullPointerException("state");
        }
        if(address == null)
        {
            throw new NullPointerException("address");
        }
        this.state = state;
        this.address = address;
        this.vlanId = vlanId;
        this.localId = localId;
        statableObjId = new StatableObjId(id,state,CmsObjType.CATALOG_ENTRY);
    }

    public AddressI getAddress()
    {
        return address;
    }

    public int getId()
    {
        return statableObjId.getId();
    }

    public StatableObjId getStatableObjId()
    {
        return statableObjId;
    }

    public StatableI toDirty()
    {
        return new VlanCocServer(statableObjId.getId(), localId, state.toDirty(), address, vlanId);
    }

    public State getState()
    {
        return state;
    }

    public StatableI toDeleted()
    {
        State state = this.state.toDeleted();
        return new VlanCocServer(statableObjId.getId(),localId,state, address,vlanId);
    }

    public StatableI asClean()
    {
        return new VlanCocServer(statableObjId.getId(),localId,State.CLEAN, address,vlanId);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof VlanCocServer)) return false;

        final VlanCocServer cocServer = (VlanCocServer)o;

        // The VLAN id is compared first, then the address. id, localId and state take no part.
        if (vlanId != cocServer.vlanId) return false;
        if (address != null ? !address.equals(cocServer.address) : cocServer.address != null) return false;

        return true;
    }

    public int getVlanId()
    {
        return vlanId;
    }

    public int getLocalId()
    {
        return localId;
    }

    /**
     * Hashes the same fields equals compares: VLAN id and address.
     */
    @Override
    public int hashCode()
    {
        int result = vlanId;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }
}
