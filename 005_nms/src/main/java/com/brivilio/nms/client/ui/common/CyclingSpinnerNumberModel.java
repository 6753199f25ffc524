/*
 * A spinner model that wraps around its bounds. SpinnerNumberModel returns null when a step would
 * leave the range, and these overrides replace that null with the opposite bound.
 */
package com.brivilio.nms.client.ui.common;

import javax.swing.SpinnerNumberModel;

public class CyclingSpinnerNumberModel extends SpinnerNumberModel {
    public CyclingSpinnerNumberModel(Number value, Comparable minimum, Comparable maximum, Number stepSize) {
        super(value, minimum, maximum, stepSize);
    }

    @Override
    public Object getNextValue() {

        Object retVal = super.getNextValue();
        // With minimum 0, maximum 59 and step 1, the next value after 59 comes back null, so 0 is
        // returned.
        if (retVal == null) {
            retVal = getMinimum();
        }
        return retVal;
    }

    @Override
    public Object getPreviousValue() {
        Object retVal = super.getPreviousValue();
        if (retVal == null) {
            retVal = getMaximum();
        }
        return retVal;
    }
}
