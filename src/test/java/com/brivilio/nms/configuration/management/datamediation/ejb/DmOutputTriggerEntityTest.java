package com.brivilio.nms.configuration.management.datamediation.ejb;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * New triggers sit in a new output bucket's trigger set while the bucket is saved and gets its id;
 * they must still be found there.
 */
public class DmOutputTriggerEntityTest {

    @Test
    public void triggersStayInBucketSetWhenBucketGetsId() {
        DmOutputBucketEntity bucket = new DmOutputBucketEntity();
        DmOutputTriggerEntity immediate = new DmOutputTriggerEntity();
        DmOutputTDTriggerEntity timeDriven = new DmOutputTDTriggerEntity(60);
        Set<DmOutputTriggerEntity> triggers = new HashSet<DmOutputTriggerEntity>();
        triggers.add(immediate);
        triggers.add(timeDriven);
        bucket.setTriggerEntities(triggers);
        immediate.setOutputBucketEntity(bucket);
        timeDriven.setOutputBucketEntity(bucket);

        bucket.setId(17);

        assertTrue(bucket.getTriggerEntities().contains(immediate));
        assertTrue(bucket.getTriggerEntities().contains(timeDriven));
    }
}
