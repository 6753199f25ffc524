/*
 * Identifies a data mediator by name and network address. It can be built directly from the two
 * strings, or from an external DM entity's name and netaddr.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.configuration.management.datamediation.ejb.ExternalDMEntity;

import java.util.Objects;

public class ETLGroupDM {

    public final String name;
    public final String netaddress;

    public ETLGroupDM(final ExternalDMEntity externalDM) {
        this(externalDM.getName(), externalDM.getNetaddr());
    }

    public ETLGroupDM(final String name, final String netaddress) {
        this.name = name;
        this.netaddress = netaddress;
    }

    /**
     * Equality and hash use only netaddress. Two instances with different names but the same
     * address are equal, and two null addresses also compare equal.
     */
    @Override
    public boolean equals(final Object other) {
        boolean isEqual = false;
        if (other instanceof ETLGroupDM) {
            final ETLGroupDM that = (ETLGroupDM) other;
            isEqual = Objects.equals(this.netaddress, that.netaddress);
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        return Objects.hash(netaddress);
    }

    @Override
    public String toString() {
        return String.format("[Name: %s, Netaddress: %s]", name, netaddress);
    }

}
