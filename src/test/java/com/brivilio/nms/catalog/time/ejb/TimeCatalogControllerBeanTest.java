/*
 * Checks that TimeCatalogControllerBean.linkChildren drops time definitions marked deleted from an
 * entry and points each kept definition back at that entry.
 */
package com.brivilio.nms.catalog.time.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class TimeCatalogControllerBeanTest {

    @Test
    public void itemsTheClientMarkedDeletedAreLeftOutOfTheEntry() {
        TimeDefinitionEntity kept = new TimeDefinitionEntity();
        kept.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        TimeDefinitionEntity removed = new TimeDefinitionEntity();
        removed.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        TimeCatalogEntryEntity entry = new TimeCatalogEntryEntity();
        entry.setTimeDefinitions(new HashSet<>(Arrays.asList(kept, removed)));

        // A bare new bean is enough, since no entity manager is set.
        new TimeCatalogControllerBean().linkChildren(entry);

        assertEquals(1, entry.getTimeDefinitions().size());
        // The remaining definition must reference its parent entry.
        assertSame(entry, entry.getTimeDefinitions().iterator().next().getTimeCatalogEntryEntity());
    }
}
