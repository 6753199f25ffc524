/*
 * Wraps a fixed array of service library protocols and answers lookups against it. The two
 * getProtocol overloads scan the array for the first transport or network protocol equal to the
 * argument. protocols(filter) returns an enumeration over the same array that skips the entries
 * the chosen Filter rejects.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.catalogs.content.service.member.NetworkProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;

import java.util.Enumeration;

/**
 * Read-only Service library with lookups and filtered enumeration.
 */
public class ServiceLibrary {
    ServiceLibraryProtocol[] serviceLibraryProtocols;

    // constructors

    public ServiceLibrary(ServiceLibraryProtocol[] serviceLibraryProtocols) {
        // The array is stored as passed, so later writes by the caller to that array show through
        // every lookup.
        this.serviceLibraryProtocols = serviceLibraryProtocols;
    }

    // properties

    public ServiceLibraryProtocol[] getProtocols() {
        // Array clone is shallow: the copy has its own slots but shares the protocol objects.
        return (serviceLibraryProtocols.clone());
    }

    // interface

    public Enumeration protocols(Filter filter) {
        return new ProtocolsEnumeration(filter);
    }

    /**
     * Checks isTransportProtocol before reading getTransportProtocol, and returns the first match
     * in array order, or null when none matches.
     */
    public ServiceLibraryProtocol getProtocol(TransportProtocol transportProtocol) {
        ServiceLibraryProtocol protocol = null;

        for (int i = 0; i < serviceLibraryProtocols.length; i++) {
            ServiceLibraryProtocol aProtocol = serviceLibraryProtocols[i];
            if (aProtocol.isTransportProtocol() &&
                    aProtocol.getTransportProtocol().equals(transportProtocol)) {
                protocol = aProtocol;
                break;
            }
        }

        return protocol;
    }

    /**
     * Network counterpart of the transport lookup, with the same first-match-or-null rule.
     */
    public ServiceLibraryProtocol getProtocol(NetworkProtocol networkProtocol) {
        ServiceLibraryProtocol protocol = null;

        for (int i = 0; i < serviceLibraryProtocols.length; i++) {
            ServiceLibraryProtocol aProtocol = serviceLibraryProtocols[i];
            if (aProtocol.isNetworkProtocol() &&
                    aProtocol.getNetworkProtocol().equals(networkProtocol)) {
                protocol = aProtocol;
                break;
            }
        }

        return protocol;
    }

    public synchronized boolean isEmpty() {
        return serviceLibraryProtocols.length == 0;
    }

    // innerclasses

    private class ProtocolsEnumeration implements Enumeration {

        // member
        private int counter = 0;
        private Filter filter;

        // constructors

        public ProtocolsEnumeration(Filter filter) {
            this.filter = filter;
            // Moves the counter onto the first accepted entry before any call, so hasMoreElements
            // is right from the start.
            findNext();
        }

        // Enumeration implementation

        public boolean hasMoreElements() {
            // findNext never leaves the counter on a rejected entry, so any position short of the
            // end holds an element to return.
            return counter != serviceLibraryProtocols.length;
        }

        public Object nextElement() {
            // Calling this after hasMoreElements is false reads past the array and throws
            // ArrayIndexOutOfBoundsException.
            ServiceLibraryProtocol protocol = serviceLibraryProtocols[counter];
            counter += 1;
            // Example with three entries where only index 1 passes TCP: construction moves the
            // counter from 0 to 1, and this call returns entry 1. The counter then goes to 2, and
            // findNext skips to 3, which ends the enumeration.
            findNext();
            return protocol;
        }

        // helpers

        private void findNext() {
            // possible filters
            if (Filter.ALL_FILTER == filter) {
            } else if (Filter.NETWORK_FILTER == filter) {
                // ALL_FILTER skips nothing, and neither does any Filter other than these
                // constants, because filters are compared by reference.
                while (counter != serviceLibraryProtocols.length &&
                        !serviceLibraryProtocols[counter].isNetworkProtocol()) {
                    counter += 1;
                }
            } else if (Filter.TRANSPORT_FILTER == filter) {
                while (counter != serviceLibraryProtocols.length &&
                        !serviceLibraryProtocols[counter].isTransportProtocol()) {
                    counter += 1;
                }
            } else if (Filter.TCP == filter) {
                while (counter != serviceLibraryProtocols.length &&
                        !serviceLibraryProtocols[counter].isTcpProtocol()) {
                    counter += 1;
                }
            } else if (Filter.UDP == filter) {
                while (counter != serviceLibraryProtocols.length &&
                        !serviceLibraryProtocols[counter].isUdpProtocol()) {
                    counter += 1;
                }
            } else if (Filter.TCP_UDP == filter) {
                // Stops on an entry that is TCP or UDP; only entries that are neither get skipped.
                while (counter != serviceLibraryProtocols.length &&
                        !serviceLibraryProtocols[counter].isTcpProtocol() &&
                        !serviceLibraryProtocols[counter].isUdpProtocol()) {
                    counter += 1;
                }
            }
        }
    }

    // innerclasses

    public static class Filter {
        /**
         * Filters carry no data and are told apart only by object identity in findNext.
         */
        public static final Filter ALL_FILTER = new Filter();
        public static final Filter NETWORK_FILTER = new Filter();
        public static final Filter TRANSPORT_FILTER = new Filter();
        public static final Filter TCP = new Filter();
        public static final Filter UDP = new Filter();
        public static final Filter TCP_UDP = new Filter();
    }
}
