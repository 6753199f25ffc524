/*
 * Describes an integrated-service-server filter by a global id, a local id, the inherited name and
 * path, a redirect address held as text, and an integratedServiceId. The integer ids start at the
 * UNDEFINED sentinel, and redirectTraffic starts as an empty string. Constructors that take a
 * numeric redirect address turn it into text through NetAddr.toIpv4Addr, while the name-and-path
 * constructors chain through the localId one. compareTo orders definers by path, name and
 * getComparisonStr, while hashCode and equals look only at the ids, name, path and allOthers.
 */
package com.brivilio.nms.monitor.common;

import com.brivilio.nms.common.net.NetAddr;

import org.apache.commons.lang.ClassUtils;

/**
 * This class inherits from FilterDefiner and used for monitored IntegratedSrvServer information
 * such as: id,localId and name of the monitored IntegragedSrvServer filter.
 */
public class IntegratedSrvServerDefiner extends FilterDefiner {

    static public final int UNDEFINED = -1;

    int id = UNDEFINED;
    int localId = UNDEFINED;
    /**
     * Stays empty until a non-zero numeric redirect address is passed to a constructor or
     * setRedirectTraffic is called.
     */
    String redirectTraffic = "";
    int integratedServiceId = UNDEFINED;

    public IntegratedSrvServerDefiner(boolean allOthers) {
        if (allOthers)
            super.initAllOthers();
    }

    public IntegratedSrvServerDefiner(int localId) {
        this.localId = localId;
    }

    public IntegratedSrvServerDefiner(int localId, int redirectTraffic) {
        this.localId = localId;
        // A zero address is treated as absent and leaves redirectTraffic empty instead of being
        // converted.
        if (redirectTraffic != 0)
            this.redirectTraffic = NetAddr.toIpv4Addr(redirectTraffic);
    }

    public IntegratedSrvServerDefiner(int localId, int redirectTraffic, int integratedServiceId) {
        this.localId = localId;
        if (redirectTraffic != 0)
            this.redirectTraffic = NetAddr.toIpv4Addr(redirectTraffic);
        // Of the constructors, only this one sets integratedServiceId; all the others leave it at
        // UNDEFINED.
        this.integratedServiceId = integratedServiceId;
    }

    public IntegratedSrvServerDefiner(int id, boolean isLocalId) {
        // Only the chosen field is set, so new IntegratedSrvServerDefiner(9, false) has id 9 and
        // localId -1.
        if (isLocalId)
            localId = id;
        else
            this.id = id;
    }

    public IntegratedSrvServerDefiner(int id, int localId, String name) {
        this(localId);
        this.id = id;
        this.name = name;
    }

    public IntegratedSrvServerDefiner(String name, String pathName, int id, int localId) {
        // The argument order differs from the three-argument constructor: here name and pathName
        // come first, then id and localId.
        this(id, localId, name);
        this.pathName = pathName;
    }

    @Override
    public String toString() {
        String shortName = ClassUtils.getShortClassName(getClass());
        // redirectTraffic and integratedServiceId are not part of the printed text.
        return shortName + "{" + id + " "
                + localId + " "
                + pathName + " "
                + name
                + "}";
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.INTEGRATED_SRV_SERVER;
    }

    @Override
    public String getComparisonStr() {
        // Returns the local id as text when it is set, otherwise the name; for example, localId 12
        // gives "12". compareTo below appends this value to the path and name.
        StringBuffer buffer = new StringBuffer("").append(localId == UNDEFINED ? name : localId);
        return buffer.toString();
    }

    @Override
    public void setContent(MonitorDefiner definer) {
        // Copies nothing when given itself or a definer of another type.
        if (this != definer && definer instanceof IntegratedSrvServerDefiner) {
            IntegratedSrvServerDefiner that = (IntegratedSrvServerDefiner) definer;
            allOthers = that.allOthers;
            name = that.name;
            pathName = that.pathName;
            id = that.id;
            localId = that.localId;
            redirectTraffic = that.redirectTraffic;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            if (allOthers) {
                // An all-others definer clones to a bare all-others definer with no redirect
                // address and an UNDEFINED integratedServiceId.
                return new IntegratedSrvServerDefiner(true);
            }
            String clonedName = (name == null) ? null : new String(name);
            String clonedPathName = (pathName == null) ? null : new String(pathName);
            int clonedId = id;
            int clonedLocalId = localId;
            // The clone is built from name, path, id and localId, then takes redirectTraffic and
            // integratedServiceId from this definer.
            IntegratedSrvServerDefiner cloned = new IntegratedSrvServerDefiner(clonedName, clonedPathName, clonedId, clonedLocalId);
            cloned.redirectTraffic = redirectTraffic;
            cloned.integratedServiceId = integratedServiceId;
            return cloned;
        } catch (Exception e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getRedirectTraffic() {
        return redirectTraffic;
    }

    public void setRedirectTraffic(String redirectTraffic) {
        this.redirectTraffic = redirectTraffic;
    }

    public int getIntegratedServiceId() {
        return integratedServiceId;
    }

    public void setIntegratedServiceId(int integratedServiceId) {
        this.integratedServiceId = integratedServiceId;
    }
    
    @Override
    public int compareTo(Object obj) {
        // A null path or name becomes "null" in the concatenation. For example, path "Root/", name
        // "srv" and localId 4 give "Root/srv4", which is then compared ignoring case. The argument
        // must be a MonitorDefiner, or the cast throws ClassCastException.
        String thisName = this.getPathName() + this.getName() + this.getComparisonStr();
        String objName = ((MonitorDefiner) obj).getPathName() + ((MonitorDefiner) obj).getName() + ((MonitorDefiner) obj).getComparisonStr();
        return thisName.compareToIgnoreCase(objName);
    }
    
    @Override
    public int hashCode() {
        // redirectTraffic and integratedServiceId take no part in the hash, matching equals, so
        // definers that differ only in those fields hash alike and are equal.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + id;
        result = PRIME * result + localId;
        result = PRIME * result + ((name == null) ? 0 : name.hashCode());
        result = PRIME * result + ((pathName == null) ? 0 : pathName.hashCode());
        result = PRIME * result + (allOthers ? 1231 : 1237);
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so a subclass instance is never equal to this definer.
        if (getClass() != obj.getClass())
            return false;
        IntegratedSrvServerDefiner other = (IntegratedSrvServerDefiner) obj;
        if (id != other.id)
            return false;
        if (localId != other.localId)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (pathName == null) {
            if (other.pathName != null)
                return false;
        } else if (!pathName.equals(other.pathName))
            return false;
        if (allOthers != other.allOthers)
            return false;
        return true;
    }

}
