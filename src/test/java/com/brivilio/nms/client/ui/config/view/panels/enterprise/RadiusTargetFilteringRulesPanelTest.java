/*
 * Checks how RadiusTargetFilteringRulesPanel turns its source address list back into filter
 * entities when getSrcIpFilters is called, with one stored address loaded first. Helpers load that
 * address and append elements straight to the list model, and each test then checks the saved set
 * or the stored entity's change status.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.attribute.ejb.SmpSourceIpFilterEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListModel;

import org.junit.Test;

public class RadiusTargetFilteringRulesPanelTest {

    private final RadiusTargetFilteringRulesPanel panel =
            new RadiusTargetFilteringRulesPanel(mock(RadiusTargetEntityDialog.class));
    private final SmpSourceIpFilterEntity stored = address("10.0.0.1", DTOConstants.CHANGE_STATUS_UNTOUCHED);

    private static SmpSourceIpFilterEntity address(String ip, Integer status) {
        SmpSourceIpFilterEntity ent = new SmpSourceIpFilterEntity();
        ent.setNetAddress(ip);
        ent.setChangeStatus(status);
        return ent;
    }

    private void load() {
        panel.setSrcIpFilters(new HashSet<SmpSourceIpFilterEntity>(Collections.singleton(stored)));
    }

    /**
     * Appends the entity to the list model wrapped in a ListLabelImageElement labelled with its
     * address.
     */
    private void list(SmpSourceIpFilterEntity ent) {
        ((DefaultListModel) panel.accessSrcList.getModel())
                .addElement(new ListLabelImageElement(ent, ent.getNetAddress(), null));
    }

    @Test
    public void storedAddressRemovedAndAddedAgainIsKept() {
        load();
        panel.deleteAccessSrc(0);
        panel.setAccessSrcPanelEnable(true);
        list(address("10.0.0.1", DTOConstants.CHANGE_STATUS_NEW));

        Set<SmpSourceIpFilterEntity> saved = panel.getSrcIpFilters();

        assertEquals(1, saved.size());
        assertEquals(DTOConstants.CHANGE_STATUS_UNTOUCHED, stored.getChangeStatus());
    }

    @Test
    public void storedAddressEditedToItselfThenRemovedIsDeleted() {
        load();
        panel.deleteAccessSrc(0);
        panel.setAccessSrcPanelEnable(true);
        // The re-listed copy carries the stored status, as an edit to the same address would;
        // removing it again must still mark the stored entity deleted.
        list(address("10.0.0.1", stored.getChangeStatus()));
        panel.deleteAccessSrc(0);

        panel.getSrcIpFilters();

        assertEquals(DTOConstants.CHANGE_STATUS_DELETED, stored.getChangeStatus());
    }

    @Test
    public void untickedAddressListSavesNoNewAddress() {
        load();
        list(address("10.0.0.2", DTOConstants.CHANGE_STATUS_NEW));
        panel.accessSrcCheckBox.doClick(0);

        Set<SmpSourceIpFilterEntity> saved = panel.getSrcIpFilters();

        assertEquals(1, saved.size());
        assertEquals(DTOConstants.CHANGE_STATUS_DELETED, saved.iterator().next().getChangeStatus());
    }

    @Test
    public void rolledBackAddressIsListedAsAnElement() {
        load();
        panel.deleteAccessSrc(0);

        panel.rollbackData();

        // rollbackData must put back the stored entity itself, wrapped in a list element.
        assertSame(stored, ((ListLabelImageElement) panel.accessSrcList.getModel().getElementAt(0)).getElementObject());
    }
}
