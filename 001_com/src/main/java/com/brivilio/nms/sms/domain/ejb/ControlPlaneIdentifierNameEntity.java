/*
 * Converts between network domain identifier entities and the deprecated subclass by building new
 * objects and copying fields one by one. The from method wraps each identifier in the subclass
 * type, and to turns each one back into a plain NetworkDomainIdentifierEntity. Both directions use
 * copyFields, so a field added to the identifier is carried across only once it is added there.
 */
package com.brivilio.nms.sms.domain.ejb;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Former name of a network domain identifier, kept for the callers of the older interface; a copy
 * of a NetworkDomainIdentifierEntity, not stored itself.
 */
@Deprecated
public class ControlPlaneIdentifierNameEntity extends NetworkDomainIdentifierEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the input's iteration order in an ArrayList sized to the input, and an empty input
     * gives an empty list. A null collection or a null element throws NullPointerException.
     */
    public static Collection<ControlPlaneIdentifierNameEntity> from(Collection<NetworkDomainIdentifierEntity> identifiers) {
        Collection<ControlPlaneIdentifierNameEntity> result = new ArrayList<>(identifiers.size());
        for (NetworkDomainIdentifierEntity identifier : identifiers) {
            ControlPlaneIdentifierNameEntity copy = new ControlPlaneIdentifierNameEntity();
            copyFields(identifier, copy);
            result.add(copy);
        }
        return result;
    }

    public static Collection<NetworkDomainIdentifierEntity> to(Collection<ControlPlaneIdentifierNameEntity> names) {
        Collection<NetworkDomainIdentifierEntity> result = new ArrayList<>(names.size());
        for (ControlPlaneIdentifierNameEntity name : names) {
            NetworkDomainIdentifierEntity identifier = new NetworkDomainIdentifierEntity();
            copyFields(name, identifier);
            result.add(identifier);
        }
        return result;
    }

    /**
     * The id is copied along with name, plane and value type, so a copy is equal to its source
     * under NetworkDomainIdentifierEntity.equals, whose instanceof test also accepts the subclass.
     */
    private static void copyFields(NetworkDomainIdentifierEntity identifier, NetworkDomainIdentifierEntity copy) {
        copy.setId(identifier.getId());
        copy.setName(identifier.getName());
        copy.setPlane(identifier.getPlane());
        copy.setValueType(identifier.getValueType());
        copy.setIsRemovable(identifier.getIsRemovable());
        copy.setChangeStatus(identifier.getChangeStatus());
        copy.setLastChange(identifier.getLastChange());
    }
}
