/*
 * Checks DmOutputBucketProfileEntity.clone on plain entities, with no persistence. It shows what a
 * copy shares with its original and what it gets afresh, and that equals and hashCode agree for an
 * original and its renamed copy.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brivilio.nms.configuration.management.datamediation.util.PushMethodEnum;

import org.junit.Test;

/**
 * Copying an output bucket of a profile (as the client does to add a profile like another) gives
 * an unsaved copy that shares the bucket but has its own push settings.
 */
public class DmOutputBucketProfileCopyTest {

    @Test
    public void copyHasItsOwnUnsavedPush() {
        DmProfilePushEntity push = new DmProfilePushEntity();
        push.setId(5);
        push.setMethod(PushMethodEnum.SFTP);
        push.setServer("127.0.0.1");
        push.setPath("/records");
        push.setUserName("dm");
        DmOutputBucketEntity bucket = new DmOutputBucketEntity();
        DmOutputBucketProfileEntity original = new DmOutputBucketProfileEntity();
        original.setId(9);
        original.setPushEntity(push);
        original.setDmOutputBucketEntity(bucket);

        DmOutputBucketProfileEntity copy = original.clone();

        // The copy and its push both have a null id, so saving the copy inserts new rows instead
        // of updating profile 9 and push 5. The bucket stays the same object.
        assertNull(copy.getId());
        assertSame(bucket, copy.getDmOutputBucketEntity());
        assertNotSame(push, copy.getPushEntity());
        assertNull(copy.getPushEntity().getId());
        // The push copy equals the original although their ids differ (5 against null), so push
        // equality does not depend on the id.
        assertEquals(push, copy.getPushEntity());
    }

    @Test
    public void equalProfilesHashAlike() {
        DmOutputBucketProfileEntity original = new DmOutputBucketProfileEntity();
        original.setName("hourly");
        DmOutputBucketProfileEntity copy = original.clone();
        copy.setName("daily");

        // This passes when the two profiles differ, or when equal profiles hash alike. It fails
        // only if "hourly" and "daily" count as equal yet hash differently.
        assertFalse(original.equals(copy) && original.hashCode() != copy.hashCode());
    }
}
