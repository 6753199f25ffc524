package com.brivilio.nms.client.data.domain;

import static org.junit.Assert.assertFalse;

import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class DomainLabelItemTest {

    /** The default label of a map stays protected once it is marked dirty. */
    @Test
    public void aDirtyDefaultLabelStaysUneditable() {
        DomainLabelItem label = new DomainLabelItem(1, State.NEW, "");
        label.setDefault(true);

        assertFalse(label.toDirty().isEditable());
    }
}
