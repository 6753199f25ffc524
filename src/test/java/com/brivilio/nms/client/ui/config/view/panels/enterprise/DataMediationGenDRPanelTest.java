/*
 * Checks that DataMediationGenDRPanel keeps one push-properties panel per push method and
 * validates through those panels. copyPushPanel loads an HDR bucket that pushes by copy, and
 * pushPanels reads the private mPushPropertiesPanels array by reflection. One test checks that the
 * Copy slot holds a CopyPropertiesPanel. The other fills that panel with a path and expects the
 * whole panel to validate.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import static org.junit.Assert.assertTrue;

import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.DataMediationPushMethod;
import com.brivilio.nms.configuration.management.datamediation.dto.DMBucketType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketTypeEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmPushEntity;

import java.lang.reflect.Field;

import org.junit.Test;

public class DataMediationGenDRPanelTest {

    /**
     * Push method ids are one-based while array slots are zero-based, so an id of 1 would map to
     * slot 0.
     */
    private static final int COPY_IDX = DataMediationPushMethod.Copy.getId() - 1;

    /** A panel loaded with an HDR bucket that pushes by copy. */
    private static DataMediationGenDRPanel copyPushPanel() {
        DmBucketTypeEntity dto = new DmBucketTypeEntity();
        dto.setMediationType(DMBucketType.HDR.getId());
        dto.setFileCompress(0);
        dto.setFileSizeLimit(1000);
        dto.setFileCloseTimeInterval(60);
        dto.setRetentionPeriod(10);
        DmPushEntity push = new DmPushEntity();
        push.setMethod(DataMediationPushMethod.Copy.getId());
        dto.setPush(push);
        DataMediationGenDRPanel panel = new DataMediationGenDRPanel(null);
        panel.setFieldsInPanel(dto);
        return panel;
    }

    private static PushPropertiesPanel[] pushPanels(DataMediationGenDRPanel panel) throws Exception {
        // Reflection ties the test to the field name mPushPropertiesPanels, and renaming that
        // field makes getDeclaredField throw NoSuchFieldException.
        Field f = DataMediationGenDRPanel.class.getDeclaredField("mPushPropertiesPanels");
        f.setAccessible(true);
        return (PushPropertiesPanel[]) f.get(panel);
    }

    @Test
    public void eachPushMethodGetsItsOwnPropertiesPanel() throws Exception {
        assertTrue(pushPanels(copyPushPanel())[COPY_IDX] instanceof CopyPropertiesPanel);
    }

    @Test
    public void validPushSettingsPassValidation() throws Exception {
        DataMediationGenDRPanel panel = copyPushPanel();
        DmProfilePushEntity pushData = new DmProfilePushEntity();
        pushData.setPath("/data/out");
        // Only the Copy slot is filled, because the loaded bucket pushes by copy and only that
        // method's settings are expected to be checked.
        pushPanels(panel)[COPY_IDX].setFieldsInPanel(pushData);

        assertTrue(panel.validatePanel());
    }
}
