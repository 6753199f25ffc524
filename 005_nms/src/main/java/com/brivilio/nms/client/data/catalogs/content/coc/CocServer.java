/*
 * Describes one server of a redirection entry: its address and port, a local id, and optional
 * portal protocol and IPv4/IPv6 values. Instances are built once and change only by copy: toDirty,
 * toDeleted and asClean each pass every field to the eight-argument constructor with a new state.
 * Equality and hashing look only at address, port, protocol and the two IP values, so servers with
 * different ids, local ids or states can compare equal.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class CocServer implements StatableI {

    private final StatableObjId statableObjId;
    private final State state;
    private final AddressI address;
    private final int port;
    private final int localId;
    /**
     * Defaults to "HTTP" when the five-argument constructor is used; the longer constructor
     * overwrites it, even with null.
     */
    private String portalRedirProtocol = "HTTP";
    private Integer ipv4Addr = null;
    private String ipv6Addr = null;


    /**
     * Rejects a null state or address with a NullPointerException naming the argument; the port is
     * stored without any range check.
     */
    public CocServer(int id, int localId, State state, AddressI address, int port) {

        if (state == null) {
            throw new NullPointerException("state");
        }

        if (address == null) {
            throw new NullPointerException("address");
        }
        this.state = state;
        this.address = address;
        this.port = port;
        this.localId = localId;
        statableObjId = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
    }

    public CocServer(int id, int localId, State state, AddressI address, int port,
                     String portalRedirProtocol, Integer ipv4Addr, String ipv6Addr) {
        // Delegating first runs the null checks, then replaces the defaulted optional fields.
        this(id, localId, state, address, port);
        this.portalRedirProtocol = portalRedirProtocol;
        this.ipv4Addr = ipv4Addr;
        this.ipv6Addr = ipv6Addr;
    }

    public AddressI getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public int getId() {
        return statableObjId.getId();
    }


    public int getLocalId() {
        return localId;
    }

    public StatableObjId getStatableObjId() {
        return statableObjId;
    }

    /**
     * The id is taken back out of statableObjId so the copy keeps the same numeric id.
     */
    public StatableI toDirty() {
        return new CocServer(statableObjId.getId(), localId, state.toDirty(), address, port,
                portalRedirProtocol, ipv4Addr, ipv6Addr);
    }

    public State getState() {
        return state;
    }

    public StatableI toDeleted() {
        State state = this.state.toDeleted();
        return new CocServer(statableObjId.getId(), localId, state, address, port,
                portalRedirProtocol, ipv4Addr, ipv6Addr);
    }

    public StatableI asClean() {
        return new CocServer(statableObjId.getId(), localId, State.CLEAN, address, port,
                portalRedirProtocol, ipv4Addr, ipv6Addr);
    }

    /**
     * Compares port, address, portal protocol, IPv4 and IPv6 values, treating two nulls as equal;
     * id, localId and state are not compared, so a dirty copy equals its clean original.
     */
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof CocServer)) {
            return false;
        }

        CocServer cocServer = (CocServer) o;

        if (port != cocServer.port) {
            return false;
        }

        // The constructor already rejects a null address, so in practice only the equals call runs
        // here.
        if (address != null ? !address.equals(cocServer.address) : cocServer.address != null) {
            return false;
        }

        if (portalRedirProtocol != null ? !portalRedirProtocol.equals(cocServer.portalRedirProtocol) : cocServer.portalRedirProtocol != null) {
            return false;
        }

        if (ipv4Addr != null ? !ipv4Addr.equals(cocServer.ipv4Addr) : cocServer.ipv4Addr != null) {
            return false;
        }

        if (ipv6Addr != null ? !ipv6Addr.equals(cocServer.ipv6Addr) : cocServer.ipv6Addr != null) {
            return false;
        }

        return true;
    }

    public String getPortalRedirProtocol() {
        return portalRedirProtocol;
    }

    public Integer getIpv4Addr() {
        return ipv4Addr;
    }

    public String getIpv6Addr() {
        return ipv6Addr;
    }

    /**
     * The hash comes from the fields that equals compares, so servers that are equal hash alike
     * whatever their ids or states.
     */
    public int hashCode() {
        int result = address != null ? address.hashCode() : 0;
        result = 31 * result + port;
        result = 31 * result + (portalRedirProtocol != null ? portalRedirProtocol.hashCode() : 0);
        result = 31 * result + (ipv4Addr != null ? ipv4Addr.hashCode() : 0);
        result = 31 * result + (ipv6Addr != null ? ipv6Addr.hashCode() : 0);
        return result;
    }
}
