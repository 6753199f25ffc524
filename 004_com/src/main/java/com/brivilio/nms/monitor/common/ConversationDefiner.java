/*
 * Describes a conversation filter as three parts: an internal host, an external host and a
 * protocol definer. Names, comparison strings, equality and hashes are all built from these parts.
 * Every constructor and both host setters stamp the host parts with INTERNAL_HOST or
 * EXTERNAL_HOST, so the role a HostDefiner plays comes from the slot it is stored in. Hosts can be
 * given as definer objects, IP strings, ints or IPAddress values, with optional names, and the
 * protocol is keyed by a service id. getName, getComparisonStr and toString dereference all three
 * parts, so they need every part non-null.
 */
package com.brivilio.nms.monitor.common;

import com.brivilio.nms.common.net.IPAddress;

import org.apache.commons.lang.ClassUtils;

/**
 * Conversation filter definer description
 */
public class ConversationDefiner extends MonitorDefiner {
    /**
     * These parts are null only if a caller passes or sets null; equals and hashCode tolerate
     * that, but getName, getComparisonStr and clone do not.
     */
    private HostDefiner internalHost = null;
    private HostDefiner externalHost = null;
    private ProtocolDefiner protocolDefiner = null;


    /**
     * Only the true case calls initAllOthers, but the flag is passed down either way, so all three
     * parts are built as "all others" parts too.
     */
    public ConversationDefiner(boolean allOthers) {
        if (allOthers) {
            super.initAllOthers();
        }
        this.internalHost = new HostDefiner(allOthers);
        this.externalHost = new HostDefiner(allOthers);
        this.internalHost.setFilterType(FilterType.INTERNAL_HOST);
        this.externalHost.setFilterType(FilterType.EXTERNAL_HOST);
        this.protocolDefiner = new ProtocolDefiner(allOthers);
    }

    /**
     * Stores the given definers themselves, not copies, and overwrites their filter type in place.
     * A HostDefiner shared with another object is therefore re-stamped. A null host throws
     * NullPointerException here, while a null protocol is stored.
     */
    public ConversationDefiner(HostDefiner intarnalHost,
                               HostDefiner externalHost, ProtocolDefiner protocolDefiner) {
        this.internalHost = intarnalHost;
        this.externalHost = externalHost;
        this.internalHost.setFilterType(FilterType.INTERNAL_HOST);
        this.externalHost.setFilterType(FilterType.EXTERNAL_HOST);
        this.protocolDefiner = protocolDefiner;
    }

    /**
     * The address-based constructors differ only in the host form; the protocol is built from the
     * service id alone, or with its name in the named variants.
     */
    public ConversationDefiner(String intarnalIp, String externalIp,
                               int serviceId) {

        this.internalHost = new HostDefiner(intarnalIp);
        this.externalHost = new HostDefiner(externalIp);
        this.internalHost.setFilterType(FilterType.INTERNAL_HOST);
        this.externalHost.setFilterType(FilterType.EXTERNAL_HOST);
        this.protocolDefiner = new ProtocolDefiner(serviceId);
    }

    public ConversationDefiner(String intarnalIp, String internalName,
                               String externalIp, String externalName, int serviceId,
                               String serviceName) {
        this.internalHost = new HostDefiner(intarnalIp, internalName);
        this.externalHost = new HostDefiner(externalIp, externalName);
        this.internalHost.setFilterType(FilterType.INTERNAL_HOST);
        this.externalHost.setFilterType(FilterType.EXTERNAL_HOST);
        this.protocolDefiner = new ProtocolDefiner(serviceId, serviceName);
    }

    public ConversationDefiner(int intarnalIp,
                               int externalIp, int serviceId) {

        this.internalHost = new HostDefiner(intarnalIp);
        this.externalHost = new HostDefiner(externalIp);
        this.internalHost.setFilterType(FilterType.INTERNAL_HOST);
        this.externalHost.setFilterType(FilterType.EXTERNAL_HOST);
        this.protocolDefiner = new ProtocolDefiner(serviceId);
    }


    public ConversationDefiner(IPAddress intarnalIp, IPAddress externalIp,
                               int serviceId) {

        this.internalHost = new HostDefiner(intarnalIp);
        this.externalHost = new HostDefiner(externalIp);
        this.internalHost.setFilterType(FilterType.INTERNAL_HOST);
        this.externalHost.setFilterType(FilterType.EXTERNAL_HOST);
        this.protocolDefiner = new ProtocolDefiner(serviceId);
    }

    public ConversationDefiner(int intarnalIp, String internalName,
                               int externalIp, String externalName, int serviceId,
                               String serviceName) {

        this.internalHost = new HostDefiner(intarnalIp, internalName);
        this.externalHost = new HostDefiner(externalIp, externalName);
        this.internalHost.setFilterType(FilterType.INTERNAL_HOST);
        this.externalHost.setFilterType(FilterType.EXTERNAL_HOST);
        this.protocolDefiner = new ProtocolDefiner(serviceId, serviceName);

    }

    /**
     * Get conversation definer name
     * @return name
     */
    public String getName() {
        // Example: host names "a" and "b" with protocol "http" give "a, b, http".
        return internalHost.getName() + ", " + externalHost.getName() + ", " + protocolDefiner.getName();
    }

    /**
     * Get string representation for filter for comparison purpose mainly
     * @return comparison string
     */
    public String getComparisonStr() {
        // Parts are joined with single spaces in internal, external, protocol order, so swapping
        // the two hosts gives a different string.
        StringBuffer buffer = new StringBuffer("");
        buffer.append(internalHost.getComparisonStr()).append(" ");
        buffer.append(externalHost.getComparisonStr()).append(" ");
        buffer.append(protocolDefiner.getComparisonStr());
        return buffer.toString();
    }

    public String toString() {
        String shortName = ClassUtils.getShortClassName(getClass());
        return shortName + "{" + internalHost + " " + externalHost + " " +
                protocolDefiner + "}";
    }

    public HostDefiner getExternalHost() {
        return externalHost;
    }

    public ProtocolDefiner getProtocolDefiner() {
        return protocolDefiner;
    }

    public HostDefiner getInternalHost() {
        return internalHost;
    }


    public void setExternalHost(HostDefiner externalHost) {
        this.externalHost = externalHost;
        this.externalHost.setFilterType(FilterType.EXTERNAL_HOST);
    }

    public void setInternalHost(HostDefiner internalHost) {
        this.internalHost = internalHost;
        this.internalHost.setFilterType(FilterType.INTERNAL_HOST);
    }

    /**
     * Unlike the host setters, this stamps no filter type.
     */
    public void setProtocolDefiner(ProtocolDefiner protocolDefiner) {
        this.protocolDefiner = protocolDefiner;
    }

    public void setContent(MonitorDefiner definer) {
        // Copies references only, so both objects then share the same part instances. A self-copy
        // or a definer of another class is ignored.
        if (this != definer && definer instanceof ConversationDefiner) {
            ConversationDefiner that = (ConversationDefiner) definer;
            this.allOthers = that.allOthers;
            this.name = that.name;
            this.pathName = that.pathName;
            this.externalHost = that.externalHost;
            this.internalHost = that.internalHost;
            this.protocolDefiner = that.protocolDefiner;

        }
    }

    public Object clone()
            throws CloneNotSupportedException {
        try {
            // An all-others definer is rebuilt fresh rather than copied. Otherwise each part is
            // cloned and passed to the part constructor, which re-stamps the host filter types.
            // Any exception, including one from a null part, is rethrown as
            // CloneNotSupportedException with the same message.
            if (allOthers) {
                return new ConversationDefiner(true);
            } else {
                HostDefiner clonedInternalHost = (HostDefiner) this.internalHost
                        .clone();
                HostDefiner clonedExternalHost = (HostDefiner) this.externalHost
                        .clone();
                ProtocolDefiner clonedProtocolDefiner = (ProtocolDefiner) this.protocolDefiner
                        .clone();
                return new ConversationDefiner(clonedInternalHost, clonedExternalHost, clonedProtocolDefiner);
            }
        } catch (Exception e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    /**
     * Each part is compared null-safely, and the allOthers flag must match too; hashCode uses the
     * same four fields, so equal objects hash alike.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ConversationDefiner) {
            ConversationDefiner that = (ConversationDefiner) other;
            boolean lEquals = true;

            if (this.internalHost == null) {
                lEquals = lEquals && (that.internalHost == null);
            } else {
                lEquals = lEquals && (this.internalHost.equals(that.internalHost));
            }
            if (this.externalHost == null) {
                lEquals = lEquals && (that.externalHost == null);
            } else {
                lEquals = lEquals && (this.externalHost.equals(that.externalHost));
            }
            if (this.protocolDefiner == null) {
                lEquals = lEquals && (that.protocolDefiner == null);
            } else {
                lEquals = lEquals && (this.protocolDefiner.equals(that.protocolDefiner));
            }

            lEquals = lEquals && (this.isAllOthers() == that.isAllOthers());
            return lEquals;
        }

        return false;
    }

    public int hashCode() {
        // Example with all parts null and allOthers false: 17 becomes 629, 23273, 861101,
        // 31860737, then adding 1237 gives 31861974. 1231 and 1237 match Boolean.hashCode for true
        // and false.
        int result = 17;

        result = 37 * result + (internalHost != null ? internalHost.hashCode()
                : 0);
        result = 37 * result + (externalHost != null ? externalHost.hashCode()
                : 0);
        result = 37 * result + (protocolDefiner != null ? protocolDefiner.hashCode()
                : 0);
        result = 37 * result + (allOthers ? 1231 : 1237);
        return result;
    }



}
