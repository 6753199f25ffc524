/*
 * Describes a library protocol entry with an id, name, description, optional network and transport
 * protocols and a list of port ranges. The kind of protocol is derived from which of these are
 * set: a null transport marks a network protocol, and a transport with no port ranges marks a
 * transport protocol. NAME_ORDER sorts entries by name ignoring case.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.common.address.PortRange;

import java.util.Arrays;
import java.util.Comparator;

public final class ServiceLibraryProtocol {
    
    public ServiceLibraryProtocol(final int id,
                                  final String name,
                                  final NetworkProtocol networkProtocol,
                                  final TransportProtocol transportProtocol,
                                  final PortRange[] portRanges,
                                  final String description)
    {
        this.id = id;
        this.name = name;
        this.networkProtocol = networkProtocol;
        this.transportProtocol = transportProtocol;
        // Null port ranges are rejected so the length check in isTransportProtocol cannot fail; an
        // empty array is allowed and means no ranges.
        if(portRanges == null) {
            throw new NullPointerException("portRanges");
        }
        // The caller's array is stored and returned as is, without a copy.
        this.portRanges = portRanges;
        this.description = description;
    }

    //---------------------------------------------------------------------------------------------    
    
    public String getDescription() {
        return description;
    }

    //---------------------------------------------------------------------------------------------    
    
    public int getId() {
        return id;
    }

    //---------------------------------------------------------------------------------------------

    public String getName() {
        return name;
    }

    //---------------------------------------------------------------------------------------------

    public NetworkProtocol getNetworkProtocol() {
        return networkProtocol;
    }

    //---------------------------------------------------------------------------------------------

    public TransportProtocol getTransportProtocol() {
        return transportProtocol;
    }
    
    //---------------------------------------------------------------------------------------------
    
    public boolean isNetworkProtocol() {
        // Only the transport field is checked; the network protocol and port ranges play no part.
        return transportProtocol == null;
    }

    //---------------------------------------------------------------------------------------------
    
    public boolean isTransportProtocol() {
        // An entry with a transport and at least one port range, such as TCP with one range, is
        // neither a network nor a transport protocol by these two tests.
        return transportProtocol != null && portRanges.length == 0;
    }

    //---------------------------------------------------------------------------------------------

    public PortRange[] getPortRanges() {
        return portRanges;
    }

    //---------------------------------------------------------------------------------------------

    public String toString() 
    {
        return "ServiceLibraryProtocol{" + "description='" + description + '\'' +
                ", id=" + id +
                ", networkProtocol=" + networkProtocol +
                ", transportProtocol=" + transportProtocol +
                ", name='" + name + '\'' +
                ", portRanges=" + (portRanges == null ? null : Arrays.asList(portRanges)) +
                '}';
    }
    
    //---------------------------------------------------------------------------------------------

    public boolean isTcpProtocol() {
        TransportProtocol transportProtocol = getTransportProtocol();
        // Called on the TCP constant, so a null transport gives false instead of an exception;
        // equality is by protocol number, so any instance numbered 6 counts.
        return TransportProtocol.TCP.equals(transportProtocol);
    }

    //---------------------------------------------------------------------------------------------

    public boolean isUdpProtocol() {
        TransportProtocol transportProtocol = getTransportProtocol();
        // Works like isTcpProtocol, matching protocol number 17.
        return TransportProtocol.UDP.equals(transportProtocol);
    }

    //---------------------------------------------------------------------------------------------

    public static final Comparator NAME_ORDER =
            new ServiceLibraryProtocolComparator();

    //---------------------------------------------------------------------------------------------
    
    private final int                     id;
    private final NetworkProtocol         networkProtocol;
    private final TransportProtocol       transportProtocol;
    private final String 		  name;
    private final String 		  description;
    
    private final PortRange[]             portRanges;

    //---------------------------------------------------------------------------------------------

    private static class ServiceLibraryProtocolComparator implements Comparator {

        // Compare by name.
        public int compare(final Object o1, final Object o2) {
            // Both arguments must be ServiceLibraryProtocol instances, or the casts throw
            // ClassCastException.
            final ServiceLibraryProtocol serviceLibraryProtocol1 =
                    (ServiceLibraryProtocol)o1;
            final ServiceLibraryProtocol serviceLibraryProtocol2 =
                    (ServiceLibraryProtocol)o2;
            final String name1 = serviceLibraryProtocol1.getName();
            final String name2 = serviceLibraryProtocol2.getName();
            // Case is ignored, so "ftp" sorts before "HTTP"; a null name makes the comparison
            // throw.
            return String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
        }

    }

}
