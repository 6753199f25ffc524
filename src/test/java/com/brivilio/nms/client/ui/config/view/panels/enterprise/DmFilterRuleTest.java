/*
 * Checks that DmFilterRule acts on the right one of two new attributes that share a key when one
 * is updated or deleted.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

public class DmFilterRuleTest {

    @Test
    public void updatingOneNewAttributeLeavesTheOtherNewOne() {
        DmFilterRule rule = new DmFilterRule("r");
        DMFilteringAttr edited = new DMFilteringAttr("k", "v1");
        DMFilteringAttr other = new DMFilteringAttr("k", "v2");
        rule.addAttr(edited);
        rule.addAttr(other);
        edited.setValue("v3");

        // Both attributes have key k, so matching on the key alone would hit both; other must keep
        // v2.
        rule.updateAttr(edited);

        assertEquals("v2", other.getValue());
    }

    @Test
    public void deletingANewAttributeRemovesThatOne() {
        DmFilterRule rule = new DmFilterRule("r");
        rule.addAttr("k", "v1");
        rule.addAttr("k", "v2");
        Iterator<DMFilteringAttr> it = rule.getAttrList().iterator();
        it.next();
        DMFilteringAttr last = it.next();

        // The second attribute from the list's iteration is removed; it must leave the list and
        // show up among the deleted attributes.
        rule.deleteAttr(last);

        assertFalse(rule.getAttrList().contains(last));
        assertTrue(rule.getDeletedAttrList().contains(last));
    }
}
