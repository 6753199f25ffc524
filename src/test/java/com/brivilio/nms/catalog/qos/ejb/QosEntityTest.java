/*
 * Tests QosEntity equality. Two EACH_PIPE entities that differ only in source port and wire set
 * must be equal, have the same hash and be found in a HashSet. An entity with a type and one
 * without must compare unequal in both directions, without throwing.
 */
package com.brivilio.nms.catalog.qos.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class QosEntityTest {

    @Test
    public void equalQosEntitiesAreFoundInAHashSet() {
        QosEntity plain = new QosEntity();
        plain.setType(QosEntity.Type.EACH_PIPE.ordinal());
        QosEntity withWiresAndPort = new QosEntity();
        withWiresAndPort.setType(QosEntity.Type.EACH_PIPE.ordinal());
        withWiresAndPort.setSourcePort(8080);
        withWiresAndPort.setQosWires(new HashSet<QosWireEntity>(Collections.singleton(new QosWireEntity())));

        // Both equals and hashCode are asserted before the set lookup, because the lookup needs
        // the two to agree.
        assertTrue(plain.equals(withWiresAndPort));
        assertEquals(plain.hashCode(), withWiresAndPort.hashCode());
        Set<QosEntity> set = new HashSet<QosEntity>();
        set.add(plain);
        // HashSet.contains finds the bucket by hashCode before it calls equals, so this fails
        // whenever the hashes differ, even if equals holds.
        assertTrue(set.contains(withWiresAndPort));
    }

    @Test
    public void entityWithoutTypeIsUnequalInsteadOfThrowing() {
        QosEntity typed = new QosEntity();
        typed.setType(QosEntity.Type.EACH_PIPE.ordinal());
        // The untyped entity is the argument here and the receiver on the next line, so the null
        // type is met on each side of equals.
        assertFalse(typed.equals(new QosEntity()));
        assertFalse(new QosEntity().equals(typed));
    }
}
