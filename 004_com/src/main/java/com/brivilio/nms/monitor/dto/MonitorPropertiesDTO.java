/*
 * Holds a client host address and bases equality and hashing on that one field alone, with two
 * null addresses counting as equal.
 */
package com.brivilio.nms.monitor.dto;

import java.io.Serializable;

public class MonitorPropertiesDTO implements Serializable
{
    private String clientHostAddress = null;

    public String getClientHostAddress()
    {
        return clientHostAddress;
    }

    public void setClientHostAddress(String clientHostAddress)
    {
        this.clientHostAddress = clientHostAddress;
    }

    @Override
    public int hashCode()
    {
        final int PRIME = 31;
        int result = 1;
        // With a null address the hash is 31 * 1 + 0 = 31; otherwise it is 31 plus the string's
        // hash, wrapping on int overflow.
        result = PRIME * result + ((clientHostAddress == null) ? 0 : clientHostAddress.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires the exact same runtime class, so an instance never equals a subclass instance,
        // even with the same address.
        if (getClass() != obj.getClass()) return false;

        MonitorPropertiesDTO other = (MonitorPropertiesDTO) obj;
        if (clientHostAddress == null)
        {
            if (other.clientHostAddress != null) return false;
        }
        else if (!clientHostAddress.equals(other.clientHostAddress)) return false;
        return true;       
    }    
}
