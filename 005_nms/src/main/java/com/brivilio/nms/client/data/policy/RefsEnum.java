package com.brivilio.nms.client.data.policy;

import java.util.Enumeration;

/**
 * Enumerates a Ref array in index order, holding the array it was given.
 */
public class RefsEnum implements Enumeration {
    private int counter;
    private Ref[] refs;

    public RefsEnum(Ref[] refs) {
        this.refs = refs;
        counter = 0;
    }

    public boolean hasMoreElements() {
        return refs.length > counter;
    }

    public Object nextElement() {
        // Calling this past the end still increments the counter and then indexes out of bounds,
        // throwing ArrayIndexOutOfBoundsException rather than NoSuchElementException.
        counter++;
        return refs[counter - 1];
    }
}
