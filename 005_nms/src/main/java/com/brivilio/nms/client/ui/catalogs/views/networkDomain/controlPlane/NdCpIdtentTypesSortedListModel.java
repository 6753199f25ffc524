/*
 * Holds control-plane identifier types in a list that re-sorts on each addition and notifies
 * listeners of every change, so a bound JList shows them in order.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.controlPlane;

import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * The identifier types shown in the control-plane panel, kept in key-name order.
 */
public class NdCpIdtentTypesSortedListModel extends AbstractListModel<ControlPlaneIdentKeyName> {

    private final List<ControlPlaneIdentKeyName> types = new ArrayList<ControlPlaneIdentKeyName>();

    public int getSize() {
        return types.size();
    }

    public ControlPlaneIdentKeyName getElementAt(int index) {
        return types.get(index);
    }

    public boolean contains(ControlPlaneIdentKeyName type) {
        return types.contains(type);
    }

    public void add(ControlPlaneIdentKeyName type) {
        types.add(type);
        // Sorting can move existing elements, so the event covers the whole list rather than only
        // the new index; adding a to [b, c] gives [a, b, c] and fires 0 to 2. No duplicate check
        // is made; a caller can test with contains first.
        Collections.sort(types);
        fireContentsChanged(this, 0, types.size() - 1);
    }

    public void addAll(ControlPlaneIdentKeyName[] newTypes) {
        Collections.addAll(types, newTypes);
        Collections.sort(types);
        fireContentsChanged(this, 0, types.size() - 1);
    }

    public boolean removeElement(ControlPlaneIdentKeyName type) {
        int index = types.indexOf(type);
        if (index < 0) {
            return false;
        }
        types.remove(index);
        fireIntervalRemoved(this, index, index);
        return true;
    }

    public void clear() {
        int size = types.size();
        types.clear();
        // Skipped for an empty list, where the range would end at -1.
        if (size > 0) {
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    public Object[] getAllElements() {
        // toArray gives a new array, so changing it leaves the model unchanged.
        return types.toArray();
    }
}
