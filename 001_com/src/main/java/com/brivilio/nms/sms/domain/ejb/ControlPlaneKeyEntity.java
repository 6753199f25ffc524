/*
 * Converts sets of network domain keys to and from the deprecated key subclass by creating new
 * instances and copying eight fields through copyFields. The results are HashSets, so their order
 * follows the elements' hashCode. Elements equal under the key class's equals collapse into one,
 * so a result can be smaller than its input.
 */
package com.brivilio.nms.sms.domain.ejb;

import java.util.HashSet;
import java.util.Set;

/**
 * Former name of a network domain key, kept for the callers of the older interface; a copy of a
 * NetworkDomainKeyEntity, not stored itself.
 */
@Deprecated
public class ControlPlaneKeyEntity extends NetworkDomainKeyEntity {

    private static final long serialVersionUID = 1L;

    /**
     * An empty set gives an empty set. A null set, or a null element reaching copyFields, throws
     * NullPointerException.
     */
    public static Set<ControlPlaneKeyEntity> from(Set<NetworkDomainKeyEntity> keys) {
        Set<ControlPlaneKeyEntity> result = new HashSet<>();
        for (NetworkDomainKeyEntity key : keys) {
            ControlPlaneKeyEntity copy = new ControlPlaneKeyEntity();
            copyFields(key, copy);
            result.add(copy);
        }
        return result;
    }

    public static Set<NetworkDomainKeyEntity> to(Set<ControlPlaneKeyEntity> keys) {
        Set<NetworkDomainKeyEntity> result = new HashSet<>();
        for (ControlPlaneKeyEntity key : keys) {
            NetworkDomainKeyEntity copy = new NetworkDomainKeyEntity();
            copyFields(key, copy);
            result.add(copy);
        }
        return result;
    }

    private static void copyFields(NetworkDomainKeyEntity key, NetworkDomainKeyEntity copy) {
        copy.setId(key.getId());
        copy.setIdentifierId(key.getIdentifierId());
        copy.setDomain(key.getDomain());
        copy.setTextValues(key.getTextValues());
        copy.setHostValues(key.getHostValues());
        copy.setHostGroupValues(key.getHostGroupValues());
        copy.setChangeStatus(key.getChangeStatus());
        copy.setLastChange(key.getLastChange());
    }
}
