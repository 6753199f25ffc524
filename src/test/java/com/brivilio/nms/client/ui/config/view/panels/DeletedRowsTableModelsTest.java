/*
 * Checks that the fields and role table models, once a row is deleted, return kept and deleted
 * rows together for saving but show only the kept rows, and that collecting them changes neither.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketRoleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmRoleKeyEnum;

import org.junit.Test;

public class DeletedRowsTableModelsTest {

    @Test
    public void collectingFieldsForSaveLeavesTheRowsAlone() {
        FieldsTableModel model = new FieldsTableModel();
        DmOutputFieldEntity kept = new DmOutputFieldEntity();
        kept.setName("a");
        DmOutputFieldEntity deleted = new DmOutputFieldEntity();
        deleted.setName("b");
        model.addField(kept);
        model.addField(deleted);
        deleted.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        model.deleteField(deleted);

        // The first call's result is dropped. The second call still returns two fields, so the
        // first call neither removed nor doubled rows, and the row count of one keeps the deleted
        // row hidden.
        model.getAllFields();
        assertEquals(2, model.getAllFields().size());
        assertEquals(1, model.getRowCount());
    }

    @Test
    public void collectingRolesForSaveLeavesTheRowsAlone() {
        RolePerBucketTypeModel model = new RolePerBucketTypeModel();
        model.addRolePerBucket(new DmBucketRoleEntity(BucketTypeEnum.BDR, DmRoleKeyEnum.PRIMARY));
        DmBucketRoleEntity stored = new DmBucketRoleEntity(BucketTypeEnum.BDR, DmRoleKeyEnum.SECONDARY);
        model.addRolePerBucket(stored);
        model.deleteRole(stored);

        // Collected twice as in the fields case: two roles from the second call and one visible
        // row mean collecting leaves the table as it was.
        model.getAllRoles();
        assertEquals(2, model.getAllRoles().size());
        assertEquals(1, model.getRowCount());
    }
}
