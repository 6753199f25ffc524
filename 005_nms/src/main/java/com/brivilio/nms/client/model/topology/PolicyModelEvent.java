/*
 * Carries the array of tubes that one policy model change concerns to each PolicyModelListener
 * callback.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.topology.Tube;

/**
 *  {@link PolicyModelListener} Event object
 */
public class PolicyModelEvent {
    private Tube[] children;

    public PolicyModelEvent(Tube[] children) {
        this.children = children;
    }

    /**
     * Returns a fresh copy on each call, so callers can't reorder the event's own array; a null
     * array stays null.
     */
    public Tube[] getChildren() {
        if (children != null) {
            int cCount = children.length;
            Tube[] retChildren = new Tube[cCount];
            System.arraycopy(children, 0, retChildren, 0, cCount);
            return retChildren;
        }
        return null;
    }
}
