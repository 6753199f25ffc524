/*
 * Tests GdprUtils' two conversions between stored request entities and remote transactions, using
 * entities built by record. The first test checks how a reply collection updates entities by
 * transaction id, and that a null reply collection yields null. The second checks that converting
 * entities to transactions filters them by request type.
 */
package com.brivilio.nms.gdpr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.gdpr.dto.GdprTransaction;
import com.brivilio.nms.gdpr.ejb.GdprRequestEntity;
import com.brivilio.nms.gdpr.enumeration.GdprRequestType;
import com.brivilio.nms.gdpr.enumeration.GdprStatus;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

public class GdprUtilsTest {

    /**
     * Builds an in-process request whose subscriber id is derived from the transaction id, for
     * example "t1" gives "sub-t1", stamped with the current time.
     */
    private static GdprRequestEntity record(String transactionId, GdprRequestType type) {
        GdprRequestEntity entity = new GdprRequestEntity();
        entity.setTransactionId(transactionId);
        entity.setSubscriberId("sub-" + transactionId);
        entity.setUpToDate(new Date());
        entity.setRequestType(type);
        entity.setStatus(GdprStatus.inProcess);
        return entity;
    }

    /** The answer of the remote system is applied to the matching stored request only. */
    @Test
    public void answerUpdatesMatchingRecords() {
        GdprRequestEntity answered = record("t1", GdprRequestType.RoA);
        GdprRequestEntity other = record("t2", GdprRequestType.RoA);
        // A reply for t1 only, carrying the completed status and the description "done".
        GdprTransaction reply = new GdprTransaction("t1", null, null, GdprStatus.completed, "done");

        Collection<GdprRequestEntity> updated = GdprUtils.prepareRecordsToUpdate(Arrays.asList(answered, other), Collections.singleton(reply));

        // The returned collection holds just the entity whose transaction id matched, not the
        // whole input.
        assertEquals(Collections.singleton(answered), updated);
        assertTrue(answered.isRequestSent());
        assertEquals(GdprStatus.completed, answered.getStatus());
        assertEquals("done", answered.getStatusDescription());
        // The unmatched entity keeps its unsent flag.
        assertFalse(other.isRequestSent());
        // A null reply collection yields null, not an empty collection.
        assertNull(GdprUtils.prepareRecordsToUpdate(Arrays.asList(other), null));
    }

    /** Only requests of the asked type become transactions. */
    @Test
    public void conversionKeepsRequestType() {
        // One RoA and one RtE entity; asking for RtE should keep only "e".
        Collection<GdprTransaction> transactions = GdprUtils.convertEntities2Transactions(
                Arrays.asList(record("a", GdprRequestType.RoA), record("e", GdprRequestType.RtE)), GdprRequestType.RtE);

        assertEquals(1, transactions.size());
        assertEquals("e", transactions.iterator().next().getTransactionId());
    }
}
