/*
 * Describes one pipe or VC link instance, identified either by an InstanceID or by a host name
 * that is resolved to an IP-based ID on first use. The constructors choose between the two forms:
 * a given ID or IP string sets valueChanged, while a plain host name leaves instanceId null and
 * valueChanged false until getInstanceId looks it up in the DNS name cache. The accessors classify
 * the ID by its InstanceID.Type as IP, host entry or subscriber, and return the matching value.
 * Equality, hashing and cloning all work on the type, ID, host name and resolution flag together.
 */
package com.brivilio.nms.monitor.common;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.namecache.NameCache;
import com.brivilio.nms.common.namecache.NameCacheException;
import com.brivilio.nms.common.namecache.NameCacheFactory;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.dns.DNSLocator;

import java.io.Serializable;
import java.util.Collection;

import org.apache.commons.lang.ClassUtils;

public class LinkInstance implements Cloneable, Serializable, Comparison {
    private static final long serialVersionUID = 3659798038938398887L;
    public static final int SMF_MIN_VALUE = 0x100000;
    public static final int SMF_MAX_VALUE = 0xFFFFFF;
    /**
     * Never null after a public constructor, since each one rejects a null type; it picks
     * PIPE_TEMPLATE_LIST or VC_TEMPLATE_LIST when an IP string is turned into an ID.
     */
    protected InstanceType instanceType = null;
    /**
     * Null while a host name is still unresolved; getInstanceId fills it lazily, so code that
     * reads the field directly must allow for null.
     */
    protected InstanceID instanceId;
    /**
     * positive flag to identify if the #instanceId object has been changed 
     */
    protected boolean valueChanged = false;
    /**
     * host name to resolve into #instanceId when no ip address was given
     */
    protected String hostAddress = null;
    protected int value = 0;
    
    protected LinkInstance() {
    }

    /**
     * Composes an instance from a primary ID
     * @param instanceType
     * @param value
     */
    public LinkInstance(InstanceType instanceType, InstanceID value) {
        if (instanceType == null) {
            throw new IllegalArgumentException("The InstanceType cannot be null");
        }
        this.instanceType = instanceType;
        this.instanceId = value;
        this.valueChanged = true;
    }

    /**
     * Composes an instance from ip address as string or host name
     * @param instanceType
     * @param address can be ip address as string or host name
     */
    public LinkInstance(InstanceType instanceType, String address) {
        if (instanceType == null) {
            throw new IllegalArgumentException("The InstanceType cannot be null");
        }
        this.instanceType = instanceType;
        // An IP string becomes an ID at once; anything else is kept as a host name with instanceId
        // null and valueChanged false, which tells getInstanceId to resolve it later.
        if (NetAddr.isIpAddress(address)) {
            this.instanceId = instanceIdValueOf(address);
            valueChanged = true;
        } else {
            this.hostAddress = address;
        }
    }

    /**
     * @param instanceType
     * @param value is primary
     * @param hostAddress can be ip address as string or host name
     */
    public LinkInstance(InstanceType instanceType, InstanceID value, String hostAddress) {
        if (instanceType == null) {
            throw new IllegalArgumentException("The InstanceType cannot be null");
        }
        this.instanceType = instanceType;
        this.instanceId = value;
        // Because valueChanged is set here, getInstanceId never consults DNS for this instance;
        // the host name is kept only for comparison, hashing and display.
        this.valueChanged = true;
        if (!NetAddr.isIpAddress(hostAddress)) {
            this.hostAddress = hostAddress;
        }
    }

    
    @Override
    public String getComparisonStr() {
    	// Builds a key from a type letter and the ID's key1, or the raw host name when resolution
    	// failed; for example an unresolved PIPE host "gw1" yields "Pgw1". Calling getInstanceId
    	// here may trigger a DNS lookup first.
    	StringBuffer buffer = new StringBuffer("")
    		.append((getInstanceType() == InstanceType.PIPE)?"P":"V")
    		.append((getInstanceId() != null)?getInstanceId().getKey1():this.hostAddress);
    	return buffer.toString();
    }

    public InstanceType getInstanceType() {
        return this.instanceType;
    }

    /**
     * @return #InstanceID entry
     */
    public InstanceID getInstanceId() {
        // Resolution runs only while the instance still holds an unresolved host name; after
        // success valueChanged is true and later calls return the cached ID. On an empty result or
        // a NameCacheException the ID stays null and the next call tries again.
        if (!this.valueChanged && this.hostAddress != null) {
            try {
                NameCache<String, String> dnsCache = NameCacheFactory.getInstance().getCache(DNSLocator.class);
                Collection<?extends Object> hostIps = dnsCache.getIds(this.hostAddress);
                if (hostIps != null && !hostIps.isEmpty()) {
                    // Only the first address returned for the host is used; it is wrapped as a
                    // template-list ID of the matching pipe or VC type.
                    this.instanceId = instanceIdValueOf((String)hostIps.iterator().next());
                    // Setting the flag changes hashCode and equals, because both include
                    // valueChanged and instanceId, so an instance should not be resolved while it
                    // sits in a hashed collection.
                    this.valueChanged = true;
                }
            } catch (NameCacheException e) {
                LogUtils.error(getClass(), "Exception when trying to get host ip out of host name", e);
            }
        }
        return this.instanceId;
    }
    
    public void setInstanceId(InstanceID instanceId) {
        this.instanceId = instanceId;
        // Marking the value as changed also stops any later host-name lookup from overwriting this
        // ID.
        this.valueChanged = true;
    }
    
    public boolean isIp() {
        return (this.hostAddress != null) || this.instanceId.getInstanceIdType().equals(InstanceID.Type.PIPE_TEMPLATE_LIST) || this.instanceId.getInstanceIdType().equals(InstanceID.Type.VC_TEMPLATE_LIST);
    }

    /**
     * Maps the ID type to a value kind: either template-list type gives IP, either template-group
     * type gives HOST_ENTRY, and every other type falls through to SUBSCRIBER. The ID must be
     * non-null here.
     */
    public InstanceValueType getInstanceValueType() {
        InstanceValueType result = null;
        InstanceID.Type type = this.instanceId.getInstanceIdType();
        switch (type) {
        case PIPE_TEMPLATE_LIST:
        case VC_TEMPLATE_LIST:
            result = InstanceValueType.IP;
            break;
        case PIPE_TEMPLATE_GROUP:
        case VC_TEMPLATE_GROUP:
            result = InstanceValueType.HOST_ENTRY;
            break;
        default:
            result = InstanceValueType.SUBSCRIBER;
            break;
        }
        return result;
    }
 
    /**
     * @return <b>IP address</b> as string      
     */
    public String getIp() {
        String result = null;
        // The cast is valid because the IP kind is only reported for template-list types, which
        // instanceIdValueOf builds as HostListInstanceID.
        if (getInstanceValueType() == InstanceValueType.IP) {
        	IPAddress ipAddress = ((HostListInstanceID)this.instanceId).getIPAddress();
            switch (ipAddress.getIPAddressType()) {
            case IPV4:
            // IPv4-mapped IPv6 addresses are printed in IPv4 form, so they read the same as plain
            // IPv4; any other address type leaves the result null.
            case IPV4_MAPPED_IPV6:
                result = ipAddress.toString(IPAddress.IPAddressType.IPV4, false);
                break;
            case IPV6:
                result = ipAddress.toString(IPAddress.IPAddressType.IPV6, true);
                break;
            default:
                break;
            }
        }
        return result;
    }     
    
    /**
     * @return <b>host entry ID</b>
     */
    public int getHostEntryId() {
        if (getInstanceValueType() == InstanceValueType.HOST_ENTRY) {
            return ((HostGroupInstanceID)this.instanceId).getCatalogId();
        }
        // Zero stands for "not a host entry", so callers cannot tell it apart from a real catalog
        // ID of 0.
        return 0;
    }
    
    /**
     * @return <b>subscriber ID</b>
     */
    public InstanceID getSubscriberId() {
        if (getInstanceValueType() == InstanceValueType.SUBSCRIBER) {
            return this.instanceId;
        }
        return null;
    }
    
    protected InstanceID instanceIdValueOf(String hostAddress) {
        return new HostListInstanceID(this.instanceType.equals(InstanceType.PIPE)?InstanceID.Type.PIPE_TEMPLATE_LIST:InstanceID.Type.VC_TEMPLATE_LIST, new IPAddress(hostAddress));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy shares no ID object with this one, so later changes to either instance's ID
        // leave the other alone.
        String hostAddressA = null;
        if (this.hostAddress != null) {
            hostAddressA = new String(this.hostAddress);
        }
        LinkInstance clonedInstance = new LinkInstance();        
        clonedInstance.instanceType = this.instanceType;
        clonedInstance.hostAddress = hostAddressA;
        clonedInstance.valueChanged = this.valueChanged;
        // instanceId is null for an unresolved host name and is copied as null.
        clonedInstance.instanceId = (this.instanceId == null)?null:(InstanceID)this.instanceId.clone();
        return clonedInstance;
    }
    
    @Override
    public String toString() {
        String shortName = ClassUtils.getShortClassName(getClass());
        StringBuilder sb = new StringBuilder();
        sb.append(shortName + "{");
        sb.append((this.instanceType == InstanceType.PIPE)?"Pipe":"VC");
        sb.append(" Instance ");
        // The unresolved-host test comes first and short-circuits, so getInstanceValueType is
        // never called while instanceId is null; toString reads fields directly and so never
        // starts a DNS lookup.
        if ((!this.valueChanged && this.hostAddress != null) || getInstanceValueType() == InstanceValueType.IP) {
            sb.append("IP=");
            sb.append((!this.valueChanged && this.hostAddress != null)?this.hostAddress:getIp());
        } else if (getInstanceValueType() == InstanceValueType.HOST_ENTRY) {
            sb.append("HID=");
            sb.append(getHostEntryId());
        } else if (getInstanceValueType() == InstanceValueType.SUBSCRIBER) {
            sb.append("SID=");
            sb.append(getSubscriberId());
        }
        sb.append("}");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // All four fields are included, so a resolved and an unresolved instance for the same host
        // hash and compare as different.
        result = prime * result + ((this.hostAddress == null) ? 0 : this.hostAddress.hashCode());
        result = prime * result + ((this.instanceId == null) ? 0 : this.instanceId.hashCode());
        result = prime * result + ((this.instanceType == null) ? 0 : this.instanceType.hashCode());
        result = prime * result + (this.valueChanged ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LinkInstance other = (LinkInstance) obj;
        if (this.hostAddress == null) {
            if (other.hostAddress != null)
                return false;
        } else if (!this.hostAddress.equals(other.hostAddress))
            return false;
        if (this.instanceId == null) {
            if (other.instanceId != null)
                return false;
        } else if (!this.instanceId.equals(other.instanceId))
            return false;
        if (this.instanceType == null) {
            if (other.instanceType != null)
                return false;
        } else if (!this.instanceType.equals(other.instanceType))
            return false;
        if (this.valueChanged != other.valueChanged)
            return false;
        return true;
    }
    
    /**
     * @deprecated use {@link #getHostEntryId()}  or {@link #getSubscriberId()}
     */
    @Deprecated
    public int getValue() {
        return this.value;
    }
}
