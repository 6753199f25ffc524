/*
 * Checks that input filtering rule entities can still be found in hash sets after the object they
 * sit under gets an id. This covers child rules under a parent rule and output bucket rules under
 * a bucket.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import static org.junit.Assert.assertTrue;

import com.brivilio.nms.configuration.management.datamediation.util.InputFilteringOperationEnum;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * A new child sits in its new parent's set while the parent is saved and gets its id, as the data
 * mediation bean does; the child must still be found and removed there.
 */
public class DmInputFilteringRuleEntityTest {

    @Test
    public void childStaysInParentSetWhenParentGetsId() {
        DmInputFilteringRuleEntity parent = new DmInputFilteringRuleEntity();
        parent.setOperation(InputFilteringOperationEnum.AND);
        DmInputFilteringRuleEntity child = new DmInputFilteringRuleEntity();
        child.setOperation(InputFilteringOperationEnum.OR);
        Set<DmInputFilteringRuleEntity> children = new HashSet<DmInputFilteringRuleEntity>();
        children.add(child);
        parent.setChildRuleEntities(children);
        child.setParentFilteringRuleEntity(parent);

        // The id is set after the child is already in the HashSet. If the child's hash code
        // depended on the parent's id, contains and remove would look in the wrong hash bucket.
        parent.setId(17);

        assertTrue(parent.getChildRuleEntities().contains(child));
        // remove is checked as well, because it must find the same element again before it can
        // delete it.
        assertTrue(parent.getChildRuleEntities().remove(child));
    }

    @Test
    public void ruleStaysInOutputBucketSetWhenBucketGetsId() {
        DmOutputBucketEntity bucket = new DmOutputBucketEntity();
        DmInputFilteringRuleOutputBucketEntity rule = new DmInputFilteringRuleOutputBucketEntity();
        rule.setOperation(InputFilteringOperationEnum.AND);
        Set<DmInputFilteringRuleOutputBucketEntity> rules = new HashSet<DmInputFilteringRuleOutputBucketEntity>();
        rules.add(rule);
        bucket.setFilteringRuleEntities(rules);
        rule.setDmOutputBucketEntity(bucket);

        // Same check for the output bucket link: the rule was added to the set before the bucket
        // got id 17.
        bucket.setId(17);

        assertTrue(bucket.getFilteringRuleEntities().contains(rule));
    }
}
