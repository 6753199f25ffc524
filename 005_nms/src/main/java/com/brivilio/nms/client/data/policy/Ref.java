/*
 * Holds an immutable pairing of a RefType with a catalog EntryId, and equals and hashCode combine
 * both fields, so Refs work as map keys and set members; toString gives "<type,entry>", such as
 * "<Internal,...>" for a SOURCE ref.
 */
package com.brivilio.nms.client.data.policy;

import com.brivilio.nms.client.data.catalogs.common.EntryId;

/**
 * Ref is reference to catalog entry contains entry id and type type
 *
 */
public final  class Ref {
    private final EntryId entryId;
    private final RefType refType;

    /**
     * The type comes first and then the entry id; nulls are not checked, but equals and hashCode
     * would throw on a null field.
     */
    public Ref( RefType refType ,  EntryId entryId) {
        this.entryId = entryId;
        this.refType = refType;
    }

    public EntryId getEntryId() {
        return entryId;
    }

    public RefType getRefType() {
        return refType;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append('<');
        buffer.append(refType);
        buffer.append(',');

        buffer.append(entryId);
        buffer.append('>');
        return buffer.toString();
    }

    public boolean equals(Object entryDto) {
        if (this == entryDto)
            return true;
        if (!(entryDto instanceof Ref))
            return false;

        Ref ref = (Ref) entryDto;
        if (!entryId.equals(ref.entryId))
            return false;
        if (!refType.equals(ref.refType))
            return false;
        return true;
    }

    public int hashCode() {
        int result = entryId.hashCode();
        // A standard 29-multiplier mix of the entry hash and the type hash.
        result = 29 * result + refType.hashCode();
        return result;
    }
}
