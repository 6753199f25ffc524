/*
 * Records which optional features a device supports: remote registration and snapshot, MAC
 * addresses and manageable interfaces in the host catalog, source ports in the service catalog,
 * and half duplex in the QoS catalog. It also holds an integer topic support mask. Nothing here
 * derives a flag from the mask or the reverse, so a caller that fills one must fill the other
 * itself.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

public class SupportTopicDTO implements Serializable {
    /**
     * The flags are Boolean wrappers, so each can be null when unset, and unboxing a null one in a
     * condition throws NullPointerException. Because they are wrappers, their getters use the get
     * prefix, as in getIsRemoteRegistrationSupported, which JavaBeans introspection expects for
     * non-primitive Boolean properties.
     */
    private Boolean isRemoteRegistrationSupported;
    private Boolean isRemoteSnapshotSupported;
    private Boolean areMacAddressesAllowedInHostCatalog;
    private Boolean areIfcsManageableInHostCatalog;
    private Boolean areSrcPortsAllowedInServiceCatalog;
    private Boolean isHalfDuplexAllowedInQosCatalog;
    /**
     * The mask is kept as an Integer and printed as a plain decimal number, and this class never
     * decodes its bits.
     */
    private Integer topicSupportMask;


    public Boolean getAreIfcsManageableInHostCatalog() {
        return areIfcsManageableInHostCatalog;
    }

    public Boolean getAreMacAddressesAllowedInHostCatalog() {
        return areMacAddressesAllowedInHostCatalog;
    }

    public Boolean getAreSrcPortsAllowedInServiceCatalog() {
        return areSrcPortsAllowedInServiceCatalog;
    }

    public Boolean getIsHalfDuplexAllowedInQosCatalog() {
        return isHalfDuplexAllowedInQosCatalog;
    }

    public Boolean getIsRemoteRegistrationSupported() {
        return isRemoteRegistrationSupported;
    }

    public Boolean getIsRemoteSnapshotSupported() {
        return isRemoteSnapshotSupported;
    }

    public Integer getTopicSupportMask() {
		return topicSupportMask;
	}

	public void setAreIfcsManageableInHostCatalog(
            Boolean areIfcsManageableInHostCatalog) {
        this.areIfcsManageableInHostCatalog = areIfcsManageableInHostCatalog;
    }

    public void setAreMacAddressesAllowedInHostCatalog(
            Boolean areMacAddressesAllowedInHostCatalog) {
        this.areMacAddressesAllowedInHostCatalog = areMacAddressesAllowedInHostCatalog;
    }

    public void setAreSrcPortsAllowedInServiceCatalog(
            Boolean areSrcPortsAllowedInServiceCatalog) {
        this.areSrcPortsAllowedInServiceCatalog = areSrcPortsAllowedInServiceCatalog;
    }

    public void setIsHalfDuplexAllowedInQosCatalog(
            Boolean isHalfDuplexAllowedInQosCatalog) {
        this.isHalfDuplexAllowedInQosCatalog = isHalfDuplexAllowedInQosCatalog;
    }

    public void setIsRemoteRegistrationSupported(
            Boolean isRemoteRegistrationSupported) {
        this.isRemoteRegistrationSupported = isRemoteRegistrationSupported;
    }

    public void setIsRemoteSnapshotSupported(
            Boolean isRemoteSnapshotSupported) {
        this.isRemoteSnapshotSupported = isRemoteSnapshotSupported;
    }

    public void setTopicSupportMask(Integer topicSupportMask) {
		this.topicSupportMask = topicSupportMask;
	}

	/**
	 * Prints one line of space-separated name=value pairs in field order, where unset values
	 * appear as null.
	 */
	public String toString() {
        StringBuffer sb = new StringBuffer("{");
        sb.append("isRemoteRegistrationSupported="+getIsRemoteRegistrationSupported()+" ");
        sb.append("isRemoteSnapshotSupported="+getIsRemoteSnapshotSupported()+" ");
        sb.append("areMacAddressesAllowedInHostCatalog="+getAreMacAddressesAllowedInHostCatalog()+" ");
        sb.append("areIfcsManageableInHostCatalog="+getAreIfcsManageableInHostCatalog()+" ");
        sb.append("areSrcPortsAllowedInServiceCatalog="+getAreSrcPortsAllowedInServiceCatalog()+" ");
        sb.append("isHalfDuplexAllowedInQosCatalog="+getIsHalfDuplexAllowedInQosCatalog()+" ");
        sb.append("topicSupportMask="+getTopicSupportMask()+" ");
        sb.append('}');

        return sb.toString();
    }
}
