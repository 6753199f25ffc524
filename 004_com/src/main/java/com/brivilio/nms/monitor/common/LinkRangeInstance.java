/*
 * Extends a link instance with a second endpoint B, giving a range from the inherited first ID to
 * instanceB. Endpoint A keeps all of LinkInstance's behavior, including lazy host-name resolution,
 * while B is always given as an ID or an IP string. The B accessors mirror the inherited A
 * accessors, and equals and hashCode combine both endpoints with the instance type.
 */
package com.brivilio.nms.monitor.common;

import com.brivilio.nms.common.net.IPAddress;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.ObjectUtils;

public class LinkRangeInstance extends LinkInstance {
    protected InstanceID instanceB;

    public LinkRangeInstance(InstanceType instanceType, InstanceID value, InstanceID valueB) {
        super(instanceType, value);
        this.instanceB = valueB;
    }

    public LinkRangeInstance(InstanceType instanceType, String ip, String ipB) {
        super(instanceType, ip);
        // Unlike the first address, ipB is always parsed as an IP address, with no host-name
        // fallback.
        this.instanceB = instanceIdValueOf(ipB);
    }

    @Override
    public String getComparisonStr() {
    	// Produces the type letter followed by both keys joined by a comma, for example "V" + key1
    	// of A + "," + key1 of B. Endpoint A is read through getInstanceId, so it may be resolved
    	// at this point.
    	StringBuffer buffer = new StringBuffer("")
    		.append((getInstanceType() == InstanceType.PIPE)?"P":"V")
    		.append(getInstanceId().getKey1())
    		.append(",")
    		.append(getInstanceIdB().getKey1());
    	return buffer.toString();
    }

    public InstanceID getInstanceIdB() {
        return this.instanceB;
    }

    public InstanceValueType getInstanceValueTypeB() {
        InstanceValueType result = null;
        // Applies the same type-to-kind mapping as getInstanceValueType, but to B; instanceB must
        // be non-null.
        InstanceID.Type type = this.instanceB.getInstanceIdType();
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
     * @return <b>IP address B</b> as string      
     */
    public String getIpB() {
        // The check uses B's own value type, so B is read according to its own type.
        if (getInstanceValueTypeB() == InstanceValueType.IP) {
        	IPAddress ipAddress = ((HostListInstanceID)instanceB).getIPAddress();
            // B is printed in its own address type, with false as the second argument for both
            // IPv4 and IPv6.
            return ipAddress.toString(ipAddress.getIPAddressType(), false);
        }
        return null;
    }     
    
    /**
     * @return <b>host entry ID b</b>
     */
    public int getHostEntryIdB() {
        if (getInstanceValueTypeB() == InstanceValueType.HOST_ENTRY) {
            return ((HostGroupInstanceID)this.instanceB).getCatalogId();
        }
        return 0;
    }
    
    /**
     * @return <b>subscriber ID b</b>
     */
    public InstanceID getSubscriberIdB() {
        if (getInstanceValueTypeB() == InstanceValueType.SUBSCRIBER) {
            return this.instanceB;
        }
        return null;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            // The new range is built through the ID constructor with the same ID objects, so
            // valueChanged is true and no host name is carried over.
            return new LinkRangeInstance(this.instanceType, this.instanceId, this.instanceB);
        } catch (Exception e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        String shortName = ClassUtils.getShortClassName(getClass());
        // A non-IP endpoint is shown by its host-entry ID, which is 0 for a subscriber endpoint.
        return shortName + "{" + ((this.instanceType == InstanceType.PIPE)?"Pipe":"VC") + " Instance " + ((super.getInstanceValueType() == InstanceValueType.IP)?("IPa=" + getIp()):("IDa=" + getHostEntryId())) + " " + ((getInstanceValueTypeB() == InstanceValueType.IP)?("IPb=" + getIpB()):("IDb=" + getHostEntryIdB())) + "}";
    }

    @Override
    public boolean equals(Object other) {
    	if (this == other) {
    		return true;
    	} else if (other instanceof LinkRangeInstance) {
    		LinkRangeInstance that = (LinkRangeInstance)other;
    		boolean lEquals = true;
        	if (this.instanceType == null) {
        		lEquals &= (that.instanceType == null);
        	} else {
        		lEquals &= this.instanceType.equals(that.instanceType);
        	}
        	// Going through the getters means an unresolved A endpoint on either side may be
        	// resolved during comparison.
        	lEquals &= ObjectUtils.equals(this.getInstanceId(), that.getInstanceId());
        	lEquals &= ObjectUtils.equals(this.getInstanceIdB(), that.getInstanceIdB());
        	// The derived checks re-read the same IDs in other forms; host-entry IDs, value kinds
        	// and IP strings must all agree as well.
        	lEquals &= this.getHostEntryId() == that.getHostEntryId();
        	lEquals &= this.getHostEntryIdB() == that.getHostEntryIdB();
        	lEquals &= this.getInstanceValueType() == that.getInstanceValueType();
        	lEquals &= this.getInstanceValueTypeB() == that.getInstanceValueTypeB();
        	lEquals &= ObjectUtils.equals(this.getIp(), that.getIp());
        	lEquals &= ObjectUtils.equals(this.getIpB(), that.getIpB());
        	return lEquals;
    	}
        return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 37*result + ((this.instanceType != null) ? this.instanceType.hashCode() : 0);
        // Both IDs must be non-null here; A is read through its getter, so hashing may trigger
        // resolution.
        result = 37*result + this.getInstanceId().hashCode();
        result = 37*result + this.getInstanceIdB().hashCode();
        return result;
    }
}
