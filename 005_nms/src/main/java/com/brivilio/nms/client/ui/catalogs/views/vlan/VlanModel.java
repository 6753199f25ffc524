package com.brivilio.nms.client.ui.catalogs.views.vlan;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * Holds a 16-bit VLAN tag as bits 0..15. Bits 0-11 hold the VLAN id, bit 12 is the "X" bit, and
 * bits 13-15 hold the priority. For example, priority 5 with id 100 gives tag 0xA064.
 */
final class VlanModel {
    // Model data fields
    private BitSet bitSet;
    private boolean b_ignorePriorityBits;
    private boolean b_ignoreVlanId;

    VlanModel() {
        bitSet = new BitSet(16);
        b_ignoreVlanId = false;
        b_ignorePriorityBits = false;
    }

    void setTag(BitSet bitSet) {
        this.bitSet = bitSet;
        fireModelChangedEvent();
    }

    void setTag(int i_tag) {
        // A value of 0 always rewrites and fires, even when the tag is already 0. Negative values
        // pass the range check, and only their low 16 bits are stored.
        if (getTag() != i_tag || i_tag == 0) {  // If value is actually changed
            if (i_tag > Math.pow(2,16) - 1) {
                throw new IllegalArgumentException("VLAN Tag must not be greater than "
                        + Math.round(Math.pow(2,16) - 1));
            }
            // Bits are written from the value's least significant bit upward, e.g. 0x0003 sets
            // bits 0 and 1.
            setBits(i_tag, 0, 16);

            fireModelChangedEvent();
        }
    }

    void setIgnorePriorityBits(boolean b_ignore) {
        if (b_ignore != b_ignorePriorityBits) {
            b_ignorePriorityBits = b_ignore;
            if (b_ignore) { // If the priority bits are ignored, then clear them

                setPriority(0);
            }
            fireModelChangedEvent();
        }
    }

    void setIgnoreVlanId(boolean b_ignore) {
        if (b_ignore != b_ignoreVlanId) {
            b_ignoreVlanId = b_ignore;

            if (b_ignore) {

                setVlanId(0);

                // If the VLAN ID is ignored, then the VLAN itself should be ignored
                setIgnoreVlan(true);
            }
            fireModelChangedEvent();
        }
    }

    void setVlanIdAndPriority(int i_vlanId, int i_priority) {
        // This compares ids of 12 bits. getVlanId also reads 12 bits, so bit 12 does not affect
        // the comparison.
        if (getVlanId() != i_vlanId || getPriority() != i_priority) {   // If value is actually changed
            setVlanId(i_vlanId);
            setPriority(i_priority);
            fireModelChangedEvent();
        }
    }

    private void setPriority(int i_priority) {
        if (i_priority > Math.pow(2,3) - 1) {
            throw new IllegalArgumentException("Priority Bits must not be greater than "
                    + Math.round(Math.pow(2,3) - 1));
        }
        // The value's bit 0 goes to tag bit 13, so priority 4 sets only bit 15.
        setBits(i_priority, 13, 16);
    }

    private void setVlanId(int i_vlanId) {
        if (i_vlanId > Math.pow(2,12) - 1) {
            throw new IllegalArgumentException("Class ID must not be greater than "
                    + Math.round(Math.pow(2,12) - 1));
        }
        // Writes bits 0-11 only and leaves bit 12 as it was.
        setBits(i_vlanId, 0, 12);
    }

    /**
     * Sets the same flag as setIgnoreVlanId, without comparing or firing.
     */
    private void setIgnoreVlan(boolean ignore) {
        b_ignoreVlanId = ignore;
    }

    /**
     * This method converts the given int (value) to a bit set and applies
     * it between the given bits.
     */
    private void setBits(int i_bits, int i_from, int i_to) {
        int i_filter = 1;
        for (int i = i_from; i < i_to; i++) {
            int i_res = i_bits & i_filter;
            if (i_res != 0) {
                bitSet.set(i);
            } else {
                bitSet.clear(i);
            }
            i_filter <<= 1; // Shift filter to the next bit
        }
    }
    public boolean getBit(int i) {
        return bitSet.get(i);
    }
    public int getTag() {
        int i_tag = 0;
        // Reads bit 15 first and shifts left, so bit i ends up at weight 2^i.
        for (int i = 15; i >= 0; i--) {
            i_tag <<= 1;
            int i_temp = bitSet.get(i) ? 1 : 0;
            i_tag |= i_temp;
        }
        return i_tag;
    }

    public int getPriority() {
        int i_priority = 0;
        for (int i = 15; i >= 13; i--) {
            i_priority <<= 1;
            int i_temp = bitSet.get(i) ? 1 : 0;
            i_priority |= i_temp;
        }
        return i_priority;
    }

    public int getVlanId() {
        int i_vlanId = 0;
        // Starts at bit 11, so the "X" bit is excluded and the result is at most 4095.
        for (int i = 11; i >= 0; i--) {
            i_vlanId <<= 1;
            int i_temp = bitSet.get(i) ? 1 : 0;
            i_vlanId |= i_temp;
        }
        return i_vlanId;
    }

    boolean isAnyPriority() {
        return b_ignorePriorityBits;
    }

    boolean isAnyVlanId() {
        return b_ignoreVlanId;
    }

    /**
     * Bit 12 is always ignored. Id bits are ignored only while any VLAN id is selected, and
     * priority bits only while any priority is selected.
     */
    boolean isBitIgnored(int i) {
        boolean b_bitIgnored = false;
        if (i < 12 && b_ignoreVlanId) { // if any VLAN ID is selected, then all its bits are ignored
            b_bitIgnored = true;
        } else if (i == 12) {   // VLAN "X" bit
            b_bitIgnored = true;
        } else if (i > 12 && b_ignorePriorityBits) { // if any Priority is selected, then all its bits are ignored
            b_bitIgnored = true;
        }
        return b_bitIgnored;
    }

    ////////////////////////////////////  LISTENERS  ////////////////////////////////////////

    private void fireModelChangedEvent() {
        for (int i = 0; i < listenerList.size(); i++) {
            Object obj = listenerList.get(i);
            if (obj instanceof VLanModelListener) {
                VLanModelListener vml = (VLanModelListener) obj;
                vml.modelChanged();
            }
        }
    }

    /**
     * Raw list; only entries that are VLanModelListener instances get notified, in the order they
     * were added.
     */
    private final ArrayList listenerList = new ArrayList();

    public void addListener(VLanModelListener vml) {
        listenerList.add(vml);
    }

    public void removeListener(VLanModelListener vml) {
        listenerList.remove(vml);
    }
}
